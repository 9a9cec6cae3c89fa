/*
 * Holds a message and a userBean with profile data, counts, money values and a list of medals.
 * Counts and rates are mixed between ints, doubles and Strings. For example createQuestionCount is
 * an int while releaseQuestionCount is a String. Code that compares or sums them must convert
 * first. Neither class is Serializable.
 */
package com.fenrarel.reward_task.entity;

import java.util.List;

public class TaskUserInfoTeamEntity {

    public String msg;
    public UserBeanEntity userBean;

    public static class UserBeanEntity {

        public int userId;
        public String userNickName;
        public String job;
        public String userPhoto;
        public String role;
        public String unitName;
        /**
         * acceptRate is a String, while beAcceptRate below is a double, so the two cannot be
         * compared directly.
         */
        public String acceptRate;
        public String level;
        public int score;
        public boolean isVip;
        /**
         * releaseQuestionCount and myJoinCount are Strings, but createQuestionCount and
         * answerQuestionCount are ints.
         */
        public String releaseQuestionCount;
        public int createQuestionCount;
        public int answerQuestionCount;
        public String myJoinCount;
        public String releaseNotLookedCount;
        public String myJoinNotLookedCount;
        public String createDate;
        public String money;
        public String awardMoney;
        public double beAcceptRate;
        public String sysTime;
        /**
         * medals is null until assigned, and userTagBeans is a single String rather than a list.
         */
        public List<MedalsEntity> medals;
        public String userTagBeans;

        public static class MedalsEntity {

            /**
             * All medal fields, including isMedal, are Strings, so a flag check is a string
             * comparison.
             */
            public String isMedal;
            public String roleCode;
            public String roleIcon;
            public String roleId;
            public String roleName;
        }

    }
}
