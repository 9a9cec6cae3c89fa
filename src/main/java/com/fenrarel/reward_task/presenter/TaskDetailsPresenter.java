/*
 * Loads the data a task details screen shows: the task itself, its answerers, the user's answer
 * detail, relay groups and counts, comments, like state and the server time. Each request method
 * builds a HashMap of its arguments, fires one asynchronous post with the current ST to a fixed
 * endpoint, and returns at once. The outcome arrives later through an anonymous handler that
 * reports to the TaskDetailsView given at construction. Most handlers share one unwrapping path: a
 * 200 response is parsed into BaseProtocol, and the view receives either the re-serialized data
 * with true or an error text with false. A rejected ticket is routed to mView.tgtInvalid, which
 * every method shares, and this class keeps no state besides the view reference.
 */
package com.fenrarel.reward_task.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.fenrarel.presenter.BasePresenter;
import com.fenrarel.reward_task.presenter.view.TaskDetailsView;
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
 * Each request method reports to its own TaskDetailsView method, apart from the shared tgtInvalid,
 * so a new request here needs a matching callback on the view interface.
 */
public class TaskDetailsPresenter extends BasePresenter {
    /**
     * Assigned only by the constructor in this class, and tested for null before posting and again
     * in every callback. A presenter built with a null view sends nothing from the guarded methods
     * and delivers nothing from any of them.
     */
    private TaskDetailsView mView;

    /**
     * The view passed here receives every result; this class declares no setter, so the target
     * cannot change after construction.
     */
    public TaskDetailsPresenter(TaskDetailsView mView) {
        this.mView = mView;
    }

