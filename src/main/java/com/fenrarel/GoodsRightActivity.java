/*
 * Hosts two account fragments in one container behind two tab-like headers, and fetches account
 * info through MyAccountPresenter. switchFragment shows the chosen fragment and hides the current
 * one, adding each fragment to the container only the first time it is shown, so both keep their
 * state while hidden. Header taps recolour the labels and underline views, then call
 * switchFragment. The presenter's reply is parsed here, and only errors are reported, through
 * toasts and ErrorUtils.
 */
package com.fenrarel;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrarel.entity.MyAccountEntity;
import com.fenrarel.fragment.LeftAccountFragment;
import com.fenrarel.fragment.RightAccountFragment;
import com.fenrarel.presenter.MyAccountPresenter;
import com.fenrarel.presenter.view.MyAccountView;
import com.fenrarel.utils.ErrorUtils;
import com.zalnolix.BaseFragmentActivity;
import com.zalnolix.R;
import com.zalnolix.util.PreferenceUtils;
import com.zalnolix.util.TempData;
import com.zalnolix.util.ToastUtils;

public class GoodsRightActivity extends BaseFragmentActivity implements MyAccountView {
    private TextView tvTitle;
    private ImageView imageTopLeft;
    private TextView tvLeft;
    private TextView tvRight;
    private View viewLeft;
    private View viewRight;
    /**
     * Held only between initFragmentTransaction and the end of switchFragment; it is nulled after
     * each use because a transaction can be committed once.
     */
    private FragmentTransaction fragmentTransaction;
    private Fragment rightAccountFragment;
    private Fragment leftAccountFragment;
    /**
     * The fragment now visible in frame_layout_content; it is null until the first switchFragment
     * call adds one.
     */
    private Fragment currentFragment;
    private MyAccountPresenter myAccountPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goods_right_layout);
        initView();
        rightAccountFragment = new RightAccountFragment();
        leftAccountFragment = new LeftAccountFragment();
        // The first call takes the currentFragment == null branch, so rightAccountFragment is
        // added without hiding anything.
        switchFragment(rightAccountFragment);
        myAccountPresenter = new MyAccountPresenter(this);
        requestData();
    }

    /**
     * 初始化界面控件
     */
    private void initView() {
        imageTopLeft = (ImageView) findViewById(R.id.top_left_imageview);
        imageTopLeft.setImageResource(R.mipmap.tangka_back);
        tvTitle = (TextView) findViewById(R.id.titletextview);
        tvTitle.setText(R.string.rightmenu_item25);
        imageTopLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RelativeLayout rlLeft = (RelativeLayout) findViewById(R.id.rl_left);
        RelativeLayout rlRight = (RelativeLayout) findViewById(R.id.rl_right);
        tvLeft = (TextView) findViewById(R.id.tv_left);
        viewLeft = findViewById(R.id.view_left);
        tvRight = (TextView) findViewById(R.id.tv_right);
        viewRight = findViewById(R.id.view_right);
        // The left header highlights itself and switches to rightAccountFragment, the fragment
        // shown at start.
        rlLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvRight.setTextColor(getResources().getColor(R.color.fenrarel_text_color1));
                viewRight.setVisibility(View.INVISIBLE);
                tvLeft.setTextColor(getResources().getColor(R.color.textcolor_ff3366));
                viewLeft.setVisibility(View.VISIBLE);
                if (rightAccountFragment != null)
                    switchFragment(rightAccountFragment);
            }
        });
        // The right header highlights itself and switches to leftAccountFragment, which is added
        // to the container on its first selection.
        rlRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvLeft.setTextColor(getResources().getColor(R.color.fenrarel_text_color1));
                viewLeft.setVisibility(View.INVISIBLE);
                tvRight.setTextColor(getResources().getColor(R.color.textcolor_ff3366));
                viewRight.setVisibility(View.VISIBLE);
                if (leftAccountFragment != null)
                    switchFragment(leftAccountFragment);
            }
        });
    }

    /**
     * 请求账户信息
     */
    private void requestData() {
        if (myAccountPresenter != null) {
            // The token comes from the "basic_st" preference and falls back to an empty string;
            // "5" is passed through unchanged.
            String st = PreferenceUtils.getPrefString(this, "basic_st", "");
            myAccountPresenter.requestAccountInfo(this, st, "5");
        }
    }

    /**
     * 初始化FragmentTransaction
     */
    private void initFragmentTransaction() {
        // Reuses a pending transaction if one exists; switchFragment clears it on every path, so
        // each switch normally begins a fresh one.
        if (fragmentTransaction == null) {
            fragmentTransaction = getSupportFragmentManager().beginTransaction();
        }
    }

    /**
     * 切换Fragment
     *
     * @param to
     */
    public void switchFragment(Fragment to) {
        initFragmentTransaction();
        // Choosing the fragment already shown commits nothing, and the transaction begun above is
        // discarded.
        if (currentFragment != to) {
            if (currentFragment == null) {
                fragmentTransaction.add(R.id.frame_layout_content, to).commit();
                currentFragment = to;
                fragmentTransaction = null;
                return;
            }
            // A fragment is added only on first use and simply shown afterwards, so switching back
            // never makes a second instance.
            if (!to.isAdded()) {
                fragmentTransaction.hide(currentFragment).add(R.id.frame_layout_content, to)
                        .commit();
            } else {
                fragmentTransaction.hide(currentFragment).show(to).commit();
            }
        }
        currentFragment = to;
        fragmentTransaction = null;
    }

    /**
     * 显示进展
     */
    @Override
    public void showProgress() {

    }

    /**
     * 隐藏进展
     */
    @Override
    public void hideProgress() {

    }

    /**
     * 登录失效
     *
     * @param message
     */
    @Override
    public void tgtInvalid(String message) {
        // Passes the message to showLoginOther from the base activity; this screen does nothing
        // else here.
        showLoginOther(message);
    }

    /**
     * 请求成功
     *
     * @param message
     */
    @Override
    public void requestMyAcciuntSucceed(String message) {
        // An empty reply gets a toast and is not parsed.
        if (TextUtils.isEmpty(message)) {
            ToastUtils.showLongToast(this, "数据错误...");
        } else {
            MyAccountEntity myAccountEntity = null;
            try {
                myAccountEntity = TempData.getGson().fromJson(message, MyAccountEntity.class);
            } catch (Exception e) {
                // The raw reply and the exception are sent through ErrorUtils.uploadException;
                // since myAccountEntity stays null, the parse-error toast below follows.
                ErrorUtils.uploadException(this, message, e);
            }
            // Only failure is reported; a parsed entity leads to no further action in this method.
            if (myAccountEntity == null) {
                ToastUtils.showLongToast(this, "解析出错...");
            }
        }
    }

    /**
     * 请求失败
     *
     * @param message
     */
    @Override
    public void requestMyAcciuntFailure(String message) {
        // The failure message from the presenter is shown as is, and the fragments stay as they
        // were.
        ToastUtils.showLongToast(this, message);
    }
}
