/*
 * Two Strings, a head image and a user name, both null until set.
 */
package com.fenrarel.reward_task.entity;

/**
 * 回复列表实体类
 */

public class TaskDeatilsAnswersListEntity {
    public String headImage;
    public String userName;
}
