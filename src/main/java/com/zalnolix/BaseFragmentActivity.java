package com.zalnolix;

/**
 * 以 Fragment 切换为主的界面的基类。与 BaseActivity 相同（调用方用其中的 showLoginOther，
 * 以及 EventBus 注册、全局退出），只是名字不同。
 */
public class BaseFragmentActivity extends BaseActivity {
}
