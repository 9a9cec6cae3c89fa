/*
 * Hosts the phone-number binding flow as a series of fragments swapped into R.id.fl_inner. The
 * "phone" intent extra picks the first page: the unverified marker opens PhoneBinding0Fragment,
 * and any other value, or a missing extra, opens the home fragment. The home and step-1 fragments
 * advance the flow by calling doNextPage1 and doNextPage2, and each step replaces the container
 * and updates the custom title view. The top-left back view pops the fragment back stack or,
 * failing that, finishes the activity.
 */
package com.fenrarel.binding;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenrarel.binding.fragment.PhoneBinding0Fragment;
import com.fenrarel.binding.fragment.PhoneBinding1Fragment;
import com.fenrarel.binding.fragment.PhoneBinding2Fragment;
import com.fenrarel.binding.fragment.PhoneBindingHomeFragment;
import com.tencent.stat.StatService;
import com.zalnolix.BaseActivity;
import com.zalnolix.R;

/**
 * 手机号绑定
 */
public class PhoneNumberBindingActivity extends BaseActivity implements View.OnClickListener,
        PhoneBindingHomeFragment.OnFragmentInteractionListener, PhoneBinding1Fragment.OnFragmentInteractionListener {

    private TextView titleTextView;
    private View back;

    private String phoneNumber;

    private PhoneBinding0Fragment phoneBinding0Fragment;

    private PhoneBindingHomeFragment phoneBindingHomeFragment;

    private PhoneBinding1Fragment phoneBinding1Fragment;

    private PhoneBinding2Fragment phoneBinding2Fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_number_binding);

        initViews();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.trackBeginPage(this, "手机号绑定");
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.trackEndPage(this, "手机号绑定");
    }

    private void initViews() {

        titleTextView = (TextView) findViewById(R.id.titletextview);
        back = findViewById(R.id.top_left_imageview);
        // Created here with the plain constructor, so doNextPage2 finds it non-null and reuses
        // this instance.
        phoneBinding2Fragment = new PhoneBinding2Fragment();
        back.setOnClickListener(this);

    }

    private void initData() {


        phoneNumber = getIntent().getStringExtra("phone");
        // Calling equals on the literal keeps a missing extra (null) from throwing; null falls
        // through to the home fragment.
        if ("未认证".equals(phoneNumber)) {
            if (phoneBinding0Fragment == null) {
                phoneBinding0Fragment = new PhoneBinding0Fragment();
            }
            // replace is committed without addToBackStack, so these page changes leave no
            // back-stack entry of their own.
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_inner, phoneBinding0Fragment).commit();
        } else {
            if (phoneBindingHomeFragment == null) {
                phoneBindingHomeFragment = PhoneBindingHomeFragment.newInstance();
            }
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_inner, phoneBindingHomeFragment).commit();
        }
        setTitle("手机号绑定");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_left_imageview:
                back();
                break;
        }
    }

    // 返回上一页，没有可返回的页面时关闭
    private void back() {
        // Returns false when the back stack is empty, and the activity then finishes instead of
        // going back a page.
        boolean flag = getSupportFragmentManager().popBackStackImmediate();
        if (!flag) {
            finish();
        }
    }

    /**
     * 设置标题
     */
    public void setTitle(String title) {
        if (titleTextView != null) {
            titleTextView.setText(title);
        }
    }



    @Override
    public void doNextPage1(String mobile) {
        // The fragment is cached after the first call, so the mobile number from that first call
        // is kept even if a later call passes a different one.
        if (phoneBinding1Fragment == null) {
            phoneBinding1Fragment = PhoneBinding1Fragment.newInstance(mobile);
        }
        setTitle("换绑手机号");
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_inner, phoneBinding1Fragment).commit();
    }

    @Override
    public void doNextPage2(String identKey) {
        if (phoneBinding2Fragment == null) {
            phoneBinding2Fragment = PhoneBinding2Fragment.newInstance();
        }
        setTitle("换绑手机号");
        // Uses the same replace without back stack, so back from this page finishes the activity
        // unless another transaction added an entry.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_inner, phoneBinding2Fragment).commit();
    }
}
