/*
 * Sends the requests for a task question and its follow-up questions (re-questions), and reports
 * each outcome to the ITaskChasingAnswerView given to the constructor. Each method builds a
 * HashMap of form params and sends it with ZalnolixUtil.getST(context) to a fixed URL through
 * AsyncHttpUtils or ZalnolixAsyncHttp. An anonymous callback then sends tgtInvalid content to
 * mView.tgtInvalid and sends failures and successes to the view method named after the request.
 * Success bodies are parsed with TempData's Gson, and a null result or a JsonSyntaxException both
 * become a failure carrying the parse-error message. The only shared state is mView, which every
 * callback checks for null because the response arrives after the call returns.
 */
package com.fenrarel.reward_task.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.fenrarel.presenter.BasePresenter;
import com.fenrarel.reward_task.entity.TaskChasingAnswerEntity;
import com.fenrarel.reward_task.entity.TaskDatailsInfoEntity;
import com.fenrarel.reward_task.presenter.view.ITaskChasingAnswerView;
import com.fenrarel.utils.ZalnolixUtil;
import com.zalnolix.protocol.BaseProtocol;
import com.zalnolix.util.TempData;
import com.zalnolix.util.http.AsyncHttpUtils;
import com.zalnolix.util.http.BaseHttpResponseHandler;
import com.zalnolix.util.http.ZalnolixAsyncHttp;
import com.zalnolix.util.http.ValidateLoginCallback;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;

public class TaskChasingAnswerPresenter extends BasePresenter {
    /**
     * Private and assigned only in the constructor, so no code here ever replaces it; callbacks
     * only guard against it being null.
     */
    private ITaskChasingAnswerView mView;


    public TaskChasingAnswerPresenter(ITaskChasingAnswerView iView) {
        this.mView = iView;
    }

    /**
     * 根据问题ID查询问题
     */
    public void requestFindByQuestionId(final Context context, String questionid) {
        // Nothing is sent when no view is attached, so the caller gets neither a request nor a
        // report.
        if (mView != null) {
            HashMap<String, String> params = new HashMap<String, String>();
            // A null or empty questionid is left out rather than sent empty, in which case the
            // request carries no params at all.
            if (!TextUtils.isEmpty(questionid)) {
                params.put("questionid", questionid);
            }

            AsyncHttpUtils.loadData(context, ZalnolixUtil.getST(context), "https://app.reward.example/reward-mission/question/question-detail", params, new ValidateLoginCallback() {
                @Override
                public void tgtInvalid(String content) {
                    if (mView != null) {
                        mView.tgtInvalid(content);
                    }
                }

                @Override
                public void failure(String content) {
                    if (mView != null) {
                        // The failure text becomes the message, with flag false and no entity;
                        // this view method takes (message, flag, entity), while
                        // queryReAnswerReQuestion puts the flag first.
                        mView.findByQuestionId(content,false,null);
                    }
                }

                @Override
                public void success(String content) {
                    if (mView != null) {
                        try {
                            // fromJson yields null when the body holds no JSON value, and the null
                            // check turns that into the same parse-error report as malformed JSON.
                            TaskDatailsInfoEntity questionsBackEntity = TempData.getGson().fromJson(content, TaskDatailsInfoEntity.class);
                            if (questionsBackEntity != null) {
                                mView.findByQuestionId(null,true, questionsBackEntity);
                            }else {
                                mView.findByQuestionId("解析数据出错...",false, null);
                            }
                        } catch (JsonSyntaxException e) {
                            // The exception is only printed; the view still receives a failure so
                            // every request ends in exactly one report.
                            e.printStackTrace();
                            mView.findByQuestionId("解析数据出错...",false, null);
                        }
                    }
                }
            });
        }
    }


