/*
 * Lists paged invitation entries (TalentsBazaarEntity) in a pull-to-refresh XListView and shows
 * the user's career intention next to an edit icon. TalentsInviteInfoPresenter carries three
 * requests: the paged list, the intention, and an apply for a recruitId. It answers each through
 * the InviterlnfoView callbacks implemented here. onActivityCreated runs after onCreateView: it
 * registers a receiver, reads "basic_st", creates the presenter, loads page 1 and shortly
 * afterwards requests the intention. The isListViewLoding flag and pageIndex are shared by
 * refresh, load-more and the list reply handlers, so that pull actions wait for the pending reply
 * and a failed page is rolled back.
 */
package com.zalnolix.talents.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrarel.utils.ErrorUtils;
import com.fenrarel.utils.StatServiceUtils;
import com.zalnolix.R;
import com.zalnolix.entity.ProfessionIntentionEntity;
import com.zalnolix.entity.TalentsBazaarEntity;
import com.zalnolix.entity.TalentsListEntity;
import com.zalnolix.talents.IntentionAdjustmentActivity;
import com.zalnolix.talents.TalentsDetailsActivity;
import com.zalnolix.talents.TalentsHomeActivity;
import com.zalnolix.talents.adapter.TalentsBazaarAdapter;
import com.zalnolix.talents.presenter.TalentsInviteInfoPresenter;
import com.zalnolix.talents.view.BackHandledInterface;
import com.zalnolix.talents.view.InviterlnfoView;
import com.zalnolix.util.DateUtils;
import com.zalnolix.util.PreferenceUtils;
import com.zalnolix.util.TempData;
import com.zalnolix.util.ToastUtils;
import com.zalnolix.view.XListView;
import com.zalnolix.widget.LoadingProgress;

import java.util.ArrayList;

