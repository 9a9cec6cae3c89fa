/*
 * Supplies one fixed-size ImageView per image address for MyHorizontalScrollView to place in its
 * row: getCount gives the number of addresses, and getView builds or reuses an image view and
 * starts loading that address into it.
 */
package com.fenrarel.mission.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fenrarel.utils.DisplayUtil;
import com.fenrarel.utils.GlideUtils;

import java.util.List;

/**
 * 应用详情页截图条的适配器：每个地址一张图片，交给 MyHorizontalScrollView 排列。
 */
public class HorizontalScrollViewAdapter {

    private Context mContext;
    /**
     * One image address per item. A null list counts as empty in getCount.
     */
    private List<String> mDatas;

    public HorizontalScrollViewAdapter(Context context, List<String> datas) {
        this.mContext = context;
        this.mDatas = datas;
    }

    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    /**
     * Needs a non-null list and a position below getCount. A passed convertView must be an
     * ImageView and keeps its own settings; only a newly built view gets center-crop, a 120 by 200
     * dp size and an 8 dp right gap.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    DisplayUtil.dip2px(mContext, 120), DisplayUtil.dip2px(mContext, 200));
            params.rightMargin = DisplayUtil.dip2px(mContext, 8);
            imageView.setLayoutParams(params);
        }
        GlideUtils.displayDefault(mContext, mDatas.get(position), imageView);
        return imageView;
    }
}
