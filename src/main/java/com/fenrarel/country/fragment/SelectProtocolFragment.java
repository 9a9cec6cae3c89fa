/*
 * Screen for choosing the length of a join-union-county agreement. It offers unlimited, two, six
 * and twelve month options in a first and a second row, plus a confirm button.
 * SelectProtocolFragment_ViewBinding binds these views from the layout. This class only supplies
 * the layout id and sets the title, and adds no click handling of its own.
 */
package com.fenrarel.country.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.zalnolix.R;

/**
 * 加入联盟县协议选择时间长度
 */
public class SelectProtocolFragment extends XBaseFragment {

    /**
     * These fields are assigned by SelectProtocolFragment_ViewBinding, so they cannot be private,
     * and they become null again after unbind.
     */
    @BindView(R.id.tv_unlimited_first)
    TextView mTvUnlimitedFirst;
    @BindView(R.id.tv_two_month_first)
    TextView mTvTwoMonthFirst;
    @BindView(R.id.tv_six_month_first)
    TextView mTvSixMonthFirst;
    @BindView(R.id.tv_twelve_month_first)
    TextView mTvTwelveMonthFirst;
    @BindView(R.id.tv_unlimited_second)
    TextView mTvUnlimitedSecond;
    @BindView(R.id.tv_two_month_second)
    TextView mTvTwoMonthSecond;
    @BindView(R.id.tv_six_month_second)
    TextView mTvSixMonthSecond;
    @BindView(R.id.tv_twelve_month_second)
    TextView mTvTwelveMonthSecond;
    @BindView(R.id.bt_union_county_duration_sure)
    Button mBtUnionCountyDurationSure;

    /**
     * The arguments bundle is empty, but setArguments is still called so getArguments returns a
     * bundle.
     */
    public static SelectProtocolFragment newInstance() {

        Bundle args = new Bundle();

        SelectProtocolFragment fragment = new SelectProtocolFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_union_county_duration;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle("加入联盟县");
    }
}
