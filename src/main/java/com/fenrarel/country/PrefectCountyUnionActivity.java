/*
 * Passes a union id and a type string from the Intent to PrefectCountyUnionFragment. start writes
 * both extras, and parseIntent copies them into mUnionId and mType. getFirstFragment repackages
 * them into a Bundle under the same keys "id" and "type". getFirstFragment therefore depends on
 * parseIntent having been called first.
 */
package com.fenrarel.country;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fenrarel.country.fragment.PrefectCountyUnionFragment;
import com.fenrarel.country.fragment.XBaseFragment;
import com.zalnolix.R;

/**
 * 联盟郡（筹建中/已成立）详情页：承载 PrefectCountyUnionFragment，extra "id" 是郡 id，
 * "type" 是郡类型（为 "1" 时界面不显示建设状态）。
 */
public class PrefectCountyUnionActivity extends XBaseActivity {

    private String mUnionId;
    private String mType;

    public static void start(Context context, String unionId, String type) {
        Intent starter = new Intent(context, PrefectCountyUnionActivity.class);
        starter.putExtra("id", unionId);
        starter.putExtra("type", type);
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
        mUnionId = getIntent().getStringExtra("id");
        // Either extra may be absent. getStringExtra then returns null, and that null goes into
        // the bundle as is.
        mType = getIntent().getStringExtra("type");
    }

    @Override
    public XBaseFragment getFirstFragment() {
        Bundle bundle = new Bundle();
        bundle.putString("id", mUnionId);
        bundle.putString("type", mType);
        return PrefectCountyUnionFragment.newInstance(bundle);
    }
}
