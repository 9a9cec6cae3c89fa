/*
 * Sends an exchange request for a money amount through AsyncHttpUtils.operation and forwards the
 * outcome to an ExchangeSugarView. Success passes the raw response string on unparsed, failure
 * passes the error text, and an invalid ticket is reported through tgtInvalid. Each of these calls
 * is skipped when the view is null.
 */
package com.fenrarel.presenter;

import android.content.Context;

import com.fenrarel.presenter.view.ExchangeSugarView;
import com.zalnolix.util.http.AsyncHttpUtils;
import com.zalnolix.util.http.ValidateLoginCallback;

import java.util.HashMap;

/*****************************************************************
 * 兑换糖果
 *****************************************************************/
public class ExchangeSugarPresenter {

    private ExchangeSugarView exchangeSugarView;

    public ExchangeSugarPresenter(ExchangeSugarView exchangeSugarView){
        this.exchangeSugarView = exchangeSugarView;
    }
    public void exchangeSuagr(Context context, String ticket, String money){
        HashMap<String,String> param = new HashMap<>();
        // The amount is sent exactly as given, as a string, with no format or range check here.
        param.put("money", money);
        AsyncHttpUtils.operation(context,ticket, "http://api.company.example/v2/rotate/exchange-new", param, new ValidateLoginCallback() {
            @Override
            public void tgtInvalid(String msg) {
                if(exchangeSugarView!=null){
                    exchangeSugarView.tgtInvalid(msg);
                }
            }
            @Override
            public void failure(String error) {
                if(exchangeSugarView!=null){
                    exchangeSugarView.exchangeSugarFailure(error);
                }
            }
            @Override
            public void success(String response) {
                if(exchangeSugarView!=null){
                    exchangeSugarView.exchangeSugarSuccess(response);
                }
            }
        });
    }
}
