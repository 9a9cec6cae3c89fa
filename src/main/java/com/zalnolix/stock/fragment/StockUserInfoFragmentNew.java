/*
 * Shows the user's earnings summary, holding count, next distribution day and an earnings trend
 * chart, and lets the user withdraw earnings. The fragment builds StockUserInfoPresenterNew and
 * sends it requests, and the presenter replies through the StockUserInfoViewNew callbacks below,
 * which parse the JSON with Gson and fill the views. onActivityCreated reads the "basic_st"
 * preference into resultST before any request, because the user-info and withdraw calls pass it
 * on. The show*View callbacks drive the LoadDataView wrapper only until the first success, so
 * later reloads leave the shown content in place. A successful withdrawal resets the displayed
 * earnings to "0.00", which withdraw() then reads to block a second request.
 */
package com.zalnolix.stock.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrarel.fragment.BaseFragment;
import com.fenrarel.utils.ErrorUtils;
import com.fenrarel.utils.StatServiceUtils;
import com.zalnolix.R;
import com.zalnolix.entity.StockEarndTendencyEntity;
import com.zalnolix.entity.StockEarnings;
import com.zalnolix.protocol.BaseProtocol;
import com.zalnolix.stock.NewMyCardListActivity;
import com.zalnolix.stock.presenter.view.StockUserInfoPresenterNew;
import com.zalnolix.stock.presenter.view.StockUserInfoViewNew;
import com.zalnolix.stock.utils.OldTestLineChartView;
import com.zalnolix.util.PreferenceUtils;
import com.zalnolix.util.TempData;
import com.zalnolix.util.ToastUtils;
import com.zalnolix.view.LoadDataView;
import com.zalnolix.widget.LoginInvalidDialog;

import java.util.ArrayList;
import java.util.List;

public class StockUserInfoFragmentNew extends BaseFragment implements StockUserInfoViewNew {

    /**
     * tvTotalAssets is filled from stockEarnings.earnings, and withdraw() reads its text back as a
     * number to decide whether a withdrawal may be requested.
     */
    private TextView     tvTotalAssets,              // 收益
                         withdrawDeposit;            // 提取收益

    private TextView     tvBlockSumCount;            // 黑钻数量
    private RelativeLayout llBlockList;              // 所有黑钻
    private TextView     tvRecentlyMinuteSugarDate;  // 最近分糖日期
    private TextView     tvDate;                     // 分糖文字时间显示
    private TextView     tvSumEarningsShow;          // 累计分糖(元)

    private View         view;
    /**
     * Value of the "basic_st" preference, or "" when it is unset; it is passed to the presenter
     * for both the user-info and withdraw requests.
     */
    private String       resultST;
    private LoadDataView mLoadView;
    /**
     * Stays true until showSuccessView runs once; while it is true the loading, error, no-data and
     * no-network screens may replace the content.
     */
    private boolean      isFirstLoad    = true;

    private StockUserInfoPresenterNew stockUserInfoPresenterNew;

    private OldTestLineChartView mTestLineChartView;            // 分糖趋势图
    /**
     * dateList and earnList are kept between trend responses and handed to the chart; each
     * accepted response empties and refills them.
     */
    private List<String>           dateList      = new ArrayList<String>();
    private List<Double>           earnList      = new ArrayList<Double>();

    private LinearLayout  mIncomeLinearLayout;   //总收入
    private TextView     tvMonthEarningsShow;    //本月分糖（元）

    /**
     * The popup, its root layout and its cancel button are built on the first showMyPopupWindow
     * call and reused after that.
     */
    private RelativeLayout showPopupWindowRL = null;
    private PopupWindow    hintPopupWindow;
    private ImageView      hintCancelImageView;

    private RelativeLayout llTotalAssetsDetail;  //总收益明细

