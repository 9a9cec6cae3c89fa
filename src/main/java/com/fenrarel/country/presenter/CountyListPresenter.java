/*
 * Requests a page of the district list and forwards the raw result to an ICountyView, reporting
 * login expiry through tgtInvalid. There is no check on the view or the context up front; the view
 * is only checked inside the callbacks.
 */
package com.fenrarel.country.presenter;

import android.content.Context;

import com.fenrarel.country.presenter.view.ICountyView;
import com.zalnolix.util.http.AsyncHttpUtils;
import com.zalnolix.util.http.ValidateLoginCallback;

import java.util.HashMap;

public class CountyListPresenter {
    private ICountyView countyView;


    public CountyListPresenter(ICountyView countyView) {
        this.countyView = countyView;
    }


    /**
     * 获取我的盟市
     */

    public void getCountyList(Context context, String authToken, String offset, String limit) {
        HashMap<String, String> parmart = new HashMap<String, String>();
        // offset and limit are put without a check, so null values stay in the map as keys.
        parmart.put("offset", offset);
        parmart.put("limit", limit);

        AsyncHttpUtils.loadData(context, authToken, "https://api.service.example/mobile/district-union/district-list", parmart, new ValidateLoginCallback() {

            @Override
            public void tgtInvalid(String value) {
                if (countyView != null) {
                    countyView.tgtInvalid(value);
                }
            }

            @Override
            public void failure(final String message) {
                if (countyView != null) {
                    countyView.getCountryListFailure(message);
                }
            }

            @Override
            public void success(String content) {
                if (countyView != null) {
                    countyView.getCountyListSuccess(content);
                }
            }
        });
    }
}
