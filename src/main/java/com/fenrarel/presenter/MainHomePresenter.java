/*
 * Fetches the Android version data and the home page data by posting empty form parameters through
 * ZalnolixAsyncHttp, and reports to the MainHomeView given at construction. Both requests report
 * success and failure through the same two view methods, requestMainHomeSucceed and
 * requestMainHomeFailure.
 */
package com.fenrarel.presenter;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.fenrarel.presenter.view.MainHomeView;
import com.fenrarel.utils.ErrorUtils;
import com.zalnolix.protocol.BaseProtocol;
import com.zalnolix.util.TempData;
import com.zalnolix.util.http.ZalnolixAsyncHttp;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;

/**
 * 获取主界面信息
 */
public class MainHomePresenter {
	/**
	 * Unlike the fields in the other presenters here, this one is used without a null check, so it
	 * must be non-null whenever a reply arrives.
	 */
	private MainHomeView mainHomeView;

	public MainHomePresenter(MainHomeView mainHomeView) {
		this.mainHomeView = mainHomeView;
	}

	/**
	 * 获取最新版本号
	 * 
	 */
	public void requestHomeVesion(final Context context) {
		HashMap<String, String> maps = new HashMap<String, String>();
		// An empty map yields a POST with no form fields.
		RequestParams params = new RequestParams(maps);
		ZalnolixAsyncHttp.post(context, "http://api.portal.example/v2/data/version-android", params,
				new TextHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						mainHomeView.requestMainHomeFailure("数据请求出错...");
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {

						// Only status 200 has its body parsed; any other status that reaches
						// onSuccess gets a fixed error message.
						if (statusCode == 200) {

							BaseProtocol basePP = null;
							try {
								basePP = TempData.getGson().fromJson(
										responseString, BaseProtocol.class);
							} catch (Exception e) {
								// A parse error is reported and basePP stays null, which the null
								// branch below turns into a parse-error message for the view.
								ErrorUtils.uploadException(context,
										responseString, e);
							}

							if (basePP != null) {
								// The view receives data.toString(), not the whole response; when
								// success is false or data is null, it receives the raw response
								// string instead.
								if (basePP.success && basePP.data != null) {
									mainHomeView.requestMainHomeSucceed(basePP.data
											.toString());
								} else {
									mainHomeView
											.requestMainHomeFailure(responseString);
								}
							} else {
								mainHomeView.requestMainHomeFailure("数据解析错误...");
							}

						} else {
							mainHomeView.requestMainHomeFailure("请求出错...");
						}

					}
				});
	}

	/**
	 * 获取主界面信息
	 * 
	 * @param context
	 */
	public void requestHomeInfo(final Context context) {
		HashMap<String, String> maps = new HashMap<String, String>();
		RequestParams params = new RequestParams(maps);
		ZalnolixAsyncHttp.post(context, "http://api.portal.example/v2/index", params,
				new TextHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						mainHomeView.requestMainHomeFailure("数据请求出错...");
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						// Unlike the version request, the body is passed through unparsed,
						// whatever the status code.
						mainHomeView.requestMainHomeSucceed(responseString);
					}
				});
	}
}
