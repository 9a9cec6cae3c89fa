/*
 * Shows equipment lists in two tabs, state equipment and personal equipment, inside a wrapper that
 * shows the loading, error and no-network states. On start it asks a presenter for the user's
 * highest identity and stores the returned role and code in preferences. It then uses that code to
 * pick the tab and fragment to show and the list type to request. maxEquipSuccess parses the
 * equipment JSON, groups the items, fills in picture paths and passes the groups to the matching
 * fragment's adapter. roleType, the shared equipData list and the stored role code link these
 * steps, and a broadcast with position=true closes the screen.
 */
package com.zalnolix.equipment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonSyntaxException;
import com.fenrarel.contants.ZalnolixContants;
import com.fenrarel.personage_contants.MyEquipListActivity;
import com.fenrarel.utils.ErrorUtils;
import com.fenrarel.utils.StatServiceUtils;
import com.ta.utdid2.android.utils.NetworkUtils;
import com.tencent.stat.StatService;
import com.zalnolix.BaseFragmentActivity;
import com.zalnolix.R;
import com.zalnolix.entity.EquipData;
import com.zalnolix.entity.EquipItemData;
import com.zalnolix.equipment.fragment.PersonageEquipFragment;
import com.zalnolix.equipment.fragment.StateFragment;
import com.zalnolix.equipment.presenter.UserJurisdictionPresenter;
import com.zalnolix.presenter.view.UserJurisdictionView;
import com.zalnolix.protocol.JurisdictionResultProtocol;
import com.zalnolix.util.PreferenceUtils;
import com.zalnolix.util.TempData;
import com.zalnolix.util.ToastUtils;
import com.zalnolix.view.LoadDataView;

import java.util.ArrayList;
import java.util.List;

public class EquipActivity extends BaseFragmentActivity implements View.OnClickListener,UserJurisdictionView {
	private ImageView ivState;
	private ImageView ivPersonage;
	private TextView tvState;
	private TextView tvPersonage;
	/**
	 * Fragment now shown in content_framelayout. While it is null, the next switchFragment adds
	 * the new fragment instead of hiding one.
	 */
	private Fragment currentFragment;
	/**
	 * Lives only within one switchFragment call: initFragmentTransaction creates it on demand and
	 * it is reset to null after each switch, since a committed transaction can't be committed
	 * again.
	 */
	private FragmentTransaction fragmentTransaction;

	private StateFragment stateFragment;
	private PersonageEquipFragment personageEquipFragment;
	private LoadDataView loadDataView;

