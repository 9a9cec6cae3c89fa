/*
 * Model for the best relay group. list holds the members with their name, photo, role, unit, award
 * amount and accept rate. userId, userNickName, beAcceptRate and level are public, so the list
 * page can read them and set level directly.
 */
package com.fenrarel.reward_task.entity;

import java.util.List;

/**
 * 最佳接力团成员：/reward-mission/relay/best-relay-group 返回的 data。
 */
public class TaskDetailsAwardRelayTeamListEntity {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        public String userId;
        public String userNickName;
        /**
         * beAcceptRate is a primitive double and reads 0 when the value is absent.
         */
        public double beAcceptRate;
        /**
         * 不来自服务器：列表页排序时填写，"1" 为团长（表头），"2" 为团员，null 为表头行。
         */
        public String level;
        private String userPhoto;
        private String role;
        private String unitName;
        /**
         * awardMoney stays the string sent by the server.
         */
        private String awardMoney;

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

        public String getAwardMoney() {
            return awardMoney;
        }
    }
}
