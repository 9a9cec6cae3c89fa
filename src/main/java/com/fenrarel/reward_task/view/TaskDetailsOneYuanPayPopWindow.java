/*
 * Shows a payment-choice popup with two mutually exclusive check boxes, Alipay (value 1) and
 * account balance (value 2), plus a balance label and a submit button. initIdView binds the views
 * and listeners, and payVaule tracks the current choice. Every check change and the submit tap are
 * reported to the PayPopwindowOnClick set through setCilck. Tapping the outer container or the
 * close icon runs the dismiss animation.
 */
package com.fenrarel.reward_task.view;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnolix.R;

public class TaskDetailsOneYuanPayPopWindow extends BasePopWindow {


    private View llPayPopwindow;
    private ImageView ivClose;
    private RelativeLayout rlAlipay;
    private RelativeLayout rlAccountPay;
    private Button btPaySubmit;
    private CheckBox checkBoxOne;
    private CheckBox checkBoxTwo;
    private PayPopwindowOnClick mPopwindowOnClick;
    /**
     * Starts at 1 to match checkBoxOne being checked in initIdView; submit sends -1 when neither
     * box is checked.
     */
    private int payVaule = 1;
    private TextView mTvPrice;

    public TaskDetailsOneYuanPayPopWindow(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.oneyuanpay_popwindow_layout;
    }

    @Override
    public void initIdView() {
        llPayPopwindow = mView.findViewById(R.id.ll_pay_popwindow);
        ivClose = (ImageView) mView.findViewById(R.id.iv_close);
        rlAlipay = (RelativeLayout) mView.findViewById(R.id.rl_alipay);
        rlAccountPay = (RelativeLayout) mView.findViewById(R.id.rl_account_pay);
        btPaySubmit = (Button) mView.findViewById(R.id.bt_pay_submit);
        checkBoxOne = (CheckBox) mView.findViewById(R.id.check_box_one);
        checkBoxTwo = (CheckBox) mView.findViewById(R.id.check_box_two);
        mTvPrice = (TextView) mView.findViewById(R.id.tv_price);
        // Checked before the listeners are attached, so no callback fires for the initial state.
        checkBoxOne.setChecked(true);
        llPayPopwindow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                runDismissAnimation();
            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                runDismissAnimation();
            }
        });

        // The callback fires on both check and uncheck. Checking box two while box one is checked
        // sets payVaule to 2 and unchecks box one, whose listener fires clickAlipay with b false;
        // clickAccountPay then follows.
        checkBoxOne.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    payVaule = 1;
                    checkBoxTwo.setChecked(false);
                }
                if (mPopwindowOnClick != null) {
                    mPopwindowOnClick.clickAlipay();
                }
            }
        });

        checkBoxTwo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    payVaule = 2;
                    checkBoxOne.setChecked(false);
                }
                if (mPopwindowOnClick != null) {
                    mPopwindowOnClick.clickAccountPay();
                }
            }
        });
        btPaySubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unchecking a box by tapping it leaves payVaule at its old value, so this check
                // is what sends -1 when nothing is selected.
                if (!checkBoxOne.isChecked() && !checkBoxTwo.isChecked()) {
                    payVaule = -1;
                }
                if (mPopwindowOnClick != null) {
                    mPopwindowOnClick.clickPaySubmit(payVaule);
                }
            }
        });


    }

    /**
     * A non-empty balance is prefixed with the currency-sign string, inserted into the
     * account_balance resource and parsed as HTML; null or empty shows a plain label. mTvPrice
     * must already be bound by initIdView.
     */
    public void setPrice(String balance) {
        if (!TextUtils.isEmpty(balance)) {
            mTvPrice.setText(Html.fromHtml(context.getString(R.string.account_balance, context.getString(R.string.sign_rmb) + balance)));
        } else {
            mTvPrice.setText("账户余额");
        }
    }

    public void setCilck(PayPopwindowOnClick popwindowOnClick) {
        this.mPopwindowOnClick = popwindowOnClick;
    }

    public interface PayPopwindowOnClick {
        void clickAlipay();

        void clickAccountPay();

        void clickPaySubmit(int value);
    }
}
