/*
 * Receives GoodsDetailPresenter's results: reply strings on success and messages on failure for
 * the detail and evaluations requests. tgtInvalid is inherited through BaseView.
 */
package com.fenrarel.hq.presenter.view;

import com.zalnolix.presenter.view.BaseView;

public interface IGoodsDetailView extends BaseView {

    /**
     * 查询订阅详情成功<br>
     */
    void getDetailSuccess(String jsonStr);

    /**
     * 查询订阅详情失败<br>
     */
    void getDetailFailure(String message);

    /**
     * 查询商品评论成功<br>
     */
    void getGoodsEvaluationsSuccess(String jsonStr);

    /**
     * 查询商品评论失败<br>
     */
    void getGoodsEvaluationsFailure(String message);

}
