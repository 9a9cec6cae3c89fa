/*
 * Collects the string constants that name locally stored entries: login and profile fields,
 * tickets, sign-in state, home menu caches, stock-trading and IM settings, and list refresh times.
 * Each constant is only a key; the values live wherever other code stores them. Changing a key
 * string therefore means entries saved under the old string are no longer found. A few constants
 * hold defaults or display text rather than keys, and one key is a prefix that takes an appended
 * user id.
 */
package com.zalnolix.contants;

/**
 * 常量
 */
public class ZalnolixPreference
{
    /**
     * 检测版本更新的版本号
     */
    public final static String APP_VERSION_CODE = "app_version_code"; // 存储 app端的版本号

    public final static String IS_UNIT = "is_unit";

    public final static String UNIT_ID = "unit_id";

    /**
     * NOTICE_MSG_CODE and NOTICE_MSG_CONTENT extend this string with _code and _string. Each is
     * its own literal, so renaming this key does not rename them.
     */
    public final static String NOTICE_MSG = "white_woif_house_message_entity"; // 存储的信息实体

    public final static String NOTICE_MSG_CODE = "white_woif_house_message_entity_code"; // code

    public final static String NOTICE_MSG_CONTENT = "white_woif_house_message_entity_string"; // content

    public final static String IS_IF_SHOWU_STATE = "is_if_showu_state"; // 本地隐藏展示状态

    /**
     * 登录信息
     */
    public final static String KEY_BASIC_USER_ID = "basic_user_id_new"; // 用户ID

    public final static String KEY_BASIC_USER_NAME = "basic_user_name"; // 用户昵称

    public final static String KEY_BASIC_USER_MONEY = "basic_user_money"; // 金额

    public final static String KEY_BASIC_USER_EMAIL = "basic_user_email"; // 用户Email

    public final static String KEY_BASIC_USER_HONOR = "basic_user_honor"; // 榮譽

    public final static String KEY_BASIC_USER_RANK = "basic_user_rank"; // 等级

    public final static String KEY_BASIC_USER_COMPANY = "basic_user_company"; // 用户所在公司

    public final static String KEY_BASIC_USER_PHOTO = "basic_user_photo"; // 用户头像

    /**
     * Used as a prefix: appending user id 1001 yields basic_user_roles_1001, so each user's roles
     * sit under a separate key.
     */
    public final static String KEY_BASIC_USER_ROLES = "basic_user_roles_"; // 用户角色，多个权限逗号分割 basic_user_roles_userid

    public final static String KEY_BASIC_USER_PREFECTURE = "basic_user_prefecture"; // 用户选择的区

    public final static String KEY_BASIC_USER_CONTINENT = "basic_user_continent"; // 用户选择的洲

    public final static String KEY_BASIC_USER_SUBJECTION = "basic_user_subjection"; // 用户所属母公司名字

    public final static String KEY_BASIC_USER_SUBJECTION_ID = "basic_user_subjection_id"; // 用户所属母公司ID

    public final static String KEY_BASIC_USER_EXPERIENCE = "basic_user_experience"; // 经验值

    public final static String KEY_BASIC_USER_CONTRIBUTION_VAULE = "basic_user_contribution_vaule"; // 贡献值

    public final static String KEY_BASIC_USER_WORKSTATE_NAME = "basic_user_workstate_name"; // 用户自定义状态

    public final static String KEY_BASIC_ACCOUNT_NAME = "basic_account_name"; // 用户账号名

    public final static String KEY_BASIC_ACCOUNT_PASSWORD = "basic_account_password"; // 用户账号名密码

    public final static String KEY_BASIC_ST = "basic_st"; // ST

    /**
     * The old_ keys are distinct from basic_st and basic_tgt, so the old and current values never
     * share an entry.
     */
    public final static String KEY_OLD_BASIC_ST = "old_basic_st"; // old_ST

    /**
     * This and KEY_BASIC_ST_RESET use an uppercase, hyphenated form, unlike the lowercase
     * underscore keys around them. Neither equals basic_tgt or basic_st.
     */
    public final static String KEY_BASIC_TGT_RESET = "PORTAL-TGT-INVALID"; // TGT

    public final static String KEY_BASIC_ST_RESET = "PORTAL-ST-INVALID"; // ST

    public final static String KEY_BASIC_TGT = "basic_tgt"; // TGT

    public final static String KEY_OLD_BASIC_TGT = "old_basic_tgt"; // old_TGT

    public final static String KEY_BASIC_USER_STOCK_SUBSCRIBE_MONEY = "basic_user_stock_subscribe_money";//用户股票认购账户金额

    public final static String KEY_BASIC_USER_REAL_AUTH = "basic_user_real_auth";//用户是否实名信息  0 未认证 1已实名

    public final static String KEY_BASIC_USER_VISITOR_CODE = "basic_user_visitor_code";

    public final static String KEY_BASIC_USER_STATE = "basic_user_state";//用户状态

    public final static String KEY_BASIC_USER_MOB_BIND = "basic_user_mob_bind";//用户是否绑定手机

    public final static String KEY_BASIC_USER_PAY_BIND = "basic_user_pay_bind";//用户是否绑定支付宝


    /**
     * 签到动画用
     */
    public final static String ZALNOLIX_DISCOVER_DATA = "zalnolix_discover_data";

    public final static String ZALNOLIX_SIGN_TIME = "zalnolix_sign_time";


