/*
 * Shows a formal county union's details for the id given in the arguments: header, member units,
 * summary figures, equipment and a three-series tax chart. initView finds the views and attaches
 * adapters and the chart to field lists that start empty. requestData creates the presenter once
 * and fetches the union info, and onResume and the "refresh_stand_union_info" event fetch it
 * again. getDistrictUnionInfo refills those same lists in place, notifies the adapters, redraws
 * the chart and passes the equipment part to getDistrictEquipment. Tapping the member area or one
 * of its items pushes CountyJurisdictionPalaceFragment.
 */
package com.fenrarel.country.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrarel.country.CountyJurisdictionPalaceFragment;
import com.fenrarel.country.FormalCountyUnionActivity;
import com.fenrarel.country.adapter.PrefectCountyUnionAdapter;
import com.fenrarel.country.adapter.PrefectUnionEquipmentAdapter;
import com.fenrarel.country.entity.FormalUnionDetailEntity;
import com.fenrarel.country.entity.UnionEquipmentsEntity;
import com.fenrarel.country.presenter.FormalUnionDetailPresenter;
import com.fenrarel.country.presenter.view.IFormalUnionDetailView;
import com.fenrarel.entity.SelectUnitEntity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalnolix.R;
import com.zalnolix.entity.ViewStatus;
import com.zalnolix.stock.utils.TestLineChartView;
import com.zalnolix.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * 正式的郡详细信息界面
 */

public class FormalCountyUnionFragment extends XBaseFragment implements IFormalUnionDetailView, View.OnClickListener {

    private View mUnionEquipLayout;

    private View mUnionTaxLayout;

    private View mUnionContnetLayout;

    private RoundImageView roundImangeView_;

    private TextView mTvIdentity;

    private TextView tvName;

    private TextView tvTime;

    private RecyclerView mUnitRecyclerView;

    private TextView tvThisAmount;

    private TextView tvTotlePeople;

    private TextView tvThisIncome;

    private TextView tvTotleStock;

    private TestLineChartView fuEarningsTestLineChartView;

    private RecyclerView mEquipRecycleView;

    private PrefectCountyUnionAdapter mUnitAdapter;

    /**
     * Owned here but shown by mUnitAdapter; it is only cleared and refilled, never reassigned, so
     * the adapter keeps seeing it.
     */
    private ArrayList<FormalUnionDetailEntity.UnitListEntity> mUnitList = new ArrayList<>();

    private ArrayList<UnionEquipmentsEntity> mEquipmentsEntityArrayList = new ArrayList<>();

    /**
     * values, values1 and values2 hold the grain, field and sugar tax series, and dates holds
     * their labels; the chart receives these same list objects.
     */
    private ArrayList<Double> values = new ArrayList<>();

    private ArrayList<Double> values1 = new ArrayList<>();

    private ArrayList<Double> values2 = new ArrayList<>();

    private ArrayList<String> dates = new ArrayList<>();

    private String mUnionId;

    private FormalUnionDetailPresenter mPresenter;

    /**
     * Stored from each union info response that carries districtInfo.
     */
    private String district_union_id;

    /**
     * Taken from districtInfo.status on each response that carries districtInfo.
     */
    private int mUnionType;

    private PrefectUnionEquipmentAdapter mEquipmentAdapter;

    private int mIdentity = -1;

    private View dataNullOneView;

    private View mUnitListLayout;

