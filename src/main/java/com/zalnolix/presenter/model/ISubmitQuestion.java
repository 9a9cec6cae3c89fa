/*
 * Contract for submitting a task result with an st ticket; the callback separates server-coded
 * failures, retry-flagged failures and an invalidated login.
 */
package com.zalnolix.presenter.model;

import android.content.Context;

import java.util.HashMap;

/**
 * Describe:提交任务结果
 */

public interface ISubmitQuestion {
    void submit(Context context, String st, HashMap<String, String> params, SubmitCallback callback);

    interface SubmitCallback {
        void submitSuccess(String content);

        void submitFailure(String code, String msg);

        void submitFailure(Boolean retry, String msg);

        void loginInvalid(String msg);
    }
}
