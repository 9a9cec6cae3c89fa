/*
 * Shows one lease request passed in as a Serializable "data" extra, and lets the owner accept or
 * refuse it. The item's state code sets the status label and colour, and state "0" also shows the
 * accept and refuse buttons. Accepting goes through a confirmation dialog, while refusing sends
 * the request at once; both use the presenter with the item's trade_id. On success it posts
 * EventBus refresh events, shows a toast and closes.
 */
package com.zalnolix.stock;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenrarel.utils.ZalnolixUtil;
import com.fenrarel.view.ZalnolixDialog;
import com.zalnolix.BaseActivity;
import com.zalnolix.R;
import com.zalnolix.protocol.stock.StockLeaseItemProtocol;
import com.zalnolix.stock.presenter.StockRentPresenter;
import com.zalnolix.stock.presenter.view.StockRentView;
import com.zalnolix.util.ToastUtils;

import org.simple.eventbus.EventBus;

/**
 * 类描述:糖卡出租确认界面
 */
public class LeaseDetailsActivity extends BaseActivity implements StockRentView{
	private TextView leaseStatusTv, codeTv, nameTv, countTv, peopleTv, workStatusTv, dateTv, statusTv;
	private ZalnolixDialog zalnolixDialog;
	private Button confirmBtn, refuceBtn;
	
	private StockRentPresenter stockRentPresenter;
	private StockLeaseItemProtocol.ItemProtocol itemProtocol;
	private String id;
	private String status;
	private int from;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lease_details);
		// Null when the extra is missing; then no fields are filled and no confirmation dialog is
		// built.
		itemProtocol = (StockLeaseItemProtocol.ItemProtocol)getIntent().getSerializableExtra("data");
		initViews();
	}

	private void initViews() {
		setTopBackListener();
		setTopTitle("糖卡出租详情");
		leaseStatusTv = (TextView) findViewById(R.id.lease_status_textview);
		codeTv = (TextView) findViewById(R.id.code_textview);
		nameTv = (TextView) findViewById(R.id.name_textview);
		countTv = (TextView) findViewById(R.id.count_textview);
		peopleTv = (TextView) findViewById(R.id.people_textview);
		workStatusTv = (TextView) findViewById(R.id.work_status_textview);
		dateTv = (TextView) findViewById(R.id.date_textview);
		statusTv = (TextView) findViewById(R.id.status_textview);
		confirmBtn = (Button) findViewById(R.id.confirm_btm);
		refuceBtn = (Button) findViewById(R.id.refuce_btn);
		if (itemProtocol != null) {
			// trade_id identifies the request in both the accept and the refuse calls.
			id = itemProtocol.trade_id;
			status = itemProtocol.state;
			codeTv.setText(itemProtocol.stock_code);
			nameTv.setText(itemProtocol.stock_name);
			countTv.setText(itemProtocol.amount);
			peopleTv.setText(itemProtocol.buyerName);
			workStatusTv.setText(itemProtocol.workstate);
			statusTv.setText(itemProtocol.state_desc);
			// rent_date is shown with a months suffix; for example "6" becomes "6个月".
			dateTv.setText(itemProtocol.rent_date+"个月");
			// Codes "2" agreed, "3" refused, "0" pending (buttons shown), "4" returned at expiry,
			// "1" cancelled; any other non-empty code leaves the label unchanged, and an empty
			// code hides it.
			if (!TextUtils.isEmpty(status)) {
				if (status.equals("2")) {
					leaseStatusTv.setText("已同意");
					leaseStatusTv.setTextColor(getResources().getColor(R.color.textcolor_0eb472));
				} else if (status.equals("3")) {
					leaseStatusTv.setText("已拒绝");
					leaseStatusTv.setTextColor(getResources().getColor(R.color.textcolor_ff4876));
				} else if (status.equals("0")) {
					leaseStatusTv.setText("待处理");
					confirmBtn.setVisibility(View.VISIBLE);
					refuceBtn.setVisibility(View.VISIBLE);
					leaseStatusTv.setTextColor(getResources().getColor(R.color.textcolor_0eb472));
				} else if (status.equals("4")) {
					leaseStatusTv.setText("到期返还");
					leaseStatusTv.setTextColor(getResources().getColor(R.color.textcolor_0eb472));
				}else if (status.equals("1")) {
					leaseStatusTv.setText("已取消");
					leaseStatusTv.setTextColor(getResources().getColor(R.color.fenrarel_text_color1));
				}
			} else {
				leaseStatusTv.setVisibility(View.GONE);
			}
			// Built once from the item so the message can name the card, the buyer and the number
			// of cards to be frozen.
			zalnolixDialog = new ZalnolixDialog.Builder(this)
			.setMessage("即将出租"+ itemProtocol.stock_name + "糖卡给" + itemProtocol.buyerName + "，系统将从糖卡账户冻结"+itemProtocol.amount+"张。")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									// The dialog is closed before the request so only the progress
									// dialog stays on screen.
									zalnolixDialog.dismiss();
									agreeRent();
								}
							}).setNegativeButton("取消", null).create();
		}
		confirmBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				zalnolixDialog.show();
			}
		});
		
		refuceBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Refusing sends the request with no confirmation step.
				refuceRent();
			}
		});
	}
	
	/**
	 * 同意出租
	 */
	private void agreeRent(){
		if (stockRentPresenter == null) {
			stockRentPresenter = new StockRentPresenter(this);
		}
		// Progress is shown here, and each success or failure callback dismisses it.
		dialogShow();
		stockRentPresenter.agreeStockRent(this ,ZalnolixUtil.getST(this), id);
	}
	
	/**
	 * 拒绝出租
	 */
	private void refuceRent(){
		if (stockRentPresenter == null) {
			stockRentPresenter = new StockRentPresenter(this);
		}
		dialogShow();
		stockRentPresenter.refuceStockRent(this ,ZalnolixUtil.getST(this), id);
	}
	
	@Override
	public void showProgress() {
	}

	@Override
	public void hideProgress() {
	}

	@Override
	public void agreeRentSuccess(String result) {
		dialogDismiss();
		// The lease-list refresh carries "0" after accepting and "1" after refusing; the count
		// refresh always carries an empty string.
		EventBus.getDefault().post("0", "com.zalnolix.refrush.leaselist");
		EventBus.getDefault().post("", "com.zalnolix.refrush.leasecount");
		ToastUtils.showShortToast(this, "已成功租借糖卡给"+itemProtocol.buyerName);
		finish();
	}

	@Override
	public void agreeRentFailure(String msg) {
		dialogDismiss();
		ToastUtils.showShortToast(this, msg);
	}

	@Override
	public void refuceRentSuccess(String result) {
		dialogDismiss();
		EventBus.getDefault().post("1", "com.zalnolix.refrush.leaselist");
		EventBus.getDefault().post("", "com.zalnolix.refrush.leasecount");
		ToastUtils.showShortToast(this, "已拒绝"+itemProtocol.buyerName+"的租借请求");
		finish();
	}

	@Override
	public void refuceRentFailure(String msg) {
		dialogDismiss();
		ToastUtils.showShortToast(this, msg);
	}

	@Override
	public void tgtInvalid(String msg) {
	}
	@Override
	protected void onDestroy() {
		// Closes any progress dialog before the activity is torn down.
		dialogDismiss();
		super.onDestroy();
	}
}
