/*
 * Registers three broadcast receivers at construction, one each for the failure, success and
 * exception results of a share. Each receiver forwards to the abstract shareFailed, shareSuccess
 * or shareException method that a subclass implements. Each action is a fixed prefix followed by
 * this app's package name, so the actions are specific to the registering package. unRegister must
 * be called once with the same context; a second call fails because the receivers are no longer
 * registered.
 */
package com.zalnolix.zalnolix_share;

import android.content.Context;
import android.content.IntentFilter;

public abstract class ZalnolixAppShareRegister {
    private ShareSuccess shareSuccess;
    private ShareException shareException;
    private ShareFailed shareFailed;

    public ZalnolixAppShareRegister(Context context) {
        register(context);

    }

    private void register(Context context) {
        String packageName = context.getPackageName();
        IntentFilter shareFailedIntentFilter = new IntentFilter();
        // For an app package a.b the action becomes com.share.from.utouuapp.failed.a.b; the
        // success and exception actions follow the same pattern.
        shareFailedIntentFilter.addAction("com.share.from.utouuapp.failed."+packageName);
        shareFailed = new ShareFailed() {
            @Override
            public void failed(int failCode) {
                shareFailed(failCode);
            }
        };
        context.registerReceiver( shareFailed,shareFailedIntentFilter );

        IntentFilter shareSuccessIntentFilter = new IntentFilter();
        shareSuccessIntentFilter.addAction("com.share.from.utouuapp.success."+packageName);
        shareSuccess = new ShareSuccess() {
            @Override
            public void success() {
                shareSuccess();
            }
        };
        context.registerReceiver( shareSuccess,shareSuccessIntentFilter );


        IntentFilter shareExceptionIntentFilter = new IntentFilter();
        shareExceptionIntentFilter.addAction("com.share.from.utouuapp.exception."+packageName);
        shareException = new ShareException() {
            @Override
            public void execption(Throwable exception) {
                shareException(exception);
            }
        };
        context.registerReceiver( shareException,shareExceptionIntentFilter );

    }
    public void unRegister(Context context){
        context.unregisterReceiver( shareSuccess );
        context.unregisterReceiver( shareFailed );
        context.unregisterReceiver( shareException );
    }

    public abstract void shareFailed(int failCode);

    public abstract void shareSuccess();

    public abstract void shareException(Throwable exception);
}
