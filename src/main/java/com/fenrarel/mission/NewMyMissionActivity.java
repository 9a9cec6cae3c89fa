/*
 * Shows the "my missions" screen, where three tab rows swap one fragment container between
 * ad-task, unfinished and history lists and highlight the chosen row. On create it posts a
 * home-menu refresh event, builds views and fragments, then opens Login and closes itself if no
 * "basic_tgt" preference is stored. Each resume fetches mission statistics to show or hide the
 * unfinished-tab dot. Event-bus handlers refetch those statistics on request and, for a non-empty
 * "ad_task" event, replace this screen with a fresh copy.
 */
package com.fenrarel.mission;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonSyntaxException;
import com.fenrarel.mission.fragment.ADTaskFragment;
import com.fenrarel.mission.fragment.NewHistoryMissionFragment;
import com.fenrarel.mission.fragment.NewMyMissionFragment;
import com.fenrarel.utils.StatServiceUtils;
import com.fenrarel.utils.ZalnolixUtil;
import com.tencent.stat.StatService;
import com.zalnolix.BaseActivity;
import com.zalnolix.Login;
import com.zalnolix.R;
import com.zalnolix.util.PreferenceUtils;
import com.zalnolix.util.TempData;
import com.zalnolix.util.ToastUtils;
import com.zalnolix.util.http.AsyncHttpUtils;
import com.zalnolix.util.http.ZalnolixAsyncHttp;
import com.zalnolix.util.http.ValidateLoginCallback;
import com.zalnolix.view.CustomTextView;

import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * 我的任务
 */
