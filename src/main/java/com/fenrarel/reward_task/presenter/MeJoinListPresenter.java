/*
 * Loads the list of questions the user has joined and records a join for a single question,
 * reporting both results to one view. requestMyJoinIn parses the response with the shared Gson
 * from TempData into a MeJoinListEntity and reports it through myJoinIn(success, message, entity).
 * requestInsertMyJoinInRecord passes the raw content, together with the question id, to
 * insertMyJoinInRecord. Neither method sends anything when the view is null, and each callback
 * checks the view again before reporting.
 */
package com.fenrarel.reward_task.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.fenrarel.presenter.BasePresenter;
import com.fenrarel.reward_task.entity.MeJoinListEntity;
import com.fenrarel.reward_task.presenter.view.MeListJoinView;
import com.fenrarel.utils.ZalnolixUtil;
import com.zalnolix.util.TempData;
import com.zalnolix.util.ToastUtils;
import com.zalnolix.util.http.AsyncHttpUtils;
import com.zalnolix.util.http.ValidateLoginCallback;

import java.util.HashMap;

public class MeJoinListPresenter extends BasePresenter {

    private MeListJoinView mView;

    public MeJoinListPresenter(MeListJoinView view){
        this.mView = view;
    }

    public void requestMyJoinIn(final Context context, String limit, String offset){
        // With no view attached the request is never sent, so no network call happens for a
        // presenter built with null.
        if(mView != null){
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("limit", limit);
            hashMap.put("offset", offset);
            AsyncHttpUtils.loadData(context, ZalnolixUtil.getST(context), "https://app.reward.example/reward-mission/question/my-join-in", hashMap , new ValidateLoginCallback() {
                @Override
                public void tgtInvalid(String msg) {
                    if(mView != null){
                        mView.tgtInvalid(msg);
                    }
                }

                @Override
                public void failure(String error) {
                    // The server error is shown only as a short toast; the view receives a fixed
                    // parse-error message rather than the error text itself.
                    if(mView != null){
                        ToastUtils.showShortToast(context, error);
                        mView.myJoinIn(false, "解析数据出错...", null);
                    }
                }

                @Override
                public void success(String content) {
                    if(mView != null){
                        // Any exception from parsing is caught, so malformed JSON reaches the view
                        // as myJoinIn(false, ...) instead of escaping the callback. Null content
                        // makes Gson return null, which the else branch reports as a failure.
                        try {
                            MeJoinListEntity bean = TempData.getGson().fromJson(content, MeJoinListEntity.class);
                            if(bean != null){
                                mView.myJoinIn(true , null, bean);
                            }else{
                                mView.myJoinIn(false , "解析数据出错...", null);
                            }
                        }catch (Exception e) {
                            mView.myJoinIn(false , "解析数据出错...", null);
                        }
                    }
                }
            });
        }
    }

    /**
     *
     * 请求接口插入我的参与记录
     * */
    public void requestInsertMyJoinInRecord(Context context, String questionId){
        if(mView != null){
            HashMap<String, String> hashMap = new HashMap<>();
            // When questionId is null or empty the key is left out entirely, so the request goes
            // with an empty map rather than an empty value.
            if(!TextUtils.isEmpty(questionId)){
                hashMap.put("questionId", questionId);
            }
            AsyncHttpUtils.loadData(context, ZalnolixUtil.getST(context), "https://app.reward.example/reward-mission/question/record-my-join-in", hashMap , new ValidateLoginCallback() {

                @Override
                public void tgtInvalid(String msg) {
                    if(mView != null){
                        mView.tgtInvalid(msg);
                    }
                }

                @Override
                public void failure(String error) {
                    if(mView != null){
                        // The question id captured from the call is returned with both outcomes,
                        // including when it was left out of the request. On failure the real error
                        // text is passed, not a fixed message.
                        mView.insertMyJoinInRecord(false, error, questionId);
                    }
                }

                @Override
                public void success(String content) {
                    if(mView != null){
                        mView.insertMyJoinInRecord(true, content, questionId);
                    }
                }
            });
        }
    }

}
