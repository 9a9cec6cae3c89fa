/*
 * Holds the string keys for stored preference values. The SETTING_COMMON_* keys each hold one
 * boolean per toggle in DynamicStateFragment, which reads them to draw cached states and writes
 * them after the server answers.
 */
package com.fenrarel.setting.contants;

public class ZalnolixSettingPreferences {
    public static final String GESTURE_KEY = "gesture_key";
    public static final String IS_LOCK = "is_lock";
    public static final String ERROR_PASSWORD = "error_password";
    public static final String ERROR_NUM = "error_num";
    public static final String IS_LOCUS = "is_locus";
    /**
     * DynamicStateFragment reads each of these keys with a default of false, so a toggle shows off
     * until a server answer has been saved.
     */
    public static final String SETTING_COMMON_WITHDRAW = "setting_common_withdraw";
    public static final String SETTING_COMMON_U7DOUBLE = "setting_common_u7double";
    //UCHAT
    public static final String SETTING_COMMON_UCHAT = "setting_common_uchat";
    //电商
    public static final String SETTING_COMMON_SHOPPING = "setting_common_shopping";
    //囤货
    public static final String SETTING_COMMON_STOCKPILE = "setting_common_stockpile";
    //幸运
    public static final String SETTING_COMMON_LUCKY = "setting_common_lucky";
    public static final String SETTING_COMMON_OUT = "setting_common_out";
}
