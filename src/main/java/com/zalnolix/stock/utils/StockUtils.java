/*
 * Controls entry to the stock pages by a stored account state, and opens the account-opening web
 * page otherwise.
 */
package com.zalnolix.stock.utils;

import android.app.Activity;

import com.fenrarel.BasicWebActivity;
import com.zalnolix.util.PreferenceUtils;

/**
 * 糖卡入口的开户检查。
 */
public class StockUtils {

    /**
     * 糖卡账户已开通（登录后存的 stock_account_state 为 1 或 3）时返回 true；
     * 否则打开糖卡开户页并返回 false，调用方不进入糖卡页面。
     */
    public static boolean toShowStock(Activity activity) {
        // -1 is the default when nothing is stored, so that case also opens the page.
        int stockAccountState = PreferenceUtils.getPrefInt(activity, "stock_account_state", -1);
        if (stockAccountState == 1 || stockAccountState == 3) {
            return true;
        }
        BasicWebActivity.start(activity, "糖卡开户", "http://stock.candy.example/mobile/openAccountView", true);
        return false;
    }
}
