/*
 * Models a response of a total, a message and rows. Each row pairs a user with a question and
 * embeds that question's full record, vote tallies and answers. Its field layout matches
 * InstallHistoryTaskEntity field for field, but the two are distinct types. One cannot be assigned
 * to the other, and a field added to one is not added to the other. Every class in the graph
 * implements Serializable, so one instance serializes as a whole.
 */
package com.fenrarel.reward_task.entity;

import java.io.Serializable;
import java.util.List;

public class InstallTaskEntity implements Serializable {

    /**
     * The total is independent of rows and may differ from rows.size().
     */
    public int total;
    public String msg;
    public List<RowsBean> rows;

    public static class RowsBean implements Serializable{

        /**
         * A row-level status is an int, and an unset value reads 0.
         */
        public int status;
        public String questionId;
        public String userId;
        public String createDate;
        public QuestionBeanBean questionBean;

        public static class QuestionBeanBean implements Serializable {

            public String id;
            public String userId;
            public String createDate;
            public String tagName1;
            public String tagName2;
            public String tagName3;
            public String questionContent;
            /**
             * Money, answerCount, commentCount and the other counts here are Strings and need
             * parsing before use as numbers. A null value makes the parse throw.
             */
            public String money;
            public String tagId1;
            public String tagId2;
            public String tagId3;
            public String delTag;
            public String relayCount;
            public String answerCount;
            public String pictureUrl;
            /**
             * The question's status is an int, while isAnswered, isRelaied and isMyIssue are
             * Strings rather than booleans.
             */
            public int status;
            public String isAnswered;
            public String commentCount;
            public String level;
            public String userPhoto;
            public String userNickName;
            public String isRelaied;
            public String joinCount;
            public String viewNumber;
            public String stopDate;
            public String releaseQuestionCount;
            public String role;
            public String unitName;
            public double remainingTime;
            public int notLookedCount;
            public String isMyIssue;
            public double acceptRate;
            public GoodBadBeanBean goodBadBean;
            /**
             * The spelling answsers must be kept wherever fields are matched by name. The list is
             * null when never set.
             */
            public List<AnswersBean> answsers;

            public static class GoodBadBeanBean implements Serializable{
                public int goodCount;
                public int badCount;
                public int heheCount;
            }
            /**
             * Answer ids and user ids are ints, while createDate, status and money are Strings.
             */
            public static class AnswersBean implements Serializable{

                public int id;
                public int questionId;
                public int answserUserId;
                public int previousUserId;
                public String createDate;
                public String status;
                public String imgUrl;
                public String answerContent;
                public String money;
                public String userPhoto;
                public String userNickName;
                public String role;
                public String unitName;
                public double acceptRate;
                public String memberLevel;
                public String isLooked;
            }
        }
    }
}
