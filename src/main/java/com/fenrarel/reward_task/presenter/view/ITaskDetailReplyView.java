/*
 * Declares eight callbacks for comment and reply actions. Most of them report a status, a success
 * flag and a url string. Only pageQueryCommentReplyByCommentId delivers a
 * TaskDetailsCommentEntity.
 */
package com.fenrarel.reward_task.presenter.view;

import com.fenrarel.reward_task.entity.TaskDetailsCommentEntity;
import com.zalnolix.presenter.view.BaseView;

/**
 * 任务详情三级评论接口
 */
public interface ITaskDetailReplyView extends BaseView {
    void returnTaskCommentReply(String status, boolean success, String url);

    void returnTaskCommentCancelPraise(String status, boolean success, String url);

    /**
     * This is the only callback here that passes a parsed entity rather than plain strings.
     */
    void pageQueryCommentReplyByCommentId(boolean success, String url, TaskDetailsCommentEntity commentEntity);

    void deleteComment(String status, boolean success, String url);

    void createCommentReply(String status, boolean success, String url);

    /**
     * This callback alone adds an int argument named good, placed second, so its argument order
     * differs from its neighbours.
     */
    void goodToComment(boolean success, int good, String status, String url);

    void cancelCommentReplyGood(boolean success, String status, String url);

    void goodToCommentReply(boolean success, String status, String url);
}
