/*
 * Shows the given account strings, one per row, in the platform's single-line dropdown layout for
 * an auto-complete field.
 */
package com.zalnolix.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * 登录账号输入框的下拉提示：列出登录过的账号。
 */
public class AutoTextViewAdapter extends ArrayAdapter<String> {

    public AutoTextViewAdapter(Context context, List<String> accounts) {
        super(context, android.R.layout.simple_dropdown_item_1line, accounts);
    }
}
