/*
 * Models a detail response with a message and one questionBean that holds a question's tags,
 * money, author data, flags, counts and a nested vote tally. Several fields start as the empty
 * string, so they read as "" rather than null when never assigned. Many fields share names with
 * the list entities but use different types here, such as boolean isRelaied, isMyIssue and
 * isAnswered and int tagId fields. Neither class is Serializable.
 */
package com.fenrarel.reward_task.entity;

public class TaskDatailsInfoEntity {

    public QuestionBeanBean questionBean;
    public String msg;

    public static class QuestionBeanBean {

        public String tagName1;
        public String tagName2;
        public String tagName3;
        /**
         * money, role, unitName, userNickName and lookStatus start as "", so string methods on
         * them do not throw when unset. Assigning null replaces that default.
         */
        public String money = "";
        public String awardMoney;
        public int id;
        /**
         * identity, against and peepSatus also appear in TaskWorthOrNotEntity with the same int
         * types and default to 0 here.
         */
        public int identity;
        public String userId;
        public String createDate;
        public String questionContent;
        public int ok;
        public int no;
        public int against;
        /**
         * isRelaied, isMyIssue, isCancel and isAnswered are booleans here, though the list
         * entities hold the same names as Strings.
         */
        public boolean isRelaied;
        public String joinCount;
        public int releaseQuestionCount;
        public String role = "";
        public String unitName = "";
        public String userNickName = "";
        public String userPhoto;
        public int notLookedCount;
        public boolean lookPay;
        public boolean isMyIssue;
        public double acceptRate;
        public String myjoninStatus;
        public GoodBadBeanBean goodBadBean;
        public boolean isOpenWindow;
        public int lookCount;
        public String lookStatus = "";
        public String pictureUrl;
        public String status;
        public boolean isCancel;
        public int level;
        public int peepSatus;
        public int relayCount;
        /**
         * viewNumber, answerCount and commentCount are Strings and must be parsed for arithmetic.
         */
        public String viewNumber;
        public String stopDate;
        public double remainingTime;
        public String answerCount;
        public boolean isAnswered;
        public String lookZan;
        /**
         * answsers is a single String in this entity.
         */
        public String answsers;
        public String commentCount;
        public String delTag;
        public int tagId1;
        public int tagId2;
        public int tagId3;

        public static class GoodBadBeanBean {

            public int heheCount;
            public int goodCount;
            public int badCount;
        }
    }
}
