/*
 * RecyclerView adapter that shows equipment entries as a name plus a picture. Each holder also
 * keeps the id of the entry it was last bound to.
 */
package com.fenrarel.country.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrarel.entity.XUnitInfoEntity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalnolix.R;

import java.util.List;

public class EquipmentAdapter extends RecyclerView.Adapter<EquipmentAdapter.EquipmentViewHolder> {

    private List<XUnitInfoEntity.EquipmentsEntity> equipmentsEntities;

    public EquipmentAdapter(List<XUnitInfoEntity.EquipmentsEntity> equipmentsEntities) {
        this.equipmentsEntities = equipmentsEntities;
    }

    @Override
    public EquipmentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_country_equipment, parent, false);
        return new EquipmentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(EquipmentViewHolder holder, int position) {
        // Guards against a null list and against a position past the end. In either case the
        // holder keeps its previous content.
        if (equipmentsEntities != null && position < equipmentsEntities.size()) {
            XUnitInfoEntity.EquipmentsEntity equipmentsEntity = equipmentsEntities.get(position);
            // Stored on the public holder so that code holding the holder can get the bound item's
            // id without going back to the list.
            holder.equipmentId = equipmentsEntity.getId();
            holder.nameTextView.setText(equipmentsEntity.getName());
            ImageLoader.getInstance().displayImage(equipmentsEntity.getPicture(), holder.headImageView);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, which matches the null check in onBindViewHolder.
        return equipmentsEntities != null ? equipmentsEntities.size() : 0;
    }

    public static class EquipmentViewHolder extends RecyclerView.ViewHolder {

        public int equipmentId;
        public TextView nameTextView;
        public ImageView headImageView;

        public EquipmentViewHolder(View itemView) {
            super(itemView);
            nameTextView = (TextView) itemView.findViewById(R.id.name_textview);
            headImageView = (ImageView) itemView.findViewById(R.id.head_imageview);
        }

    }
}
