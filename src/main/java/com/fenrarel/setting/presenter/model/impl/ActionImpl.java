/*
 * Sends a POST request and turns the response into calls on a ValidateLoginCallback. action picks
 * the request form from whether json is empty. The handler built by getBaseHttpResponseHandler
 * parses the body as BaseProtocol and routes the result to success, failure or tgtInvalid. No
 * result is returned; the caller learns the outcome only through the callback.
 */
package com.fenrarel.setting.presenter.model.impl;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.RequestParams;
import com.fenrarel.utils.ErrorUtils;
import com.zalnolix.presenter.model.IAction;
import com.zalnolix.protocol.BaseProtocol;
import com.zalnolix.util.TempData;
import com.zalnolix.util.http.BaseHttpResponseHandler;
import com.zalnolix.util.http.ZalnolixAsyncHttp;
import com.zalnolix.util.http.ValidateLoginCallback;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;

public class ActionImpl implements IAction {

	@Override
	public void action(final Context context, String url, String json,
			HashMap<String, String> otherKeys,
			final ValidateLoginCallback validateLoginCallback) {
		
		BaseHttpResponseHandler baseHttpResponseHandler = getBaseHttpResponseHandler(context, validateLoginCallback);
		if (TextUtils.isEmpty(json)) {
			// With an empty json the request carries otherKeys as form params; a null or empty map
			// sends null params.
			RequestParams params = (otherKeys != null && otherKeys.size() > 0) ? new RequestParams(otherKeys) : null;
			ZalnolixAsyncHttp.post(context, url, params, baseHttpResponseHandler);
		} else {
			// Otherwise the json string is the body, with otherKeys passed alongside it.
			ZalnolixAsyncHttp.post(context, url, json, otherKeys, baseHttpResponseHandler);
		}
	}

	/**
	 * Each action call builds its own handler, so callbacks from concurrent requests never share
	 * state.
	 */
	private BaseHttpResponseHandler getBaseHttpResponseHandler(final Context context, final ValidateLoginCallback validateLoginCallback) {
		return new BaseHttpResponseHandler() {
			@Override
			public void onTgtInvalid(String msg) {
				validateLoginCallback.tgtInvalid(msg);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				validateLoginCallback.failure("连接失败,请稍候重试...");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String content) {
				// Only status 200 counts; any other status reaching onSuccess gives the same
				// connection-failure message as onFailure.
				if (statusCode == 200) {
					BaseProtocol baseProtocol = null;
					// Malformed JSON is reported and leaves baseProtocol null, which falls into
					// the parse-error branch below.
					try {
						baseProtocol = TempData.getGson().fromJson(content, BaseProtocol.class);
					} catch (JsonSyntaxException e1) {
						ErrorUtils.uploadException(context, "action.content ->" + content, e1);
					}
					if (baseProtocol != null) {
						if (baseProtocol.success) {
							// The data field is serialized back to a JSON string, so callers
							// receive only the payload, not the success/msg wrapper.
							validateLoginCallback.success(TempData.getGson().toJson(baseProtocol.data));
						} else {
							validateLoginCallback.failure(baseProtocol.msg);
						}
					} else {
						validateLoginCallback.failure("解析数据出错...");
					}
				} else {
					validateLoginCallback.failure("连接失败,请稍候重试...");
				}
			}
		};
	}
}
