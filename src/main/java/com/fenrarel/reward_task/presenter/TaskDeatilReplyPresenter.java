/*
 * Sends reply, paging and like/unlike requests for task comments and their replies, and reports
 * each outcome to the ITaskDetailReplyView given to the constructor. Each method builds form
 * params from its IDs and sends them with ZalnolixUtil.getST(context) to a fixed endpoint. Its
 * callback forwards the outcome to the matching view method, along with the comment or reply ID
 * captured as a final parameter, so each report names the item it concerns. Success bodies are
 * handled in three ways: passed through raw, read with org.json for msg and count, or parsed with
 * Gson into TaskDetailsCommentEntity for paging. The like, unlike and reply methods also call
 * mView.hideProgress in most of their callbacks, and the only shared state is mView, which every
 * callback checks for null.
 */
package com.fenrarel.reward_task.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.fenrarel.presenter.BasePresenter;
import com.fenrarel.reward_task.entity.TaskDetailsCommentEntity;
import com.fenrarel.reward_task.presenter.view.ITaskDetailReplyView;
import com.fenrarel.utils.ZalnolixUtil;
import com.zalnolix.util.TempData;
import com.zalnolix.util.ToastUtils;
import com.zalnolix.util.http.AsyncHttpUtils;
import com.zalnolix.util.http.BaseHttpResponseHandler;
import com.zalnolix.util.http.ZalnolixAsyncHttp;
import com.zalnolix.util.http.ValidateLoginCallback;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;

import org.json.JSONObject;

public class TaskDeatilReplyPresenter extends BasePresenter {
    /**
     * Private and set only in the constructor, so callbacks only need to guard against it being
     * null.
     */
    private ITaskDetailReplyView mView;

    public TaskDeatilReplyPresenter(ITaskDetailReplyView mView) {
        this.mView = mView;
    }

    /**
     * 删除回复
     *
     * @param context
     */
    public void requestDeleteComment(Context context, final String commentreplyid) {
        // With no view attached the request is not sent at all.
        if (mView != null) {

            HashMap<String, String> params = new HashMap<String, String>();
            // An empty commentreplyid is omitted, so the request then goes out with no params.
            if (!TextUtils.isEmpty(commentreplyid)) {
                params.put("commentreplyid", commentreplyid);
            }

            // Both outcomes pass the raw response text and the captured commentreplyid; the view
            // receives (content, flag, id), with the content first.
            AsyncHttpUtils.operation(context, ZalnolixUtil.getST(context), "https://app.reward.example/reward-mission/comment/delete-reply", params, new ValidateLoginCallback() {
                @Override
                public void tgtInvalid(String content) {
                    if (mView != null) {
                        mView.tgtInvalid(content);
                    }
                }

                @Override
                public void failure(String content) {
                    if (mView != null) {
                        mView.deleteComment(content,false, commentreplyid);
                    }
                }

                @Override
                public void success(String content) {
                    if (mView != null) {
                        mView.deleteComment(content,true, commentreplyid);
                    }
                }
            });
        }
    }

