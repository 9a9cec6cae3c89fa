/*
 * Hosts a "my missions" screen with four tabs, each backed by a fragment that is created once in
 * initViews and swapped in the fl_mission container. A tap on a tab layout goes through onClick to
 * changeCheck, which restyles the tab strip and switches currentFragment. On every resume, and
 * whenever the missions-count event arrives on the main thread, the user statistics are fetched
 * and the badge dots on the going and unfinished tabs are shown or hidden from the response. If no
 * login ticket is stored, the activity opens the login screen and finishes.
 */
package com.fenrarel.mission;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonSyntaxException;
import com.fenrarel.mission.fragment.HistoryMissionFragment;
import com.fenrarel.mission.fragment.MyMissionFragment;
import com.fenrarel.utils.StatServiceUtils;
import com.fenrarel.utils.ZalnolixUtil;
import com.tencent.stat.StatService;
import com.zalnolix.Login;
import com.zalnolix.R;
import com.zalnolix.util.PreferenceUtils;
import com.zalnolix.util.TempData;
import com.zalnolix.util.http.AsyncHttpUtils;
import com.zalnolix.util.http.ZalnolixAsyncHttp;
import com.zalnolix.util.http.ValidateLoginCallback;
import com.zalnolix.view.CustomTextView;

import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * 我的任务界面<br>
 * 在4个标签对应的Fragment之间切换。
 */
public class MyMissionActivity extends FragmentActivity implements View.OnClickListener {

	// fragments
	private Fragment newMissionFragment;
	/**
	 * Each tab fragment is built once and reused, so switching tabs never recreates them.
	 */
	private Fragment goingMissionFragment;
	private Fragment undoneMissionFragment;
	private Fragment historyMissionFragment;
	// 当前Fragment
	private Fragment currentFragment;

