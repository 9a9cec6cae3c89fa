/*
 * Sends the three requests of the task release screen (submitting a new task, fetching the server
 * time and fetching the label list) and routes each reply to the view it was built with. Every
 * method builds a form map, posts it through the shared async HTTP helper and supplies an
 * anonymous response handler. onTgtInvalid always goes to the view's shared tgtInvalid, while
 * failure and success go to a pair of view methods specific to that request. The methods share
 * only the view reference and need no call order; each callback null-checks the view because
 * replies arrive later, asynchronously.
 */
package com.fenrarel.reward_task.presenter;

import android.content.Context;

import com.fenrarel.reward_task.presenter.view.IReleaseTaskView;
import com.zalnolix.util.http.BaseHttpResponseHandler;
import com.zalnolix.util.http.ZalnolixAsyncHttp;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.util.TextUtils;

import java.util.HashMap;

/**
 * 任务发布
 */
public class TaskReleasePresenter {
    /**
     * Receives all results; if it is null, requests are still sent but every reply is silently
     * dropped.
     */
    private IReleaseTaskView mIReleaseTaskView;

    public TaskReleasePresenter(IReleaseTaskView iReleaseTaskView) {
        mIReleaseTaskView = iReleaseTaskView;
    }

    /**
     * 请求任务发布
     *
     * @param context     上下文
     * @param st          st值
     * @param money       悬赏金额
     * @param tagid1      标签1
     * @param tagid2      标签2, "-1" 时不提交
     * @param tagid3      标签3, "-1" 时不提交
     * @param content     发布内容
     * @param imgstring   发布图片, 为空时不提交
     * @param stopdate    停止日期
     */
    public void requestReleaseTask(final Context context, String st, String money, String tagid1,
                                   String tagid2, String tagid3, String content, String imgstring, String stopdate) {
        // Optional fields are left out of the map rather than sent empty. tagid2 and tagid3 must
        // be non-null because equals is called on them, while imgstring may be null or empty. For
        // example, tagid2 "5", tagid3 "-1" and imgstring "" send only money, tagid1, tagid2,
        // content and stopdate.
        HashMap<String, String> params = new HashMap<>();
        params.put("money", money);
        params.put("tagid1", tagid1);
        if(!tagid2.equals("-1")) {
            params.put("tagid2", tagid2);
        }
        if(!tagid3.equals("-1")) {
            params.put("tagid3", tagid3);
        }
        params.put("content", content);
        if(!TextUtils.isEmpty(imgstring)) {
            params.put("imgstring", imgstring);
        }
        params.put("stopdate", stopdate);
        // Posts with the caller-supplied st value; the method returns at once, and the outcome
        // reaches the view only through the handler below.
        ZalnolixAsyncHttp.post(context, "http://api.service.example/reward-mission/question/question", st, params, new BaseHttpResponseHandler() {
            @Override
            public void onTgtInvalid(String message) {
                if(mIReleaseTaskView != null) {
                    mIReleaseTaskView.tgtInvalid(message);
                }
            }

            // A release failure is reported to sendFail with the raw status, headers, body and
            // cause, so any parsing is left to the view.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if(mIReleaseTaskView != null) {
                    mIReleaseTaskView.sendFail(statusCode, headers, responseString, throwable);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                if(mIReleaseTaskView != null) {
                    mIReleaseTaskView.sendSuccess(statusCode, headers, responseString);
                }
            }
        });
    }

    /**
     * 获取系统时间
     */
    public void requestSystemTime(Context context, String st) {
        HashMap<String, String> param = new HashMap<>();
        param.put("", "");
        // Uses the same pattern as the release request, but failure and success go to the
        // systemTime pair of view methods instead of sendFail and sendSuccess.
        ZalnolixAsyncHttp.post(context, "http://api.service.example/reward-mission/question/get-sys-time", st, param, new BaseHttpResponseHandler() {
            @Override
            public void onTgtInvalid(String message) {
                if(mIReleaseTaskView != null) {
                    mIReleaseTaskView.tgtInvalid(message);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if(mIReleaseTaskView != null) {
                    mIReleaseTaskView.systemTimeFail(statusCode, headers, responseString, throwable);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                if(mIReleaseTaskView != null) {
                    mIReleaseTaskView.systemTimeSuccess(statusCode, headers, responseString);
                }
            }
        });
    }

    /**
     * 请求标签
     */
    public void requestLabel(Context context, String st) {
        HashMap<String, String> params = new HashMap<>();
        // The label query sends an empty parameter map, so only the st value goes with it; replies
        // go to the getLabel pair of view methods.
        ZalnolixAsyncHttp.post(context, "http://api.service.example/reward-mission/tag/query-tags", st, params, new BaseHttpResponseHandler() {
            @Override
            public void onTgtInvalid(String message) {
                if(mIReleaseTaskView != null) {
                    mIReleaseTaskView.tgtInvalid(message);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if(mIReleaseTaskView != null) {
                    mIReleaseTaskView.getLabelFail(statusCode, headers, responseString, throwable);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                if(mIReleaseTaskView != null) {
                    mIReleaseTaskView.getLabelSuccess(statusCode, headers, responseString);
                }
            }
        });
    }
}
