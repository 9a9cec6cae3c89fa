/*
 * Model for one page of the task hall. Each row holds the publisher's name, photo, role and unit,
 * the reward and description, up to three tags, and counters for joins, answers, views and
 * comments. There are only getters, so rows are filled from the response rather than built in
 * code.
 */
package com.fenrarel.reward_task.entity;

import java.util.List;

/**
 * 任务大厅列表（全部 / 按标签）：data.rows 为一页任务，data.total 为总数。
 */
public class TaskListBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * total is the overall count, so it can be compared with the number of rows loaded so far
         * to tell whether more pages remain.
         */
        private int total;
        private List<RowsBean> rows;

        public int getTotal() {
            return total;
        }

        public List<RowsBean> getRows() {
            return rows;
        }

        public static class RowsBean {

            /**
             * A primitive int, so a row without an id reads as 0.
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
            /**
             * money is kept as the string sent, so it must be parsed before any arithmetic.
             */
            private String money;
            /**
             * URL 编码过的问题描述。
             */
            private String questionContent;
            private String pictureUrl;
            /**
             * There are three fixed tag slots, and any of them is null when the response leaves it
             * out.
             */
            private String tagName1;
            private String tagName2;
            private String tagName3;
            /**
             * The counters are primitive ints and read 0 when absent.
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

            public String getTagName1() {
                return tagName1;
            }

            public String getTagName2() {
                return tagName2;
            }

            public String getTagName3() {
                return tagName3;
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
}
