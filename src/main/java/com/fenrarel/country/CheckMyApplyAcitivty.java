/*
 * Hosts CheckMyApplyFragment in the no-title layout, handing it the id this activity was started
 * with; XBaseActivity places the fragment from getFirstFragment into the container from
 * getContentId.
 */
package com.fenrarel.country;

import android.content.Context;
import android.content.Intent;

import com.fenrarel.country.fragment.CheckMyApplyFragment;
import com.fenrarel.country.fragment.XBaseFragment;
import com.zalnolix.R;

public class CheckMyApplyAcitivty extends XBaseActivity {

    /**
     * The id travels under the "id" extra, which getFirstFragment reads back.
     */
    public static void start(Context context, String id) {
        Intent starter = new Intent(context, CheckMyApplyAcitivty.class);
        starter.putExtra("id", id);
        context.startActivity(starter);
    }

    @Override
    public int getContentId() {
        return R.id.fl_inner;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_common_no_title;
    }

    @Override
    public XBaseFragment getFirstFragment() {
        return CheckMyApplyFragment.newInstance(getIntent().getStringExtra("id"));
    }
}
