/*
 * Loads one page of the user's subscription history, with the same cache-then-network flow as the
 * current-subscription list but a separate cache type and endpoint. A cached row for the user and
 * page is read first, unless userId is -1. Offline, that row is shown, or a no-network view if
 * none exists. Online, the row is shown first when no refresh is asked for, then the page is
 * requested. A successful response is passed to the view and stored back into the per-page cache.
 */
package com.zalnolix.stock.presenter;

import android.content.Context;

import com.zalnolix.databases.PageCacheData;
import com.zalnolix.databases.contants.DatabaseContants;
import com.zalnolix.databases.utils.PageCacheDataDaoHelper;
import com.zalnolix.stock.presenter.view.StockSubscribeHistoryListView;
import com.zalnolix.util.NetHelper;
import com.zalnolix.util.http.AsyncHttpUtils;
import com.zalnolix.util.http.ValidateLoginCallback;

import java.util.HashMap;

public class StockSubscribeHistoryPresenter {
    private final StockSubscribeHistoryListView stockSubscribeHistoryListView;

    public StockSubscribeHistoryPresenter(StockSubscribeHistoryListView stockSubscribeHistoryListView) {
        this.stockSubscribeHistoryListView = stockSubscribeHistoryListView;
    }

    /**
     * page 页码
     * limit 每页显示数量
     */
    public void loadHistoryList(Context context, final String st, final long userId, final int page, final int limit, boolean refreshData) {
        // Without a view there is nobody to report to, so the call does nothing at all.
        if (stockSubscribeHistoryListView == null) return;

        // A null context reports failure before any cache or network access, both of which need
        // the context.
        if (context == null) {
            stockSubscribeHistoryListView.historyListFailure("连接失败, 请稍候重试...");
        } else {

            final PageCacheDataDaoHelper pageCacheDataDaoHelper = PageCacheDataDaoHelper.getInstance(context);
            PageCacheData pageCacheData = null;

            // userId -1 disables caching for this call; the same check guards the write in
            // success.
            if (pageCacheDataDaoHelper != null && userId != -1) {

                pageCacheData = pageCacheDataDaoHelper.select(userId, page, DatabaseContants.PAGE_CACHE_DATA_TYPE_STOCK_SUBSCRIBE_HISTORY);
            }

            if (!NetHelper.IsHaveInternet(context)) {

                if (pageCacheData != null) {

                    // Offline results use the one-argument historyListSuccess, so no cached/fresh
                    // flag is passed.
                    stockSubscribeHistoryListView.historyListSuccess(pageCacheData.getContent());
                } else {

                    stockSubscribeHistoryListView.showNotNetworkView();
                }
            } else {
                // Passing true for the flag marks this content as cached. The network response
                // that follows arrives with false, so the view may be updated twice for one call.
                if (pageCacheData != null && !refreshData) {/* 不刷新时, 先显示缓存数据 */

                    stockSubscribeHistoryListView.historyListSuccess(pageCacheData.getContent(), true);
                }

                HashMap<String, String> params = new HashMap<>();
                // The page number and page size are sent as decimal strings under the pageno and
                // pagesize keys.
                params.put("pageno", String.valueOf(page));
                params.put("pagesize", String.valueOf(limit));
                AsyncHttpUtils.loadData(context, st, "https://api.stock.example/subscription/my-listpage", params, new ValidateLoginCallback() {
                    @Override
                    public void tgtInvalid(String msg) {


                        // An expired login token is passed straight to the view. No cache is
                        // touched.
                        stockSubscribeHistoryListView.loginInvalid(msg);
                    }

                    @Override
                    public void success(String content) {

                        // The view is updated before the cache write, so a slow database write
                        // does not delay display.
                        stockSubscribeHistoryListView.historyListSuccess(content, false);

                        // 保存请求结果
                        if (pageCacheDataDaoHelper != null && userId != -1) {
                            // Looking the row up again reuses any stored entry for this user, page
                            // and type. A new entry is created only when none exists, and only
                            // then are its type and user id filled in.
                            PageCacheData pageCacheData = pageCacheDataDaoHelper.select(userId, page, DatabaseContants.PAGE_CACHE_DATA_TYPE_STOCK_SUBSCRIBE_HISTORY);

                            if (pageCacheData == null) {
                                pageCacheData = new PageCacheData();
                                pageCacheData.setType(DatabaseContants.PAGE_CACHE_DATA_TYPE_STOCK_SUBSCRIBE_HISTORY);
                                pageCacheData.setUserId(userId);
                            }

                            pageCacheData.setPageIndex(page);
                            pageCacheData.setContent(content);
                            pageCacheData.setLastTime(System.currentTimeMillis());
                            pageCacheDataDaoHelper.insertOrReplace(pageCacheData);
                        }
                    }

                    @Override
                    public void failure(String errMsg) {

                        // Failures only report the message; the cache is left as it was.
                        stockSubscribeHistoryListView.historyListFailure(errMsg);
                    }
                });
            }
        }
    }
}
