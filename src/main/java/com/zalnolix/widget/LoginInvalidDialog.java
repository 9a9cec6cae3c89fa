/*
 * Builds a themed alert telling the user that the identity token has expired. Its only button
 * sends an exit notice and then opens the Login screen.
 */
package com.zalnolix.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.zalnolix.Login;
import com.zalnolix.R;
import com.zalnolix.eventbus.EventBusUtils;

/**
 * @classname:LoginInvalidDialog
 * @description:身份失效对话框
 */
public class LoginInvalidDialog extends AlertDialog.Builder {

    public LoginInvalidDialog(Context context) {
        super(context, R.style.dialogTheme);

        setTitle("身份令牌过期");
        // Not cancelable, so the back key cannot dismiss it and the OK button is the only way to
        // close it.
        setCancelable(false);
        setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                okClick();
            }
        });
    }

    public void okClick() {
        EventBusUtils.noticeExit();
        // The exit notice goes out before Login is started.
        Intent intent = new Intent(getContext(), Login.class);
        getContext().startActivity(intent);
    }
}
