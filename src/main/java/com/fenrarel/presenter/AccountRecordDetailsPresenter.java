/*
 * Fetches three kinds of account record details by posting to the matching endpoint with the
 * caller's st value: a generic record by code and time, a withdrawal by id and a recharge by id.
 * Each method builds its parameter map, skipping empty values, and hands a BaseHttpResponseHandler
 * to ZalnolixAsyncHttp.post. The handler parses a 200 reply as BaseProtocol and routes the result
 * to the success or failure callback of the stored AccountRecordDetailsView. An invalid-session
 * reply goes to tgtInvalid. A reply with any other status in onSuccess produces no callback at
 * all.
 */
package com.fenrarel.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.fenrarel.presenter.view.AccountRecordDetailsView;
import com.fenrarel.utils.ErrorUtils;
import com.zalnolix.protocol.BaseProtocol;
import com.zalnolix.util.TempData;
import com.zalnolix.util.ToastUtils;
import com.zalnolix.util.http.BaseHttpResponseHandler;
import com.zalnolix.util.http.ZalnolixAsyncHttp;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;

public class AccountRecordDetailsPresenter {

    /**
     * Set once in the constructor and used by every handler without a null check.
     */
    private AccountRecordDetailsView accountRecordDetailsView;
    public AccountRecordDetailsPresenter(AccountRecordDetailsView accountRecordDetailsView){
        this.accountRecordDetailsView = accountRecordDetailsView;
    }

    /**
     * 请求详情
     * @param code
     * @param time
     */
    public void requestRecordDetails(final Context context, String resultST, String code, String time){

        // The toast fires only when a context exists and no view was given; in every other case
        // the request is sent.
        if(context != null && accountRecordDetailsView == null){
            ToastUtils.showLongToast(context, "请求出错...");
        }else{
            String url = "https://api.app.example/v2/user/account-record-detail";
            HashMap<String, String> httpParams = new HashMap<>();
            // Empty or null code and time are left out of the map rather than sent as blank
            // fields.
            if (!TextUtils.isEmpty(code)){
                httpParams.put("code", code);
            }
            if (!TextUtils.isEmpty(time)){
                httpParams.put("time", time);
            }
            // The request is asynchronous: the method returns at once and results arrive only
            // through the view callbacks.
            ZalnolixAsyncHttp.post(context, url, resultST, httpParams, new BaseHttpResponseHandler() {
                @Override
                public void onTgtInvalid(String content) {
                    accountRecordDetailsView.tgtInvalid(content);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    // A transport failure hides the status and body behind one fixed message.
                    accountRecordDetailsView.requestDetailsFailure("数据请求出错...");
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    if (statusCode == 200){
                        BaseProtocol protocol = null;
                        try{
                            // Parse errors are caught and reported with the raw body, leaving
                            // protocol null.
                            protocol = TempData.getGson().fromJson(responseString,BaseProtocol.class);
                        }catch (Exception ex){
                            ErrorUtils.uploadException(context, responseString, ex);
                        }
                        if (protocol != null){
                            // success alone is not enough: a success reply with null data is
                            // routed to the failure callback with the server's msg.
                            if (protocol.success && protocol.data != null){
                                // data is handed over in its toString form, so the view must parse
                                // that string itself.
                                accountRecordDetailsView.requestDetailsSuccess(protocol.data.toString());
                            }else{
                                accountRecordDetailsView.requestDetailsFailure(protocol.msg);
                            }
                        }else{
                            // When parsing failed, the raw response body is passed as the failure
                            // text.
                            accountRecordDetailsView.requestDetailsFailure(responseString);
                        }
                    }
                }
            });

        }
    }

    /**
     * 提现记录详情
     * @param context
     * @param id
     */
    public void requestWithdraw(final Context context, String resultST, String id){
        if(context != null && accountRecordDetailsView == null){
            ToastUtils.showLongToast(context, "请求出错...");
        }else{
            String url = "https://api.app.example/v2/user/withdraw-record-detail";
            HashMap<String, String> httpParams = new HashMap<>();
            // Only a non-empty id is sent.
            if (!TextUtils.isEmpty(id)){
                httpParams.put("id", id);
            }
            ZalnolixAsyncHttp.post(context, url, resultST, httpParams, new BaseHttpResponseHandler() {
                @Override
                public void onTgtInvalid(String content) {
                    accountRecordDetailsView.tgtInvalid(content);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    accountRecordDetailsView.requestWithdrawFailure("数据请求出错...");
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    if (statusCode == 200){
                        BaseProtocol protocol = null;
                        try{
                            protocol = TempData.getGson().fromJson(responseString,BaseProtocol.class);
                        }catch (Exception ex){
                            ErrorUtils.uploadException(context, responseString, ex);
                        }
                        // Unlike the other two methods, null data is checked before success. A
                        // reply with success but no data therefore sends the raw body, not msg, to
                        // the failure callback, while a failed reply that carries data still gets
                        // its msg.
                        if (protocol != null && protocol.data != null){
                            if (protocol.success){
                                accountRecordDetailsView.requestWithdrawSuccess(protocol.data.toString());
                            }else{
                                accountRecordDetailsView.requestWithdrawFailure(protocol.msg);
                            }
                        }else{
                            accountRecordDetailsView.requestWithdrawFailure(responseString);
                        }
                    }
                }
            });
        }
    }

    /**
     * 充值记录详情
     * @param id
     */
    public void requestRecharge(final Context context, String resultST, String id){

        // Same guard and flow as requestRecordDetails, with only id as a parameter and the
        // recharge callbacks as targets.
        if(context != null && accountRecordDetailsView == null){
            ToastUtils.showLongToast(context, "请求出错...");
        }else {
            String url = "https://api.app.example/v2/user/recharge-record-detail";
            HashMap<String, String> httpParams = new HashMap<>();
            if (!TextUtils.isEmpty(id)) {
                httpParams.put("id", id);
            }
            ZalnolixAsyncHttp.post(context, url, resultST, httpParams, new BaseHttpResponseHandler() {
                @Override
                public void onTgtInvalid(String content) {
                    accountRecordDetailsView.tgtInvalid(content);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    accountRecordDetailsView.requestRechargeFailure("数据请求出错...");
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    if (statusCode == 200) {
                        BaseProtocol protocol = null;
                        try {
                            protocol = TempData.getGson().fromJson(responseString, BaseProtocol.class);
                        } catch (Exception ex) {
                            ErrorUtils.uploadException(context, responseString, ex);
                        }
                        if (protocol != null) {
                            // Example: a reply with success true and null data becomes
                            // requestRechargeFailure(msg).
                            if (protocol.success && protocol.data != null) {
                                accountRecordDetailsView.requestRechargeSuccess(protocol.data.toString());
                            } else {
                                accountRecordDetailsView.requestRechargeFailure(protocol.msg);
                            }
                        } else {
                            accountRecordDetailsView.requestRechargeFailure(responseString);
                        }
                    }
                }
            });
        }
    }
}
