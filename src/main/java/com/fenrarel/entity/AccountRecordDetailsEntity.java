/*
 * Holds one account record's detail: time, code, title, numeric amount, status and remark.
 */
package com.fenrarel.entity;

public class AccountRecordDetailsEntity {

    public String time;
    public String code;
    public String title;
    public double amount;
    public String status;
    public String remark;
}
