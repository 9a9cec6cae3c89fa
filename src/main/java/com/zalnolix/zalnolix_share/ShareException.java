/*
 * A broadcast receiver that reads the Throwable under the "exception" extra and passes it to the
 * subclass's execption method, or null if the extra is absent.
 */
package com.zalnolix.zalnolix_share;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class ShareException extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Throwable exception = (Throwable) intent.getSerializableExtra("exception");
        execption(exception);
    }
    public abstract void execption(Throwable exception);

}
