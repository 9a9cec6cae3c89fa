/*
 * Shows one term's details as a header with a countdown, with a tab pager below whose page is
 * built only after two requests succeed in turn. onActivityCreated reads the arguments, binds
 * views, creates the presenter and calls requestDetails. The details callback fills the header,
 * starts a once-a-second countdown and chains requestBuyInfo; returnUseBuyInfo stores the pay tips
 * and use tips and then calls initFragment. The countdown runs as countDownRunnable on the
 * fragment's Handler, sharing time and isCountDown, and ends with message 4, a non-cancelable
 * dialog that closes the activity. The back arrow posts an event to the hosting activity instead
 * of popping itself.
 */
package com.fenrarel.white_wolf_house;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrarel.fragment.BaseFragment;
import com.fenrarel.utils.ZalnolixUtil;
import com.fenrarel.view.ZalnolixDialog;
import com.fenrarel.white_wolf_house.Presenter.WhiteWoifHouseDetailsPresenter;
import com.fenrarel.white_wolf_house.Presenter.view.WhiteWoifHouseDetailsView;
import com.fenrarel.white_wolf_house.adapter.CustomTabAdapter;
import com.fenrarel.white_wolf_house.entry.FtfBuyInfoEntry;
import com.fenrarel.white_wolf_house.entry.ParticipationStatusEntry;
import com.fenrarel.white_wolf_house.entry.WhiteWoifHouseDetailsEntry;
import com.fenrarel.white_wolf_house.fragment.WolfLawsoniaFragment;
import com.zalnolix.R;
import com.zalnolix.entity.ViewStatus;
import com.zalnolix.stock.view.CountdownView;
import com.zalnolix.util.DateUtils;
import com.zalnolix.util.ToastUtils;
import com.zalnolix.view.LoadDataView;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * 拥有白狼府列表功能
 */

