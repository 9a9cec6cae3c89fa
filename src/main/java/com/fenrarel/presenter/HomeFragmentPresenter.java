/*
 * Loads the data the home screen needs: version info, the menu list, module details and the
 * current sign-in status. Each result goes to its own pair of HomeFragmentView callbacks. The
 * first three requests carry no ticket and use BaseRequestCallback, while the sign-in check gets a
 * ticket from ZalnolixUtil.getST at call time and uses ValidateLoginCallback. All responses are
 * passed on as raw strings, and the methods share only the view reference, so they do not depend
 * on each other's call order.
 */
package com.fenrarel.presenter;

import android.content.Context;

import com.apkfuns.logutils.LogUtils;
import com.fenrarel.presenter.view.HomeFragmentView;
import com.fenrarel.utils.ZalnolixUtil;
import com.zalnolix.util.http.AsyncHttpUtils;
import com.zalnolix.util.http.BaseRequestCallback;
import com.zalnolix.util.http.ValidateLoginCallback;

import java.util.HashMap;

/***********************************************
 * 首页数据获取类
 ***********************************************/

public class HomeFragmentPresenter {
    private HomeFragmentView homeFragmentView;

    public HomeFragmentPresenter(HomeFragmentView homeFragmentView) {
        this.homeFragmentView = homeFragmentView;
    }

    // 请求版本信息
    public void requestHomeVesion(Context context) {

        // This log line runs before the view check, so it appears even when no request is sent.
        LogUtils.d("执行请;qq---requestHomeVesion" + "  final");

        if (homeFragmentView != null) {
            HashMap<String, String> params = new HashMap<>();
            // The version value is a fixed literal, and requestHomeMenu and requestHomeInfo send
            // the same literal, so changing it means editing all three places.
            params.put("version", "4.2.1");
            // The platform goes under "type" here, while requestHomeInfo sends it under "source"
            // and requestHomeMenu sends none.
            params.put("type", "android");

            LogUtils.d("执行请;qq---requestHomeVesion");

            AsyncHttpUtils.loadData(context, "http://api.company.example/v2/data/version-android", params, new BaseRequestCallback() {
                @Override
                public void failure(String error) {

                    if (homeFragmentView != null) {
                        // The full error text is logged before it is handed to the view.
                        LogUtils.d("执行请;qq---requestHomeVesion" + "-----" + error);
                        homeFragmentView.requestMainHomeFailure(error);
                    }
                }

                @Override
                public void success(String response) {
                    if (homeFragmentView != null) {
                        // The full response body is logged before it is handed to the view.
                        LogUtils.d("执行请;qq---requestHomeVesion" + "-----" + response);
                        homeFragmentView.requestMainHomeSucceed(response);
                    }

                }
            });
        }
    }

    // 请求首页菜单
    public void requestHomeMenu(Context context) {

        if (homeFragmentView != null) {
            HashMap<String, String> params = new HashMap<>();
            params.put("version", "4.2.1");
            AsyncHttpUtils.loadData(context, "http://api.company.example/v2/menu/list-android", params, new BaseRequestCallback() {

                @Override
                public void failure(String error) {
                    if (homeFragmentView != null) {
                        homeFragmentView.requestHomeMenuFailure(error);
                    }
                }

                @Override
                public void success(String response) {

                    if (homeFragmentView != null) {
                        homeFragmentView.requestHomeMenuSucceed(response);
                    }
                }
            });
        }
    }

    // 请求首页各个模块详细信息
    public void requestHomeInfo(Context context) {

        if (homeFragmentView != null) {
            HashMap<String, String> params = new HashMap<>();
            params.put("version", "4.2.1");
            params.put("source", "android");

            AsyncHttpUtils.loadData(context, "http://api.company.example/v2/index", params, new BaseRequestCallback() {

                @Override
                public void failure(String error) {
                    if (homeFragmentView != null) {
                        homeFragmentView.requestMainHomeInfoFailure(error);
                    }
                }

                @Override
                public void success(String response) {

                    if (homeFragmentView != null) {
                        homeFragmentView.requestMainHomeInfoSucceed(response);
                    }
                }
            });
        }

    }

    // 查询签到状态
    public void checkSignStatus(Context context) {
        // Unlike the other three methods, this one sends even when the view is null and passes
        // null instead of a parameter map.
        AsyncHttpUtils.loadData(context, ZalnolixUtil.getST(context), "http://app.tms.company.example/v5/mission/current-checkin", null, new ValidateLoginCallback() {
            @Override
            public void tgtInvalid(String msg) {

            }

            @Override
            public void failure(String error) {
                // The error string is forwarded as-is; the view must tell failures apart by their
                // text.
                if (homeFragmentView != null) {
                    homeFragmentView.checkSignStatusFailure(error);
                }
            }

            @Override
            public void success(String response) {
                if (homeFragmentView != null) {
                    homeFragmentView.checkSignStatusSuccess(response);
                }
            }
        });
    }

}
