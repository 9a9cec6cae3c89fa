/*
 * Lets the user pay for a reward task, either when releasing it (state "1") or when adding to its
 * reward (state "3"), by Alipay or by account balance. onCreate reads price, state and id from the
 * launching intent. It then asks TaskPayPresenter for the balance and, when releasing, for a
 * voucher. The presenter answers through the ITaskPayView callbacks below. An Alipay order's
 * serial number goes to pay(), which runs the SDK on a worker thread and posts the result to
 * mHandler on the main thread. Most finished paths end in go(), which opens TaskDetailsActivity
 * for the same id and closes this screen.
 */
package com.fenrarel.reward_task;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.fenrarel.pay.PayResult;
import com.fenrarel.reward_task.entity.ReleaseTaskAlipayOrderBean;
import com.fenrarel.reward_task.entity.TaskPayBean;
import com.fenrarel.reward_task.entity.UserAccountBean;
import com.fenrarel.reward_task.entity.VoucherBean;
import com.fenrarel.reward_task.presenter.TaskPayPresenter;
import com.fenrarel.reward_task.presenter.view.ITaskPayView;
import com.fenrarel.utils.ZalnolixUtil;
import com.zalnolix.BaseActivity;
import com.zalnolix.R;
import com.zalnolix.util.NetHelper;
import com.zalnolix.util.PreferenceUtils;
import com.zalnolix.util.ToastUtils;
import com.zalnolix.util.http.BaseHttpResponseHandler;
import com.zalnolix.util.http.ZalnolixAsyncHttp;
import com.zalnolix.widget.LoadingProgress;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;

public class ReleaseTaskPayActivity extends BaseActivity implements ITaskPayView, View.OnClickListener {

    /***
     * 支付标记
     */
    public static final int SDK_PAY_FLAG = 123;

    /***
     * 发布问题
     */
    private static final String RELEASE_TASK = "1";

    /***
     * 追加赏金
     */
    private static final String APPEND_PRICE = "3";
    private TextView mTvBalance;
    private RelativeLayout mRlBanance;
    private RelativeLayout mRlAlipay;
    private TextView mTvPrice;
    private TextView mTvPricePay;
    private TextView mTvVoucher;
    private Button mBtnPay;
    /**
     * Price string from the intent. It is shown as given and, once a voucher arrives, parsed as a
     * whole number so the voucher value can be subtracted.
     */
    private String mPrice;
    private String mState;
    private String mId;
    private TaskPayPresenter mPayPresenter;
    /**
     * Holds the chosen payment method as the view id of the selected row (rl_alipay or
     * rl_balance). 0 means none, but initView selects Alipay before any click can happen.
     */
    private int payPath = 0;
    private ImageView mIvBtnBalance;
    private ImageView mIvBtnApily;
    /**
     * Id of the usable voucher found by requestVoucherSuccess. It stays null when there is none,
     * and the Alipay request then leaves the field out.
     */
    private String voucherId;
    /**
     * Records which method the last append request used, because appendSuccess receives both kinds
     * of response and must parse them differently.
     */
    private boolean mIsAlipay;
    /**
     * Created on the first pay tap and reused afterwards. It is shown only for balance payments.
     */
    LoadingProgress mLoadingProgress;

