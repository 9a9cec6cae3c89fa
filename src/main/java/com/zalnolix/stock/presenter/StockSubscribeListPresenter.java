/*
 * Backs the subscription list screen with two requests. getUserInfo fetches account information
 * and saves it under the user-info cache type. loadSubscribeList first shows the single cached
 * subscription list stored per user, with no paging, and then refreshes it from the network.
 * Besides passing data, the view is switched between success, failure, loading and no-network
 * states. A userId of -1 turns off both cache reads and cache writes.
 */
package com.zalnolix.stock.presenter;

import android.content.Context;

import com.zalnolix.databases.CacheData;
import com.zalnolix.databases.contants.DatabaseContants;
import com.zalnolix.databases.utils.CacheDataDaoHelper;
import com.zalnolix.stock.presenter.view.StockSubscribeListView;
import com.zalnolix.util.NetHelper;
import com.zalnolix.util.http.AsyncHttpUtils;
import com.zalnolix.util.http.ValidateLoginCallback;

import java.util.HashMap;

public class StockSubscribeListPresenter {

    private final StockSubscribeListView stockSubscribeListView;

    public StockSubscribeListPresenter(StockSubscribeListView stockSubscribeListView) {
        this.stockSubscribeListView = stockSubscribeListView;
    }

    // 个人账户信息
    public void getUserInfo(Context context, final String st, final long userId) {
        // getUserInfo does no context or connectivity check and sends an empty parameter map. Only
        // st identifies the user to the server.
        if (stockSubscribeListView == null) return;

        HashMap<String, String> params = new HashMap<>();
        AsyncHttpUtils.loadData(context, st, "https://api.example/v2/user/info", params, new ValidateLoginCallback() {
            @Override
            public void tgtInvalid(String msg) {
                if (stockSubscribeListView != null) {
                    stockSubscribeListView.loginInvalid(msg);
                }
            }

            @Override
            public void success(String content) {
                // The view is notified before the response is cached. The cache write still
                // happens when the view is null.
                if (stockSubscribeListView != null) {
                    stockSubscribeListView.userInfoSuccess(content);
                }

                // 存储数据
                CacheDataDaoHelper cacheDataDaoHelper = CacheDataDaoHelper.getInstance(context);
                // The user-info entry is keyed by user id and type only. An existing entry is
                // overwritten with the latest content and save time.
                if (cacheDataDaoHelper != null && userId != -1) {
                    CacheData cacheData = cacheDataDaoHelper.select(userId, DatabaseContants.CACHE_DATA_TYPE_USER_INFO/*个人信息*/);

                    if (cacheData == null) {
                        cacheData = new CacheData();
                        cacheData.setType(DatabaseContants.CACHE_DATA_TYPE_USER_INFO);
                        cacheData.setUserId(userId);
                    }

                    cacheData.setContent(content);
                    cacheData.setLastTime(System.currentTimeMillis());

                    cacheDataDaoHelper.insertOrReplace(cacheData);
                }
            }

            @Override
            public void failure(String msg) {
                if (stockSubscribeListView != null) {
                    stockSubscribeListView.userInfoFailure(msg);
                }
            }
        });
    }

    /**
     * Unlike the paged presenters, there is no refresh flag. Cached content, when present, is
     * always shown before the request.
     */
    public void loadSubscribeList(Context context, final String st, final long userId) {
        if (stockSubscribeListView == null) return;

        // Both a failure message and the failure view are shown, because the screen has no data to
        // display.
        if (context == null) {
            stockSubscribeListView.subscribeListFailure("连接失败, 请稍候重试...");
            stockSubscribeListView.showFailureView();
        } else {

            final CacheDataDaoHelper cacheDataDaoHelper = CacheDataDaoHelper.getInstance(context);

            CacheData cacheData = null;

            if (cacheDataDaoHelper != null && userId != -1) {

                cacheData = cacheDataDaoHelper.select(userId, DatabaseContants.CACHE_DATA_TYPE_STOCK_SUBSCRIBE_LIST);
            }

            // Offline, cached content is shown with the success view. Without cache, a failure
            // message and the no-network view are shown.
            if (!NetHelper.IsHaveInternet(context)) {/*无网络的情况*/

                if (cacheData != null) {

                    stockSubscribeListView.subscribeListSuccess(cacheData.getContent());
                    stockSubscribeListView.showSuccessView();
                } else {/*数据库暂无缓存数据*/

                    stockSubscribeListView.subscribeListFailure("未连接到网络.");
                    stockSubscribeListView.showNotNetworkView();
                }
            } else {/* 有网络的情况 */
                // With network, either the cached list or a loading view is shown, and the request
                // below is sent in both cases.
                if (cacheData != null) {

                    stockSubscribeListView.subscribeListSuccess(cacheData.getContent());
                    stockSubscribeListView.showSuccessView();
                } else {

                    /****************************** 显示加载进度 ******************************/
                    stockSubscribeListView.showLoadingView();
                }

                HashMap<String, String> params = new HashMap<>();

                AsyncHttpUtils.loadData(context, st, "https://api.stock.example/subscription/list", params, new ValidateLoginCallback() {
                    @Override
                    public void tgtInvalid(String msg) {

                        if (stockSubscribeListView != null) {
                            stockSubscribeListView.loginInvalid(msg);
                        }
                    }

                    @Override
                    public void success(String content) {

                        // The fresh list replaces whatever was shown, whether it was cached
                        // content or the loading view.
                        if (stockSubscribeListView != null) {
                            stockSubscribeListView.subscribeListSuccess(content);
                            stockSubscribeListView.showSuccessView();
                        }

                        // The single list entry for this user is reused when present, so the cache
                        // holds the latest response only.
                        if (cacheDataDaoHelper != null && userId != -1) {
                            CacheData cacheData = cacheDataDaoHelper.select(userId, DatabaseContants.CACHE_DATA_TYPE_STOCK_SUBSCRIBE_LIST);

                            if (cacheData == null) {
                                cacheData = new CacheData();
                                cacheData.setType(DatabaseContants.CACHE_DATA_TYPE_STOCK_SUBSCRIBE_LIST);
                                cacheData.setUserId(userId);
                            }

                            cacheData.setContent(content);
                            cacheData.setLastTime(System.currentTimeMillis());

                            cacheDataDaoHelper.insertOrReplace(cacheData);
                        }
                    }

                    @Override
                    public void failure(String errMsg) {
                        // The failure view is shown even when cached content was displayed earlier
                        // in this call.
                        if (stockSubscribeListView != null) {
                            stockSubscribeListView.subscribeListFailure(errMsg);
                            stockSubscribeListView.showFailureView();
                        }
                    }
                });
            }
        }
    }

}
