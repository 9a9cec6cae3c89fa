/*
 * Shows one district union's detail screen. UnionDetailPresenter loads the data, and its callbacks
 * (getDistrictUnionInfo, getDistrictEquipment, dissolution, upgrade) fill the header, member
 * strip, summary figures, equipment list and a three-series line chart. The union id and display
 * type come from the arguments bundle, and initView must run before any callback arrives because
 * the callbacks write into the views and adapters it sets up. Each info response stores the
 * viewer's identity in mUnitType and the union status in mUnionType. Those two values then decide
 * what the top-right menu offers, whether tapping the member strip opens the full list, and which
 * confirmation text appears. EventBus subscribers let other screens trigger a refetch or update
 * the pending-application badge.
 */
package com.fenrarel.country.fragment;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.fenrarel.contants.ChangeAnimType;
import com.fenrarel.country.UnionListActivity;
import com.fenrarel.country.adapter.PrefectCountyUnionAdapter;
import com.fenrarel.country.adapter.PrefectUnionEquipmentAdapter;
import com.fenrarel.country.entity.UnionDetailEntity;
import com.fenrarel.country.entity.UnionEquipmentsEntity;
import com.fenrarel.country.presenter.UnionDetailPresenter;
import com.fenrarel.country.presenter.view.IUnionDetailView;
import com.fenrarel.entity.SelectUnitEntity;
import com.fenrarel.view.HintPopWindow;
import com.fenrarel.view.PrefectCountyPopupWindow;
import com.fenrarel.view.ZalnolixDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalnolix.R;
import com.zalnolix.entity.ViewStatus;
import com.zalnolix.stock.utils.TestLineChartView;
import com.zalnolix.view.BadgeView;
import com.zalnolix.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * Acts as the presenter's view callback target and as the click listener shared by the member
 * strip, its enclosing layout and the adapter's item taps.
 */
public class PrefectCountyUnionFragment extends XBaseFragment implements IUnionDetailView, View.OnClickListener {


    /**
     * 联盟装备列表
     */
    private RecyclerView mEquipRecycleView;
    /**
     * Read from the "id" argument and sent with every presenter call, to ExitUnitFragment and to
     * UnionListActivity.
     */
    private String mUnionId;// 联盟Id
    private RecyclerView mUnitRecyclerView;
    private PrefectCountyUnionAdapter mUnitAdapter;
    /**
     * Backing list handed to mUnitAdapter once; it is refilled in place with clear and addAll, so
     * the adapter keeps seeing the same object and notifyDataSetChanged is enough to redraw.
     */
    private ArrayList<UnionDetailEntity.UnitListEntity> mUnitList = new ArrayList<>();
    /**
     * Backing list of mEquipmentAdapter, refilled in place the same way as mUnitList.
     */
    private ArrayList<UnionEquipmentsEntity> mEquipmentsEntityArrayList = new ArrayList<>();
    private RoundImageView roundImangeView_;


    private TextView tvThisAmount;
    private TextView tvTotlePeople;
    private TextView tvThisIncome;
    private TextView tvTotleStock;

    private TextView mTvIdentity;
    private TextView tvName;
    private RatingBar rbRatingBar;
    private TextView tvSetUpTime;
    private HintPopWindow hintPopWindow;
    private HintPopWindow popWindow;

    private TestLineChartView fuEarningsTestLineChartView;
    /**
     * values, values1, values2 and dates are parallel lists with one entry per day of sevenTaxes,
     * so index i of each describes the same chart point; the chart receives these exact objects
     * both in initView and after each refill.
     */
    private ArrayList<Double> values = new ArrayList<>();
    private ArrayList<Double> values1 = new ArrayList<>();
    private ArrayList<Double> values2 = new ArrayList<>();
    private ArrayList<String> dates = new ArrayList<>();
    private PrefectUnionEquipmentAdapter mEquipmentAdapter;
    private ZalnolixDialog mZalnolixDialog;
    /**
     * Union status copied from districtUnionInfo.status: 0 shows the live member count over 20, 1
     * shows a fixed 20/20, and the value is passed to the menu popup.
     */
    private int mUnionType;
    /**
     * Taken from the latest successful info response and forwarded to UnionListActivity; it stays
     * null until the first such response.
     */
    private String district_union_id;

    /**
     * 无数据View
     */
    private View dataNullOneView;
    private TextView tvInConstruction;
    private TextView tvAlreadystablished;
    private TextView tvTermOfalidity;
    private TextView tvTerm;

