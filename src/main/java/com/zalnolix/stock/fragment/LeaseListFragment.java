/*
 * Shows one paged list of rental records, chosen by the "status" argument, with pull-to-refresh
 * and load-more on an XListView. loadData sets the page and asks StockLeasesPresenter for it, and
 * the presenter answers through getLeaseListSuccess or getLeaseListFailure, which append rows or
 * roll the page back. The fragment's list is shared with MyAdapter, so the screen updates when
 * that list is cleared or appended to and notifyDataSetChanged is called. A LoadDataView wraps the
 * layout to show start, success, empty or failure states, and the EventBus subscriber refrushList
 * reloads the list when a matching flag is posted.
 */
package com.zalnolix.stock.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.gson.JsonSyntaxException;
import com.fenrarel.fragment.BaseFragment;
import com.fenrarel.utils.ZalnolixUtil;
import com.zalnolix.R;
import com.zalnolix.entity.ViewStatus;
import com.zalnolix.protocol.stock.StockLeaseItemProtocol;
import com.zalnolix.stock.LeaseDetailsActivity;
import com.zalnolix.stock.presenter.StockLeasesPresenter;
import com.zalnolix.stock.presenter.view.StockLeasesView;
import com.zalnolix.util.TempData;
import com.zalnolix.view.LoadDataView;
import com.zalnolix.view.XListView;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * 租赁列表
 */
