/*
 * Sends task-detail actions to remote endpoints and reports each outcome back to the one
 * TaskDetailsItemView given to the constructor. The actions are commenting, replying, liking and
 * unliking, deleting comments, ignoring or adopting answers, cancelling and relaying a task,
 * counting views, completing daily missions, fetching an app package entry, reading the balance,
 * paying to view and rating. Every request method first checks the view, builds a string map that
 * leaves out empty arguments, and passes the value from ZalnolixUtil.getST with that map to an
 * HTTP helper. The helper's callback then sends login-expiry messages to tgtInvalid, and other
 * results to a return method with a success flag. No request method returns anything, and nothing
 * is sent while the view is null.
 */
package com.fenrarel.reward_task.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.fenrarel.reward_task.presenter.view.TaskDetailsItemView;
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
 * Stateless apart from the view reference, so one instance can have several requests in flight;
 * replies reach the view in whatever order the network delivers them.
 */
public class TaskDetailsItemPresenter {

    /**
     * The only receiver of results; every callback reads this field at delivery time rather than
     * holding its own copy.
     */
    private TaskDetailsItemView mItemView;

    /**
     * Accepts null, in which case every request method below becomes a no-op that sends nothing.
     */
    public TaskDetailsItemPresenter(TaskDetailsItemView itemView) {
        this.mItemView = itemView;
    }

    /**
     * 提问评论
     */
    public void requestTaskComment(Context context, String questionid, String content) {
        // The whole request is skipped when there is no view, so a null view means no network
        // traffic at all, not just dropped results.
        if (mItemView != null) {
            HashMap<String, String> params = new HashMap<String, String>();
            // TextUtils.isEmpty is true for both null and "", so requestTaskComment(ctx, "42", "")
            // sends only questionid=42 and leaves the server to reject or accept the missing
            // content.
            if (!TextUtils.isEmpty(questionid)) {
                params.put("questionid", questionid);
            }
            if (!TextUtils.isEmpty(content)) {
                params.put("content", content);
            }
            // The login value comes from ZalnolixUtil.getST on every call rather than being
            // cached, so each request uses whatever value is current at send time.
            AsyncHttpUtils.operation(context, ZalnolixUtil.getST(context), "https://task-service.example/reward-mission/comment/comment", params, new ValidateLoginCallback() {
                // The view decides how to react to an invalid login; the comment result method is
                // not called in this case.
                @Override
                public void tgtInvalid(String msg) {
                    if (mItemView != null) {
                        mItemView.tgtInvalid(msg);
                    }
                }

                // Success and failure share one view method, and the boolean tells the view
                // whether the string is payload content or an error message.
                @Override
                public void failure(String errorMsg) {
                    if (mItemView != null) {
                        mItemView.returnTaskComment(errorMsg, false);
                    }
                }

                @Override
                public void success(String content) {
                    if (mItemView != null) {
                        mItemView.returnTaskComment(content, true);
                    }
                }
            });
        }
    }

    /**
     * 评论回复
     */
    public void requestCommentListReply(Context context, final String commentid, String content) {
        // Same pattern as requestTaskComment, but the reply is keyed by comment rather than by
        // question.
        if (mItemView != null) {
            HashMap<String, String> params = new HashMap<String, String>();
            // commentid is declared final because the anonymous callback captures it, and Java
            // only lets inner classes read final or effectively final locals.
            if (!TextUtils.isEmpty(commentid)) {
                params.put("commentid", commentid);
            }
            if (!TextUtils.isEmpty(content)) {
                params.put("content", content);
            }
            // The commentid is echoed back to the view on both outcomes, so the view can find the
            // item to update without parsing the response.
            AsyncHttpUtils.operation(context, ZalnolixUtil.getST(context), "https://task-service.example/reward-mission/comment/reply", params, new ValidateLoginCallback() {
                @Override
                public void tgtInvalid(String msg) {
                    if (mItemView != null) {
                        mItemView.tgtInvalid(msg);
                    }
                }

                // If commentid was empty it was not sent, yet the same empty value is still passed
                // back here, so the view must cope with it.
                @Override
                public void failure(String errorMsg) {
                    if (mItemView != null) {
                        mItemView.returnTaskCommentReply(errorMsg, false, commentid);
                    }
                }

                @Override
                public void success(String content) {
                    if (mItemView != null) {
                        mItemView.returnTaskCommentReply(content, true, commentid);
                    }
                }
            });
        }
    }