    /**
     * 联盟主界面布局
     */
    private View mUnionContnetLayout;// Layout
    /**
     * 联盟税收布局
     */
    private View mUnionTaxLayout;
    /**
     * 联盟装备布局
     */
    private View mUnionEquipLayout;
    /**
     * 联盟单位布局
     */
    private View mUnitListLayout;
    /**
     * 申请数量角标
     */
    private BadgeView mUnionCount;
    /**
     * 传入的类型参数，为"1"时隐藏联盟建设状态
     */
    private String mUnionStatus;
    /**
     * Builder and resulting dialog for the dissolve or upgrade confirmation; both are rebuilt on
     * each showDialog call, and mDialog is reset to null when either button is pressed.
     */
    private ZalnolixDialog.Builder zalnolixDialog;
    private ZalnolixDialog mDialog;

    /**
     * Recreated on every showPopwindow call; the confirmation dialog's positive button dismisses
     * it, which relies on the menu having been created first.
     */
    private PrefectCountyPopupWindow menuWindow;
    /**
     * 联盟人数占比情况
     */
    private TextView mUnitInUnionPercent;
    /**
     * Created lazily in requestData and reused afterwards; refresh checks it for null because an
     * event can arrive before the first request.
     */
    private UnionDetailPresenter mPresenter;
    private TextView mTvinUnion;
    private ImageView mIvRightArrow;
    /**
     * 这个联盟是否是第一次显示，如果不是第一次显示，那么就刷新界面数据
     */
    private boolean isFirst = true;
    /**
     * Viewer identity copied from districtUnionInfo.identity: 1 is the initiator, who may open the
     * full member list; 2 makes the dissolve button go straight to ExitUnitFragment.
     */
    private int mUnitType;

