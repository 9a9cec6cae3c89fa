/*
 * Binds TalentsBazaarEntity items to talent_market_item rows: a head image loaded through
 * ImageLoader, the name, the owner and three counts with resource suffixes, plus an apply button.
 * The button's state comes from each entity's hasApply, which getView sets to "true" when the
 * row's recruitId equals the id passed to setState. On a row not yet applied, the button passes
 * its recruitId to the AdapterBack registered with setAdapterBack. On an applied row the button
 * has no listener, and a row whose hasUnit parses as true hides the button.
 */
package com.zalnolix.talents.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalnolix.R;
import com.zalnolix.country.view.RoundImageView;
import com.zalnolix.entity.TalentsBazaarEntity;

import java.util.ArrayList;

public class TalentsBazaarAdapter extends BaseAdapter {

	private LayoutInflater mLayoutInflater;

	private Context context;

	private ArrayList<TalentsBazaarEntity> data;
	
	/**
	 * Holds the id passed to setState; while it is null or empty, no row is forced into the
	 * applied state.
	 */
	private String recruitId;
	
	public static boolean SUCCESS = false;
	
	public TalentsBazaarAdapter(Context context,
			ArrayList<TalentsBazaarEntity> data) {
		this.context = context;
		this.data = data;
		mLayoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return data != null ? data.size() : 0;
	}

	@Override
	public TalentsBazaarEntity getItem(int position) {
		return data != null && position < getCount() ? data.get(position)
				: null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A non-null convertView is assumed to carry the ViewHolder tag set in this branch.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.talent_market_item,
					null);
			viewHolder.mUserHead = (RoundImageView) convertView
					.findViewById(R.id.iv_user_head);
			viewHolder.mTalentsNameTV = (TextView) convertView
					.findViewById(R.id.tv_talents_name);
			viewHolder.mShowIdentityTV = (TextView) convertView
					.findViewById(R.id.tv_show_identity);
			viewHolder.mShowHonorTV = (TextView) convertView
					.findViewById(R.id.tv_show_honor);
			viewHolder.mShowContractPeriodTV = (TextView) convertView
					.findViewById(R.id.tv_show_contract_period);
			viewHolder.mShowEmpiricalTV = (TextView) convertView
					.findViewById(R.id.tv_show_empirical);
			viewHolder.mShowCompleteTaskTV = (TextView) convertView
					.findViewById(R.id.tv_show_complete_task);
			viewHolder.tvApplyFor = (TextView) convertView
					.findViewById(R.id.tv_apply_for);
			viewHolder.tvApplyFor.setVisibility(View.GONE);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final TalentsBazaarEntity tbe = getItem(position);

		if(!TextUtils.isEmpty(recruitId)){
			if(recruitId.equals(tbe.recruitId)){
				// The change is written into the shared entity, so the row stays applied even
				// after a later setState passes a different id.
				tbe.hasApply = "true";
			}
		}
		
		
        ImageLoader.getInstance().displayImage(tbe.unitPicture,
                viewHolder.mUserHead, options);
		viewHolder.mTalentsNameTV.setText(tbe.unitName);
		viewHolder.mShowIdentityTV.setText(context.getResources().getString(
				R.string.talents_unit_name)
				+ tbe.unitOwner);
		viewHolder.mShowHonorTV.setText(tbe.hornor
				+ context.getResources().getString(R.string.talents_add));
		viewHolder.mShowContractPeriodTV.setText(tbe.contractDate
				+ context.getResources().getString(R.string.talents_month));
		viewHolder.mShowEmpiricalTV.setText(tbe.experience
				+ context.getResources().getString(R.string.talents_add));
		viewHolder.mShowCompleteTaskTV.setText(tbe.missionNum
				+ context.getResources().getString(R.string.talents_add));
		// Boolean.valueOf is true only for "true" in any letter case; null or any other text, such
		// as "1", counts as not applied.
		boolean hasApply = Boolean.valueOf(tbe.hasApply);
		if(hasApply){
			viewHolder.tvApplyFor.setText("已申请");
			viewHolder.tvApplyFor.setTextColor(context.getResources().getColor(R.color.gray_normal));
			viewHolder.tvApplyFor.setBackgroundColor(context.getResources().getColor(R.color.white));
			// Clearing the listener stops a recycled row from keeping the click handler of the row
			// it showed before.
			viewHolder.tvApplyFor.setOnClickListener(null);
			
			viewHolder.tvApplyFor.setVisibility(View.VISIBLE);
			
		}else{
			viewHolder.tvApplyFor.setText("申请入职");
			viewHolder.tvApplyFor.setTextColor(context.getResources().getColor(R.color.white));
			viewHolder.tvApplyFor.setBackgroundResource(R.drawable.red_button);
			viewHolder.tvApplyFor.setVisibility(View.VISIBLE);
			viewHolder.tvApplyFor.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// adapterBack is read when the click happens, so setAdapterBack must be called
					// before the user taps.
					adapterBack.adapterback(tbe.recruitId);
				}
			});
		}
		// This runs after both branches above have made the button visible, so a hasUnit of "true"
		// overrides the applied state; a null or empty hasUnit leaves the button as it was set.
		if(!TextUtils.isEmpty(tbe.hasUnit)){
			boolean has = Boolean.valueOf(tbe.hasUnit);
			if(has){//已有单位
				viewHolder.tvApplyFor.setVisibility(View.GONE);//隐藏
			}
		}
		
		return convertView;
	}
	
	/**
	 * One option set serves every row: the launcher icon shows while loading, for an empty URI and
	 * on failure, and images are cached in memory and on disk. Field initializers run before the
	 * constructor body, so the options are ready by the first getView.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
    .showImageOnLoading(R.mipmap.ic_launcher)
    .showImageForEmptyUri(R.mipmap.ic_launcher)
    .showImageOnFail(R.mipmap.ic_launcher)
    .cacheOnDisk(true)
    .cacheInMemory(true)
    .build();

	private class ViewHolder {
		
		public TextView tvApplyFor;
		public ImageView mUserHead;
		public TextView mTalentsNameTV;
		public TextView mShowIdentityTV;
		public TextView mShowHonorTV;
		public TextView mShowContractPeriodTV;
		public TextView mShowEmpiricalTV;
		public TextView mShowCompleteTaskTV;
	}
	
	/**
	 * 设置已申请的recruitId
	 * @param recruitId
	 */
	public void setState(String recruitId){
		// Takes effect the next time getView binds each row.
		this.recruitId=recruitId;
	}

	
	private AdapterBack adapterBack;
	public void setAdapterBack(AdapterBack adapterBack){
		this.adapterBack = adapterBack;
	}
	public interface AdapterBack{
		/**
		 * 传递的就是recruitId值
		 * @param recruitId
		 */
		public void adapterback(String recruitId);
	}

}