public class TalentsPersonageHomeFragment extends Fragment implements
		XListView.IXListViewListener, InviterlnfoView {
	// 类的用途:邀请函列表
	private View mView;
	private BackHandledInterface backHandledInterface;
	private XListView mTalentsBazaarXLV;// 列表支持刷新无转菊
	/**
	 * Starts true, so pull actions are ignored until the first list reply or failure clears the
	 * flag in resetListView or maxInviterlnfoFailure.
	 */
	private boolean isListViewLoding = true;// adapter是否加载中
	/**
	 * One-based page number sent with each list request. onLoadMore advances it before the call,
	 * and a failure steps it back.
	 */
	private int pageIndex = 1;
	/**
	 * Page size sent with each request. It is also the threshold that decides whether load-more
	 * stays enabled after a reply.
	 */
	private static final int NUMBER = 15;
	private TalentsHomeActivity talentsHomeActivity;
	private TalentsBazaarAdapter talentsBazaarAdapter;
	private TextView mTalentBazaarTV, mIdentityTV;// 人才市场,身份
	private ImageView mBackIV, mCompileTalentsIV;// 返回键,编辑图标
	private String resultST;
	/**
	 * Compared as the text "true" by the click handler. It stays null until the intention reply or
	 * the broadcast assigns it, and the edit icon is hidden until then.
	 */
	private String canChange;
	// 请求加载标志位，默认为true,下拉刷新后为false;
	private boolean refreshPullDown = true;
	/**
	 * Created anew for each apply request from the adapter and dismissed by either apply callback.
	 */
	private LoadingProgress loadingProgress;
	private TalentsInviteInfoPresenter talentsInviteInfoPresenter;
	// 数据源
	private ArrayList<TalentsBazaarEntity> data = new ArrayList<>();
	/**
	 * The last recruitId sent to apply; maxApplyEntrySuccess marks this entry in the adapter when
	 * the reply reports success.
	 */
	public String recruitId;
	/**
	 * Bound to the looper of the thread that creates the fragment; it is used only to delay the
	 * intention request.
	 */
	private Handler mainHandler = new Handler();
	// 接收到Bazaar获取职位，进行广播通知
	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (getActivity() == null) {
				return;
			}
			if (intent == null) {
				return;
			}
			// Two independent updates: a recruitId marks that entry in the adapter, and
			// success=true replaces the intention text and locks the edit icon.
			String recruitId = intent.getStringExtra("recruitId");
			Boolean success = intent.getBooleanExtra("success", false);
			if (!TextUtils.isEmpty(recruitId)) {// 不为空刷新聘请状态
				talentsBazaarAdapter.setState(recruitId);
				talentsBazaarAdapter.notifyDataSetChanged();
			}
			if (success) {// 如果为true,说明修改了身份，刷新身份
				String intention = intent.getStringExtra("intention");
				if (mIdentityTV != null) {
					mIdentityTV.setText(intention);
				}
				// After a change, the icon turns gray and canChange becomes "false", so the click
				// handler shows the limit toast instead of opening the editor.
				if (mCompileTalentsIV != null) {
					canChange = "false";
					mCompileTalentsIV.setImageResource(R.mipmap.taents_gray);
					mCompileTalentsIV.setVisibility(View.VISIBLE);
				}
			}
		}
	};
	// 聘请作品回调
	private TalentsBazaarAdapter.AdapterBack adapterBack = new TalentsBazaarAdapter.AdapterBack() {
		@Override
		public void adapterback(String recruitId) {
			if (getActivity() == null) {
				return;
			}
			// Stored so that the apply success callback knows which entry to mark.
			TalentsPersonageHomeFragment.this.recruitId = recruitId;
			loadingProgress = new LoadingProgress(getActivity());
			loadingProgress.show();
			talentsInviteInfoPresenter.requsetApply(getActivity(), resultST, recruitId);
		}
	};
	public void setBackHandledInterface(BackHandledInterface backHandledInterface) {
		this.backHandledInterface = backHandledInterface;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.talent_market_list, null);
		initView(mView);
		return mView;
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof TalentsHomeActivity) {
			this.talentsHomeActivity = (TalentsHomeActivity) activity;
		}
	}
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Listens for the "talentsPersonageHomeFragment" action; the receiver is removed in
		// onDestroy.
		IntentFilter intentFilter = new IntentFilter("talentsPersonageHomeFragment");
		getActivity().registerReceiver(receiver, intentFilter);
		resultST = PreferenceUtils.getPrefString(getActivity(), "basic_st", "");
		talentsInviteInfoPresenter = new TalentsInviteInfoPresenter(this);
		requestData();
		// The intention request is sent a short delay after the list request and is skipped if the
		// fragment has lost its activity by then.
		mainHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (getActivity() != null) {
					talentsInviteInfoPresenter.requestIntention(getActivity(), resultST);
				}
			}
		}, 68);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			// Exceptions from unregistering are swallowed so that destruction completes.
			getActivity().unregisterReceiver(receiver);
		} catch (Exception e) {

		}
	}
	private void requestData() {
		if (getActivity() == null) {
			return;
		}
		// Only the first load puts the host in its loading state. onRefresh sets this flag to
		// false and nothing sets it back, so later loads rely on the list's own indicators.
		if (refreshPullDown) {
			if (talentsHomeActivity != null) {
				talentsHomeActivity.loadStart();
			}
		}
		talentsInviteInfoPresenter.requsetInviteInfo(getActivity(), resultST, String.valueOf(pageIndex),
				String.valueOf(NUMBER));
	}
	private void initView(View view) {
		// 实例化控件
		mIdentityTV = (TextView) view.findViewById(R.id.tv_identity);
		mCompileTalentsIV = (ImageView) view.findViewById(R.id.iv_compile_talents);
		// Hidden until the intention reply or the broadcast decides which icon to show.
		mCompileTalentsIV.setVisibility(View.GONE);
		mTalentsBazaarXLV = (XListView) view.findViewById(R.id.xlv_talent_market);
		initDatas();
	}
	/**
	 * 初始化数据
	 */
	private void initDatas() {
		// 编辑Talents
		mCompileTalentsIV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the exact text "true" opens the adjustment screen; any other value shows
				// the limit toast.
				if (canChange.equals("true")) {
					Intent intent = new Intent(getActivity(), IntentionAdjustmentActivity.class);
					startActivity(intent);
				} else {
					ToastUtils.showLongToast(getActivity(), "7天内只能修改一次职业意向");
				}
			}
		});
		if (mTalentsBazaarXLV != null) {
			// Load-more starts enabled; each list reply then keeps it enabled only when a full
			// page arrives.
			mTalentsBazaarXLV.setPullLoadEnable(true);
			mTalentsBazaarXLV.setPullRefreshEnable(true);
			mTalentsBazaarXLV.setXListViewListener(this);
			// Shows the time saved by the last resetListView, or empty on first use.
			mTalentsBazaarXLV.setRefreshTime(PreferenceUtils.getPrefString(getActivity(), "listview_refresh12", ""));// 刷新记录表示
			talentsBazaarAdapter = new TalentsBazaarAdapter(getActivity(), data);
			// The adapter's apply action calls adapterBack, which shows progress and sends
			// requsetApply with that entry's recruitId.
			talentsBazaarAdapter.setAdapterBack(adapterBack);
			mTalentsBazaarXLV.setAdapter(talentsBazaarAdapter);
			mTalentsBazaarXLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if (getActivity() != null) {
						// talents - 人才 - 市场列表的点击事件
						StatServiceUtils.trackCustomKVEvent(getActivity(), "home_talents_click",
								"job_market_list_click");
						TalentsBazaarEntity talentsBazaarEntity = (TalentsBazaarEntity) parent
								.getItemAtPosition(position);
						Intent intent = new Intent(getActivity(), TalentsDetailsActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("talentsBazaarEntity", talentsBazaarEntity);
						intent.putExtras(bundle);
						getActivity().startActivity(intent);
					}
				}
			});
		}
	}
	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {
		if (getActivity() == null) {
			return;
		}
		// Ignored while a list request is pending, including before the first reply arrives.
		if (isListViewLoding) {
			return;
		}
		// Load-more is switched off during a refresh; the page-1 reply switches it back on if the
		// page is full.
		mTalentsBazaarXLV.setPullLoadEnable(false);
		isListViewLoding = true;
		// The list is emptied visibly before the request, and the reply then fills it from page 1.
		if (data != null) {
			data.clear();
			talentsBazaarAdapter.notifyDataSetChanged();
		}
		refreshPullDown = false;
		// Example: after pages 1 to 3 have loaded, a refresh resets pageIndex from 3 to 1.
		pageIndex = 1;
		requestData();
	}
	/**
	 * 加载更多
	 */
	@Override
	public void onLoadMore() {
		if (getActivity() == null) {
			return;
		}
		if (isListViewLoding) {
			return;
		}
		isListViewLoding = true;
		if (talentsInviteInfoPresenter != null) {
			// Incremented before the call. If the call fails, the increment is undone: a failed
			// page 2 returns pageIndex to 1, so the next load-more asks for page 2 again.
			pageIndex++;
			StatServiceUtils.trackCustomKVEvent(getActivity(), "home_country_click",
					"job_market_details_look_more_click");
			talentsInviteInfoPresenter.requsetInviteInfo(getActivity(), resultST, String.valueOf(pageIndex),
					String.valueOf(NUMBER));
		}
	}
	/** 重置listview，间隔 */
	private void resetListView() {
		if (getActivity() == null) {
			return;
		}
		// Cleared before the null check, so a missing list view cannot leave pull actions blocked.
		isListViewLoding = false;
		if (mTalentsBazaarXLV == null) {
			return;
		}
		mTalentsBazaarXLV.stopAll();
		// This local holds only the time text, e.g. "14:05:09".
		String currentTime = DateUtils.getCurrentTime("HH:mm:ss");
		mTalentsBazaarXLV.setRefreshTime(currentTime);
		// Saved so that the next time this list is built it shows this time as the last refresh.
		PreferenceUtils.setPrefString(getActivity(), "listview_refresh12", currentTime);
	}
	/***
	 * maxInviterlnfo接口返回
	 */
	@Override
	public void maxInviterlnfoSuccess(Boolean isRefresh, String result, boolean isCache) {
		if (getActivity() == null) {
			return;
		}
		if (talentsHomeActivity != null) {
			// The host leaves its loading state before the payload is checked, so an empty result
			// ends with loadSuccess plus a toast.
			talentsHomeActivity.loadSuccess();
		}
		resetListView();
		if (TextUtils.isEmpty(result)) {
			ToastUtils.showLongToast(getActivity(), "数据出错！");
			return;
		}
		TalentsListEntity talentsListEntity = null;
		try {
			// A parse error is reported through ErrorUtils and leaves the entity null. The current
			// items then stay, and load-more is turned off below.
			talentsListEntity = TempData.getGson().fromJson(result, TalentsListEntity.class);
		} catch (Exception e) {
			ErrorUtils.uploadException(getActivity().getApplicationContext(), "talentsListEntity.data ->" + getActivity(), e);
		}
		if (talentsListEntity != null) {
			// Items are replaced only when the presenter flags the reply as a refresh; otherwise
			// the new page is appended.
			if (data != null && isRefresh) {
				data.clear();
			}
			if (data != null && talentsListEntity.jobRecruits != null) {
				data.addAll(talentsListEntity.jobRecruits);
			}
			talentsBazaarAdapter.notifyDataSetChanged();
		}
		if (mTalentsBazaarXLV != null) {
			// Counts the page just received: a full page of 15 enables load-more and a shorter
			// one disables it.
			mTalentsBazaarXLV.setPullLoadEnable((talentsListEntity != null && talentsListEntity.jobRecruits != null
					&& talentsListEntity.jobRecruits.size() >= NUMBER));
		}
	}
	@Override
	public void maxInviterlnfoFailure(String result) {
		if (getActivity() == null) {
			return;
		}
		if (talentsHomeActivity != null) {
			talentsHomeActivity.loadError();
		}
		isListViewLoding = false;
		// Undoes the increment made by onLoadMore; page 1 is never decremented.
		if (pageIndex > 1) {
			pageIndex--;
		}
		if (mTalentsBazaarXLV != null) {
			mTalentsBazaarXLV.stopAll();
		}
		ToastUtils.showLongToast(getActivity(), result);
	}
	@Override
	public void showProgress() {
	}
	@Override
	public void hideProgress() {
	}
	@Override
	public void maxApplyEntrySuccess(String result, boolean state) {
		if (getActivity() == null) {
			return;
		}
		// Closes the progress dialog shown by adapterBack.
		if (loadingProgress != null && loadingProgress.isShowing()) {
			loadingProgress.dismiss();// 取消加载
		}
		if (TextUtils.isEmpty(result)) {
			ToastUtils.showLongToast(getActivity(), "数据错误...");
			return;
		}
		ToastUtils.showLongToast(getActivity(), result);
		// state tells whether the apply succeeded. The message is shown in both cases, but only a
		// success marks the stored recruitId in the adapter.
		if (state) {// 判断回调正确没有
			if (!TextUtils.isEmpty(recruitId)) {
				talentsBazaarAdapter.setState(recruitId);
				talentsBazaarAdapter.notifyDataSetChanged();
			}
		}
	}
	@Override
	public void maxApplyEntryFailure(String result) {
		if (getActivity() == null) {
			return;
		}
		if (loadingProgress != null && loadingProgress.isShowing()) {
			loadingProgress.dismiss();// 取消加载
		}
		ToastUtils.showLongToast(getActivity(), result);
	}
	@Override
	public void tgtInvalid(String msg) {
		if (getActivity() == null) {
			return;
		}
		// Handling of a login from elsewhere is left to the host, and skipped when the host is
		// some other activity type.
		if (!(getActivity() instanceof TalentsHomeActivity)) {
			return;
		}
		TalentsHomeActivity homeActivity = (TalentsHomeActivity) getActivity();
		homeActivity.showLoginOther(msg);
	}
	@Override
	public void ProfessionIntentionSuccess(String result) {
		if (getActivity() == null) {
			return;
		}
		ProfessionIntentionEntity professionIntentionEntity = null;
		try {
			// A parse failure is reported and ends the update, leaving canChange, the text and the
			// icon as they were.
			professionIntentionEntity = TempData.getGson().fromJson(result, ProfessionIntentionEntity.class);
		} catch (Exception e) {
			ErrorUtils.uploadException(getActivity().getApplicationContext(), "professionIntentionEntity.data ->" + getActivity(), e);
		}
		if (professionIntentionEntity == null) {
			return;
		}
		canChange = professionIntentionEntity.canChange;
		String perferenceText = professionIntentionEntity.perferenceText;
		String perferenceCode = professionIntentionEntity.perferenceCode;
		if (mIdentityTV != null) {
			mIdentityTV.setText(perferenceText);
		}
		if (mCompileTalentsIV != null) {
			// Boolean.valueOf is true only for "true" in any letter case, so null or other text
			// gives the gray icon. The icon is made visible in both branches.
			if (Boolean.valueOf(canChange)) {
				mCompileTalentsIV.setImageResource(R.mipmap.taents_redact);
				mCompileTalentsIV.setVisibility(View.VISIBLE);
			} else {
				mCompileTalentsIV.setImageResource(R.mipmap.taents_gray);
				mCompileTalentsIV.setVisibility(View.VISIBLE);
			}
		}
	}
	@Override
	public void ProfessionIntentionFailure(String result) {
	}
	/**
	 * 弹出聘请dialog
	 */
	private void showMyDialog(final String recruitId) {
		if (getActivity() == null) {
			return;
		}
		View view = getActivity().getLayoutInflater().inflate(R.layout.buy_succeed, null);
		TextView tvAlertDialogContext = (TextView) view.findViewById(R.id.tv_alertDialog_context);
		tvAlertDialogContext.setTextSize(16);
		tvAlertDialogContext.setTextColor(getResources().getColor(R.color.message_text_color1));
		tvAlertDialogContext.setText("确定入职！");
		RelativeLayout showAdialog = (RelativeLayout) view.findViewById(R.id.rl_show);
		// setCancelable(false) leaves the two buttons as the only way to close the dialog;
		// confirming sends requsetApply for the given recruitId.
		AlertDialog personAlertDialog = new AlertDialog.Builder(getActivity(), R.style.dialogTheme).setView(showAdialog)
				.setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (getActivity() == null) {
							return;
						}
						dialog.dismiss();
						talentsInviteInfoPresenter.requsetApply(getActivity(), resultST, recruitId);
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create();
		if (!personAlertDialog.isShowing()) {
			personAlertDialog.show();
		}
	}
}
