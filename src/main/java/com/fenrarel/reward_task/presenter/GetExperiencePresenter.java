/*
 * Fetches the daily mission types for the current session and delivers them to GetExperienceView
 * as a success flag, a message and a list. The request takes no parameters. The JSON reply is
 * parsed with the shared Gson into ExperienceEntity, and only its dailyMissions list is passed on.
 */
package com.fenrarel.reward_task.presenter;

import android.content.Context;

import com.fenrarel.presenter.BasePresenter;
import com.fenrarel.reward_task.entity.ExperienceEntity;
import com.fenrarel.reward_task.presenter.view.GetExperienceView;
import com.fenrarel.utils.ZalnolixUtil;
import com.zalnolix.util.TempData;
import com.zalnolix.util.ToastUtils;
import com.zalnolix.util.http.AsyncHttpUtils;
import com.zalnolix.util.http.ValidateLoginCallback;

import java.util.HashMap;

public class GetExperiencePresenter extends BasePresenter{


    private GetExperienceView mView;

    public GetExperiencePresenter(GetExperienceView view){
        mView = view;
    }

    /**
     * context is final because the failure callback uses it to show a toast.
     */
    public void requestFindAllDailyMissionType(final Context context){
        // With no view attached nothing is sent at all; each callback checks the view again before
        // using it.
        if(mView != null){
            AsyncHttpUtils.loadData(context, ZalnolixUtil.getST(context),
                    "https://app.reward.company.example/reward-mission/daily/query-daily-type", new HashMap<String, String>(), new ValidateLoginCallback() {
                        @Override
                        public void tgtInvalid(String t) {
                            if(mView != null){
                                mView.tgtInvalid(t);
                            }
                        }

                        @Override
                        public void failure(String error) {
                            if(mView != null){
                                // Failures are both shown as a toast with the raw error and
                                // reported with a null list.
                                ToastUtils.showShortToast(context,error);
                                mView.findAllDailyMissionType(false,error,null);
                            }
                        }

                        @Override
                        public void success(String t) {
                            if(mView != null){
                                try {
                                    // Success passes a null message. A null entity or a parse
                                    // exception reports a fixed parse-error text and a null list.
                                    // dailyMissions is passed as is, so it may itself be null.
                                    ExperienceEntity entity = TempData.getGson().fromJson(t,ExperienceEntity.class);
                                    if(entity != null){
                                        mView.findAllDailyMissionType(true,null, entity.dailyMissions);
                                    }else{
                                        mView.findAllDailyMissionType(false,"解析数据出错...",null);
                                    }
                                }catch (Exception e){
                                    mView.findAllDailyMissionType(false,"解析数据出错...",null);
                                }
                            }
                        }
                    });
        }
    }

}
