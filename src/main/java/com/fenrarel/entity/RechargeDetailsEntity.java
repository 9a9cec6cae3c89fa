package com.fenrarel.entity;

/**
 * UTOUU充值详情
 *
 */
public class RechargeDetailsEntity {

	/**
	 * Only 2 (Alipay) and 3 (WeChat) are listed; other values have no stated meaning here.
	 */
	public int payment_type;// 支付类型，2、支付宝 3、微信
	public String code;// 单号
	public double amount;// 发生金额
	public String time;// 2014-07-09 11:40:05
	public String remark;// 交易流水号
	public String status;// 当前状态
	public String status_name;// 状态描述
	public String account;// 支付账号
	public String pay_account;// 支付账号
	public String trade_no;// 商家流水号
}
