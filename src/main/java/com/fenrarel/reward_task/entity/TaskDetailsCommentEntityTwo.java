/*
 * Models a comment response with a count, a message and a list of comment entries. Each entry
 * holds author data, the comment text, a like count and flags. ListBean is Serializable but the
 * outer class is not. A single entry can therefore be serialized alone, while serializing the
 * whole response throws NotSerializableException.
 */
package com.fenrarel.reward_task.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 任务详情评论
 */
public class TaskDetailsCommentEntityTwo {

    /**
     * count is held apart from list, and nothing keeps it equal to list.size().
     */
    public int count;
    public String msg;
    public List<ListBean> list;

    public static class ListBean implements Serializable {

        /**
         * id is a String, while questionId and userId are ints, so comparing them needs a
         * conversion.
         */
        public String id;
        public String nickName;
        public int questionId;
        public int userId;
        public String memberLevel;
        public String createDate;
        public int goodCount;
        public int commentReplyCount;
        public String shield;
        public String questionContent;
        /**
         * userIsGood, isdeleteable and isVip default to false when not set.
         */
        public boolean userIsGood;
        public String picUrl;
        public boolean isdeleteable;
        public String role;
        public boolean isVip;
        public String unitName;
    }
}
