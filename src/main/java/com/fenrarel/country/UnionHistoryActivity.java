/*
 * Opens a screen whose first fragment is a JoinUnionRecordFragment, built from the "id" extra that
 * start places on the intent. It uses the no-title common layout and the fl_inner view id.
 */
package com.fenrarel.country;

import android.content.Context;
import android.content.Intent;

import com.fenrarel.country.fragment.JoinUnionRecordFragment;
import com.fenrarel.country.fragment.XBaseFragment;
import com.zalnolix.R;

public class UnionHistoryActivity extends XBaseActivity {
    public static void start(Context context,String id) {
        Intent starter = new Intent(context, UnionHistoryActivity.class);
        starter.putExtra("id",id);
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
        // If the activity was started without the "id" extra, newInstance receives null.
        return JoinUnionRecordFragment.newInstance(getIntent().getStringExtra("id"));
    }
}
