/*
 * Hosts the SDK authorization flow and chooses its first screen. start packs the caller's app
 * name, id, redirect URI and package into intent extras, and parseIntent reads them back into
 * fields under the same keys. getFirstFragment then opens the accredit fragment with an empty name
 * when a non-empty "basic_tgt" preference exists, and the login fragment otherwise. Both fragments
 * get their arguments from these fields, so parseIntent must run before getFirstFragment.
 */
package com.sdk;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.fenrarel.country.XBaseActivity;
import com.fenrarel.country.fragment.XBaseFragment;
import com.fenrarel.utils.PreferenceUtils;
import com.sdk.fragment.SdkLoginFragment;
import com.sdk.fragment.SdkZalnolixAccreditFragment;
import com.zalnolix.R;

public class SdkMainActivity extends XBaseActivity {
    private String appName;
    private String appID;
    private String redirect_uri;
    private String appPackage;

    /**
     * The extra keys written here must match the keys parseIntent reads; a renamed key leaves that
     * field null.
     */
    public static void start(Context context, String appName, String app_id, String redirect_uri, String packageName) {
        Intent starter = new Intent(context, SdkMainActivity.class);
        starter.putExtra("app_name", appName);
        starter.putExtra("app_package", packageName);
        starter.putExtra("app_id", app_id);
        starter.putExtra("redirect_uri", redirect_uri);
        context.startActivity(starter);
    }

    @Override
    public boolean isActivityControlTimer() {
        return false;
    }

    @Override
    protected void parseIntent() {
        super.parseIntent();
        // With no intent, all four fields stay null and are passed on as null fragment arguments.
        if (getIntent() != null) {
            appName = getIntent().getStringExtra("app_name");
            appID = getIntent().getStringExtra("app_id");
            redirect_uri = getIntent().getStringExtra("redirect_uri");
            appPackage = getIntent().getStringExtra("app_package");
        }
    }

    @Override
    public int getContentId() {
        return R.id.main_content;
    }

    @Override
    public int getLayoutId() {
        return R.layout.sdk_main_layout;
    }

    @Override
    public XBaseFragment getFirstFragment() {
        // The empty default means a missing preference counts the same as an empty one and leads
        // to the login screen.
        String tgt = PreferenceUtils.getPrefString(this, "basic_tgt", "");
        return !TextUtils.isEmpty(tgt) ? SdkZalnolixAccreditFragment.newInstance(appID, redirect_uri, "", appPackage) : SdkLoginFragment.newInstance(appID, redirect_uri, appPackage);
    }


}
