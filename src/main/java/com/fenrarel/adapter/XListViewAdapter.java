package com.fenrarel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrarel.entity.UserEquipEntity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalnolix.R;

import java.util.ArrayList;

/**
 * <b>Use for:</b>我的装备<br>
 */
public class XListViewAdapter extends BaseAdapter {

    private ArrayList<UserEquipEntity.UserEptsEntity> rowsEntities;
    private Context context;

    public XListViewAdapter(Context context, ArrayList<UserEquipEntity.UserEptsEntity> resultList) {
        this.context = context;
        this.rowsEntities = resultList;
    }

    @Override
    public int getCount() {
        // The result equals the list size; the list must be non-null, since size() is called on it
        // directly.
        return rowsEntities.size() > 0 ? rowsEntities.size() : 0;
    }

    @Override
    public UserEquipEntity.UserEptsEntity getItem(int position) {
        // No bounds check here, so callers must pass a position below getCount().
        return rowsEntities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.my_equip_itme_layout, null);
            holder.mImageView = (ImageView) convertView.findViewById(R.id.iv_equip_iamge);
            holder.titleName = (TextView) convertView.findViewById(R.id.tv_equip_name);
            holder.descriptionTextView = (TextView) convertView.findViewById(R.id.tv_equip_hint);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        final UserEquipEntity.UserEptsEntity equipRowEntity = getItem(position);

        // An entry without equipment leaves the row's views as they were, including any content
        // from a recycled row.
        UserEquipEntity.UserEptsEntity.EquipmentEntity equipment = equipRowEntity.getEquipment();
        if (equipment != null) {

            String url = equipment.getPicture();
            if (!url.startsWith("http://")) {
                url = "http://cdn.app.example/picture/equipment/" + url;
            }
            ImageLoader.getInstance().displayImage(url, holder.mImageView);

            holder.titleName.setText(equipment.getName());
            holder.descriptionTextView.setText(equipment.getDescription());
        }
        return convertView;
    }

    /**
     * Caches the three row views so getView can rebind a recycled row without searching its view
     * tree.
     */
    private static class Holder {
        ImageView mImageView;
        TextView titleName;
        TextView descriptionTextView;
    }
}