    public static FormalCountyUnionFragment newInstance(Bundle bundle) {

        FormalCountyUnionFragment fragment = new FormalCountyUnionFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_formal_county_union_layout;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    /**
     * Set to false by the first onResume, so that resume does not reload; each later resume calls
     * requestData again.
     */
    private boolean isFirst = true;

    @Override
    public void onResume() {
        super.onResume();
        if (!isFirst) {
            requestData();
        } else {
            isFirst = false;
        }
    }

    /**
     * Reloads only after requestData has created the presenter; the boolean carried by the event
     * is ignored.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "refresh_stand_union_info")
    public void refresh(boolean is) {
        if (mPresenter != null) {
            Log.d("Stock", "刷新了郡详细信息界面------------------------------");
            mPresenter.getDistrictUnionInfo(getActivity(), mUnionId);
        }
    }

    @Override
    protected void requestData() {
        super.requestData();
        // The presenter is created once and reused across reloads.
        if (mPresenter == null)
            mPresenter = new FormalUnionDetailPresenter(this);
        mPresenter.getDistrictUnionInfo(getActivity(), mUnionId);
    }

    @Override
    protected void parseArguments() {
        // mUnionId is used by every info request and is passed on to the screens opened from here.
        mUnionId = getArguments().getString("id");
    }

    private void initView() {
        mUnionEquipLayout = mView.findViewById(R.id.ll_union_equip_layout);
        mUnionTaxLayout = mView.findViewById(R.id.county_linearLayout);
        mUnionContnetLayout = mView.findViewById(R.id.union_content_layout);

        roundImangeView_ = (RoundImageView) mView.findViewById(R.id.roundImangeView);

        mTvIdentity = (TextView) mView.findViewById(R.id.tv_identity);

        tvName = (TextView) mView.findViewById(R.id.tv_fu_name);

        tvTime = (TextView) mView.findViewById(R.id.tv_time);

        mUnitRecyclerView = (RecyclerView) mView.findViewById(R.id.recyclerView);

        tvThisAmount = (TextView) mView.findViewById(R.id.tv_this_amount);

        tvTotlePeople = (TextView) mView.findViewById(R.id.tv_totle_people);

        tvThisIncome = (TextView) mView.findViewById(R.id.tv_this_income);

        tvTotleStock = (TextView) mView.findViewById(R.id.tv_totle_stock);

        mEquipRecycleView = (RecyclerView) mView.findViewById(R.id.union_recyclerview);

        dataNullOneView = mView.findViewById(R.id.tv_data_null_one);

        fuEarningsTestLineChartView = (TestLineChartView) mView.findViewById(R.id.tlcv_fu_earnings);

        mUnitListLayout = mView.findViewById(R.id.unit_list_layout);
        // The member-list area is the tap target that opens the jurisdiction screen in onClick.
        mUnitListLayout.setOnClickListener(this);

        ImageView menuRightView = (ImageView) mView.findViewById(R.id.top_right_imageview);
        menuRightView.setVisibility(View.GONE);


        //mUnitRecyclerView
        //设置布局管理器
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        // Both lists scroll sideways.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mUnitRecyclerView.setLayoutManager(linearLayoutManager);
        //设置adapter
        mUnitRecyclerView.setHasFixedSize(true);
        mUnitAdapter = new PrefectCountyUnionAdapter(mUnitList);
        mUnitRecyclerView.setAdapter(mUnitAdapter);
        // An item tap is forwarded as a tap on the surrounding area, so both open the same screen.
        mUnitAdapter.setIClick(new PrefectCountyUnionAdapter.IClick() {
            @Override
            public void onItemClick() {
                onClick(mUnitListLayout);
            }
        });

        // The chart starts with empty series; getDistrictUnionInfo fills the same lists and calls
        // setData again.
        fuEarningsTestLineChartView.setData(values, values1, values2, dates, true);

        //mEquipRecycleView
        //设置布局管理器
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(getActivity());
        linearLayoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        mEquipRecycleView.setLayoutManager(linearLayoutManager1);
        //设置adapter
        mEquipRecycleView.setHasFixedSize(true);
        mEquipmentAdapter = new PrefectUnionEquipmentAdapter(mEquipmentsEntityArrayList);
        mEquipRecycleView.setAdapter(mEquipmentAdapter);

        // The equipment list is still empty at this point, so the empty hint shows until
        // getDistrictEquipment fills it.
        if (mEquipmentsEntityArrayList != null && mEquipmentsEntityArrayList.size() > 0) {
            mEquipRecycleView.setVisibility(View.VISIBLE);
            dataNullOneView.setVisibility(View.GONE);
        } else {
            mEquipRecycleView.setVisibility(View.GONE);
            dataNullOneView.setVisibility(View.VISIBLE);
        }

    }


    @Override
    public void onClick(View v) {
        // Ignores taps once the fragment is detached, because pushing a screen needs the host
        // activity.
        if (getActivity() != null) {
            switch (v.getId()) {
                case R.id.unit_list_layout:
                    mXBaseActivity.addFragment(mXBaseActivity.getContentId(), CountyJurisdictionPalaceFragment.newInstance(mUnionId));
                    break;
            }
        }
    }

    @Override
    public void getDistrictUnionInfo(boolean isSuccess, String msg, FormalUnionDetailEntity entity) {
        if (isSuccess) {
            if (entity != null) {
                mLoadDataView.changeStatusView(ViewStatus.SUCCESS);

                if (entity.districtInfo != null) {

                    ImageLoader.getInstance().displayImage(entity.districtInfo.picture, roundImangeView_);
                    // The label shows "发起人" when identity is 1 and "成员" otherwise. isCiShi then
                    // overrides it: 1 gives "刺史" with an icon, 0 gives "成员" without one, and any
                    // other value keeps the earlier text. For identity 1 and isCiShi 0, the label
                    // ends as "成员".
                    mTvIdentity.setText(entity.districtInfo.identity == 1 ? "发起人" : "成员");
                    tvName.setText(entity.districtInfo.name);
                    setTitle(entity.districtInfo.name);
                    district_union_id = entity.districtInfo.district_union_id;
                    if (entity.districtInfo.isCiShi == 1) {
                        mTvIdentity.setText("刺史");
                        Drawable drawable = getResources().getDrawable(R.mipmap.ci_shi);
                        // setCompoundDrawables uses the drawable's own bounds, so they are set to
                        // its minimum size first; with empty bounds the icon draws nothing.
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        mTvIdentity.setCompoundDrawables(drawable, null, null, null);
                    } else if (entity.districtInfo.isCiShi == 0) {
                        mTvIdentity.setText("成员");
                        mTvIdentity.setCompoundDrawables(null, null, null, null);
                    }
                    if (entity.districtInfo.periodSurvey != null) {
                        // For betweenDays 12 the text ends in "至今共12天"; the line is left unchanged
                        // when periodSurvey is missing.
                        tvTime.setText(String.format("在职时间：%s 至今共%s天", entity.districtInfo.periodSurvey.currBeginDate, entity.districtInfo.periodSurvey.betweenDays + ""));
                    }

                    mUnionType = entity.districtInfo.status;
                }

                // The area is hidden first and shown only for a non-empty companyList. When that
                // list is missing or empty, mUnitList keeps its earlier items but the area stays
                // hidden.
                mUnitListLayout.setVisibility(View.GONE);
                if (entity.companyList != null && entity.companyList.size() > 0) {
                    mUnitListLayout.setVisibility(View.VISIBLE);

                    mUnitList.clear();
                    mUnitList.addAll(entity.companyList);
                    mUnitAdapter.notifyDataSetChanged();
                }

                if (entity.districtSummary != null) {
                    tvThisAmount.setText(String.valueOf(entity.districtSummary.district_value));
                    // tvThisAmount is set directly, while the other three are written only when
                    // their views were found.
                    if (tvTotlePeople != null)
                        tvTotlePeople.setText(String.format("%s/%s",
                                String.valueOf(entity.districtSummary.actual_population),
                                String.valueOf(entity.districtSummary.default_population)));
                    if (tvThisIncome != null) tvThisIncome.setText(String.valueOf(entity.districtSummary.totalRevenue));
                    if (tvTotleStock != null) tvTotleStock.setText(String.valueOf(entity.districtSummary.totalChiKaTax));
                }

                // Equipment goes through the same callback as a success, so a null or empty list
                // clears the old items and shows the empty hint.
                getDistrictEquipment(true, "", entity.equipment);

                // The series are replaced only when tax data is present; otherwise the chart keeps
                // its last content. Each data entry adds one point to each series and one date
                // label, so seven entries give three seven-point lines.
                if (entity.sevenTaxes != null && entity.sevenTaxes.data != null && entity.sevenTaxes.data.size() > 0) {
                    values.clear();
                    values1.clear();
                    values2.clear();
                    dates.clear();
                    for (FormalUnionDetailEntity.SevenTaxesEntity.DataEntity dataEntity : entity.sevenTaxes.data) {
                        values.add(dataEntity.grainTaxes);
                        values1.add(dataEntity.fieldTaxes);
                        values2.add(dataEntity.sugarTaxes);
                        dates.add(String.valueOf(dataEntity.date));
                    }
                    fuEarningsTestLineChartView.setData(values, values1, values2, dates, true);
                    // invalidate forces a redraw with the new series.
                    fuEarningsTestLineChartView.invalidate();
                }
            }
        } else {
            // A failed request shows the empty state, not the failure state, after the message
            // toast.
            makeShortToast(msg);
            mLoadDataView.changeStatusView(ViewStatus.EMPTY);
        }
    }

    @Override
    public void dissolution(boolean isSuccess, String msg) {
        if (isSuccess) {
            //跳转到解除同盟的界面
            mXBaseActivity.addFragment(mXBaseActivity.getContentId(), DismissAllianceFragment.newInstance());
        } else {
            makeShortToast(msg);
        }
    }

    @Override
    public void upgrade(boolean isSuccess, String msg) {
        if (isSuccess) {
            // Reopens this union in a fresh FormalCountyUnionActivity and closes the current one.
            FormalCountyUnionActivity.start(getActivity(), mUnionId);
            getActivity().finish();
        } else {
            makeShortToast(msg);
        }
    }

    /**
     * Unit lists from this callback are not used here; members arrive through
     * getDistrictUnionInfo.
     */
    @Override
    public void getDistrictUnionUnit(boolean isSuccess, String msg, List<SelectUnitEntity> list) {

    }

    @Override
    public void getDistrictEquipment(boolean isSuccess, String msg, List<UnionEquipmentsEntity> list) {
        // The list is cleared before refilling, so a response with fewer or no items does not
        // leave old equipment shown.
        if (isSuccess) {
            //请求成功
            mEquipmentsEntityArrayList.clear();
            if (list != null && list.size() > 0) {
                mEquipmentsEntityArrayList.addAll(list);
            }
            mEquipmentAdapter.notifyDataSetChanged();
            // The list and the empty hint are always toggled in opposite directions from the final
            // size.
            mEquipRecycleView.setVisibility(mEquipmentsEntityArrayList.size() > 0 ? View.VISIBLE : View.GONE);
            dataNullOneView.setVisibility(mEquipmentsEntityArrayList.size() > 0 ? View.GONE : View.VISIBLE);
        } else {
            makeShortToast(msg);
        }
    }
}
