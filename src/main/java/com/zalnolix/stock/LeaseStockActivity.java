/*
 * Shows a screen for renting cards for one unit, filled from a serialized StockLeaseStatucProtocol
 * passed in the "data" intent extra. The screen shows the unit's name, code and remaining rent
 * times, and lets the user pick a rent count and a period in months from two chooser dialogs built
 * from the protocol's lists. Each pick recomputes the price shown as rent_price × count × months.
 * Confirm checks network, count and period, then sends the request through StockBYRentPresenter.
 * The presenter reports back through the rentStockSuccess and rentStockFailure callbacks, which
 * close the progress dialog and either finish the screen, toast the error or offer a recharge.
 */
package com.zalnolix.stock;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrarel.RechargeActivity;
import com.fenrarel.utils.NumberUtils;
import com.fenrarel.utils.ZalnolixUtil;
import com.fenrarel.view.ZalnolixChooseDialog;
import com.fenrarel.view.ZalnolixDialog;
import com.zalnolix.BaseActivity;
import com.zalnolix.R;
import com.zalnolix.protocol.stock.StockLeaseStatucProtocol;
import com.zalnolix.stock.presenter.StockBYRentPresenter;
import com.zalnolix.stock.presenter.view.StockBYRentView;
import com.zalnolix.util.NetHelper;
import com.zalnolix.util.ToastUtils;

public class LeaseStockActivity extends BaseActivity implements StockBYRentView {
    private TextView nameTv, codeTv, remainCountTv, leaseCountTv, dateTv, moneyTv;
    private LinearLayout leaseDateLayout, leaseCountLayout;
    private Button confirmBtn;
    private StockBYRentPresenter stockBYRentPresenter;
    private String unitId;
    private String date;
    /**
     * Zero means no count has been chosen yet; the confirm handler rejects a request while it is
     * still zero.
     */
    private int count = 0;
    /**
     * Each dialog is created only when its list of choices is non-empty, so either may stay null
     * and tapping its row then does nothing.
     */
    private AlertDialog countDialog, dateDialog;
    private ZalnolixDialog zalnolixDialog;

