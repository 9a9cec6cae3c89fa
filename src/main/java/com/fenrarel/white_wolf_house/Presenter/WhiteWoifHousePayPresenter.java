/*
 * Backs the payment screen of a term. It loads purchase info, asks the server to price a range
 * from startPrice to endPrice at a given step, and submits the payment, with each result going to
 * a WhiteWoifHousePayView. The two lookups stop early with a toast when there is no connection.
 * requestPay instead checks buyType and sends through AsyncHttpUtils.operation with a progress
 * message. Only the price calculation calls the view's showProgress itself, and each of its three
 * callbacks calls hideProgress.
 */
package com.fenrarel.white_wolf_house.Presenter;

import android.content.Context;
import android.text.TextUtils;

import com.fenrarel.white_wolf_house.Presenter.view.WhiteWoifHousePayView;
import com.zalnolix.util.NetHelper;
import com.zalnolix.util.ToastUtils;
import com.zalnolix.util.http.AsyncHttpUtils;
import com.zalnolix.util.http.ValidateLoginCallback;

import java.util.HashMap;

/***
 * 类作用: 白狼屋详情 支付界面
 */
public class WhiteWoifHousePayPresenter {
    private WhiteWoifHousePayView whiteWoifHousePayView;

    public WhiteWoifHousePayPresenter(WhiteWoifHousePayView whiteWoifHousePayView) {
        this.whiteWoifHousePayView = whiteWoifHousePayView;
    }

    /***
     * 请求购买信息
     * @param context
     * @param st
     * @param termId
     */
    public void requestBuyInfo(Context context, String st, String termId) {
        if (whiteWoifHousePayView == null || context == null) return;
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
                if (whiteWoifHousePayView != null)
                    whiteWoifHousePayView.tgtInvalid(message);
            }

            @Override
            public void failure(String message) {
                if (whiteWoifHousePayView != null)
                    whiteWoifHousePayView.requestBuyInfoFailure(message);
            }

            @Override
            public void success(String content) {
                if (whiteWoifHousePayView != null)
                    whiteWoifHousePayView.requestBuyInfoSuccess(content);
            }
        });
    }

    /***
     * 计算在价格区间内按步长购买所需的金额
     * @param context
     * @param st
     * @param termId
     */
    public void requestCalFtfMoney(Context context, String st, String termId, String startPrice, String endPrice, String step) {
        if (whiteWoifHousePayView == null || context == null) return;
        if (!NetHelper.IsHaveInternet(context)) {
            ToastUtils.showShortToast(context, "当前网络不可用...");
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(termId))
            map.put("termId", termId);
        // startPrice, endPrice and step are sent unchecked, even when null or empty. No amount is
        // computed locally, and the figure reaches the view only as the response content.
        map.put("startPrice", startPrice);
        map.put("endPrice", endPrice);
        map.put("step", step);
        // showProgress runs only after the view, context and network checks pass, so an early
        // return never leaves the progress indicator showing.
        whiteWoifHousePayView.showProgress();
        AsyncHttpUtils.loadData(context, st, "https://api.wolfhouse.example/white-wolf/cal-ftf-money", map, new ValidateLoginCallback() {
            @Override
            public void tgtInvalid(String message) {
                // hideProgress comes before tgtInvalid so the progress is gone before the view
                // reacts to the expired login.
                if (whiteWoifHousePayView != null) {
                    whiteWoifHousePayView.hideProgress();
                    whiteWoifHousePayView.tgtInvalid(message);
                }
            }

            @Override
            public void failure(String message) {
                if (whiteWoifHousePayView != null) {
                    whiteWoifHousePayView.hideProgress();
                    whiteWoifHousePayView.requestCalFtfMoneyFailure(message);
                }
            }

            @Override
            public void success(String content) {
                if (whiteWoifHousePayView != null) {
                    whiteWoifHousePayView.hideProgress();
                    whiteWoifHousePayView.requestCalFtfMoneySuccess(content);
                }
            }
        });
    }

    /***
     * 请求支付
     * @param context
     * @param st
     * @param termId
     */
    public void requestPay(Context context, String st, String termId, String startPrice, String endPrice, String step, String price, String eqtType, String buyType) {
        if (whiteWoifHousePayView == null || context == null) return;
        // buyType is required because it both goes into the request and picks the progress message
        // passed to operation. A null or empty value shows a long toast and sends nothing.
        if(TextUtils.isEmpty(buyType)){
            ToastUtils.showLongToast(context,"请求出错,请联系客服！");
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(termId))
            map.put("termId", termId);
        map.put("startPrice", startPrice);
        map.put("endPrice", endPrice);
        map.put("step", step);

        map.put("price", price);//  	支付积分
        map.put("eqtType", eqtType);// 	当前使用的装备类型

        map.put("buyType", buyType);           	//购买方式

        // This is the same fixed versionCode as the equipment request in
        // WhiteWoifHouseDetailsPresenter.
        map.put("versionCode", String.valueOf(4024));
        // operation is used here instead of loadData, and its last argument is a message chosen
        // from buyType. "2" picks the waiting-for-purchase text, and any other number, such as
        // "1", picks the other one. A non-numeric buyType makes Integer.parseInt throw
        // NumberFormatException while the arguments are evaluated, so operation is never called.
        AsyncHttpUtils.operation(context, st, "https://api.wolfhouse.example/white-wolf/pay", map, new ValidateLoginCallback() {
            @Override
            public void tgtInvalid(String message) {
                if (whiteWoifHousePayView != null)
                    whiteWoifHousePayView.tgtInvalid(message);
            }

            @Override
            public void failure(String message) {
                if (whiteWoifHousePayView != null)
                    whiteWoifHousePayView.requestPayFailure(message);
            }

            @Override
            public void success(String content) {
                if (whiteWoifHousePayView != null)
                    whiteWoifHousePayView.requestPaySuccess(content);
            }
        }, false, Integer.parseInt(buyType) == 2 ? "正在购买，请耐心等待..." : "数据请求出错...");
    }
}
