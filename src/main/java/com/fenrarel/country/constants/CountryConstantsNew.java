/*
 * Collects the endpoint URLs that the county and union features request, one String constant per
 * operation. The class has no methods or state; callers read a constant and add any request data
 * themselves. All but two constants share one host. POPULATION_STATE_URL and
 * POPULATION_STATE_HEAD_URL each point to a different host, so a host change must be applied to
 * them separately. Paths also differ in shape: most sit under a mobile prefix, while a few, such
 * as the user assets and unit users ones, do not.
 */
package com.fenrarel.country.constants;

/**
 * Every member is a public static final String set from a literal, so it is a compile-time
 * constant that Java copies into each class that reads it. After editing a value, those classes
 * must be recompiled too, or they keep the old text. GET_DISTRICT_INFO is written final static
 * rather than static final, which Java treats the same way. BUSINESS_DETAILE_URL is the only entry
 * with positional placeholders, {0} and {1}, and they must be filled, for example with
 * java.text.MessageFormat, before the URL can be requested. REQUEST_CHI_KA_FU_URL and
 * SEARCH_COUNTRY_URL differ only in their final segment, v2 versus v3.
 */
public class CountryConstantsNew {
	/**
	 * 县部等常量
	 */

	/** 县列表 */
	public static final String COUNTY_LIST_URL = "http://api.nms.example/mobile/district-union/district-list";

	/** 县-人口管理 */
	public static final String POPULATION_MANAGEMENT_URL = "http://api.nms.example/unit/users";

	/** 县-通知 -day month year */
	public static final String POPULATION_STATE_URL = "http://app.msg.example/api/v2/dynamic/user";

	/** 县-业务查询-查询条件 */
	public static final String BUSINESS_CONDITION_URL = "http://api.nms.example/mobile/business/condition";

	/** 县-业务查询 */
	public static final String BUSINESS_QUERY_URL = "http://api.nms.example/mobile/business/query-log";

	/** 县-业务详情 */
	public static final String BUSINESS_DETAILE_URL = "http://api.nms.example/mobile/business/detail/{0}/{1}";

	/** 县-通知详情-通知头 */
	public static final String POPULATION_STATE_HEAD_URL = "http://api.example/v2/user/belong-user-info";

	/** 县-资产-赤卡符 */
	public static final String REQUEST_CHI_KA_FU_URL = "http://api.nms.example/user/assets/v2";

	/** 县-驱逐布衣 */
	public static final String REQUEST_EXPEL_BU_YI_URL = "http://api.nms.example/unit/delete-user";

	/** 县-归属单位 */
	public static final String REQUEST_SUBJECTION_UNIT_URL = "http://api.nms.example/user/info";

	/** 县-搜索 */
	public static final String SEARCH_COUNTRY_URL = "http://api.nms.example/user/assets/v3";

	/** 县-查询condition */
	public static final String MANAGER_CONDITION_URL = "http://api.nms.example/mobile/manage/condition";

	/** 县-查询manager/query */
	public static final String MENAGER_QUERY_URL = "http://api.nms.example/mobile/manage/query";

	/** 县-创建县部联盟 */
	public static final String CREATE_DISTRICT_UNION = "http://api.nms.example/mobile/district-union/create-district-union";

	/** 县-其他县查询**/
	public static final String FIND_DISTRICT_UNION_LIST = "http://api.nms.example/mobile/district-union/find-district-union-list";

	/** 申请联盟 **/
	public static final String APPLY_JOIN = "http://api.nms.example/mobile/district-union/apply-join";

	/** 联盟详情 **/
	public static final String GET_DISTRICT_UNION_INFO = "http://api.nms.example/mobile/district-union/get-district-union-info";

	/** 更多联盟申请 **/
	public static final String GET_DISTRICT_UNION_APPLY = "http://api.nms.example/mobile/district-union/get-district-union-apply";

	/** 批准申请 **/
	public static final String AGREE_APPLY = "http://api.nms.example/mobile/district-union/agree-apply";

