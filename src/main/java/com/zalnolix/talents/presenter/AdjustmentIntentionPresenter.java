/*
 * Sends a job-intention save request and relays the outcome to an AdjustmentIntentionInterface
 * view. The single method posts the preference and an optional unit id with the session token
 * through ZalnolixAsyncHttp. It maps the handler's failure, success and token-invalid callbacks
 * onto saveIntentionFailure, saveIntentionSuccess and tgtInvalid.
 */
package com.zalnolix.talents.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.zalnolix.talents.view.AdjustmentIntentionInterface;
import com.zalnolix.util.http.BaseHttpResponseHandler;
import com.zalnolix.util.http.ZalnolixAsyncHttp;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;

/**
 * 调整求职意向
 */

public class AdjustmentIntentionPresenter {
	/**
	 * Result receiver; the callbacks use it without a null check and rely on the check made before
	 * the request is sent.
	 */
	private AdjustmentIntentionInterface adjustmentIntentionInterface;

	public AdjustmentIntentionPresenter(AdjustmentIntentionInterface adjustmentIntentionInterface) {
		this.adjustmentIntentionInterface = adjustmentIntentionInterface;
	}

	/**
	 * Saves the job intention. perference is sent as "perference", and unitId is only added when junId is
	 * non-empty. A null view makes this a no-op, and a null context reports a fixed error.
	 */
	public void requsetSave(Context context, String resultST, String perference, String junId) {
		if (adjustmentIntentionInterface != null) {
			if (context == null) {
				adjustmentIntentionInterface.saveIntentionFailure("数据请求出错...");
			} else {
				HashMap<String,String> paramsMap = new HashMap<>();
				paramsMap.put("perference", perference);
				// Example: junId null or "" sends only the perference entry, while "12" adds
				// unitId=12.
				if(junId!=null&&!TextUtils.isEmpty(junId)){
					paramsMap.put("unitId", junId);
				}
				ZalnolixAsyncHttp.post(
						context,
						"https://api.nms.zalnolix.com/mobile/talent-market/save-perference",
						resultST,
						paramsMap,
						new BaseHttpResponseHandler() {

							@Override
							public void onFailure(int statusCode, Header[] headerArr, String content, Throwable throwable) {
								// The status code and server body are dropped; the view always
								// gets the same fixed message.
								adjustmentIntentionInterface.saveIntentionFailure("数据请求出错...");
							}

							@Override
							public void onSuccess(int statusCode, Header[] headerArr, String content) {
								// The raw response body is passed through unparsed, and the view
								// interprets it.
								adjustmentIntentionInterface.saveIntentionSuccess(content);
							}

							@Override
							public void onTgtInvalid(String content) {
								adjustmentIntentionInterface.tgtInvalid(content);
							}

						});
			}
		}
	}

}
