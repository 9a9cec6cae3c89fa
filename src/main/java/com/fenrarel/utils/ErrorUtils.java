/*
 * Exception-reporting hook whose body is empty, so calls to it have no effect.
 */
package com.fenrarel.utils;

import android.content.Context;

public class ErrorUtils {


    /**
     * 异常上报, 当前为空实现
     *
     * @param exception
     */
    public static void uploadException(Context context, String message, Throwable exception) {
    }

}
