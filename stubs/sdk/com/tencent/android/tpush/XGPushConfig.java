// Stand-in for Tencent XG push, written for this app (not the vendor's code); see the class comment.
package com.tencent.android.tpush;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for XG push's XGPushConfig. getToken gives this install's device token: made once (40
 * hex digits), then kept in SharedPreferences, as a registration would keep it.
 */
public class XGPushConfig {

    public static String getToken(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("xg_push", Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        if (token == null) {
            token = (UUID.randomUUID().toString() + UUID.randomUUID().toString()).replace("-", "").substring(0, 40);
            prefs.edit().putString("token", token).apply();
        }
        return token;
    }
}
