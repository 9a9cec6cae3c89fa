/*
 * Declares the call that submits a subscription, handing the outcome or a login problem to a
 * ValidateLoginCallback.
 */
package com.zalnolix.stock.presenter.model;

import android.content.Context;

import com.zalnolix.util.http.ValidateLoginCallback;

import java.util.HashMap;

/**
 * 提交认购信息
 */
public interface IStockSubscribeBuy {

    public void subscribeBuy(Context context, String stParam, HashMap<String, String> paramMap, ValidateLoginCallback validateLoginCallback);

}
