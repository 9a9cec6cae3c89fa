/*
 * Builds the form parameters for a unit's user list, drops empty optional filters, and sends them
 * to the users endpoint with the caller's session ticket. Results go to PopulationManageView as
 * raw JSON on success or as a message on failure, and tgtInvalid is forwarded separately. Nothing
 * is sent at all when the view is null.
 */
package com.fenrarel.country.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.fenrarel.country.presenter.view.PopulationManageView;
import com.zalnolix.util.http.AsyncHttpUtils;
import com.zalnolix.util.http.ValidateLoginCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 人口管理
 */
public class PopulationManagePresenter {

    private PopulationManageView populationManageView;

    public PopulationManagePresenter(PopulationManageView populationManageView) {
        this.populationManageView = populationManageView;
    }

    /**
     * 请求人口管理
     */
    public void requestpopulationManagement(Context uContext, String st, String unitId,
                                            String state, String no, String limit, String keywords) {
        // With no view attached the method returns without making a request, and the view is still
        // checked again inside each callback.
        if (populationManageView != null) {
            // A null context is reported to the view as a failure and the request is not sent.
            if (uContext == null) {
                populationManageView.returnPopulationManageFailure("请求错误...");
                return;
            }

            HashMap<String, String> mParams = new HashMap<String, String>();
            // TextUtils.isEmpty is true for both null and "", so unitId, workstate, no and limit
            // are omitted rather than sent blank; with state "" and limit "20", only workstate is
            // left out.
            if (!TextUtils.isEmpty(unitId)) {
                mParams.put("unitId", unitId);
            }
            if (!TextUtils.isEmpty(state)) {
                mParams.put("workstate", state);
            }

            if (!TextUtils.isEmpty(no)) {
                mParams.put("no", no);
            }

            if (!TextUtils.isEmpty(limit)) {
                mParams.put("limit", limit);
            }
            // keywords is added unconditionally, even when null or empty, so it is the one key
            // always present in the request.
            mParams.put("keywords", keywords);

            ValidateLoginCallback callback = new ValidateLoginCallback() {
                @Override
                public void tgtInvalid(String msg) {
                    if (populationManageView != null) {
                        populationManageView.tgtInvalid(msg);
                    }
                }

                @Override
                public void failure(String msg) {
                    if (populationManageView != null) {
                        populationManageView.returnPopulationManageFailure(msg);
                    }
                }

                @Override
                public void success(String json) {
                    if (populationManageView != null) {
                        populationManageView.returnPopulationManageSuccess(json);
                    }
                }
            };
            AsyncHttpUtils.loadData(uContext, st, "http://api.example/unit/users", mParams, callback);
        }
    }

}
