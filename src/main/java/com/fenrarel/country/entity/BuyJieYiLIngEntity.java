/*
 * Pairs a total count with a list of companyId and type entries; the sample shows total 1
 * alongside one entry.
 */
package com.fenrarel.country.entity;

import java.util.List;

public class BuyJieYiLIngEntity {

    /**
     * total : 1
     * result : [{"companyId":"ff8080815a9a8d9d015c965d9d370011","type":3}]
     */

    public int total;
    public List<ResultEntity> result;

    public static class ResultEntity {
        /**
         * companyId : ff8080815a9a8d9d015c965d9d370011
         * type : 3		//**此处填写部衣的类型
         */

        public String companyId;
        public int type;

    }
}
