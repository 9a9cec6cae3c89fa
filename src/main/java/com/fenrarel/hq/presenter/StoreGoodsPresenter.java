/*
 * Loads one page of the current account's stockpile list for an IStoreGoodsView. getStoreGoods
 * first calls the inherited checkNetwork; when that returns false and a view is set, it reports a
 * fixed offline message through storeGoodsListFailure and returns without a request. Otherwise it
 * sends offset and limit with a token read at call time and sends tgtInvalid, failure and success
 * to the view.
 */
package com.fenrarel.hq.presenter;

import android.content.Context;

import com.fenrarel.hq.presenter.view.IStoreGoodsView;
import com.fenrarel.presenter.BasePresenter;
import com.fenrarel.utils.ZalnolixUtil;
import com.zalnolix.util.http.AsyncHttpUtils;
import com.zalnolix.util.http.ValidateLoginCallback;

import java.util.HashMap;

public class StoreGoodsPresenter extends BasePresenter {

    private IStoreGoodsView storeGoodsView;

    public StoreGoodsPresenter(IStoreGoodsView storeGoodsView) {

        this.storeGoodsView = storeGoodsView;

    }

    public void getStoreGoods(Context context, String page, String limit){

        if (!checkNetwork(context) && storeGoodsView != null) {
            storeGoodsView.storeGoodsListFailure("未连接到网络, 请稍候再试...");
            return;
        }

        HashMap<String, String> params = new HashMap();
        // The page argument is sent under the key "offset" without conversion, so the caller
        // decides whether it holds a page number or a row offset.
        params.put("offset", page);
        params.put("limit", limit);

        // The ST token comes from ZalnolixUtil.getST when the call is made, not from the caller.
        AsyncHttpUtils.loadData(context, ZalnolixUtil.getST(context), "https://api.store.example/v1/account/stockpile-list", params, new ValidateLoginCallback() {
            @Override
            public void tgtInvalid(String message) {
                if(storeGoodsView != null) storeGoodsView.tgtInvalid(message);
            }

            @Override
            public void failure(String message) {
                if(storeGoodsView != null) storeGoodsView.storeGoodsListFailure(message);
            }

            @Override
            public void success(String content) {
                if(storeGoodsView != null) storeGoodsView.storeGoodsListSuccess(content);
            }
        });
    }
}
