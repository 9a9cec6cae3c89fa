/*
 * Shows a countdown as six white digit cells in one horizontal row, two each for hours, minutes
 * and seconds, with a 时, 分 or 秒 label after each pair. Every constructor calls initViews, which
 * builds the hour, minute and second groups in that order, so they appear left to right. Callers
 * pass a remaining time in seconds to setTime, which splits it and rewrites all six cells. Until
 * the first call, each cell shows 0.
 */
package com.zalnolix.stock.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnolix.R;

/**
 * 圣诞活动倒计时（时、分、秒）
 */
public class ChristmasStockCountdownView extends LinearLayout {

	/**
	 * The six digit cells. Every constructor creates them through initViews, so setTime can write
	 * to them directly.
	 */
	private TextView hourTens, hourOnes, minuteTens, minuteOnes, secondTens, secondOnes;

	public ChristmasStockCountdownView(Context context) {
		super(context);
		initViews(context);
	}

	public ChristmasStockCountdownView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public ChristmasStockCountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews(context);
	}

	private void initViews(Context context){
		setOrientation(LinearLayout.HORIZONTAL);
		initHour(context);
		initMinute(context);
		initSecond(context);
	}

	private void initHour(Context context){
		hourTens = initTime(context, 0);
		hourOnes = initTime(context, 1);

		TextView hour = initUnit(context, "时");

		addView(hourTens);
		addView(hourOnes);
		addView(hour);
	}

	private void initMinute(Context context){
		minuteTens = initTime(context, 2);
		minuteOnes = initTime(context, 3);

		TextView minute = initUnit(context, "分");

		addView(minuteTens);
		addView(minuteOnes);
		addView(minute);
	}

	private void initSecond(Context context){
		secondTens = initTime(context, 4);
		secondOnes = initTime(context, 5);

		TextView second = initUnit(context, "秒");

		addView(secondTens);
		addView(secondOnes);
		addView(second);
	}

	/**
	 * type is the cell's position, 0 to 5. An even type is a tens cell: it gets the left-hand
	 * background and extra left padding. An odd type is a ones cell: it gets the right-hand
	 * background and extra right padding, so each pair reads as one block. Padding is in pixels
	 * and text size in sp.
	 */
	private TextView initTime(Context context, int type){
		TextView timeTextView = new TextView(context);
		timeTextView.setText("0");
		timeTextView.setBackgroundResource(type %2 == 0 ? R.drawable.shape_chirstmas : R.drawable.shape_chirstmas_right);
		timeTextView.setTextSize(20);
		timeTextView.setTextColor(this.getResources().getColor(R.color.white));
		timeTextView.setGravity(Gravity.CENTER);
		if(type %2 == 0){
			timeTextView.setPadding(10, 5, 5, 5);
		}else{
			timeTextView.setPadding(5, 5, 10, 5);
		}
		return timeTextView;
	}

	private TextView initUnit(Context context, String unit){
		TextView unitTextView = new TextView(context);
		unitTextView.setText(unit);
		unitTextView.setTextColor(this.getResources().getColor(R.color.white));
		unitTextView.setTextSize(16);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// These margins are raw pixels, so the gap around a label does not scale with screen
		// density.
		params.leftMargin = 5;
		params.rightMargin = 5;
		params.gravity = Gravity.CENTER;

		unitTextView.setLayoutParams(params);
		return unitTextView;
	}

	/**
	 * time is read as whole seconds. For 45296, mins is 754, hour 12, min 34 and ss 56, so the
	 * cells read 1 2 3 4 5 6.
	 */
	public void setTime (long time){
		long tempTime = time;
		long mins = tempTime / 60;
		long hour = mins / 60;
		long min = mins % 60;
		long ss = tempTime % 60;

		// Zero and negative input show all zeros. This keeps the negative quotients and remainders
		// of a negative time, and their minus signs, out of the cells.
		if(time <= 0){
			hourTens.setText("0");
			hourOnes.setText("0");
			minuteTens.setText("0");
			minuteOnes.setText("0");
			secondTens.setText("0");
			secondOnes.setText("0");
		}else{
			// A value under 10 puts 0 in the tens cell. Otherwise the first and second characters
			// of the decimal string fill the tens and ones cells, except for hours, where the last
			// digit fills the ones cell and all leading digits fill the tens cell.
			hourTens.setText(hour < 10 ? "0" : String.valueOf(hour / 10));
			hourOnes.setText(String.valueOf(hour % 10));
			minuteTens.setText(min < 10 ? "0" : String.valueOf(min).substring(0, 1));
			minuteOnes.setText(min < 10 ? String.valueOf(min) : String.valueOf(min).substring(1, 2));
			secondTens.setText(ss < 10 ? "0" : String.valueOf(ss).substring(0, 1));
			secondOnes.setText(ss < 10 ? String.valueOf(ss) : String.valueOf(ss).substring(1, 2));
		}
	}
}
