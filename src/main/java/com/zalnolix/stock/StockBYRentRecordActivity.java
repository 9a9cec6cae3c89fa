/*
 * Lists rent records page by page and opens a detail screen for a tapped row. loadData resets or
 * advances the page counter and asks StockBYRentRecordPresenter for that page. The results arrive
 * through the StockBYRentRecordView callbacks getRecordSuccess and getRecordFailure, which append
 * rows, toggle load-more and set the LoadDataView status. The adapter holds the same list instance
 * as the activity, so changing the list and then calling notifyDataSetChanged is how the rows on
 * screen update. A pull refresh, the retry view and an event-bus message each reload from the
 * first page.
 */
package com.zalnolix.stock;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.gson.JsonSyntaxException;
import com.fenrarel.utils.ZalnolixUtil;
import com.zalnolix.BaseActivity;
import com.zalnolix.R;
import com.zalnolix.entity.ViewStatus;
import com.zalnolix.stock.presenter.StockBYRentRecordPresenter;
import com.zalnolix.stock.presenter.view.StockBYRentRecordView;
import com.zalnolix.util.TempData;
import com.zalnolix.view.LoadDataView;
import com.zalnolix.view.XListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * 糖卡租借记录页面
 */
public class StockBYRentRecordActivity extends BaseActivity implements
        XListView.IXListViewListener, StockBYRentRecordView {
    /**
     * Starts at 1, goes up by one before each load-more request, and is rolled back when that
     * request fails.
     */
    private int page = 1;
    /**
     * A reply with exactly this many rows is taken to mean another page may follow.
     */
    private int limit = 20;
    private XListView mListView;
    /**
     * This same list instance is passed to MyAdapter, so it must be changed in place and never
     * reassigned.
     */
    private List<Record.Item> list;
    private MyAdapter myAdapter;

    private LoadDataView loadDataView;
    /**
     * Created on the first loadData call and reused afterwards.
     */
    private StockBYRentRecordPresenter stockBYRentRecordPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_by_rent_record);

        // Retry shows START and reloads from page 1.
        loadDataView = ZalnolixUtil.initLoadDataView(this, findViewById(R.id.content_layout), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadDataView.changeStatusView(ViewStatus.START);
                loadData(true);
            }
        });
        initViews();

        // initViews has to run before loadData, which clears the list and notifies the adapter.
        loadDataView.changeStatusView(ViewStatus.START);
        loadData(true);
    }

    private void initViews() {
        setTopBackListener();
        setTopTitle("糖卡租借记录");
        mListView = (XListView) findViewById(R.id.listview);
        mListView.setPullRefreshEnable(true);
        // Load-more stays off until a full page arrives in getRecordSuccess.
        mListView.setPullLoadEnable(false);
        mListView.setXListViewListener(this);

        list = new ArrayList<>();
        myAdapter = new MyAdapter(list);
        mListView.setAdapter(myAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row object is passed to the detail screen as extras; note that state is sent
                // under "status" and state_desc under "status_desc".
                Record.Item item = (Record.Item) parent.getItemAtPosition(position);
                if (item != null) {
                    Intent intent = new Intent(StockBYRentRecordActivity.this, StockByRentRecordDetailsActivity.class);
                    intent.putExtra("stock_name", item.stock_name);
                    intent.putExtra("stock_code", item.stock_code);
                    intent.putExtra("amount", item.amount);
                    intent.putExtra("buyer", item.buyer);
                    intent.putExtra("status", item.state);
                    intent.putExtra("status_desc", item.state_desc);
                    intent.putExtra("rent_date", item.rent_date);
                    intent.putExtra("trade_id", item.trade_id);
                    intent.putExtra("unit_id", item.unit_id);
                    intent.putExtra("price", item.price);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Example: after two pages have loaded, page is 2 and load-more requests page 3 with limit 20.
     * A refresh instead resets page to 1 and empties the visible list before the request, so old
     * rows are gone even if the reload fails.
     */
    private void loadData(boolean isRefresh) {
        if (isRefresh) {
            page = 1;
            list.clear();
            myAdapter.notifyDataSetChanged();
        } else {
            ++page;
        }
        if (stockBYRentRecordPresenter == null) {
            stockBYRentRecordPresenter = new StockBYRentRecordPresenter(this);
        }
        stockBYRentRecordPresenter.getRentRecord(this, ZalnolixUtil.getST(this),
                String.valueOf(page), String.valueOf(limit));
    }

    /**
     * Gson target for a page reply; rows holds that page's records and may be null or empty.
     */
    class Record {
        public class Item implements Serializable {
            public String stock_name;
            public String stock_code;
            public int amount;
            public String state;
            public String state_desc;
            public String buyer;
            public String unit_id;
            public double price;
            public String rent_date;
            public String trade_id;
        }

        public List<Item> rows;
    }

    @Override
    public void onRefresh() {
        loadData(true);
    }

    @Override
    public void onLoadMore() {
        loadData(false);
    }

    private void resetListview() {
        if (mListView != null) {
            mListView.stopAll();
        }
    }

    @Override
    public void getRecordSuccess(String content) {
        // Load-more is switched off first and turned back on only for a full page. For example, 20
        // rows enables it and 7 leaves it off. If the last page holds exactly 20 rows, the next
        // request returns no rows and leaves both the existing rows and the status unchanged.
        resetListview();
        mListView.setPullLoadEnable(false);
        Record record = null;
        try {
            // A parse error is swallowed, so record stays null and the screen shows EMPTY only
            // when nothing was loaded before.
            record = TempData.getGson().fromJson(content, Record.class);
        } catch (JsonSyntaxException e) {
        }
        if (record != null) {
            if (record.rows != null && !(record.rows.size() <= 0)) {
                if (record.rows.size() == limit) {
                    mListView.setPullLoadEnable(true);
                }
                list.addAll(record.rows);
                myAdapter.notifyDataSetChanged();
                loadDataView.changeStatusView(ViewStatus.SUCCESS);
            } else if (list.isEmpty()) {
                loadDataView.changeStatusView(ViewStatus.EMPTY);
            }
        } else if (list.isEmpty()) {
            loadDataView.changeStatusView(ViewStatus.EMPTY);
        }
    }

    @Override
    public void getRecordFailure(String msg) {
        resetListview();
        // Undoing the increment means the next load-more asks for the same page again; page never
        // drops below 1.
        if (page > 1) {
            --page;
        }
        // If rows are already on screen they stay there, and the failure overlay is only shown for
        // an empty list.
        if (list.isEmpty()) {
            loadDataView.changeStatusView(ViewStatus.FAILURE);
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

    /**
     * Reads the activity's list directly and uses the position as the item id.
     */
    class MyAdapter extends BaseAdapter {
        private List<Record.Item> list;

        public MyAdapter(List<Record.Item> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            // A new row inflates the layout and caches its views in a Holder stored as the tag; a
            // recycled row reuses that Holder.
            if (convertView == null) {
                holder = new Holder();
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_by_rent_record, null);
                holder.nameTv = (TextView) convertView.findViewById(R.id.name_textview);
                holder.codeTv = (TextView) convertView.findViewById(R.id.code_textview);
                holder.statusTv = (TextView) convertView.findViewById(R.id.status_textview);
                holder.countTv = (TextView) convertView.findViewById(R.id.count_textview);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            Record.Item item = (Record.Item) getItem(position);
            if (item != null) {
                holder.nameTv.setText(item.stock_name);
                holder.codeTv.setText(item.stock_code);
                // amount is converted to a String because setText with an int would be treated as
                // a resource id.
                holder.countTv.setText(String.valueOf(item.amount));
                // "2" and "4" both mean finished, "3" refused, "0" in progress and "1" cancelled.
                // An empty state or any other code clears the label.
                if (!TextUtils.isEmpty(item.state)) {
                    if (item.state.equals("2") || item.state.equals("4")) {
                        holder.statusTv.setText("已完成");
                    } else if (item.state.equals("3")) {
                        holder.statusTv.setText("已拒绝");
                    } else if (item.state.equals("0")) {
                        holder.statusTv.setText("进行中");
                    } else if (item.state.equals("1")) {
                        holder.statusTv.setText("已取消");
                    } else {
                        holder.statusTv.setText("");
                    }
                } else {
                    holder.statusTv.setText("");
                }
            }
            return convertView;
        }
    }

    class Holder {
        TextView nameTv;
        TextView codeTv;
        TextView countTv;
        TextView statusTv;
    }

    /**
     * Any message posted under this tag reloads from page 1; the message content is ignored.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "refrush.stock.rent.record")
    public void refrush(String message) {
        loadData(true);
    }
}
