/*
 * Shows a countdown as six digit cells in one horizontal row, two each for days, hours and
 * minutes, with a 天, 时 or 分 label after each pair. Constructors build the groups through
 * initViews, and every cell starts at 0. setTime takes a remaining time in seconds and breaks it
 * into whole days, the hours left within the day and the minutes left within the hour. It writes
 * one digit per cell; leftover seconds are not shown.
 */
package com.zalnolix.stock.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnolix.R;

/**
 * 活动倒计时（天、时、分）
 */
public class NewChristmasStockCountdownView extends LinearLayout {

	/**
	 * The six digit cells, created by initViews in every constructor before setTime can be called.
	 */
	private TextView dayTens, dayOnes, hourTens, hourOnes, minuteTens, minuteOnes;

	public NewChristmasStockCountdownView(Context context) {
		super(context);
		initViews(context);
	}

	public NewChristmasStockCountdownView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public NewChristmasStockCountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews(context);
	}

	/**
	 * initDay builds the day group, initHour the hour group and initMinute the minute group.
	 * This call order puts 天, 时, 分 left to right.
	 */
	private void initViews(Context context){
		setOrientation(LinearLayout.HORIZONTAL);
		initDay(context);
		initHour(context);
		initMinute(context);
	}

	private void initDay(Context context){
		dayTens = initTime(context, 0);
		dayOnes = initTime(context, 1);

		TextView day = initUnit(context, "天");

		addView(dayTens);
		addView(dayOnes);
		addView(day);
	}

	private void initHour(Context context){
		hourTens = initTime(context, 2);
		hourOnes = initTime(context, 3);

		TextView hour = initUnit(context, "时");

		addView(hourTens);
		addView(hourOnes);
		addView(hour);
	}

	private void initMinute(Context context){
		minuteTens = initTime(context, 4);
		minuteOnes = initTime(context, 5);

		TextView minute = initUnit(context, "分");

		addView(minuteTens);
		addView(minuteOnes);
		addView(minute);
	}

	/**
	 * type is the cell's position, 0 to 5. Even positions are tens cells, with the left-hand
	 * background and wider left padding. Odd positions are ones cells, with the right-hand
	 * background and wider right padding. Padding is in pixels, text size in sp.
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
		// Raw pixel margins, not scaled for screen density.
		params.leftMargin = 5;
		params.rightMargin = 5;
		params.gravity = Gravity.CENTER;

		unitTextView.setLayoutParams(params);
		return unitTextView;
	}

	/**
	 * time is read as whole seconds. For 200000, mins is 3333, hours 55, day 2, hour 7 and min 33,
	 * so the cells read 0 2 0 7 3 3. For 9000000, day is 104, so the day tens cell shows 10 and
	 * the ones cell 4.
	 */
	public void setTime (long time){
		long tempTime = time;
		long mins = tempTime / 60;
		long hours = mins / 60;
		long day = hours / 24;
		// hour wraps at 24 because whole days have moved into day. This keeps hour below 24, as
		// min is below 60, so the first two characters of its decimal string are enough for both
		// cells.
		long hour = hours % 24;
		long min = mins % 60;
		long ss = tempTime % 60;

		// Zero and negative input show all zeros. A positive time under one minute also ends at
		// all zeros through the else branch, since only whole minutes are displayed.
		if(time <= 0){
			dayTens.setText("0");
			dayOnes.setText("0");
			hourTens.setText("0");
			hourOnes.setText("0");
			minuteTens.setText("0");
			minuteOnes.setText("0");
		}else{
			// Each value below 10 gets a leading 0. Otherwise its first two characters are split
			// across the tens and ones cells, except for days, where the last digit fills the ones
			// cell and all leading digits fill the tens cell.
			dayTens.setText(day < 10 ? "0" : String.valueOf(day / 10));
			dayOnes.setText(String.valueOf(day % 10));
			hourTens.setText(hour < 10 ? "0" : String.valueOf(hour).substring(0, 1));
			hourOnes.setText(hour < 10 ? String.valueOf(hour) : String.valueOf(hour).substring(1, 2));
			minuteTens.setText(min < 10 ? "0" : String.valueOf(min).substring(0, 1));
			minuteOnes.setText(min < 10 ? String.valueOf(min) : String.valueOf(min).substring(1, 2));
		}
	}
}
