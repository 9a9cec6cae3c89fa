/*
 * One money-detail record with amount and createTime as strings. createTimeFormat is a separate
 * field and is not computed from createTime here.
 */
package com.zalnolix.entity;

import java.io.Serializable;

public class MoneyDetailsItemEntity implements Serializable {
    public String title;
    public String refId;        //调整ID
    public String name;         //币种名称
    public String amount;       //金额(币)
    public String createTime;   //创建时间
    public String createTimeFormat;
}
