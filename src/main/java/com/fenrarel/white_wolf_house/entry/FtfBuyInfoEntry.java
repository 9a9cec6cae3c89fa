/*
 * Serializable holder for purchase info: tip texts, a bought-versus-limit count pair and two
 * prices. Every nested type also implements Serializable, which is required for the whole object
 * to serialize.
 */
package com.fenrarel.white_wolf_house.entry;

import java.io.Serializable;
import java.util.List;

public class FtfBuyInfoEntry implements Serializable{
    /**
     * tnsh_use_tips : [{"tip":"使用白狼府（TNSH）时投掷次数为1次,只对当期白狼府有效"},{"tip":"高级白狼府投掷的是系统默认水晶，有机会出现敬请期待、赠送现金券的字样"}]
     * tnsh_pay_tips : 每次投掷将消耗12枚（同颜色）水晶。成功开出4连及以上将获得1枚同色对应水晶
     * eqt_pay_tips : 每次投掷将消耗12枚（同颜色）水晶。成功开出4连及以上将获得1枚同色对应水晶
     * ftf_count_info : {"buyCount":1,"limitCount":5}
     * silver_eqt_price : 136.0
     * gold_eqt_price : 1166.0
     */

    public String tnsh_pay_tips;
    public String eqt_pay_tips;
    /**
     * In the sample, buyCount 1 against limitCount 5 leaves 4 purchases.
     */
    public FtfCountInfoBean ftf_count_info;
    /**
     * Prices are kept as text such as 136.0, so parse them before doing any arithmetic.
     */
    public String silver_eqt_price;
    public String gold_eqt_price;
    public List<TnshUseTipsBean> tnsh_use_tips;

    /**
     * Must stay Serializable because the outer class holds it as a field.
     */
    public static class FtfCountInfoBean implements Serializable{
        /**
         * buyCount : 1
         * limitCount : 5
         */

        public int buyCount;
        public int limitCount;
    }

    public static class TnshUseTipsBean implements Serializable{
        /**
         * tip : 使用白狼府（TNSH）时投掷次数为1次,只对当期白狼府有效
         */

        public String tip;
    }
}
