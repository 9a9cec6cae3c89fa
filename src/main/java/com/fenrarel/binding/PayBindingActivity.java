/*
 * Shows and edits the user's Alipay binding. The static REAL_AUTH flag picks the starting view in
 * onCreate: when true, the bound-details view is shown and the current binding is fetched;
 * otherwise the entry form is shown and the next submit counts as a first binding. Each request
 * method checks connectivity, shows the loading dialog and passes the stored "basic_st" value to
 * PayBindingPresenter. The presenter answers through the PayBindingView callbacks below, and each
 * callback dismisses the dialog first. A successful bind or change saves the typed account under
 * "basic_user_email" and closes the screen.
 */
package com.fenrarel.binding;

import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrarel.entity.BindingInfo;
import com.fenrarel.presenter.PayBindingPresenter;
import com.fenrarel.presenter.view.PayBindingView;
import com.fenrarel.utils.ErrorUtils;
import com.fenrarel.utils.StatServiceUtils;
import com.ta.utdid2.android.utils.NetworkUtils;
import com.tencent.stat.StatService;
import com.zalnolix.BaseActivity;
import com.zalnolix.R;
import com.zalnolix.protocol.BaseProtocol;
import com.zalnolix.util.PreferenceUtils;
import com.zalnolix.util.TempData;
import com.zalnolix.util.ToastUtils;
import com.zalnolix.widget.LoadingProgress;

/**
 * 说明：主要处理支付宝绑定
 */
public class PayBindingActivity extends BaseActivity implements PayBindingView {

    private TextView tvTitle;
    private ImageView imageTopLeft;

    /**
     * bt_binding：提交绑定， bt_binding_：更换绑定
     */
    private Button bt_AmendBinding, btBinding;
    /**
     * pay_name：支付宝绑定的账户名称
     * tv_pay_cod：支付宝号
     * tv_binding_time：绑定时间
     */
    private TextView tvPayName, tvPayCod, tvBindingTime;

    /**
     * 用户姓名
     */
    private TextView  tvPayAccountName;

    /**
     * 支付宝账号
     */
    private EditText etMailboxName;
    /**
     * true：首次绑定，false：更改绑定
     */
    private boolean bindingVaule = false;
    /**
     * 绑定后的 view
     */
    private View viewstubPay;
    /**
     * 绑定前的 view
     */
    private View includePay;
    /**
     * 删除
     */
    private View imageViewDelete;

    /**
     * Created in onCreate after initView has run; the request methods still null-check it and
     * silently do nothing if it is absent.
     */
    private PayBindingPresenter payBindingPresenter;

    private LoadingProgress loadingProgress;

    /**
     * Holds pay_name from the most recently fetched binding.
     */
    private String payName;

