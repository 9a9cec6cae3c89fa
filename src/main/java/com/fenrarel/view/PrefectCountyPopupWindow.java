/*
 * A bottom action menu with four buttons, all wired to one caller listener. The constructor
 * inflates the layout, finds the buttons, relabels the dissolution button when unitType is 2, and
 * calls initView. initView wires the listener, sets the window size, focus and a dark backdrop,
 * and dismisses on an up-touch above the pop_layout panel. showAtLocation slides the menu in while
 * the backdrop alpha rises from 0 to 180 over 500 ms.
 */
package com.fenrarel.view;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.PopupWindow;

import com.zalnolix.R;

/**
 * 底部弹出的操作菜单弹窗
 */
public class PrefectCountyPopupWindow extends PopupWindow {

    private Button btn_take_photo, btn_pick_delete, btn_dissolution, btn_cancel;
    private View mMenuView;
    private Context context;
    private String photo, camear;

    private int mUnionType;
    private int mUnitType;

    private View.OnClickListener itemsOnClick;

    public PrefectCountyPopupWindow(Activity context, int unitType, int unionType, View.OnClickListener itemsOnClick) {
        super(context);
        mUnionType = unionType;
        mUnitType = unitType;

        mMenuView = ((LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.prefect_county_popupwindow, null);
        this.context = context;
        this.itemsOnClick = itemsOnClick;
        btn_take_photo = (Button) mMenuView.findViewById(R.id.btn_take_photo);
        btn_pick_delete = (Button) mMenuView.findViewById(R.id.btn_pick_delete);
        btn_dissolution = (Button) mMenuView.findViewById(R.id.btn_dissolution);
        // A unitType of 2 swaps the dissolution label. A later setUnionOperate call can still
        // overwrite it.
        if (mUnitType == 2) {
            btn_dissolution.setText("退出联盟郡");
        }
        btn_cancel = (Button) mMenuView.findViewById(R.id.btn_cancel);
        initView();
    }

    /**
     * Replaces the text of the first button. The null check guards calls made before the
     * constructor has found it.
     */
    public void setTitle(String title) {
        if (btn_take_photo != null) {
            btn_take_photo.setText(title);
        }
    }

    public void setUnionOperate(String title) {
        if (btn_dissolution != null) {
            btn_dissolution.setText(title);
        }
    }

    private void initView() {
        // All four buttons share one listener, which must tell them apart by view id.
        btn_take_photo.setOnClickListener(itemsOnClick);
        btn_pick_delete.setOnClickListener(itemsOnClick);
        btn_dissolution.setOnClickListener(itemsOnClick);
        btn_cancel.setOnClickListener(itemsOnClick);
        this.setContentView(mMenuView);
        this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.AppTheme);
        ColorDrawable dw = new ColorDrawable(0xB0000000);
        this.setBackgroundDrawable(dw);
        // mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                // pop_layout's top is looked up on every touch. An up-event whose y, measured in
                // mMenuView, lies above the panel counts as outside and dismisses. Returning true
                // marks every event reaching this listener as handled.
                int height = mMenuView.findViewById(R.id.pop_layout).getTop();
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

    public void showAtLocation(View parent, int gravity, int x, int y) {
        // 清除动画
        mMenuView.clearAnimation();
        // 加载动画
        mMenuView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_in_from_bottom));
        // The fade starts at alpha 0, so the backdrop brightens in step with the slide-in.
        setAnimation(0, 180); // 透明度动画
        super.showAtLocation(parent, gravity, x, y);
    }

    /**
     * 背景透明度动画
     *
     * @param start 开始数值
     * @param end   结束数值
     */
    private void setAnimation(int start, int end) {
        // The alpha rises from start to end over 500 ms. At the halfway point of a 0-to-180 run,
        // the default easing gives 90.
        btn_take_photo.clearAnimation();
        ValueAnimator valueAnimator = ValueAnimator.ofInt(start, end);
        valueAnimator.setDuration(500).start();
        valueAnimator.setTarget(btn_take_photo);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // getBackground is the ColorDrawable set in initView, so the backdrop's darkness
                // follows the animated value.
                getBackground().setAlpha((int) animation.getAnimatedValue());
            }
        });
    }
}
