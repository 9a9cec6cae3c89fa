/*
 * Lists a union county's equipment as an image and a name on its detail screen. Each bind also
 * copies the entity's id into the holder's public equipmentId, so code that holds the holder can
 * read which equipment the row shows. No click handling is set here.
 */
package com.fenrarel.country.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrarel.country.entity.UnionEquipmentsEntity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalnolix.R;

import java.util.List;

/**
 * 联盟郡详细界面的装备适配器
 */
public class PrefectUnionEquipmentAdapter extends RecyclerView.Adapter<PrefectUnionEquipmentAdapter.UntionViewHolder> {


    /**
     * Shared with the caller. Null means no items.
     */
    private List<UnionEquipmentsEntity> equipmentsEntities;

    public PrefectUnionEquipmentAdapter(List<UnionEquipmentsEntity> equipmentsEntities) {
        this.equipmentsEntities = equipmentsEntities;
    }

    @Override
    public UntionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_country_equipment, parent, false);
        return new UntionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(UntionViewHolder holder, int position) {
        // The bounds check skips binding if the list shrank without the adapter being told.
        if (equipmentsEntities != null && position < equipmentsEntities.size()) {
            UnionEquipmentsEntity equipmentsEntity = equipmentsEntities.get(position);
            // Rewritten on every bind so it tracks the holder's current row after recycling.
            holder.equipmentId = equipmentsEntity.id;
            holder.nameTextView.setText(equipmentsEntity.name);
            // No display options are given, so ImageLoader's defaults apply.
            ImageLoader.getInstance().displayImage(equipmentsEntity.picture, holder.headImageView);
        }
    }

    @Override
    public int getItemCount() {
        return equipmentsEntities != null ? equipmentsEntities.size() : 0;
    }

    /**
     * equipmentId is the equipment id of the row this holder last bound.
     */
    public static class UntionViewHolder extends RecyclerView.ViewHolder {
        public TextView nameTextView;
        public ImageView headImageView;
        public int equipmentId;

        public UntionViewHolder(View itemView) {
            super(itemView);
            nameTextView = (TextView) itemView.findViewById(R.id.name_textview);
            headImageView = (ImageView) itemView.findViewById(R.id.head_imageview);
        }
    }

}