    /**
     * 根据任务id查询任务
     *
     * @param mContext   上下文
     * @param questionid 任务id
     */
    public void requestFindByQuestionId(final Context mContext, String questionid) {
        // Nothing is sent when mView is null, so the handler below is never created in that case.
        if (mView != null) {
            HashMap<String, String> param = new HashMap<String, String>();
            // An empty or null questionid is left out of the map entirely rather than sent as an
            // empty value, so the server sees no questionid key.
            if (!TextUtils.isEmpty(questionid)) {
                param.put("questionid", questionid);
            }
            // The ST from ZalnolixUtil goes with each request. When it is rejected, onTgtInvalid
            // fires instead of the normal result callbacks.
            ZalnolixAsyncHttp.post(mContext, "https://api.tasks.example/reward-mission/question/question-detail",
                    ZalnolixUtil.getST(mContext), param, new BaseHttpResponseHandler() {
                        public void onTgtInvalid(String message) {
                            if (mView != null) {
                                mView.tgtInvalid(message);
                            }
                        }

                        // Failures bypass the BaseProtocol unwrapping: the view gets whatever body
                        // string the handler supplies, unparsed, with false.
                        @Override
                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                            if (mView != null) {
                                mView.findByQuestionId(responseString, false);
                            }

                        }

                        // Only a status of exactly 200 is unwrapped; the branch below covers any
                        // other code that reaches this callback.
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, String responseString) {
                            if (mView != null) {
                                // 有数据返回
                                if (statusCode == 200) {
                                    // Starts as null so that a parse exception leaves it null and
                                    // control falls through to the parse-error branch, instead of
                                    // the exception escaping the callback.
                                    BaseProtocol convertProtocol = null;
                                    try {
                                        // Gson returns null for a null or empty body as well,
                                        // which also lands in the parse-error branch rather than
                                        // throwing.
                                        convertProtocol = TempData.getGson()
                                                .fromJson(responseString, BaseProtocol.class);
                                    } catch (Exception e) {
                                        // The exception is reported with the raw body attached,
                                        // under a label naming BaseModelImpl.loadData rather than
                                        // this class; every method here uses the same label, so
                                        // reports cannot tell the endpoints apart.
                                        ErrorUtils.uploadException(mContext, "BaseModelImpl.loadData.content ->" + responseString, e);
                                    }

                                    if (convertProtocol != null) {
                                        // Example: a body whose success is true and whose data
                                        // holds an object gives the view that object as JSON text
                                        // with true. A body whose success is false gives the
                                        // server's msg with false.
                                        if (convertProtocol.success) {
                                            // data is turned back into a JSON string so the view
                                            // can parse it into its own type; a null data becomes
                                            // the four-character text null.
                                            mView.findByQuestionId(TempData
                                                    .getGson()
                                                    .toJson(convertProtocol.data), true);
                                        } else {
                                            // msg is passed as is, so a response with no msg hands
                                            // the view a null message with false.
                                            mView.findByQuestionId(convertProtocol.msg, false);
                                        }
                                    } else {
                                        // Reached when parsing threw or produced null; the view
                                        // gets a fixed parse-error message instead of the body.
                                        mView.findByQuestionId("解析数据出错", false);
                                    }

                                } else {
                                    // Any other status reaching onSuccess gets a fixed error
                                    // message, and the response body is dropped.
                                    mView.findByQuestionId("数据返回出错...", false);
                                }

                            }

                        }
                    });
        }

    }

    /**
     * 回答的用户信息
     *
     * @param mContext   Context
     * @param questionid 题目id
     * @param limit      条数
     * @param offset     偏移
     * @param orderby    排序
     */
    public void rquestAnswerers(final Context mContext, String questionid, String limit, String offset, String orderby) {
        // Request shape is the same as requestFindByQuestionId, with paging and ordering fields
        // added. Each of the four is omitted when empty; for example, limit "10" with offset ""
        // sends limit but no offset key.
        if (mView != null) {
            HashMap<String, String> param = new HashMap<String, String>();
            if (!TextUtils.isEmpty(questionid)) {
                param.put("questionid", questionid);
            }
            if (!TextUtils.isEmpty(limit)) {
                param.put("limit", limit);
            }
            if (!TextUtils.isEmpty(offset)) {
                param.put("offset", offset);
            }
            if (!TextUtils.isEmpty(orderby)) {
                param.put("orderby", orderby);
            }
            // Same endpoint and same parameters as rquestAnswererNew; the two differ only in which
            // view method receives the result.
            ZalnolixAsyncHttp.post(mContext, "https://api.tasks.example/reward-mission/answer/show-answerer",
                    ZalnolixUtil.getST(mContext), param, new BaseHttpResponseHandler() {
                        public void onTgtInvalid(String message) {
                            if (mView != null) {
                                mView.tgtInvalid(message);
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                            if (mView != null) {
                                // The failure body goes out unparsed, so returnAnswerers sees raw
                                // text on this path and an unwrapped data string on the success
                                // path.
                                mView.returnAnswerers(responseString, false);
                            }

                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, String responseString) {
                            if (mView != null) {
                                // 有数据返回
                                if (statusCode == 200) {
                                    BaseProtocol convertProtocol = null;
                                    try {
                                        // Parsing uses the shared Gson from TempData, the same
                                        // instance that re-serializes data below.
                                        convertProtocol = TempData.getGson()
                                                .fromJson(responseString, BaseProtocol.class);
                                    } catch (Exception e) {
                                        ErrorUtils.uploadException(mContext, "BaseModelImpl.loadData.content ->" + responseString, e);
                                    }

                                    if (convertProtocol != null) {
                                        if (convertProtocol.success) {
                                            mView.returnAnswerers(TempData
                                                    .getGson()
                                                    .toJson(convertProtocol.data), true);
                                        } else {
                                            // A false success flag is treated as a failure even
                                            // though the HTTP status was 200.
                                            mView.returnAnswerers(convertProtocol.msg, false);
                                        }
                                    } else {
                                        mView.returnAnswerers("解析数据出错", false);
                                    }

                                } else {
                                    mView.returnAnswerers("数据返回出错...", false);
                                }

                            }

                        }
                    });
        }

    }

    /**
     * 请求回答用户的头像信息
     *
     * @param mContext   Context
     * @param questionid 任务id
     * @param limit      条数
     * @param offset     偏移
     * @param orderby    排序
     */
    public void rquestAnswererNew(final Context mContext, String questionid, String limit, String offset, String orderby) {
        // Builds a parameter map identical to the one in rquestAnswerers and posts to the same
        // endpoint, so the server receives indistinguishable requests from the two methods.
        if (mView != null) {
            HashMap<String, String> param = new HashMap<String, String>();
            if (!TextUtils.isEmpty(questionid)) {
                param.put("questionid", questionid);
            }
            if (!TextUtils.isEmpty(limit)) {
                param.put("limit", limit);
            }
            if (!TextUtils.isEmpty(offset)) {
                param.put("offset", offset);
            }
            if (!TextUtils.isEmpty(orderby)) {
                param.put("orderby", orderby);
            }
            ZalnolixAsyncHttp.post(mContext, "https://api.tasks.example/reward-mission/answer/show-answerer",
                    ZalnolixUtil.getST(mContext), param, new BaseHttpResponseHandler() {
                        public void onTgtInvalid(String message) {
                            if (mView != null) {
                                mView.tgtInvalid(message);
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                            if (mView != null) {
                                // Results from this request go only to returnAnswererHeadList, on
                                // failure as well as on success.
                                mView.returnAnswererHeadList(responseString, false);
                            }

                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, String responseString) {
                            if (mView != null) {
                                // 有数据返回
                                if (statusCode == 200) {
                                    BaseProtocol convertProtocol = null;
                                    try {
                                        convertProtocol = TempData.getGson()
                                                .fromJson(responseString, BaseProtocol.class);
                                    } catch (Exception e) {
                                        ErrorUtils.uploadException(mContext, "BaseModelImpl.loadData.content ->" + responseString, e);
                                    }

                                    if (convertProtocol != null) {
                                        if (convertProtocol.success) {
                                            // The re-serialized data reaches
                                            // returnAnswererHeadList with true; the view is left
                                            // to read the avatar fields out of that JSON text.
                                            mView.returnAnswererHeadList(TempData
                                                    .getGson()
                                                    .toJson(convertProtocol.data), true);
                                        } else {
                                            mView.returnAnswererHeadList(convertProtocol.msg, false);
                                        }
                                    } else {
                                        mView.returnAnswererHeadList("解析数据出错", false);
                                    }

                                } else {
                                    mView.returnAnswererHeadList("数据返回出错...", false);
                                }

                            }

                        }
                    });
        }
    }

    /**
     * 用户答题详情
     *
     * @param mContext   Context
     * @param questionid 任务id
     */
    public void rquestOrdersAnswerers(final Context mContext, String questionid) {
        // Only questionid is sent besides the ST; when it is empty the map is sent empty.
        if (mView != null) {
            HashMap<String, String> param = new HashMap<String, String>();
            if (!TextUtils.isEmpty(questionid)) {
                param.put("questionid", questionid);
            }
            ZalnolixAsyncHttp.post(mContext, "https://api.tasks.example/reward-mission/answer/find-answer-detail",
                    ZalnolixUtil.getST(mContext), param, new BaseHttpResponseHandler() {
                        public void onTgtInvalid(String message) {
                            if (mView != null) {
                                mView.tgtInvalid(message);
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                            if (mView != null) {
                                // The raw failure body reaches returnOrdersAnswerers with false.
                                mView.returnOrdersAnswerers(responseString, false);
                            }

                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, String responseString) {
                            if (mView != null) {
                                // 有数据返回
                                if (statusCode == 200) {
                                    BaseProtocol convertProtocol = null;
                                    try {
                                        convertProtocol = TempData.getGson()
                                                .fromJson(responseString, BaseProtocol.class);
                                    } catch (Exception e) {
                                        ErrorUtils.uploadException(mContext, "BaseModelImpl.loadData.content ->" + responseString, e);
                                    }

                                    if (convertProtocol != null) {
                                        if (convertProtocol.success) {
                                            // On success the view gets the data part alone as JSON
                                            // text; the success and msg wrapper fields are
                                            // stripped.
                                            mView.returnOrdersAnswerers(TempData
                                                    .getGson()
                                                    .toJson(convertProtocol.data), true);
                                        } else {
                                            mView.returnOrdersAnswerers(convertProtocol.msg, false);
                                        }
                                    } else {
                                        mView.returnOrdersAnswerers("解析数据出错", false);
                                    }

                                } else {
                                    mView.returnOrdersAnswerers("数据返回出错...", false);
                                }

                            }

                        }
                    });
        }

    }

    /**
     * 查询接龙扩散团队
     *
     * @param mContext   Context
     * @param questionid 题目ID
     * @param userid     用户ID
     * @param taskState  true 查询最佳接龙团队 false 查询该用户的接龙团队
     */
    public void requestQueryParentRelayPeople(final Context mContext, String questionid, String userid, boolean taskState) {
        // taskState picks both the endpoint and the key spelling. false sends userId and
        // questionId in camel case to the relay-group query, and true sends only a lowercase
        // questionid to the best-relay-group query.
        if (mView != null) {
            HashMap<String, String> param = new HashMap<String, String>();
            String baseurl;
            if (!taskState) {
                // userid is put without an emptiness test, so a null or empty value still gets a
                // userId entry, unlike questionid just below.
                param.put("userId", userid);
                if (!TextUtils.isEmpty(questionid)) {
                    param.put("questionId", questionid);
                }
                baseurl = "https://api.tasks.example/reward-mission/relay/query-relay-group";
            } else {
                if (!TextUtils.isEmpty(questionid)) {
                    param.put("questionid", questionid);
                }
                // Same endpoint and key as getQueryBestRelayByQuestionId, but here the result goes
                // to queryParentRelayPeople and passes through the BaseProtocol unwrapping below.
                baseurl = "https://api.tasks.example/reward-mission/relay/best-relay-group";
            }
            // baseurl is assigned on both branches above, so it is set before this post in every
            // case.
            ZalnolixAsyncHttp.post(mContext, baseurl, ZalnolixUtil.getST(mContext), param, new BaseHttpResponseHandler() {
                public void onTgtInvalid(String message) {
                    if (mView != null) {
                        mView.tgtInvalid(message);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    if (mView != null) {
                        // One view method serves both the best-group and the user-group query, so
                        // the view cannot tell from the callback alone which endpoint answered.
                        mView.queryParentRelayPeople(responseString, false);
                    }

                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    if (mView != null) {
                        // 有数据返回
                        if (statusCode == 200) {
                            BaseProtocol convertProtocol = null;
                            try {
                                convertProtocol = TempData.getGson()
                                        .fromJson(responseString, BaseProtocol.class);
                            } catch (Exception e) {
                                ErrorUtils.uploadException(mContext, "BaseModelImpl.loadData.content ->" + responseString, e);
                            }

                            if (convertProtocol != null) {
                                if (convertProtocol.success) {
                                    // Both taskState values end here, with the unwrapped data as
                                    // JSON text and true.
                                    mView.queryParentRelayPeople(TempData
                                            .getGson()
                                            .toJson(convertProtocol.data), true);
                                } else {
                                    mView.queryParentRelayPeople(convertProtocol.msg, false);
                                }
                            } else {
                                mView.queryParentRelayPeople("解析数据出错", false);
                            }

                        } else {
                            mView.queryParentRelayPeople("数据返回出错...", false);
                        }

                    }

                }
            });
        }

    }

    /**
     * 查询某问题的最佳团队
     *
     * @param mContext   Context
     * @param questionId 问题ID
     */
    public void getQueryBestRelayByQuestionId(Context mContext, String questionId) {
        // This goes through AsyncHttpUtils.loadData and a ValidateLoginCallback, not
        // ZalnolixAsyncHttp. It sends whether or not a view is attached, and only the callbacks test
        // mView.
        HashMap<String, String> param = new HashMap<String, String>();
        // questionId goes in without an emptiness test, so null or empty still produces a
        // questionid entry, unlike the guarded puts elsewhere in this class.
        param.put("questionid", questionId);
        // No BaseProtocol parsing happens in this class for this request; success and failure hand
        // the callback's string straight to queryBestRelayByQuestionId.
        AsyncHttpUtils.loadData(mContext, ZalnolixUtil.getST(mContext), "https://api.tasks.example/reward-mission/relay/best-relay-group", param, new ValidateLoginCallback() {
            @Override
            public void tgtInvalid(String message) {
                if (mView != null) {
                    mView.tgtInvalid(message);
                }
            }

            @Override
            public void failure(String err_content) {
                if (mView != null) {
                    mView.queryBestRelayByQuestionId(err_content, false);
                }
            }

            @Override
            public void success(String content) {
                if (mView != null) {
                    mView.queryBestRelayByQuestionId(content, true);
                }
            }
        });
    }

    /**
     * 获取评论
     *
     * @param mContext   Context
     * @param questionid 题目ID
     * @param offset     偏移
     * @param limit      条数
     */
    public void requestComment(final Context mContext, String questionid, String offset, String limit) {
        // Parameter order is offset then limit here, the reverse of the answerer methods, so
        // callers swapping them would send the wrong paging values.
        if (mView != null) {
            HashMap<String, String> param = new HashMap<String, String>();
            if (!TextUtils.isEmpty(questionid)) {
                param.put("questionid", questionid);
            }
            if (!TextUtils.isEmpty(offset)) {
                param.put("offset", offset);
            }
            if (!TextUtils.isEmpty(limit)) {
                param.put("limit", limit);
            }
            ZalnolixAsyncHttp.post(mContext, "https://api.tasks.example/reward-mission/comment/page-query-comments",
                    ZalnolixUtil.getST(mContext), param, new BaseHttpResponseHandler() {
                        public void onTgtInvalid(String message) {
                            if (mView != null) {
                                mView.tgtInvalid(message);
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                            if (mView != null) {
                                // A failure delivers the raw body to returnCommentList with false,
                                // the same shape as a server-side msg on a false success flag.
                                mView.returnCommentList(responseString, false);
                            }

                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, String responseString) {
                            if (mView != null) {
                                // 有数据返回
                                if (statusCode == 200) {
                                    BaseProtocol convertProtocol = null;
                                    try {
                                        convertProtocol = TempData.getGson()
                                                .fromJson(responseString, BaseProtocol.class);
                                    } catch (Exception e) {
                                        ErrorUtils.uploadException(mContext, "BaseModelImpl.loadData.content ->" + responseString, e);
                                    }

                                    if (convertProtocol != null) {
                                        if (convertProtocol.success) {
                                            // The comment page arrives as the data field
                                            // re-serialized to JSON text; paging state is not kept
                                            // here, so each call must pass its own offset.
                                            mView.returnCommentList(TempData
                                                    .getGson()
                                                    .toJson(convertProtocol.data), true);
                                        } else {
                                            mView.returnCommentList(convertProtocol.msg, false);
                                        }
                                    } else {
                                        mView.returnCommentList("解析数据出错", false);
                                    }

                                } else {
                                    mView.returnCommentList("数据返回出错...", false);
                                }

                            }

                        }
                    });
        }

    }

    /**
     * 点赞判断
     *
     * @param mContext   Context
     * @param questionid 题目id
     * @param status     状态，为"0"时不上传
     */
    public void requestCmomentProgressBar(Context mContext, String questionid, final String status) {
        // Nothing is sent when mView is null, and status is captured as final so each handler
        // below can hand it back.
        if (mView != null) {
            HashMap<String, String> param = new HashMap<String, String>();
            if (!TextUtils.isEmpty(questionid)) {
                param.put("questionid", questionid);
            }
            // status is optional. Empty or "0" leaves it out, while any other value such as "1" is
            // sent as status.
            if (!TextUtils.isEmpty(status)) {
                if (!status.equals("0")) {
                    param.put("status", status);
                }
            }
            ZalnolixAsyncHttp.post(mContext, "https://api.tasks.example/reward-mission/like/like",
                    ZalnolixUtil.getST(mContext), param, new BaseHttpResponseHandler() {
                        public void onTgtInvalid(String message) {
                            if (mView != null) {
                                mView.tgtInvalid(message);
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                            if (mView != null) {
                                // The same status string the caller passed is returned with every
                                // outcome, so the view gets back the value the request was made
                                // with.
                                mView.returnCmomentProgressBar(responseString, false, status);
                            }

                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, String responseString) {
                            if (mView != null) {
                                // 有数据返回
                                if (statusCode == 200) {
                                    // Unlike most methods here, the raw body goes to the view
                                    // without BaseProtocol parsing, so any success flag or message
                                    // inside it is left for the view to read.
                                    mView.returnCmomentProgressBar(responseString, true, status);
                                } else {
                                    // Only the status code decides this branch; the body of a
                                    // non-200 reply is replaced by a fixed message.
                                    mView.returnCmomentProgressBar("数据返回出错...", false, status);
                                }

                            }

                        }
                    });
        }

    }

    /**
     * 请求一级扩散人数
     *
     * @param mContext   Context
     * @param questionid 题目ID
     */
    public void requestRelayGroupCount(Context mContext, String questionid) {
        // No mView check guards this request, so it is sent even when no view exists; only the
        // success callback tests mView.
        HashMap<String, String> param = new HashMap<String, String>();
        // questionid is put without an emptiness test, null or empty included.
        param.put("questionid", questionid);
        ZalnolixAsyncHttp.post(mContext, "https://api.tasks.example/reward-mission/relay/query-level1-relay-people",
                ZalnolixUtil.getST(mContext), param, new BaseHttpResponseHandler() {
                    public void onTgtInvalid(String message) {
                        if (mView != null) {
                            mView.tgtInvalid(message);
                        }
                    }

                    // Failures are dropped: the view gets no call at all, so nothing tells a
                    // screen waiting on relayGroupCountSuccess that the request failed.
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        // The raw body is passed on for any status that reaches onSuccess, with no
                        // 200 check, no parsing and no success flag.
                        if (mView != null) {
                            mView.relayGroupCountSuccess(responseString);
                        }
                    }
                });
    }

    /**
     * 请求系统时间
     *
     * @param mContext Context
     */
    public void requestSystemTime(final Context mContext) {
        if (mView != null) {
            // The map stays empty, so the request carries only the ST.
            HashMap<String, String> param = new HashMap<String, String>();
            ZalnolixAsyncHttp.post(mContext, "https://api.tasks.example/reward-mission/question/get-sys-time",
                    ZalnolixUtil.getST(mContext), param, new BaseHttpResponseHandler() {
                        public void onTgtInvalid(String message) {
                            if (mView != null) {
                                mView.tgtInvalid(message);
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                            if (mView != null) {
                                // The failure body reaches returnSystemTime unparsed with false,
                                // just as in the other unwrapping methods.
                                mView.returnSystemTime(responseString, false);
                            }

                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, String responseString) {
                            if (mView != null) {
                                // 有数据返回
                                if (statusCode == 200) {
                                    BaseProtocol convertProtocol = null;
                                    try {
                                        convertProtocol = TempData.getGson()
                                                .fromJson(responseString, BaseProtocol.class);
                                    } catch (Exception e) {
                                        ErrorUtils.uploadException(mContext, "BaseModelImpl.loadData.content ->" + responseString, e);
                                    }

                                    if (convertProtocol != null) {
                                        if (convertProtocol.success) {
                                            // The time arrives as the JSON text of the data field,
                                            // so a plain number comes through as its digits and a
                                            // string comes through quoted.
                                            mView.returnSystemTime(TempData
                                                    .getGson()
                                                    .toJson(convertProtocol.data), true);
                                        } else {
                                            mView.returnSystemTime(convertProtocol.msg, false);
                                        }
                                    } else {
                                        mView.returnSystemTime("解析数据出错", false);
                                    }

                                } else {
                                    mView.returnSystemTime("数据返回出错...", false);
                                }

                            }

                        }
                    });
        }
    }
}
