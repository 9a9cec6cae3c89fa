package com.zalnolix.talents.constants;

/**
 * 才俊用的相关常量
 */
public class TalentsConstants {

    /**
     * 人脉入职申请接口
     */
    public static final String ENTRY_APPLY_URL = "https://api.talents.example/mobile/talent-market/apply-job";

    /**
     * 人脉入职申请配额消耗统计
     */
    public static final String UNIT_APPLY_URL = "https://api.talents.example/mobile/talent-market/district-to-unit";

    /**
     * 人脉入职申请配额消耗统计(更多单位)
     */
    public static final String MORE_UNIT_APPLY_URL = "https://api.talents.example/mobile/talent-market/unit-sum";

    /**
     * 用户所属人脉角色查询
     */
    public static final String USER_ROLE_URL = "https://api.talents.example/mobile/talent-market/get-role-type";

    /**
     * 人脉入职申请同意
     */
    public static final String CONSENT_ENTRY_APPLY_URL = "https://api.talents.example/mobile/talent-market/agree-application";

    /**
     * 分页查询人脉入职申请
     */
    public static final String PAGING_ENTRY_APPLY_URL = "https://api.talents.example/mobile/talent-market/job-applicants";

    /**
     * 拒绝入职申请
     */
    public static final String REFUSE_ENTRY_APPLY_URL = "https://api.talents.example/mobile/talent-market/refuse-application";

    /**
     * 用户剩余持有名额(挂号情况)
     */
    public static final String USER_BLOCK_COUNT_URL = "https://api.talents.example/mobile/talent-market/get-stock-holds";

    /**
     * 统计所有区域挂号情况
     */
    public static final String BAZAAR_STATISTICS_URL = "https://api.talents.example/mobile/talent-market/talent-sum";

    /**
     * 统计二级区域及以下区域挂号情况
     */
    public static final String DISTRIC_HOME_URL = "https://api.talents.example/mobile/talent-market/district-sum";

    /**
     * 查询招聘信息
     */
    public static final String INVITE_INFO_URL = "https://api.talents.example/mobile/talent-market/query-recruit";

    /**
     * 职业意向查询
     */
    public static final String PROFESSION_INTENTION_URL = "https://api.talents.example/mobile/talent-market/get-user-perference";
    /**
     * 保存职业意向
     */
    public static final String SAVE_PROFESSION_INTENTION_URL = "https://api.talents.example/mobile/talent-market/save-perference";

    /**
     * 才俊意向查询单位信息
     */
    public static final String INTENTION_UNIT_QUERY_URL = "https://api.talents.example/mobile/talent-market/query-perference-units";

    /**
     * 意向调整时的已设意向查询
     */
    public static final String PROFESSION_INTENTION_ADJUST_URL = "https://api.talents.example/mobile/talent-market/to-select-perference";

}
