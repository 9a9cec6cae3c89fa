/*
 * Builds the app's full request addresses by joining a BaseHttpURL base with a fixed path, so each
 * endpoint follows whatever environment its base resolves to. Endpoints on PASSPORT_BASE_URL,
 * API_BASE_URL, TMS_BASE_URL and MESSAGE_URL switch with the isLive and isDev flags. Those on the
 * fixed MSG, MOBILE_LOAD, CDN, IM, MENKE, NMS and BESTKEEP bases stay on the live hosts. Some
 * values are prefixes ending in a slash that take an appended segment, and a few contain {0}-style
 * placeholders that must be substituted before the string is a usable address. Every value is a
 * compile-time constant and is inlined into the classes that read it.
 */
package com.zalnolix.contants;

/**
 * 文件描述：网络连接的地址
 */
public class RequestHttpURL
{


    /**
     * 任务签到与接任务
     */
    public final static String ZALNOLIX_NEW_SIGNIN_URL = BaseHttpURL.TMS_BASE_URL + "/v5/mission/sign-in"; // 任务签到

    /**
     * Uses TMS_BASE_URL and a v5 path, like the sign-in address above. The separate check-in
     * address NEW_SIGNIN_URL uses API_BASE_URL and v1 instead.
     */
    public final static String ZALNOLIX_NEW_ACCEPT_URL = BaseHttpURL.TMS_BASE_URL + "/v5/mission/accept"; // 接任务


    /**
     * 登陆注册的地址
     */
    public final static String ACCOUNT_VALIDATE_URL = BaseHttpURL.PASSPORT_BASE_URL + "/m1/tickets"; // 授权登录URL

    public final static String ACCOUNT_VALIDATE_OTHER_URL = BaseHttpURL.PASSPORT_BASE_URL + "/m1/open-account-tickets"; // 第三方登录请求URL

    public static final String REGISTER_URL = BaseHttpURL.PASSPORT_BASE_URL + "/api/v1/account/register"; // 注册URL

    /**
     * Registration exists at v1, v2 and v3 paths on the same host (REGISTER_URL, this,
     * V3_REGISTER_URL). Moving to another version means referencing a different constant.
     */
    public static final String V2_REGISTER_URL = BaseHttpURL.PASSPORT_BASE_URL + "/api/v2/account/register";

    public static final String LOGIN_VALIDATE_URL = BaseHttpURL.PASSPORT_BASE_URL + "/api/v1/account/validate"; // 授权登录URL

    /**
     * {0} and {1} are positional placeholders in java.text.MessageFormat syntax, filled with the
     * user name and sign. For example, u1 and s1 give ...checkUname?username=u1&sign=s1. Pass them
     * as strings: MessageFormat inserts grouping separators into numeric arguments.
     */
    public static final String CHECKMOBILE_URL = BaseHttpURL.PASSPORT_BASE_URL + "/api/account/checkUname?username={0}&sign={1}"; // 校验手机是否被注册的接口

    /**
     * Built on the fixed MSG_BASE_URL, as are VALIDATE_VERIFYCODE_IMG_URL and VERIFYCODE_IMG_URL.
     * These image-code endpoints stay on the live message host even when passport endpoints switch
     * to dev or test.
     */
    public static final String GET_VERIFYCODE_CONTENT_URL = BaseHttpURL.MSG_BASE_URL + "/v1/img/vcode/getVcode"; // 图片验证码

    public static final String VALIDATE_VERIFYCODE_IMG_URL = BaseHttpURL.MSG_BASE_URL + "/v1/img/vcode/validate"; // 校验图形验证码接口

    /**
     * Shares its host with V3_GET_SMS_URL; the two differ only in the version segment of the path.
     */
    public static final String V2_GET_SMS_URL = BaseHttpURL.PASSPORT_BASE_URL + "/api/v2/account/send-sms"; // 后台获取验证码

    public static final String V3_GET_SMS_URL = BaseHttpURL.PASSPORT_BASE_URL + "/api/v3/account/send-sms"; // 后台获取验证码

    public static final String V3_REGISTER_URL = BaseHttpURL.PASSPORT_BASE_URL + "/api/v3/account/register";

    /**
     * Already carries the ?platform=app query, so any further parameter must be joined with &
     * rather than ?.
     */
    public static final String FORGET_PASSWORD_URL = BaseHttpURL.PASSPORT_BASE_URL + "/forget?platform=app"; // 忘记密码地址

