/*
 * Hosts a single fragment on the relay-figure screen and passes it a score. start puts the score
 * in the "score" extra, parseIntent reads it back (0 when it is missing), and getFirstFragment
 * hands it to MyTasksFigureFragment.
 */
package com.fenrarel.reward_task;

import android.content.Context;
import android.content.Intent;

import com.fenrarel.country.XBaseActivity;
import com.fenrarel.country.fragment.XBaseFragment;
import com.fenrarel.reward_task.fragment.MyTasksFigureFragment;
import com.zalnolix.R;

/**
 * 此类：接力图
 */
public class MyTasksFigureActivity extends XBaseActivity {
    private int score;

    public static void start(Context context, int score) {
        Intent starter = new Intent(context, MyTasksFigureActivity.class);
        starter.putExtra("score", score);
        context.startActivity(starter);
    }

    @Override
    public int getContentId() {
        return R.id.fl_task_figure;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_task_figure_layout;
    }

    @Override
    public XBaseFragment getFirstFragment() {
        return MyTasksFigureFragment.newInstance(score);
    }

    @Override
    protected void parseIntent() {
        super.parseIntent();
        if (getIntent() != null) {
            score = getIntent().getIntExtra("score", 0);
        }
    }
}