    private TextView     tvSumEarningsName;      //累计分糖（元）

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // The inflated layout is kept in a field because initView looks up every child through it.
        view = inflater.inflate(R.layout.fragment_stock_userinfo_new, container, false);
        initView();
        mLoadView = new LoadDataView(getActivity(), view);
        // The fragment's root is the LoadDataView wrapper, not the inflated layout, so the wrapper
        // can swap in its status screens.
        return mLoadView;
    }

    private void initView() {
        tvTotalAssets = (TextView) view.findViewById(R.id.tv_total_assets);  // 累计收益
        withdrawDeposit = (TextView) view.findViewById(R.id.tv_withdraw_deposit); // 提取到余额
        llBlockList = (RelativeLayout) view.findViewById(R.id.rl_block_list);// 全部黑钻列表


        tvBlockSumCount = (TextView) view.findViewById(R.id.tv_block_count);   // 累计黑钻数量
        tvRecentlyMinuteSugarDate = (TextView) view.findViewById(R.id.tv_recently_minute_sugar); // 距离最近分糖日期
        tvDate = (TextView) view.findViewById(R.id.tv_date); // 分糖文字时间显示


        tvSumEarningsShow = (TextView) view.findViewById(R.id.tv_sum_earnings_show); // 累计


        tvMonthEarningsShow = (TextView) view.findViewById(R.id.tv_month_earnings_show); // 本月



        mTestLineChartView = (OldTestLineChartView) view.findViewById(R.id.tlcv_stock); // 组件

        mIncomeLinearLayout = (LinearLayout) view.findViewById(R.id.ll_income);//总收入
        mIncomeLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each click handler returns early when the fragment is no longer attached to an
                // activity.
                if (getActivity() == null) return;
                showMyPopupWindow();
            }
        });
        withdrawDeposit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() == null) return;
                withdraw();
            }
        });
        llBlockList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() == null) return;
                // 统计
                StatServiceUtils.trackCustomKVEvent(getActivity(), "home_stock_click", "my_stock_check_all_click");
                startActivity(new Intent(getActivity(),NewMyCardListActivity.class));
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // resultST has to be set and the presenter created before the two requests below, which
        // use both of them.
        resultST = PreferenceUtils.getPrefString(getActivity(), "basic_st", "");
        stockUserInfoPresenterNew = new StockUserInfoPresenterNew(this);
        getUserInfo();
        stockUserInfoPresenterNew.requsetEarndTendency(getActivity());   // 收益趋势
        // The retry only requests the user info again; the trend request is not repeated.
        mLoadView.setErrorListner(new View.OnClickListener() {           // 请求失败时再次请求
            @Override
            public void onClick(View arg0) {
                if (getActivity() == null) return;
                getUserInfo();
            }
        });
    }

    @Override
    public void userSugarBlockInfoSuccess(String content) {
        // Replies can arrive after the fragment has been detached, so this returns early and
        // touches no views.
        if (getActivity() == null) return;
        if(TextUtils.isEmpty(content)) {
            ToastUtils.showLongToast(getActivity(),"数据错误...");
        }else{
            StockEarnings stockEarnings = null;
            // A body that fails to parse is reported and a message is shown, leaving the earlier
            // values on screen.
            try{
                stockEarnings = TempData.getGson().fromJson(content,StockEarnings.class);
            }catch (Exception e){
                ErrorUtils.uploadException(getActivity(), "BaseModelImpl.loadData.content ->" + content, e);
                ToastUtils.showLongToast(getActivity(),"数据错误...");
            }
            if(stockEarnings != null){
                if(tvTotalAssets != null){
                    tvTotalAssets.setText(stockEarnings.earnings);
                }
                if(tvBlockSumCount != null) tvBlockSumCount.setText(stockEarnings.stock_amount);

                // A missing or empty day leaves the date views unchanged, "0" shows today's
                // expected income, "--" shows a placeholder, and any other value is shown as a day
                // count, for example "3" becomes "3天".
                if(!TextUtils.isEmpty(stockEarnings.day)){
                    if(stockEarnings.day.equals("0")){
                        tvRecentlyMinuteSugarDate.setText(stockEarnings.today_income);
                        tvDate.setText("今日预计分糖（元）");
                    }else if(stockEarnings.day.equals("--")) {
                        tvRecentlyMinuteSugarDate.setText("暂无分糖信息");
                        // The grey colour and the 12sp size set here are not reset by the other
                        // two branches, so they remain in place for later responses.
                        tvRecentlyMinuteSugarDate.setTextColor(Color.parseColor("#999999"));
                        tvRecentlyMinuteSugarDate.setTextSize(12.0f);
                        tvDate.setText("距最近分糖日");
                    }else{
                        tvRecentlyMinuteSugarDate.setText(stockEarnings.day + "天");
                        tvDate.setText("距最近分糖日");
                    }
                }

                //累计分糖
                if(!TextUtils.isEmpty(stockEarnings.totalEarnings)){
                    tvSumEarningsShow.setText(stockEarnings.totalEarnings);
                }else{
                    tvSumEarningsShow.setText("--");
                }
                //本月分糖
                if(!TextUtils.isEmpty(stockEarnings.monthEarnings)){
                    tvMonthEarningsShow.setText(stockEarnings.monthEarnings);
                }else{
                    tvMonthEarningsShow.setText("--");
                }
            }
        }
    }

    @Override
    public void userSugarBlockInfoFailure(String message) {
        if (getActivity() == null) return;
        ToastUtils.showLongToast(getActivity(),message);
    }

    @Override
    public void userWithdrawInfoSuccess(String content) {
        if (getActivity() == null) return;
        if(TextUtils.isEmpty(content)) {
            ToastUtils.showLongToast(getActivity(),"数据错误...");
        }else{
            BaseProtocol baseProtocol = null;
            try{
                baseProtocol = TempData.getGson().fromJson(content,BaseProtocol.class);
            }catch (Exception e){
                // A parse failure is reported here without a toast; baseProtocol stays null, so
                // the raw content is shown as the message below.
                ErrorUtils.uploadException(getActivity(), "BaseModelImpl.loadData.content ->" + content, e);
            }
            if(baseProtocol != null){
                if(baseProtocol.success){
                    ToastUtils.showLongToast(getActivity(), baseProtocol.msg);
                    // Setting the text to "0.00" makes a later withdraw() tap show the
                    // R.string.withdraw message instead of sending another request.
                    tvTotalAssets.setText("0.00");
                }else{
                    ToastUtils.showLongToast(getActivity(), baseProtocol.msg);
                }
            }else{
                ToastUtils.showLongToast(getActivity(), content);
            }
        }
    }

    @Override
    public void userWithdrawInfoFailure(String message) {
        if (getActivity() == null) return;
        ToastUtils.showLongToast(getActivity(),message);
    }

    // 收益趋势
    @Override
    public void userEarndTendencySuccess(String content) {
        if (getActivity() == null) return;
        if(TextUtils.isEmpty(content)) {
            ToastUtils.showLongToast(getActivity(),"数据错误...");
        }else{
            StockEarndTendencyEntity mStockEarndTendencyEntity = null;
            try{
                mStockEarndTendencyEntity = TempData.getGson().fromJson(content,StockEarndTendencyEntity.class);
            }catch (Exception e){
                ErrorUtils.uploadException(getActivity(), "BaseModelImpl.loadData.content ->" + content, e);
            }
            // The chart is drawn only when the entity, its data and both lists are present.
            // Received points replace the contents of dateList and earnList, and setData takes earnings
            // first and dates second.
            if(mStockEarndTendencyEntity != null && dateList != null && earnList != null && mStockEarndTendencyEntity.getData() != null
                    && mStockEarndTendencyEntity.getData().getMmddList() != null && mStockEarndTendencyEntity.getData().getEarnList() != null ){
                // The lists are emptied before they are filled, so a repeated response replaces
                // the old points instead of adding to them.
                dateList.clear();
                earnList.clear();
                dateList.addAll(mStockEarndTendencyEntity.getData().getMmddList());
                earnList.addAll(mStockEarndTendencyEntity.getData().getEarnList());
                mTestLineChartView.setData(earnList, dateList, false);
            }
        }
    }

    @Override
    public void userEarndTendencyFailure(String message) {
        if (getActivity() == null) return;
        ToastUtils.showLongToast(getActivity(),message);
    }

    /**
     * showProgress and hideProgress do nothing here, and loading is shown only through the
     * LoadDataView methods below.
     */
    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showLoadingView() {
        // Once the first load has succeeded, these status calls no longer change the screen.
        if (this.isFirstLoad) mLoadView.loadStart();
    }

    @Override
    public void showSuccessView() {
        if (this.isFirstLoad) {
            // The flag is cleared before the wrapper switches to the content, which turns every
            // later show*View call into a no-op.
            this.isFirstLoad = false;
            mLoadView.loadSuccess();
        }
    }

    @Override
    public void showFailureView() {
        if (this.isFirstLoad) mLoadView.loadError();
    }

    @Override
    public void showNotDataView() {
        if (this.isFirstLoad) mLoadView.loadNoData();
    }

    @Override
    public void showNotNetworkView() {
        if (this.isFirstLoad) mLoadView.loadNotNetwork();
    }

    /**
     * A single dialog is built on first use and reused, and it is shown only when it is not
     * already visible, so repeated invalid-login replies never stack dialogs.
     */
    private AlertDialog loginInvalidDialog = null;
    @Override
    public void loginInvalid(String message) {
        try{
            if(loginInvalidDialog == null && getActivity() != null) loginInvalidDialog = new LoginInvalidDialog(getActivity()).create();
            if (loginInvalidDialog != null && !loginInvalidDialog.isShowing()){
                loginInvalidDialog.setMessage(message);
                loginInvalidDialog.show();
            }
        }catch (Exception e){
            // Any exception thrown while building or showing the dialog is reported and not
            // rethrown.
            ErrorUtils.uploadException(getActivity(), "弹出失效提示异常.", e);
        }
    }

    private void getUserInfo(){
        // Requires the presenter built in onActivityCreated; it is called from there and from the
        // error retry listener.
        if (getActivity() != null) stockUserInfoPresenterNew.getUserInfo(getActivity(), resultST);
    }

    private void withdraw(){
        if(getActivity() == null) return;
        StatServiceUtils.trackCustomKVEvent(getActivity(),"home_stock_click", "my_stock_gains_details_click");
        if(stockUserInfoPresenterNew != null){
            // The decision uses the displayed text. "12.50" parses to 12.5, which is above 0, so a
            // withdrawal is requested. "0.00" shows R.string.withdraw, and empty text shows
            // R.string.withdraw_defeated.
            if(!TextUtils.isEmpty(tvTotalAssets.getText())){
                String TotalAssets = tvTotalAssets.getText().toString().trim();
                Double TotalAssetsValue = Double.valueOf(TotalAssets);
                if(TotalAssetsValue > 0){
                    stockUserInfoPresenterNew.requsetWithdraw(getActivity(), resultST); // 收益提现
                }else{
                    ToastUtils.showLongToast(getActivity(), getString(R.string.withdraw));
                }
            }else{
                ToastUtils.showLongToast(getActivity(), getString(R.string.withdraw_defeated));
            }
        }
    }

    private void showMyPopupWindow() {
        if (getActivity() == null)
            return;
        if (hintPopupWindow == null) {
            View view = View.inflate(getActivity(), R.layout.total_revenue_hint, null);
            // The window fills the screen and is focusable, so it takes touches until it is
            // dismissed.
            hintPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            showPopupWindowRL = (RelativeLayout) view.findViewById(R.id.rl_hint);
            // If the hint layout has no rl_hint view, this call returns without showing anything.
            if (showPopupWindowRL == null) return;
            // 设置点击窗口外边窗口消失
            hintPopupWindow.setOutsideTouchable(true);
            // 实例化一个ColorDrawable颜色为半透明
            ColorDrawable dw = new ColorDrawable(0x99000000);  //半透明
            hintPopupWindow.setBackgroundDrawable(dw);
            // 设置显示和消失动画
            hintPopupWindow.setAnimationStyle(0);
            hintCancelImageView = (ImageView) showPopupWindowRL.findViewById(R.id.iv_hint_cancel);  //取消
            hintCancelImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (hintPopupWindow != null) hintPopupWindow.dismiss();
                }
            });
        }
        // mIncomeLinearLayout only supplies the window token, and the popup is centred on the
        // screen.
        hintPopupWindow.showAtLocation(mIncomeLinearLayout, Gravity.CENTER, 0, 0);
    }
}