    /**
     * 评论点赞
     */
    public void requestCommentPraise(Context context, final String commentid) {
        // Like and unlike are separate endpoints. The view receives the result of each through its
        // own method, so it can tell which toggle the reply belongs to.
        if (mItemView != null) {
            HashMap<String, String> params = new HashMap<String, String>();
            if (!TextUtils.isEmpty(commentid)) {
                params.put("commentid", commentid);
            }
            // Only commentid is sent; nothing identifying the liking user is added to the map
            // besides the login value.
            AsyncHttpUtils.operation(context, ZalnolixUtil.getST(context), "https://task-service.example/reward-mission/comment/like", params, new ValidateLoginCallback() {
                @Override
                public void tgtInvalid(String msg) {
                    if (mItemView != null) {
                        mItemView.tgtInvalid(msg);
                    }
                }

                @Override
                public void failure(String errorMsg) {
                    if (mItemView != null) {
                        mItemView.returnTaskCommentPraise(errorMsg, false, commentid);
                    }
                }

                @Override
                public void success(String content) {
                    if (mItemView != null) {
                        mItemView.returnTaskCommentPraise(content, true, commentid);
                    }
                }
            });
        }
    }

    /**
     * 评论取消点赞
     */
    public void requestCommentCancelPraise(Context context, final String commentid) {
        // Mirror of requestCommentPraise. Only the endpoint and the view method differ, so a
        // change to the parameters of one usually needs the same change in the other.
        if (mItemView != null) {
            HashMap<String, String> params = new HashMap<String, String>();
            if (!TextUtils.isEmpty(commentid)) {
                params.put("commentid", commentid);
            }
            // The result goes to returnTaskCommentCancelPraise, distinct from the praise result,
            // so a view cannot confuse an unlike reply with a like reply.
            AsyncHttpUtils.operation(context, ZalnolixUtil.getST(context), "https://task-service.example/reward-mission/comment/dislike-this-comment", params, new ValidateLoginCallback() {
                @Override
                public void tgtInvalid(String msg) {
                    if (mItemView != null) {
                        mItemView.tgtInvalid(msg);
                    }
                }

                @Override
                public void failure(String errorMsg) {
                    if (mItemView != null) {
                        mItemView.returnTaskCommentCancelPraise(errorMsg, false, commentid);
                    }
                }

                @Override
                public void success(String content) {
                    if (mItemView != null) {
                        mItemView.returnTaskCommentCancelPraise(content, true, commentid);
                    }
                }
            });
        }
    }

    /**
     * 删除评论
     */
    public void requestDeleteComment(Context context, final String commentid) {
        // Returns the deleted comment's id to the view so it can remove that row once success is
        // reported.
        if (mItemView != null) {
            HashMap<String, String> params = new HashMap<String, String>();
            if (!TextUtils.isEmpty(commentid)) {
                params.put("commentid", commentid);
            }
            // A failure also carries commentid, letting the view restore or mark the specific
            // comment instead of reloading the list.
            AsyncHttpUtils.operation(context, ZalnolixUtil.getST(context), "https://task-service.example/reward-mission/comment/delete-comment", params, new ValidateLoginCallback() {
                @Override
                public void tgtInvalid(String msg) {
                    if (mItemView != null) {
                        mItemView.tgtInvalid(msg);
                    }
                }

                @Override
                public void failure(String errorMsg) {
                    if (mItemView != null) {
                        mItemView.returnTaskDeleteComment(errorMsg, false, commentid);
                    }
                }

                @Override
                public void success(String content) {
                    if (mItemView != null) {
                        mItemView.returnTaskDeleteComment(content, true, commentid);
                    }
                }
            });
        }
    }

