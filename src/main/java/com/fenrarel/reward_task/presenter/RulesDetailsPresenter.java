/*
 * Fetches the details of one rule by id and hands the raw response text to the view.
 * requestFindRuleById does nothing when the view is null; otherwise it sends the map through
 * AsyncHttpUtils.loadData. On failure it shows a long toast and forwards the error to
 * findRulesDetailsFail. On success it passes non-null content, unparsed, to
 * findRulesDetailsSuccess.
 */
package com.fenrarel.reward_task.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.fenrarel.presenter.BasePresenter;
import com.fenrarel.reward_task.presenter.view.RulesDetailsView;
import com.fenrarel.utils.ZalnolixUtil;
import com.zalnolix.util.ToastUtils;
import com.zalnolix.util.http.AsyncHttpUtils;
import com.zalnolix.util.http.ValidateLoginCallback;

import java.util.HashMap;

public class RulesDetailsPresenter extends BasePresenter {

    private RulesDetailsView mView;

    public RulesDetailsPresenter(RulesDetailsView view){
        this.mView = view;
    }

    public void requestFindRuleById(Context context, String ruleid){
        if(mView != null){
            HashMap<String, String> hashMap = new HashMap<>();
            // The key is sent as lowercase "ruleid" and is omitted entirely when the id is null or
            // empty.
            if(!TextUtils.isEmpty(ruleid)){
                hashMap.put("ruleid", ruleid);
            }
            AsyncHttpUtils.loadData(context, ZalnolixUtil.getST(context), "https://app.reward.example/reward-mission/rules/query-rules-detail", hashMap , new ValidateLoginCallback() {
                @Override
                public void tgtInvalid(String msg) {
                    if(mView != null){
                        mView.tgtInvalid(msg);
                    }
                }

                @Override
                public void failure(String error) {
                    if(mView != null){
                        // The error text reaches the user twice, once as a long toast and once
                        // through the view callback.
                        ToastUtils.showLongToast(context, error);
                        mView.findRulesDetailsFail(error);
                    }
                }

                @Override
                public void success(String content) {

                    if(mView != null){
                        // Only null is treated as failure; empty content still goes to
                        // findRulesDetailsSuccess.
                        if(content != null){
                            mView.findRulesDetailsSuccess(content);
                        }else{
                            mView.findRulesDetailsFail("return data is null");
                        }
                    }
                }
            });
        }
    }

}
