/*
 * View callbacks for loading a unit list and saving a unit: a result string on success, a message
 * on failure.
 */
package com.zalnolix.stock.presenter.view;

import com.zalnolix.presenter.view.BaseView;

/**
 * 通用单位选择的视图层接口
 */
public interface ChooseUnitView extends BaseView {

    void getUnitListSuccess(String result);

    void getUnitListFailure(String failureMsg);

    void saveUnitSuccess(String result);

    void saveUnitFailure(String failureMsg);

}
