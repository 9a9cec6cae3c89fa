/*
 * Model for one page of search results. rows holds matching tasks in much the same shape as task
 * hall rows, but with no tag slots and no total count. There are only getters.
 */
package com.fenrarel.reward_task.entity;

import java.util.List;

/**
 * 任务搜索结果：/reward-mission/question/search 返回的 data。
 */
public class TaskSearchEntity {

    /**
     * rows is null when the response omits it. With no total field, the end of the results must be
     * judged from rows alone.
     */
    private List<RowsEntity> rows;

    public List<RowsEntity> getRows() {
        return rows;
    }

    public static class RowsEntity {

        /**
         * A primitive int id, which reads 0 when absent.
         */
        private int id;
        private String userNickName;
        private String userPhoto;
        private String role;
        private String unitName;
        /**
         * 采纳率（0~1），可能为空。
         */
        private Double acceptRate;
        private String money;
        /**
         * URL 编码过的问题描述。
         */
        private String questionContent;
        private String pictureUrl;
        /**
         * The counters read 0 when absent.
         */
        private int joinCount;
        private int answerCount;
        /**
         * 剩余天数，可带小数。
         */
        private double remainingTime;
        private int viewNumber;
        private int commentCount;

        public int getId() {
            return id;
        }

        public String getUserNickName() {
            return userNickName;
        }

        public String getUserPhoto() {
            return userPhoto;
        }

        public String getRole() {
            return role;
        }

        public String getUnitName() {
            return unitName;
        }

        public Double getAcceptRate() {
            return acceptRate;
        }

        public String getMoney() {
            return money;
        }

        public String getQuestionContent() {
            return questionContent;
        }

        public String getPictureUrl() {
            return pictureUrl;
        }

        public int getJoinCount() {
            return joinCount;
        }

        public int getAnswerCount() {
            return answerCount;
        }

        public double getRemainingTime() {
            return remainingTime;
        }

        public int getViewNumber() {
            return viewNumber;
        }

        public int getCommentCount() {
            return commentCount;
        }
    }
}
