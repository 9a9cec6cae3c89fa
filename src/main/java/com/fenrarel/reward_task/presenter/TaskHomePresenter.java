/*
 * Requests pages of tasks for the home list, either in one of three fixed orderings or by tag, and
 * hands the raw replies to ITaskHomeView. requestAllTask picks an endpoint from the RE_ constants
 * and reports through getAllSuccess and getAllFail. requestTaskByID always calls the tag search
 * and reports through getTaskByIDSuccess and getTaskByIDFail. Both send limit, offset and
 * lastQuestionId, send an invalid tgt to tgtInvalid, and do no parsing here.
 */
package com.fenrarel.reward_task.presenter;

import android.content.Context;

import com.fenrarel.reward_task.presenter.view.ITaskHomeView;
import com.zalnolix.util.http.BaseHttpResponseHandler;
import com.zalnolix.util.http.ZalnolixAsyncHttp;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.util.TextUtils;

import java.util.HashMap;

public class TaskHomePresenter {
    /**
     * These are the values requestAllTask accepts as EnumID. Each one selects a single search
     * endpoint: searchByCreateDate, searchByRecommend or searchByPrice.
     */
    public static final int RE_ALL = 0;    //获取全部
    public static final int RE_RECOMMEND = 1; //获取热门推荐
    public static final int RE_HIGH = 2; //获取酬高优先

    private ITaskHomeView mITaskHomeView;

    public TaskHomePresenter(ITaskHomeView iTaskHomeView) {
        this.mITaskHomeView = iTaskHomeView;
    }

    /**
     * 请求任务的默认状态
     */
    public void requestAllTask(int EnumID, Context context, String tgt, String limit, String offset, String lastQuestionId) {
        // Starts empty so that an unrecognised EnumID can be caught below. For example, EnumID 1
        // picks searchByRecommend, while EnumID 3 matches no branch and leaves url empty.
        String url = "";
        if (EnumID == RE_ALL) {
            url = "http://app.reward.example/reward-mission/question/searchByCreateDate";
        } else if (EnumID == RE_RECOMMEND) {
            url = "http://app.reward.example/reward-mission/question/searchByRecommend";
        } else if (EnumID == RE_HIGH) {
            url = "http://app.reward.example/reward-mission/question/searchByPrice";
        }

        // Returns with no request and no view callback, so a caller that passes a bad EnumID never
        // hears from getAllSuccess or getAllFail. This TextUtils is the httpclient one, which
        // treats both null and zero length as empty.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        HashMap<String, String> parameter = new HashMap<String, String>();
        parameter.put("limit", limit);
        parameter.put("offset", offset);
        // All three paging values are put into the map as given, including null.
        parameter.put("lastQuestionId", lastQuestionId);
        ZalnolixAsyncHttp.post(context, url, tgt, parameter,
                new BaseHttpResponseHandler() {
                    @Override
                    public void onTgtInvalid(String msg) {
                        if (mITaskHomeView != null) {
                            mITaskHomeView.tgtInvalid(msg);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseString, Throwable throwable) {
                        if (mITaskHomeView != null) {
                            mITaskHomeView.getAllFail(statusCode, headers, responseString, throwable);
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          String responseString) {
                        if (mITaskHomeView != null) {
                            mITaskHomeView.getAllSuccess(statusCode, headers, responseString);
                        }
                    }
                });
    }

    /**
     * 获取任务数据
     *
     * @param context
     * @param tgt
     * @param tagid    标签
     * @param limit    每页条目数
     * @param offset   偏移
     * @param lastQuestionId 上次浏览到的id
     */
    public void requestTaskByID(Context context, String tgt, String tagid, String limit, String offset, String lastQuestionId) {
        HashMap<String, String> parameter = new HashMap<String, String>();
        // Unlike requestAllTask, the endpoint is fixed and there is no guard, so a null tagid
        // still goes into the map and the request is always sent.
        parameter.put("tagid", tagid);
        parameter.put("limit", limit);
        parameter.put("offset", offset);
        parameter.put("lastQuestionId", lastQuestionId);
        ZalnolixAsyncHttp.post(context,
                "http://app.reward.example/reward-mission/question/searchByTag",
                tgt, parameter, new BaseHttpResponseHandler() {
                    @Override
                    public void onTgtInvalid(String msg) {
                        if (mITaskHomeView != null) {
                            mITaskHomeView.tgtInvalid(msg);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseString, Throwable throwable) {
                        if (mITaskHomeView != null) {
                            mITaskHomeView.getTaskByIDFail(statusCode, headers, responseString, throwable);
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          String responseString) {
                        if (mITaskHomeView != null) {
                            mITaskHomeView.getTaskByIDSuccess(statusCode, headers, responseString);
                        }
                    }
                });
    }
}