    /**
     * Null when the intent carried no "data" extra; the screen then shows no unit, and confirm
     * does nothing after the network check.
     */
    private StockLeaseStatucProtocol stockLeaseStatucProtocol;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lease_stock);
        stockLeaseStatucProtocol = (StockLeaseStatucProtocol) getIntent().getSerializableExtra("data");
        initViews();
    }

    private void initViews() {
        setTopBackListener();
        setTopTitle("租借糖卡");
        nameTv = (TextView) findViewById(R.id.name_textview);
        confirmBtn = (Button) findViewById(R.id.btn_commit);
        codeTv = (TextView) findViewById(R.id.code_textview);
        remainCountTv = (TextView) findViewById(R.id.remain_count_textview);
        leaseCountTv = (TextView) findViewById(R.id.lease_count_textview);
        dateTv = (TextView) findViewById(R.id.date_textview);
        moneyTv = (TextView) findViewById(R.id.money_textview);
        leaseCountLayout = (LinearLayout) findViewById(R.id.lease_count_layout);
        leaseDateLayout = (LinearLayout) findViewById(R.id.lease_date_layout);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetHelper.IsHaveInternet(LeaseStockActivity.this)) {
                    ToastUtils.showShortToast(LeaseStockActivity.this, "未连接到网络.");
                } else {
                    // Checks are ordered network, then count, then period; only when all pass is
                    // the progress shown and the request sent.
                    if (stockLeaseStatucProtocol != null) {
                        if (count == 0) {
                            ToastUtils.showShortToast(LeaseStockActivity.this, "请选择租卡数");
                        } else if (TextUtils.isEmpty(date)) {
                            ToastUtils.showShortToast(LeaseStockActivity.this, "请选择租卡期限");
                        } else {
                            dialogShow();
                            rentStock();
                        }
                    }
                }
            }
        });
        // Without a unit, unitId stays null and neither chooser dialog is built.
        if (stockLeaseStatucProtocol != null && stockLeaseStatucProtocol.unit != null) {
            unitId = stockLeaseStatucProtocol.unit.id;
            nameTv.setText(stockLeaseStatucProtocol.unit.name);
            codeTv.setText(stockLeaseStatucProtocol.unit.code);
            remainCountTv.setText("剩余租借次数：" + stockLeaseStatucProtocol.remainRentTimes);
            if (stockLeaseStatucProtocol.rent_date != null && stockLeaseStatucProtocol.rent_date.size() > 0) {
                ZalnolixChooseDialog.ChooseBuilder builder = new ZalnolixChooseDialog.ChooseBuilder(LeaseStockActivity.this);
                builder.setTitle("糖卡租借期限");
                builder.setData(stockLeaseStatucProtocol.rent_date);
                builder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        // Dismisses before reading the choice; date holds the list entry as a
                        // string of months, parsed as an int for pricing and sent unchanged with
                        // the request.
                        dateDialog.dismiss();
                        date = stockLeaseStatucProtocol.rent_date.get(position);
                        dateTv.setText(date + "个月");
                        // The price needs both choices. For rent_price "2.5", count 3 and date "6"
                        // the product is 2.5 × 3 × 6 = 45.0 before rounding. count can only become
                        // positive through the count dialog, which exists only when rent_price is
                        // non-empty, so the parse here always has a price string.
                        if (count > 0 && !TextUtils.isEmpty(date)) {
                            moneyTv.setText(NumberUtils.roundToString(Double.parseDouble(stockLeaseStatucProtocol.unit.rent_price) * count * Integer.parseInt(date)));
                        }
                    }
                });
                dateDialog = builder.setChoosePosition(0).create();
            }
            // The count chooser also requires a rent price, because its listener multiplies by it.
            if (!TextUtils.isEmpty(stockLeaseStatucProtocol.unit.rent_price) && stockLeaseStatucProtocol.rent_num != null && stockLeaseStatucProtocol.rent_num.size() > 0) {
                ZalnolixChooseDialog.ChooseBuilder builder = new ZalnolixChooseDialog.ChooseBuilder(LeaseStockActivity.this);
                builder.setTitle("糖卡租借数");
                builder.setData(stockLeaseStatucProtocol.rent_num);
                builder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        countDialog.dismiss();
                        leaseCountTv.setText(stockLeaseStatucProtocol.rent_num.get(position));
                        // The entry is parsed as an int; it becomes the count used for pricing and
                        // for the request.
                        count = Integer.parseInt(stockLeaseStatucProtocol.rent_num.get(position));
                        if (count > 0 && !TextUtils.isEmpty(date)) {
                            moneyTv.setText(NumberUtils.roundToString(Double.parseDouble(stockLeaseStatucProtocol.unit.rent_price) * count * Integer.parseInt(date)));
                        }
                    }
                });
                countDialog = builder.setChoosePosition(0).create();
            }
        }
        leaseCountLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (countDialog != null) {
                    countDialog.show();
                }
            }
        });
        leaseDateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dateDialog != null) {
                    dateDialog.show();
                }
            }
        });
    }


    /**
     * Creates the presenter on first use and reuses it afterwards; the session token from
     * ZalnolixUtil.getST, unit id, count and months are all sent as strings.
     */
    private void rentStock() {
        if (stockBYRentPresenter == null) {
            stockBYRentPresenter = new StockBYRentPresenter(this);
        }
        stockBYRentPresenter.rentStock(this, ZalnolixUtil.getST(this), unitId, String.valueOf(count), date);
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void tgtInvalid(String message) {

    }

    @Override
    public void rentStockSuccess(String content) {
        // On success the screen closes, because the request now waits for approval on the server
        // side.
        dialogDismiss();
        ToastUtils.showShortToast(LeaseStockActivity.this, "租借糖卡的请求已发出，待知府审核!");
        finish();
    }

    @Override
    public void rentStockFailure(String msg) {
        dialogDismiss();
        ToastUtils.showShortToast(LeaseStockActivity.this, msg);
    }

    @Override
    public void rentStockFailure(String code, String msg) {
        dialogDismiss();
        if (!TextUtils.isEmpty(code)) {
            if (code.equals("-1")) {
                // The prompt is built once and reused on later "-1" failures; its positive button
                // opens RechargeActivity and the negative button only closes it.
                if (zalnolixDialog == null) {
                    zalnolixDialog = new ZalnolixDialog.Builder(LeaseStockActivity.this)
                            .setMessage("余额不足，请充值!")
                            .setPositiveButton("去充值", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    zalnolixDialog.dismiss();
                                    Intent intent = new Intent(LeaseStockActivity.this, RechargeActivity.class);
                                    startActivity(intent);
                                }
                            }).setNegativeButton("取消", null).create();
                }
                zalnolixDialog.show();
            } else {
                rentStockFailure(msg);
            }
        } else {
            rentStockFailure(msg);
        }
    }

    @Override
    protected void onDestroy() {
        // Closes the progress dialog before the activity is torn down, so a request still running
        // when the screen closes does not leave it showing.
        dialogDismiss();
        super.onDestroy();
    }
}
