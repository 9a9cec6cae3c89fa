/*
 * Shows the rules fragment in the same layout and container as TaskPersonalCenterActivity, with
 * XBaseActivity placing whatever getFirstFragment returns.
 */
package com.fenrarel.reward_task;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fenrarel.country.XBaseActivity;
import com.fenrarel.country.fragment.XBaseFragment;
import com.fenrarel.reward_task.fragment.TasksRulesFragment;
import com.zalnolix.R;

/**
 * 规则页面
 */
public class TaskRuleActivity extends XBaseActivity {

    public static void start(Context context) {
        Intent starter = new Intent(context, TaskRuleActivity.class);
        context.startActivity(starter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set only after super.onCreate returns; it switches the inherited isActivityControlTimer
        // flag off for this screen.
        isActivityControlTimer = false;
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
        return TasksRulesFragment.newInstance();
    }
}
