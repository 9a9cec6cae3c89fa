/*
 * Serves an intention-search screen through a CardAmountInterface view with three operations:
 * fetching the held card amount, saving a job preference and searching units by keyword. Each
 * method reports a fixed message right away when context is null; otherwise it sends one request
 * with the session token. Every callback checks the view for null again before forwarding. The
 * save goes through ZalnolixAsyncHttp.post with a BaseHttpResponseHandler, and the other two go
 * through AsyncHttpUtils.loadData with a ValidateLoginCallback.
 */
package com.zalnolix.talents.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.zalnolix.talents.view.CardAmountInterface;
import com.zalnolix.util.http.AsyncHttpUtils;
import com.zalnolix.util.http.BaseHttpResponseHandler;
import com.zalnolix.util.http.ZalnolixAsyncHttp;
import com.zalnolix.util.http.ValidateLoginCallback;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;

/**
 * 搜索IntentionSearch
 */
public class IntentionSearchPresenter {
	/**
	 * Receiver for all three operations; it is checked before each request and again inside every
	 * callback.
	 */
	private CardAmountInterface cardAmountInterface;

	public IntentionSearchPresenter(CardAmountInterface cardAmountInterface) {
		this.cardAmountInterface = cardAmountInterface;
	}

	/**
	 * Sends a null parameter map, and the reply body goes to acquireCardAmountSuccess unparsed.
	 */
	public void requestCardAmount(Context context, String resultST) {
		if (cardAmountInterface != null) {
			if (context == null) {
				cardAmountInterface.acquireCardAmountFailure("数据请求出错...");
			} else {
				AsyncHttpUtils.loadData(context, resultST,
						"https://api.nms.zalnolix.com/mobile/talent-market/get-stock-holds",
						null, new ValidateLoginCallback() {

					@Override
					public void tgtInvalid(String content) {
						if (cardAmountInterface != null) {
							cardAmountInterface.tgtInvalid(content);
						}
					}

					@Override
					public void success(String content) {
						if (cardAmountInterface != null) {
							cardAmountInterface.acquireCardAmountSuccess(content);
						}
					}

					@Override
					public void failure(String content) {
						if (cardAmountInterface != null) {
							cardAmountInterface.acquireCardAmountFailure(content);
						}
					}
				});
			}
		}
	}

	/**
	 * Same endpoint and parameters as AdjustmentIntentionPresenter.requsetSave. perference is sent as
	 * "perference", and unitId is only added when non-empty.
	 */
	public void requsetSave(Context context, String resultST, String perference, String junId) {
		if (cardAmountInterface != null) {
			if (context == null) {
				cardAmountInterface.saveIntentionFailure("数据请求出错...");
			} else {
				HashMap<String, String> paramsMap = new HashMap<>();
				paramsMap.put("perference", perference);
				if (junId != null && !TextUtils.isEmpty(junId)) {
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
								// A fixed message replaces the server's detail here, whereas the
								// loadData-based methods pass the failure content through.
								if (cardAmountInterface != null) {
									cardAmountInterface.saveIntentionFailure("数据请求出错...");
								}
							}

							@Override
							public void onSuccess(int statusCode, Header[] headerArr, String content) {
								if (cardAmountInterface != null) {
									// The raw body is forwarded for the view to interpret.
									cardAmountInterface.saveIntentionSuccess(content);
								}
							}

							@Override
							public void onTgtInvalid(String content) {
								if (cardAmountInterface != null) {
									cardAmountInterface.tgtInvalid(content);
								}
							}

						});
			}
		}
	}


	/**
	 * keyWrod is always put into the map under "unit", without the empty check that guards unitId
	 * in requsetSave.
	 */
	public void requestSearch(Context context, String resultST, String keyWrod) {
		if (cardAmountInterface != null) {
			if (context == null) {
				cardAmountInterface.searchFailure("数据请求出错...");
			} else {

				HashMap<String, String> paramsMap = new HashMap<>();
				paramsMap.put("unit", keyWrod);
				AsyncHttpUtils.loadData(context, resultST,
						"https://api.nms.zalnolix.com/mobile/talent-market/query-perference-units",
						paramsMap, new ValidateLoginCallback() {

					@Override
					public void tgtInvalid(String content) {
						if (cardAmountInterface != null) {
							cardAmountInterface.tgtInvalid(content);
						}
					}

					@Override
					public void success(String content) {
						if (cardAmountInterface != null) {
							// The raw search result is forwarded unparsed.
							cardAmountInterface.searchSuccess(content);
						}
					}

					@Override
					public void failure(String content) {
						// The failure content comes from the callback as is, not the fixed message
						// used when context is null.
						if (cardAmountInterface != null) {
							cardAmountInterface.searchFailure(content);
						}
					}
				});


			}
		}
	}
}
