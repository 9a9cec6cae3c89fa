/*
 * Callbacks for abandoning a task, reporting a result string or an error string.
 */
package com.fenrarel.presenter.view;

import com.zalnolix.presenter.view.BaseView;

/**
 * Description：
 * 用户放弃任务
 */

public interface IMissionDetailView extends BaseView{
    void abandonSuccess(String s);
    void abandonFailure(String e);
}
