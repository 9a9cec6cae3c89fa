/*
 * Shows current and historical subscription records as two fragments in one container, switched by
 * a radio group, and the top-left image closes the screen. initViews either creates and adds both
 * fragments or finds them again by tag, and records which one is visible. Each radio change then
 * calls switchFragment, which shows the chosen fragment, hides the tracked one in a single
 * transaction and updates the tracker.
 */
package com.zalnolix.stock;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.tencent.stat.StatService;
import com.zalnolix.R;
import com.zalnolix.stock.fragment.NewStockSubscribeCurrentFragment;
import com.zalnolix.stock.fragment.NewStockSubscribeHistoryFragment;

/**
 * 糖卡认购流水
 */
public class NewStockSubscibeHistoryAcitvity extends FragmentActivity implements
		RadioGroup.OnCheckedChangeListener, View.OnClickListener {
	
	private Fragment currentFragment;
	private Fragment historyFragment;
	/**
	 * Points at whichever of the two fragments is currently shown; switchFragment hides it on the
	 * next change.
	 */
	private Fragment thisFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_stock_subscibe_history_acitvity);
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.trackBeginPage(this, "糖卡-糖卡认购记录");
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.trackEndPage(this, "糖卡-糖卡认购记录");
	}

	private void initViews() {
		findViewById(R.id.top_left_imageview).setOnClickListener(this);
		((TextView) findViewById(R.id.titletextview)).setText("糖卡认购记录");
		RadioGroup subscriptionRadioGroup = (RadioGroup) findViewById(R.id.rg_subscription);
		subscriptionRadioGroup.setOnCheckedChangeListener(this);
		currentFragment = getSupportFragmentManager().findFragmentByTag("current");
		historyFragment = getSupportFragmentManager().findFragmentByTag("history");
		// Both fragments are added once with history hidden, and reused when restored. Switching
		// then only toggles visibility, so each list keeps its state.
		if (currentFragment == null || historyFragment == null) {
			currentFragment = new NewStockSubscribeCurrentFragment();
			historyFragment = new NewStockSubscribeHistoryFragment();
			getSupportFragmentManager().beginTransaction().add(R.id.fl_inner, currentFragment, "current")
					.add(R.id.fl_inner, historyFragment, "history")
					.hide(historyFragment).commit();
			thisFragment = currentFragment;
		} else {
			// For restored fragments, whether history is hidden decides which one counts as
			// visible.
			thisFragment = historyFragment.isHidden() ? currentFragment : historyFragment;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.rb_current:
			switchFragment(currentFragment);
			break;
		case R.id.rb_history:
			switchFragment(historyFragment);
			break;
		default:
			break;
		}
	}

	private void switchFragment(Fragment toFragment) {
		// Skips the switch while either reference is null; show and hide go in one transaction so
		// both lists never appear at once.
		if (thisFragment != null && toFragment != null) {
			getSupportFragmentManager().beginTransaction()
					.show(toFragment).hide(thisFragment).commit();
			thisFragment = toFragment;
		}
	}

	@Override
	public void onClick(View v) {
		// Only the top-left image is registered with this listener.
		switch (v.getId()) {
		case R.id.top_left_imageview:
			finish();
			break;
		}
	}
}
