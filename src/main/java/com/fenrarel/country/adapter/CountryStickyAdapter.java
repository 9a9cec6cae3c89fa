/*
 * Binds a list of prefecture memberships to a StickyListHeadersListView: each row is either a
 * prefecture the user belongs to or one where the user holds cards, chosen by the item's
 * liShuOfchiKa flag. getHeaderId and getHeaderView use that same flag, so the rows split into two
 * header groups with one of two fixed titles. getView fills the row's views from the same list
 * position, and fillImageViw puts a rank icon to the left of the rank text.
 */
package com.fenrarel.country.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrarel.entity.CountryUnitListEntity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalnolix.R;

import java.util.ArrayList;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class CountryStickyAdapter extends BaseAdapter implements StickyListHeadersAdapter {
	/**
	 * Kept by reference, not copied. Header and row callbacks index into it by the same position,
	 * so changes to the list show up on the next notifyDataSetChanged.
	 */
	private ArrayList<CountryUnitListEntity.SunbjectionMansion> dataItem;
	private Context context;

	public CountryStickyAdapter(
			Context context,
			ArrayList<CountryUnitListEntity.SunbjectionMansion> dataItem) {
		this.context = context;
		this.dataItem = dataItem;
	}

	@Override
	public View getHeaderView(int i, View view, ViewGroup viewGroup) {
		HeaderViewHolder headerViewHolder;
		// View-holder reuse: the lookups run only when a header is first inflated, and recycled
		// headers get their holder back from the tag.
		if(view==null){
			headerViewHolder = new HeaderViewHolder();
			view = View.inflate(context, R.layout.country_item_header, null);
			headerViewHolder.titleTextView = ((TextView) view.findViewById(R.id.tv_subjection));
			view.setTag(headerViewHolder);
		}else{
			headerViewHolder = (HeaderViewHolder) view.getTag();
		}
		CountryUnitListEntity.SunbjectionMansion data = dataItem.get(i);
		// The title depends only on the flag, so every header in a group shows the same text.
		if(data.liShuOfchiKa){
			headerViewHolder.titleTextView.setText("隶属府");

		}else{
			headerViewHolder.titleTextView.setText("持卡府");
		}

		return view;
	}

	@Override
	public long getHeaderId(int i) {
		// True maps to id 0 and false to id 1. The sticky-header list starts a new header whenever
		// the id changes between adjacent rows, so all rows with the same flag should sit next to
		// each other to get one header each.
		return dataItem.get(i).liShuOfchiKa?0:1;
	}

	@Override
	public int getCount() {
		// Gives the list size. Empty gives 0.
		return dataItem.size()!=0?dataItem.size():0;
	}

	@Override
	public CountryUnitListEntity.SunbjectionMansion getItem(int i) {
		return dataItem!=null?dataItem.get(i):null;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Same holder reuse as the header. Because rows are recycled, each branch below sets the
		// visibility of the views it depends on rather than relying on the inflated defaults.
		if(convertView==null){
			viewHolder = new ViewHolder();
			 convertView = View.inflate(context, R.layout.country_list_item, null);
			viewHolder.titleImageView = (ImageView) convertView.findViewById(R.id.head_imageview);
			viewHolder.titleTextView = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.ivIdentifying = (ImageView) convertView.findViewById(R.id.iv_identifying);
			viewHolder.tvUnitProvince = (TextView) convertView.findViewById(R.id.tv_province);
			viewHolder.tvUnit = (TextView) convertView.findViewById(R.id.tv_unit);
			viewHolder.tvUnitRanking = (TextView) convertView.findViewById(R.id.tv_ranking);
			viewHolder.ivSubjection = (ImageView) convertView.findViewById(R.id.image_subjection);
			viewHolder.ivBack = (ImageView) convertView.findViewById(R.id.image_back_right);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		CountryUnitListEntity.SunbjectionMansion sunbjectionMansion = getItem(position);
		ImageLoader.getInstance().displayImage(sunbjectionMansion.picture,viewHolder.titleImageView);
		// Member rows show the affiliation icon, the rank text and the in-prefecture ranking. The
		// identity icon is hidden because the rank is drawn as a compound drawable on tvUnit
		// instead.
		if(getItem(position).liShuOfchiKa){
			viewHolder.ivSubjection.setVisibility(View.VISIBLE);
			viewHolder.ivIdentifying.setVisibility(View.GONE);
			viewHolder.tvUnit.setVisibility(View.VISIBLE);
			viewHolder.tvUnitRanking.setVisibility(View.VISIBLE);
			viewHolder.titleTextView.setText(sunbjectionMansion .name);
			viewHolder.tvUnitProvince.setText("府内身份：");
			viewHolder.tvUnitRanking.setText("府内排名："+getItem(position).ranking);
			// The manager type picks the rank label and icon: "owner" gets the first pair, "mngr"
			// the second, and any other value the third.
			if(sunbjectionMansion.mngr_type.equals("owner")){
				viewHolder.tvUnit.setText("知府");
				fillImageViw(viewHolder.tvUnit, R.mipmap.magistrate_of_a_prefecture);
			}else if(sunbjectionMansion.mngr_type.equals("mngr")){
				viewHolder.tvUnit.setText("百夫长");
				fillImageViw(viewHolder.tvUnit,R.mipmap.centurion);
			}else{
				viewHolder.tvUnit.setText("布衣");
				fillImageViw(viewHolder.tvUnit,R.mipmap.cloth_gown);
			}
		}else{
			// Card-holder rows hide the rank and ranking views and show the name with its code in
			// parentheses, plus the card count.
			viewHolder.ivSubjection.setVisibility(View.GONE);
			viewHolder.ivIdentifying.setVisibility(View.GONE);
			viewHolder.titleTextView.setText(sunbjectionMansion.name + "(" + sunbjectionMansion.code + ")");
			viewHolder.tvUnit.setVisibility(View.GONE);
			viewHolder.tvUnitRanking.setVisibility(View.GONE);
			viewHolder.tvUnitProvince.setText("持卡：" + sunbjectionMansion.amount + "张");
			// Here the rank is shown through ivIdentifying. It was set GONE just above, and only
			// "owner" makes it visible again, so a recycled row never keeps an icon from an
			// earlier owner row.
			if(sunbjectionMansion.mngr_type.equals("owner")){
				viewHolder.tvUnit.setText("知府");
				viewHolder.ivIdentifying.setVisibility(View.VISIBLE);
				viewHolder.ivIdentifying.setImageResource(R.mipmap.magistrate_of_a_prefecture);
			}else if(sunbjectionMansion.mngr_type.equals("mngr")){
				viewHolder.tvUnit.setText("百夫长");
				viewHolder.ivIdentifying.setImageResource(R.mipmap.centurion);
			}else{
				viewHolder.tvUnit.setText("布衣");
				viewHolder.ivIdentifying.setImageResource(R.mipmap.cloth_gown);
			}
		}
		return convertView;
	}

	/**
	 * Loads the drawable and sets it as the left compound drawable of the text view.
	 */
	private  Drawable  fillImageViw(TextView textView, int resourcesId){
		Drawable drawable = context.getResources().getDrawable(resourcesId);
		// setCompoundDrawables draws using the drawable's own bounds, so without this call the
		// icon would have zero size and not appear.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		textView.setCompoundDrawables(drawable, null, null, null);
		return drawable;
	}

	private static class ViewHolder{
		private ImageView titleImageView;
		private TextView titleTextView;

		// 当前公司身份
		private  TextView tvUnit;
		private ImageView ivIdentifying;
		/**
		 * 隶属府
		 */
		private ImageView ivSubjection;
		private  ImageView ivBack;
		private TextView tvUnitProvince;
		/**
		 * 府内排名
		 */
		private TextView tvUnitRanking;

	}
	private static class HeaderViewHolder{
		private TextView titleTextView;

	}

}
