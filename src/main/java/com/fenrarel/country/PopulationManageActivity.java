/*
 * Shows a unit's population as a paged list, with a header showing the total count and the current
 * category, and a popup for filtering by category. Requests go through PopulationManagePresenter,
 * which reports back through returnPopulationManageSuccess or returnPopulationManageFailure.
 * requestData runs on resume, on retry and on each filter change: it clears the rows and asks for
 * page 1. Pull-to-refresh also asks for page 1, and load-more asks for the next page. The fields
 * workstate, no, limit, isLoadMore and list are the state these paths share. Tapping a row opens
 * the detail screen, and tapping the search bar opens the search screen; both get unitId.
 */
package com.fenrarel.country;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenrarel.country.adapter.PopulationAdapter;
import com.fenrarel.country.presenter.PopulationManagePresenter;
import com.fenrarel.country.presenter.view.PopulationManageView;
import com.fenrarel.entity.PopulationManageEntity;
import com.fenrarel.utils.StatServiceUtils;
import com.fenrarel.utils.ZalnolixUtil;
import com.tencent.stat.StatService;
import com.zalnolix.BaseActivity;
import com.zalnolix.R;
import com.zalnolix.util.NetHelper;
import com.zalnolix.util.ToastUtils;
import com.zalnolix.view.LoadDataView;
import com.zalnolix.view.XListView;

import java.util.ArrayList;

/**
 * 国家人口管理
 **/

