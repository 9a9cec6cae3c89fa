/*
 * Publish response. Callers read success and msg, then take keyId from data as the new task's id.
 */
package com.fenrarel.reward_task.entity;

/**
 * 发布任务的返回：/reward-mission/question/question，data.keyId 为新任务的 id。
 */
public class TaskInfoBean {

    private boolean success;
    private String msg;
    private DataBean data;

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * keyId is an int, so it reads 0 when data has no keyId.
         */
        private int keyId;

        public int getKeyId() {
            return keyId;
        }
    }
}
