package com.fenrarel.utils;

/**
 * 别名：与 com.zalnolix.util.CheckUtils 相同，调用方用其中的 checkPass（6~18 位，不能有汉字或空格）。
 */
public class CheckParamsUtils extends com.zalnolix.util.CheckUtils {
}
