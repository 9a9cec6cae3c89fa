/*
 * Loads one page of the user's current subscriptions by combining a per-page local cache with a
 * network request. Cache rows are looked up by user id, page index and the current-subscription
 * cache type, and the cache is skipped entirely when userId is -1. Offline, the cached page is
 * shown, or a no-network view if there is none. Online, the cached page is shown first unless a
 * refresh is requested. The fresh page is then fetched, delivered to the view and written back
 * into the cache.
 */
package com.zalnolix.stock.presenter;

import android.content.Context;

import com.zalnolix.databases.PageCacheData;
import com.zalnolix.databases.contants.DatabaseContants;
import com.zalnolix.databases.utils.PageCacheDataDaoHelper;
import com.zalnolix.stock.presenter.view.StockSubscribeCurrentListView;
import com.zalnolix.util.NetHelper;
import com.zalnolix.util.http.AsyncHttpUtils;
import com.zalnolix.util.http.ValidateLoginCallback;

import java.util.HashMap;

public class StockSubscribeCurrentPresenter {
    private final StockSubscribeCurrentListView stockSubscribeCurrentListView;

    public StockSubscribeCurrentPresenter(StockSubscribeCurrentListView stockSubscribeCurrentListView) {
        this.stockSubscribeCurrentListView = stockSubscribeCurrentListView;
    }

    /**
     * page and limit are sent as the pageno and pagesize strings; for example, page 2 and limit 20
     * send "2" and "20". refreshData only controls whether cached content is shown before the
     * request.
     */
    public void loadCurrentList(Context context, final String st, final long userId, final int page, final int limit, boolean refreshData) {
        if (stockSubscribeCurrentListView == null) return;

        if (context == null) {
            stockSubscribeCurrentListView.currentListFailure("连接失败, 请稍候重试...");
        } else {
            final PageCacheDataDaoHelper pageCacheDataDaoHelper = PageCacheDataDaoHelper.getInstance(context);
            PageCacheData pageCacheData = null;

            // A userId of -1 means no cache read here and no cache write on success.
            if (pageCacheDataDaoHelper != null && userId != -1) {
                pageCacheData = pageCacheDataDaoHelper.select(userId, page, DatabaseContants.PAGE_CACHE_DATA_TYPE_STOCK_SUBSCRIBE_CURRENT);
            }

            if (!NetHelper.IsHaveInternet(context)) {
                if (pageCacheData != null) {
                    // Offline, the cached content goes through the single-argument
                    // currentListSuccess, unlike the two-argument calls used online.
                    stockSubscribeCurrentListView.currentListSuccess(pageCacheData.getContent());
                } else {
                    stockSubscribeCurrentListView.showNotNetworkView();
                }
            } else {

                // Without a refresh, the view can receive two successes for one call: the cached
                // content flagged true, then the network content flagged false. With a refresh,
                // only the network result is delivered.
                if (pageCacheData != null && !refreshData) {/* 不刷新时, 先显示缓存数据 */
                    stockSubscribeCurrentListView.currentListSuccess(pageCacheData.getContent(), true);
                }

                HashMap<String, String> params = new HashMap<>();
                params.put("pageno", String.valueOf(page));
                params.put("pagesize", String.valueOf(limit));

                // The callbacks call the view without null checks. The field is final and was
                // checked non-null on entry.
                AsyncHttpUtils.loadData(context, st, "https://api.stock.example/subscription/listpage-current", params, new ValidateLoginCallback() {
                    @Override
                    public void tgtInvalid(String msg) {
                        stockSubscribeCurrentListView.loginInvalid(msg);
                    }

                    @Override
                    public void success(String content) {
                        stockSubscribeCurrentListView.currentListSuccess(content, false);

                        // The row is selected again when the response arrives, so an existing row
                        // for this user, page and type is updated in place. Only a newly created
                        // row needs its type and user id set.
                        if (pageCacheDataDaoHelper != null && userId != -1) {
                            PageCacheData tempPageCacheData = pageCacheDataDaoHelper.select(userId, page, DatabaseContants.PAGE_CACHE_DATA_TYPE_STOCK_SUBSCRIBE_CURRENT);
                            if (tempPageCacheData == null) {
                                tempPageCacheData = new PageCacheData();
                                tempPageCacheData.setType(DatabaseContants.PAGE_CACHE_DATA_TYPE_STOCK_SUBSCRIBE_CURRENT);
                                tempPageCacheData.setUserId(userId);
                            }

                            tempPageCacheData.setPageIndex(page);
                            tempPageCacheData.setContent(content);
                            // Records when the page was saved, in milliseconds since the epoch.
                            tempPageCacheData.setLastTime(System.currentTimeMillis());
                            pageCacheDataDaoHelper.insertOrReplace(tempPageCacheData);
                        }
                    }

                    @Override
                    public void failure(String errMsg) {
                        // Only an error message is reported. Any cached page already shown is left
                        // to the view to handle.
                        stockSubscribeCurrentListView.currentListFailure(errMsg);
                    }
                });
            }
        }
    }
}
