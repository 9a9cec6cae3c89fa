/*
 * Transparent drop-down popup with two text options that scales in when shown and scales out
 * before it closes. Each option starts the exit animation and then reports its index, 1 or 2, to
 * the registered IItemClick, so the callback runs while the popup is still animating out. All
 * three constructors share onCreate, which inflates the layout and wires the options.
 */
package com.fenrarel;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenrarel.base_listener.MyAnim;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorInflater;
import com.zalnolix.R;

public class DropPopWindows extends PopupWindow {


    private TextView tvJoinUnionHistoryrecord;
    private TextView tvCheckMyApplication;
    private View mView;
    private Context mContext;
    /**
     * Optional; clicks still dismiss the popup when no listener is set.
     */
    private IItemClick mIItemClick;


    public void setIItemClick(IItemClick IItemClick) {
        mIItemClick = IItemClick;
    }

    public DropPopWindows(Context context) {
        super(context);
        mContext = context;
        onCreate();
    }

    public DropPopWindows(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        onCreate();
    }

    public DropPopWindows(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        onCreate();
    }

    @SuppressWarnings("deprecation")
    protected void onCreate() {
        // Inflated with a null parent, so the window size comes from the WRAP_CONTENT values set
        // next.
        mView = LayoutInflater.from(mContext).inflate(R.layout.activity_drop_down_dialog, null);
        setContentView(mView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);// 设置弹出窗口的宽
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);// 设置弹出窗口的高
        // A fully transparent background drawable is installed, and its alpha is set to 0 after
        // setFocusable, so only the inflated content is visible.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        setBackgroundDrawable(dw);
        setOutsideTouchable(false);
        initView();
        // 使其聚集
        setFocusable(true);
        // 背景完全透明
        getBackground().setAlpha(0);

    }


    /**
     * 初始化控件
     */
    private void initView() {
        tvJoinUnionHistoryrecord = ((TextView) mView.findViewById(R.id.tv_join_union_history_record));
        tvCheckMyApplication = ((TextView) mView.findViewById(R.id.tv_check_my_application));

        tvJoinUnionHistoryrecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Index 1 stands for the history-record option and 2 for the my-application
                // option; this number is all the listener receives.
                dismissView();
                if (mIItemClick != null)
                    mIItemClick.itemClick(1);
            }
        });


        tvCheckMyApplication.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissView();
                if (mIItemClick != null)
                    mIItemClick.itemClick(2);
            }
        });
    }

    private void setAnimation(int hex, int alpha) {
        mView.clearAnimation();
        ValueAnimator mAnimator = ValueAnimator.ofInt(hex, alpha);
        mAnimator.setDuration(300).start();
        mAnimator.setTarget(mView);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                getBackground().setAlpha((Integer) animation.getAnimatedValue());
            }
        });

    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {

        super.showAtLocation(parent, gravity, x, y);
        // The scale-in starts after super has shown the window, so the content view is attached
        // when it is animated.
        Animator anim = AnimatorInflater.loadAnimator(mContext, R.animator.scalexy_show);
        // The pivot at x 600, y 1 in view pixels scales the content from near its top edge;
        // dismissView uses the same pivot, so the enter and exit animations mirror each other.
        mView.setPivotY(1);
        mView.setPivotX(600);
        mView.invalidate();
        anim.setTarget(mView);
        anim.start();
    }

    public void dismissView() {
        Animator anim = AnimatorInflater.loadAnimator(mContext, R.animator.scalexy);
        mView.setPivotY(1);
        mView.setPivotX(600);
        mView.invalidate();
        anim.setTarget(mView);
        anim.start();

        // dismiss is deferred until the scale-out ends, so the window stays open until the
        // animation finishes.
        anim.addListener(new MyAnim() {
            @Override
            public void onAnimationEnd(Animator animation) {
                dismiss();
            }
        });
    }

    public interface IItemClick {
        public void itemClick(int position);
    }
}
