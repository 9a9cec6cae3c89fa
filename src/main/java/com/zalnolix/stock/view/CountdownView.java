/*
 * Shows a countdown as six digit cells in one horizontal row, two each for hours, minutes and
 * seconds. Each pair is followed by a small 时, 分 or 秒 label aligned to the bottom of the row.
 * Every constructor builds the groups through initViews in hour, minute, second order. setTime
 * takes a remaining time in seconds, splits it and writes one digit per cell.
 */
package com.zalnolix.stock.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrarel.utils.DisplayUtil;
import com.zalnolix.R;

/**
 * 倒计时
 */
public class CountdownView extends LinearLayout {
	/**
	 * Digit cells created by initViews in every constructor. They hold no text until setTime is
	 * first called.
	 */
	private TextView hourTens, hourOnes, minuteTens, minuteOnes, secondTens, secondOnes;

	public CountdownView(Context context) {
		super(context);
		initViews(context);
	}

	public CountdownView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public CountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews(context);
	}

	private void initViews(Context context) {
		setOrientation(LinearLayout.HORIZONTAL);
		initHour(context);
		initMinute(context);
		initSecond(context);
	}

	private void initHour(Context context) {
		hourTens = initTime(context);
		hourOnes = initTime(context);

		TextView hour = initUnit(context, "时");

		addView(hourTens);
		addView(hourOnes);
		addView(hour);
	}

	private void initMinute(Context context) {
		minuteTens = initTime(context);
		minuteOnes = initTime(context);

		TextView minute = initUnit(context, "分");

		addView(minuteTens);
		addView(minuteOnes);
		addView(minute);
	}

	private void initSecond(Context context) {
		secondTens = initTime(context);
		secondOnes = initTime(context);

		TextView second = initUnit(context, "秒");

		addView(secondTens);
		addView(secondOnes);
		addView(second);
	}

	/**
	 * Every cell gets the same background image and no initial text, so the row shows empty cells
	 * before the first setTime.
	 */
	private TextView initTime(Context context) {
		TextView timeTextView = new TextView(context);
		timeTextView.setBackgroundResource(R.mipmap.countdown_background);
		timeTextView.setTextSize(20);
		timeTextView.setTextColor(this.getResources().getColor(R.color.white));
		timeTextView.setGravity(Gravity.CENTER);
		return timeTextView;
	}

	private TextView initUnit(Context context, String unit) {
		TextView unitTextView = new TextView(context);
		unitTextView.setText(unit);
		unitTextView.setTextSize(10);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The left and right gaps of 5 and 7 go through DisplayUtil.dip2px before being used as
		// pixel margins.
		params.leftMargin = DisplayUtil.dip2px(context, (float) 5);
		params.rightMargin = DisplayUtil.dip2px(context, (float) 7);
		// Bottom gravity sits the small label on the row's lower edge, beside the larger digits.
		params.gravity = Gravity.BOTTOM;

		unitTextView.setLayoutParams(params);
		return unitTextView;
	}

	/**
	 * time is read as whole seconds. For 3725, mins is 62, hour 1, min 2 and ss 5, so the cells
	 * read 0 1 0 2 0 5.
	 */
	public void setTime(long time) {
		long tempTime = time;
		long mins = tempTime / 60;
		long hour = mins / 60;
		long min = mins % 60;
		long ss = tempTime % 60;

		// Zero or negative input shows all zeros, which keeps a negative time's negative quotients
		// and remainders out of the cells.
		if (time <= 0) {
			hourTens.setText("0");
			hourOnes.setText("0");
			minuteTens.setText("0");
			minuteOnes.setText("0");
			secondTens.setText("0");
			secondOnes.setText("0");
		} else {
			// Below 10 the tens cell is 0. From 10 up, the tens cell takes every digit but the last
			// and the ones cell takes the last digit.
			hourTens.setText(hour < 10 ? "0" : String.valueOf(hour / 10));
			hourOnes.setText(String.valueOf(hour % 10));
			minuteTens.setText(min < 10 ? "0" : String.valueOf(min).substring(0, 1));
			minuteOnes.setText(min < 10 ? String.valueOf(min) : String.valueOf(min).substring(1, 2));
			secondTens.setText(ss < 10 ? "0" : String.valueOf(ss).substring(0, 1));
			secondOnes.setText(ss < 10 ? String.valueOf(ss) : String.valueOf(ss).substring(1, 2));
		}
	}
}
