/*
 * Stores a mobile number and its bind date as private strings behind plain setters and getters;
 * values are kept exactly as set, and the date is never parsed.
 */
package com.fenrarel.entity;

public class BindingMobileInfoEntity {

    private String mobile_bind_date;
    private String mobile;

    public void setMobile_bind_date(String mobile_bind_date) {
        this.mobile_bind_date = mobile_bind_date;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMobile_bind_date() {
        return mobile_bind_date;
    }

    public String getMobile() {
        return mobile;
    }
}
