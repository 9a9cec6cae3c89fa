/*
 * Builds and sends the application-list request on behalf of a TalentsBazaarOverviewInterface
 * view. getApplyForListData checks the view, then the context, then connectivity, and reports the
 * first problem it finds through applyForListFailure. It then assembles the query parameters and
 * hands them, with st, to AsyncHttpUtils.loadData.
 */
package com.zalnolix.talents.view;

import android.content.Context;
import android.text.TextUtils;

import com.zalnolix.util.NetHelper;
import com.zalnolix.util.http.AsyncHttpUtils;
import com.zalnolix.util.http.ValidateLoginCallback;

import java.util.HashMap;

/**
 * 请求申请列表数据并回调给 TalentsBazaarOverviewInterface
 */
public class TalentsBazaarOverviewPresenter {
    /**
     * View that receives results; when it is null, getApplyForListData returns without doing
     * anything.
     */
    private TalentsBazaarOverviewInterface tboi;

    public TalentsBazaarOverviewPresenter(TalentsBazaarOverviewInterface tboi) {
        this.tboi = tboi;
    }

    public void getApplyForListData(Context ctx, String st, String limit, String offset, String status, String type) {
        if (this.tboi != null) {
            if (ctx == null) {
                tboi.applyForListFailure("数据请求出错...");
                return;
            } else {
                // Connectivity is checked before any parameters are built, so an offline call ends
                // with a failure message and sends no request.
                if (!NetHelper.IsHaveInternet(ctx)) {
                    tboi.applyForListFailure("未连接到网络....");
                    return;
                }

                // limit and offset are always put, even when null or empty; status and type are
                // added only when non-empty.
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("limit", limit);
                params.put("offset", offset);
                if (!TextUtils.isEmpty(status))
                    params.put("status", status);
                if (!TextUtils.isEmpty(type))
                    params.put("type", type);
                AsyncHttpUtils.loadData(ctx, st, "http://app.msg.example/api/v1/app-msg-list", params, new ValidateLoginCallback() {
                    @Override
                    public void success(String result) {
                    }

                    @Override
                    public void failure(String errMsg) {

                    }

                    @Override
                    public void tgtInvalid(String errMsg) {

                    }
                });
            }
        }
    }
}
