/*
 * Binds UnitInfoEntity.CenturionsEntity records to RecyclerView rows that show a name and a round
 * head image loaded by Universal Image Loader. Each row's item view is tagged with the entity id
 * so other code can tell which record a row shows. A null list gives zero rows.
 */
package com.zalnolix.country.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalnolix.R;
import com.zalnolix.country.view.RoundImageView;
import com.zalnolix.entity.UnitInfoEntity;

import java.util.List;

/**
 * 百夫长
 */
public class CenturionsAdapter extends RecyclerView.Adapter<CenturionsAdapter.EquipmentViewHolder>
{
	private List<UnitInfoEntity.CenturionsEntity> centurionsEntities;
	public CenturionsAdapter(List<UnitInfoEntity.CenturionsEntity> centurionsEntities)
	{
		this.centurionsEntities=centurionsEntities;
	}
	
	public static class EquipmentViewHolder extends RecyclerView.ViewHolder
	{
		public TextView nameTextView;
		public RoundImageView headImageView;
		
		public EquipmentViewHolder(View itemView)
		{
			super(itemView);
			nameTextView=(TextView) itemView.findViewById(R.id.name_textview);
			headImageView=(RoundImageView) itemView.findViewById(R.id.head_imageview);
		}
		
	}

	@Override
	public EquipmentViewHolder onCreateViewHolder(ViewGroup parent,int viewType)
	{
		// Inflated against the parent but not attached, so the layout params from the XML root
		// apply and RecyclerView adds the view itself.
		View view=LayoutInflater.from(parent.getContext()).inflate(R.layout.item_country_centurions, parent, false);
		return new EquipmentViewHolder(view);
	}

	@Override
	public void onBindViewHolder(EquipmentViewHolder holder,int position)
	{
		// A null list or an out-of-range position leaves the holder unbound.
		if(centurionsEntities==null || position>=centurionsEntities.size())
		{
			return;
		}
		UnitInfoEntity.CenturionsEntity centurionsEntity=centurionsEntities.get(position);
		holder.nameTextView.setText(centurionsEntity.getName());
		// The id is stored on the whole row view, so a listener on itemView can read it back
		// through getTag.
		holder.itemView.setTag(centurionsEntity.getId());
		// The image is loaded by URL through the shared ImageLoader singleton, and each rebind
		// passes the new record's picture to the same view.
		ImageLoader.getInstance().displayImage(centurionsEntity.getPicture(),holder.headImageView);
	}

	@Override
	public int getItemCount()
	{
		return centurionsEntities!=null ? centurionsEntities.size() : 0;
	}

}
