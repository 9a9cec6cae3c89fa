/*
 * Feeds a RecyclerView with CenturionsEntity items, each row showing a name and a round avatar
 * loaded through Universal Image Loader. The list is stored as given without copying, so later
 * changes to it appear after the usual notify call. A null list yields zero rows.
 */
package com.fenrarel.country.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrarel.entity.XUnitInfoEntity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalnolix.R;
import com.zalnolix.country.view.RoundImageView;

import java.util.List;

public class CenturionsAdapter  extends RecyclerView.Adapter<CenturionsAdapter.EquipmentViewHolder>{

    private List<XUnitInfoEntity.CenturionsEntity> centurionsEntities;

    public CenturionsAdapter(List<XUnitInfoEntity.CenturionsEntity> centurionsEntities){
        this.centurionsEntities=centurionsEntities;
    }
    @Override
    public EquipmentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against the parent so it gets the parent's layout params, while
        // attachToRoot false leaves attaching it to RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_country_centurions,
                parent, false);
        return new EquipmentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(EquipmentViewHolder holder, int position) {

        if(centurionsEntities!=null) {
            // If position is past the end of the list, the holder is not rebound and keeps
            // whatever it showed before.
            if(position<centurionsEntities.size()) {
                XUnitInfoEntity.CenturionsEntity centurionsEntity = centurionsEntities.get(position);
                holder.nameTextView.setText(centurionsEntity.getName());
                // The entity id is stored as the row's tag, so code reading that tag gets this
                // centurion's id.
                holder.itemView.setTag(centurionsEntity.getId());
                // The picture value is passed as the image URI, and the loader fills headImageView
                // asynchronously.
                ImageLoader.getInstance().displayImage(centurionsEntity.getPicture(), holder.headImageView);
            }
        }
    }

    @Override
    public int getItemCount() {
        return centurionsEntities!=null?centurionsEntities.size():0;
    }

    public static class EquipmentViewHolder extends RecyclerView.ViewHolder {
        public TextView nameTextView;
        public RoundImageView headImageView;
        public EquipmentViewHolder(View itemView) {
            super(itemView);
            nameTextView = (TextView) itemView.findViewById(R.id.name_textview);
            headImageView = (RoundImageView) itemView.findViewById(R.id.head_imageview);

        }
    }

}
