/*
 * Builds the rows of a numbered step list in code, without a layout file. Each row is a horizontal
 * LinearLayout holding an orange circle with the one-based step number and a text that fills the
 * rest of the width. A ViewHolder stored as the row's tag keeps the two TextViews, so a recycled
 * row is refilled without looking its views up again.
 */
package com.fenrarel.mission.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrarel.utils.DisplayUtil;

import java.util.List;
import java.util.Map;

/**
 * 任务步骤时间线：每行左边是圆圈里的步骤序号，右边是该步说明（map 的 "title"）。
 */
public class TimeLineAdapter extends BaseAdapter {

    private Context context;
    /**
     * Each map is one step, and only its "title" entry is read. A null list counts as empty.
     */
    private List<Map<String, Object>> list;

    public TimeLineAdapter(Context context, List<Map<String, Object>> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Throws for a null list or an out-of-range position; ListView only asks for positions
        // below getCount.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is built only once and then recycled. Every recycled row carries the ViewHolder
        // tag set below.
        if (convertView == null) {
            int padding = DisplayUtil.dip2px(context, 8);
            int dotSize = DisplayUtil.dip2px(context, 22);
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setPadding(padding, padding, padding, padding);

            holder = new ViewHolder();
            holder.number = new TextView(context);
            holder.number.setGravity(Gravity.CENTER);
            holder.number.setTextColor(0xFFFFFFFF);
            holder.number.setTextSize(12);
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(0xFFFF6600);
            holder.number.setBackgroundDrawable(dot);
            layout.addView(holder.number, new LinearLayout.LayoutParams(dotSize, dotSize));

            holder.title = new TextView(context);
            holder.title.setTextColor(0xFF666666);
            holder.title.setTextSize(14);
            // A zero width with weight 1 makes the title take all the width left after the dot and
            // its margin, so long text wraps.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            params.leftMargin = padding;
            layout.addView(holder.title, params);

            convertView = layout;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Positions start at zero, so the first row shows 1 and the fifth row shows 5.
        holder.number.setText(String.valueOf(position + 1));
        Object title = list.get(position).get("title");
        // A missing title shows as empty text, and a non-string value is shown through toString.
        holder.title.setText(title == null ? "" : title.toString());
        return convertView;
    }

    private static class ViewHolder {
        TextView number;
        TextView title;
    }
}
