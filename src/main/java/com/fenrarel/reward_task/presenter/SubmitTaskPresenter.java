/*
 * Submits an install task by its id with a fixed status of "1". There is no view, so failures are
 * shown only as long toasts and a successful response has no visible effect.
 */
package com.fenrarel.reward_task.presenter;

import android.content.Context;

import com.fenrarel.presenter.BasePresenter;
import com.fenrarel.utils.ZalnolixUtil;
import com.zalnolix.util.ToastUtils;
import com.zalnolix.util.http.AsyncHttpUtils;
import com.zalnolix.util.http.ValidateLoginCallback;

import java.util.HashMap;

public class SubmitTaskPresenter extends BasePresenter {

    /**
     * 任务提交请求
     * */
    public void submitTask(final Context context, String id){
        HashMap<String, String> params = new HashMap<>();
        // The id is sent as given with no empty check, and the status value never varies.
        params.put("missionId", id);
        params.put("status", "1");
        AsyncHttpUtils.loadData(context, ZalnolixUtil.getST(context), "https://app.reward.example/install-mission/update-task", params, new ValidateLoginCallback() {
            @Override
            public void tgtInvalid(String msg) {
                // tgtInvalid and failure show the same fixed message; the msg and error text from
                // the server are discarded.
                ToastUtils.showLongToast(context, "系统异常，请联系客服！");
            }

            @Override
            public void failure(String error) {
                ToastUtils.showLongToast(context, "系统异常，请联系客服！");
            }

            @Override
            public void success(String content) {

            }
        });
    }

}
