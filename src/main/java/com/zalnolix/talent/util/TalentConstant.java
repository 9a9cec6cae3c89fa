package com.zalnolix.talent.util;

/**
 * 人才空间相关接口路径常量
 */
public class TalentConstant {

    /** 求职条目列表接口地址 */
    public static final String JOBINFO_LIST_URL = "https://api.talent.example/job-want-info-mobile/info-list";

    /** 人才招募列表接口地址 */
    public static final String RECRUITS_LIST_URL = "https://api.talent.example/job-want-info-mobile/recruits-list";


    /** 求职管理接口地址 */
    public static final String JOBMANAGER_LIST_URL = "https://api.talent.example" + "/job-want-info-mobile/manage";

    /** 是否已加入入伍申请 */
    public static final String JOIN_CONSCRIPTS_URL = "https://api.talent.example" + "/job-want-info-mobile/is-join-conscripts";

    /** 同意人才招募接口地址 */
    public static final String AGREE_TALENT_RECRUIT_URL = "https://api.talent.example" + "/job-want-info-mobile/agreeTalentRecruit";

    /** 拒绝人才招募接口地址 */
    public static final String DISAGREE_TALENT_RECRUIT_URL = "https://api.talent.example" + "/job-want-info-mobile/reject";

}