    /**
     * 追问查询
     * @param context
     */
    public void queryReAnswerReQuestion(Context context, String answerId){
        // Unlike requestFindByQuestionId there is no view check before sending, and answerId is
        // put even when null or empty; the callbacks still check mView before reporting.
        HashMap<String ,String > params = new HashMap<>();
        params.put("id", answerId);
        // This path uses a BaseHttpResponseHandler, whose callbacks also receive the status code
        // and headers; both are ignored here.
        ZalnolixAsyncHttp.post(context, "https://app.reward.example/reward-mission/re-question/query-re-questions", ZalnolixUtil.getST(context), params, new BaseHttpResponseHandler() {
            @Override
            public void onTgtInvalid(String content) {
                if (mView != null) {
                    mView.tgtInvalid(content);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if (mView != null) {
                    // The raw failure response string is handed to the view as its message.
                    mView.queryReAnswerReQuestion(false, responseString,null);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                if (mView != null) {
                    try {
                        TaskChasingAnswerEntity taskChasingAnswerEntity = TempData.getGson().fromJson(responseString, TaskChasingAnswerEntity.class);
                        if (taskChasingAnswerEntity != null) {
                            mView.queryReAnswerReQuestion(true,null, taskChasingAnswerEntity);
                        }else {
                            mView.queryReAnswerReQuestion(false,"解析数据出错...", null);
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        mView.queryReAnswerReQuestion(false,"解析数据出错...", null);
                    }
                }
            }
        });
    }


    /**
     * 任务追问请求
     * @param context
     */
    public void requestAddReAnswerReQuestion(final Context context, String id, String content) {
        // Both id and content are put unconditionally, so empty values are sent as given.
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("content", content);

        // The success body is parsed as a BaseProtocol, so an HTTP success can still be reported
        // as a failure when the server marks it unsuccessful.
        AsyncHttpUtils.loadAllData(context, ZalnolixUtil.getST(context), "https://app.reward.example/reward-mission/re-question/re-question", params, new ValidateLoginCallback() {
            @Override
            public void tgtInvalid(String content) {
                if (mView != null) {
                    mView.tgtInvalid(content);
                }
            }

            @Override
            public void failure(String content) {
                if (mView != null) {
                    mView.addReAnswerReQuestion(false,content);
                }
            }

            @Override
            public void success(String content) {
                if (mView != null) {
                    try {
                        BaseProtocol protocol = TempData.getGson().fromJson(content, BaseProtocol.class);
                        if (protocol != null) {
                            // The server's success field decides the flag, and its msg is passed
                            // in both cases; for example a body with success false and msg "x"
                            // gives addReAnswerReQuestion(false, "x").
                            if (protocol.success) {
                                mView.addReAnswerReQuestion(true,protocol.msg);
                            }else {
                                mView.addReAnswerReQuestion(false,protocol.msg);
                            }
                        }else {
                            // A null protocol and a JsonSyntaxException both report false with the
                            // parse-error message.
                            mView.addReAnswerReQuestion(false,"解析数据出错...");
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        mView.addReAnswerReQuestion(false,"解析数据出错...");
                    }
                }
            }
        });
    }


    /**
     * 任务追问标记查看回复
     * @param context
     */
    public void requestRecordAnswerIsLooked(final Context context, String answerId,String status) {
        if (mView != null) {
            HashMap<String, String> params = new HashMap<String, String>();
            // Each of answerId and status is sent only when non-empty, so either may be missing
            // from the request.
            if (!TextUtils.isEmpty(answerId)) {
                params.put("answerId", answerId);
            }
            if (!TextUtils.isEmpty(status)) {
                params.put("status", status);
            }

            AsyncHttpUtils.loadData(context, ZalnolixUtil.getST(context), "https://app.reward.example/reward-mission/re-question/record-reply-is-looked", params, new ValidateLoginCallback() {
                @Override
                public void tgtInvalid(String content) {
                    if (mView != null) {
                        mView.tgtInvalid(content);
                    }
                }

                @Override
                public void failure(String content) {
                    if (mView != null) {
                        mView.recordAnswerIsLooked(false,content);
                    }
                }

                @Override
                public void success(String content) {
                    if (mView != null) {
                        // The success body is not read at all: any successful response counts as
                        // recorded and the message is null.
                        mView.recordAnswerIsLooked(true,null);
                    }
                }
            });
        }
    }
}
