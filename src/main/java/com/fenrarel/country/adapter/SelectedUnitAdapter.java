/*
 * Shows the units chosen so far. It overrides the getItemLayoutId and bindData hooks of
 * BaseRecyclerAdapter and finds child views by id through RecyclerViewHolder. Each row shows a
 * name, photo and halved score, plus a delete icon hidden for equipped units. Removal is left to
 * the IRemoveItem callback, which gets the item and the position it was bound at.
 */
package com.fenrarel.country.adapter;

import android.content.Context;
import android.view.View;

import com.fenrarel.entity.SelectUnitEntity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalnolix.R;
import com.zalnolix.util.TempData;

import java.util.List;

public class SelectedUnitAdapter extends BaseRecyclerAdapter<SelectUnitEntity> {

    private IRemoveItem mIRemoveItem;

    public void setIRemoveItem(IRemoveItem IRemoveItem) {
        mIRemoveItem = IRemoveItem;
    }

    public SelectedUnitAdapter(Context ctx, List<SelectUnitEntity> list) {
        super(ctx, list);
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.fragment_selected_unit_item;
    }

    @Override
    protected void bindData(final RecyclerViewHolder holder, final int position, final SelectUnitEntity item) {
        if (item != null) {
            holder.getTextView(R.id.tv_unit_name).setText(item.unitName);
            ImageLoader.getInstance().displayImage(item.unitUrl, holder.getImageView(R.id.iv_unit_img)
                    , TempData.getUnitImageOptions());
            // The score is halved for the stars, e.g. 7 gives 3.5.
            holder.getRatingBar(R.id.rating_bar).setRating(item.score / 2f);
            // The listener captures the item and the position passed to this bind.
            holder.getImageView(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mIRemoveItem != null) {
                        mIRemoveItem.removeItem(item, position);
                    }
                }
            });
            // Equipped units get no delete icon, so they cannot be removed from this list.
            holder.getImageView(R.id.iv_delete).setVisibility(item.isEquip ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * The implementer removes the entry and refreshes the adapter.
     */
    public interface IRemoveItem {
        void removeItem(SelectUnitEntity item, int position);
    }


}
