/*
 * Hosts the app's four bottom tabs by showing one of four fragments at a time, and runs the
 * background chores of the main screen. onResume fetches the unread count for the badge and the
 * user-state flag, and starts a one-time version check whose result can lead to an update dialog,
 * an APK download with progress, a signature check and an install prompt. A failed or dismissed
 * update check, a restart with GPS on, or a tab request leads to a mission pre-check, whose popup
 * can claim a mission through a presenter. The "is_lock" preference, which a screen broadcast
 * receiver keeps re-arming, decides whether opening the fourth tab first passes through a
 * gesture-unlock activity. Chat SDK listeners are registered and removed in step with the
 * lifecycle.
 */
package com.fenrarel;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMConnectionListener;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.helpdeskdemo.DemoHelper;
import com.easemob.helpdeskdemo.ui.ChatActivity;
import com.google.gson.JsonSyntaxException;
import com.fenrarel.entity.MissionCountEntity;
import com.fenrarel.entity.StateMessageAmount;
import com.fenrarel.entity.UpdateEntity;
import com.fenrarel.fragment.DiscoverFragment;
import com.fenrarel.fragment.DynamicStateFragment;
import com.fenrarel.fragment.MyFragment;
import com.fenrarel.fragment.ZalnolixHomeFragment;
import com.fenrarel.lock.CheckoutGestureLockActivity;
import com.fenrarel.mission.MyMissionActivity;
import com.fenrarel.mission.presenter.GetNewMissionPrecenter;
import com.fenrarel.mission.presenter.view.IGetNewMissionView;
import com.fenrarel.utils.SignUtils;
import com.fenrarel.utils.ZalnolixUtil;
import com.fenrarel.view.CustomGuidePersonDialog;
import com.fenrarel.view.ZalnolixDialog;
import com.tencent.stat.StatService;
import com.umeng.socialize.Config;
import com.zalnolix.BaseActivity;
import com.zalnolix.Login;
import com.zalnolix.R;
import com.zalnolix.presenter.CheckVersionPresenter;
import com.zalnolix.presenter.view.CheckVersionView;
import com.zalnolix.util.FileDownLoader;
import com.zalnolix.util.NetHelper;
import com.zalnolix.util.PreferenceUtils;
import com.zalnolix.util.TempData;
import com.zalnolix.util.ToastUtils;
import com.zalnolix.util.http.AsyncHttpUtils;
import com.zalnolix.util.http.ValidateLoginCallback;
import com.zalnolix.view.BadgeView;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主页面
 * 
 */
public class ZalnolixMainActivity extends BaseActivity implements View.OnClickListener, CheckVersionView, IGetNewMissionView, EMEventListener,MyFragment.TaskSyntony {
	/**
	 * Kept so onActivityResult can move the checked tab back to match the fragment shown after an
	 * unlock attempt.
	 */
	private RadioGroup _TabRadioGroup;

