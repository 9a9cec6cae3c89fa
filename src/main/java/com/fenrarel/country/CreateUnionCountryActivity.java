/*
 * Hosts StartAllianceFragment for the unit id passed in the "id" extra, inside fl_inner of a
 * layout with no title. start() builds that intent, and parseIntent reads the id back so that
 * getFirstFragment can use it.
 */
package com.fenrarel.country;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fenrarel.country.fragment.StartAllianceFragment;
import com.fenrarel.country.fragment.XBaseFragment;
import com.zalnolix.R;

public class CreateUnionCountryActivity extends XBaseActivity {

    private String mUnitId;

    public static void start(Context context,String unitId){
        Intent starter = new Intent(context,CreateUnionCountryActivity.class);
        starter.putExtra("id",unitId);
        context.startActivity(starter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isActivityControlTimer = false;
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
        mUnitId = getIntent().getStringExtra("id");
    }

    @Override
    public XBaseFragment getFirstFragment() {
        return StartAllianceFragment.newInstance(mUnitId);
    }

    /**
     * Back calls removeFragment from the base class instead of running the default back handling.
     */
    @Override
    public void onBackPressed() {
        removeFragment();
    }
}
