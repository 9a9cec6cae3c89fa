/*
 * View callbacks for equipment capital and purchase-equipment requests, each with a success and a
 * failure variant.
 */
package com.zalnolix.presenter.view;

public interface EquipCapitalView extends BaseView {
    void getEquipCapitalSuccess(String msg);
    void getEquipCapitalFailure(String msg);

    void getPurchaseEquipSuccess(String msg);

    void getPurchaseEquipFailure(String msg);
}
