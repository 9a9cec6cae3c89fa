/*
 * Hosts the bounty task hall: a scrollable TabLayout bound to a ViewPager, with one
 * TaskHomeFragment page for each tab title. The titles are three fixed entries followed by tag
 * names read from label JSON cached in preferences. A separate server label request fills tagsMap,
 * which maps tag name to id. The pager adapter gives each page a type equal to its position plus
 * one, and a tag id looked up from its tab title in tagsMap, so pages after the first three list
 * tasks for one tag. Returning from label management rebuilds titles and pages, and EventBus
 * events from the pages show or hide the floating release button or open the release screen.
 */
package com.fenrarel.reward_task.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenrarel.fragment.BaseFragment;
import com.fenrarel.reward_task.LabelManageActivity;
import com.fenrarel.reward_task.ReleaseTaskActivity;
import com.fenrarel.reward_task.entity.LabelBean;
import com.fenrarel.reward_task.presenter.TaskHomeActivityPresenter;
import com.fenrarel.reward_task.presenter.view.ITaskHomeActivityView;
import com.fenrarel.utils.PreferenceUtils;
import com.fenrarel.utils.ZalnolixUtil;
import com.zalnolix.R;
import com.zalnolix.util.ToastUtils;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * 赏金任务大厅的Fragment
 */
public class TaskHallFragment extends BaseFragment implements ITaskHomeActivityView, View.OnClickListener, View.OnTouchListener {

