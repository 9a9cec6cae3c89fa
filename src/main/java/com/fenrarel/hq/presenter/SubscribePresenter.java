/*
 * Serves an ISubscribeView with the top-level category list and a filtered, paged list of ipo
 * items. Each method first calls checkNetwork and, when it returns false with a view set, sends a
 * fixed message to its failure method and returns before any request. getCategory needs no token
 * and uses a BaseRequestCallback. getSubscribeList sends the caller's ST and uses a
 * ValidateLoginCallback, so only it can report tgtInvalid. Replies reach the view only while the
 * field is non-null.
 */
package com.fenrarel.hq.presenter;

import android.content.Context;

import com.fenrarel.hq.presenter.view.ISubscribeView;
import com.fenrarel.presenter.BasePresenter;
import com.zalnolix.util.http.AsyncHttpUtils;
import com.zalnolix.util.http.BaseRequestCallback;
import com.zalnolix.util.http.ValidateLoginCallback;

import java.util.HashMap;

public class SubscribePresenter extends BasePresenter {

    private ISubscribeView _subscribeView;

    public SubscribePresenter(ISubscribeView subscribeView) {
        _subscribeView = subscribeView;
    }

    /**
     * 获取品类列表
     */
    public void getCategory(Context context, boolean refresh){

        if(!checkNetwork(context) && _subscribeView != null){
            _subscribeView.getCategoryFailure("未连接到网络, 请稍候再试...");
            return;
        }

        HashMap<String, String> hashMap = new HashMap<String, String>();
        // The refresh key is added only when refresh is true, so its value is always "true";
        // refresh false sends an empty map.
        if(refresh) hashMap.put("refresh", String.valueOf(refresh));

        AsyncHttpUtils.loadData(context, "https://api.store.example/v1/category/top-level", hashMap, new BaseRequestCallback() {
            @Override
            public void failure(String message) {
                if(_subscribeView != null) _subscribeView.getCategoryFailure(message);
            }

            @Override
            public void success(String content) {
                if(_subscribeView != null) _subscribeView.getCategorySuccess(content);
            }
        });
    }

    /**
     * 获取订阅列表
     * order、sort、search 为空时不提交
     */
    public void getSubscribeList(Context context, String ST, String categoryId, String page, String limit, String order, String sort, String search){

        if(!checkNetwork(context) && _subscribeView != null){
            _subscribeView.getSubscribeFailue("未连接到网络, 请稍候再试...");
            return;
        }

        HashMap<String, String> params = new HashMap();
        params.put("categoryId", categoryId);
        // As in StoreGoodsPresenter, the page argument travels under "offset" without conversion.
        params.put("offset", page);
        params.put("limit", limit);

        // Optional filters are sent only when non-null and non-empty: order null or "" leaves the
        // key out, while order "price" adds order=price.
        if(order != null && !order.equals("")) params.put("order", order);
        if(sort != null && !sort.equals("")) params.put("sort", sort);
        if(search != null && !search.equals("")) params.put("search", search);

        AsyncHttpUtils.loadData(context, ST, "https://api.store.example/v1/goods-ipo/find-ipos", params, new ValidateLoginCallback() {
            @Override
            public void tgtInvalid(String tgtInvalidSt) {
                if(_subscribeView != null) _subscribeView.tgtInvalid(tgtInvalidSt);
            }

            @Override
            public void failure(String message) {
                if(_subscribeView != null) _subscribeView.getSubscribeFailue(message);
            }

            @Override
            public void success(String content) {
                if(_subscribeView != null) _subscribeView.getSubscribeSuccess(content);
            }
        });

    }
}
