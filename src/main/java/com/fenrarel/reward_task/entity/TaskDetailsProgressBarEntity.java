/*
 * Models a response with a success flag, a message and a data object. The data object holds a vote
 * tally and a status string. Callers read success first, then data.goodBadCount for the three
 * counts. data and goodBadCount are null when never assigned, so both need checks before use.
 */
package com.fenrarel.reward_task.entity;

public class TaskDetailsProgressBarEntity {
    /**
     * success : true
     * msg :
     * data : {"goodBadCount":{"goodCount":0,"badCount":0,"heheCount":0},"status":"yes"}
     */

    public String msg;
    public DataBean data;
    /**
     * success defaults to false, so an object that was never filled reads as failed.
     */
    public boolean success;

    public static class DataBean {
        /**
         * goodBadCount : {"goodCount":0,"badCount":0,"heheCount":0}
         * status : yes
         */

        public GoodBadCountBean goodBadCount;
        /**
         * status is a String, as in the sample "yes", so callers must compare it with equals, not
         * ==.
         */
        public String status;

        /**
         * Each count is an int and reads 0 both when zero and when absent.
         */
        public static class GoodBadCountBean {
            /**
             * goodCount : 0
             * badCount : 0
             * heheCount : 0
             */

            public int goodCount;
            public int badCount;
            public int heheCount;
        }
    }
}
