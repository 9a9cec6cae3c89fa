/*
 * Binds a list of CenturionResginsEntity records to rows of an UltimateRecyclerView list. Each row
 * shows the name, ticket count and work status, and the review button is tagged with the user id.
 * Both view-holder factories inflate the same item layout. The header hooks return null, do
 * nothing or give id 0. The list is kept by reference and replaced by setData, which does not
 * notify, so callers must refresh the view themselves.
 */
package com.zalnolix.country.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.zalnolix.R;
import com.zalnolix.entity.CenturionManageEntity;

import java.util.List;

/**
 * 百夫长管理
 */
public class CenturionManageAdapter extends UltimateViewAdapter<CenturionManageAdapter.CenturionViewHolder>
{
	/**
	 * May be null, which counts as an empty list in getAdapterItemCount and makes onBindViewHolder
	 * skip binding.
	 */
	private List<CenturionManageEntity.CenturionResginsEntity> centurionResginsEntities;
	public CenturionManageAdapter(List<CenturionManageEntity.CenturionResginsEntity> centurionResginsEntities)
	{
		this.centurionResginsEntities=centurionResginsEntities;
	}
	
	/**
	 * Only swaps the reference; no notify call is made, so the caller must trigger a redraw.
	 */
	public void setData(List<CenturionManageEntity.CenturionResginsEntity> centurionResginsEntities)
	{
		this.centurionResginsEntities = centurionResginsEntities;
	}
	
	public static class CenturionViewHolder extends RecyclerView.ViewHolder
	{
		public TextView nameTextview;
		public TextView missionFinishTextview;
		public TextView workStateTextview;
		public TextView amountTextview;
		public TextView vettedButton;
		
		/**
		 * Looks up the row's views once so that every bind can reuse them; missionFinishTextview
		 * is found here but this adapter never fills it.
		 */
		public CenturionViewHolder(View itemView)
		{
			super(itemView);
			nameTextview=(TextView) itemView.findViewById(R.id.name_textview);
			missionFinishTextview=(TextView)itemView.findViewById(R.id.mission_finish_textview);
			workStateTextview=(TextView)itemView.findViewById(R.id.work_state_textview);
			amountTextview=(TextView)itemView.findViewById(R.id.amount_textview);
			vettedButton=(TextView)itemView.findViewById(R.id.vetted_button);
		}
		
	}
    
    @Override
    public CenturionViewHolder getViewHolder(View view)
    {
    	View mainView=LayoutInflater.from(view.getContext()).inflate(R.layout.item_country_centurion_manage,null);
    	return new CenturionViewHolder(mainView);
    }
    
    @Override
    public CenturionViewHolder onCreateViewHolder(ViewGroup parent)
    {
    	View view=LayoutInflater.from(parent.getContext()).inflate(R.layout.item_country_centurion_manage,null);
    	return new CenturionViewHolder(view);
    }
   

	@Override
	public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent)
	{
		return null;
	}

	@Override
	public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder,int position)
	{
		
	}

	@Override
	public int getAdapterItemCount()
	{
		return centurionResginsEntities!=null ? centurionResginsEntities.size() : 0;
	}

	@Override
	public int getItemViewType(int position)
	{
		// Every position reports the same view type, 1.
		return 1;
	}

	@Override
	public long generateHeaderId(int position)
	{
		return 0;
	}

	@Override
	public void onBindViewHolder(CenturionViewHolder holder,final int position)
	{
		// A null list or a position at or past the list end leaves the holder exactly as it was.
		if(centurionResginsEntities==null || position>=centurionResginsEntities.size())
		{
			return;
		}
		final CenturionManageEntity.CenturionResginsEntity centurionsEntity=centurionResginsEntities.get(position);
		holder.nameTextview.setText(centurionsEntity.getName());
		holder.amountTextview.setText(centurionsEntity.getTicketNum());
		holder.workStateTextview.setText(centurionsEntity.getWorkStatus());
		// The user id is stored on the button's tag, so a click handler can read it from the view
		// without knowing the position.
		holder.vettedButton.setTag(centurionsEntity.getUserId());
		holder.vettedButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				
				
			}
		});
		
	}

	

}
