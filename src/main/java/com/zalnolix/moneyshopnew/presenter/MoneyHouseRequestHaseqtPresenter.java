/*
 * Sends one POST with the session token and no parameter map, asking whether the user has
 * equipment, and passes the outcome to the MoneyHouseHaseqtInterface given at construction. A null
 * interface makes requestHaseqt do nothing. A null context or a network failure reports a fixed
 * message, and a rejected token goes to tgtInvalid.
 */
package com.zalnolix.moneyshopnew.presenter;

import android.content.Context;

import com.zalnolix.moneyshopnew.view.MoneyHouseHaseqtInterface;
import com.zalnolix.util.http.BaseHttpResponseHandler;
import com.zalnolix.util.http.ZalnolixAsyncHttp;

import cz.msebera.android.httpclient.Header;

public class MoneyHouseRequestHaseqtPresenter {
	private MoneyHouseHaseqtInterface moneyHouseHaseqtInterface;

	public MoneyHouseRequestHaseqtPresenter(MoneyHouseHaseqtInterface moneyHouseHaseqtInterface) {
		this.moneyHouseHaseqtInterface = moneyHouseHaseqtInterface;
	}

	public void requestHaseqt(final Context context, String st){
		if(moneyHouseHaseqtInterface!=null){
			if (context == null) {
				moneyHouseHaseqtInterface.onFailureHaseqt("数据请求出错...");
			} else {
				ZalnolixAsyncHttp.post(context, "https://api.shop.example/v1/banker/haseqt", st, null, new BaseHttpResponseHandler() {
					@Override
					public void onTgtInvalid(String response) {
						if (moneyHouseHaseqtInterface != null) {
							moneyHouseHaseqtInterface.tgtInvalid(response);
						}
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseString) {
						// Only status 200 hands the raw body to onSuccessHaseqt; any other status
						// that reaches onSuccess produces no callback.
						if (statusCode == 200) {
							if (moneyHouseHaseqtInterface != null) {
								moneyHouseHaseqtInterface.onSuccessHaseqt(responseString);
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
						if (moneyHouseHaseqtInterface != null) {
							moneyHouseHaseqtInterface.onFailureHaseqt("数据请求出错...");
						}
					}
				});
			}
		}
	}



}
