/*
 * Requests the first-reward pop-up data for a task and hands the raw response text to
 * FirstFindMoneyView without parsing it. No progress is shown, and each of the three callbacks
 * checks that the view is set before calling it.
 */
package com.fenrarel.reward_task.presenter;

import android.content.Context;

import com.fenrarel.presenter.BasePresenter;
import com.fenrarel.reward_task.presenter.view.FirstFindMoneyView;
import com.fenrarel.utils.ZalnolixUtil;
import com.zalnolix.util.http.AsyncHttpUtils;
import com.zalnolix.util.http.ValidateLoginCallback;

import java.util.HashMap;

public class FirstFindMoneyPresenter extends BasePresenter {

    /**
     * Package-private field, set only in the constructor.
     */
    FirstFindMoneyView mFirstFindMoneyView;

    public FirstFindMoneyPresenter(FirstFindMoneyView mView) {
        this.mFirstFindMoneyView = mView;
    }

    public void getFirstMoney(Context context, String taskId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("taskId", taskId);
        AsyncHttpUtils.loadData(context,
                ZalnolixUtil.getST(context), "https://app.reward.company.example/install-mission/pop-up-window",
                params, new ValidateLoginCallback() {

                    public void tgtInvalid(String t) {
                        if (mFirstFindMoneyView != null) {
                            mFirstFindMoneyView.tgtInvalid(t);
                        }
                    }

                    // A null body is turned into a failure with a fixed message, so the view's
                    // success method only receives non-null text. An empty string still counts as
                    // success.
                    public void success(String t) {
                        if (mFirstFindMoneyView != null) {
                            if (t != null) {
                                mFirstFindMoneyView.getFirstFindMoneySuccess(t);
                            } else {
                                mFirstFindMoneyView.getFirstFindMoneyFail("return data is null");
                            }
                        }
                    }

                    public void failure(String error) {
                        if (mFirstFindMoneyView != null) {
                            mFirstFindMoneyView.getFirstFindMoneyFail(error);
                        }
                    }
                });
    }

}
