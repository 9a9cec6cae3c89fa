package com.fenrarel.reward_task.tools;

/**
 * 别名：与 com.zalnolix.util.DisplayUtil 相同，调用方用其中的 dip2px(Context, float)。
 */
public class DataTools extends com.zalnolix.util.DisplayUtil {
}
