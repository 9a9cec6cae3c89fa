// Stand-in for Umeng share 6.x, written for this app (not the vendor's code); see the class comment.
package com.umeng.socialize;

import android.app.Dialog;

/**
 * Stand-in for Umeng share's Config: the progress dialog the app hands to the SDK. The stand-in
 * never shows it.
 */
public class Config {

    public static Dialog dialog = null;
}
