/*
 * Shows a list of Pictures as rows with a rounded image, an upload hint and a name. Rows are
 * recycled through a Holder kept in the view's tag. Each row loads its url with the shared
 * ImageLoader or falls back to a gray fill.
 */
package com.zalnolix.realauth.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalnolix.R;
import com.zalnolix.protocol.certify.Pictures;
import com.zalnolix.view.RoundCornerImageView;

import java.util.List;

public class AuthentionAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	private final List<Pictures> list;
	/**
	 * Applies to every row: when false, both the hint and the name are hidden, not just the hint.
	 */
	private final boolean hintVisiable;

	public AuthentionAdapter(Context context, List<Pictures> pics,
			boolean hintVisiable) {
		this.list = pics;
		inflater = LayoutInflater.from(context);
		this.hintVisiable = hintVisiable;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is simply the list position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			// A row is inflated only when no recycled view is passed in. Its child views are
			// looked up once and stored in the Holder tag, so reused rows skip findViewById.
			convertView = inflater.inflate(R.layout.item_authentication, null);
			holder.hint = (TextView) convertView.findViewById(R.id.upload_hint_text);
			holder.img = (RoundCornerImageView) convertView.findViewById(R.id.imageview);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			// Draws the rounded image view in software rather than on a hardware layer.
			holder.img.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		if (hintVisiable) {
			holder.hint.setVisibility(View.VISIBLE);
			holder.name.setVisibility(View.VISIBLE);
		} else {
			holder.hint.setVisibility(View.GONE);
			holder.name.setVisibility(View.GONE);
		}
		Pictures pic = (Pictures) getItem(position);
		// Every branch sets both the image and the name, so a recycled row never keeps the
		// previous item's picture or text.
		if (pic != null) {
			if (!TextUtils.isEmpty(pic.url)) {
				ImageLoader.getInstance().displayImage(pic.url, holder.img);
			} else {
				holder.img.setImageResource(R.color.gray_normal);
			}
			holder.name.setText(pic.name + "");
		} else {
			holder.img.setImageResource(R.color.gray_normal);
			holder.name.setText("");
		}

		return convertView;
	}

	static class Holder {
		TextView hint;
		RoundCornerImageView img;
		TextView name;
	}
}
