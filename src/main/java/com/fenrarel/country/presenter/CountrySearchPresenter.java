/*
 * Sends two search requests and reports through a CountrySearchView, with separate success and
 * failure methods for each. Both requests return without sending anything when the view is null,
 * and they fail immediately on a null context. Optional filters are only added to the parameter
 * map when they are non-empty. Responses are forwarded as raw strings.
 */
package com.fenrarel.country.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.fenrarel.country.presenter.view.CountrySearchView;
import com.zalnolix.util.http.AsyncHttpUtils;
import com.zalnolix.util.http.ValidateLoginCallback;

import java.util.HashMap;

public class CountrySearchPresenter {
    private CountrySearchView countrySearchView;

    public CountrySearchPresenter(CountrySearchView searchView) {
        countrySearchView = searchView;
    }

    /**
     * Runs the unit-member query: unitId, workstate, no and limit are optional, and results go to
     * presenterSearchSuccess or presenterSearchFailure.
     */
    public void requestpopulationManagement(Context context, String st, String unitId, String workstate, String no,
            String limit, String keywords) {
        if (countrySearchView != null) {
            if (context == null) {
                countrySearchView.presenterSearchFailure("请求错误...");
                return;
            }
            HashMap<String, String> pars = new HashMap<String, String>();
            if (!TextUtils.isEmpty(unitId)) {
                pars.put("unitId", unitId);
            }
            if (!TextUtils.isEmpty(workstate)) {
                pars.put("workstate", workstate);
            }
            if (!TextUtils.isEmpty(no)) {
                pars.put("no", no);
            }
            if (!TextUtils.isEmpty(limit)) {
                pars.put("limit", limit);
            }
            // Unlike the other filters, keywords is always put, so a null or empty value is still
            // present as a key in the map.
            pars.put("keywords", keywords);
            AsyncHttpUtils.loadData(context, st, "https://api.service.example/unit/users", pars, new ValidateLoginCallback() {
                @Override
                public void tgtInvalid(String value) {
                    if (countrySearchView != null) {
                        countrySearchView.tgtInvalid(value);
                    }
                }

                @Override
                public void failure(String message) {
                    if (countrySearchView != null) {
                        countrySearchView.presenterSearchFailure(message);
                    }
                }

                @Override
                public void success(String content) {
                    if (countrySearchView != null) {
                        countrySearchView.presenterSearchSuccess(content);
                    }
                }

            });
        }
    }

    /**
     * 搜索国家
     */
    public void requestSearchCountry(Context context, String st, String offset, String limit, String searchVaule) {
        // Results go to countrySearchSuccess or countrySearchFailure, which are separate from the
        // unit-member search, so the view can tell the two searches apart.
        if (countrySearchView != null) {
            if (context == null) {
                countrySearchView.countrySearchFailure("请求错误...");
                return;
            }
            HashMap<String, String> params = new HashMap<String, String>();
            if (!TextUtils.isEmpty(offset)) {
                params.put("offset", offset);
            }
            if (!TextUtils.isEmpty(limit)) {
                params.put("limit", limit);
            }
            if (!TextUtils.isEmpty(searchVaule)) {
                // The search text is sent under the key name; an empty value sends no name filter
                // at all.
                params.put("name", searchVaule);
            }

            AsyncHttpUtils.loadData(context, st, "https://api.service.example/user/assets/v3", params, new ValidateLoginCallback() {
                @Override
                public void tgtInvalid(String value) {
                    // tgtInvalid is the same for both searches, so login expiry looks identical to
                    // the view whichever request caused it.
                    if (countrySearchView != null) {
                        countrySearchView.tgtInvalid(value);
                    }
                }

                @Override
                public void failure(final String message) {
                    if (countrySearchView != null) {
                        countrySearchView.countrySearchFailure(message);
                    }
                }

                @Override
                public void success(String content) {
                    if (countrySearchView != null) {
                        countrySearchView.countrySearchSuccess(content);
                    }
                }

            });
        }
    }
}
