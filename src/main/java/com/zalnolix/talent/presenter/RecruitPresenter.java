/*
 * Loads the talent recruitment list for a RecruitView, with the same steps as the job information
 * list. A null context ends the call, and no connection yields a failure message and the
 * no-network state. Otherwise page, size, begin, end, salary, tax and flag are sent with st and
 * url through AsyncHttpUtils.loadData. The callback shows the success or failure state before
 * delivering the response or message, and tgtInvalid forwards only to loginInvalid.
 */
package com.zalnolix.talent.presenter;

import android.content.Context;

import com.zalnolix.talent.presenter.view.RecruitView;
import com.zalnolix.util.NetHelper;
import com.zalnolix.util.http.AsyncHttpUtils;
import com.zalnolix.util.http.ValidateLoginCallback;

import java.util.HashMap;

/**
 * 招募
 */
public class RecruitPresenter {

    private final RecruitView recruitView;//view的声明

    public RecruitPresenter(RecruitView view) {
        this.recruitView = view;
    }

    public void recruitList(Context context, String st, String url, String page, String size, String begin, String end, String salary, String tax, String flag) {
        if (context != null) {
            if (!NetHelper.IsHaveInternet(context)) {
                // The failure text reaches the view before the no-network state is shown.
                recruitView.recruitListFailure("未连接到网络.");
                recruitView.showNotNetworkView();
            } else {
                HashMap<String, String> params = new HashMap<>();
                params.put("page", page);
                params.put("size", size);
                params.put("begin", begin);
                params.put("end", end);
                params.put("salary", salary);
                params.put("tax", tax);
                params.put("flag", flag);

                AsyncHttpUtils.loadData(context, st, url, params, new ValidateLoginCallback() {
                    @Override
                    public void success(String response) {
                        if (recruitView != null) {
                            recruitView.showSuccessView();
                            recruitView.recruitListSuccess(response);
                        }
                    }

                    @Override
                    public void failure(String msg) {
                        if (recruitView != null) {
                            recruitView.showFailureView();
                            recruitView.recruitListFailure(msg);
                        }
                    }

                    // Unlike success and failure, this path leaves the page state as it was.
                    @Override
                    public void tgtInvalid(String msg) {
                        if (recruitView != null)
                            recruitView.loginInvalid(msg);
                    }

                });

            }


        }
    }
}
