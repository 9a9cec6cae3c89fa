/*
 * Models an answers response with a total, a message, a list of answer rows and one separate
 * answer. AnswerBean and RowsBean carry almost the same fields. RowsBean adds isVip and starts
 * role and unitName as "", while AnswerBean leaves those null. Neither nested class is
 * Serializable.
 */
package com.fenrarel.reward_task.entity;

import java.util.List;

/**
 * 任务详情回答佳作
 */
public class TaskDeatilsAnswerersEntitiy {

    public int total;
    public String msg;
    /**
     * rows and answer are independent fields. Either may be null, and nothing here checks that
     * answer is one of the rows.
     */
    public List<RowsBean> rows;
    public AnswerBean answer;

    public static class AnswerBean{

        /**
         * myAnswser, like the other odd spellings here, stays as written wherever fields are
         * matched by name.
         */
        public boolean myAnswser;
        public int id;
        public int questionId;
        public int answserUserId;
        public String money;
        public String memberLevel;
        public double acceptRate;
        public int previousUserId;
        public String createDate;
        public String status;
        public String imgUrl;
        public String answerContent;
        public String userPhoto;
        public String userNickName;
        public String role;
        public String unitName;
        /**
         * The reply counts and not-looked counts are ints defaulting to 0.
         */
        public int reAnswerCount;
        public int reAskCount;
        public int notLookedReAskCount;
        public int notLookedReAnswerCount;
    }

    public static class RowsBean {

        /**
         * isVip exists only on rows, so code reading it from answer will not compile.
         */
        public boolean isVip;
        public int id;
        public int questionId;
        public int answserUserId;
        public String money;
        public String memberLevel;
        public double acceptRate;
        public int previousUserId;
        public String createDate;
        public String status;
        public String imgUrl;
        public String answerContent;
        public String userPhoto;
        public String userNickName;
        /**
         * role and unitName default to "" on rows only, so the same read on AnswerBean can return
         * null.
         */
        public String role = "";
        public String unitName = "";
        public int reAnswerCount;
        public int reAskCount;
        public boolean myAnswser;
        public int notLookedReAskCount;
        public int notLookedReAnswerCount;
    }

}
