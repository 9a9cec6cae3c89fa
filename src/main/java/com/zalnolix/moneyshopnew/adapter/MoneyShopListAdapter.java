/*
 * Fills each list row with one banker entry: a name, a progress bar showing that entry's share, a
 * formatted amount and an icon loaded through the shared image loader. The caller's list is held
 * by reference, so refilling that list and calling notifyDataSetChanged redraws the rows. The
 * direction string chooses between a plain amount and one prefixed with "+". Image display options
 * are built once in the constructor and reused for every row.
 */
package com.zalnolix.moneyshopnew.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalnolix.R;
import com.zalnolix.entity.MoneyHouseHomeEntity.DataEntity.DataDetailEntity.BankerEntity;
import com.zalnolix.moneyshopnew.util.MyUtils;

import java.util.List;

/**
 * 钱商列表数据源适配器
 */
public class MoneyShopListAdapter extends BaseAdapter {
	private Context context;
	private List<BankerEntity> data;
	private LayoutInflater mLayoutInflater;
	private ImageLoader imageLoad;
	private DisplayImageOptions options;
	private String direction;

	/**
	 * 初始化数据
	 */
	public MoneyShopListAdapter(Context context, List<BankerEntity> data,
			final String direction) {
		this.context = context;
		this.data = data;
		mLayoutInflater = LayoutInflater.from(context);
		this.direction = direction;
		// The launcher icon is shown while an image loads, when the URL is empty and when loading
		// fails. Loaded images are cached both in memory and on disk.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.mipmap.ic_launcher)
				.showImageForEmptyUri(R.mipmap.ic_launcher)
				.showImageOnFail(R.mipmap.ic_launcher).cacheInMemory(true)
				.cacheOnDisk(true).build();
		// This is the library's process-wide singleton. It must have been given a configuration
		// through ImageLoader.init before displayImage is called.
		imageLoad = ImageLoader.getInstance();
	}

	/**
	 * 获取数据数量
	 */
	@Override
	public int getCount() {
		// The row count always equals the size of the list object shared with the caller.
		return data.size() == 0 ? 0 : data.size();
	}

	/**
	 * 获取当前条目对象
	 */
	@Override
	public BankerEntity getItem(int position) {
		// Returns null for a position at or past the end.
		return data != null && position < getCount() ? data.get(position) : null;
	}

	/**
	 * 条目id
	 */
	@Override
	public long getItemId(int position) {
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
			convertView = mLayoutInflater.inflate(
					R.layout.money_house_income_item, null);
			// 初始化组件并且存到 ViewHolder 中
			viewHolder.mTaxUserHead = (ImageView) convertView
					.findViewById(R.id.iv_money_head);
			viewHolder.mTaxName = (TextView) convertView
					.findViewById(R.id.tv_tax_name);
			viewHolder.mTaxIncomeShow = (ProgressBar) convertView
					.findViewById(R.id.pb_money_show);
			viewHolder.mTaxIncomeNumber = (TextView) convertView
					.findViewById(R.id.tv_money_number);
			viewHolder.mSkipImage = (ImageView) convertView
					.findViewById(R.id.iv_money_skip);
			// 设置Viewholder标识
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.mTaxName.setText(data.get(position).getName());
		// The percent is scaled by 10000 and truncated, which keeps four decimal places. For
		// example, 0.2534 becomes 2534. The bar's maximum comes from the row layout.
		viewHolder.mTaxIncomeShow.setProgress((int) (data.get(position)
				.getPercent() * 10000));
		// "0" shows the plain amount and "1" adds a leading "+". For other values the amount text
		// is left as it was on a recycled row.
		if (!TextUtils.isEmpty(direction)) {
			if (direction.equals("0")) {
				viewHolder.mTaxIncomeNumber.setText(MyUtils.double2string(Double
						.valueOf(data.get(position).getAmount())));
			} else if (direction.equals("1")) {
				viewHolder.mTaxIncomeNumber.setText("+"+MyUtils.double2string(Double
						.valueOf(data.get(position).getAmount())));
			}
		}
		// Loads the icon asynchronously into the head image, using the options built in the
		// constructor.
		imageLoad.displayImage(data.get(position).getIcon(),
				viewHolder.mTaxUserHead, options);
		// 返回当前添加完数据的条目
		return convertView;
	}

	/**
	 * 建立缓存组件
	 */
	private class ViewHolder {
		public TextView mTaxName;
		public ProgressBar mTaxIncomeShow;
		public TextView mTaxIncomeNumber;
		public ImageView mTaxUserHead;
		public ImageView mSkipImage;
	}

}
