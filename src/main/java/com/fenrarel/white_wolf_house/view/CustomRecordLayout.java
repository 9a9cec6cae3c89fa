/*
 * A collapsible record block: a header with a title and an arrow, above a grid of amounts. Tapping
 * the arrow toggles the grid, swaps the arrow icon and reports the new state to an optional
 * `IShowGridView` listener. `updateList` replaces the title and the amounts in place and refreshes
 * the adapter, which formats each entry as a two-decimal yuan price.
 */
package com.fenrarel.white_wolf_house.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.easeui.widget.EaseExpandGridView;
import com.fenrarel.adapter.CommonAdapter;
import com.zalnolix.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CustomRecordLayout extends LinearLayout {

	private Context mContext;
	private View mView;
	private ImageView mImageView;
	private TextView mTextView;
	private EaseExpandGridView mGridView;
	private View llContent;
	private MyAdapter mMyAdapter;
	/**
	 * The same instance is handed to `MyAdapter` in `init`; `updateList` only clears and refills
	 * it, never reassigns it.
	 */
	private List<String> mList = new ArrayList<>();
	private IShowGridView mIShowGridView;

	public CustomRecordLayout(Context context) {
		super(context);
		mContext = context;
		init();
	}

	public CustomRecordLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	public void setIShowGridView(IShowGridView iShowGridView) {
		mIShowGridView = iShowGridView;
	}

	/**
	 * Passing a null list throws a `NullPointerException` from `addAll`, after the old entries and
	 * the title have already changed.
	 */
	public void updateList(String blName, List<String> list) {
		mList.clear();
		mTextView.setText(blName);
		mList.addAll(list);
		if (mMyAdapter != null) {
			mMyAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Changes visibility only; unlike the arrow click it neither swaps the icon nor notifies
	 * `mIShowGridView`.
	 */
	public void showGridView(boolean isShow) {
		if (llContent != null) {
			llContent.setVisibility(isShow ? VISIBLE : GONE);
		}

	}

	private void init() {
		// `getParent()` is still null during construction, so this inflates without a root and
		// sets layout params explicitly on the next line.
		mView = LayoutInflater.from(mContext).inflate(R.layout.lawsonia_record_item_layout, (ViewGroup) getParent(), false);
		mView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(mView);
		mImageView = (ImageView) mView.findViewById(R.id.iv_right);
		mTextView = (TextView) mView.findViewById(R.id.tv_item_name);
		llContent = mView.findViewById(R.id.ll_content);
		mGridView = (EaseExpandGridView) mView.findViewById(R.id.gv_item);
		mMyAdapter = new MyAdapter(mContext, mList);
		mGridView.setAdapter(mMyAdapter);
		mMyAdapter.notifyDataSetChanged();

		mImageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Visible goes to `GONE` with `icon_arrow_right3`; anything else, including
				// `INVISIBLE`, goes to `VISIBLE` with `icon_arrow_right`.
				if (llContent.getVisibility() == VISIBLE) {
					llContent.setVisibility(GONE);
					mImageView.setBackgroundResource(R.mipmap.icon_arrow_right3);
					if (mIShowGridView != null) {
						mIShowGridView.iShow(false);
					}
				} else {
					llContent.setVisibility(VISIBLE);
					mImageView.setBackgroundResource(R.mipmap.icon_arrow_right);
					if (mIShowGridView != null) {
						mIShowGridView.iShow(true);
					}
				}
				mMyAdapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * Receives true when the grid has just been expanded and false when it has been collapsed.
	 */
	public interface IShowGridView {
		void iShow(boolean isShow);
	}

	public static class MyAdapter extends CommonAdapter<String> {

		public MyAdapter(Context context, List<String> datas) {
			super(context, datas);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder = null;
			// Reuses the holder stored in the tag of a recycled row and inflates only when no row
			// is offered.
			if (convertView == null) {
				holder = new Holder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.wolf_lawsonia_record_item_layout, parent, false);
				holder.mTextView = (TextView) convertView.findViewById(R.id.tv_item);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			// Each entry must parse as a float: "12.5" becomes "¥12.50", while a non-numeric or
			// null entry throws during `getView`.
			holder.mTextView.setText(String.format(Locale.CHINA, "¥%.2f", Float.parseFloat(mDatas.get(position))));
			return convertView;
		}

		public class Holder {
			private TextView mTextView;
		}
	}
}
