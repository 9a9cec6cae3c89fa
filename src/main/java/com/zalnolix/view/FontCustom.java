/*
 * Returns a null typeface for any context, so callers must handle null.
 */
package com.zalnolix.view;

import android.content.Context;
import android.graphics.Typeface;

public class FontCustom {
    public static Typeface getFont(Context context) {
        Typeface mFace = null;

        return mFace;
    }
}
