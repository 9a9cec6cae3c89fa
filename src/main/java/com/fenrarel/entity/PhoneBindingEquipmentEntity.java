/*
 * Exposes only getters. If the response lacks a key, success and exist_equip stay false and msg
 * stays null.
 */
package com.fenrarel.entity;

/**
 * 更换绑定手机：/v2/user/check-old-mobile 返回的 data，exist_equip 表示该用户是否持有所需装备。
 */
public class PhoneBindingEquipmentEntity {

	private boolean success;

	private String msg;

	private boolean exist_equip;

	public boolean isSuccess() {
		return success;
	}

	public String getMsg() {
		return msg;
	}

	public boolean isExist_equip() {
		return exist_equip;
	}

}
