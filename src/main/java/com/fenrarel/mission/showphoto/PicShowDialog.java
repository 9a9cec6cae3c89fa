/*
 * Shows images full screen in a dialog whose only content is a ViewPager. Each page is a new
 * ImageView that loads its address with Glide and closes the dialog when tapped; pages are added
 * to and removed from the pager as the pager asks.
 */
package com.fenrarel.mission.showphoto;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 全屏看图：左右滑动翻看 urls 里的图片，从第 position 张开始；点图片关闭。
 */
public class PicShowDialog extends Dialog {

    public PicShowDialog(final Activity context, final List<String> urls, int position) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ViewPager viewPager = new ViewPager(context);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // A null list gives a pager with no pages.
                return urls == null ? 0 : urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as the page key, so the check is
                // plain identity.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int pos) {
                ImageView imageView = new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
                // Needs pos within the list; the pager only asks for positions below getCount.
                Glide.with(context).load(urls.get(pos)).into(imageView);
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int pos, Object object) {
                // Removing the view here pairs with the addView in instantiateItem, so pages the
                // pager drops do not stay in the container.
                container.removeView((View) object);
            }
        });
        // The adapter must be set first, so the pager knows its pages when the start page is
        // chosen.
        viewPager.setCurrentItem(position);
        setContentView(viewPager);
    }
}
