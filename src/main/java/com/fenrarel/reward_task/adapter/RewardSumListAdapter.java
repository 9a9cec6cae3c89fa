/*
 * Backs a sticky-header list of reward money records grouped by month. The sticky-header list asks
 * getHeaderId for each row, and rows whose month strings hash to the same value share one header;
 * getHeaderView then turns that row's yyyyMM month into 本月 for the current month or a month number
 * such as 3月. getView fills each row with the record's title, creation time and signed amount,
 * reusing views through small holder classes kept as tags.
 */
package com.fenrarel.reward_task.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenrarel.reward_task.entity.RewardEntity;
import com.zalnolix.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * 赏金 列表适配
 */
public class RewardSumListAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    private Context mContext;
    private ArrayList<RewardEntity.MoneyDetailEntity.AwardMoneyListEntity> mList;// 数据集合
    /**
     * Created on the first header and reused for every later parse; it reads month strings such as
     * 202403.
     */
    private SimpleDateFormat simpleDateFormat;

    public RewardSumListAdapter(Context context, ArrayList<RewardEntity.MoneyDetailEntity.AwardMoneyListEntity> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new HeaderViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.textview1, null);
            viewHolder.mTvTitle = (TextView) convertView.findViewById(R.id.tv_title_text);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (HeaderViewHolder) convertView.getTag();
        }
        if (simpleDateFormat == null) {
            simpleDateFormat = new SimpleDateFormat("yyyyMM", Locale.CHINESE);
        }
        Calendar calendarNow = Calendar.getInstance();
        Calendar calendar = Calendar.getInstance();
        try {
            // If parsing fails the calendar keeps the current time, so the header reads 本月.
            calendar.setTime(simpleDateFormat.parse(mList.get(position).month));
        } catch (ParseException e) {
            // 解析失败时按当前时间处理
        }
        // Calendar.MONTH is zero-based, so 202403 gives 2 here and the header prints month + 1,
        // that is 3月; the year only decides 本月, so March of another year also shows as 3月.
        int month = calendar.get(Calendar.MONTH);
        boolean yearIsEqual = calendar.get(Calendar.YEAR) == calendarNow.get(Calendar.YEAR) ? true : false;
        boolean monthIsEqual = month == calendarNow.get(Calendar.MONTH) ? true : false;
        if (yearIsEqual && monthIsEqual) { // 同 年 同月
            viewHolder.mTvTitle.setText("本月");
        } else { // 不同 年 或 不同 月
            viewHolder.mTvTitle.setText((month + 1) + "月");
        }
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // Equal month strings give equal ids and therefore one shared header; a null list gives 0.
        return mList != null ? mList.get(position).month.hashCode() : 0L;
    }

    @Override
    public int getCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public RewardEntity.MoneyDetailEntity.AwardMoneyListEntity getItem(int position) {
        return mList != null ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BodyViewHolder bodyViewHolder;
        if (convertView == null) {
            bodyViewHolder = new BodyViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.reward_sum_item_layout, null);
            bodyViewHolder.mTvContent = (TextView) convertView.findViewById(R.id.tv_content);
            bodyViewHolder.mTvDate = (TextView) convertView.findViewById(R.id.tv_date);
            bodyViewHolder.mTvBounty = (TextView) convertView.findViewById(R.id.tv_bounty);
            convertView.setTag(bodyViewHolder);
        } else {
            bodyViewHolder = (BodyViewHolder) convertView.getTag();
        }
        // Unlike getItem, this reads mList directly, so it relies on the list being non-null
        // whenever getCount reported rows.
        RewardEntity.MoneyDetailEntity.AwardMoneyListEntity entityItem = mList.get(position);
        if (entityItem != null) {
            // 内容
            if (!TextUtils.isEmpty(entityItem.title)) {
                bodyViewHolder.mTvContent.setText(entityItem.title);
            } else {
                bodyViewHolder.mTvContent.setText("");
            }
            // 日期
            bodyViewHolder.mTvDate.setText(!TextUtils.isEmpty(entityItem.formatedCreateTime) ? entityItem.formatedCreateTime : "");
            // 赏金
            if (entityItem.changeAmount > 0) {
                bodyViewHolder.mTvBounty.setText("+" + String.format(Locale.CHINA, "%.2f", entityItem.change));
            } else {
                bodyViewHolder.mTvBounty.setText(String.format(Locale.CHINA, "%.2f", entityItem.change));
            }
        }
        return convertView;
    }

    private static class BodyViewHolder {
        private TextView mTvContent; // 内容
        private TextView mTvBounty; // 赏金
        private TextView mTvDate; // 日期
    }

    private static class HeaderViewHolder {
        private TextView mTvTitle; // 月
    }

}
