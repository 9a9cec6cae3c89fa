/*
 * Lets the user turn the gesture lock on or off, choose whether the drawn path is shown, and go on
 * to change the pattern, with the state kept in preferences. onResume rebuilds the switches from
 * preferences each time the screen returns. The main switch is checked when GESTURE_KEY holds a
 * non-empty string, and the two dependent rows are visible only while it is checked. Turning the
 * switch on shows a notice that leads to SetGestureLockActivity. Turning it off, or tapping the
 * change row, opens CheckoutGestureLockActivity with order 0 or 2. Page views and clicks are sent
 * to a statistics service.
 */
package com.fenrarel.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.fenrarel.lock.CheckoutGestureLockActivity;
import com.fenrarel.lock.SetGestureLockActivity;
import com.fenrarel.utils.PreferenceUtils;
import com.fenrarel.utils.StatServiceUtils;
import com.fenrarel.view.ZalnolixDialog;
import com.tencent.stat.StatService;
import com.zalnolix.BaseActivity;
import com.zalnolix.R;

/**
 *手势密码页面
 *
 */
public class SettingGestureLockActivity extends BaseActivity{
	/**
	 * 是否开启手势密码
	 */
	private ToggleButton gestureSwitchBt;
	/**
	 * 是否开启手势密码痕迹
	 */
	private ToggleButton whetherShwoTrackBt;
	//设置手势密码行布局
	private RelativeLayout settingGestureLL;
	//显示痕迹行布局
	private RelativeLayout whetherShwoRL;
	/**
	 * A non-empty value under this preference key is what marks the gesture lock as enabled on
	 * this screen.
	 */
	public static final String GESTURE_KEY = "gesture_key";
	private ZalnolixDialog.Builder builder;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_gesture_lock);
		initView();
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.trackBeginPage(this, "手势解锁");
		// Reading the key in onResume instead of onCreate lets the switch show changes made in the
		// lock activities started from here.
		String key = PreferenceUtils.getPrefString(
				SettingGestureLockActivity.this, GESTURE_KEY, "");
		if (gestureSwitchBt != null) {
			gestureSwitchBt.setChecked(TextUtils.isEmpty(key) ? false : true);
		}
		// The path is shown by default when the preference has never been written.
		boolean is_locus = PreferenceUtils.getPrefBoolean(SettingGestureLockActivity.this, "is_locus", true);
		if (whetherShwoTrackBt != null) {
			whetherShwoTrackBt.setChecked(is_locus);
			// Row visibility follows the main switch, so it must be set after that switch is
			// updated above.
			whetherShwoRL.setVisibility(gestureSwitchBt.isChecked() ? View.VISIBLE : View.GONE);
		}
		if (settingGestureLL != null) {
			settingGestureLL.setVisibility(gestureSwitchBt.isChecked() ? View.VISIBLE : View.GONE);
		}
	}

	private void initView() {

		ImageView topLeftImageview = (ImageView) findViewById(R.id.top_left_imageview);
		TextView titleTextVsiew = (TextView) findViewById(R.id.titletextview);
		titleTextVsiew.setText(getString(R.string.setting_gesture_lock));
		gestureSwitchBt = (ToggleButton) findViewById(R.id.gesture_switch);
		whetherShwoTrackBt = (ToggleButton) findViewById(R.id.whether_shwo_track);
		/**
		 * 显示痕迹布局
		 */
		whetherShwoRL = (RelativeLayout) findViewById(R.id.rl_whether_shwo_track);
		// Both dependent rows start hidden until onResume reads the stored key.
		whetherShwoRL.setVisibility(View.GONE);//默认隐藏
		/**
		 * 修改手势密码布局
		 */
		settingGestureLL = (RelativeLayout)findViewById(R.id.setting_gesture);
		settingGestureLL.setVisibility(View.GONE); //默认隐藏
		    /**
		     * 返回按钮
		     */
		topLeftImageview
		.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				StatServiceUtils.trackCustomKVEvent(SettingGestureLockActivity.this,
						"setting_click",
						"safe_settings_back_click");
				finish();
			}
		});

		/**
		 * 设置手势密码开关
		 */
		gestureSwitchBt
				.setOnClickListener(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// By the time the click arrives, isChecked already holds the new state.
						// This handler neither saves nor clears the key; both jobs are left to the
						// started activities. If the user backs out, onResume resets the switch
						// from the stored key.
						if (gestureSwitchBt.isChecked()) {
							showZalnolixDialog();
						} else {
							// Order 0 opens the checkout screen for switching the lock off.
							startActivity(new Intent(getApplicationContext(),CheckoutGestureLockActivity.class).putExtra("order", 0));
						}
						StatServiceUtils.trackCustomKVEvent(SettingGestureLockActivity.this,
								"setting_click",
								"safe_settings_gesture_pwd_click");

					}

				});
		/** 手势密码痕迹开关的监听事件 **/
		whetherShwoTrackBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Writes the checked state straight to is_locus, which onResume reads back.
				if(whetherShwoTrackBt.isChecked()){
					PreferenceUtils.setPrefBoolean(SettingGestureLockActivity.this, "is_locus", true);
				}else{
					PreferenceUtils.setPrefBoolean(SettingGestureLockActivity.this, "is_locus", false);
				}
				StatServiceUtils.trackCustomKVEvent(SettingGestureLockActivity.this,
						"setting_click",
						"safe_settings_gesture_orbit_click");
				
			}
		});
		/** 修改手势密码 跳转到修改手势界面**/
		settingGestureLL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Order 2 opens the same checkout screen for changing the pattern.
				startActivity(new Intent(getApplicationContext(),CheckoutGestureLockActivity.class).putExtra("order", 2));
				StatServiceUtils.trackCustomKVEvent(SettingGestureLockActivity.this,
						"setting_click",
						"safe_settings_update_gesture_pwd_click");
			}
		});
	}

	/**
	 * 提示对话框  设置手勢密碼
	 */
	private void showZalnolixDialog() {
		// The builder is created on the first call and reused on later ones.
		if (null == builder) {
			builder = new ZalnolixDialog.Builder(this);
			builder.setMessage("只有在进入财富等应用时需要手势密码。");
			builder.setCancelable(false);
			builder.setNegativeButton("我知道了",
					new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The setup screen starts before the dialog is dismissed, and the
							// click is then recorded.
							startActivity(new Intent(SettingGestureLockActivity.this,SetGestureLockActivity.class));
							dialog.dismiss();
							StatServiceUtils.trackCustomKVEvent(SettingGestureLockActivity.this,
									"setting_click",
									"safe_settings_dialog_confirm_click");
						}
					}).create();
		}
		builder.show();
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Paired with trackBeginPage in onResume, so each visible stretch counts as one page view.
		StatService.trackEndPage(this, "手势解锁");
	}
}
