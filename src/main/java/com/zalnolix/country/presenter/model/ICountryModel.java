package com.zalnolix.country.presenter.model;

import android.content.Context;

import com.zalnolix.util.http.ValidateLoginCallback;

import java.util.HashMap;

/**
 * Model for jurisdiction lookups. Callers pick the endpoint through url and may pass null params.
 */
public interface ICountryModel {
    /**
     * 获取辖区信息
     * @param context 当前显示的activity的实例
     * @param url 接口的路径
     * @param st 票据
     * @param params 查看某一项时需要传品id,无需传空
     */
    void getUnitIndex(Context context, String url, String st, HashMap<String, String> params, ValidateLoginCallback validateLoginCallback);
}
