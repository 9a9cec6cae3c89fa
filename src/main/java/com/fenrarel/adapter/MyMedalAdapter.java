/*
 * Maps each MyMedalEntity.ExistsEntity in the given list to a grid cell showing its icon and name.
 * The constructor keeps the caller's list reference, so each grid shows whatever list it was built
 * with. getView inflates item_my_medal once per recycled cell and caches its two child views in a
 * ViewHolder stored as the tag. Later calls only rebind text and image.
 */
package com.fenrarel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrarel.entity.MyMedalEntity;
import com.fenrarel.utils.ZalnolixUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalnolix.R;

import java.util.List;

/**
 * 我的勋章网格：每格显示勋章图标（roleIcon）和名称（roleName）；已获得和未获得的两个网格各用一个。
 */
public class MyMedalAdapter extends BaseAdapter {

    private Context context;
    private List<MyMedalEntity.ExistsEntity> medalList;

    public MyMedalAdapter(Context context, List<MyMedalEntity.ExistsEntity> medalList) {
        this.context = context;
        this.medalList = medalList;
    }

    @Override
    public int getCount() {
        // A null list shows as an empty grid. getItem does not guard against null and depends on
        // this count bounding the positions.
        return medalList != null ? medalList.size() : 0;
    }

    @Override
    public MyMedalEntity.ExistsEntity getItem(int position) {
        return medalList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // convertView is non-null only when the grid recycles a cell made here, so the tag cast
        // always finds a ViewHolder.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_my_medal, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.iconImageView = (ImageView) convertView.findViewById(R.id.iv_medal_icon);
            viewHolder.nameTextView = (TextView) convertView.findViewById(R.id.tv_medal_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        MyMedalEntity.ExistsEntity medal = getItem(position);
        // Null entries leave the recycled cell's old name and icon in place.
        if (medal != null) {
            viewHolder.nameTextView.setText(medal.getRoleName());
            // The icon loads asynchronously, with options ZalnolixUtil derives from
            // find_loading_pic1, into the same ImageView the recycled cell already holds.
            ImageLoader.getInstance().displayImage(medal.getRoleIcon(), viewHolder.iconImageView,
                    ZalnolixUtil.initImageLoaderOption(R.mipmap.find_loading_pic1));
        }
        return convertView;
    }

    static class ViewHolder {
        ImageView iconImageView;
        TextView nameTextView;
    }
}
