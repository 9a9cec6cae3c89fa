/*
 * A broadcast receiver that hands the int "fail_code" extra to the subclass's failed method,
 * passing 0 when the extra is absent.
 */
package com.zalnolix.zalnolix_share;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class ShareFailed extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        int failCode = intent.getIntExtra("fail_code",0);
        failed(failCode);
    }

    public abstract void failed(int failCode);
}