    /**
     * 忽略回答
     */
    public void requestIgnore(Context context, final String questionid, String answerid) {
        // The ignore-answer call echoes back the question id, not the answer id; answerid is not
        // final because no callback reads it.
        if (mItemView != null) {
            HashMap<String, String> params = new HashMap<String, String>();
            // The keys here are lowercase ("questionid", "answerid"), while the adopt and cancel
            // calls below use "questionId" and "answerId". The server reads keys exactly as
            // written, so copying code between methods must keep each endpoint's casing.
            if (!TextUtils.isEmpty(questionid)) {
                params.put("questionid", questionid);
            }
            if (!TextUtils.isEmpty(answerid)) {
                params.put("answerid", answerid);
            }
            // Uses AsyncHttpUtils.operation, the same helper as the comment actions, while relay,
            // view count and the later calls use loadData.
            AsyncHttpUtils.operation(context, ZalnolixUtil.getST(context), "https://task-service.example/reward-mission/answer/ignore-answer", params, new ValidateLoginCallback() {
                @Override
                public void tgtInvalid(String msg) {
                    if (mItemView != null) {
                        mItemView.tgtInvalid(msg);
                    }
                }

                @Override
                public void failure(String errorMsg) {
                    if (mItemView != null) {
                        mItemView.returnIgnore(errorMsg, false, questionid);
                    }
                }

                @Override
                public void success(String content) {
                    if (mItemView != null) {
                        mItemView.returnIgnore(content, true, questionid);
                    }
                }
            });
        }
    }

    /**
     * 采纳该回答
     */
    public void requestAdoptTheAnswer(Context context, final String questionid, String answerid) {
        // As with requestIgnore, only questionid is captured for the callback, so the view learns
        // which question changed but not which answer was adopted.
        if (mItemView != null) {
            HashMap<String, String> params = new HashMap<String, String>();
            if (!TextUtils.isEmpty(questionid)) {
                // camelCase keys for this endpoint, unlike the lowercase ones in requestIgnore.
                params.put("questionId", questionid);
            }
            if (!TextUtils.isEmpty(answerid)) {
                params.put("answerId", answerid);
            }
            // Both outcomes pass questionid to returnAdoptTheAnswer, keeping success and failure
            // symmetric for the view.
            AsyncHttpUtils.operation(context, ZalnolixUtil.getST(context), "https://task-service.example/reward-mission/answer/adopt-answer", params, new ValidateLoginCallback() {
                @Override
                public void tgtInvalid(String msg) {
                    if (mItemView != null) {
                        mItemView.tgtInvalid(msg);
                    }
                }

                @Override
                public void failure(String errorMsg) {
                    if (mItemView != null) {
                        mItemView.returnAdoptTheAnswer(errorMsg, false, questionid);
                    }
                }

                @Override
                public void success(String content) {
                    if (mItemView != null) {
                        mItemView.returnAdoptTheAnswer(content, true, questionid);
                    }
                }
            });
        }
    }

    /**
     * 撤销任务
     */
    public void requestUndoTask(Context context, String questionid) {
        // Sends only the question id. The view result carries no id, so the view must already know
        // which task it asked to cancel.
        if (mItemView != null) {
            HashMap<String, String> params = new HashMap<String, String>();
            if (!TextUtils.isEmpty(questionid)) {
                params.put("questionId", questionid);
            }
            // No question id is echoed here, unlike the adopt and ignore calls.
            AsyncHttpUtils.operation(context, ZalnolixUtil.getST(context), "https://task-service.example/reward-mission/question/cancel", params, new ValidateLoginCallback() {
                @Override
                public void tgtInvalid(String msg) {
                    if (mItemView != null) {
                        mItemView.tgtInvalid(msg);
                    }
                }

                @Override
                public void failure(String errorMsg) {
                    if (mItemView != null) {
                        mItemView.returnUndoTask(errorMsg, false);
                    }
                }

                @Override
                public void success(String content) {
                    if (mItemView != null) {
                        mItemView.returnUndoTask(content, true);
                    }
                }
            });
        }
    }

