/*
 * Holds one page of category records, with paging counters and a list of rows; each row carries
 * its own id, a level, a parent id and two timestamps.
 */
package com.fenrarel.hq.entity;

import java.util.List;

public class CategoryBean {

    public int pageNo;
    public int total;
    public int totalPages;
    public List<RowsBean> rows;

    public static class RowsBean {

        public String categoryId;
        public int categoryLevel;
        public String categoryName;
        public long crtTime;
        public String parentId;
        public long updateTime;

        @Override
        public String toString() {
            // Prints every field of the row and quotes the three String fields, so crtTime and
            // updateTime appear as raw long numbers.
            return "RowsBean{" +
                    "categoryId='" + categoryId + '\'' +
                    ", categoryLevel=" + categoryLevel +
                    ", categoryName='" + categoryName + '\'' +
                    ", crtTime=" + crtTime +
                    ", parentId='" + parentId + '\'' +
                    ", updateTime=" + updateTime +
                    '}';
        }
    }
}
