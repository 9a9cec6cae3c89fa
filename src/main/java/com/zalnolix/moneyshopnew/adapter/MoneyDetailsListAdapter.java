/*
 * Shows one row per record from a list of records: the name, the formatted creation time and the
 * amount. The adapter keeps the list it is given rather than a copy of it, so a caller that
 * changes that list and calls notifyDataSetChanged changes what the rows show. The direction
 * string chooses how the amount is written.
 */
package com.zalnolix.moneyshopnew.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalnolix.R;
import com.zalnolix.entity.MoneyHouseDetailsList.DataEntity.DataEntityItem.RowsEntity;
import com.zalnolix.moneyshopnew.util.MyUtils;

import java.util.ArrayList;

/**
 * 钱商流水数据源适配器
 */
public class MoneyDetailsListAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<RowsEntity> data;
	private LayoutInflater mLayoutInflater;
	private RowsEntity rowsEntity;
	/**
	 * "0" shows the plain amount and "1" prefixes it with "+". Any other value, empty or null
	 * leaves the amount text untouched.
	 */
	private String direction;

	/**
	 * 初始化数据
	 */
	public MoneyDetailsListAdapter(Context context,
			ArrayList<RowsEntity> data, final String direction) {
		this.context = context;
		this.data = data;
		mLayoutInflater = LayoutInflater.from(context);
		this.direction = direction;
	}

	/**
	 * 获取数据数量
	 */
	@Override
	public int getCount() {
		// The row count is the size of the list held by the adapter, which is the same list object
		// the caller passed in.
		return data.size() == 0 ? 0 : data.size();
	}

	/**
	 * 获取当前条目对象
	 */
	@Override
	public RowsEntity getItem(int position) {
		// A position at or past the end gives null instead of throwing.
		return data != null && position < getCount() ? data.get(position) : null;
	}

	/**
	 * 条目id
	 */
	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids are not stable when the list changes.
		return position;
	}

	/**
	 * 适配器,给每一个条目添加数据做展示
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// 判断当前是否有条目布局
		if (convertView == null) {
			// 创建临时存储组件
			viewHolder = new ViewHolder();
			// 通过layoutinflater将布局转化成组件
			convertView = mLayoutInflater
					.inflate(R.layout.money_details_item, null);
			// 初始化组件并且存到 ViewHolder 中
			viewHolder.mMoneyTVName = (TextView) convertView
					.findViewById(R.id.tv_money1);
			viewHolder.mMoneyTVTiem = (TextView) convertView
					.findViewById(R.id.tv_money3);
			viewHolder.mMoneyTVUnit = (TextView) convertView
					.findViewById(R.id.tv_money4);
			// 设置Viewholder标识
			convertView.setTag(viewHolder);
		} else {
			// A recycled row already carries its ViewHolder in its tag, so no findViewById lookups
			// are repeated.
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.mMoneyTVName.setText(data.get(position).getName());
		viewHolder.mMoneyTVTiem
				.setText(data.get(position).getCreateTimeFormat());
		// When direction is neither "0" nor "1", the unit text is not set. A recycled row then
		// keeps the text it showed for its earlier position.
		if (!TextUtils.isEmpty(direction)) {
			if (direction.equals("0")) {
				viewHolder.mMoneyTVUnit.setText(MyUtils.double2string(Double
						.valueOf(data.get(position).getAmount())));
			} else if (direction.equals("1")) {
				viewHolder.mMoneyTVUnit.setText("+"+MyUtils.double2string(Double
						.valueOf(data.get(position).getAmount())));
			}

		}
		// 返回当前添加完数据的条目
		return convertView;
	}

	/**
	 * 建立缓存组件
	 */
	private class ViewHolder {
		private TextView mMoneyTVName;
		private TextView mMoneyTVPerson;
		private TextView mMoneyTVTiem;
		private TextView mMoneyTVUnit;
	}

}
