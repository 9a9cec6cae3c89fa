/*
 * Shows a "my missions" screen two ways at once: a TabLayout linked to a ViewPager paging three
 * mission fragments under three titles, and three tab rows that swap fragments inside a separate
 * container and highlight the chosen row. ButterKnife fills the tab and pager fields before
 * initViews uses them. Each resume refetches mission statistics to set the unfinished-tab dot, and
 * the screen stays on the event bus from the end of onCreate to onDestroy so a tagged event can
 * trigger that refetch. Without a stored "basic_tgt" value it opens Login and finishes.
 */
package com.fenrarel.mission;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonSyntaxException;
import com.fenrarel.mission.fragment.NewTestHistoryMissionFragment;
import com.fenrarel.mission.fragment.NewTestMyMissionFragment;
import com.fenrarel.utils.StatServiceUtils;
import com.fenrarel.utils.ZalnolixUtil;
import com.tencent.stat.StatService;
import com.zalnolix.BaseFragmentActivity;
import com.zalnolix.Login;
import com.zalnolix.R;
import com.zalnolix.util.PreferenceUtils;
import com.zalnolix.util.TempData;
import com.zalnolix.util.http.AsyncHttpUtils;
import com.zalnolix.util.http.ZalnolixAsyncHttp;
import com.zalnolix.util.http.ValidateLoginCallback;
import com.zalnolix.view.CustomTextView;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * 我的任务
 */
public class NewTestMyMissionActivity extends BaseFragmentActivity implements View.OnClickListener {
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
	/**
	 * The row container uses newMissionFragment, undoneMissionFragment and historyMissionFragment;
	 * goingMissionFragment only appears as pager page 1, while pages 0 and 2 get their own new
	 * instances.
	 */
	private Fragment newMissionFragment;
	private Fragment goingMissionFragment;
	private Fragment undoneMissionFragment;
	private Fragment historyMissionFragment;
	private Fragment currentFragment;
	private TabAdapter mAdapter;

