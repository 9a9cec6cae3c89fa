/*
 * Plays a vertical scale animation on a view, choosing the forward or reverse animator from
 * isMock.
 */
package com.fenrarel.utils;

import android.content.Context;
import android.view.View;

import com.fenrarel.base_listener.MyAnim;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorInflater;
import com.zalnolix.R;

public class AnimUtils {
	
	
	/**
	 * 控件在Y方向上的缩放动画
	 * @param context
	 * @param ivView
	 * @param isMock
	 * @param myAnim
	 */
	public static void viewScaleY(Context context, View ivView,boolean isMock, final MyAnim myAnim){
		Animator animator;
		if (!isMock) {
			animator = AnimatorInflater.loadAnimator(context, R.animator.scaley);
		}else {
			animator = AnimatorInflater.loadAnimator(context, R.animator.scaley_revert);
		}
		// Pivot at y=0 makes the scale grow from and shrink toward the view's top edge instead of
		// its centre.
		ivView.setPivotY(0);
		ivView.invalidate();
		animator.setTarget(ivView);//把动画绑定到控件
		animator.start();
		animator.addListener(myAnim);
	}

}
