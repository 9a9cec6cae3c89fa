/*
 * Model for the my-published-tasks list. total counts all tasks, rows holds one page, and each row
 * nests the answerers' avatars. Fields are public and have no accessors, so callers read them
 * directly.
 */
package com.fenrarel.reward_task.entity;

import java.util.List;

/**
 * 我发布的任务：/reward-mission/question/my-issue 返回的 data。
 */
public class MeReleasedListEntity {

    public int total;
    public List<RowsBean> rows;

    public static class RowsBean {

        public String id;
        public String userPhoto;
        public String userNickName;
        public String role;
        public String unitName;
        /**
         * acceptRate is a primitive double, so a missing value reads as 0.
         */
        public double acceptRate;
        public String pictureUrl;
        public String questionContent;
        /**
         * money stays the string as sent, so it must be parsed before any arithmetic.
         */
        public String money;
        public String tagName1;
        public String tagName2;
        public String tagName3;
        public int joinCount;
        public int answerCount;
        public int viewNumber;
        public int commentCount;
        /**
         * 剩余天数，可带小数。
         */
        public double remainingTime;
        /**
         * 0无效 1待支付 2待解决 3待采纳 4已采纳 5过期 6撤回 7失败
         */
        public int status;
        public int lookCount;
        public int notLookedCount;
        /**
         * 服务器的字段名就是 answsers。
         */
        public List<AnswersBean> answsers;

        public static class AnswersBean {

            public String userPhoto;
        }
    }
}
