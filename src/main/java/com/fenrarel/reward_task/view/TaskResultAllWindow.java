/*
 * Shows a results popup that summarizes three counts. Its share button forwards to the IShare set
 * by setIShare, and its close icon runs the dismiss animation.
 */
package com.fenrarel.reward_task.view;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zalnolix.R;

import java.util.List;
import java.util.Locale;

/**
 *  任务完成弹框
 */

public class TaskResultAllWindow extends BasePopWindow {

    private TextView tvContent;
    private Button btShare;
    public  IShare mIShare;

    @Override
    public int getLayoutId() {
        return R.layout.window_task_complete_all_layout;
    }

    public void setIShare(IShare iShare){
        this.mIShare=iShare;
    }


    @Override
    public void initIdView() {
        tvContent = (TextView) mView.findViewById(R.id.tv_content);
        btShare = (Button) mView.findViewById(R.id.bt_share);

        btShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no callback set, a share tap does nothing.
                if(mIShare!=null){
                    mIShare.share();
                }
            }
        });

        mView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                runDismissAnimation();
            }
        });
    }

    public void setContent(String myanswer,String othersAnswers,String votes){
        // Builds three lines separated by <br/> with each value in a red font tag; %s accepts any
        // string, e.g. ("3","5","12") shows 3, 5 and 12 in red. tvContent must already be bound by
        // initIdView.
        tvContent.setText(Html.fromHtml(String.format(Locale.CHINA,"答案<font color='#db2c25'>%s</font>个<br/>接力<font color='#db2c25'>%s</font>人<br/>评论<font color='#db2c25'>%s</font>条",myanswer,othersAnswers,votes)));

    }

    public TaskResultAllWindow(Context context, List list) {
        super(context, list);
    }

    public interface IShare{
        public void share();
    }


}
