/*
 * Runs one update check at a time for the whole process through a lazily created singleton. A
 * caller sets the view with setInterface and then calls checkVersion, typically chained from
 * getInstance(). The request carries a service ticket from preferences when a login ticket exists.
 * The response is parsed into an UpdateEntity only to decide success; the view then gets the raw
 * body or a message.
 */
package com.zalnolix.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.fenrarel.entity.UpdateEntity;
import com.fenrarel.utils.ZalnolixUtil;
import com.zalnolix.presenter.model.impl.ActionImpl;
import com.zalnolix.presenter.view.CheckVersionView;
import com.zalnolix.util.NetHelper;
import com.zalnolix.util.PreferenceUtils;
import com.zalnolix.util.http.BaseHttpResponseHandler;
import com.zalnolix.util.http.ZalnolixAsyncHttp;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;

public class CheckVersionPresenter {

    /**
     * Created on the first call of the synchronized getInstance. Later calls return the same
     * object.
     */
    private static CheckVersionPresenter instance;
    /**
     * One view shared by all callers, and the last setInterface wins. A response that arrives
     * after another view was set is delivered to that newer view.
     */
    private CheckVersionView mView;
    private static ActionImpl impl = new ActionImpl();

    private CheckVersionPresenter() {
    }

    public static synchronized CheckVersionPresenter getInstance() {
        if (instance == null) {
            instance = new CheckVersionPresenter();
        }
        return instance;
    }

    public CheckVersionPresenter setInterface(CheckVersionView view) {
        this.mView = view;
        // Returns the singleton rather than this. These are the same object once getInstance has
        // run, which allows chaining.
        return instance;
    }

    /**
     * 检查软件版本
     */
    public void checkVersion(final Context context, String url, HashMap<String, String> params) {
        // With a null context or no view set, nothing is sent and no callback fires.
        if (context != null && mView != null) {

            if (NetHelper.IsHaveInternet(context)) {
                ZalnolixAsyncHttp.post(context, url, getST(context), params, new BaseHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        // Checked again because the view may have been replaced, or set to null,
                        // while the request was in flight.
                        if (mView != null)
                            mView.checkFailure("数据请求出错...");
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        if (mView != null) {
                            // A success callback with any status other than 200 reaches no view
                            // method.
                            if (statusCode == 200) {
                                UpdateEntity entity = ZalnolixUtil.fromJson(context, responseString, UpdateEntity.class);
                                if (entity != null) {
                                    if (entity.success) {
                                        // Passes the full raw response rather than the parsed
                                        // entity, so the view parses it again for the update
                                        // details.
                                        mView.checkSuccess(responseString);
                                    } else {
                                        mView.checkFailure(entity.msg);
                                    }
                                } else {
                                    mView.checkFailure("检查失败");
                                }
                            }
                        }
                    }

                    @Override
                    public void onTgtInvalid(String message) {

                    }
                });
            } else {
                mView.checkFailure("请检查网络连接...");
            }
        }
    }

    /**
     * Returns null when no "basic_tgt" is stored, so the request goes out without a ticket. When a
     * TGT exists but "basic_st" is missing, the result is "".
     */
    private String getST(Context context) {
        String resultTGT = PreferenceUtils.getPrefString(context, "basic_tgt", "");
        if (!TextUtils.isEmpty(resultTGT)) {
            return PreferenceUtils.getPrefString(context, "basic_st", "");
        }
        return null;
    }


}
