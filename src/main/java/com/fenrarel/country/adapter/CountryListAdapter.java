/*
 * Lists CountryUnitListEntity.SunbjectionMansion entries, each row showing the picture, name, star
 * rating, ranking and the user's role in that mansion. Rows come from country_list_item and cache
 * their views in a ViewHolder on the view tag. The role string picks both a text label and a
 * left-hand icon, which fillImageViw attaches to the label.
 */
package com.fenrarel.country.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.fenrarel.entity.CountryUnitListEntity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalnolix.R;
import com.zalnolix.util.TempData;

import java.util.List;

public class CountryListAdapter extends BaseAdapter {
    private Context context;
    private List<CountryUnitListEntity.SunbjectionMansion> list;

    public CountryListAdapter(Context context, List<CountryUnitListEntity.SunbjectionMansion> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // The list must be non-null, because getCount and getItem call it directly.
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(context, R.layout.country_list_item, null);
            holder.titleImageView = (ImageView) view.findViewById(R.id.head_imageview);


            holder.titleTextView = (TextView) view.findViewById(R.id.tv_name);

            holder.ivIdentifying = (ImageView) view.findViewById(R.id.iv_identifying);
            holder.tvUnitProvince = (TextView) view.findViewById(R.id.tv_province);
            holder.tvUnit = (TextView) view.findViewById(R.id.tv_unit);
            holder.tvUnitRanking = (TextView) view.findViewById(R.id.tv_ranking);
            holder.ivSubjection = (ImageView) view.findViewById(R.id.image_subjection);
            holder.ivBack = (ImageView) view.findViewById(R.id.image_back_right);
            holder.ratingBar = view.findViewById(R.id.ratingbar);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        CountryUnitListEntity.SunbjectionMansion data = (CountryUnitListEntity.SunbjectionMansion) getItem(i);
        if (data != null) {
            ImageLoader.getInstance().displayImage(data.picture, holder.titleImageView, TempData.getUnitImageOptions());
            // Visibility is set on every bind, so a recycled row always shows the subjection icon,
            // role label and ranking and hides the identifying icon.
            holder.ivSubjection.setVisibility(View.VISIBLE);
            holder.ivIdentifying.setVisibility(View.GONE);
            holder.tvUnit.setVisibility(View.VISIBLE);
            holder.tvUnitRanking.setVisibility(View.VISIBLE);
            holder.titleTextView.setText(data.name);
            holder.tvUnitProvince.setText("府内身份：");
            // The cast to float happens before halving, so odd levels keep the half: star_level 7
            // gives 3.5 stars.
            holder.ratingBar.setRating((float)data.star_level/2);
            holder.tvUnitRanking.setText("府内排名：" + data.ranking);
            // mngr_type must be non-null because equals is called on it. owner maps to 知府, mngr
            // maps to 百夫长, and any other value maps to 布衣.
            if (data.mngr_type.equals("owner")) {
                holder.tvUnit.setText("知府");
                fillImageViw(holder.tvUnit, R.mipmap.magistrate_of_a_prefecture);
            } else if (data.mngr_type.equals("mngr")) {
                holder.tvUnit.setText("百夫长");
                fillImageViw(holder.tvUnit, R.mipmap.centurion);
            } else {
                holder.tvUnit.setText("布衣");
                fillImageViw(holder.tvUnit, R.mipmap.cloth_gown);
            }
        }
        return view;
    }

    /**
     * setCompoundDrawables draws nothing for a drawable without bounds, so the drawable is first
     * sized to its minimum width and height and then placed left of the text.
     */
    private Drawable fillImageViw(TextView t, int id) {
        Drawable drawable = context.getResources().getDrawable(id);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        t.setCompoundDrawables(drawable, null, null, null);
        return drawable;
    }

    static class ViewHolder {
        private ImageView ivBack;
        private ImageView ivIdentifying;
        private TextView tvUnitProvince;
        private TextView tvUnit;
        private TextView tvUnitRanking;
        private ImageView ivSubjection;
        private ImageView titleImageView;
        private TextView titleTextView;
        private RatingBar ratingBar;

    }
}
