/*
 * Receiver for UnionListPresenter: the member list arrives parsed, while pleaseOut and
 * getDistrictApplyNum put the raw response body in message when state is true.
 */
package com.fenrarel.country.presenter.view;

import com.fenrarel.country.entity.UnionUnitEntity;
import com.zalnolix.presenter.view.BaseView;

import java.util.List;

/**
 * 联盟列表View
 */

public interface IUnionView extends BaseView {

    void requestUnionListData(boolean state, String message, List<UnionUnitEntity> list);

    void pleaseOut(boolean state, String message);

    void getDistrictApplyNum(boolean state, String message);

}
