/*
 * Caches child views of one row by id in a SparseArray. A lookup through findViewById happens at
 * most once per id per holder, as long as the view exists. The typed getters are just getView with
 * the cast target fixed.
 */
package com.fenrarel.country.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

/**
 * BaseRecyclerAdapter 的行：按 id 找子控件，找过的存起来，回收复用时不再查找。
 */
public class RecyclerViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> mViews = new SparseArray<>();

    public RecyclerViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            // A missing id caches null, so the next call searches again.
            mViews.put(viewId, view);
        }
        // The cast is unchecked because of erasure. A wrong type fails with ClassCastException
        // where the caller assigns the result, not here.
        return (T) view;
    }

    public TextView getTextView(int viewId) {
        return getView(viewId);
    }

    public ImageView getImageView(int viewId) {
        return getView(viewId);
    }

    public RatingBar getRatingBar(int viewId) {
        return getView(viewId);
    }
}
