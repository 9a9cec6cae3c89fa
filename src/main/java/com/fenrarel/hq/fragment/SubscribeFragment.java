/*
 * Shows one tab per product category and keeps the price-sort choice that those tabs use for their
 * lists. Loading starts in onActivityCreated: getCategory asks SubscribePresenter for the
 * categories, and the presenter answers through getCategorySuccess or getCategoryFailure. Those
 * callbacks fill categoryList, which backs both the ViewPager adapter and the tab indicator, and
 * switch the LoadDataView to loaded, empty or error. The two order bars write the static order and
 * sort fields and push them to the visible SubscribeListFragment; other pages read the same fields
 * when they are created or become visible. A "refrush" event clears everything and runs the same
 * load again.
 */
package com.fenrarel.hq.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonSyntaxException;
import com.fenrarel.fragment.BaseFragment;
import com.fenrarel.hq.adapter.ViewPagerAdapter;
import com.fenrarel.hq.entity.CategoryBean;
import com.fenrarel.hq.presenter.SubscribePresenter;
import com.fenrarel.hq.presenter.view.ISubscribeView;
import com.zalnolix.R;
import com.zalnolix.util.TempData;
import com.zalnolix.view.LoadDataView;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class SubscribeFragment extends BaseFragment implements ISubscribeView {
    /**
     * Static so that every SubscribeListFragment page reads the same choice. Empty order and sort
     * mean the default order; otherwise order is "price" and sort is "asc" or "desc".
     */
    public static String order = "";
    public static String sort = "";
    private ViewPager viewPager;
    private TabPageIndicator tabPageIndicator;
    private ViewPagerAdapter viewPagerAdapter;
    private List<CategoryBean.RowsBean> categoryList;
    private LoadDataView loadDataView;
    private LinearLayout commonOrderLayout;
    private TextView commonOrderTextView;
    private ImageView priceOrderImg;
    private LinearLayout priceOrderLayout;
    private TextView priceOrderTextView;
    private SubscribePresenter subscribePresenter;

    public SubscribeFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragemnt_hq_subscribe, container, false);
        tabPageIndicator = (TabPageIndicator) view.findViewById(R.id.indicator);
        viewPager = (ViewPager) view.findViewById(R.id.pager);
        commonOrderLayout = (LinearLayout) view.findViewById(R.id.common_sort_layout);
        commonOrderTextView = (TextView) view.findViewById(R.id.common_sort_textview);
        priceOrderImg = (ImageView) view.findViewById(R.id.price_sort_img);
        priceOrderLayout = (LinearLayout) view.findViewById(R.id.price_sort_layout);
        priceOrderTextView = (TextView) view.findViewById(R.id.price_sort_textview);
        loadDataView = new LoadDataView(getActivity(), view);
        // The retry handler reloads without clearing categoryList. This is safe because the error
        // state only follows a load that added nothing.
        loadDataView.setErrorListner(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadDataView.loadStart();
                getCategory(false);
            }
        });
        // The fragment's root is the LoadDataView built over the inflated layout, not the layout
        // itself.
        return loadDataView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // categoryList and the adapter only exist after this method runs. getCategorySuccess and
        // refrush both depend on them.
        categoryList = new ArrayList<>();
        // The adapter is given categoryList, so adding to or clearing that list followed by
        // notifyDataSetChanged changes the set of pages.
        viewPagerAdapter = new ViewPagerAdapter(getChildFragmentManager(), categoryList);
        viewPager.setAdapter(viewPagerAdapter);
        viewPager.setOffscreenPageLimit(1);

        // The indicator is bound after the adapter is set, so it builds its tabs from the same
        // list. It needs its own notifyDataSetChanged whenever the list changes.
        tabPageIndicator.setViewPager(viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        commonOrderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the shared choice to the default order, then recolors the labels and
                // shows the neutral icon.
                order = "";
                sort = "";
                commonOrderTextView.setTextColor(getResources().getColor(R.color.textcolor_9b59b6));
                priceOrderTextView.setTextColor(getResources().getColor(R.color.textcolor2_666666));
                priceOrderImg.setImageResource(R.mipmap.icon_order_common);
                // Skips the push when there are no category pages yet. Pages created later pick up
                // the statics themselves.
                if (categoryList != null && categoryList.size() > 0 && viewPagerAdapter.getItem(viewPager.getCurrentItem()) != null) {
                    SubscribeListFragment subscribeListFragment = (SubscribeListFragment) viewPagerAdapter.getCurrentFragment();
                    subscribeListFragment.setOrder(order, sort);
                }
            }
        });
        priceOrderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonOrderTextView.setTextColor(getResources().getColor(R.color.textcolor2_666666));
                priceOrderTextView.setTextColor(getResources().getColor(R.color.textcolor_9b59b6));
                // Cycles the sort choice. From the default order, a tap gives price/asc; after
                // that, taps alternate asc → desc → asc. The order stays "price" until the common
                // bar is tapped.
                if (order.equals("")) {
                    order = "price";
                    sort = "asc";
                    priceOrderImg.setImageResource(R.mipmap.icon_order_asc);
                } else {
                    if (sort.equals("asc")) {
                        sort = "desc";
                        priceOrderImg.setImageResource(R.mipmap.icon_order_desc);
                    } else {
                        sort = "asc";
                        priceOrderImg.setImageResource(R.mipmap.icon_order_asc);
                    }
                }
                // Only the visible page is told directly. Other pages compare the statics in
                // setUserVisibleHint when they are shown.
                if (categoryList != null && categoryList.size() > 0 && viewPagerAdapter.getCurrentFragment() != null) {
                    SubscribeListFragment subscribeListFragment = (SubscribeListFragment) viewPagerAdapter.getCurrentFragment();
                    subscribeListFragment.setOrder(order, sort);
                }
            }
        });
        // Resets the shared order to the default before any page exists. Pages are created only
        // once categories arrive, so they start from the default order.
        commonOrderLayout.performClick();
        loadDataView.loadStart();
        getCategory(false);
    }

    /**
     * The presenter is created on first use. Nothing is requested while the fragment is detached,
     * because the presenter needs the activity.
     */
    private void getCategory(boolean isRefrush) {
        if (getActivity() != null) {
            if (subscribePresenter == null) {
                subscribePresenter = new SubscribePresenter(this);
            }
            subscribePresenter.getCategory(getActivity(), isRefrush);
        }
    }

    @Override
    public void getCategorySuccess(String content) {
        if (getActivity() != null) {
            CategoryBean categoryBean = null;
            try {
                categoryBean = TempData.getGson().fromJson(content, CategoryBean.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
            // A JSON parse failure leaves categoryBean null and shows the error view. Valid JSON
            // with no rows shows the empty view.
            if (categoryBean != null) {
                if (categoryBean.rows != null && categoryBean.rows.size() > 0) {
                    // New rows are appended, so a fresh load must follow a clear; refrush does
                    // this.
                    categoryList.addAll(categoryBean.rows);
                    viewPagerAdapter.notifyDataSetChanged();
                    tabPageIndicator.notifyDataSetChanged();
                    loadDataView.loadSuccess();
                } else {
                    loadDataView.loadNoData();
                }
            } else {
                loadDataView.loadError();
            }
        }
    }

    @Override
    public void getCategoryFailure(String message) {
        if (getActivity() != null) {
            loadDataView.loadError();
        }
    }

    /**
     * Only the category callbacks of ISubscribeView are used here. The list callbacks belong to
     * SubscribeListFragment.
     */
    @Override
    public void getSubscribeSuccess(String content) {

    }

    @Override
    public void getSubscribeFailue(String message) {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void tgtInvalid(String message) {
        // The rejected-ticket message is passed to the base fragment's showLoginOther.
        showLoginOther(message);
    }

    /**
     * Runs on the main thread for events posted with this tag. It empties the pages and tabs,
     * resets the order to the default through performClick, and reloads the categories with
     * isRefrush set to true.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "cn.zalnolix.refrush.subscribe")
    public void refrush(String string) {
        categoryList.clear();
        viewPagerAdapter.notifyDataSetChanged();
        tabPageIndicator.notifyDataSetChanged();
        commonOrderLayout.performClick();
        loadDataView.loadStart();
        getCategory(true);
    }
}
