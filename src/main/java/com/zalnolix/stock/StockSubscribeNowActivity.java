/*
 * Shows the purchase screen for a subscription and submits the purchase. The launching Intent
 * supplies the unit price, the allowed quantities, a flag and an optional hint. The user picks a
 * quantity in a chooser dialog, and the total (price times quantity, rounded to two decimals) is
 * shown. Confirming opens a payment dialog; accepting it sends the shared count field, a stored
 * "basic_st" preference value and the flag to StockSubscribeBuyPresenter. The presenter reports
 * back through the StockSubscribeBuyView callbacks, and a success response that parses sets
 * RESULT_OK and closes the screen.
 */
package com.zalnolix.stock;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonSyntaxException;
import com.fenrarel.view.ZalnolixChooseDialog;
import com.fenrarel.view.ZalnolixDialog;
import com.zalnolix.BaseActivity;
import com.zalnolix.R;
import com.zalnolix.protocol.BaseProtocol;
import com.zalnolix.stock.presenter.StockSubscribeBuyPresenter;
import com.zalnolix.stock.presenter.view.StockSubscribeBuyView;
import com.zalnolix.util.PreferenceUtils;
import com.zalnolix.util.TempData;
import com.zalnolix.util.ToastUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

/**
 * 认购立即购买界面
 */
public class StockSubscribeNowActivity extends BaseActivity implements StockSubscribeBuyView {

    private TextView priceTextView;
    private RelativeLayout countLayout;
    private TextView countTextView;
    private TextView totalTextView;
    private Button confirmBtn;

    private StockSubscribeBuyPresenter stockSubscribeBuyPresenter;
    /**
     * Parsed once from the "price" extra and reused for every total.
     */
    private double price = 0.0;
    /**
     * Selected quantity as text. initViews replaces it with the first option, so a submit without
     * a pick sends that default.
     */
    private String count = "0";

    /**
     * Built on the first tap and reused afterwards, so the option source (termStatus or the
     * resource array) is fixed at that first tap.
     */
    private AlertDialog chooseDialog;

    /**
     * Quantity options from the Intent. When null or empty, R.array.subscribe_buycount is used
     * instead, both here and in the chooser.
     */
    private ArrayList<String> termStatus;

    /**
     * Read from the "state" extra (default false) and passed unchanged as the last argument to the
     * presenter.
     */
    private boolean christmasState;