    public static final String VERIFYCODE_IMG_URL = BaseHttpURL.MSG_BASE_URL + "/v1/img/vcode"; // 获取图片验证码

    public static final String GET_RENEW_DEVICES_SMS_URL = BaseHttpURL.PASSPORT_BASE_URL + "/api/user/change-device/send-sms"; // 发送更换手机短信接口

    /**
     * Uses a /v1/user/ path on the passport host, whereas the other /v1/user/ endpoints below sit
     * on API_BASE_URL.
     */
    public static final String GET_MOBILE_BIND_STATE_URL = BaseHttpURL.PASSPORT_BASE_URL + "/v1/user/mobile/bind-status"; // 检查手机绑定状态接口

    /**
     * Placeholders are filled by index: {0} becomes code, {1} mobile and {2} sign, so arguments
     * must be supplied in that order.
     */
    public final static String CHECKVALIDATE_URL = BaseHttpURL.PASSPORT_BASE_URL + "/api/account/checkMobileCode?code={0}&mobile={1}&sign={2}"; // 手机验证码校验

    public final static String ACCOUNT_BIND_URL = BaseHttpURL.PASSPORT_BASE_URL + "/api/v2/account/bind-open-account"; // 绑定第三方账号


    /**
     * 任务及个人页面地址
     */
    public static final String VISITURL_PREFIX = BaseHttpURL.TMS_BASE_URL + "/v4/mission/detail/"; // 任务详情地址前缀

    /**
     * Mission listing comes from API_BASE_URL, while the per-mission actions use TMS_BASE_URL.
     * Both bases switch with the same flags.
     */
    public final static String MISSIONS_URL = BaseHttpURL.API_BASE_URL + "/v2/mission/list"; // 获取任务列表

    /**
     * Opens an H5 page on the fixed MOBILE_LOAD_URL host. Like the two pages below, it already
     * ends in ?platform=app.
     */
    public static final String WITHDRAW_URL = BaseHttpURL.MOBILE_LOAD_URL + "/profile/withdraw?platform=app"; // 提现

    public static final String BIND_MOBILE_URL = BaseHttpURL.MOBILE_LOAD_URL + "/profile/mobile/bind?platform=app"; // 绑定手机

    public static final String EDIT_USERINFO_URL = BaseHttpURL.MOBILE_LOAD_URL + "/profile/info?platform=app"; // 编辑个人信息

    public static final String MISSION = BaseHttpURL.API_BASE_URL + "/v2/mission/list-user-mission"; // 获取用户所有任务

    /**
     * GET_TASKLIST1_URL, GET_TASKLIST2_URL, this and GET_UNDERWAY_TASK_URL share
     * /v1/user/missions/ and differ only in the last segment: 1, 2, 3 and 6.
     */
    public static final String GET_TASKLIST3_URL = BaseHttpURL.API_BASE_URL + "/v1/user/missions/3"; // 获取任务滚动信息

    public static final String MISSION_ABANDON_URL = BaseHttpURL.TMS_BASE_URL + "/v4/mission/abandon/"; // 放弃任务接口


    /**
     * 签到模块
     */
    public static final String NEW_SIGNIN_URL = BaseHttpURL.API_BASE_URL + "/v1/user/checkin"; // 签到

    public static final String GET_TASKLIST2_URL = BaseHttpURL.API_BASE_URL + "/v1/user/missions/2"; // 刷新今日任务接口


    /**
     * 红包分享
     */
    public final static String SHARE_REDENVEOPE_URL = BaseHttpURL.PASSPORT_BASE_URL + "/redpacket/"; // 分享红包地址


    /**
     * 用户信息地址
     */
    public final static String USER_DETAIL_URL = BaseHttpURL.API_BASE_URL + "/v1/user/detail"; // 个人详细信息

    /**
     * This and CHECK_UPLOAD share /v1/user/photo/ with upload and check endings. The separate
     * portrait pair below uses /mobile/v1/portrait.
     */
    public static final String UPLOAD_IMG_URL = BaseHttpURL.API_BASE_URL + "/v1/user/photo/upload"; // 上传图片用户信息

    public final static String EDITUSERINFO_URL = BaseHttpURL.API_BASE_URL + "/mobile/v1/member/update"; // 更新个人信息

    public static final String USER_INFO_URL = BaseHttpURL.API_BASE_URL + "/v2/user/info"; // 用户信息

    public static final String CHECK_UPLOAD = BaseHttpURL.API_BASE_URL + "/v1/user/photo/check"; //检查头像上传

