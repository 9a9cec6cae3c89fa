// Stand-in for Tencent MTA statistics, written for this app (not the vendor's code); see the class comment.
package com.tencent.stat;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Tencent MTA's StatService: there is no statistics service here, so page tracking
 * is only logged.
 */
public class StatService {

    private static final String TAG = "StatService";

    public static void trackBeginPage(Context context, String pageName) {
        Log.d(TAG, "begin page " + pageName);
    }

    public static void trackEndPage(Context context, String pageName) {
        Log.d(TAG, "end page " + pageName);
    }
}
