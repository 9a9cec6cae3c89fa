/*
 * Holds server endpoint addresses as public static final strings so every caller reads the same
 * value and a path changes in one place. There are no methods and no mutable state.
 */
package com.zalnolix.country.constants;

public class CountryConstants {
    /**
     * The query and save entries share the centurion path prefix on the same host as most entries
     * here.
     */
    public final static String QUERY_PERFERENCE_UNIT_URL = "http://api.nms.example/mobile/centurion/query-perference-unit";
    public final static String SAVE_INTENTION_UNIT_URL = "http://api.nms.example/mobile/centurion/perference-save";
    /**
     * Unlike the other entries, this address uses a different host and a versioned path segment.
     */
    public final static String RECENTLY_STATE			= "http://api.example/v2/user/recently-state";		// 最近一次状态信息
    public final static String COUNTRY_GET_EXAMINE_UNIT_INFO = "http://api.nms.example/mobile/unit/select-unit";
    public final static String COUNTRY_GET_EXAMINE_JUN_INFO = "http://api.nms.example/mobile/unit/select-district";
    public final static String COUNTRY_GET_PREFECTURE_MANSION_CUT = "http://api.nms.example/mobile/unit/select";
    public final static String COUNTRY_SEND_RESIGN_REJECT = "http://api.nms.example/mobile/centurion/reject-centurion-resign";
    public final static String COUNTRY_SEND_RESIGN_AGREE = "http://api.nms.example/mobile/centurion/agree-centurion-resign";
    public final static String COUNTRY_GET_UNIT_INDEX = "http://api.nms.example/mobile/unit/unit-index";
    public final static String COUNTRY_GET_CENTURION_RESIGNS = "http://api.nms.example/mobile/centurion/centurion-resigns"; // 获取待我审批的信息
}
