// Stand-in for the Easemob IM SDK 2.x / EaseUI, written for this app (not the vendor's code); see the class comment.
package com.easemob;

/**
 * Stand-in for the Easemob IM SDK's EMCallBack: the outcome of an asynchronous call.
 */
public interface EMCallBack {

    void onSuccess();

    void onError(int code, String message);

    void onProgress(int progress, String status);
}
