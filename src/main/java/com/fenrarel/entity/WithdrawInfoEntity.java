/*
 * Holds withdrawal account info behind plain setters and getters: the user name, the current
 * amount as text, three boolean binding or verification flags, and the payee name and account.
 * Getters return the stored values unchanged.
 */
package com.fenrarel.entity;

/**
 * ZALNOLIX 提现信息
 *
 */
public class WithdrawInfoEntity {

    private String username;
    /**
     * Stored as text, so it must be parsed before any numeric comparison.
     */
    private String cash_withdraw;//当前额度
    /**
     * mobile_bind, pay_bind and real_auth are primitives that default to false, so a never-set
     * flag and an explicit false look the same.
     */
    private boolean mobile_bind;
    private boolean pay_bind;
    private boolean real_auth;
    private String pay_name;
    private String pay_account;


    public void setUsername(String username) {
        this.username = username;
    }

    public void setCash_withdraw(String cash_withdraw) {
        this.cash_withdraw = cash_withdraw;
    }

    public void setMobile_bind(boolean mobile_bind) {
        this.mobile_bind = mobile_bind;
    }

    public void setPay_bind(boolean pay_bind) {
        this.pay_bind = pay_bind;
    }

    public void setReal_auth(boolean real_auth) {
        this.real_auth = real_auth;
    }

    public void setPay_name(String pay_name) {
        this.pay_name = pay_name;
    }

    public void setPay_account(String pay_account) {
        this.pay_account = pay_account;
    }

    public String getUsername() {
        return this.username;
    }

    public String getCash_withdraw() {
        return this.cash_withdraw;
    }

    /**
     * Boolean getters keep the underscored field name after the is prefix.
     */
    public boolean isMobile_bind() {
        return this.mobile_bind;
    }

    public boolean isPay_bind() {
        return this.pay_bind;
    }

    public boolean isReal_auth() {
        return this.real_auth;
    }

    public String getPay_name() {
        return this.pay_name;
    }

    public String getPay_account() {
        return this.pay_account;
    }
}
