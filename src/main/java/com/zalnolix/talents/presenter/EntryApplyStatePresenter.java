/*
 * Lets the view accept or refuse an entry application by its id. Both methods post applyId with
 * the session token to separate endpoints and route the results to an EntryApplyStateInterface. On
 * success each passes back the raw body and the same applyId, so the view can tell which
 * application the reply belongs to.
 */
package com.zalnolix.talents.presenter;

import android.content.Context;

import com.zalnolix.talents.view.EntryApplyStateInterface;
import com.zalnolix.util.http.BaseHttpResponseHandler;
import com.zalnolix.util.http.ZalnolixAsyncHttp;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;

public class EntryApplyStatePresenter {
	/**
	 * Receiver for both the agree and the refuse results; it is checked for null once before each
	 * request.
	 */
	private EntryApplyStateInterface mInterface;

	public EntryApplyStatePresenter(EntryApplyStateInterface mInterface) {
		this.mInterface = mInterface;
	}

	public void requestAgreeEntryApply(Context context, String resultST, String applyId) {
		if (mInterface != null) {
			if (context == null) {
				mInterface.agreeEntryApplyFailure("数据请求出错...");
			} else {
				HashMap<String, String> paramsMap = new HashMap<>();
				paramsMap.put("applyId", applyId);
				ZalnolixAsyncHttp.post(context, "https://api.nms.zalnolix.com/mobile/talent-market/agree-application",
						resultST, paramsMap, new BaseHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headerArr, String content, Throwable throwable) {
						mInterface.agreeEntryApplyFailure("数据请求出错...");
					}

					@Override
					public void onSuccess(int statusCode, Header[] headerArr, String content) {
						// applyId is captured from the method parameter, so the reply stays tied
						// to its request even when several requests are in flight.
						mInterface.agreeEntryApplySuccess(content, applyId);
					}

					@Override
					public void onTgtInvalid(String content) {
						mInterface.tgtInvalid(content);
					}
				});
			}
		}
	}

	/**
	 * Mirrors requestAgreeEntryApply against the refuse endpoint, with network results sent to
	 * refuseEntryApplySuccess and refuseEntryApplyFailure.
	 */
	public void requestRefuseEntryApply(Context context, String resultST, String applyId) {
		if (mInterface != null) {
			if (context == null) {
				mInterface.agreeEntryApplyFailure("数据请求出错...");
			} else {
				HashMap<String, String> paramsMap = new HashMap<>();
				paramsMap.put("applyId", applyId);
				ZalnolixAsyncHttp.post(context, "https://api.nms.zalnolix.com/mobile/talent-market/refuse-application",
						resultST, paramsMap, new BaseHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headerArr, String content, Throwable throwable) {
						// A fixed message replaces whatever the server returned.
						mInterface.refuseEntryApplyFailure("数据请求出错...");
					}

					@Override
					public void onSuccess(int statusCode, Header[] headerArr, String content) {
						mInterface.refuseEntryApplySuccess(content, applyId);
					}

					@Override
					public void onTgtInvalid(String content) {
						mInterface.tgtInvalid(content);
					}
				});
			}
		}
	}
}
