/*
 * Result of a balance payment with a success flag, code and msg. A failed call is told apart by
 * its code.
 */
package com.fenrarel.reward_task.entity;

/**
 * 余额支付的返回（发布任务、追加赏金）；code "400"/"500" 为失败原因。
 */
public class TaskPayBean {

    private boolean success;
    private String code;
    private String msg;

    public boolean isSuccess() {
        return success;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
