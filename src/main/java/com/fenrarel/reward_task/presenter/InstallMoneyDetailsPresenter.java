/*
 * Fetches the money details for one install task and hands the raw response text to the view given
 * at construction. getMoneyDetails builds the parameter map and passes it to
 * AsyncHttpUtils.loadData along with the value from ZalnolixUtil.getST. The callback then routes
 * each outcome: tgtInvalid is forwarded unchanged, failure goes to getInstallMoneyDetailsFail, and
 * success passes the content through without parsing it. The request is sent even when the view is
 * null; every callback checks the view first, so in that case nothing is reported.
 */
package com.fenrarel.reward_task.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.fenrarel.presenter.BasePresenter;
import com.fenrarel.reward_task.presenter.view.InstallMoneyDetailsView;
import com.fenrarel.utils.ZalnolixUtil;
import com.zalnolix.util.http.AsyncHttpUtils;
import com.zalnolix.util.http.ValidateLoginCallback;

import java.util.HashMap;

public class InstallMoneyDetailsPresenter extends BasePresenter {

    private InstallMoneyDetailsView mInstallMoneyDetailsView;

    public InstallMoneyDetailsPresenter(InstallMoneyDetailsView installMoneyDetailsView){
        this.mInstallMoneyDetailsView = installMoneyDetailsView;
    }

    public void getMoneyDetails(Context context, String taskId){
        HashMap<String, String> params = new HashMap<>();
        // A null or empty taskId is sent as an empty string rather than left out, so the request
        // always carries the taskId key.
        params.put("taskId", TextUtils.isEmpty(taskId) ? "" : taskId);
        AsyncHttpUtils.loadData(context, ZalnolixUtil.getST(context), "https://app.reward.example/install-mission/task-code", params, new ValidateLoginCallback() {
            @Override
            public void tgtInvalid(String msg) {
                if(mInstallMoneyDetailsView != null){
                    mInstallMoneyDetailsView.tgtInvalid(msg);
                }
            }

            @Override
            public void failure(String error) {

                if(mInstallMoneyDetailsView != null){
                    mInstallMoneyDetailsView.getInstallMoneyDetailsFail(error);
                }

            }

            @Override
            public void success(String content) {
                if(mInstallMoneyDetailsView != null){
                    // Only null is rejected; an empty string still counts as success and reaches
                    // the view as an empty content string.
                    if(content != null){
                        mInstallMoneyDetailsView.getInstallMoneyDetailsSuccess(content);
                    }else{
                        mInstallMoneyDetailsView.getInstallMoneyDetailsFail("return data is null");
                    }
                }
            }
        });
    }

}
