/*
 * History of union memberships: each Serializable item records the district and union details,
 * promoter, picture, join and leave times as longs, and an integer reason code.
 */
package com.zalnolix.protocol;

import java.io.Serializable;
import java.util.List;

public class JoinUnionCountyHistoryRecordProtocol {
    public List<ItemProtocol> list;

    public static class ItemProtocol implements Serializable {
        public int district_id;
        public String district_name;
        public String district_union_id;
        public int district_union_level;
        public String promoter_name;
        public String picture;
        public long join_date;
        public long leave_date;
        public int reason;
    }
}
