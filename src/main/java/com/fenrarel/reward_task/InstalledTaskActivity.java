/*
 * Shows installed tasks by giving the XBaseActivity container an InstallTaskFragment as its first
 * fragment; start launches the activity with no extras.
 */
package com.fenrarel.reward_task;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fenrarel.country.XBaseActivity;
import com.fenrarel.country.fragment.XBaseFragment;
import com.fenrarel.reward_task.fragment.InstallTaskFragment;
import com.zalnolix.R;

public class InstalledTaskActivity extends XBaseActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, InstalledTaskActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears the inherited isActivityControlTimer flag right after base creation, so this
        // screen opts out of whatever timer handling XBaseActivity ties to that flag.
        isActivityControlTimer = false;
    }

    @Override
    public int getContentId() {
        return R.id.fl_task_installed;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_installed_task_layout;
    }

    @Override
    public XBaseFragment getFirstFragment() {
        return InstallTaskFragment.newInstance();
    }
}
