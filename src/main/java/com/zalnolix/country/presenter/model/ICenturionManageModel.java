/*
 * Declares the three resignation calls a presenter needs from its model. Each takes the endpoint
 * URL, st and form parameters from the caller, reports only through the callback and returns
 * nothing.
 */
package com.zalnolix.country.presenter.model;

import android.content.Context;

import com.zalnolix.util.http.ValidateLoginCallback;

import java.util.HashMap;

public interface ICenturionManageModel {

    /**
     * 百户长辞职分页列表
     */
    void getCenturionResigns(Context context, String url, String st, HashMap<String, String> params, ValidateLoginCallback validateLoginCallback);

    /**
     * 拒绝百户长辞职
     */
    void sendResignReject(Context context, String url, String st, HashMap<String, String> params, ValidateLoginCallback validateLoginCallback);


    /**
     * 同意百户长辞职
     */
    void sendResignAgree(Context context, String url, String st, HashMap<String, String> params, ValidateLoginCallback validateLoginCallback);

}
