/*
 * Permission view callbacks for identity and equipment purchase permissions, each with a success
 * and a failure message.
 */
package com.zalnolix.presenter.view;

public interface UserJurisdictionView extends BaseView {
    /** 获取用户身份权限 */
    void maxIdentitySuccess(String msg);
    void maxIdentityFailure(String msg);

    /** 获取用户可购买装备的权限  */
    void maxEquipSuccess(String msg);
    void maxEquipFailure(String msg);
}
