/*
 * Callbacks for the usual-device check; success also gets a Boolean isRefresh flag.
 */
package com.fenrarel.presenter.view;

import com.zalnolix.presenter.view.BaseView;

/**
 * 判断是否是常用设备
 */

public interface UserEquipView extends BaseView {
    void maxEquipSuccess(Boolean isRefresh, String s);
    void maxEquipFailure(String e);
}
