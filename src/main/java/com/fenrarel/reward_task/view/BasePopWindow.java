/*
 * Abstract full-screen popup that slides in and out over a dimmed backdrop. The constructor
 * inflates the subclass layout from getLayoutId and passes it to initView. initView sets it as
 * content, makes the window focusable and calls the subclass hook initIdView. showAtLocation
 * slides the content up from the bottom while the backdrop alpha rises. A finger lifted above the
 * first child's top calls runDismissAnimation, which plays the reverse and dismisses the window
 * when the slide-out ends.
 */
package com.fenrarel.reward_task.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;

import com.fenrarel.base_listener.MyAnimListener;
import com.zalnolix.R;

import java.util.List;

public abstract class BasePopWindow<T> extends PopupWindow {
    protected List<T> mList = null;
    protected View mView;
    protected Context context;

    public BasePopWindow(Context context) {
        super(context);
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // getLayoutId is called from the base constructor, before any subclass field initializers
        // run, so it must not depend on subclass fields.
        mView = mInflater.inflate(getLayoutId(), null);
        this.context = context;
        // initIdView also runs inside the base constructor, so subclass fields set in their own
        // constructors are still unset; mList is null here unless the list constructor was used.
        initView();
    }

    /**
     * 动态设置item的list
     *
     * @param context
     * @param useSizeList
     */
    public BasePopWindow(Context context, List<T> useSizeList) {
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mView = mInflater.inflate(getLayoutId(), null);
        this.context = context;
        // The list is assigned before initView so that initIdView can already read it.
        mList = useSizeList;
        initView();

    }

    /**
     * 初始化界面操作
     */
    private void initView() {
        // 设置View
        this.setContentView(mView);
        // 设置弹出窗体的宽和高
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 初始化控件ID
        initIdView();
//        开启动画
        setAnimationStyle(R.style.AppTheme);
        // Translucent black backdrop whose alpha is then driven by setAnimation during show and
        // dismiss.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(dw);


        // Closes only on finger up, and only when the touch y, relative to this view, is less than
        // the top offset of the content child.
        mView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
//                返回当前视图顶部的y坐标
                int height = ((ViewGroup) v).getChildAt(0).getTop();
                int y = (int) event.getY();
//                执行动画
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        runDismissAnimation();
                    }
                }
                // Returning true consumes every touch that reaches the root view, including ones
                // inside the content that no child handles.
                return true;
            }
        });

    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
//        执行显示动画
        mView.clearAnimation();
        Animation showAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_in_from_bottom);
        mView.startAnimation(showAnimation);
        // The backdrop alpha rises from 0 to 180 over 500 ms while the content slides in from the
        // bottom.
        setAnimation(0, 180);
        super.showAtLocation(parent, gravity, x, y);
    }

    /**
     * 隐藏动画
     */
    public void runDismissAnimation() {
        mView.clearAnimation();
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.slide_out_to_bottom);
        animation.setAnimationListener(new MyAnimListener() {

            @Override
            public void onAnimationEnd(Animation animation) {
                // The window is dismissed only after the slide-out ends, so it stays visible
                // during the animation; calling dismiss() directly skips it.
                dismiss();
            }
        });
        mView.startAnimation(animation);
        setAnimation(180, 0);

    }

    private void setAnimation(int start, int end) {
        ((ViewGroup) mView).getChildAt(0).clearAnimation();
        // Animates an int from start to end over 500 ms; each update writes it as the backdrop
        // alpha on the 0 to 255 scale, so 180 is about 70% opaque.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(start, end);
        valueAnimator.setDuration(500).start();
        valueAnimator.setTarget(((ViewGroup) mView).getChildAt(0));
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                getBackground().setAlpha((Integer) animator.getAnimatedValue());
            }
        });
    }

    /**
     * 为各种控件设置监听器
     */
    public abstract void initIdView();

    /**
     * 获取具体的界面布局
     */
    public abstract int getLayoutId();
}
