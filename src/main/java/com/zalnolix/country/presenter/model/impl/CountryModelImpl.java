/*
 * Loads data by forwarding to AsyncHttpUtils.loadData. Any URL may be passed, and the presenters
 * use this one method for several endpoints.
 */
package com.zalnolix.country.presenter.model.impl;

import android.content.Context;

import com.zalnolix.country.presenter.model.ICountryModel;
import com.zalnolix.util.http.AsyncHttpUtils;
import com.zalnolix.util.http.ValidateLoginCallback;

import java.util.HashMap;

public class CountryModelImpl extends BaseModelImpl implements ICountryModel {
    /**
     * 获取辖区信息
     *
     * @param context               当前显示的activity的实例
     * @param url                   接口的路径
     * @param st                    票据
     * @param params                查看某一项时需要传品id,无需传空
     */
    @Override
    public void getUnitIndex(final Context context, final String url, final String st,
                             final HashMap<String, String> params,
                             final ValidateLoginCallback validateLoginCallback) {

        // st and url swap places to match loadData's order. params may be null, as
        // MansionPrefectureCutPresenter passes it.
        AsyncHttpUtils.loadData(context, st, url, params, validateLoginCallback);
    }
}
