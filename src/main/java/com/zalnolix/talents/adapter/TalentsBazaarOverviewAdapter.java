/*
 * Binds TalentsBazaarOverviewEntity items to entry_applyfor_item rows showing a photo, the name
 * with work state, honor, experience and finished mission count, plus a status label. A statusCode
 * of "0" turns the label into a red button whose click passes the row's applyId to the AdapterBack
 * given to setAdapterBack. Any other code shows statusText as grey text that cannot be clicked.
 * Before display, getView rewrites one specific statusText value inside the entity itself.
 */
package com.zalnolix.talents.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalnolix.R;
import com.zalnolix.country.view.RoundImageView;
import com.zalnolix.entity.TalentsBazaarOverviewEntity;

import java.util.ArrayList;

public class TalentsBazaarOverviewAdapter extends BaseAdapter {

	private LayoutInflater mLayoutInflater;

	private Context context;

	private ArrayList<TalentsBazaarOverviewEntity> data;

	public TalentsBazaarOverviewAdapter(Context context,
			ArrayList<TalentsBazaarOverviewEntity> data) {
		this.context = context;
		this.data = data;
		mLayoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return data != null ? data.size() : 0;
	}

	@Override
	public TalentsBazaarOverviewEntity getItem(int position) {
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
		// A new row caches its child views in a ViewHolder tag, and a recycled row reads that tag
		// back.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.entry_applyfor_item,
					null);
			viewHolder.mUserHead = (RoundImageView) convertView
					.findViewById(R.id.iv_user_head);
			viewHolder.mUserGrade = (TextView) convertView
					.findViewById(R.id.tv_user_grade);
			viewHolder.mShowHonorNum = (TextView) convertView
					.findViewById(R.id.tv_show_honor);
			viewHolder.mShowExperiencNum = (TextView) convertView
					.findViewById(R.id.tv_show_empirical);
			viewHolder.mShowTaskNum = (TextView) convertView
					.findViewById(R.id.tv_show_complete_task);

			viewHolder.tvEntryState = (TextView) convertView
					.findViewById(R.id.tv_entry_state);
			// The label starts hidden, but both branches below make it visible, so every bound row
			// shows it.
			viewHolder.tvEntryState.setVisibility(View.GONE);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final TalentsBazaarOverviewEntity tboe = getItem(position);
		// The replacement is stored into the entity, so later binds of the same row no longer
		// match and show the replaced text directly.
		if (tboe.statusText.equals("入职其他府")) {
			tboe.statusText = "已失效";
		}
		// Only the exact string "0" selects the clickable branch; a code such as "00" falls into
		// the grey branch.
		if (tboe.statusCode.equals("0")) {
			viewHolder.tvEntryState.setText(tboe.statusText);// 入职状态
			viewHolder.tvEntryState.setTextColor(context.getResources().getColor(R.color.white));
			viewHolder.tvEntryState.setBackgroundResource(R.drawable.red_button);
			viewHolder.tvEntryState.setVisibility(View.VISIBLE);
			viewHolder.tvEntryState.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Sends the applyId of the entity captured when the row was bound, and each
					// rebind sets a fresh listener.
					adapterBack.adapterback(tboe.applyId);
				}
			});
		 }else{
			 // Clearing the listener keeps a recycled row from firing the callback of the row it
			 // showed before.
			 viewHolder.tvEntryState.setOnClickListener(null);
			 viewHolder.tvEntryState.setText(tboe.statusText);// 入职状态
			 viewHolder.tvEntryState.setTextColor(context.getResources().getColor(R.color.gray_normal));
			 viewHolder.tvEntryState.setBackgroundColor(context.getResources().getColor(R.color.white));
			 viewHolder.tvEntryState.setVisibility(View.VISIBLE);
			 
		 }
		 ImageLoader.getInstance().displayImage(tboe.userPhoto,
		viewHolder.mUserHead, options);
		// Joins the two values as name(state), e.g. userName "A" and workState "busy" give
		// "A(busy)".
		viewHolder.mUserGrade.setText(tboe.userName + "(" + tboe.workState + ")");
		viewHolder.mShowHonorNum.setText(tboe.honor);
		viewHolder.mShowExperiencNum.setText(tboe.experience);
		viewHolder.mShowTaskNum.setText(tboe.finishMissionNum);

		return convertView;
	}

	/**
	 * The launcher icon shows while loading, for an empty URI and on failure, and images are
	 * cached in memory and on disk.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
    .showImageOnLoading(R.mipmap.ic_launcher)
    .showImageForEmptyUri(R.mipmap.ic_launcher)
    .showImageOnFail(R.mipmap.ic_launcher)
    .cacheOnDisk(true)
    .cacheInMemory(true)
    .build();
	
	private class ViewHolder {
		public RoundImageView mUserHead;
		public TextView mUserGrade;
		public TextView mShowHonorNum;
		public TextView mShowExperiencNum;
		public TextView mShowTaskNum;
		public TextView mApplyForState;
		public TextView tvEntryState;
	}

	private AdapterBack adapterBack;
	public void setAdapterBack(AdapterBack adapterBack){
		this.adapterBack = adapterBack;
	}
	public interface AdapterBack{
		/**
		 * 传递的就是applyId值
		 * @param value
		 */
		public void adapterback(String value);
	}
}
