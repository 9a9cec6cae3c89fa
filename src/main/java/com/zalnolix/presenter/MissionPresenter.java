/*
 * Loads a mission list and mission details over HTTP and reports each outcome to one MissionView.
 * The list request drives whole-page states (loading, success, failure, no network), while the
 * details request uses a show/hide progress indicator and its own success and failure methods.
 * Both check the context and the connection before sending. Each request type has one callback
 * object held in a field, reused by every call of that type.
 */
package com.zalnolix.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.zalnolix.presenter.model.IAction;
import com.zalnolix.presenter.model.impl.ActionImpl;
import com.zalnolix.presenter.view.MissionView;
import com.zalnolix.util.NetHelper;
import com.zalnolix.util.http.AsyncHttpUtils;
import com.zalnolix.util.http.ValidateLoginCallback;

import java.util.HashMap;

/**
 * 任务列表的Presenter
 *
 */

public class MissionPresenter {

    private final IAction operationAction;
    private final MissionView missionView;

    public MissionPresenter(MissionView missionView) {
        this.missionView = missionView;
        operationAction = new ActionImpl();
    }

    /**
     * Checks run in order. A null context reports a request error, then a missing connection shows
     * the no-network view. Only when both pass does the loading view appear and a request start.
     * With a null view nothing happens.
     */
    public void getMission(Context context, String st, String url, HashMap<String, String> params, boolean loading) {
        if (missionView != null) {
            if (context == null) {
                missionView.missionFailure("数据请求出错...");
                missionView.showFailureView();
            } else if (!NetHelper.IsHaveInternet(context)) {
                missionView.missionFailure("未连接到网络.");
                missionView.showNotNetworkView();
            } else {
                missionView.showLoadingView();
                // TextUtils.isEmpty treats both null and "" as empty, so st = null selects the
                // loadData overload that takes no st argument.
                if (TextUtils.isEmpty(st)) {
                    AsyncHttpUtils.loadData(context, url, params, missionCallback);
                } else {
                    AsyncHttpUtils.loadData(context, st, url, params, missionCallback);
                }
            }

        }
    }

    /**
     * Reads missionView only when a response arrives, so every list request reports to the view
     * given to the constructor.
     */
    private final ValidateLoginCallback missionCallback = new ValidateLoginCallback() {
        @Override
        public void success(String data) {
            if (missionView != null) {
                missionView.missionSuccess(data);
                missionView.showSuccessView();

            }
        }

        @Override
        public void failure(String message) {
            if (missionView != null) {
                missionView.missionFailure(message);
                missionView.showFailureView();

            }
        }

        @Override
        public void tgtInvalid(String message) {
            if (missionView != null) {
                // An expired login hides the progress indicator and calls none of the show*View
                // methods.
                missionView.hideProgress();
                missionView.loginInvalid(message);
            }
        }
    };

    /**
     * Makes the same checks as getMission. Failures go only to missionDetailsFailure with no
     * page-state change, and a passing check shows progress rather than the loading view.
     */
    public void getMissionDetails(Context context, String st, String url, HashMap<String, String> params) {
        if (operationAction != null && missionView != null) {
            if (context == null) {
                missionView.missionDetailsFailure("数据请求出错...");
            } else if (!NetHelper.IsHaveInternet(context)) {
                missionView.missionDetailsFailure("未连接到网络.");
            } else {
                missionView.showProgress();
                if (TextUtils.isEmpty(st)) {
                    AsyncHttpUtils.loadData(context, url, params, missionDetailsCallback);
                } else {
                    AsyncHttpUtils.loadData(context, st, url, params, missionDetailsCallback);
                }
            }

        }
    }

    /**
     * Every outcome, success included, first hides the progress shown by getMissionDetails, so it
     * is dismissed however the request ends.
     */
    private final ValidateLoginCallback missionDetailsCallback = new ValidateLoginCallback() {
        @Override
        public void tgtInvalid(String message) {
            if (missionView != null) {
                missionView.hideProgress();
                missionView.loginInvalid(message);
            }
        }

        @Override
        public void success(String data) {
            if (missionView != null) {
                missionView.hideProgress();
                missionView.missionDetailsSuccess(data);
            }
        }

        @Override
        public void failure(String message) {
            if (missionView != null) {
                missionView.hideProgress();
                missionView.missionDetailsFailure(message);
            }
        }
    };
}
