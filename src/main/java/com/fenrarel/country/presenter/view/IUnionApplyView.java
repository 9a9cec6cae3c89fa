/*
 * Callbacks for an apply list and for confirming or cancelling single applications, each reported
 * as a state flag with a message.
 */
package com.fenrarel.country.presenter.view;

import com.fenrarel.country.entity.UnionApplyEntity;
import com.zalnolix.presenter.view.BaseView;

import java.util.List;

/**
 * 联盟申请View
 */

public interface IUnionApplyView extends BaseView {
    void getDistrictUnionApply(boolean state, String message, List<UnionApplyEntity> list);

    /**
     * Confirm and cancel also pass back the UnionApplyEntity that was acted on.
     */
    void confirmApply(boolean state, String message, UnionApplyEntity entity);

    void cancelApply(boolean state, String message, UnionApplyEntity entity);
}
