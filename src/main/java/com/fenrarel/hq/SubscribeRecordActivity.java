/*
 * Shows the user's subscription records as a pull-to-refresh, paged list, and opens a detail
 * screen when a row is tapped. onCreate builds the views and shows the loading state, then calls
 * getRecordList, which asks the presenter for one page at offset/limit. The presenter answers
 * through recordListSuccess, recordListFailure or tgtInvalid. Pull-to-refresh resets offset and
 * clears the rows, and load-more moves offset forward by one page. The activity's list is the same
 * object the adapter reads, so every change to it must be followed by notifyDataSetChanged.
 */
package com.fenrarel.hq;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonSyntaxException;
import com.fenrarel.hq.entity.SubscribeRecordBean;
import com.fenrarel.hq.presenter.SubscribeRecordPresenter;
import com.fenrarel.hq.presenter.view.ISubscribeRecordView;
import com.fenrarel.utils.NumberUtils;
import com.fenrarel.utils.ZalnolixUtil;
import com.fenrarel.view.ZalnolixDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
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

public class SubscribeRecordActivity extends BaseActivity implements ISubscribeRecordView, XListView.IXListViewListener {
    private TextView titleTextView;
    private ImageView leftImageView;
    private XListView mListView;
    private MyAdapter mAdapter;
    private LoadDataView loadDataView;
    /**
     * Start index of the next page request: 0 after a refresh, and raised by limit on each
     * load-more, so two load-mores give 40.
     */
    private int offset = 0;
    /**
     * Page size. A response with exactly this many rows is taken as a sign that more rows may
     * exist.
     */
    private int limit = 20;
    /**
     * This list is handed to MyAdapter by reference, so adding or clearing here changes what the
     * adapter shows.
     */
    private List<SubscribeRecordBean.Row> list;
    /**
     * Created on the first delivery-date tap and reused; each tap only replaces its message.
     */
    private ZalnolixDialog.Builder builder;

