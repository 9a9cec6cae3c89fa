/*
 * Pairs a user name with comment text, and both start as null.
 */
package com.fenrarel.reward_task.entity;

/**
 * 任务详情最高评论列表实体类
 */

public class TaskDetailsAnswersContentEntity {
    public String userName;
    public String commentContent;
}
