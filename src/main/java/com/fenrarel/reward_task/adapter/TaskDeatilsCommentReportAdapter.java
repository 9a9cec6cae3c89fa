/*
 * Feeds a list of report reasons into a list view, one row per entity, each with a left-hand icon
 * showing whether that reason is selected. Rows are inflated once and cached through a ViewHolder
 * in the view tag. Each getView call rebinds the row from the entity's type flag and reportContent
 * text.
 */
package com.fenrarel.reward_task.adapter;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenrarel.reward_task.entity.TaskDeatilsCommentReportEntity;
import com.zalnolix.R;

import java.util.ArrayList;

/**
 * 举报适配器
 */

public class TaskDeatilsCommentReportAdapter extends BaseAdapter {
    /**
     * Held by reference, so edits to the list show after notifyDataSetChanged; a null list yields
     * zero rows.
     */
    private ArrayList<TaskDeatilsCommentReportEntity> itemEntity;
    public TaskDeatilsCommentReportAdapter(ArrayList<TaskDeatilsCommentReportEntity> itemEntity) {
        this.itemEntity = itemEntity;
    }

    @Override
    public int getCount() {
        return itemEntity != null ? itemEntity.size() : 0;
    }

    @Override
    public TaskDeatilsCommentReportEntity getItem(int position) {
        return itemEntity != null ? itemEntity.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflated without a parent, so the item layout's root layout params are not applied.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.task_comment_report_item, null);
            viewHolder.tvHintContent = convertView.findViewById(R.id.tv_hint_content);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        TaskDeatilsCommentReportEntity reportEntity = getItem(position);
        if (reportEntity != null) {
            // A true type picks the selected_two icon and false picks the selected icon; both
            // branches also reset the text, so a recycled row never keeps the previous row's look.
            if (reportEntity.type) {
                Drawable nav_up = parent.getContext().getResources().getDrawable(R.mipmap.selected_two);
                // Bounds must be set by hand because setCompoundDrawables draws with the
                // drawable's own bounds; without them the icon has zero size.
                nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                viewHolder.tvHintContent.setCompoundDrawables(nav_up, null, null, null);
            } else {
                Drawable nav_up = parent.getContext().getResources().getDrawable(R.mipmap.selected);
                nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                viewHolder.tvHintContent.setCompoundDrawables(nav_up, null, null, null);
            }
            viewHolder.tvHintContent.setText(reportEntity.reportContent);
        }
        return convertView;
    }

    private static class ViewHolder {
        private TextView tvHintContent;
    }
}
