/*
 * Renders search results in one of two modes, chosen by the countryOfPersonage string passed at
 * construction: a unit mode and a talent mode. getView sets which views are visible for the mode
 * and then calls fillView, which binds the text and images for that same mode. For a null or
 * unrecognised mode string, rows are inflated but never bound.
 */
package com.fenrarel.country.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrarel.entity.CountrySearchEntity;
import com.fenrarel.utils.ZalnolixUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalnolix.R;
import com.zalnolix.util.ZalnolixDataUtils;

import java.util.ArrayList;

public class CoutrySearchAdapter extends BaseAdapter{
	
	private ArrayList<CountrySearchEntity.CountrySearchEntityItem> list;
	private LayoutInflater layoutInflater;
	private Context context;
	/**
	 * Mode selector compared against two fixed strings. It is fixed for the adapter's lifetime, so
	 * every row uses the same mode.
	 */
	private String countryOfPersonage;
	/**
	 * Cached row views, stored in each row's tag so that recycled rows skip the lookups.
	 */
	private static class HeaderView{
		public ImageView roundImageView;
		public TextView textViewName,textViewRank,tvUnitRanking;
		public ImageView ivStateType;
		public ImageView ivBack;
		// 完成发布任务
		public TextView tvTaskAmount;

	}
	public CoutrySearchAdapter(
			Context context,
			String countryOfPersonage,
			ArrayList<CountrySearchEntity.CountrySearchEntityItem> list) {
			this.context = context;
			this.countryOfPersonage = countryOfPersonage;
			this.list = list;
			layoutInflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		
		return list.size()>0?list.size():0;
	}

	@Override
	public CountrySearchEntity.CountrySearchEntityItem getItem(int position) {
		
		// Returns the element at the position, or null if that element is null. An index outside
		// the list throws as List.get does.
		return list.get(position)!=null?list.get(position):null;
	}

	@Override
	public long getItemId(int i) {
		
		return i;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HeaderView headerView;
		if (convertView == null) {
			headerView = new HeaderView();
			convertView = layoutInflater.inflate(R.layout.search_list_item,
					null);
			headerView.roundImageView = (ImageView) convertView
					.findViewById(R.id.head_imageview);
			headerView.ivStateType = (ImageView) convertView.findViewById(R.id.iv_label);
			headerView.ivBack = (ImageView) convertView.findViewById(R.id.iv_back);
			headerView.textViewName = (TextView) convertView
					.findViewById(R.id.tv_name);
			headerView.textViewRank = (TextView) convertView
					.findViewById(R.id.tv_level);
			headerView.tvUnitRanking = (TextView) convertView
					.findViewById(R.id.tv_ranking);
			headerView.tvTaskAmount = (TextView) convertView.findViewById(R.id.tv_task);
			convertView.setTag(headerView);
		} else {
			headerView = (HeaderView) convertView.getTag();
		}
		CountrySearchEntity.CountrySearchEntityItem dateItem= getItem(position);
		if (null != dateItem) {
			// Unit mode hides the back arrow, the state icon, the level text and the task count.
			// The same views are made visible in talent mode, so recycled rows switch modes
			// correctly.
			if (countryOfPersonage!=null&&countryOfPersonage.equals("国家")) {
				headerView.ivBack.setVisibility(View.GONE);
				headerView.ivStateType.setVisibility(View.GONE);
				headerView.textViewRank.setVisibility(View.GONE);
				headerView.tvTaskAmount.setVisibility(View.GONE);
				fillView(headerView, dateItem, countryOfPersonage);
			}else if (countryOfPersonage != null && countryOfPersonage.equals("人才")) {
				headerView.ivBack.setVisibility(View.VISIBLE);
				headerView.ivStateType.setVisibility(View.VISIBLE);
				headerView.textViewRank.setVisibility(View.VISIBLE);
				headerView.tvTaskAmount.setVisibility(View.VISIBLE);
				fillView(headerView, dateItem, countryOfPersonage);
			}

		}
		return convertView;
	}
	/**
	 * Expects a non-null mode string. getView only calls it after its own null checks.
	 */
	private void fillView(HeaderView headerView
			, CountrySearchEntity.CountrySearchEntityItem dateItem
			, String countryOfPersonage) {
		if (countryOfPersonage.equals("国家")){
			ImageLoader.getInstance().displayImage(dateItem.picture, headerView.roundImageView, ZalnolixUtil.initImageLoaderOption(R.mipmap.fenrarel_login_default_head));
			// The unit title comes from a string resource formatted with the name and the code as
			// its two arguments.
			headerView.textViewName.setText(context.getString(R.string.country_unit_name,dateItem.name,dateItem.code));
			headerView.tvUnitRanking.setText("府简介: " + dateItem.unitSynopsis);
		} else if (countryOfPersonage.equals("人才")){
			ImageLoader.getInstance().displayImage(dateItem.headImage,headerView.roundImageView, ZalnolixUtil.initImageLoaderOption(R.mipmap.fenrarel_login_default_head));
			headerView.textViewName.setText(dateItem.name);
			headerView.tvUnitRanking.setText("府内排名: " + dateItem.unitRanking);
			headerView.tvTaskAmount.setText("完成任务数：" + dateItem.taskAmount);
			headerView.textViewRank.setText("Lv"+dateItem.rank);
			// stateType must hold a decimal integer, because Integer.parseInt throws
			// NumberFormatException otherwise. The parsed value is mapped to an icon resource by
			// ZalnolixDataUtils.getWorkstateRes.
			int workState = Integer.parseInt(dateItem.stateType);
			headerView.ivStateType.setImageResource(ZalnolixDataUtils.getWorkstateRes(workState));

		}
	}
}
