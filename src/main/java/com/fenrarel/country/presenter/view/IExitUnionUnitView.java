package com.fenrarel.country.presenter.view;

import com.fenrarel.entity.ExitUnitListEntity;
import com.zalnolix.presenter.view.BaseView;

/**
 * 待合并城市的View
 */

public interface IExitUnionUnitView extends BaseView {
    /**
     * 获取待合并城市List
     *
     * @param state   true , false
     * @param message 提示
     * @param list    待合并城市Entity
     */
    void getActiveOutUnitList(boolean state, String message, ExitUnitListEntity list);

    /**
     * 将选中的成员删除，完成合并至
     *
     * @param state   true , false
     * @param message 提示
     */
    void batchActiveOut(boolean state, String message);

}
