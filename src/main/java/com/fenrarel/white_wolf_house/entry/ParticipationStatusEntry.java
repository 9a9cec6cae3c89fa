/*
 * Serializable form of the join status response, with two flags, a valid count and an ftfInfo id
 * and price. Its public fields are read directly, and every nested type implements Serializable so
 * the whole object can be serialized.
 */
package com.fenrarel.white_wolf_house.entry;

import java.io.Serializable;

/**
 * 获取参与白狼府的状态以及当前拥有天女散花的数量实体类
 */
public class ParticipationStatusEntry implements Serializable{

    /**
     * has_gold_eqt : true
     * join_term : true
     * valid_ftf_info : {"validCount":1,"ftfInfo":{"id":"6fcbc7c2026a42048708b23966cd98da","price":"678.01"}}
     */

    public boolean has_gold_eqt;
    public boolean join_term;
    public ValidFtfInfoBean valid_ftf_info;
    /**
     * Not in the sample above, so it defaults to null and needs a check before avaliableUseCount
     * is read.
     */
    public TnshInfo tnsh_info;

    public static class TnshInfo implements Serializable{
        public int avaliableUseCount;
        public boolean hasValidTianNvSanHua;
    }

    /**
     * The nested ftfInfo may be null when validCount is 0, so check it before reading id or price.
     */
    public static class ValidFtfInfoBean implements Serializable{
        /**
         * validCount : 1
         * ftfInfo : {"id":"6fcbc7c2026a42048708b23966cd98da","price":"678.01"}
         */

        public int validCount;
        public FtfInfoBean ftfInfo;

        public static class FtfInfoBean implements Serializable{
            /**
             * id : 6fcbc7c2026a42048708b23966cd98da
             * price : 678.01
             */

            public String id;
            /**
             * Price stays text, for example 678.01.
             */
            public String price;
        }
    }


}
