/*
 * Lists task rule titles through BaseRecyclerAdapter with one fixed item layout per row, and
 * reports a tap on a row to the ItemClick set by the host.
 */
package com.fenrarel.reward_task.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.fenrarel.country.adapter.BaseRecyclerAdapter;
import com.fenrarel.country.adapter.RecyclerViewHolder;
import com.fenrarel.reward_task.entity.TasksRulesListEntity;
import com.zalnolix.R;

import java.util.ArrayList;
import java.util.List;

public class TasksRulesListAdapter extends BaseRecyclerAdapter<TasksRulesListEntity.PageBean.RowsBean> {

    private List<TasksRulesListEntity.PageBean.RowsBean> mList = new ArrayList<>();

    public TasksRulesListAdapter(Context ctx, List<TasksRulesListEntity.PageBean.RowsBean> list) {
        super(ctx, list);
    }

    private  ItemClick mItemClick;

    public void setItemClick(ItemClick itemClick){
        this.mItemClick = itemClick;
    }

    /**
     * Appends to the list passed to the constructor and shows the new rows.
     */
    public void addReleased(List<TasksRulesListEntity.PageBean.RowsBean> list) {
        // An empty list adds no rows but still redraws the whole list.
        mItems.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.task_rules_item_layout;
    }



    @Override
    protected void bindData(RecyclerViewHolder holder, int position, final TasksRulesListEntity.PageBean.RowsBean item) {
        if (item != null) {
            // A null or empty title shows an empty string.
            holder.getTextView(R.id.tv_questions).setText(!TextUtils.isEmpty(item.getTitle()) ? item.getTitle() : "");
            // A new listener is set on each bind and captures this item, so a recycled row reports
            // the item it was last bound to; with no ItemClick set, a tap does nothing.
            holder.getView(R.id.ll_questions).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mItemClick != null){
                        mItemClick.onItemClick(item);
                    }
                }
            });
        }
    }

    /**
     * Receives the entity of the tapped row.
     */
    public interface ItemClick{
        void onItemClick(TasksRulesListEntity.PageBean.RowsBean item);
    }
}
