package com.zalnolix.talents.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalnolix.R;
import com.zalnolix.entity.PrefectureEntity;
import com.zalnolix.view.BadgeView;

import java.util.ArrayList;

/**
 * 人才市场的军列表网格：每格显示军名，申请数不为 0 时显示徽标数字。
 */
public class PrefectureGridViewAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<PrefectureEntity> data;

	public PrefectureGridViewAdapter(Context context, ArrayList<PrefectureEntity> data) {
		inflater = LayoutInflater.from(context);
		this.data = data;
	}

	@Override
	public int getCount() {
		return data != null ? data.size() : 0;
	}

	@Override
	public PrefectureEntity getItem(int position) {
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
			convertView = inflater.inflate(R.layout.talents_prefecture_item, parent, false);
			holder = new Holder();
			holder.junName = (TextView) convertView.findViewById(R.id.tv_jun_name);//军名
			holder.junCount = (BadgeView) convertView.findViewById(R.id.tv_jun_count);//军的徽标
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		PrefectureEntity pe = getItem(position);
		if (TextUtils.isEmpty(pe.applyCount) || pe.applyCount.equals("0")) {
			holder.junCount.setVisibility(View.GONE);
		} else {
			holder.junCount.setVisibility(View.VISIBLE);
			holder.junCount.setText(pe.applyCount);//表示徽标的数量
		}
		holder.junName.setText(pe.unitName);//军的名字
		return convertView;
	}

	private class Holder {
		public TextView junName;
		public BadgeView junCount;
	}
}
