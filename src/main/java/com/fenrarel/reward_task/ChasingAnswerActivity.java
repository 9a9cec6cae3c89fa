/*
 * Hosts the chasing-answer screen in the XBaseActivity fragment container. start packs the answer
 * id, question id, release flag and status into Intent extras, and getFirstFragment reads the same
 * keys back to build a ChasingAnswerFragment, so the key strings in both places must match. On
 * destroy the activity posts a string event tagged chasingansweractivity_ondestroy through
 * EventBus.
 */
package com.fenrarel.reward_task;

import android.content.Context;
import android.content.Intent;

import com.fenrarel.country.XBaseActivity;
import com.fenrarel.country.fragment.XBaseFragment;
import com.fenrarel.reward_task.fragment.ChasingAnswerFragment;
import com.zalnolix.R;

import org.simple.eventbus.EventBus;

/*
 * 追答页面
 */

public class ChasingAnswerActivity extends XBaseActivity {

    /**
     * isMyIssue travels under the key is_release, which getFirstFragment reads back with false as
     * the default when it is absent.
     */
    public static void start(Context context, String id, String questionId, boolean isMyIssue, String status) {
        Intent starter = new Intent(context, ChasingAnswerActivity.class);
        starter.putExtra("id", id);
        starter.putExtra("question_id", questionId);
        starter.putExtra("is_release", isMyIssue);
        starter.putExtra("status", status);
        context.startActivity(starter);
    }

    @Override
    public int getContentId() {
        return R.id.fl_chasing_answer;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_chasing_answer_layout;
    }

    @Override
    public XBaseFragment getFirstFragment() {

        return ChasingAnswerFragment.newInstance(
                getIntent().getStringExtra("id"),
                getIntent().getStringExtra("question_id"),
                getIntent().getBooleanExtra("is_release", false),
                getIntent().getStringExtra("status")
        );
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        removeFragment();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The event is posted after super.onDestroy(); subscribers registered for the tag
        // chasingansweractivity_ondestroy receive it.
        EventBus.getDefault().post("追答页销毁","chasingansweractivity_ondestroy");
    }
}
