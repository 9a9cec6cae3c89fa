/*
 * Lets the user enter a whole number of sugar to top up, shows the matching money amount as they
 * type, and sends the amount through ExchangeSugarPresenter when confirmed. The starting balance
 * and an optional HTML hint arrive as intent extras and are shown once in initViews. The presenter
 * reports back through the ExchangeSugarView callbacks, and each of those that ends a request
 * dismisses the dialog opened on confirm. The top-right image opens ExchangeSugarRecordActivity.
 */
package com.fenrarel;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrarel.presenter.ExchangeSugarPresenter;
import com.fenrarel.presenter.MyAccountPresenter;
import com.fenrarel.presenter.view.ExchangeSugarView;
import com.fenrarel.utils.NumberUtils;
import com.fenrarel.utils.ZalnolixUtil;
import com.zalnolix.BaseActivity;
import com.zalnolix.R;
import com.zalnolix.util.NetHelper;
import com.zalnolix.util.ToastUtils;

/**
 * charge   sugar
 */

public class ExchangeSugarActivity extends BaseActivity implements ExchangeSugarView {
    private TextView sugarHint;
    private EditText inputEdit;
    private TextView countTextView;
    private  TextView moneyTextView;
    private Button confirmBtn;
   private ImageView rightImg;
   /**
    * Balance text from the "count" extra; it is shown as given, or as "0" when the extra is
    * missing or empty.
    */
   private String count;
    /**
     * Optional HTML text from the "tipsHint" extra; when it is empty, the hint view keeps the text
     * set in the layout.
     */
    private String tipsHint;
    private MyAccountPresenter myAccountPresenter;
    /**
     * Created lazily on the first confirmed request in exchangeSuagr and reused for later taps.
     */
    private ExchangeSugarPresenter exchangeSugarPresenter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_sugar);
        initViews();
    }

    private void initViews() {
        setTopBackListener();
        setTopTitle("充值糖");
        count=getIntent().getStringExtra("count");
        tipsHint=getIntent().getStringExtra("tipsHint");
        if(TextUtils.isEmpty(count))count="0";
        rightImg=(ImageView) findViewById(R.id.top_right_imageview);
        rightImg.setImageResource(R.mipmap.refund);
        rightImg.setVisibility(View.VISIBLE);
        inputEdit=(EditText)findViewById(R.id.input_edittext);
        moneyTextView=(TextView)findViewById(R.id.money_textview);
        confirmBtn=(Button)findViewById(R.id.confirm_btn);
        countTextView=(TextView)findViewById(R.id.sugar_count_textview);
        countTextView.setText(count);
        sugarHint=(TextView)findViewById(R.id.sugar_hint);
        // Html.fromHtml turns the markup into styled text, so tags in the extra are rendered
        // rather than shown.
        if(!TextUtils.isEmpty(tipsHint)) {
            sugarHint.setText(Html.fromHtml(tipsHint));
        }
        rightImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ExchangeSugarActivity.this, ExchangeSugarRecordActivity.class);
                startActivity(intent);
            }
        });
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rejects empty input and input that parses to zero, so "0" and "000" both show
                // the prompt toast and no request is sent.
                if (TextUtils.isEmpty(inputEdit.getText().toString()) || Integer.parseInt(inputEdit.getText().toString()) == 0) {
                    ToastUtils.showShortToast(ExchangeSugarActivity.this,"请输入充值糖数!");
                    return;
                }
                // With no connection the tap does nothing and shows no message; otherwise the
                // dialog opens first and is closed by whichever result callback arrives.
                if (NetHelper.IsHaveInternet(ExchangeSugarActivity.this)) {
                    dialogShow();
                    // Parsing and re-formatting drops leading zeros, so "007" is sent as "7".
                    exchangeSuagr(String.valueOf(Integer.parseInt(inputEdit.getText().toString().trim())));
                }
            }
        });
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including deletions, so the money line always follows the
                // current text.
                updateCoastMoney(s.toString());
            }
        });
    }

    /**
     * Money equals the entered count one to one: a positive number is passed through
     * NumberUtils.addSeparator and given the 元 suffix, while empty, blank or zero input clears the
     * line.
     */
    private void updateCoastMoney(String s) {
        if(!TextUtils.isEmpty(s.trim())&& Integer.parseInt(s.trim())>0){
            moneyTextView.setText((NumberUtils.addSeparator(Integer.parseInt(s.trim())) + "元"));
        }else
        {
            moneyTextView.setText("");
        }
    }

    private void exchangeSuagr(String money){
        if(exchangeSugarPresenter==null){
            exchangeSugarPresenter=new ExchangeSugarPresenter(this);
        }
        // Sends this activity as context, the value from ZalnolixUtil.getST and the normalised
        // amount; the result arrives later through exchangeSugarSuccess, exchangeSugarFailure or
        // tgtInvalid.
        exchangeSugarPresenter.exchangeSuagr(this, ZalnolixUtil.getST(this),money);
    }
    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    /**
     * Closes the dialog before handing the message to showLoginOther, so the dialog is not left
     * over that screen.
     */
    @Override
    public void tgtInvalid(String message) {
        dialogDismiss();
        showLoginOther(message);
    }

    /**
     * On success the screen closes, so a caller sees the new balance only if it reloads on return.
     */
    @Override
    public void exchangeSugarSuccess(String content) {
        dialogDismiss();
        ToastUtils.showShortToast(this,"充值成功");
        finish();
    }

    /**
     * On failure the screen and typed amount stay, letting the user retry with the server's
     * message shown.
     */
    @Override
    public void exchangeSugarFailure(String msg) {
        dialogDismiss();
        ToastUtils.showShortToast(this,msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Also dismisses the dialog here in case the activity is destroyed while a request is
        // still pending.
        dialogDismiss();
    }
}
