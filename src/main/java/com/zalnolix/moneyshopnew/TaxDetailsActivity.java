/*
 * Shows the detail screen for one money category, with a summary header, a seven-day trend chart
 * and a paged list of records. onCreate reads the category type, title, direction and option list
 * from the Intent, builds the views, then asks MoneyHouseRequestDetailPresenter for the detail and
 * the first record page. The presenter answers through the MoneyHouseDetailInterface callbacks:
 * onDetailSuccess fills the header and chart, and onRecordSuccess fills the list. Pull-to-refresh,
 * load-more and the category popup all change offset or type and request again. The
 * isListViewLoding flag blocks new list requests until resetListView clears it in a record
 * callback.
 */
package com.zalnolix.moneyshopnew;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrarel.utils.ErrorUtils;
import com.fenrarel.utils.ZalnolixUtil;
import com.zalnolix.BaseActivity;
import com.zalnolix.R;
import com.zalnolix.entity.MoneyHouseDetailsList;
import com.zalnolix.entity.MoneyHouseDetailsTitle;
import com.zalnolix.entity.MoneyHouseHomeEntity;
import com.zalnolix.entity.OptionItem;
import com.zalnolix.moneyshopnew.adapter.MoneyDetailsListAdapter;
import com.zalnolix.moneyshopnew.adapter.MoneyShopPopupWindowAdapter;
import com.zalnolix.moneyshopnew.presenter.MoneyHouseRequestDetailPresenter;
import com.zalnolix.moneyshopnew.util.MoneyHouseLineChartView;
import com.zalnolix.moneyshopnew.util.MyUtils;
import com.zalnolix.moneyshopnew.view.MoneyHouseDetailInterface;
import com.zalnolix.util.DateUtils;
import com.zalnolix.util.PreferenceUtils;
import com.zalnolix.util.TempData;
import com.zalnolix.util.ToastUtils;
import com.zalnolix.view.LoadDataView;
import com.zalnolix.view.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 各个理财详情页
 */
public class TaxDetailsActivity extends BaseActivity implements MoneyHouseDetailInterface {

    private XListView mTaxListView;
    private TextView mTaxNameTextView;

    private MoneyDetailsListAdapter mMoneyDetailsListAdapter;
    private MoneyShopPopupWindowAdapter mMoneyShopPopupWindowAdapter;
    /**
     * dataList is the list the adapter was built over, so it is what the screen shows; dataListTwo
     * gathers the rows of every appended page, and dataList is rebuilt from it.
     */
    private ArrayList<MoneyHouseDetailsList.DataEntity.DataEntityItem.RowsEntity> dataList, dataListTwo;
    /**
     * 是否正在加载
     */
    private boolean isListViewLoding = true;
    /**
     * type picks the category for both requests, limit is the page size (15) and offset is the
     * first row of the page asked for.
     */
    private int type, limit, offset;
    /**
     * 标题
     */
    private String titleName;
    /**
     * Token read from preferences in requestData; refresh and load-more reuse the last value read
     * rather than reading it again.
     */
    private String st;
    private MoneyHouseRequestDetailPresenter moneyHouseRequestDetailPresenter;
    /**
     * 放置下拉选项数据
     */
    private ArrayList<OptionItem> optionItems = new ArrayList<OptionItem>();

    private PopupWindow mPullDownPopupWindow;

    //背景
    private RelativeLayout rlBackground;

    private TextView mTVGeneralIncome;
    private TextView mTVGeneralIncomeShow;
    private TextView mMoneyIntroduce;
    /**
     * "0" gives the expense wording and colors, "1" the income ones; any other value or null keeps
     * the layout defaults.
     */
    private String direction;

    private MoneyHouseLineChartView mMoneyHouseLineCharView;

    /**
     * 获取传递过来的数据
     */
    private List<MoneyHouseHomeEntity.DataEntity.DataDetailEntity.BankerEntity> data = new ArrayList<MoneyHouseHomeEntity.DataEntity.DataDetailEntity.BankerEntity>();
    private LoadDataView loadDataView;
    private View noDataView;
    /**
     * Set by onDetailSuccess and read right after by initCharLine to build the chart points.
     */
    private List<MoneyHouseDetailsTitle.MoneyHouseDetailsTitleData.MoneyHouseDetailStatistics> statistics;

