/*
 * Serves pages from a fragment list and titles from a parallel string list, both held by
 * reference.
 */
package com.fenrarel.white_wolf_house.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 白狼府列表页的分页：页面和标题两个列表都按引用持有，调用方改动后调用 notifyDataSetChanged。
 * 页数以页面列表为准，标题按同一序号取，没有对应标题时为空。
 */
public class CustomTabAdapter extends FragmentPagerAdapter {
    private List<Fragment> mFragments;
    private List<String> mTitles;

    public CustomTabAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.mFragments = fragments;
        this.mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        // A null page list reports zero pages instead of throwing.
        return mFragments != null ? mFragments.size() : 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A title list shorter than the page list gives null for the missing positions; for
        // example two titles and three pages give no title at position 2.
        return mTitles != null && position < mTitles.size() ? mTitles.get(position) : null;
    }
}
