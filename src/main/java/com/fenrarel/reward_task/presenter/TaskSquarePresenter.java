/*
 * Loads the paged list of all tasks for the task square and posts an account payment for one
 * question, reporting both results to the view. Each method returns without sending anything, and
 * without any callback, when the view or the context is null. requestAllTask uses a
 * caller-supplied st, while requestPay reads it from the context. Both payment outcomes go to one
 * view method that carries a success flag.
 */
package com.fenrarel.reward_task.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.fenrarel.reward_task.presenter.view.ITaskSquareView;
import com.fenrarel.utils.ZalnolixUtil;
import com.zalnolix.util.http.BaseHttpResponseHandler;
import com.zalnolix.util.http.ZalnolixAsyncHttp;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;

/**
 * 任务广场
 */
public class TaskSquarePresenter {
    /**
     * The field is final and checked before each request, so it cannot be swapped between sending
     * and replying; the callbacks still null-check it.
     */
    private final ITaskSquareView mITaskSquareView;

    public TaskSquarePresenter(ITaskSquareView iTaskSquareView) {
        mITaskSquareView = iTaskSquareView;
    }

    /**
     * 搜索所有任务信息
     *
     * @param context 上下文
     * @param st      st
     * @param limit   限制条数
     * @param offset  偏移位置
     */
    public void requestAllTask(Context context, String st, String limit, String offset) {
        // An early return here gives the view no signal at all, so a caller that passes null must
        // not wait for a reply.
        if (mITaskSquareView == null || context == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("limit", limit);
        params.put("offset", offset);

        ZalnolixAsyncHttp.post(context, "http://api.service.example/v1/peep/over-quersion", st, params, new BaseHttpResponseHandler() {
            @Override
            public void onTgtInvalid(String message) {
                if (mITaskSquareView != null) {
                    mITaskSquareView.tgtInvalid(message);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if (mITaskSquareView != null) {
                    mITaskSquareView.getAllFail(statusCode, headers, responseString, throwable);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                if (mITaskSquareView != null) {
                    mITaskSquareView.getAllSuccess(statusCode, headers, responseString);
                }
            }
        });
    }

    /**
     * 账号支付
     *
     * @param context      上下文对象
     * @param questionId   问题id
     * @param releaseUser  问题发布者
     * @param status       问题状态
     */
    public void requestPay(Context context, String questionId, String releaseUser, final String status) {
        if (mITaskSquareView == null || context == null) {
            return;
        }
        // Null or empty arguments are omitted from the map. For example, questionId "12",
        // releaseUser "" and status "1" send only questionId and status.
        HashMap<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(questionId)) {
            map.put("questionId", questionId);
        }
        if (!TextUtils.isEmpty(releaseUser)) {
            map.put("releaseUser", releaseUser);
        }
        if (!TextUtils.isEmpty(status)) {
            map.put("status", status);
        }
        // status is final so that both callbacks can echo it back, which lets the view tell which
        // payment status a reply belongs to.
        ZalnolixAsyncHttp.post(context, "http://api.service.example/v1/peep/pay-look-money", ZalnolixUtil.getST(context), map, new BaseHttpResponseHandler() {
            @Override
            public void onTgtInvalid(String message) {
                if (mITaskSquareView != null) {
                    mITaskSquareView.tgtInvalid(message);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if (mITaskSquareView != null) {
                    // Failure and success differ only in the flag. The raw body is passed in both
                    // cases, and the status code, headers and cause are dropped.
                    mITaskSquareView.returnAccountPay(responseString, status, false);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                if (mITaskSquareView != null) {
                    mITaskSquareView.returnAccountPay(responseString, status, true);
                }
            }
        });

    }

}
