/*
 * Fetches a user's recent state for a given time and hands the raw result string, failure text or
 * tgtInvalid message to IRecentlyStatusView. The st value comes from getST(context) rather than
 * from the caller.
 */
package com.fenrarel.country.presenter;

import android.content.Context;

import com.fenrarel.country.presenter.view.IRecentlyStatusView;
import com.fenrarel.presenter.BasePresenter;
import com.fenrarel.utils.ZalnolixUtil;
import com.zalnolix.util.http.AsyncHttpUtils;
import com.zalnolix.util.http.ValidateLoginCallback;

import java.util.HashMap;

public class RecentlyStatusPrecenter extends BasePresenter {

    private IRecentlyStatusView iRecentlyStatusView;

    public RecentlyStatusPrecenter(IRecentlyStatusView recentlyStatusView) {
        this.iRecentlyStatusView = recentlyStatusView;
    }

    /**
     * Both values are put into the map as given, with no empty check, so a null time or userId
     * goes in as a null entry. The callbacks call the view directly.
     */
    public void requestData(Context context, String time, String userId) {
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("userid", userId);
        paramMap.put("time", time);
        AsyncHttpUtils.loadData(context, ZalnolixUtil.getST(context),
                "http://api.vendor.example/v2/user/recently-state", paramMap, new ValidateLoginCallback() {
                    @Override
                    public void tgtInvalid(String results) {
                        iRecentlyStatusView.tgtInvalid(results);
                    }


                    @Override
                    public void failure(String results) {
                        iRecentlyStatusView.onFailure(results);

                    }

                    @Override
                    public void success(String results) {
                        iRecentlyStatusView.onSuccess(results);
                    }
                });
    }
}
