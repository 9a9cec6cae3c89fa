package com.fenrarel.entity;

/**
 * Result of a sign-in: the pay cycle type plus whether there is a reward and its id.
 */
public class SignInEntity {
	/**
	 * 1 工作月付款、无 类型，默认1 2 工作日 3 月结 4 周结
	 */
	public int type;
	/**
	 * 是否有奖励
	 */
	public boolean hasGift;
	/**
	 * 奖励id
	 */
	public String giftId;
}
