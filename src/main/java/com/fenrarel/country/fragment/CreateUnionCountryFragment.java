/*
 * Runs the screen for creating a union from selected base units, which it splits into units with
 * isEquip true and units without it. The user picks units in SelectUnitFragment, whose callback
 * refills hasEquipList and noEquipList; updateCount and hideNoEquipLayout then bring the counts
 * and section visibility in line. Unequipped units can be bought for in bulk through the
 * presenter, and its batchBuyJieYiLing callback moves the newly equipped units across. Two wheel
 * pickers set mValidity and mLimit. Creation is sent to the presenter only after both lists and
 * both periods pass the checks in onClick.
 */
package com.fenrarel.country.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenrarel.contants.ChangeAnimType;
import com.fenrarel.base_listener.MyAnim;
import com.fenrarel.country.adapter.SelectedUnitAdapter;
import com.fenrarel.country.entity.BuyJieYiLIngEntity;
import com.fenrarel.country.presenter.CreateUnionCountryPresenter;
import com.fenrarel.country.presenter.view.ICreateUnionCountryView;
import com.fenrarel.entity.SelectUnitEntity;
import com.fenrarel.utils.ZalnolixUtil;
import com.fenrarel.view.IndustryRollPopWindow;
import com.fenrarel.view.TwoTextViewItem;
import com.fenrarel.view.ZalnolixDialog;
import com.fenrarel.view.XDialog;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorInflater;
import com.nineoldandroids.view.ViewHelper;
import com.zalnolix.R;
import com.zalnolix.entity.ViewStatus;
import com.zalnolix.protocol.BaseProtocol;
import com.zalnolix.util.TempData;
import com.zalnolix.util.ToastUtils;
import com.zalnolix.wheel_widget.WheelView;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * Description:  创建联盟郡界面
 */

public class CreateUnionCountryFragment extends XBaseFragment implements ICreateUnionCountryView {

    @BindView(R.id.ttv_select_unit)
    TwoTextViewItem mTtvSelectUnit;
    @BindView(R.id.tv_has_select_count)
    TextView mTvHasSelectCount;

    /**
     * Included layouts for the equipped and unequipped sections reuse the same child ids, so their
     * describe text, RecyclerView and count view are looked up inside each section rather than in
     * mView.
     */
    private View hasEquipView;
    private TextView tvHasEquipDesc;
    private TextView tvNoEquipDesc;
    private View noEquipView;
    /**
     * Stays false until the user confirms leaving in the dialog opened by isCanFinish. That method
     * returns this flag, so the screen closes only after the user confirms.
     */
    private boolean isConfirmFinish = false;
    /**
     * Backing lists shared with the two adapters. They are changed in place and followed by notify
     * calls, so they must not be swapped for new list instances.
     */
    private List<SelectUnitEntity> hasEquipList = new ArrayList<>();
    private List<SelectUnitEntity> noEquipList = new ArrayList<>();
    private RecyclerView rvHasEquip;
    private RecyclerView rvNoEquip;
    private SelectedUnitAdapter mHasEquipAdapter;
    private SelectedUnitAdapter mNoEquipAdapter;
    private TextView tvHasEquip;
    private TextView tvNoEquip;

    private View bottomView;
    private Button btBuy;
    private Button btConfirm;
    @BindView(R.id.ttv_validity)
    TwoTextViewItem mTtvValidity;
    @BindView(R.id.ttv_time_limit)
    TwoTextViewItem mTtvTimeLimit;
    @BindView(R.id.tv_create_unit_info)
    TextView mTvCreateUnitInfo;
    private IndustryRollPopWindow mPopWindow;
    /**
     * Chooses which period the shared picker edits: true writes mValidity and the validity row,
     * false writes mLimit and the time-limit row.
     */
    private boolean isLimit1;

    /**
     * Months held as strings, with "0" meaning not yet chosen. The picker sets "2", "6" or "12",
     * and both values are passed unchanged to createDistrictUnion.
     */
    private String mValidity = "0";
    private String mLimit = "0";
    private String mUnitId;
    private LinearLayout noEquipLayout;
    @BindView(R.id.bt_create_union)
    Button mBtCreateUnion;
    private CreateUnionCountryPresenter mPresenter;
    private ZalnolixDialog dialog;
    private XDialog mXDialog;
    private ZalnolixDialog mZalnolixDialog;

