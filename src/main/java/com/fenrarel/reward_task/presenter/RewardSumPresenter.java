/*
 * Requests one page of the user's reward-money records and reports the result through
 * myRewardMoney(success, message, entity). requestMyRewardMoney sends the paging values through
 * AsyncHttpUtils.loadData. The failure callback passes the server error text through unchanged.
 * The success callback parses the content with the shared Gson from TempData into a RewardEntity.
 * The request is sent regardless of the view, and every callback checks the view for null first.
 */
package com.fenrarel.reward_task.presenter;

import android.content.Context;

import com.google.gson.JsonSyntaxException;
import com.fenrarel.presenter.BasePresenter;
import com.fenrarel.reward_task.entity.RewardEntity;
import com.fenrarel.reward_task.presenter.view.IRewardSumView;
import com.fenrarel.utils.ZalnolixUtil;
import com.zalnolix.util.TempData;
import com.zalnolix.util.http.AsyncHttpUtils;
import com.zalnolix.util.http.ValidateLoginCallback;

import java.util.HashMap;

public class RewardSumPresenter extends BasePresenter {

    private IRewardSumView mView;

    public RewardSumPresenter(IRewardSumView view){
        this.mView = view;
    }

    public void requestMyRewardMoney(Context context, String limit, String offset){
        HashMap<String, String> map = new HashMap<>();
        map.put("limit", limit);
        map.put("offset", offset);
        AsyncHttpUtils.loadData(context, ZalnolixUtil.getST(context), "https://app.reward.example/reward-mission/user-info/my-reward-money", map , new ValidateLoginCallback() {
            @Override
            public void tgtInvalid(String msg) {
                if(mView != null){
                    mView.tgtInvalid(msg);
                }
            }

            @Override
            public void failure(String error) {
                if(mView != null){
                    mView.myRewardMoney(false, error, null);
                }
            }

            @Override
            public void success(String content) {
                if(mView != null){
                    // Only JsonSyntaxException is caught here, unlike the list presenters that
                    // catch Exception. Any other exception thrown by fromJson leaves the success
                    // callback uncaught.
                    try{
                        RewardEntity bean = TempData.getGson().fromJson(content, RewardEntity.class);
                        // Null content makes Gson return null, so it is reported as a failure with
                        // the fixed parse-error message.
                        if(bean != null){
                            mView.myRewardMoney(true, null, bean);
                        }else{
                            mView.myRewardMoney(false, "解析数据出错...", null);
                        }
                    }catch (JsonSyntaxException e) {
                        mView.myRewardMoney(false, "解析数据出错...", null);
                    }
                }
            }
        });
    }
}
