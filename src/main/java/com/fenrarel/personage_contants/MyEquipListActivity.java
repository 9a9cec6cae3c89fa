/*
 * Shows the signed-in user's equipment as a paged pull-to-refresh list, fetched through
 * UserEquipPresenter, which answers in maxEquipSuccess or maxEquipFailure. onCreate first wraps
 * the content area in a LoadDataView, then inflates the list, then requests page 0. Refresh resets
 * page to 0 and load-more increments it before each request, while isListViewLoding stops list
 * gestures from starting a second request. Rows build up in rowsEntities, which the adapter
 * shares, so appending and calling notifyDataSetChanged updates the screen. resetListView stops
 * the list's loading indicators and records the refresh time after each successful response.
 */
package com.fenrarel.personage_contants;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonSyntaxException;
import com.fenrarel.adapter.XListViewAdapter;
import com.fenrarel.entity.UserEquipEntity;
import com.fenrarel.presenter.UserEquipPresenter;
import com.fenrarel.presenter.view.UserEquipView;
import com.fenrarel.utils.ErrorUtils;
import com.fenrarel.utils.StatServiceUtils;
import com.ta.utdid2.android.utils.NetworkUtils;
import com.tencent.stat.StatService;
import com.zalnolix.BaseActivity;
import com.zalnolix.R;
import com.zalnolix.equipment.EquipActivity;
import com.zalnolix.util.DateUtils;
import com.zalnolix.util.PreferenceUtils;
import com.zalnolix.util.TempData;
import com.zalnolix.util.ToastUtils;
import com.zalnolix.view.LoadDataView;
import com.zalnolix.view.XListView;

import java.util.ArrayList;

/**
 * 我的装备列表
 */

