/*
 * Loads wallet data for MyCapitalView: the user's info, the account summary, and the user's detail
 * record backed by a local cache. requestUserInfo uses ZalnolixAsyncHttp with a
 * BaseHttpResponseHandler and parses BaseProtocol itself. requestCapital and getUserDetails use
 * AsyncHttpUtils with a ValidateLoginCallback and pass the reply string through. getUserDetails
 * also reads and writes a CacheData row keyed by user id and type through CacheDataDaoHelper, so
 * the view may get a cached result first and the fresh one after it.
 */
package com.fenrarel.presenter;

import android.content.Context;

import com.google.gson.JsonSyntaxException;
import com.fenrarel.presenter.view.MyCapitalView;
import com.zalnolix.databases.contants.DatabaseContants;
import com.zalnolix.databases.CacheData;
import com.zalnolix.databases.utils.CacheDataDaoHelper;
import com.zalnolix.protocol.BaseProtocol;
import com.zalnolix.util.NetHelper;
import com.zalnolix.util.TempData;
import com.zalnolix.util.http.AsyncHttpUtils;
import com.zalnolix.util.http.BaseHttpResponseHandler;
import com.zalnolix.util.http.ZalnolixAsyncHttp;
import com.zalnolix.util.http.ValidateLoginCallback;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;

/**
 * 
 * Class: MyCapitalPresenter 我的钱包 presenter
 */
public class MyCapitalPresenter {
	/**
	 * Checked for null at the start of each method and again in every callback before use.
	 */
	private MyCapitalView myCapitalView;

	public MyCapitalPresenter(MyCapitalView myCapitalView) {
		this.myCapitalView = myCapitalView;
	}

	public void requestUserInfo(final Context context, String st) {
        /**
         * 用户业务端登陆获取信息
         */
        if (myCapitalView == null || context == null) {
            // A null view or context returns silently, with no failure callback.
            return;
        }

        HashMap<String, String> params = new HashMap<String, String>();
        ZalnolixAsyncHttp.post(context, "http://api.portal.example/v2/user/info", st, params, new BaseHttpResponseHandler() {
            @Override
            public void onTgtInvalid(String messgae) {
                if (myCapitalView != null) {
                    myCapitalView.tgtInvalid(messgae);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                if (myCapitalView != null) {
                    if (statusCode == 200) {
                        BaseProtocol basePP = null;
                        try {
                            try {
                                // A syntax error is swallowed, so basePP stays null and the branch
                                // below reports a parse failure; other exceptions from the parse
                                // or from the view calls reach the outer catch, which reports the
                                // same message.
                                basePP = TempData.getGson().fromJson(responseString, BaseProtocol.class);
                            } catch (JsonSyntaxException e) {
                            }

                            if (null != basePP) {
                                if (basePP.success) {
                                    // data is re-serialized to JSON with the same Gson instance,
                                    // so the view gets a JSON string rather than toString output.
                                    myCapitalView.maxUserInfoSuccess(TempData.getGson().toJson(basePP.data));
                                } else {
                                    myCapitalView.maxUserInfoFailure(basePP.msg);
                                }
                            } else {
                                myCapitalView.maxUserInfoFailure("数据解析失败,请稍候重试...");
                            }
                        } catch (Exception e) {
                            myCapitalView.maxUserInfoFailure("数据解析失败,请稍候重试...");
                        }
                    } else {
                        // A non-200 status that still reaches onSuccess gets its own message,
                        // distinct from the connection failure reported in onFailure.
                        myCapitalView.maxUserInfoFailure("数据返回失败,请稍候重试...");
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

                if (myCapitalView != null) {
                    myCapitalView.maxUserInfoFailure("连接失败,请稍候重试...");
                }

            }

        });

    }

	public void requestCapital(Context context, String st) {
		if (myCapitalView == null) {
			return;
		}

		// Unlike requestUserInfo, this method reports a null context to the view.
		if (context == null) {
			myCapitalView.maxCapitalFailure("数据请求出错...");
			return;
		}

		HashMap<String, String> params = new HashMap<String, String>();
		AsyncHttpUtils.loadData(context, st, "http://api.portal.example/v3/user/account", params,
				new ValidateLoginCallback() {
					@Override
					public void tgtInvalid(String messgae) {
						if (myCapitalView != null) {
							myCapitalView.tgtInvalid(messgae);
						}
					}

					@Override
					public void failure(String message) {
						if (myCapitalView != null) {
							myCapitalView.maxCapitalFailure(message);
						}
					}

					@Override
					public void success(String result) {
						if (myCapitalView != null) {
							myCapitalView.maxCapitalSuccess(result);
						}
					}
				});
	}

	/**
	 * 获取个人信息
	 * 
	 * @param context
	 * @param st
	 * @param userId
	 */
	public void getUserDetails(final Context context, String st,
			final long userId) {
		if (myCapitalView == null) {
			return;
		}
		if (null == context) {
			myCapitalView.userDetailsFailure("数据请求出错...");
			return;
		}
		final CacheDataDaoHelper cacheDataDaoHelper = CacheDataDaoHelper
				.getInstance(context);
		CacheData cData = null;
		// A userId of -1 marks an unknown user; with it, the cache is neither read here nor
		// written after success.
		if (cacheDataDaoHelper != null && userId != -1) {
			cData = cacheDataDaoHelper.select(userId, DatabaseContants.CACHE_DATA_TYPE_USER_INFO_DETAIL);

		}

		// When offline, the cached copy is shown if there is one, otherwise a failure; no request
		// is sent.
		if (!NetHelper.IsHaveInternet(context)) {
			if (null != cData) {
				myCapitalView.userDetailsSuccess(cData.getContent());
			} else {
				myCapitalView.userDetailsFailure("未连接到网络.");
			}

		} else {

			// When online, the cached copy is shown first while the request runs, and success
			// below calls userDetailsSuccess a second time with fresh data; a failure after a
			// cache hit still reaches userDetailsFailure, even though cached data was already
			// shown.
			if (null != cData) {
				myCapitalView.userDetailsSuccess(cData.getContent());
			}
			HashMap<String, String> params = new HashMap<String, String>();
			AsyncHttpUtils.loadData(context, st, "http://api.portal.example/v1/user/detail",
					params, new ValidateLoginCallback() {

						@Override
						public void tgtInvalid(String messgae) {
							if (myCapitalView != null) {
								myCapitalView.tgtInvalid(messgae);
							}
						}

						@Override
						public void success(String result) {
							if (myCapitalView != null) {
								myCapitalView.userDetailsSuccess(result);
							}
							// 缓存个人信息
							if (null != cacheDataDaoHelper && -1 != userId) {
								// The row is fetched again at reply time; an existing row gets its
								// content and time updated, and only when none exists is a new one
								// built with the type and user id.
								CacheData cData = cacheDataDaoHelper.select(
										userId, DatabaseContants.CACHE_DATA_TYPE_USER_INFO_DETAIL);
								if (null == cData) {
									cData = new CacheData();
									cData.setType(DatabaseContants.CACHE_DATA_TYPE_USER_INFO_DETAIL);
									cData.setUserId(userId);
								}
								cData.setContent(result);
								// lastTime records when the cached content was stored, in epoch
								// milliseconds.
								cData.setLastTime(System.currentTimeMillis());
								cacheDataDaoHelper.insertOrReplace(cData);
							}
						}

						@Override
						public void failure(String message) {
							if (myCapitalView != null) {
								myCapitalView.userDetailsFailure(message);
							}
						}
					});
		}

	}

}
