/*
 * A full-width popup with a save button and a cancel button, both bound to one caller-supplied
 * click listener. Showing it slides the content in from the bottom while the backdrop's alpha
 * animates from 0 to 180. Hiding plays the reverse and dismisses only when the slide-out ends. A
 * touch released above the button panel hides it the same animated way. Button clicks do not close
 * the window; the listener has to call hiddenPopupWindow or dismiss.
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

//自定义弹出框类.
public class IsSaveImagePopupWindow extends PopupWindow {
	private View mMenuView;
	private LinearLayout mPopLayout;
	private Button btn_save,btn_cancel;
	private Context context;
	private View.OnClickListener itemsOnClick;
	/**
	 * Uses the alert_dialog layout, where the save button is the btn_take_photo view and keeps the
	 * layout's own text and styling.
	 */
	public IsSaveImagePopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.alert_dialog, null);
		this.context = context;
		this.itemsOnClick = itemsOnClick;
		btn_save =  (Button) mMenuView.findViewById(R.id.btn_take_photo);
		btn_cancel = (Button) mMenuView.findViewById(R.id.btn_cancel);
		initView();
	}
	/**
	 * Uses alert_dialog_save_image, labels the save button with text, and fixes colours, 18sp size
	 * and the cancel label.
	 */
	public IsSaveImagePopupWindow(Activity context, View.OnClickListener itemsOnClick,String text) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.alert_dialog_save_image, null);
		this.context = context;
		this.itemsOnClick = itemsOnClick;
		btn_save =  (Button) mMenuView.findViewById(R.id.btn_save);
		btn_cancel = (Button) mMenuView.findViewById(R.id.btn_cancel);
		btn_save.setTextColor(Color.parseColor("#4c9bff"));//文字颜色
		btn_save.setTextSize(18);//文字大小
		btn_save.setText(text);
		btn_cancel.setTextColor(Color.parseColor("#f22613"));//文字颜色
		btn_cancel.setTextSize(18);//文字大小
		btn_cancel.setText("取消");
		initView();
	}
	
	/**
	 * Must run after both buttons are looked up, because it attaches the listener to them.
	 */
	private void initView(){
		mPopLayout = (LinearLayout) mMenuView.findViewById(R.id.pop_layout);
		// 设置按钮监听
		btn_save.setOnClickListener(itemsOnClick);
		btn_cancel.setOnClickListener(itemsOnClick);
		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		//设置弹出窗体动画
		this.setAnimationStyle(R.style.AppTheme);
		// 设置弹出窗体的背景
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// A semi-transparent black backdrop; its alpha is later overwritten by setAnimation, which
		// runs between 0 and 180.
		this.setBackgroundDrawable(dw);
		// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// The panel's top edge, in the root view's coordinates, is the boundary. With a
				// top of 400, a release at y 250 hides the popup, while one at 500 does not.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						hiddenPopupWindow();
					}
				}
				// Returning true consumes every touch on the root view.
				return true;
			}
		});
	}
	// 展示时播放进入动画
	public void showAtLocation(View parent, int gravity, int x, int y) {
		// 取消掉上次的消除动画
		mMenuView.clearAnimation();
		// The slide-in starts on the content before the window appears, and the backdrop fades up
		// over 300 ms alongside it.
		Animation animation = AnimationUtils.loadAnimation(context,R.anim.slide_in_from_bottom);
		mMenuView.startAnimation(animation);
		// 启动渐变动画
		this.setAnimation(0, 180);
		super.showAtLocation(parent, gravity, x, y);
	}
	// 播放退出动画后关闭窗体
	public void hiddenPopupWindow() {
		// 消除窗体
		mMenuView.clearAnimation();
		// dismiss runs only in onAnimationEnd, so the window stays up for the slide-out; calling
		// dismiss directly skips both animations.
		Animation animation = AnimationUtils.loadAnimation(context,R.anim.slide_out_to_bottom);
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
		mMenuView.startAnimation(animation);
		// 启动渐变动画
		this.setAnimation(180, 0);
	}
	// 设置动画
	private void setAnimation(int form, int to) {
		mPopLayout.clearAnimation();
		// 渐变动画
		// 设置渐变透明度
		ValueAnimator pixAnimal = ValueAnimator.ofInt(form, to);
		// 动画时间
		pixAnimal.setDuration(300).start();
		// 设置更新对象
		pixAnimal.setTarget(mPopLayout);
		// 添加动画监听
		pixAnimal.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				// 获取当前动画的进度值，整型，0-180之间
				int currentValue = (Integer) animation.getAnimatedValue();
				// Each frame writes the animated int straight into the background alpha on a 0–255
				// scale, so 180 is about 70% opaque.
				getBackground().setAlpha(currentValue);
			}
		});
	}
}
