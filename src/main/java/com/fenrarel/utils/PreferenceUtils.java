package com.fenrarel.utils;

/**
 * 别名：与 com.zalnolix.util.PreferenceUtils 相同，读写的是同一个 SharedPreferences 文件。
 */
public class PreferenceUtils extends com.zalnolix.util.PreferenceUtils {
}
