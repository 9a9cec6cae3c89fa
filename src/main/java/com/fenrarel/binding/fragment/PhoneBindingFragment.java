/*
 * Sets up the shared phone-binding layout in one of three modes picked by the "type" argument:
 * first binding, showing the already bound number, or entering a new number. Each mode chooses
 * which of the number edit field and the fixed number text is visible, sets the label, hint and
 * button text, and sets the host's title when the host is a PhoneNumberBindingActivity. No click
 * listeners are attached here; the fragment only configures views.
 */
package com.fenrarel.binding.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fenrarel.binding.PhoneNumberBindingActivity;
import com.zalnolix.R;
import com.zalnolix.view.CustomButton;

public class PhoneBindingFragment extends Fragment {

    /**
     * These three values are the only ones initViews matches against type; callers put one of them
     * in the arguments under the key "type".
     */
    public static final String UNBINDING = "unbinding";
    public static final String FIRST_BINDING="firstBinding";
    public static final String BINDING = "binding";
    private TextView introduceTextView;
    private TextView bindingPhoneTextView;
    private EditText phoneNumberEditText;
    private TextView phoneNumberTextView;
    private CustomButton bindingButton;
    /**
     * Used when no arguments bundle is set. A value that matches none of the three cases leaves
     * the views exactly as inflated.
     */
    private String type = "unbinding";
    private View view;
    /**
     * Shown as plain text in the unbinding mode; nothing in this fragment changes it.
     */
    private String phoneNumber="13800000000";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_phone_binding, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            // Read before initViews because the mode switch there depends on it.
            type = getArguments().getString("type");
        }
        initViews();
    }

    private void initViews() {
        introduceTextView = (TextView) view.findViewById(R.id.tv_introduce);
        bindingPhoneTextView = (TextView) view.findViewById(R.id.tv_binding_phone);
        phoneNumberEditText = (EditText) view.findViewById(R.id.et_phone_number);
        phoneNumberTextView = (TextView) view.findViewById(R.id.tv_phone_number);
        bindingButton = (CustomButton) view.findViewById(R.id.cb_binding);
        // A switch on a String compares with equals, so the argument must match a constant's text
        // exactly, including case.
        switch (type) {
            case FIRST_BINDING:
                firstBinding();
                break;
            case UNBINDING:
                unbinding();
                break;
            case BINDING:
                binding();
                break;
        }
    }

    /**
     * 首次绑定手机号
     */
    private void firstBinding() {
        if (introduceTextView != null) {
            introduceTextView.setVisibility(View.GONE);
        }
        if (getPhoneNumberBindingActivity() != null) {
            getPhoneNumberBindingActivity().setTitle("绑定手机号");
        }
        if (bindingPhoneTextView != null) {
            bindingPhoneTextView.setText("绑定手机号:");
        }
        if (phoneNumberEditText != null) {
            phoneNumberEditText.setVisibility(View.VISIBLE);
            phoneNumberEditText.setHint("请填写绑定的手机号");
        }
        if (phoneNumberTextView != null) {
            phoneNumberTextView.setVisibility(View.GONE);
        }
        if (bindingButton != null) {
            bindingButton.setText("确定");
        }
    }

    /**
     * 解绑手机号界面
     */
    private void unbinding() {
        if (introduceTextView != null) {
            introduceTextView.setVisibility(View.VISIBLE);
            // The introduction resource contains HTML markup, which Html.fromHtml turns into
            // styled text.
            introduceTextView.setText(Html.fromHtml(getString(R.string.binding_introduce)));
        }
        if (getPhoneNumberBindingActivity() != null) {
            getPhoneNumberBindingActivity().setTitle("换绑手机号");
        }
        if (bindingPhoneTextView != null) {
            bindingPhoneTextView.setText("已绑定手机号:");
        }
        if (phoneNumberEditText != null) {
            phoneNumberEditText.setVisibility(View.GONE);
        }
        if (phoneNumberTextView != null) {
            phoneNumberTextView.setVisibility(View.VISIBLE);
            phoneNumberTextView.setText(phoneNumber);
        }
        if (bindingButton != null) {
            bindingButton.setText("下一步");
        }
    }

    /**
     * 绑定手机号界面
     */
    private void binding() {
        if (introduceTextView != null) {
            introduceTextView.setVisibility(View.GONE);
        }
        if (getPhoneNumberBindingActivity() != null) {
            getPhoneNumberBindingActivity().setTitle("换绑手机号");
        }
        if (bindingPhoneTextView != null) {
            bindingPhoneTextView.setText("绑定新手机号:");
        }
        if (phoneNumberEditText != null) {
            phoneNumberEditText.setVisibility(View.VISIBLE);
            phoneNumberEditText.setHint("请填写换帮的新手机号");
        }
        if (phoneNumberTextView != null) {
            phoneNumberTextView.setVisibility(View.GONE);
        }
        if (bindingButton != null) {
            bindingButton.setText("确定");
        }
    }

    private PhoneNumberBindingActivity getPhoneNumberBindingActivity() {
        PhoneNumberBindingActivity phoneNumberBindingActivity = null;
        // Returns null when the fragment is detached or hosted by another activity type, and
        // callers then skip setting the title.
        if (getActivity() != null && getActivity() instanceof PhoneNumberBindingActivity) {
            phoneNumberBindingActivity = (PhoneNumberBindingActivity) getActivity();
        }
        return phoneNumberBindingActivity;
    }
}
