/*
 * Balance response. money is the string sent, so it must be parsed before being compared with a
 * price.
 */
package com.fenrarel.reward_task.entity;

/**
 * 悬赏账户余额：/reward-mission/pay/queryuseramount 的返回，data.money 为余额。
 */
public class UserAccountBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String money;

        public String getMoney() {
            return money;
        }
    }
}