    /**
     * initViews must run before initDatas, because initDatas sets the adapter and listeners on the
     * list view that initViews finds; the presenter must exist before requestData uses it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tax_details);
        limit = 15;
        offset = 0;
        if (getIntent() != null) {
            type = getIntent().getIntExtra("type", -1);
            titleName = getIntent().getStringExtra("titleName");
            direction = getIntent().getStringExtra("direction");
            // The "data" extra is copied into data so initDatas can turn each entry into a popup
            // option.
            if (getIntent().getSerializableExtra("data") != null) {
                data.addAll((List<MoneyHouseHomeEntity.DataEntity.DataDetailEntity.BankerEntity>) getIntent().getSerializableExtra("data"));
            }
        }
        initViews();
        setTopBackListener();
        initDatas();
        moneyHouseRequestDetailPresenter = new MoneyHouseRequestDetailPresenter(this);
        requestData();
    }

    /**
     * Starts two requests at once: the detail one drives the header and chart, the record one
     * drives the list page at the current limit and offset.
     */
    private void requestData() {
        st = PreferenceUtils.getPrefString(this, "basic_st", "");
        if (loadDataView != null) {
            loadDataView.loadStart();
        }
        // Type is sent as a string, so -1 is sent when the Intent carried no "type" extra.
        moneyHouseRequestDetailPresenter.requestDetail(this, st, String.valueOf(type));
        moneyHouseRequestDetailPresenter.requestRecord(this, st, String.valueOf(limit), String.valueOf(offset), String.valueOf(type));
    }
    /**
     * 初始化控件
     */
    private void initViews() {

        //初始化ListView
        mTaxListView = (XListView) findViewById(R.id.xlv_tax_list);
        // These two headers are added to the list view further down, so the chart and title scroll
        // with the records.
        View viewTax = View.inflate(this, R.layout.income_pay_line_chart, null);
        View viewItemTitle = View.inflate(this, R.layout.tax_user_name, null);
        noDataView = View.inflate(this, R.layout.no_data, null);
        if (noDataView != null) {
            noDataView.setOnClickListener(null);
        }
        // Fixed copy of the item title, kept hidden while the in-list title header is still on
        // screen.
        final View viewStickTitle = findViewById(R.id.ll_tax_name);
        if (viewStickTitle != null) {
            viewStickTitle.setVisibility(View.INVISIBLE);
        }
        mTaxNameTextView = (TextView) findViewById(R.id.titletextview);
        if (!TextUtils.isEmpty(titleName)) {
            mTaxNameTextView.setText(titleName);
        }

        ImageView topRightImageView = (ImageView) findViewById(R.id.top_right_imageview);
        if (topRightImageView != null) {
            topRightImageView.setImageResource(R.mipmap.staple);
            topRightImageView.setVisibility(View.VISIBLE);
            topRightImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPopupwindow();
                }
            });
        }

        //初始化下拉选项界面
        initPopupWindow();
        //添加头部
        if (mTaxListView != null) {
            if (viewTax != null) {
                mTaxListView.addHeaderView(viewTax);
                rlBackground = (RelativeLayout) viewTax.findViewById(R.id.rl_background);
                mTVGeneralIncome = (TextView) viewTax.findViewById(R.id.tv_general_income);
                mTVGeneralIncomeShow = (TextView) viewTax.findViewById(R.id.tv_general_income_show);
                mMoneyIntroduce = (TextView) viewTax.findViewById(R.id.tv_money_introduce);
                mMoneyIntroduce.setVisibility(View.INVISIBLE);
                mMoneyHouseLineCharView = (MoneyHouseLineChartView) viewTax.findViewById(R.id.mhlcv_money_house);
            }
            if (viewItemTitle != null) {
                mTaxListView.addHeaderView(viewItemTitle);
            }
            mTaxListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    if (viewStickTitle != null) {
                        viewStickTitle.setVisibility(firstVisibleItem <= 1 ? View.INVISIBLE : View.VISIBLE);
                    }
                }
            });
        }
        //根据收支方向设置头部
        if (!TextUtils.isEmpty(direction)) {
            if (direction.equals("0")) {
                if (mTVGeneralIncome != null) {
                    mTVGeneralIncome.setText(getResources().getString(R.string.money_house_pay));
                }
                rlBackground.setBackgroundColor(getResources().getColor(R.color.money_bg3));

            } else if (direction.equals("1")) {
                if (mTVGeneralIncome != null) {
                    mTVGeneralIncome.setText(getResources().getString(R.string.money_house_income));
                }
                // View.findViewById returns the view itself when its own id matches, so bg1 is
                // rlBackground, given the income background color.
                final View bg1 = rlBackground.findViewById(R.id.rl_background);
                bg1.setBackgroundColor(getResources().getColor(R.color.money_bg1));
            }
        }
        // Tapping the loading view after an error calls requestData again, which rereads the token
        // and repeats both requests.
        loadDataView = ZalnolixUtil.initLoadDataView(this, findViewById(R.id.frame_layout), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestData();
            }
        });
    }


    /**
     * Options are built in the same order as data, so an option's list position matches its entry
     * in data; each id is the entry's type, compared with type when the user picks one.
     */
    private void initDatas() {
        dataList = new ArrayList<MoneyHouseDetailsList.DataEntity.DataEntityItem.RowsEntity>();
        dataListTwo = new ArrayList<MoneyHouseDetailsList.DataEntity.DataEntityItem.RowsEntity>();

        //由传入数据生成下拉选项
        for (int i = 0; i < data.size(); i++) {
            OptionItem optionItem = new OptionItem();
            MoneyHouseHomeEntity.DataEntity.DataDetailEntity.BankerEntity bankerEntity = data.get(i);
            optionItem.name = bankerEntity.getName();
            optionItem.icon = bankerEntity.getIcon();
            optionItem.id = String.valueOf(bankerEntity.getType());
            optionItems.add(optionItem);
        }
        if (mTaxListView != null) {
            //禁用加载更多功能
            mTaxListView.setPullLoadEnable(false);
            //启用刷新功能
            mTaxListView.setPullRefreshEnable(true);
            //上一次刷新时间
            mTaxListView.setRefreshTime(PreferenceUtils.getPrefString(TaxDetailsActivity.this, "listview_refresh17", ""));
            //添加监听事件
            mTaxListView.setXListViewListener(new XListView.IXListViewListener() {
                @Override
                public void onRefresh() {
                    // isListViewLoding starts true, so refresh and load-more are ignored until the
                    // first record response calls resetListView.
                    if (!isListViewLoding) {
                        if (mTaxListView != null) {
                            //禁用加载更多
                            mTaxListView.setPullLoadEnable(false);
                            String currentTime = DateUtils.getCurrentTime("HH:mm:ss");
                            mTaxListView.setRefreshTime(currentTime);
                            PreferenceUtils.setPrefString(TaxDetailsActivity.this, "listview_refresh17", currentTime);
                        }
                        //正在加载
                        isListViewLoding = true;
                        // Refresh starts again from row 0 and empties the gathered pages; dataList
                        // is not cleared here, so the old rows stay on screen until the response
                        // arrives.
                        if (dataListTwo != null) {
                            dataListTwo.clear();
                        }
                        offset = 0;
                        moneyHouseRequestDetailPresenter.requestRecord(TaxDetailsActivity.this, st, String.valueOf(limit), String.valueOf(offset), String.valueOf(type));
                    }
                }

                @Override
                public void onLoadMore() {
                    if (!isListViewLoding) {
                        isListViewLoding = true;
                        if (moneyHouseRequestDetailPresenter != null) {
                            // Each load-more moves one page forward: offset goes 0, 15, 30 with
                            // limit 15.
                            offset = offset + limit;
                            moneyHouseRequestDetailPresenter.requestRecord(TaxDetailsActivity.this, st, String.valueOf(limit), String.valueOf(offset), String.valueOf(type));
                        }
                    }
                }

            });
        }
        mMoneyDetailsListAdapter = new MoneyDetailsListAdapter(this, dataList, direction);
        // The adapter keeps the dataList reference, so later changes to that list show after
        // notifyDataSetChanged.
        mTaxListView.setAdapter(mMoneyDetailsListAdapter);
        mTaxListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }

    /**
     * 选择Popupwindow界面
     */
    private void showPopupwindow() {
        // The popup drops below temprelativelayout with no offset.
        mPullDownPopupWindow.showAsDropDown(findViewById(R.id.temprelativelayout), 0, 0);
    }

    /**
     * 初始化一个PopupWindow
     */
    private void initPopupWindow() {
        View popView = getLayoutInflater().inflate(R.layout.money_tax_popupwindow, null);
        ListView listView = (ListView) popView.findViewById(R.id.option_listView);
        // 创建一个PopupWindow
        // 参数1：contentView 指定PopupWindow的内容
        // 参数2：width 指定PopupWindow的width
        // 参数3：height 指定PopupWindow的height
        mPullDownPopupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPullDownPopupWindow.setFocusable(true); // 设置PopupWindow可获得焦点
        mPullDownPopupWindow.setAnimationStyle(R.style.AppTheme);
        // 设置PopupWindow外部区域可触摸
        mPullDownPopupWindow.setOutsideTouchable(true);
        // 设置PopupWindow的背景
        mPullDownPopupWindow.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        // A tap on the dimmed area outside the option list closes the popup without changing the
        // category.
        popView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPullDownPopupWindow.isShowing()) {
                    mPullDownPopupWindow.dismiss();
                }
            }
        });
        mMoneyShopPopupWindowAdapter = new MoneyShopPopupWindowAdapter(this, optionItems);
        //设置选中
        mMoneyShopPopupWindowAdapter.setSelectId(String.valueOf(type));
        listView.setAdapter(mMoneyShopPopupWindowAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Object item = parent.getAdapter().getItem(position);

                if (item instanceof OptionItem) {
                    OptionItem item1 = (OptionItem) item;
                    // The option list has no header views, so position indexes optionItems
                    // directly.
                    OptionItem optionItem = optionItems.get(position);
                    mTaxNameTextView.setText(optionItem.name + " ");
                    optionItem.isChecked = true;
                    // Only a different category resets paging and clears both lists before
                    // requesting again; picking the current one just closes the popup.
                    if (!optionItem.id.equals(String.valueOf(type))) {
                        type = Integer.valueOf(optionItem.id);
                        mMoneyShopPopupWindowAdapter.setSelectId(String.valueOf(type));
                        offset = 0;
                        dataList.clear();
                        dataListTwo.clear();
                        requestData();
                    }
                    if (mPullDownPopupWindow != null && mPullDownPopupWindow.isShowing()) {
                        mPullDownPopupWindow.dismiss();
                    }
                    mMoneyShopPopupWindowAdapter.notifyDataSetChanged();
                }
            }
        });
    }


    /**
     * 重置ListView
     */
    private void resetListView() {
        // Clearing the flag here lets refresh and load-more run again; it also stops the list's
        // refresh and load indicators and saves the current time as the last refresh time.
        isListViewLoding = false;
        if (mTaxListView != null) {
            //加载数据完毕
            mTaxListView.stopAll();
            String currentTime = DateUtils.getCurrentTime("HH:mm:ss");
            mTaxListView.setRefreshTime(currentTime);
            PreferenceUtils.setPrefString(TaxDetailsActivity.this, "listview_refresh17", currentTime);
        }
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void tgtInvalid(String msg) {
        showLoginOther(msg);
    }

    @Override
    public void onDetailSuccess(String content) {
        // An empty body counts as an error: a toast is shown and the loading view switches to its
        // retry state.
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showLongToast(TaxDetailsActivity.this, "数据错误...");
            if (loadDataView != null) {
                loadDataView.loadError();
            }
        } else {
            if (loadDataView != null) {
                loadDataView.loadSuccess();
            }
            MoneyHouseDetailsTitle moneyHouseDetailsTitle = null;
            try {
                moneyHouseDetailsTitle = TempData.getGson().fromJson(content, MoneyHouseDetailsTitle.class);
            } catch (Exception e) {
                // On a parse failure the error is reported and moneyHouseDetailsTitle stays null,
                // so the header and chart keep what they showed before.
                ErrorUtils.uploadException(this, "BaseModelImpl.loadData.content ->" + content, e);
            }
            if (moneyHouseDetailsTitle != null) {
                if (mTVGeneralIncomeShow != null) {
                    // The amount is shown without a sign, e.g. "-12.5" gives 12.5 before MyUtils
                    // formats it.
                    double abs = Math.abs(Double.valueOf(moneyHouseDetailsTitle.data.amount));
                    mTVGeneralIncomeShow.setText(MyUtils.double2string(Double.valueOf(abs)));
                }
                statistics = moneyHouseDetailsTitle.data.statistics;
                initCharLine();
            }
        }
    }

    @Override
    public void onDetailFailure(String content) {
        if (!TextUtils.isEmpty(content)) {
            ToastUtils.showLongToast(this, content);
            if (loadDataView != null) {
                loadDataView.loadError();
            }
        }
    }

    @Override
    public void onRecordSuccess(String content, boolean isAppend) {
        // Reset comes first so the loading flag is cleared even when the body is empty or cannot
        // be parsed.
        resetListView();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showLongToast(TaxDetailsActivity.this, "数据错误...");
            addNodataView();
        } else {
            MoneyHouseDetailsList moneyHouseDetailsList = null;
            try {
                moneyHouseDetailsList = TempData.getGson().fromJson(content, MoneyHouseDetailsList.class);
            } catch (Exception e) {
                ErrorUtils.uploadException(TaxDetailsActivity.this, "BaseModelImpl.loadData.content ->" + content, e);
                addNodataView();

            }
            if (moneyHouseDetailsList != null) {
                MoneyHouseDetailsList.DataEntity data = moneyHouseDetailsList.getData();
                if (data != null && data.getData() != null && data.getData().getRows() != null) {
                    // A page shorter than a full page (limit 15) means no more rows: 14 rows turn
                    // load-more off, 15 turn it on.
                    if (data.getData().getRows().size() <= 14) {
                        mTaxListView.setPullLoadEnable(false);
                    } else {
                        mTaxListView.setPullLoadEnable(true);
                    }
                    // Appended rows are added to dataListTwo, and dataList is rebuilt from it. The
                    // adapter was built over dataList, so it sees every page gathered so far.
                    if (isAppend && data.getData().getRows().size() > 0) {
                        dataListTwo.addAll(data.getData().getRows());
                        dataList.clear();
                        dataList.addAll(dataListTwo);
                    }
                    // For a response that is not an append, the shown rows are taken out of
                    // dataListTwo and dataList is emptied; the rows of that response are not added
                    // to either list.
                    if (!isAppend && dataList.size() > 0) {
                        dataListTwo.removeAll(dataList);
                        dataList.clear();
                    }
                } else {
                    mTaxListView.setPullLoadEnable(false);
                }
                // The empty view is shown whenever the shown list ends up with no rows, and
                // removed once it has any.
                if (dataList.size() == 0) {
                    addNodataView();
                } else {
                    removeNodataView();
                }
                mMoneyDetailsListAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onRecordFailure(String content) {
        // The loading flag is cleared so the user can retry by pulling; the list contents stay as
        // they were.
        resetListView();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showLongToast(TaxDetailsActivity.this, "数据错误...");
        } else {
            ToastUtils.showLongToast(TaxDetailsActivity.this, content);
        }
    }

    /**
     * 初始化折线
     */
    private void initCharLine() {
        List<Double> values = new ArrayList<Double>();
        List<String> date = new ArrayList<String>();
        for (MoneyHouseDetailsTitle.MoneyHouseDetailsTitleData.MoneyHouseDetailStatistics statisticsEntity : statistics) {
            // Each amount is made positive, formatted by MyUtils.double2string and parsed back, so
            // the chart gets the formatted values; each date string is read as a long and
            // formatted.
            values.add(Double.valueOf(MyUtils.double2string(Double.valueOf(Math.abs(Double.valueOf(statisticsEntity.amount))))));
            date.add(MyUtils.formatDate(Long.valueOf(statisticsEntity.date)));

        }
        // The chart is drawn only with exactly seven points; any other count leaves it unchanged.
        if (values.size() == 7 && date.size() == 7) {
            // Direction picks the title and line color; other values keep the chart's current
            // title and color.
            switch (direction) {
                case "0":
                    mMoneyHouseLineCharView.setTitleText("七日支出趋势图");
                    mMoneyHouseLineCharView.setLineColor(R.color.money_bg3);
                    break;
                case "1":
                    mMoneyHouseLineCharView.setTitleText("七日收入趋势图");
                    mMoneyHouseLineCharView.setLineColor(R.color.money_bg1);
                    break;
            }

            mMoneyHouseLineCharView.setData(values, date);
        }

    }

    private void addNodataView() {
        // The view is added only when the list has exactly three header views, so calling this
        // again after it is added does nothing.
        if (mTaxListView.getHeaderViewsCount() == 3) {
            mTaxListView.addHeaderView(noDataView);
        }
    }

    private void removeNodataView() {
        // Removal is tried only at four header views, which is the count once the empty view has
        // been added.
        if (mTaxListView.getHeaderViewsCount() == 4) {
            mTaxListView.removeHeaderView(noDataView);
        }
    }
}
