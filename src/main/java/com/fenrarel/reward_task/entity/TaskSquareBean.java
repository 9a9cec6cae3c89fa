/*
 * Model for one page of the task square, listing ended tasks that can be peeked at for a fee. Each
 * row carries the publisher, reward, encoded description, tags, answer and peek counters, and
 * per-viewer flags. lookCount and lookPay are the only fields with setters, so a row can be
 * updated in place without reloading the page.
 */
package com.fenrarel.reward_task.entity;

import java.util.List;

/**
 * 任务广场（已结束可付费偷看的任务）：/v1/peep/over-quersion 的返回。
 */
public class TaskSquareBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int total;
        private List<RowsBean> rows;

        public int getTotal() {
            return total;
        }

        public List<RowsBean> getRows() {
            return rows;
        }

        public static class RowsBean {

            private int id;
            /**
             * userId and id are separate ints, so the task id must not be confused with the user
             * id.
             */
            private int userId;
            private String userNickName;
            private String userPhoto;
            private String money;
            /**
             * URL 编码过的问题描述。
             */
            private String questionContent;
            private String pictureUrl;
            private String tagName1;
            private String tagName2;
            private String tagName3;
            private int answerCount;
            private int lookCount;
            /**
             * 当前用户是否已付费偷看。
             */
            private boolean lookPay;
            /**
             * These per-viewer flags are read through getIsMyIssue and getIsAnswer rather than
             * is-prefixed getters.
             */
            private boolean isMyIssue;
            private boolean isAnswer;

            public int getId() {
                return id;
            }

            public int getUserId() {
                return userId;
            }

            public String getUserNickName() {
                return userNickName;
            }

            public String getUserPhoto() {
                return userPhoto;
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

            public int getAnswerCount() {
                return answerCount;
            }

            public int getLookCount() {
                return lookCount;
            }

            /**
             * Changes the count in place, for example from 12 to 13, without refetching.
             */
            public void setLookCount(int lookCount) {
                this.lookCount = lookCount;
            }

            public boolean isLookPay() {
                return lookPay;
            }

            /**
             * Flips the paid flag in place without another request.
             */
            public void setLookPay(boolean lookPay) {
                this.lookPay = lookPay;
            }

            public boolean getIsMyIssue() {
                return isMyIssue;
            }

            public boolean getIsAnswer() {
                return isAnswer;
            }
        }
    }
}
