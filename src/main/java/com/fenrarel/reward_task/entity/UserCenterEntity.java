/*
 * Model for the personal centre. userBean holds the viewer's profile, VIP state, score, balance,
 * accept rates, counts of published and joined tasks with their not-looked counts, and the tags
 * the user has taken part in.
 */
package com.fenrarel.reward_task.entity;

import java.util.List;

/**
 * 悬赏任务个人中心：/reward-mission/user-info/user-center 返回的 data。
 */
public class UserCenterEntity {

    private UserBeanEntity userBean;

    public UserBeanEntity getUserBean() {
        return userBean;
    }

    public static class UserBeanEntity {

        private String userNickName;
        private String userPhoto;
        private String role;
        private String unitName;
        /**
         * VIP 等级，数字字符串。
         */
        private String level;
        /**
         * isVip, acceptRate and beAcceptRate are public without getters, so they are read
         * directly.
         */
        public boolean isVip;
        private int score;
        /**
         * money is a double here, while UserAccountBean carries the balance as a string, so
         * convert one of them before comparing the two.
         */
        private double money;
        public double acceptRate;
        public double beAcceptRate;
        private int releaseQuestionCount;
        private int myJoinCount;
        /**
         * Each not-looked count pairs with a total count, for example 5 published tasks with 2 not
         * looked.
         */
        private int releaseNotLookedCount;
        private int myJoinNotLookedCount;
        /**
         * null when the response omits it, so check it before iterating.
         */
        private List<UserTagBeansEntity> userTagBeans;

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

        public String getLevel() {
            return level;
        }

        public int getScore() {
            return score;
        }

        public double getMoney() {
            return money;
        }

        public int getReleaseQuestionCount() {
            return releaseQuestionCount;
        }

        public int getMyJoinCount() {
            return myJoinCount;
        }

        public int getReleaseNotLookedCount() {
            return releaseNotLookedCount;
        }

        public int getMyJoinNotLookedCount() {
            return myJoinNotLookedCount;
        }

        public List<UserTagBeansEntity> getUserTagBeans() {
            return userTagBeans;
        }

        /**
         * 用户参与过的一个标签及次数。
         */
        public static class UserTagBeansEntity {

            private String tagName;
            private int count;

            public String getTagName() {
                return tagName;
            }

            public int getCount() {
                return count;
            }
        }
    }
}
