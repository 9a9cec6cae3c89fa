/*
 * Popup that shows a task reward amount and type, with a link to the task rules screen, a close
 * button and a find-money button. BasePopWindow supplies mView for getLayoutId, and initIdView
 * binds the widgets and their click handlers; setContent fills in the values afterwards, and the
 * find-money button delegates to whatever IFindMoney was set.
 */
package com.fenrarel.mission.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrarel.mission.InstallTaskRulesActivity;
import com.fenrarel.reward_task.view.BasePopWindow;
import com.fenrarel.utils.NumberUtils;
import com.zalnolix.R;

import java.util.List;

public class InstallTaskPopupWindow extends BasePopWindow {

	private TextView mTitle;
	private TextView mMoneyDetails;
	private TextView tvRewardAmount;
	private TextView tvRewardType;
	private Button btFindMoney;
	private LinearLayout llTaxDetails;

	private Context mContext;
	private final String mRulesId;

	@Override
	public void initIdView() {
		mTitle = (TextView) mView.findViewById(R.id.title);
		mMoneyDetails = (TextView) mView.findViewById(R.id.moneyDetails);
		tvRewardAmount = (TextView) mView.findViewById(R.id.tv_reward_amount);
		tvRewardType = (TextView) mView.findViewById(R.id.tv_reward_type);
		btFindMoney = (Button) mView.findViewById(R.id.bt_find_money);
		llTaxDetails = (LinearLayout) mView.findViewById(R.id.tax_details);
		// The listeners read mContext and mRulesId only when clicked, so they see the
		// constructor's values even though those are assigned after super.
		llTaxDetails.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(mContext, InstallTaskRulesActivity.class);
				intent.putExtra("make_rules", mRulesId);
				mContext.startActivity(intent);
			}
		});
		mView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Closes through the base class's dismiss animation.
				runDismissAnimation();
			}
		});
		btFindMoney.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Does nothing until setBtFindMoney has been given a non-null handler.
				if (mIFindMoney != null) {
					mIFindMoney.findMoney();
				}
			}
		});
	}

	@Override
	public int getLayoutId() {
		return R.layout.pupup_install_task;
	}

	/**
	 * rewardAmount must parse as a double, or Double.parseDouble throws; when the rounded text is
	 * 0.00 the title and details texts are replaced, otherwise the layout's texts stay, and that
	 * same rounded text is what gets shown.
	 */
	public void setContent(String rewardAmount, String rewardType) {
		if (NumberUtils.roundToString(Double.parseDouble(rewardAmount)).equals("0.00")) {
			mTitle.setText("您获得");
			mMoneyDetails.setText("点击查看");
		}
		tvRewardAmount.setText(NumberUtils.roundToString(Double.parseDouble(rewardAmount)));
		tvRewardType.setText(rewardType);
	}

	/**
	 * startLocation is passed unchanged to the base class.
	 */
	public InstallTaskPopupWindow(Context context, List startLocation, String rulesId) {
		super(context, startLocation);
		mContext = context;
		mRulesId = rulesId;
	}

	public IFindMoney mIFindMoney;

	public void setBtFindMoney(IFindMoney iFindMoney) {
		mIFindMoney = iFindMoney;
	}

	public interface IFindMoney {
		void findMoney();
	}

}
