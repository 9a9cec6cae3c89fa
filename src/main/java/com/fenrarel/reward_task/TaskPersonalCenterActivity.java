/*
 * Shows TaskPersonalCenterFragment as the first fragment of an XBaseActivity, which takes its
 * layout and container IDs from the overrides here. It keeps the optional "home" string extra and
 * closes itself when an "ad_task" event with a non-empty flag arrives on the main thread.
 */
package com.fenrarel.reward_task;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.fenrarel.country.XBaseActivity;
import com.fenrarel.country.fragment.XBaseFragment;
import com.fenrarel.reward_task.fragment.TaskPersonalCenterFragment;
import com.zalnolix.R;

import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class TaskPersonalCenterActivity extends XBaseActivity {

    private TaskPersonalCenterFragment mFragment;
    private String home;

    /*         跳转页面        */
    public static void start(Context context) {
        Intent intent = new Intent(context, TaskPersonalCenterActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getContentId() {
        return R.id.fl_task_center;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_task_personal_center_layout;
    }

    @Override
    public XBaseFragment getFirstFragment() {
        // The created fragment is also kept in mFragment, so the activity holds a reference to the
        // one it shows.
        mFragment = TaskPersonalCenterFragment.newInstance();
        return mFragment;
    }

    @Override
    protected void parseIntent() {
        super.parseIntent();
        if (getIntent() != null) {
            // Stays null when the launching intent has no "home" extra.
            home = getIntent().getStringExtra("home");
        }
    }
    /***
     * 接收事件,用于关闭当前页面
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "ad_task")
    public void finishTaskActivity(String flag) {
        // An empty or null flag is ignored, so only a non-empty event closes the page.
        if (!TextUtils.isEmpty(flag)) {
            finish();
        }
    }
}
