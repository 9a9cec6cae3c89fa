/*
 * Models a list response made of a total, a message and rows. Each row links a user to a question
 * with its own status and date, and embeds the full question record in questionBean. That record
 * nests vote tallies in goodBadBean and a list of answers. Every nested class implements
 * Serializable, so the whole graph can be written with Java serialization. A new field whose type
 * is not Serializable would make writing fail with NotSerializableException.
 */
package com.fenrarel.reward_task.entity;

import java.io.Serializable;
import java.util.List;

public class InstallHistoryTaskEntity implements Serializable {

    /**
     * The total count is stored apart from rows, and nothing in this class keeps it equal to
     * rows.size().
     */
    public int total;
    public String msg;
    public List<RowsBean> rows;

    public static class RowsBean implements Serializable {

        /**
         * This row status and questionId sit beside questionBean's own status and id. The class
         * does not keep the two pairs in step.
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
             * Money and most counts here are Strings, so callers must parse them before doing
             * arithmetic. Integer.parseInt or Double.parseDouble throws on null or non-numeric
             * text.
             */
            public String money;
            public String tagId1;
            public String tagId2;
            public String tagId3;
            public String delTag;
            public String relayCount;
            public String answerCount;
            public String pictureUrl;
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
            /**
             * remainingTime and acceptRate are doubles, so they read 0.0 when never set.
             */
            public double remainingTime;
            public int notLookedCount;
            public String isMyIssue;
            public double acceptRate;
            public GoodBadBeanBean goodBadBean;
            /**
             * The field is spelled answsers, so any mapping by field name must use exactly that
             * spelling.
             */
            public List<AnswersBean> answsers;

            /**
             * Holds three vote tallies, each defaulting to 0.
             */
            public static class GoodBadBeanBean implements Serializable{
                public int goodCount;
                public int badCount;
                public int heheCount;
            }
            /**
             * In each answer the ids are ints, while money and status are Strings, unlike the
             * question's int status.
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
