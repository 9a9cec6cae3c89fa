/*
 * Base activity that stacks XBaseFragment screens in one container. onCreate sets the subclass
 * layout, calls parseIntent, then adds getFirstFragment into getContentId. Every addFragment
 * overload ends in one add that puts the fragment on the back stack under its simple class name,
 * with a transition chosen by setAnimation. The back button and the top-left image both go through
 * removeFragment, which pops one fragment at a time and finishes the activity once only the first
 * fragment remains.
 */
package com.fenrarel.country;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.fenrarel.contants.ChangeAnimType;
import com.fenrarel.country.fragment.XBaseFragment;
import com.zalnolix.BaseActivity;
import com.zalnolix.R;

/**
 * activity基类
 */
public abstract class XBaseActivity extends BaseActivity {
    private FragmentManager mFragmentManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before setLeftImageClick looks up the top-left view and before
        // fragments are added to the container.
        setContentView(getLayoutId());
        if (getIntent() != null) {
            parseIntent();
        }

        mFragmentManager = getSupportFragmentManager();
        // A null first fragment leaves the container empty.
        if (getFirstFragment() != null) {
            addFragment(getFirstFragment());
        }
        setLeftImageClick();
    }

    /**
     * 解析Intent，在onCreate中调用
     */
    protected void parseIntent() {

    }

    /**
     * 设置顶部左侧点击click事件
     */
    public void setLeftImageClick() {
        View imageView = findViewById(R.id.top_left_imageview);
        if (null != imageView) {
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        }
    }

    /**
     * 生成第一个需要添加的Fragment
     *
     * @return XBaseFragment
     */
    public abstract XBaseFragment getFirstFragment();

    public abstract int getLayoutId();

    public abstract int getContentId();

    /**
     * 默认添加
     *
     * @param baseFragment
     */
    public void addFragment(XBaseFragment baseFragment) {
        addFragment(getContentId(), baseFragment);
    }

    /**
     * 添加带动画的 fragment
     *
     * @param baseFragment
     * @param anim
     */
    public void addFragment(XBaseFragment baseFragment, int anim) {
        addFragment(getContentId(), baseFragment, anim);
    }

    /**
     * 添加指定布局id示例
     *
     * @param contentId
     * @param baseFragment
     */
    public void addFragment(int contentId, XBaseFragment baseFragment) {
        addFragment(contentId, baseFragment, 0);
    }

    /**
     * 添加指定布局id示例
     *
     * @param contentId
     * @param baseFragment
     */
    public void addFragment(int contentId, XBaseFragment baseFragment, int anim) {
        // Lazily fetched because parseIntent runs before onCreate assigns the field, so a subclass
        // adding a fragment there would otherwise find it null.
        if (mFragmentManager == null) {
            mFragmentManager = getSupportFragmentManager();
        }
        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        setAnimation(anim, fragmentTransaction);
        // commitAllowingStateLoss lets the add happen even after the activity state was saved, at
        // the cost of losing it on restore.
        fragmentTransaction.add(contentId, baseFragment).addToBackStack(baseFragment.getClass().getSimpleName())
                .commitAllowingStateLoss();
    }

    /**
     * 替换fragment
     *
     * @param contentId
     * @param baseFragment
     */
    public void replaceFragment(int contentId, XBaseFragment baseFragment) {
        if (mFragmentManager == null) {
            mFragmentManager = getSupportFragmentManager();
        }
        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        // No back stack entry is added, so a replaced fragment is not counted by removeFragment
        // and cannot be popped.
        fragmentTransaction.replace(contentId, baseFragment).commitAllowingStateLoss();
    }

    /**
     * 设置动画
     *
     * @param anim
     * @param fragmentTransaction
     */
    private void setAnimation(int anim, FragmentTransaction fragmentTransaction) {
        //自定义动画
        if (anim == ChangeAnimType.LEFT_RIGHT) {
            // Values matching no ChangeAnimType constant, such as the 0 passed by the two-argument
            // addFragment overload unless a constant equals 0, keep the default transition. SCALE
            // sets only enter and exit animations, so popping it uses none.
            fragmentTransaction.setCustomAnimations(R.anim.in_from_right, R.anim.out_from_left, R.anim.in_from_left, R.anim.out_from_right);
        } else if (anim == ChangeAnimType.SCALE) {
            fragmentTransaction.setCustomAnimations(R.anim.scale_to_one, R.anim.scale_to_zero);
        } else if (anim == ChangeAnimType.TOP_TO_LOW) {
            fragmentTransaction.setCustomAnimations(R.anim.slide_in_from_top, R.anim.slide_out_to_top, R.anim.slide_in, R.anim.slide_out_to_top);
        } else if (anim == ChangeAnimType.LOW_TO_TOP_) {
            fragmentTransaction.setCustomAnimations(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom, R.anim.slide_in, R.anim.slide_out_to_bottom);

        }
    }

    /**
     * fragment 删除操作
     */
    public void removeFragment() {

        if (mFragmentManager != null) {
            int backStackEntryCount = mFragmentManager.getBackStackEntryCount();
            // The first fragment is itself a back stack entry, so the threshold is above 1. With
            // entries for the first fragment and one detail fragment, back pops the detail
            // fragment; with only the first entry the activity finishes instead of showing an
            // empty container.
            if (backStackEntryCount > 1) {
                Fragment fragment = mFragmentManager.findFragmentById(getContentId());
                if (fragment instanceof XBaseFragment) {
                    XBaseFragment xFragment = (XBaseFragment) fragment;
                    // An XBaseFragment whose isCanFinish returns false keeps itself on screen, and
                    // back does nothing.
                    if (xFragment.isCanFinish()) {
                        mFragmentManager.popBackStack();
                    }
                } else {
                    mFragmentManager.popBackStack();
                }
            } else {
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back handling goes entirely through removeFragment; the default activity behaviour is
        // never called.
        removeFragment();
    }

}