	/** 退出时间 */
	private long exitTime;
	/**
	 * Built once by showNewmissionDialog and reused, so repeated positive pre-checks show the same
	 * popup.
	 */
	private PopupWindow popupWindow;
	/**
	 * Non-null only between showDownLoadProgress and closeDownLoadProgress; the handler checks it
	 * before each update, since progress messages can arrive after it is closed.
	 */
	private ProgressDialog downProgressDialog;
	private GetNewMissionPrecenter getNewMissionPrecenter;
    private ZalnolixDialog mDialog;
	// 声明某View，用于显示未读消息数
	private BadgeView messageBadgeView;
	// 引导层
	private boolean navigation_vaule;
	/**
	 * Kept so onDestroy can remove the same instance it added to the chat manager.
	 */
	private MyConnectionListener connectionListener = null;
	/**
	 * Created with the activity so the receiver registered in onCreate is the same object
	 * unregistered in onDestroy.
	 */
	private ScreenBroadcastReceiver mScreenReceiver = new ScreenBroadcastReceiver();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_main_layout);
		// Set before any timed behavior in the base class runs, turning off the base activity's
		// timer control for this screen.
		this.isActivityControlTimer = false;
		initView();
		startScreenBroadcastReceiver();
		// All four fragments are created up front; switchFragment compares them by reference, so
		// they must not be recreated later.
		haveSugarFragment = new ZalnolixHomeFragment();
		discoverFragment = new DiscoverFragment();
		myFragment = new MyFragment();
		dynamicStateFragment =new DynamicStateFragment();
		// The first call finds currentFragment null, so it takes the plain add-and-commit branch.
		switchFragment(haveSugarFragment);
		// Defaults to true, so the guide dialog appears on the first launch; showGuidePerson then
		// stores false.
		navigation_vaule = PreferenceUtils.getPrefBoolean(this, "navigation_vaule_two", true);
		showGuidePerson();
		initEase();
		// Arms the lock on every fresh start, so the first tap on the fourth tab asks for the
		// gesture if a lock key exists.
		PreferenceUtils.setPrefBoolean(this, "is_lock", true);
	}

	/**
	 * 注册连接监听
	 */
	private void initEase() {
		connectionListener = new MyConnectionListener();
		EMChatManager.getInstance().addConnectionListener(connectionListener);
	}

	@Override
	public void onClickTask() {
		// Passes true so an empty result tells the user there are no new missions, unlike the
		// silent automatic checks.
		checkMissionCount(true);
	}


	/**
	 * 新消息监听
	 *
	 * @param event
	 */
	@Override
	public void onEvent(EMNotifierEvent event) {
		// Events other than the two registered in onResume fall through and are ignored.
		switch (event.getEvent()) {
			case EventNewMessage: { // 普通消息
				EMMessage message = (EMMessage) event.getData();
				DemoHelper.getInstance().getNotifier().onNewMsg(message);
				break;
			}

			case EventOfflineMessage: {
				// Offline delivery hands over a list rather than one message, so it goes to the
				// notifier's list method.
				List<EMMessage> messages = (List<EMMessage>) event.getData();
				DemoHelper.getInstance().getNotifier().onNewMesg(messages);
				break;
			}
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// 检查GPS是否打开
		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// 判断GPS模块是否开启
		boolean enable = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		// The mission pre-check only runs when GPS is on, because claiming a mission later
		// requires it.
		if (enable) {
			checkMissionCount();
		}
	}

	private void initView() {
		_TabRadioGroup = (RadioGroup) findViewById(R.id.stocktabradiogroup);
		RadioButton rbButton_have_sugar = (RadioButton) findViewById(R.id.rbutton_have_sugar);
		RadioButton rbButton_discover = (RadioButton) findViewById(R.id.rbutton_discover);
		RadioButton rbuttonDynamicState = (RadioButton) findViewById(R.id.rbutton_dynamic_state);
		RadioButton rbutton_my = (RadioButton) findViewById(R.id.rbutton_my);
		rbButton_have_sugar.setOnClickListener(this);
		rbButton_discover.setOnClickListener(this);
		rbuttonDynamicState.setOnClickListener(this);
		rbutton_my.setOnClickListener(this);
		TextView tv_state_message= (TextView) findViewById(R.id.tv_state_message);
		// The badge is attached to the state-message text view; showBadgeView controls its text
		// and visibility.
		messageBadgeView = new BadgeView(this, tv_state_message);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rbutton_have_sugar:
			changeCheck(0);
			break;
		case R.id.rbutton_discover:
			changeCheck(1);
			break;
			case R.id.rbutton_dynamic_state:
				changeCheck(2);
				break;
		case R.id.rbutton_my:
			changeCheck(3);
			break;
		default:
			break;
		}
	}

	private void changeCheck(int selected) {
		// -1 is the default when no user id is stored and is treated as "not logged in" for the
		// fourth tab.
		long userId = PreferenceUtils.getPrefLong(this, "basic_user_id_new", -1);
		switch (selected) {
		case 0:
			switchFragment(haveSugarFragment);
			break;
		case 1:
			switchFragment(discoverFragment);
			break;
			case 2:
				// Opening the dynamic-state tab counts its messages as seen, so the badge is
				// hidden at once.
				showBadgeView(messageBadgeView, 0);
				switchFragment(dynamicStateFragment);
				// 500毫秒内连续点击时刷新动态
				long currentTime=System.currentTimeMillis();
				// Two taps within 500 ms refresh the list: a tap at t=1000 stores 1000, a tap at
				// t=1300 gives 300 < 500 and refreshes. The stamp is then reset to 0, so a third
				// tap starts a new pair instead of refreshing again.
				if(currentTime-dynamicStateButtonTime<500){
					if(dynamicStateFragment!=null){
						dynamicStateFragment.refresh();
					}
					dynamicStateButtonTime=0;
				}else{
					dynamicStateButtonTime=currentTime;
				}
				break;
		case 3:
			// An anonymous user is sent to Login and the current tab stays in place.
			if (userId == -1) {
				startActivity(new Intent(ZalnolixMainActivity.this, Login.class));
			} else {
				boolean isLock = PreferenceUtils.getPrefBoolean(ZalnolixMainActivity.this, "is_lock", false);
				// The tab opens directly when the lock is not armed or no gesture key exists;
				// otherwise the unlock activity must succeed first.
				if (!isLock||!ZalnolixUtil.hasGestureLockKey(getApplicationContext())) {
					switchFragment(myFragment);
				} else {
					// Skips the unlock prompt when the fourth tab is already showing, so tapping
					// it again does not relaunch the lock screen.
					if (myFragment != null && !myFragment.isVisible()) {
						checkLock();
					}
				}
			}
			break;
		default:
			break;
		}
	}

	// 不保存状态
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {}

	/** Fragment管理 */
	private FragmentTransaction fragmentTransaction;
	/** 有糖Fragment */
	private ZalnolixHomeFragment haveSugarFragment;
	/** 发现Fragment */
	private Fragment discoverFragment;
	/** "我的"Fragment */
	private Fragment myFragment;
	/** "动态"Fragment */
	private DynamicStateFragment dynamicStateFragment;
	/** 当前显示的Fragment */
	private Fragment currentFragment;

	/**
	 * A transaction is started lazily and set back to null after each commit, because a
	 * transaction can be committed only once.
	 */
	private void initFragmentTransaction() {
		if (fragmentTransaction == null)
			fragmentTransaction = getSupportFragmentManager().beginTransaction();
	}

	public void switchFragment(Fragment to) {
		initFragmentTransaction();
		// Selecting the fragment already shown commits nothing; the transaction begun above is
		// just dropped.
		if (currentFragment != to) {
			// The first fragment is added with commit() and returns early, since there is nothing
			// to hide yet.
			if (currentFragment == null) {
				fragmentTransaction.add(R.id.main_content, to).commit();
				currentFragment = to;
				fragmentTransaction = null;
				return;
			}
			// A fragment is added only the first time it is shown and afterwards just unhidden, so
			// each fragment keeps its views and state across tab changes.
			if (!to.isAdded()) { // 先判断是否被add过
				fragmentTransaction.hide(currentFragment).add(R.id.main_content, to).commitAllowingStateLoss(); // 隐藏当前的fragment，add下一个到Activity中
			} else {
				fragmentTransaction.hide(currentFragment).show(to).commitAllowingStateLoss(); // 隐藏当前的fragment，显示下一个
			}
		}
		currentFragment = to;
		// Cleared so the next call begins a fresh transaction instead of reusing a committed one.
		fragmentTransaction = null;
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.trackBeginPage(ZalnolixMainActivity.this, "首页");
		// 请求
		requestMyFragmentState();
		requestMessageAmount();
		boolean isDown = PreferenceUtils.getPrefBoolean(this, "is_down_finish", true);
		// The version check runs once per foreground session: isFirst is reset only by
		// onHomePressed, and "is_down_finish" is false from the start of a download until a result
		// of 26 sets it back.
		if (isFirst && isDown) {
			isFirst = false;
			doCheckVersion();
		}
		// 解锁退出界面
		boolean isLock = PreferenceUtils.getPrefBoolean(this, "is_lock", false);
		// Re-prompts for the gesture when returning to a visible fourth tab after the screen
		// receiver has re-armed the lock.
		boolean visible = myFragment.isVisible();
		boolean hasKey = ZalnolixUtil.hasGestureLockKey(this);
		if(isLock&&visible&&hasKey){
			checkLock();
		}

		// Registration happens on each resume and is undone in onStop, so chat events reach this
		// activity only while it is started; errors in either step are swallowed.
		try {
			DemoHelper.getInstance().pushActivity(this);
			// register the event listener when enter the foreground
			EMChatManager.getInstance().registerEventListener(this,
					new EMNotifierEvent.Event[]{
							EMNotifierEvent.Event.EventNewMessage,
							EMNotifierEvent.Event.EventOfflineMessage});
		} catch (Exception e) {

		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.trackEndPage(ZalnolixMainActivity.this, "首页");

	}

	@Override
	protected void onStop() {
		super.onStop();
		// Mirrors the registration in onResume; exceptions are ignored so a failing SDK call does
		// not break stopping.
		try {
			DemoHelper.getInstance().popActivity(this);
			EMChatManager.getInstance().unregisterEventListener(this);
		} catch (Exception e) {

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Detaches the activity from the singleton presenter, which would otherwise keep calling
		// back into a destroyed screen.
		CheckVersionPresenter.getInstance().setInterface(null);
		// Pairs with the registration in onCreate; unregistering a receiver that was never
		// registered would throw.
		unregisterReceiver(mScreenReceiver);
		// Drops the static dialog reference held by the Config class so it does not outlive this
		// activity.
		Config.dialog = null;
		if (connectionListener != null) {
			EMChatManager.getInstance().removeConnectionListener(connectionListener);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// The first back press, or one more than 2000 ms after the last, only shows a hint:
			// presses at t=0 and t=1500 exit, presses at t=0 and t=2500 show the hint twice.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				// A second press within the window goes to the default handling, which finishes
				// the activity.
				return super.onKeyDown(keyCode, event);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Runs the version check on each new intent, whatever isFirst says.
		doCheckVersion();
	}

	private void doCheckVersion() {
		HashMap<String, String> params = new HashMap<String, String>();

		// The number sent is fixed here rather than read from the installed package.
		params.put("version_code", String.valueOf(4024));

		params.put("package_name", "com.zalnolix");
		CheckVersionPresenter.getInstance().setInterface(this).checkVersion(this,
				"https://api.open.example/appstore/app-update", params);
	}

	private Dialog updateDialog;
	/**
	 * Time of the last unpaired tap on the dynamic-state tab; 0 means no tap is waiting for a
	 * second one.
	 */
	private long dynamicStateButtonTime=0;
	/**
	 * True until the first version check of a session; onHomePressed sets it back so the next
	 * resume checks again.
	 */
	private boolean isFirst = true;

	private void showCheckDialog(String versionDesc, final boolean mustUpdate, String versionName,
			final String downloadLink) {
		// The dialog is built only when none exists; while one exists, later calls only re-show it
		// and ignore the new text, flag and link.
		if (updateDialog == null) {

			updateDialog = new Dialog(this, R.style.dialogTheme);
			View view = LayoutInflater.from(this).inflate(R.layout.zalnolix_update_layout_dialog, null);
			updateDialog.setContentView(view);
			TextView tv_update_content = (TextView) view.findViewById(R.id.tv_update_content);
			tv_update_content.setText(Html.fromHtml(versionDesc));
			// A mandatory update cannot be dismissed with back and has no close icon, so the user
			// can only download.
			updateDialog.setCancelable(!mustUpdate);
			View iv_close_update_dialog = view.findViewById(R.id.iv_close_update_dialog);
			if (!mustUpdate) {
				iv_close_update_dialog.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						checkMissionCount();
						updateDialog.dismiss();
						updateDialog = null;
					}
				});
			} else {
				iv_close_update_dialog.setVisibility(View.GONE);
			}

			view.findViewById(R.id.bt_update).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (NetHelper.IsHaveInternet(ZalnolixMainActivity.this)) {
						new DownloadApplicationTask().execute(downloadLink);
						updateDialog.dismiss();
						updateDialog = null;
					} else {
						ToastUtils.showLongToast(ZalnolixMainActivity.this, "未连接到网络.");
					}

				}
			});
			updateDialog.show();
		}
		// Re-shows an existing dialog that was hidden but not cleared.
		if (!updateDialog.isShowing()) {
			updateDialog.show();
		}
	}

	/**
	 * 异步文件下载
	 * 
	 */
	private class DownloadApplicationTask extends AsyncTask<String, Void, Integer> {

		@Override
		protected void onPreExecute() {
			// Skips the progress dialog when the activity is already finishing, since a dialog
			// cannot be shown on it then.
			if (isFinishing())
				return;
			super.onPreExecute();
			showDownLoadProgress();
		}

		@Override
		protected Integer doInBackground(String... params) {
			// Marked unfinished before the download starts, so onResume skips version checks until
			// a result of 26 marks it done again.
			PreferenceUtils.setPrefBoolean(ZalnolixMainActivity.this, "is_down_finish", false);
			return FileDownLoader.downloadFile(updateHandler, params[0]);
		}

		/*
		 * 根据返回值，更新程序
		 */
		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (isFinishing())
				return;
			closeDownLoadProgress();

			// A result of 25 only shows a toast; any value other than 25 or 26 closes the progress
			// dialog and does nothing else.
			if (result == 25) {
				ToastUtils.showLongToast(ZalnolixMainActivity.this, "更新文件下载失败，请稍候再试...");
			} else if (result == 26) {
				PreferenceUtils.setPrefBoolean(ZalnolixMainActivity.this, "is_down_finish", true);
				// The file is expected at "download/zalnolix.apk" under external storage, and only
				// its signature decides whether it is installed.
				File apkFile = new File(Environment.getExternalStorageDirectory() + "/download", "zalnolix.apk");
				// A package whose signatures do not match the running app's is deleted instead of
				// offered for install.
				if (hasSameSignature(apkFile)) {
					openFile(apkFile);
				} else {
					apkFile.delete();
					ToastUtils.showLongToast(ZalnolixMainActivity.this, "更新文件下载失败，请稍候再试...");
				}
			}
		}

	}

	/**
	 * 校验安装包签名与当前应用一致
	 */
	private boolean hasSameSignature(File apkFile) {
		try {
			PackageManager pm = getPackageManager();
			// Reads signatures from the unpacked archive file and from the installed package, so
			// both can be compared.
			PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			PackageInfo selfInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			if (archiveInfo == null || selfInfo == null) {
				return false;
			}
			Signature[] archiveSignatures = archiveInfo.signatures;
			Signature[] selfSignatures = selfInfo.signatures;
			// Arrays.equals matches the signatures element by element and in order; an archive
			// with no signatures fails, and any exception, for example a missing file, also gives
			// false.
			return archiveSignatures != null && archiveSignatures.length > 0
					&& selfSignatures != null && Arrays.equals(archiveSignatures, selfSignatures);
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public void checkSuccess(String content) {
		UpdateEntity json = null;
		try {
			// Malformed JSON leaves json null, so a bad response shows no dialog instead of
			// crashing.
			json = TempData.getGson().fromJson(content, UpdateEntity.class);
		} catch (JsonSyntaxException e) {
		}
		// A response without a data object means there is no update, and nothing happens; no
		// mission check follows in that case.
		if (json != null && json.data != null) {
			showCheckDialog(json.data.version_desc, json.data.must_update, json.data.version_name,
					json.data.download_link);
		}
	}

	@Override
	public void checkFailure(String message) {
		// 弹出新任务提示
		checkMissionCount();

	}

	@Override
	public void onHomePressed() {
		// Leaving through Home re-enables the version check for the next onResume.
		super.onHomePressed();
		isFirst = true;
	}

	/**
	 * Created in a field initializer on the main thread, so messages sent from the download's
	 * background thread are handled on the UI thread.
	 */
	private final Handler updateHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 25:
			case 27:
				closeDownLoadProgress();
				break;
			case 28:
				if (downProgressDialog != null) {
					// The total in arg2 may be 0, for example before the size is known, so the
					// percentage is skipped to avoid dividing by zero.
					if (msg.arg2 != 0) {
						// Uses a long multiplication so large byte counts do not overflow int:
						// arg1=512000 and arg2=1024000 give 51200000/1024000 = 50, and the message
						// reads "500Kb / 1000Kb".
						downProgressDialog.setProgress((int) (msg.arg1 * 100L / msg.arg2));
					}
					downProgressDialog.setMessage("下载中\t" + (msg.arg1 / 1024) + "Kb / " + (msg.arg2 / 1024) + "Kb");
				}
				break;
			case 29:
				if (downProgressDialog != null) {
					downProgressDialog.setProgress(0);
					downProgressDialog.setMessage("下载中\t" + (msg.arg1 / 1024) + "Kb / " + (msg.arg2 / 1024) + "Kb");
				}
				break;
			}
		}
	};

	@Override
	public void getMissionSuccess(String msg) {
		if(isFinishing()){
			return;
		}
		dialogDismiss();
		startActivity(new Intent(this,MyMissionActivity.class));
	}

	@Override
	public void getMissionFailure(String msg) {
		// Failure closes the loading dialog before showing the message, so the user can try again.
		dialogDismiss();
		ToastUtils.showShortToast(this, msg);

	}

	private void showHaveNewMission() {
		if (haveSugarFragment != null) {
			haveSugarFragment.showHaveNewMission();
		}
	}

	public void closeDownLoadProgress() {
		// Set to null after dismissing so showDownLoadProgress builds a new dialog for the next
		// download and the handler stops updating this one.
		if (downProgressDialog != null) {
			downProgressDialog.dismiss();
			downProgressDialog = null;
		}
	}

	private void openFile(File file) {
		try {
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);// 设置标记
			intent.setAction(Intent.ACTION_VIEW);// 动作，查看
			intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");// 设置数据类型
			startActivity(intent);
		} catch (Exception e) {
			// If starting the install view fails, a plain VIEW intent with no data is started
			// instead.
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);// 设置标记
			intent.setAction(Intent.ACTION_VIEW);// 动作，查看
			startActivity(intent);
		}
	}

	private void showDownLoadProgress() {
		// The dialog is reused when it already exists; its style, text and progress are reset on
		// every call either way.
		if (downProgressDialog == null) {
			try {
				downProgressDialog = new ProgressDialog(this);
			} catch (Exception e) {
			}
		}
		if (downProgressDialog != null) {
			downProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			downProgressDialog.setMessage("正在下载中....");
			downProgressDialog.setIcon(R.mipmap.ic_launcher);
			downProgressDialog.setProgress(0);
			downProgressDialog.setMax(100);
			downProgressDialog.setIndeterminate(false);
			downProgressDialog.setCancelable(false);
			downProgressDialog.show();
		}
	}

	/**
	 * Used for automatic checks, which stay silent when there are no missions.
	 */
	private void checkMissionCount() {
        checkMissionCount(false);
    }
	private void checkMissionCount(final boolean isShowToast){
        HashMap<String, String> params = new HashMap<>();
		// The pre-check sends no parameters and authenticates with the ticket from
		// ZalnolixUtil.getST.
		AsyncHttpUtils.loadData(this, ZalnolixUtil.getST(this), "https://app.tms.example/v4/mission/pre-check", params, new ValidateLoginCallback() {

			@Override
			public void tgtInvalid(String message) {
			}

			@Override
			public void failure(String message) {
				if(isFinishing()){
					return;
				}
				ToastUtils.showLongToast(ZalnolixMainActivity.this, message);
			}

			@Override
			public void success(String result) {
				if(isFinishing()){
					return;
				}
				MissionCountEntity response = ZalnolixUtil.fromJson(ZalnolixMainActivity.this, result, MissionCountEntity.class);
				if (response != null) {
					// Any positive count shows the new-mission popup; zero or less shows a toast
					// only for manual checks, and an unparsable response does nothing.
					if(response.getCount()>0){
						showNewmissionDialog();
					}else {
						if(isShowToast){
							makeLongToast("暂无新任务");
						}
					}
				}
			}
		});
	}

	private void showNewmissionDialog() {
		// The popup and its two listeners are set up on the first call only; later calls just show
		// it again.
		if (null == popupWindow) {
			popupWindow = ZalnolixUtil.initPopupWindow(ZalnolixMainActivity.this, R.layout.popupwindow_new_mission, false);
			// Not focusable, so the popup does not take key events away from the activity.
			popupWindow.setFocusable(false);
			View contentView = popupWindow.getContentView();
			contentView.findViewById(R.id.cb_fenrarel_get).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					checkGPS();
					if (popupWindow.isShowing()) {
						popupWindow.dismiss();
					}
				}
			});
			contentView.findViewById(R.id.iv_hint_cancel).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (popupWindow.isShowing()) {
						popupWindow.dismiss();
					}
				}
			});
		}
		// Checked after setup and before showing, because showing a popup on a finishing activity
		// fails.
		if(isFinishing()){
			return;
		}
		popupWindow.showAtLocation((View) findViewById(R.id.rl_main), Gravity.CENTER, 0, 0);
	}

	private void checkGPS() {
		// Without GPS the user is asked to enable it and no mission is requested; the check must
		// be started again after GPS is on.
		if (!NetHelper.isGPSOpen(this)) {
			new ZalnolixDialog.Builder(ZalnolixMainActivity.this).setCancelable(false).setTitle("您未开启GPS定位服务")
					.setMessage("为保证签到的精确度 请开启：GPS卫星定位")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							if (dialog != null) {
								NetHelper.openLocationService(ZalnolixMainActivity.this);
								dialog.dismiss();
							}
						}
					}).show();
		} else {
			// 检查网络
			if (NetHelper.IsHaveInternet(this)) {
				getNewMission();
			} else {
				ToastUtils.showShortToast(this, "未连接到网络.");
			}
		}
	}

	private void getNewMission() {
		// The presenter is created on first use and reused for later claims.
		if (getNewMissionPrecenter == null)
			getNewMissionPrecenter = new GetNewMissionPrecenter(ZalnolixMainActivity.this);
		// The loading dialog opened here is closed by getMissionSuccess or getMissionFailure when
		// the presenter reports back.
		dialogShow("领取任务中");
		SignUtils.sign(ZalnolixMainActivity.this, getNewMissionPrecenter);
	}

	public void dismiss() {
		dialogDismiss();
	}


	/**
	 * 此接口是为了获取新消息数量
	 */
	private void requestMessageAmount() {
		HashMap<String, String> params = new HashMap<>();
		AsyncHttpUtils.loadData(ZalnolixMainActivity.this, ZalnolixUtil.getST(this), "https://app.msg.example/api/v1/dynamic/new-cnt", params, new ValidateLoginCallback() {
			@Override
			public void tgtInvalid(String message) {
				showLoginOther(message);
			}

			@Override
			public void failure(String message) {
				ToastUtils.showLongToast(ZalnolixMainActivity.this, message);
			}

			@Override
			public void success(String result) {
				// An empty body is reported as a data error before parsing.
				if (TextUtils.isEmpty(result)) {
					ToastUtils.showLongToast(ZalnolixMainActivity.this, "数据错误...");
					return;
				}
				StateMessageAmount stateMessageAmount = ZalnolixUtil.fromJson(ZalnolixMainActivity.this,result, StateMessageAmount.class);
				if (stateMessageAmount == null) {
					return;
				}
				// The count arrives as a string; a value that is not a number leaves the badge
				// unchanged.
				try {
					showBadgeView(messageBadgeView, Integer.parseInt(stateMessageAmount.count));
				} catch (NumberFormatException e) {
				}
			}
		});
	}

	/**
	 * 此接口是为了查询我的界面状态
	 */
	private void requestMyFragmentState() {
		HashMap<String, String> params = new HashMap<>();
		AsyncHttpUtils.loadData(ZalnolixMainActivity.this, ZalnolixUtil.getST(ZalnolixMainActivity.this), "https://api.example/v3/user/show-invite", params, new ValidateLoginCallback() {
			@Override
			public void tgtInvalid(String message) {
				showLoginOther(message);
			}

			@Override
			public void failure(String message) {
			}

			@Override
			public void success(String result) {
				try {
					JSONObject obj=new JSONObject(result);
					// The value is stored only when the key exists and is not empty; a value
					// getBoolean cannot read throws JSONException, which is caught, so the stored
					// flag stays as it was.
					if(obj.has("is-show")&&!TextUtils.isEmpty(obj.getString("is-show"))){
						PreferenceUtils.setPrefBoolean(ZalnolixMainActivity.this,"is_if_showu_state",obj.getBoolean("is-show"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void showBadgeView(BadgeView badgeView, int messageCount){
		if (badgeView != null) {
			// Zero or a negative count hides the badge.
			if (messageCount > 0) {
				badgeView.setBadgeBackgroundColor(Color.parseColor("#f64747"));
	     	// Counts above 99 are capped in the text: 150 shows "99+", while 42 shows "42".
	     	if (messageCount > 99) {
	     		badgeView.setText("99+");
	     	} else {
	     		badgeView.setText(String.valueOf(messageCount));
	     	}
	     	badgeView.setVisibility(View.VISIBLE);
	     	badgeView.setTextSize(10f);
	     	badgeView.show();
	      
			} else {
				badgeView.setVisibility(View.GONE);
			}

		}
	}
	
	private void showGuidePerson(){
		CustomGuidePersonDialog personDialog=new CustomGuidePersonDialog(this);
		// The flag is cleared before showing, so the guide appears only once even if the activity
		// is recreated while it is open.
		if(navigation_vaule){
			PreferenceUtils.setPrefBoolean(this, "navigation_vaule_two", false);
			personDialog.show();	
		}
	}

	public class MyConnectionListener implements EMConnectionListener {

		@Override
		public void onConnected() {
		}

		@Override
		public void onDisconnected(final int error) {
			// Disconnect callbacks can come on another thread, so logging out and finishing the
			// chat screen are posted to the UI thread.
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// Both error codes log out the chat user and close any open chat screen; other
					// disconnect errors are ignored.
					if (error == -1023) {
						// 帐号已经被移除
						DemoHelper.getInstance().logout(true,null);
						if(ChatActivity.activityInstance!=null){
							ChatActivity.activityInstance.finish();
						}

					} else if (error == -1014) {
						// 帐号在其他设备登录
						DemoHelper.getInstance().logout(true,null);
						if(ChatActivity.activityInstance!=null){
							ChatActivity.activityInstance.finish();
						}
					}
				}
			});
		}
	}

	/**
	 * 打开手势解锁页面
	 */
	public void checkLock(){
		Intent intent =new Intent(this, CheckoutGestureLockActivity.class);
		intent.putExtra("order",1);
		// The unlock activity reports back through onActivityResult, which reads only the
		// "unlockSuccess" extra and does not check the request code.
		startActivityForResult(intent,79);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null result, such as leaving the lock screen without it setting a result, changes
		// nothing, so the previous tab stays shown.
		if(data!=null){
			boolean unlockSuccess=data.getBooleanExtra("unlockSuccess",false);
			// On success the fourth tab is both checked and shown, so the tab bar matches the
			// fragment.
			if(unlockSuccess){
				if(_TabRadioGroup!=null){

					_TabRadioGroup.check(R.id.rbutton_my);
				}
				switchFragment(myFragment);

			}else{
				// A failed unlock re-arms the lock and falls back to the first tab.
				PreferenceUtils.setPrefBoolean(getApplicationContext(),"is_lock",true);

				if(_TabRadioGroup!=null){
					_TabRadioGroup.check(R.id.rbutton_have_sugar);

				}
				switchFragment(haveSugarFragment);

			}

		}
	}


	private void startScreenBroadcastReceiver(){
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_USER_PRESENT);
		registerReceiver(mScreenReceiver, filter);
	}
	/**
	 * Runs while the activity exists, between the registration in onCreate and the unregister in
	 * onDestroy.
	 */
	private class ScreenBroadcastReceiver extends BroadcastReceiver {
		private String action = null;
		@Override public void onReceive(Context context, Intent intent) {
			action = intent.getAction();
			// Screen on and screen off both re-arm the lock, so the fourth tab asks for the
			// gesture again after the device sleeps; user-present broadcasts match neither branch
			// and change nothing.
			if (Intent.ACTION_SCREEN_ON.equals(action)) {
				PreferenceUtils.setPrefBoolean(getApplicationContext(),"is_lock",true);
			} else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
				PreferenceUtils.setPrefBoolean(getApplicationContext(),"is_lock",true);

			}
		}
	}
	
	
	
}
