/*
 * Fetches a page of job-seeking entries for a JobInformationView. getJobInformationList checks the
 * connection, packs the paging, date, salary, tax and flag values into a parameter map, and hands
 * the map with st and url to AsyncHttpUtils.loadData. The ValidateLoginCallback then routes the
 * outcome back to the single view the presenter holds. Success and failure each switch the page
 * state before passing on the response or message, and tgtInvalid only forwards to loginInvalid.
 */
package com.zalnolix.talent.presenter;

import android.content.Context;

import com.zalnolix.talent.presenter.view.JobInformationView;
import com.zalnolix.util.NetHelper;
import com.zalnolix.util.http.AsyncHttpUtils;
import com.zalnolix.util.http.ValidateLoginCallback;

import java.util.HashMap;

/**
 * 求职信息相关请求
 */
public class JobInformationPresenter {

    private final JobInformationView mJobView;//view的声明

    public JobInformationPresenter(JobInformationView view) {
        this.mJobView = view;
    }

    /**
     * 获取求职信息列表
     */
    public void getJobInformationList(Context context, String st, String url, String page, String size, String begin, String end, String salary, String tax, String flag) {
        // A null context ends the call silently, with no request and no callback to the view.
        if (context != null) {
            // When offline, no request is sent; the view gets the failure text first and then the
            // no-network state.
            if (!NetHelper.IsHaveInternet(context)) {
                mJobView.jobInformationListFailure("未连接到网络.");
                mJobView.showNotNetworkView();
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
                        if (mJobView != null) {
                            mJobView.showSuccessView();
                            mJobView.jobInformationListSuccess(response);
                        }
                    }

                    @Override
                    public void failure(String msg) {
                        if (mJobView != null) {
                            mJobView.showFailureView();
                            mJobView.jobInformationListFailure(msg);
                        }
                    }

                    @Override
                    public void tgtInvalid(String msg) {
                        if (mJobView != null)
                            mJobView.loginInvalid(msg);
                    }

                });

            }


        }
    }

}
