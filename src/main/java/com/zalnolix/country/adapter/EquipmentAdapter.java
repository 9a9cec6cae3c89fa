/*
 * Binds UnitInfoEntity.EquipmentsEntity records to RecyclerView rows with a name and a picture
 * loaded through Universal Image Loader. Each bind also records the equipment id on the holder, so
 * code with the holder can tell which equipment the row shows. A null list gives zero rows.
 */
package com.zalnolix.country.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalnolix.R;
import com.zalnolix.entity.UnitInfoEntity;

import java.util.List;

/**
 * 军团装备适配器
 */
public class EquipmentAdapter extends RecyclerView.Adapter<EquipmentAdapter.EquipmentViewHolder>
{
	private List<UnitInfoEntity.EquipmentsEntity> equipmentsEntities;
	public EquipmentAdapter(List<UnitInfoEntity.EquipmentsEntity> equipmentsEntities)
	{
		this.equipmentsEntities=equipmentsEntities;
	}
	
	public static class EquipmentViewHolder extends RecyclerView.ViewHolder
	{
		/**
		 * Holds the id of the record last bound to this holder; it stays 0 until the first bind.
		 */
		public int equipmentId;
		public TextView nameTextView;
		public ImageView headImageView;
		public EquipmentViewHolder(View itemView)
		{
			super(itemView);
			nameTextView=(TextView) itemView.findViewById(R.id.name_textview);
			headImageView=(ImageView) itemView.findViewById(R.id.head_imageview);
		}
		
	}
	
	@Override
	public EquipmentViewHolder onCreateViewHolder(ViewGroup parent,int viewType)
	{
		// Inflated against the parent without attaching, so RecyclerView can add the view itself.
		View view=LayoutInflater.from(parent.getContext()).inflate(R.layout.item_country_equipment, parent, false);
		return new EquipmentViewHolder(view);
	}

	@Override
	public void onBindViewHolder(EquipmentViewHolder holder,int position)
	{
		// A null list or a position at or past the end leaves the holder unchanged, including its
		// equipmentId.
		if(equipmentsEntities==null || position>=equipmentsEntities.size())
		{
			return;
		}
		UnitInfoEntity.EquipmentsEntity tempEquipmentsEntity=equipmentsEntities.get(position);
		// Overwritten on every bind, so a recycled holder always carries the id of its current
		// record.
		holder.equipmentId=tempEquipmentsEntity.getId();
		holder.nameTextView.setText(tempEquipmentsEntity.getName());
		ImageLoader.getInstance().displayImage(tempEquipmentsEntity.getPicture(),holder.headImageView);
	}

	@Override
	public int getItemCount()
	{
		return equipmentsEntities != null ? equipmentsEntities.size() : 0;
	}

	
	
}