	// 未领取任务
	private LinearLayout newMissionLayout;
	private TextView newMissionTv;
	private View newMissionView;
	private ImageView newOval;
	// 进行中任务
	private LinearLayout goingMissionLayout;
	private TextView goingMissionTv;
	private View goingMissionView;
	private ImageView goingOval;
	// 未完成任务
	private LinearLayout unFinishMissionLayout;
	private TextView unFinishMissionTv;
	private View unFinishMissionView;
	private ImageView unfinishOval;
	// 历史任务
	private LinearLayout historyMissionLayout;
	private TextView historyMissionTv;
	private View historyMissionView;
	// 当前选中项
	private int checkItem = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_mission);
		// EventBus通知刷新首页菜单
		EventBus.getDefault().post("", "cn.zalnolix.refrush.homemenu");
		// initViews selects the first tab through performClick before initData checks the login.
		// The fragment switch therefore happens even when the activity is about to finish.
		initViews();
		initData();
		// Registered last, so the missions-count event is only handled after the views exist.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 腾讯统计
		StatService.trackBeginPage(this, "我的任务");
		// Runs on every resume, so the badges refresh whenever the user comes back to this screen.
		getUserStatistics();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 腾讯统计
		StatService.trackEndPage(this, "我的任务");
	}

	@Override
	protected void onDestroy() {
		// Unregistered before super.onDestroy so a late event cannot call getUserStatistics on a
		// destroyed activity.
		EventBus.getDefault().unregister(this);
		ZalnolixAsyncHttp.cancelRequests(this);
		super.onDestroy();
	}

	private void initViews() {
		CustomTextView titleTv = (CustomTextView) findViewById(R.id.titletextview);
		titleTv.setText("我的任务");
		ImageView leftIv = (ImageView) findViewById(R.id.top_left_imageview);
		leftIv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		newMissionLayout = (LinearLayout) findViewById(R.id.new_mission_layout);
		newMissionTv = (TextView) findViewById(R.id.new_mission_textview);
		newMissionView = findViewById(R.id.new_mission_view);
		newOval=(ImageView) findViewById(R.id.new_mission_oval_view);

		goingMissionLayout = (LinearLayout) findViewById(R.id.going_mission_layout);
		goingMissionTv = (TextView) findViewById(R.id.going_mission_textview);
		goingMissionView = findViewById(R.id.going_mission_view);
		goingOval=(ImageView) findViewById(R.id.going_mission_oval_view);

		unFinishMissionLayout = (LinearLayout) findViewById(R.id.unfinish_mission_layout);
		unFinishMissionTv = (TextView) findViewById(R.id.unfinish_mission_textview);
		unFinishMissionView = findViewById(R.id.unfinish_mission_view);
		unfinishOval=(ImageView) findViewById(R.id.unfinish_mission_oval_view);

		historyMissionLayout = (LinearLayout) findViewById(R.id.history_mission_layout);
		historyMissionTv = (TextView) findViewById(R.id.history_mission_textview);
		historyMissionView = findViewById(R.id.history_mission_view);

		newMissionLayout.setOnClickListener(this);
		goingMissionLayout.setOnClickListener(this);
		unFinishMissionLayout.setOnClickListener(this);
		historyMissionLayout.setOnClickListener(this);

		newMissionFragment = MyMissionFragment.newInstance(MyMissionFragment.NEW_MISSION);
		goingMissionFragment = MyMissionFragment.newInstance(MyMissionFragment.GOING_MISSION);
		undoneMissionFragment = MyMissionFragment.newInstance(MyMissionFragment.UNDONE_MISSION);
		historyMissionFragment = new HistoryMissionFragment();
		// Goes through onClick to changeCheck(0), which shows the first tab's fragment.
		newMissionLayout.performClick();
	}

	/**
	 * Resets all four tab labels and underlines to the inactive style. The badge dots are left as
	 * they are.
	 */
	private void clearCheck() {
		int color = getResources().getColor(R.color.textcolor2_666666);

		newMissionTv.setTextColor(color);
		newMissionView.setVisibility(View.GONE);
		goingMissionTv.setTextColor(color);
		goingMissionView.setVisibility(View.GONE);
		historyMissionTv.setTextColor(color);
		historyMissionView.setVisibility(View.GONE);
		unFinishMissionTv.setTextColor(color);
		unFinishMissionView.setVisibility(View.GONE);
	}

	private void initData() {
		// Only an empty tgt counts as logged out; it is not checked with the server here.
		String tgt = PreferenceUtils.getPrefString(this, "basic_tgt", "");
		// 如果tgt为空，直接跳转到登录界面
		if (TextUtils.isEmpty(tgt)) {
			startActivity(new Intent(this, Login.class));
			// finish does not stop onCreate, so EventBus registration still runs after this and is
			// undone in onDestroy.
			finish();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {

	}

	/**
	 * Tapping the tab that is already selected does nothing, so the fragment is not switched again
	 * and no click event is tracked.
	 */
	private void changeCheck(int which) {
		if (checkItem == -1 || checkItem != which) {
			checkItem = which;
			clearCheck();
			int color = getResources().getColor(R.color.textcolor_ff3366);
			switch (which) {
			case 0:
				newMissionTv.setTextColor(color);
				newMissionView.setVisibility(View.VISIBLE);
				// switchFragment receives the old current fragment and returns the one now shown,
				// which becomes the new currentFragment.
				currentFragment = ZalnolixUtil.switchFragment(this, R.id.fl_mission,
						currentFragment, newMissionFragment);
				StatServiceUtils.trackCustomKVEvent(this, "home_mission_click",
						"my_task_tab_new_click");
				break;
			case 1:
				goingMissionTv.setTextColor(color);
				goingMissionView.setVisibility(View.VISIBLE);
				currentFragment = ZalnolixUtil.switchFragment(this, R.id.fl_mission,
						currentFragment, goingMissionFragment);
				StatServiceUtils.trackCustomKVEvent(this, "home_mission_click",
						"my_task_tab_going_click");
				break;
			case 2:
				unFinishMissionTv.setTextColor(color);
				unFinishMissionView.setVisibility(View.VISIBLE);
				currentFragment = ZalnolixUtil.switchFragment(this, R.id.fl_mission,
						currentFragment, undoneMissionFragment);
				StatServiceUtils.trackCustomKVEvent(this, "home_mission_click",
						"my_task_tab_unfinished_click");
				break;
			case 3:
				historyMissionTv.setTextColor(color);
				historyMissionView.setVisibility(View.VISIBLE);
				currentFragment = ZalnolixUtil.switchFragment(this, R.id.fl_mission,
						currentFragment, historyMissionFragment);
				StatServiceUtils.trackCustomKVEvent(this, "home_mission_click",
						"my_task_tab_history_click");
				break;

			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 未领取
		case R.id.new_mission_layout:
			changeCheck(0);
			break;
		// 进行中
		case R.id.going_mission_layout:
			changeCheck(1);
			break;
		// 未提交
		case R.id.unfinish_mission_layout:
			changeCheck(2);
			break;
		// 已完成
		case R.id.history_mission_layout:
			changeCheck(3);
			break;

		default:
			break;
		}
	}

	/**
	 * 获取任务统计信息
	 */
	private void getUserStatistics() {
		// Passes the st value even if it is empty; login problems come back through tgtInvalid,
		// which does nothing here.
		String st = PreferenceUtils.getPrefString(this, "basic_st", "");
		String url = "http://api.app.example/v1/user/statistics";
		AsyncHttpUtils.loadData(this, st, url, null,
				new ValidateLoginCallback() {

					@Override
					public void tgtInvalid(String message) {

					}

					@Override
					public void failure(String message) {

					}

					@Override
					public void success(String content) {
						UserStatistics stat = null;
						try {
							stat = TempData.getGson().fromJson(content,
									UserStatistics.class);
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						}
						// Badges are cleared first so stale dots vanish. A response that fails to
						// parse leaves all three hidden.
						newOval.setVisibility(View.GONE);
						goingOval.setVisibility(View.GONE);
						unfinishOval.setVisibility(View.GONE);
						// Only entries with a positive count matter: status 2 lights the
						// unfinished badge and status 6 lights the going badge. For example,
						// status 2 with count 3 shows the unfinished dot, while status 2 with
						// count 0 leaves it hidden. newOval is only ever hidden here.
						if (null != stat) {
							List<Mission> mission = stat.mission;
							if (null != mission) {
								for (Mission tmp : mission) {
									if (null != tmp && tmp.count > 0) {
										if (tmp.status == 2) {
											unfinishOval.setVisibility(View.VISIBLE);
										} else if (tmp.status == 6) {
											goingOval.setVisibility(View.VISIBLE);
										}
									}
								}
							}
						}
					}

				});
	}

	/**
	 * Delivered on the main thread because the response handler touches views; the params value is
	 * ignored.
	 */
	@Subscriber(mode = ThreadMode.MAIN, tag = "cn.zalnolix.refrush.missions.count")
	public void refrush(String params) {
		getUserStatistics();
	}

	/**
	 * Gson target for the statistics body. Only the mission array is read, and any other fields in
	 * the JSON are ignored.
	 */
	private static class UserStatistics {
		public List<Mission> mission;
	}

	/**
	 * One entry per mission status, with the number of the user's missions in that status.
	 */
	private static class Mission {
		public int status;
		public int count;
	}
}
