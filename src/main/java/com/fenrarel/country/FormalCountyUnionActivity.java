/*
 * Carries a union id from the launching Intent into the first fragment. start stores it under
 * extra "id", and parseIntent reads it back into mUnionId. getFirstFragment copies it into the
 * fragment's Bundle under the same key. The fragment only receives the id if parseIntent has run
 * before getFirstFragment.
 */
package com.fenrarel.country;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fenrarel.country.fragment.FormalCountyUnionFragment;
import com.fenrarel.country.fragment.XBaseFragment;
import com.zalnolix.R;

/**
 * 正式联盟郡详情页：承载 FormalCountyUnionFragment，郡 id 放在 extra "id" 里。
 */
public class FormalCountyUnionActivity extends XBaseActivity {

    private String mUnionId;

    public static void start(Context context, String unionId) {
        Intent starter = new Intent(context, FormalCountyUnionActivity.class);
        starter.putExtra("id", unionId);
        context.startActivity(starter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_common_no_title;
    }

    @Override
    public int getContentId() {
        return R.id.fl_inner;
    }

    @Override
    protected void parseIntent() {
        // A missing extra yields null, which is passed unchanged into the fragment bundle.
        mUnionId = getIntent().getStringExtra("id");
    }

    @Override
    public XBaseFragment getFirstFragment() {
        Bundle bundle = new Bundle();
        bundle.putString("id", mUnionId);
        return FormalCountyUnionFragment.newInstance(bundle);
    }
}
