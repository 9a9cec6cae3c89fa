/*
 * Feeds a list widget with one row per talent overview entity, inflating entry_applyfor_item to
 * show the user's photo, name with work state, honor, experience and finished-mission count. Rows
 * are recycled: a new row caches its child views in a ViewHolder stored as the view's tag, and
 * later calls reuse that holder. getCount and getItem treat a null list as empty.
 */
package com.zalnolix.talents.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalnolix.R;
import com.zalnolix.entity.TalentsBazaarOverviewEntity;

import java.util.ArrayList;

/**
 * 申请详情
 */
public class EntryApplyForAdapter extends BaseAdapter {

    private LayoutInflater mLayoutInflater;

    private ArrayList<TalentsBazaarOverviewEntity> data;

    private TalentsBazaarOverviewEntity tboe;

    private Context context;


    public EntryApplyForAdapter(Context context, ArrayList<TalentsBazaarOverviewEntity> data) {
        this.context = context;
        this.data = data;

        mLayoutInflater = LayoutInflater.from(context);
    }

    public int getCount() {

        // A null list and an empty list both yield 0, so the widget shows no rows instead of
        // failing.
        return data != null && data.size() != 0 ? data.size() : 0;
    }

    public TalentsBazaarOverviewEntity getItem(int position) {
        // Returns null when the list is null or position is at or beyond the count, e.g. position
        // 3 with three items.
        return data != null && position < getCount() ? data.get(position) : null;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        // Only a fresh row pays for inflation and findViewById; a recycled row gets its holder
        // back from the tag set below.
        if (convertView == null) {
            getItem(position);
            viewHolder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.entry_applyfor_item, null);

            ViewHolder mHolder = viewHolder;

            //初始化控件
            mHolder.mUserHead = (ImageView) convertView.findViewById(R.id.iv_user_head);
            mHolder.mUserGrade = (TextView) convertView.findViewById(R.id.tv_user_grade);
            mHolder.mHonorValue = (TextView) convertView.findViewById(R.id.tv_honor);
            mHolder.mShowHonorNum = (TextView) convertView.findViewById(R.id.tv_show_honor);
            mHolder.mExperienceValue = (TextView) convertView.findViewById(R.id.tv_empirical);
            mHolder.mShowExperiencNum = (TextView) convertView.findViewById(R.id.tv_show_empirical);
            mHolder.mCompleteTaskValue = (TextView) convertView.findViewById(R.id.tv_complete_task);
            mHolder.mShowTaskNum = (TextView) convertView.findViewById(R.id.tv_show_complete_task);

            convertView.setTag(mHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The field is overwritten on every call, so it holds only the last row bound; the entity
        // is read here for both new and recycled rows.
        tboe = getItem(position);
        // The photo is set again for every position, because a recycled ImageView may still show
        // an earlier row's image.
        ImageLoader.getInstance().displayImage(tboe.userPhoto, viewHolder.mUserHead);
        viewHolder.mUserGrade.setText(tboe.userName + "(" + tboe.workState + ")");
        viewHolder.mShowHonorNum.setText(tboe.honor);
        viewHolder.mShowExperiencNum.setText(tboe.experience);
        viewHolder.mShowTaskNum.setText(tboe.finishMissionNum);
        return convertView;
    }

    private class ViewHolder {
        public ImageView mUserHead;
        public TextView mUserGrade;
        public TextView mHonorValue;
        public TextView mShowHonorNum;
        public TextView mExperienceValue;
        public TextView mShowExperiencNum;
        public TextView mCompleteTaskValue;
        public TextView mShowTaskNum;
        public TextView mApplyForState;
    }
}