    /**
     * Created with the activity, so it runs on the main thread. This lets the Alipay result
     * computed on the worker thread in pay() show toasts and start activities here.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // PayResult parses the raw string returned by PayTask.pay, and only its status
                    // code decides the branch.
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Stores true under task_list_refresh. The same flag is set after a
                        // successful balance payment or balance append.
                        PreferenceUtils.setPrefBoolean(ReleaseTaskPayActivity.this, "task_list_refresh", true);
                        ToastUtils.showShortToast(ReleaseTaskPayActivity.this, "支付成功");
                        go();
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        ToastUtils.showShortToast(ReleaseTaskPayActivity.this, "支付结果确认中");
                    } else {
                        ToastUtils.showShortToast(ReleaseTaskPayActivity.this, "支付失败");
                        go();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_pay);
        // Extras may be absent. Price, state and id then stay null, and the empty checks below
        // skip the view setup and the voucher lookup.
        if (getIntent() != null) {
            Intent intent = getIntent();
            mPrice = intent.getStringExtra("price");
            mState = intent.getStringExtra("state");
            mId = intent.getStringExtra("id");
        }

        if (mPayPresenter == null) {
            mPayPresenter = new TaskPayPresenter(this);
        }
        // The balance is requested before initView runs. Its callbacks check mTvBalance for null
        // because views are bound only when a price was passed.
        mPayPresenter.requestAccountBalance(this, ZalnolixUtil.getST(this));

        // Views are bound only when a price exists. Without one, every view field stays null and
        // the later null checks guard them.
        if (!TextUtils.isEmpty(mPrice)) {
            initView();
        }

        if (!TextUtils.isEmpty(mState)) {
            // Adding to a reward never sends a voucher, so the label is set directly to the
            // no-voucher text.
            if (mState.equals(APPEND_PRICE)) {
                if (mTvVoucher != null) {
                    mTvVoucher.setText(getString(R.string.task_pay_no_voucher));
                }
            }

            if (mState.equals(RELEASE_TASK)) {
                // Only task release fetches a voucher. Its id, if any, is later sent with both the
                // Alipay and the balance payment.
                mPayPresenter.requestVoucher(this, ZalnolixUtil.getST(this));
            }
        }


    }

    private void initView() {
        ImageView topLeftImageView = (ImageView) findViewById(R.id.top_left_imageview);
        setTopTitle("支付");
        topLeftImageView.setOnClickListener(this);
        mIvBtnBalance = (ImageView) findViewById(R.id.iv_btn_balance);
        mIvBtnApily = (ImageView) findViewById(R.id.iv_btn_apily);
        mTvBalance = (TextView) findViewById(R.id.tv_balance);
        mRlBanance = (RelativeLayout) findViewById(R.id.rl_balance);
        mRlAlipay = (RelativeLayout) findViewById(R.id.rl_alipay);
        mTvPrice = (TextView) findViewById(R.id.tv_price);
        mTvPricePay = (TextView) findViewById(R.id.tv_price_pay);
        mBtnPay = (Button) findViewById(R.id.btn_pay);
        mTvVoucher = (TextView) findViewById(R.id.tv_voucher);

        mRlAlipay.setOnClickListener(this);
        mRlBanance.setOnClickListener(this);
        mBtnPay.setOnClickListener(this);
        // The listed price and the amount to pay start equal. requestVoucherSuccess may later
        // lower only the amount to pay.
        mTvPrice.setText(getString(R.string.sign_rmb).concat(mPrice));
        mTvPricePay.setText(getString(R.string.sign_rmb).concat(mPrice));

        //默认支付宝支付
        payPath = R.id.rl_alipay;
        // selected_two marks the chosen row and selected marks the other one, the same pairing
        // onClick uses when switching.
        mIvBtnApily.setImageResource(R.mipmap.selected_two);
        mIvBtnBalance.setImageResource(R.mipmap.selected);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_left_imageview:
                go();
                break;
            case R.id.rl_alipay:
                payPath = R.id.rl_alipay;
                mIvBtnApily.setImageResource(R.mipmap.selected_two);
                mIvBtnBalance.setImageResource(R.mipmap.selected);
                break;
            case R.id.rl_balance:
                payPath = R.id.rl_balance;
                mIvBtnApily.setImageResource(R.mipmap.selected);
                mIvBtnBalance.setImageResource(R.mipmap.selected_two);
                break;
            case R.id.btn_pay:
                // Checked before any request, so no order or payment is started while offline.
                if (!NetHelper.IsHaveInternet(this)) {
                    ToastUtils.showLongToast(this, "未连接到网络.");
                    return;
                }

                if (mLoadingProgress == null) {
                    mLoadingProgress = new LoadingProgress(this);
                }

                // Release flow: Alipay first asks the server for an order through requestPay,
                // while balance goes through the presenter. The payPath 0 guard returns when no
                // method is chosen.
                if (mState != null && mState.equals(RELEASE_TASK)) {
                    if (payPath == 0) {
                        return;
                    } else {
                        if (payPath == R.id.rl_alipay) {
                            //阿里支付
                            if (!TextUtils.isEmpty(mPrice) && !TextUtils.isEmpty(mId)) {
                                requestPay(mId);
                            }
                        }

                        if (payPath == R.id.rl_balance) {
                            //余额支付
                            mLoadingProgress.show();
                            requestBalancePay();
                        }

                    }
                }
                //追加赏金
                if (mState != null && mState.equals(APPEND_PRICE)) {
                    Log.d(ReleaseTaskPayActivity.class.getSimpleName(), "追加赏金，金额：" + mPrice + "支付方式：" + payPath + "问题ID:" + mId);
                    if (!TextUtils.isEmpty(mPrice) && !TextUtils.isEmpty(mId)) {
                        if (payPath == R.id.rl_alipay) {
                            //阿里支付
                            mIsAlipay = true;
                            // The last argument is the append type described on requestAppendPay:
                            // "2" for Alipay, "1" for balance.
                            requestAppendPay(mPrice, mId, "2");
                        }

                        if (payPath == R.id.rl_balance) {
                            //余额支付
                            mIsAlipay = false;
                            mLoadingProgress.show();
                            requestAppendPay(mPrice, mId, "1");
                        }

                    }
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through go() so the user lands on the task details. The super call still runs
        // its default handling afterwards.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                go();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Opens TaskDetailsActivity for the current id and closes this screen. With no id it does
     * nothing and the activity stays open.
     */
    private void go() {
        if (!TextUtils.isEmpty(mId)) {
            Intent intent = new Intent();
            intent.setClass(ReleaseTaskPayActivity.this, TaskDetailsActivity.class);
            intent.putExtra("id", mId);
            startActivity(intent);
            finish();
        }
    }

