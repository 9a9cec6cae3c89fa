/*
 * Shows a short preview of SunbjectionMansion entries using the same country_list_item row layout,
 * where position 3 hides its data block behind a more label. Other rows show the picture, the name
 * with an optional code, the card count and the star rating. The role string picks an identifying
 * icon. Views are cached in a ViewHolder on the view tag, and the inflating Context is taken from
 * the parent ViewGroup.
 */
package com.fenrarel.country.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrarel.entity.CountryUnitListEntity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalnolix.R;
import com.zalnolix.util.TempData;

import java.util.List;

public class CountryListMoreAdapter extends BaseAdapter {

    private List<CountryUnitListEntity.SunbjectionMansion> list;

    public CountryListMoreAdapter(List<CountryUnitListEntity.SunbjectionMansion> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // The list must be non-null. The more label appears only if the list has at least four
        // items, because getCount bounds the positions.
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
        ViewHolder holder ;
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(viewGroup.getContext(), R.layout.country_list_item, null);
            holder.titleImageView = (ImageView) view.findViewById(R.id.head_imageview);
            holder.titleTextView = (TextView) view.findViewById(R.id.tv_name);
            holder.ivIdentifying = (ImageView) view.findViewById(R.id.iv_identifying);
            holder.tvUnitProvince = (TextView) view.findViewById(R.id.tv_province);
            holder.tvUnit = (TextView) view.findViewById(R.id.tv_unit);
            holder.tvUnitRanking = (TextView) view.findViewById(R.id.tv_ranking);
            holder.ivSubjection = (ImageView) view.findViewById(R.id.image_subjection);
            holder.ivBack = (ImageView) view.findViewById(R.id.image_back_right);
            holder.dataLayout = view.findViewById(R.id.rl_top_data);
            holder.moreTv = (TextView) view.findViewById(R.id.more_textview);
            holder.ratingBar = (RatingBar) view.findViewById(R.id.ratingbar);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // The fourth row shows the "more" entry instead of data
        if (i == 3) {
            // Both views are set in each branch, so a recycled row never keeps the other state.
            holder.moreTv.setVisibility(View.VISIBLE);
            holder.dataLayout.setVisibility(View.GONE);
        } else {
            holder.moreTv.setVisibility(View.GONE);
            holder.dataLayout.setVisibility(View.VISIBLE);
        }

        // Data is still bound at position 3, but only into the hidden dataLayout.
        CountryUnitListEntity.SunbjectionMansion data = (CountryUnitListEntity.SunbjectionMansion) getItem(i);
        if (data != null) {
            ImageLoader.getInstance().displayImage(data.picture, holder.titleImageView, TempData.getUnitImageOptions());

            holder.ivSubjection.setVisibility(View.GONE);
            holder.ivIdentifying.setVisibility(View.GONE);
            // Name and code are joined as name(code), so name A with code 12 gives A(12). An empty
            // name blanks the title even when a code is present.
            if (!TextUtils.isEmpty(data.name)) {
                if (!TextUtils.isEmpty(data.code)) {
                    holder.titleTextView.setText(data.name + "(" + data.code + ")");
                } else {
                    holder.titleTextView.setText(data.name);
                }
            } else {
                holder.titleTextView.setText("");
            }
            // tvUnit is hidden here but still gets a role label below, so on screen the role shows
            // only through the icon.
            holder.tvUnit.setVisibility(View.GONE);
            holder.tvUnitRanking.setVisibility(View.GONE);
            // For example, an amount of 5 shows as 持卡：5张.
            holder.tvUnitProvince.setText("持卡：" + data.amount + "张");
            // The cast to float happens before halving, so star_level 5 gives 2.5 stars.
            holder.ratingBar.setRating((float)data.star_level/2);

            // ivIdentifying is made VISIBLE only for owner. For mngr and any other role the image
            // is set, but the view stays GONE from the earlier step.
            if (data.mngr_type.equals("owner")) {
                holder.tvUnit.setText("知府");
                holder.ivIdentifying.setVisibility(View.VISIBLE);
                holder.ivIdentifying.setImageResource(R.mipmap.magistrate_of_a_prefecture);
            } else if (data.mngr_type.equals("mngr")) {
                holder.tvUnit.setText("百夫长");
                holder.ivIdentifying.setImageResource(R.mipmap.centurion);
            } else {
                holder.tvUnit.setText("布衣");
                holder.ivIdentifying.setImageResource(R.mipmap.cloth_gown);
            }

        }
        return view;
    }

    private static class ViewHolder {
        private ImageView ivBack;
        private ImageView ivIdentifying;
        private TextView tvUnitProvince;
        private TextView tvUnit;
        private TextView tvUnitRanking;
        private ImageView ivSubjection;
        private ImageView titleImageView;
        private TextView titleTextView;
        private RelativeLayout dataLayout;
        private TextView moreTv;
        private RatingBar ratingBar;
    }
}
