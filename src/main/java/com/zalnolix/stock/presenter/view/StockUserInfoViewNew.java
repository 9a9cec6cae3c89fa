/*
 * View callbacks that StockUserInfoPresenterNew drives for three requests (statistics, withdrawal
 * and earnings trend), each with a success result string and a failure message.
 */
package com.zalnolix.stock.presenter.view;

import com.zalnolix.presenter.view.NewBaseView;

/**
 * 单个用户的相关数据，包含统计信息、提现信息、收益走势信息
 */
public interface StockUserInfoViewNew extends NewBaseView {

    void userSugarBlockInfoSuccess(String result);

    void userSugarBlockInfoFailure(String msg);

    void userWithdrawInfoSuccess(String result);

    void userWithdrawInfoFailure(String msg);

    void userEarndTendencySuccess(String result);

    void userEarndTendencyFailure(String msg);

}
