package com.fenrarel.utils;

/**
 * 别名：与 com.zalnolix.util.DisplayUtil 相同，调用方用其中不需要 Context 的 dip2px(int)。
 */
public class UIUtils extends com.zalnolix.util.DisplayUtil {
}
