/*
 * Runs two district-union actions, a batch purchase and union creation, and brackets each one with
 * the view's progress indicator. showProgress is called before the request, and every callback
 * path calls hideProgress when the view is present. The indicator therefore clears on success, on
 * failure and on login expiry. Results reach the view as a boolean flag with either the error
 * message or the raw response.
 */
package com.fenrarel.country.presenter;

import android.content.Context;
import android.util.Log;

import com.fenrarel.country.presenter.view.ICreateUnionCountryView;
import com.fenrarel.presenter.BasePresenter;
import com.zalnolix.util.ToastUtils;
import com.zalnolix.util.http.AsyncHttpUtils;
import com.zalnolix.util.http.ValidateLoginCallback;

import java.util.HashMap;

public class CreateUnionCountryPresenter extends BasePresenter {

    private ICreateUnionCountryView mView;

    public CreateUnionCountryPresenter(ICreateUnionCountryView mView) {
        this.mView = mView;
    }


    /**
     * 批量购买结义令
     */
    public void batchBuyJieYiLing(final Context context, String authToken, String companyIds) {
        HashMap<String, String> parmart = new HashMap<String, String>();
        parmart.put("companyIds", companyIds);
        // type is fixed at "1" for this purchase; companyIds is passed through as given.
        parmart.put("type", "1");

        if (mView != null) {
            mView.showProgress();
        }
        // Sent with loadAllData, while createDistrictUnion uses loadData.
        AsyncHttpUtils.loadAllData(context, authToken, "https://api.service.example/mobile/district-union/batch-buy-JieYiLing", parmart, new ValidateLoginCallback() {

            @Override
            public void tgtInvalid(String value) {
                if (mView != null) {
                    // Progress is hidden before tgtInvalid here; createDistrictUnion hides it
                    // afterwards.
                    mView.hideProgress();
                    mView.tgtInvalid(value);
                }
            }

            @Override
            public void failure(final String message) {
                if (mView != null) {
                    mView.hideProgress();
                    mView.batchBuyJieYiLing(false, message);
                }
            }

            @Override
            public void success(String content) {
                if (mView != null) {
                    mView.hideProgress();
                    mView.batchBuyJieYiLing(true, content);
                }
            }
        });
    }


    /**
     * 创建义盟
     */
    public void createDistrictUnion(final Context context, String authToken, String baseCompanyIds, String covenantPeriod, String contractPeriod) {
        HashMap<String, String> parmart = new HashMap<String, String>();
        parmart.put("baseCompanyIds", baseCompanyIds);
        parmart.put("covenantPeriod", covenantPeriod);
        parmart.put("contractPeriod", contractPeriod);

        if (mView != null) {
            mView.showProgress();
        }
        AsyncHttpUtils.loadData(context, authToken, "https://api.service.example/mobile/district-union/create-district-union", parmart, new ValidateLoginCallback() {

            @Override
            public void tgtInvalid(String value) {
                if (mView != null) {
                    mView.tgtInvalid(value);
                    mView.hideProgress();
                }
            }

            @Override
            public void failure(final String message) {
                // The toast shows even when the view is null, because it only needs the captured
                // context.
                ToastUtils.showShortToast(context, message);
                if (mView != null) {
                    mView.hideProgress();
                    mView.createDistrictUnion(false, message);
                }
            }

            @Override
            public void success(String content) {
                // Logs the full response under the tag Stock before the view is notified.
                Log.d("Stock", content);
                if (mView != null) {
                    mView.hideProgress();
                    // On success the second argument is the raw response rather than a message.
                    mView.createDistrictUnion(true, content);
                }
            }
        });
    }

}
