/*
 * Backs an expandable list in which each group is a month record and its children are that month's
 * entries. Groups come from groupNames and children from childItmeDatas, matched by index, so
 * child list i belongs to group i. Both lists are replaced together through setData, which also
 * triggers a redraw. getGroupView and getChildView recycle convertView through holder tags, and
 * they write the entity being bound into instance fields that each call overwrites.
 */
package com.fenrarel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.fenrarel.entity.AccountRecordEntity;
import com.zalnolix.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 按月份分组的账户记录适配器
 */
public class AccountRecordAdapter extends BaseExpandableListAdapter {

    private ArrayList<AccountRecordEntity> groupNames;

    /**
     * Holds the group last bound in getGroupView; it carries no state from one call to the next.
     */
    private AccountRecordEntity parentEntity;

    /**
     * Holder of the child row bound most recently; it is reassigned at the start of every
     * getChildView call.
     */
    private SonHolder childHolder;

    private ArrayList<List<AccountRecordEntity.AccountRecordItmeEntity>> childItmeDatas;

    /**
     * Entry bound most recently in getChildView; overwritten on every call.
     */
    private AccountRecordEntity.AccountRecordItmeEntity itmeEntity;

    private final LayoutInflater mLayoutInflater;

    public AccountRecordAdapter(Context context, ArrayList<AccountRecordEntity> groupNames, ArrayList<List<AccountRecordEntity.AccountRecordItmeEntity>> childItmeDatas) {
        this.groupNames = groupNames;
        this.childItmeDatas = childItmeDatas;
        this.mLayoutInflater = LayoutInflater.from(context);

    }

    /**
     * Swaps both lists at once and calls notifyDataSetChanged so the list re-queries counts and
     * views; null groups make getGroupCount return 0.
     */
    public void setData(ArrayList<AccountRecordEntity> groupNames, ArrayList<List<AccountRecordEntity.AccountRecordItmeEntity>> childItmeDatas) {
        this.groupNames = groupNames;
        this.childItmeDatas = childItmeDatas;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return groupNames != null ? groupNames.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Groups at or past getGroupCount report no children; otherwise the count comes from the
        // child list at the same index, which must exist for every group.
        return groupPosition < getGroupCount() ? childItmeDatas.get(groupPosition).size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // An out-of-range position returns an empty string rather than an entity.
        return groupPosition < getGroupCount() ? groupNames.get(groupPosition) : "";
    }

    @Override
    public AccountRecordEntity.AccountRecordItmeEntity getChild(int groupPosition, int childPosition) {
        // Unlike getGroup, this method has no range check, so both positions must lie within
        // getGroupCount and getChildrenCount.
        return childItmeDatas.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids restart at zero in every group, so they are unique only within one group.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions rather than values tied to the entities, so they are reported as
        // unstable.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ParentHolder holder;
        if (convertView == null) {
            holder = new ParentHolder();
            convertView = mLayoutInflater.inflate(R.layout.account_record_parent, null);
            holder.tvMonth = (TextView) convertView.findViewById(R.id.tv_month);
            convertView.setTag(holder);
        } else {
            holder = (ParentHolder) convertView.getTag();
        }
        // The cast expects getGroup to return an entity, which holds only for in-range positions.
        parentEntity = (AccountRecordEntity) getGroup(groupPosition);
        holder.tvMonth.setText(parentEntity.month);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        if (convertView == null) {
            //获取viewholder
            childHolder = new SonHolder();

            convertView = mLayoutInflater.inflate(R.layout.account_record_son, null);
            childHolder.tvBrief = (TextView) convertView.findViewById(R.id.tv_brief);
            childHolder.tvData = (TextView) convertView.findViewById(R.id.tv_data);
            childHolder.tvIncomeOrExpend = (TextView) convertView.findViewById(R.id.tv_income_or_expend);

            convertView.setTag(childHolder);
        } else {
            childHolder = (SonHolder) convertView.getTag();
        }

        // The brief, date and income-or-expense text are copied from the entity as they are, with
        // no formatting.
        itmeEntity = getChild(groupPosition, childPosition);
        childHolder.tvBrief.setText(itmeEntity.brief);
        childHolder.tvData.setText(itmeEntity.date);
        childHolder.tvIncomeOrExpend.setText(itmeEntity.disburseAndIncome);

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets child rows receive clicks in the expandable list.
        return true;
    }

    private static class ParentHolder {
        TextView tvMonth;
    }

    private static class SonHolder {
        TextView tvBrief;
        TextView tvData;
        TextView tvIncomeOrExpend;
    }
}