	private UserJurisdictionPresenter userJurisdictionPresenter;
	/**
	 * Shared with the fragments through setList. maxEquipSuccess appends each parsed response to
	 * it, and a non-empty list is what sends a response down the display path.
	 */
	private List<EquipData> equipData = new ArrayList<EquipData>();
	public static int backVaule = 0;
	private LinearLayout llBottom;
	/**
	 * Closes this screen when a broadcast for the action registered in onCreate carries
	 * position=true; a missing extra counts as false.
	 */
	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Boolean position = intent.getBooleanExtra("position", false);
			if (position) {
				EquipActivity.this.finish();
			}
		}
	};

	/**
	 * 1 after state equipment was requested, 0 after personal. maxEquipSuccess reads it to decide
	 * which fragment receives the result.
	 */
	private int roleType = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.equip_layout);
		IntentFilter intentFilter = new IntentFilter("com.uouu.broadcasttest");
		registerReceiver(receiver, intentFilter);
		// Must run before requestData, because requestData and the callbacks use loadDataView,
		// which initViewGroup creates.
		initViewGroup(R.id.content_framelayout);
		initView();
		userJurisdictionPresenter = new UserJurisdictionPresenter(this);
		requestData();
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Begins page tracking under the equipment label. onPause ends the same label, so the two
		// strings must stay equal.
		StatService.trackBeginPage(this,"装备");
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.FragmentActivity#onPause()
	 */
	@Override
	protected void onPause() {
		super.onPause();
		StatService.trackEndPage(this,"装备");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
		// Resets the shared static binding flag when this screen is destroyed.
		ZalnolixContants.binding=false;
	}

	/**
	 * Starts the whole load. Offline, it shows the no-network state and stops. Online, it shows
	 * the loading state and requests the user's highest identity with the stored basic_st value
	 * (empty string if none), and the identity callbacks continue the flow from there.
	 */
	public void requestData() {
		if (!NetworkUtils.isConnected(this)) {
			loadDataView.loadNotNetwork();
			ToastUtils.showLongToast(this, "未连接到网络.");
		} else {
			loadDataView.loadStart();
			String resultST = PreferenceUtils.getPrefString(this, "basic_st", "");
			userJurisdictionPresenter.getMaxIdentity(this, resultST);
		}
		
	}

	/**
	 * 初始化view
	 */
	private void initView() {
		TextView titleTop = (TextView) findViewById(R.id.titletextview);
		if (titleTop != null) {
			titleTop.setText("装备");
		}
		// A missing flag extra counts as true, so the my-equipment button shows by default.
		boolean flag = getIntent().getBooleanExtra("flag",true);
		if(flag){
			ImageView userInfoButton = (ImageView) findViewById(R.id.top_right_imageview);
			if (userInfoButton != null) {
				userInfoButton.setImageResource(R.mipmap.my_equip);
				userInfoButton.setVisibility(View.VISIBLE);
				userInfoButton.setOnClickListener(this);
			}
		}
		ImageView menuLeftImageView = (ImageView) findViewById(R.id.top_left_imageview);
		if (menuLeftImageView != null) {
			menuLeftImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
		llBottom = (LinearLayout) findViewById(R.id.ll_bt);
		// Hidden at start. Only stateOfOpinion makes it visible, for a role code other than BY, so
		// the two tabs inside it can only be reached then.
		llBottom.setVisibility(View.GONE);
		LinearLayout stateEquip = (LinearLayout) findViewById(R.id.ll_state_equip);
		LinearLayout personageEquip = (LinearLayout) findViewById(R.id.ll_personage_equip);
		
		ivState = (ImageView) findViewById(R.id.iv_state);
		tvState = (TextView) findViewById(R.id.tv_state);
		ivPersonage = (ImageView) findViewById(R.id.iv_personage);
		tvPersonage = (TextView) findViewById(R.id.tv_personage);
		stateEquip.setOnClickListener(this);
		personageEquip.setOnClickListener(this);
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_right_imageview: // 我的装备
			StatServiceUtils.trackCustomKVEvent(this, "home_equip_click", "equipment_my_owen_click");
			startActivity(new Intent(this,MyEquipListActivity.class).putExtra("flag", false));
			break;
		case R.id.ll_state_equip: // 国家装备
			if(!NetworkUtils.isConnected(this)) {
				ToastUtils.showLongToast(this, "未连接到网络.");
			}else{
				ivPersonage.setImageDrawable(getResources().getDrawable(R.mipmap.personage_default));
				tvPersonage.setTextColor(getResources().getColor(R.color.gray_normal));
				tvState.setTextColor(getResources().getColor(R.color.red_normal_new));
				ivState.setImageDrawable(getResources().getDrawable(R.mipmap.imported_layers));
				loadDataView.loadStart();
				if (stateFragment == null) {
					stateFragment = new StateFragment();
				}
					// roleType is set before the request so that maxEquipSuccess routes the answer
					// to this tab.
					roleType = 1;
					requestEquipList("1");
					
				switchFragment(stateFragment);
			}
			break;
		case R.id.ll_personage_equip: // 个人装备
			if(!NetworkUtils.isConnected(this)) {
				ToastUtils.showLongToast(this, "未连接到网络.");
			}else{
				ivState.setImageDrawable(getResources().getDrawable(R.mipmap.imported_gray));
				tvState.setTextColor(getResources().getColor(R.color.gray_normal));
				tvPersonage.setTextColor(getResources().getColor(R.color.red_normal_new));
				ivPersonage.setImageDrawable(getResources().getDrawable(R.mipmap.personage_red));
				loadDataView.loadStart();
				roleType = 0;
				requestEquipList("0");
				if (personageEquipFragment == null) {
					personageEquipFragment = new PersonageEquipFragment();
					// The shared list is handed over only when the fragment is first created here;
					// later clicks reuse the same fragment.
					personageEquipFragment.setList(equipData);
				}
				switchFragment(personageEquipFragment);
			}
			break;
		default:
			break;
		}

	}

	/**
	 * The body is empty and doesn't call super, so the framework's saving of this activity's view
	 * and fragment state is skipped.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
	}

	/**
	 * 切换fragment
	 */
	public void switchFragment(Fragment to) {
		// Switches content_framelayout to the given fragment by hiding the current one. The first
		// call just adds the fragment and commits.
		initFragmentTransaction(); // 获取FragmentTransaction实例
		// When the target is already current, the transaction that was begun is dropped
		// uncommitted and the screen doesn't change.
		if (currentFragment != to) {
			if (currentFragment == null) {
				fragmentTransaction.add(R.id.content_framelayout, to).commit();
				currentFragment = to;
				fragmentTransaction = null;
				return;
			}

			// A fragment not yet added is added over the hidden current one, and one already added
			// is just shown, so each fragment keeps its views between switches.
			if (!to.isAdded()) {
				fragmentTransaction.hide(currentFragment)
						.add(R.id.content_framelayout, to).commit();
			} else {
				//执行Fragment切换操作
				fragmentTransaction.hide(currentFragment).show(to).commit();
			}

		}
		currentFragment = to;
		fragmentTransaction = null;
	}

	/**
	 * 初始化FragmentTransaction
	 */
	private void initFragmentTransaction() {
		if (fragmentTransaction == null) {
			fragmentTransaction = getSupportFragmentManager()
					.beginTransaction();// android v4实现方式
		}
	}

	/**
	 * Empty; loading is shown through the loadDataView calls instead.
	 */
	@Override
	public void showProgress() {
		
	}

	@Override
	public void hideProgress() {
		
	}

	@Override
	public void tgtInvalid(String errMsg) {
		showLoginOther(errMsg);
		}

	@Override
	public void maxIdentitySuccess(String data) {
		// Empty data does nothing, which leaves the loading state on screen. A parse error is
		// reported through ErrorUtils and then handled as a failure with a parsing message.
		if (!TextUtils.isEmpty(data)) {
			JurisdictionResultProtocol jurisdictionResult = null;
			try {
				jurisdictionResult = TempData.getGson().fromJson(data, JurisdictionResultProtocol.class);
			} catch (Exception e) {
				ErrorUtils.uploadException(getApplicationContext(), "userDetailsSuccess.data ->" + data, e);
			}
			if (jurisdictionResult != null) {
				String userRole = jurisdictionResult.role;
				String userRoleCode = jurisdictionResult.code;
				// Both values are stored because stateOfOpinion, maxEquipSuccess and
				// requestEquipList later read the role code from preferences.
				PreferenceUtils.setPrefString(this, "stock_role", userRole);
				PreferenceUtils.setPrefString(this, "stock_role_code", userRoleCode);
				stateOfOpinion();
			} else {
				maxIdentityFailure("解析数据出错...");
			}
		}
	}

	// 国家或个人装备的判断
	private void stateOfOpinion() {
		// Picks the tab from the stored role code. An empty or blank code counts as a failure. BY
		// goes to personal equipment with the bottom bar hidden, and any other code shows the bar
		// and the state tab. A fragment is created and switched to only if it doesn't exist yet.
		// Then the matching list is requested; for example, code BY sets roleType 0 and requests
		// type 0.
		String userRoleCode = PreferenceUtils.getPrefString(this, "stock_role_code", "");
		if(userRoleCode == null || userRoleCode.trim().equals("")) {	
			maxIdentityFailure("未获取到当前用户角色...");
		} else {
			if (userRoleCode.equals("BY")) {
				ivPersonage.setImageDrawable(getResources().getDrawable(R.mipmap.personage_red));
				ivState.setImageDrawable(getResources().getDrawable(R.mipmap.imported_gray));
				llBottom.setVisibility(View.GONE);
				if(null == personageEquipFragment) {
					personageEquipFragment =  new PersonageEquipFragment();
					personageEquipFragment.setList(equipData);
					switchFragment(personageEquipFragment);
				}
			}else{
				llBottom.setVisibility(View.VISIBLE);
				ivState.setImageDrawable(getResources().getDrawable(R.mipmap.imported_layers));
				ivPersonage.setImageDrawable(getResources().getDrawable(R.mipmap.personage_default));
				tvPersonage.setTextColor(getResources().getColor(R.color.gray_normal));
				tvState.setTextColor(getResources().getColor(R.color.red_normal_new));
				if(null == stateFragment) {
					stateFragment =  new StateFragment();
					stateFragment.setList(equipData);
						switchFragment(stateFragment);
				}
			}
			if(userRoleCode.equals("BY")) {
				roleType = 0;
				requestEquipList("0");
			}else{
				roleType = 1;
				requestEquipList("1");
			}
		}
	}

	@Override
	public void maxIdentityFailure(String errMessage) {
		// The given message is always toasted first. When offline, a second no-network toast
		// follows.
		Toast.makeText(getApplicationContext(), errMessage, Toast.LENGTH_LONG).show();
		if (!NetworkUtils.isConnected(this)) {
			llBottom.setVisibility(View.GONE);
			loadDataView.loadNotNetwork();
			ToastUtils.showLongToast(this, "未连接到网络.");
		} else {
			loadDataView.loadError();
		}
	}

	@Override
	public void maxEquipSuccess(String data) {
		if (!TextUtils.isEmpty(data)) {
			try {
				EquipData resultEquipData = TempData.getGson().fromJson(data, EquipData.class);
				if (resultEquipData != null) {
					// Each response is appended and never replaces earlier entries.
					equipData.add(resultEquipData);
				}
				// 显示所有装备
				  if (equipData.size() != 0) {
					  String roleRank = PreferenceUtils.getPrefString(this, "stock_role_code", "");
				        ArrayList<String> groupNames = new ArrayList<String>();
				        ArrayList<List<EquipItemData>> childEquips = new ArrayList<List<EquipItemData>>();
				        // The state branch needs all four conditions. In every other case the
				        // response is treated as personal equipment and userEpt goes to
				        // personageEquipFragment.
				        if (!roleRank.equals("") && !roleRank.equals("BY") && stateFragment != null && roleType == 1) { //国家装备
				        	List<EquipItemData> junEquipItemDatas = resultEquipData.juEpt;
				            // A group is added only when its list is non-empty, and its name and
				            // items are added together, so groupNames and childEquips stay
				            // index-aligned.
				            if(junEquipItemDatas != null && junEquipItemDatas.size() > 0) {
                              groupNames.add("郡装备");				        	
				            for (EquipItemData item:junEquipItemDatas) {
				                 if(!item.picture.startsWith("http://")){
				                         item.picture = "http://cdn.app.example/picture/equipment/"+item.picture;
				                 }
				                 item.typeName="郡装备";
				            }
				            childEquips.add(junEquipItemDatas);
				            }
				            
				            List<EquipItemData> fuEquipItemDatas = resultEquipData.fuEpt;
				            if(fuEquipItemDatas != null && fuEquipItemDatas.size() > 0) {
				            	groupNames.add("府装备");
							    for (EquipItemData item:fuEquipItemDatas) {
							        if(!item.picture.startsWith("http://")){
							                item.picture = "http://cdn.app.example/picture/equipment/"+item.picture;
							        }
							        item.typeName="府装备";
				               }
				            	childEquips.add(fuEquipItemDatas);
				            }
				            stateFragment.myExpandableAdapter.setData(groupNames, childEquips);
							stateFragment.stopLoad();
				        	stateFragment.myExpandableAdapter.notifyDataSetChanged();
				        	stateFragment.expandListview();
				        }else{ //个人装备
				        	groupNames.clear();
				        	childEquips.clear();
				        	groupNames.add("布衣装备");
				        	for (EquipItemData item:resultEquipData.userEpt) {
				                 if(!item.picture.startsWith("http://")){
				                         item.picture = "http://cdn.app.example/picture/equipment/"+item.picture;
				                 }
				                 item.typeName="布衣装备";
				            }
				        	childEquips.add(resultEquipData.userEpt);
				        	personageEquipFragment.myExpandableAdapter.setData(groupNames, childEquips);
				        	personageEquipFragment.stopLoad();
				        	personageEquipFragment.myExpandableAdapter.notifyDataSetChanged();
				        	personageEquipFragment.expandListview();
				        }
					loadDataView.loadSuccess();
				} else {
					loadDataView.loadError();
					ToastUtils.showLongToast(this, "数据加载失败！");
				}
			} catch (JsonSyntaxException e) {
				// Only JsonSyntaxException is caught here, and it leads to the error state and a
				// load-failed toast.
				Log.i("--------------------", e + "");
				loadDataView.loadError();
				ToastUtils.showLongToast(this, "数据加载失败！");
			}
		}
	}

	@Override
	public void maxEquipFailure(String errMessage) {
		// Offline, it hides the bottom bar and shows the no-network state. Online, it shows the
		// error state and toasts the given message.
		if (!NetworkUtils.isConnected(this)) {
			llBottom.setVisibility(View.GONE);
			loadDataView.loadNotNetwork();
			ToastUtils.showLongToast(this, "未连接到网络.");
		} else {
			loadDataView.loadError();
			ToastUtils.showLongToast(this, errMessage);
		}
	}
	
	
	/**
	 * Requests the equipment list for the given type (callers pass 1 for state and 0 for personal)
	 * with the stored basic_st and role code plus the fixed arguments 20 and 0. Offline, it shows
	 * the no-network state and hides the bottom bar instead.
	 */
	public void requestEquipList(String equipmentType) {
		if (!NetworkUtils.isConnected(this)) {
			loadDataView.loadNotNetwork();
			llBottom.setVisibility(View.GONE);
			ToastUtils.showLongToast(this, "未连接到网络.");
		} else {
            String userSt = PreferenceUtils.getPrefString(this, "basic_st", "");
            String userRole = PreferenceUtils.getPrefString(this, "stock_role_code", "");
            userJurisdictionPresenter.getEquipmentList(this, userSt, equipmentType, 20, 0,userRole);
		}

	}

	/**
	 * Wraps the content frame in a LoadDataView. The frame is detached from its parent, handed to
	 * the LoadDataView, and the wrapper goes back into the same parent, filling the space between
	 * include1 and ll_bt. If the frame has no parent, nothing happens and loadDataView stays null.
	 */
	private void initViewGroup(int layoutId) {

		final ViewGroup parentView = (ViewGroup) findViewById(layoutId);
		final ViewGroup parent = (ViewGroup) parentView.getParent();
		if (null != parent) {
			parent.removeView(parentView);
			loadDataView = new LoadDataView(this, parentView);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			lp.addRule(RelativeLayout.BELOW, R.id.include1);
			lp.addRule(RelativeLayout.ABOVE, R.id.ll_bt);
			lp.setMargins(0, 0, 0, 0);
			parent.addView(loadDataView, lp);
			// Retry from the error view restarts the whole load from the identity request.
			loadDataView.setErrorListner(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					loadDataView.loadStart();
					requestData();
				}
			});
		}
	}

}
