/*
 * Serves a JobManagerView with four requests: the job-seeking management list, a conscription join
 * request, and accepting or rejecting a talent recruitment request. Each method follows the same
 * path: it returns silently on a null context and reports the no-network case without sending
 * anything. Otherwise it builds a parameter map and passes it with st and url to
 * AsyncHttpUtils.loadData, whose ValidateLoginCallback hands the outcome to the shared view. The
 * list request swaps page states, while the three actions bracket the call with showProgress and
 * hideProgress.
 */
package com.zalnolix.talent.presenter;

import android.content.Context;

import com.zalnolix.talent.presenter.view.JobManagerView;
import com.zalnolix.util.NetHelper;
import com.zalnolix.util.http.AsyncHttpUtils;
import com.zalnolix.util.http.ValidateLoginCallback;

import java.util.HashMap;

/**
 * 求职管理相关
 */
public class JobManagerPresenter {

    private final JobManagerView mJobView;//view的声明

    public JobManagerPresenter(JobManagerView view) {
        this.mJobView = view;
    }

    /**
     * 获取求职条目管理信息
     */
    public void getJobInformationList(Context context, String st, String url, String status, String beginDate, String endDate) {
        // Nothing happens for a null context, neither a request nor a view callback.
        if (context != null) {
            if (!NetHelper.IsHaveInternet(context)) {

                // The list failure text is sent before the no-network state is shown, the same
                // order the other methods use.
                mJobView.jobManagerListFailure("未连接到网络.");
                mJobView.showNotNetworkView();
            } else {

                // Null arguments still go into the map as null values, since HashMap allows them.
                HashMap<String, String> params = new HashMap<>();
                params.put("status", status);
                params.put("beginDate", beginDate);
                params.put("endDate", endDate);

                // st and url are passed on unchanged; the presenter adds nothing beyond the three
                // map entries.
                AsyncHttpUtils.loadData(context, st, url, params, new ValidateLoginCallback() {
                    @Override
                    public void success(String response) {
                        // On success the page state switches before the list data is delivered; on
                        // failure it switches before the message is.
                        if (mJobView != null) {
                            mJobView.showSuccessView();
                            mJobView.jobManagerListSuccess(response);
                        }
                    }

                    @Override
                    public void failure(String msg) {
                        if (mJobView != null) {
                            mJobView.showFailureView();
                            mJobView.jobManagerListFailure(msg);
                        }
                    }

                    @Override
                    public void tgtInvalid(String msg) {
                        // Only loginInvalid is called here, and the page state is left as it was.
                        if (mJobView != null)
                            mJobView.loginInvalid(msg);
                    }

                });

            }
        }
    }

    /**
     * 入伍申请
     */
    public void joinConscripts(Context context, String st, String url, String joinConscripts) {
        if (context != null) {
            if (!NetHelper.IsHaveInternet(context)) {
                // Without a connection the outcome goes through jobManagerListFailure rather than
                // joinFailure, and no progress indicator has been shown, so none needs hiding.
                mJobView.jobManagerListFailure("未连接到网络.");
                mJobView.showNotNetworkView();
            } else {

                HashMap<String, String> params = new HashMap<>();
                params.put("joinConscripts", joinConscripts);

                // Progress is shown only once the request is certain to go out; each of the three
                // callbacks below hides it again after passing on its result.
                mJobView.showProgress();

                AsyncHttpUtils.loadData(context, st, url, params, new ValidateLoginCallback() {

                    @Override
                    public void success(String response) {
                        if (mJobView != null) {
                            // The result reaches the view before the indicator is hidden.
                            mJobView.joinSuccess(response);
                            mJobView.hideProgress();
                        }
                    }

                    @Override
                    public void failure(String msg) {
                        if (mJobView != null) {
                            mJobView.joinFailure(msg);
                            mJobView.hideProgress();
                        }
                    }

                    @Override
                    public void tgtInvalid(String msg) {
                        // tgtInvalid hides progress here too, unlike in the list request, so
                        // whichever of the three callbacks fires, the indicator comes down.
                        if (mJobView != null) {
                            mJobView.loginInvalid(msg);
                            mJobView.hideProgress();
                        }
                    }

                });
            }
        }
    }


    /**
     * 同意人才招募申请
     */
    public void agreeTalentRecruit(Context context, String st, String url, String jobTalentRecruitId) {
        if (context != null) {
            if (!NetHelper.IsHaveInternet(context)) {
                mJobView.agreeTalentRecruitFailure("未连接到网络.");
                mJobView.showNotNetworkView();
            } else {

                // agreeTalentRecruit differs from disagreeTalentRecruit only in the view callbacks
                // it reports to; both send the same single parameter, jobTalentRecruitId, to the
                // url given.
                HashMap<String, String> params = new HashMap<>();
                params.put("jobTalentRecruitId", jobTalentRecruitId);

                mJobView.showProgress();

                AsyncHttpUtils.loadData(context, st, url, params, new ValidateLoginCallback() {

                    @Override
                    public void success(String response) {
                        if (mJobView != null) {
                            mJobView.agreeTalentRecruitSuccess(response);
                            mJobView.hideProgress();
                        }
                    }

                    @Override
                    public void failure(String msg) {
                        if (mJobView != null) {
                            mJobView.agreeTalentRecruitFailure(msg);
                            mJobView.hideProgress();
                        }
                    }

                    @Override
                    public void tgtInvalid(String msg) {
                        if (mJobView != null) {
                            mJobView.loginInvalid(msg);
                            mJobView.hideProgress();
                        }
                    }

                });
            }
        }
    }


    /**
     * 拒绝人才招募申请
     */
    public void disagreeTalentRecruit(Context context, String st, String url, String jobTalentRecruitId) {
        if (context != null) {
            if (!NetHelper.IsHaveInternet(context)) {
                // The offline case reports through disagreeTalentRecruitFailure, so from the
                // method called alone the view cannot tell it apart from a server failure.
                mJobView.disagreeTalentRecruitFailure("未连接到网络.");
                mJobView.showNotNetworkView();
            } else {

                HashMap<String, String> params = new HashMap<>();
                params.put("jobTalentRecruitId", jobTalentRecruitId);

                mJobView.showProgress();

                AsyncHttpUtils.loadData(context, st, url, params, new ValidateLoginCallback() {

                    @Override
                    public void success(String response) {
                        if (mJobView != null) {
                            mJobView.disagreeTalentRecruitSuccess(response);
                            mJobView.hideProgress();
                        }
                    }

                    @Override
                    public void failure(String msg) {
                        if (mJobView != null) {
                            mJobView.disagreeTalentRecruitFailure(msg);
                            mJobView.hideProgress();
                        }
                    }

                    @Override
                    public void tgtInvalid(String msg) {
                        if (mJobView != null) {
                            mJobView.loginInvalid(msg);
                            mJobView.hideProgress();
                        }
                    }

                });
            }
        }
    }
}
