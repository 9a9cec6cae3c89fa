/*
 * Shows a checkable list of units for choosing which ones to exit, using the row layout and
 * binding hooks of BaseRecyclerAdapter. A tap on a row flips its checkbox, updates both selectList
 * and the item's isSelect flag, then passes the selection to the IItemClick listener. addSelect
 * can seed selectList before or after binding.
 */
package com.fenrarel.country.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RatingBar;
import android.widget.TextView;

import com.fenrarel.country.entity.UnionUnitEntity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalnolix.R;

import java.util.ArrayList;
import java.util.List;

public class ExitUnitAdapter extends BaseRecyclerAdapter<UnionUnitEntity> {

    private IItemClick mIItemClick;
    /**
     * The running selection. getSelectList and the listener both get this same live instance, not
     * a copy.
     */
    private List<UnionUnitEntity> selectList = new ArrayList<>();

    public ExitUnitAdapter(Context ctx, List<UnionUnitEntity> list) {
        super(ctx, list);
    }

    public void setIItemClick(IItemClick iItemClick) {
        mIItemClick = iItemClick;
    }

    /**
     * Appends without checking for duplicates, so adding an item that is already selected puts it
     * in the list twice.
     */
    public void addSelect(List<UnionUnitEntity> list) {
        selectList.addAll(list);
    }


    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.fragment_item_select_unit;
    }

    @Override
    protected void bindData(RecyclerViewHolder holder, int position, final UnionUnitEntity item) {
        if (item != null) {

            CheckBox checkBox = holder.getView(R.id.ch_select);
            // Restores the checkbox from the item flag, so a recycled row shows this item's state
            // rather than the previous one.
            checkBox.setChecked(item.isSelect);
            holder.getTextView(R.id.tv_name).setText(item.name);
            holder.getTextView(R.id.tv_count).setText(String.format("持卡：%s张", item.hold));
            ImageLoader.getInstance().displayImage(item.picture, holder.getImageView(R.id.ri_unit_img));


            TextView isEquip = holder.getTextView(R.id.tv_is_equip);
            isEquip.setTextColor(mContext.getResources().getColor(R.color.text_f64747));
            // An isValid value of exactly 1 gives the first label, and any other value gives the
            // second.
            isEquip.setText(item.isValid == 1 ? "合同未到期" : "合同已到期");

            RatingBar ratingBar = holder.getView(R.id.rating_bar);
            ratingBar.setRating(item.level / 2.0F);
            holder.getView(R.id.ll_item_view).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The checkbox is toggled in code from the row click, and its new state
                    // decides whether the item is added to or removed from the selection.
                    checkBox.setChecked(!checkBox.isChecked());
                    if (checkBox.isChecked()) {
                        selectList.add(item);
                    } else {
                        selectList.remove(item);
                    }
                    item.isSelect = checkBox.isChecked();
                    if (mIItemClick != null) {
                        // Called after every toggle with the full current selection. It is skipped
                        // when no listener has been set.
                        mIItemClick.onItemClick(selectList);
                    }
                }
            });
        }
    }

    public List<UnionUnitEntity> getSelectList() {
        return selectList;
    }

    public interface IItemClick {
        void onItemClick(List<UnionUnitEntity> selected);
    }

}
