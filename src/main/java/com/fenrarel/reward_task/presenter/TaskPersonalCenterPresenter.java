/*
 * Loads the personal-center data for TaskPersonalCenterView in two independent requests.
 * requestUserCenter sends the value from ZalnolixUtil.getST, parses the reply with Gson into
 * UserCenterEntity, and reports through userCenter(entity, message, flag). getUserStatistics reads
 * its ticket from the basic_st preference and passes the raw body or error text to the view
 * without parsing it. Both requests pass an invalid login on to tgtInvalid.
 */
package com.fenrarel.reward_task.presenter;

import android.content.Context;

import com.fenrarel.presenter.BasePresenter;
import com.fenrarel.reward_task.entity.UserCenterEntity;
import com.fenrarel.reward_task.presenter.view.TaskPersonalCenterView;
import com.fenrarel.utils.ZalnolixUtil;
import com.zalnolix.util.PreferenceUtils;
import com.zalnolix.util.TempData;
import com.zalnolix.util.http.AsyncHttpUtils;
import com.zalnolix.util.http.ValidateLoginCallback;

import java.util.HashMap;

public class TaskPersonalCenterPresenter extends BasePresenter {

    /**
     * 界面View
     */
    private TaskPersonalCenterView mView;

    public TaskPersonalCenterPresenter(TaskPersonalCenterView view) {
        this.mView = view;
    }

    /**
     * 查询用户中心数据
     *
     * @param context
     */
    public void requestUserCenter(Context context) {
        // A null view skips this request entirely, whereas getUserStatistics sends its request
        // anyway and checks the view only inside the callbacks.
        if (mView != null) {
            AsyncHttpUtils.loadData(context, ZalnolixUtil.getST(context), "http://app.reward.example/reward-mission/user-info/user-center", new HashMap<String, String>(), new ValidateLoginCallback() {

                @Override
                public void tgtInvalid(String errorMsg) {
                    if (mView != null) {
                        mView.tgtInvalid(errorMsg);
                    }
                }

                @Override
                public void success(String resultST) {
                    if (mView != null) {
                        try {
                            UserCenterEntity entity = TempData.getGson().fromJson(resultST,
                                    UserCenterEntity.class);
                            if (entity != null) {
                                // The arguments run entity, message, flag, the reverse of the
                                // relay presenter's callbacks. A null parse result and a thrown
                                // exception both produce the parse-error message with a null
                                // entity.
                                mView.userCenter(entity, null, true);
                            } else {
                                String msg = "解析数据出错...";
                                mView.userCenter(null, msg, false);
                            }
                        } catch (Exception e) {
                            String msg = "解析数据出错...";
                            mView.userCenter(null, msg, false);
                        }
                    }
                }

                @Override
                public void failure(String error_message) {
                    if (mView != null) {
                        mView.userCenter(null, error_message, false);
                    }
                }
            });
        }
    }

    /**
     * 获取用户统计信息
     *
     * @param context
     */
    public void getUserStatistics(Context context) {
        // Reads the ticket straight from the basic_st preference, defaulting to an empty string,
        // instead of using ZalnolixUtil.getST as requestUserCenter does.
        String resultST = PreferenceUtils.getPrefString(context, "basic_st", "");
        // Passes null where the other requests pass a map, so how the absence of parameters is
        // encoded is up to loadData.
        AsyncHttpUtils.loadData(context, resultST, "http://api.example/v1/user/statistics", null, new ValidateLoginCallback() {

            @Override
            public void tgtInvalid(String errorMsg) {
                if (mView != null) {
                    mView.tgtInvalid(errorMsg);
                }
            }

            @Override
            public void success(String resultST) {
                // This resultST is the callback parameter, which shadows the preference value
                // above, so the view gets the response body. On failure the same view method
                // receives the error text with false, so only the flag tells a body from an error
                // message.
                if (mView != null) {
                    mView.getUserStatistics(resultST, true);
                }
            }

            @Override
            public void failure(String error_message) {
                if (mView != null) {
                    mView.getUserStatistics(error_message, false);
                }
            }
        });
    }
}
