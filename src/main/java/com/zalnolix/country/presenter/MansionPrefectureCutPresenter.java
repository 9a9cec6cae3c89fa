/*
 * Fetches the unit selection list for a screen and reports the reply to a
 * MansionPrefectureCutView. getMobile checks its inputs, then asks a CountryModelImpl to load the
 * select endpoint with no parameters. It relays failure, success and tgtInvalid to the view.
 */
package com.zalnolix.country.presenter;

import android.content.Context;

import com.zalnolix.country.presenter.model.impl.CountryModelImpl;
import com.zalnolix.country.presenter.view.MansionPrefectureCutView;
import com.zalnolix.util.http.ValidateLoginCallback;

public class MansionPrefectureCutPresenter {
    private MansionPrefectureCutView mansionPrefectureCutView;
    private CountryModelImpl countryModel;

    public MansionPrefectureCutPresenter(MansionPrefectureCutView mansionPrefectureCutView) {
        this.mansionPrefectureCutView = mansionPrefectureCutView;
        countryModel = new CountryModelImpl();
    }

    /**
     * 请求接口获得结果并返回数据
     */
    public void getMobile(Context context, String st) {
        // With a null view nothing is requested at all. With a null context the view gets a
        // failure message and no request is made, so the model never receives a null context from
        // here.
        if (null != mansionPrefectureCutView) {
            if (null == context) {
                mansionPrefectureCutView.getDataFailure("请求错误...");
                return;
            }
            // Uses getUnitIndex as a generic loader: the URL decides what is fetched, and null
            // params send no form fields.
            countryModel.getUnitIndex(context, "https://api.app.example/mobile/unit/select", st, null, new ValidateLoginCallback() {
                @Override
                public void failure(String msg) {
                    if (null != mansionPrefectureCutView) {
                        mansionPrefectureCutView.getDataFailure(msg);
                    }
                }

                @Override
                public void success(String data) {
                    if (null != mansionPrefectureCutView) {
                        mansionPrefectureCutView.getDataSuccess(data);
                    }
                }

                @Override
                public void tgtInvalid(String msg) {
                    if (null != mansionPrefectureCutView) {
                        mansionPrefectureCutView.tgtInvalid(msg);
                    }
                }
            });
        }
    }
}
