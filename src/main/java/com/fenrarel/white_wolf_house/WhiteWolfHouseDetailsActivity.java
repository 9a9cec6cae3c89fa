/*
 * Opens a detail screen for one term, taken from the ListBean passed in the intent extra
 * "listBean". Depending on its term_status, it places one of three pages in the fl_content
 * container, and each page goes on the back stack. Back presses and the "fragmentOnDestroy"
 * event-bus message both go through removeFragment. That method pops the top page, or closes the
 * activity when at most one back-stack entry remains. A top page that is an XBaseFragment can
 * refuse the pop.
 */
package com.fenrarel.white_wolf_house;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.fenrarel.country.fragment.XBaseFragment;
import com.fenrarel.white_wolf_house.entry.WolfListEntryTwo;
import com.fenrarel.white_wolf_house.fragment.AnnouncedFragment;
import com.zalnolix.BaseActivity;
import com.zalnolix.R;

import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * 白狼府详情功能
 */

public class WhiteWolfHouseDetailsActivity extends BaseActivity {
    /**
     * Holds the term chosen on the previous screen; selectorFragment reads its fields directly, so
     * it must arrive in the intent.
     */
    private WolfListEntryTwo.DataBean.ListBean listBean;
    private ParticipateDetailsFragment participateDetailsFragment;
    private WhiteWoifHousePayFragment whiteWoifHousePayFragment;
    private AnnouncedFragment announcedFragment;
    private FragmentManager mFragmentManager;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.white_wolf_house_details_layout);
        Intent intent = getIntent();
        if(null != intent){
            listBean = (WolfListEntryTwo.DataBean.ListBean) intent.getSerializableExtra("listBean");
        }
        // Pages are added only on first creation; after recreation the fragment manager restores
        // the page it already held, so adding again would stack a second copy.
        if (savedInstanceState == null) {
            selectorFragment();
        }
    }

    /**
     * 选择加载的Frament
     */
    private void selectorFragment() {
        // Pages for status 1 and 2 get the id, number and status as separate values; the status 3
        // page instead gets the whole bean in its own bundle.
        Bundle bundle = new Bundle();
        bundle.putInt("termId",listBean.term_id);
        bundle.putString("termNum",listBean.term_num);
        bundle.putInt("termStatus",listBean.term_status);
        // A status other than 1, 2 or 3 adds no page, so the back stack stays at 0 and the first
        // back press finishes the activity.
        switch (listBean.term_status){
            case 1://可参与
                participateDetailsFragment = new ParticipateDetailsFragment();
                participateDetailsFragment.setArguments(bundle);
                getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, participateDetailsFragment).addToBackStack("participateDetailsFragment").commit();
                break;
            case 2://支付款项
                whiteWoifHousePayFragment = new WhiteWoifHousePayFragment();
                whiteWoifHousePayFragment.setArguments(bundle);
                getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, whiteWoifHousePayFragment).addToBackStack("whiteWoifHousePayFragment").commit();
                break;
            case 3://已揭晓结果
                announcedFragment = new AnnouncedFragment();
                Bundle bundle1 = new Bundle();
                bundle1.putSerializable("listBean",listBean);
                announcedFragment.setArguments(bundle1);
                getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, announcedFragment).addToBackStack("announcedFragment").commit();
                break;
        }
    }

    /**
     * 移除当前Fragment
     */
    public void removeFragment() {
        mFragmentManager = getSupportFragmentManager();
        if (mFragmentManager != null) {
            int num = mFragmentManager.getBackStackEntryCount();
            // The first page was itself added to the back stack, so a count of 1 means only the
            // start page is showing; popping it would leave an empty container, so the activity
            // finishes instead.
            if (num > 1) {
                // The top page is the last of getFragments(), which holds only the pages now added.
                Fragment fragment = mFragmentManager.getFragments().get(mFragmentManager.getFragments().size() - 1);
                if (fragment instanceof XBaseFragment) {
                    XBaseFragment xBaseFragment = (XBaseFragment) fragment;
                    // When the page reports it cannot finish, nothing is popped and the back press
                    // is swallowed.
                    if (xBaseFragment.isCanFinish()) {
                        mFragmentManager.popBackStack();
                    }
                } else {
                    mFragmentManager.popBackStack();
                }
            } else {
                finish();//关闭当前activity
            }
        }
    }

    /**
     * Replaces the default back behavior so the back key and the event below follow the same rule.
     */
    @Override
    public void onBackPressed() {
        removeFragment();
    }

    /**
     * Runs on the main thread for posts tagged "fragmentOnDestroy", such as the back arrow in
     * WolfLawsoniaListFragment; only that exact message text triggers a removal.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "fragmentOnDestroy")
    public void fragmentOnDestroy(String content) {
        if (!TextUtils.isEmpty(content) && content.equals("销毁当前页")) {
            removeFragment();//移除当前页
        }
    }

}
