/*
 * Equipment-detail view callbacks: four requests each report a success or failure message, on top
 * of BaseView's progress and tgt-invalid callbacks.
 */
package com.zalnolix.presenter.view;

public interface EquipDetailsView extends BaseView {
    /** 获取装备信息 */
    void maxEquipSuccess(String msg);
    void maxEquipFailure(String msg);

    /** 获取预约装备信息  */
    void maxRequestPurchaseEquipSuccess(String msg);
    void maxRequestPurchaseEquipFailure(String msg);

    /** 获取可购买装备的数量  */
    void maxPurchaseQuantitySuccess(String msg);
    void maxPurchaseQuantityFailure(String msg);

    /** 获取驻守府邸信息  */
    void maxPrefectureMansionSuccess(String msg);
    void maxPrefectureMansionFailure(String msg);
}
