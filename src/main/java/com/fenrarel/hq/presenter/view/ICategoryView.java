/*
 * Callbacks through which CategoryPresenter.getChild returns the child-category reply or a failure
 * message.
 */
package com.fenrarel.hq.presenter.view;

import com.zalnolix.presenter.view.BaseView;

public interface ICategoryView extends BaseView {

    /**
     * 查询下级品类失败
     */
    void getChildFailure(String message);

    /**
     * 查询下级品类成功
     */
    void getChildSuccess(String jsonStr);

}
