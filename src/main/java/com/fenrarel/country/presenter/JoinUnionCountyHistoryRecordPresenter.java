/*
 * Requests one page of a company's union-join history log and passes the raw JSON to
 * HistoryRecordView without parsing it. The caller supplies the session ticket st. The callback
 * maps tgtInvalid, failure and success onto three separate view methods, each skipped when the
 * view is null.
 */
package com.fenrarel.country.presenter;

import android.content.Context;

import com.fenrarel.country.presenter.view.HistoryRecordView;
import com.zalnolix.util.http.AsyncHttpUtils;
import com.zalnolix.util.http.ValidateLoginCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 加盟联盟县城 历史记录
 */
public class JoinUnionCountyHistoryRecordPresenter {

    private HistoryRecordView historyRecordView;

    public JoinUnionCountyHistoryRecordPresenter(HistoryRecordView historyRecordView) {
        this.historyRecordView = historyRecordView;
    }


    /**
     * 获取历史记录列表
     */
    public void getHistoryRecordItemList(Context context, String st,
                                         String companyId, String offset, String limit) {
        HashMap<String, String> mParams = new HashMap<String, String>();
        // The key is "companyId" rather than a district id; offset and limit are forwarded as
        // given, so paging arithmetic stays with the caller.
        mParams.put("companyId", companyId);
        mParams.put("offset", offset);
        mParams.put("limit", limit);
        AsyncHttpUtils.loadData(context, st, "http://api.example/mobile/district-union/get-district-union-log",
                mParams, new
                ValidateLoginCallback() {
                    @Override
                    public void tgtInvalid(String msg) {
                        if (null != historyRecordView) {
                            historyRecordView.tgtInvalid(msg);
                        }
                    }

                    @Override
                    public void failure(String msg) {
                        if (null != historyRecordView) {
                            historyRecordView.getHistoryRecordFailure(msg);
                        }
                    }

                    @Override
                    public void success(String json) {
                        if (null != historyRecordView) {
                            // The body arrives as an unparsed string, so the view does the parsing
                            // and decides how to show an empty page.
                            historyRecordView.getHistoryRecordSuccess(json);
                        }
                    }
                });
    }
}
