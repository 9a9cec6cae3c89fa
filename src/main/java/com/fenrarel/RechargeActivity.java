/*
 * Screen for topping up the user's balance through Alipay. On start it fetches the account detail
 * and shows the current balance, and the load view's retry repeats that request. The user picks
 * one of six preset amounts or types one. commit validates the amount, asks the server to create
 * an order, and hands the returned order string to the Alipay SDK on a worker thread. The result
 * comes back through mHandler on the main thread. The tile clicks and the text watcher on the
 * amount field share the selection state in checkItem and checkMoney.
 */
package com.fenrarel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.fenrarel.entity.MyAccountEntity;
import com.fenrarel.entity.RechargeByAlipayEntity;
import com.fenrarel.pay.PayResult;
import com.fenrarel.pay.RechargeWithdrawRecordActivity;
import com.fenrarel.utils.ErrorUtils;
import com.fenrarel.utils.StatServiceUtils;
import com.fenrarel.utils.ZalnolixUtil;
import com.zalnolix.BaseActivity;
import com.zalnolix.R;
import com.zalnolix.entity.ViewStatus;
import com.zalnolix.protocol.BaseProtocol;
import com.zalnolix.util.AppUtils;
import com.zalnolix.util.TempData;
import com.zalnolix.util.ToastUtils;
import com.zalnolix.util.http.AsyncHttpUtils;
import com.zalnolix.util.http.BaseHttpResponseHandler;
import com.zalnolix.util.http.ZalnolixAsyncHttp;
import com.zalnolix.util.http.ValidateLoginCallback;
import com.zalnolix.view.LoadDataView;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;
import java.util.UUID;

import org.simple.eventbus.EventBus;

