/*
 * A broadcast receiver that calls the subclass's success method for every broadcast it receives,
 * ignoring the intent's contents.
 */
package com.zalnolix.zalnolix_share;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class ShareSuccess extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        success();
    }


    public abstract void success();

}