	private int checkItem = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_test_activity_my_mission);
		// Must run before initViews, which calls methods on the bound mTlMyTask and mVpMyTask and
		// would otherwise hit null fields.
		ButterKnife.bind(this);
		// Links the tabs to the pager again about 100 ms later on the main thread; initViews has
		// already linked them once synchronously.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				mTlMyTask.setupWithViewPager(mVpMyTask);
			}
		}, 100);
		EventBus.getDefault().post("", "cn.zalnolix.refrush.homemenu");
		initViews();
		initData();
		// Registered after the views exist so the refrush handler only runs on a built screen;
		// onDestroy unregisters it.
		EventBus.getDefault().register(this);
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
		// Unregistered before pending requests are cancelled, so no bus event can start a new
		// request during teardown.
		EventBus.getDefault().unregister(this);
		ZalnolixAsyncHttp.cancelRequests(this);
		super.onDestroy();
	}

	/**
	 * Package-private rather than private because the generated binding class in this package
	 * assigns these fields directly.
	 */
	@BindView(R.id.tl_my_task)
	TabLayout mTlMyTask;
	@BindView(R.id.vp_my_task)
	ViewPager mVpMyTask;
	/**
	 * Parallel lists: the title at index i labels the page at index i, so both must hold the same
	 * number of entries.
	 */
	private List<String> mListTitle = new ArrayList<>();
	private List<Fragment> mListFragment = new ArrayList<>();

	private void initViews() {
		CustomTextView title = (CustomTextView) findViewById(R.id.titletextview);
		title.setText("我的任务");
		ImageView leftView = (ImageView) findViewById(R.id.top_left_imageview);
		leftView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 全部任务
		newMissionFragment = NewTestMyMissionFragment.newInstance(NewTestMyMissionFragment.NEW_MISSION);
		// 正在执行的任务 执行中
		goingMissionFragment = NewTestMyMissionFragment.newInstance(NewTestMyMissionFragment.GOING_MISSION);
		// 未完成的任务
		undoneMissionFragment = NewTestMyMissionFragment.newInstance(NewTestMyMissionFragment.UNDONE_MISSION);
		// 历史任务
		historyMissionFragment = new NewTestHistoryMissionFragment();

		// The adapter keeps this list reference, not a copy, so the three fragments added below
		// are its pages and getCount reads the current size.
		mAdapter = new TabAdapter(getSupportFragmentManager(), mListFragment);
		mListTitle.add(0, "广告任务");
		mListTitle.add(1, "未完成");
		mListTitle.add(2, "已完成");
		mListFragment.add(NewTestMyMissionFragment.newInstance(NewTestMyMissionFragment.NEW_MISSION));
		mListFragment.add(goingMissionFragment);
		mListFragment.add(NewTestMyMissionFragment.newInstance(NewTestMyMissionFragment.UNDONE_MISSION));
		// Set only after both lists are filled, so the pager first sees three pages with three
		// titles.
		mVpMyTask.setAdapter(mAdapter);
		mTlMyTask.setPadding(40,0,40,0);// 左右间距
		mTlMyTask.setTabGravity(TabLayout.GRAVITY_CENTER);
		// The tabs take their labels from getPageTitle, so mListTitle must be filled before this
		// call.
		mTlMyTask.setupWithViewPager(mVpMyTask);
		mTlMyTask.setTabMode(TabLayout.MODE_FIXED);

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

		// The performClick below needs these listeners; it reaches changeCheck(0) and loads
		// newMissionFragment into fl_new_test_mission.
		newMissionLayout.setOnClickListener(this);
		unFinishMissionLayout.setOnClickListener(this);
		historyMissionLayout.setOnClickListener(this);

		// 显示newMissionFragment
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
		// this screen finishes, after initViews has already run.
		String tgt = PreferenceUtils.getPrefString(this, "basic_tgt", "");
		if (TextUtils.isEmpty(tgt)) {
			startActivity(new Intent(NewTestMyMissionActivity.this, Login.class));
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
		// A tap on the selected row does nothing: with checkItem 2, tapping the unfinished row
		// again passes 2 and the test fails.
		if (this.checkItem == -1 || this.checkItem != checkItemId) {
			this.checkItem = checkItemId;
			clearCheck();
			int textColor;
			// Any other id is still stored and still clears every row, but highlights nothing and
			// keeps the current fragment.
			switch (checkItemId) {
			case 0:
				// 全部任务
				textColor = getResources().getColor(R.color.textcolor_ff3366);
				newMissionTv.setTextColor(textColor);
				newMissionView.setVisibility(View.VISIBLE);
				// 实现fragment切换
				currentFragment = ZalnolixUtil.switchFragment(this,
						R.id.fl_new_test_mission, currentFragment, newMissionFragment);
				StatServiceUtils.trackCustomKVEvent(this, "home_mission_click", "my_task_tab_new_click");
				break;
			case 2:
				// 未完成的任务
				textColor = getResources().getColor(R.color.textcolor_ff3366);
				unFinishMissionTv.setTextColor(textColor);
				unFinishMissionView.setVisibility(View.VISIBLE);
				// 实现fragment切换
				currentFragment = ZalnolixUtil.switchFragment(this,
						R.id.fl_new_test_mission, currentFragment,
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
						R.id.fl_new_test_mission, currentFragment,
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
		// The "basic_st" preference, empty if absent, is sent with no parameters; tgtInvalid and
		// failure are empty, so both dots then keep their visibility.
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
						NewTestMyMissionActivity.UserStatistics userStatistics = null;
						try {
							// A JSON syntax error is only logged and leaves userStatistics null,
							// so the dots below are hidden and stay hidden.
							userStatistics = TempData.getGson().fromJson(
									content, NewTestMyMissionActivity.UserStatistics.class);
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						}
						newOval.setVisibility(View.GONE);
						unfinishOval.setVisibility(View.GONE);
						if (userStatistics != null) {
							List<Mission> missions = userStatistics.mission;
							if (missions != null) {
								for (Mission mission : missions) {
									// Entries need count above 0: [{count:1,status:2}] shows the
									// unfinished dot, [{count:0,status:2}] does not; statuses 1
									// and 6 change nothing.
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

	private static class UserStatistics {
		public List<Mission> mission;
	}

	private static class Mission {
		public int count;
		public int status;
	}


	/**
	 * Non-static inner class so getPageTitle can read the activity's mListTitle.
	 */
	public class TabAdapter extends FragmentStatePagerAdapter {
		private List<Fragment> fragments;

		public TabAdapter(FragmentManager fm, List<Fragment> fragments) {
			super(fm);
			this.fragments = fragments;
		}

		@Override
		public Fragment getItem(int position) {
			// Returns the stored instance for each position, so the adapter gets the same fragment
			// object whenever it asks again.
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Uses the same index as getItem; a title list shorter than the fragment list would
			// throw here.
			return mListTitle.get(position);
		}
	}

}
