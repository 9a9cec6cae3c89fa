/*
 * Sends one task id to the install-mission receive endpoint and reports the outcome to the view
 * given at construction. getInstalledSelected passes the map to AsyncHttpUtils.loadData, and the
 * callback routes tgtInvalid, failure and success to the matching view methods. The response
 * content is forwarded raw, without parsing. Each callback checks the view for null, so a
 * presenter built with null sends the request but reports nothing.
 */
package com.fenrarel.reward_task.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.fenrarel.presenter.BasePresenter;
import com.fenrarel.reward_task.presenter.view.InstallSelectedView;
import com.fenrarel.utils.ZalnolixUtil;
import com.zalnolix.util.http.AsyncHttpUtils;
import com.zalnolix.util.http.ValidateLoginCallback;

import java.util.HashMap;

public class InstallSelectedPresenter extends BasePresenter {

    private InstallSelectedView mInstallSelectedView;

    public InstallSelectedPresenter(InstallSelectedView installSelectedView){
        this.mInstallSelectedView = installSelectedView;
    }

    public void getInstalledSelected(Context context, String taskId){
        HashMap<String, String> params = new HashMap<>();
        // Null and empty ids both become an empty value, so the key is never missing from the
        // request.
        params.put("taskId", TextUtils.isEmpty(taskId) ? "" : taskId);
        AsyncHttpUtils.loadData(context, ZalnolixUtil.getST(context), "https://app.reward.example/install-mission/receive", params, new ValidateLoginCallback() {
            @Override
            public void tgtInvalid(String msg) {
                if(mInstallSelectedView != null){
                    mInstallSelectedView.tgtInvalid(msg);
                }
            }

            @Override
            public void failure(String error) {

                if(mInstallSelectedView != null){
                    mInstallSelectedView.getInstallSelectedFail(error);
                }

            }

            @Override
            public void success(String content) {
                if(mInstallSelectedView != null){
                    // Null content is turned into a failure with a fixed message; any non-null
                    // string, even empty, is treated as success.
                    if(content != null){
                        mInstallSelectedView.getInstallSelectedSuccess(content);
                    }else{
                        mInstallSelectedView.getInstallSelectedFail("return data is null");
                    }
                }
            }
        });
    }


}