    private SubscribeRecordPresenter subscribeRecordPresenter;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscribe_record);

        initViews();
        // The retry action on the error or empty view returns to the loading state and asks again
        // for the page at the current offset.
        loadDataView = ZalnolixUtil.initLoadDataView(this, mListView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadDataView.changeStatusView(ViewStatus.START);
                getRecordList();
            }
        });
        loadDataView.changeStatusView(ViewStatus.START);
        getRecordList();
    }

    private void initViews() {
        titleTextView = (TextView) findViewById(R.id.titletextview);
        titleTextView.setText("认购记录");

        leftImageView = (ImageView) findViewById(R.id.top_left_imageview);
        leftImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mListView = (XListView) findViewById(R.id.listview);
        mListView.setPullRefreshEnable(true);
        // Load-more stays off until a full page has arrived.
        mListView.setPullLoadEnable(false);
        mListView.setXListViewListener(this);
        list = new ArrayList<SubscribeRecordBean.Row>();
        mAdapter = new MyAdapter(list);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row is read through the parent so the list view resolves the position
                // itself; the null check skips taps that match no row.
                SubscribeRecordBean.Row bean = (SubscribeRecordBean.Row) (parent.getItemAtPosition(position));
                if (bean != null) {
                    Intent intent = new Intent(SubscribeRecordActivity.this, HQDetailsActivity.class);
                    // All three page addresses for the detail screen are built from the row's
                    // ipo_id and goods_no, and goods_name becomes its title.
                    intent.putExtra("main_url", MessageFormat.format("http://m.market.example/goods-detail?ipoid={0}", bean.ipo_id));
                    intent.putExtra("details_url", MessageFormat.format("http://m.market.example/goods-shown?ipoid={0}", bean.ipo_id));
                    intent.putExtra("evaluate_url", MessageFormat.format("http://m.market.example/evaluate?goodsNo={0}", bean.goods_no));
                    intent.putExtra("title", bean.goods_name);
                    startActivity(intent);
                }
            }
        });
    }

    private void getRecordList() {
        // The presenter is created on the first request and reused for refreshes, retries and
        // load-more.
        if (subscribeRecordPresenter == null) {
            subscribeRecordPresenter = new SubscribeRecordPresenter(this);
        }
        subscribeRecordPresenter.getSubscribeRecordList(this, String.valueOf(offset), String.valueOf(limit), true, "");
    }

    /**
     * Progress callbacks are ignored; loadDataView's status already shows loading feedback.
     */
    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void recordListSuccess(String content) {
        SubscribeRecordBean subscribeRecordBean = null;
        try {
            // Malformed JSON is shown as a failure.
            subscribeRecordBean = TempData.getGson().fromJson(content, SubscribeRecordBean.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            // A parse error goes down the failure path, which stops the list indicators and shows
            // the failure view.
            recordListFailure(e.getMessage());
            return;
        }
        // Refresh and load-more indicators are stopped whatever the response holds.
        resetListview();
        mListView.setPullLoadEnable(false);

        if (subscribeRecordBean != null) {
            if (subscribeRecordBean.rows != null && subscribeRecordBean.rows.size() > 0) {
                list.addAll(subscribeRecordBean.rows);
                // A full page, for example 20 of 20 rows, turns load-more on; a short page such as
                // 7 rows is treated as the last page.
                mListView.setPullLoadEnable(subscribeRecordBean.rows.size() == limit);
                loadDataView.changeStatusView(ViewStatus.SUCCESS);
            } else {
                // An empty page after earlier pages, for example load-more at offset 20 returning
                // nothing, keeps SUCCESS because rows are already on screen; only an empty first
                // page shows EMPTY.
                loadDataView.changeStatusView(list.isEmpty() ? ViewStatus.EMPTY : ViewStatus.SUCCESS);
            }
        } else {
            // Gson returns null for an empty body, which is shown as the empty state.
            loadDataView.changeStatusView(ViewStatus.EMPTY);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void recordListFailure(String msg) {
        resetListview();
        // The rows already loaded are kept; the status view switches to failure.
        loadDataView.changeStatusView(ViewStatus.FAILURE);
    }

    @Override
    public void tgtInvalid(String message) {
        // Hands the message to the base activity's showLoginOther.
        showLoginOther(message);
    }

    @Override
    public void onRefresh() {
        // When offline, a toast is shown and the indicator stops. Offset and rows stay as they were.
        if (!NetworkUtils.isConnected(this)) {
            ToastUtils.showLongToast(this, "未连接到网络.");
            resetListview();
        } else {
            // Load-more is turned off, the offset is reset and the rows are cleared before the
            // request, so the list is blank until the first page arrives.
            mListView.setPullLoadEnable(false);
            offset = 0;
            list.clear();
            mAdapter.notifyDataSetChanged();
            getRecordList();
        }
    }

    @Override
    public void onLoadMore() {
        if (!NetworkUtils.isConnected(this)) {
            ToastUtils.showLongToast(this, "未连接到网络.");
            resetListview();
        } else {
            // Pages advance by limit: 0, then 20, then 40.
            offset += limit;
            getRecordList();
        }
    }

    private void resetListview() {
        // Guards against the list view not yet having been assigned by initViews.
        if (mListView != null) {
            mListView.stopAll();
        }
    }

    /**
     * An inner class so it can reach getString and the activity's shared dialog builder.
     */
    class MyAdapter extends BaseAdapter {
        private List<SubscribeRecordBean.Row> list;

        public MyAdapter(List<SubscribeRecordBean.Row> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            // There is no bounds check; positions are expected to stay below getCount.
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            // A new item view is inflated only when there is no recycled one; its child views are
            // cached in a Holder stored as the tag.
            if (convertView == null) {
                holder = new Holder();
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_subscirbe_record, parent, false);
                holder.nameTextView = (TextView) convertView.findViewById(R.id.name_textView);
                holder.numberTextView = (TextView) convertView.findViewById(R.id.number_textView);
                holder.numberTextView1 = (TextView) convertView.findViewById(R.id.number_textView1);
                holder.dateTextView1 = (TextView) convertView.findViewById(R.id.date_textView1);
                holder.dateTextView2 = (TextView) convertView.findViewById(R.id.date_textView2);
                holder.priceTextView = (TextView) convertView.findViewById(R.id.price_textView);
                holder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
                holder.deliveryLayout = (LinearLayout) convertView.findViewById(R.id.delivery_date_layout);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            // The row is captured as final for the click listener. The listener is replaced on
            // every bind, so a recycled view shows the current row's date.
            final SubscribeRecordBean.Row row = (SubscribeRecordBean.Row) (getItem(position));
            if (row != null) {
                holder.nameTextView.setText(row.goods_name + " " + row.properties);
                holder.numberTextView.setText("认购数(件):" + row.num);
                holder.numberTextView1.setText("中签数(件):" + row.ballot_num);
                holder.dateTextView1.setText("发货日期:" + row.deliveryDate);
                holder.dateTextView2.setText("认购日期:" + row.crtTimeStr);
                // The price is rounded by NumberUtils, inserted into a string resource and
                // rendered as HTML.
                holder.priceTextView.setText(Html.fromHtml(String.format(getString(R.string.hq_item_subscribe_prcie), NumberUtils.roundToString(row.subscriptionPrice))));
                ImageLoader.getInstance().displayImage(row.goods_img, holder.imageView, TempData.getHqGoodsImageOptions());
                //弹出提示框
                holder.deliveryLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The builder is made once. setMessage then overwrites the previous text,
                        // so each tap shows the tapped row's delivery date.
                        if (builder == null) {
                            builder = new ZalnolixDialog.Builder(SubscribeRecordActivity.this)
                                    .setNegativeButton("确定", null);
                        }
                        builder.setMessage(Html.fromHtml(String.format(getString(R.string.hq_deliverydate_question_hint), row.deliveryDate)))
                                .create().show();
                    }
                });
            }
            return convertView;
        }
    }

    /**
     * Caches an item view's children so getView does not repeat findViewById on recycled views.
     */
    static class Holder {
        TextView nameTextView;
        //认购数(件)
        TextView numberTextView;
        //中签数(件)
        TextView numberTextView1;
        //发货日期
        TextView dateTextView1;
        //认购日期
        TextView dateTextView2;
        TextView priceTextView;
        ImageView imageView;
        //发货日期弹窗布局
        LinearLayout deliveryLayout;
    }
}