    /**
     * Stores the unit id under the "id" key, which parseArguments reads back into mUnitId.
     */
    public static CreateUnionCountryFragment newInstance(String id) {
        Bundle args = new Bundle();
        args.putString("id", id);
        CreateUnionCountryFragment fragment = new CreateUnionCountryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle("创建联盟郡");
        // initView must run before initData, because initData attaches adapters to the
        // RecyclerViews that initView looks up. The presenter is created after both, which is why
        // the click handlers check it for null before using it.
        initView();
        initData();
        mPresenter = new CreateUnionCountryPresenter(this);
        mLoadDataView.changeStatusView(ViewStatus.SUCCESS);
    }

    @Override
    protected void parseArguments() {
        mUnitId = getArguments().getString("id");
    }

    private void initView() {
        // Only the section titles are set here; counts and visibility are left to updateCount.
        hasEquipView = mView.findViewById(R.id.in_has_equip);
        tvHasEquipDesc = (TextView) hasEquipView.findViewById(R.id.tv_unit_describe);
        tvHasEquipDesc.setText("已装备结义令");

        noEquipView = mView.findViewById(R.id.in_no_equip);
        tvNoEquipDesc = (TextView) noEquipView.findViewById(R.id.tv_unit_describe);
        tvNoEquipDesc.setText("未装备结义令");

        rvHasEquip = (RecyclerView) hasEquipView.findViewById(R.id.rv_unit_content);
        rvNoEquip = (RecyclerView) noEquipView.findViewById(R.id.rv_unit_content);
        tvHasEquip = (TextView) hasEquipView.findViewById(R.id.tv_count);
        tvNoEquip = (TextView) noEquipView.findViewById(R.id.tv_count);
        btConfirm = (Button) mView.findViewById(R.id.bt_create_union);

        bottomView = mView.findViewById(R.id.rl_bottom_layout);
        btBuy = (Button) mView.findViewById(R.id.bt_all_buy);
        noEquipLayout = (LinearLayout) mView.findViewById(R.id.ll_no_equip_layout);
    }

    @Override
    public boolean isNeedAddRunText() {
        // Looks up the run-text layout and hands it to findRunTextId, then returns false; onResume
        // repeats the same lookup.
        View scrollView = mView.findViewById(R.id.in_run_text_layout);
        findRunTextId(scrollView);

        return false;
    }

    @Override
    public View getAddParentView() {
        // The top layout and the scroll layout id are handed to the base fragment through these
        // two overrides.
        return mView.findViewById(R.id.rl_top_layout);
    }

    @Override
    public int getBelowLayoutId() {
        return R.id.scroll_layout;
    }

    private void initData() {
        // Both adapters wrap the field lists directly, so any change to hasEquipList or
        // noEquipList appears after the matching notify call.
        mHasEquipAdapter = new SelectedUnitAdapter(mXBaseActivity, hasEquipList);
        mNoEquipAdapter = new SelectedUnitAdapter(mXBaseActivity, noEquipList);

        rvHasEquip.setAdapter(mHasEquipAdapter);
        rvHasEquip.setLayoutManager(new LinearLayoutManager(mXBaseActivity, LinearLayoutManager.HORIZONTAL, false));
        mHasEquipAdapter.notifyDataSetChanged();

        rvNoEquip.setAdapter(mNoEquipAdapter);
        // Only the unequipped section supports removal. The callback drops the entity and notifies
        // the adapter, then passes the new size to hideNoEquipLayout, which collapses the section
        // at zero, and finally refreshes the counts.
        mNoEquipAdapter.setIRemoveItem(new SelectedUnitAdapter.IRemoveItem() {
            @Override
            public void removeItem(SelectUnitEntity entity, int position) {
                noEquipList.remove(entity);
                mNoEquipAdapter.notifyItemRemoved(position);
                mNoEquipAdapter.notifyItemChanged(position);
                hideNoEquipLayout(noEquipList.size());
                updateCount();
            }
        });
        rvNoEquip.setItemAnimator(new DefaultItemAnimator());
        rvNoEquip.setLayoutManager(new LinearLayoutManager(mXBaseActivity, LinearLayoutManager.HORIZONTAL, false));
        mNoEquipAdapter.notifyDataSetChanged();
    }

