/*
 * Carries one row of business query results as public fields; all are strings except change and
 * changeAmount, which are doubles.
 */
package com.fenrarel.country.entity;

public class BusinessQueryItem  {
	/** ID */
	public String id;
    public String creater;
	/** 修改者 */
	public String updater;
    public String updateTime;
	/** 账号id accountId */
	public String accountId;

	public String accountType;
	/** 金额* */
	public String amount;
	/** 变动类型 */
	public String changeType;
	/** code */
    public String code;
	/** 现金数量 */
	public String cashAmount;
	/**
	 * Declared as a double, unlike the string amounts, so it keeps its default of 0.0 when the key
	 * is absent.
	 */
	public double change;
	public String formatedCreateTime;
	/** 备注手机号 */
	public String remakeMobile;
	public String preUncashAmount;
	public String sugarChange;
	/** title标题 */
	public String title;
	public String uncashAmount;
	public String preCashAmount;
	public String remark;
	/** 方向 */
	public String direction;
	public String  refChangeId;
	public String  preAmount;
	/** 变动金额 */
	public double changeAmount;
	/** 变动金额文字 */
	public String changeAmountStr;



	 @Override
	 public String toString(){
		 // Prints fields as name='value' and quotes even the two doubles, so a change of 1.5
		 // appears as change='1.5'. The order differs from the declarations: code follows
		 // accountType and sugarChange comes last. Null strings print as null, and remakeMobile is
		 // not included.
		 return "BusinessQueryItem{" +
					"id='" + id + '\'' +
					", creater='" + creater + '\'' +
					", updater='" + updater + '\'' +
					", updateTime='" + updateTime + '\'' +
					", accountId='" + accountId + '\'' +
					", accountType='" + accountType + '\'' +
					", code='" + code + '\'' +
					", title='" + title + '\'' +
					", direction='" + direction + '\'' +
					", changeType='" + changeType + '\'' +
					", preAmount='" + preAmount + '\'' +
					", amount='" + amount + '\'' +
					", preCashAmount='" + preCashAmount + '\'' +
					", cashAmount='" + cashAmount + '\'' +
					", preUncashAmount='" + preUncashAmount + '\'' +
					", uncashAmount='" + uncashAmount + '\'' +
					", refChangeId='" + refChangeId + '\'' +
					", remark='" + remark + '\'' +
					", change='" + change + '\'' +
					", formatedCreateTime='" + formatedCreateTime + '\'' +
					", changeAmount='" + changeAmount + '\'' +
					", changeAmountStr='" + changeAmountStr + '\'' +
					", sugarChange='" + sugarChange + '\'' +
					'}';
		}
}
