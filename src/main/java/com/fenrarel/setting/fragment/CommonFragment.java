/*
 * Shows the general settings page, with a cache-clearing item and a row that shows the push token
 * as the device id, which the user can copy. onCreateView keeps the layout root in a field, and
 * onActivityCreated then binds the views and loads the token, so the views are ready only after
 * that order. Taps go through onClick by view id. Cleaning is handed to CleanUtil's dialog.
 * Copying uses a confirm dialog that is built once and kept in a field, and confirming puts the
 * token on the clipboard.
 */
package com.fenrarel.setting.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrarel.fragment.BaseFragment;
import com.fenrarel.setting.utils.CleanUtil;
import com.fenrarel.utils.StatServiceUtils;
import com.fenrarel.view.ZalnolixDialog;
import com.fenrarel.view.ZalnolixItemView;
import com.tencent.android.tpush.XGPushConfig;
import com.zalnolix.R;
import com.zalnolix.util.ToastUtils;

public class CommonFragment extends BaseFragment implements View.OnClickListener {
    private ZalnolixItemView mUiv_clean;
    private LinearLayout mLl_phone_id;
    private TextView mTv_phone_id;

    private View view;
    //设备号
    private String phoneId;

    private ZalnolixDialog copyPhoneIdDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_common, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initViews();
        initData();
    }

    private void initViews() {
        mUiv_clean = (ZalnolixItemView) view.findViewById(R.id.uiv_clean);
        mLl_phone_id = (LinearLayout) view.findViewById(R.id.ll_phone_id);
        mTv_phone_id = (TextView) view.findViewById(R.id.tv_phone_id);

        mUiv_clean.setOnClickListener(this);
        mLl_phone_id.setOnClickListener(this);
    }

    private void initData() {
        // The push token from XGPushConfig is what this page shows and copies as the device id.
        phoneId = XGPushConfig.getToken(getActivity());
        // Guards against the layout lacking that text view, in which case only the field is set.
        if (mTv_phone_id != null) {
            mTv_phone_id.setText(phoneId);
        }
    }

    @Override
    public void onClick(View v) {
        if (getActivity() != null) {
            switch (v.getId()) {
                case R.id.uiv_clean:
                    clean();
                    StatServiceUtils.trackCustomKVEvent(getActivity(), "setting_click", "general_pager_clear_cache_click");
                    break;
                case R.id.ll_phone_id:
                    phoneId();
                    StatServiceUtils.trackCustomKVEvent(getActivity(), "setting_click", "general_pager_copy_device_click");
                    break;
                default:
                    break;
            }
        }
    }

    // 清除缓存
    private void clean() {
        if (getActivity() != null) {
            // Hands the activity and the prompt text to CleanUtil's dialog.
            CleanUtil.getInstance().initCleanDialog(getActivity(), "是否清除缓存");
        }
    }

    // 复制设备号
    private void phoneId() {
        if (getActivity() != null) {
            try {
                // Built lazily on the first tap and reused, so later taps show the same dialog
                // again, and the listeners below refer to it through the field.
                if (copyPhoneIdDialog == null) {
                    copyPhoneIdDialog = new ZalnolixDialog.Builder(getActivity())
                            .setMessage("是否要复制设备号")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (getActivity() != null) {
                                        // Reads the phoneId field at confirm time rather than when
                                        // the dialog was built.
                                        copyString(phoneId);
                                        Toast.makeText(getActivity(), "已经复制设备号到剪贴板!", Toast.LENGTH_LONG).show();
                                        copyPhoneIdDialog.dismiss();
                                        StatServiceUtils.trackCustomKVEvent(getActivity(), "setting_click", "copy_device_window_confirm_click");
                                    }

                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (getActivity() != null) {
                                        if (copyPhoneIdDialog.isShowing()) {
                                            copyPhoneIdDialog.dismiss();
                                        }
                                        StatServiceUtils.trackCustomKVEvent(getActivity(), "setting_click", "copy_device_window_cancel_click");
                                    }
                                }
                            }).create();
                }
                // The isShowing check keeps a second tap from calling show on a dialog already on
                // screen.
                if (!copyPhoneIdDialog.isShowing()) {
                    copyPhoneIdDialog.show();
                }
            } catch (Exception e) {
                ToastUtils.showShortToast(getActivity(), "复制设备号失败");
            }
        }
    }

    //复制文字
    private void copyString(String string) {
        // Needs the activity to reach the clipboard service, so nothing is copied while the
        // fragment is detached.
        if (getActivity() != null) {
            ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            // The clip carries no label, only the given text as plain text.
            ClipData clipData = ClipData.newPlainText(null, string);
            cm.setPrimaryClip(clipData);
        }
    }
}
