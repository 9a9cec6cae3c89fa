package com.zalnolix.message.constants;

public class MessageConstants {
    /**
     * 获取数据的url
     */
    public static final String GET_MESSAGE_MAIN_PAGE_DATA = "http://app.msg.zalnolix.com/api/v1/app-msg-list";
    //消息详情的url
    public static final String GET_MESSAGE_DETAILS_DATA = "http://app.msg.zalnolix.com/api/v1/app-msg-status";

    public static final String DELETE_MESSAGE = "http://app.msg.zalnolix.com/api/v1/app-msg-remove";

    /**
     * 清空消息
     */
    public static final String APP_MSG_REMOVE_ALL = "http://app.msg.zalnolix.com/api/v1/app-msg-remove-all";

    /**
     * 批量设置已读
     */
    public static final String APP_MSG_STATUS_ALL = "http://app.msg.zalnolix.com/api/v1/app-msg-status-all";

    /**
     * 获取未读消息
     */
    public static final String GET_MESSAGE_COUNT = "http://app.msg.zalnolix.com/api/v1/unread-msg-count";
}
