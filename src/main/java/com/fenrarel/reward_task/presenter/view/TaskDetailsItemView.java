/*
 * Declares fifteen callbacks, one for each action, and each reports a success flag with one or
 * more strings. The parameter order is not consistent across them. Some take the string first and
 * the flag second, while others put the status first and the url last.
 */
package com.fenrarel.reward_task.presenter.view;

import com.zalnolix.presenter.view.BaseView;

/**
 * 任务详情接口
 */
public interface TaskDetailsItemView extends BaseView {
    void returnAdoptTheAnswer(String status, boolean success, String url);

    void returnIgnore(String status, boolean success, String url);

    /**
     * Here the url string comes before the flag, which is the reverse of returnTaskCommentPraise
     * below.
     */
    void returnTaskComment(String url, boolean success);

    void returnTaskCommentPraise(String status, boolean success, String url);

    void returnTaskCommentReply(String status, boolean success, String url);

    void returnTaskCommentCancelPraise(String status, boolean success, String url);

    void returnWorthOrNot(String url, boolean success);

    void returnUndoTask(String url, boolean success);

    void returnIncreaseViewNum(String url, boolean success);

    /**
     * The flag comes last here, after the status and message.
     */
    void returnAccountPay(String status, String message, boolean success);

    void requestAccountMoney(String url, boolean success);

    void returnAPKUrl(String url, boolean success);

    void returnFinishDailyMission(String url, boolean success);

    void returnTaskDeleteComment(String status, boolean success, String url);

    /**
     * This is the only callback with four arguments: status, message, url and then the flag.
     */
    void returnRelay(String status,String message, String url, boolean success);
}
