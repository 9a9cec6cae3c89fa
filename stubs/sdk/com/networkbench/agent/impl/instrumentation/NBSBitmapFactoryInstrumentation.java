// Stand-in for the Tingyun (networkbench) APM agent, written for this app (not the vendor's code); see the class comment.
package com.networkbench.agent.impl.instrumentation;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Stand-in for the Tingyun (networkbench) agent's BitmapFactory wrapper: decodes through
 * BitmapFactory without measuring anything.
 */
public class NBSBitmapFactoryInstrumentation {

    public static Bitmap decodeResource(Resources res, int id) {
        return BitmapFactory.decodeResource(res, id);
    }
}
