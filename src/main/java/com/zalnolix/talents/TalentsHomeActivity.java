/*
 * Hosts the talent-market screen and picks which of four home fragments to show from the user's
 * role. onCreate wraps the content area in a LoadDataView, binds the title bar, then asks
 * TalentsBasisDataPresenter for the role; the reply arrives in maxTalentsRoleSuccess or
 * maxTalentsRoleFailure. The success path stores the role code, creates the fragments once and
 * switches to one of them with switchFragment, which tracks the visible fragment in
 * currentFragment. Back navigation from the title bar, the back key and the fragments (through
 * setSelectedFragment) pops the fragment back stack, and the activity closes when the stack is
 * empty.
 */
package com.zalnolix.talents;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrarel.utils.ErrorUtils;
import com.tencent.stat.StatService;
import com.zalnolix.BaseFragmentActivity;
import com.zalnolix.R;
import com.zalnolix.entity.TalentsHomeDataReturn;
import com.zalnolix.talents.fragment.TalentsBazaarOverviewFragment;
import com.zalnolix.talents.fragment.TalentsMansionHomeFragment;
import com.zalnolix.talents.fragment.TalentsPersonageHomeFragment;
import com.zalnolix.talents.fragment.TalentsPrefectureHomeFragment;
import com.zalnolix.talents.presenter.TalentsBasisDataPresenter;
import com.zalnolix.talents.view.BackHandledInterface;
import com.zalnolix.talents.view.TalentsHomeView;
import com.zalnolix.util.NetHelper;
import com.zalnolix.util.PreferenceUtils;
import com.zalnolix.util.TempData;
import com.zalnolix.util.ToastUtils;
import com.zalnolix.view.LoadDataView;

/**
 * Fragment--管理类
 * 
 */
public class TalentsHomeActivity extends BaseFragmentActivity implements TalentsHomeView, BackHandledInterface {
	/**
	 * Fragment
	 */
	private Fragment currentFragment;// 存储当前正在显示的Fragment;
	private TalentsPersonageHomeFragment talentsPersonageHomeFragment;
	private TalentsMansionHomeFragment talentsMansionHomeFragment;
	private TalentsPrefectureHomeFragment talentsPrefectureHomeFragment;
	private TalentsBazaarOverviewFragment talentsBazaarOverviewFragment;

	/**
	 * FragmentTransaction
	 */
	private FragmentTransaction fragmentTransaction;
	private ImageView mBackIV;
	private TextView mTalentBazaarTV;
	/**
	 * Wrapper around the content area that shows loading, no-network, error and no-data states; it
	 * stays null if initViewGroup finds no parent.
	 */
	private LoadDataView loadDataView;