public class RechargeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Value of Message.what for the Alipay result, so handleMessage can tell that message apart
     * from any other.
     */
    private static final int SDK_PAY_FLAG = 1;
    private Button commitButton;
    private EditText moneyEditText;
    private TextView moneyTextView;
    private LoadDataView loadDataView;
    /**
     * Trimmed amount text, stored by commit just before it is validated and sent.
     */
    private String money;
    private LinearLayout layout1, layout2, layout3, layout4, layout5, layout6;
    private TextView textView1, textView2, textView3, textView4, textView5,
            textView6;
    /**
     * Index 0 to 5 of the highlighted preset tile, or -1 for none; the text watcher resets it to
     * -1 on every edit of the amount field.
     */
    private int checkItem = -1;
    /**
     * Amount string of the last tapped preset; the text watcher compares the field with it to
     * decide whether to drop the highlight.
     */
    private String checkMoney="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        initViews();
        // The retry listener puts the view back into its loading state and repeats the same
        // account request that the first load below makes.
        loadDataView = ZalnolixUtil.initLoadDataView(this,
                findViewById(R.id.content_layout), new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        loadDataView.changeStatusView(ViewStatus.START);
                        requestAccountInfo(RechargeActivity.this,
                                ZalnolixUtil.getST(RechargeActivity.this), "2");
                    }
                });
        // The load view starts in START, and the request's callbacks move it to SUCCESS or
        // FAILURE.
        loadDataView.changeStatusView(ViewStatus.START);
        requestAccountInfo(this, ZalnolixUtil.getST(this), "2");
    }

    private void initViews() {
        setTopTitle("账户充值");
        setTopBackListener();
        // The top-right icon opens the record list, limited to the RECHARGE type, and logs a
        // custom stat event.
        ImageView topRightImageView = (ImageView) findViewById(R.id.top_right_imageview);
        topRightImageView.setImageDrawable(getResources().getDrawable(R.mipmap.refund));
        topRightImageView.setVisibility(View.VISIBLE);
        topRightImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RechargeActivity.this,
                        RechargeWithdrawRecordActivity.class);
                intent.putExtra("titleName", "充值记录");
                intent.putExtra("type", RechargeWithdrawRecordActivity.RECHARGE);
                startActivity(intent);
                StatServiceUtils.trackCustomKVEvent(RechargeActivity.this, "mine_pager_balance_click", "recharge_pager_record_click");
            }
        });

        moneyEditText = (EditText) findViewById(R.id.et_money);
        moneyTextView = (TextView) findViewById(R.id.tv_money);

        TextView alipayHintTextView = (TextView) findViewById(R.id.alipay_hint_textview);
        // Html.fromHtml renders the markup held in the hint string resource instead of showing the
        // tags as text.
        alipayHintTextView.setText(Html
                .fromHtml(getString(R.string.alipay_hint_text)));

        commitButton = (Button) findViewById(R.id.btn_commit);
        commitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                commit();
            }
        });

        textView1 = (TextView) findViewById(R.id.textView1);
        textView2 = (TextView) findViewById(R.id.textView2);
        textView3 = (TextView) findViewById(R.id.textView3);
        textView4 = (TextView) findViewById(R.id.textView4);
        textView5 = (TextView) findViewById(R.id.textView5);
        textView6 = (TextView) findViewById(R.id.textView6);

        layout1 = (LinearLayout) findViewById(R.id.money1_layout);
        layout2 = (LinearLayout) findViewById(R.id.money2_layout);
        layout3 = (LinearLayout) findViewById(R.id.money3_layout);
        layout4 = (LinearLayout) findViewById(R.id.money4_layout);
        layout5 = (LinearLayout) findViewById(R.id.money5_layout);
        layout6 = (LinearLayout) findViewById(R.id.money6_layout);

        // All six tiles share the activity's onClick, which maps each layout id to its tile index.
        layout1.setOnClickListener(this);
        layout2.setOnClickListener(this);
        layout3.setOnClickListener(this);
        layout4.setOnClickListener(this);
        layout5.setOnClickListener(this);
        layout6.setOnClickListener(this);

        moneyEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every text change, including the setText calls made by changeCheck. Text
                // that differs from checkMoney unhighlights every tile, so typing a custom amount
                // drops a preset. checkItem is reset to -1 in either case.
                String str = s.toString();
                if(!str.equals(checkMoney)){
                    clearCheck();
                }
                checkItem = -1;
            }
        });

    }

    /**
     * Returns all six tiles to their unselected colour and background; it changes neither
     * checkItem nor the field text.
     */
    private void clearCheck() {
        int textcolor=getResources().getColor(R.color.textcolor2_666666);
        textView1.setTextColor(textcolor);
        textView2.setTextColor(textcolor);
        textView3.setTextColor(textcolor);
        textView4.setTextColor(textcolor);
        textView5.setTextColor(textcolor);
        textView6.setTextColor(textcolor);
        layout1.setBackgroundResource(R.drawable.shape_check_nomal);
        layout2.setBackgroundResource(R.drawable.shape_check_nomal);
        layout3.setBackgroundResource(R.drawable.shape_check_nomal);
        layout4.setBackgroundResource(R.drawable.shape_check_nomal);
        layout5.setBackgroundResource(R.drawable.shape_check_nomal);
        layout6.setBackgroundResource(R.drawable.shape_check_nomal);
    }

    /**
     * The watcher sets checkItem back to -1 on every edit, including the setText calls here, so
     * checkItem is -1 again when this method returns and tapping the same tile twice runs the body
     * again. Example with "500" selected and tile 0 tapped: setText("") makes the watcher see ""
     * against "500" and clear the tiles. Tile 0 is then highlighted, checkMoney becomes "200", and
     * the text "200" matches it, so the highlight stays.
     */
    private void changeCheck(int index) {
        if (checkItem == -1 || checkItem != index) {
            checkItem = index;
            clearCheck();
            moneyEditText.setText("");
            int textcolor=getResources().getColor(R.color.white);
            switch (index) {
                case 0:
                    textView1.setTextColor(textcolor);
                    layout1.setBackgroundResource(R.drawable.shape_check_checked);
                    // checkMoney must be set before setText, in this case and every other.
                    // Otherwise the watcher would see a mismatch and clear the highlight that was
                    // just applied.
                    checkMoney="200";
                    moneyEditText.setText("200");
                    break;
                case 1:
                    textView2.setTextColor(textcolor);
                    layout2.setBackgroundResource(R.drawable.shape_check_checked);
                    checkMoney="500";
                    moneyEditText.setText("500");
                    break;
                case 2:
                    textView3.setTextColor(textcolor);
                    layout3.setBackgroundResource(R.drawable.shape_check_checked);
                    checkMoney="1000";
                    moneyEditText.setText("1000");
                    break;
                case 3:
                    textView4.setTextColor(textcolor);
                    layout4.setBackgroundResource(R.drawable.shape_check_checked);
                    checkMoney="2000";
                    moneyEditText.setText("2000");
                    break;
                case 4:
                    textView5.setTextColor(textcolor);
                    layout5.setBackgroundResource(R.drawable.shape_check_checked);
                    checkMoney="5000";
                    moneyEditText.setText("5000");
                    break;
                case 5:
                    textView6.setTextColor(textcolor);
                    layout6.setBackgroundResource(R.drawable.shape_check_checked);
                    checkMoney="10000";
                    moneyEditText.setText("10000");
                    break;
            }
        }
    }

    private void commit() {
        // Trimmed so that spaces around a typed amount still pass the checks below.
        this.money = moneyEditText.getText().toString().trim();
        // The || short-circuits, so parseInt runs only on non-empty text; zero and negative
        // amounts get the same prompt as empty input.
        if (TextUtils.isEmpty(money) || Integer.parseInt(money) <= 0) {
            ToastUtils.showLongToast(this, "请输入充值金额");
            return;
        }else{
            // Only multiples of 100 go on: 300 is requested, while 250 leaves 50 and gets the
            // prompt.
            if(Integer.parseInt(money)%100!=0){
                ToastUtils.showLongToast(this, "充值金额为100的整数倍,请重新输入!");
            }else{
                requestPay(money);
            }
        }
    }

    private void requestPay(String money) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("money", money);
        // The server creates the Alipay order, and its JSON reply carries the order string in
        // order_info.
        AsyncHttpUtils.loadData(RechargeActivity.this,
                ZalnolixUtil.getST(RechargeActivity.this), "https://api.payapp.example/v2/user/alipay-recharge",
                map, new ValidateLoginCallback() {

                    @Override
                    public void tgtInvalid(String reason) {

                    }

                    @Override
                    public void failure(String message) {
                        dialogDismiss();
                        ToastUtils.showLongToast(RechargeActivity.this, "生成订单失败");
                    }

                    @Override
                    public void success(String content) {
                        dialogDismiss();
                        RechargeByAlipayEntity payEntity = ZalnolixUtil.fromJson(
                                RechargeActivity.this, content,
                                RechargeByAlipayEntity.class);
                        // If the entity or order_info is missing, nothing further happens and no
                        // message is shown.
                        if (payEntity != null
                                && payEntity.getOrder_info() != null) {
                            pay(payEntity.getOrder_info());
                        }

                    }
                });

    }

    /**
     * PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread. The raw result
     * string goes back to the main thread through mHandler instead of touching views from here.
     */
    private void pay(final String payInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(RechargeActivity.this);// 构造PayTask 对象
                String result = alipay.pay(payInfo, true);// 调用支付接口
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }

        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    /**
     * Created without a Looper argument while the activity is constructed, so it is bound to the
     * main thread's looper and may show toasts and finish the activity.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    // Wraps the raw SDK result string; only its resultStatus decides the branch
                    // below.
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    // "9000" 表示支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtils.showShortToast(RechargeActivity.this, "支付成功");
                        // Posts an empty event under this tag so that EventBus subscribers
                        // registered for it are notified, then closes the screen.
                        EventBus.getDefault().post("", "cn.zalnolix.refrush.hq.caifu");
                        finish();
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        // 判断resultStatus 为"8000"则代表支付结果确认中
                        ToastUtils.showShortToast(RechargeActivity.this, "支付结果确认中");
                    } else {
                        // 其他值判断为支付失败
                        ToastUtils.showShortToast(RechargeActivity.this, "支付失败");
                    }
                    break;
                default:
                    break;
            }
        };
    };

    /**
     * 获取会员账户信息
     */
    public void requestAccountInfo(final Context context, String st, String type) {
        // The type entry is left out when empty; the device code from AppUtils.getIMEI is always
        // sent.
        HashMap<String, String> requestMap = new HashMap<String, String>();
        if (!TextUtils.isEmpty(type)) {
            requestMap.put("type", type);
        }
        requestMap.put("deviceCode", AppUtils.getIMEI(this));

        // 校验值与校验键相同时重新生成，最多重试10次
        int count = 0;
        // validateKey is a random UUID with its dashes removed, and validateValue is
        // AppUtils.getSuger of it. The loop draws a new UUID while the two are equal, and after
        // ten redraws it sends the last pair regardless.
        String validate = UUID.randomUUID().toString().replace("-", "");
        String sugerKey = AppUtils.getSuger(validate);
        while (validate.equals(sugerKey)) {
            validate = UUID.randomUUID().toString().replace("-", "");
            sugerKey = AppUtils.getSuger(validate);
            count++;
            if (count >= 10) {
                break;
            }
        }
        requestMap.put("validateKey", validate);
        requestMap.put("validateValue", sugerKey);

        ZalnolixAsyncHttp.post(context, "https://api.payapp.example/v3/user/account-detail", st,
                requestMap, new BaseHttpResponseHandler() {

                    @Override
                    public void onTgtInvalid(String reason) {
                        // An invalid login ticket is passed to showLoginOther with the server's
                        // reason.
                        showLoginOther(reason);
                    }

                    @Override
                    public void onSuccess(int responseCode, Header[] headers,
                                          String responseMsg) {
                        // Only a 200 code is handled; any other code that reaches onSuccess leaves
                        // the load view in its current state.
                        if (200 == responseCode) {
                            BaseProtocol protocol = null;
                            try {
                                // The reply is parsed in two stages: the envelope into
                                // BaseProtocol, then its data into MyAccountEntity. An envelope
                                // parse error is reported with the raw body through ErrorUtils,
                                // and an error in the inner parse is swallowed. Either way the
                                // screen ends in FAILURE.
                                protocol = TempData.getGson().fromJson(
                                        responseMsg, BaseProtocol.class);
                            } catch (Exception e1) {
                                ErrorUtils.uploadException(context,
                                        responseMsg, e1);
                            }
                            if (protocol != null && protocol.data != null) {

                                MyAccountEntity accountEntity = null;
                                try {
                                    accountEntity = TempData.getGson().fromJson(
                                            protocol.data, MyAccountEntity.class);
                                } catch (Exception e) {
                                }

                                if (accountEntity != null) {
                                    loadDataView
                                            .changeStatusView(ViewStatus.SUCCESS);
                                    // The balance is shown through the yuan format string with the
                                    // account amount.
                                    moneyTextView.setText(getResources()
                                            .getString(R.string.yuan,
                                                    accountEntity.amount));
                                } else {
                                    loadDataView
                                            .changeStatusView(ViewStatus.FAILURE);
                                }
                            } else {
                                loadDataView.changeStatusView(ViewStatus.FAILURE);
                            }
                        }

                    }

                    @Override
                    public void onFailure(int responseCode, Header[] headers,
                                          String responseMsg, Throwable throwable) {
                        // A transport or HTTP failure shows the failure view, whose click handler
                        // retries the request.
                        loadDataView.changeStatusView(ViewStatus.FAILURE);
                    }
                });

    }

    @Override
    public void onClick(View v) {
        // Maps each tile layout id to indices 0 to 5 for changeCheck; any other view routed here
        // is ignored.
        switch (v.getId()) {
            case R.id.money1_layout:
                changeCheck(0);
                break;
            case R.id.money2_layout:
                changeCheck(1);
                break;
            case R.id.money3_layout:
                changeCheck(2);
                break;
            case R.id.money4_layout:
                changeCheck(3);
                break;
            case R.id.money5_layout:
                changeCheck(4);
                break;
            case R.id.money6_layout:
                changeCheck(5);
                break;

            default:
                break;
        }

    }

}
