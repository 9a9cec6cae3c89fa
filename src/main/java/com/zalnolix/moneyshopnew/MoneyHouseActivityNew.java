/*
 * Runs the "钱庄" screen: it first shows a MoneyHouseNotEquipFragment inside the content container,
 * which is wrapped in a LoadDataView for loading and error states. Later, showIncomeAndPay or
 * showNotEquip decides what the screen shows. The first showIncomeAndPay call builds an income
 * fragment and a pay fragment, stacks them in the same container and hides the not-equip one. Its
 * later calls only make both fragments request their data again. The radio buttons switch between
 * the two fragments by hiding one and showing the other.
 */
package com.zalnolix.moneyshopnew;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.zalnolix.BaseFragmentActivity;
import com.zalnolix.R;
import com.zalnolix.moneyshopnew.fragment.MoneyHouseIncomeAndPayFragment;
import com.zalnolix.moneyshopnew.fragment.MoneyHouseNotEquipFragment;
import com.zalnolix.view.CustomTextView;
import com.zalnolix.view.LoadDataView;

public class MoneyHouseActivityNew extends BaseFragmentActivity implements View.OnClickListener {
	private LoadDataView loadDataView;
	private MoneyHouseNotEquipFragment moneyHouseNotEquipFragment;
	private MoneyHouseIncomeAndPayFragment moneyHouseIncomeFragment;
	private MoneyHouseIncomeAndPayFragment moneyHousePayFragment;
	/**
	 * Only stored and returned through its getter and setter; nothing in this class acts on it.
	 */
	private boolean isLoadAllFragment = false;
	private CustomTextView titleTextView;
	private RadioGroup radioGroup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initViews must run first, because setContentView there is what makes the container
		// looked up by initViewGroup exist.
		initViews();
		initViewGroup(R.id.money_house_content);
	}

	private void initViews() {
		setContentView(R.layout.money_house_new);
		ImageView topLeftImageview = (ImageView) findViewById(R.id.top_left_imageview);
		if (topLeftImageview != null) {
			topLeftImageview.setOnClickListener(this);
		}
		ImageView topRightImageview = (ImageView) findViewById(R.id.top_right_imageview);
		if (topRightImageview != null) {
			topRightImageview.setVisibility(View.INVISIBLE);
			topRightImageview.setOnClickListener(this);
		}
		titleTextView = (CustomTextView) findViewById(R.id.titletextview);
		titleTextView.setText("钱庄");
		moneyHouseNotEquipFragment = new MoneyHouseNotEquipFragment();
		// This is the fragment that the LoadDataView retry listener asks to request again.
		getSupportFragmentManager().beginTransaction().add(R.id.money_house_content, moneyHouseNotEquipFragment).commit();
	}

	/**
	 * Detaches the container from its parent and re-adds it wrapped in a LoadDataView that fills
	 * the space below rl_include; if the container has no parent, loadDataView stays null.
	 */
	private void initViewGroup(int viewId) {
		ViewGroup viewGroup = (ViewGroup) findViewById(viewId);
		ViewGroup parent = (ViewGroup) viewGroup.getParent();
		if (parent != null) {
		    parent.removeView(viewGroup);
			loadDataView = new LoadDataView(this, viewGroup);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			params.addRule(RelativeLayout.BELOW, R.id.rl_include);
			params.setMargins(0, 0, 0, 0);
			parent.addView(loadDataView, params);
			loadDataView.setErrorListner(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Retrying switches the view back to its loading state before the not-equip
					// fragment sends its request again.
					loadDataView.loadStart();
					moneyHouseNotEquipFragment.requestHaseqt();
				}
			});
		}
	}

	public LoadDataView getLoadDataView() {
		return loadDataView;
	}

	public boolean getIsLoadAllFragment() {
		return isLoadAllFragment;
	}

	public void setIsLoadAllFragment(boolean isLoadAllFragment) {
		this.isLoadAllFragment = isLoadAllFragment;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_left_imageview:
			finish();
			break;
		case R.id.top_right_imageview:
			// Result code 99 lets the calling screen tell this exit apart from the back button.
			setResult(99);
			finish();
			break;
		case R.id.rb_income:
			// radioGroup is null until initIncomeAndPayViews has built the income and pay views.
			if (radioGroup != null) {
				radioGroup.check(R.id.rb_income);
			}
			showIncomeFragment();
			break;

		case R.id.rb_pay:
			if (radioGroup != null) {
				radioGroup.check(R.id.rb_pay);
			}
			showPayFragment();
			break;
		}
	}

	/**
	 * 显示收益
	 */
	private void showIncomeFragment() {
		// Both fragments exist by the time this runs, since the radio buttons only get this
		// listener in the branch that creates them.
		getSupportFragmentManager().beginTransaction().hide(moneyHousePayFragment).show(moneyHouseIncomeFragment).commit();
	}

	/**
	 * 显示支出
	 */
	private void showPayFragment() {
		getSupportFragmentManager().beginTransaction().hide(moneyHouseIncomeFragment).show(moneyHousePayFragment).commit();
	}

	@Override
	public void showLoginOther(String errorMessage) {
		super.showLoginOther(errorMessage);
	}
	/**
	 * 显示收入和支出
	 */
	public void showIncomeAndPay() {
		initIncomeAndPayViews();
	}
	
	/**
	 * Both fragments being non-null means the views were already built, so they only reload;
	 * otherwise they are built once here.
	 */
	private void initIncomeAndPayViews() {
		if (moneyHouseIncomeFragment != null && moneyHousePayFragment != null) {
				moneyHousePayFragment.requestHome();
				moneyHouseIncomeFragment.requestHome();
		} else {
			RadioButton raidoButton = (RadioButton) findViewById(R.id.rb_income);
			if (raidoButton != null) {
				raidoButton.setOnClickListener(this);
			}
			raidoButton = (RadioButton) findViewById(R.id.rb_pay);
			if (raidoButton != null) {
				raidoButton.setOnClickListener(this);
			}
			radioGroup = (RadioGroup) findViewById(R.id.radio_group);
			Bundle bundle = new Bundle();
			moneyHouseIncomeFragment = new MoneyHouseIncomeAndPayFragment();
			// The income fragment gets direction "1" and the pay fragment gets "0".
			bundle.putString("direction", "1");
			moneyHouseIncomeFragment.setArguments(bundle);
			
			// A fresh Bundle keeps the two fragments from sharing one argument object.
			bundle = new Bundle();
			moneyHousePayFragment = new MoneyHouseIncomeAndPayFragment();
			bundle.putString("direction", "0");
			moneyHousePayFragment.setArguments(bundle);
			
			// One transaction adds both fragments, shows income and hides pay and not-equip, so
			// the user never sees them overlap.
			getSupportFragmentManager().beginTransaction().add(R.id.money_house_content, moneyHouseIncomeFragment).add(R.id.money_house_content, moneyHousePayFragment)
					.show(moneyHouseIncomeFragment).hide(moneyHousePayFragment).hide(moneyHouseNotEquipFragment).commit();
			
			if (radioGroup != null) {
				radioGroup.setVisibility(View.VISIBLE);
				// Checking income keeps the radio selection in line with the fragment shown.
				radioGroup.check(R.id.rb_income);
			}
		}
	}

	public void showNotEquip() {
		// Ends the loading state and hides the tabs, but leaves any income and pay fragments as
		// they are.
		loadDataView.loadSuccess();
		if (radioGroup != null) {
			radioGroup.setVisibility(View.INVISIBLE);
		}
		if (titleTextView != null) {
			titleTextView.setVisibility(View.VISIBLE);
		}
	}
}
