/*
 * Shows a second equipment list with the same grouped layout, pull-to-refresh and tap-to-detail
 * flow as PersonageEquipFragment. A refresh asks the host EquipActivity for list "1". A tap logs
 * an analytics event and then opens EquipDetailsActivity with personage set to 1, Other set to
 * false and the group header passed as titleName. Its adapter owns its group and item lists,
 * copies the caller's data into them in setData, and builds its own image loading options. While a
 * child row is bound, its views are reached through the fragment's shared holder field.
 */
package com.zalnolix.equipment.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrarel.utils.StatServiceUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ta.utdid2.android.utils.NetworkUtils;
import com.zalnolix.R;
import com.zalnolix.entity.EquipData;
import com.zalnolix.entity.EquipItemData;
import com.zalnolix.equipment.EquipActivity;
import com.zalnolix.equipment.EquipDetailsActivity;
import com.zalnolix.util.DataFormatUtils;
import com.zalnolix.util.DateUtils;
import com.zalnolix.util.PreferenceUtils;
import com.zalnolix.util.ToastUtils;
import com.zalnolix.view.XExpandableListView;

import java.util.ArrayList;
import java.util.List;

public class StateFragment extends Fragment {

	private View mView;
	/**
	 * Handed to the adapter once in initView, so setList takes effect only when it is called
	 * before onActivityCreated.
	 */
	private List<EquipData> equipData;// 列表数据
	public MyExpandableAdapter myExpandableAdapter;
	private XExpandableListView xExpandableListViewState;

	public void setList(List<EquipData> equipData) {
		this.equipData = equipData;
	}

