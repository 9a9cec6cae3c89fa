// Stand-in for solovyev's android-linear-layout-manager, written for this app (not the vendor's code); see the class comment.
package org.solovyev.android.views.llm;

import android.content.Context;

/**
 * Stand-in for solovyev's wrap-content LinearLayoutManager. The support library's
 * LinearLayoutManager (28) already measures its children for a wrap_content RecyclerView, so this
 * only gives it the SDK's name.
 */
public class LinearLayoutManager extends android.support.v7.widget.LinearLayoutManager {

    public LinearLayoutManager(Context context) {
        super(context);
    }
}
