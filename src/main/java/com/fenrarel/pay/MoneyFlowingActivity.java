/*
 * Shows one of two money-flow fragments in a shared layout. The fragment is chosen from the
 * "title" extra, which also becomes the top-bar title. For the recharge case, a top-right icon
 * opens the recharge record list.
 */
package com.fenrarel.pay;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import com.fenrarel.pay.fragment.IntoTreasureFragment;
import com.fenrarel.pay.fragment.RechargeByAlipayFragment;
import com.fenrarel.utils.StatServiceUtils;
import com.zalnolix.BaseActivity;
import com.zalnolix.R;

public class MoneyFlowingActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Stays null when the title matches neither case, and then no fragment is added to the
	 * container.
	 */
	private Fragment fragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common);
		// Starts as an empty string so that setTopTitle still receives a value when there is no
		// intent.
		String tempTitle = "";
		if(getIntent()!=null)
			tempTitle = getIntent().getStringExtra("title");
		initViews(tempTitle);
		setTopBackListener();
		setTopTitle(tempTitle);
	}

	private void initViews(String title) {
		switch (title) {
		// Each case both picks the fragment and decides whether the top-right icon is used. Only
		// the recharge case wires that icon.
		case "转入":
			fragment = new IntoTreasureFragment();
			break;
		case "账户充值":
			fragment = new RechargeByAlipayFragment();
			// The icon is made visible and given its listener only here, so clicks on it reach
			// onClick below only on the recharge screen.
			ImageView imageView = (ImageView) findViewById(R.id.top_right_imageview);
			imageView.setImageDrawable(getResources().getDrawable(R.mipmap.refund));
			imageView.setVisibility(View.VISIBLE);
			imageView.setOnClickListener(this);
			break;
		default:
			break;
		}
		// The container is only replaced when one of the two known titles chose a fragment.
		if(fragment!=null)
		getSupportFragmentManager().beginTransaction().replace(R.id.fl_inner, fragment).commit();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.top_right_imageview:
			Intent intent = new Intent(this,RechargeWithdrawRecordActivity.class);
			intent.putExtra("titleName", "充值记录");
			// Passing the RECHARGE code makes the record screen load recharge history and recharge
			// filters instead of withdrawal ones.
			intent.putExtra("type", RechargeWithdrawRecordActivity.RECHARGE);
			startActivity(intent);
			StatServiceUtils.trackCustomKVEvent(this, "mine_pager_balance_click", "recharge_pager_record_click");
			break;
		}
	}
	
	private void back(){
		this.finish();
	}
}
