/*
 * Lists OptionItem entries as rows with a name and a check image. The row whose id equals selectId
 * gets the check color and the check image; every other row gets the normal color and no image.
 * Both colors are resolved once in the constructor. setSelectId only stores the id, so visible
 * rows change only when they are next bound, for example after notifyDataSetChanged.
 */
package com.zalnolix.stock.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnolix.R;
import com.zalnolix.entity.OptionItem;

import java.util.ArrayList;

public class PopWindowAdapter extends BaseAdapter {
	private ArrayList<OptionItem> optionItems = null;
	private int normalColor = 0;
	private int checkColor = 0;
	private String selectId = "";

	public PopWindowAdapter(Context context, ArrayList<OptionItem> optionItems) {
		this.optionItems = optionItems;
		normalColor = context.getResources().getColor(R.color.message_text_color1);
		checkColor = context.getResources().getColor(R.color.stock_tv_color2);
	}

	public void setSelectId(String selectRole) {
		selectId = selectRole;
	}

	@Override
	public int getCount() {
		return optionItems != null ? optionItems.size() : 0;
	}

	@Override
	public OptionItem getItem(int position) {
		// Returns null past the end. initializeViews then leaves the row's previous content
		// untouched.
		return position < getCount() ? optionItems.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;

		// Inflates again when the recycled view carries no ViewHolder tag, so a view from a
		// different layout is never cast and reused.
		if (convertView == null || convertView.getTag() == null || !(convertView.getTag() instanceof ViewHolder)) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_popwindow, null);
			holder = new ViewHolder();

			holder.nameTextView = (TextView) convertView.findViewById(R.id.name_textView);
			holder.checkImageView = (ImageView) convertView.findViewById(R.id.check_imageView);

			convertView.setTag(holder);
		}

		OptionItem item = getItem(position);
		ViewHolder viewHolder = (ViewHolder) convertView.getTag();

		initializeViews(item, viewHolder);

		return convertView;
	}

	public static class ViewHolder {
		private TextView nameTextView;
		private ImageView checkImageView;
	}

	private void initializeViews(OptionItem item, ViewHolder holder) {
		if (item != null) {
			// Calls equals on item.id, so each item needs a non-null id.
			if (item.id.equals(selectId)) {
				holder.nameTextView.setTextColor(checkColor);
				holder.checkImageView.setImageResource(R.mipmap.image_other_ok);
			} else {
				holder.nameTextView.setTextColor(normalColor);
				// Clears the image so a recycled row does not keep an earlier check mark.
				holder.checkImageView.setImageBitmap(null);
			}

			holder.nameTextView.setText(item.name);
		}
	}
}
