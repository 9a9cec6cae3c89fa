/*
 * Shows a task-complete popup with the reward amount and type. Its share button forwards to the
 * IShare callback set by setIShare, and its close icon runs the dismiss animation. setContent
 * writes into views bound by initIdView, so it must be called after binding.
 */
package com.fenrarel.reward_task.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenrarel.utils.NumberUtils;
import com.zalnolix.R;

import java.util.List;

/**
 *  任务完成弹框
 */

public class TaskCompleteWindow extends BasePopWindow {

    private TextView tvRewardAmount;
    private TextView tvRewardType;
    private Button btShare;
    public  IShare mIShare;

    @Override
    public int getLayoutId() {
        return R.layout.window_task_complete_layout;
    }

    public void setIShare(IShare iShare){
        this.mIShare=iShare;
    }


    @Override
    public void initIdView() {
        tvRewardAmount = (TextView) mView.findViewById(R.id.tv_reward_amount);
        tvRewardType = (TextView) mView.findViewById(R.id.tv_reward_type);
        btShare = (Button) mView.findViewById(R.id.bt_share);

        mView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                runDismissAnimation();
            }
        });

        btShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no callback set, a share tap does nothing.
                if(mIShare!=null){
                    mIShare.share();
                }
            }
        });
    }

    /**
     * rewardAmount is parsed as a double and then passed to NumberUtils.roundToString; null throws
     * NullPointerException and a non-numeric string such as "abc" throws NumberFormatException.
     */
    public void setContent(String rewardAmount,String rewardType){
        tvRewardAmount.setText(NumberUtils.roundToString(Double.parseDouble(rewardAmount)));
        tvRewardType.setText(rewardType);
    }

    public TaskCompleteWindow(Context context, List list) {
        super(context, list);
    }

    public interface IShare{
        public void share();
    }


}
