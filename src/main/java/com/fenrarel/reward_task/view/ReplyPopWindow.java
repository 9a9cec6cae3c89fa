/*
 * Wraps the reply input layout in a full-width, focusable popup with a translucent dark background
 * and the soft keyboard forced visible, resizing the window around it. The send label hides the
 * keyboard and then forwards the click to the listener given to the constructor. Callers read the
 * text through getEditTextStr or getEdittext. showAtLocation slides the content in from the bottom
 * while the background alpha ramps from 0 to 180 over 500 ms. A touch released above the content
 * view's top dismisses the popup.
 */
package com.fenrarel.reward_task.view;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnolix.R;

public class ReplyPopWindow extends PopupWindow {

    private View mView;
    private Context context;
    private EditText mEt;
    private View.OnClickListener itemsOnClick;
    private TextView btText;
    private RelativeLayout llPopwidwon;

    @SuppressLint("InflateParams")
    public ReplyPopWindow(final Context context, final View.OnClickListener itemsOnClick, String hintText) {
        mView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.reply_window_layout, null);
        this.context = context;
        this.itemsOnClick = itemsOnClick;
        // initView needs only mView, so it can run before the child lookups; llPopwidwon must be
        // found before showAtLocation because setAnimation uses it.
        initView();

        llPopwidwon = (RelativeLayout) mView.findViewById(R.id.ll_popwidwon);
        btText = (TextView) mView.findViewById(R.id.tv_send);
        mEt = (EditText) mView.findViewById(R.id.et_input);
        btText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before the listener runs, so a listener that dismisses or
                // reads the text sees it closed.
                InputMethodManager methodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                methodManager.hideSoftInputFromWindow(mEt.getWindowToken(), 0);
                if (itemsOnClick != null) {
                    itemsOnClick.onClick(v);
                }
            }
        });
    }

    /**
     * @return 软件盘输入的内容
     */
    public String getEditTextStr() {
        // The text is returned untrimmed, so callers must check for blank input themselves.
        return mEt.getText().toString();
    }

    /**
     * @return 获取输入框
     */
    public EditText getEdittext() {
        return mEt;
    }

    private void initView() {
        setContentView(mView);
        setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
        setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setAnimationStyle(R.style.AppTheme);
        // Black with alpha 0xB0 (176); setAnimation later overwrites this alpha on each frame.
        ColorDrawable dw = new ColorDrawable(0xB0000000);
        setBackgroundDrawable(dw);
        // Keeps the keyboard open while the popup shows and resizes the window so the input stays
        // above it.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 触摸popupwindow外部，popupwindow消失
        mView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On ACTION_UP, a y below the view's top offset dismisses; returning true consumes
                // every touch, so none reaches views underneath.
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

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Clears any running slide so the new slide-in starts from its first frame.
        mView.clearAnimation();
        // 先移到动画的初始状态
        mView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_in_from_bottom));
        // Fades the background in from alpha 0 to 180 while the content slides.
        setAnimation(0, 180);
        super.showAtLocation(parent, gravity, x, y);
    }

    /**
     * 进行的动画
     */
    private void runDismissAnimation() {
        mView.clearAnimation();
        // 开始移动动画
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.slide_out_to_bottom);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mView.startAnimation(animation);

        setAnimation(180, 0);
    }

    private void setAnimation(int start, int end) {

        llPopwidwon.clearAnimation();
        // The int animator runs for 500 ms, and each frame writes its value as the background
        // alpha; the null check skips frames while no background is set.
        ValueAnimator va = ValueAnimator.ofInt(start, end);
        va.setDuration(500).start();
        va.setTarget(llPopwidwon);
        //两个动画同时执行
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (getBackground() != null) {
                    getBackground().setAlpha((Integer) animation.getAnimatedValue());
                }
            }
        });
    }
}
