/*
 * Models a list response of a total, a message and rows. Each row links a user to a question and
 * embeds the question record with its votes and answers. It differs from InstallTaskEntity in a
 * few fields. The row carries its own notLookedCount, answerCount, commentCount, joinCount and
 * viewNumber are ints rather than Strings, and lookCount is added. All nested classes implement
 * Serializable, so the whole object serializes together.
 */
package com.fenrarel.reward_task.entity;

import java.io.Serializable;
import java.util.List;

public class MeJoinListEntity implements Serializable {

    public int total;
    public String msg;
    public List<RowsBean> rows;

    public static class RowsBean implements Serializable {

        public int status;
        public String questionId;
        public String userId;
        public String createDate;
        /**
         * This row notLookedCount is separate from the question's notLookedCount below, and the
         * class does not keep the two in step.
         */
        public int notLookedCount;
        public QuestionBeanBean questionBean;

        public static class QuestionBeanBean implements Serializable {

            public String id;
            public String userId;
            public String createDate;
            public String tagName1;
            public String tagName2;
            public String tagName3;
            public String questionContent;
            public String money;
            public String tagId1;
            public String tagId2;
            public String tagId3;
            public String delTag;
            public String isAnswered;
            public String relayCount;
            /**
             * answerCount is an int here, so arithmetic needs no parsing, unlike the String counts
             * in the sibling list entities.
             */
            public int answerCount;
            public String pictureUrl;
            public int status;
            public int commentCount;
            public String level;
            public String userPhoto;
            public String userNickName;
            public String isRelaied;
            public int joinCount;
            public int viewNumber;
            /**
             * lookCount appears only in this list entity's question record, not in
             * InstallTaskEntity or InstallHistoryTaskEntity. It defaults to 0.
             */
            public int lookCount;
            public String stopDate;
            public String releaseQuestionCount;
            public String role;
            public String unitName;
            public double remainingTime;
            /**
             * notLookedCount on the question reads 0 when unset, which cannot be told apart from
             * an explicit zero.
             */
            public int notLookedCount;
            public String isMyIssue;
            public double acceptRate;
            public GoodBadBeanBean goodBadBean;
            /**
             * The field keeps the spelling answsers and is null unless a list is assigned.
             */
            public List<AnswersBean> answsers;

            public static class GoodBadBeanBean implements Serializable {
                public int goodCount;
                public int badCount;
                public int heheCount;
            }

            /**
             * Each answer keeps money and status as Strings and acceptRate as a double.
             */
            public static class AnswersBean implements Serializable {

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
