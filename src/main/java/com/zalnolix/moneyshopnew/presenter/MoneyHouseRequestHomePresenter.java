/*
 * Posts the session token and a direction parameter to the banker home endpoint, and passes the
 * result to the MoneyHouseHomeInterface given at construction. A null interface makes requestHome
 * do nothing. A null context reports failure at once, with a different message from the one used
 * for a network failure. A rejected token goes to tgtInvalid.
 */
package com.zalnolix.moneyshopnew.presenter;

import android.content.Context;

import com.zalnolix.moneyshopnew.view.MoneyHouseHomeInterface;
import com.zalnolix.util.http.BaseHttpResponseHandler;
import com.zalnolix.util.http.ZalnolixAsyncHttp;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;

public class MoneyHouseRequestHomePresenter {
	private MoneyHouseHomeInterface moneyHouseHomeInterface;

	public MoneyHouseRequestHomePresenter(MoneyHouseHomeInterface moneyHouseHomeInterface) {
		this.moneyHouseHomeInterface = moneyHouseHomeInterface;
	}


	public void requestHome(final Context context, String st, String direction){
		if(moneyHouseHomeInterface!=null){
			if (context == null) {
			moneyHouseHomeInterface.onFailureHome("请求错误...");
			} else {
				HashMap<String, String> map = new HashMap<>();
				// "direction" is always sent, even when direction is null or empty, unlike the optional
				// keys in the detail requests.
				map.put("direction", direction);

				ZalnolixAsyncHttp.post(context, "https://api.shop.example/v1/banker/home", st, map, new BaseHttpResponseHandler() {
					@Override
					public void onTgtInvalid(String response) {
						if (moneyHouseHomeInterface != null) {
							moneyHouseHomeInterface.tgtInvalid(response);
						}
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseString) {
						// Only status 200 delivers the body, unparsed, to onSuccessHome; any other
						// success status produces no callback.
						if (statusCode == 200) {
							if (moneyHouseHomeInterface != null) {
								moneyHouseHomeInterface.onSuccessHome(responseString);
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
						if (moneyHouseHomeInterface != null) {
							// The status code and error detail are dropped in favour of a fixed
							// message.
							moneyHouseHomeInterface.onFailureHome("数据请求出错...");
						}
					}
				});
			}
		}
	}



}
