/*
 * Binds unit entries to list rows using a view holder. When a row view is first inflated, its four
 * child views are looked up once and stored as the view's tag; reused views fetch them back from
 * the tag. Each bind loads the unit picture through the shared ImageLoader and shows or hides the
 * quota line.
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

import com.fenrarel.utils.ZalnolixUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalnolix.R;
import com.zalnolix.entity.CardAmountEntity;

import java.util.ArrayList;

/**
 * 意向单位列表：用户持有配额的单位或搜索到的单位，每行显示单位图片、名称、代码，有配额时显示配额。
 */
public class IntentionSearchAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<CardAmountEntity> data;

	public IntentionSearchAdapter(Context context, ArrayList<CardAmountEntity> data) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.data = data;
	}

	@Override
	public int getCount() {
		// A null list shows as empty.
		return data != null ? data.size() : 0;
	}

	@Override
	public CardAmountEntity getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_intention_search, parent, false);
			holder = new Holder();
			holder.ivUnitPicture = (ImageView) convertView.findViewById(R.id.iv_unit_picture);
			holder.tvUnitName = (TextView) convertView.findViewById(R.id.tv_unit_name);
			holder.tvUnitCode = (TextView) convertView.findViewById(R.id.tv_unit_code);
			holder.tvAmount = (TextView) convertView.findViewById(R.id.tv_amount);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		CardAmountEntity cae = getItem(position);
		// The display options are built from the default unit icon resource.
		ImageLoader.getInstance().displayImage(cae.unitPicture, holder.ivUnitPicture,
				ZalnolixUtil.initImageLoaderOption(R.mipmap.unit_default_icon));
		holder.tvUnitName.setText(cae.unitName);
		holder.tvUnitCode.setText(cae.code);
		// Visibility is set in both branches because a recycled row may still carry the state of
		// its previous item. Null and "" both hide the quota.
		if (TextUtils.isEmpty(cae.amount)) {
			holder.tvAmount.setVisibility(View.GONE);
		} else {
			holder.tvAmount.setVisibility(View.VISIBLE);
			holder.tvAmount.setText("配额：" + cae.amount);
		}
		return convertView;
	}

	/**
	 * Cached child views of one row, kept in the row's tag.
	 */
	private class Holder {
		public ImageView ivUnitPicture;
		public TextView tvUnitName;
		public TextView tvUnitCode;
		public TextView tvAmount;
	}
}
