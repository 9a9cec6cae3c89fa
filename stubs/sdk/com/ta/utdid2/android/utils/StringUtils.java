// Stand-in for the Alibaba utdid SDK's utilities, written for this app (not the vendor's code); see the class comment.
package com.ta.utdid2.android.utils;

/**
 * Stand-in for the utdid SDK's StringUtils: isEmpty is true for null or "".
 */
public class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
