/*
 * Callbacks for the home find-more list request, reporting a state string or an error string.
 */
package com.fenrarel.presenter.view;

import com.zalnolix.presenter.view.BaseView;

/**
 * 首页发现更多中列表接口
 */

public interface HomeFindListView extends BaseView{
    public void requestHomeFindSucceed(String state);
    public void requestHomeFindFailure(String e);

}
