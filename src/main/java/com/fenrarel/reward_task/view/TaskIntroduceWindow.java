/*
 * Shows a task-introduction popup with three alert strings rendered as HTML, a link that opens
 * TaskRuleActivity and a close icon. initIdView binds and fills the views from context and mView.
 * setContent can later replace the link text.
 */
package com.fenrarel.reward_task.view;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.fenrarel.reward_task.TaskRuleActivity;
import com.zalnolix.R;

import java.util.List;

/**
 *  任务说明弹框
 */

public class TaskIntroduceWindow extends BasePopWindow {

    private TextView tvLookDetail;
    public  IShare mIShare;

    @Override
    public int getLayoutId() {
        return R.layout.window_task_introduce_layout;
    }

    public void setIShare(IShare iShare){
        this.mIShare=iShare;
    }


    @Override
    public void initIdView() {
        tvLookDetail = (TextView) mView.findViewById(R.id.tv_look_detail);
        TextView tvAlertText1 = (TextView) mView.findViewById(R.id.tv_alert_text1);
        TextView tvAlertText2 = (TextView) mView.findViewById(R.id.tv_alert_text2);
        TextView tvAlertText3 = (TextView) mView.findViewById(R.id.tv_alert_text3);
        // HTML markup in the string resources, such as font tags, is rendered as styled text.
        tvAlertText1.setText(Html.fromHtml(context.getResources().getString(R.string.alert_text1)));
        tvAlertText2.setText(Html.fromHtml(context.getResources().getString(R.string.alert_text2)));
        tvAlertText3.setText(Html.fromHtml(context.getResources().getString(R.string.alert_text3)));

        tvLookDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the rules screen, then calls dismiss() directly, skipping the slide-out
                // that the close icon runs.
                TaskRuleActivity.start(context);
                dismiss();
            }
        });

        mView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                runDismissAnimation();
            }
        });
    }

    /**
     * Replaces the link text with rewardAmount; tvLookDetail must already be bound by initIdView.
     */
    public void setContent(String rewardAmount,String rewardType){
        tvLookDetail.setText(rewardAmount);
    }

    public TaskIntroduceWindow(Context context, List list) {
        super(context, list);
    }

    public interface IShare{
        public void share();
    }


}
