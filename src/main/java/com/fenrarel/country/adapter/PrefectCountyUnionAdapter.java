/*
 * A generic RecyclerView adapter for union units, each shown with a name, photo and halved score.
 * The type parameter is not checked: each element is cast to IUnitAdapter when bound, so the list
 * may only hold IUnitAdapter instances. A tap on an item's top layout calls IClick.onItemClick
 * with no position or item.
 */
package com.fenrarel.country.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.fenrarel.country.entity.IUnitAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalnolix.R;
import com.zalnolix.util.TempData;

import java.util.ArrayList;

public class PrefectCountyUnionAdapter<T> extends RecyclerView.Adapter<PrefectCountyUnionAdapter.EquipmentViewHolder> {

    /**
     * Shared with the caller. Null means zero items.
     */
    private ArrayList<T> datas;
    private IClick mIClick;

    public PrefectCountyUnionAdapter(ArrayList<T> data) {
        datas = data;
    }

    public void setIClick(IClick IClick) {
        mIClick = IClick;
    }

    @Override
    public EquipmentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.country_union_recycler_itme, parent, false);
        return new EquipmentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(EquipmentViewHolder holder, int position) {
        // The bounds check skips binding if the list shrank without the adapter being told.
        if (datas != null && position < datas.size()) {
            // An element that does not implement IUnitAdapter throws ClassCastException here.
            IUnitAdapter prefectCountyUnionEntity = (IUnitAdapter) datas.get(position);
            holder.nameTextView.setText(prefectCountyUnionEntity.getName());
            // The score is halved for the stars, e.g. 9 gives 4.5.
            holder.ratingBar.setRating(prefectCountyUnionEntity.getScore() / 2f);
            ImageLoader.getInstance().displayImage(prefectCountyUnionEntity.getUrl(), holder.headImageView,
                    TempData.getUnitImageOptions());
            // The listener sits on the ll_top_layout child, not the whole item view.
            holder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mIClick != null) {
                        mIClick.onItemClick();
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return datas != null ? datas.size() : 0;
    }

    public static class EquipmentViewHolder extends RecyclerView.ViewHolder {
        public TextView nameTextView;
        public ImageView headImageView;
        private RatingBar ratingBar;
        public View mView;

        public EquipmentViewHolder(View itemView) {
            super(itemView);
            nameTextView = (TextView) itemView.findViewById(R.id.tv_name);
            mView = itemView.findViewById(R.id.ll_top_layout);
            headImageView = (ImageView) itemView.findViewById(R.id.roundImangeView);
            ratingBar = (RatingBar) itemView.findViewById(R.id.rating_bar);
        }
    }

    /**
     * Carries no arguments, so the receiver cannot tell which row was tapped.
     */
    public interface IClick {
        void onItemClick();
    }


}
