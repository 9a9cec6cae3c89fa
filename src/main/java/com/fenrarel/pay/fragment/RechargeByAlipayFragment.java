/*
 * Runs an Alipay top-up. The commit button sends the trimmed amount to the server, which returns
 * order info, and that order is handed to the Alipay SDK. Because PayTask.pay blocks until the
 * payment finishes, it runs on a new thread and posts its result string to mHandler under
 * SDK_PAY_FLAG. The handler reads the result status, shows a toast for the outcome, and opens
 * MyAccountActivity only on success. The balance on screen is the preference value read once when
 * the activity is created.
 */
package com.fenrarel.pay.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.fenrarel.MyAccountActivity;
import com.fenrarel.entity.RechargeByAlipayEntity;
import com.fenrarel.fragment.BaseFragment;
import com.fenrarel.pay.PayResult;
import com.fenrarel.utils.PreferenceUtils;
import com.fenrarel.utils.StatServiceUtils;
import com.fenrarel.utils.ZalnolixUtil;
import com.zalnolix.R;
import com.zalnolix.util.ToastUtils;
import com.zalnolix.util.http.AsyncHttpUtils;
import com.zalnolix.util.http.ValidateLoginCallback;

import java.util.HashMap;

/**
 * 使用支付宝充值界面
 */
public class RechargeByAlipayFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Message code that pairs the result posted from the pay thread with its case in mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    private TextView moneyTextView;
    private EditText moneyEditText;
    private View view;
    /**
     * Last trimmed entry from commit; requestPay receives it as a parameter rather than reading
     * this field.
     */
    private String money;
    private String amount;

    public RechargeByAlipayFragment() {
        super();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_recharge_by_alipay, container, false);
        return view;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        initData();
    }

    private void initViews() {
        moneyEditText = (EditText) view.findViewById(R.id.et_money);
        moneyTextView = (TextView) view.findViewById(R.id.tv_money);
        Button commitButton = (Button) view.findViewById(R.id.btn_commit);
        commitButton.setOnClickListener(this);
    }

    private void initData() {
        // Read from preferences under amount, with 0 as the default, then formatted through the
        // yuan string for display only; nothing here compares it with the entry.
        amount = PreferenceUtils.getPrefString(getActivity(), "amount", "0");
        moneyTextView.setText(getResources().getString(R.string.yuan, amount));
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    if (getActivity() == null) {
                        break;
                    }
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtils.showShortToast(getActivity(), "支付成功");
                        saveMoney();
                    } else {
                        // “8000”代表支付结果还在等待确认，其他状态视为支付失败
                        if (TextUtils.equals(resultStatus, "8000")) {
                            ToastUtils.showShortToast(getActivity(), "支付结果确认中");
                        } else {
                            ToastUtils.showShortToast(getActivity(), "支付失败");
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * 支付
     *
     * @param payInfo 订单信息
     */
    private void pay(final String payInfo) {
        // The runnable captures payInfo. After the blocking call returns, it wraps the raw result
        // in a Message so parsing and toasts happen on the handler's thread rather than on this
        // worker thread.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(getActivity());
                // 调用支付宝支付接口，获取支付结果
                String result = alipay.pay(payInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private void requestPay(String money) {
        HashMap<String, String> map = new HashMap<>();
        map.put("money", money);
        // Posts the amount under the key money. On either reply, the activity check runs before
        // dialogDismiss, so nothing touches a detached fragment.
        AsyncHttpUtils.loadData(getActivity(), ZalnolixUtil.getST(getActivity()), "https://api.payapp.example/v2/user/alipay-recharge", map, new ValidateLoginCallback() {
            @Override
            public void failure(String error) {
                if (getActivity() != null) {
                    dialogDismiss();
                    ToastUtils.showLongToast(getActivity(), error);
                }
            }

            @Override
            public void success(String json) {
                if (getActivity() != null) {
                    dialogDismiss();
                    // A null entity or a missing order_info ends the flow quietly after the dialog
                    // closes, with no toast.
                    RechargeByAlipayEntity payEntity = ZalnolixUtil.fromJson(getActivity(), json, RechargeByAlipayEntity.class);
                    if (payEntity != null) {
                        if (payEntity.getOrder_info() != null) {
                            pay(payEntity.getOrder_info());
                        }
                    }
                }
            }

            @Override
            public void tgtInvalid(String tgtInvalid) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (getActivity() != null) {
            switch (v.getId()) {
                case R.id.btn_commit:
                    commit();
                    // The confirm event is tracked on every press, even when commit refuses an
                    // empty entry.
                    StatServiceUtils.trackCustomKVEvent(getActivity(), "mine_pager_balance_click", "recharge_pager_confirm_click");
                    break;
            }
        }
    }

    private void commit() {
        money = moneyEditText.getText().toString().trim();
        // Only emptiness is checked here: the trimmed text is sent unparsed, so no number-format
        // or balance check runs on the device.
        if (!TextUtils.isEmpty(money)) {
            ToastUtils.showLongToast(getActivity(), "正在跳转付款界面");
            requestPay(money);
        } else {
            ToastUtils.showLongToast(getActivity(), "请输入充值金额");
        }
    }

    private void saveMoney() {
        // On a successful payment the user is taken to MyAccountActivity, and the current activity
        // is not finished, so it stays open beneath it.
        startActivity(new Intent(getActivity(), MyAccountActivity.class));
    }
}
