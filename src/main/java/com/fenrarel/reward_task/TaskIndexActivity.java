/*
 * Hosts three bottom-tab screens (task hall, square, personal center) in one container, switching
 * between them with a RadioGroup. The three fragments are created once and then swapped by hiding
 * the current one and adding or showing the next, so each keeps its state. The check-change
 * listener is the one place that sets the title bar, the search status string and the visible
 * fragment. onCreate installs it before checking rb1, and the event subscribers reuse it by
 * checking a button. A shared FragmentTransaction field is created on demand and cleared after
 * each switch.
 */
package com.fenrarel.reward_task;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.fenrarel.reward_task.fragment.TaskHallFragment;
import com.fenrarel.reward_task.fragment.TaskPersonalCenterFragment;
import com.fenrarel.reward_task.fragment.TaskSquareFragment;
import com.fenrarel.utils.ZalnolixUtil;
import com.zalnolix.BaseActivity;
import com.zalnolix.Login;
import com.zalnolix.R;
import com.zalnolix.view.CustomTextView;

import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * 任务首页
 */
public class TaskIndexActivity extends BaseActivity implements View.OnClickListener {

    private FrameLayout mFrameLayout;
    private RadioGroup mRadioGroup;
    private TaskHallFragment mTaskHallFragment;
    private TaskSquareFragment mTaskSquareFragment;
    private TaskPersonalCenterFragment mTaskPersonalCenterFragment;
    private CustomTextView mTopTitle;
    private RelativeLayout mTemprelativelayout;
    public static final String TASK_HOME_LABEL = "task_home_label";
    /**
     * Created by initFragmentTransaction and set back to null after each switch, since one
     * transaction can be committed only once.
     */
    private FragmentTransaction fragmentTransaction;
    private Fragment currentFragment;
    /**
     * Passed to TaskSearchActivity: "1" while the hall tab is selected, "2" for the square;
     * choosing rb3 keeps whichever value was last set.
     */
    private String status = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_index);
        if (getIntent() != null) {//判断是否需要跳转登陆页面
            String action = getIntent().getAction();
            if (!TextUtils.isEmpty(action)) {
                if (Intent.ACTION_VIEW.equals(action)) {
                    // With no stored tgt value, Login is opened with from=1 and this activity is
                    // finished.
                    if (TextUtils.isEmpty(ZalnolixUtil.getTgt(this))) {
                        Intent intent = new Intent(this, Login.class);
                        intent.putExtra("from", 1);
                        startActivity(intent);
                        finish();
                    }
                }
            }
        }
        initTitle();
        initView();
        initFragment();
        // The listener is set before the check below, so that check shows the first fragment
        // through the same path as a user tap.
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb1:
                        status = "1";
                        setTopTitle(true, "任务");
                        switchFragment(mTaskHallFragment);
                        break;
                    case R.id.rb2:
                        status = "2";
                        setTopTitle(true, "广场");
                        switchFragment(mTaskSquareFragment);
                        break;
                    case R.id.rb3:
                        // The personal center tab hides the whole title bar rather than showing an
                        // empty title.
                        setTopTitle(false, "");
                        switchFragment(mTaskPersonalCenterFragment);
                        break;
                }
            }
        });
        // Fires the listener with rb1, which sets status to "1" and adds the hall fragment as the
        // first one.
        mRadioGroup.check(R.id.rb1);

    }

    //初始化头部
    private void initTitle() {
        mTemprelativelayout = (RelativeLayout) findViewById(R.id.temprelativelayout);
        View imgSearch = findViewById(R.id.top_right_imageview);
        View imgRule = findViewById(R.id.top_left_imageview);
        mTopTitle = (CustomTextView) findViewById(R.id.titletextview);
        ((ImageView) imgSearch).setVisibility(View.VISIBLE);
        ((ImageView) imgSearch).setImageResource(R.mipmap.search_write);
        imgSearch.setOnClickListener(this);
        imgRule.setOnClickListener(this);
    }


    /**
     * 设置标题
     */
    public void setTopTitle(boolean isShow, String title) {
        // When isShow is false, the title argument is not used.
        if (!isShow) {
            if (mTemprelativelayout != null) {
                mTemprelativelayout.setVisibility(View.GONE);
            }
        } else {
            if (mTemprelativelayout != null) {
                mTemprelativelayout.setVisibility(View.VISIBLE);
            }
            if (mTopTitle != null) {
                mTopTitle.setText(title);
            }
        }
    }

    /**
     * 按需创建fragment事务
     */
    private void initFragmentTransaction() {
        if (fragmentTransaction == null) {
            fragmentTransaction = getSupportFragmentManager().beginTransaction();
        }
    }

    /**
     * 切换fragment
     */
    private void switchFragment(Fragment nextFragment) {
        initFragmentTransaction();
        // Switching to the fragment already shown commits nothing; the transaction created above
        // is just dropped when the field is cleared.
        if (currentFragment != nextFragment) {
            if (currentFragment == null) {
                // The very first fragment is added with a plain commit, and the method returns
                // early because there is no current fragment to hide.
                fragmentTransaction.add(R.id.task_frame_layout, nextFragment).commit();
                currentFragment = nextFragment;
                fragmentTransaction = null;
                return;
            }
            // A fragment not yet attached is added once; after that it is only shown or hidden,
            // which keeps its view and state.
            if (!nextFragment.isAdded()) {
                fragmentTransaction.hide(currentFragment).add(R.id.task_frame_layout, nextFragment).commitAllowingStateLoss();
            } else {
                fragmentTransaction.hide(currentFragment).show(nextFragment).commitAllowingStateLoss();
            }
        }
        currentFragment = nextFragment;
        fragmentTransaction = null;
    }

    /***********************
     * me 进入的接招页面
     *****************/
    @Subscriber(mode = ThreadMode.MAIN, tag = "task_me_join")
    public void selectTaskHome(String flag) {
        // Only a non-empty flag switches tabs, and only after initView has found the RadioGroup;
        // checking rb1 runs the listener.
        if (!TextUtils.isEmpty(flag) && mRadioGroup != null) {
            mRadioGroup.check(R.id.rb1);
        }
    }

    /*****************
     * me 进入的发布页面
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "task_me_look")
    public void selectSquare(String flag) {
        if (!TextUtils.isEmpty(flag) && mRadioGroup != null) {
            mRadioGroup.check(R.id.rb2);
        }
    }

    /**
     * Created once and reused for every switch, so switchFragment can compare them by reference.
     */
    private void initFragment() {
        mTaskHallFragment = new TaskHallFragment();
        mTaskSquareFragment = new TaskSquareFragment();
        mTaskPersonalCenterFragment = new TaskPersonalCenterFragment();
    }

    private void initView() {
        mFrameLayout = (FrameLayout) findViewById(R.id.task_frame_layout);
        mRadioGroup = (RadioGroup) findViewById(R.id.radio_group);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_left_imageview:
                finish();
                break;

            case R.id.top_right_imageview:
                //点击进入搜索页面
                TaskSearchActivity.start(TaskIndexActivity.this, status);
                break;
        }
    }
}
