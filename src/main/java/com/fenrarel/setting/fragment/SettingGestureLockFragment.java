/*
 * Shows the gesture-lock settings: a main switch tied to whether a gesture_key is stored, and a
 * track switch saved as is_locus. onResume reads both preferences again each time the screen
 * returns. As a result, after the set or checkout activity finishes, the main switch reflects the
 * stored key rather than the user's last tap. Turning the switch on goes through a one-time-built
 * dialog before the set screen opens. Turning it off opens the checkout screen with order 0.
 */
package com.fenrarel.setting.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.fenrarel.fragment.BaseFragment;
import com.fenrarel.lock.CheckoutGestureLockActivity;
import com.fenrarel.lock.SetGestureLockActivity;
import com.fenrarel.utils.PreferenceUtils;
import com.fenrarel.view.ZalnolixDialog;
import com.zalnolix.R;
import com.zalnolix.util.ToastUtils;

public class SettingGestureLockFragment extends BaseFragment {
    private ToggleButton gestureSwitchBt;// 手势密码开关
    private ToggleButton whetherShwoTrackBt;// 手势密码是否显示走动轨迹
    private RelativeLayout whetherShwoRL;
    private RelativeLayout settingGestureLL;// 手势密码设置
    /**
     * Built lazily on the first showZalnolixDialog call and reused for every later toggle-on.
     */
    private ZalnolixDialog.Builder builder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.setting_gesture_lock, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        gestureSwitchBt = (ToggleButton) view.findViewById(R.id.gesture_switch);// 手势设置开关
        whetherShwoTrackBt = (ToggleButton) view.findViewById(R.id.whether_shwo_track); // 是否显示轨迹
        whetherShwoRL = (RelativeLayout) view.findViewById(R.id.rl_whether_shwo_track); // 是否显示轨迹
        // Both rows start hidden. Their visibility follows the switch on a user tap and is set
        // again in onResume, because setChecked there does not fire the click listener.
        whetherShwoRL.setVisibility(View.GONE);
        settingGestureLL = (RelativeLayout) view.findViewById(R.id.setting_gesture);// 设置手势密码控件
        settingGestureLL.setVisibility(View.GONE);

        gestureSwitchBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() == null) {
                    return;
                }
                // A ToggleButton has already flipped its state when onClick runs, so this is the
                // new state. Turning it on leads through the dialog to SetGestureLockActivity.
                // Turning it off hides the rows and leads to CheckoutGestureLockActivity, which
                // clears the stored key once the gesture is drawn right.
                if (gestureSwitchBt.isChecked()) {
                    ToastUtils.showLongToast(getActivity(), "0");// 开
                    whetherShwoRL.setVisibility(View.VISIBLE);
                    settingGestureLL.setVisibility(View.VISIBLE);
                    // 跳转到手势密码设置界面
                    showZalnolixDialog();
                } else {
                    whetherShwoRL.setVisibility(View.GONE);
                    settingGestureLL.setVisibility(View.GONE);
                    ToastUtils.showLongToast(getActivity(), "1"); // 否
                    startActivity(new Intent(getActivity(), CheckoutGestureLockActivity.class).putExtra("order", 0));
                }
            }
        });

        whetherShwoTrackBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() == null) {
                    return;
                }

                // The new checked state is stored directly; onResume reads it back with a default
                // of true, so the switch shows on until the user turns it off.
                if (whetherShwoTrackBt.isChecked()) {// 开
                    PreferenceUtils.setPrefBoolean(getActivity(), "is_locus", true);
                } else {// 否
                    PreferenceUtils.setPrefBoolean(getActivity(), "is_locus", false);
                }
            }
        });

        settingGestureLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // An absent or empty gesture_key means no lock is set, so the switch is shown off and both
        // rows are hidden.
        String key = PreferenceUtils.getPrefString(getActivity(), "gesture_key", "");
        if (gestureSwitchBt != null) {
            gestureSwitchBt.setChecked(!TextUtils.isEmpty(key));
            // Both rows share one visibility, derived from the state just applied to the switch.
            int rowsVisibility = gestureSwitchBt.isChecked() ? View.VISIBLE : View.GONE;
            whetherShwoRL.setVisibility(rowsVisibility);
            settingGestureLL.setVisibility(rowsVisibility);
        }
        // The default is true, matching a fresh install where is_locus was never written.
        boolean is_locus = PreferenceUtils.getPrefBoolean(getActivity(), "is_locus", true);
        if (whetherShwoTrackBt != null) {
            whetherShwoTrackBt.setChecked(is_locus);
        }
    }

    private void showZalnolixDialog() {
        // The dialog and its button listener are created only once; later calls reuse the same
        // builder and show it again.
        if (builder == null) {
            builder = new ZalnolixDialog.Builder(getActivity());
            builder.setMessage("只有在进入财富等应用时需要手势密码。");
            builder.setNegativeButton("我知道了", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    // When the fragment has been detached, the tap neither starts the set screen
                    // nor dismisses the dialog.
                    if (getActivity() != null) {
                        startActivity(new Intent(getActivity(), SetGestureLockActivity.class));
                        dialog.dismiss();
                    }
                }
            }).create();
        }
        builder.show();
    }
}
