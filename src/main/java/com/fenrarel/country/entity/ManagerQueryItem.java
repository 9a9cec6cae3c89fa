package com.fenrarel.country.entity;

/**
 * One management log row. createDate and goldNum each come with a display form, and all are filled
 * separately, so nothing here keeps each pair consistent.
 */
public class ManagerQueryItem {
    /** 时间Long */
    public long createDate;

    /** 时间文字 */
    public String createDateText;

    /** 格式化金额 */
    public String formatGoldNum;
    /** 金额 */
    public String goldNum;
    /** ID */
    public String id;

    /** 操作类型 */
    public String type;
    /** 操作类型文字 */
    public String typeText;

    /** 操作人 */
    public String manageName;
    /** 操作人ID */
    public String managerId;

    /** 会员 */
    public String userName;
    /** 会员ID */
    public String userId;

    /** 执行单位 */
    public String unitId;
    /** 单位状态 */
    public String status;
    /** 备注 */
    public String note;
}
