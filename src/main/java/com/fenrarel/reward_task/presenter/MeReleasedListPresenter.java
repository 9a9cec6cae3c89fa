/*
 * Loads the list of questions the user has issued and records that an answer was looked at,
 * reporting both results to one view. requestMyIssue parses the response into a
 * MeReleasedListEntity with the shared Gson from TempData and reports it through myIssue(success,
 * message, entity). requestRecordAnswerIsLooked passes the raw content, together with the question
 * id, to recordAnswerIsLooked. Neither method sends anything when the view is null.
 */
package com.fenrarel.reward_task.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.apkfuns.logutils.LogUtils;
import com.fenrarel.presenter.BasePresenter;
import com.fenrarel.reward_task.entity.MeReleasedListEntity;
import com.fenrarel.reward_task.presenter.view.MeListReleasedView;
import com.fenrarel.utils.ZalnolixUtil;
import com.zalnolix.util.TempData;
import com.zalnolix.util.ToastUtils;
import com.zalnolix.util.http.AsyncHttpUtils;
import com.zalnolix.util.http.ValidateLoginCallback;

import java.util.HashMap;

public class MeReleasedListPresenter extends BasePresenter {

    private MeListReleasedView mView;

    public MeReleasedListPresenter(MeListReleasedView view){
        this.mView = view;
    }

    public void requestMyIssue(final Context context, String limit, String offset){
        // A null view means no request is made at all; the callbacks still check again before
        // reporting.
        if(mView != null){
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("limit", limit);
            hashMap.put("offset", offset);
            AsyncHttpUtils.loadData(context, ZalnolixUtil.getST(context), "https://app.reward.example/reward-mission/question/my-issue", hashMap , new ValidateLoginCallback() {
                @Override
                public void tgtInvalid(String msg) {
                    if(mView != null){
                        mView.tgtInvalid(msg);
                    }
                }

                @Override
                public void failure(String error) {
                    if(mView != null){
                        // The server error appears only as a short toast, and the view receives a
                        // fixed parse-error message instead of it.
                        ToastUtils.showShortToast(context, error);
                        mView.myIssue(false, "解析数据出错...", null);
                    }
                }

                @Override
                public void success(String content) {
                    // The raw response is logged before the view check, so it is logged even when
                    // no view remains attached.
                    LogUtils.e("----查询我发布的任务列表----" + content);
                    if(mView != null){
                        // Any exception thrown while parsing is caught and reported as
                        // myIssue(false, ...); null content yields a null bean and takes the else
                        // branch.
                        try {
                            MeReleasedListEntity bean = TempData.getGson().fromJson(content, MeReleasedListEntity.class);
                            if(bean != null){
                                mView.myIssue(true, null, bean);
                            }else{
                                mView.myIssue(false, "解析数据出错...", null);
                            }
                        }catch (Exception e) {
                            mView.myIssue(false, "解析数据出错...", null);
                        }
                    }
                }
            });
        }
    }

    /**
     * 接口请求：记录用户查看是否被查看过
     * */
    public void requestRecordAnswerIsLooked(Context context, String questionId){
        if(mView != null){
            HashMap<String, String> hashMap = new HashMap<>();
            // The questionId key is omitted when the id is null or empty, rather than sent blank.
            if(!TextUtils.isEmpty(questionId)){
                hashMap.put("questionId", questionId);
            }
            AsyncHttpUtils.loadData(context, ZalnolixUtil.getST(context), "https://app.reward.example/reward-mission/question/record-answer-is-looked", hashMap , new ValidateLoginCallback() {

                @Override
                public void tgtInvalid(String msg) {
                    if(mView != null){
                        mView.tgtInvalid(msg);
                    }
                }

                @Override
                public void failure(String error) {
                    if(mView != null){
                        // Unlike the join-record presenter, this failure passes a fixed message
                        // instead of the error text, but it still returns the question id so the
                        // result can be matched to its question.
                        mView.recordAnswerIsLooked(false, "解析数据出错...", questionId);
                    }
                }

                @Override
                public void success(String content) {
                    if(mView != null){
                        mView.recordAnswerIsLooked(true, content, questionId);
                    }
                }
            });
        }
    }

}
