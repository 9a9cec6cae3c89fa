// Stand-in for Tencent XG push, written for this app (not the vendor's code); see the class comment.
package com.tencent.android.tpush;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for XG push's XGPushManager. A notification click starts its activity with the push's
 * custom content in the extra EXTRA_CUSTOM_CONTENT; onActivityStarted returns that click (action 0,
 * opened), or null when the activity was not started from a notification.
 */
public class XGPushManager {

    public static final String EXTRA_CUSTOM_CONTENT = "xg_custom_content";

    public static XGPushClickedResult onActivityStarted(Activity activity) {
        Intent intent = activity.getIntent();
        if (intent == null || !intent.hasExtra(EXTRA_CUSTOM_CONTENT)) {
            return null;
        }
        return new XGPushClickedResult(0L, intent.getStringExtra(EXTRA_CUSTOM_CONTENT));
    }
}
