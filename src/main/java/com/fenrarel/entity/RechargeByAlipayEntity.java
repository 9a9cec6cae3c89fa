/*
 * Wraps a single order_info string behind a plain setter and getter, with no checks.
 */
package com.fenrarel.entity;

public class RechargeByAlipayEntity {

	private String order_info;

	public void setOrder_info(String order_info) {
		this.order_info = order_info;
	}

	public String getOrder_info() {
		return this.order_info;
	}

}
