/*
 * Lets the user pick a subscription quantity for one stock and shows the resulting total. After a
 * confirmation dialog it submits the purchase through StockSubscribeBuyPresenter. onCreate reads
 * the stock details and an optional list of allowed quantities from Intent extras; without that
 * list, the choices come from the subscribe_buycount array resource. The activity serves as the
 * presenter's view: the progress, failure, success and invalid-login callbacks drive dialogs,
 * toasts and the activity result. The quantity label is shared state, written by the chooser and
 * read back by the submit handler as the count to buy.
 */
package com.zalnolix.stock;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonSyntaxException;
import com.fenrarel.utils.ErrorUtils;
import com.fenrarel.utils.StatServiceUtils;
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
import com.zalnolix.widget.LoginInvalidDialog;

import java.math.BigDecimal;
import java.util.ArrayList;

/**认购**/
public class StockSubscribeBuyActivityNew extends BaseActivity implements View.OnClickListener, StockSubscribeBuyView {
    /**
     * String extras from the Intent. price is kept as text and parsed with BigDecimal each time a
     * total is computed.
     */
    private String code = null;
    private String name = null;
    private String price = null;
    private String unitId = null;
    private ArrayList<Integer> termStatus = null;   //可以认购的数量
    private TextView _SubscriptionPrice, subscription_sum;//认购价格,可选的认购数量
    private RelativeLayout rl_subscription_sum;
    private StockSubscribeBuyPresenter stockSubscribeBuyPresenter;


    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there.
     * Code 1 toasts the String in obj, code 111 dismisses the progress dialog, and any other code
     * is ignored.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    //认购失败
                    ToastUtils.showShortToast(StockSubscribeBuyActivityNew.this, (String) msg.obj);
                    break;
                case 111:
                    dialogDismiss();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_subscribe_buy_new);
        if (getIntent() != null) {
            unitId = getIntent().getStringExtra("unitid");
            code = getIntent().getStringExtra("stockcode");
            name = getIntent().getStringExtra("stockname");
            price = getIntent().getStringExtra("stockprice");
            termStatus = getIntent().getIntegerArrayListExtra("termstatus");
        }

        setTopBackListener();
        setTopTitle(getString(R.string.stock_buy));

        TextView _NameTextView = (TextView) findViewById(R.id.nametextview);
        TextView _CodeTextView = (TextView) findViewById(R.id.codetextview);
        TextView _PriceTextView = (TextView) findViewById(R.id.pricetextview);
        _SubscriptionPrice = (TextView) findViewById(R.id.subscription_price);//认购价格
        Button _SubmitCircleTextView = (Button) findViewById(R.id.submittextview);//认购按钮

        subscription_sum = (TextView) findViewById(R.id.subscription_sum);//认购数量选择
        rl_subscription_sum = (RelativeLayout) findViewById(R.id.rl_subscription_sum);

        final String[] stringArray;
        // A non-empty termStatus list supplies the choices. An empty or missing list falls back to
        // the resource array.
        if (termStatus != null && termStatus .size() > 0) {
            rl_subscription_sum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> items = new ArrayList<String>();
                    for (Integer i : termStatus){
                        items.add(Integer.toString(i));
                    }
                    // chooseDialog is null only on the first click, so the event is tracked once.
                    // The dialog itself is rebuilt on every click in this branch, with the first
                    // entry preselected.
                    if (chooseDialog == null){
                        StatServiceUtils.trackCustomKVEvent(StockSubscribeBuyActivityNew.this, "home_stock_click", "stock_details_choose_number");
                    }
                    chooseDialog = new ZalnolixChooseDialog.ChooseBuilder(StockSubscribeBuyActivityNew.this).setTitle("认购数量").setData(items).setChoosePosition(0).setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // position indexes termStatus in the same order the items list was
                            // built from it.
                            String count = Integer.toString(termStatus.get(position));
                            subscription_sum.setText(count);
                            if (!TextUtils.isEmpty(count) && !TextUtils.isEmpty(price)){
                                BigDecimal priceD = new BigDecimal(price.trim());
                                BigDecimal countD = new BigDecimal(count.trim());
                                // Total = unit price × chosen count. For example, price "1.5" and
                                // count "200" give 300.0, and toPlainString shows it as "300.0".
                                // A non-numeric price makes the BigDecimal constructor throw.
                                BigDecimal result = priceD.multiply(countD);
                                _SubscriptionPrice.setText(getString(R.string.stock_subscription_price, result.toPlainString()));
                            }
                            chooseDialog.dismiss();
                        }
                    }).create();
                    chooseDialog.show();
                }
            });
        } else {
            // The array is read once here and captured by the listener below.
            stringArray = getResources().getStringArray(R.array.subscribe_buycount);
            rl_subscription_sum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In this branch the dialog is built on the first click and reused afterwards,
                    // so later clicks show the same instance.
                    if (chooseDialog == null){
                        chooseDialog = new ZalnolixChooseDialog.ChooseBuilder(StockSubscribeBuyActivityNew.this).setTitle("认购数量").setData(stringArray).setChoosePosition(0).setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // The chosen text goes straight into BigDecimal, so each entry of
                                // the array has to be numeric.
                                String count = stringArray[position];
                                subscription_sum.setText(count);
                                if (!TextUtils.isEmpty(count) && !TextUtils.isEmpty(price)){
                                    BigDecimal priceD = new BigDecimal(price.trim());
                                    BigDecimal countD = new BigDecimal(count.trim());
                                    BigDecimal result = priceD.multiply(countD);
                                    _SubscriptionPrice.setText(getString(R.string.stock_subscription_price, result.toPlainString()));
                                }
                                chooseDialog.dismiss();
                            }
                        }).create();
                    }
                    chooseDialog.show();
                }
            });
        }

        // Each label is filled only when its view exists and the value is non-empty. Otherwise the
        // layout text stays.
        if (_NameTextView != null && !TextUtils.isEmpty(name)) {
            _NameTextView.setText(name);
        }

        if (_CodeTextView != null && !TextUtils.isEmpty(code)) {
            _CodeTextView.setText(code);
        }

        if (_PriceTextView != null && !TextUtils.isEmpty(price)) {
            _PriceTextView.setText(getString(R.string.stock_subscribe_buy_price, price));
        }

        if (_SubmitCircleTextView != null) {
            _SubmitCircleTextView.setOnClickListener(this);
        }

        // The presenter reports back through the StockSubscribeBuyView methods below.
        stockSubscribeBuyPresenter = new StockSubscribeBuyPresenter(this);
        // The initial count is the first allowed quantity, so a total shows before any choice is
        // made. For example, termStatus [100, 200] with price "2" gives count "100" and a total of
        // 200.
        String countString;
        if (termStatus != null && termStatus.size() > 0){
            countString = Integer.toString(termStatus.get(0));
        } else {
            countString = getResources().getStringArray(R.array.subscribe_buycount)[0];
        }
        subscription_sum.setText(countString);
        if (!TextUtils.isEmpty(countString) && !TextUtils.isEmpty(price)){
            BigDecimal priceD = new BigDecimal(price.trim());
            BigDecimal countD = new BigDecimal(countString.trim());
            BigDecimal result = priceD.multiply(countD);
            _SubscriptionPrice.setText(getString(R.string.stock_subscription_price, result.toPlainString()));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Only the submit button is routed here; any other id does nothing.
        int id = v.getId();
        if (id == R.id.submittextview) {
            if (subscription_sum != null ){
                StatServiceUtils.trackCustomKVEvent(this,"home_stock_click","stock_details_choose_number");
                // The count is read back from the label, which holds either the initial quantity
                // or the last one chosen.
                final String count = subscription_sum.getText().toString().trim();
                if (TextUtils.isEmpty(count)) {
                    ToastUtils.showShortToast(getApplicationContext(), "请选择认购数量");
                } else {
                    // The dialog shows whatever the total label currently holds. With no price,
                    // that is the layout's own text.
                    final String sumPrice = _SubscriptionPrice.getText().toString();
                    new ZalnolixDialog.Builder(this)
                            .setTitle("付款明细")
                            .setMessage("认购总额：" + sumPrice + "，系统将从您的账户自动扣款！")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    StatServiceUtils.trackCustomKVEvent(StockSubscribeBuyActivityNew.this, "home_stock_click","stock_details_window_confirm_click");
                                    // Nothing is sent until the user confirms. Cancelling only
                                    // records an analytics event.
                                    subscribeBuy(count);
                                    dialog.dismiss();
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    StatServiceUtils.trackCustomKVEvent(StockSubscribeBuyActivityNew.this,"home_stock_click","stock_details_back_click");
                                }
                            })
                            .show();
                }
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
    public void subscribeBuyFailure(String message) {
        // Routed through handler so the toast is shown on the main thread, whatever thread reports
        // the failure.
        handler.obtainMessage(1, message).sendToTarget();
    }

    @Override
    public void subscribeBuySuccess(String json) {
        // Malformed JSON is reported and leaves baseProtocol null; an unreadable result is shown
        // to the user and the result is not set.
        BaseProtocol baseProtocol = null;
        try {
            baseProtocol = TempData.getGson().fromJson(json, BaseProtocol.class);
        } catch (JsonSyntaxException e) {
            ErrorUtils.uploadException(this, "认购结果解析异常.", e);
        }
        if (baseProtocol == null) {
            handler.obtainMessage(1, "认购结果未知，请稍后查看").sendToTarget();
        }
        if (baseProtocol != null) {
            ToastUtils.showShortToast(this, baseProtocol.msg);
            // RESULT_OK is set only when the server reports success. The screen stays open either
            // way, and the result is delivered when the activity finishes.
            if (baseProtocol.success) {
                setResult(Activity.RESULT_OK);
            }
        }
    }


    @Override
    public void tgtInvalid(String message) {
        // The dialog is created once and then reused. While it is showing, a second call neither
        // changes its message nor reopens it. An exception while building or showing it is
        // uploaded rather than thrown.
        try {
            if (loginInvalidDialog == null) {
                loginInvalidDialog = new LoginInvalidDialog(this).create();
            }
            if (loginInvalidDialog != null && !loginInvalidDialog.isShowing()) {
                loginInvalidDialog.setMessage(message);
                loginInvalidDialog.show();
            }
        } catch (Exception e) {
            ErrorUtils.uploadException(this, "弹出失效提示异常.", e);
        }
    }

    private AlertDialog loginInvalidDialog = null;


    /**
     * Sends unitId and the count to the presenter with the session token stored under the basic_st
     * preference, which falls back to an empty string. Does nothing if the presenter was not
     * created.
     */
    private void subscribeBuy(Object buyCount) {
        if (stockSubscribeBuyPresenter != null) {
            String st = PreferenceUtils.getPrefString(this,"basic_st","");
            stockSubscribeBuyPresenter.subscribeBuy(this, st, unitId, String.valueOf(buyCount));
        }
    }

    public void back(){
        finish();
    }

    /**
     * Shared by both chooser listeners, and null until the first click on the quantity row.
     */
    private AlertDialog chooseDialog;
}
