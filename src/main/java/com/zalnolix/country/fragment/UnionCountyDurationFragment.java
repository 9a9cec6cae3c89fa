/*
 * Fragment that inflates a duration-choice layout and binds its views: two rows of four period
 * options each (unlimited, two, six and twelve months) and a confirm button. Binding happens in
 * onViewCreated through initView, which looks each view up by id from the fragment root. The
 * fragment keeps no selected values, and none of the option views gets a click listener.
 */
package com.zalnolix.country.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenrarel.country.fragment.XBaseFragment;
import com.zalnolix.R;

public class UnionCountyDurationFragment extends XBaseFragment {


    /**
     * The first row of options comes from the ids ending in _first.
     */
    private TextView tvUnlimitedFirst;
    private TextView tvTwoMonth;
    private TextView tvSixMonth;
    private TextView tvTwelveMonth;
    /**
     * The second row of options comes from the ids ending in _second.
     */
    private TextView tvUnlimitedSecond;
    private TextView tvTwoMonthSecond;
    private TextView tvSixMonthSecond;
    private TextView tvTwelveSecond;
    private Button btUnionCountyDurationSure;

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_union_county_duration;
    }

    /**
     * The argument bundle it attaches is empty, so the fragment needs no input to build.
     */
    public static UnionCountyDurationFragment newInstance() {
        Bundle args = new Bundle();
        UnionCountyDurationFragment fragment = new UnionCountyDurationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // initView runs here because getView() returns the inflated root from this point on, and
        // every lookup depends on it.
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView() {
        tvUnlimitedFirst = (TextView) getView().findViewById(R.id.tv_unlimited_first);
        tvTwoMonth = (TextView) getView().findViewById(R.id.tv_two_month_first);
        tvSixMonth = (TextView) getView().findViewById(R.id.tv_six_month_first);
        tvTwelveMonth = (TextView) getView().findViewById(R.id.tv_twelve_month_first);
        tvUnlimitedSecond = (TextView) getView().findViewById(R.id.tv_unlimited_second);
        tvTwoMonthSecond = (TextView) getView().findViewById(R.id.tv_two_month_second);
        tvSixMonthSecond = (TextView) getView().findViewById(R.id.tv_six_month_second);
        tvTwelveSecond = (TextView) getView().findViewById(R.id.tv_twelve_month_second);
        btUnionCountyDurationSure = (Button) getView().findViewById(R.id.bt_union_county_duration_sure);
        // A click listener is attached to the confirm button, and its body runs no code.
        btUnionCountyDurationSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }
}
