/*
 * Shows task lists in a scrollable tab bar: three fixed tabs followed by one per label saved in
 * preferences, each backed by a TaskHomeFragment. onCreate builds the titles first, then one
 * fragment per title, then the adapter, so titleArray and mFragments stay the same length. It then
 * asks the presenter for the label list, and the success callback fills tagsMap. tagsMap links tab
 * titles to label IDs for getTagID and is passed to LabelManageActivity. When that screen returns
 * its result code, titles and fragments are rebuilt in place and the pager is refreshed.
 */
package com.fenrarel.reward_task;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.fenrarel.reward_task.entity.LabelBean;
import com.fenrarel.reward_task.fragment.TaskHomeFragment;
import com.fenrarel.reward_task.presenter.TaskHomeActivityPresenter;
import com.fenrarel.reward_task.presenter.view.ITaskHomeActivityView;
import com.fenrarel.utils.PreferenceUtils;
import com.fenrarel.utils.ZalnolixUtil;
import com.zalnolix.BaseActivity;
import com.zalnolix.Login;
import com.zalnolix.R;
import com.zalnolix.util.ToastUtils;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TaskHomeActivity extends BaseActivity implements ITaskHomeActivityView, View.OnClickListener, View.OnTouchListener {

    /**
     * Preference key whose stored JSON, parsed as a LabelBean, supplies the tabs that follow the
     * three fixed ones.
     */
    public static final String TASK_HOME_LABEL = "task_home_label";
    private TabLayout tab;
    private ViewPager viewpager;
    private TaskViewPagerAdapter adapter;
    private List<Fragment> mFragments;
    private ArrayList<String> titleArray = new ArrayList<>();
    private ImageView ivFab;
    private ImageView ivAdd;
    private TaskHomeActivityPresenter presenter;
    /**
     * Label name to label ID, filled from the server response; keys are compared with tab titles,
     * so a tab's text is what finds its ID.
     */
    private HashMap<String, Integer> tagsMap = new HashMap<>();
    private final static int REQUEST_CODE_LABEL = 626;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_home);
        // With a VIEW intent and no stored tgt value, the user is sent to Login with from=1 and
        // this activity is finished.
        if (getIntent() != null) {
            String action = getIntent().getAction();
            if (!TextUtils.isEmpty(action)) {
                if (Intent.ACTION_VIEW.equals(action)) {
                    if (TextUtils.isEmpty(ZalnolixUtil.getTgt(this))) {
                        Intent intent = new Intent(this, Login.class);
                        intent.putExtra("from", 1);
                        startActivity(intent);
                        finish();
                    }
                }
            }
        }
        initTitle();
        initTabDatas();
        initview();
        // The presenter is created once, then asked for the labels using the stored ST value; the
        // reply arrives in getLabelSuccess or getLabelFail.
        if (presenter == null) {
            presenter = new TaskHomeActivityPresenter(this);
        }
        presenter.requestLabel(this, ZalnolixUtil.getST(this));
    }

    private void initTitle() {
        setTopTitle("任务");
        View imgSearch = findViewById(R.id.top_right_imageview);
        View imgRule = findViewById(R.id.top_left_imageview);
        ((ImageView) imgSearch).setVisibility(View.VISIBLE);
        ((ImageView) imgSearch).setImageResource(R.mipmap.icon_search);
        imgSearch.setOnClickListener(this);
        imgRule.setOnClickListener(this);
    }

    /**
     * 标签数据处理
     */
    private void initTabDatas() {
        // Cleared first because onActivityResult calls this again; without it old titles would
        // pile up behind the new ones.
        titleArray.clear();
        titleArray.add(0, "全部");
        titleArray.add(1, "推荐");
        titleArray.add(2, "高悬赏");
        String userLabelJson = PreferenceUtils.getPrefString(this, TASK_HOME_LABEL, "");
        LabelBean labelBean = ZalnolixUtil.fromJson(this, userLabelJson, LabelBean.class);
        // An empty saved string or an empty tag list leaves only the three fixed titles.
        if (labelBean != null && labelBean.getData().getTags().size() > 0) {
            List<LabelBean.DataBean.TagsBean> tags = labelBean.getData().getTags();
            for (int i = 0; i < tags.size(); i++) {
                titleArray.add(tags.get(i).getTagName());
            }
        }
    }

    private void initview() {
        tab = (TabLayout) findViewById(R.id.tab_layout);
        viewpager = (ViewPager) findViewById(R.id.view_pager);
        ivFab = (ImageView) findViewById(R.id.fab);
        ivAdd = (ImageView) findViewById(R.id.iv_add);
        ivAdd.setOnTouchListener(this);
        ivAdd.setOnClickListener(this);
        ivFab.setOnClickListener(this);
        // The adapter keeps this same list object, so refilling it in initFragment is what the
        // adapter later sees.
        mFragments = new ArrayList<>();
        initFragment();
        adapter = new TaskViewPagerAdapter(getSupportFragmentManager(), mFragments);
        viewpager.setAdapter(adapter);
        tab.setupWithViewPager(viewpager);
        tab.setTabsFromPagerAdapter(adapter);
        tab.setTabMode(TabLayout.MODE_SCROLLABLE);
    }

    /**
     * 创建fragment
     */
    private void initFragment() {
        // One fragment per title, given its position plus one: titles [全部, 推荐, 高悬赏, X] give
        // fragments created with 1, 2, 3 and 4.
        mFragments.clear();
        for (int i = 0; i < titleArray.size(); i++) {
            mFragments.add(TaskHomeFragment.newInstance(i + 1));
        }
    }

    public void showAnim() {
        ivFab.setVisibility(View.VISIBLE);
    }

    public void hiddenAnim() {
        ivFab.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_left_imageview:
                finish();
                break;
            case R.id.fab:
                sendButton();
                break;
            case R.id.top_right_imageview:
                TaskSearchActivity.start(this, "1");
                break;
            case R.id.iv_add:
                Intent intent = new Intent(this, LabelManageActivity.class);
                // The label screen opens only after getLabelSuccess has put entries in tagsMap;
                // before that, or if the map stays empty, a toast is shown instead.
                if (tagsMap != null && tagsMap.size() > 0) {
                    intent.putExtra("tagsMap", tagsMap);
                    startActivityForResult(intent, REQUEST_CODE_LABEL);
                } else {
                    ToastUtils.showShortToast(this, "暂无数据.");
                }
                break;
        }
    }

    /**
     * 跳转到发布任务页面
     */
    public void sendButton() {
        Intent intent = new Intent(this, ReleaseTaskActivity.class);
        startActivity(intent);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.iv_add:
                switchImageBg(event);
                break;
        }
        // Returning false leaves the touch unconsumed, so the same tap still reaches onClick.
        return false;
    }

    private void switchImageBg(MotionEvent event) {
        // Pressed image on finger down, normal image on finger up; other actions leave the image
        // as it is.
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
    public void getLabelSuccess(int statusCode, Header[] headers, String content) {
        LabelBean labelBean = ZalnolixUtil.fromJson(this, content, LabelBean.class);
        if (labelBean != null) {
            // Entries are added to what is already there; a tag whose name is already a key
            // overwrites that key's ID.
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Titles are rebuilt before fragments so both lists match; POSITION_NONE makes the adapter
        // drop the old pages, and setupWithViewPager again makes the tabs re-read the titles.
        if (requestCode == REQUEST_CODE_LABEL && resultCode == LabelManageActivity.RESULT_CODE_LABEL) {
            initTabDatas();
            initFragment();
            adapter.notifyDataSetChanged();
            tab.setupWithViewPager(viewpager);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Finds a tab's label ID by its title text. For example, if tab 3 reads "X" and tagsMap holds
     * X→12, the result is 12. The fixed tabs, out-of-range positions or an empty map give -1.
     */
    public int getTagID(int position) {
        if (tagsMap != null && tagsMap.size() > 0 && tab != null && tab.getTabCount() > position && tab.getTabCount() != position && tab.getTabAt(position) != null && tagsMap.get(tab.getTabAt(position).getText().toString()) != null) {
            return tagsMap.get(tab.getTabAt(position).getText().toString());
        } else {
            return -1;
        }
    }

    /**
     * Non-static inner class, so page titles come straight from the activity's current titleArray.
     */
    public class TaskViewPagerAdapter extends FragmentStatePagerAdapter {
        private List<Fragment> fragments;

        public TaskViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // Every page is reported as gone on notifyDataSetChanged, so the pager rebuilds all
            // pages from the refilled fragment list.
            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titleArray.get(position);
        }
    }
}
