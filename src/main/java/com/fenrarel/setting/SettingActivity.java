/*
 * Hosts the settings screens in one container, swapping a list fragment for its detail fragments,
 * and handles logout and the launch of another app. initViews creates every fragment once and
 * shows the list. Each list callback calls switchFragment, which sets the title and keeps the
 * fragment returned by ZalnolixUtil.switchFragment in currentFragment. back reads that field to
 * decide whether to close the activity or return to the list. Logout goes through a confirmation
 * dialog, then clearData, then, after a 2.5 second delay, exit, which posts an exit notice and
 * opens Login.
 */
package com.fenrarel.setting;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.helpdeskdemo.DemoHelper;
import com.fenrarel.PersonageCentreActivity;
import com.fenrarel.setting.fragment.AboutFragment;
import com.fenrarel.setting.fragment.CommonFragment;
import com.fenrarel.setting.fragment.DynamicStateFragment;
import com.fenrarel.setting.fragment.SettingFragment;
import com.fenrarel.setting.fragment.SettingGestureLockFragment;
import com.fenrarel.utils.StartAppUtil;
import com.fenrarel.utils.ZalnolixUtil;
import com.fenrarel.view.ZalnolixDialog;
import com.zalnolix.BaseActivity;
import com.zalnolix.Login;
import com.zalnolix.R;
import com.zalnolix.eventbus.EventBusUtils;
import com.zalnolix.util.OpinionFeedbackUtil;
import com.zalnolix.util.PreferenceUtils;
import com.zalnolix.util.ToastUtils;
import com.zalnolix.util.ZalnolixDataUtils;

/**
 * 设置页面
 *
 */
