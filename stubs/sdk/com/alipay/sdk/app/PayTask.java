// Stand-in for the Alipay SDK, written for this app (not the vendor's code); see the class comment.
package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for Alipay's PayTask. There is no Alipay here, so nothing is ever paid: pay() answers
 * at once with the result string of a payment the user cancelled (resultStatus 6001).
 */
public class PayTask {

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean isShowPayLoading) {
        return "resultStatus={6001};result={};memo={用户中途取消}";
    }
}
