package com.fenrarel.country.presenter.view;

import com.fenrarel.country.entity.FormalUnionDetailEntity;
import com.fenrarel.country.entity.UnionEquipmentsEntity;
import com.fenrarel.entity.SelectUnitEntity;
import com.zalnolix.presenter.view.BaseView;

import java.util.List;

/**
 * 联盟中央的ActiveView
 */

public interface IFormalUnionDetailView extends BaseView {
    /**
     * 获取联盟信息
     *
     * @param state   true,false
     * @param message 提示
     * @param entity  联盟中央Entity
     */
    void getDistrictUnionInfo(boolean state, String message, FormalUnionDetailEntity entity);

    /**
     * 获取联盟成员
     *
     * @param state    true , false
     * @param message  提示
     * @param list     联盟成员Entity
     */
    void getDistrictUnionUnit(boolean state, String message, List<SelectUnitEntity> list);

    /**
     * 获取联盟装备
     *
     * @param state   true , false
     * @param message 提示
     * @param list    联盟装备列表Entity
     */
    void getDistrictEquipment(boolean state, String message, List<UnionEquipmentsEntity> list);

    /**
     * 提升等级
     *
     * @param state   true , false
     * @param message 提示
     */
    void upgrade(boolean state, String message);

    /**
     * 解散联盟
     *
     * @param state   true , false
     * @param message 提示
     */
    void dissolution(boolean state, String message);
}
