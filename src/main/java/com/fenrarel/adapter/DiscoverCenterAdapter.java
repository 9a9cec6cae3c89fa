/*
 * Shows discover-centre entries as an icon with a caption. Icons load through Universal Image
 * Loader with options that ZalnolixUtil builds around a placeholder image. getView recycles rows
 * through a ViewHolder kept in the view tag. It binds an entry only when getItem returns one, and
 * each view only when the layout contains it.
 */
package com.fenrarel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrarel.entity.ShowEntity;
import com.fenrarel.utils.ZalnolixUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalnolix.R;

import java.util.List;

public class DiscoverCenterAdapter extends BaseAdapter {


    private Context context;
    private List<ShowEntity.ShowItemEntity> centerEntityList;
    /**
     * Built once in the constructor and reused for every icon request.
     */
    private final DisplayImageOptions displayImageOptions;

    public DiscoverCenterAdapter(Context context, List<ShowEntity.ShowItemEntity> centerEntity) {
        this.context = context;
        this.centerEntityList = centerEntity;
        displayImageOptions = ZalnolixUtil.initImageLoaderOption(R.mipmap.find_loading_pic2);
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return centerEntityList == null ? 0 : centerEntityList.size();
    }

    @Override
    public ShowEntity.ShowItemEntity getItem(int position) {
        // There is no null or range check, so the position must lie within getCount.
        return centerEntityList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_discover_center, null);
            viewHolder = new ViewHolder();
            viewHolder.iconImageView = (ImageView) convertView.findViewById(R.id.iv_icon);
            viewHolder.textTextView = (TextView) convertView.findViewById(R.id.tv_text);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        ShowEntity.ShowItemEntity itemEntity = getItem(position);

        // The checks on the entry and on each view mean a null entry, or a layout missing one of
        // the views, leaves that part unbound instead of throwing.
        if (itemEntity != null) {
            if (viewHolder.iconImageView != null)
                ImageLoader.getInstance().displayImage(itemEntity.url, viewHolder.iconImageView, displayImageOptions);

            if (viewHolder.textTextView != null)
                viewHolder.textTextView.setText(itemEntity.name);
        }

        return convertView;
    }


    private static class ViewHolder {
        ImageView iconImageView;
        TextView textTextView;
    }
}
