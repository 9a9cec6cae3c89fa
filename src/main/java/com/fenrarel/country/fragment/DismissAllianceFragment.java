/*
 * Shows a final notice after an alliance has been dissolved. Nothing is fetched, so the view goes
 * straight to the loaded state. The right-hand "关闭" text posts three EventBus tags so that
 * listening screens close or refresh before the host activity finishes.
 */
package com.fenrarel.country.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.zalnolix.R;
import com.zalnolix.entity.ViewStatus;

import org.simple.eventbus.EventBus;

/**
 * 提示解散联盟Fragment
 */
public class DismissAllianceFragment extends XBaseFragment {

    public static DismissAllianceFragment newInstance() {

        Bundle args = new Bundle();

        DismissAllianceFragment fragment = new DismissAllianceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_dismiss_alliance_layout;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setTitle("解散联盟");
        setRightText("关闭");
        setLeftImageClick();
        hindLeftImg();

        mLoadDataView.changeStatusView(ViewStatus.SUCCESS);
    }

    @Override
    protected void rightTextClick() {
        super.rightTextClick();
        // The check skips the work if the click arrives after the fragment is detached. The events
        // are posted before finish() so subscribers receive them as this screen closes.
        if (getActivity() != null) {
            EventBus.getDefault().post(true, "finish_unit_info_activity");
            EventBus.getDefault().post(true, "finish_union_info_activity");
            EventBus.getDefault().post(true, "refresh_country");

            getActivity().finish();
        }
    }
}
