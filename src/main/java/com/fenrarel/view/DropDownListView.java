/*
 * A popup that lists text rows under an anchor view, each row optionally led by an icon. The
 * constructor receives the content view. setData finds the ListView inside it, stores the labels,
 * icon ids and click listener, and attaches a fresh adapter. The adapter reads those fields
 * directly, so setData must run before the list draws any rows. For each row the adapter picks a
 * background, height and padding by whether the list has a single row or the row is first, middle
 * or last, so the rows read as one framed block.
 */
package com.fenrarel.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenrarel.utils.DisplayUtil;
import com.zalnolix.R;

/**
 * 下拉列表弹出框
 */
public class DropDownListView extends PopupWindow {

	/**
	 * 下拉列表所需数据
	 */
	private String[] strings;
	/**
	 * Icon resource ids, matched to strings by index. The array may be shorter than strings; rows
	 * past its end show no icon.
	 */
	private int[] resous;
	
	/**
	 * Used to inflate rows and to convert dp values to pixels.
	 */
	private Context context;
	
	private ListView listView;
	private AdapterView.OnItemClickListener listener;
	
	/**
	 * v becomes the content view. It needs a child with id list_view, or setData has nothing to
	 * bind.
	 */
	public DropDownListView(Context context, View v, int width, int height, boolean focusable) {
		super(v, width, height, focusable);
		this.context = context;
	}
	
	/**
	 * 设置下拉列表数据
	 * @param strs 文字数据
	 * @param ints 图片资源id
	 * @param listener 下拉条点击事件
	 * @return 当前弹出框
	 */
	public DropDownListView setData(String[] strs, int[] ints, AdapterView.OnItemClickListener listener){
		// The lookup runs on every setData call. If the content view has no list_view, listView
		// stays null and initData skips binding.
		listView = (ListView) getContentView()
				.findViewById(R.id.list_view);
		this.strings = strs;
		this.resous = ints;
		this.listener = listener;
		initData();
		return this;
	}
	
	/**
	 * @param v
	 * 	相对于某个控件展示list
	 */
	public void show(View v) { 
		// The -9dp and -6dp offsets move the popup left and up from the anchor's bottom-left
		// corner.
		showAsDropDown(v, DisplayUtil.dip2px(context, -9),
				DisplayUtil.dip2px(context, -6));
	}
	
	/**
	 * 初始化下拉列表数据
	 */
	private void initData() {
		if (listView != null) {
			listView.setAdapter(new DrapDownAdapter());
			listView.setOnItemClickListener(listener);
		}
	}
	
	/**
	 * 下拉列表数据适配器
	 */
	private class DrapDownAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// strings must be non-null once the adapter is attached, because the row count is its
			// length.
			return strings.length;
		}

		@Override
		public Object getItem(int position) {
			return strings[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			if (convertView == null) {
				// Each row is inflated only when no recycled view is offered. The holder stores
				// the XML height and paddings so that middle rows can restore them later.
				convertView = View.inflate(context, R.layout.item_drop_down_list, null);
				ViewHolder mHolder = new ViewHolder();
				mHolder.textView = (TextView) convertView.findViewById(R.id.tv_invite_friend);
				mHolder.linearLayout = (LinearLayout) convertView.findViewById(R.id.ll_background);
				mHolder.height = mHolder.linearLayout.getLayoutParams().height;
				mHolder.padLeft = mHolder.linearLayout.getPaddingLeft();
				mHolder.padTop = mHolder.linearLayout.getPaddingTop();
				mHolder.padRight = mHolder.linearLayout.getPaddingRight();
				mHolder.padBottom = mHolder.linearLayout.getPaddingBottom();
				convertView.setTag(mHolder);
			}
			
			ViewHolder mHolder = (ViewHolder) convertView.getTag();
			if(mHolder.textView != null){
				// Example with four strings: row 0 gets the list1 background at 49.5dp with 5.5dp
				// top padding. Rows 1 and 2 get list2 with the XML height and padding. Row 3 gets
				// list3 with 5.5dp bottom padding. A single row gets list0 at 55dp with 5.5dp top
				// and bottom padding.
				if(strings.length == 1){ // 只有一条
					mHolder.linearLayout.setBackgroundResource(R.drawable.drop_down_list0_selector);
					ViewGroup.LayoutParams layoutparams = mHolder.linearLayout.getLayoutParams();
					layoutparams.height = DisplayUtil.dip2px(context, 55);//背景图的高度
					mHolder.linearLayout.setPadding(0, DisplayUtil.dip2px(context, 5.5f), 0, DisplayUtil.dip2px(context, 5.5f));
					mHolder.linearLayout.setLayoutParams(layoutparams);
				}else if(position == 0){ // 第一条
					mHolder.linearLayout.setBackgroundResource(R.drawable.drop_down_list1_selector);
					ViewGroup.LayoutParams layoutparams = mHolder.linearLayout.getLayoutParams();
					layoutparams.height = DisplayUtil.dip2px(context, 49.5f);//背景图的高度
					mHolder.linearLayout.setPadding(0, DisplayUtil.dip2px(context, 5.5f), 0, 0);
					mHolder.linearLayout.setLayoutParams(layoutparams);
				} else if(position == strings.length-1){ // 最后一条
					mHolder.linearLayout.setBackgroundResource(R.drawable.drop_down_list3_selector);
					ViewGroup.LayoutParams layoutparams = mHolder.linearLayout.getLayoutParams();
					layoutparams.height = DisplayUtil.dip2px(context, 49.5f);//背景图的高度
					mHolder.linearLayout.setPadding(0, 0, 0, DisplayUtil.dip2px(context, 5.5f));
					mHolder.linearLayout.setLayoutParams(layoutparams);
				} else {// 中间
					mHolder.linearLayout.setBackgroundResource(R.drawable.drop_down_list2_selector);
					ViewGroup.LayoutParams layoutparams = mHolder.linearLayout.getLayoutParams();
					// The saved values are restored because convertView may be a recycled first or
					// last row whose height and padding were changed.
					layoutparams.height = mHolder.height;
					mHolder.linearLayout.setPadding(mHolder.padLeft, mHolder.padTop, mHolder.padRight, mHolder.padBottom);
					mHolder.linearLayout.setLayoutParams(layoutparams);
				}
				
				// 若该位置有对应的图片资源，显示图片
				if((resous.length-1) >= position){
					Drawable drawable = convertView.getResources().getDrawable(resous[position]);
					if(drawable != null){
						// setCompoundDrawables needs explicit bounds, so the drawable is sized to
						// its minimum width and height.
						drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
						mHolder.textView.setCompoundDrawables( drawable, null, null, null);
					}
				} else {
					mHolder.textView.setCompoundDrawables(null, null, null, null);
				}
				
				mHolder.textView.setText(strings[position]);
			}
			return convertView;
		}

		/**
		 * 下拉条布局控件
		 *
		 */
		class ViewHolder{
			public TextView textView;
			public LinearLayout linearLayout;
			/**
			 * The layout height and paddings read from the inflated XML, kept for restoring middle
			 * rows.
			 */
			public int height, padLeft, padTop, padRight, padBottom;
		}
	}
}