    /**
     * 余额支付
     */
    private void requestBalancePay() {
        Log.d("mId===========", mId);
        // Requires a task id. voucherId may be null and is passed on as it is.
        if (mId != null && !TextUtils.isEmpty(mId)) {
            mPayPresenter.requestBalance(ReleaseTaskPayActivity.this, ZalnolixUtil.getST(this), mId, voucherId);
        }
    }

    /**
     * 追加赏金
     * <p>
     * type 1 余额支付 ; 2 支付宝支付
     */
    private void requestAppendPay(String money, String questionId, String appendType) {
        if (mPayPresenter != null) {
            mPayPresenter.requestAppendPay(ReleaseTaskPayActivity.this, ZalnolixUtil.getST(ReleaseTaskPayActivity.this)
                    , money, questionId, appendType);
        }
    }

    /***
     * 支付宝支付
     */
    private void requestPay(final String questionId) {
        // Builds the form fields for the order request: the task id always, and the voucher id
        // only when one was found.
        HashMap<String, String> map = new HashMap<>();
        map.put("questionId", questionId);
        if (!TextUtils.isEmpty(voucherId)) {
            map.put("voucherId", voucherId);
        }
        ZalnolixAsyncHttp.post(this, "https://app.reward.example/reward-mission/question/pay-by-alipay",
                ZalnolixUtil.getST(this), map, new BaseHttpResponseHandler() {
            @Override
            public void onTgtInvalid(String message) {
                // An invalid login token is handed to showLoginOther instead of going through the
                // failure path.
                showLoginOther(message);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String content, Throwable throwable) {
                mLoadingProgress.dismiss();
                ToastUtils.showLongToast(ReleaseTaskPayActivity.this, "生成订单失败");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String content) {
                mLoadingProgress.dismiss();
                Log.d("发布问题支付生成订单成功======", content);
                ReleaseTaskAlipayOrderBean payBean = ZalnolixUtil.fromJson(ReleaseTaskPayActivity.this,
                        content, ReleaseTaskAlipayOrderBean.class);
                // A usable order needs success and a non-null serial number, which pay() hands to
                // the Alipay SDK as its order string. Code "400" shows the server message and
                // "500" a retry hint, and both leave through go(). Any other outcome only
                // dismisses the dialog and stays.
                if (payBean != null && payBean.isSuccess() && payBean.getData() != null
                        && payBean.getData().getSerialNum() != null) {
                    pay(payBean.getData().getSerialNum());
                } else if (payBean != null && !payBean.isSuccess() && payBean.getCode().equals("400")) {
                    ToastUtils.showShortToast(ReleaseTaskPayActivity.this, payBean.getMsg());
                    go();
                } else if (payBean != null && !payBean.isSuccess() && payBean.getCode().equals("500")) {
                    ToastUtils.showShortToast(ReleaseTaskPayActivity.this, "请稍候再试");
                    go();
                }
            }
        });
    }

