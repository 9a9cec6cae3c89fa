/*
 * Base for fragments that registers the host activity with the default EventBus when the view is
 * created and unregisters it on destroy. It finishes the activity on an "ALL" exit event, cancels
 * the activity's HTTP requests on destroy, and shows one reusable login-expired dialog.
 */
package com.zalnolix.wxapi;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenrarel.utils.ErrorUtils;
import com.zalnolix.util.http.ZalnolixAsyncHttp;
import com.zalnolix.widget.LoginInvalidDialog;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * 描述：所有 Fragment 的父类
 */

public class BaseFragment extends Fragment {


    /**
     * Created on first use and then reused, so repeated calls never open a second dialog.
     */
    private AlertDialog loginInvalidDialog = null;//提示是否需要重新登录

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        EventBus.getDefault().register(getActivity());
        // The base result is returned unchanged.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Subscriber(mode = ThreadMode.MAIN, tag = "com.zalnolix.activity.exit")
    public void exitApp(String exitType) {
        // Any other exit type leaves the activity running.
        if (exitType.equals("ALL")) {
            getActivity().finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(getActivity());
        // The same activity that was registered in onCreateView is passed to cancelRequests.
        ZalnolixAsyncHttp.cancelRequests(getActivity());
    }

    /** 显示登录失效提示 */
    protected void showLoginOther(String msg) {
        try {
            if (loginInvalidDialog == null) {
                loginInvalidDialog = new LoginInvalidDialog(getActivity()).create();
            }
            // If the dialog is already visible, the new message is dropped and not swapped in.
            if (loginInvalidDialog != null && !loginInvalidDialog.isShowing()) {
                loginInvalidDialog.setMessage(msg);
                loginInvalidDialog.show();
            }
        } catch (Exception e) {
            // Any failure while building or showing the dialog is reported, not thrown.
            ErrorUtils.uploadException(getActivity(),"弹出失效提示异常.",e);
        }
    }
}