    /**
     * Tab titles in pager order, fixed titles first and cached tag names after; getPageTitle reads
     * it by position, so it has to stay the same length as mFragments.
     */
    private ArrayList<String> titleArray = new ArrayList<>();
    private TabLayout tab;
    private ViewPager viewpager;
    private ImageView ivFab, ivAdd;
    /**
     * One page per title, refilled in place by initFragment; the adapter holds this same list, so
     * clearing and refilling it changes what the adapter serves.
     */
    private List<Fragment> mFragments;
    /**
     * EventBus tags: the task pages post HIDDEN_ANIM while their list moves and SHOW_ANIM when it
     * stops, and CLICK_SEND_BUTTON opens the release screen through sendButton.
     */
    public static final String HIDDEN_ANIM = "hidden_anim";
    public static final String SHOW_ANIM = "show_anim";
    public static final String CLICK_SEND_BUTTON = "click_send_button";
    private TaskHomeActivityPresenter presenter;
    private static final int REQUEST_CODE_LABEL = 626;
    private TaskViewPagerAdapter adapter;
    /**
     * Tag name to tag id, filled only by getLabelSuccess; while it is empty, getTagID returns -1
     * and the label button only shows a toast.
     */
    private HashMap<String, Integer> tagsMap = new HashMap<>();
    public static final String TASK_HOME_LABEL = "task_home_label";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_task_home, container, false);
        if (getActivity() != null) {
            // The label reply comes back through getLabelSuccess; the tabs built below come from
            // the cached JSON, not from that reply.
            if (presenter == null) presenter = new TaskHomeActivityPresenter(this);
            presenter.requestLabel(getActivity(), ZalnolixUtil.getST(getActivity()));
            // Titles have to exist before initview, because initFragment creates one page per
            // title.
            initTabDatas();
            initview(view);
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void initTabDatas() {
        // Cleared first so a rebuild after label management does not append the titles a second
        // time.
        titleArray.clear();
        titleArray.add(0, "全部");
        titleArray.add(1, "推荐");
        titleArray.add(2, "高悬赏");
        if (getActivity() != null) {
            String userLabelJson = PreferenceUtils.getPrefString(getActivity(), TASK_HOME_LABEL, "");
            LabelBean labelBean = ZalnolixUtil.fromJson(getActivity(), userLabelJson, LabelBean.class);
            // Tag titles are added only when the cached JSON parses to a bean with at least one
            // tag; with no cache only the three fixed tabs appear.
            if (labelBean != null && labelBean.getData().getTags().size() > 0) {
                List<LabelBean.DataBean.TagsBean> tags = labelBean.getData().getTags();
                for (int i = 0; i < tags.size(); i++) {
                    titleArray.add(tags.get(i).getTagName());
                }
            }
        }
    }

    private void initview(View view) {
        tab = (TabLayout) view
                .findViewById(R.id.tab_layout);
        viewpager = (ViewPager) view
                .findViewById(R.id.view_pager);
        ivFab = (ImageView) view.findViewById(R.id.fab);
        ivAdd = (ImageView) view.findViewById(R.id.iv_add);
        // The touch listener only swaps the icon and returns false, so the same touch still
        // reaches the click listener.
        ivAdd.setOnTouchListener(this);
        ivAdd.setOnClickListener(this);
        ivFab.setOnClickListener(this);
        mFragments = new ArrayList<>();
        initFragment();
        // Pages go through the child fragment manager, so they belong to this fragment rather than
        // to the activity.
        adapter = new TaskViewPagerAdapter(
                getChildFragmentManager(), mFragments);
        viewpager.setAdapter(adapter);
        // Bound after setAdapter so the tabs are created from the adapter's page titles.
        tab.setupWithViewPager(viewpager);
        tab.setTabMode(TabLayout.MODE_SCROLLABLE);
    }

    private void initFragment() {
        // Which list a page shows comes from the arguments getItem sets: position 0 gets type 1,
        // and positions 3 and beyond get the tag id of their title.
        mFragments.clear();
        for (int i = 0; i < titleArray.size(); i++) {
            mFragments.add(TaskHomeFragment.newInstance(i + 1));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fab:
                sendButton();
                break;
            case R.id.iv_add:
                Intent intent = new Intent(getActivity(), LabelManageActivity.class);
                // Label management gets the server's name-to-id map as a Serializable extra, so
                // the screen opens only after getLabelSuccess has filled it.
                if (tagsMap != null && tagsMap.size() > 0) {
                    intent.putExtra("tagsMap", tagsMap);
                    startActivityForResult(intent, REQUEST_CODE_LABEL);
                } else
                    ToastUtils.showShortToast(getActivity(), "暂无数据.");
                break;
        }
    }

    /**
     * 悬赏 按钮
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = CLICK_SEND_BUTTON)
    public void sendButton() {
        // Runs both for the floating button click and for a CLICK_SEND_BUTTON event delivered on
        // the main thread.
        Intent intent = new Intent(getActivity(), ReleaseTaskActivity.class);
        startActivity(intent);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.iv_add:
                switchImageBg(event);
                break;
        }
        return false;
    }

    /**
     * 切换图标背景
     *
     * @param event
     */
    private void switchImageBg(MotionEvent event) {
        // Pressed icon on ACTION_DOWN, normal icon on ACTION_UP; other actions leave the icon as
        // it is.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                ivAdd.setImageResource(R.mipmap.taskadd_press);
                break;
            case MotionEvent.ACTION_UP:
                ivAdd.setImageResource(R.mipmap.taskadd);
                break;
        }
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void getLabelSuccess(int statusCode, Header[] headers, String content) {
        // Only fills tagsMap and leaves the titles already shown unchanged; if two tags share a
        // name, the later one's id wins.
        LabelBean labelBean = ZalnolixUtil.fromJson(getActivity(), content, LabelBean.class);
        if (labelBean != null) {
            List<LabelBean.DataBean.TagsBean> tagsList = labelBean.getData().getTags();
            for (LabelBean.DataBean.TagsBean tagsBean : tagsList) {
                tagsMap.put(tagsBean.getTagName(), tagsBean.getId());
            }
        }
    }

    @Override
    public void getLabelFail(int statusCode, Header[] headers, String content, Throwable throwable) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a result from the label screen carrying its own result code triggers a rebuild; any
        // other result leaves the tabs alone.
        if (requestCode == REQUEST_CODE_LABEL && resultCode == LabelManageActivity.RESULT_CODE_LABEL) {
            //刷新标签
            initTabDatas();
            // Titles are re-read from the cached label JSON and one page is made for each, inside
            // the list the adapter already holds.
            initFragment();
            // Since getItemPosition returns POSITION_NONE, this drops every existing page and
            // recreates it from mFragments.
            adapter.notifyDataSetChanged();
            // Re-binding rebuilds the tabs with the new titles, which getTagID reads by index.
            tab.setupWithViewPager(viewpager);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public class TaskViewPagerAdapter extends FragmentStatePagerAdapter {
        private List<Fragment> fragments;

        public TaskViewPagerAdapter(FragmentManager fm,
                                    List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            // Arguments are set on each call: position 0 gives type 1, position 3 gives type 4,
            // and the tag id comes from that tab's title.
            Fragment fm = fragments.get(position);
            Bundle bundle = new Bundle();
            bundle.putSerializable(TaskHomeFragment.TABLAYOUT_FRAGMENT, position + 1);
            bundle.putInt("tagId", getTagID(position));
            fm.setArguments(bundle);
            return fm;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // Reporting every page as gone forces full recreation on notifyDataSetChanged instead
            // of keeping pages built from old titles.
            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titleArray.get(position);
        }
    }

    private int getTagID(int index) {
        // Looks up the text of the tab at index in tagsMap; returns -1 when the map is empty, the
        // tab is absent, or its title is not a key in the map.
        return tagsMap != null && tagsMap.size() > 0
                && tab != null && tab.getTabCount() > index && tab.getTabCount() != index
                && tab.getTabAt(index) != null && tagsMap.get(tab.getTabAt(index).getText().toString()) != null
                ? tagsMap.get(tab.getTabAt(index).getText().toString()) : -1;
    }

    @Override
    public void tgtInvalid(String message) {

    }

    @org.simple.eventbus.Subscriber(mode = ThreadMode.MAIN, tag = SHOW_ANIM)
    public void showAnim(String text) {
        // Sent by a page when its list stops scrolling.
        ivFab.setVisibility(View.VISIBLE);
    }

    @org.simple.eventbus.Subscriber(mode = ThreadMode.MAIN, tag = HIDDEN_ANIM)
    public void hiddenAnim(String text) {
        // Sent by a page while its list is dragged or settling.
        ivFab.setVisibility(View.GONE);
    }
}