    /**
     * @param payInfo 支付宝订单信息
     */
    private void pay(final String payInfo) {
        // PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread instead of the
        // main thread.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(ReleaseTaskPayActivity.this);
                String result = alipay.pay(payInfo, true);

                // The result string is wrapped in an SDK_PAY_FLAG message so that mHandler handles
                // it on the main thread.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 在子线程中发起支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    public void appendSuccess(int statusCode, Header[] headers, String content) {
        // Alipay responses carry an order to pay, while balance responses carry the payment
        // outcome. The Alipay branch closes the dialog with dialogDismiss, and the balance branch
        // dismisses mLoadingProgress.
        if (mIsAlipay) {
            dialogDismiss();
            Log.d("追加赏金支付生成订单成功======", content);
            ReleaseTaskAlipayOrderBean payBean = ZalnolixUtil.fromJson(ReleaseTaskPayActivity.this,
                    content, ReleaseTaskAlipayOrderBean.class);
            // Without a valid serial number nothing is shown and the screen stays.
            if (payBean != null && payBean.isSuccess() && payBean.getData() != null
                    && payBean.getData().getSerialNum() != null) {
                pay(payBean.getData().getSerialNum());
            }
        } else {
            // The balance branch always ends in go(), whatever the server answered. An unparsable
            // response (null info) shows no toast.
            TaskPayBean info = ZalnolixUtil.fromJson(ReleaseTaskPayActivity.this, content, TaskPayBean.class);
            mLoadingProgress.dismiss();
            if (info != null && info.isSuccess()) {
                ToastUtils.showShortToast(this, info.getMsg());
                PreferenceUtils.setPrefBoolean(ReleaseTaskPayActivity.this, "task_list_refresh", true);
            } else if (info != null && !info.isSuccess() && info.getCode().equals("400")) {
                ToastUtils.showShortToast(this, info.getMsg());
            } else if (info != null && !info.isSuccess() && info.getCode().equals("500")) {
                mLoadingProgress.dismiss();
                ToastUtils.showShortToast(this, "请稍候再试");
            }

            go();
        }
    }

    @Override
    public void appendFail(int statusCode, Header[] headers, String content, Throwable throwable) {
        // Shows an order failure toast for both methods and stays on the screen.
        dialogDismiss();
        ToastUtils.showLongToast(this, "生成订单失败");
    }

