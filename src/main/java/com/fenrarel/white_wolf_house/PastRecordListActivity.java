/*
 * Shows a paged, searchable list of past records in a RecyclerView backed by the shared datas
 * list. Every load goes through loadData, which either resets or advances pageNo and then asks
 * PastRecordPresenter for one page with the current search text. The presenter answers through
 * getPastRecordSuccess or getPastRecordFail, which append rows, set the status view and decide
 * hasMore. Pull-to-refresh, the retry view, the search box and the clear button each start a fresh
 * load from page one, while scrolling to the last row fetches the next page only while hasMore is
 * true. initView must run before the first loadData, because loadData notifies the adapter that
 * initView creates.
 */
package com.fenrarel.white_wolf_house;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.fenrarel.utils.ZalnolixUtil;
import com.fenrarel.white_wolf_house.Presenter.PastRecordPresenter;
import com.fenrarel.white_wolf_house.Presenter.view.IPastRecordView;
import com.fenrarel.white_wolf_house.adapter.PastRecordAdapter;
import com.fenrarel.white_wolf_house.entry.PastRecordEntry;
import com.zalnolix.BaseActivity;
import com.zalnolix.R;
import com.zalnolix.entity.ViewStatus;
import com.zalnolix.util.NetHelper;
import com.zalnolix.util.ToastUtils;
import com.zalnolix.util.http.ZalnolixAsyncHttp;
import com.zalnolix.view.LoadDataView;

import java.util.ArrayList;
import java.util.List;

/**
 * 往期记录
 */
public class PastRecordListActivity extends BaseActivity implements IPastRecordView {

    private SwipeRefreshLayout swipe_refresh;
    private LinearLayoutManager linearLayoutManager;
    private PastRecordAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Handed to the adapter in initView and afterwards only cleared or appended to, never
     * reassigned, so the adapter's reference stays the list being updated.
     */
    private ArrayList<PastRecordEntry.ListBean> datas = new ArrayList<>();
    private LoadDataView loadDataView;
    private EditText et_search;
    /**
     * Current trimmed search text sent with every page request; stays empty until the user types.
     */
    private String termNum = "";
    private int pageSize = 20;
    private int pageNo = 1;
    /**
     * Gates the scroll listener's next-page request: true after a refresh starts, false while a
     * next page is in flight, then set from each response.
     */
    private boolean hasMore = false;
    private ImageView mIvClear;
    private Handler handler = new Handler();
    private PastRecordPresenter pastRecordPresenter;
    /**
     * Mode of the latest request, read by the response callback to choose between replacing and
     * appending rows and between the empty and success views.
     */
    private boolean isRefrush;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_past_record);
        setTopTitle("往期记录");

        initView();
        loadDataView = ZalnolixUtil.initLoadDataView(this, findViewById(R.id.content_layout), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadDataView.changeStatusView(ViewStatus.START);
                loadData(true);
            }
        });

        loadDataView.changeStatusView(ViewStatus.START);

        loadData(true);

        //搜索
        if (et_search != null && mIvClear != null) {
            search();
        }

        //下拉刷新
        if (swipe_refresh != null) {
            swipe_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    loadData(true);
                    // The pull spinner is stopped as soon as the request is sent, not when the
                    // response arrives.
                    swipe_refresh.setRefreshing(false);
                }
            });
        }

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (hasMore && linearLayoutManager != null) {
                    // Example: with 20 rows loaded, a scroll that settles with index 19 visible
                    // requests page 2; any other last position does nothing.
                    int lastPostion = linearLayoutManager.findLastVisibleItemPosition();
                    if (datas != null && datas.size() > 0 && datas.size() - 1 == lastPostion) {
                        loadData(false);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    private void search() {
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!TextUtils.isEmpty(editable.toString().trim())) {
                    if (mIvClear != null)
                        mIvClear.setVisibility(View.VISIBLE);
                } else {
                    if (mIvClear != null)
                        mIvClear.setVisibility(View.GONE);
                }

                termNum = editable.toString().trim();

                loadDataView.setFirstLoad();
                loadDataView.changeStatusView(ViewStatus.START);

                // Requests tied to this activity are cancelled before the new search is scheduled
                // 500 ms later; onDestroy drops any reload still pending.
                ZalnolixAsyncHttp.cancelRequests(PastRecordListActivity.this);

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadData(true);
                    }
                }, 500);
            }
        });

        mIvClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIvClear.setVisibility(View.GONE);
                // setText also fires the text watcher above, which schedules its own delayed
                // reload after this immediate one.
                et_search.setText("");
                termNum = "";
                loadData(true);
            }
        });
    }

    private void loadData(boolean isReFresh) {
        // Checked before any state changes, so without a network pageNo, datas and hasMore stay as
        // they were and only a toast and the no-network view appear.
        if (!NetHelper.IsHaveInternet(this)) {
            ToastUtils.showLongToast(this, "未连接到网络.");
            loadDataView.changeStatusView(ViewStatus.NOTNETWORK);
            return;
        }

        isRefrush = isReFresh;

        if (isReFresh) {
            // A refresh empties the list and notifies the adapter at once so old rows vanish while
            // page one loads.
            pageNo = 1;
            datas.clear();
            adapter.notifyDataSetChanged();
            hasMore = true;
        } else {
            // Closed until this page's response decides whether paging continues.
            hasMore = false;
            pageNo++;
        }
        String st = ZalnolixUtil.getST(this);

        if (pastRecordPresenter == null) {
            pastRecordPresenter = new PastRecordPresenter(this);
        }

        pastRecordPresenter.requestPastRecordData(this, st, termNum, String.valueOf(pageSize), String.valueOf(pageNo));
    }

    private void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.recycle_view);
        ImageView leftImageView = (ImageView) findViewById(R.id.top_left_imageview);
        et_search = (EditText) findViewById(R.id.et_search);
        mIvClear = (ImageView) findViewById(R.id.iv_clear);
        swipe_refresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);

        adapter = new PastRecordAdapter(this, datas);

        linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);

        leftImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void getPastRecordSuccess(String result) {
        // Cleared first so that a parse failure or an empty page stops further paging.
        hasMore = false;
        PastRecordEntry pastRecordEntry = ZalnolixUtil.fromJson(this, result, PastRecordEntry.class);
        if (pastRecordEntry != null) {
            List<PastRecordEntry.ListBean> list = pastRecordEntry.getList();
            if (list != null && list.size() > 0) {
                // A full page means more may follow: 20 rows with pageSize 20 keeps paging on,
                // while 13 rows ends it.
                hasMore = pageSize == list.size();
                if (isRefrush) {
                    datas.clear();
                }
                datas.addAll(list);
                adapter.notifyDataSetChanged();

                loadDataView.changeStatusView(ViewStatus.SUCCESS);
            } else {
                // An empty first page shows the empty view, but an empty later page keeps the rows
                // already shown under the success view.
                loadDataView.changeStatusView(isRefrush ? ViewStatus.EMPTY : ViewStatus.SUCCESS);
            }
        } else {
            loadDataView.changeStatusView(ViewStatus.FAILURE);
        }
    }

    @Override
    public void getPastRecordFail(String result) {
        if (swipe_refresh !=null){
            swipe_refresh.setRefreshing(false);
        }
        hasMore = false;
        loadDataView.changeStatusView(ViewStatus.FAILURE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes pending delayed search reloads so none calls loadData after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
    }
}
