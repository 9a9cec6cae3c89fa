/*
 * A bottom popup holding a wheel picker over a list of strings, with cancel and confirm buttons.
 * Both buttons call the caller's single listener, so the caller tells them apart by view id. The
 * constructor inflates the layout and finds the widgets. initView then wires the listeners, wraps
 * the list in the nested adapter and sets the window size, focus and dark backdrop. showAtLocation
 * slides the content in while raising the backdrop alpha. runDismissAnimation slides it out,
 * lowers the alpha, and calls dismiss only when the slide ends.
 */
package com.fenrarel.view;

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
import android.widget.TextView;

import com.zalnolix.R;
import com.zalnolix.wheel_adapters.AbstractWheelTextAdapter;
import com.zalnolix.wheel_widget.WheelView;

import java.util.ArrayList;

/**
 * 底部弹出的 PopupWindow
 */
public class IndustryRollPopWindow extends PopupWindow {


    protected ArrayList<String> mIndustryDatas;

    private View mView;
    private TextView tv_cancel;
    private TextView tv_confirm;
    public WheelView wheel_view_industry;
    private TextView tvHint;
    private Context context;
    private View.OnClickListener itemsOnClick;

    /**
     * The wheel lists mIndustryDatas; cancel and confirm both go to itemsOnClick.
     */
    public IndustryRollPopWindow(Context context, View.OnClickListener itemsOnClick, ArrayList<String> mIndustryDatas) {
        super();
        // The view is inflated before any other field is set, because every findViewById below
        // reads from it.
        mView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.wheel_popwindow, null);
        this.context = context;
        this.itemsOnClick = itemsOnClick;
        this.mIndustryDatas = mIndustryDatas;

        tv_cancel = (TextView) mView.findViewById(R.id.tv_cancel);
        tv_confirm = (TextView) mView.findViewById(R.id.tv_confirm);
        tvHint = (TextView) mView.findViewById(R.id.tv_hint);
        wheel_view_industry = (WheelView) mView.findViewById(R.id.wheel_view_industry);
        wheel_view_industry.setDrawShadows(true);
        // initView runs next and sets the visible count to 7, so 7 is the value in effect.
        wheel_view_industry.setVisibleItems(6);

        initView();
    }

    /**
     * Replaces the field and gives the wheel a new adapter over the new list.
     */
    public void setData(ArrayList<String> mIndustryDatas) {
        this.mIndustryDatas = mIndustryDatas;
        // A new adapter is needed because the old one keeps a reference to the previous list;
        // reassigning the field alone leaves the wheel unchanged.
        wheel_view_industry.setViewAdapter(new ArrayWheelAdapter<Object>(context, mIndustryDatas));
    }

    private void initView() {
        tv_cancel.setOnClickListener(itemsOnClick);
        tv_confirm.setOnClickListener(itemsOnClick);
        // 配置wheel_view_industry数据
        wheel_view_industry.setViewAdapter(new ArrayWheelAdapter<Object>(context, mIndustryDatas));
        wheel_view_industry.setVisibleItems(7);

        wheel_view_industry.setVisibleItems(7);

        wheel_view_industry.setVisibleItems(7);

        this.setContentView(mView);
        // FILL_PARENT has the same value as MATCH_PARENT: the popup spans the full width and is as
        // tall as its content.
        this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.AppTheme);
        // 0xB0 alpha (176) is only the starting value. setAnimation later rewrites this drawable's
        // alpha between 0 and 180.
        ColorDrawable dw = new ColorDrawable(0xB0000000);
        this.setBackgroundDrawable(dw);
        // mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // v is mView itself. An ACTION_UP whose y, measured in mView, lies above mView's
                // top offset in its parent dismisses the popup. Returning true marks every event
                // reaching this listener as handled.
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
     * 返回wheel_view_industry
     *
     * @return 滚轮控件
     */
    public WheelView getWheelView() {
        return wheel_view_industry;
    }

    /**
     * The slide starts on the content view before the window is shown, and the backdrop fade
     * starts from alpha 0, so both run together as the popup appears.
     */
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // 清除动画
        mView.clearAnimation();
        // 加载动画
        mView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_in_from_bottom));
        setAnimation(0, 180); // 透明度动画
        super.showAtLocation(parent, gravity, x, y);
    }

    /**
     * 设置提示
     *
     * @param text hint text
     */
    public void setHint(String text) {
        if (tvHint != null) {
            tvHint.setText(text);
        }
    }

    /**
     * popupWindow关闭动画
     */
    public void runDismissAnimation() {
        // Callers use this instead of dismiss to get the exit slide. The real dismiss happens in
        // onAnimationEnd.
        mView.clearAnimation();
        // 加载动画
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.slide_out_to_bottom);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                //动画结束后再真正关闭dismiss
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        mView.startAnimation(animation);
        // The backdrop fades from 180 to 0 over 500 ms while the content slides out.
        setAnimation(180, 0); // 透明度动画
    }

    /**
     * 背景透明度动画
     *
     * @param start 开始数值
     * @param end   结束数值
     */
    private void setAnimation(int start, int end) {
        wheel_view_industry.clearAnimation();
        // Each frame writes the animated int into the backdrop's alpha. With the default easing,
        // halfway through a 0-to-180 run the alpha is 90. getBackground must be the ColorDrawable
        // set in initView.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(start, end);
        valueAnimator.setDuration(500);
        valueAnimator.start();
        valueAnimator.setTarget(wheel_view_industry);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                getBackground().setAlpha((int) animation.getAnimatedValue());
            }
        });
    }

    /**
     * 简单文字适配器
     */
    private static class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {
        /**
         * The caller's list is stored by reference, so getItemsCount follows changes to that list.
         */
        private ArrayList<String> items;

        public ArrayWheelAdapter(Context context, ArrayList items) {
            super(context);
            this.items = items;
        }

        @Override
        public CharSequence getItemText(int index) {
            // An index outside the list yields an empty string rather than an exception.
            if (index >= 0 && index < items.size()) {
                return items.get(index);
            }
            return "";
        }

        @Override
        public int getItemsCount() {
            return items.size();
        }
    }

}