public class WolfLawsoniaListFragment extends BaseFragment implements WhiteWoifHouseDetailsView {
    /**
     * Set in onCreateView; initView finds every view through it, so it must run after
     * onCreateView.
     */
    private View mView;
    private ViewPager mViewPager;
    /**
     * These same lists are handed to CustomTabAdapter in initFragment, and pages are added after
     * the adapter exists, which is why notifyDataSetChanged follows.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    private List<String> mTitle = new ArrayList<>();
    private TabLayout mTabLayout;
    private CustomTabAdapter mTabAdapter;
    /**
     * Read from the arguments and sent as a string to both requests, then passed to the
     * WolfLawsoniaFragment page.
     */
    private int termId;
    private int participateInType;
    private String termNum;//期号
    private ParticipationStatusEntry participationStatusEntry;
    private WhiteWoifHouseDetailsPresenter whiteWoifHouseDetailsPresenter;
    private LoadDataView loadDataView;
    private TextView tvHouseName,tvSugarCardCode,tvTimeOnShelves,tvNumber;
    private CountdownView countdownview;
    /**
     * Remaining seconds, shared by the details callback, countDownRunnable and handler message 1;
     * each tick lowers it by one.
     */
    private long time;
    /**
     * The bundle should carry "termId", "participateInType", "termNum" and
     * "participationStatusEntry"; a missing key leaves 0 or null after parseArguments.
     */
    public static WolfLawsoniaListFragment newInstance(Bundle bundle) {
        WolfLawsoniaListFragment wolfLawsoniaListFragment = new WolfLawsoniaListFragment();
        wolfLawsoniaListFragment.setArguments(bundle);
        return wolfLawsoniaListFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.wolf_lawsonia_list_layout, container, false);
        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The arguments are parsed before initView because the title uses termNum, and the
        // presenter is created before requestDetails, whose null check would otherwise skip the
        // call.
        parseArguments();
        initView();
        whiteWoifHouseDetailsPresenter = new WhiteWoifHouseDetailsPresenter(this);
        mTitle.add("金套银套装备");
        mTitle.add("天女散花装备");
        loadDataView.changeStatusView(ViewStatus.START);
        requestDetails();
    }

    /**
     * 初始化Fragment
     */
    private void initFragment() {
        // This is called only from returnUseBuyInfo, because the page needs tnshPayTips and
        // tnsh_use_tips already stored.
        mTabAdapter = new CustomTabAdapter(getChildFragmentManager(), mFragments, mTitle);
        mViewPager.setAdapter(mTabAdapter);
        mFragments.add(WolfLawsoniaFragment.newInstance(termId,tnshPayTips,tnsh_use_tips));
        mTabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mTabAdapter.notifyDataSetChanged();
        // Tabs are built from the adapter's titles 500 ms later; initView has already hidden the
        // tab layout with GONE.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mTabLayout.setupWithViewPager(mViewPager);
            }
        }, 500);
    }

    /**
     * This second request is made only from the details success callback; its answer arrives in
     * returnUseBuyInfo.
     */
    private void requestBuyInfo() {
        if (null != getActivity() && null != whiteWoifHouseDetailsPresenter) {
            whiteWoifHouseDetailsPresenter.requestBuyInfo(getActivity(), ZalnolixUtil.getST(getActivity()), String.valueOf(termId));
        }
    }


    /**
     * 请求相关的数据
     */
    private void requestDetails() {
        // Skipped when detached; it is also the retry action of the error view, so it restarts the
        // loading state each time.
        if (null != getActivity()) {
            if (null != loadDataView) {
                loadDataView.loadStart();
            }
            if (null != whiteWoifHouseDetailsPresenter) {
                whiteWoifHouseDetailsPresenter.requestDetails(getActivity(), ZalnolixUtil.getST(getActivity()), String.valueOf(termId));
            }
        }
    }

    private void initView() {
        mTabLayout = (TabLayout) mView.findViewById(R.id.tab_layout);
        mTabLayout.setVisibility(View.GONE);
        mViewPager = (ViewPager) mView.findViewById(R.id.viewpager);
        View top_left_imageview = mView.findViewById(R.id.top_left_imageview);
        tvHouseName = (TextView) mView.findViewById(R.id.tv_house_name);
        tvSugarCardCode = (TextView) mView.findViewById(R.id.tv_sugar_card_code);
        tvTimeOnShelves = (TextView) mView.findViewById(R.id.tv_time_on_shelves);
        countdownview = (CountdownView) mView.findViewById(R.id.countdownview);
        tvNumber = (TextView) mView.findViewById(R.id.tv_number);
        loadDataView = ZalnolixUtil.initLoadDataView(getActivity(), mView.findViewById(R.id.scroll_load_data_view), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestDetails();
            }
        });

        if (null != top_left_imageview) {
            top_left_imageview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Posts the text and tag that WhiteWolfHouseDetailsActivity.fragmentOnDestroy
                    // matches, so the activity decides whether to pop or finish.
                    EventBus.getDefault().post("销毁当前页", "fragmentOnDestroy");//点击返回退出当前界面
                }
            });
        }
        TextView titletextview = (TextView) mView.findViewById(R.id.titletextview);
        if (null != titletextview) {
            // termNum fills the format argument of the string resource; without that argument it
            // is null.
            titletextview.setText(getString(R.string.white_wolf_house_name, termNum));
        }
    }

    /**
     * 加载从上个页面传过来的数据
     */
    private void parseArguments() {
        // Without arguments every field keeps its default of 0 or null.
        if (null != getArguments()) {
            termId = getArguments().getInt("termId");
            participateInType = getArguments().getInt("participateInType");
            termNum = getArguments().getString("termNum");
            participationStatusEntry = (ParticipationStatusEntry) getArguments().getSerializable("participationStatusEntry");
        }
    }

    /**
     * 白狼府详情数据请求失败
     *
     * @param error
     */
    @Override
    public void requestWhiteWoifHouseDetailsFailure(String error) {
        if(null != loadDataView){
            loadDataView.loadError();
        }
        if (null != getActivity()) {
            ToastUtils.showLongToast(getActivity(), error);
        }
    }

    /**
     * 白狼府详情数据请求成功
     *
     * @param content
     */
    @Override
    public void requestWhiteWoifHouseDetailsSuccess(String content) {
        if (null != getActivity()) {
            // The buy-info request is made before parsing, even for empty or unparsable content,
            // and its reply is what ends the loading state.
            requestBuyInfo();
            // The toast does not stop the method; parsing is still attempted, and a null result
            // skips the header.
            if (android.text.TextUtils.isEmpty(content)) {
                ToastUtils.showLongToast(getActivity(), "数据异常，请稍候再试！");
            }
            WhiteWoifHouseDetailsEntry whiteWoifHouseDetailsEntry = ZalnolixUtil.fromJson(getActivity(), content, WhiteWoifHouseDetailsEntry.class);
            // The header and countdown change only when both unit_info and term_info are present.
            if (null != whiteWoifHouseDetailsEntry && null != whiteWoifHouseDetailsEntry.unit_info && null != whiteWoifHouseDetailsEntry.term_info) {
                if(null != tvHouseName){
                    tvHouseName.setText(whiteWoifHouseDetailsEntry.unit_info.unit_name);
                }
                if(null != tvSugarCardCode){
                    tvSugarCardCode.setText(whiteWoifHouseDetailsEntry.unit_info.stock_code);
                }
                if(null != tvTimeOnShelves){
                    tvTimeOnShelves.setText(DateUtils.getFormatTimeFromTimestamp(whiteWoifHouseDetailsEntry.unit_info.ipo_time,"yyyy.MM.dd"));
                }
                if(null != tvNumber){
                    tvNumber.setText(whiteWoifHouseDetailsEntry.unit_info.term_code);
                }

                if (null != countdownview) {
                    // The difference is divided by 1000 with integer division, so an end_time of
                    // 90,500 against a current_time of 30,000 gives time = 60.
                    time = (whiteWoifHouseDetailsEntry.term_info.end_time - whiteWoifHouseDetailsEntry.current_time) / 1000;
                    if (time > 0) {
                        isCountDown = true;
                        // Removing first keeps a second success from running two loops that would
                        // each subtract one per second.
                        handler.removeCallbacks(countDownRunnable);
                        // The first tick runs at once and subtracts one, so 60 is shown as 59.
                        handler.post(countDownRunnable);
                    } else {
                        countdownview.setTime(0);
                    }
                    // The view shows the remaining seconds, clamped so a past end time shows 0.
                    countdownview.setTime(time > 0 ? time : 0);

                }
            }
        }
    }

    private boolean isCountDown = false;
    /**
     * Built on the thread that creates the fragment and ignores messages once detached; message 1
     * redraws the current time, and message 4 ends the countdown.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (null != getActivity()) {
                switch (msg.what) {
                    case 1:
                        if (null != countdownview) {
                            if (null != getActivity()) {
                                countdownview.setTime(time);
                            }
                        }
                        break;
                    case 4:
                        //倒计时完成。
                        countDdownDialog = new ZalnolixDialog.Builder(getActivity())
                                .setTitle("提示")
                                .setMessage("正在揭晓白狼府主，敬请期待！")
                                .setCancelable(false)
                                .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Confirming closes the whole activity rather than popping
                                        // this page.
                                        countDdownDialog.dismiss();
                                        countDdownDialog = null;
                                        if (null != getActivity()) {
                                            getActivity().finish();//退出当前页
                                        }
                                    }
                                }).create();
                        countDdownDialog.show();
                        // Clears every pending tick and message once the dialog is up.
                        removeCallbacksAndMessages(null);
                        break;
                }
            }

        }
    };

    private ZalnolixDialog countDdownDialog;
    // 倒计时的Runnable

    private final Runnable countDownRunnable = new Runnable() {
        @Override
        public void run() {
            if (null == getActivity()) {
                return;
            }
            if (!isCountDown || null == countdownview || time <= 0) {
                return;
            }
            time--;
            if (time > 0) {
                countdownview.setTime(time);
                handler.postDelayed(this, 1000);
            } else {
                isCountDown = false;
                handler.obtainMessage(4).sendToTarget();
            }
        }
    };

    /**
     * Filled by returnUseBuyInfo with addAll, so entries from every successful reply are appended
     * to earlier ones.
     */
    private ArrayList<FtfBuyInfoEntry.TnshUseTipsBean> tnsh_use_tips = new ArrayList<>();
    private String eqtPayTips;
    private String tnshPayTips;


    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void tgtInvalid(String status) {

    }

    @Override
    public void returnUseBuyInfo(String message, boolean success) {
        if (null != getActivity()) {
            if(android.text.TextUtils.isEmpty(message)){
                ToastUtils.showLongToast(getActivity(), "数据异常，请稍候再试！");
            }else if(success){
                if(null != loadDataView){
                    loadDataView.loadSuccess();
                }
                FtfBuyInfoEntry ftfBuyInfoEntry = ZalnolixUtil.fromJson(getActivity(), message, FtfBuyInfoEntry.class);
                if(null != ftfBuyInfoEntry){
                    eqtPayTips = ftfBuyInfoEntry.eqt_pay_tips;
                    tnshPayTips = ftfBuyInfoEntry.tnsh_pay_tips;
                    if(null != ftfBuyInfoEntry.tnsh_use_tips){
                        tnsh_use_tips.addAll(ftfBuyInfoEntry.tnsh_use_tips);
                    }
                    // Runs after the tips are stored because it passes tnshPayTips and
                    // tnsh_use_tips to the new page.
                    initFragment();
                }
            }else {
                if(null != loadDataView){
                    loadDataView.loadError();
                }
                ToastUtils.showLongToast(getActivity(), message);
            }
        }
    }

    @Override
    public void returnUseEquipment(String message, boolean success) {

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the flag makes any tick that still runs return without reposting, and
        // removeCallbacks drops the one already queued.
        isCountDown=false;
        try {
            handler.removeCallbacks(countDownRunnable);
        } catch (Exception e) {

        }
    }
}
