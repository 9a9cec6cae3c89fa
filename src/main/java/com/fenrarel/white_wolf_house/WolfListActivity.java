/*
 * Shows a paged list of rounds and keeps their countdowns running. onCreate and pull-to-refresh
 * call requestDatas(true), and scrolling to the last row calls requestDatas(false). The presenter
 * reports back through getWolfListSuccess or getWolfListFailure, which fill datas and refresh the
 * adapter. The fields pageNo, hasMore, isRefrush and current_time are shared between these steps
 * and the handler. After a first page arrives, the handler ticks once a second, moves each item's
 * begin or end time down by 1000 ms, and starts a new refresh when one reaches zero; tapping a row
 * opens details or shows a notice depending on term_status.
 */
package com.fenrarel.white_wolf_house;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.fenrarel.BasicWebActivity;
import com.fenrarel.utils.ZalnolixUtil;
import com.fenrarel.view.ZalnolixDialog;
import com.fenrarel.white_wolf_house.Presenter.WolfListPresenter;
import com.fenrarel.white_wolf_house.Presenter.view.IWolfListView;
import com.fenrarel.white_wolf_house.adapter.WolfListAdapter;
import com.fenrarel.white_wolf_house.entry.WolfListEntryTwo;
import com.zalnolix.BaseActivity;
import com.zalnolix.R;
import com.zalnolix.entity.ViewStatus;
import com.zalnolix.util.NetHelper;
import com.zalnolix.util.ToastUtils;
import com.zalnolix.view.LoadDataView;

import java.util.ArrayList;
import java.util.List;

/**
 * 白狼府 显示所有的列表
 */
public class WolfListActivity extends BaseActivity implements IWolfListView, View.OnClickListener {

    private RecyclerView recyclerView;
    private WolfListAdapter adapter;
    private SwipeRefreshLayout swipeRefresh;//刷新
    /**
     * Passed to the adapter in initView. A refresh clears it, each page appends to it, and the
     * handler edits item times in place, with adapter.notifyDataSetChanged called after each
     * change.
     */
    List<WolfListEntryTwo.DataBean.ListBean> datas = new ArrayList<>();
    /**
     * Created on the first request that passes the network check, then reused.
     */
    WolfListPresenter wolfListPresenter = null;
    private LinearLayoutManager linearLayoutManager;

