/*
 * Shows an action sheet for a comment: the URL-decoded comment text plus reply, copy, delete,
 * report and cancel buttons. Both constructors inflate the same layout and bind the views, and the
 * second also decides whether delete and report are visible. initView then routes button taps to
 * the caller's listener and configures the PopupWindow. Showing and dismissing pair a slide
 * animation on mView with a 500 ms fade of the dimmed background's alpha. viewTop and cancel close
 * the window only after the slide-out ends, while a touch above the content closes it at once.
 */
package com.fenrarel.reward_task.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalnolix.R;
import com.zalnolix.util.PreferenceUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * 评论popwindow
 */
public class TaskDetailsCommentPopWindow extends PopupWindow {

    /**
     * Assigned in both constructors; it is the target passed to the background fade in
     * setAnimation.
     */
    private final LinearLayout llPopwidwon;
    private TextView btText;
    private Button btReply;
    private Button btCopy;
    private Button btDelete;
    private Button btReport;
    private Button btCancel;
    private View viewTop;
    private Context context;
    private View mView;
    private View.OnClickListener itemsOnClick;

    /**
     * Leaves the delete and report buttons as the layout defines them.
     */
    public TaskDetailsCommentPopWindow(Context context, View.OnClickListener itemsOnClick, String content) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mView = inflater.inflate(R.layout.task_details_comment_popwindow, null);
        this.context = context;
        this.itemsOnClick = itemsOnClick;

        llPopwidwon = (LinearLayout) this.mView.findViewById(R.id.ll_popwidwon);
        btText = (TextView) this.mView.findViewById(R.id.bt_text);
        btReply = (Button) this.mView.findViewById(R.id.bt_reply);
        btCopy = (Button) this.mView.findViewById(R.id.bt_copy);
        btDelete = (Button) this.mView.findViewById(R.id.bt_delete);
        btReport = (Button) this.mView.findViewById(R.id.bt_report);
        btCancel = (Button) this.mView.findViewById(R.id.bt_cancel);
        viewTop = this.mView.findViewById(R.id.view_top);

        // 初始化
        initView(content);
    }

    /**
     * Same binding as the first constructor, but delete visibility follows isdeleteable and report
     * visibility follows buserId.
     */
    public TaskDetailsCommentPopWindow(Context context,String content,boolean isdeleteable,String buserId,View.OnClickListener itemsOnClick) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mView = inflater.inflate(R.layout.task_details_comment_popwindow, null);
        this.context = context;
        this.itemsOnClick = itemsOnClick;

        llPopwidwon = (LinearLayout) this.mView.findViewById(R.id.ll_popwidwon);
        btText = (TextView) this.mView.findViewById(R.id.bt_text);
        btReply = (Button) this.mView.findViewById(R.id.bt_reply);
        btCopy = (Button) this.mView.findViewById(R.id.bt_copy);
        btDelete = (Button) this.mView.findViewById(R.id.bt_delete);
        btReport = (Button) this.mView.findViewById(R.id.bt_report);
        btCancel = (Button) this.mView.findViewById(R.id.bt_cancel);
        viewTop = this.mView.findViewById(R.id.view_top);

        if (isdeleteable){
            btDelete.setVisibility(View.VISIBLE);
        }else{
            btDelete.setVisibility(View.GONE);
        }

        // The stored id defaults to -1 when absent; e.g. a stored 42 with buserId "42" hides
        // report, while an empty or null buserId always shows it.
        long userid = PreferenceUtils.getPrefLong(context, "basic_user_id_new", -1L);
        if (!TextUtils.isEmpty(buserId) && buserId.equals(String.valueOf(userid))){
            btReport.setVisibility(View.GONE);
        }else{
            btReport.setVisibility(View.VISIBLE);
        }

        // 初始化
        initView(content);
    }

    /**
     * Decodes and shows the text, wires the buttons, then sets content, size, focus and backdrop
     * on the PopupWindow.
     */
    private void initView(String content) {
        try {
            // URLDecoder turns %XX escapes and '+' into characters, e.g. "a%20b+c" becomes "a b
            // c"; on an unsupported encoding the raw text is shown instead.
            String replyText = URLDecoder.decode(content, "utf-8");
            btText.setText(replyText);
        } catch (UnsupportedEncodingException e) {
            btText.setText(content);
            e.printStackTrace();
        }

        // All five buttons get the caller's single listener, which has to tell them apart by view
        // id.
        btReply.setOnClickListener(itemsOnClick);
        btCopy.setOnClickListener(itemsOnClick);
        btDelete.setOnClickListener(itemsOnClick);
        btReport.setOnClickListener(itemsOnClick);
        btCancel.setOnClickListener(itemsOnClick);
        viewTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                runDismissAnimation();

            }
        });

        // This replaces the listener set above, so cancel only runs the dismiss animation and the
        // caller's listener is not called for it.
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                runDismissAnimation();
            }
        });

        // 设置views
        this.setContentView(mView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.AppTheme);
        // Semi-transparent black backdrop; setAnimation later overrides its alpha on show and
        // dismiss.
        ColorDrawable dw = new ColorDrawable(0xB0000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // mView触摸监听事件
        this.mView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Compares the touch Y, in mView's own coordinates, with mView's top offset in its
                // parent; on release above that line the window closes without the slide-out.
                // Returning true consumes every touch on mView.
                int height = v.getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });

    }

    /**
     * 设置popwindow的显示和动画 (non-Javadoc)
     *
     * @see android.widget.PopupWindow#showAtLocation(android.view.View, int,
     * int, int)
     */
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {

        // Clears any running slide so the slide-in starts from its first frame.
        mView.clearAnimation();
        // 加载popupwindwo的显示动画
        Animation anim = AnimationUtils.loadAnimation(context,
                R.anim.slide_in_from_bottom);
        // 给mView添加动画
        mView.startAnimation(anim);
        // 给popupwindow随后面的背景添加动画
        setAnimation(0, 180);

        // The window is shown after the slide-in starts and while the background fades from alpha
        // 0 to 180.
        super.showAtLocation(parent, gravity, x, y);
    }

    /**
     * popuwindow消失时的动画
     */
    private void runDismissAnimation() {
        // dismiss is deferred to onAnimationEnd, so the window stays up until the slide-out
        // finishes while the background fades from 180 back to 0.
        mView.clearAnimation();
        // 加载popupwindow消失的动画
        Animation anim = AnimationUtils.loadAnimation(context,
                R.anim.slide_out_to_bottom);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                dismiss();
            }
        });
        // 给mView添加消失的动画
        mView.startAnimation(anim);
        //给popwindow后面的背景添加动画
        setAnimation(180, 0);

    }

    /**
     * 设置popwindow动画
     */
    private void setAnimation(int start, int end) {
        llPopwidwon.clearAnimation();

        // Animates an int from start to end over 500 ms and writes each value as the background
        // alpha on the 0–255 scale, e.g. 0 up to 180 on show.
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.setDuration(500).start();
        animator.setTarget(llPopwidwon);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // getBackground() returns the ColorDrawable set in initView.
                getBackground().setAlpha((Integer) animation.getAnimatedValue());
            }
        });

    }

}
