/*
 * Model for one page of answerers. total counts them all and rows holds this page. Each row has
 * its id, role, unit and accept rate as public fields, and its name and photo behind getters.
 */
package com.fenrarel.reward_task.entity;

import java.util.List;

/**
 * 任务的回答者列表：/reward-mission/answer/show-answerer(s) 返回的 data。
 */
public class TaskDetailsMoreAnswerEntity {

    public int total;
    public List<RowsBean> rows;

    public static class RowsBean {

        /**
         * 服务器的字段名就是 answserUserId。
         */
        public String answserUserId;
        public String role;
        public String unitName;
        /**
         * A primitive double, so a missing rate reads as 0.
         */
        public double acceptRate;
        private String userNickName;
        private String userPhoto;

        public String getUserNickName() {
            return userNickName;
        }

        public String getUserPhoto() {
            return userPhoto;
        }
    }
}
