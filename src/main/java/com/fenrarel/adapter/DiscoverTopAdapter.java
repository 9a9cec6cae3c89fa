/*
 * Fills a grid of icon-and-name cells from a list of show entries, loading icons through Universal
 * Image Loader. getCount and getItem both tolerate a null list, and getItem returns null past the
 * end. getView recycles cells through a ViewHolder kept in the view tag and binds only non-null
 * entries.
 */
package com.fenrarel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrarel.entity.ShowEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalnolix.R;

import java.util.ArrayList;

public class DiscoverTopAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<ShowEntity.ShowItemEntity> onPicture;
    /**
     * One placeholder covers loading, an empty URL and failure, and loaded images are cached in
     * memory and on disk so the grid can reuse them.
     */
    private DisplayImageOptions iconImageOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.find_loading_pic1) // resource or drawable
            .showImageForEmptyUri(R.mipmap.find_loading_pic1) // resource or drawable
            .showImageOnFail(R.mipmap.find_loading_pic1) // resource or drawable
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    public DiscoverTopAdapter(Context context, ArrayList<ShowEntity.ShowItemEntity> onPicture) {
        this.context = context;
        this.onPicture = onPicture;
    }


    @Override
    public int getCount() {
        return onPicture != null ? onPicture.size() : 0;
    }

    @Override
    public ShowEntity.ShowItemEntity getItem(int position) {
        // A position at or past the size gives null instead of throwing.
        return onPicture != null && getCount() > position ? onPicture.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_fenrarel_home_grid_view, null);
            viewHolder = new ViewHolder();
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.iv_icom);
            viewHolder.textViewName = (TextView) convertView.findViewById(R.id.tv_icon);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ShowEntity.ShowItemEntity blowPictureItem = getItem(position);
        // Only non-null entries are bound; for a null entry the cell keeps whatever it showed
        // before.
        if (blowPictureItem != null) {
            viewHolder.textViewName.setText(blowPictureItem.name);
            // The image is requested on every bind, so a recycled cell is pointed at the url of
            // its new position.
            ImageLoader.getInstance().displayImage(blowPictureItem.url, viewHolder.imageView, iconImageOptions);
        }


        return convertView;
    }

    public static class ViewHolder {
        public ImageView imageView;
        public TextView textViewName;
    }

}