    public final static String HEAD_NORMAL_URL = BaseHttpURL.CDN_BASE_URL + "/picture/userphoto/{0}_M.jpg"; // 默认头像

    public final static String HEAD_SMALL_URL = BaseHttpURL.CDN_BASE_URL + "/picture/userphoto/{0}_S.jpg"; // 小头像

    public final static String HEAD_BIG_URL = BaseHttpURL.CDN_BASE_URL + "/picture/userphoto/{0}_B.jpg"; // 大头像

    public final static String UPLOAD_USER_HEAD_URL = BaseHttpURL.API_BASE_URL + "/mobile/v1/portrait"; // 上传头像到服务器

    public final static String CHECK_EDITHEAD_URL = BaseHttpURL.API_BASE_URL + "/mobile/v1/portrait/check";  // 上传头像之前，校验是否能够上传

    public final static String CHECK_SUGAR_EGT_URL = BaseHttpURL.API_BASE_URL + "/v2/user/has-sugar-eqt";

    /**
     * Built on the fixed MENKE_MOBILE_URL, so it does not follow the environment flags.
     */
    public static final String CHECK_IS_ANCESTORS_URL = BaseHttpURL.MENKE_MOBILE_URL + "/v1/api/mk-app/is-menke";


    /**
     * 版本号更新地址
     */
    public final static String UPDATEVERSIONXMLPATH = BaseHttpURL.CDN_BASE_URL + "/download/version.xml"; // 检查升级（xml）地址

    /**
     * Checks the version through the API host, while UPDATEVERSIONXMLPATH fetches version.xml from
     * the CDN. The uchat, utcard and mall checks at the end of the class use other hosts with the
     * same /v1/version/android path.
     */
    public static final String CHECK_VERSION_URL = BaseHttpURL.API_BASE_URL + "/v1/version/android"; // 检查更新接口


    /**
     * 红包地址
     */
    public static final String REDPACKET_URL = BaseHttpURL.API_BASE_URL + "/mobile/v1/account/redPacket"; // 红包地址


    /**
     * 地区信息地址
     */
    public final static String COUNTRY_URL = BaseHttpURL.API_BASE_URL + "/mobile/v1/unit/country/"; // 国家地址

    /**
     * This, COUNTRY_URL, PROVINCE_URL and COMPANY_URL all end in a slash, so a further path
     * segment is appended directly.
     */
    public final static String DISTRICT_URL = BaseHttpURL.API_BASE_URL + "/mobile/v1/unit/district/"; // 获取城市地址

    public final static String PROVINCE_URL = BaseHttpURL.API_BASE_URL + "/mobile/v1/unit/province/"; // 获取省份地址

    public final static String COMPANY_URL = BaseHttpURL.API_BASE_URL + "/mobile/v1/unit/company/"; // 获取公司地址


    /**
     * 任务答题
     */
    public static final String JOIN_TASKINFO_URL = BaseHttpURL.API_BASE_URL + "/v2/mission/questionnaire/"; // 获取任务问卷

    /**
     * Answers are committed to TMS_BASE_URL, while the questionnaire is fetched from API_BASE_URL.
     * JOIN_TASKINFO_URL and APPRECIATE_URL end in a slash for an appended segment.
     */
    public static final String COMMIT_QUESTION_URL = BaseHttpURL.TMS_BASE_URL + "/v4/mission/commit"; // 提交答案

    public static final String APPRECIATE_URL = BaseHttpURL.API_BASE_URL + "/v2/mission/appreciate/"; // 点赞接口

    /**
     * The trailing slash takes an appended picture file name on the CDN host.
     */
    public static final String VIDEO_PICTURE_URL = BaseHttpURL.CDN_BASE_URL + "/picture/mission/";


    /**
     * 装备
     */
    public final static String MANSION_LIST_URL = BaseHttpURL.API_BASE_URL + "/v1/ept/list";
    /**
     * Unit information comes from the fixed NMS host, while the equipment list, buyable count and
     * purchase calls go to API_BASE_URL.
     */
    public final static String MANSION_MANSION_LIST_URL = BaseHttpURL.NMS_API_BASE_URL + "/unit/manage-unit-info";
    public final static String MANSION_PURCHASE_QUANTITY_LIST_URL = BaseHttpURL.API_BASE_URL + "/v1/ept/can-buy-num";
    public final static String MANSION_PURCHASE_EQUIP_LIST_URL = BaseHttpURL.API_BASE_URL + "/v1/ept/buy-ept";
    /**
     * Purchase permission is checked on the NMS host, separately from the purchase call above on
     * the API host.
     */
    public final static String MANSION_PURCHASE_JURISDICTION_URL = BaseHttpURL.NMS_API_BASE_URL + "/user/buy-ept-auth";
    /**
     * 支付宝充值
     */
    public static final String REQUEST_PAY = BaseHttpURL.API_BASE_URL + "/v2/user/alipay-recharge";

