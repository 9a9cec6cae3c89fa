/*
 * Carries out resignation requests by passing each one straight to AsyncHttpUtils.loadData. The
 * three methods have identical bodies, so the URL chosen by the presenter alone decides which
 * server action runs. Parameters and callback are handed over unchanged.
 */
package com.zalnolix.country.presenter.model.impl;

import android.content.Context;

import com.zalnolix.country.presenter.model.ICenturionManageModel;
import com.zalnolix.util.http.AsyncHttpUtils;
import com.zalnolix.util.http.ValidateLoginCallback;

import java.util.HashMap;

public class CenturionManageImpl extends BaseModelImpl implements ICenturionManageModel {


    /**
     * 百户长辞职分页列表
     */
    @Override
    public void getCenturionResigns(Context context, String url, String st, HashMap<String, String> params, ValidateLoginCallback validateLoginCallback) {
        // Argument order changes here: the interface takes url before st, while loadData takes st
        // before url.
        AsyncHttpUtils.loadData(context, st, url, params, validateLoginCallback);
    }

    /**
     * 拒绝百户长辞职
     */
    @Override
    public void sendResignReject(Context context, String url, String st, HashMap<String, String> params, ValidateLoginCallback validateLoginCallback) {
        AsyncHttpUtils.loadData(context, st, url, params, validateLoginCallback);
    }

    /**
     * 同意百户长辞职
     */
    @Override
    public void sendResignAgree(Context context, String url, String st, HashMap<String, String> params, ValidateLoginCallback validateLoginCallback) {
        AsyncHttpUtils.loadData(context, st, url, params, validateLoginCallback);
    }
}
