/*
 * Wraps a caller-owned list, adding an optional trailing footer row that shows while mHasMore is
 * true. getItemCount and getItemViewType both derive from getDataCount, so data rows occupy
 * positions 0 to size−1 and the footer, when present, sits at position size. onCreateViewHolder
 * inflates subclass rows, or builds the footer in code, and wires row clicks. onBindViewHolder
 * forwards only data positions to bindData.
 */
package com.fenrarel.country.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalnolix.view.XListViewFooter;

import java.util.List;

/**
 * RecyclerView 适配器的基类：子类只给出行布局 (getItemLayoutId) 和绑定 (bindData)。
 * setHasMore(true) 时列表末尾多一行“正在加载...”的 footer；行点击交给 OnItemClickListener。
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {

    /**
     * Negative so it cannot clash with view type 0, which super.getItemViewType returns for
     * ordinary rows.
     */
    private static final int TYPE_FOOTER = -1;   // 加载更多

    protected Context mContext;
    protected List<T> mItems;
    private boolean mHasMore;
    private OnItemClickListener mOnItemClickListener;

    public BaseRecyclerAdapter(Context ctx, List<T> list) {
        mContext = ctx;
        mItems = list;
    }

    protected abstract int getItemLayoutId(int viewType);

    protected abstract void bindData(RecyclerViewHolder holder, int position, T item);

    /**
     * 是否还有下一页：有则显示 footer。
     */
    public void setHasMore(boolean hasMore) {
        // The notify is skipped when nothing changes, since toggling the footer alters
        // getItemCount by exactly one.
        if (mHasMore != hasMore) {
            mHasMore = hasMore;
            notifyDataSetChanged();
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The footer is built in code rather than inflated and gets no click listener. Its holder
        // never reaches bindData.
        if (viewType == TYPE_FOOTER) {
            XListViewFooter footer = new XListViewFooter(mContext);
            footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            footer.setState(true);
            return new RecyclerViewHolder(footer);
        }
        View view = LayoutInflater.from(mContext).inflate(getItemLayoutId(viewType), parent, false);
        final RecyclerViewHolder holder = new RecyclerViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time because holders are recycled across
                // positions. The range check ignores NO_POSITION (−1) and any index past the
                // current data, for example after the list shrank.
                int position = holder.getLayoutPosition();
                if (mOnItemClickListener != null && position >= 0 && position < getDataCount()) {
                    mOnItemClickListener.onItemClick(v, position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        // This guard keeps mItems.get from being called with the footer index, which equals the
        // data size.
        if (getItemViewType(position) != TYPE_FOOTER) {
            bindData(holder, position, mItems.get(position));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 10 items and mHasMore, the count is 11 and position 10 is the footer.
        // Without mHasMore, position 10 does not exist.
        if (mHasMore && position == getDataCount()) {
            return TYPE_FOOTER;
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return getDataCount() + (mHasMore ? 1 : 0);
    }

    private int getDataCount() {
        return mItems == null ? 0 : mItems.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);
    }
}
