/*
 * Shows equipment items as a grouped list whose headers cannot be tapped to collapse their groups,
 * and opens a detail screen for a tapped item. The host passes group names and their item lists to
 * the adapter through setData, and expandListview opens whichever groups exist when it runs.
 * Pulling down asks the host EquipActivity to load list "0", and stopLoad ends the pull indicator
 * and saves the refresh time. A tapped item's fields are copied into an Intent for
 * EquipDetailsActivity after that activity's static personage flag is set to 0.
 */
package com.zalnolix.equipment.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrarel.utils.StatServiceUtils;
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
import com.zalnolix.util.TempData;
import com.zalnolix.util.ToastUtils;
import com.zalnolix.view.XExpandableListView;

import java.util.ArrayList;
import java.util.List;

public class PersonageEquipFragment extends Fragment {

    private View mView;
    /**
     * Set by setList and handed to the adapter only once, in initView, so setList reaches the
     * adapter only if it is called before onActivityCreated.
     */
    private List<EquipData> equipData;// 列表数据
    /**
     * Null until initView runs from onActivityCreated; expandListview and the child click listener
     * read it, so neither may run earlier.
     */
    public MyExpandableAdapter myExpandableAdapter;
    private XExpandableListView xExpandableListViewState;

    public void setList(List<EquipData> equipData) {
        this.equipData = equipData;
    }

    public PersonageEquipFragment() {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflates with a null parent, so the layout's root layout parameters are not resolved
        // against container; the view is kept in mView for initView.
        mView = inflater.inflate(R.layout.state_equip_layout, null);
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Records an analytics key-value event each time the fragment's activity is created, then
        // wires up the list.
        StatServiceUtils.trackCustomKVEvent(getActivity(), "home_equip_click", "equipment_tab_my_click");
        initView(mView);
    }

    /**
     * 停止刷新
     */
    public void stopLoad() {
        // Returns early when detached because the preference write needs the activity as its
        // context.
        if (getActivity() == null) {
            return;
        }

        if (xExpandableListViewState != null) {
            xExpandableListViewState.stopAll();
            // The time, e.g. 14:05:09, is shown in the list header and saved under
            // listview_refresh10, the same key that StateFragment writes.
            String currentTime = DateUtils.getCurrentTime("HH:mm:ss");
            xExpandableListViewState.setRefreshTime(currentTime);
            PreferenceUtils.setPrefString(getActivity(), "listview_refresh10",
                    currentTime);
        }
    }

    private void initView(View view) {
        xExpandableListViewState = (XExpandableListView) view
                .findViewById(R.id.elist_view);
        // Only pull-to-refresh is active; pull-to-load-more is off, which is why onLoadMore is
        // empty.
        xExpandableListViewState.setPullRefreshEnable(true);
        xExpandableListViewState.setPullLoadEnable(false);
        xExpandableListViewState.setXListViewListener(new XExpandableListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                if (getActivity() == null) {
                    return;
                }

                // When offline, a toast is shown and stopLoad is called right away, so the pull
                // header leaves its refreshing state without a request being sent.
                if (!NetworkUtils.isConnected(getActivity())) {
                    ToastUtils.showLongToast(getActivity(),
                            "\u672a\u8fde\u63a5\u5230\u7f51\u7edc.");
                    stopLoad();
                    return;
                }

                // A reload is requested only when the host is an EquipActivity; this fragment
                // passes "0" where StateFragment passes "1".
                if (getActivity() instanceof EquipActivity) {
                    ((EquipActivity) getActivity()).requestEquipList("0");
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
                        // Every path returns true, so the list treats each child click as handled.
                        if (getActivity() == null) {
                            return true;
                        }

                        if (!NetworkUtils.isConnected(getActivity())) {
                            ToastUtils.showLongToast(getActivity(),
                                    "\u672a\u8fde\u63a5\u5230\u7f51\u7edc.");
                            return true;
                        }

                        // Positions past the adapter's current data are ignored. For example, with
                        // 2 groups, groupPosition 2 fails the first test, and a group holding 3
                        // items rejects childPosition 3.
                        if(groupPosition >= myExpandableAdapter.getGroupCount() || childPosition >= myExpandableAdapter.getChildrenCount(groupPosition)){
                            return true;
                        }

                        EquipItemData equipItemData = myExpandableAdapter.getChild(groupPosition, childPosition);

                        if (equipItemData != null) {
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
                            i.putExtra("typeName", equipItemData.typeName);
                            // Other is true here and false in StateFragment, and the static
                            // personage field is set to 0 just before startActivity, where
                            // StateFragment sets it to 1.
                            i.putExtra("Other", true);
                            EquipDetailsActivity.personage = 0;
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
                        // Consuming group clicks stops ExpandableListView from toggling a group,
                        // so the groups expanded by expandListview stay open.
                        return true;
                    }
                });
        // Until setData supplies groups, getGroupCount returns 0 and the list shows nothing.
        myExpandableAdapter = new MyExpandableAdapter(getActivity(), equipData);
        xExpandableListViewState.setAdapter(myExpandableAdapter);
        expandListview();

    }

