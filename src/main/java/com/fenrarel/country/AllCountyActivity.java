/*
 * Shows a paged list of district entries with swipe-to-refresh and load-more, fetching pages
 * through CountyListPresenter and parsing the JSON reply into the adapter's backing list. loadData
 * asks for offset 0 on a refresh or the current list size when appending, always with a page size
 * of limit, and the presenter answers through getCountyListSuccess or getCountryListFailure. The
 * shared isRefrush flag, set in loadData before each request, decides whether a success replaces
 * or appends rows and whether a failure shows the failure view. Tapping a row opens one of two
 * activities, chosen by the item's type.
 */
package com.fenrarel.country;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.JsonSyntaxException;
import com.fenrarel.country.adapter.CountyAdapter;
import com.fenrarel.country.entity.DistrictListItemEntity;
import com.fenrarel.country.presenter.CountyListPresenter;
import com.fenrarel.country.presenter.view.ICountyView;
import com.fenrarel.utils.ZalnolixUtil;
import com.zalnolix.BaseActivity;
import com.zalnolix.R;
import com.zalnolix.entity.ViewStatus;
import com.zalnolix.util.TempData;
import com.zalnolix.view.LoadDataView;
import com.zalnolix.view.XListView;

import java.util.ArrayList;
import java.util.List;

public class AllCountyActivity extends BaseActivity implements XListView.IXListViewListener, ICountyView {
    private SwipeRefreshLayout swipeRefreshLayout;
    private XListView mListView;
    private CountyAdapter countyAdapter;
    private CountyListPresenter countyListPresenter;
    private LoadDataView loadDataView;
    private List<DistrictListItemEntity> list;

    /**
     * Page size sent with every request; a page of exactly this many items is taken to mean more
     * may follow, which turns load-more on.
     */
    private int limit = 10;
    /**
     * Read in the callbacks to tell a refresh, which replaces rows, from a load-more, which
     * appends them.
     */
    private boolean isRefrush;

    /**
     * Gson targets matching the reply's shape: an outer object whose data field holds the list.
     */
    private static class CountyResult {

        public List<DistrictListItemEntity> list;
    }

    private static class CountyData {
        CountyResult data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_country);
        // The retry click shows the loading state again and reloads from offset 0.
        loadDataView = ZalnolixUtil.initLoadDataView(AllCountyActivity.this, findViewById(R.id.content_layout), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadDataView.changeStatusView(ViewStatus.START);
                loadData(true);
            }
        });
        initViews();
    }

    private void initViews() {
        setTopBackListener();
        setTopTitle("郡");
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.content_layout);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);

        mListView = (XListView) findViewById(R.id.country_listview);
        // List pull-to-refresh stays off because the SwipeRefreshLayout handles refresh; load-more
        // stays off until a full page arrives.
        mListView.setPullRefreshEnable(false);
        mListView.setPullLoadEnable(false);
        mListView.setXListViewListener(this);
        list = new ArrayList<DistrictListItemEntity>();
        // The adapter is given this same list instance, so later clear and addAll calls followed
        // by notifyDataSetChanged update the rows.
        countyAdapter = new CountyAdapter(list, true);
        mListView.setAdapter(countyAdapter);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isRefrush = true;
                loadData(true);
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DistrictListItemEntity itemEntity = (DistrictListItemEntity) parent.getItemAtPosition(position);
                if (itemEntity != null) {
                    // Type 0 opens FormalCountyUnionActivity; any other value opens
                    // PrefectCountyUnionActivity with the type passed as a string.
                    if (itemEntity.type == 0) {
                        FormalCountyUnionActivity.start(AllCountyActivity.this,itemEntity.district_id);
                    } else {
                        PrefectCountyUnionActivity.start(AllCountyActivity.this,itemEntity.district_id,String.valueOf(itemEntity.type));
                    }
                }
            }
        });
        loadDataView.changeStatusView(ViewStatus.START);
        loadData(true);
    }

    private void loadData(boolean isRefresh) {
        // Created on the first load and reused for every later request.
        if (countyListPresenter == null) {
            countyListPresenter = new CountyListPresenter(this);
        }
        isRefrush = isRefresh;
        String st = ZalnolixUtil.getST(this);
        // Example: with 20 rows loaded and limit 10, a load-more sends offset "20" and limit "10";
        // a refresh sends offset "0" and limit "10".
        if (!isRefresh) {
            countyListPresenter.getCountyList(this, st, String.valueOf(list.size()), String.valueOf(limit));
        } else {
            countyListPresenter.getCountyList(this, st, String.valueOf(0), String.valueOf(limit));
        }
    }

    @Override
    public void onRefresh() {
        isRefrush = true;
    }

    @Override
    public void onLoadMore() {
        // While a swipe refresh is running, load-more is skipped so its reply cannot be appended
        // to a list about to be cleared; stopAll ends the footer's loading state.
        if (swipeRefreshLayout.isRefreshing()) {
            mListView.stopAll();
            return;
        }
        loadData(false);
    }

    /**
     * Run first in both callbacks to end all loading indicators; load-more is turned off here and
     * only turned back on by a full page or a failed load-more.
     */
    private void resetListview() {
        mListView.stopAll();
        swipeRefreshLayout.setRefreshing(false);
        mListView.setPullLoadEnable(false);
    }

    @Override
    public void getCountyListSuccess(String content) {
        resetListview();
        AllCountyActivity.CountyData countyData = null;
        // Malformed JSON leaves countyData null, which leads to the failure view below.
        try {
            countyData = TempData.getGson().fromJson(content, AllCountyActivity.CountyData.class);
        } catch (JsonSyntaxException e) {
            //ignore
        }
        if (countyData != null) {
            if (countyData.data != null && countyData.data.list != null) {
                if (countyData.data.list.size() > 0) {
                    if (isRefrush) {
                        list.clear();
                    }
                    list.addAll(countyData.data.list);
                    countyAdapter.notifyDataSetChanged();
                    loadDataView.changeStatusView(ViewStatus.SUCCESS);
                    // Example: 10 items with limit 10 enables load-more; 7 items leaves it off.
                    mListView.setPullLoadEnable(countyData.data.list.size() == limit);
                } else if (isRefrush) {
                    loadDataView.changeStatusView(ViewStatus.EMPTY);
                }
            } else {
                loadDataView.changeStatusView(ViewStatus.EMPTY);
            }
        } else {
            loadDataView.changeStatusView(ViewStatus.FAILURE);
        }
    }

    @Override
    public void getCountryListFailure(String message) {
        resetListview();
        if (isRefrush) {
            loadDataView.changeStatusView(ViewStatus.FAILURE);
        } else {
            // After a failed load-more the rows stay and load-more is turned back on so the user
            // can try again.
            mListView.setPullLoadEnable(true);
        }
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void tgtInvalid(String message) {

    }
}
