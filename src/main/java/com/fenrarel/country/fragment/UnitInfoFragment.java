/*
 * Shows one unit's details and its union-county entry area, with a presenter doing the loading and
 * reporting back through the IUnitInfoView callbacks. getInstance stores the unit id in the
 * arguments, and onCreateView inflates the layout with the content hidden. onActivityCreated binds
 * the views and wraps the page in a load-state view whose retry reloads. The host then calls
 * setUnionType, which starts requestData and, for type "2", also asks for union-county info.
 * onSuccess parses the JSON into XUnitInfoEntity for fillData, or on code "-92" hands control to
 * the host's Interface. The fields unitId, mUnionType, mUnionId and isJoinUnion are shared by the
 * loaders and the click handlers.
 */
package com.fenrarel.country.fragment;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrarel.DropPopWindows;
import com.fenrarel.country.CheckMyApplyAcitivty;
import com.fenrarel.country.CreateUnionCountryActivity;
import com.fenrarel.country.PrefectCountyUnionActivity;
import com.fenrarel.country.UnionHistoryActivity;
import com.fenrarel.country.UnitInfoActivity;
import com.fenrarel.country.adapter.CenturionsAdapter;
import com.fenrarel.country.adapter.EquipmentAdapter;
import com.fenrarel.country.presenter.UnitInfoPrecenter;
import com.fenrarel.country.presenter.view.IUnitInfoView;
import com.fenrarel.entity.XUnitInfoEntity;
import com.fenrarel.fragment.BaseFragment;
import com.fenrarel.utils.ZalnolixUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ta.utdid2.android.utils.NetworkUtils;
import com.tencent.stat.StatService;
import com.zalnolix.R;
import com.zalnolix.entity.ViewStatus;
import com.zalnolix.stock.utils.DisplayUtil;
import com.zalnolix.stock.utils.OldTestLineChartView;
import com.zalnolix.util.ToastUtils;
import com.zalnolix.view.LoadDataView;
import com.zalnolix.view.RoundImageView;

import java.util.ArrayList;

import org.json.JSONObject;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * 府详情fragment
 */
public class UnitInfoFragment extends BaseFragment implements IUnitInfoView {
    /**
     * Root view from onCreateView; every findViewById in this class searches it, so it must be set
     * before initViews runs.
     */
    private View view;
    private LoadDataView loadDataView;
    private RoundImageView headImageView;
    /**
     * Text views bound in initViews and filled by fillData; most fills are guarded by null checks,
     * so a layout without one of them is skipped rather than failing.
     */
    private TextView nameTextView, identityTextView, rankingTextView, rankingAndEarningsTextView, thisAmountTextView,
            developmentFundTextView, thisIncomeTextView, totlePeopleTextView, thisExpendTextView, totleMarketValueTextView,
            totleIntegralTextView, thisIntegralTextView, incomeMoneyTextView, expendMoneyTextView, unitMoneyTextView, holdMoneyTextView,
            unitRealMoneyTextView, stocksMoneyTextView, leagueMoneyTextView, stockEarningsTextView, waitMoneyTextView,
            identity, stocksMoneyNewTextView, leagueMoneyNewTextView, incomeMoneyNewTextView, expendMoneyNewTextView, buyiMoneyTextView, chiKaMoneyTextView;
    /**
     * Two line charts, one for stock earnings and one for unit earnings, fed date/value lists in
     * fillData.
     */
    private OldTestLineChartView stockEarningsTestLineChartView, fuEarningsTestLineChartView;
    /**
     * Horizontal lists for equipment and centurions; each is paired with the placeholder view on
     * the next line that shows when its list is empty.
     */
    private RecyclerView equipmentRecyclerView, fuBfzRecyclerView;
    private View dataNullOneView, dataNullView;
    /**
     * Content container, hidden in onCreateView and made visible in initViews; onSuccess hides it
     * again on code "-92".
     */
    private View llUnitinfo;

    private ImageView ivUnionImg;

    private TextView tvJointHint;//加盟 信息提示

    private LinearLayout fuEarningsLayout;

    private RatingBar ratingBar;
    private ImageView questionDevImg, subjectionImpressImageView, ivStartUnionCountyDialogShow;
    private UnitInfoPrecenter unitInfoPrecenter;
    /**
     * Explanation text saved by fillData and shown by the question icon next to the development
     * fund; nothing is shown until a load has stored non-empty text.
     */
    private String salaryAmountExplain;
    /**
     * Hint popups, each built on first use and reused after that.
     */
    private PopupWindow fuPopupWindow, explainWindow, waitPopupWindow;
    /**
     * Anchor views taken from each popup's own layout and passed to showAtLocation.
     */
    private RelativeLayout explainShowPopupWindowRl, fuShowPopupWindowRL, waitShowPopupWindowRL;

    private Button btStartUnionConty;

    private DropPopWindows windows;//联盟郡 选择弹出

    /**
     * Empty until requestData reads it from the arguments; the start-union button, the dropdown
     * and the presenter calls all pass this value.
     */
    private String unitId = "";

