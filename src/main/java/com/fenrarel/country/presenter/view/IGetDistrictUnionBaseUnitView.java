package com.fenrarel.country.presenter.view;

import com.fenrarel.entity.UnitListEntity;
import com.zalnolix.presenter.view.BaseView;

/**
 * 联盟城市发展接口View
 */

public interface IGetDistrictUnionBaseUnitView extends BaseView {
    /**
     * 城池发展信息
     *
     * @param status   true , false
     * @param message  提示
     * @param unitList 待成长城市
     */
    void getDistrictUnionBaseUnit(boolean status, String message, UnitListEntity unitList);
}
