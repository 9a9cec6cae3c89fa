package com.fenrarel.contants;

/**
 * @Desc 服务端api地址
 */
public class NewZalnolixRequestHttpURL {

	/** 获取手机验证码 */
    public static final String GET_CODE = "http://api.service.example/v2/user/send-code";
    /** 查询绑定信息 */
    public static final String BINDING_MOBILE_IMFO= "http://api.service.example/v2/user/bind-mobile-info";
    /** 首次绑定 */
    public static final String FIRST_BINDING_PHONE= "http://api.service.example/v2/user/bind-mobile";
    /** 二次绑定 */
    public static final String BINDING_PHONE= "http://api.service.example/v2/user/rebind-mobile";

    /** 图形验证码 */
   	public static final String VERIFYCODE_IMG_URL = "http://msg.service.example/v1/img/vcode";
   	/** 绑定手机检测 */
   	public static final String BINDING_PHONE_ISHAVE_EQUIPMENT= "http://api.service.example/v2/user/check-old-mobile";

	/** 检测用户账户是否存在 */
	public static final String BINDING_URL = "http://api.service.example/v2/user/open-account-bind";
	/** token认证 */
	public static final String ISMEMBER = "http://api.service.example/v2/user/ismember";
	/** 查询用户绑定信息 */
	public static final String BINDING_STATE_URL = "http://api.service.example/v2/user/open-account-info";
	/** 解除账户关联 */
	public static final String UNFASTEN_BINDING_URL = "http://api.service.example/v2/user/remove-open-account";
	/** 记录绑定信息，绑定自家账户 */
	public static final String USER_BINDING_URL = "http://api.service.example/v2/user/pay-bind";
	/** 添加绑定 */
	public static final String USER_PAY_BINDING_URL = "http://api.service.example/v2/user/pay-info";
	/** 修改绑定 */
	public static final String USER_AMEND_BINDING_URL = "http://api.service.example/v2/user/pay-update";
	/** 检测版本更新接口 */
	public static final String USER_VERSION_URL = "http://api.service.example/v2/data/version-android";
	/** V3 个人账户详情 */
	public static final String USER_ACCOUNT_URL = "http://api.service.example/v3/user/account-detail";
	/** 上传头像 */
	public static final String USER_HEAD_PORTRAIT_URL = "http://api.service.example/v1/user/photo/upload";
	/** 更新通卡账户信息 */
	public static final String USER_CENTRE_STATE_URL = "http://api.service.example/v2/user/detail";
	/** 首页数据 */
	public static final String USER_IMAGE_URL = "http://api.service.example/v2/index";
	/** 更新通卡账户信息 */
	public static final String USER_CENTRE_DATA_URL = "http://api.service.example/v2/user/data";
	/** 获取用户装备列表 */
	public static final String USER_EQUIP_URL = "http://api.service.example/v1/ept/list-user-ept";
	/** 获取用户签到信息 */
	public static final String USER_SIGN_DATA_URL = "http://api.service.example/v2/user/checkin-list";
	/** 获取签到内容 */
	public static final String USER_SIGN_GIFT_URL = "http://app.tms.service.example/v5/mission/gift";
	/** 更新签到内容 */
	public static final String USER_SIGN_REFRESH_GIFT = "http://app.tms.service.example/v5/mission/refresh-gift";
	/** 查询是否弹签到展示框 */
	public static final String USER_SIGN_SHOW_GIFT = "http://app.tms.service.example/v5/mission/show-gift";
	/** 提交签到勾选项 */
	public static final String USER_SIGN_SUBMIT_GIFT = "http://app.tms.service.example/v5/mission/submit-gift";
	/** 获取当前经验与当前用户等级 */
	public static final String USER_SIGN_STATUS_URL = "http://app.tms.service.example/v5/mission/current-checkin";
	/** 获取签到开关状态 */
	public static final String USER_SIGN_SWITCH_URL = "http://app.tms.service.example/v5/mission/is-switch";
	/** 获取通卡头衔 */
	public static final String USER_MEDAL_URL = "http://api.service.example/v2/user/medal-info";
	/** 获取奖品列表 */
	public static final String WINNER_LIST_URL = "http://api.service.example/v2/rotate/prize-list";
	/** 用户兑换糖 */
	public static final String EXCHANGE_SUGAR_URL = "http://api.service.example/v2/rotate/exchange-new";
	/** 发现中默认数据 */
	public static final String FIND_URL = "http://api.service.example/v2/find";
	/** 登出 */
	public static final String LOGINOUT_URL = "https://passport.service.example/m1/tickets";
	/** 转盘页面 */
	public static final String GAME_ROTATE_URL = "http://m.service.example/rotate";
	/** 修改昵称 */
	public static final String MODIFICATION_NAME_URL = "http://api.service.example/v2/user/update-nick-name";
	/** 修改行业 */
	public static final String MODIFICATION_INDUSTRY_URL = "http://api.service.example/v2/user/trade-update";
	/** 修改邮箱 */
	public static final String MODIFICATION_EMAIL_URL = "http://api.service.example/v2/user/email-update";
	/** 获取通卡行业列表数据 */
	public static final String USER_INDUSTRY_LIST_URL = "http://api.service.example/v2/user/get-all-trade";
	/** 转赠信息 */
	public static final String TRANSFER_INFO = "http://api.service.example/v2/user/transfer-info";
	/** 通卡转赠 */
	public static final String USER_TRANSFER = "http://api.service.example/v2/user/user-transfer";
	/** 查看明细类型 */
	public static final String RECORD_TYPE = "http://api.service.example/v2/user/record-type";
	/** 资金明细 */
	public static final String USER_RECORD_URL = "http://api.service.example/v3/user/account-record";
	/** 获取收益通卡 */
	public static final String USER_SUBTOPERSON_TRANSFER = "http://api.service.example/v2/user/user-subtoperson-transfer";
	/** V3 资金流水 */
	public static final String USER_CAPITAL_URL = "http://api.service.example/v3/user/account";
	/**获取提现信息*/
	public static final String WITHDRAW_INFO = "http://api.service.example/v2/user/withdraw-info";
	/**提交提现福币数*/
	public static final String USER_WITHDRAW = "http://api.service.example/v2/user/user-withdraw";
	/**充值记录*/
	public static final String RECHARGE_RECORD = "http://api.service.example/v2/user/recharge-record";
	/**充值记录详情*/
	public static final String RECHARGE_RECORD_DETAIL = "http://api.service.example/v2/user/recharge-record-detail";
	/**提现记录*/
	public static final String WITHDRAW_RECORD = "http://api.service.example/v2/user/withdraw-record";
	/**提现记录详情*/
	public static final String WITHDRAW_DEPOSIT_RECORD_DETAIL = "http://api.service.example/v2/user/withdraw-record-detail";
	/**资金流水详情*/
	public static final String USER_RECORD_DETAILS_URL = "http://api.service.example/v2/user/account-record-detail";
	/** 转盘banner */
	public static final String GAME_ROTATE_BANNER = "http://api.service.example/v2/rotate/banner";
	/** 发起支付宝支付 */
	public final static String REQUEST_PAY = "http://api.service.example/v2/user/alipay-recharge";
	/** 再次充值接口 */
	public final static String AGAIN_ALIPAY_RECHARGE = "http://api.service.example/v2/user/again-alipay-recharge";
	/** 发送验证码接口(重置)*/
	public final static String SEND_OLD_CODE = "http://api.service.example/v2/user/get-old-code";
	/** 修改绑定时获取新验证码接口 */
	public final static String GET_NEW_CODE = "http://api.service.example/v2/user/get-new-code";
	/** 手机号格式校验规则 */
	public static final String CHECK_MOBILE_URL = "http://cdn.service.example/regexp/mobileFormat.json";
	/**会员我的邀请**/
	public static final String SHOW_INVITE =  "http://api.service.example/v3/user/show-invite";
	/** 首页的菜单请求 */
	public final static String HOME_MENU_URL = "http://api.service.example/v2/menu/list-android";
	/** 获取邀请码接口 */
	public static final String GET_INVITE_CODE = "http://api.service.example/v2/user/get-invite-code";
	/** 获取提示语接口 */
	public static final String INVITE_INFO = "http://api.service.example/v2/user/invite-info";
	/** 密码校验 */
	public static final String CHECK_PASSWORD = "http://api.service.example/v2/user/check-password";
	/** 密码重置*/
	public static final String RECOVER_PASSWORD_URL = "https://passport.service.example/api/user/forget-mod-pwd";
	/** 密码修改*/
	public static final String CHANGE_PASSWORD = "https://passport.service.example/app/v1/update-pwd";
	/** 发送手机验证码 */
	public static final String RECOVER_PASSWORD_SEND_SMS = "https://passport.service.example/api/user/forget/sendSms";
	/** 再次发送验证码 */
	public static final String RECOVER_PASSWORD_RESEND_SMS = "https://passport.service.example/api/user/forget/reSendSms";
	/** 验证手机验证码 */
	public static final String RECOVER_PASSWORD_CHECK_SMS_CODE = "https://passport.service.example/api/user/forget/check-sms-vcode";
	/** 检查 圣诞活动状态 */
	public static final String CHECK_CHRISTMAS_STATUS_URL = "http://api.service.example/v3/activity/christmas/status";

	// 动态模块 start
	/** 获取好友动态显示状态接口 */
	public static final String DYNAMIC_STATE_VAULE= "http://app.msg.service.example/api/v1/dynamic/get-state";
	/** 修改好友动态显示状态值 */
	public static final String SET_DYNAMIC_STATE_VAULE= "http://app.msg.service.example/api/v1/dynamic/set-state";
	/** 动态中的消息接口 */
	public static final String STATE_MESSAGE_AMOUNT= "http://app.msg.service.example/api/v1/dynamic/new-cnt";
	/** 点赞接口 */
	public static final String TAX_CLICK_PRAISE="http://app.msg.service.example/api/v1/dynamic/praise-dynamic/";
	/** 税收动态接口*/
	public static final String TAX_DYNAMIC="http://app.msg.service.example/api/v3/dynamic/tax-dynamic";
	// 动态模块 end
}
