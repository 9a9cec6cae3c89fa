/*
 * Loads a paged mission list and single mission details for a MissionView, keeping list pages in a
 * local cache so a page can be shown offline or before the network answers. getMission looks up
 * the cached row for user, page and type, then either serves it offline or shows it, or a loading
 * view, and starts a request whose MissionCallback writes the fresh response back into that row.
 * getMissionDetails bypasses the cache and uses one shared callback field for every detail
 * request. An empty st picks the loadData overload that sends no ticket.
 */
package com.fenrarel.mission.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.zalnolix.databases.contants.DatabaseContants;
import com.zalnolix.databases.PageCacheData;
import com.zalnolix.databases.utils.PageCacheDataDaoHelper;
import com.zalnolix.presenter.model.IAction;
import com.zalnolix.presenter.model.impl.ActionImpl;
import com.zalnolix.presenter.view.MissionView;
import com.zalnolix.util.NetHelper;
import com.zalnolix.util.http.AsyncHttpUtils;
import com.zalnolix.util.http.ValidateLoginCallback;

import java.io.File;
import java.util.HashMap;

public class MissionDefaultPresenter {

    private final IAction operationAction;
    private final MissionView missionView;

    public MissionDefaultPresenter(MissionView missionView) {
        this.missionView = missionView;
        operationAction = new ActionImpl();
    }

    /**
     * Returns silently when there is no view; a null context is reported as a failure with the
     * failure view.
     */
    public void getMission(Context context, String st, int pageIndex, long oldUserId, boolean isEmpty, boolean isFinish) {
        if (operationAction == null) return;
        if (missionView == null) return;
        if (context == null) {
            missionView.missionFailure("数据请求出错...");
            missionView.showFailureView();
            return;
        }
        long userId = oldUserId;
        PageCacheDataDaoHelper pageCacheDataDaoHelper = PageCacheDataDaoHelper.getInstance(context);
        PageCacheData pageCacheData = null;
        if (pageCacheDataDaoHelper != null) {
            // A userId of -1 is looked up as -999, and MissionCallback maps it the same way, so
            // reads and writes reach the same cache row.
            pageCacheData = pageCacheDataDaoHelper.select(userId == -1 ? -999 : userId, pageIndex, DatabaseContants.PAGE_CACHE_DATA_TYPE_MISSION_DEFAULT);
        }
        // Offline, the cached page is shown as a success, or the no-network view if nothing is
        // cached; no request is sent in either case.
        if (!NetHelper.IsHaveInternet(context)) {
            if (pageCacheData != null) {
                missionView.missionSuccess(pageCacheData.getContent());
                missionView.showSuccessView();
            } else {
                missionView.missionFailure("未连接到网络.");
                missionView.showNotNetworkView();
            }
            return;
        }
        // Online with a cached page and isFinish false, the cached content is shown at once with
        // the true flag and is later replaced by the response with the false flag; otherwise the
        // loading view stays up until the response arrives.
        if (isFinish || pageCacheData == null) missionView.showLoadingView();
        else {
            missionView.missionSuccess(pageCacheData.getContent(), true);
            missionView.showSuccessView();
        }
        HashMap<String, String> params = new HashMap<String, String>();
        // The page index is the last path segment, so page 2 gives the list path, then
        // File.separator, then "2".
        String url = "http://api.example/v2/mission/list" + File.separator + pageIndex;
        // Each request gets its own callback holding the user and page it was made for, so a late
        // response is cached under the page that asked for it.
        ValidateLoginCallback callback = new MissionCallback(context, userId, pageIndex);
        if (TextUtils.isEmpty(st)) {
            AsyncHttpUtils.loadData(context, url, params, callback);
        } else {
            AsyncHttpUtils.loadData(context, st, url, params, callback);
        }
    }

    private class MissionCallback implements ValidateLoginCallback {
        private Context context;
        private long userId;
        private int pageIndex;

        public MissionCallback(Context context, long userId, int pageIndex) {
            this.context = context;
            this.userId = userId;
            this.pageIndex = pageIndex;
        }

        @Override
        public void success(String data) {
            if (missionView != null) {
                missionView.hideProgress();
                missionView.missionSuccess(data, false);
                missionView.showSuccessView();
            }
            // The cache is written even when the view is null.
            PageCacheDataDaoHelper pageCacheDataDaoHelper = PageCacheDataDaoHelper.getInstance(context);
            if (pageCacheDataDaoHelper == null) return;
            long userId = this.userId == -1 ? -999 : this.userId;
            PageCacheData pageCacheData = pageCacheDataDaoHelper.select(userId, pageIndex, DatabaseContants.PAGE_CACHE_DATA_TYPE_MISSION_DEFAULT);
            // An existing row is reused, so insertOrReplace overwrites it; a new row gets user and
            // type here, and both kinds get time, page and content below.
            if (pageCacheData == null) {
                pageCacheData = new PageCacheData();
                pageCacheData.setUserId(userId);
                pageCacheData.setType(DatabaseContants.PAGE_CACHE_DATA_TYPE_MISSION_DEFAULT);
            }
            pageCacheData.setLastTime(System.currentTimeMillis());
            pageCacheData.setPageIndex(pageIndex);
            pageCacheData.setContent(data);
            pageCacheDataDaoHelper.insertOrReplace(pageCacheData);
        }

        @Override
        public void failure(String msg) {
            if (missionView != null) {
                missionView.hideProgress();
                missionView.missionFailure(msg);
                missionView.showFailureView();
            }
        }

        @Override
        public void tgtInvalid(String msg) {
            if (missionView != null) {
                missionView.hideProgress();
                missionView.loginInvalid(msg);
            }
        }
    }

    /**
     * Unlike getMission there is no cache, and offline or null-context failures only call
     * missionDetailsFailure, with no change of view.
     */
    public void getMissionDetails(Context context, String st, String missionId) {
        if (operationAction == null) return;
        if (missionView == null) return;
        if (context == null) {
            missionView.missionDetailsFailure("数据请求出错...");
            return;
        }
        if (!NetHelper.IsHaveInternet(context)) {
            missionView.missionDetailsFailure("未连接到网络.");
            return;
        }
        missionView.showProgress();
        String url = "http://app.tms.example/v4/mission/detail/" + missionId;
        HashMap<String, String> params = new HashMap<String, String>();
        if (TextUtils.isEmpty(st)) {
            AsyncHttpUtils.loadData(context, url, params, missionDetailCallback);
        } else {
            AsyncHttpUtils.loadData(context, st, url, params, missionDetailCallback);
        }
    }

    /**
     * One instance serves every detail request; it keeps no per-request state, so overlapping
     * requests all report to the same view.
     */
    private final ValidateLoginCallback missionDetailCallback = new ValidateLoginCallback() {
        @Override
        public void success(String data) {
            if (missionView != null) {
                missionView.hideProgress();
                missionView.missionDetailsSuccess(data);
            }
        }

        @Override
        public void failure(String msg) {
            if (missionView != null) {
                missionView.hideProgress();
                missionView.missionDetailsFailure(msg);
            }
        }

        @Override
        public void tgtInvalid(String msg) {
            if (missionView != null) {
                missionView.hideProgress();
                missionView.loginInvalid(msg);
            }
        }
    };

}
