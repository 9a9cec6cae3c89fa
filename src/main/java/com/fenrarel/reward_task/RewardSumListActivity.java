/*
 * Hosts RewardSumListFragment. The three overrides give XBaseActivity the layout, the container id
 * fl_reward_sum and the first fragment, and start() launches the screen from a given Context.
 */
package com.fenrarel.reward_task;

import android.content.Context;
import android.content.Intent;

import com.fenrarel.country.XBaseActivity;
import com.fenrarel.country.fragment.XBaseFragment;
import com.fenrarel.reward_task.fragment.RewardSumListFragment;
import com.zalnolix.R;

public class RewardSumListActivity extends XBaseActivity {


    public static void start(Context context) {
        Intent intent = new Intent(context, RewardSumListActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getContentId() {
        return R.id.fl_reward_sum;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_task_reward_sum_layout;
    }

    @Override
    public XBaseFragment getFirstFragment() {
        // Returns a new fragment instance on each call.
        return RewardSumListFragment.newInstance();
    }

}
