/*
 * Binds task-detail state rows in a recycler list, showing either an avatar loaded by URL or a
 * text placeholder in its place, and hiding the tv_label on the final row. Holder lookup and the
 * item list come from BaseRecyclerAdapter; this subclass only supplies the item layout and the
 * per-row binding.
 */
package com.fenrarel.reward_task.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.fenrarel.country.adapter.BaseRecyclerAdapter;
import com.fenrarel.country.adapter.RecyclerViewHolder;
import com.fenrarel.entity.TaskDetailSingleStateEntity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalnolix.R;

import java.util.List;

public class TaskDetailSingleStateAdapter extends BaseRecyclerAdapter<TaskDetailSingleStateEntity> {
    public TaskDetailSingleStateAdapter(Context ctx, List<TaskDetailSingleStateEntity> list) {
        super(ctx, list);
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.new_task_detail_single_state_list_item;
    }

    @Override
    protected void bindData(RecyclerViewHolder holder, int position, TaskDetailSingleStateEntity item) {
        if (item != null) {
            if (!TextUtils.isEmpty(item.url))
                ImageLoader.getInstance()
                        .displayImage(item.url, holder.getImageView(R.id.iv_head));
            else {
                // Cancelling first stops a load still pending for this recycled ImageView from
                // later replacing the default avatar set on the next line.
                ImageLoader.getInstance().cancelDisplayTask(holder.getImageView(R.id.iv_head));
                holder.getImageView(R.id.iv_head).setImageResource(R.mipmap.default_head_portrait);
            }
            // noHead swaps the avatar and its label out for the tv_text_func text.
            holder.getTextView(R.id.tv_text_func).setVisibility(item.noHead ? View.VISIBLE : View.GONE);
            holder.getImageView(R.id.iv_head).setVisibility(item.noHead ? View.GONE : View.VISIBLE);
            holder.getTextView(R.id.tv_label).setVisibility(item.noHead ? View.GONE : View.VISIBLE);
            // Position has the final say over tv_label: the last item, for example index 4 of 5,
            // hides it, and every other item shows it.
            if (position == mItems.size() - 1) {
                holder.getTextView(R.id.tv_label).setVisibility(View.GONE);
            } else {
                holder.getTextView(R.id.tv_label).setVisibility(View.VISIBLE);
            }
        }
    }
}
