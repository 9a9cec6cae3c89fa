/*
 * Callbacks for listing joinable unions, applying to join, checking whether equipment allows
 * joining, and batch buying.
 */
package com.fenrarel.country.presenter.view;

import com.zalnolix.presenter.view.BaseView;

/**
 * 联盟及申请加入联盟View
 */

public interface JoinUnionCountyView extends BaseView {
    void getJoinUnionListSuccess(String union);

    void getJoinUnionListFailure(String message);

    void applyJoin(boolean success, String message);

    /**
     * 检测装备是否可以加入当前联盟
     *
     * @param cannotCode 状态码
     * @param message    提示信息
     */
    void checkCurrCompanyEqt(int cannotCode, String message);

    void batchBuyJieYiLing(boolean state, String message);
}
