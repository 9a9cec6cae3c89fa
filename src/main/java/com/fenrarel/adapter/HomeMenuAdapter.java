/*
 * Feeds menu entries into a grid, inflating each cell once and reusing it through a ViewHolder
 * stored as the view's tag. For each entry it shows a name, toggles a small dot indicator from the
 * entry's isShow flag, and loads the selected-state icon URL through the shared ImageLoader with
 * placeholder and cache options.
 */
package com.fenrarel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrarel.entity.HomeMenuEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalnolix.R;

import java.util.ArrayList;

public class HomeMenuAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<HomeMenuEntity.HomeMenuEntityItem> homeMenuEntityItems;

    /**
     * The same placeholder covers loading, an empty URI and a failed load; icons are cached both
     * in memory and on disk.
     */
    private DisplayImageOptions menuIconOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.find_loading_pic1)
            .showImageForEmptyUri(R.mipmap.find_loading_pic1)
            .showImageOnFail(R.mipmap.find_loading_pic1).cacheInMemory(true)
            .cacheOnDisk(true).build();


    public HomeMenuAdapter(Context context, ArrayList<HomeMenuEntity.HomeMenuEntityItem> homeMenuEntityItems) {
        this.context = context;
        this.homeMenuEntityItems = homeMenuEntityItems;
    }

    @Override
    public int getCount() {
        return homeMenuEntityItems != null ? homeMenuEntityItems.size() : 0;
    }

    @Override
    public HomeMenuEntity.HomeMenuEntityItem getItem(int position) {
        // Positions at or past the end, or a null list, yield null, which makes getView leave the
        // cell unbound.
        return (homeMenuEntityItems != null && getCount() > position) ? homeMenuEntityItems.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflates only when no recycled view is given; a recycled view already carries its holder
        // as the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_fenrarel_home_grid_view, null);
            viewHolder = new ViewHolder();
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.iv_icom);
            viewHolder.textViewName = (TextView) convertView.findViewById(R.id.tv_icon);
            viewHolder.dotsImageView = (ImageView) convertView.findViewById(R.id.iv_dots);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final HomeMenuEntity.HomeMenuEntityItem menuEntityItem = getItem(position);
        if (menuEntityItem != null) {

            // Both branches set visibility, so a recycled cell never keeps the previous entry's
            // dot.
            if (menuEntityItem.isShow) {
                viewHolder.dotsImageView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.dotsImageView.setVisibility(View.GONE);
            }

            if (menuEntityItem.name != null) {
                viewHolder.textViewName.setText(menuEntityItem.name);
            }

            // Loads the iconSelected URL, not a plain icon; a null or empty URL shows the
            // placeholder image.
            ImageLoader.getInstance().displayImage(menuEntityItem.iconSelected, viewHolder.imageView, menuIconOptions);
        }
        return convertView;
    }

    public static class ViewHolder {
        public ImageView imageView;
        public TextView textViewName;
        public ImageView dotsImageView;

    }
}
