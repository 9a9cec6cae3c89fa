/*
 * Holds one report entry as a boolean type flag, its text and an int id.
 */
package com.fenrarel.reward_task.entity;

/**
 * 任务详情举报列表实体类
 */
public class TaskDeatilsCommentReportEntity {
    public boolean type;
    public String reportContent;
    public int id;
}
