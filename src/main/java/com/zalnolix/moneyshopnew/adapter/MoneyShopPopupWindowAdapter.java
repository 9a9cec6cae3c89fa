/*
 * Lists option items for a popup window, each with an icon, a name and a check mark. Only the item
 * whose id equals the current selection id gets the highlight colour and the check image. Both
 * colours are resolved once from resources in the constructor. setSelectId only stores the id, so
 * visible rows show the new selection when they are next bound, for example after
 * notifyDataSetChanged.
 */
package com.zalnolix.moneyshopnew.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalnolix.R;
import com.zalnolix.entity.OptionItem;

import java.util.ArrayList;

/**
 * 钱商弹出窗口选项适配器
 */
public class MoneyShopPopupWindowAdapter extends BaseAdapter {

	private ArrayList<OptionItem> optionItems;
	/**
	 * The text colours for unselected and selected rows. They are read once so that binding a row
	 * needs no resource lookups.
	 */
	private int normalColor = 0;
	private int checkColor = 0;
	/**
	 * This is compared against each item's id in initializeViews.
	 */
	private String selectId = "";
	private DisplayImageOptions options;
	private ImageLoader imageLoad;

	public MoneyShopPopupWindowAdapter(Context context,
			ArrayList<OptionItem> optionItems) {
		this.optionItems = optionItems;
		normalColor = context.getResources()
				.getColor(R.color.message_text_color1);
		checkColor = context.getResources().getColor(R.color.stock_tv_color2);
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.mipmap.ic_launcher)
				.showImageForEmptyUri(R.mipmap.ic_launcher)
				.showImageOnFail(R.mipmap.ic_launcher).cacheInMemory(true)
				.cacheOnDisk(true).build();
		imageLoad = ImageLoader.getInstance();
	}

	/** 设置选择 */
	public void setSelectId(String selectRole) {
		// Visible rows are not refreshed here, so the caller has to trigger a redraw.
		this.selectId = selectRole;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the popup shows no rows instead of failing.
		return optionItems != null ? optionItems.size() : 0;
	}

	@Override
	public OptionItem getItem(int position) {
		// Positions at or past the end give null, and initializeViews then leaves the row unbound.
		return position < getCount() ? optionItems.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated when there is nothing to recycle, or when the recycled view's tag
		// is not this adapter's ViewHolder. This covers a view that came from a different layout.
		if (convertView == null || convertView.getTag() == null
				|| !(convertView.getTag() instanceof ViewHolder)) {
			// The inflater comes from the parent's context, because the adapter does not keep a
			// Context of its own.
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.money_shop_pw_item, null);
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.taxNameTextView = (TextView) convertView
					.findViewById(R.id.tv_pw_tax_name);
			viewHolder.taxHeadeadImage = (ImageView) convertView
					.findViewById(R.id.in_pw_tax_head);
			viewHolder.selectImage = (ImageView) convertView
					.findViewById(R.id.tv_pw_tax_select);
			convertView.setTag(viewHolder);
		}
		OptionItem optionItem = getItem(position);
		ViewHolder viewHolder = (ViewHolder) convertView.getTag();
		initializeViews(optionItem, viewHolder);
		return convertView;
	}

	private void initializeViews(OptionItem optionItem, ViewHolder holder) {
		if (optionItem != null) {
			// The else branch clears both the colour and the check image. Without it, a recycled
			// row would keep the highlight of the row it last showed.
			if (optionItem.id.equals(selectId)) {
				holder.taxNameTextView.setTextColor(checkColor);
				holder.selectImage.setImageResource(R.mipmap.image_other_ok);
			} else {
				holder.taxNameTextView.setTextColor(normalColor);
				holder.selectImage.setImageBitmap(null);
			}
			holder.taxNameTextView.setText(optionItem.name);
			imageLoad.displayImage(optionItem.icon, holder.taxHeadeadImage,
					options);
		}
	}

	/**
	 * 减少findViewById
	 */
	public static class ViewHolder {
		/**
		 * Holds the three looked-up views of one row. It is stored as the row's tag.
		 */
		private ImageView taxHeadeadImage;
		private TextView taxNameTextView;
		private ImageView selectImage;
	}
}