	/** 拒绝申请 **/
	public static final String REJECT_APPLY = "http://api.nms.example/mobile/district-union/reject-apply";

	/**撤销申请 **/
	public static final String CANCEL_APPLY = "http://api.nms.example/mobile/district-union/cancel-apply";

	/** 更多联盟单位成员 **/
	public static final String GET_DISTRICT_UNION_UNIT = "http://api.nms.example/mobile/district-union/get-district-union-unit";

	/** 获取联盟基础单位list **/
	public static final String GET_DISTRICT_UNION_BASE_UNIT = "http://api.nms.example/mobile/district-union/get-district-union-base-unit";

	/** 整体升级 **/
	public static final String UPGRADE = "http://api.nms.example/mobile/district-union/upgrade";

	/** 批量购买解衣令 **/
	public static final String BATCH_BUY_JIEYILING = "http://api.nms.example/mobile/district-union/batch-buy-JieYiLing";

	/** 批量请出 **/
	public static final String BATCH_ACTIVE_OUT = "http://api.nms.example/mobile/district-union/batch-active-out";

	/** 解散 **/
	public static final String DISSOLUTION = "http://api.nms.example/mobile/district-union/dissolution";

	/** 获取县装备 **/
	public static final String GET_DISTRICT_EQUIPMENT = "http://api.nms.example/mobile/district-union/get-district-equipment";

	/** 检查当前公司装备 **/
	public static final String CHECK_CURR_COMPANY_EQT = "http://api.nms.example/mobile/district-union/check-curr-company-eqt";

	/** 查询父级 **/
	public static final String GET_PARENTS_INFO_URL = "http://api.nms.example/mobile/district-union/get-parents-info";

	/** 请出 **/
	public static final String PLEASE_OUT = "http://api.nms.example/mobile/district-union/please-out";

	/** 获取可请出的单位列表 **/
	public static final String GET_ACTIVE_OUT_UNIT_LIST = "http://api.nms.example/mobile/district-union/get-active-out-unit-list";

	/** unionDetail获取某县名下的所有单位 **/
	public static final String GET_DISTRICT_UNIT = "http://api.nms.example/mobile/district/get-district-unit";

	/** unitInfo获取县某联盟单位信息 **/
	public static final String GET_DISTRICT_UNION_UNIT_INFO = "http://api.nms.example/mobile/district-union/get-district-union-unit-info";

	/**联盟历史记录 **/
	public static final String GET_HISTORY_RECORD_ITEM_LIST = "http://api.nms.example/mobile/district-union/get-district-union-log";

	/**获取县信息**/
	public final static String GET_DISTRICT_INFO = "http://api.nms.example/mobile/district/get-district-info";

	/**升级获取申请人数**/
	public static final String GET_DISTRICT_APPLY_NUM = "http://api.nms.example/mobile/district-union/get-district-apply-num";

	/**获取单位集合**/
    public static final String COUNTRY_GET_UNIT_INDEX = "http://api.nms.example/mobile/unit/unit-index";
	/**选择单位**/
	public static final String COUNTRY_GET_PREFECTURE_MANSION_CUT = "http://api.nms.example/mobile/unit/select";

	/**选择县**/
	public static final String COUNTRY_GET_EXAMINE_JUN_INFO = "http://api.nms.example/mobile/unit/select-district";

	/**选择单位信息**/
	public static final String COUNTRY_GET_EXAMINE_UNIT_INFO = "http://api.nms.example/mobile/unit/select-unit";

	/**获取百夫长辞职列表**/
	public static final String COUNTRY_GET_CENTURION_RESIGNS = "http://api.nms.example/mobile/centurion/centurion-resigns";

	/**同意百夫长辞职**/
	public static final String COUNTRY_SEND_RESIGN_AGREE = "http://api.nms.example/mobile/centurion/agree-centurion-resign";

	/**拒绝百夫长辞职**/
	public static final String COUNTRY_SEND_RESIGN_REJECT = "http://api.nms.example/mobile/centurion/reject-centurion-resign";
}