public class NewMyMissionActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Row views for the three tabs; clearCheck resets every label and underline before changeCheck
	 * highlights one.
	 */
	private LinearLayout newMissionLayout;
	private TextView newMissionTv;
	private View newMissionView;
	private ImageView newOval;
	private LinearLayout unFinishMissionLayout;
	private TextView unFinishMissionTv;
	private View unFinishMissionView;
	private LinearLayout historyMissionLayout;
	private TextView historyMissionTv;
	private View historyMissionView;
	private ImageView unfinishOval;
	private Fragment newMissionFragment;
	private Fragment goingMissionFragment;
	private Fragment undoneMissionFragment;
	private Fragment historyMissionFragment;
	/**
	 * Fragment now shown in fl_new_mission: null before the first switch, then whatever
	 * switchFragment returns for each switch.
	 */
	private Fragment currentFragment;
	private Fragment adTaskFragment; // 广告任务

	/**
	 * Selected tab index: 0 for ads, 2 for unfinished, 3 for history; -1 means nothing selected
	 * yet.
	 */
	private int checkItem = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_activity_my_mission);
		// Posts an empty string under the home-menu refresh tag; it uses nothing from this screen,
		// so it can run before the views exist.
		EventBus.getDefault().post("", "cn.zalnolix.refrush.homemenu");
		// initViews runs before initData, so the views and first fragment are set up even when
		// initData then redirects to Login.
		initViews();
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.trackBeginPage(this, "我的任务");
		getUserStatistics();
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.trackEndPage(this, "我的任务");
	}

	@Override
	protected void onDestroy() {
		// Pending requests of this activity are cancelled before teardown, so the statistics
		// callback cannot reach the dot views of a destroyed screen.
		ZalnolixAsyncHttp.cancelRequests(this);
		super.onDestroy();
	}

	private void initViews() {
		CustomTextView title = (CustomTextView) findViewById(R.id.titletextview);
		title.setText("广告任务");
		ImageView leftView = (ImageView) findViewById(R.id.top_left_imageview);
		leftView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		newMissionLayout = (LinearLayout) findViewById(R.id.new_mission_layout);
		newMissionTv = (TextView) findViewById(R.id.new_mission_textview);
		newMissionView = findViewById(R.id.new_mission_view);
		newOval = (ImageView) findViewById(R.id.new_mission_oval_view);
		unFinishMissionLayout = (LinearLayout) findViewById(R.id.unfinish_mission_layout);
		unFinishMissionTv = (TextView) findViewById(R.id.unfinish_mission_textview);
		unFinishMissionView = findViewById(R.id.unfinish_mission_view);
		unfinishOval = (ImageView) findViewById(R.id.unfinish_mission_oval_view);
		historyMissionLayout = (LinearLayout) findViewById(R.id.history_mission_layout);
		historyMissionTv = (TextView) findViewById(R.id.history_mission_textview);
		historyMissionView = findViewById(R.id.history_mission_view);

		// Listeners must be attached before the performClick below, which goes through onClick to
		// changeCheck(0) and shows the ad-task fragment first.
		newMissionLayout.setOnClickListener(this);
		unFinishMissionLayout.setOnClickListener(this);
		historyMissionLayout.setOnClickListener(this);

		adTaskFragment = ADTaskFragment.newInstance("1");
		// 正在执行的任务 执行中
		goingMissionFragment = NewMyMissionFragment.newInstance(NewMyMissionFragment.GOING_MISSION);
		// 未完成的任务
		undoneMissionFragment = NewMyMissionFragment.newInstance(NewMyMissionFragment.UNDONE_MISSION);
		// 历史任务
		historyMissionFragment = new NewHistoryMissionFragment();
		// 显示广告任务
		newMissionLayout.performClick();
	}

	private void clearCheck() {
		int textColor = getResources().getColor(R.color.textcolor2_666666);
		newMissionTv.setTextColor(textColor);
		newMissionView.setVisibility(View.GONE);
		historyMissionTv.setTextColor(textColor);
		historyMissionView.setVisibility(View.GONE);
		unFinishMissionTv.setTextColor(textColor);
		unFinishMissionView.setVisibility(View.GONE);
	}

	private void initData() {
		// A missing or empty "basic_tgt" preference counts as logged out: Login is started and
		// this screen finishes.
		String tgt = PreferenceUtils.getPrefString(this, "basic_tgt", "");
		if (TextUtils.isEmpty(tgt)) {
			startActivity(new Intent(NewMyMissionActivity.this, Login.class));
			finish();
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	/**
	 * 切换fragment
	 * 
	 * @param checkItemId
	 */
	private void changeCheck(int checkItemId) {
		// Repeated taps on the selected row do nothing: with checkItem 0, a second tap on the ad
		// row passes 0, the test fails, and nothing changes.
		if (this.checkItem == -1 || this.checkItem != checkItemId) {
			this.checkItem = checkItemId;
			clearCheck();
			int textColor;
			// An id other than 0, 2 or 3 is still stored and still clears every row, but
			// highlights nothing and keeps the current fragment.
			switch (checkItemId) {
			case 0:
				// 全部任务
				textColor = getResources().getColor(R.color.textcolor_ff3366);
				newMissionTv.setTextColor(textColor);
				newMissionView.setVisibility(View.VISIBLE);
				// 实现fragment切换
				currentFragment = ZalnolixUtil.switchFragment(this,
						R.id.fl_new_mission, currentFragment, adTaskFragment);
				StatServiceUtils.trackCustomKVEvent(this, "home_mission_click", "my_task_tab_new_click");
				break;
			case 2:
				// 未完成的任务
				textColor = getResources().getColor(R.color.textcolor_ff3366);
				unFinishMissionTv.setTextColor(textColor);
				unFinishMissionView.setVisibility(View.VISIBLE);
				// 实现fragment切换
				currentFragment = ZalnolixUtil.switchFragment(this,
						R.id.fl_new_mission, currentFragment,
						undoneMissionFragment);
				StatServiceUtils.trackCustomKVEvent(this, "home_mission_click", "my_task_tab_unfinished_click");
				break;
			case 3:
				// 历史任务
				textColor = getResources().getColor(R.color.textcolor_ff3366);
				historyMissionTv.setTextColor(textColor);
				historyMissionView.setVisibility(View.VISIBLE);
				// 实现fragment切换
				currentFragment = ZalnolixUtil.switchFragment(this,
						R.id.fl_new_mission, currentFragment,
						historyMissionFragment);
				StatServiceUtils.trackCustomKVEvent(this, "home_mission_click", "my_task_tab_history_click");
				break;

			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.new_mission_layout:
			// 全部任务
			changeCheck(0);
			break;
		case R.id.unfinish_mission_layout:
			// 未完成的任务
			changeCheck(2);
			break;
		case R.id.history_mission_layout:
			// 历史任务
			changeCheck(3);
			break;

		default:
			break;
		}
	}

	private void getUserStatistics() {
		// The "basic_st" preference, empty if absent, goes to the loader with no extra parameters;
		// tgtInvalid and failure are empty, so on those outcomes both dots keep their current
		// visibility.
		String st = PreferenceUtils.getPrefString(this, "basic_st", "");
		AsyncHttpUtils.loadData(this, st,
				"https://api.mission.example/v1/user/statistics", null,
				new ValidateLoginCallback() {

					@Override
					public void tgtInvalid(String result) {
					}

					@Override
					public void failure(String result) {
					}

					@Override
					public void success(String content) {
						NewMyMissionActivity.UserStatistics userStatistics = null;
						// A JSON syntax error is only logged and leaves userStatistics null, so
						// the dots are still hidden below and a malformed reply clears them.
						try {
							userStatistics = TempData.getGson().fromJson(
									content, NewMyMissionActivity.UserStatistics.class);
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						}
						// Both dots are hidden first, so a null or empty mission list leaves both
						// hidden.
						newOval.setVisibility(View.GONE);
						unfinishOval.setVisibility(View.GONE);
						if (userStatistics != null) {
							List<Mission> missions = userStatistics.mission;
							if (missions != null) {
								for (Mission mission : missions) {
									// Entries with count 0 or less are skipped:
									// [{count:3,status:2}] shows the unfinished dot,
									// [{count:0,status:2}] does not; statuses 1 and 6 match but
									// change nothing.
									if (mission != null && mission.count > 0) {
										if (mission.status == 1) {
											// 可领取任务
										} else if (mission.status == 2) {
											// 未完成任务
											unfinishOval
													.setVisibility(View.VISIBLE);
										} else if (mission.status == 6) {
											// 进行中任务
										}
									}
								}
							}
						}
					}
				});
	}

	@Subscriber(mode = ThreadMode.MAIN, tag = "cn.zalnolix.refrush.missions.count")
	public void refrush(String nullString) {
		getUserStatistics();
	}
	/**
	 * 跳转执行广告任务
	 */
	@Subscriber(mode = ThreadMode.MAIN, tag = "ad_task")
	public void refrushAdTask(String name) {
		// The toast shows the payload even when empty; only a non-empty name logs the event,
		// starts a new instance of this activity and finishes this one.
		ToastUtils.showShortToast(this, name);
		if (!TextUtils.isEmpty(name)) {
			StatServiceUtils.trackCustomEvent(this, "home_mission_click");
			startActivity(new Intent(this, NewMyMissionActivity.class));
			finish();
		}
	}

	private static class UserStatistics {
		public List<Mission> mission;
	}

	/**
	 * One statistics entry; a field absent from the JSON keeps the int default 0.
	 */
	private static class Mission {
		public int count;
		public int status;
	}

}
