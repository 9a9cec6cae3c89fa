/*
 * Adapts a list of district entries to ListView rows. Each row shows a picture, a name, a status
 * area that depends on the entry's type, a badge with the pending application count, and a star
 * rating. When showAll is false, the fourth row is replaced by a "more" row whose data area is
 * hidden.
 */
package com.fenrarel.country.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrarel.country.entity.DistrictListItemEntity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalnolix.R;
import com.zalnolix.util.TempData;
import com.zalnolix.view.BadgeView;

import java.util.List;

public class CountyAdapter extends BaseAdapter {

	/**
	 * Kept by reference. getCount and getItem read it directly, so it must not be null.
	 */
	private List<DistrictListItemEntity> countyList;
	//"全部"状态
	private boolean showAll;
	
	public CountyAdapter(List<DistrictListItemEntity> countyList,boolean showAll){
		this.countyList = countyList;
		this.showAll = showAll;
	}
	
	@Override
	public int getCount() {
		return countyList.size();
	}

	@Override
	public Object getItem(int position) {
		return countyList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// Holder pattern: the view lookups happen once per inflated row and are then cached in the
		// tag.
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_county_list, null);
			holder.buildTv = (TextView)convertView.findViewById(R.id.league_building_textview);
			holder.countyImg = (ImageView)convertView.findViewById(R.id.county_imageview);
			holder.countyNameTv = (TextView)convertView.findViewById(R.id.county_name_textview);
			holder.dateTv = (TextView)convertView.findViewById(R.id.date_textview);
			holder.countTv = (BadgeView)convertView.findViewById(R.id.count_textview);
			holder.moreTv = (TextView)convertView.findViewById(R.id.more_textview);
			holder.ratingBar = (RatingBar)convertView.findViewById(R.id.ratingbar);
			holder.dataLayout = (RelativeLayout)convertView.findViewById(R.id.rl_top_data);
			convertView.setTag(holder);
		} else {
			holder = (Holder)convertView.getTag();
		}
		DistrictListItemEntity itemEntity = (DistrictListItemEntity) getItem(position);
		if (itemEntity != null) {
			// Resets the row to data mode first, so a recycled row that was the "more" row shows
			// its data again.
			holder.moreTv.setVisibility(View.GONE);
			holder.dataLayout.setVisibility(View.VISIBLE);
			//如果不等于全部,则根据条件限制是否显示每条的数据
			if (!showAll&&position == 3) {
				holder.moreTv.setVisibility(View.VISIBLE);
				holder.dataLayout.setVisibility(View.GONE);
			}	
			
			
			ImageLoader.getInstance().displayImage(itemEntity.picture, holder.countyImg, TempData.getUnitImageOptions());
			holder.countyNameTv.setText(itemEntity.district_name);
			// Type 0 shows a tenure period from create_time to end_time, or empty text when period
			// is null. Type 1 shows progress toward a fixed 20, for example unit_count 12 gives
			// "(12/20)". Type 2 shows the rating bar and an established label.
			if (itemEntity.type == 0) {
				holder.ratingBar.setVisibility(View.GONE);
				holder.dateTv.setVisibility(View.VISIBLE);
				holder.buildTv.setVisibility(View.GONE);
				if (itemEntity.period != null) {
					String create_date = "在职时间: "+itemEntity.period.create_time+" - "+itemEntity.period.end_time;
					holder.dateTv.setText(create_date);
				} else {
					holder.dateTv.setText("");
				}
			} else if (itemEntity.type == 1) {// 建设中
				holder.ratingBar.setVisibility(View.GONE);
				holder.dateTv.setVisibility(View.GONE);
				holder.buildTv.setVisibility(View.VISIBLE);
				holder.buildTv.setText("建设中("+itemEntity.unit_count+"/20)");
			} else if (itemEntity.type == 2) {// 已经成立
				holder.ratingBar.setVisibility(View.VISIBLE);
				holder.dateTv.setVisibility(View.GONE);
				holder.buildTv.setVisibility(View.VISIBLE);
				holder.buildTv.setText("已成立");
			}
			// The badge is shown only for a positive count and is capped at two digits: 7 shows
			// "7" and 150 shows "99+".
			if (itemEntity.apply_num > 0) {
				holder.countTv.setText(itemEntity.apply_num > 99 ? "99+" : String.valueOf(itemEntity.apply_num));
				holder.countTv.setTextSize(10);
				holder.countTv.show();
			} else {
				holder.countTv.hide();
			}
			// The level is halved to fit a star scale, so level 7 shows 3.5 stars.
			holder.ratingBar.setRating(itemEntity.district_union_level/2.0F);
		}
		
		return convertView;
	}

	static class Holder {
		TextView moreTv;
		RelativeLayout dataLayout;
		TextView countyNameTv;
		TextView dateTv;
		BadgeView countTv;
		TextView buildTv;
		RatingBar ratingBar;
		ImageView countyImg;
	}
}
