/*
 * Produces nine ImageViews for a 3x3 grid, each showing a small oval whose colour depends on
 * whether that cell's digit appears in key. setKey stores a pattern and refreshes the grid. Cell p
 * matches the character '0'+p, so key "048" lights cells 0, 4 and 8, the diagonal.
 */
package com.fenrarel.lock.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zalnolix.util.DisplayUtil;

/**
 * 设置手势密码页顶部的 3x3 小图：九个小圆点，已画图案（GestureLockView 的序号串 key）里的点高亮。
 */
public class LockAdapter extends BaseAdapter {

    private static final int COLOR_NORMAL = 0xFFCCCCCC;
    private static final int COLOR_SELECTED = 0xFF3F9FE0;

    private Context context;
    private String key = "";

    public LockAdapter(Context context) {
        this.context = context;
    }

    public void setKey(String key) {
        // null is stored as empty, so getView needs no null check. An empty key lights no dots.
        this.key = key == null ? "" : key;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Always nine cells, one per gesture point, independent of key.
        return 9;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int size = DisplayUtil.dip2px(context, 12);
        ImageView view = (ImageView) convertView;
        if (view == null) {
            // GridView 把宽度撑满一列，圆点按原尺寸居中画
            view = new ImageView(context);
            view.setScaleType(ImageView.ScaleType.CENTER);
            // The cell is 4dp taller than the 12dp dot, which leaves a gap between rows.
            view.setLayoutParams(new AbsListView.LayoutParams(size, size + DisplayUtil.dip2px(context, 4)));
        }
        // A fresh drawable on every call, so a recycled view never keeps its previous colour.
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setSize(size, size);
        // Only membership counts, not order. For example, keys "84" and "48" light the same cells.
        dot.setColor(key.indexOf((char) ('0' + position)) >= 0 ? COLOR_SELECTED : COLOR_NORMAL);
        view.setImageDrawable(dot);
        return view;
    }
}
