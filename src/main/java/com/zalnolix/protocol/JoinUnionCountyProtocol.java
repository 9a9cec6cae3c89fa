/*
 * A page of joinable strongholds with a total count. Each Serializable item carries the promoter
 * id and name, the district, the stronghold id, contract and covenant periods, and the number of
 * free strongholds.
 */
package com.zalnolix.protocol;

import java.io.Serializable;
import java.util.List;

public class JoinUnionCountyProtocol {
    public List<ItemProtocol> data;
    public int total;

    public static class ItemProtocol implements Serializable {
        public int promoter;
        public String promoter_name;//据点城主
        public int district_id;
        public String id; //据点ID
        public String district_name; //所属郡县名称
        public int contract_period; //要求签约时间（一月为一个签约周期）
        public int covenant_period; //契约时间（一月为一个尝试周期）
        public int unit_count; //所属郡县免费据点数量
        public String photo;//头像
    }
}