    /**
     * Puts the id under the "unitId" key, the same key requestData reads back, so the id is kept
     * in the fragment arguments rather than in a field.
     */
    public static UnitInfoFragment getInstance(String unitId) {
        UnitInfoFragment unitInfoFragment = new UnitInfoFragment();
        Bundle args = new Bundle();
        args.putString("unitId", unitId);
        unitInfoFragment.setArguments(args);
        return unitInfoFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching to the container, and the content is hidden until initViews
        // makes it visible.
        view = inflater.inflate(R.layout.fragment_unit_info, container, false);
        llUnitinfo = view.findViewById(R.id.ll_unitinfo);
        llUnitinfo.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // initViews runs before the load view is made, so all widget fields are bound before any
        // request can report back.
        super.onActivityCreated(savedInstanceState);
        initViews();
        // The load-state view wraps ll_totle, and its retry click calls requestData again; this
        // method only sets the START status and does not start a request itself.
        loadDataView = ZalnolixUtil.initLoadDataView(getActivity(), view.findViewById(R.id.ll_totle), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry can arrive after the fragment has left its activity, and requestData
                // needs the activity.
                if (getActivity() == null)
                    return;
                requestData();
            }
        });
        if (loadDataView != null) {
            loadDataView.changeStatusView(ViewStatus.START);
        }
    }
    /**
     * Read by setUnionType, refreshInfo and fillData with equals, so setUnionType must be called
     * before a refresh event or a successful load reaches those methods.
     */
    private String mUnionType;//联盟郡类型：1--普通 2--联盟 其他--未开通

    private String mUnionId;//联盟郡的id

    private String mUnionName;//联盟郡名称
    private String mUnitName;

    /**
     * Decides where the start-union button goes: false opens CreateUnionCountryActivity and true
     * opens PrefectCountyUnionActivity.
     */
    private boolean isJoinUnion = false;//判断加入联盟郡

    /**
     * Call this after onActivityCreated, because every branch touches views bound in initViews.
     * For example, ("2", name, id) first runs initData, which builds a fresh presenter when
     * online, and then requests union-county info with it. Offline, no presenter is built by this
     * call, so the union request is skipped unless an earlier call created one.
     */
    public void setUnionType(String unionType, String unionName, String unionId) {
        mUnionType = unionType;
        mUnionName = unionName;
        mUnionId = unionId;
        // Runs before the branch so the "2" case finds the presenter that requestData has just
        // created.
        initData();
        if (mUnionType.equals("2")) {//加盟型 已加盟
            isJoinUnion = true;
            if (unitInfoPrecenter != null) {
                unitInfoPrecenter.getDistrictUnionUnitInfo(getActivity(), unitId);
            }
        } else if (mUnionType.equals("1")) {//普通
            // Type "1" units never show the start-union area; fillData also keeps it hidden for
            // them.
            llStartUnionCounty.setVisibility(View.GONE);
        } else {
            // For any type other than "1" or "2", the title area is hidden now and the not-joined
            // texts are applied one second later on the main thread.
            hideTopTitleLayout();
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {//未开通 未加入
                    isJoinUnion = false;
                    tvJointHint.setText("该府尚未加入任何联盟郡 ");
                    btStartUnionConty.setText("开始联盟");
                    ivUnionImg.setImageResource(R.mipmap.not_joined_union_county);
                }
            }, 1000);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        // Only a host that implements Interface gets callbacks; otherwise iNoEquit stays null, and
        // onSuccess then treats code "-92" like any other reply.
        super.onAttach(activity);
        if (activity instanceof Interface) {
            iNoEquit = (com.fenrarel.country.fragment.UnitInfoFragment.Interface) activity;
        }
    }

    @Override
    public void onResume() {
        // Paired with trackEndPage in onPause under the same page name, so each visible period is
        // timed.
        super.onResume();
        //统计
        StatService.trackBeginPage(getActivity(), "府详情");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the page tracking begun in onResume with the same page name.
        StatService.trackEndPage(getActivity(), "府详情");
    }

    //初始化
    private void initViews() {
        // Leaves all fields unbound when the fragment is detached; later steps that dereference
        // them depend on this method having run.
        if (getActivity() == null || getActivity() == null) {
            return;
        }
        if (null != llUnitinfo) {
            // Shows the content that onCreateView hid.
            llUnitinfo.setVisibility(View.VISIBLE);
        }
        ivUnionImg = (ImageView) view.findViewById(R.id.iv_union_img);
        headImageView = (RoundImageView) view.findViewById(R.id.head_imageview);
        nameTextView = (TextView) view.findViewById(R.id.tv_name);
        ratingBar = (RatingBar) view.findViewById(R.id.ratingbar);
        identityTextView = (TextView) view.findViewById(R.id.tv_identity);
        identity = (TextView) view.findViewById(R.id.identity);
        rankingTextView = (TextView) view.findViewById(R.id.tv_ranking);
        subjectionImpressImageView = (ImageView) view.findViewById(R.id.iv_subjection_impress);
        rankingAndEarningsTextView = (TextView) view.findViewById(R.id.tv_ranking_and_earnings);
        thisAmountTextView = (TextView) view.findViewById(R.id.tv_this_amount);
        developmentFundTextView = (TextView) view.findViewById(R.id.tv_development_fund);
        thisIncomeTextView = (TextView) view.findViewById(R.id.tv_this_income);
        totlePeopleTextView = (TextView) view.findViewById(R.id.tv_totle_people);
        thisExpendTextView = (TextView) view.findViewById(R.id.tv_this_expend);
        totleMarketValueTextView = (TextView) view.findViewById(R.id.tv_totle_market_value);
        totleIntegralTextView = (TextView) view.findViewById(R.id.tv_totle_integral);
        thisIntegralTextView = (TextView) view.findViewById(R.id.tv_this_integral);
        TextView unitEarningHint = (TextView) view.findViewById(R.id.tv_unit_earning_hint);
        if (null != unitEarningHint) {
            // The string resource holds HTML markup, so it is rendered through Html.fromHtml
            // rather than set as plain text.
            unitEarningHint.setText(Html.fromHtml(getString(R.string.unit_earnings_hint)));
        }
        incomeMoneyTextView = (TextView) view.findViewById(R.id.income_money_textView);
        expendMoneyTextView = (TextView) view.findViewById(R.id.expend_money_textView);
        unitMoneyTextView = (TextView) view.findViewById(R.id.unit_money_textView);
        holdMoneyTextView = (TextView) view.findViewById(R.id.hold_money_textView);

        incomeMoneyNewTextView = (TextView) view.findViewById(R.id.unit_money_income_textView);
        expendMoneyNewTextView = (TextView) view.findViewById(R.id.unit_money_out_textView);
        buyiMoneyTextView = (TextView) view.findViewById(R.id.buyi_money_textview);
        chiKaMoneyTextView = (TextView) view.findViewById(R.id.chika_money_textview);
        stocksMoneyNewTextView = (TextView) view.findViewById(R.id.stocks_money_new_textView);
        leagueMoneyNewTextView = (TextView) view.findViewById(R.id.league_money_new_textView);


        unitRealMoneyTextView = (TextView) view.findViewById(R.id.unit_real_money_textview);
        waitMoneyTextView = (TextView) view.findViewById(R.id.unit_money_wait_textView);
        // questionDevImg, btStartUnionConty and ivStartUnionCountyDialogShow get listeners without
        // a null check, so the layout has to provide all three.
        questionDevImg = (ImageView) view.findViewById(R.id.iv_development_fund_question);
        questionDevImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null == getActivity()) {
                    return;
                }
                // salaryAmountExplain is set only by fillData, so a tap before any data has loaded
                // shows nothing.
                if (!TextUtils.isEmpty(salaryAmountExplain))
                    explainPopupWindow(salaryAmountExplain);
            }
        });
        stocksMoneyTextView = (TextView) view.findViewById(R.id.stocks_money_textView);
        leagueMoneyTextView = (TextView) view.findViewById(R.id.league_money_textView);
        TextView unitHint2 = (TextView) view.findViewById(R.id.unit_hint_textView2);
        if (null != unitHint2) {
            unitHint2.setText(Html.fromHtml(getString(R.string.unit_earnings_hint2)));
        }
        stockEarningsTextView = (TextView) view.findViewById(R.id.tv_stock_earnings);
        stockEarningsTestLineChartView = (OldTestLineChartView) view.findViewById(R.id.tlcv_stock_earnings);
        fuEarningsTestLineChartView = (OldTestLineChartView) view.findViewById(R.id.tlcv_fu_earnings);
        fuEarningsLayout = (LinearLayout) view.findViewById(R.id.fu_earnings_layout);
        equipmentRecyclerView = (RecyclerView) view.findViewById(R.id.equipment_recyclerview);
        dataNullOneView = view.findViewById(R.id.tv_data_null_one);
        fuBfzRecyclerView = (RecyclerView) view.findViewById(R.id.fu_bfz_recyclerview);
        dataNullView = view.findViewById(R.id.tv_data_null);
        llStartUnionCounty = (LinearLayout) view.findViewById(R.id.ll_start_union_county);
        btStartUnionConty = (Button) view.findViewById(R.id.bt_start_union_county);
        tvJointHint = (TextView) view.findViewById(R.id.tv_join_hint);
        btStartUnionConty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() == null) {
                    return;
                }
                // isJoinUnion is set by setUnionType and getDistrictUnionUnitInfo, so the button's
                // target follows the last union status received.
                if (!isJoinUnion) {//则选择 开始联盟
                    CreateUnionCountryActivity.start(getActivity(), unitId);
                } else {//补充信息
                    PrefectCountyUnionActivity.start(getActivity(), mUnionId, mUnionType);
                }
            }
        });
        ivStartUnionCountyDialogShow = (ImageView) view.findViewById(R.id.iv_start_union_county_dialog_show);
        ivStartUnionCountyDialogShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dropdown is built on each tap, and its item listener is attached before it
                // is shown.
                windows = new DropPopWindows(getActivity());
                windows.setIItemClick(new DropPopWindows.IItemClick() {
                    @Override
                    public void itemClick(int position) {
                        // Position 1 opens the application history; every other position opens the
                        // user's own applications.
                        if (position == 1) {//联盟郡申请记录
                            UnionHistoryActivity.start(getActivity(), unitId);
                        } else {//我的申请
                            CheckMyApplyAcitivty.start(getActivity(), unitId);
                        }
                    }
                });
                //创建背景昏暗的效果
                WindowManager.LayoutParams params = getActivity().getWindow()
                        .getAttributes();
                // Dims the whole activity window to half opacity while the dropdown is open; the
                // dismiss listener sets it back to 1.
                params.alpha = 0.5f;
                getActivity().getWindow().setAttributes(params);
                int[] locations = new int[2];
                ivStartUnionCountyDialogShow.getLocationOnScreen(locations);
                // Positions the dropdown's left edge relative to the icon. For example, with the
                // icon at x=900 and 60 px wide, and dip2px returning 864 for 288, posX = 900 - 864
                // + 30 + 10 = 76. The y value puts the dropdown just below the icon's bottom edge.
                int posX = locations[0] - DisplayUtil.dip2px(getActivity(), 288) + ivStartUnionCountyDialogShow.getWidth() / 2 + 10;
                windows.showAtLocation(ivStartUnionCountyDialogShow, Gravity.NO_GRAVITY, posX, locations[1] + ivStartUnionCountyDialogShow.getHeight());
                //添加pop窗口关闭事件
                windows.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        WindowManager.LayoutParams params = getActivity().getWindow()
                                .getAttributes();
                        params.alpha = 1f;
                        getActivity().getWindow().setAttributes(params);
                    }
                });
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Only forwards to requestData.
        requestData();
    }

    /**
     * Event-bus subscriber run on the main thread for posts tagged "refresh_unit_info_fragment";
     * refreshInfo subscribes with the same tag and parameter type.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "refresh_unit_info_fragment")
    public void refresh(boolean temp) {
        requestData();
    }

    /**
     * 请求数据
     */
    private void requestData() {
        // Returns while detached, because the network check, the toasts and the presenter all need
        // the activity.
        if (getActivity() == null || getActivity() == null) {
            return;
        }

        // Offline, the load view switches to its no-network state and a toast is shown, and no
        // presenter is created.
        if (!NetworkUtils.isConnected(getActivity())) {
            loadDataView.loadNotNetwork();
            ToastUtils.showLongToast(getActivity(), "未连接到网络.");
        } else {
            if (loadDataView != null) {
                loadDataView.loadStart();
            }
            if (getArguments() != null) {
                // Reads the id back from the key written by getInstance.
                unitId = getArguments().getString("unitId");
                // A new presenter replaces the previous one on each call, and it reports to this
                // fragment as IUnitInfoView through onSuccess, onFailure, getDistrictUnionUnitInfo
                // and tgtInvalid.
                unitInfoPrecenter = new UnitInfoPrecenter(this);
                unitInfoPrecenter.requestData(getActivity(), unitId);
            } else {
                // Without arguments, unitId keeps its previous value and no request is made.
                UnitInfoFragment.this.makeLongToast("府ID错误");
            }
        }
    }

    /**
     * Reuses the existing presenter without touching the load view, and also refreshes
     * union-county info for type "2"; it does nothing until requestData has created a presenter.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "refresh_unit_info_fragment")
    public void refreshInfo(boolean temp) {
        if (unitInfoPrecenter != null) {
            unitInfoPrecenter.requestData(getActivity(), unitId);
            if (mUnionType.equals("2")) {
                unitInfoPrecenter.getDistrictUnionUnitInfo(getActivity(), unitId);
            }
        }

    }

    @Override
    public void onSuccess(String data, String code) {
        // Replies that arrive after the fragment has left its activity are dropped.
        if (getActivity() == null || getActivity() == null) {
            return;
        }
        // Code "-92" with a listening host tells the host, hides the title area and the content,
        // and ends loading as a success so the loading overlay is cleared.
        if ("-92".equals(code) && null != iNoEquit) {
            iNoEquit.noEquit();
            hideTopTitleLayout();
            if (null != llUnitinfo) {
                llUnitinfo.setVisibility(View.GONE);
            }
            if (loadDataView != null) {
                loadDataView.loadSuccess();
            }
        } else {
            // Set before fillData so the isMaster callback made there reports that data has been
            // received.
            hasEquit = true;
            // A null body leaves the load view in its loading state; a body that parses to null
            // reaches fillData's loadError branch.
            if (null != data) {
                XUnitInfoEntity xUnitInfoEntity = ZalnolixUtil.fromJson(getActivity(), data, XUnitInfoEntity.class);
                fillData(xUnitInfoEntity);
            }
        }

    }

    @Override
    public void onFailure(String errStr) {
        if (getActivity() == null || getActivity() == null) {
            return;
        }
        // The error text is shown as a toast, and the FAILURE state lets the user retry through
        // the load view's click listener.
        makeLongToast(errStr);
        loadDataView.changeStatusView(ViewStatus.FAILURE);
    }

    /**
     * Loading feedback is handled by loadDataView in requestData, onSuccess and onFailure instead.
     */
    @Override
    public void showProgress() {


    }

    @Override
    public void hideProgress() {


    }

    @Override
    public void getDistrictUnionUnitInfo(boolean result, String msg, String content){//添加联盟郡信息
        if (result) {//已加入联盟郡
            try {
                // Needs both create_time and promoter_name; if either is missing or content is not
                // valid JSON, the catch shows the not-joined state. For example, promoter_name "A"
                // and create_time "T" give the two-line hint with A on the first line and T after
                // 入郡时间.
                JSONObject jsonObject = new JSONObject(content);
                String createTime = jsonObject.getString("create_time");
                String name = jsonObject.getString("promoter_name");
                tvJointHint.setText(String.format("该府已加入%s创建的联盟郡\n入郡时间%s", name, createTime));
                btStartUnionConty.setText("进入联盟郡");
                ivUnionImg.setImageResource(R.mipmap.joined_union_county);
                isJoinUnion = true;
            } catch (Exception e) {
                tvJointHint.setText("该府尚未加入任何联盟郡");
                btStartUnionConty.setText("开始联盟");
                ivUnionImg.setImageResource(R.mipmap.not_joined_union_county);
                isJoinUnion = false;
            }
        }
    }

    @Override
    public void tgtInvalid(String msg){
        // Token-invalid replies pass the message on to BaseFragment's showLoginOther.
        showLoginOther(msg);
    }

    private void explainPopupWindow(String str) {
        // The window is built once and reused. The text is bound again on every call.
        if (null == explainWindow) {
            // The three hint popups share this layout; tv_hint carries the text and iv_hint_cancel
            // closes the window.
            final View view = View.inflate(getActivity(), R.layout.popupwindow_hint_myaccount, null);
            TextView textView = (TextView)view.findViewById(R.id.tv_hint);
            textView.setText(str);
            // Full-screen and focusable, so the popup covers the page and takes input while it is
            // open.
            explainWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                    true);
            explainShowPopupWindowRl = (RelativeLayout)view.findViewById(R.id.rl_hint);
            // rl_hint is the anchor for showAtLocation; if the layout lacks it, this first call
            // returns before any setup and without showing anything.
            if (null == explainShowPopupWindowRl) {
                return;
            }
            explainWindow.setOutsideTouchable(true);
            // A translucent black background; a popup needs a background for outside touches to
            // dismiss it.
            explainWindow.setBackgroundDrawable(new ColorDrawable(0x99000000));
            // Animation style 0 shows and hides the window without an animation.
            explainWindow.setAnimationStyle(0);
            ImageView cancelView = (ImageView)explainShowPopupWindowRl.findViewById(R.id.iv_hint_cancel);
            cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != explainWindow) {
                        explainWindow.dismiss();
                    }
                }
            });
        }
        ((TextView) explainWindow.getContentView().findViewById(R.id.tv_hint)).setText(str);
        // Centred on screen; the anchor only supplies the window token.
        explainWindow.showAtLocation(explainShowPopupWindowRl, Gravity.CENTER, 0, 0);
    }
    /**
     * Shows the unit-income explanation when fu_income_layout is tapped after a load.
     */
    private void fuPopupWindow(String str) {
        // Same build-once rule as explainPopupWindow. The text is bound again on every call.
        if (null == fuPopupWindow) {
            final View view = View.inflate(getActivity(), R.layout.popupwindow_hint_myaccount, null);
            TextView textView = (TextView)view.findViewById(R.id.tv_hint);
            textView.setText(str);
            fuPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                    true);
            fuShowPopupWindowRL = (RelativeLayout)view.findViewById(R.id.rl_hint);
            if (null == fuShowPopupWindowRL) {
                return;
            }
            fuPopupWindow.setOutsideTouchable(true);
            fuPopupWindow.setBackgroundDrawable(new ColorDrawable(0x99000000));
            fuPopupWindow.setAnimationStyle(0);
            ImageView cancelView = (ImageView)fuShowPopupWindowRL.findViewById(R.id.iv_hint_cancel);
            cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != fuPopupWindow) {
                        fuPopupWindow.dismiss();
                    }
                }
            });
        }
        ((TextView) fuPopupWindow.getContentView().findViewById(R.id.tv_hint)).setText(str);
        fuPopupWindow.showAtLocation(fuShowPopupWindowRL, Gravity.CENTER, 0, 0);
    }

    /**
     * Shows the pending-settlement explanation when wait_layout is tapped after a load.
     */
    private void waitPopupWindow(String str) {
        // Same build-once rule. The settlement text is bound again on every call.
        if (null == waitPopupWindow) {
            final View view = View.inflate(getActivity(), R.layout.popupwindow_hint_myaccount, null);
            TextView textView = (TextView)view.findViewById(R.id.tv_hint);
            textView.setText(str);
            waitPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                    true);
            waitShowPopupWindowRL = (RelativeLayout)view.findViewById(R.id.rl_hint);
            if (null == waitShowPopupWindowRL) {
                return;
            }
            waitPopupWindow.setOutsideTouchable(true);
            waitPopupWindow.setBackgroundDrawable(new ColorDrawable(0x99000000));
            waitPopupWindow.setAnimationStyle(0);
            ImageView cancelView = (ImageView)waitShowPopupWindowRL.findViewById(R.id.iv_hint_cancel);
            cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != waitPopupWindow) {
                        waitPopupWindow.dismiss();
                    }
                }
            });
        }
        ((TextView) waitPopupWindow.getContentView().findViewById(R.id.tv_hint)).setText(str);
        waitPopupWindow.showAtLocation(waitShowPopupWindowRL, Gravity.CENTER, 0, 0);
    }

    /**
     * 填充数据
     *
     * @param xUnitInfoEntity
     */
    private void fillData(XUnitInfoEntity xUnitInfoEntity) {
        // Called from onSuccess with the parsed entity; a null entity marks the load as an error,
        // and otherwise the overlay is cleared before any widget is filled.
        if (getActivity() == null || getActivity() == null) {
            return;
        }
        if (xUnitInfoEntity != null) {

            if (loadDataView != null) {
                loadDataView.loadSuccess();
            }
            // Overwritten on each load, including with null, which makes the question icon do
            // nothing.
            salaryAmountExplain = xUnitInfoEntity.salaryAmountExplain;
            if (headImageView != null && null != xUnitInfoEntity.unitPicture) {
                // Uses unit_default_icon as the image option when the picture has not loaded.
                ImageLoader.getInstance().displayImage(xUnitInfoEntity.unitPicture, headImageView, ZalnolixUtil.initImageLoaderOption(R.mipmap.unit_default_icon));
            }
            if (nameTextView != null && null != xUnitInfoEntity.unitName) {
                String strUnitName = xUnitInfoEntity.unitName;
                mUnitName = xUnitInfoEntity.unitName;
                // The host must be a UnitInfoActivity; the unit name is added to its layout only
                // when that layout does not already contain it, so reloads add no duplicates.
                UnitInfoActivity unitInfoActivity = (UnitInfoActivity) getActivity();
                if (unitInfoActivity.layout != null) {
                    if (!unitInfoActivity.layout.isContain(xUnitInfoEntity.unitName)) {
                        unitInfoActivity.layout.addText(xUnitInfoEntity.unitName);
                    }
                }
                // The star level is halved for the rating bar, so a level of 7 shows 3.5 stars.
                ratingBar.setRating(xUnitInfoEntity.star_level / 2f);
                nameTextView.setText(strUnitName);
                // Also sets the name as the host activity's title.
                TextView tv = (TextView) getActivity().findViewById(R.id.titleTextView);
                tv.setText(strUnitName);
            }
            //xUnitInfoEntity.isOwner : 判断是否是府尹 来 判断是否显示 联盟郡的的入口
            if (identityTextView != null) {
                // Role types "1" to "4" choose the icon and label; any other value keeps the
                // cloth_gown icon with an empty label.
                int recId = R.mipmap.cloth_gown;//默认布衣
                String text = "";
                switch (xUnitInfoEntity.roleType) {
                    case "1":
                        recId = R.mipmap.cloth_gown;//布衣
                        text = "布衣";
                        break;
                    case "2":
                        recId = R.mipmap.centurion;//百夫长
                        text = "百夫长";
                        break;
                    case "3":
                        recId = R.mipmap.magistrate_of_a_prefecture;//知府
                        text = "知府";
                        break;
                    case "4":
                        recId = R.mipmap.ci_shi;//刺史
                        text = "刺史";
                        break;

                }
                Drawable drawable = getResources().getDrawable(recId);
                if (drawable != null) {
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    identityTextView.setCompoundDrawables(drawable, null, null, null);
                }
                identityTextView.setText(text);
                if (iNoEquit != null) {
                    // Every role type except "1", including unknown ones, reports true, and
                    // hasEquit is already true here, so roleType "3" gives isMaster(true, true).
                    iNoEquit.isMaster("1".equals(xUnitInfoEntity.roleType) ? false : true, hasEquit);
                }
                // Owners see the start-union area unless the union type is "1", while other users
                // lose both the title area and the start-union area.
                if (xUnitInfoEntity.isOwner) {
                    if (!mUnionType.equals("1")) {
                        llStartUnionCounty.setVisibility(View.VISIBLE);
                    }
                } else {
                    hideTopTitleLayout();
                    llStartUnionCounty.setVisibility(View.GONE);
                }
            }
            if (rankingTextView != null) {
                // INVISIBLE rather than GONE, so the ranking keeps its space when it is hidden.
                rankingTextView.setVisibility(xUnitInfoEntity.isSubjection ? View.VISIBLE : View.INVISIBLE);
                String text = "府内排名:" + xUnitInfoEntity.personalRank;
                rankingTextView.setText(text);
            }
            // When the user is not a subject of the unit, the identity row is replaced with the
            // unit owner's name and the magistrate icon, overriding the role set above.
            if (!xUnitInfoEntity.isSubjection) {
                if (identity != null) identity.setText("本府知府:");
                if (identityTextView != null && null != xUnitInfoEntity.unitOwnerName) {
                    Drawable drawable = getResources().getDrawable(R.mipmap.magistrate_of_a_prefecture);
                    if (drawable != null) {
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        identityTextView.setCompoundDrawables(drawable, null, null, null);
                    }
                    identityTextView.setText(xUnitInfoEntity.unitOwnerName);
                }
            }
            if (subjectionImpressImageView != null) {
                subjectionImpressImageView.setVisibility(xUnitInfoEntity.isSubjection ? View.VISIBLE : View.INVISIBLE);
            }
            if (null != rankingAndEarningsTextView) {
                // The amount is inserted into an HTML string resource and rendered as styled text.
                rankingAndEarningsTextView.setText(Html.fromHtml(getString(R.string.unit_earnings_new, xUnitInfoEntity.amount)));

            }
            if (thisAmountTextView != null && xUnitInfoEntity.earning != null) {
                thisAmountTextView.setText(xUnitInfoEntity.earning);
            }
            if (developmentFundTextView != null) {
                // An empty salaryAmount leaves the previous text in place; the null-guarded fields
                // below do the same on a reload.
                if (!TextUtils.isEmpty(xUnitInfoEntity.salaryAmount)) {
                    developmentFundTextView.setText(xUnitInfoEntity.salaryAmount);
                }

            }
            if (thisIncomeTextView != null && xUnitInfoEntity.revenue != null) {
                thisIncomeTextView.setText(xUnitInfoEntity.revenue);
            }
            if (totlePeopleTextView != null) {
                // Shown as population over capacity, for example 12/50.
                totlePeopleTextView.setText(xUnitInfoEntity.population + "/" + xUnitInfoEntity.populationCap);
            }
            if (thisExpendTextView != null && xUnitInfoEntity.expend != null) {
                thisExpendTextView.setText(xUnitInfoEntity.expend);
            }
            if (totleMarketValueTextView != null && xUnitInfoEntity.value != null) {
                totleMarketValueTextView.setText(xUnitInfoEntity.value);
            }
            if (totleIntegralTextView != null && xUnitInfoEntity.totalContribute != null) {
                totleIntegralTextView.setText(xUnitInfoEntity.totalContribute);
            }
            if (thisIntegralTextView != null && xUnitInfoEntity.curentContribute != null) {
                thisIntegralTextView.setText(xUnitInfoEntity.curentContribute);
            }
            // Copied into final locals for the click listeners, which are attached again on each
            // load so a tap always shows the latest explanation.
            final String waitExplain = xUnitInfoEntity.waitSettlementExplain;
            final String fuIncomeExplain = xUnitInfoEntity.fuIncomeExplain;
            view.findViewById(R.id.wait_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(!TextUtils.isEmpty(waitExplain)){
                        waitPopupWindow(waitExplain);
                    }
                }
            });
            view.findViewById(R.id.fu_income_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(!TextUtils.isEmpty(fuIncomeExplain)){
                        fuPopupWindow(fuIncomeExplain);
                    }
                }
            });
            if (incomeMoneyNewTextView != null) {
                // The same day-income and expense values also go to the older views below through
                // the money_new format, while these new views show them unformatted.
                incomeMoneyNewTextView.setText(xUnitInfoEntity.dayIn);
            }
            if (expendMoneyNewTextView != null) {
                expendMoneyNewTextView.setText(xUnitInfoEntity.dayOut);
            }
            if (buyiMoneyTextView != null) {
                // Each money field below appears in two views, the new ones here and the older
                // ones further down, and both are formatted with money_new.
                buyiMoneyTextView.setText(getString(R.string.money_new, xUnitInfoEntity.subjectionUnitIn));
            }
            if (chiKaMoneyTextView != null) {
                chiKaMoneyTextView.setText(getString(R.string.money_new, xUnitInfoEntity.personalIn));
            }
            if (stocksMoneyNewTextView != null) {
                stocksMoneyNewTextView.setText(getString(R.string.money_new, xUnitInfoEntity.sugarplazaIn));
            }
            if (leagueMoneyNewTextView != null) {
                leagueMoneyNewTextView.setText(getString(R.string.money_new, xUnitInfoEntity.allianceIn));
            }
            if (unitRealMoneyTextView != null) {
                // String concatenation turns fuEarnings into text whatever its type.
                unitRealMoneyTextView.setText("" + xUnitInfoEntity.fuEarnings);
            }
            if (waitMoneyTextView != null) {
                // A null or empty pending settlement is shown as "0.00".
                waitMoneyTextView.setText(TextUtils.isEmpty(xUnitInfoEntity.waitSettlement) ? "0.00" : xUnitInfoEntity.waitSettlement);
            }
            if (incomeMoneyTextView != null) {
                incomeMoneyTextView.setText(getString(R.string.money_new, xUnitInfoEntity.dayIn));
            }
            if (expendMoneyTextView != null) {
                expendMoneyTextView.setText(getString(R.string.money_new, xUnitInfoEntity.dayOut));
            }
            if (unitMoneyTextView != null) {
                unitMoneyTextView.setText(getString(R.string.money_new, xUnitInfoEntity.subjectionUnitIn));
            }
            if (holdMoneyTextView != null) {
                holdMoneyTextView.setText(getString(R.string.money_new, xUnitInfoEntity.personalIn));
            }
            if (stocksMoneyTextView != null) {
                stocksMoneyTextView.setText(getString(R.string.money_new, xUnitInfoEntity.sugarplazaIn));
            }
            if (leagueMoneyTextView != null) {
                leagueMoneyTextView.setText(getString(R.string.money_new, xUnitInfoEntity.allianceIn));
            }
            // Both the amount and the distribution day are required, because the string resource
            // takes both.
            if (stockEarningsTextView != null && xUnitInfoEntity.sugarAmount != null && xUnitInfoEntity.distritionsDay != null) {
                stockEarningsTextView.setText(Html.fromHtml(getString(R.string.stock_earnings, xUnitInfoEntity.sugarAmount, xUnitInfoEntity.distritionsDay)));
            }
            // Missing point or date lists are passed as empty lists, so the chart always receives
            // non-null lists.
            if (stockEarningsTestLineChartView != null && xUnitInfoEntity.stockBonus != null && xUnitInfoEntity.stockBonus.data != null) {
                ArrayList<Double> dataList = new ArrayList<>();
                ArrayList<String> dateList = new ArrayList<>();
                if (xUnitInfoEntity.stockBonus.data.stockList != null) {
                    dataList.addAll(xUnitInfoEntity.stockBonus.data.stockList);
                }
                if (xUnitInfoEntity.stockBonus.data.dateList != null) {
                    dateList.addAll(xUnitInfoEntity.stockBonus.data.dateList);
                }
                stockEarningsTestLineChartView.setData(dataList, dateList, true);
            }
            // Each amount is parsed with Double.valueOf, so a non-numeric amount throws
            // NumberFormatException. The chart section is shown only when there is at least one
            // point and is GONE otherwise.
            if (fuEarningsTestLineChartView != null && null != xUnitInfoEntity.fuBonus && xUnitInfoEntity.fuBonus.size() > 0) {
                ArrayList<Double> dataList = new ArrayList<>();
                ArrayList<String> dateList = new ArrayList<>();
                for (XUnitInfoEntity.FuBound fuBound : xUnitInfoEntity.fuBonus) {
                    dataList.add(Double.valueOf(fuBound.amount));
                    dateList.add(fuBound.time);
                }
                fuEarningsTestLineChartView.setData(dataList, dateList, true);
                fuEarningsLayout.setVisibility(View.VISIBLE);
            } else {
                fuEarningsLayout.setVisibility(View.GONE);
            }
            if (equipmentRecyclerView != null && dataNullOneView != null) {
                // A new horizontal layout manager is set on each load; a null or empty equipment
                // list shows the placeholder instead of the list.
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                equipmentRecyclerView.setLayoutManager(linearLayoutManager);
                equipmentRecyclerView.setHasFixedSize(true);
                if (xUnitInfoEntity.getEquipments() != null && xUnitInfoEntity.getEquipments().size() > 0) {
                    equipmentRecyclerView.setAdapter(new EquipmentAdapter(xUnitInfoEntity.getEquipments()));
                    equipmentRecyclerView.setVisibility(View.VISIBLE);
                    dataNullOneView.setVisibility(View.GONE);
                } else {
                    equipmentRecyclerView.setVisibility(View.GONE);
                    dataNullOneView.setVisibility(View.VISIBLE);
                }
            }
            if (fuBfzRecyclerView != null && dataNullView != null) {
                // Same pattern for centurions, using the dataNullView placeholder.
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                fuBfzRecyclerView.setLayoutManager(linearLayoutManager);
                fuBfzRecyclerView.setHasFixedSize(true);
                if (xUnitInfoEntity.getCenturions() != null && xUnitInfoEntity.getCenturions().size() > 0) {
                    fuBfzRecyclerView.setAdapter(new CenturionsAdapter(xUnitInfoEntity.getCenturions()));
                    fuBfzRecyclerView.setVisibility(View.VISIBLE);
                    dataNullView.setVisibility(View.GONE);
                } else {
                    fuBfzRecyclerView.setVisibility(View.GONE);
                    dataNullView.setVisibility(View.VISIBLE);
                }
            }
        } else {
            if (loadDataView != null) {
                loadDataView.loadError();
            }
        }

    }

    /**
     * Shown or hidden by setUnionType and by the owner check in fillData.
     */
    private LinearLayout llStartUnionCounty;//开始联盟郡的布局容器

    /**
     * Set to true only in onSuccess for replies other than "-92" and never reset here; it is
     * passed to the host with isMaster.
     */
    private boolean hasEquit;
    /**
     * Set in onAttach when the host implements Interface; when it is null, both host callbacks are
     * skipped.
     */
    private Interface iNoEquit;

    /**
     * Callbacks that the host activity implements to learn the user's role and whether the unit
     * exists.
     */
    public interface Interface {
        /**
         * @param isMaster 是否不是布衣身份
         * @param hasEquit 是否已取得府详情数据
         */
        void isMaster(boolean isMaster, boolean hasEquit);
        /**
         * Called from onSuccess when the server returns code "-92".
         */
        void noEquit();
    }

    /**
     * 隐藏标题布局
     */
    private void hideTopTitleLayout() {

        // Requires the host to be a UnitInfoActivity with an iv_arrow_dialog_show view; this hides
        // that arrow and the activity's layout field.
        ImageView iv_arrow_dialog_show = (ImageView) getActivity().findViewById(R.id.iv_arrow_dialog_show);
        iv_arrow_dialog_show.setVisibility(View.GONE);

        UnitInfoActivity unitInfoActivity = (UnitInfoActivity) getActivity();
        if (unitInfoActivity.layout != null) {
            unitInfoActivity.layout.setVisibility(View.GONE);
        }
    }

}
