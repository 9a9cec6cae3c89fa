/*
 * Declares six comment callbacks. Five of them report a status and a flag, and
 * pageQueryCommentList instead delivers a TaskDetailsCommentEntityTwo.
 */
package com.fenrarel.reward_task.presenter.view;

import com.fenrarel.reward_task.entity.TaskDetailsCommentEntityTwo;
import com.zalnolix.presenter.view.BaseView;

/**
 * 评论详情接口
 */
public interface TaskDetailsMoreCommentView extends BaseView {

    /**
     * This callback has no result string, only a status and a flag.
     */
    void comment(String status, boolean success);

    void commentPraise(String status, boolean success, String result);

    void commentCancelPraise(String status, boolean success, String result);

    void commentReply(String status, boolean success, String result);

    void deleteComment(String status, boolean success, String result);

    /**
     * This is the only callback here that carries an entity, and its string comes second.
     */
    void pageQueryCommentList(boolean success, String results, TaskDetailsCommentEntityTwo commentEntityTwo);

}