public class PopulationManageActivity extends BaseActivity implements PopulationManageView, XListView.IXListViewListener {
    /**
     * List with pull-to-refresh and pull-to-load-more; this activity is its IXListViewListener, so
     * onRefresh and onLoadMore run from its gestures.
     */
    private XListView xlistviewPopulation;
    private PopulationAdapter populationAdapter;
    private ImageView imageSetting;
    /**
     * Created at the end of onCreate, after initView; the first request comes from onResume, which
     * runs later, so the presenter already exists by then.
     */
    private PopulationManagePresenter populationManagePresenter;
    /**
     * Read from the launching intent's "unitId" extra and passed on to every request, the detail
     * screen and the search screen; it stays null if the extra is missing.
     */
    private String unitId;
    private String workstate = "0"; // 默认全部人口
    /**
     * One-based page number sent with each request: set back to 1 by requestData and onRefresh,
     * increased by onLoadMore, and lowered again when a load-more fails.
     */
    private int no = 1;
    /**
     * Page size sent with each request; a page shorter than this is taken as the last one.
     */
    private int limit = 10;
    /**
     * Never reassigned in this class, so every request sends an empty keyword.
     */
    private String keywords = "";
    private TextView tvPopulationNumber;// 总人口
    /**
     * The same instance is handed to the adapter in fillData and is only cleared or appended to,
     * never reassigned.
     */
    private ArrayList<PopulationManageEntity.PopulationManageItemEntity> list = new ArrayList<PopulationManageEntity.PopulationManageItemEntity>();
    /**
     * True after onLoadMore and false after onRefresh; the success handler uses it to choose
     * between replacing and appending rows. requestData leaves it unchanged and clears the list
     * itself.
     */
    private boolean isLoadMore = false;
    private TextView tv_population_one;// 全部人口、优秀人口、普通人口、懒人人口、僵尸人口的标签
    private LoadDataView loadDataView;
    /**
     * Built on the first tap of the filter icon and reused afterwards, so the highlighted option
     * stays between openings.
     */
    private PopupWindow popupWindow;
    private TextView tvQuanBu;
    private TextView tvPuTong;
    private TextView tvLanRen;
    private TextView tvJiangShi;
    private TextView tYouXiu;
    /**
     * Copied from the latest successful response and passed to the detail screen; false until the
     * first response arrives.
     */
    private boolean canFire;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set first, because findViewById below and in initView resolve
        // against it.
        setContentView(R.layout.population_manage_layout);
        if (getIntent() != null){
            unitId = getIntent().getStringExtra("unitId");
        }
        // Tapping the retry area of the load-state view calls requestData again, which reloads
        // page 1 with the current filter.
        loadDataView = ZalnolixUtil.initLoadDataView(this, findViewById(R.id.ll_population), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestData();
            }
        });
        initView();
        setTopBackListener();
        setTopTitle(getString(R.string.population));
        populationManagePresenter = new PopulationManagePresenter(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the detail or search screen, so the list
        // reloads page 1 with the current filter each time.
        requestData();
        // 腾讯统计
        StatService.trackBeginPage(this, "国家-人口管理");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 腾讯统计
        StatService.trackEndPage(this, "国家-人口管理");
    }

    // 初始化控件引用和设置事件监听
    private void initView() {
        // The shared top-right image slot is reused as the filter button, and it is hidden unless
        // set visible here.
        imageSetting = (ImageView) findViewById(R.id.top_right_imageview);
        imageSetting.setImageResource(R.mipmap.staple);
        imageSetting.setVisibility(View.VISIBLE);
        imageSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatServiceUtils.trackCustomKVEvent(PopulationManageActivity.this, "home_country_click", "people_manager_screen_click");
                showPopwindpw(v);
            }
        });
        xlistviewPopulation = (XListView) findViewById(R.id.xlistview_population);
        xlistviewPopulation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item comes from parent rather than from list, and a null result opens
                // nothing.
                PopulationManageEntity.PopulationManageItemEntity ItemData = (PopulationManageEntity.PopulationManageItemEntity) parent.getItemAtPosition(position);
                if(ItemData != null){
                    Intent intent = null;
                    // 腾讯统计
                    StatServiceUtils.trackCustomKVEvent(PopulationManageActivity.this, "home_country_click", "people_manager_list_click");
                    // The detail screen gets the row's id, the unit and the latest canFire flag.
                    intent = new Intent(PopulationManageActivity.this, PopulationMangeDetails.class);
                    intent.putExtra("userid",ItemData.id);
                    intent.putExtra("unitid", unitId);
                    intent.putExtra("canFire",canFire);
                    startActivity(intent);
                }
            }
        });

        LinearLayout llSearch = (LinearLayout) findViewById(R.id.ll_search);
        llSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 腾讯统计
                StatServiceUtils.trackCustomKVEvent(PopulationManageActivity.this, "home_country_click",
                        "people_manager_search_click");
                // The search screen gets a fixed title and the same unitId.
                Intent intent = new Intent(PopulationManageActivity.this,
                        CountrySearchListActivity.class);
                intent.putExtra("titleName", "人才");
                intent.putExtra("unitId", unitId);
                startActivity(intent);
            }
        });

        // Must run after xlistviewPopulation is found above, because fillData does nothing when it
        // is null.
        fillData();
    }

    // 填充数据
    private void fillData() {
        if (xlistviewPopulation != null) {
            //添加头
            View view = View.inflate(PopulationManageActivity.this, R.layout.population_manage_head_layout, null);
            tvPopulationNumber = (TextView) view.findViewById(R.id.tv_population_number);
            tv_population_one =  (TextView) view.findViewById(R.id.tv_population_one);
            if(tv_population_one != null)
                tv_population_one.setText("全部人口：");
            xlistviewPopulation.addHeaderView(view);

            xlistviewPopulation.setPullLoadEnable(true);
            xlistviewPopulation.setPullRefreshEnable(true);
            xlistviewPopulation.setXListViewListener(this);
            // The adapter wraps the shared list, so later requests only need to change list and
            // call notifyDataSetChanged.
            populationAdapter = new PopulationAdapter(this, list);
            xlistviewPopulation.setAdapter(populationAdapter);
        }
    }

    // 请求数据
    private void requestData() {
        // Without a network the rows are left as they are and the no-network state is shown
        // instead.
        if (!NetHelper.IsHaveInternet(this)) {
            ToastUtils.showLongToast(this, "未连接到网络.");
            if (loadDataView!=null){
                loadDataView.loadNotNetwork();
            }
        } else {
            // The list is cleared here, before the response, so this path does not depend on
            // isLoadMore; the adapter is notified of the change at once.
            if (list != null) {
                list.clear();
                if (populationAdapter != null) {
                    populationAdapter.notifyDataSetChanged();
                }
            }
            // 显示滚动条
            if (loadDataView!=null){
                loadDataView.loadStart();
            }
            if (populationManagePresenter != null) {
                String st = ZalnolixUtil.getST(this);
                // Page 1 is asked for again, whatever page was loaded before.
                no = 1;
                populationManagePresenter.requestpopulationManagement(this, st, unitId, workstate, String.valueOf(no), String.valueOf(limit), keywords);
            }
        }
    }

    /**
     * Opens the category filter under the anchor view. The first call builds the window and wires
     * the five options; later calls only show it.
     */
    private void showPopwindpw(View anchor) {
        if(popupWindow == null) {

            LayoutInflater inflater = LayoutInflater.from(this);
            View view = inflater.inflate(R.layout.country_ren_kou_popwindow, null);
            tvQuanBu = (TextView) view.findViewById(R.id.tv_quan_bu);
            tYouXiu = (TextView) view.findViewById(R.id.tv_you_xiu);
            tvPuTong = (TextView) view.findViewById(R.id.tv_pu_tong);
            tvLanRen = (TextView) view.findViewById(R.id.tv_lan_ren);
            tvJiangShi = (TextView) view.findViewById(R.id.tv_jiang_shi);

            // The window is focusable and fills the screen, so it takes all touches until it is
            // dismissed.
            popupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT, true);
            popupWindow.setTouchable(true);
            // 设置点击菜单以外其他地方以及返回键会使得PopupWindow消失
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setAnimationStyle(0);
            // A transparent background drawable is set; on older Android versions PopupWindow
            // needs one before outside touches or back will dismiss it.
            ColorDrawable dw = new ColorDrawable(0x00000000);
            popupWindow.setBackgroundDrawable(dw);

            // The root view covers the whole window, so a tap that misses every option lands here
            // and closes the popup.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                }
            });

            // Each option follows the same steps: highlight itself, reset the other four to the
            // normal color, log a click, relabel the header, set workstate, reload page 1 and
            // close the popup. The codes are "0" all, "4" excellent, "3" normal, "2" lazy, "1"
            // zombie.
            tvQuanBu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tvQuanBu.setTextColor(getResources().getColor(R.color.textcolor_ff3366));
                    tYouXiu.setTextColor(getResources().getColor(R.color.popupwindow_ren_kou));
                    tvPuTong.setTextColor(getResources().getColor(R.color.popupwindow_ren_kou));
                    tvLanRen.setTextColor(getResources().getColor(R.color.popupwindow_ren_kou));
                    tvJiangShi.setTextColor(getResources().getColor(R.color.popupwindow_ren_kou));
                    StatServiceUtils.trackCustomKVEvent(PopulationManageActivity.this, "home_country_click",
                            "screen_tab_all_click");
                    if (tv_population_one != null)
                        tv_population_one.setText("全部人口：");
                    workstate = "0";
                    requestData();
                    popupWindow.dismiss();
                }
            });
            // Same steps as the "all" option, but with workstate "4".
            tYouXiu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatServiceUtils.trackCustomKVEvent(PopulationManageActivity.this, "home_country_click",
                            "screen_tab_better_click");
                    tYouXiu.setTextColor(getResources().getColor(R.color.textcolor_ff3366));
                    tvQuanBu.setTextColor(getResources().getColor(R.color.popupwindow_ren_kou));
                    tvPuTong.setTextColor(getResources().getColor(R.color.popupwindow_ren_kou));
                    tvLanRen.setTextColor(getResources().getColor(R.color.popupwindow_ren_kou));
                    tvJiangShi.setTextColor(getResources().getColor(R.color.popupwindow_ren_kou));
                    if (tv_population_one != null)
                        tv_population_one.setText("优秀人口：");
                    workstate = "4";
                    requestData();
                    popupWindow.dismiss();
                }
            });
            // Same steps as the "all" option, but with workstate "3".
            tvPuTong.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatServiceUtils.trackCustomKVEvent(PopulationManageActivity.this, "home_country_click",
                            "screen_tab_nomal_click");
                    tvPuTong.setTextColor(getResources().getColor(R.color.textcolor_ff3366));
                    tYouXiu.setTextColor(getResources().getColor(R.color.popupwindow_ren_kou));
                    tvQuanBu.setTextColor(getResources().getColor(R.color.popupwindow_ren_kou));
                    tvLanRen.setTextColor(getResources().getColor(R.color.popupwindow_ren_kou));
                    tvJiangShi.setTextColor(getResources().getColor(R.color.popupwindow_ren_kou));
                    if (tv_population_one != null)
                        tv_population_one.setText("普通人口：");
                    workstate = "3";
                    requestData();
                    popupWindow.dismiss();
                }
            });
            // Same steps as the "all" option, but with workstate "2".
            tvLanRen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatServiceUtils.trackCustomKVEvent(PopulationManageActivity.this, "home_country_click",
                            "screen_tab_lazy_click");
                    tvLanRen.setTextColor(getResources().getColor(R.color.textcolor_ff3366));
                    tvPuTong.setTextColor(getResources().getColor(R.color.popupwindow_ren_kou));
                    tYouXiu.setTextColor(getResources().getColor(R.color.popupwindow_ren_kou));
                    tvQuanBu.setTextColor(getResources().getColor(R.color.popupwindow_ren_kou));
                    tvJiangShi.setTextColor(getResources().getColor(R.color.popupwindow_ren_kou));
                    if (tv_population_one != null)
                        tv_population_one.setText("懒人人口：");
                    workstate = "2";
                    requestData();
                    popupWindow.dismiss();
                }
            });
            // Same steps as the "all" option, but with workstate "1".
            tvJiangShi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatServiceUtils.trackCustomKVEvent(PopulationManageActivity.this, "home_country_click",
                            "screen_tab_zombies_click");
                    tvJiangShi.setTextColor(getResources().getColor(R.color.textcolor_ff3366));
                    tvLanRen.setTextColor(getResources().getColor(R.color.popupwindow_ren_kou));
                    tvPuTong.setTextColor(getResources().getColor(R.color.popupwindow_ren_kou));
                    tYouXiu.setTextColor(getResources().getColor(R.color.popupwindow_ren_kou));
                    tvQuanBu.setTextColor(getResources().getColor(R.color.popupwindow_ren_kou));
                    if (tv_population_one != null)
                        tv_population_one.setText("僵尸人口：");
                    workstate = "1";
                    requestData();
                    popupWindow.dismiss();
                }
            });
        }

        // Shown below the anchor each time; the window reused from an earlier call keeps its last
        // highlighted option.
        popupWindow.showAsDropDown(anchor);
    }

    @Override
    public void returnPopulationManageSuccess(String message) {
        //隐藏滚动
        if (loadDataView!=null){
            // The loading view is hidden before the message is checked, so an empty response still
            // hides the spinner and leaves only the toast.
            loadDataView.loadSuccess();
        }
        if(TextUtils.isEmpty(message)){
            ToastUtils.showLongToast(this, "数据错误...");
        }else{
            PopulationManageEntity populationManageEntity = ZalnolixUtil.fromJson(
                    this, message, PopulationManageEntity.class);
            if (populationManageEntity != null) {
                canFire = populationManageEntity.canFire;
                if (tvPopulationNumber!=null && populationManageEntity.total!=null){
                    // The total is shown with a unit suffix, for example 25 gives "25人".
                    tvPopulationNumber.setText(String.valueOf(populationManageEntity.total) + "人");
                }
                if (!isLoadMore) {
                    // A refresh keeps the old rows on screen until this point, and they are
                    // replaced here; on load-more the new page is appended after them.
                    list.clear();
                }
                if (xlistviewPopulation != null) {
                    xlistviewPopulation.stopAll();
                    // More pages are offered only when this page is full. With limit 10 and 25
                    // people, pages 1 and 2 return 10 rows each (more is enabled), and page 3
                    // returns 5 (more is disabled).
                    xlistviewPopulation.setPullLoadEnable(limit == populationManageEntity.list.size());
                }
                // The no-data view is shown only when a page is empty and no earlier rows remain.
                if (populationManageEntity.list.size() <= 0 && list.isEmpty()) {
                    if (loadDataView!=null){
                        loadDataView.loadNoData();
                    }
                }
                // Rows are appended even when the page is empty; in that case only the no-data
                // state above changes what the user sees.
                list.addAll(populationManageEntity.list);
                populationAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void returnPopulationManageFailure(String message) {
        //隐藏滚动
        if (loadDataView!=null && (!isLoadMore || list.isEmpty())){
            // The error view takes over only for a first-page request or an empty list; a failed
            // load-more keeps the rows already shown and just shows a toast.
            loadDataView.loadError();
        }
        if (xlistviewPopulation != null) {
            xlistviewPopulation.stopAll();
        }
        // The page counter is set back, for example from 3 to 2, so the next load-more asks for
        // the same page again; page 1 is never lowered.
        if (isLoadMore && no > 1) {
            no--;
        }
        ToastUtils.showLongToast(this, message);
    }

    /**
     * Left empty: loading feedback on this screen comes from loadDataView and the list's pull
     * animations.
     */
    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void tgtInvalid(String message) {
        // The message is passed to the base activity's showLoginOther.
        showLoginOther(message);
    }

    @Override
    public void onRefresh() {
        // 判断是否有网络
        if (!NetHelper.IsHaveInternet(this)) {
            ToastUtils.showLongToast(this, "未连接到网络.");
            // Ends the pull animation so the list does not stay in refreshing state; no request is
            // sent.
            xlistviewPopulation.stopAll();
        } else {
            // Load-more is turned off while the refresh runs, and the success handler turns it
            // back on based on the page size.
            xlistviewPopulation.setPullLoadEnable(false);
            // Unlike requestData, the rows are not cleared here; the success handler replaces them
            // when the response arrives.
            isLoadMore = false;
            if (populationManagePresenter != null) {
                String st = ZalnolixUtil.getST(this);
                no = 1;
                populationManagePresenter.requestpopulationManagement(this, st, unitId, workstate, String.valueOf(no), String.valueOf(limit), keywords);
            }
        }
    }

    @Override
    public void onLoadMore() {
        // 判断是否有网络
        if (!NetHelper.IsHaveInternet(this)) {
            ToastUtils.showLongToast(this, "未连接到网络.");
            // Ends the footer animation; no is not changed, so the next attempt asks for the same
            // page.
            xlistviewPopulation.stopAll();
        } else {
            // Page 2 onward appends to the existing rows. no is incremented before the request,
            // and a failed request rolls it back.
            isLoadMore = true;
            if (populationManagePresenter != null) {
                String st = ZalnolixUtil.getST(this);
                // After page 1 is loaded, this asks for page 2.
                no++;
                populationManagePresenter.requestpopulationManagement(this, st, unitId, workstate, String.valueOf(no), String.valueOf(limit), keywords);
            }
        }
    }
}