    /**
     * 是否获取实名认证
     */
    public static boolean REAL_AUTH = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_binding_layout);

        initView();
        setTopBackListener();
        setTopTitle(getString(R.string.rightmenu_item72));

        loadingProgress = new LoadingProgress(this);
        payBindingPresenter = new PayBindingPresenter(this);

        // REAL_AUTH is static, so its value is shared across instances and is read only here;
        // changing it while the screen is open does not switch the layout.
        if (REAL_AUTH) {
            includePay.setVisibility(View.GONE);
            viewstubPay.setVisibility(View.VISIBLE);
            requestData();
        } else {
            // Only this branch sets the first-binding flag; in the REAL_AUTH branch it stays
            // false, so a later submit goes through requestAmendBinding.
            bindingVaule = true;
            bt_AmendBinding.setText(getString(R.string.rightmenu_item74));
            includePay.setVisibility(View.VISIBLE);
            viewstubPay.setVisibility(View.GONE);
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        StatService.trackBeginPage(this, "支付宝绑定");
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.trackEndPage(this, "支付宝绑定");
    }

    //请求绑定信息
    private void requestData() {
        // 是否有网络连接
        if (!NetworkUtils.isConnected(this)) {
            // Returning here skips the loading dialog, so no callback is needed to dismiss it.
            ToastUtils.showLongToast(this, "未连接到网络.");
            return;
        }

        if (payBindingPresenter != null) {

            if (loadingProgress != null) {
                loadingProgress.show();
            }

            // Read fresh on every request; if the preference is absent an empty string is sent
            // instead of aborting.
            String st = PreferenceUtils.getPrefString(this, "basic_st", "");

            payBindingPresenter.requestUserCentreInfo(this, st);

        }
    }


    /**
     * 更改绑定
     */
    private void requestAmendBinding(String payCode) {
        // 是否有网络连接
        if (!NetworkUtils.isConnected(this)) {
            ToastUtils.showLongToast(this, "未连接到网络.");
            return;
        }

        if (payBindingPresenter != null) {

            if (loadingProgress != null) {
                loadingProgress.show();
            }

            // Same token lookup as requestData; the three request methods differ only in the
            // presenter call they make.
            String st = PreferenceUtils.getPrefString(this, "basic_st", "");

            payBindingPresenter.requestAmendBinding(this, st, payCode);

        }
    }

    /**
     * 绑定支付宝
     */
    private void requestBinding(String payCode) {

        // 是否有网络连接
        if (!NetworkUtils.isConnected(this)) {
            ToastUtils.showLongToast(this, "未连接到网络.");
            return;
        }

        if (payBindingPresenter != null) {

            if (loadingProgress != null) {
                loadingProgress.show();
            }

            String st = PreferenceUtils.getPrefString(this, "basic_st", "");

            // The typed account is already trimmed and non-empty, because the submit listener
            // checks it before calling.
            payBindingPresenter.requestBindingPay(this, st, payCode);

        }
    }

    private void initView() {
        //绑定
        includePay = findViewById(R.id.include_pay_binding);
        btBinding = (Button) findViewById(R.id.bt_binding_);
        //支付宝
        etMailboxName = (EditText) findViewById(R.id.et_mailbox_name);
        tvPayAccountName = (TextView) findViewById(R.id.tv_pay_account_name);
        etMailboxName.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        imageViewDelete = findViewById(R.id.imageView_delete);

        // Starts GONE, but the watcher below only toggles between INVISIBLE and VISIBLE. Once text
        // has been typed and cleared, the button keeps its layout space.
        imageViewDelete.setVisibility(View.GONE);

        //绑定后
        viewstubPay = findViewById(R.id.viewstub_pay);
        tvPayName = (TextView) findViewById(R.id.tv_pay_name);
        tvPayCod = (TextView) findViewById(R.id.tv_pay_cod);
        tvBindingTime = (TextView) findViewById(R.id.tv_binding_time);
        bt_AmendBinding = (Button) findViewById(R.id.bt_binding);
        String name = PreferenceUtils.getPrefString(this, "basic_user_name", "");

        if (tvPayAccountName != null) {
            // The user name fills the placeholder of the string resource, and the result is parsed
            // as HTML, so markup in the resource styles the label.
            tvPayAccountName.setText(Html.fromHtml(getResources().getString(R.string.rightmenu_item73, name)));
        }

        //清空输入
        imageViewDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etMailboxName.setText("");
            }
        });

        etMailboxName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String etMailboxNameVaule = etMailboxName.getText().toString().trim();
                if (TextUtils.isEmpty(etMailboxNameVaule)) {
                    // Trimmed text is tested, so input of only spaces hides the clear button just
                    // like empty input.
                    imageViewDelete.setVisibility(View.INVISIBLE);
                } else {
                    imageViewDelete.setVisibility(View.VISIBLE);
                }

            }
        });

        // This button (id bt_binding_) switches from the details view back to the form. It does
        // not change the first-binding flag, so submitting afterwards still sends a change
        // request.
        btBinding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //已经绑定过了，更换绑定
                viewstubPay.setVisibility(View.GONE);
                includePay.setVisibility(View.VISIBLE);
                //统计
                StatServiceUtils.trackCustomKVEvent(PayBindingActivity.this, "setting_click", "alipay_block_update_click");
            }
        });

        // This button (id bt_binding) submits the form. The tracking event below fires on every
        // tap, including taps rejected for empty input.
        bt_AmendBinding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //绑定
                String etMailboxNameVaule = etMailboxName.getText().toString().trim();
                if (!TextUtils.isEmpty(etMailboxNameVaule)) {
                    if (bindingVaule) {//首次绑定
                        requestBinding(etMailboxNameVaule);
                    } else {
                        requestAmendBinding(etMailboxNameVaule);
                    }
                } else {
                    ToastUtils.showLongToast(PayBindingActivity.this, "请输入支付宝帐号！");
                }
                //统计
                StatServiceUtils.trackCustomKVEvent(PayBindingActivity.this, "setting_click", "alipay_update_confirm_click");
            }
        });

    }

    @Override
    public void maxRequestPaySucceed(String result) {
        if (loadingProgress != null) {
            loadingProgress.dismiss();
        }

        if (TextUtils.isEmpty(result)) {
            ToastUtils.showLongToast(this, "数据错误...");
        } else {
            BindingInfo bindingInfo = null;
            try {
                // A malformed response throws here. The exception is uploaded with the raw text,
                // bindingInfo stays null, and the parse-error toast is shown.
                bindingInfo = TempData.getGson().fromJson(result, BindingInfo.class);
            } catch (Exception e) {
                ErrorUtils.uploadException(this, result, e);
            }

            if (bindingInfo != null) {
                payName = bindingInfo.pay_name;

                tvPayName.setText(bindingInfo.pay_name);
                // The text views are filled straight from the parsed fields; a field missing from
                // the JSON leaves its view empty.
                tvPayCod.setText(bindingInfo.full_account);
                tvBindingTime.setText(bindingInfo.updated_dateStr);
            } else {
                ToastUtils.showLongToast(this, "数据解析出错...");
            }
        }
    }

    @Override
    public void maxRequestPayFailure(String result) {
        if (loadingProgress != null) {
            loadingProgress.dismiss();
        }
        // The failure message from the presenter is shown verbatim as the toast text.
        ToastUtils.showLongToast(this, result);
    }

    @Override
    public void maxRequestAmendBindSucceed(String result) {
        if (loadingProgress != null) {
            loadingProgress.dismiss();
        }

        BaseProtocol baseProtocol = null;
        try {
            baseProtocol = TempData.getGson().fromJson(result, BaseProtocol.class);
        } catch (Exception e) {
            ErrorUtils.uploadException(this, result, e);
        }

        if (baseProtocol != null) {

            if (baseProtocol.success) {
                // The account is read from the field when the response arrives, not taken from
                // what was sent, so an edit made while waiting is what gets saved.
                String etMailboxNameVaule = etMailboxName.getText().toString().trim();
                PreferenceUtils.setPrefString(this, "basic_user_email", etMailboxNameVaule);
                ToastUtils.showLongToast(this, baseProtocol.msg);
                // The server's message is shown before finish, so the toast outlives the closed
                // screen.
                finish();
            } else {
                ToastUtils.showLongToast(this, baseProtocol.msg);
            }

        } else {
            ToastUtils.showLongToast(this, "数据解析出错...");
        }
    }

    @Override
    public void maxRequestAmendBindFailure(String result) {
        if (loadingProgress != null) {
            loadingProgress.dismiss();
        }

        ToastUtils.showLongToast(this, result);
    }

    @Override
    public void maxRequestBindSucceed(String result) {

        if (loadingProgress != null) {
            loadingProgress.dismiss();
        }

        BaseProtocol baseProtocol = null;
        try {
            // Parsed the same way as a change response; a null result or failed parse ends in the
            // same parse-error toast.
            baseProtocol = TempData.getGson().fromJson(result, BaseProtocol.class);
        } catch (Exception e) {
            ErrorUtils.uploadException(this, result, e);
        }

        if (baseProtocol != null) {

            if (baseProtocol.success) {
                String etMailboxNameVaule = etMailboxName.getText().toString().trim();
                PreferenceUtils.setPrefString(this, "basic_user_email", etMailboxNameVaule);
                ToastUtils.showLongToast(this, baseProtocol.msg);
                finish();
            } else {
                ToastUtils.showLongToast(this, baseProtocol.msg);
            }

        } else {
            ToastUtils.showLongToast(this, "数据解析出错...");
        }
    }

    @Override
    public void maxRequestBindFailure(String result) {
        if (loadingProgress != null) {
            loadingProgress.dismiss();
        }

        ToastUtils.showLongToast(this, result);
    }

    /**
     * Left empty; the loading dialog is shown by the request methods and dismissed by each result
     * callback instead.
     */
    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void tgtInvalid(String result) {
        // The message is handed on to showLoginOther inherited from BaseActivity.
        showLoginOther(result);
    }
}
