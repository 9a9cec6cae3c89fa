// Stand-in for Umeng share 6.x, written for this app (not the vendor's code); see the class comment.
package com.umeng.socialize.utils;

/**
 * Stand-in for Umeng share's Log: writes to android.util.Log.
 */
public class Log {

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }
}