    /**
     * 接力该任务/接力并分享
     * shareName只回传给视图，不随请求发送
     */
    public void requestRelay(Context context, String questionid, String previoususerid, final String isShare, final String shareName) {
        // isShare and shareName are final because the callback passes both back to the view
        // whatever the outcome.
        if (mItemView != null) {
            HashMap<String, String> params = new HashMap<String, String>();
            if (!TextUtils.isEmpty(questionid)) {
                params.put("questionId", questionid);
            }
            if (!TextUtils.isEmpty(previoususerid)) {
                params.put("previousUserId", previoususerid);
            }
            // isShare is sent only when non-empty but is always echoed to the view, so an empty
            // isShare yields a plain relay request while the view still receives "".
            if (!TextUtils.isEmpty(isShare)) {
                params.put("isShare", isShare);
            }
            // Uses loadData instead of operation; the callback contract (tgtInvalid, failure,
            // success) is the same either way.
            AsyncHttpUtils.loadData(context, ZalnolixUtil.getST(context), "https://task-service.example/reward-mission/relay/relay", params, new ValidateLoginCallback() {
                @Override
                public void tgtInvalid(String msg) {
                    if (mItemView != null) {
                        mItemView.tgtInvalid(msg);
                    }
                }

                @Override
                public void failure(String errorMsg) {
                    if (mItemView != null) {
                        // The argument order here is message, isShare, shareName, then the flag,
                        // which differs from the other return methods where the flag comes second.
                        mItemView.returnRelay(errorMsg, isShare, shareName, false);
                    }
                }

                @Override
                public void success(String content) {
                    if (mItemView != null) {
                        mItemView.returnRelay(content, isShare, shareName, true);
                    }
                }
            });
        }
    }

    /**
     * 阅读数+1
     */
    public void requestIncreaseViewNum(Context context, final String questionid) {
        // questionid is final but is not read by the callbacks below; the view result carries only
        // content and the flag.
        if (mItemView != null) {
            HashMap<String, String> params = new HashMap<String, String>();
            if (!TextUtils.isEmpty(questionid)) {
                params.put("questionid", questionid);
            }
            // The view receives the reply for every view-count request, including failures, so it
            // decides whether a failed increment is worth showing.
            AsyncHttpUtils.loadData(context, ZalnolixUtil.getST(context), "https://task-service.example/reward-mission/question/increase-view-num", params, new ValidateLoginCallback() {
                @Override
                public void tgtInvalid(String msg) {
                    if (mItemView != null) {
                        mItemView.tgtInvalid(msg);
                    }
                }

                @Override
                public void failure(String errorMsg) {
                    if (mItemView != null) {
                        mItemView.returnIncreaseViewNum(errorMsg, false);
                    }
                }

                @Override
                public void success(String content) {
                    if (mItemView != null) {
                        mItemView.returnIncreaseViewNum(content, true);
                    }
                }
            });
        }
    }

    /**
     * 完成日常任务
     */

    public void requestFinishDailyMission(Context context, final String userId, String dailymissionid) {
        // userId is declared final yet only the map uses it, so the callbacks pass just content
        // and the flag to the view.
        if (mItemView != null) {
            HashMap<String, String> params = new HashMap<String, String>();
            // The key is "userid" in lowercase, sent alongside "dailymissionid".
            if (!TextUtils.isEmpty(userId)) {
                params.put("userid", userId);
            }
            if (!TextUtils.isEmpty(dailymissionid)) {
                params.put("dailymissionid", dailymissionid);
            }
            // This is the only shown request that sends a user id in the map as well as the login
            // value.
            AsyncHttpUtils.loadData(context, ZalnolixUtil.getST(context), "https://task-service.example/reward-mission/daily/complete", params, new ValidateLoginCallback() {
                @Override
                public void tgtInvalid(String msg) {
                    if (mItemView != null) {
                        mItemView.tgtInvalid(msg);
                    }
                }

                @Override
                public void failure(String errorMsg) {
                    if (mItemView != null) {
                        mItemView.returnFinishDailyMission(errorMsg, false);
                    }
                }

                @Override
                public void success(String content) {
                    if (mItemView != null) {
                        mItemView.returnFinishDailyMission(content, true);
                    }
                }
            });
        }
    }

