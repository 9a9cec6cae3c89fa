/*
 * Binds ShareEntity items into the share_item layout of a recycler list: the base adapter inflates
 * the layout named by getItemLayoutId and calls bindData for each row, which sets the icon from
 * the item's image resource id and shows its name, skipping null items.
 */
package com.fenrarel.reward_task.adapter;

import android.content.Context;

import com.fenrarel.country.adapter.BaseRecyclerAdapter;
import com.fenrarel.country.adapter.RecyclerViewHolder;
import com.fenrarel.reward_task.entity.ShareEntity;
import com.zalnolix.R;

import java.util.List;

public class ShareViewAdapter extends BaseRecyclerAdapter<ShareEntity> {

    public ShareViewAdapter(Context ctx, List<ShareEntity> list) {
        super(ctx, list);
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.share_item;
    }

    @Override
    protected void bindData(RecyclerViewHolder holder, int position, ShareEntity item) {
        if (item != null) {
            holder.getImageView(R.id.iv_share).setImageResource(item.imgId);
            holder.getTextView(R.id.tv_share_name).setText(item.name);
        }
    }
}
