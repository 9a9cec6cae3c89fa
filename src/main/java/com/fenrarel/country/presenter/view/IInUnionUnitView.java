package com.fenrarel.country.presenter.view;

import com.fenrarel.entity.ExitUnitListEntity;
import com.zalnolix.presenter.view.BaseView;

/**
 * 申请列表View
 */
public interface IInUnionUnitView extends BaseView {
    /**
     * 获取待返城城市列表
     *
     * @param state   true , false
     * @param message 提示
     * @param list    返城Entity
     */
    void getDistrictUnit(boolean state, String message, ExitUnitListEntity list);
}
