/*
 * Drives a question's comment screen: it loads a page of comments and sends like, unlike, reply,
 * delete and new-comment requests, reporting each outcome to a single view. The page query uses
 * AsyncHttpUtils.loadData and parses the response with Gson into TaskDetailsCommentEntityTwo. The
 * five actions use AsyncHttpUtils.operation and pass the raw response text and a success flag
 * straight back without parsing; four of them also pass the commentid. Every request forwards
 * tgtInvalid to the view, and every callback checks mView before using it. Only a failed page
 * query shows a toast.
 */
package com.fenrarel.reward_task.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.fenrarel.presenter.BasePresenter;
import com.fenrarel.reward_task.entity.TaskDetailsCommentEntityTwo;
import com.fenrarel.reward_task.presenter.view.TaskDetailsMoreCommentView;
import com.fenrarel.utils.ZalnolixUtil;
import com.zalnolix.util.TempData;
import com.zalnolix.util.ToastUtils;
import com.zalnolix.util.http.AsyncHttpUtils;
import com.zalnolix.util.http.ValidateLoginCallback;

import java.util.HashMap;

public class TaskDetailsMoreCommentPresenter extends BasePresenter {
    /**
     * The sole receiver of results, assigned once in the constructor; while it is null, every
     * method returns without sending a request.
     */
    private TaskDetailsMoreCommentView mView;

    public TaskDetailsMoreCommentPresenter(TaskDetailsMoreCommentView view) {
        mView = view;
    }

    /**
     * Parameter order is offset then limit, the reverse of the answer presenter, so callers must
     * keep the two apart. Both go into the map as given, while an empty questionid is omitted.
     */
    public void requestPageQueryCommentList(final Context context, final String questionid, String offset, String limit) {
        if (mView != null) {
            HashMap<String, String> map = new HashMap<>();
            if (!TextUtils.isEmpty(questionid)) {
                map.put("questionid", questionid);
            }
            map.put("limit", limit);
            map.put("offset", offset);
            AsyncHttpUtils.loadData(context, ZalnolixUtil.getST(context),
                    "https://app.reward.example/reward-mission/comment/page-query-comments",
                    map,
                    new ValidateLoginCallback() {
                        @Override
                        public void tgtInvalid(String content) {
                            if (mView != null) {
                                mView.tgtInvalid(content);
                            }
                        }

                        @Override
                        public void failure(String content) {
                            if (mView != null) {
                                // Only the page query shows a toast on failure; the action
                                // requests below leave all messaging to the view.
                                ToastUtils.showShortToast(context, content);
                                mView.pageQueryCommentList(false, content,null);
                            }
                        }

                        @Override
                        public void success(String content) {
                            if (mView != null) {
                                try {
                                    // A null result from an empty body and an exception from
                                    // malformed JSON both yield the same parse-error report, with
                                    // null data.
                                    TaskDetailsCommentEntityTwo data = TempData.getGson().fromJson(content, TaskDetailsCommentEntityTwo.class);
                                    if(data!=null){
                                        mView.pageQueryCommentList(true, null,data);
                                    }else{
                                        mView.pageQueryCommentList(false, "解析数据出错...",null);
                                    }
                                }catch (Exception e){
                                    mView.pageQueryCommentList(false, "解析数据出错...",null);
                                }

                            }
                        }
                    });
        }
    }

    /**
     * Sends a like for one comment; commentid is final so the callbacks can return it, letting the
     * view update the right item.
     */
    public void requestCommentPraise(final Context context, final String commentid) {
        if (mView != null) {
            HashMap<String, String> map = new HashMap<>();
            // With an empty commentid the map goes out with no parameters, and the outcome still
            // comes back through commentPraise.
            if (!TextUtils.isEmpty(commentid)) {
                map.put("commentid", commentid);
            }
            AsyncHttpUtils.operation(context, ZalnolixUtil.getST(context),
                    "https://app.reward.example/reward-mission/comment/like",
                    map,
                    new ValidateLoginCallback() {
                        @Override
                        public void tgtInvalid(String content) {
                            if (mView != null) {
                                mView.tgtInvalid(content);
                            }
                        }

                        @Override
                        public void failure(String content) {
                            if (mView != null) {
                                // Here content is the server's response text, and the view
                                // receives it along with the success flag and the id that was
                                // sent.
                                mView.commentPraise(content, false, commentid);
                            }
                        }

                        @Override
                        public void success(String content) {
                            if (mView != null) {
                                mView.commentPraise(content, true, commentid);
                            }
                        }
                    });
        }
    }

