/*
 * Shows a paged list of subscribe rows matching a keyword taken from the launching intent, fetched
 * through a SubscribePresenter that reports back through this activity's ISubscribeView callbacks.
 * initViews wires the views and fires the first request. Pull-to-refresh resets the offset and the
 * list, and load-more moves the offset on by one page. getSubscribeSuccess parses the JSON,
 * appends the rows and uses the page size to decide whether load-more stays enabled. Tapping a row
 * opens HQDetailsActivity with three URLs built from that row.
 */
package com.fenrarel.hq;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonSyntaxException;
import com.fenrarel.hq.adapter.SubscribeAdapter;
import com.fenrarel.hq.entity.SubscribeBean;
import com.fenrarel.hq.presenter.SubscribePresenter;
import com.fenrarel.hq.presenter.view.ISubscribeView;
import com.fenrarel.utils.ZalnolixUtil;
import com.fenrarel.view.ZalnolixDialog;
import com.ta.utdid2.android.utils.NetworkUtils;
import com.zalnolix.BaseActivity;
import com.zalnolix.R;
import com.zalnolix.entity.ViewStatus;
import com.zalnolix.util.TempData;
import com.zalnolix.util.ToastUtils;
import com.zalnolix.view.LoadDataView;
import com.zalnolix.view.XListView;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class SearchResultActivity extends BaseActivity implements XListView.IXListViewListener, ISubscribeView,
        SubscribeAdapter.CallBack {
    private LinearLayout keywordLayout;
    private TextView keywordTextView;
    /**
     * Comes from the "keyword" intent extra and may be null or empty. It is sent as the last
     * argument of every list request, and an empty value hides the keyword bar.
     */
    private String keyword;
    private TextView cancelTextView;

    private XListView mListView;
    private SubscribeAdapter mAdapter;
    /**
     * The adapter shares this list, so every change here must be followed by notifyDataSetChanged.
     */
    private List<SubscribeBean.RowsBean> list;

    private SubscribePresenter subscribePresenter;

    /**
     * Index of the first row to request. It is 0 for the first page and grows by limit on each
     * load-more, so the third page asks for offset 40.
     */
    private int offset = 0;
    /**
     * Page size. A response with exactly this many rows is taken to mean more rows may follow.
     */
    private int limit = 20;

    private LoadDataView loadDataView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hq_search_result);
        initViews();
    }

    private void initViews() {
        keywordLayout = (LinearLayout) findViewById(R.id.keyword_layout);
        keywordTextView = (TextView) findViewById(R.id.keyword_textview);
        keyword = getIntent().getStringExtra("keyword");
        cancelTextView = (TextView) findViewById(R.id.cancel_textview);

        mListView = (XListView) findViewById(R.id.listview);
        mListView.setPullRefreshEnable(true);
        // Load-more stays off until a full page arrives; getSubscribeSuccess turns it back on.
        mListView.setPullLoadEnable(false);
        mListView.setXListViewListener(this);

        if (TextUtils.isEmpty(keyword)) {
            keywordLayout.setVisibility(View.GONE);
        } else {
            keywordLayout.setVisibility(View.VISIBLE);
            keywordTextView.setText(keyword);
        }

        keywordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SearchResultActivity.this, HQSearchActivity.class);
                startActivity(intent);
                // Finishing here keeps Back from the new search screen from returning to these old
                // results.
                finish();
            }
        });
        cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        list = new ArrayList<>();
        mAdapter = new SubscribeAdapter(list);
        mAdapter.setCallBack(this);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Position is resolved through the AdapterView, and taps that yield no RowsBean
                // are ignored.
                SubscribeBean.RowsBean rowsBean = (SubscribeBean.RowsBean) adapterView.getItemAtPosition(position);
                if (rowsBean != null) {
                    Intent intent = new Intent(SearchResultActivity.this, HQDetailsActivity.class);
                    String tmp1 = "http://m.store.example/goods-detail?ipoid={0}";
                    String tmp2 = "http://m.store.example/goods-shown?ipoid={0}";
                    String tmp3 = "http://m.store.example/evaluate?goodsNo={0}";
                    // MessageFormat puts the row value in place of {0}. The first two URLs use id
                    // and the third uses goodsNo.
                    String url1 = MessageFormat.format(tmp1, rowsBean.id);
                    String url2 = MessageFormat.format(tmp2, rowsBean.id);
                    String url3 = MessageFormat.format(tmp3, rowsBean.goodsNo);
                    intent.putExtra("main_url", url1);
                    intent.putExtra("details_url", url2);
                    intent.putExtra("evaluate_url", url3);
                    intent.putExtra("title", rowsBean.goodsName);
                    startActivity(intent);
                }
            }
        });

        // A retry tap shows the loading state again and repeats the request with the current
        // offset.
        loadDataView = ZalnolixUtil.initLoadDataView(this, mListView, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadDataView.changeStatusView(ViewStatus.START);
                getSubscribeList();
            }
        });

        loadDataView.changeStatusView(ViewStatus.START);
        getSubscribeList();
    }

    private void getSubscribeList() {
        // The presenter is created on the first request and reused after that.
        if (subscribePresenter == null) {
            subscribePresenter = new SubscribePresenter(this);
        }

        subscribePresenter.getSubscribeList(SearchResultActivity.this, ZalnolixUtil.getST(SearchResultActivity.this),
                "", String.valueOf(offset), String.valueOf(limit), "", "", keyword);
    }

    @Override
    public void onRefresh() {
        boolean isConnected = NetworkUtils.isConnected(SearchResultActivity.this);
        if (!isConnected) {
            ToastUtils.showLongToast(SearchResultActivity.this, "未连接到网络.");
            resetListview();
        } else {
            // Load-more is disabled and offset and list are reset before the request, so the
            // response replaces the content instead of being appended.
            mListView.setPullLoadEnable(false);
            offset = 0;
            list.clear();
            mAdapter.notifyDataSetChanged();
            getSubscribeList();
        }
    }

    @Override
    public void onLoadMore() {
        boolean isConnected = NetworkUtils.isConnected(SearchResultActivity.this);
        if (!isConnected) {
            ToastUtils.showLongToast(SearchResultActivity.this, "未连接到网络.");
            // With no network, only the list indicators stop. Offset stays unchanged, so a later
            // attempt asks for the same page.
            resetListview();
        } else {
            // The offset moves on before the request, for example from 20 to 40.
            offset += limit;
            getSubscribeList();
        }
    }

    @Override
    public void getCategorySuccess(String json) {

    }

    @Override
    public void getCategoryFailure(String message) {

    }

    @Override
    public void getSubscribeSuccess(String json) {
        // The indicators are stopped first so that they stop on every path, including a parse
        // error.
        resetListview();
        SubscribeBean subscribeBean = null;
        try {
            subscribeBean = TempData.getGson().fromJson(json, SubscribeBean.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            // A parse error is handled the same way as a failed request, which shows the failure
            // state.
            getSubscribeFailue(e.getMessage());
            return;
        }
        if (subscribeBean != null) {
            if (subscribeBean.rows != null && subscribeBean.rows.size() > 0) {
                list.addAll(subscribeBean.rows);
                mAdapter.notifyDataSetChanged();
                // For example, 20 rows with a limit of 20 keeps load-more on, while 7 rows turns
                // it off.
                mListView.setPullLoadEnable(subscribeBean.rows.size() == limit);
            } else {
                mListView.setPullLoadEnable(false);
            }
        } else {
            mListView.setPullLoadEnable(false);
        }

        // The status is judged on the whole accumulated list. An empty later page therefore still
        // shows SUCCESS when earlier rows exist.
        if (list.size() == 0) {
            loadDataView.changeStatusView(ViewStatus.EMPTY);
        } else {
            loadDataView.changeStatusView(ViewStatus.SUCCESS);
        }
    }

    @Override
    public void getSubscribeFailue(String message) {
        loadDataView.changeStatusView(ViewStatus.FAILURE);
        resetListview();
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

    /**
     * Stops the refresh and load-more indicators. The null check guards calls made before
     * initViews has set mListView.
     */
    private void resetListview() {
        if (mListView != null) {
            mListView.stopAll();
        }
    }

    /**
     * Created on the first showQuestion and reused afterwards. Each call sets a fresh message and
     * shows a new dialog.
     */
    private ZalnolixDialog.Builder builder;

    @Override
    public void showQuestion(String message) {
        if (builder == null) {
            builder = new ZalnolixDialog.Builder(this).setNegativeButton("确定", null);
        }
        // The message fills the hq_deliverydate_question_hint format string, and the result is
        // rendered as HTML.
        builder.setMessage(Html.fromHtml(String.format(getString(R.string.hq_deliverydate_question_hint), message))).create().show();
    }
}
