/*
 * Fetches the home "find" module list without a ticket and reports it to a HomeFindListView. It
 * uses the BaseRequestCallback form of AsyncHttpUtils.loadData, which has no invalid-ticket
 * outcome. A null view makes the call a no-op, and a null context is reported as a failure without
 * sending anything.
 */
package com.fenrarel.presenter;

import android.content.Context;

import com.fenrarel.presenter.view.HomeFindListView;
import com.zalnolix.util.http.AsyncHttpUtils;
import com.zalnolix.util.http.BaseRequestCallback;

import java.util.HashMap;

/*****************************************************************
 * 获取首页模块
 *****************************************************************/
public class HomeFindListPresenter {

    private HomeFindListView homeFindListView;

    public HomeFindListPresenter(HomeFindListView homeFindListView) {
        this.homeFindListView = homeFindListView;
    }

    public void requestFindUrl(final Context context) {
        if (homeFindListView != null) {
            if (context == null) {
                homeFindListView.requestHomeFindFailure("请求出错...");
            } else {
                HashMap<String, String> params = new HashMap<>();
                // deviceType here is the literal "android", not the numeric "1" that the dynamic
                // list request sends.
                params.put("deviceType", "android");
                AsyncHttpUtils.loadData(context, "http://api.company.example/v2/find", params, new BaseRequestCallback() {
                    @Override
                    public void failure(String error) {
                        if (homeFindListView != null) {
                            homeFindListView.requestHomeFindFailure(error);
                        }
                    }

                    @Override
                    public void success(String response) {
                        // The raw response string is handed to the view unparsed.
                        homeFindListView.requestHomeFindSucceed(response);
                    }
                });
            }
        }
    }
}