    /**
     * Mirror of requestCommentPraise against the dislike endpoint, reporting through
     * commentCancelPraise with the same message, flag and id arguments.
     */
    public void requestCommentCancelPraise(final Context context, final String commentid) {
        if (mView != null) {
            HashMap<String, String> map = new HashMap<>();
            if (!TextUtils.isEmpty(commentid)) {
                map.put("commentid", commentid);
            }
            AsyncHttpUtils.operation(context, ZalnolixUtil.getST(context),
                    "https://app.reward.example/reward-mission/comment/dislike-this-comment",
                    map,
                    new ValidateLoginCallback() {
                        @Override
                        public void tgtInvalid(String content) {
                            if (mView != null) {
                                mView.tgtInvalid(content);
                            }
                        }

                        @Override
                        public void failure(String content) {
                            if (mView != null) {
                                mView.commentCancelPraise(content, false, commentid);
                            }
                        }

                        @Override
                        public void success(String content) {
                            if (mView != null) {
                                mView.commentCancelPraise(content, true, commentid);
                            }
                        }
                    });
        }
    }

    /**
     * Posts a reply to a comment; either field is left out of the map when it is empty, so the
     * request is sent even with nothing to post.
     */
    public void requestCommentReply(final Context context, final String commentid, String content) {
        if (mView != null) {
            HashMap<String, String> map = new HashMap<>();
            if (!TextUtils.isEmpty(commentid)) {
                map.put("commentid", commentid);
            }

            if(!TextUtils.isEmpty(content)){
                map.put("content", content);
            }

            AsyncHttpUtils.operation(context, ZalnolixUtil.getST(context),
                    "https://app.reward.example/reward-mission/comment/reply",
                    map,
                    new ValidateLoginCallback() {
                        // Inside this callback, content is the callback's own parameter and
                        // shadows the reply text; from here on it refers to the server response.
                        @Override
                        public void tgtInvalid(String content) {
                            if (mView != null) {
                                mView.tgtInvalid(content);
                            }
                        }

                        @Override
                        public void failure(String content) {
                            if (mView != null) {
                                // The view gets the server's text, not the reply that was sent, so
                                // it must keep its own copy if it wants to display the reply.
                                mView.commentReply(content, false, commentid);
                            }
                        }

                        @Override
                        public void success(String content) {
                            if (mView != null) {
                                mView.commentReply(content, true, commentid);
                            }
                        }
                    });
        }
    }

    /**
     * Deletes one comment and reports through deleteComment with the server text, the success flag
     * and the id, so the view can remove the matching row.
     */
    public void requestDeleteComment(final Context context, final String commentid) {
        if (mView != null) {
            HashMap<String, String> map = new HashMap<>();
            if (!TextUtils.isEmpty(commentid)) {
                map.put("commentid", commentid);
            }
            AsyncHttpUtils.operation(context, ZalnolixUtil.getST(context),
                    "https://app.reward.example/reward-mission/comment/delete-comment",
                    map,
                    new ValidateLoginCallback() {
                        @Override
                        public void tgtInvalid(String content) {
                            if (mView != null) {
                                mView.tgtInvalid(content);
                            }
                        }

                        @Override
                        public void failure(String content) {
                            if (mView != null) {
                                mView.deleteComment(content, false, commentid);
                            }
                        }

                        @Override
                        public void success(String content) {
                            if (mView != null) {
                                mView.deleteComment(content, true, commentid);
                            }
                        }
                    });
        }
    }

    /**
     * Posts a new top-level comment on a question; questionid and content are each omitted when
     * empty.
     */
    public void requestComment(final Context context, final String questionid, String content) {
        if (mView != null) {
            HashMap<String, String> map = new HashMap<>();
            if (!TextUtils.isEmpty(questionid)) {
                map.put("questionid", questionid);
            }

            if(!TextUtils.isEmpty(content)){
                map.put("content", content);
            }

            AsyncHttpUtils.operation(context, ZalnolixUtil.getST(context),
                    "https://app.reward.example/reward-mission/comment/comment",
                    map,
                    new ValidateLoginCallback() {
                        @Override
                        public void tgtInvalid(String content) {
                            if (mView != null) {
                                mView.tgtInvalid(content);
                            }
                        }

                        @Override
                        public void failure(String content) {
                            if (mView != null) {
                                // Unlike the other actions, comment receives no id, so the view
                                // must reload or track the new comment some other way.
                                mView.comment(content, false);
                            }
                        }

                        @Override
                        public void success(String content) {
                            if (mView != null) {
                                // As with failure, content is the server response that shadows the
                                // method's content parameter, not the comment text that was
                                // posted.
                                mView.comment(content, true);
                            }
                        }
                    });
        }
    }
}
