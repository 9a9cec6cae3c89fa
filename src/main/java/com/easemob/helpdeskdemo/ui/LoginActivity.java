/*
 * Forwards straight to ChatActivity with every extra of its own intent, including the chosen
 * question, then finishes so that Back does not return here.
 */
package com.easemob.helpdeskdemo.ui;

import android.content.Intent;
import android.os.Bundle;

/**
 * 客服登录：没有聊天云端，不用登录，直接打开聊天界面并带上所选的问题（message_to）。
 */
public class LoginActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, ChatActivity.class);
        if (getIntent() != null && getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        startActivity(intent);
        finish();
    }
}
