/*
 * Response wrapper with success, code and msg at the top level and the order string nested under
 * data. data is null when the response has no data object.
 */
package com.fenrarel.reward_task.entity;

/**
 * 支付宝下单的返回（发布任务支付、追加赏金、付费偷看），data.serialNum 为交给支付宝的订单信息。
 */
public class ReleaseTaskAlipayOrderBean {

    private boolean success;
    private String code;
    private String msg;
    private DataBean data;

    public boolean isSuccess() {
        return success;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String serialNum;

        public String getSerialNum() {
            return serialNum;
        }
    }
}
