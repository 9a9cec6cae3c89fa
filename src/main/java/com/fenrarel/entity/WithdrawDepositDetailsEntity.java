/*
 * Public-field record in which the Gson names map the keys status_name and withdraw_type to
 * camelCase fields, while pay_name and pay_account keep the same name in JSON and Java.
 */
package com.fenrarel.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 提现详情
 *
 */
public class WithdrawDepositDetailsEntity {

    @SerializedName("code")
    public String code;

    @SerializedName("status")
    public String status;

    @SerializedName("status_name")
    public String statusName;

    /**
     * A double, so decimal amounts may carry binary rounding error.
     */
    @SerializedName("amount")
    public double amount;

    @SerializedName("time")
    public String time;

    @SerializedName("remark")
    public String remark;

    @SerializedName("withdraw_type")
    public String withdrawType;

    @SerializedName("pay_name")
    public String pay_name;

    @SerializedName("pay_account")
    public String pay_account;
}
