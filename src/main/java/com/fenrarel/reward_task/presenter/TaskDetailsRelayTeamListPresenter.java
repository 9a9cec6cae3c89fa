/*
 * Fetches three relay-person lists for a task from the server and hands each parsed result to the
 * shared TaskDetailsListRelayTeamView. Each public method builds a parameter map and sends it
 * through AsyncHttpUtils.loadData with the value from ZalnolixUtil.getST. The reply arrives in one
 * of three callbacks: tgtInvalid is passed to the view unchanged, success parses the body with the
 * shared Gson instance into an entity, and failure passes the error text on. Each view callback
 * takes a success flag, a message and an entity; the message is null on success and the entity is
 * null otherwise. Nothing is sent when the view is null.
 */
package com.fenrarel.reward_task.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.fenrarel.presenter.BasePresenter;
import com.fenrarel.reward_task.entity.TaskDetailsAwardRelayTeamListEntity;
import com.fenrarel.reward_task.entity.TaskDetailsLookRelayTeamListEntity;
import com.fenrarel.reward_task.presenter.view.TaskDetailsListRelayTeamView;
import com.fenrarel.utils.ZalnolixUtil;
import com.zalnolix.util.TempData;
import com.zalnolix.util.ToastUtils;
import com.zalnolix.util.http.AsyncHttpUtils;
import com.zalnolix.util.http.ValidateLoginCallback;

import java.util.HashMap;

public class TaskDetailsRelayTeamListPresenter extends BasePresenter {

    /**
     * 界面View
     */
    private TaskDetailsListRelayTeamView mView;

    public TaskDetailsRelayTeamListPresenter(TaskDetailsListRelayTeamView view) {
        this.mView = view;
    }

    /**
     * 给我看本任务接力人列表
     *
     * @param questionid
     */
    public void requestQueryBestRelayByQuestionId(final Context context, String questionid) {
        // Because the guard sits here, a presenter built with a null view never issues the request
        // at all, rather than only skipping the callbacks.
        if (mView != null) {
            HashMap<String, String> params = new HashMap<String, String>();
            // A null or empty id leaves the key out entirely, so the request is still sent, just
            // without questionid.
            if (!TextUtils.isEmpty(questionid)) {
                params.put("questionid", questionid);//任务ID
            }

            String url = "http://app.reward.example/reward-mission/relay/best-relay-group";
            // The call is asynchronous: this method returns at once and the outcome arrives later
            // through the overrides below.
            AsyncHttpUtils.loadData(context, ZalnolixUtil.getST(context), url, params, new ValidateLoginCallback() {

                @Override
                public void tgtInvalid(String errorMsg) {
                    if (mView != null) {
                        mView.tgtInvalid(errorMsg);
                    }
                }

                @Override
                public void success(String resultST) {
                    if (mView != null) {
                        try {
                            // Parses into the award entity type, which only this request uses; the
                            // other two requests share the look entity.
                            TaskDetailsAwardRelayTeamListEntity entity = TempData.getGson().fromJson(resultST, TaskDetailsAwardRelayTeamListEntity.class);
                            // Gson returns null for a null body, and a malformed body throws. Both
                            // cases end in the same parse-error message with a null entity, so the
                            // view cannot tell them apart.
                            if (entity != null) {
                                mView.queryBestRelayByQuestionId(true, null, entity);
                            } else {
                                String msg = "解析数据出错...";
                                mView.queryBestRelayByQuestionId(false, msg, null);
                            }
                        } catch (Exception e) {
                            String msg = "解析数据出错...";
                            mView.queryBestRelayByQuestionId(false, msg, null);
                        }
                    }
                }

                @Override
                public void failure(String error_message) {
                    if (mView != null) {
                        // Unlike the other two requests, this failure path also shows a long toast
                        // with the server message before telling the view, so the message reaches
                        // the user even if the view does nothing with it.
                        ToastUtils.showLongToast(context, error_message);
                        mView.queryBestRelayByQuestionId(false, error_message, null);
                    }
                }
            });
        }
    }

    /**
     * 查询父任务接力人
     */
    public void requestQueryParentRelayPeople(Context context, String questionid, String pageSize) {
        if (mView != null) {
            HashMap<String, String> params = new HashMap<String, String>();
            if (!TextUtils.isEmpty(questionid)) {
                params.put("questionid", questionid);//任务ID
            }

            // count is added even when pageSize is null or empty, unlike questionid. HashMap
            // accepts a null value, so what reaches the server in that case depends on loadData.
            params.put("count", pageSize);
            String url = "http://app.reward.example/reward-mission/relay/parent-relay-people";
            AsyncHttpUtils.loadData(context, ZalnolixUtil.getST(context), url, params, new ValidateLoginCallback() {

                @Override
                public void tgtInvalid(String errorMsg) {
                    if (mView != null) {
                        mView.tgtInvalid(errorMsg);
                    }
                }

                @Override
                public void success(String resultST) {
                    if (mView != null) {
                        try {
                            // Uses the same parse rules as the other methods, but the results go
                            // to queryParentRelayPeople; a null entity and a thrown exception both
                            // become the parse-error message.
                            TaskDetailsLookRelayTeamListEntity entity = TempData.getGson().fromJson(resultST, TaskDetailsLookRelayTeamListEntity.class);
                            if (entity != null) {
                                mView.queryParentRelayPeople(true, null, entity);
                            } else {
                                String msg = "解析数据出错...";
                                mView.queryParentRelayPeople(false, msg, null);
                            }
                        } catch (Exception e) {
                            String msg = "解析数据出错...";
                            mView.queryParentRelayPeople(false, msg, null);
                        }
                    }
                }

                @Override
                public void failure(String error_message) {
                    // There is no toast on this path: the error text only reaches the view, which
                    // decides how to show it.
                    if (mView != null) {
                        mView.queryParentRelayPeople(false, error_message, null);
                    }
                }
            });
        }
    }

    /**
     * 我看别人那个任务接力人列表
     *
     * @param questionid
     */
    public void requestQueryRecentRelayGroup(Context context, String questionid) {
        // Follows the same flow as the best-relay request, sending only questionid and no page
        // size, and the reply lands in queryRecentRelayGroup.
        if (mView != null) {
            HashMap<String, String> params = new HashMap<String, String>();
            if (!TextUtils.isEmpty(questionid)) {
                params.put("questionid", questionid);//任务ID
            }
            String url = "http://app.reward.example/reward-mission/relay/recent-relay-group";
            AsyncHttpUtils.loadData(context, ZalnolixUtil.getST(context), url, params, new ValidateLoginCallback() {

                @Override
                public void tgtInvalid(String errorMsg) {
                    if (mView != null) {
                        mView.tgtInvalid(errorMsg);
                    }
                }

                @Override
                public void success(String resultST) {
                    if (mView != null) {
                        try {
                            TaskDetailsLookRelayTeamListEntity entity = TempData.getGson().fromJson(resultST, TaskDetailsLookRelayTeamListEntity.class);
                            if (entity != null) {
                                mView.queryRecentRelayGroup(true, null, entity);
                            } else {
                                String msg = "解析数据出错...";
                                mView.queryRecentRelayGroup(false, msg, null);
                            }
                        } catch (Exception e) {
                            String msg = "解析数据出错...";
                            mView.queryRecentRelayGroup(false, msg, null);
                        }
                    }
                }

                @Override
                public void failure(String error_message) {
                    if (mView != null) {
                        mView.queryRecentRelayGroup(false, error_message, null);
                    }
                }
            });
        }
    }
}
