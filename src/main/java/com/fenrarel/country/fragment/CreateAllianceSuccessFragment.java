/*
 * Shows a result page after an alliance is created, titled with a close text and no left image.
 * The close text and the back path both run rightTextClick, which posts true on the default
 * EventBus under two tags and then finishes the host activity.
 */
package com.fenrarel.country.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.zalnolix.R;
import com.zalnolix.entity.ViewStatus;

import org.simple.eventbus.EventBus;

public class CreateAllianceSuccessFragment extends XBaseFragment{

    public static CreateAllianceSuccessFragment newInstance(){
        Bundle args = new Bundle();
        CreateAllianceSuccessFragment fragment = new CreateAllianceSuccessFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.activity_dissove_union_county;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle("创建结果");
        setRightText("关闭");
        setLeftImageClick();
        hindLeftImg();
        // Nothing is loaded, so the success state is set at once.
        mLoadDataView.changeStatusView(ViewStatus.SUCCESS);
    }

    @Override
    public boolean isCanFinish() {
        // Runs the same close sequence as tapping the right text, then returns false.
        rightTextClick();
        return false;
    }

    @Override
    protected void rightTextClick() {
        super.rightTextClick();
        // Both events are posted before the host activity is finished.
        EventBus.getDefault().post(true,"finish_union_info_activity");
        EventBus.getDefault().post(true,"refresh_country");
        if(getActivity() != null){
            getActivity().finish();
        }
    }
}
