/*
 * Registers each screen with DemoHelper from onResume until onStop, so the new-message notifier
 * can tell whether a chat screen is showing.
 */
package com.easemob.helpdeskdemo.ui;

import android.support.v4.app.FragmentActivity;

import com.easemob.helpdeskdemo.DemoHelper;

/**
 * 客服模块界面的基类：在前台时登记到 DemoHelper（新消息提示据此判断）。
 */
public class BaseActivity extends FragmentActivity {

    @Override
    protected void onResume() {
        super.onResume();
        DemoHelper.getInstance().pushActivity(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        DemoHelper.getInstance().popActivity(this);
    }
}
