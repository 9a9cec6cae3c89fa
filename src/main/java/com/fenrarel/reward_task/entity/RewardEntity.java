/*
 * Holds a total award amount and a per-month breakdown. Each month entry carries a list of account
 * change records with amounts, types, timestamps and formatted strings. None of these classes
 * implement Serializable, so Java serialization of an instance throws NotSerializableException.
 */
package com.fenrarel.reward_task.entity;

import java.util.List;

public class RewardEntity {

    /**
     * totalAwardMoney is a double, which cannot hold every decimal amount exactly, and nothing
     * here sums it from the records.
     */
    public double totalAwardMoney;
    public List<MoneyDetailEntity> moneyDetail;

    public static class MoneyDetailEntity {

        public String month;
        /**
         * The list is null until assigned, so callers must check it before iterating.
         */
        public List<AwardMoneyListEntity> awardMoneyList;

        public static class AwardMoneyListEntity {

            public int id;
            public double sugarAmount;
            public double amount;
            public double preAmount;
            public int accountId;
            public int accountType;
            public int changeType;
            public String remark;
            public int direction;
            public int status;
            public String creater;
            public String updater;
            /**
             * createTime is a long, while updateTime is a String, so the two timestamps need
             * different handling.
             */
            public long createTime;
            public String updateTime;
            public String refChangeId;
            public double sugarChange;
            public double change;
            public double uncashAmount;
            public double cashAmount;
            public double changeAmount;
            /**
             * preUncashAmount and preCashAmount are Strings, while the neighbouring amounts are
             * doubles.
             */
            public String preUncashAmount;
            public String preCashAmount;
            public String code;
            public String title;
            public String codeFormat;
            public double amountFormat;
            public String changeAmountStr;
            public String formatedCreateTime;
            /**
             * Each record has its own month field in addition to the group's month, and nothing
             * keeps them equal.
             */
            public String month;
        }
    }
}
