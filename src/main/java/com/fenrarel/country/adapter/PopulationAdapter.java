/*
 * Lists population members with a photo, name, ranking within the household, number of finished
 * tasks, an optional VIP badge and a work-state icon. getView inflates a row once and keeps its
 * views in a HeaderView stored as the tag, then rebinds every field on each call. A null data list
 * counts as empty, so no rows are requested.
 */
package com.fenrarel.country.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrarel.entity.PopulationManageEntity;
import com.fenrarel.utils.ZalnolixUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalnolix.R;
import com.zalnolix.util.ZalnolixDataUtils;

import java.util.ArrayList;

public class PopulationAdapter extends BaseAdapter {

    private Context context;

    /**
     * Held by reference. Null means zero rows.
     */
    private ArrayList<PopulationManageEntity.PopulationManageItemEntity> data;

    public PopulationAdapter(Context context, ArrayList<PopulationManageEntity.PopulationManageItemEntity> data) {
        this.context = context;
        this.data = data;
    }


    @Override
    public int getCount() {
        return data != null ? data.size() : 0;
    }

    @Override
    public PopulationManageEntity.PopulationManageItemEntity getItem(int position) {
        // Returns null only when data is null, and then getCount is 0, so getView is never asked
        // for a row.
        return data != null ? data.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HeaderView headerView;
        if (convertView == null) {
            headerView = new HeaderView();
            convertView = View.inflate(context, R.layout.population_manage_layout_item, null);
            headerView.ivHeadPortrait = (ImageView) convertView.findViewById(R.id.head_imageview);
            headerView.ivState = (ImageView) convertView.findViewById(R.id.iv_label);
            headerView.ivBack = (ImageView) convertView.findViewById(R.id.iv_back);
            headerView.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            headerView.ivRank = (ImageView) convertView.findViewById(R.id.iv_level);
            headerView.tvRanking = (TextView) convertView.findViewById(R.id.tv_ranking);
            headerView.tvTask = (TextView) convertView.findViewById(R.id.tv_task);
            convertView.setTag(headerView);
        } else {
            headerView = (HeaderView) convertView.getTag();
        }
        // The item's fields are read directly below, so each list element must not be null.
        final PopulationManageEntity.PopulationManageItemEntity populationManageItemEntity = getItem(position);

        //头像
        ImageLoader.getInstance().displayImage(populationManageItemEntity.photo, headerView.ivHeadPortrait, ZalnolixUtil.initImageLoaderOption(R.mipmap.fenrarel_login_default_head));
        headerView.tvName.setText(populationManageItemEntity.name);
        headerView.tvRanking.setText("府内排名: " + populationManageItemEntity.ranking);
        headerView.tvTask.setText("完成任务数：" + populationManageItemEntity.finish_mission);
        //vip
        if (populationManageItemEntity.vip) {
            headerView.ivRank.setVisibility(View.VISIBLE);
            ZalnolixUtil.setVip(headerView.ivRank, populationManageItemEntity.level);
        } else {
            headerView.ivRank.setVisibility(View.GONE);
        }
        //工作状态
        int workState = Integer.parseInt(populationManageItemEntity.workstate);
        headerView.ivState.setImageResource(ZalnolixDataUtils.getWorkstateRes(workState));

        return convertView;
    }

    /**
     * Holds the row's child views. ivBack and tvState are not set during binding.
     */
    private static class HeaderView {
        public ImageView ivHeadPortrait;
        public ImageView ivState;
        public ImageView ivBack;
        public TextView tvName;
        public ImageView ivRank;
        public TextView tvRanking;
        public TextView tvState;
        public TextView tvTask;
    }

}
