/*
 * Wraps two POST requests, banker detail and banker record, and reports their results through the
 * MoneyHouseDetailInterface given at construction. Each request sends the session token st and
 * only the parameters that are not empty. A null interface makes both methods do nothing, and a
 * null context reports a failure at once without sending a request. Detail responses are unwrapped
 * to their data field when possible, while record responses are passed on unparsed.
 */
package com.zalnolix.moneyshopnew.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.fenrarel.utils.ErrorUtils;
import com.zalnolix.moneyshopnew.view.MoneyHouseDetailInterface;
import com.zalnolix.protocol.BaseProtocol;
import com.zalnolix.util.TempData;
import com.zalnolix.util.http.BaseHttpResponseHandler;
import com.zalnolix.util.http.ZalnolixAsyncHttp;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;

public class MoneyHouseRequestDetailPresenter {
	private MoneyHouseDetailInterface moneyHouseDetailInterface;

	public MoneyHouseRequestDetailPresenter(MoneyHouseDetailInterface moneyHouseDetailInterface) {
		this.moneyHouseDetailInterface = moneyHouseDetailInterface;
	}

	/**
	 * Example: a body that parses to a BaseProtocol with non-null data delivers data.toString(). A
	 * body that fails to parse, or that has null data, delivers the whole string. An empty body
	 * calls onDetailFailure.
	 */
	public void requestDetail(final Context context, String st, String type){
		if(moneyHouseDetailInterface!=null) {
			if (context == null) {
				moneyHouseDetailInterface.onDetailFailure("数据请求出错...");
			} else {
				HashMap<String, String> map = new HashMap<>();
				// An empty type leaves out "type" entirely instead of sending a blank value.
				if (!TextUtils.isEmpty(type)) {
					map.put("type", type);
				}


				ZalnolixAsyncHttp.post(context, "https://api.shop.example/v1/banker/detail", st, map, new BaseHttpResponseHandler() {
					@Override
					public void onTgtInvalid(String response) {
						if (moneyHouseDetailInterface != null) {
							moneyHouseDetailInterface.tgtInvalid(response);
						}
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseString) {
						if (moneyHouseDetailInterface != null) {
							if (!TextUtils.isEmpty(responseString)) {
								BaseProtocol baseProtocol = null;
								try {
									baseProtocol = TempData.getGson().fromJson(responseString, BaseProtocol.class);
								} catch (Exception e) {
									// After the upload, baseProtocol stays null, so the raw
									// response is delivered instead of failing.
									ErrorUtils.uploadException(context, "BaseModelImpl.loadData.content ->" + responseString, e);
								}
								if(baseProtocol!=null && baseProtocol.data!=null){
									moneyHouseDetailInterface.onDetailSuccess(baseProtocol.data.toString());
								}else{
									moneyHouseDetailInterface.onDetailSuccess(responseString);
								}
							} else {
								moneyHouseDetailInterface.onDetailFailure("数据错误...");
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
						if (moneyHouseDetailInterface != null) {
							moneyHouseDetailInterface.onDetailFailure("数据请求出错...");
						}
					}
				});
			}
		}
	}


	/**
	 * Each parameter is sent only when it is not empty. For example, limit "20", offset "" and
	 * type null send only limit=20.
	 */
	public void requestRecord(final Context context, String st, String limit, String offset, String type){
		if(moneyHouseDetailInterface!=null) {
			if (context == null) {
				moneyHouseDetailInterface.onRecordFailure("数据请求出错...");
			} else {
				HashMap<String, String> map = new HashMap<>();
				if (!TextUtils.isEmpty(type)) {
					map.put("type", type);
				}
				if (!TextUtils.isEmpty(limit)) {
					map.put("limit", limit);
				}
				if (!TextUtils.isEmpty(offset)) {
					map.put("offset", offset);
				}


				ZalnolixAsyncHttp.post(context, "https://api.shop.example/v1/banker/record", st, map, new BaseHttpResponseHandler() {
					@Override
					public void onTgtInvalid(String response) {
						if (moneyHouseDetailInterface != null) {
							moneyHouseDetailInterface.tgtInvalid(response);
						}
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseString) {
						if (moneyHouseDetailInterface != null) {
							// The body goes through unchecked, even when it is empty, and the flag
							// is always true from this path.
							moneyHouseDetailInterface.onRecordSuccess(responseString, true);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
						// The status code, body and throwable are dropped, and the listener gets
						// only a fixed message.
						if (moneyHouseDetailInterface != null) {
							moneyHouseDetailInterface.onRecordFailure("数据请求出错...");
						}
					}
				});
			}
		}
	}



}
