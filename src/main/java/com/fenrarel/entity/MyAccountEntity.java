/*
 * Account values are held as strings, amounts and money totals included, with one boolean
 * transform_status; no numeric parsing happens here.
 */
package com.fenrarel.entity;

public class MyAccountEntity {

    public String amount;
    public String uncash_amount;
    public String sugar_num;

    public String used_money;
    public String unused_money;
    public String unused_count;

    public String due_money;

    //提示消息
    public String tips;
    public boolean transform_status;

    public String account_type;

    public String hq_amount;

    public String account_balance;

    public String account_threshold_amount;

    public String account_tips;

    public String transform_msg;
}
