/*
 * Supplies rows for a list or grid view from a list of PrefectureEntity, each row showing the
 * entity's unitName and an applyCount badge. getView reuses a row only when its tag is a Holder;
 * otherwise it inflates talents_prefecture_item and caches the row's child views in a new Holder.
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

import com.zalnolix.R;
import com.zalnolix.entity.PrefectureEntity;
import com.zalnolix.view.BadgeView;

import java.util.ArrayList;

public class MansionGridViewAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<PrefectureEntity> data;
	
	public MansionGridViewAdapter(Context context,ArrayList<PrefectureEntity> data){
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.data = data;
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can be built before any data arrives.
		return data != null ? data.size():0;
	}

	@Override
	public PrefectureEntity getItem(int position) {
		// A position at or past the end gives null instead of throwing.
		return data!=null&&position<getCount() ? data.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// A view whose tag is missing or is not a Holder is not reused, and a fresh row is
		// inflated for it.
		if(convertView != null && convertView.getTag() != null && convertView.getTag() instanceof Holder){
			holder = (Holder) convertView.getTag();
		}else{
			convertView = inflater.inflate(R.layout.talents_prefecture_item, null);
			holder = new Holder();
			holder.junName = (TextView) convertView.findViewById(R.id.tv_jun_name);//军名
			holder.junCount = (BadgeView) convertView.findViewById(R.id.tv_jun_count);//军的徽标
			holder.ivJunIamge = (ImageView) convertView.findViewById(R.id.iv_jun_iamge);//军的图片
			// The image is hidden once here and never touched again, so reused rows keep it
			// hidden.
			holder.ivJunIamge.setVisibility(View.GONE);
			convertView.setTag(holder);
		}
		PrefectureEntity pe = getItem(position);
		// The badge is shown only when applyCount is non-empty and not "0". A null or empty
		// count hides the badge.
		if(!TextUtils.isEmpty(pe.applyCount)){
			String count = pe.applyCount;
			if(count.equals("0")){
				holder.junCount.setVisibility(View.GONE);
			}else{
				holder.junCount.setVisibility(View.VISIBLE);
				holder.junCount.setText(count);//表示徽标的数量
			}
		}else{
			holder.junCount.setVisibility(View.GONE);
		}
		holder.junName.setText(pe.unitName);//军的名字
		return convertView;
	}

	/**
	 * Caches the child views found once per inflated row, so getView skips findViewById when it
	 * reuses a row.
	 */
	private class Holder{
		public TextView junName;
		public BadgeView junCount;		
		public ImageView ivJunIamge;
	}
}
