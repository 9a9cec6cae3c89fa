/*
 * Fetches the user's medal information and passes the data part of the reply to MyMedalView. The
 * request is posted with the ticket through ZalnolixAsyncHttp, and the reply is parsed into
 * BaseProtocol before the view is called.
 */
package com.fenrarel.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.fenrarel.presenter.view.MyMedalView;
import com.fenrarel.utils.ErrorUtils;
import com.zalnolix.protocol.BaseProtocol;
import com.zalnolix.util.TempData;
import com.zalnolix.util.ToastUtils;
import com.zalnolix.util.http.BaseHttpResponseHandler;
import com.zalnolix.util.http.ZalnolixAsyncHttp;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;

/**
 * 
 * Class: MyMedalPresenter 我的勋章 presenter 
 * 
 */
public class MyMedalPresenter {
	private MyMedalView myMedalView;

	public MyMedalPresenter(MyMedalView myMedalView) {
		this.myMedalView = myMedalView;
	}

	public void requestUserCentreInfo(final Context context, String st) {
		// Both context and view must be non-null; otherwise a toast is shown with whatever context
		// was given, and no request is sent.
		if (context == null || myMedalView == null) {
			ToastUtils.showLongToast(context, "请求出错...");
			return;
		}

		HashMap<String, String> params = new HashMap<String, String>();
		ZalnolixAsyncHttp.post(context, "http://api.portal.example/v2/user/medal-info", st, params,
				new BaseHttpResponseHandler() {
					@Override
					public void onTgtInvalid(String messgae) {
						myMedalView.tgtInvalid(messgae);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						myMedalView.maxRequestMedalFailure("数据请求出错...");
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						// An empty body fails before the status check, so it gets its own message.
						if (TextUtils.isEmpty(responseString)) {
							myMedalView.maxRequestMedalFailure("数据错误...");
							return;
						}

						// A non-200 status with a non-empty body produces no view call.
						if (statusCode == 200) {
							BaseProtocol basePP = null;
							try {
								basePP = TempData.getGson().fromJson(
										responseString, BaseProtocol.class);
							} catch (Exception e) {
								ErrorUtils.uploadException(context,
										responseString, e);
							}
							
							// The success flag is not consulted: any parse that yields non-null
							// data counts as success, and the view receives data.toString().
							if (basePP != null && basePP.data != null) {
								myMedalView.maxRequestMedalSucceed(basePP.data
										.toString());

							} else {
								myMedalView.maxRequestMedalFailure("数据解析出错...");
							}
						}
					}
				});
	}
}
