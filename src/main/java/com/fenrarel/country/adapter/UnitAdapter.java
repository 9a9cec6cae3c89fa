/*
 * Binds selectable units into a RecyclerView through BaseRecyclerAdapter's layout and bind hooks,
 * and keeps a list of the units the user has selected. Tapping a row flips its checkbox, adds the
 * unit to selectList or removes it, writes the new state back to the entity, and passes the same
 * list to IItemClick. addSelect can fill the list beforehand with units chosen earlier.
 */
package com.fenrarel.country.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RatingBar;
import android.widget.TextView;

import com.fenrarel.entity.SelectUnitEntity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalnolix.R;
import com.zalnolix.util.TempData;

import java.util.ArrayList;
import java.util.List;

public class UnitAdapter extends BaseRecyclerAdapter<SelectUnitEntity> {
    /**
     * Shared with callers by reference through the listener and getSelectList, not copied.
     */
    private List<SelectUnitEntity> selectList = new ArrayList<>();
    private IItemClick mIItemClick;

    public UnitAdapter(Context ctx, List<SelectUnitEntity> list) {
        super(ctx, list);
    }

    public void setIItemClick(IItemClick iItemClick) {
        this.mIItemClick = iItemClick;
    }

    public void addSelect(List<SelectUnitEntity> list) {
        // Appends without checking for duplicates. The removal code below drops only one entry for
        // each unitId.
        this.selectList.addAll(list);
    }


    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.fragment_item_select_unit;
    }

    @Override
    protected void bindData(RecyclerViewHolder holder, int position, final SelectUnitEntity item) {
        if (item == null) {
            return;
        }

        final CheckBox checkBox = (CheckBox) holder.getView(R.id.ch_select);
        // The checkbox is set from the entity's isSelect field, which the click handler updates,
        // so a recycled row shows the right state.
        checkBox.setChecked(item.isSelect);
        holder.getTextView(R.id.tv_name).setText(item.unitName);
        holder.getTextView(R.id.tv_count).setText(String.format("持卡：%s张", item.count));
        ImageLoader.getInstance().displayImage(item.unitUrl, holder.getImageView(R.id.ri_unit_img), TempData.getUnitImageOptions());
        TextView isEquip = holder.getTextView(R.id.tv_is_equip);
        isEquip.setTextColor(mContext.getResources().getColor(item.isEquip ? R.color.gray_999999 : R.color.text_f64747));
        isEquip.setText(item.isEquip ? "已装备结义令" : "未装备结义令");

        RatingBar ratingBar = (RatingBar) holder.getView(R.id.rating_bar);
        // The score is halved to give the stars, so a score of 9 shows 4.5 stars.
        ratingBar.setRating(item.score / 2.0f);
        holder.getView(R.id.ll_item_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkBox.setChecked(!checkBox.isChecked());
                if (!checkBox.isChecked()) {
                    // remove(item) matches by equals. The loop then drops the first remaining
                    // entry with the same unitId, which covers units added through addSelect as
                    // separate objects. The break after the removal stops the for-each loop before
                    // its iterator can throw ConcurrentModificationException.
                    selectList.remove(item);
                    for (SelectUnitEntity select : selectList) {
                        if (select.unitId.equals(item.unitId)) {
                            selectList.remove(select);
                            break;
                        }
                    }
                } else {
                    selectList.add(item);
                }
                item.isSelect = checkBox.isChecked();
                if (mIItemClick != null)
                    mIItemClick.onItemClick(selectList);
            }
        });
    }

    public List<SelectUnitEntity> getSelectList() {
        return selectList;
    }

    public interface IItemClick {
        void onItemClick(List<SelectUnitEntity> selectList);
    }
}