    /**
     * apk下载url
     *
     * @param package_name 包名
     * @param version_code 版本号
     */
    public void requestUchatUrlApk(Context context, String package_name, String version_code) {
        // Both arguments are optional. With both empty the request goes out with an empty map and
        // the server's defaults decide the reply.
        if (mItemView != null) {
            HashMap<String, String> params = new HashMap<String, String>();
            if (!TextUtils.isEmpty(package_name)) {
                params.put("package_name", package_name);
            }
            if (!TextUtils.isEmpty(version_code)) {
                params.put("version_code", version_code);
            }

            // This is the only request in the class sent to a different host than the task
            // service, yet it uses the same login value and callback type.
            AsyncHttpUtils.loadData(context, ZalnolixUtil.getST(context), "https://store-service.example/appstore/app-new", params, new ValidateLoginCallback() {
                @Override
                public void tgtInvalid(String msg) {
                    if (mItemView != null) {
                        mItemView.tgtInvalid(msg);
                    }
                }

                @Override
                public void failure(String errorMsg) {
                    if (mItemView != null) {
                        // The view gets the raw response string, so any parsing of the download
                        // entry happens in the view.
                        mItemView.returnAPKUrl(errorMsg, false);
                    }
                }

                @Override
                public void success(String content) {
                    if (mItemView != null) {
                        mItemView.returnAPKUrl(content, true);
                    }
                }
            });
        }
    }

    /**
     * 获取账户剩余余额
     *
     * @param context 上下文
     */
    public void requestAccountMoney(Context context) {
        // This method also requires a non-null context. It sends an empty parameter map, so the
        // only request-specific input is the value from ZalnolixUtil.getST.
        if (mItemView != null && context != null) {
            // The map is created empty rather than passed as null, keeping the call shape
            // identical to the other loadData requests.
            HashMap<String, String> params = new HashMap<String, String>();
            AsyncHttpUtils.loadData(context, ZalnolixUtil.getST(context), "https://task-service.example/reward-mission/pay/queryuseramount", params, new ValidateLoginCallback() {
                @Override
                public void tgtInvalid(String msg) {
                    if (mItemView != null) {
                        mItemView.tgtInvalid(msg);
                    }
                }

                @Override
                public void failure(String errorMsg) {
                    if (mItemView != null) {
                        // The view method is named requestAccountMoney, like this method, but it
                        // receives the result string and the flag.
                        mItemView.requestAccountMoney(errorMsg, false);
                    }
                }

                @Override
                public void success(String content) {
                    if (mItemView != null) {
                        mItemView.requestAccountMoney(content, true);
                    }
                }
            });
        }
    }

