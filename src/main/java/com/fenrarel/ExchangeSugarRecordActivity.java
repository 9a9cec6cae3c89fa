/*
 * Shows account records in a list with sticky headers, loaded from the account-record endpoint one
 * month at a time, newest month first. Shared state drives paging: currentTimeMillis picks the
 * month, offset is the position within that month, count tallies empty months since the last
 * refresh, and loading stops requests from overlapping. requestData(true) resets to the current
 * month. Scrolling to the bottom or tapping the footer calls requestData(false) to continue. The
 * success callback either advances offset inside the month or moves the cursor to the previous
 * month, and it stops once maxCount empty months have been seen. Tapping a record opens
 * AccountRecordDetailsActivity with its code and year-month.
 */
package com.fenrarel;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.fenrarel.account.AccountRecordDetailsActivity;
import com.fenrarel.account.adapter.StickyAdapter;
import com.fenrarel.entity.TreasureEntity;
import com.fenrarel.utils.ZalnolixUtil;
import com.zalnolix.BaseActivity;
import com.zalnolix.R;
import com.zalnolix.util.NetHelper;
import com.zalnolix.util.TempData;
import com.zalnolix.util.ToastUtils;
import com.zalnolix.util.http.AsyncHttpUtils;
import com.zalnolix.util.http.ValidateLoginCallback;
import com.zalnolix.view.LoadDataView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class ExchangeSugarRecordActivity extends BaseActivity {
    // 账户明细列表
    private StickyListHeadersListView mStickyListHeadersListView;
    private StickyAdapter stickyAdapter;
    private List<TreasureEntity.ListEntity> data;
    /**
     * These filter values are sent unchanged with every request; only limit, offset and date vary.
     */
    private String changeType = "-1";
    private String direction = "1";
    private String accountType = "012";
    private String date;
    /**
     * Page size: a reply with exactly this many rows means the month may hold more, and fewer
     * means it is finished.
     */
    private final int limit = 20;
    private int offset = 0;
    /**
     * Paging stops once this many empty months have been seen since the last refresh; count is
     * reset only by a refresh.
     */
    private final int maxCount = 2;
    private int count = 0;
    private boolean loading = false;
    /**
     * Month cursor: any instant in the month to fetch next, formatted as yyyyMM into date for each
     * request.
     */
    private long currentTimeMillis;
    private View footView;
    private LoadDataView loadDataView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.treasure_account_record);
        setTopTitle("充值记录");
        setTopBackListener();
        initViews();
        initData();
    }

    private void initViews() {
        mStickyListHeadersListView = (StickyListHeadersListView) findViewById(R.id.slhlv);
        // The footer also serves as a manual load-more button, subject to the same guards as
        // scrolling.
        footView = View.inflate(this, R.layout.item_load_more, null);
        footView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestData(false);
            }
        });
        mStickyListHeadersListView.addFooterView(footView);
        footView.setVisibility(View.GONE);
        mStickyListHeadersListView
                .setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view,
                                                     int scrollState) {
                        switch (scrollState) {
                            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:

                                // The footer is counted in getCount, so this fires only when the
                                // scroll stops with the footer or last row in view.
                                if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                                    // 触发加载更多
                                    requestData(false);
                                }
                                break;
                        }
                    }

                    @Override
                    public void onScroll(AbsListView view,
                                         int firstVisibleItem, int visibleItemCount,
                                         int totalItemCount) {
                    }
                });
        mStickyListHeadersListView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // 判断网络状态
                        if (!NetHelper.IsHaveInternet(ExchangeSugarRecordActivity.this)) {
                            ToastUtils.showLongToast(ExchangeSugarRecordActivity.this,
                                    "未连接到网络.");
                        } else {
                            // 判断数据
                            Object itemObject = parent.getAdapter().getItem(
                                    position);
                            if (itemObject != null && itemObject instanceof TreasureEntity.ListEntity) {
                                TreasureEntity.ListEntity itemEntity = (TreasureEntity.ListEntity) parent
                                        .getAdapter().getItem(position);
                                // Static state on AccountRecordDetailsActivity is set to 1 before
                                // each launch from this screen.
                                AccountRecordDetailsActivity.defaultVaule = 1;
                                Intent intent = new Intent(
                                        ExchangeSugarRecordActivity.this,
                                        AccountRecordDetailsActivity.class);
                                intent.putExtra("code", itemEntity.getCode());
                                String time = itemEntity.getDate();
                                // Assumes the date starts with a four-digit year, one separator
                                // and a two-digit month; characters 0–3 and 5–6 are joined into
                                // yyyyMM.
                                time=time.substring(0,4)+time.substring(5,7);
                                intent.putExtra("time", time);
                                startActivity(intent);
                            }
                        }
                    }
                });
        // The retry action on the load-state view does a full refresh from the current month.
        loadDataView=ZalnolixUtil.initLoadDataView(this,mStickyListHeadersListView,new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                requestData(true);
            }
        });
    }

    private void initData() {
        data = new ArrayList<>();
        stickyAdapter = new StickyAdapter(this, data);
        mStickyListHeadersListView.setAdapter(stickyAdapter);
        // The first load is a refresh, so the cursor starts at the current time and the footer
        // becomes visible.
        requestData(true);
    }

    private void requestData(boolean isRefresh) {
        // Without a connection, any request, paging included, only shows the toast and the
        // no-network state.
        if (!NetHelper.IsHaveInternet(this)) {
            ToastUtils.showLongToast(this, "未连接到网络.");
            if (loadDataView != null) {
                loadDataView.loadNotNetwork();
            }
        } else {
            if (isRefresh) {
                currentTimeMillis = System.currentTimeMillis();
                count = 0;
                offset = 0;
                // A refresh makes the footer visible again after an earlier run hid it on reaching
                // maxCount.
                if (View.GONE == footView.getVisibility()) {
                    footView.setVisibility(View.VISIBLE);
                }
                loadDataView.loadStart();
            } else if (count >= maxCount || loading) {
                return;
            }
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(currentTimeMillis);
            date = android.text.format.DateFormat.format("yyyyMM", calendar).toString();
            HashMap<String, String> params = new HashMap<>();
            params.put("changeType", changeType);
            params.put("direction", direction);
            params.put("accountType", accountType);
            params.put("limit", String.valueOf(limit));
            params.put("offset", String.valueOf(offset));
            params.put("date", date);
            params.put("exchange", "sugar");
            // Set before the call and cleared first thing in each callback, so the recursive
            // requestData(false) in success passes the guard.
            loading = true;
            AsyncHttpUtils.loadData(this, ZalnolixUtil.getST(this), "https://api.example/v3/user/account-record", params,
                    new ValidateLoginCallback() {
                        @Override
                        public void tgtInvalid(String message) {
                            loading = false;
                            ExchangeSugarRecordActivity.this.showLoginOther(message);
                        }

                        @Override
                        public void failure(String message) {
                            loading = false;
                            if (!isFinishing()) {
                                ToastUtils.showLongToast(ExchangeSugarRecordActivity.this, message);
                                // A failed page load keeps the rows already shown; the error view
                                // replaces the list only on refresh or when nothing is loaded.
                                if (isRefresh || data.isEmpty())
                                    loadDataView.loadError();
                            }
                        }

                        @Override
                        public void success(String content) {
                            loading = false;
                            if (!isFinishing()) {

                                // Any exception from Gson is swallowed and treated like a null
                                // result, which shows the error view.
                                TreasureEntity entity = null;
                                try {
                                    entity = TempData.getGson().fromJson(content,
                                            TreasureEntity.class);
                                } catch (Exception e) {
                                }
                                if (entity == null) {
                                    loadDataView.loadError();
                                    ToastUtils.showLongToast(ExchangeSugarRecordActivity.this,
                                            "数据解析异常");
                                } else {
                                    // Old rows are cleared only once a parsed reply arrives, so
                                    // they stay visible while a refresh is pending.
                                    if (isRefresh) {
                                        offset = 0;
                                        data.clear();
                                    }
                                    // A reply without a list changes nothing: no rows, no footer
                                    // change and no adapter notification.
                                    if (entity.getList() != null) {
                                        // 累加偏移量
                                        if (entity.getList().size() < limit) {
                                            // 本月数据已取完，转到上一个月
                                            offset = 0;
                                            // Step back to the first day of the previous month.
                                            Calendar prev = Calendar.getInstance();
                                            prev.setTimeInMillis(currentTimeMillis);
                                            prev.set(Calendar.DAY_OF_MONTH, 1);
                                            prev.add(Calendar.MONTH, -1);
                                            currentTimeMillis = prev.getTimeInMillis();
                                            // An empty month adds no rows. For example, a refresh
                                            // on an empty month makes count 1 and fetches the
                                            // previous month at once; if that is empty too, count
                                            // becomes 2 and loading stops.
                                            if (entity.getList().size() == 0) {
                                                ++count;
                                                if (count < maxCount) {
                                                    requestData(false);
                                                    return;
                                                } else {
                                                    // At the limit the footer is hidden and the no-data
                                                    // view is shown if nothing was ever loaded;
                                                    // otherwise the list is just refreshed.
                                                    if (View.GONE != footView.getVisibility())
                                                        footView.setVisibility(View.GONE);
                                                    if (data.size() == 0) {
                                                        loadDataView.loadNoData();
                                                    } else {
                                                        stickyAdapter.notifyDataSetChanged();
                                                    }
                                                    return;
                                                }
                                            } else {
                                                // A short but non-empty page is appended, and the
                                                // next load starts at offset 0 of the month before.
                                                loadDataView.loadSuccess();
                                            }
                                        } else {
                                            loadDataView.loadSuccess();
                                            // A full page stays in the same month; successive
                                            // loads use offsets 0, 20, 40 until a short page
                                            // arrives.
                                            offset += limit;
                                        }
                                        // Rows are appended in reply order after the month and
                                        // offset bookkeeping above, and the adapter groups them
                                        // under sticky headers.
                                        footView.setVisibility(View.VISIBLE);
                                        data.addAll(entity.getList());
                                        stickyAdapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        }
                    });
        }
    }
}
