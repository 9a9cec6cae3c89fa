/*
 * Backs a grid of selectable units whose isCheck flags set each cell's look: white text on red
 * when checked, and black text on a bordered shape otherwise. Clicking a cell whose unitId equals
 * the stored unitId deselects it. Clicking any other cell records its unitId and, through
 * refrushDataGridView, checks only that cell and redraws the grid. After each click the stored
 * unitId, which is "0" after a deselect, and the clicked unit's name are sent to the
 * JunFuResultClass callback.
 */
package com.zalnolix.country.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnolix.R;
import com.zalnolix.country.MansionPrefectureCutActivity;
import com.zalnolix.entity.UnitItemEntity;

import java.util.ArrayList;

/**
 * 类名称：com.zalnolix.country.adapter.FuAdapter
 */
public class FuAdapter extends BaseAdapter
{
    /**
     * Null until setFuData is called, so the count is 0. setFuData does not notify, so callers
     * redraw themselves.
     */
    private ArrayList<UnitItemEntity> fuEntities;
    private Context context;
    private LayoutInflater inflater;
    private MansionPrefectureCutActivity.JunFuResultClass junFuResultClass;
    /**
     * Holds the unitId of the currently selected cell; the value "0" means nothing is selected.
     */
    private String unitId = "0";
    private String junFuId;

    public FuAdapter(Context context, String junFuId, MansionPrefectureCutActivity.JunFuResultClass junFuResultClass)
    {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.junFuResultClass = junFuResultClass;
        this.junFuId = junFuId;
    }

    public void setFuData(ArrayList<UnitItemEntity> fuEntities)
    {
        this.fuEntities = fuEntities;
    }

    @Override
    public int getCount() {
        return fuEntities != null ? fuEntities.size() : 0;
    }

    @Override
    public UnitItemEntity getItem(int i) {
        return fuEntities != null && i < getCount() ? fuEntities.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        // Every item reports id 0.
        return 0;
    }

    /**
     * Marks only the item at index id as checked and then redraws every cell; for example, id 2 in
     * a list of four sets the flags to false, false, true, false. The list must not be null.
     */
    private void refrushDataGridView(int id) {
        for (int i = 0; i < fuEntities.size(); i++) {
            if (id == i) {
                fuEntities.get(i).isCheck = true;
            } else {
                fuEntities.get(i).isCheck = false;
            }
        }

        notifyDataSetChanged();
    }

    private static class Holder {
        TextView textview;
        RelativeLayout item_classify_list_layout;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        Holder holder;
        // The view is reused only when its tag is this adapter's Holder; any other view is
        // replaced by a fresh inflation.
        if (convertView != null && convertView.getTag() != null
                && convertView.getTag() instanceof Holder) {
            holder = (Holder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.item_classify_grid, null);
            holder = new Holder();
            holder.textview = (TextView) convertView.findViewById(R.id.classify_name_textview);
            holder.item_classify_list_layout = (RelativeLayout) convertView.findViewById(R.id.item_classify_list_layout);
            convertView.setTag(holder);
        }

        // getItem returns null for a position past the count, so i must be a valid position.
        final UnitItemEntity fuEntity = getItem(i);
        if (getItem(i).isCheck) {
            holder.textview.setTextColor(context.getResources().getColor(R.color.white));
            holder.item_classify_list_layout.setBackgroundColor(context.getResources().getColor(R.color.red_normal_new));
        } else {
            holder.textview.setTextColor(context.getResources().getColor(R.color.black));
            holder.item_classify_list_layout.setBackgroundResource(R.drawable.basic_border_green_buy_count_middle_shape);
        }
        holder.textview.setText(fuEntity.unitName);

        // A final copy so the click listener can restyle this exact cell.
        final Holder holder1 = holder;
        holder.item_classify_list_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // Clicking the selected cell again turns it off by restyling only this cell and
                // clearing its flag, without redrawing the whole grid.
                if (unitId != null && unitId.equals(fuEntity.unitId)) {
                    unitId = "0";
                    fuEntity.isCheck = false;
                    holder1.textview.setTextColor(context.getResources().getColor(R.color.black));
                    holder1.item_classify_list_layout.setBackgroundResource(R.drawable.basic_border_green_buy_count_middle_shape);
                } else {
                    unitId = fuEntity.unitId;
                    // i is the position captured when the cell was bound, so the refresh checks
                    // the item this cell showed at that time.
                    refrushDataGridView(i);
                }

                // The callback is optional; when set, it receives "0" as the unitId after a
                // deselect.
                if (junFuResultClass != null)
                    junFuResultClass.resultFuData(unitId, fuEntity.unitName);

            }
        });
        return convertView;
    }
}
