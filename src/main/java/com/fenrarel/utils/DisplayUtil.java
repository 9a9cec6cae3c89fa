package com.fenrarel.utils;

/**
 * 别名：与 com.zalnolix.util.DisplayUtil 相同（dp/sp 与像素换算），给这个包里的调用方使用。
 */
public class DisplayUtil extends com.zalnolix.util.DisplayUtil {
}
