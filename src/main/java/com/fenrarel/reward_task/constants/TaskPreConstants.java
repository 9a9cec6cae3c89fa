/*
 * Holds string key constants for task counts, ignored answers, answer sheets, list refresh, screen
 * teardown and comment deletion. Each value is its constant's name in lowercase, so no two keys
 * collide.
 */
package com.fenrarel.reward_task.constants;

public class TaskPreConstants {
    public static final String TASK_COUNT = "task_count";   //获取的是任务问题的个数
    public static final String TASK_BE_IGNORED = "task_be_ignored";   //被忽略
    public static final String TASK_ANSWER_SHEET = "task_answer_sheet";   //试卷详情
    public static final String REFRESH_ANSWER_LIST="refresh_answer_list";
    public static final String CHASINGANSWERACTIVITY_ONDESTROY="chasingansweractivity_ondestroy";
    public static final String MELOOKLISTACTIVITY_ONDESTROY="melooklistactivity_ondestroy";


    public static final String COMMENT_DELETE =  "comment_delete";

}