    /**
     * 首页导航条
     */
    public final static String HOME_MENU_VERSION_CODE = "home_version_code";

    /**
     * The home menu and banner each get a version-code key and a data key, giving four separate
     * entries.
     */
    public final static String HOME_BANNER_VERSION_CODE = "home_banner_version_code";

    public final static String HOME_MENU_DATA = "home_menu_data";

    public final static String HOME_BANNER_DATA = "home_banner_data";


    /**
     * 股票交易用
     */
    public final static String KEY_STOCK_STATE = "stock_state"; // 股票状态

    public final static String KEY_STOCK_ROLE_CODE = "stock_role_code"; // 角色CODE

    public final static String TALENTS_KEY_STOCK_ROLE_CODE = "talents_stock_role_code"; // 角色CODE

    /**
     * Holds user-facing message text, not a key name. It is the default role hint, while
     * KEY_STOCK_HINT_ERROR below names the stored hint.
     */
    public final static String kEY_STOCK_HINT_ERROR_DEFAULT = "您尚未开通糖卡帐户."; // 角色默认提示信息

    public final static String KEY_STOCK_HINT_ERROR = "stock_hint_error"; // 角色提示信息

    public final static String KEY_STOCK_CENTURION_ID = "centurion_id"; // 百夫长JSON

    public final static String KEY_STOCK_ZHI_FU_ID = "zhi_fu_id"; // 支付宝默认账号

    /**
     * 股票用户类型,角色提示用
     */
    public final static String KEY_STOCK_ROLE = "stock_role";

    /**
     * 我的认购账户名，用于判断是否已领取股票
     */
    public final static String KEY_STOCK_ACCOUNT_STATE = "stock_account_state";

    /**
     * 我的认购账户级别，用于领取用
     */
    public final static String KEY_STOCK_ACCOUNT_STATE_NAME = "stock_account_state_name";


    /**
     * IM账号相关的key
     */
    public static final String KEY_IM_USERNAME = "im_username";
    /**
     * In this IM block each _DEFAULT constant pairs by name with the key declared just above it.
     * KEY_IM_DOMAIN_DEFAULT is the only one holding a host name.
     */
    public static final String KEY_IM_USERNAME_DEFAULT = "";
    public static final String KEY_IM_PASSWORD = "im_password";
    public static final String KEY_IM_PASSWORD_DEFAULT = "";
    public static final String KEY_IM_DOMAIN = "im_domain";
    /**
     * A fixed host literal that does not follow the environment flags in BaseHttpURL.
     */
    public static final String KEY_IM_DOMAIN_DEFAULT = "im.portal.example";
    public static final String KEY_IM_HINT_MUSIC = "im_hint_music";
    public static final String KEY_IM_HINT_SHAKE = "im_hint_shake";

    /**
     * 是否登陆
     */
    public final static String KEY_LOGINMAIN_FLAG = "loginmain_flag";

    public static final String IM_TYPE = "im_type";

    /**
     * 签到相关
     */
    public static final String SIGN_CONITNUE_DAYS = "sign_continue_days";

    /**
     * Kept under sign_month_days, separate from the continuous-days count declared just above.
     */
    public static final String MONTH_SIGN_DAYS = "sign_month_days";

    public static final String SIGN_DATE = "sign_date";

    public static final String IS_SIGN = "is_sign";

    public static final String MISSION_DETAILS = "mission_details";

    public static final String USER_INFO_DATA = "user_info_data";

    /**
     * 任务列表刷新key
     */
    public final static String KEY_REFRESHTIME1 = "listview_refresh1";

    /**
     * KEY_REFRESHTIME1 through KEY_REFRESHTIME20 all follow the pattern listview_refresh plus the
     * number. A new list key needs the next unused number so it does not share an entry.
     */
    public final static String KEY_REFRESHTIME2 = "listview_refresh2";

    public final static String KEY_REFRESHTIME3 = "listview_refresh3";

    public final static String KEY_REFRESHTIME4 = "listview_refresh4";

    public final static String KEY_REFRESHTIME5 = "listview_refresh5";

    public final static String KEY_REFRESHTIME6 = "listview_refresh6";

    public final static String KEY_REFRESHTIME7 = "listview_refresh7";

    public final static String KEY_REFRESHTIME8 = "listview_refresh8";

    public final static String KEY_REFRESHTIME9 = "listview_refresh9";

    public final static String KEY_REFRESHTIME10 = "listview_refresh10";

    public final static String KEY_REFRESHTIME11 = "listview_refresh11";

    public final static String KEY_REFRESHTIME12 = "listview_refresh12";

    public final static String KEY_REFRESHTIME13 = "listview_refresh13";

    public final static String KEY_REFRESHTIME14 = "listview_refresh14";

    public final static String KEY_REFRESHTIME15 = "listview_refresh15";

    public final static String KEY_REFRESHTIME16 = "listview_refresh16";

    public final static String KEY_REFRESHTIME17 = "listview_refresh17";

    public final static String KEY_REFRESHTIME18 = "listview_refresh18";

    public final static String KEY_REFRESHTIME19 = "listview_refresh19";

    /**
     * The last refresh key; a 21st would follow the same pattern as listview_refresh21.
     */
    public final static String KEY_REFRESHTIME20 = "listview_refresh20";

    /**
     * 意见反馈
     */
    public final static String Key_OpinionFeedback = "OpinionFeedback";

}
