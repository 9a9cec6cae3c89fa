/*
 * Shows the About settings page: the current version name and four tappable items for a version
 * check, a help question list, a store rating page and feedback. onCreateView inflates the layout
 * and keeps the root in a field, then onActivityCreated binds the items and fills in the version
 * text, so the views exist only after that order. Every tap goes through onClick, which first
 * requires a network connection and then dispatches by view id, logging a click event for each
 * handled item.
 */
package com.fenrarel.setting.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrarel.ServiceQuestionListActivity;
import com.fenrarel.fragment.BaseFragment;
import com.fenrarel.setting.utils.CheckVersionUtil;
import com.fenrarel.utils.CheckDoubleUtils;
import com.fenrarel.utils.StatServiceUtils;
import com.fenrarel.utils.ZalnolixUtil;
import com.fenrarel.view.ZalnolixItemView;
import com.ta.utdid2.android.utils.NetworkUtils;
import com.zalnolix.OpinionFeedbackActivity;
import com.zalnolix.R;
import com.zalnolix.util.AppUtils;
import com.zalnolix.util.ToastUtils;

public class AboutFragment extends BaseFragment implements View.OnClickListener {
    private ZalnolixItemView mUiv_check_version;
    private ZalnolixItemView mUiv_airlines;
    private ZalnolixItemView mUiv_grade;
    private ZalnolixItemView mUiv_feedback;
    private TextView mTv_version;

    /**
     * Root kept from onCreateView; initViews looks up every child through it, so it must be set
     * before onActivityCreated runs.
     */
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_about, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initViews();
        initData();
    }

    private void initViews() {
        mUiv_check_version = (ZalnolixItemView) view.findViewById(R.id.uiv_check_version);
        mUiv_airlines = (ZalnolixItemView) view.findViewById(R.id.uiv_airlines);
        mUiv_grade = (ZalnolixItemView) view.findViewById(R.id.uiv_grade);
        mUiv_feedback = (ZalnolixItemView) view.findViewById(R.id.uiv_feedback);
        mTv_version = (TextView) view.findViewById(R.id.tv_version);

        mUiv_check_version.setOnClickListener(this);
        mUiv_airlines.setOnClickListener(this);
        mUiv_grade.setOnClickListener(this);
        mUiv_feedback.setOnClickListener(this);
    }

    private void initData() {
        // The same version name fills both the check-version item's value and the text label,
        // which adds its own prefix.
        String version = AppUtils.getVersionName(getActivity());
        mUiv_check_version.setValue(version);
        mTv_version.setText("当前版本号：" + version);
    }

    @Override
    public void onClick(View v) {
        if (getActivity() != null) {
            // The network check covers all four items, so even the help list and feedback screens
            // stay closed while offline and only a toast is shown.
            if (!NetworkUtils.isConnected(getActivity())) {
                ToastUtils.showLongToast(getActivity(), "未连接到网络.");
            } else {
                switch (v.getId()) {
                    case R.id.uiv_check_version:
                        // When isFastDoubleClick reports a repeat tap, neither the version check
                        // nor its event runs.
                        if (!CheckDoubleUtils.isFastDoubleClick()) {
                            checkVersion();
                            StatServiceUtils.trackCustomKVEvent(getActivity(), "setting_click", "about_us_check_version_click");
                        }
                        break;
                    case R.id.uiv_airlines:
                        Intent chatIntent = new Intent(getActivity(), ServiceQuestionListActivity.class);
                        getActivity().startActivity(chatIntent);
                        StatServiceUtils.trackCustomKVEvent(getActivity(), "setting_click", "about_us_easechat_click");

                        break;
                    case R.id.uiv_grade:
                        grade();
                        StatServiceUtils.trackCustomKVEvent(getActivity(), "setting_click", "about_us_score_click");
                        break;
                    case R.id.uiv_feedback:
                        ZalnolixUtil.startActivityStateLogin(getActivity(), OpinionFeedbackActivity.class);
                        StatServiceUtils.trackCustomKVEvent(getActivity(), "setting_click", "about_us_feed_back_click");
                        break;
                    default:
                        break;
                }
            }
        }
    }

    //检查版本
    private void checkVersion() {
        // Skipped while the fragment is detached, since the check needs an activity.
        if (getActivity() != null) {
            CheckVersionUtil.getInstance().checkVersion(getActivity());
        }
    }

    private void telPhone() {
        // 系统拨号
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:400-000-0000");
        intent.setData(data);
        startActivity(intent);
    }

    private void grade() {
        if (getActivity() != null) {
            try {
                // The market scheme with this app's package name asks an installed store app to
                // open this app's page, and the new-task flag starts it in a task of its own.
                Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } catch (Exception e) {
                ToastUtils.showShortToast(getActivity(), "跳转应用市场失败");
            }
        }
    }
}
