/*
 * Model for the follow-up thread. data carries a flag for whether the viewer asked the question
 * and a list of entries. Each entry has a user, a timestamp string, encoded content and a status
 * that marks it as a follow-up question or a follow-up answer.
 */
package com.fenrarel.reward_task.entity;

import java.util.List;

/**
 * 追问追答记录：/reward-mission/re-question/query-re-questions 的返回。
 */
public class TaskChasingAnswerEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * 当前用户是否为提问者（字段名按服务器拼写）。
         */
        private boolean isQuesionUser;
        /**
         * list is null, not empty, when the response omits it, so check it before iterating.
         */
        private List<ListBean> list;

        public boolean isIsQuesionUser() {
            return isQuesionUser;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            /**
             * userId is an int here, while the relay and answerer entities carry user ids as
             * strings.
             */
            private int userId;
            private String userNickName;
            private String userPhoto;
            /**
             * URL 编码过的内容。
             */
            private String content;
            /**
             * createDate is kept as the raw string; this class does no date parsing.
             */
            private String createDate;
            /**
             * "1" 追问，"2" 追答。
             */
            private String status;

            public int getUserId() {
                return userId;
            }

            public String getUserNickName() {
                return userNickName;
            }

            public String getUserPhoto() {
                return userPhoto;
            }

            public String getContent() {
                return content;
            }

            public String getCreateDate() {
                return createDate;
            }

            public String getStatus() {
                return status;
            }
        }
    }
}
