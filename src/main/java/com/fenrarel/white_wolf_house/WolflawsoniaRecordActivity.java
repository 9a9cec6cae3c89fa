package com.fenrarel.white_wolf_house;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrarel.utils.ZalnolixUtil;
import com.fenrarel.white_wolf_house.entry.LawsoniaEntity;
import com.zalnolix.BaseActivity;
import com.zalnolix.R;
import com.zalnolix.entity.ViewStatus;
import com.zalnolix.util.http.BaseHttpResponseHandler;
import com.zalnolix.util.http.ZalnolixAsyncHttp;
import com.zalnolix.view.LoadDataView;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 散花记录
 */
public class WolflawsoniaRecordActivity extends BaseActivity {


    private RecyclerView mRecyclerView;
    public static final String TERM_ID = "termId";
    /**
     * Holds the intent from the last start() call. onCreate reads the term id from getIntent().
     */
    private static Intent mIntent;
    private String mTermId;
    private TextView mTvWarning;


    private List<LawsoniaEntity.DataBean.ListBean> mList = new ArrayList<>();

    /**
     * Stores the intent statically before launching, so onCreate can pick up termId.
     */
    public static void start(Context context, String termId) {
        mIntent = new Intent(context, WolflawsoniaRecordActivity.class);
        mIntent.putExtra(TERM_ID, termId);
        context.startActivity(mIntent);
    }

