/*
 * Entry screen for forming an alliance for one unit, with create, join and a help link. The unit
 * id is passed through newInstance, read back in parseArguments, and forwarded by both the create
 * and join buttons. Nothing is loaded, so onActivityCreated wires the buttons and then switches
 * the status view straight to SUCCESS.
 */
package com.fenrarel.country.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.fenrarel.BasicWebActivity;
import com.fenrarel.contants.ChangeAnimType;
import com.fenrarel.utils.CheckDoubleUtils;
import com.zalnolix.R;
import com.zalnolix.country.fragment.JoinUnionCountyActivity;
import com.zalnolix.entity.ViewStatus;

/**
 * 开始联盟
 */

public class StartAllianceFragment extends XBaseFragment {

    @BindView(R.id.bt_join)
    Button mBtJoin;
    @BindView(R.id.bt_create)
    Button mBtCreate;

    @BindView(R.id.tv_know_more)
    TextView mTvKnowMore;
    /**
     * Unit id from the "id" argument; it is forwarded unchanged to CreateUnionCountryFragment and
     * to JoinUnionCountyActivity.
     */
    private String mUnitId;

    public static StartAllianceFragment newInstance(String unitId) {

        Bundle args = new Bundle();
        args.putString("id", unitId);
        StartAllianceFragment fragment = new StartAllianceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        setTitle("开始联盟");
        mLoadDataView.changeStatusView(ViewStatus.SUCCESS);
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_start_alliance_layout;
    }

    @Override
    public boolean isNeedAddRunText() {
        return true;
    }

    @Override
    protected void parseArguments() {
        // getArguments is non-null when the fragment comes from newInstance, which always sets a
        // bundle.
        mUnitId = getArguments().getString("id");
    }

    private void initView() {
        mBtCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fast-double-click check stops a quick second tap from pushing a second
                // create fragment into fl_inner.
                if (!CheckDoubleUtils.isFastDoubleClick()) {
                    mXBaseActivity.addFragment(R.id.fl_inner, CreateUnionCountryFragment.newInstance(mUnitId), ChangeAnimType.LEFT_RIGHT);
                }
            }
        });

        mBtJoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CheckDoubleUtils.isFastDoubleClick()) {
                    // Join opens a separate activity instead of adding a fragment to fl_inner.
                    JoinUnionCountyActivity.start(getActivity(), mUnitId);
                }
            }
        });

        mTvKnowMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a forum help page in BasicWebActivity; unlike create and join, this click
                // has no double-click check.
                BasicWebActivity.start(getActivity(), "玩转有糖", "http://forum.example/forum.php?mod=viewthread&tid=79633", false);
            }
        });
    }
}
