/*
 * A process-wide singleton that posts a version-check request and reports the outcome to the
 * CheckVersionView set most recently. Callers must call setInterface before checkVersion, because
 * checkVersion returns silently while mView is null. The response handler reads mView only when
 * the reply arrives, so a view set in the meantime receives the result, and a cleared view
 * receives nothing.
 */
package com.fenrarel.setting.presenter;

import android.content.Context;

import com.fenrarel.entity.UpdateEntity;
import com.fenrarel.setting.presenter.model.impl.ActionImpl;
import com.fenrarel.setting.presenter.view.CheckVersionView;
import com.fenrarel.utils.ZalnolixUtil;
import com.zalnolix.util.NetHelper;
import com.zalnolix.util.http.BaseHttpResponseHandler;
import com.zalnolix.util.http.ZalnolixAsyncHttp;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;

public class CheckVersionPresenter {
    private static CheckVersionPresenter instance;
    private CheckVersionView mView;
    private static ActionImpl impl = new ActionImpl();

    private CheckVersionPresenter() {

    }

    /**
     * Synchronized so that concurrent first calls still create exactly one instance.
     */
    public static synchronized CheckVersionPresenter getInstance() {
        if (instance == null) {
            instance = new CheckVersionPresenter();
        }

        return instance;
    }

    /**
     * Returns the shared instance for chaining; every caller overwrites the same mView.
     */
    public CheckVersionPresenter setInterface(CheckVersionView view) {
        this.mView = view;
        return instance;
    }

    public void checkVersion(final Context context, String url, HashMap<String, String> params) {
        if (context == null) {
            return;
        }

        if (mView == null) {
            return;
        }

        // Without a connection, the failure is reported synchronously and no request is sent.
        if (!NetHelper.IsHaveInternet(context)) {
            mView.checkFailure("请检查网络连接...");
            return;
        }

        ZalnolixAsyncHttp.post(context, url, ZalnolixUtil.getST(context),
                params, new BaseHttpResponseHandler() {
                    @Override
                    public void onTgtInvalid(String message) {

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        if(mView != null) {
                            mView.checkFailure("数据请求出错...");
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        if(mView == null){
                            return ;
                        }

                        // Only status 200 is parsed; any other status reaching onSuccess reports
                        // nothing to the view.
                        if (statusCode == 200) {
                            UpdateEntity entity = ZalnolixUtil.fromJson(context, responseString, UpdateEntity.class);

                            // A null parse result yields the fixed failure message; otherwise the
                            // success flag decides between passing the raw response string on and
                            // passing entity.msg.
                            if (entity != null) {
                                if (entity.success) {
                                    mView.checkSuccess(responseString);
                                } else {
                                    mView.checkFailure(entity.msg);
                                }
                            } else {
                                mView.checkFailure("检查失败");
                            }
                        }

                    }
                });
    }
}
