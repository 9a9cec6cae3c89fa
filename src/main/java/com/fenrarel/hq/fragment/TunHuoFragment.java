/*
 * Shows a paged list of stockpiled goods below a summary header, loading pages through a presenter
 * and reporting load state through a wrapping status view. Pull-to-refresh and an event-bus
 * message both go to onRefresh, which resets the offset to zero and clears the list; load-more
 * advances the offset by one page. The presenter calls back with raw JSON, which is parsed into
 * rows appended to a list shared with the adapter, plus header totals and a share-link prefix
 * stored in fields. Each row offers a price-change web page and a share action built from the
 * row's fields.
 */
package com.fenrarel.hq.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonSyntaxException;
import com.fenrarel.BasicWebActivity;
import com.fenrarel.fragment.BaseFragment;
import com.fenrarel.hq.entity.StoreGoodsBean;
import com.fenrarel.hq.presenter.StoreGoodsPresenter;
import com.fenrarel.hq.presenter.view.IStoreGoodsView;
import com.fenrarel.utils.NumberUtils;
import com.fenrarel.utils.VerticalImageSpan;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ta.utdid2.android.utils.NetworkUtils;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.zalnolix.R;
import com.zalnolix.entity.ViewStatus;
import com.zalnolix.util.ShareHelper;
import com.zalnolix.util.TempData;
import com.zalnolix.util.ToastUtils;
import com.zalnolix.view.LoadDataView;
import com.zalnolix.view.XListView;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class TunHuoFragment extends BaseFragment implements IStoreGoodsView, XListView.IXListViewListener {

    /**
     * Index of the first row requested in the next call; onRefresh sets it back to 0 and each
     * load-more adds limit, so it goes 0, 20, 40 and so on.
     */
    private int offset = 0;
    /**
     * Page size sent with each request, also used to decide whether another page may exist.
     */
    private int limit = 20;
    private LoadDataView loadDataView;
    private XListView mListView;
    private LinearLayout emptyLayout;
    /**
     * Same list instance the adapter reads, so appending here and calling notifyDataSetChanged is
     * enough to update the rows.
     */
    private List<StoreGoodsBean.Row> list;
    private MyAdapter mAdapter;
    /**
     * Header totals from the latest successful response; while null the header row stays unfilled.
     */
    private StoreGoodsBean.DTO storeGoodsDto;
    private StoreGoodsPresenter storeGoodsPresenter;
    /**
     * Prefix of every row's share link; the row's share code is appended to it.
     */
    private String shareURL;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Load-more starts off and is only switched on after a full page arrives, so the list
        // never asks for a second page before the first one has loaded.
        View view = inflater.inflate(R.layout.fragment_tunhuo, container, false);
        mListView = (XListView) view.findViewById(R.id.listview);
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(false);
        mListView.setXListViewListener(this);
        emptyLayout = (LinearLayout) view.findViewById(R.id.empty_layout);
        loadDataView = new LoadDataView(getActivity(), view);
        // The retry handler puts the status view back to its loading state before it requests
        // again, and it does nothing once the fragment has left its activity.
        loadDataView.setErrorListner(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    loadDataView.changeStatusView(ViewStatus.START);
                    getStoreGoods();
                }
            }
        });
        // The status view wraps the inflated layout, so it, not the raw layout, becomes the
        // fragment's root view.
        return loadDataView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The list and adapter are created here, after onCreateView has found mListView, and the
        // first request follows so callbacks always find an adapter to notify.
        list = new ArrayList<>();
        mAdapter = new MyAdapter(list);
        mListView.setAdapter(mAdapter);
        loadDataView.changeStatusView(ViewStatus.START);
        getStoreGoods();
    }


    /**
     * Creates the presenter on first use and reuses it afterwards; offset and limit go to it as
     * strings, so the page asked for depends on the current offset.
     */
    private void getStoreGoods() {
        if (getActivity() != null) {
            if (storeGoodsPresenter == null) {
                storeGoodsPresenter = new StoreGoodsPresenter(this);
            }
            storeGoodsPresenter.getStoreGoods(getActivity(), String.valueOf(offset), String.valueOf(limit));
        }
    }

    /**
     * Callback for a successful load; a JSON syntax error is routed to storeGoodsListFailure and
     * nothing else is changed.
     */
    @Override
    public void storeGoodsListSuccess(String result) {
        if (getActivity() != null) {
            // Stops any running refresh or load-more indicator before the list is updated.
            resetListview();
            mListView.setPullLoadEnable(false);
            StoreGoodsBean storeGoodsBean = null;
            try {
                storeGoodsBean = TempData.getGson().fromJson(result, StoreGoodsBean.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                storeGoodsListFailure(e.getMessage());
                return;
            }
            if (storeGoodsBean != null) {
                this.storeGoodsDto = storeGoodsBean.dto;
                this.shareURL = storeGoodsBean.shareURL;
                // Notified right after the header data is stored, so the header refreshes even
                // when the page brings no rows.
                mAdapter.notifyDataSetChanged();
                if (storeGoodsBean.page != null) {
                    if (storeGoodsBean.page.rows != null && storeGoodsBean.page.rows.size() > 0) {
                        list.addAll(storeGoodsBean.page.rows);
                        mAdapter.notifyDataSetChanged();
                        // A full page suggests more rows: 20 rows with limit 20 turns load-more
                        // on, while 13 rows leaves it off.
                        mListView.setPullLoadEnable(storeGoodsBean.page.rows.size() == limit);
                    }
                    // A present page counts as success even with zero rows; only a missing page or
                    // a null parse result sets the empty status.
                    loadDataView.changeStatusView(ViewStatus.SUCCESS);
                } else {
                    loadDataView.changeStatusView(ViewStatus.EMPTY);
                }
            } else {
                loadDataView.changeStatusView(ViewStatus.EMPTY);
            }

            // The empty layout follows the accumulated list rather than the last page, so a short
            // or empty later page still leaves it hidden once rows exist.
            if (list.size() > 0) {
                emptyLayout.setVisibility(View.GONE);
            } else {
                emptyLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void storeGoodsListFailure(String error) {
        if (getActivity() != null) {
            resetListview();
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
    public void tgtInvalid(String error) {
        showLoginOther(error);
    }

    /**
     * Without a connection the offset, list and rows stay as they are; the indicator stops and a
     * toast appears.
     */
    @Override
    public void onRefresh() {
        if (getActivity() != null) {
            // Without a connection the list and offset are left as they are; the indicator stops
            // and a toast is shown.
            if (!NetworkUtils.isConnected(getActivity())) {
                resetListview();
                ToastUtils.showLongToast(getActivity(), "未连接到网络.");
            } else {
                // Load-more is turned off while the first page reloads, so no load-more can start
                // before the new first page arrives.
                mListView.setPullLoadEnable(false);
                offset = 0;
                list.clear();
                mAdapter.notifyDataSetChanged();
                getStoreGoods();
            }
        }
    }

    @Override
    public void onLoadMore() {
        // With a connection the offset moves ahead by one page before the request; there is no
        // check that a previous page has already come back.
        if (getActivity() != null) {
            if (!NetworkUtils.isConnected(getActivity())) {
                resetListview();
                ToastUtils.showLongToast(getActivity(), "未连接到网络.");
            } else {
                offset = offset + limit;
                getStoreGoods();
            }
        }
    }

    private void resetListview() {
        if (mListView != null) {
            mListView.stopAll();
        }
    }

    /**
     * Runs on the main thread whenever a string event with this tag is posted, and the key itself
     * is not used.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "cn.zalnolix.refrush.tunhuo")
    public void refrush(String key) {
        onRefresh();
    }


    /**
     * Position 0 is always the summary header, so rows are shifted down by one and the count is
     * one even when the list is empty.
     */
    class MyAdapter extends BaseAdapter {
        private static final int TYPE_HEAD = 0;
        private static final int TYPE_CONTENT = 1;
        private static final int TYPE_COUNT = 2;

        private List<StoreGoodsBean.Row> list;


        /**
         * Holds the reference passed in, which is the fragment's own list.
         */
        public MyAdapter(List<StoreGoodsBean.Row> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            // Undoes the header offset, so position 1 maps to the first row.
            return list.get(position - 1);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            // Two view types keep recycled header and row views apart, so the holder cast on a
            // reused view always matches its type.
            return position == 0 ? TYPE_HEAD : TYPE_CONTENT;
        }

        @Override
        public int getViewTypeCount() {
            return TYPE_COUNT;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // On a new view the matching holder is created and stored as the view's tag; a
            // recycled view's holder is read back from its tag, so the views are looked up only
            // once.
            Holder holder = null;
            HeadHolder headHolder = null;
            int type = getItemViewType(position);
            if (convertView == null) {
                if (type == TYPE_HEAD) {
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_store_goods_head, parent, false);
                    headHolder = new HeadHolder();
                    headHolder.statisticsLayout = (LinearLayout) convertView.findViewById(R.id.statistics_layout);
                    headHolder.countTextView = (TextView) convertView.findViewById(R.id.count_textview);
                    headHolder.totalMoneyTextView = (TextView) convertView.findViewById(R.id.total_money_textview);
                    headHolder.incomeTextView = (TextView) convertView.findViewById(R.id.income_money_textview);
                    convertView.setTag(headHolder);
                } else {
                    holder = new Holder();
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tunhuo, parent, false);
                    holder.nameTv = (TextView) convertView.findViewById(R.id.name_textView);
                    holder.priceTv = (TextView) convertView.findViewById(R.id.price_textView);
                    holder.tunhuoPriceTv = (TextView) convertView.findViewById(R.id.tunhuo_price_textView);
                    holder.dateTv = (TextView) convertView.findViewById(R.id.date_textView);
                    holder.orderCountTv = (TextView) convertView.findViewById(R.id.count_textView);
                    holder.receiveCountTv = (TextView) convertView.findViewById(R.id.receive_count_textView);
                    holder.tunhuoCountTv = (TextView) convertView.findViewById(R.id.tunhuo_count_textView);
                    holder.changePriceTv = (TextView) convertView.findViewById(R.id.change_price_textview);
                    holder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
                    holder.shareTv = (TextView) convertView.findViewById(R.id.share_textview);
                    convertView.setTag(holder);
                }
            } else {
                if (type == TYPE_HEAD) {
                    headHolder = (HeadHolder) convertView.getTag();
                } else {
                    holder = (Holder) convertView.getTag();
                }
            }
            if (type == TYPE_HEAD) {
                // The header fields keep whatever they held before until a response has provided
                // totals.
                if (storeGoodsDto != null) {
                    headHolder.countTextView.setText(String.valueOf(storeGoodsDto.stockpileAllAmount));
                    headHolder.totalMoneyTextView.setText(NumberUtils.addSeparator(storeGoodsDto.stockpileAllPrice));
                    // Shows the income range as lowest~highest, each value formatted by
                    // NumberUtils.addSeparator.
                    headHolder.incomeTextView.setText(NumberUtils.addSeparator(storeGoodsDto.stockpileAllLowestIncome)
                            + "~"
                            + NumberUtils.addSeparator(storeGoodsDto.stockpileAllHighestIncome));
                    headHolder.statisticsLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BasicWebActivity.start(getActivity(), "囤货统计", "http://mobile.example/futures-statistics/v1", true);
                        }
                    });
                }
            } else {
                // Position minus one skips the header row.
                final StoreGoodsBean.Row row = list.get(position - 1);
                if (row != null) {
                    ImageLoader.getInstance().displayImage(row.goodsImg, holder.imageView, TempData.getHqGoodsImageOptions());
                    // Tradable rows show plain text; others are prefixed with an inline coupon
                    // icon.
                    if (row.can_trade) {
                        holder.nameTv.setText(row.goods_name + " " + row.properties);
                    } else {
                        Drawable drawable = getResources().getDrawable(R.mipmap.icon_coupon);
                        // Bounds must be set before the drawable goes into the span, otherwise the
                        // icon would have no size to draw at.
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        VerticalImageSpan imgSpan = new VerticalImageSpan(drawable);
                        // The span covers only the first character, so the '#' is drawn as the
                        // icon and the space after it separates the icon from the name appended
                        // next.
                        SpannableString spanString = new SpannableString("# ");
                        spanString.setSpan(imgSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        holder.nameTv.setText(spanString);
                        holder.nameTv.append(row.goods_name + " " + row.properties);
                    }
                    holder.tunhuoPriceTv.setText("囤货价: " + NumberUtils.roundToString(row.price));
                    holder.priceTv.setText("出价: "
                            + NumberUtils.roundToString(row.lowest_price)
                            + "~"
                            + NumberUtils.roundToString(row.highest_price));
                    holder.dateTv.setText("发货日期: " + row.deliveryDate);
                    holder.orderCountTv.setText("下单数: " + row.lockedAmount);
                    holder.receiveCountTv.setText("收货数: " + row.selledAmount);
                    holder.tunhuoCountTv.setText("囤货数: " + row.stockpileAmount);
                    // A new listener is set on each bind, so a recycled view always acts on the
                    // row now shown.
                    holder.changePriceTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (getActivity() != null) {
                                // When locked plus sold equals stockpiled, for example 3 + 7 ==
                                // 10, every unit is already ordered, so a toast replaces the price
                                // page.
                                if (row.lockedAmount + row.selledAmount == row.stockpileAmount) {
                                    ToastUtils.showShortToast(getActivity(), "该囤货已全部被下单，暂不可修改价格；若有订单被取消，可再次修改价格。");
                                } else {
                                    // The numeric arguments are passed as String.valueOf results
                                    // because MessageFormat would otherwise format numbers with
                                    // locale grouping, for example turning 1234 into "1,234"
                                    // inside the query string.
                                    String url = MessageFormat.format("http://mobile.example/modify-price-page/v1/{0}?redId={1}&num={2}&stockpilePrice={3}&deliveryDate={4}",
                                            row.futures_code,
                                            String.valueOf(row.stockpile_rec_id),
                                            String.valueOf(row.stockpileAmount),
                                            String.valueOf(row.price),
                                            row.deliveryDate);
                                    String title = "修改出价";
                                    BasicWebActivity.start(getActivity(), title, url, true);
                                }
                            }
                        }
                    });
                    holder.shareTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UMImage image;
                            // Falls back to the bundled logo image when the row has no image URL.
                            if (TextUtils.isEmpty(row.goodsImg)) {
                                image = new UMImage(getActivity(), R.drawable.logo);//资源文件
                            } else {
                                image = new UMImage(getActivity(), row.goodsImg);
                            }
                            // The shared link joins the response's share prefix with the row's
                            // share code, and the listener only shows a toast for success, error
                            // or cancel.
                            ShareHelper.defaultShare(getActivity(),
                                    row.goods_name,
                                    "快来我的囤货链接里买买买吧！",
                                    shareURL + row.share_code,
                                    image, new UMShareListener() {
                                        @Override
                                        public void onResult(SHARE_MEDIA platform) {
                                            ToastUtils.showLongToast(getActivity(), "成功分享.");
                                        }

                                        @Override
                                        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                                            ToastUtils.showLongToast(getActivity(), "分享失败.");
                                        }

                                        @Override
                                        public void onCancel(SHARE_MEDIA share_media) {
                                            ToastUtils.showLongToast(getActivity(), "取消分享.");
                                        }
                                    });
                        }
                    });


                }
            }
            return convertView;
        }

    }

    static class HeadHolder {
        LinearLayout statisticsLayout;
        TextView countTextView, totalMoneyTextView, incomeTextView;
    }

    static class Holder {
        TextView nameTv, priceTv, tunhuoPriceTv, dateTv, orderCountTv, receiveCountTv, tunhuoCountTv;
        TextView changePriceTv, shareTv;
        ImageView imageView;
    }
}