    private LoadDataView mLoadDataView;
    private LinearLayout llWarning;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wolf_lawsonia_record_layout);
        // Without a termId extra, mTermId stays null and no request is made, neither here nor on
        // retry.
        if (getIntent() != null) {
            mTermId = getIntent().getStringExtra(TERM_ID);
        }

        mLoadDataView = ZalnolixUtil.initLoadDataView(this, findViewById(R.id.content_layout), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 重新刷新加载数据
                if (!TextUtils.isEmpty(mTermId)) {
                    requestData(mTermId);
                }
            }
        });

        setTopTitle("散花结果");
        // The response handler uses llWarning and mRecyclerView, which are only looked up below.
        // This relies on the callback arriving after onCreate returns.
        if (!TextUtils.isEmpty(mTermId)) {
            requestData(mTermId);
        }
        setTopBackListener();
        llWarning = (LinearLayout) findViewById(R.id.ll_warning);
        llWarning.setVisibility(View.GONE);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycle_view);
        mTvWarning = (TextView) findViewById(R.id.tv_warning);
        // Six amounts per row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 6));


    }

    /**
     * Posts the term id with the session ticket and shows the loading state until a callback
     * changes it.
     */
    private void requestData(String termId) {

        if (mLoadDataView != null) {
            mLoadDataView.changeStatusView(ViewStatus.START);
        }

        HashMap<String, String> parameter = new HashMap<>();
        parameter.put("termId", termId);
        ZalnolixAsyncHttp.post(this,
                "https://api.app.example/white-wolf/tnsh-ftf-list",
                ZalnolixUtil.getST(this),
                parameter, new BaseHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString,
                                          Throwable throwable) {
                        if (mLoadDataView != null) {
                            // Any HTTP failure shows the failure view. Its click listener calls
                            // requestData again.
                            mLoadDataView.changeStatusView(ViewStatus.FAILURE);
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        LawsoniaEntity lawsoniaEntity = ZalnolixUtil.fromJson(WolflawsoniaRecordActivity.this, responseString, LawsoniaEntity.class);
                        // A null entity, null data, null list or empty list all show the empty
                        // state.
                        if (lawsoniaEntity != null && lawsoniaEntity.getData() != null
                                && lawsoniaEntity.getData().getList() != null
                                && lawsoniaEntity.getData().getList().size() > 0) {
                            // The warning row is hidden once in onCreate and is never hidden again
                            // after it is shown.
                            if (lawsoniaEntity.getData().getCount() < 100) {
                                llWarning.setVisibility(View.VISIBLE);
                            }
                            // mList is only ever appended to.
                            mList.addAll(lawsoniaEntity.getData().getList());
                            // A fresh adapter is attached on each success. It reads mList
                            // directly.
                            mRecyclerView.setAdapter(new RecordAdapter());
                            if (mLoadDataView != null) {
                                mLoadDataView.changeStatusView(ViewStatus.SUCCESS);
                            }

                        } else {
                            if (mLoadDataView != null) {
                                mLoadDataView.changeStatusView(ViewStatus.EMPTY);
                            }
                        }
                    }

                    @Override
                    public void onTgtInvalid(String message) {
                        showLoginOther(message);
                    }
                });
    }


    private class RecordAdapter extends RecyclerView.Adapter<RecordAdapter.TvHolder> {

        /**
         * Called when RecyclerView needs a new {@link RecyclerView.ViewHolder} of the given type to represent an item.
         * <p>
         * This new ViewHolder should be constructed with a new View that can represent the items of the given type.
         * You can either create a new View manually or inflate it from an XML layout file.
         * <p>
         * The new ViewHolder will be used to display items of the adapter using
         * {@link #onBindViewHolder(RecyclerView.ViewHolder, int, List)}. Since it will be re-used to display
         * different items in the data set, it is a good idea to cache references to sub views of
         * the View to avoid unnecessary {@link View#findViewById(int)} calls.
         *
         * @param viewGroup The ViewGroup into which the new View will be added.
         * @param viewType  The view type of the new View.
         * @see #getItemViewType(int)
         * @see #onBindViewHolder(RecyclerView.ViewHolder, int)
         */
        @Override
        public TvHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            TextView textView = new TextView(WolflawsoniaRecordActivity.this);
            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            textView.setLayoutParams(lp);
            textView.setTextSize(14);
            textView.setTextColor(Color.parseColor("#333333"));
            textView.setGravity(Gravity.CENTER);
            // Padding is in pixels, not dp.
            textView.setPadding(0, 5, 0, 5);
            return new TvHolder(textView);
        }

        /**
         * Called by RecyclerView to display the data at the specified position. This method
         * should update the contents of the {@link android.support.v7.widget.RecyclerView.ViewHolder#itemView} to reflect
         * the item at the given position.
         * <p>
         * Note that unlike {@link android.widget.ListView}, RecyclerView will not call this method
         * again if the position of the item changes in the data set unless the item itself is
         * invalidated or the new position cannot be determined. For this reason, you should only
         * use the <code>position</code> parameter while acquiring the related data item inside
         * this method and should not keep a copy of it. If you need the position of an item later
         * on (e.g. in a click listener), use {@link android.support.v7.widget.RecyclerView.ViewHolder#getAdapterPosition()} which will
         * have the updated adapter position.
         * <p>
         * Override {@link #onBindViewHolder(RecyclerView.ViewHolder, int, List)} instead if Adapter can
         * handle efficient partial bind.
         *
         * @param tvHolder The ViewHolder which should be updated.
         * @param pos      The position of the item within the adapter's data set.
         */
        @Override
        public void onBindViewHolder(TvHolder tvHolder, int pos) {
            // An empty price clears the cell's text.
            if (!TextUtils.isEmpty(mList.get(pos).getPrice())) {
                // Double.valueOf throws on non-numeric text. A value equal to 100, such as
                // "100.00", is shown as "100". Other prices are shown exactly as received, such as
                // "50.5".
                if (Double.valueOf(mList.get(pos).getPrice()) == 100) {
                    tvHolder.tv.setText(getString(R.string.sign_rmb).concat("100"));
                } else {
                    tvHolder.tv.setText(getString(R.string.sign_rmb).concat(mList.get(pos).getPrice()));
                }
            } else {
                tvHolder.tv.setText("");
            }
        }

        /**
         * Returns the total number of items in the data set held by the adapter.
         *
         * @return The total number of items in this adapter.
         */
        @Override
        public int getItemCount() {
            return mList.size();
        }

        /**
         * The item view is the TextView itself, so no lookup is needed.
         */
        public class TvHolder extends RecyclerView.ViewHolder {
            private TextView tv;

            public TvHolder(View itemView) {
                super(itemView);
                tv = (TextView) itemView;
            }
        }
    }
}
