/*
 * Lets the user move money out of the balance cached in preferences by posting an amount to a
 * transfer endpoint. onCreateView keeps the inflated root. onActivityCreated then finds the views
 * before loading the balance, because initData writes to the text view that initViews looks up.
 * Pressing the commit button checks the entered text against the cached balance before sending,
 * and the server reply is shown as a toast.
 */
package com.fenrarel.pay.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fenrarel.fragment.BaseFragment;
import com.fenrarel.utils.PreferenceUtils;
import com.fenrarel.utils.ZalnolixUtil;
import com.zalnolix.R;
import com.zalnolix.util.ToastUtils;
import com.zalnolix.util.http.AsyncHttpUtils;
import com.zalnolix.util.http.ValidateLoginCallback;

import java.util.HashMap;

public class IntoTreasureFragment extends BaseFragment implements View.OnClickListener {
    private TextView moneyTextView;
    private EditText moneyEditText;
    private View view;
    /**
     * Balance parsed from the preference string; commit compares each entry against it, and it is
     * read only once, in initData.
     */
    private Float amount;

    public IntoTreasureFragment() {
        super();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_into_treasure, container, false);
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
        view.findViewById(R.id.btn_commit).setOnClickListener(this);
    }

    private void initData() {
        // The balance arrives as text under the key amount, with 0 when nothing is stored. The
        // same text fills the usable_amount template, which is rendered as HTML.
        String balance = PreferenceUtils.getPrefString(getActivity(), "amount", "0");
        amount = Float.valueOf(balance);
        moneyTextView.setText(Html.fromHtml(getResources().getString(R.string.usable_amount, balance)));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_commit:
                commit();
                break;
        }
    }

    private void commit() {
        if (null != moneyEditText) {
            String money = moneyEditText.getText().toString();
            if (TextUtils.isEmpty(money)) {
                ToastUtils.showLongToast(getActivity(), "请输入转入金额");
            } else {
                // Entered text that does not parse as a float is refused. An amount equal to the
                // balance passes, and only a larger one is refused.
                Float entered;
                try {
                    entered = Float.valueOf(money);
                } catch (NumberFormatException e) {
                    ToastUtils.showLongToast(getActivity(), "请输入转入金额");
                    return;
                }
                // Both Floats unbox for the comparison: with a balance of 50, an entry of 50.5 is
                // refused and an entry of 49 is sent.
                if (amount < entered) {
                    ToastUtils.showLongToast(getActivity(), "输入的转入金额大于可用余额");
                } else {
                    final HashMap<String, String> params = new HashMap<>();
                    // The text as typed is sent, not the parsed Float, so an entry like 10.50
                    // reaches the server unchanged.
                    params.put("money", money);
                    AsyncHttpUtils.loadData(getActivity(), ZalnolixUtil.getST(getActivity()), "https://api.payapp.example/v2/user/user-subtoperson-transfer", params, new ValidateLoginCallback() {
                        @Override
                        public void failure(String error) {
                            // The reply can arrive after the fragment has left its activity, so
                            // each toast first checks getActivity.
                            if (getActivity() != null)
                                ToastUtils.showLongToast(getActivity(), error);
                        }

                        @Override
                        public void success(String t) {
                            if (getActivity() != null)
                                ToastUtils.showLongToast(getActivity(), "转入成功");
                        }

                        @Override
                        public void tgtInvalid(String error) {
                        }
                    });
                }
            }
        }
    }
}
