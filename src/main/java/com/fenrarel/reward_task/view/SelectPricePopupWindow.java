/*
 * Bottom popup for choosing a reward amount, either from a row of fixed amounts (AmountView, one
 * at a time) or by typing a number. The constructor wires cancel and confirm to the caller's click
 * listener and the input box to its key listener. It pre-fills the box with money and puts the
 * cursor at the end, and it shows a top-up limit hint only when maxMoney is given. getResult
 * decides the final amount: typed text wins, and otherwise the checked fixed amount is used.
 */
package com.fenrarel.reward_task.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zalnolix.R;

import java.util.ArrayList;

/**
 * 选悬赏金额的底部弹窗：一排固定金额（AmountView，单选），下面可以自己输入金额；
 * 取消、确定交给调用方的监听，输入框的按键交给 onKeyListener。maxMoney 不为空时提示最多可追加多少。
 */
public class SelectPricePopupWindow extends BasePopWindow {

    private EditText mEtPrice;
    private TextView mTvPriceHint;
    private AmountView mAmountView;

    public SelectPricePopupWindow(Activity context, View.OnClickListener itemsOnClick, View.OnKeyListener onKeyListener,
                                  ArrayList<Integer> prices, int selectIndex, String money) {
        // Passing null for maxMoney skips the limit hint, so the hint keeps whatever visibility
        // the layout gives it.
        this(context, itemsOnClick, onKeyListener, prices, selectIndex, money, null);
    }

    public SelectPricePopupWindow(Activity context, View.OnClickListener itemsOnClick, View.OnKeyListener onKeyListener,
                                  ArrayList<Integer> prices, int selectIndex, String money, String maxMoney) {
        super(context);
        mView.findViewById(R.id.tv_cancel).setOnClickListener(itemsOnClick);
        mView.findViewById(R.id.tv_confirm).setOnClickListener(itemsOnClick);
        mEtPrice.setOnKeyListener(onKeyListener);
        if (!TextUtils.isEmpty(money)) {
            mEtPrice.setText(money);
            // Puts the cursor after the pre-filled amount so typing continues at the end.
            mEtPrice.setSelection(money.length());
        }
        if (!TextUtils.isEmpty(maxMoney)) {
            mTvPriceHint.setText("当前最多可追加" + maxMoney + "元");
            mTvPriceHint.setVisibility(View.VISIBLE);
        }
        // The amount row is built here and not in initIdView because it needs prices and
        // selectIndex. It is then placed inside the fl_amount container.
        mAmountView = new AmountView(context, prices, selectIndex);
        ((ViewGroup) mView.findViewById(R.id.fl_amount)).addView(mAmountView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.window_select_price_layout;
    }

    @Override
    public void initIdView() {
        mEtPrice = (EditText) mView.findViewById(R.id.et_price);
        mTvPriceHint = (TextView) mView.findViewById(R.id.tv_price_hint);
    }

    /**
     * 输入框里的金额（去掉首尾空格）
     */
    public String getEtPriceText() {
        return mEtPrice.getText().toString().trim();
    }

    public AmountView getAmountView() {
        return mAmountView;
    }

    public int getSelectIndex() {
        return mAmountView.getSelectIndex();
    }

    /**
     * 要付的金额：输入了金额用输入的（不是有效整数时视为超出上限），否则用选中的固定金额
     */
    public int getResult() {
        // Text that is not a valid int gives Integer.MAX_VALUE, so a caller's upper-limit check
        // rejects it. For example "abc" or "99999999999" (which overflows an int) both give
        // MAX_VALUE, and "50" gives 50. An empty box falls through to the fixed amount, which
        // needs an amount to be checked at that point.
        String text = getEtPriceText();
        if (!TextUtils.isEmpty(text)) {
            try {
                return Integer.parseInt(text);
            } catch (NumberFormatException e) {
                return Integer.MAX_VALUE;
            }
        }
        return Integer.parseInt(mAmountView.getSelect());
    }

    public void hiddenPopupWindow() {
        runDismissAnimation();
    }

    /**
     * 一排固定金额，单选
     */
    public static class AmountView extends RadioGroup {

        /**
         * Prices and button ids line up: the button for prices[i] has id i + 1.
         */
        private final ArrayList<Integer> mPrices;
        private int mSelectIndex;

        public AmountView(Context context, ArrayList<Integer> prices, int selectIndex) {
            super(context);
            setOrientation(HORIZONTAL);
            mPrices = prices;
            mSelectIndex = selectIndex;
            for (int i = 0; i < prices.size(); i++) {
                RadioButton button = new RadioButton(context);
                // Ids start at 1 so the listener can get the index back as checkedId - 1, e.g. the
                // third button has id 3 and maps to index 2.
                button.setId(i + 1);
                button.setText(prices.get(i) + "元");
                // Width 0 with weight 1 gives every amount button an equal share of the row.
                addView(button, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            if (selectIndex >= 0 && selectIndex < prices.size()) {
                // An out-of-range selectIndex checks nothing, but mSelectIndex still holds that
                // value.
                check(selectIndex + 1);
            }
            setOnCheckedChangeListener(new OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // A cleared group reports checkedId -1, which would store -2 here.
                    mSelectIndex = checkedId - 1;
                }
            });
        }

        public int getSelectIndex() {
            return mSelectIndex;
        }

        /**
         * 选中的金额
         */
        public String getSelect() {
            // Looks up the price at the current index, e.g. prices [5, 10, 20] with index 1 gives
            // "10".
            return String.valueOf(mPrices.get(mSelectIndex));
        }
    }
}
