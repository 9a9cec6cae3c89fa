/*
 * Carries a type string and a data object with questionId and userId. The sample in the comments
 * shows those ids quoted, and the fields are Strings to match. data is null until set, so callers
 * must check it before reading the ids.
 */
package com.fenrarel.reward_task.entity;

public class TaskDetailsHtmlEntity {

    /**
     * type : interactive
     * data : {"questionId":"22","userId":"22"}
     */

    public String type;
    public DataBean data;

    public static class DataBean {
        /**
         * questionId : 22
         * userId : 22
         */

        public String questionId;
        public String userId;
    }
}
