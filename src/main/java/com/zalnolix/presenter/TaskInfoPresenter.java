/*
 * A single shared presenter loads task information and reports to the TaskInfoView set by
 * setInterface. It shows a progress indicator before the request, and each outcome hides it before
 * reporting.
 */
package com.zalnolix.presenter;

import android.content.Context;

import com.zalnolix.presenter.view.TaskInfoView;
import com.zalnolix.util.http.AsyncHttpUtils;
import com.zalnolix.util.http.ValidateLoginCallback;

import java.util.HashMap;

public class TaskInfoPresenter {

    private static TaskInfoPresenter instance = null;

    private TaskInfoPresenter() {
    }

    /**
     * Lazy creation is synchronized. Every caller gets the same instance, so all users share one
     * view slot.
     */
    public static synchronized TaskInfoPresenter getInstance() {
        if (instance == null) {
            instance = new TaskInfoPresenter();
        }
        return instance;
    }

    private TaskInfoView mInterFace;

    /**
     * Returns the singleton for chaining. Replacing the view also redirects callbacks for requests
     * already sent.
     */
    public TaskInfoPresenter setInterface(TaskInfoView Interface) {
        this.mInterFace = Interface;
        return instance;
    }

    public void getTaskInfo(Context mContext, String st, String url, HashMap<String, String> params) {
        // Without a view, neither progress nor a request happens. st is always passed to the
        // loadData overload that takes it, with no empty check, unlike MissionPresenter.
        if (this.mInterFace != null) {
            mInterFace.showProgress();
            AsyncHttpUtils.loadData(mContext, st, url, params, new ValidateLoginCallback() {
                @Override
                public void tgtInvalid(String message) {
                    if (mInterFace != null) {
                        mInterFace.hideProgress();
                        mInterFace.tgtInvalid(message);
                    }
                }

                @Override
                public void success(String data) {
                    if (mInterFace != null) {
                        mInterFace.hideProgress();
                        mInterFace.taskInfoSuccess(data);
                    }
                }

                @Override
                public void failure(String message) {
                    if (mInterFace != null) {
                        mInterFace.hideProgress();
                        mInterFace.taskInfoFailure(message);
                    }
                }
            });
        }
    }
}
