/*
 * Model for one page of replies to a comment. Each reply carries the replying user, the optional
 * replied-to user, the content, a count and per-viewer flag, a member level and a delete
 * permission. Most fields are private with getters; isVip and shield are public.
 */
package com.fenrarel.reward_task.entity;

import java.util.List;

/**
 * 评论的回复列表：/reward-mission/comment/page-query-replies 返回的 data。
 */
public class TaskDetailsCommentEntity {

    /**
     * count is the server's total number of replies and can exceed list.size() when the results
     * come in pages.
     */
    private int count;
    private List<ListEntity> list;

    public int getCount() {
        return count;
    }

    public List<ListEntity> getList() {
        return list;
    }

    public static class ListEntity {

        private int id;
        private int replyUserId;
        private String replyUserNickName;
        private String replyUserPicUrl;
        private String replyUserRole;
        private String unitName;
        /**
         * 被回复人 id，0 表示直接回复评论。
         */
        private int bereplyUserId;
        /**
         * Only meaningful when bereplyUserId is not 0. For a direct reply to the comment, there is
         * no replied-to user to show.
         */
        private String bereplyUserNickName;
        private String replyContent;
        private String createDate;
        private int goodCount;
        /**
         * userIsGood is a per-viewer flag, so the same reply can read differently for different
         * users.
         */
        private boolean userIsGood;
        private String memberLevel;
        /**
         * The getter is named getIsDeleteable, not isDeleteable, and callers use that name.
         */
        private boolean isDeleteable;
        /**
         * isVip and shield have no getters and are read straight from the field.
         */
        public boolean isVip;
        /**
         * "2" 表示该回复已被屏蔽。
         */
        public String shield;

        public int getId() {
            return id;
        }

        public int getReplyUserId() {
            return replyUserId;
        }

        public String getReplyUserNickName() {
            return replyUserNickName;
        }

        public String getReplyUserPicUrl() {
            return replyUserPicUrl;
        }

        public String getReplyUserRole() {
            return replyUserRole;
        }

        public String getUnitName() {
            return unitName;
        }

        public int getBereplyUserId() {
            return bereplyUserId;
        }

        public String getBereplyUserNickName() {
            return bereplyUserNickName;
        }

        public String getReplyContent() {
            return replyContent;
        }

        public String getCreateDate() {
            return createDate;
        }

        public int getGoodCount() {
            return goodCount;
        }

        public boolean isUserIsGood() {
            return userIsGood;
        }

        public String getMemberLevel() {
            return memberLevel;
        }

        public boolean getIsDeleteable() {
            return isDeleteable;
        }
    }
}