public class SettingActivity extends BaseActivity implements
		View.OnClickListener, SettingFragment.OnFragmentInteractionListener {

	/**
	 * Fragment now shown in R.id.fl_inner. It is null until the first switchFragment call, and it
	 * is the only state back() checks.
	 */
	private Fragment currentFragment;
	private Fragment settingFragment;// 列表
	private Fragment aboutFragment;// 关于
	private Fragment commonFragment;// 通用
	private DynamicStateFragment dynamicStateFragment;//动态数据
	private Fragment settingGestureLockFragment;// 手势密码
	//退出对话框
	private ZalnolixDialog loginOutDialog;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common);
		initViews();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {

	}

	/**
	 * 初始化View
	 */
	private void initViews() {
		findViewById(R.id.top_left_imageview).setOnClickListener(this);
		settingFragment = new SettingFragment();
		aboutFragment = new AboutFragment();
		commonFragment = new CommonFragment();
		dynamicStateFragment = new DynamicStateFragment();
		settingGestureLockFragment = new SettingGestureLockFragment();
		// The list is shown first, so it is the base that back() returns to from any detail
		// fragment.
		switchFragment(settingFragment, "设置");
	}

	private void switchFragment(final Fragment toFragment, final String title) {
		setTopTitle(title);
		// Passes the previous fragment to the shared helper and keeps whatever it returns as the
		// new current one.
		currentFragment = com.fenrarel.utils.ZalnolixUtil.switchFragment(this,
				R.id.fl_inner, currentFragment, toFragment);
	}

	private void back() {
		// This is an identity comparison. From the list the activity closes, and from any detail
		// fragment one press returns to the list, so there is at most one level to go back.
		if (currentFragment == settingFragment) {
			finish();
		} else {
			switchFragment(settingFragment, "设置");
		}
	}

	@Override
	public void onBackPressed() {
		// Replaces the default behaviour so the back key and the top-left button act the same.
		back();
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.top_left_imageview:
			back();
			break;

		default:
			break;
		}
	}

	/**  
	 * 退出登录对话框
	 */
	private void showloginOutDialog(){
		// The dialog is built on the first call and reused after that. Its listeners read the
		// field, which is assigned before the dialog is first shown.
		if(null==loginOutDialog){
			ZalnolixDialog.Builder builder = new ZalnolixDialog.Builder(this);
			builder.setMessage("是否退出登录?");
			builder.setPositiveButton("确定",
					new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (loginOutDialog.isShowing()) {
								loginOutDialog.dismiss();
							}
							
							// Feedback data is cleared before loginOut starts clearing user data
							// and the IM session.
							OpinionFeedbackUtil.cleanAll(SettingActivity.this);
							loginOut();
						}
					});
			builder.setNegativeButton("取消",
					new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (loginOutDialog.isShowing()) {
								loginOutDialog.dismiss();
							}
						}
					});
			loginOutDialog = builder.create();
		}
		loginOutDialog.show();
	}
	/**
	 * 退出登录
	 */
	private void loginOut(){
		// The progress dialog stays up for a fixed 2500 ms before exit runs. The timer does not
		// wait for the IM logout, whose callbacks below do nothing.
		dialogShow();
		clearData();
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				dialogDismiss();
				exit();
			}
		}, 2500);
	}
	/**
	 * 清空本地数据
	 */
	private void clearData() {
		//删除本地UserData
		ZalnolixDataUtils.removeUserInfo(this);
		// 退出Im登录
		DemoHelper.getInstance().logout(false,new EMCallBack() {
					// All three callbacks are empty, so a failed IM logout is not reported and
					// does not stop exit.
					@Override
					public void onSuccess() {
					}
					@Override
					public void onError(int code, String message) {
					}
					@Override
					public void onProgress(int progress, String status) {
					}
				});
	}
	/**
	 * 退出登录
	 */
	private void exit() {
		// The exit notice is posted before Login starts, so other screens can react to it.
		EventBusUtils.noticeExit();
		Intent intent = new Intent(this, Login.class);
		startActivity(intent);
	}

	@Override
	public void toPersonCenter() {
		ZalnolixUtil.startActivityStateLogin(this, PersonageCentreActivity.class);
	}

	@Override
	public void toMessage() {

	}

	@Override
	public void toDynamicState() {
		switchFragment(dynamicStateFragment, "动态");
	}

	@Override
	public void toCommon() {
		switchFragment(commonFragment, "通用");
	}

	@Override
	public void toGestureLock() {
		// The gesture lock opens as its own activity rather than a fragment, so back() is not
		// involved.
		startActivity(new Intent(this, SettingGestureLockActivity.class));
	}

	@Override
	public void toMyCenturion(String id) {
		// Asks for the package at version code 19301914 or later; startAPP applies that threshold.
		startAPP("com.zalnolix.im", 19301914,id);
	}

	@Override
	public void toAbout() {
		switchFragment(aboutFragment, "关于");
	}

	@Override
	public void toLoginOut() {
		// The confirmation dialog appears only for a logged-in user; otherwise the user just sees
		// a short toast.
		if (com.fenrarel.utils.ZalnolixUtil.isLogin(this)) {
			showloginOutDialog();
		} else {
			Toast.makeText(this, "您还未登录", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Picks one of three paths from the installed version code. At or above versionCode it starts
	 * a fixed activity in that package with the stored login data. When the code is exactly 0 it
	 * hands off to StartAppUtil with an app label, a URL and this app's icon. Any other lower
	 * value shows a toast.
	 */
	public void startAPP(String appPackageName, int versionCode,String id) {
		int packageInfoVersionCode = com.fenrarel.utils.ZalnolixUtil
				.getPackageInfoVersionCode(this, appPackageName);
		String banid;
		if (packageInfoVersionCode >= versionCode) {//如果已安装的应用版本不低于 versionCode
			String userTGT = com.zalnolix.util.PreferenceUtils.getPrefString(this,
					"basic_tgt", "");
			String userAccount = com.zalnolix.util.PreferenceUtils.getPrefString(
					this, "basic_account_name", "");
			String zalnolix_session_type = com.fenrarel.utils.PreferenceUtils
					.getPrefString(this,"im_type", "");
			String unitId = com.fenrarel.utils.PreferenceUtils.getPrefString(this, "unit_id", "");
			// The stored unit_id replaces the id argument only when it is non-empty and im_type is
			// "1". For example, unit_id "" or im_type "2" sends the caller's id.
			if(!TextUtils.isEmpty(unitId) && zalnolix_session_type.equals("1")){
				banid = com.fenrarel.utils.PreferenceUtils.getPrefString(this, "unit_id", "");
			}else{
				banid = id;
			}
			// Any exception while starting the target activity ends in a toast instead of a crash.
			try {
				Intent intent = new Intent("com.zalnolix.im.startapp");
				intent.putExtra("tgt", userTGT);
				intent.putExtra("account", userAccount);
				intent.putExtra("centurionId", banid);
				intent.putExtra("zalnolix_session_type", zalnolix_session_type);
				ComponentName componet = new ComponentName("com.zalnolix.im",
						"com.zalnolix.im.activity.MainActivity");
				intent.setComponent(componet);
				// A new task is needed because the target activity belongs to another package.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			} catch (Exception e) {
				ToastUtils.showLongToast(this, "启动我的百夫长失败，请稍候重试！");
			}
		} else if (packageInfoVersionCode == 0) {
			StartAppUtil.getInstance().startApp(this, appPackageName,
					"U聊",
					"http://srv.im.example/v1/version/android",
					R.mipmap.ic_launcher);
		} else {
			ToastUtils.showLongToast(this,
					"当前版本U聊暂不支持我的百夫长！");
		}
	}
}