	public StateFragment() {
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.state_equip_layout, null);
		return mView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Logs the tab event each time the activity is created, before wiring up the list.
		StatServiceUtils.trackCustomKVEvent(getActivity(), "home_equip_click", "equipment_tab_country_click");
		initView(mView);
	}

	/**
	 * 停止刷新
	 */
	public void stopLoad() {
		if (getActivity() == null) {
			return;
		}

		if (xExpandableListViewState != null) {
			xExpandableListViewState.stopAll();
			// Saves the time, e.g. 09:30:00, under listview_refresh10, the same key
			// PersonageEquipFragment uses, so whichever fragment saves last wins.
			String currentTime = DateUtils.getCurrentTime("HH:mm:ss");
			xExpandableListViewState.setRefreshTime(currentTime);
			PreferenceUtils.setPrefString(getActivity(), "listview_refresh10",
					currentTime);
		}
	}

	private void initView(View view) {
		xExpandableListViewState = (XExpandableListView) view
				.findViewById(R.id.elist_view);
		xExpandableListViewState.setPullRefreshEnable(true);
		xExpandableListViewState.setPullLoadEnable(false);
		xExpandableListViewState.setXListViewListener(new XExpandableListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				if (getActivity() == null) {
					return;
				}

				// When offline, stopLoad is called at once so the pull header stops refreshing
				// without a request being sent.
				if (!NetworkUtils.isConnected(getActivity())) {
					ToastUtils.showLongToast(getActivity(),
							"\u672a\u8fde\u63a5\u5230\u7f51\u7edc.");
					stopLoad();
					return;
				}

				// Only an EquipActivity host is asked to reload, and this fragment passes "1".
				if (getActivity() instanceof EquipActivity) {
					((EquipActivity) getActivity()).requestEquipList("1");
				}
			}

			@Override
			public void onLoadMore() {

			}
		});
		xExpandableListViewState
		.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent,
					View v, int groupPosition, int childPosition, long id) {
				if (getActivity() == null) {
					return true;
				}

				if (!NetworkUtils.isConnected(getActivity())) {
					ToastUtils.showLongToast(getActivity(),
							"\u672a\u8fde\u63a5\u5230\u7f51\u7edc.");
					return true;
				}

				// Positions outside the adapter's data end the click with no action; for example,
				// with 2 groups, groupPosition 2 is rejected.
				if(groupPosition >= myExpandableAdapter.getGroupCount() || childPosition >= myExpandableAdapter.getChildrenCount(groupPosition)){
					return true;
				}

				EquipItemData equipItemData = myExpandableAdapter.getChild(groupPosition, childPosition);

				// The header text is read with String.valueOf and sent as titleName; the bounds
				// check above ensures the group exists.
				String titleName = String.valueOf(myExpandableAdapter.getGroup(groupPosition));
				if (equipItemData != null) {
					StatServiceUtils.trackCustomKVEvent(getActivity(), "home_equip_click", "equipment_list_click");
					Intent i = new Intent(getActivity(),
							EquipDetailsActivity.class);
					i.putExtra("name", equipItemData.name);
					i.putExtra("price", equipItemData.price);
					i.putExtra("statusStr", equipItemData.statusStr);
					i.putExtra("description", equipItemData.description);
					i.putExtra("picture", equipItemData.picture);
					i.putExtra("usage", equipItemData.usage);
					i.putExtra("code", equipItemData.code);
					i.putExtra("id", equipItemData.id);
					i.putExtra("titleName", titleName);
					i.putExtra("typeName", equipItemData.typeName);
					i.putExtra("Other", false);
					// personage is a static field, set to 1 here just before startActivity, where
					// PersonageEquipFragment sets it to 0.
					EquipDetailsActivity.personage = 1;
					startActivity(i);
				}
				return true;
			}
		});
		xExpandableListViewState
		.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent,
					View v, int groupPosition, long id) {
				// Returning true consumes header taps, so groups are never collapsed by a click.
				return true;
			}
		});
		myExpandableAdapter = new MyExpandableAdapter(getActivity(), equipData);
		xExpandableListViewState.setAdapter(myExpandableAdapter);
		expandListview();

	}

	/**
	 * Expands only the groups present when called; call it again after setData adds groups.
	 */
	public void expandListview() {
		for (int i = 0; i < myExpandableAdapter.getGroupCount(); i++) {
			xExpandableListViewState.expandGroup(i);
		}
	}

	public class MyExpandableAdapter extends BaseExpandableListAdapter {

		private Context context;
		private List<EquipData> mList;
		private EquipItemData equipItemData;
		private final LayoutInflater mLayoutInflater;
		private String roleRank = PreferenceUtils.getPrefString(getActivity(),"stock_role_code", "");
		/**
		 * Per-adapter image options that show one default picture while loading, for an empty URI
		 * and on failure, with caching in both memory and on disk.
		 */
		private DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.mipmap.default_equip_iamge)
		.showImageForEmptyUri(R.mipmap.default_equip_iamge)
		.showImageOnFail(R.mipmap.default_equip_iamge).cacheOnDisk(true)
		.cacheInMemory(true).build();

		/**
		 * Created empty in the constructor and filled only through setData. The two lists are
		 * paired by index, header and items, so getGroupCount here never sees null.
		 */
		private ArrayList<String> groupNames;
		private ArrayList<List<EquipItemData>> childEquips;

		public MyExpandableAdapter(Context context, List<EquipData> list) {
			this.context = context;
			this.mList = list;
			mLayoutInflater = LayoutInflater.from(context);
			groupNames = new ArrayList<String>();
			childEquips = new ArrayList<List<EquipItemData>>();
		}

		public void setList(List<EquipData> list) {
			this.mList = list;
			notifyDataSetChanged();
		}

		@Override
		public EquipItemData getChild(int groupPosition, int childPosition) {
			return childEquips.get(groupPosition).get(childPosition);
		}


		/**
		 * Ids are plain positions, which matches hasStableIds returning false.
		 */
		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			// Writes to the fragment's holder field rather than a local, so after each call that
			// field points at the holder of the last bound row.
			if (convertView == null) {
				holder = new Holder();
				convertView = mLayoutInflater
						.inflate(R.layout.state_equip_item, null);
				holder.mImageView = (ImageView) convertView
						.findViewById(R.id.iv_equip);
				holder.titleName = (TextView) convertView
						.findViewById(R.id.tv_title_name);
				holder.statusStr = (TextView) convertView
						.findViewById(R.id.tv_title_statusstr);
				holder.price = (TextView) convertView
						.findViewById(R.id.tv_price);
				holder.synopsis = (TextView) convertView
						.findViewById(R.id.tv_synopsis);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}

			// Rows are filled straight from the item's fields: a null name or description is
			// passed to setText unchanged, and a null status reads "(null)".
			equipItemData = getChild(groupPosition, childPosition);
			holder.titleName.setText(equipItemData.name);
			holder.statusStr
			.setText("(" + equipItemData.statusStr + ")");
			// The price is formatted by DataFormatUtils.formatMoney with 2 as its second argument,
			// then placed into R.string.money.
			holder.price.setText(getString(R.string.money, DataFormatUtils.formatMoney(equipItemData.price,2)));
			holder.synopsis
			.setText(equipItemData.description);

			ImageLoader.getInstance().displayImage(equipItemData.picture,
					holder.mImageView, options);
			return convertView;
		}

		public int getChildrenCount(int groupPosition) {
			// An out-of-range group reports 0 children instead of throwing.
			return groupPosition < getGroupCount() ? childEquips
					.get(groupPosition).size() : 0;
		}

		@Override
		public Object getGroup(int groupPosition) {
			return groupPosition < getGroupCount() ? groupNames
					.get(groupPosition) : "";
		}

		@Override
		public int getGroupCount() {
			return groupNames != null ? groupNames.size() : 0;
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			ParentHolder holder = null;
			if (convertView == null) {
				holder = new ParentHolder();
				convertView = mLayoutInflater.inflate(R.layout.equip_item_name,
						null);
				holder.titleName = (TextView) convertView
						.findViewById(R.id.tv_equip_name);
				convertView.setTag(holder);
			} else {
				holder = (ParentHolder) convertView.getTag();
			}
			// String.valueOf turns a null group entry into the text "null".
			holder.titleName
			.setText(String.valueOf(getGroup(groupPosition)));

			return convertView;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		/**
		 * Copies the contents into the adapter's own lists, so later edits to the caller's lists
		 * are not seen. Both arguments must be non-null for addAll, and this method does not call
		 * notifyDataSetChanged.
		 */
		public void setData(ArrayList<String> groupNames, ArrayList<List<EquipItemData>> childEquips) {
			this.groupNames.clear();
			this.childEquips.clear();
			this.groupNames.addAll(groupNames);
			this.childEquips.addAll(childEquips);
		}

	}

	private static class Holder {
		ImageView mImageView;
		TextView titleName;
		TextView statusStr;
		TextView price;
		TextView synopsis;

	}

	private static class ParentHolder {
		TextView titleName;
	}

	/**
	 * Shared by every getChildView call; it holds whichever row holder was bound last.
	 */
	public Holder holder;
}