    /**
     * 返回Fragment实例
     */
    public static PrefectCountyUnionFragment newInstance(Bundle bundle) {
        // The bundle must carry "id" and "type" strings, which parseArguments reads.
        PrefectCountyUnionFragment prefectCountyUnionFragment = new PrefectCountyUnionFragment();
        prefectCountyUnionFragment.setArguments(bundle);
        return prefectCountyUnionFragment;
    }


    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_prefect_county_union_layout;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // All view lookups and adapter wiring happen here, so the presenter callbacks that write
        // into these fields depend on this having run.
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume only clears the flag; every later resume, such as coming back from
        // another screen, refetches so the details are current.
        if (!isFirst) {
            requestData();
        } else {
            isFirst = false;
        }
    }

    /**
     * 收到刷新事件后重新请求郡详细信息
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "refresh_union_info")
    public void refresh(boolean is) {
        // The boolean payload is not used; the event only triggers a refetch, and it is ignored
        // while the presenter does not exist yet.
        if (mPresenter != null) {
            Log.d("Stock", "刷新了郡详细信息界面------------------------------");
            mPresenter.getDistrictUnionInfo(getActivity(), mUnionId);
        }
    }

    @Override
    protected void requestData() {
        super.requestData();
        // Reusing the same presenter keeps a single view binding across repeated requests.
        if (mPresenter == null) {
            mPresenter = new UnionDetailPresenter(this);// 初始化展示数据的接口
        }
        mPresenter.getDistrictUnionInfo(getActivity(), mUnionId);

    }

    /**
     * 标识联盟建设状态
     *
     * @param type 联盟状态 0=建设中，1=已成立
     */
    private void changeUnitStatus(int type) {
        // A "type" argument of "1" hides both status labels and both term labels and renames the
        // member label. Any other value adds an icon to the title and shows one status label.
        // mUnionStatus must be non-null, so the bundle needs a "type" string.
        if (!mUnionStatus.equals("1")) {
            TextView textView = (TextView) mView.findViewById(R.id.titletextview);
            final Drawable drawable = getResources().getDrawable(R.mipmap.icon_league);
            // setCompoundDrawables draws with the drawable's own bounds, so without explicit
            // bounds the icon would have zero size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textView.setCompoundDrawables(null, null, drawable, null);
            textView.setCompoundDrawablePadding(5);

            // Any non-zero type, including 3 for a dissolved union, shows the established label.
            if (type == 0) {
                tvInConstruction.setVisibility(View.VISIBLE);
            } else {
                tvAlreadystablished.setVisibility(View.VISIBLE);
            }
        } else {
            tvInConstruction.setVisibility(View.GONE);
            tvAlreadystablished.setVisibility(View.GONE);
            tvTerm.setVisibility(View.GONE);
            tvTermOfalidity.setVisibility(View.GONE);
            mTvinUnion.setText("郡辖府");
            mUnionCount.setText("");
        }
    }

    @Override
    protected void parseArguments() {
        // getArguments must be non-null here, so the fragment has to be built through newInstance
        // or given a bundle some other way.
        mUnionId = getArguments().getString("id");
        mUnionStatus = getArguments().getString("type");
    }

    private void initView() {
        mUnitInUnionPercent = (TextView) mView.findViewById(R.id.tv_ranking_and_earnings);
        mUnionEquipLayout = mView.findViewById(R.id.ll_union_equip_layout);
        mUnionTaxLayout = mView.findViewById(R.id.county_linearLayout);
        mUnionContnetLayout = mView.findViewById(R.id.union_content_layout);
        mUnionCount = (BadgeView) mView.findViewById(R.id.tv_jun_count);
        mIvRightArrow = (ImageView) mView.findViewById(R.id.iv_right_arrow);
        tvInConstruction = (TextView) mView.findViewById(R.id.tv_in_construction);
        tvAlreadystablished = (TextView) mView.findViewById(R.id.tv_already_established);

        roundImangeView_ = (RoundImageView) mView.findViewById(R.id.roundImangeView);

        mTvIdentity = (TextView) mView.findViewById(R.id.tv_identity);
        tvName = (TextView) mView.findViewById(R.id.tv_fu_name);
        rbRatingBar = (RatingBar) mView.findViewById(R.id.rating_bar);
        tvSetUpTime = (TextView) mView.findViewById(R.id.tv_set_up_time);
        tvTermOfalidity = (TextView) mView.findViewById(R.id.tv_term_of_validity);
        tvTermOfalidity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new hint popup is built on each tap and centred over the fragment's root view;
                // tvTerm below does the same with its own text.
                hintPopWindow = new HintPopWindow(getActivity(), "1.有效期从联盟郡正式成立（满20个府）之日起开始计算；\n2.有效期内，代理刺史无法解散联盟郡；有效期后，联盟郡仍然保留，代理刺史可随时解散联盟郡。");
                hintPopWindow.showAtLocation(getView(), Gravity.CENTER, 0, 0);
            }
        });
        tvTerm = (TextView) mView.findViewById(R.id.tv_term);
        tvTerm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWindow = new HintPopWindow(getActivity(), "1.合同期从联盟郡成立之日开始计算；\n2.合同期限内，加入联盟郡的府无法主动退出联盟郡，发起人也无法请出该府。");
                popWindow.showAtLocation(getView(), Gravity.CENTER, 0, 0);
            }
        });

        mUnitRecyclerView = (RecyclerView) mView.findViewById(R.id.recyclerView);

        tvThisAmount = (TextView) mView.findViewById(R.id.tv_this_amount);
        tvTotlePeople = (TextView) mView.findViewById(R.id.tv_totle_people);
        tvThisIncome = (TextView) mView.findViewById(R.id.tv_this_income);
        tvTotleStock = (TextView) mView.findViewById(R.id.tv_totle_stock);

        mEquipRecycleView = (RecyclerView) mView.findViewById(R.id.union_recyclerview);
        dataNullOneView = mView.findViewById(R.id.tv_data_null_one);
        fuEarningsTestLineChartView = (TestLineChartView) mView.findViewById(R.id.tlcv_fu_earnings);

        mUnitListLayout = mView.findViewById(R.id.unit_list_layout);// 单位选择的布局
        // The layout and the recycler view both route to this fragment's onClick, so either one
        // follows the identity rule there.
        mUnitListLayout.setOnClickListener(this);// 点击单位选择的布局，查看更多联盟成员
        mTvinUnion = (TextView) mView.findViewById(R.id.tv_union);
        ImageView menuRightView = (ImageView) mView.findViewById(R.id.top_right_imageview);
        // The top-right image view may be missing from the layout, so the menu is wired only when
        // it exists.
        if (menuRightView != null) {
            menuRightView.setVisibility(View.VISIBLE);
            menuRightView.setImageResource(R.mipmap.more_new);
            menuRightView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPopwindow();
                }
            });
        }

        // 区辖府横向列表
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mUnitRecyclerView.setLayoutManager(linearLayoutManager);
        mUnitRecyclerView.setHasFixedSize(true);
        mUnitAdapter = new PrefectCountyUnionAdapter(mUnitList);
        mUnitRecyclerView.setAdapter(mUnitAdapter);
        mUnitRecyclerView.setOnClickListener(this);
        mUnitAdapter.setIClick(new PrefectCountyUnionAdapter.IClick() {
            @Override
            public void onItemClick() {
                // Item taps are forwarded as a click on mUnitListLayout, so they obey the same
                // identity check as tapping the layout.
                onClick(mUnitListLayout);
            }
        });
        // The chart first receives the empty lists; getDistrictUnionInfo later fills these same
        // objects and redraws.
        fuEarningsTestLineChartView.setData(values, values1, values2, dates, true);

        // 装备横向列表
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(getActivity());
        linearLayoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        mEquipRecycleView.setLayoutManager(linearLayoutManager1);
        mEquipRecycleView.setHasFixedSize(true);
        mEquipmentAdapter = new PrefectUnionEquipmentAdapter(mEquipmentsEntityArrayList);
        mEquipRecycleView.setAdapter(mEquipmentAdapter);
        // On a fresh fragment the list is empty and the placeholder shows. If the view is rebuilt
        // while the fragment still holds items, the list is shown instead; getDistrictEquipment
        // repeats this toggle after each load.
        if (mEquipmentsEntityArrayList != null && mEquipmentsEntityArrayList.size() > 0) {
            mEquipRecycleView.setVisibility(View.VISIBLE);
            dataNullOneView.setVisibility(View.GONE);
        } else {
            mEquipRecycleView.setVisibility(View.GONE);
            dataNullOneView.setVisibility(View.VISIBLE);
        }

    }

    // 右上角菜单弹框
    private void showPopwindow() {
        // Passes the identity and status from the last info response; before any response both are
        // still 0.
        menuWindow = new PrefectCountyPopupWindow(mXBaseActivity, mUnitType, mUnionType, itemsOnClick);
        menuWindow.setTitle(tvName.getText().toString());
        menuWindow.showAtLocation(mView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        public void onClick(View v) {
            // Cancel only dismisses the menu, while the dissolve and upgrade buttons dismiss it
            // and then branch on the viewer's identity.
            switch (v.getId()) {
                case R.id.btn_cancel:
                    menuWindow.dismiss();
                    break;
                case R.id.btn_dissolution:
                    if (menuWindow != null && menuWindow.isShowing()) {
                        menuWindow.dismiss();
                    }
                    // Identity 2 goes straight to ExitUnitFragment without a dialog; every other
                    // identity gets the dissolve confirmation with type 2.
                    if (mUnitType == 2) {
                        mXBaseActivity.addFragment(mXBaseActivity.getContentId(), ExitUnitFragment.newInstance(mUnionId), ChangeAnimType.LOW_TO_TOP_);
                        return;
                    }
                    showDialog(Html.fromHtml("<font color='#ff3366'>解散联盟郡</font>是一个不可逆的操作，确认解散吗？"), 2);
                    break;
                case R.id.btn_pick_delete:
                    if (menuWindow != null && menuWindow.isShowing()) {
                        menuWindow.dismiss();
                    }
                    // Identity 1 and the other identities see different wording, but both paths
                    // use type 1 and end in mPresenter.upgrade.
                    if (mUnitType == 1) {
                        showDialog(Html.fromHtml("<font color='#ff3366'>升级联盟郡</font>操作会解散联盟郡，并将您所辖20个府合并为正式郡，确认升级吗？"), 1);
                    } else {
                        showDialog(Html.fromHtml("<font color='#ff3366'>升级联盟郡</font>操作会退出联盟郡，并将您所辖20个府合并为正式郡，确认升级吗？"), 1);
                    }
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * @param message 显示消息内容
     * @param type    1 是升级，2是解散，3是退出
     */
    private void showDialog(CharSequence message, final int type) {
        // Type 2 requests dissolution, type 3 opens ExitUnitFragment, and any other value requests
        // an upgrade; for example, the upgrade button passes 1 and reaches mPresenter.upgrade.
        zalnolixDialog = new ZalnolixDialog.Builder(mXBaseActivity);
        zalnolixDialog.setTitle("提示");
        zalnolixDialog.setMessage(message);
        zalnolixDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                mDialog = null;
            }
        });
        zalnolixDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Also closes the menu popup, which is still set because showPopwindow is the only
                // way into showDialog.
                menuWindow.dismiss();
                mDialog = null;
                if (type == 2) {
                    mPresenter.dissolution(getActivity(), mUnionId);
                } else if (type == 3) {
                    mXBaseActivity.addFragment(mXBaseActivity.getContentId(), ExitUnitFragment.newInstance(mUnionId), ChangeAnimType.LOW_TO_TOP_);
                } else {
                    mPresenter.upgrade(getActivity(), mUnionId);
                }
            }
        });
        mDialog = zalnolixDialog.create();
        // A dialog from create() is not yet showing, so this check shows it once.
        if (!mDialog.isShowing()) {
            mDialog.show();
        }

    }

    @Override
    public void onClick(View v) {
        // Clicks that arrive while the fragment is detached are ignored, because
        // UnionListActivity.start needs a live activity.
        if (getActivity() != null) {
            switch (v.getId()) {
                case R.id.unit_list_layout:
                case R.id.recyclerView:// 查看更多联盟成员
                    // Only the initiator opens UnionListActivity, which receives the badge text,
                    // the union name and district_union_id; other viewers get a toast.
                    if (mUnitType == 1) {
                        UnionListActivity.start(getActivity(), mUnionId, String.valueOf(mUnionCount.getText()), tvName.getText().toString(), district_union_id);
                    } else {
                        makeShortToast("入郡府无法查看更多郡成员");
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Event handler that writes the new count into the badge and hides the badge at zero, then
     * asks the presenter for the union's unit list.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "refresh_apply_count")
    public void refreshCount(int count) {
        Log.d("Stock", "郡详情界面更新府的申请数量-------" + count);
        mUnionCount.setText(String.valueOf(count));
        if (count == 0) {
            mUnionCount.setVisibility(View.GONE);
        }
        mPresenter.getDistrictUnionUnit(getActivity(), mUnionId);
    }


    /**
     * 郡详细信息加载完成，展示联盟信息、成员、税收、装备及收益数据
     *
     * @param isSuccess 是否成功加载数据
     * @param msg       提示信息
     * @param entity    郡详细信息
     */
    @Override
    public void getDistrictUnionInfo(boolean isSuccess, String msg, final UnionDetailEntity entity) {
        // Marks the first load done before branching, so the loading view leaves its initial state
        // on both success and failure.
        mLoadDataView.setFirstLoad();
        if (isSuccess) {
            if (entity != null) {
                mLoadDataView.changeStatusView(ViewStatus.SUCCESS);
                if (entity.districtUnionInfo != null) {
                    ImageLoader.getInstance().displayImage(entity.districtUnionInfo.picture, roundImangeView_);

                    // Sets the identity text, which the initiator-and-established branch below
                    // overwrites with a title and icon.
                    mTvIdentity.setText(entity.districtUnionInfo.identity == 1 ? "发起人" : "成员");
                    tvName.setText(entity.districtUnionInfo.district_name);
                    setTitle(entity.districtUnionInfo.district_name);
                    tvSetUpTime.setText(String.format("成立时间: 至今共%s天", String.valueOf(entity.districtUnionInfo.success_date)));
                    // The star level is halved for the rating bar; for example, a star_level of 7
                    // becomes 3.5 stars.
                    rbRatingBar.setRating(entity.districtUnionInfo.star_level / 2.0f);
                    // Runs before the identity and status branches below, which can override the
                    // status label visibility it sets.
                    changeUnitStatus(entity.districtUnionInfo.status);

                    district_union_id = entity.districtUnionInfo.district_union_id;
                    // Status 3 only shows a toast; the rest of the screen is still filled in.
                    if (entity.districtUnionInfo.status == 3) {
                        makeShortToast("已解散");
                    }

                    tvTermOfalidity.setText(String.format("%s个月", entity.districtUnionInfo.covenant_period));
                    tvTerm.setText(String.format("%s个月", entity.districtUnionInfo.contract_period));
                    mUnionType = entity.districtUnionInfo.status;
                    mUnitType = entity.districtUnionInfo.identity;
                    // Only the initiator sees a pending-application badge, shown when apply_num is
                    // above zero; other viewers get the right arrow instead.
                    if (mUnitType == 1) {// 是发起人，显示审核的角标
                        if (entity.districtUnionInfo.apply_num > 0) {
                            mUnionCount.setText(String.valueOf(entity.districtUnionInfo.apply_num));
                            mUnionCount.setVisibility(View.VISIBLE);
                        } else {
                            mUnionCount.setVisibility(View.GONE);
                        }
                    } else {// 不是发起人，看不到审核角标
                        mUnionCount.setVisibility(View.GONE);
                        mIvRightArrow.setVisibility(View.VISIBLE);
                    }

                    // 联盟郡，身份为发起人，建设中的联盟
                    if (entity.districtUnionInfo.identity == 1 && entity.districtUnionInfo.status == 0) {
                        mTvIdentity.setCompoundDrawables(null, null, null, null);
                        mUnitListLayout.setVisibility(View.VISIBLE);
                        mUnionContnetLayout.setVisibility(View.GONE);
                        mUnionTaxLayout.setVisibility(View.GONE);
                        mUnionEquipLayout.setVisibility(View.GONE);
                        tvInConstruction.setVisibility(View.VISIBLE);
                        tvAlreadystablished.setVisibility(View.GONE);


                        // 联盟郡，身份是发起人，已成立的联盟（也就是刺史角色）
                    } else if (entity.districtUnionInfo.identity == 1 && entity.districtUnionInfo.status == 1) {
                        mTvIdentity.setText("代理刺史");
                        Drawable drawable = getResources().getDrawable(R.mipmap.ci_shi);
                        // The explicit bounds are needed for setCompoundDrawables, as in
                        // changeUnitStatus.
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        mTvIdentity.setCompoundDrawables(drawable, null, null, null);
                        tvInConstruction.setVisibility(View.GONE);
                        tvAlreadystablished.setVisibility(View.VISIBLE);

                        // 联盟郡，身份为普通成员，建设中的联盟
                    } else if (entity.districtUnionInfo.identity == 2 && entity.districtUnionInfo.status == 0) {
                        mTvIdentity.setCompoundDrawables(null, null, null, null);
                        mUnitListLayout.setVisibility(View.VISIBLE);// 选择的布局
                        mUnionContnetLayout.setVisibility(View.GONE);// 下面的页面隐藏
                        mUnionTaxLayout.setVisibility(View.GONE);// 下面的三种图数据隐藏
                        mUnionEquipLayout.setVisibility(View.GONE);// 下面的装备界面
                        tvInConstruction.setVisibility(View.VISIBLE);// 建设中
                        tvAlreadystablished.setVisibility(View.GONE);// 已成立隐藏

                        // 联盟郡，身份为普通成员，已成立的联盟（也就是入郡府，身份是府牧）
                    } else if (entity.districtUnionInfo.identity == 2 && entity.districtUnionInfo.status == 1) {
                        mUnionContnetLayout.setVisibility(View.GONE);
                        mTvIdentity.setCompoundDrawables(null, null, null, null);
                        mUnionTaxLayout.setVisibility(View.GONE);
                        mUnionEquipLayout.setVisibility(View.GONE);
                        tvInConstruction.setVisibility(View.VISIBLE);
                        tvAlreadystablished.setVisibility(View.GONE);

                        tvInConstruction.setVisibility(View.GONE);
                        tvAlreadystablished.setVisibility(View.VISIBLE);
                    }
                }

                // Hidden first and shown again only when the response has members, so this step
                // decides the member strip's final visibility whatever branch ran above.
                mUnitListLayout.setVisibility(View.GONE);// 下面的联盟成员列表隐藏
                if (entity.unitList != null && entity.unitList.size() > 0) {
                    mUnitListLayout.setVisibility(View.VISIBLE);
                    mUnitList.clear();
                    mUnitList.addAll(entity.unitList);// 府牧成员列表

                    // Status 0 shows the live count; for example, 7 members give "(7/20)" in both
                    // labels. Status 1 shows a fixed "(20/20)".
                    if (mUnionType == 0) {
                        tvInConstruction.setText(String.format("建设中(%s/20)", mUnitList.size()));
                        mUnitInUnionPercent.setText(String.format("(%s/20)", mUnitList.size() + ""));

                    } else if (mUnionType == 1) {
                        mUnitInUnionPercent.setText(String.format("(%s/20)", "20"));

                    }

                    mUnitAdapter.notifyDataSetChanged();
                }

                // The amount and income views both show district_value, and the population view
                // shows actual over default; for example, 18 and 20 give "18/20".
                if (entity.districtSummary != null) {// 郡汇总数据刷新
                    tvThisAmount.setText(String.valueOf(entity.districtSummary.district_value));
                    if (tvTotlePeople != null)
                        tvTotlePeople.setText(String.format("%s/%s", String.valueOf(entity.districtSummary.actual_population), String.valueOf(entity.districtSummary.default_population)));
                    if (tvThisIncome != null)
                        tvThisIncome.setText(String.valueOf(entity.districtSummary.district_value));
                    if (tvTotleStock != null)
                        tvTotleStock.setText(String.valueOf(entity.districtSummary.totalChiKaTax));
                }

                // The equipment in this response goes through the same handler as a presenter
                // callback, with success forced to true, so a null list empties the adapter and
                // shows the placeholder.
                getDistrictEquipment(true, "", entity.equipment);// 设备刷新

                // 联盟收益折线图数据刷新
                if (entity.sevenTaxes != null && entity.sevenTaxes.data != null && entity.sevenTaxes.data.size() > 0) {
                    values.clear();
                    values1.clear();
                    values2.clear();
                    dates.clear();

                    for (UnionDetailEntity.SevenTaxesEntity.DataEntity dataEntity : entity.sevenTaxes.data) {
                        // Each day's three tax fields become the three series, and its date
                        // becomes the axis label at the same index.
                        values.add(Double.valueOf(dataEntity.grainTaxes));
                        values1.add(Double.valueOf(dataEntity.fieldTaxes));
                        values2.add(Double.valueOf(dataEntity.sugarTaxes));
                        dates.add(String.valueOf(dataEntity.date));
                    }
                    fuEarningsTestLineChartView.setData(values, values1, values2, dates, true);
                    // invalidate forces the chart to redraw with the refilled lists.
                    fuEarningsTestLineChartView.invalidate();
                }
            }
        } else {
            // On failure the message is shown as a toast and the loading view switches to its
            // empty state.
            makeShortToast(msg);
            mLoadDataView.changeStatusView(ViewStatus.EMPTY);
        }
    }

    @Override
    public void getDistrictUnionUnit(boolean isSuccess, String msg, List<SelectUnitEntity> list) {

    }

    @Override
    public void getDistrictEquipment(boolean isSuccess, String msg, List<UnionEquipmentsEntity> list) {
        if (isSuccess) {
            // The list is cleared before the null check, so a null or empty response clears the
            // equipment list and shows the placeholder.
            mEquipmentsEntityArrayList.clear();
            if (list != null && list.size() > 0) {
                mEquipmentsEntityArrayList.addAll(list);
            }
            mEquipmentAdapter.notifyDataSetChanged();
            boolean hasEquipment = mEquipmentsEntityArrayList.size() > 0;
            mEquipRecycleView.setVisibility(hasEquipment ? View.VISIBLE : View.GONE);
            dataNullOneView.setVisibility(hasEquipment ? View.GONE : View.VISIBLE);
        } else {
            makeShortToast(msg);
        }
    }

    @Override
    public void dissolution(boolean isSuccess, String msg) {
        if (isSuccess) {
            // After a successful dissolution, DismissAllianceFragment is added on top of this
            // screen.
            mXBaseActivity.addFragment(mXBaseActivity.getContentId(), DismissAllianceFragment.newInstance());
        } else {
            makeShortToast(msg);
        }
    }

    @Override
    public void upgrade(boolean isSuccess, final String msg) {
        if (isSuccess) {
            // After a successful upgrade, a one-button dialog appears; its button toasts any
            // non-empty server message, posts three events and finishes the activity.
            mZalnolixDialog = new ZalnolixDialog.Builder(getActivity())
                    .setTitle("提示")
                    .setMessage("联盟郡升级成功！")
                    .setPositiveButton("返回", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            if (!TextUtils.isEmpty(msg)) {
                                makeShortToast(msg);
                            }
                            // These events go out before finish so that screens subscribed to
                            // these tags can close themselves or refresh their country data.
                            EventBus.getDefault().post(true, "finish_unit_info_activity");
                            EventBus.getDefault().post(true, "finish_union_info_activity");
                            EventBus.getDefault().post(true, "refresh_country");
                            // getActivity must still be non-null when the button is pressed.
                            getActivity().finish();
                        }
                    }).create();
            mZalnolixDialog.show();
        } else {
            makeShortToast(msg);
        }
    }

}
