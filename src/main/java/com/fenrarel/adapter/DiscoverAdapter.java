/*
 * Lists discover entries as an image with a name, and Universal Image Loader fetches the images
 * asynchronously. getCount and getItem both tolerate a null list. getView recycles rows through a
 * ViewHolder kept in the view tag, then binds the entry's name and loads its url into the image
 * view.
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

public class DiscoverAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<ShowEntity.ShowItemEntity> blowPicture;
    /**
     * The same placeholder shows while loading, for an empty URL and on failure, and loaded images
     * are cached in memory and on disk, so rows scrolled back into view can reuse them.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.find_loading_pic2) // resource or drawable
            .showImageForEmptyUri(R.mipmap.find_loading_pic2) // resource or drawable
            .showImageOnFail(R.mipmap.find_loading_pic2) // resource or drawable
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    public DiscoverAdapter(Context context, ArrayList<ShowEntity.ShowItemEntity> blowPicture) {
        this.context = context;
        this.blowPicture = blowPicture;
    }


    @Override
    public int getCount() {
        return blowPicture != null ? blowPicture.size() : 0;
    }

    @Override
    public ShowEntity.ShowItemEntity getItem(int position) {
        // A position at or past the size gives null instead of throwing.
        return blowPicture != null && getCount() > position ? blowPicture.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflated without a parent, so the layout's own root layout parameters are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.discover_htmlskip_list_item_new, null);
            viewHolder = new ViewHolder();
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.iv_list_item_discover);
            viewHolder.textViewName = (TextView) convertView.findViewById(R.id.tv_list_item_discover);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ShowEntity.ShowItemEntity blowPictureItem = getItem(position);
        viewHolder.textViewName.setText(blowPictureItem.name);
        // displayImage is called on every bind, recycled rows included, so the ImageView is
        // pointed at the url of its current position.
        ImageLoader.getInstance().displayImage(blowPictureItem.url, viewHolder.imageView, options);

        return convertView;
    }

    public static class ViewHolder {
        public ImageView imageView;
        public TextView textViewName;
    }

}
