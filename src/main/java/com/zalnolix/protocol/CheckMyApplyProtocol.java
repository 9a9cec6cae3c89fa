/*
 * Holds a parsed list of application records and a total kept as a String. Each item is
 * Serializable and carries the district, union, promoter, picture, status code and creation time.
 */
package com.zalnolix.protocol;

import java.io.Serializable;
import java.util.List;

public class CheckMyApplyProtocol {
    public String total;
    public List<ItemProtocol> list;

    public static class ItemProtocol implements Serializable {
        public int district_id;
        public String district_name;
        public String district_union_id;
        public String promoter_name;
        public String picture;
        public int district_union_level;
        public int status;//(-1:未申请,0:已申请,1:待确认签约,2:已签约,3:住满挽留中,4:正常住满,5:投票中,6:已解盟,7:据点解散,8:据点并盟,9:签约失败,10:待考核,11:主动解盟,12:完成考核,13:考核失败,14:移交值守权)
        public String id;
        /**
         * create_date is a long, and nothing in this class fixes its unit.
         */
        public long create_date;
    }
}