    /**
     * Kind of the request last sent. getWolfListSuccess reads it to decide whether to clear datas
     * and whether an empty page shows the empty state.
     */
    private boolean isRefrush;//是否是刷新
    private LoadDataView loadDataView;
    private TextView tvPastRecord;//往期记录
    private TextView tvGameExplain;//游戏说明
    /**
     * Server time from the last first-page response. It stays fixed while item begin and end times tick down
     * by 1000 ms a second.
     */
    private long current_time = 0;//当前时间
    /**
     * Page last requested. It is reset to 1 on refresh and incremented before each load-more, so
     * the success handler treats pageNo == 1 as a first page.
     */
    private int pageNo = 1;
    private int pageSize = 20;//每一页显示的条目数
    /**
     * Set true on refresh. It is cleared when a load-more request is sent and whenever a response
     * arrives, and set again only when a page returns exactly pageSize items (20 gives true, 13
     * gives false).
     */
    private boolean hasMore = true;
    private long beginTime;
    private long endTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wolf_list);
        // The retry action in the load view shows the loading state and asks for a fresh first
        // page.
        loadDataView = ZalnolixUtil.initLoadDataView(this, findViewById(R.id.content_layout), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadDataView.changeStatusView(ViewStatus.START);
                requestDatas(true);
            }
        });
        initView();
        loadDataView.changeStatusView(ViewStatus.START);
        requestDatas(true);
    }

    /**
     * With no network, only the no-network state is shown, and pageNo, hasMore and the countdown
     * stay as they were. Otherwise the request kind and page number are stored before the
     * presenter is called, because the callbacks read those fields.
     */
    private void requestDatas(boolean isRefrush) {
        if (!NetHelper.IsHaveInternet(this)) {
            ToastUtils.showLongToast(this, "未连接到网络.");
            loadDataView.changeStatusView(ViewStatus.NOTNETWORK);
            if (swipeRefresh != null) {
                swipeRefresh.setRefreshing(false);
            }
        } else {
            this.isRefrush = isRefrush;
            if (isRefrush) {
                pageNo = 1;
                // Stops the running countdown, so that the new first page can start its own tick
                // chain without a second one running alongside.
                handler.removeCallbacksAndMessages(null);
                hasMore = true;
            } else {
                pageNo++;
                // Kept false until a response arrives, so more scroll-idle events at the bottom
                // don't request the same next page again.
                hasMore = false;
            }
            if (wolfListPresenter == null) {
                wolfListPresenter = new WolfListPresenter(this);
            }
            wolfListPresenter.requestWolfListData(this, ZalnolixUtil.getST(this), "", String.valueOf(pageSize), String.valueOf(pageNo));
        }
    }


    private void initView() {
        setTopTitle("白狼府");
        setTopBackListener();
        recyclerView = (RecyclerView) findViewById(R.id.recycle_view);
        tvPastRecord = (TextView) findViewById(R.id.tv_past_record);
        tvGameExplain = (TextView) findViewById(R.id.tv_game_Explain);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        tvPastRecord.setOnClickListener(this);
        tvGameExplain.setOnClickListener(this);
        linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter starts with a time of 0. getWolfListSuccess passes it the server time once a
        // page arrives.
        adapter = new WolfListAdapter(this, datas, current_time);
        recyclerView.setAdapter(adapter);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestDatas(true);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Runs on scroll state changes. With 20 items loaded and more expected, settling
                // with position 19 as the last visible row requests page 2.
                if (hasMore && linearLayoutManager != null) {
                    int lastPostion = linearLayoutManager.findLastVisibleItemPosition();
                    // 要加判空，不然刷新的时候 datas.size()=0 --> -1 < lastPostion
                    if (datas != null && datas.size() > 0 && datas.size() - 1 == lastPostion) {
                        requestDatas(false);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        adapter.setOnItemClickListener(new WolfListAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, String data) {
                // The adapter reports the tapped position as a string.
                int position = Integer.parseInt(data);
                if (datas.get(position) != null) {
                    WolfListEntryTwo.DataBean.ListBean listBean = datas.get(position);
                    // Status 1, or status 3 with a winner nickname, opens the details screen with
                    // the item. Statuses 0, 2 and 4 show a notice, and status 3 without a nickname
                    // does nothing.
                    if ((listBean.term_status == 3 && !TextUtils.isEmpty(listBean.user_nickname))
                            || (listBean.term_status == 1)) {
                        Intent intent = new Intent(WolfListActivity.this, WhiteWolfHouseDetailsActivity.class);
                        intent.putExtra("listBean", listBean);
                        startActivity(intent);
                    }
                    if (listBean.term_status == 0) {
                        showNoticeDialog("活动即将开始，敬请期待");
                    }
                    if (listBean.term_status == 2) {
                        showNoticeDialog("正在揭晓白狼府主，敬请期待");
                    }
                    if (listBean.term_status == 4) {
                        showNoticeDialog("本期活动作废，本期所有交易已全额退款");
                    }
                }
            }
        });
    }

    private void showNoticeDialog(String message) {
        ZalnolixDialog.Builder builder = new ZalnolixDialog.Builder(this);
        builder.setMessage(message);
        builder.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        final ZalnolixDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public void getWolfListSuccess(String content) {
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
        }
        // Stays false unless a non-empty page sets it below.
        hasMore = false;
        WolfListEntryTwo entry = ZalnolixUtil.fromJson(this, content, WolfListEntryTwo.class);
        if (entry != null) {
            if (entry.data != null && entry.data.list != null) {
                // An empty first page shows the empty state. An empty later page keeps the list.
                if (entry.data.list.size() <= 0) {
                    if (isRefrush) {
                        loadDataView.changeStatusView(ViewStatus.EMPTY);
                    }
                } else {
                    synchronized (datas) {
                        hasMore = entry.data.list.size() == pageSize;
                        if (isRefrush) {
                            datas.clear();
                        }
                        // Only the first page sets the server time the countdown compares against.
                        // Later pages shift their item times onto that same clock.
                        if (pageNo == 1) {
                            current_time = entry.current_time;
                        } else {
                            // Example: the first page gave 100000 and page 2 reports 103000, so
                            // the offset is -3000. A page-2 begin time of 110000 becomes 107000,
                            // leaving the same 7000 ms against the fixed current_time.
                            long offset = current_time - entry.current_time;
                            for (WolfListEntryTwo.DataBean.ListBean bean : entry.data.list) {
                                bean.term_begin_time += offset;
                                bean.term_end_time += offset;
                            }
                        }
                        datas.addAll(entry.data.list);
                        adapter.setCurrentTime(current_time);
                        adapter.notifyDataSetChanged();
                        loadDataView.changeStatusView(ViewStatus.SUCCESS);
                        // Later pages join the tick chain that is already running, so starting one
                        // here as well would double the countdown speed.
                        if (pageNo == 1) {//只有加载第一页时才启动倒计时
                            handler.sendEmptyMessageDelayed(1, 1000);
                        }
                    }
                }
            } else {
                loadDataView.changeStatusView(ViewStatus.EMPTY);
            }
        } else {
            loadDataView.changeStatusView(ViewStatus.FAILURE);
        }

    }

    @Override
    public void getWolfListFailure(String content) {
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
        }
        // Load-more stays off after a failure until the next refresh sets hasMore again.
        hasMore = false;
        loadDataView.changeStatusView(ViewStatus.FAILURE);
    }

    @Override
    public void getMoreWolfListSuccess(String content) {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void tgtInvalid(String message) {
        showLoginOther(message);
    }

    @Override
    public void onClick(View v) {
        // Explain opens the rules web page with the given title. Past record opens the list of
        // earlier rounds.
        switch (v.getId()) {
            case R.id.tv_game_Explain://游戏说明
                BasicWebActivity.start(this, "玩法说明", "http://cdn.app.example/ui/mobile/playInstructions/playInstructions.html", false);
                break;
            case R.id.tv_past_record://往期记录
                startActivity(new Intent(this, PastRecordListActivity.class));
                break;
        }
    }


    /**
     * Message 1 drives the countdown. Each tick subtracts 1000 ms from the begin time of status-0
     * items and the end time of status-1 items. The remaining time is divided by 1000 with integer
     * division, so anything under a full second counts as zero: an item 5000 ms from its start
     * triggers on the fifth tick. When that happens, the whole list is refreshed and the method
     * returns without rescheduling, and the new first page starts a new tick.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    synchronized (datas) {
                        for (int i = 0; i < datas.size(); i++) {
                            if (datas.get(i).term_status == 0) {
                                beginTime = datas.get(i).term_begin_time - 1000;
                                datas.get(i).term_begin_time = beginTime;
                                if ((beginTime - current_time) / 1000 <= 0) {
                                    loadDataView.setFirstLoad();
                                    loadDataView.changeStatusView(ViewStatus.SUCCESS);
                                    requestDatas(true);
                                    return;
                                }
                            }

                            if (datas.get(i).term_status == 1) {
                                endTime = datas.get(i).term_end_time - 1000;
                                datas.get(i).term_end_time = endTime;
                                if ((endTime - current_time) / 1000 <= 0) {
                                    loadDataView.setFirstLoad();
                                    loadDataView.changeStatusView(ViewStatus.SUCCESS);
                                    requestDatas(true);
                                    return;
                                }
                            }
                        }
                        // Rebinds every row so that the adapter redraws the shortened times.
                        adapter.notifyDataSetChanged();
                    }
                    // Reached only when no item hit zero during this tick.
                    handler.sendEmptyMessageDelayed(1, 1000);
                }
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending ticks so that none runs after the activity is destroyed.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

}
