/*
 * Fetches two kinds of data for an IGoodsDetailView: the detail of one ipo item and the
 * evaluations for one goods number. Both methods take the caller's ST token and send it with their
 * parameters through AsyncHttpUtils.loadData. Each uses a ValidateLoginCallback whose tgtInvalid,
 * failure and success are sent to the matching view method, and every callback checks the view for
 * null first.
 */
package com.fenrarel.hq.presenter;

import android.content.Context;

import com.fenrarel.hq.presenter.view.IGoodsDetailView;
import com.fenrarel.presenter.BasePresenter;
import com.zalnolix.util.http.AsyncHttpUtils;
import com.zalnolix.util.http.ValidateLoginCallback;

import java.util.HashMap;

public class GoodsDetailPresenter extends BasePresenter{

    IGoodsDetailView _goodsDetailView;

    public GoodsDetailPresenter(IGoodsDetailView goodsDetailView) {
        this._goodsDetailView = goodsDetailView;
    }

    /**
     * 获取订阅详情
     */
    public void getDetail(Context context, String ST, String ipoId){
        HashMap<String, String> params = new HashMap();
        // The ipoId is the only parameter; no paging values are sent for the detail.
        params.put("ipoId", ipoId);

        AsyncHttpUtils.loadData(context, ST, "https://api.store.example/v1/goods-ipo/ipo-detail", params, new ValidateLoginCallback() {
            @Override
            public void tgtInvalid(String tgtInvalidStr) {
                if(_goodsDetailView != null) _goodsDetailView.tgtInvalid(tgtInvalidStr);
            }

            @Override
            public void failure(String message) {
                if(_goodsDetailView != null) _goodsDetailView.getDetailFailure(message);
            }

            @Override
            public void success(String content) {
                if(_goodsDetailView != null) _goodsDetailView.getDetailSuccess(content);
            }
        });
    }

    /**
     * 查询商品评论
     */
    public void getGoodsEvaluations(Context context, String ST, String goodsNo, String offset, String limit){
        // offset and limit are forwarded as the caller's strings with no checks or defaults, and
        // the presenter keeps no paging state between calls.
        HashMap<String, String> params = new HashMap();
        params.put("goodsNo", goodsNo);
        params.put("offset", offset);
        params.put("limit", limit);

        AsyncHttpUtils.loadData(context, ST, "https://api.store.example/v1/goods-ipo/goods-evaluations", params, new ValidateLoginCallback() {
            @Override
            public void tgtInvalid(String tgtInvalidStr) {
                // A tgtInvalid reply goes to the shared tgtInvalid method rather than to
                // getGoodsEvaluationsFailure, so the view gets it apart from ordinary failures.
                if(_goodsDetailView != null) _goodsDetailView.tgtInvalid(tgtInvalidStr);
            }

            @Override
            public void failure(String message) {
                if(_goodsDetailView != null) _goodsDetailView.getGoodsEvaluationsFailure(message);
            }

            @Override
            public void success(String content) {
                if(_goodsDetailView != null) _goodsDetailView.getGoodsEvaluationsSuccess(content);
            }
        });
    }

}
