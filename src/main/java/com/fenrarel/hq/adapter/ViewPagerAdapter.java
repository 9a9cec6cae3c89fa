/*
 * Creates a new SubscribeListFragment for each category position, passing that category's
 * categoryId in its arguments, and uses categoryName as the tab title. Because getItemPosition
 * always returns POSITION_NONE, notifyDataSetChanged removes and rebuilds every page, which is how
 * a replaced category list takes effect. setPrimaryItem records the page the pager currently shows
 * for getCurrentFragment.
 */
package com.fenrarel.hq.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.fenrarel.hq.entity.CategoryBean;
import com.fenrarel.hq.fragment.SubscribeListFragment;

import java.util.List;

/**
 * 认购页的分类分页：每个分类一页 SubscribeListFragment（参数 categoryId），标题为分类名。
 * 分类列表清空重载时旧页全部移除；getCurrentFragment 返回当前显示的那一页。
 */
public class ViewPagerAdapter extends FragmentStatePagerAdapter {

    private List<CategoryBean.RowsBean> categoryList;
    private Fragment currentFragment;

    public ViewPagerAdapter(FragmentManager fm, List<CategoryBean.RowsBean> categoryList) {
        super(fm);
        this.categoryList = categoryList;
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment on every call. The pager calls this only for positions it has no page
        // for.
        SubscribeListFragment subscribeListFragment = new SubscribeListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("categoryId", categoryList.get(position).categoryId);
        subscribeListFragment.setArguments(bundle);
        return subscribeListFragment;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages. getItem and getPageTitle assume a non-null list and an
        // in-range position.
        return categoryList != null ? categoryList.size() : 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return categoryList.get(position).categoryName;
    }

    @Override
    public int getItemPosition(Object object) {
        // Declaring every page stale forces recreation on each data change, including pages whose
        // category did not move.
        return POSITION_NONE;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // currentFragment stays null until the pager first calls this, so getCurrentFragment can
        // return null right after construction.
        currentFragment = (Fragment) object;
        super.setPrimaryItem(container, position, object);
    }

    public Fragment getCurrentFragment() {
        return currentFragment;
    }
}