    private String tipsHint;
    private TextView stockHint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_subscribe_now);
        initViews();
    }

    private void initViews() {
        setTopBackListener();
        setTopTitle(getString(R.string.stock_buy));

        termStatus = getIntent().getStringArrayListExtra("termStatus");
        price = Double.parseDouble(getIntent().getStringExtra("price"));
        christmasState = getIntent().getBooleanExtra("state", false);
        tipsHint = getIntent().getStringExtra("tipsHint");

        priceTextView = (TextView) findViewById(R.id.pricetextview);
        countLayout = (RelativeLayout) findViewById(R.id.rl_subscription_sum);
        countTextView = (TextView) findViewById(R.id.subscription_sum);
        totalTextView = (TextView) findViewById(R.id.subscription_price);
        stockHint = (TextView) findViewById(R.id.stock_hint);
        confirmBtn = (Button) findViewById(R.id.submittextview);

        if (!TextUtils.isEmpty(tipsHint)) {
            stockHint.setText(tipsHint);
        }

        // The price label uses the raw extra string, while totals use the parsed double.
        priceTextView.setText(getString(R.string.stock_subscribe_buy_price, getIntent().getStringExtra("price")));
        countLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chooseDialog == null) {
                    ZalnolixChooseDialog.ChooseBuilder builder = new ZalnolixChooseDialog.ChooseBuilder(StockSubscribeNowActivity.this);
                    builder.setTitle("认购数量");
                    // Example: with termStatus ["100","200"] and price 3.456, picking "200" gives
                    // 3.456 × 200 = 691.2, shown as 691.20.
                    if (termStatus != null && termStatus.size() > 0) {
                        builder.setData(termStatus);
                        builder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                count = termStatus.get(position);
                                countTextView.setText(count);
                                // BigDecimal.valueOf(double) goes through the double's shortest
                                // string form, so 3.456 multiplies exactly rather than as its
                                // binary approximation.
                                BigDecimal sum = BigDecimal.valueOf(price).multiply(BigDecimal.valueOf(Integer.parseInt(count)));
                                totalTextView.setText(getString(R.string.stock_subscription_price,
                                        String.valueOf(sum.setScale(2, RoundingMode.HALF_UP))));
                                chooseDialog.dismiss();
                            }
                        });
                    } else {
                        final String[] arrays = getResources().getStringArray(R.array.subscribe_buycount);
                        builder.setData(arrays);
                        builder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                count = arrays[position];
                                countTextView.setText(count);
                                BigDecimal sum = BigDecimal.valueOf(price).multiply(BigDecimal.valueOf(Integer.parseInt(count)));
                                totalTextView.setText(getString(R.string.stock_subscription_price,
                                        String.valueOf(sum.setScale(2, RoundingMode.HALF_UP))));
                                chooseDialog.dismiss();
                            }
                        });
                    }

                    // Preselects the first entry, which matches the default count set further
                    // down.
                    chooseDialog = builder.setChoosePosition(0).create();
                }
                chooseDialog.show();
            }
        });
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks the displayed text, which initViews fills with the default. The toast
                // therefore appears only when that text is blank after trimming.
                String countStr = countTextView.getText().toString().trim();
                if (TextUtils.isEmpty(countStr)) {
                    ToastUtils.showShortToast(getApplicationContext(), "请选择认购数量");
                } else {
                    String sumPrice = totalTextView.getText().toString();
                    new ZalnolixDialog.Builder(StockSubscribeNowActivity.this).setTitle("付款明细").setMessage
                            ("认购总额：" + sumPrice + "，系统将从您的账户自动扣款！").setPositiveButton(
                            "确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Sends the count field, which is the last picked or default
                                    // value, not countStr.
                                    subscribeBuy(count);
                                    dialog.dismiss();
                                }
                            }).setNegativeButton("取消", null).show();
                }
            }
        });

        // Default quantity is the first option from the same source the chooser uses.
        if (termStatus != null && termStatus.size() > 0) {
            count = termStatus.get(0);
        } else {
            String[] counts = getResources().getStringArray(R.array.subscribe_buycount);
            count = counts[0];
        }

        countTextView.setText(count);

        // Example: price 12.5 with count "1000" gives 12500.00.
        final String total = String.valueOf(BigDecimal.valueOf(price).multiply(BigDecimal.valueOf(Integer.parseInt(count))).setScale(2, RoundingMode.HALF_UP));
        totalTextView.setText(getString(R.string.stock_subscription_price, String.valueOf(total)));

        // Created last; subscribeBuy skips the request while this is still null.
        stockSubscribeBuyPresenter = new StockSubscribeBuyPresenter(this);
    }

    /**
     * The count is converted with String.valueOf, and the preference value falls back to "" when
     * absent. The second presenter argument is always an empty string.
     */
    private void subscribeBuy(Object buyCount) {
        if (stockSubscribeBuyPresenter != null) {
            String resultST = PreferenceUtils.getPrefString(StockSubscribeNowActivity.this, "basic_st", "");
            stockSubscribeBuyPresenter.subscribeBuyRightNow(this, resultST, "", String.valueOf(buyCount), christmasState);
        }
    }

    @Override
    public void subscribeBuyFailure(String message) {
        ToastUtils.showLongToast(this, message);
    }

    @Override
    public void subscribeBuySuccess(String content) {
        BaseProtocol baseProtocol = null;

        // If the body fails to parse, baseProtocol stays null. A notice is then shown and the
        // screen stays open.
        try {
            baseProtocol = TempData.getGson().fromJson(content, BaseProtocol.class);
        } catch (JsonSyntaxException e) {
            ToastUtils.showLongToast(this, "认购结果未知，请先查看账户，勿重复购买");
        }

        // On a parsed response the server message is always toasted. Only success closes the
        // screen, so a failed purchase leaves the user here.
        if (baseProtocol != null) {
            ToastUtils.showShortToast(StockSubscribeNowActivity.this, baseProtocol.msg);
            if (baseProtocol.success) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    public void showProgress() {
        dialogShow();
    }

    @Override
    public void hideProgress() {
        dialogDismiss();
    }

    @Override
    public void tgtInvalid(String message) {
        // An invalid-session callback is handed to BaseActivity's showLoginOther with the server
        // message.
        showLoginOther(message);
    }

    @Override
    protected void onDestroy() {
        // Closes any progress dialog still showing before the activity is torn down.
        dialogDismiss();
        super.onDestroy();
    }
}
