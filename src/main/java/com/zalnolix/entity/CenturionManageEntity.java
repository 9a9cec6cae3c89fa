/*
 * Holds one page of a paged listing: the counters limit, total, no and pages, the pre and next
 * flags, and that page's rows as CenturionResginsEntity items. Every field is set and read only
 * through plain accessors. No setter validates or derives anything, so values stay exactly as the
 * caller put them. Nothing ties no, pages, total and limit together, or keeps pre and next
 * consistent with them.
 */
package com.zalnolix.entity;

import java.util.List;

public class CenturionManageEntity {

    private int limit;
    private int total;
    private boolean pre;
    private int no;
    private int pages;
    private boolean next;
    /**
     * Stays null until setCenturionResgins is called. The getter returns this same list reference,
     * so changes made through it change this object.
     */
    private List<CenturionResginsEntity> centurionResgins;


    public void setLimit(int limit) {
        this.limit = limit;
    }
    public void setTotal(int total) {
        this.total = total;
    }
    public void setPre(boolean pre) {
        this.pre = pre;
    }
    public void setNo(int no) {
        this.no = no;
    }
    public void setPages(int pages) {
        this.pages = pages;
    }
    public void setNext(boolean next) {
        this.next = next;
    }
    public void setCenturionResgins(List<CenturionResginsEntity> centurionResgins) {
        this.centurionResgins = centurionResgins;
    }

    public int getLimit() {
        return limit;
    }
    public int getTotal() {
        return total;
    }
    public boolean isPre() {
        return pre;
    }
    public int getNo() {
        return no;
    }
    public int getPages() {
        return pages;
    }
    public boolean isNext() {
        return next;
    }
    public List<CenturionResginsEntity> getCenturionResgins() {
        return centurionResgins;
    }

    /**
     * Each row holds six strings, so numeric-looking values such as ticketNum or
     * finishMissionCount must be parsed by the caller.
     */
    public static class CenturionResginsEntity {

        private String name;
        private String userId;
        private String ticketNum;
        private String workStatus;
        private String finishMissionCount;
        private String status;


        public void setName(String name) {
            this.name = name;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setTicketNum(String ticketNum) {
            this.ticketNum = ticketNum;
        }

        public void setWorkStatus(String workStatus) {
            this.workStatus = workStatus;
        }

        /**
         * This accessor pair is spelled with a lowercase f. Callers must use this exact spelling,
         * because no setFinishMissionCount or getFinishMissionCount exists.
         */
        public void setfinishMissionCount(String finishMissionCount) {
            this.finishMissionCount = finishMissionCount;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getName() {
            return name;
        }

        public String getUserId() {
            return userId;
        }

        public String getTicketNum() {
            return ticketNum;
        }

        public String getWorkStatus() {
            return workStatus;
        }

        public String getfinishMissionCount() {
            return finishMissionCount;
        }

        public String getStatus() {
            return status;
        }


    }


}
