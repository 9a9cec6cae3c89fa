/*
 * Loads the details of one install task and passes the raw response text to
 * InstallTaskDetailsView, leaving parsing to the view. Expired logins go to tgtInvalid and errors
 * go to the fail method.
 */
package com.fenrarel.reward_task.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.fenrarel.presenter.BasePresenter;
import com.fenrarel.reward_task.presenter.view.InstallTaskDetailsView;
import com.fenrarel.utils.ZalnolixUtil;
import com.zalnolix.util.http.AsyncHttpUtils;
import com.zalnolix.util.http.ValidateLoginCallback;

import java.util.HashMap;

public class InstakTaskDetailsPresenter extends BasePresenter {

    private InstallTaskDetailsView mInstallTaskDetailsView;

    public InstakTaskDetailsPresenter(InstallTaskDetailsView installTaskDetailsView) {
        this.mInstallTaskDetailsView = installTaskDetailsView;
    }

    public void getTaskDetails(Context context, String taskId) {
        HashMap<String, String> params = new HashMap<>();
        // A null or empty taskId is sent as an empty string, so the key is always present in the
        // form.
        params.put("taskId", TextUtils.isEmpty(taskId) ? "" : taskId);
        AsyncHttpUtils.loadData(context,
                ZalnolixUtil.getST(context), "https://app.reward.company.example/install-mission/task-detail",
                params, new ValidateLoginCallback() {

                    public void tgtInvalid(String t) {
                        if (mInstallTaskDetailsView != null) {
                            mInstallTaskDetailsView.tgtInvalid(t);
                        }
                    }

                    public void success(String t) {
                        if (mInstallTaskDetailsView != null) {
                            // TextUtils.isEmpty treats both null and "" as no data, so either one
                            // becomes a failure with a fixed retry-later message. Only non-empty
                            // text reaches the success method.
                            if (!TextUtils.isEmpty(t))
                                mInstallTaskDetailsView.getInstallTaskDetailsSuccess(t);
                            else
                                mInstallTaskDetailsView.getInstallTaskDetailsFail("数据出错，请稍候再试....");
                        }
                    }

                    public void failure(String error) {
                        if (mInstallTaskDetailsView != null) {
                            mInstallTaskDetailsView.getInstallTaskDetailsFail(error);
                        }
                    }
                });
    }

}