    /**
     * 付费查看
     *
     * @param context     上下文
     * @param questionId  问题id
     * @param releaseUser 发布者id
     * @param status      状态，原样回传给视图
     */
    public void requestPayLookMoney(final Context context, String questionId, String releaseUser, final String status) {
        // context is final because the success handler uses it when reporting a parse error.
        if (mItemView != null && context != null) {
            HashMap<String, String> params = new HashMap<String, String>();
            if (!TextUtils.isEmpty(questionId)) {
                params.put("questionId", questionId);
            }
            if (!TextUtils.isEmpty(releaseUser)) {
                params.put("releaseUser", releaseUser);
            }
            // status is both sent and echoed back. For example, status "1" is put in the map and
            // the view later receives "1" with the result, so it can match the reply to the
            // action.
            if (!TextUtils.isEmpty(status)) {
                params.put("status", status);
            }
            // Uses ZalnolixAsyncHttp.post with a BaseHttpResponseHandler, which passes the status
            // code and raw body, so this method parses the reply itself instead of receiving a
            // prepared content string.
            ZalnolixAsyncHttp.post(context, "https://task-service.example/v1/peep/pay-look-money", ZalnolixUtil.getST(context), params, new BaseHttpResponseHandler() {
                @Override
                public void onTgtInvalid(String errorMsg) {
                    if (mItemView != null) {
                        mItemView.tgtInvalid(errorMsg);
                    }
                }

                // The raw response body is handed to the view as the error text, with status and a
                // false flag.
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    if (mItemView != null) {
                        mItemView.returnAccountPay(responseString, status, false);
                    }
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    if (mItemView != null) {
                        // Only HTTP 200 is parsed; any other code that reaches onSuccess becomes
                        // the fixed "数据返回出错..." message.
                        if (statusCode == 200) {
                            BaseProtocol protocol = null;
                            try {
                                // The body is read into BaseProtocol, whose success, msg and data
                                // fields decide which of the three branches below runs.
                                protocol = TempData.getGson().fromJson(responseString, BaseProtocol.class);
                            } catch (Exception e) {
                                // The raw body is included in the uploaded report so the bad
                                // payload can be seen. Execution then continues with protocol
                                // still null.
                                ErrorUtils.uploadException(context, "BaseModelImpl.loadData.content ->" + responseString, e);
                            }
                            // protocol is null when parsing threw, and also when Gson returned
                            // null, so both cases share the "解析数据出错" branch.
                            if (protocol != null) {
                                if (protocol.success) {
                                    // data is serialised back to JSON so the view gets the same
                                    // kind of string it receives from the other requests, not a
                                    // parsed object.
                                    mItemView.returnAccountPay(TempData.getGson().toJson(protocol.data), status, true);
                                } else {
                                    // A well-formed reply whose success flag is false passes the
                                    // server's msg to the view as the error.
                                    mItemView.returnAccountPay(protocol.msg, status, false);
                                }
                            } else {
                                // Reached when parsing failed; the view gets a fixed message
                                // rather than the raw body.
                                mItemView.returnAccountPay("解析数据出错", status, false);
                            }
                        } else {
                            mItemView.returnAccountPay("数据返回出错...", status, false);
                        }
                    }
                }
            });
        }
    }

    /**
     * 解答是否满意(值不值)
     *
     * @param context    上下文
     * @param questionId 问题id
     * @param status     解答是否满意
     */
    public void requestWorthOrNotPresenter(Context context, String questionId, final String status) {
        // Like the other calls here it requires a non-null context, but status is not echoed to
        // the view, which receives only content and the flag.
        if (mItemView != null && context != null) {
            HashMap<String, String> params = new HashMap<String, String>();
            if (!TextUtils.isEmpty(questionId)) {
                params.put("questionId", questionId);
            }
            if (!TextUtils.isEmpty(status)) {
                params.put("status", status);
            }
            // Shares the satisfaction path prefix with the pay-look endpoint but goes through
            // loadData, so parsing stays in the helper and the view gets its content string.
            AsyncHttpUtils.loadData(context, ZalnolixUtil.getST(context), "https://task-service.example/v1/peep/satisfaction", params, new ValidateLoginCallback() {
                @Override
                public void tgtInvalid(String msg) {
                    if (mItemView != null) {
                        mItemView.tgtInvalid(msg);
                    }
                }

                @Override
                public void failure(String errorMsg) {
                    if (mItemView != null) {
                        mItemView.returnWorthOrNot(errorMsg, false);
                    }
                }

                @Override
                public void success(String content) {
                    if (mItemView != null) {
                        mItemView.returnWorthOrNot(content, true);
                    }
                }
            });
        }
    }
}