public class LeaseListFragment extends BaseFragment implements XListView.IXListViewListener,
        AdapterView.OnItemClickListener, StockLeasesView {

    private XListView mListView;

    private List<StockLeaseItemProtocol.ItemProtocol> list; //列表
    private MyAdapter myAdapter; //适配器

    /**
     * page starts at 1 and is moved by loadData; limit is the page size sent to the server and
     * also the full-page test that turns on load-more.
     */
    private int page = 1, limit = 20;
    /**
     * Records whether the last request was a refresh, so getLeaseListFailure knows whether to roll
     * back page or show the failure view.
     */
    public boolean isRefresh = true;


    /**
     * The code reacts to the values "0" to "3"; only "2" posts the count event, and it reloads on
     * either refresh flag.
     */
    private String status = "0"; //列表类型，由参数 status 传入


    private LoadDataView loadDataView; //加载视图

    private StockLeasesPresenter stockLeasesPresenter;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lease_list, container, false);
        mListView = (XListView) view.findViewById(R.id.listview);
        mListView.setPullRefreshEnable(true);
        // Load-more starts off and is turned on only after a full page arrives.
        mListView.setPullLoadEnable(false);
        mListView.setXListViewListener(this);
        mListView.setOnItemClickListener(this);
        loadDataView = new LoadDataView(getActivity(), view);
        return loadDataView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
		// The same list object is handed to the adapter, so later clear and addAll calls here are
		// what the adapter shows after notifyDataSetChanged.
		list = new ArrayList<StockLeaseItemProtocol.ItemProtocol>();
		myAdapter = new MyAdapter(list);
		mListView.setAdapter(myAdapter);
		// With no arguments or no "status" key, the default "0" stays.
		if (getArguments() != null) {
			status = getArguments().getString("status", "0");
		}
		
		loadDataView.setErrorListner(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadDataView.changeStatusView(ViewStatus.START);
				loadData(true);
			}
		});
        loadDataView.changeStatusView(ViewStatus.START);
		loadData(true);
    }
    
    /**
     * Called when the hidden state of the fragment changes.
     *
     * @param hidden True if the fragment is now hidden, false if it is not
     *               visible.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the status "2" list posts this tagged event, with an empty payload, both here when
        // it is shown again and in onResume; whatever subscribes to that tag is notified.
        if(status.equals("2") && !hidden){
        	EventBus.getDefault().post("", "com.zalnolix.refrush.leasecount");
        }
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    	if(status.equals("2")){
    		EventBus.getDefault().post("", "com.zalnolix.refrush.leasecount");
    	}
    }
    
    @Override
    public void onRefresh() {
        loadData(true);
    }

    @Override
    public void onLoadMore() {
        loadData(false);
    }


    /**
     * 加载数据
     * @param isRefrush 是否从第一页重新加载
     */
    private void loadData(boolean isRefrush) {
        if (getActivity() != null) {
            this.isRefresh = isRefrush;
            // A refresh resets to page 1 and empties the rows at once, so old rows vanish before
            // the reply arrives; load more only advances page, for example from 2 to 3, and relies
            // on the failure callback to undo it.
            if (isRefrush) {
                page = 1;
                list.clear();
                myAdapter.notifyDataSetChanged();
            } else {
                page++;
            }
            if(stockLeasesPresenter == null){
                stockLeasesPresenter = new StockLeasesPresenter(this);
            }
            stockLeasesPresenter.getLeaseList(getActivity(), ZalnolixUtil.getST(getActivity()), String.valueOf(page), String.valueOf(limit), status);
        }
    }


    /**
     * 重置列表
     */
    private void resetListview() {
        // Both callbacks call this first, so any pull action in progress is ended before the
        // result is applied.
        if (mListView != null)
            mListView.stopAll();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(getActivity() != null){
            // The row is read through the parent and a null item is skipped, so a tap that maps to
            // no record does nothing.
            StockLeaseItemProtocol.ItemProtocol itemProtocol = (StockLeaseItemProtocol.ItemProtocol) parent.getItemAtPosition(position);
            if(itemProtocol != null){
                Intent intent  = new Intent(getActivity(), LeaseDetailsActivity.class);
                intent.putExtra("data", itemProtocol);
                intent.putExtra("from", 1);
                startActivity(intent);
            }
        }      
    }


    /**
     * 获取列表数据成功
     * @param content
     */
    @Override
    public void getLeaseListSuccess(String content) {
        if(getActivity() != null){
            resetListview();
            // Load-more is switched off on every reply and back on only when exactly limit rows
            // came back: 20 rows turn it on, while 7 rows leave it off because that is the last
            // page.
            mListView.setPullLoadEnable(false);
            StockLeaseItemProtocol stockLeaseItemProtocol = null;
            try{
                stockLeaseItemProtocol = TempData.getGson().fromJson(content, StockLeaseItemProtocol.class);
            }catch(JsonSyntaxException e){

            }
            if(stockLeaseItemProtocol != null){
                if (stockLeaseItemProtocol.rows != null && stockLeaseItemProtocol.rows.size() > 0) {
                    if (stockLeaseItemProtocol.rows.size() == limit) {
                        mListView.setPullLoadEnable(true);
                    }
                    list.addAll(stockLeaseItemProtocol.rows);
                    myAdapter.notifyDataSetChanged();
                    loadDataView.changeStatusView(ViewStatus.SUCCESS);
                } else if (list.isEmpty()) {
                    loadDataView.changeStatusView(ViewStatus.EMPTY);
                }
            }else if (list.isEmpty()){
                loadDataView.changeStatusView(ViewStatus.EMPTY);
            }

        }
    }

    /**
     * 获取列表数据错误
     * @param msg
     */
    @Override
    public void getLeaseListFailure(String msg) {
        if(getActivity() != null){
            resetListview();
            // A failed load more moves page back, for example from 3 to 2, so the next attempt
            // asks for page 3 again; a failed refresh shows the failure view instead, whose click
            // listener retries from page 1.
            if (!isRefresh) {
                page--;
            } else {
                loadDataView.changeStatusView(ViewStatus.FAILURE);
            }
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
        // The message is handed to showLoginOther from BaseFragment.
        showLoginOther(message);
    }



    class MyAdapter extends BaseAdapter {

        private List<StockLeaseItemProtocol.ItemProtocol> list;

        public MyAdapter(List<StockLeaseItemProtocol.ItemProtocol> data) {
            list = data;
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
        public View getView(int i, View convertView, ViewGroup parent) {
            Holder holder = null;
            if (convertView == null) {
                holder = new Holder();
                // Each row keeps its Holder as the view tag, so findViewById runs only when a row
                // is first inflated and recycled rows reuse the lookups.
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_zhifu_lease, null);

                holder.codeTv = (TextView) convertView.findViewById(R.id.code_textview);
                holder.nameTv = (TextView) convertView.findViewById(R.id.name_textview);
                holder.countTv = (TextView) convertView.findViewById(R.id.count_textview);
                holder.peopleTv = (TextView) convertView.findViewById(R.id.people_textview);
                holder.dateTv = (TextView) convertView.findViewById(R.id.date_textview);

                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            StockLeaseItemProtocol.ItemProtocol itemProtocol = (StockLeaseItemProtocol.ItemProtocol) getItem(i);
            if (itemProtocol != null) {
                holder.codeTv.setText(itemProtocol.stock_code);
                holder.countTv.setText(itemProtocol.amount);
                holder.nameTv.setText(itemProtocol.stock_name);
                holder.peopleTv.setText(itemProtocol.buyerName);
                holder.dateTv.setText(itemProtocol.rent_date);
            }

            return convertView;
        }
    }

    static class Holder {
        TextView codeTv;
        TextView nameTv;
        TextView countTv;

        TextView peopleTv;
        TextView dateTv;

    }



    /**
     * 刷新列表
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "com.zalnolix.refrush.leaselist")
    public void refrushList(String flag){
        // flag must not be null. Flag "0" reloads lists of status "1" and "2", and flag "1"
        // reloads "3" and "2"; so "2" reloads for both flags, "0" for neither, and any other flag
        // changes nothing.
        if(flag.equals("0") && (status.equals("1") || status.equals("2"))){
            loadData(true);
        }
        if(flag.equals("1") && (status.equals("3") || status.equals("2"))){
            loadData(true);
        }
    }
}