    public static final String Get_CAPITAL_URL = BaseHttpURL.API_BASE_URL + "/v1/ept/get-cac-account";


    /**
     * 意见反馈
     */
    public static final String UPLOAD_FEEDBACK_IMAGE_URL = BaseHttpURL.API_BASE_URL + "/v1/certify/upload"; // 反馈图片上传

    public static final String UPLOAD_FEEDBACK_URL = BaseHttpURL.API_BASE_URL + "/v1/user/userfeedback"; // 用户意见反馈


    /**
     * 用户最高身份
     */
    public static final String USER_ROLE_URL = BaseHttpURL.API_BASE_URL + "/v1/user/max-identity";


    /**
     * 实名认证
     */
    public static final String GET_CERTIFY_TYPES_URL = BaseHttpURL.API_BASE_URL + "/v1/certify/types"; // 获取实名认证证件类型

    /**
     * Same string as UPLOAD_FEEDBACK_IMAGE_URL, /v1/certify/upload on the API host. They are
     * separate literals, so editing one leaves the other unchanged.
     */
    public static final String UPLOAD_CERTIFY_URL = BaseHttpURL.API_BASE_URL + "/v1/certify/upload"; // 认证图片上传

    public static final String COMMIT_CERTIFY_URL = BaseHttpURL.API_BASE_URL + "/v1/certify/over-load-commit"; // 实名认证

    public static final String GET_CERTIFY_USER_STATUS_URL = BaseHttpURL.API_BASE_URL + "/v1/certify/status"; // 实名认证状态


    /**
     * IM login
     */
    public static final String IM_LOGIN_URL = BaseHttpURL.IM_BASE_URL + "/api/login-dispatcher";


    /**
     * IM查询好友
     */
    public static final String IM_SEARCH_FRIEND = BaseHttpURL.IM_BASE_URL + "/api/v1/user/getAccIdByNickName";


    /**
     * IM查询群组
     */
    public static final String IM_SEARCH_GROUP = BaseHttpURL.IM_BASE_URL + "/api/v1/team/check";


    /**
     * 小贴士
     */
    public static final String TIP_MESSAGE_URL = BaseHttpURL.MESSAGE_URL + "/api/v1/tip/get";


    /**
     * 检查用户是否升级
     */
    public static final String CHECK_USER_UPGRADE_URL = BaseHttpURL.API_BASE_URL + "/v1/user/check-upgrade";


    /**
     * 用户统计
     */
    public static final String GET_USER_STATISTICS = BaseHttpURL.API_BASE_URL + "/v1/user/statistics";

    public static final String GET_UNDERWAY_TASK_URL = BaseHttpURL.API_BASE_URL + "/v1/user/missions/6"; // 获取用户正在进行中任务

    public static final String GET_TASKLIST1_URL = BaseHttpURL.API_BASE_URL + "/v1/user/missions/1"; // 获取用户待应答任务


    /**
     * Lives on the TMS host beside the accept and commit endpoints, so it switches with the flags
     * together with them.
     */
    public final static String CHECK_MISSION = BaseHttpURL.TMS_BASE_URL + "/v4/mission/pre-check"; // 检查任务是否可以领取

    /**
     * 版本号地址
     */
    public static final String CHECK_VERSION_UCHAT_URL = BaseHttpURL.IM_BASE_URL + "/v1/version/android"; // uchat检查更新接口

    /**
     * A complete literal address, not derived from BaseHttpURL, so it points at the same host in
     * every environment.
     */
    public static final String CHECK_VERSION_UTCARD_URL = "http://api.card.example/v1/version/android"; // utcard检查更新接口

    /**
     * Built on the fixed BESTKEEP_BASE_URL, so it also stays on the live mall host.
     */
    public static final String CHECK_BESTKEEP_VERSION_URL = BaseHttpURL.BESTKEEP_BASE_URL + "/v1/version/android"; // 商城检查版本地址

}