public class MyEquipListActivity extends BaseActivity implements UserEquipView,
        XListView.IXListViewListener {
    private TextView titleTop; // 标题
    private ImageView imageSetting;// 设置按键
    private ImageView backImageView;
    private UserEquipPresenter userEquipPresenter; // UserEquipPresenter
    private LoadDataView loadDataView; // 加载数据格式view

    private XListView xlistviewEquip;
    private XListViewAdapter xListViewAdapter;
    /**
     * Starts true so pull-refresh and load-more are ignored until the first response arrives;
     * resetListView and maxEquipFailure set it back to false.
     */
    private boolean isListViewLoding = true;
    private int page = 0; // 当前分页
    /**
     * Page size sent to the server and also the test for more pages: a response with exactly 10
     * rows keeps load-more enabled, and fewer rows turn it off.
     */
    private int limit = 10; // 每一页显示大小
    /**
     * True only for the first request, so only that request switches the LoadDataView to its
     * loading state; onRefresh sets it false so a pull refresh keeps the list on screen.
     */
    private boolean refreshPullDown = true; // 下拉刷新

    /**
     * Shared with XListViewAdapter; it is cleared and appended in place and never reassigned, so
     * the adapter keeps reading the same list.
     */
    private ArrayList<UserEquipEntity.UserEptsEntity> rowsEntities = new ArrayList<UserEquipEntity.UserEptsEntity>();// 数据

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_equip);

        // Must run before requestData, which needs loadDataView to show the loading, offline or
        // error states.
        initViewGroup(R.id.rl_my_equip);
        initView();
        userEquipPresenter = new UserEquipPresenter(this);
        requestData();
    }

    private void initView() {
        titleTop = (TextView) findViewById(R.id.titletextview);
        titleTop.setText(R.string.rightmenu_item34);
        backImageView = (ImageView) findViewById(R.id.top_left_imageview);
        // Defaults to true, so the top-right button is hidden only when the caller passes
        // flag=false; the button itself opens EquipActivity with flag=false.
        boolean isMineActivityEnter = getIntent().getBooleanExtra("flag", true);
        if (isMineActivityEnter) {
            imageSetting = (ImageView) findViewById(R.id.top_right_imageview);
            imageSetting.setImageResource(R.mipmap.equip_image);
            imageSetting.setVisibility(View.VISIBLE);
            imageSetting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(MyEquipListActivity.this, EquipActivity.class).putExtra("flag", false));
                    StatServiceUtils.trackCustomKVEvent(MyEquipListActivity.this,"setting_click","mine_equipment_look_all_click");
                }
            });
        }
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                StatServiceUtils.trackCustomKVEvent(MyEquipListActivity.this,"setting_click","mine_equipment_back_click");
            }
        });
        // initEquip inflates the list before any response arrives, so xlistviewEquip and the
        // adapter exist when the callbacks run; monitorView then replaces the back listener set
        // just above.
        initEquip();
        monitorView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.trackBeginPage(this, "我的装备");
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.trackEndPage(this, "我的装备");
    }

    private void requestData() {
        // Session token read from preferences, empty when absent; it is sent with limit and page
        // as strings, for example "10" and "0" for the first page.
        String st = PreferenceUtils.getPrefString(MyEquipListActivity.this, "basic_st", "");
        // The offline check applies only once loadDataView exists; when offline, no request is
        // made and the no-network state is shown.
        if (loadDataView != null && !NetworkUtils.isConnected(this)) {
            loadDataView.loadNotNetwork();
        } else {
            if (loadDataView != null) {
                if (refreshPullDown) {
                    loadDataView.loadStart();
                }
            }
            if (userEquipPresenter != null)
                userEquipPresenter.requestUserEquip(MyEquipListActivity.this, st, String.valueOf(limit), String.valueOf(page));
        }
    }

    private void monitorView() {
        // Replaces the back listener attached in initView; only this one, which just finishes the
        // activity, stays attached.
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 加载没有找到装备viewstub
     */
    private void initEquipDefault() {
        ViewStub equipDefaultViewStub = (ViewStub) findViewById(R.id.viewstub_country_default);
        // After inflate the stub is removed from the layout, so a second call finds null and does
        // nothing.
        if (equipDefaultViewStub != null) {
            equipDefaultViewStub.inflate();
        }
    }

    /**
     * 加载装备列表viewstub
     */
    private void initEquip() {
        ViewStub viewstub_equip = (ViewStub) findViewById(R.id.viewstub_equip);
        // If the stub is missing, xlistviewEquip stays null, which is why later code null-checks
        // it.
        if (viewstub_equip != null) {
            viewstub_equip.inflate();
            xlistviewEquip = (XListView) findViewById(R.id.xlistview_equip);
            if (xlistviewEquip != null) {
                xlistviewEquip.setPullLoadEnable(true);
                xlistviewEquip.setPullRefreshEnable(true);
                xlistviewEquip.setXListViewListener(this);
                // Shows the last refresh time saved by resetListView, or an empty string on first
                // use.
                xlistviewEquip.setRefreshTime(PreferenceUtils.getPrefString(MyEquipListActivity.this, "listview_refresh18", ""));
                xListViewAdapter = new XListViewAdapter(MyEquipListActivity.this, rowsEntities);
                xlistviewEquip.setAdapter(xListViewAdapter);
                xlistviewEquip.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    }
                });
            }
        }
    }

    /**
     * 请求装备列表结果
     *
     * @param isRefresh    下拉刷新  or 加载更多
     * @param equipEntitys 装备列表 JSON
     */
    @Override
    public void maxEquipSuccess(Boolean isRefresh, String equipEntitys) {
        if (loadDataView != null) {
            loadDataView.loadSuccess();
        }
        // Runs before parsing, so the list's indicators stop and isListViewLoding is released even
        // when the body is empty or malformed.
        resetListView();
        if (TextUtils.isEmpty(equipEntitys)) {
            ToastUtils.showLongToast(MyEquipListActivity.this, "数据出错");
        } else {
            UserEquipEntity userEquipEntity = null;
            try {
                // A JsonSyntaxException is reported and leaves userEquipEntity null, which leads
                // to the error state and toast below.
                userEquipEntity = TempData.getGson().fromJson(equipEntitys, UserEquipEntity.class);
            } catch (JsonSyntaxException e) {
                ErrorUtils.uploadException(getApplicationContext(), "userDetailsSuccess.data ->" + equipEntitys, e);
            }
            if (userEquipEntity != null && rowsEntities != null) {
                // A refresh replaces the list by clearing rows before the new page is appended; a
                // load-more appends to the existing rows.
                if (isRefresh) {
                    rowsEntities.clear();
                }
                if (userEquipEntity.getUser_epts() != null) {
                    // An empty page switches loadDataView to the no-data state only when no rows
                    // are already in the list.
                    if (userEquipEntity.getUser_epts().size() == 0 && rowsEntities.isEmpty()) {
                        loadDataView.setNoDataText("暂无装备");
                        loadDataView.setLikeImageResource(R.mipmap.no_equipment);
                        loadDataView.loadNoData();
                    }
                    rowsEntities.addAll(userEquipEntity.getUser_epts());
                    xListViewAdapter.notifyDataSetChanged();
                    if (xlistviewEquip != null) {
                        // For example, with limit 10 a page of 10 rows keeps load-more on, while 4
                        // rows mark the last page and turn it off.
                        xlistviewEquip.setPullLoadEnable(limit == userEquipEntity.getUser_epts().size());
                    }
                }
            } else {
                if (loadDataView != null) {
                    loadDataView.loadError();
                }
                ToastUtils.showLongToast(MyEquipListActivity.this, "数据解析异常...");
            }
        }
    }

    @Override
    public void maxEquipFailure(String exceptionMsg) {
        if (loadDataView != null) {
            loadDataView.loadError();
        }
        // Released here too so the next pull can try again; the page counter is left unchanged.
        isListViewLoding = false;
        if (xlistviewEquip != null) {
            xlistviewEquip.stopAll();
        }
        ToastUtils.showLongToast(MyEquipListActivity.this, exceptionMsg);
    }

    @Override
    public void showProgress() {
    }

    @Override
    public void hideProgress() {
    }

    @Override
    public void tgtInvalid(String logoffMsg) {
        showLoginOther(logoffMsg);
    }

    /**
     * 生成一个LoadDataView，并重新设置content view
     *
     * @param resId layout id
     */
    private void initViewGroup(int resId) {
        ViewGroup viewGroup = (ViewGroup) findViewById(resId);
        ViewGroup parent = (ViewGroup) viewGroup.getParent();
        // The content group is detached and handed to a LoadDataView, which is added back to the
        // same parent to fill the space below include1 and above ll_bt; with no parent nothing is
        // wrapped and loadDataView stays null.
        if (parent != null) {
            parent.removeView(viewGroup);
            loadDataView = new LoadDataView(this, viewGroup);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            lp.addRule(RelativeLayout.BELOW, R.id.include1);
            lp.addRule(RelativeLayout.ABOVE, R.id.ll_bt);
            lp.setMargins(0, 0, 0, 0);
            parent.addView(loadDataView, lp);
            loadDataView.setErrorListner(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retry shows the loading state directly because refreshPullDown may already
                    // be false after a pull refresh.
                    loadDataView.loadStart();
                    requestData();
                }
            });
        }
    }

    /**
     * 装备ListView刷新结束
     */
    private void resetListView() {
        isListViewLoding = false;
        if (xlistviewEquip != null) {
            xlistviewEquip.stopAll();
            // The same time string is shown now and saved so initEquip can show it on the next
            // visit.
            String formatTime = DateUtils.getCurrentTime("HH:mm:ss");
            xlistviewEquip.setRefreshTime(formatTime);
            PreferenceUtils.setPrefString(MyEquipListActivity.this, "listview_refresh18", formatTime);
        }
    }

    @Override
    public void onRefresh() {
        if (!isListViewLoding) {
            // Load-more stays off while refreshing; maxEquipSuccess turns it back on when the
            // first page comes back full.
            xlistviewEquip.setPullLoadEnable(false);
            isListViewLoding = true;
            refreshPullDown = false;
            // A refresh always restarts from page 0.
            page = 0;
            requestData();
        }
    }

    @Override
    public void onLoadMore() {
        // When offline, the footer is stopped and page is not advanced.
        if (loadDataView != null && !NetworkUtils.isConnected(this)) {
            loadDataView.loadNotNetwork();
            xlistviewEquip.stopAll();
        } else {
            if (!isListViewLoding) {
                isListViewLoding = true;
                if (userEquipPresenter != null) {
                    String st = PreferenceUtils.getPrefString(MyEquipListActivity.this, "basic_st", "");
                    // Advanced before the request, so the first load-more after page 0 asks for
                    // page 1.
                    ++page;
                    userEquipPresenter.requestUserEquip(MyEquipListActivity.this, st, String.valueOf(limit), String.valueOf(page));
                }
            }
        }
    }
}
