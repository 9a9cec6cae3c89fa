/*
 * Drives three requests for one term's detail screen: loading the details, using equipment and
 * loading purchase info. Each result is reported to a WhiteWoifHouseDetailsView. Every method
 * first returns silently when there is no view or context, then shows a short toast and stops when
 * NetHelper reports no connection, and only then builds its request. Both action results go to one
 * view method per action with a boolean flag: true with the response content, false with the
 * failure message. The details use separate success and failure methods. An expired login goes to
 * tgtInvalid for all three.
 */
package com.fenrarel.white_wolf_house.Presenter;

import android.content.Context;
import android.text.TextUtils;

import com.fenrarel.white_wolf_house.Presenter.view.WhiteWoifHouseDetailsView;
import com.zalnolix.util.NetHelper;
import com.zalnolix.util.ToastUtils;
import com.zalnolix.util.http.AsyncHttpUtils;
import com.zalnolix.util.http.ValidateLoginCallback;

import java.util.HashMap;

/***
 * 类作用: 白狼屋详情
 */
public class WhiteWoifHouseDetailsPresenter {
    private WhiteWoifHouseDetailsView whiteWoifHouseDetailsView;

    public WhiteWoifHouseDetailsPresenter(WhiteWoifHouseDetailsView whiteWoifHouseDetailsView) {
        this.whiteWoifHouseDetailsView = whiteWoifHouseDetailsView;
    }

    /***
     * 请求白狼屋详情
     * @param context
     * @param st
     * @param termId
     */
    public void requestDetails(Context context, String st, String termId) {
        // This check comes before the network test because the toast needs a non-null context.
        // With no view there is nobody to report to, so nothing is sent.
        if (whiteWoifHouseDetailsView == null || context == null) return;
        // With no connection the user sees a toast, and the view receives no callback in this
        // case.
        if (!NetHelper.IsHaveInternet(context)) {
            ToastUtils.showShortToast(context, "当前网络不可用...");
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        // A null or empty termId is left out of the map rather than sent as an empty value.
        if (!TextUtils.isEmpty(termId))
            map.put("termId", termId);
        AsyncHttpUtils.loadData(context, st, "https://api.wolfhouse.example/white-wolf/detail", map, new ValidateLoginCallback() {
            @Override
            public void tgtInvalid(String message) {
                if (whiteWoifHouseDetailsView != null)
                    whiteWoifHouseDetailsView.tgtInvalid(message);
            }

            @Override
            public void failure(String message) {
                if (whiteWoifHouseDetailsView != null)
                    whiteWoifHouseDetailsView.requestWhiteWoifHouseDetailsFailure(message);
            }

            @Override
            public void success(String content) {
                if (whiteWoifHouseDetailsView != null)
                    whiteWoifHouseDetailsView.requestWhiteWoifHouseDetailsSuccess(content);
            }
        });
    }


    /***
     * 请求使用装备
     * @param context
     * @param st
     * @param termId
     */
    public void requestUseEquipment(Context context, String st, String termId) {
        if (whiteWoifHouseDetailsView == null || context == null) return;
        if (!NetHelper.IsHaveInternet(context)) {
            ToastUtils.showShortToast(context, "当前网络不可用...");
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(termId))
            map.put("termId", termId);
        // versionCode is sent as the fixed string "4024" whether or not termId was added.
        map.put("versionCode", String.valueOf(4024));
        AsyncHttpUtils.loadData(context, st, "https://api.wolfhouse.example/white-wolf/use-tnsh", map, new ValidateLoginCallback() {
            @Override
            public void tgtInvalid(String message) {
                if (whiteWoifHouseDetailsView != null)
                    whiteWoifHouseDetailsView.tgtInvalid(message);
            }

            @Override
            public void failure(String message) {
                if (whiteWoifHouseDetailsView != null)
                    whiteWoifHouseDetailsView.returnUseEquipment(message, false);
            }

            @Override
            public void success(String content) {
                if (whiteWoifHouseDetailsView != null)
                    whiteWoifHouseDetailsView.returnUseEquipment(content, true);
            }
        });
    }


    /***
     * 请求购买信息
     * @param context
     * @param st
     * @param termId
     */
    public void requestBuyInfo(Context context, String st, String termId) {
        if (whiteWoifHouseDetailsView == null || context == null) return;
        if (!NetHelper.IsHaveInternet(context)) {
            ToastUtils.showShortToast(context, "当前网络不可用...");
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(termId))
            map.put("termId", termId);
        AsyncHttpUtils.loadData(context, st, "https://api.wolfhouse.example/white-wolf/ftf-buy-info", map, new ValidateLoginCallback() {
            @Override
            public void tgtInvalid(String message) {
                if (whiteWoifHouseDetailsView != null)
                    whiteWoifHouseDetailsView.tgtInvalid(message);
            }

            @Override
            public void failure(String message) {
                // This follows the same flag scheme as returnUseEquipment.
                // WhiteWoifHousePayPresenter posts to the same ftf-buy-info endpoint but reports
                // through separate success and failure methods.
                if (whiteWoifHouseDetailsView != null)
                    whiteWoifHouseDetailsView.returnUseBuyInfo(message, false);
            }

            @Override
            public void success(String content) {
                if (whiteWoifHouseDetailsView != null)
                    whiteWoifHouseDetailsView.returnUseBuyInfo(content, true);
            }
        });
    }
}