    /**
     * Also receives events posted on this tag. When count is 0 it plays the scaley animator
     * pivoted on the top edge, then hides the layout and resets scaleY to 1 so the layout shows at
     * full size when it is made visible again.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "com.zalnolix.activity.create.union")
    public void hideNoEquipLayout(int count) {
        if (count == 0) {
            Animator anim = AnimatorInflater.loadAnimator(getActivity(), R.animator.scaley);
            noEquipLayout.setPivotY(0);
            noEquipLayout.invalidate();
            anim.setTarget(noEquipLayout);
            anim.start();
            anim.addListener(new MyAnim() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    noEquipLayout.setVisibility(View.GONE);
                    ViewHelper.setScaleY(noEquipLayout, 1f);
                }
            });
        } else {
            // The total adds hasEquipList's size to count: 3 equipped units and a count of 2 give
            // 已选基础府5个.
            tvNoEquip.setText(String.format("%s个", count));
            mTvHasSelectCount.setText(String.format("已选基础府%s个", String.valueOf(hasEquipList.size() + count)));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        View scrollView = mView.findViewById(R.id.in_run_text_layout);
        findRunTextId(scrollView);
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_add_union_country;
    }

    /**
     * 弹出一个自定义滚轮选择框
     */
    private void showIndustryRollPopWindow(String text) {
        //创建数据源
        final ArrayList<String> list = new ArrayList<String>();
        // The options are 2, 6 and 12 months in wheel order, and the confirm handler maps wheel
        // positions 0, 1 and 2 to those same numbers.
        list.add("2个月");
        list.add("6个月");
        list.add("12个月");
        // The window is built once and reused. Its listener reads isLimit1 when confirm is
        // pressed, so one window serves both periods with only the hint changed.
        if (mPopWindow == null) {
            mPopWindow = new IndustryRollPopWindow(mXBaseActivity, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switch (view.getId()) {
                        case R.id.tv_cancel:
                            mPopWindow.dismiss();
                            break;
                        case R.id.tv_confirm:
                            WheelView wheelView = mPopWindow.getWheelView();
                            int posi = wheelView.getCurrentItem();
                            if (isLimit1) {
                                // For example, position 1 with isLimit1 true sets mValidity to "6"
                                // and shows 6个月 on the validity row.
                                mValidity = posi == 0 ? "2" : posi == 1 ? "6" : posi == 2 ? "12" : "0";
                                mTtvValidity.setValueText(list.get(posi));
                            } else {
                                mLimit = posi == 0 ? "2" : posi == 1 ? "6" : "12";
                                mTtvTimeLimit.setValueText(list.get(posi));
                            }
                            String info = "";
                            // 显示的样例： 缔盟2个月 合约12个月
                            if (!mValidity.equals("0") && mLimit.equals("0")) {
                                info = String.format("缔盟%s个月 未设置合约期", mValidity);
                            } else if (mValidity.equals("0") && !mLimit.equals("0")) {
                                info = String.format("未设置缔盟期 合约%s个月", mLimit);
                            } else {
                                info = String.format("缔盟%s个月 合约%s个月", mValidity, mLimit);
                            }
                            mTvCreateUnitInfo.setText(info);
                            mPopWindow.dismiss();
                            break;
                        default:
                            break;
                    }
                }
            }, list);
        }
        mPopWindow.setHint(text);
        // Shown anchored to the bottom centre of the fragment's root view.
        mPopWindow.showAtLocation(mView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @OnClick({R.id.ttv_select_unit, R.id.bt_create_union, R.id.ttv_validity, R.id.ttv_time_limit, R.id.bt_all_buy})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ttv_select_unit: //进入选择府界面
                // Both current lists are passed in as the starting selection, so the picker opens
                // with the units already chosen.
                SelectUnitFragment baseFragment = SelectUnitFragment.newInstance();
                if (noEquipList.size() > 0) {
                    baseFragment.addSelelct(noEquipList);
                }
                if (hasEquipList.size() > 0) {
                    baseFragment.addSelelct(hasEquipList);
                }
                baseFragment.setBackData(new SelectUnitFragment.IBackSelectUnit() {
                    @Override
                    public void backData(List<SelectUnitEntity> list) {
                        if (list != null) {
                            // The returned list replaces the whole selection and is split by
                            // isEquip; a null list leaves the current selection unchanged.
                            hasEquipList.clear();
                            noEquipList.clear();
                            for (SelectUnitEntity entity : list) {
                                if (entity.isEquip) {
                                    hasEquipList.add(entity);
                                } else {
                                    noEquipList.add(entity);
                                }
                            }
                            // hideNoEquipLayout may have set this layout to GONE, so it is made
                            // visible here before updateCount sets the final visibility from the
                            // list sizes.
                            if (noEquipLayout.getVisibility() == View.GONE) {
                                noEquipLayout.setVisibility(View.VISIBLE);
                            }
                            mHasEquipAdapter.notifyDataSetChanged();
                            mNoEquipAdapter.notifyDataSetChanged();

                            updateCount();
                        }
                    }
                });
                mXBaseActivity.addFragment(R.id.fl_inner, baseFragment, ChangeAnimType.LOW_TO_TOP_);
                break;
            case R.id.bt_all_buy: // 一键购买结义令
                // When every selected unit is equipped there is nothing to buy, so no dialog is
                // shown.
                if (noEquipList == null || noEquipList.size() == 0) {
                    return;
                }
                mXDialog = new XDialog(getActivity());
                mXDialog.showDialog("提示", "您选择了未装备结义令的府，请为这些府购买并装备结义令。");
                mXDialog.addRedTextHint("装备购买扣款顺序：\n单位资金 → 收益账户 → 余额账户。");
                mXDialog.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        switch (view.getId()) {
                            case R.id.positiveButton:
                                // Joins the non-empty unitIds with commas and skips null entries,
                                // so ids 11, empty and 12 give "11,12". The purchase result comes
                                // back in batchBuyJieYiLing.
                                StringBuilder sb = new StringBuilder();
                                for (int i = 0; i < noEquipList.size(); i++) {
                                    SelectUnitEntity selectUnitEntity = noEquipList.get(i);
                                    if (selectUnitEntity == null) {
                                        continue;
                                    }
                                    String companyId = selectUnitEntity.unitId;
                                    if (!TextUtils.isEmpty(companyId)) {
                                        if (sb.length() > 0) {
                                            sb.append(",");
                                        }
                                        sb.append(companyId);
                                    }
                                }
                                if (mPresenter != null) {
                                    mPresenter.batchBuyJieYiLing(getActivity(), ZalnolixUtil.getST(getActivity()), sb.toString());
                                }
                                break;
                        }
                    }
                });
                break;
            case R.id.ttv_validity:
                isLimit1 = true;
                showIndustryRollPopWindow("缔盟有效期");
                break;
            case R.id.ttv_time_limit:
                isLimit1 = false;
                showIndustryRollPopWindow("合约期限");
                break;
            // The checks run in order and stop at the first failure: no unequipped units, at least
            // 2 equipped units, validity set, then contract period set.
            case R.id.bt_create_union:
                if (noEquipList.size() > 0) {
                    makeShortToast("您选择了未装备结义令的府，请为这些府购买并装备结义令。");
                    return;
                }
                if (hasEquipList.size() < 2) {
                    makeShortToast("基础府至少2个");
                    return;
                }
                if (mValidity.equals("0")) {
                    ToastUtils.showShortToast(mXBaseActivity, "请设置缔盟期");
                    return;
                }
                if (mLimit.equals("0")) {
                    ToastUtils.showShortToast(mXBaseActivity, "请设置合约期");
                    return;
                }
                dialog = new ZalnolixDialog.Builder(mXBaseActivity)
                        .setMessage("联盟郡创建成功将消耗所选基础府的结义令道具各一个，确认创建吗？")
                        .setCancelable(true)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Ids from both lists are joined with commas, unequipped first,
                                // using the same skip rules as the bulk purchase. The outcome
                                // comes back in createDistrictUnion.
                                StringBuilder sb = new StringBuilder();
                                int i;
                                for (i = 0; i < noEquipList.size(); i++) {
                                    SelectUnitEntity selectUnitEntity = noEquipList.get(i);
                                    if (selectUnitEntity == null) {
                                        continue;
                                    }
                                    String companyId = selectUnitEntity.unitId;
                                    if (!TextUtils.isEmpty(companyId)) {
                                        if (sb.length() > 0) {
                                            sb.append(",");
                                        }
                                        sb.append(companyId);
                                    }
                                }
                                for (i = 0; i < hasEquipList.size(); i++) {
                                    SelectUnitEntity selectUnitEntity = hasEquipList.get(i);
                                    if (selectUnitEntity == null) {
                                        continue;
                                    }
                                    String companyId = selectUnitEntity.unitId;
                                    if (!TextUtils.isEmpty(companyId)) {
                                        if (sb.length() > 0) {
                                            sb.append(",");
                                        }
                                        sb.append(companyId);
                                    }
                                }
                                if (mPresenter != null) {
                                    mPresenter.createDistrictUnion(getActivity(), ZalnolixUtil.getST(getActivity()), sb.toString(), mValidity, mLimit);
                                }
                                // Here the name refers to the clicked DialogInterface parameter,
                                // which hides the field of the same name.
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton("取消", null)
                        .create();
                dialog.show();
                break;
            default:
                break;
        }
    }

    /**
     * Recomputes every label from both lists: 3 equipped and 1 unequipped give 已选基础府4个, 3个 and 1个.
     * Each section is shown only when its list is non-empty, and the bottom bar is always shown.
     */
    private void updateCount() {
        mTvHasSelectCount.setText(String.format("已选基础府%s个", hasEquipList.size() + noEquipList.size()));
        tvHasEquip.setText((hasEquipList.size() + "个"));
        tvNoEquip.setText(noEquipList.size() + "个");
        hasEquipView.setVisibility(hasEquipList.size() > 0 ? View.VISIBLE : View.GONE);
        noEquipLayout.setVisibility(noEquipList.size() > 0 ? View.VISIBLE : View.GONE);
        noEquipView.setVisibility(noEquipList.size() > 0 ? View.VISIBLE : View.GONE);
        bottomView.setVisibility(View.VISIBLE);
    }

    @Override
    public void batchBuyJieYiLing(boolean isSuccess, String content) {
        if (isSuccess) {
            try {
                BaseProtocol bs = TempData.getGson().fromJson(content, BaseProtocol.class);
                if (bs != null) {
                    makeShortToast(bs.msg);
                    BuyJieYiLIngEntity result = TempData.getGson().fromJson(bs.data, BuyJieYiLIngEntity.class);
                    if (result != null && result.total > 0) {
                        List<BuyJieYiLIngEntity.ResultEntity> results = result.result;
                        for (BuyJieYiLIngEntity.ResultEntity resultEntity : results) {
                            // A unit counts as equipped only when a result carries its id as
                            // companyId and has type 1.
                            for (SelectUnitEntity selectUnitEntity : noEquipList) {
                                if (resultEntity.companyId.equals(selectUnitEntity.unitId) && resultEntity.type == 1) {
                                    selectUnitEntity.isEquip = true;
                                }
                            }
                        }
                        List<SelectUnitEntity> temp = new ArrayList<>();
                        List<SelectUnitEntity> deleteList = new ArrayList<>();
                        // The equipped units are removed from noEquipList and appended to
                        // hasEquipList as the same objects, and both adapters are refreshed
                        // afterwards.
                        for (SelectUnitEntity unitEntity : noEquipList) {
                            if (unitEntity.isEquip) {
                                temp.add(unitEntity.clone());
                                deleteList.add(unitEntity);
                            }
                        }
                        noEquipList.removeAll(deleteList);
                        mNoEquipAdapter.notifyDataSetChanged();
                        hasEquipList.addAll(deleteList);
                        mHasEquipAdapter.notifyDataSetChanged();
                        if (hasEquipView.getVisibility() == View.GONE && hasEquipList.size() > 0) {
                            hasEquipView.setVisibility(View.VISIBLE);
                        }
                        // An empty unequipped list collapses its section with the animation before
                        // updateCount recalculates the labels.
                        if (noEquipList.size() == 0) {
                            hideNoEquipLayout(0);
                        }
                        updateCount();
                        if (temp.size() != 0) {
                            noEquipList.size();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Until the user confirms, each call opens a confirmation dialog and returns false. The
     * dialog's positive button sets isConfirmFinish and calls finish().
     */
    @Override
    public boolean isCanFinish() {
        if (!isConfirmFinish) {
            mZalnolixDialog = new ZalnolixDialog.Builder(getActivity())
                    .setTitle("提示")
                    .setMessage("联盟尚未创建成功，确认返回？")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            mZalnolixDialog.dismiss();
                        }
                    }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            mZalnolixDialog.dismiss();
                            isConfirmFinish = true;
                            finish();
                        }
                    }).create();
            mZalnolixDialog.show();
        }
        return isConfirmFinish;
    }

    /**
     * On success it posts true under the tag refresh_unit_info_fragment and opens the success
     * screen; on failure it shows the returned message.
     */
    @Override
    public void createDistrictUnion(boolean isSuccess, String msg) {
        if (isSuccess) { //创建成功刷新单位首页
            EventBus.getDefault().post(true, "refresh_unit_info_fragment");
            mXBaseActivity.addFragment(R.id.fl_inner,CreateAllianceSuccessFragment.newInstance());
        } else {
            makeShortToast(msg);
        }
    }
}
