/*
 * Asks the server to pay out a task's reward for the given taskId and forwards the raw response
 * string to IGetMoneyProtocol. Parsing is left to the view. An expired login goes to tgtInvalid,
 * and transport errors go to getMoneyFail.
 */
package com.fenrarel.reward_task.presenter;

import android.content.Context;

import com.fenrarel.presenter.BasePresenter;
import com.fenrarel.reward_task.presenter.view.IGetMoneyProtocol;
import com.fenrarel.utils.ZalnolixUtil;
import com.zalnolix.util.http.AsyncHttpUtils;
import com.zalnolix.util.http.ValidateLoginCallback;

import java.util.HashMap;

public class GetMoneyPresenter extends BasePresenter {

    private IGetMoneyProtocol mIGetMoneyProtocol;

    public GetMoneyPresenter(IGetMoneyProtocol iGetMoneyProtocol) {
        this.mIGetMoneyProtocol = iGetMoneyProtocol;
    }

    public void getMoneyDetails(Context context, String taskId) {
        HashMap<String, String> params = new HashMap<>();
        // taskId is put in as given; a null is not replaced here, unlike in the task detail
        // request.
        params.put("taskId", taskId);
        AsyncHttpUtils.loadData(context,
                ZalnolixUtil.getST(context), "https://app.reward.company.example/install-mission/receive-money",
                params, new ValidateLoginCallback() {

                    public void tgtInvalid(String t) {
                        if (mIGetMoneyProtocol != null) {
                            mIGetMoneyProtocol.tgtInvalid(t);
                        }
                    }

                    // A null response is reported as a failure with a fixed text; any non-null
                    // string, even an empty one, goes to getMoneySuccess.
                    public void success(String t) {
                        if (mIGetMoneyProtocol != null) {
                            if (t != null) {
                                mIGetMoneyProtocol.getMoneySuccess(t);
                            } else {
                                mIGetMoneyProtocol.getMoneyFail("return data is null");
                            }
                        }
                    }

                    public void failure(String error) {
                        if (mIGetMoneyProtocol != null) {
                            mIGetMoneyProtocol.getMoneyFail(error);
                        }
                    }
                });
    }

}