	private TalentsBasisDataPresenter talentsBasisDataPresenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.talents_home);
		// initViewGroup must run before requestData, because the request path calls
		// loadDataView.loadStart().
		initViewGroup(R.id.talents_home_content);
		initView();

		talentsBasisDataPresenter = new TalentsBasisDataPresenter(this);
		requestData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The begin and end calls use the same page name so the analytics service can pair them
		// into one visit.
		StatService.trackBeginPage(this, "人才");
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.trackEndPage(this, "人才");

	}

	/**
	 * 请求角色数据
	 */
	private void requestData() {
		/**
		 * 判断是否有网络
		 */
		if (!NetHelper.IsHaveInternet(TalentsHomeActivity.this)) {
			// With no network the request is skipped and the wrapper shows its no-network state;
			// otherwise it shows the loading state and the stored basic_st value is sent to fetch
			// the role.
			ToastUtils.showLongToast(TalentsHomeActivity.this, "未连接到网络.");
			if (loadDataView != null) {
				loadDataView.loadNotNetwork();
			}
		} else {
			loadDataView.loadStart();
			String resultST = PreferenceUtils.getPrefString(TalentsHomeActivity.this, "basic_st", "");
			talentsBasisDataPresenter.requsetRole(TalentsHomeActivity.this, resultST);
		}
	}

	private void initView() {
		mTalentBazaarTV = (TextView) findViewById(R.id.titletextview);
		if (mTalentBazaarTV != null) {
			mTalentBazaarTV.setText(R.string.talent_market);
		}

		mBackIV = (ImageView) findViewById(R.id.top_left_imageview);
		if (mBackIV != null) {
			mBackIV.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					FragmentReturn();
				}
			});
		}
	}

	/**
	 * Fagment的返回
	 */
	private void FragmentReturn() {
		// An empty back stack means the root fragment is showing, so the activity closes.
		// Otherwise the top entry is popped, and if the manager still holds the prefecture
		// fragment the title is reset to the market name.
		if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
			finish();
		} else {
			getSupportFragmentManager().popBackStack();

			if (talentsPrefectureHomeFragment != null) {
				if (getSupportFragmentManager().getFragments().contains(talentsPrefectureHomeFragment)) {
					mTalentBazaarTV.setText("人才市场");
				}
			}
		}
	}

	/**
	 * FragmentTransaction
	 */
	private void initFragmentTransaction() {
		// A new transaction is begun for each switch, because a committed FragmentTransaction
		// cannot be committed again.
		fragmentTransaction = getSupportFragmentManager().beginTransaction();
	}

	/**
	 * Fragment切换
	 * 
	 * @param to
	 */
	public void switchFragment(Fragment to) {
		// No transaction is started once the activity is finishing.
		if (isFinishing()) {
			return;
		}
		initFragmentTransaction();
		// Switching to the fragment already shown does nothing. The first fragment is added to
		// talents_home_content; after that the current one is hidden and the target is added on
		// its first showing or just shown again, so hidden fragments keep their state.
		// commitAllowingStateLoss lets the commit go through even after the activity state has
		// been saved.
		if (currentFragment != to) {
			if (currentFragment == null) {
				fragmentTransaction.add(R.id.talents_home_content, to).commitAllowingStateLoss();
				currentFragment = to;
			} else {
				if (!to.isAdded()) { // 先判断是否被add过
					fragmentTransaction.hide(currentFragment).add(R.id.content_framelayout, to).commitAllowingStateLoss(); // 隐藏当前的fragment，add下一个到Activity中
				} else {
					fragmentTransaction.hide(currentFragment).show(to).commitAllowingStateLoss(); // 隐藏当前的fragment，显示下一个

				}
			}
			currentFragment = to;
		}

	}

	/**
	 * 初始化ViewGroup
	 *
	 * @param layoutId
	 */
	private void initViewGroup(int layoutId) {

		// Takes the content group out of the layout, wraps it in a LoadDataView and puts the
		// wrapper back below include_talents, filling the parent. Tapping the error state retries
		// requestData.
		ViewGroup group = (ViewGroup) findViewById(layoutId);

		ViewGroup parent = (ViewGroup) group.getParent();

		if (parent != null) {
			parent.removeView(group);
			loadDataView = new LoadDataView(this, group);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

			params.addRule(RelativeLayout.BELOW, R.id.include_talents);

			params.setMargins(0, 0, 0, 0);

			parent.addView(loadDataView, params);

			loadDataView.setErrorListner(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					requestData();

				}
			});

		}

	}

	/**
	 * 返回数据成功
	 * 
	 * @param s
	 */
	@Override
	public void maxTalentsRoleSuccess(String s) {
		if (!TextUtils.isEmpty(s)) {
			TalentsHomeDataReturn talentsHomeDataReturn = null;
			// A parse failure uploads the raw reply with the exception and shows the error state;
			// talentsHomeDataReturn stays null, so nothing below runs.
			try {
				talentsHomeDataReturn = TempData.getGson().fromJson(s, TalentsHomeDataReturn.class);
			} catch (Exception e) {
				ErrorUtils.uploadException(getApplicationContext(), "talentsHomeDataReturn.data ->" + s, e);
				loadError();
			}

			if (talentsHomeDataReturn != null) {

				// The role code is stored as received, before it is checked as a number, under the
				// key talents_stock_role_code.
				String userRoleCode = talentsHomeDataReturn.roleType;

				/**
				 * 人才库角色码
				 */
				PreferenceUtils.setPrefString(TalentsHomeActivity.this, "talents_stock_role_code", userRoleCode);

				// The fragments must exist before the switch; instantiationFragment creates only
				// the ones still null, so later replies reuse them.
				instantiationFragment();

				// parseInt throws NumberFormatException for a null or non-numeric roleType. Such a
				// value shows the error state.
				int roleType;
				try {
					roleType = Integer.parseInt(userRoleCode);
				} catch (NumberFormatException e) {
					loadError();
					return;
				}

				// Role 1 shows the personal home and roles 2 and 3 the market overview. Role 4
				// shows the prefecture home with CAT_VALUE false, and role 5 the mansion home with
				// CAT_VALUE true; any other number changes nothing. For example, roleType "4"
				// parses to 4 and shows the prefecture fragment.
				switch (roleType) {

					case 1:
						switchFragment(talentsPersonageHomeFragment);
						break;
					case 2:
						switchFragment(talentsBazaarOverviewFragment);
						break;
					case 3:
						switchFragment(talentsBazaarOverviewFragment);


						break;

					case 4:
						talentsMansionHomeFragment.CAT_VALUE = false;
						switchFragment(talentsPrefectureHomeFragment);
						break;
					case 5:
						talentsMansionHomeFragment.CAT_VALUE = true;
						switchFragment(talentsMansionHomeFragment);
						break;

					default:

						break;
				}

			}
		}
	}

	/**
	 * 返回失败
	 * 
	 * @param s
	 */
	@Override
	public void maxTalentsRoleFailure(String s) {

		// A failed request shows the message and the error state, and tapping that state retries
		// the request.
		Toast.makeText(getApplicationContext(), s, Toast.LENGTH_LONG).show();
		loadDataView.loadError();
	}

	@Override
	public void showProgress() {

	}

	@Override
	public void hideProgress() {

	}

	@Override
	public void tgtInvalid(String error) {
		super.showLoginOther(error);
	}

	/**
	 * 实例化Fragment
	 */
	private void instantiationFragment() {
		/**
		 * 实例化 人才市场
		 */
		if (talentsPrefectureHomeFragment == null) {
			// Each fragment is registered with this activity as its back handler.
			talentsPrefectureHomeFragment = new TalentsPrefectureHomeFragment();
			talentsPrefectureHomeFragment.setBackHandledInterface(TalentsHomeActivity.this);
		}

		/**
		 * 个人
		 */
		if (talentsPersonageHomeFragment == null) {
			talentsPersonageHomeFragment = new TalentsPersonageHomeFragment();
			talentsPersonageHomeFragment.setBackHandledInterface(TalentsHomeActivity.this);
		}

		/**
		 * 官邸
		 */
		if (talentsMansionHomeFragment == null) {
			talentsMansionHomeFragment = new TalentsMansionHomeFragment();
			talentsMansionHomeFragment.setBackHandledInterface(TalentsHomeActivity.this);
		}

		if (talentsBazaarOverviewFragment == null) {
			talentsBazaarOverviewFragment = new TalentsBazaarOverviewFragment();
			talentsBazaarOverviewFragment.setBackHandledInterface(TalentsHomeActivity.this);
		}

	}

	/**
	 * 根据类型返回上一页
	 * 
	 * @param fragmentName
	 */
	@Override
	public void setSelectedFragment(String fragmentName) {
		// Names for the prefecture, personal and overview fragments go back one step;
		// gotoTalentsMansionHomeFragment and unknown names do nothing.
		if (fragmentName != null && !TextUtils.isEmpty(fragmentName)) {
			if (fragmentName.equals("TalentsPrefectureHomeFragment")) {
				backFragment();

			} else if (fragmentName.equals("TalentsPersonageHomeFragment")) {
				backFragment();

			} else if (fragmentName.equals("gotoTalentsMansionHomeFragment")) {

			} else if (fragmentName.equals("TalentsBazaarOverviewFragment")) {
				backFragment();
			}

		}
	}

	/**
	 * @Description 返回
	 */
	private void backFragment() {

		// With nothing to pop, the default back behaviour runs and the activity is also finished
		// explicitly.
		if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
			super.onBackPressed();
			finish();
		} else {
			getSupportFragmentManager().popBackStack();
		}
	}

	@Override
	public void showLoginOther(String error) {
		super.showLoginOther(error);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// The back key goes through FragmentReturn, so a fragment is popped before the activity
		// closes; other keys keep the default handling.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			FragmentReturn();
			break;

		default:
			handled = super.onKeyDown(keyCode, event);
			break;
		}
		return handled;
	}

	/**
	 * These wrappers check for null because loadDataView is created only when initViewGroup finds
	 * a parent.
	 */
	public void loadStart() {
		if (loadDataView != null) {
			loadDataView.loadStart();
		}
	}

	public void loadSuccess() {
		if (loadDataView != null) {
			loadDataView.loadSuccess();
		}
	}

	public void loadError() {
		if (loadDataView != null) {
			loadDataView.loadError();
		}
	}

	public void loadNoData() {
		if (loadDataView != null) {
			loadDataView.loadNoData();
		}
	}


}
