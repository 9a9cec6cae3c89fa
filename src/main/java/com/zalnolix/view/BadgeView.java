/*
 * Badge styling is applied by init in every constructor; only the target constructor also
 * re-parents views, swapping the target for a FrameLayout that holds the target and then the
 * badge, so the badge draws over it. Position is expressed as FrameLayout gravity, so
 * setBadgePosition has an effect only while the badge sits in a FrameLayout.
 */
package com.zalnolix.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalnolix.util.DisplayUtil;

/**
 * 角标（未读数）：圆角红底白字。在布局里直接使用，或用 (Context, View target) 贴在 target 的一角：
 * target 在它的父布局里被换成一个 FrameLayout，里面放 target 和角标。show() 显示，hide() 隐藏。
 */
public class BadgeView extends TextView {

    public static final int POSITION_TOP_LEFT = 1;
    public static final int POSITION_TOP_RIGHT = 2;
    public static final int POSITION_BOTTOM_LEFT = 3;
    public static final int POSITION_BOTTOM_RIGHT = 4;
    public static final int POSITION_CENTER = 5;

    /**
     * Defaults to top-right; any value outside the POSITION constants also ends up top-right
     * through the switch default.
     */
    private int mPosition = POSITION_TOP_RIGHT;
    private View mTarget;

    public BadgeView(Context context) {
        super(context);
        init();
    }

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BadgeView(Context context, View target) {
        super(context);
        mTarget = target;
        init();
        attachToTarget();
    }

    private void init() {
        // Sizes are in dp converted at the current density: 5 dp at density 2 gives 10.5, cast to
        // 10 px of side padding.
        int padding = DisplayUtil.dip2px(getContext(), 5);
        setPadding(padding, 0, padding, 0);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setMinWidth(DisplayUtil.dip2px(getContext(), 16));
        setMinHeight(DisplayUtil.dip2px(getContext(), 16));
        // The first hex pair is alpha, about 80% opaque, so the target shows faintly through the
        // badge.
        setBadgeBackgroundColor(Color.parseColor("#CCFF0000"));
    }

    private void attachToTarget() {
        ViewGroup parent = mTarget == null ? null : (ViewGroup) mTarget.getParent();
        // A target with no parent is left untouched and the badge is never added anywhere.
        if (parent == null) {
            return;
        }
        FrameLayout container = new FrameLayout(getContext());
        int index = parent.indexOfChild(mTarget);
        // Index and params are read before removeView so the container takes the target's exact
        // slot and layout params.
        ViewGroup.LayoutParams lp = mTarget.getLayoutParams();
        parent.removeView(mTarget);
        parent.addView(container, index, lp);
        container.addView(mTarget);
        container.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // applyPosition needs the FrameLayout params that addView just gave the badge, so it must
        // come after it.
        applyPosition();
        setVisibility(GONE);
    }

    public void setBadgeBackgroundColor(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        // A radius of 8 dp is half the 16 dp minimum size, so a badge at that minimum is drawn as
        // a circle.
        drawable.setCornerRadius(DisplayUtil.dip2px(getContext(), 8));
        setBackground(drawable);
    }

    /**
     * POSITION_* 中的一个；只对贴在 target 上的角标有效。
     */
    public void setBadgePosition(int position) {
        mPosition = position;
        applyPosition();
    }

    private void applyPosition() {
        // A badge in a layout whose parent is not a FrameLayout keeps its params and ignores the
        // position.
        if (!(getLayoutParams() instanceof FrameLayout.LayoutParams)) {
            return;
        }
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
        switch (mPosition) {
            case POSITION_TOP_LEFT:
                lp.gravity = Gravity.LEFT | Gravity.TOP;
                break;
            case POSITION_BOTTOM_LEFT:
                lp.gravity = Gravity.LEFT | Gravity.BOTTOM;
                break;
            case POSITION_BOTTOM_RIGHT:
                lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                break;
            case POSITION_CENTER:
                lp.gravity = Gravity.CENTER;
                break;
            default:
                lp.gravity = Gravity.RIGHT | Gravity.TOP;
                break;
        }
        // setLayoutParams is what makes the changed gravity trigger a new layout.
        setLayoutParams(lp);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