    /**
     * 余额支付成功
     */
    @Override
    public void balancePaySuccess(int statusCode, Header[] headers, String content) {
        // Four outcomes. Success with a message shows that message and sets the refresh flag. A
        // failure with any code other than "500" shows the server message. "500", and a success
        // without a message or an unparsable response, show a retry hint. Every case ends in go().
        TaskPayBean info = ZalnolixUtil.fromJson(ReleaseTaskPayActivity.this, content, TaskPayBean.class);
        if (info != null && info.isSuccess() && !TextUtils.isEmpty(info.getMsg())) {
            mLoadingProgress.dismiss();
            ToastUtils.showShortToast(this, info.getMsg());
            PreferenceUtils.setPrefBoolean(ReleaseTaskPayActivity.this, "task_list_refresh", true);
        } else if (info != null && !info.isSuccess() && !"500".equals(info.getCode())) {
            mLoadingProgress.dismiss();
            ToastUtils.showShortToast(this, info.getMsg());
        } else if (info != null && !info.isSuccess() && info.getCode().equals("500")) {
            mLoadingProgress.dismiss();
            ToastUtils.showShortToast(this, "请稍后再试");
        } else {
            mLoadingProgress.dismiss();
            ToastUtils.showShortToast(this, "请稍后再试");
        }

        go();
    }

    @Override
    public void balancePayFail(int statusCode, Header[] headers, String content, Throwable throwable) {
        // A request failure keeps the user here so they can pay again.
        mLoadingProgress.dismiss();
        ToastUtils.showShortToast(this, "未支付，请稍后再试");
    }

    @Override
    public void requestAccountSuccess(int statusCode, Header[] headers, String content) {
        Log.d("requestAccountSuccess", content);
        // The amount is shown only when the response has a money value; otherwise a plain label is
        // used. account_balance is a format string filled with the currency sign and the amount,
        // then rendered as HTML.
        UserAccountBean userAccountBean = ZalnolixUtil.fromJson(this, content, UserAccountBean.class);
        if (mTvBalance != null) {
            if (userAccountBean != null && userAccountBean.getData() != null &&
                    userAccountBean.getData().getMoney() != null &&
                    !TextUtils.isEmpty(String.valueOf(userAccountBean.getData().getMoney()))) {
                mTvBalance.setText(Html.fromHtml(getString(R.string.account_balance, getString(R.string.sign_rmb)
                        + userAccountBean.getData().getMoney())));
            } else {
                mTvBalance.setText("账户余额");
            }
        }
    }

    @Override
    public void requestAccountFail(int statusCode, Header[] headers, String content, Throwable throwable) {
        // On failure the balance row falls back to a label without an amount.
        Log.d("requestAccountFail", content);
        if (mTvBalance != null) {
            mTvBalance.setText("余额支付");
        }
    }

    @Override
    public void requestVoucherSuccess(int statusCode, Header[] headers, String content) {
        // The voucher applies only with status 1 and a non-empty id. Its id is then kept for the
        // payment requests and its value subtracted from the price. For example, price "50" with
        // value 10 shows the currency sign followed by 40.
        VoucherBean voucherBean = ZalnolixUtil.fromJson(this, content, VoucherBean.class);
        // Returns early when views were not bound because no price came in.
        if (mTvVoucher == null) {
            return;
        }
        if (voucherBean != null && voucherBean.getData() != null && voucherBean.getData().getList() != null) {
            VoucherBean.DataBean.ListBean list = voucherBean.getData().getList();
            if (list.getStatus() == 1 && !TextUtils.isEmpty(list.getId()) && !TextUtils.isEmpty(String.valueOf(list.getValue()))) {
                voucherId = list.getId();
                mTvVoucher.setText(list.getValue() + "元");
                mTvPricePay.setText(getString(R.string.sign_rmb).concat(String.valueOf(Integer.parseInt(mPrice) - list.getValue())));
            } else {
                mTvVoucher.setText(getString(R.string.task_pay_no_voucher));
            }
        } else {
            mTvVoucher.setText(getString(R.string.task_pay_no_voucher));
        }
    }

    @Override
    public void requestVoucherFail(int statusCode, Header[] headers, String content, Throwable throwable) {

    }
}
