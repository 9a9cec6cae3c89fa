/*
 * Pages through the user's install-task history and gives the raw response text to
 * InstallHistoryTaskView. The caller supplies limit, offset and a flag for whether timed-out
 * missions are included. All three are strings placed in the form unchanged, and parsing is left
 * to the view.
 */
package com.fenrarel.reward_task.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.fenrarel.presenter.BasePresenter;
import com.fenrarel.reward_task.presenter.view.InstallHistoryTaskView;
import com.fenrarel.utils.ZalnolixUtil;
import com.zalnolix.util.http.AsyncHttpUtils;
import com.zalnolix.util.http.ValidateLoginCallback;

import java.util.HashMap;

public class InstallHistoryTaskPresenter extends BasePresenter {

    private InstallHistoryTaskView mInstallHistoryTaskView;

    public InstallHistoryTaskPresenter(InstallHistoryTaskView mHistoryTaskView) {
        this.mInstallHistoryTaskView = mHistoryTaskView;
    }

    /**
     * The argument order is limit, then offset. Both are sent as given, so a caller that swaps
     * them gets a different page with no error.
     */
    public void requestInstallHistoryTask(Context context, String limit, String offset, String isTimeOut) {
        HashMap<String, String> params = new HashMap<>();
        params.put("limit", limit);
        params.put("offset", offset);
        // 是否显示过期任务
        params.put("isShowTimeOutMission", isTimeOut);

        AsyncHttpUtils.loadData(context,
                ZalnolixUtil.getST(context), "https://app.reward.company.example/install-mission/page-query-task-list",
                params, new ValidateLoginCallback() {

                    public void tgtInvalid(String t) {
                        if (mInstallHistoryTaskView != null) {
                            mInstallHistoryTaskView.tgtInvalid(t);
                        }
                    }

                    // Null or empty text becomes a failure with a fixed retry-later message, so
                    // the view's success method only sees non-empty text. Expired logins go to
                    // tgtInvalid instead.
                    public void success(String t) {
                        if (mInstallHistoryTaskView != null) {
                            if (!TextUtils.isEmpty(t))
                                mInstallHistoryTaskView.getInstallHistoryTaskSuccess(t);
                            else
                                mInstallHistoryTaskView.getInstallHistoryTaskFail("数据出错，请稍候再试....");
                        }
                    }

                    public void failure(String error) {
                        if (mInstallHistoryTaskView != null) {
                            mInstallHistoryTaskView.getInstallHistoryTaskFail(error);
                        }
                    }
                });

    }

}
