/*
 * Requests the user's account detail list, optionally filtered by type, and hands the result to
 * MyAccountView. Each request carries the device IMEI, a random key and the value
 * AppUtils.getSuger derives from that key. The request is posted through ZalnolixAsyncHttp with a
 * BaseHttpResponseHandler that parses the reply into BaseProtocol.
 */
package com.fenrarel.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.fenrarel.presenter.view.MyAccountView;
import com.fenrarel.utils.ErrorUtils;
import com.zalnolix.protocol.BaseProtocol;
import com.zalnolix.util.AppUtils;
import com.zalnolix.util.TempData;
import com.zalnolix.util.ToastUtils;
import com.zalnolix.util.http.BaseHttpResponseHandler;
import com.zalnolix.util.http.ZalnolixAsyncHttp;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;
import java.util.UUID;

/**
 * 
 * Class: MyAccountPresenter 账户明细 presenter
 */
public class MyAccountPresenter {
	private MyAccountView myAccountView;

	public MyAccountPresenter(MyAccountView myAccountView) {
		this.myAccountView = myAccountView;
	}

	/**
	 * 
	 * @param context
	 * @param st
	 * @param type
	 *            为空时不传
	 * */
	public void requestAccountInfo(final Context context, String st, String type) {
		// A null view stops the call before any request, and the toast is the only feedback.
		if (myAccountView == null) {
			ToastUtils.showLongToast(context, "请求出错...");
			return;
		}

		HashMap<String, String> params = new HashMap<String, String>();
		// An empty or null type leaves the key out of the request entirely rather than sending an
		// empty value.
		if (!TextUtils.isEmpty(type)) {
			params.put("type", type);
		}
		params.put("deviceCode", AppUtils.getIMEI(context));
		// A UUID string with its hyphens removed gives a 32-character hex key.
		String key = UUID.randomUUID().toString().replace("-", "");
		String value = AppUtils.getSuger(key);

		// 校验值与 key 相同时重新生成，最多 10 次
		for (int i = 0; i < 10; i++) {
			// The loop always runs ten times but draws a new key only while key and value match;
			// if they still match after ten draws, that pair is sent.
			if (key.equals(value)) {
				key = UUID.randomUUID().toString().replace("-", "");
				value = AppUtils.getSuger(key);
			}
		}

		params.put("validateKey", key);
		params.put("validateValue", value);
		ZalnolixAsyncHttp.post(context, "http://api.portal.example/v3/user/account-detail", st,
				params, new BaseHttpResponseHandler() {
					@Override
					public void onTgtInvalid(String message) {
						myAccountView.tgtInvalid(message);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						myAccountView.requestMyAcciuntFailure("数据请求出错...");
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						// A non-200 status that reaches onSuccess produces no view call.
						if (statusCode == 200) {
							BaseProtocol basePP = null;
							try {
								basePP = TempData.getGson().fromJson(
										responseString, BaseProtocol.class);
							} catch (Exception e) {
								ErrorUtils.uploadException(context,
										responseString, e);
							}

							if (basePP != null) {
								// On success, data is converted with toString, so this branch
								// expects data to be present; when success is false, the server's
								// msg is shown instead.
								if (basePP.success) {
									myAccountView
											.requestMyAcciuntSucceed(basePP.data
													.toString());
								} else {
									myAccountView
											.requestMyAcciuntFailure(basePP.msg);
								}
							} else {
								myAccountView
										.requestMyAcciuntFailure("解析出错...");
							}
						}
					}
				});

	}
}
