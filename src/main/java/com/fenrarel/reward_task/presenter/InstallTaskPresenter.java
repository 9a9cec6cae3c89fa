/*
 * Requests one page of the install task list and hands the raw response text to the view.
 * requestInstallTaskList sends the paging values and a flag through AsyncHttpUtils.loadData. The
 * callback forwards tgtInvalid, maps failure to getInstallTaskFail, and passes non-empty content
 * to getInstallTaskSuccess without parsing it. Every callback checks for a null view before
 * reporting.
 */
package com.fenrarel.reward_task.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.fenrarel.presenter.BasePresenter;
import com.fenrarel.reward_task.presenter.view.InstallTaskView;
import com.fenrarel.utils.ZalnolixUtil;
import com.zalnolix.util.http.AsyncHttpUtils;
import com.zalnolix.util.http.ValidateLoginCallback;

import java.util.HashMap;

public class InstallTaskPresenter extends BasePresenter {

    private InstallTaskView mInstallTaskView;

    public InstallTaskPresenter(InstallTaskView installTaskView){
        this.mInstallTaskView = installTaskView;
    }

    /**
     * 请求装机任务列表
     * */
    public void requestInstallTaskList(Context context, String limit, String offset, String isFlag){

        HashMap<String, String> params = new HashMap<>();
        // limit, offset and isFlag are put in exactly as given, with no null or empty check; the
        // flag travels under the key isShowTimeOutMission.
        params.put("limit", limit);
        params.put("offset", offset);
        params.put("isShowTimeOutMission", isFlag);

        AsyncHttpUtils.loadData(context, ZalnolixUtil.getST(context), "https://app.reward.example/install-mission/page-query-task-list", params, new ValidateLoginCallback() {
            @Override
            public void tgtInvalid(String msg) {
                if(mInstallTaskView != null){
                    mInstallTaskView.tgtInvalid(msg);
                }
            }

            @Override
            public void failure(String error) {

                if(mInstallTaskView != null){
                    mInstallTaskView.getInstallTaskFail(error);
                }

            }

            @Override
            public void success(String content) {
                if(mInstallTaskView != null){
                    // Unlike the money-details presenter, both null and empty content count as
                    // failure here and are reported with a fixed message instead of the server
                    // text.
                    if(!TextUtils.isEmpty(content)){
                        mInstallTaskView.getInstallTaskSuccess(content);
                    }else{
                        mInstallTaskView.getInstallTaskFail("数据出错，请稍候再试....");
                    }
                }
            }
        });
    }

}