    /**
     * 评论的评论
     * @param context
     * @param commentid
     * @param content
     * @param bereplyuserid ： 被回复人ID
     */
    public void requestCreateCommentReply(Context context, final String commentid, String content, String bereplyuserid) {
        if (mView != null) {
            HashMap<String, String> params = new HashMap<String, String>();
            // Each of commentid, content and bereplyuserid is sent only when non-empty, so a reply
            // with no target user omits that key.
            if (!TextUtils.isEmpty(commentid)) {
                params.put("commentid", commentid);
            }
            if (!TextUtils.isEmpty(content)) {
                params.put("content", content);
            }
            if (!TextUtils.isEmpty(bereplyuserid)) {
                params.put("bereplyuserid", bereplyuserid);
            }
            // Logs all three inputs, including the reply text, under the tag shown.
            Log.d("createCommentReply--","commentid="+commentid+"content="+content+"bereplyuserid="+bereplyuserid);
            // Posts to the same endpoint as requestCommentListReply but adds bereplyuserid and
            // uses a BaseHttpResponseHandler; none of its callbacks call hideProgress.
            ZalnolixAsyncHttp.post(context, "https://app.reward.example/reward-mission/comment/reply", ZalnolixUtil.getST(context), params, new BaseHttpResponseHandler() {
                @Override
                public void onTgtInvalid(String content) {
                    if (mView != null) {
                        mView.tgtInvalid(content);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String content, Throwable throwable) {
                    if (mView != null) {
                        // The raw failure response string and the captured commentid go to the
                        // view, with the content first and the flag second.
                        mView.createCommentReply(content,false,commentid);
                    }
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String content) {
                    if (mView != null) {
                        mView.createCommentReply(content,true,commentid);
                    }
                }
            });
        }
    }

    /**
     * 分页查询评论的回复
     *
     * @param context
     * @param commentid
     * @param offset
     * @param limit
     */
    public void pageQueryCommentReplyByCommentId(final Context context, String commentid, String offset, String limit) {
        // All three keys are put as given, even when null or empty, and offset and limit travel as
        // strings, for example offset "0" and limit "10".
        HashMap<String, String> params = new HashMap<>();
        params.put("commentid", commentid);
        params.put("offset", offset);
        params.put("limit", limit);

        AsyncHttpUtils.loadData(context, ZalnolixUtil.getST(context), "https://app.reward.example/reward-mission/comment/page-query-replies", params, new ValidateLoginCallback() {
            @Override
            public void tgtInvalid(String content) {
                if (mView != null) {
                    mView.tgtInvalid(content);
                }
            }

            @Override
            public void failure(String content) {
                if (mView != null) {
                    // This is the only failure here that also shows a short toast with the server
                    // text before reporting to the view.
                    ToastUtils.showShortToast(context, content);
                    mView.pageQueryCommentReplyByCommentId(false,content, null);
                }
            }

            @Override
            public void success(String content) {
                if (mView != null) {
                    try {
                        // Any exception during parsing, not only JsonSyntaxException, is caught
                        // below and becomes the parse-error report, without printing a trace.
                        TaskDetailsCommentEntity taskDetailsCommentEntity = TempData.getGson().fromJson(content, TaskDetailsCommentEntity.class);
                        if (taskDetailsCommentEntity != null) {
                            mView.pageQueryCommentReplyByCommentId(true,null, taskDetailsCommentEntity);
                        }else {
                            mView.pageQueryCommentReplyByCommentId(false,"解析数据出错...", null);
                        }
                    } catch (Exception e) {
                        mView.pageQueryCommentReplyByCommentId(false,"解析数据出错...", null);
                    }
                }
            }
        });
    }

    /**
     * 减少对该条回复的点赞
     *
     * @param context
     * @param commentreplyid
     */
    public void cancelCommentReplyGood(Context context, final String commentreplyid) {
        HashMap<String, String> params = new HashMap<>();
        // The key is put even when commentreplyid is null or empty, since there is no emptiness
        // check here.
        params.put("commentreplyid", commentreplyid);

        AsyncHttpUtils.loadData(context, ZalnolixUtil.getST(context), "https://app.reward.example/reward-mission/comment/dislike-this-reply", params, new ValidateLoginCallback() {
            @Override
            public void tgtInvalid(String content) {
                if (mView != null) {
                    mView.hideProgress();
                    mView.tgtInvalid(content);
                }
            }

            @Override
            public void failure(String content) {
                if (mView != null) {
                    mView.hideProgress();
                    mView.cancelCommentReplyGood(false, content,commentreplyid);
                }
            }

            @Override
            public void success(String content) {
                if (mView != null) {
                    // hideProgress runs before parsing, so progress ends whichever branch follows.
                    mView.hideProgress();

                    try {
                        // The flag stays true whenever the body is a JSON object, and a missing
                        // msg just becomes an empty string. Only a body that is not a JSON object
                        // falls into the catch. For example {"msg":"ok"} gives (true, "ok", id),
                        // {} gives (true, "", id) and plain text gives (false, parse-error, id).
                        JSONObject object = new JSONObject(content);
                        if (object.has("msg")) {
                            mView.cancelCommentReplyGood(true,object.getString("msg"),commentreplyid);
                        }else {
                            mView.cancelCommentReplyGood(true,"",commentreplyid);
                        }
                    } catch (Exception e) {
                        mView.cancelCommentReplyGood(false, "解析数据出错...",commentreplyid);
                    }
                }
            }
        });
    }

    /**
     * 对该条回复点赞
     * @param context
     * @param commentreplyid
     */
    public void goodToCommentReply(Context context,final String commentreplyid) {
        HashMap<String, String> params = new HashMap<>();
        params.put("commentreplyid", commentreplyid);

        // Mirrors cancelCommentReplyGood with the like endpoint: the same progress handling, msg
        // extraction and failure reporting.
        AsyncHttpUtils.loadData(context, ZalnolixUtil.getST(context), "https://app.reward.example/reward-mission/comment/like-this-reply", params, new ValidateLoginCallback() {
            @Override
            public void tgtInvalid(String content) {
                if (mView != null) {
                    mView.hideProgress();
                    mView.tgtInvalid(content);
                }
            }

            @Override
            public void failure(String content) {
                if (mView != null) {
                    mView.hideProgress();
                    mView.goodToCommentReply(false, content,commentreplyid);
                }
            }

            @Override
            public void success(String content) {
                if (mView != null) {
                    mView.hideProgress();
                    try {
                        // A body that parses as a JSON object always counts as success; only the
                        // msg text differs.
                        JSONObject object = new JSONObject(content);
                        if (object.has("msg")) {
                            mView.goodToCommentReply(true, object.getString("msg"),commentreplyid);
                        }else {
                            mView.goodToCommentReply(true, "",commentreplyid);
                        }
                    } catch (Exception e) {
                        mView.goodToCommentReply(false, "解析数据出错...",commentreplyid);
                    }
                }
            }
        });
    }

    /**
     * 增加任务评论的赞
     *
     * @param context
     * @param commentid
     */
    public void goodToComment(Context context, final String commentid) {
        HashMap<String, String> params = new HashMap<>();
        params.put("commentid", commentid);
        // Unlike the reply-like methods, callbacks here call tgtInvalid and the failure report
        // before hideProgress, and success runs hideProgress first.
        AsyncHttpUtils.loadData(context, ZalnolixUtil.getST(context), "https://app.reward.example/reward-mission/comment/like", params, new ValidateLoginCallback() {
            @Override
            public void tgtInvalid(String content) {
                if (mView != null) {
                    mView.tgtInvalid(content);
                    mView.hideProgress();
                }
            }

            @Override
            public void failure(String content) {
                if (mView != null) {
                    // A failure reports a count of 0 along with the server text.
                    mView.goodToComment(false,0, content,commentid);
                    mView.hideProgress();
                }
            }

            @Override
            public void success(String content) {
                if (mView != null) {
                    mView.hideProgress();

                    try {
                        JSONObject object = new JSONObject(content);
                        if (object.has("msg")) {
                            // getInt throws when count is missing or not numeric, and the catch
                            // turns that into a failure. For example {"msg":"ok","count":5} gives
                            // (true, 5, "ok", id), while {"msg":"ok"} gives (false, 0,
                            // parse-error, id).
                            mView.goodToComment(true,object.getInt("count"), object.getString("msg"),commentid);
                        }else {
                            mView.goodToComment(true,object.getInt("count"), "",commentid);
                        }
                    } catch (Exception e) {
                        mView.goodToComment(false,0, "解析数据出错...",commentid);
                    }
                }
            }
        });
    }

    /**
     * 减少对该任务评论的赞
     *
     * @param context
     * @param commentid
     */
    public void requestCommentCancelPraise(Context context, final String commentid) {
        if (mView != null) {
            HashMap<String, String> params = new HashMap<String, String>();
            // An empty commentid is left out of the params.
            if (!TextUtils.isEmpty(commentid)) {
                params.put("commentid", commentid);
            }

            // Here tgtInvalid does not call hideProgress, while failure and success both call it
            // before reporting.
            AsyncHttpUtils.loadData(context, ZalnolixUtil.getST(context), "https://app.reward.example/reward-mission/comment/dislike-this-comment", params, new ValidateLoginCallback() {
                @Override
                public void tgtInvalid(String content) {
                    if (mView != null) {
                        mView.tgtInvalid(content);
                    }
                }

                @Override
                public void failure(String content) {
                    if (mView != null) {
                        mView.hideProgress();
                        mView.returnTaskCommentCancelPraise(content, false, commentid);
                    }
                }

                @Override
                public void success(String content) {
                    if (mView != null) {
                        mView.hideProgress();
                        // The raw success body is passed through unparsed, with content first,
                        // then the flag, then the captured commentid.
                        mView.returnTaskCommentCancelPraise(content, true, commentid);
                    }
                }
            });
        }
    }

    /**
     * 对任务评论的评论
     *
     * @param context
     * @param commentid
     * @param content
     */
    public void requestCommentListReply(Context context, final String commentid, String content) {
        if (mView != null) {
            HashMap<String, String> params = new HashMap<String, String>();
            // Each of commentid and content is sent only when non-empty; no bereplyuserid is ever
            // sent by this method.
            if (!TextUtils.isEmpty(commentid)) {
                params.put("commentid", commentid);
            }
            if (!TextUtils.isEmpty(content)) {
                params.put("content", content);
            }

            // Every callback hides progress before reporting, and both outcomes pass the raw
            // response text with the captured commentid.
            AsyncHttpUtils.operation(context, ZalnolixUtil.getST(context), "https://app.reward.example/reward-mission/comment/reply", params, new ValidateLoginCallback() {
                @Override
                public void tgtInvalid(String content) {
                    if (mView != null) {
                        mView.hideProgress();
                        mView.tgtInvalid(content);
                    }
                }

                @Override
                public void failure(String content) {
                    if (mView != null) {
                        mView.hideProgress();
                        mView.returnTaskCommentReply(content, false, commentid);
                    }
                }

                @Override
                public void success(String content) {
                    if (mView != null) {
                        mView.hideProgress();
                        mView.returnTaskCommentReply(content, true, commentid);
                    }
                }
            });
        }
    }
}
