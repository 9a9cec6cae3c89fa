/*
 * Builds one grid cell per GoodsEntity in the list passed to the constructor. The adapter holds
 * that same list reference rather than a copy, so the caller's later changes show once
 * notifyDataSetChanged runs. getView inflates item_invite_friends only for a fresh cell and caches
 * its three child views in a ViewHolder kept as the view tag. Every call, including for recycled
 * cells, rebinds the name, the check mark and the image.
 */
package com.fenrarel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrarel.entity.InviteFriendsGoods.GoodsEntity;
import com.fenrarel.utils.ZalnolixUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalnolix.R;

import java.util.ArrayList;

/**
 * 邀请好友页的商品货权券网格：每格显示商品图片和简称，选中的一格（isChecked）显示勾选标记。
 */
public class InviteFriendsAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<GoodsEntity> goodsEntityList;

    public InviteFriendsAdapter(Context context, ArrayList<GoodsEntity> goodsEntityList) {
        this.context = context;
        this.goodsEntityList = goodsEntityList;
    }

    @Override
    public int getCount() {
        // A null list gives zero cells. getItem has no null check of its own and relies on
        // positions staying below this count.
        return goodsEntityList != null ? goodsEntityList.size() : 0;
    }

    @Override
    public GoodsEntity getItem(int position) {
        return goodsEntityList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // The holder is built only when there is no view to recycle. Inflating with attachToRoot
        // false applies the parent's layout params without adding the view to the parent.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_invite_friends, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.goodsImageView = (ImageView) convertView.findViewById(R.id.iv_goods);
            viewHolder.nameTextView = (TextView) convertView.findViewById(R.id.tv_goods_name);
            viewHolder.checkedImageView = (ImageView) convertView.findViewById(R.id.iv_checked);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        GoodsEntity goods = getItem(position);
        // A null entry skips binding, so a recycled cell keeps whatever it last showed.
        if (goods != null) {
            viewHolder.nameTextView.setText(goods.shortName);
            // Visibility is set in both branches on every bind, so a recycled cell never keeps the
            // previous item's check mark.
            viewHolder.checkedImageView.setVisibility(goods.isChecked ? View.VISIBLE : View.GONE);
            // Universal Image Loader fetches imgUrl asynchronously into the reused ImageView, with
            // display options ZalnolixUtil builds from the find_loading_pic1 resource.
            ImageLoader.getInstance().displayImage(goods.imgUrl, viewHolder.goodsImageView,
                    ZalnolixUtil.initImageLoaderOption(R.mipmap.find_loading_pic1));
        }
        return convertView;
    }

    static class ViewHolder {
        ImageView goodsImageView;
        TextView nameTextView;
        ImageView checkedImageView;
    }
}