    /**
     * Expands only the groups present now; groups added later by setData stay collapsed until this
     * runs again.
     */
    public void expandListview() {
        for (int i = 0; i < myExpandableAdapter.getGroupCount(); i++) {
            xExpandableListViewState.expandGroup(i);
        }
    }

    /**
     * Builds rows from groupNames and childEquips, which are paired by index: entry i of
     * groupNames is the header for the items in entry i of childEquips.
     */
    public class MyExpandableAdapter extends BaseExpandableListAdapter {

        private ArrayList<String> groupNames;
        /**
         * Both lists stay null until setData. getChildrenCount checks the position against
         * groupNames and then indexes childEquips, so the two lists must be the same length.
         */
        private ArrayList<List<EquipItemData>> childEquips;

        private Context context;
        private List<EquipData> mList;
        /**
         * Holds the item last bound by getChildView and is overwritten for every child row.
         */
        private EquipItemData equipItemData;
        private final LayoutInflater mLayoutInflater;
        /**
         * Read from preferences once, when the adapter is built, with an empty string as the
         * default.
         */
        private String roleRank = PreferenceUtils.getPrefString(getActivity(),"stock_role_code", "");

        public MyExpandableAdapter(Context context, List<EquipData> list) {
            this.context = context;
            this.mList = list;
            mLayoutInflater = LayoutInflater.from(context);
        }

        /**
         * Replaces mList and asks the list to redraw; the rows themselves are built from
         * groupNames and childEquips.
         */
        public void setList(List<EquipData> list) {
            this.mList = list;
            notifyDataSetChanged();
        }

        @Override
        public EquipItemData getChild(int groupPosition, int childPosition) {
            // Throws if either index is out of range, which is why onChildClick checks the counts
            // first.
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
            Holder holder = null;
            // Inflates the row and looks up its views once, keeping them in a Holder tag so that
            // recycled rows skip findViewById.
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

            equipItemData = getChild(groupPosition, childPosition);
            if (equipItemData != null) {
                // A null or empty name or description is shown as an empty string.
                holder.titleName.setText(TextUtils.isEmpty(equipItemData.name) ? "" : equipItemData.name);
                // The status is wrapped in parentheses, so "sold" becomes "(sold)", and a null
                // status reads "(null)".
                holder.statusStr
                        .setText("(" + equipItemData.statusStr + ")");
                // The price goes through DataFormatUtils.formatMoney with 2 as its second argument
                // and is then placed into the R.string.money format.
                holder.price.setText(getString(R.string.money, DataFormatUtils.formatMoney(equipItemData.price,2)));
                holder.synopsis
                        .setText(TextUtils.isEmpty(equipItemData.description) ? "" : equipItemData.description);
                // Loads the picture asynchronously into the row's image view, using the shared
                // options from TempData.
                ImageLoader.getInstance().displayImage(equipItemData.picture,
                        holder.mImageView, TempData.getEquipOptions());
            }
            return convertView;
        }

        public int getChildrenCount(int groupPosition) {
            // An out-of-range group reports 0 children instead of throwing.
            return groupPosition < getGroupCount() ? childEquips
                    .get(groupPosition).size() : 0;
        }

        @Override
        public Object getGroup(int groupPosition) {
            // An out-of-range position yields an empty string.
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
            // getGroup returns null only for a null entry in groupNames, and that case shows an
            // empty header.
            if (getGroup(groupPosition) != null) {
                holder.titleName
                        .setText(String.valueOf(getGroup(groupPosition)));
            } else {
                holder.titleName.setText("");
            }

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
         * Keeps the caller's own list objects, so later edits to them change what the adapter
         * shows; this method does not call notifyDataSetChanged.
         */
        public void setData(ArrayList<String> groupNames, ArrayList<List<EquipItemData>> childEquips) {
            this.groupNames = groupNames;
            this.childEquips = childEquips;
        }

    }

    /**
     * Static, so a holder keeps no reference to the fragment; one is tagged onto each item row.
     */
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
}
