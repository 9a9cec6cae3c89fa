/*
 * Carries whether the user joined a term, whether they hold a gold item, and a valid count.
 * AnnouncedFragment builds it from the status response with ZalnolixUtil.fromJson and reads only
 * isJoin_term. Fields are private behind getter and setter pairs whose names keep the underscore
 * keys.
 */
package com.fenrarel.white_wolf_house.entry;

public class JoinEntry {
    /**
     * has_gold_eqt : true
     * join_term : true
     * valid_ftf_info : {"validCount":1}
     */

    private boolean has_gold_eqt;
    private boolean join_term;
    /**
     * Stays null until set, so check it before calling getValidCount.
     */
    private ValidFtfInfoBean valid_ftf_info;

    public boolean isHas_gold_eqt() {
        return has_gold_eqt;
    }

    public void setHas_gold_eqt(boolean has_gold_eqt) {
        this.has_gold_eqt = has_gold_eqt;
    }

    public boolean isJoin_term() {
        return join_term;
    }

    public void setJoin_term(boolean join_term) {
        this.join_term = join_term;
    }

    public ValidFtfInfoBean getValid_ftf_info() {
        return valid_ftf_info;
    }

    public void setValid_ftf_info(ValidFtfInfoBean valid_ftf_info) {
        this.valid_ftf_info = valid_ftf_info;
    }

    /**
     * The nested count defaults to 0 when it is never set.
     */
    public static class ValidFtfInfoBean {
        /**
         * validCount : 1
         */

        private int validCount;

        public int getValidCount() {
            return validCount;
        }

        public void setValidCount(int validCount) {
            this.validCount = validCount;
        }
    }
}
