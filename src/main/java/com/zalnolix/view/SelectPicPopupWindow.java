/*
 * Shows a three-button menu that slides up from the bottom over a dimmed background. All three
 * buttons share one click listener from the caller. Both constructors inflate the same layout and
 * look up the buttons; the second also sets their colour, size and text. Both then call initView,
 * which needs those fields already set. Showing plays a slide-in and raises the background's
 * alpha; hiding plays a slide-out, lowers the alpha, and dismisses only when the slide-out ends.
 */
package com.zalnolix.view;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.zalnolix.R;

public class SelectPicPopupWindow extends PopupWindow
{

    private Button btn_take_photo, btn_pick_delete, btn_cancel;
    private View mMenuView;
    private Context context;
    // 播放背景动画的布局
    private LinearLayout mPopLayout;
    /**
     * Attached to all three buttons, so the caller must tell them apart from the View it receives.
     */
    private View.OnClickListener itemsOnClick;
	private  String camear;

	private  String photo;

	@SuppressWarnings("deprecation")
	public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick)
	{
		super(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.alert_dialog, null);
		this.context = context;
		this.itemsOnClick = itemsOnClick;
		btn_take_photo = (Button) mMenuView.findViewById(R.id.btn_take_photo);
		btn_pick_delete = (Button) mMenuView.findViewById(R.id.btn_pick_delete);
		btn_cancel = (Button) mMenuView.findViewById(R.id.btn_cancel);
	
		 initView();

	}


    @SuppressWarnings("deprecation")
    public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick, String camear, String photo)
    {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.alert_dialog, null);
        this.context = context;
        this.itemsOnClick = itemsOnClick;
        btn_take_photo = (Button) mMenuView.findViewById(R.id.btn_take_photo);
        btn_pick_delete = (Button) mMenuView.findViewById(R.id.btn_pick_delete);
        btn_cancel = (Button) mMenuView.findViewById(R.id.btn_cancel);
        // Overrides the layout's look: both option buttons turn the same blue and cancel turns
        // red, all at 18sp, with the two strings as option labels.
        btn_take_photo.setTextColor(Color.parseColor("#4c9bff"));
        btn_take_photo.setTextSize(18.0f);
        btn_take_photo.setText(camear);
        btn_pick_delete.setTextColor(Color.parseColor("#4c9bff"));
        btn_pick_delete.setTextSize(18.0f);
        btn_pick_delete.setText(photo);
        btn_cancel.setTextColor(Color.parseColor("#f22613"));
        btn_cancel.setTextSize(18.0f);
        btn_cancel.setText("取消");
        initView();

    }

    /**
     * Needs mMenuView and all three buttons set first, since it wires them and makes mMenuView the
     * content; the half-transparent ColorDrawable becomes the background whose alpha setAnimation
     * later drives.
     */
    private void initView() {
        mPopLayout = (LinearLayout) mMenuView.findViewById(R.id.pop_layout);
        // 设置按钮监听
        btn_take_photo.setOnClickListener(itemsOnClick);
        btn_pick_delete.setOnClickListener(itemsOnClick);
        btn_cancel.setOnClickListener(itemsOnClick);
        // 设置SelectPicPopupWindow的View
        this.setContentView(mMenuView);
        // 设置SelectPicPopupWindow弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置SelectPicPopupWindow弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置SelectPicPopupWindow弹出窗体可点击
        this.setFocusable(true);
        // 设置SelectPicPopupWindow弹出窗体动画效果
        this.setAnimationStyle(R.style.AppTheme);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        // 设置SelectPicPopupWindow弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            // A finger lifted above the top of pop_layout starts the animated hide instead of an
            // immediate dismiss; every event reaching the root view is consumed.
            public boolean onTouch(View v, MotionEvent event)
            {
                int height = mMenuView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        hiddenPopupWindow();
                    }
                }
                return true;
            }
        });


    }


    /**
     * Starts the slide-in on the content and fades the background alpha from 0 to 180 before the
     * normal show.
     */
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {

        mMenuView.clearAnimation();
        mMenuView.startAnimation(AnimationUtils.loadAnimation(context,
                R.anim.slide_in_from_bottom));
        setAnimation(0, 180);
        super.showAtLocation(parent, gravity, x, y);

    }

    /**
     * dismiss runs from onAnimationEnd, so the window stays up while the slide-out plays;
     * meanwhile the background alpha fades from 180 to 0.
     */
    public void hiddenPopupWindow() {
        mMenuView.clearAnimation();
        Animation animation = AnimationUtils.loadAnimation(context,
                R.anim.slide_out_to_bottom);
        animation.setAnimationListener(new Animation.AnimationListener()
        {

            public void onAnimationStart(Animation anim) {

            }

            public void onAnimationRepeat(Animation anim) {
            }

            public void onAnimationEnd(Animation anim) {
                dismiss();
            }
        });
        mMenuView.startAnimation(animation);
        setAnimation(180, 0);
    }

    /**
     *
     * @param start
     *            开始的值
     * @param end
     *            结束的值
     */
    private void setAnimation(int start, int end) {
        // Runs a 300 ms integer animation from start to end and writes each value into the popup
        // background's alpha, e.g. 0 to 180 on show and 180 to 0 on hide.
        mPopLayout.clearAnimation();
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.setDuration(300).start();
        animator.setTarget(mPopLayout);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {
                getBackground().setAlpha((Integer) animation.getAnimatedValue());
            }
        });
    }


}
