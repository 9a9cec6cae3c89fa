/*
 * Shows a mission's description passed in by the launching screen, and shows or hides a notice
 * panel based on the current network state. onCreate reads the "description" extra before
 * initViews so the text view can be filled. It then registers a connectivity receiver that
 * onDestroy unregisters, so the two calls must stay paired. The close icon and the receiver both
 * change the same panel's visibility, so whichever runs last wins. Two dialog helpers share one
 * builder and one dialog field, and each closes the screen when its buttons are tapped.
 */
package com.zalnolix.SlidingMenu;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnolix.BaseActivity;
import com.zalnolix.R;

/**
 * 任务审查页面
 */
public class MissionsCheckctivity extends BaseActivity {
    private ImageView mCancelImage;
    private LinearLayout mLinearLayout;
    private TextView mTextViewTaskState;
    private TextView mTaskTextView;
    private TextView mSkipTextView;
    private TextView tvTaskContent;    //任务描述
    /**
     * Set once in onCreate from the launching intent; it stays null when the extra is absent.
     */
    private String description;
    /**
     * Shared by both dialog helpers and never cleared, so only the first helper called ever builds
     * and shows a dialog.
     */
    private AlertDialog hintAlertDialog;
    private AlertDialog.Builder dialogBuilder;
    private IsWifiBroadcastReceiver mIsWifiBroadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_missions_checkctivity);
        if(getIntent() != null){
            description = getIntent().getStringExtra("description");
        }
        // Must run after description is read, because initViews copies it into the view at once.
        initViews();
        setTopBackListener();
        setTopTitle("任务查看");
        // 网络变化状态广播
        mIsWifiBroadcastReceiver = new IsWifiBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered here and unregistered in onDestroy; moving either call to another lifecycle
        // step without the other would leave the receiver registered or make unregisterReceiver
        // throw for an unknown receiver.
        this.registerReceiver(mIsWifiBroadcastReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mIsWifiBroadcastReceiver);
    }

    /**
     * 初始化页面
     */
    public void initViews() {
        mCancelImage = (ImageView) findViewById(R.id.iv_cancel);
        mLinearLayout = (LinearLayout) findViewById(R.id.ll_cancel);
        mTextViewTaskState = (TextView) findViewById(R.id.tv_complete_state);
        tvTaskContent = (TextView) findViewById(R.id.tv_task_content);
        // An empty or null description leaves the layout's own text in place; the null check
        // covers a layout without this view.
        if(!TextUtils.isEmpty(description) && tvTaskContent != null){
            tvTaskContent.setText(description);
        }

        /**
         * 给关闭图片设置监听
         */
        mCancelImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Hides the panel only until the next connectivity broadcast, which sets its
                // visibility again.
                mLinearLayout.setVisibility(View.GONE);

            }
        });
    }

    /**
     * WiFi广播接收者
     *
     */
    public class IsWifiBroadcastReceiver extends BroadcastReceiver {


        /**
         * Each connectivity broadcast recomputes the panel's visibility from the current mobile
         * and Wi-Fi states.
         */
        public void onReceive(Context context, Intent intent) {
            WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
            wifiManager.startScan();

            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                //获得网络连接服务
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                // Either NetworkInfo can be null when the device lacks that network type, hence
                // the null checks below.
                NetworkInfo gprs = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                // 无移动网络的设备上 gprs 可能为 null
                if (gprs != null && gprs.isConnected()) {
                    Log.v("网络连接", "当前为移动连接");
                    mLinearLayout.setVisibility(View.GONE);
                } else {
                    mLinearLayout.setVisibility(View.VISIBLE);
                }
                // This check runs after the mobile one and always sets the visibility again, so
                // the Wi-Fi state alone decides the result: mobile connected with Wi-Fi off ends
                // VISIBLE, Wi-Fi connected ends GONE.
                if (wifi != null && wifi.isConnected()) {
                    Log.v("网络连接", "当前为WIFI连接");
                    mLinearLayout.setVisibility(View.GONE);
                } else {
                    mLinearLayout.setVisibility(View.VISIBLE);
                }
            }

        }
    }

    /**
     * Shows a non-cancelable dialog with the download_hint layout, whose single button dismisses
     * the dialog and finishes the activity.
     */
    private void showDownloadDialog() {
        if (dialogBuilder == null) {
            dialogBuilder = new AlertDialog.Builder(this);
            dialogBuilder.setCancelable(false);
        }
        if (hintAlertDialog == null) {
            hintAlertDialog = dialogBuilder.create();
            // show() runs before the window's setContentView so that the dialog's own content
            // setup on first show does not replace the custom view.
            if (!hintAlertDialog.isShowing()) {
                hintAlertDialog.show();
            }
            View view = getLayoutInflater().inflate(R.layout.download_hint, null);
            hintAlertDialog.getWindow().setContentView(view);
            view.findViewById(R.id.tv_download_use).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hintAlertDialog.dismiss();
                    finish();
                }
            });
        }
    }

    /**
     * Same pattern as showDownloadDialog with the hint_dialog layout; confirm and cancel both
     * dismiss the dialog and finish the activity, so the two buttons act alike.
     */
    private void showHintDialog() {
        if (dialogBuilder == null) {
            dialogBuilder = new AlertDialog.Builder(this);
            dialogBuilder.setCancelable(false);
        }
        // Skipped entirely if showDownloadDialog already created the shared dialog.
        if (hintAlertDialog == null) {
            hintAlertDialog = dialogBuilder.create();
            if (!hintAlertDialog.isShowing()) {
                hintAlertDialog.show();
            }
            View view = getLayoutInflater().inflate(R.layout.hint_dialog, null);
            hintAlertDialog.getWindow().setContentView(view);
            view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hintAlertDialog.dismiss();
                    finish();
                }
            });
            view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hintAlertDialog.dismiss();
                    finish();
                }
            });
        }
    }


}
