/*
 * Sends POST requests about a reward question's answers and reports each outcome to the view:
 * listing answerers, ignoring an answer, and adopting one. Each request method builds a parameter
 * map, attaches the token from ZalnolixUtil.getST, and passes an anonymous callback that forwards
 * the result to mView. An invalid token is routed to tgtInvalid in every case. The view reference
 * is the only state; each method and callback checks it for null before use. The list request
 * parses the response here, while ignore and adopt pass the callback's string through unchanged.
 */
package com.fenrarel.reward_task.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.fenrarel.presenter.BasePresenter;
import com.fenrarel.reward_task.presenter.view.ITaskDetailAnswersView;
import com.fenrarel.utils.ErrorUtils;
import com.fenrarel.utils.ZalnolixUtil;
import com.zalnolix.protocol.BaseProtocol;
import com.zalnolix.util.TempData;
import com.zalnolix.util.http.AsyncHttpUtils;
import com.zalnolix.util.http.BaseHttpResponseHandler;
import com.zalnolix.util.http.ZalnolixAsyncHttp;
import com.zalnolix.util.http.ValidateLoginCallback;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;

/**
 * 类描述：悬赏详情的回答列表
 */
public class TaskDetailAnswersPresenter extends BasePresenter {

    /**
     * Receiver of every result; set only by the constructor in this class, and a null value makes
     * every request method do nothing.
     */
    private ITaskDetailAnswersView mView;

    public TaskDetailAnswersPresenter(ITaskDetailAnswersView view) {
        mView = view;
    }

    /**
     * Fetches one page of answerers; the result reaches the view through returnAnswerers, whose
     * boolean marks success.
     */
    public void rquestAnswerers(final Context context, String questionid, String limit, String offset, String orderBy) {
        if (mView != null) {
            HashMap<String, String> hashMap = new HashMap<String, String>();
            // questionid is optional and is left out of the map when null or empty, while limit,
            // offset and orderby are always put even if empty.
            if (!TextUtils.isEmpty(questionid))
                hashMap.put("questionid", questionid);
            hashMap.put("limit", limit);
            hashMap.put("offset", offset);
            hashMap.put("orderby", orderBy);

            String postUrl = "https://app.reward.example/reward-mission/answer/show-answerer";

            ZalnolixAsyncHttp.post(context, postUrl, ZalnolixUtil.getST(context), hashMap, new BaseHttpResponseHandler() {

                @Override
                public void onTgtInvalid(String msg) {
                    if (mView != null) {
                        mView.tgtInvalid(msg);
                    }
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String result) {
                    if (mView != null) {
                        // Only HTTP 200 is parsed; any other status that reaches onSuccess is
                        // reported as a generic error string.
                        if (statusCode == 200) {
                            BaseProtocol baseProtocol = null;
                            try {
                                // Parsing into BaseProtocol may throw; the exception is uploaded
                                // and baseProtocol stays null, which falls through to the
                                // parse-error branch below.
                                baseProtocol = TempData.getGson().fromJson(result, BaseProtocol.class);
                            } catch (Exception e) {
                                ErrorUtils.uploadException(context, "BaseModelImpl.loadData.content ->" + result, e);
                            }

                            if (baseProtocol != null) {
                                if (baseProtocol.success) {
                                    // On success the data field is serialized back to JSON, so the
                                    // view gets only the payload and not the wrapper with success
                                    // and msg.
                                    mView.returnAnswerers(TempData.getGson().toJson(baseProtocol.data), true);
                                } else {
                                    mView.returnAnswerers(baseProtocol.msg, false);
                                }
                            } else {
                                mView.returnAnswerers("解析数据出错", false);
                            }
                        } else {
                            mView.returnAnswerers("数据返回出错...", false);
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
                    if (mView != null) {
                        // On network failure the raw response body is passed as the message and
                        // may be null.
                        mView.returnAnswerers(response, false);
                    }
                }
            });
        }
    }

    /**
     * Asks the server to ignore one answer; questionid is echoed back through returnIgnore so the
     * view can tell which question the result belongs to.
     */
    public void requestIgnore(final Context context, final String questionid, String answerid) {
        if (mView != null) {
            HashMap<String, String> hashMap = new HashMap<String, String>();
            if (!TextUtils.isEmpty(questionid))
                hashMap.put("questionid", questionid);
            if (!TextUtils.isEmpty(answerid))
                hashMap.put("answerid", answerid);

            String postUrl = "https://app.reward.example/reward-mission/answer/ignore-answer";

            // Unlike the list request, the callback's string is forwarded without being parsed
            // here.
            AsyncHttpUtils.operation(context, ZalnolixUtil.getST(context), postUrl, hashMap, new ValidateLoginCallback() {

                @Override
                public void tgtInvalid(String msg) {
                    if (mView != null) {
                        mView.tgtInvalid(msg);
                    }
                }

                @Override
                public void success(String json) {
                    if (mView != null) {
                        // questionid is final so the anonymous callback can capture it and pass it
                        // back with the result.
                        mView.returnIgnore(json, true, questionid);
                    }
                }

                @Override
                public void failure(String json) {
                    if (mView != null) {
                        mView.returnIgnore(json, false, questionid);
                    }
                }
            });
        }
    }

    /**
     * 采纳答案
     *
     * @param context
     * @param questionid
     * @param answerid
     */
    public void requestAdoptTheAnswer(final Context context, final String questionid, String answerid) {
        // Same flow as requestIgnore, but the result goes to returnAdoptTheAnswer.
        if (mView != null) {
            HashMap<String, String> hashMap = new HashMap<String, String>();
            // This request uses the keys questionId and answerId, whereas the ignore request uses
            // questionid and answerid.
            if (!TextUtils.isEmpty(questionid))
                hashMap.put("questionId", questionid);
            if (!TextUtils.isEmpty(answerid))
                hashMap.put("answerId", answerid);

            String postUrl = "https://app.reward.example/reward-mission/answer/adopt-answer";

            AsyncHttpUtils.operation(context, ZalnolixUtil.getST(context), postUrl, hashMap, new ValidateLoginCallback() {

                @Override
                public void tgtInvalid(String msg) {
                    if (mView != null) {
                        mView.tgtInvalid(msg);
                    }
                }

                @Override
                public void success(String json) {
                    if (mView != null) {
                        // The true flag marks success, and questionid identifies which question's
                        // answer was adopted.
                        mView.returnAdoptTheAnswer(json, true, questionid);
                    }
                }

                @Override
                public void failure(String json) {
                    if (mView != null) {
                        mView.returnAdoptTheAnswer(json, false, questionid);
                    }
                }
            });
        }
    }
}
