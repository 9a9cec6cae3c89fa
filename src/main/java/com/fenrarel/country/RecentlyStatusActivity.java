/*
 * Shows one user's sign-in history as a pager of monthly calendars, plus today's sign-in, task and
 * shopping status. Setup builds one CalendarFragment per month from May 2015 through the current
 * month, and each page carries its year, month and the userId taken from the intent. The adapter
 * is then attached, and the pager jumps to the newest page. Turning a page rewrites the month
 * header and calls notif on that page. Calendar pages report today's flags back through
 * changeToday, which redraws the three status lines.
 */
package com.fenrarel.country;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrarel.country.fragment.CalendarFragment;
import com.fenrarel.entity.CalendarProtocol;
import com.fenrarel.utils.DateHelper;
import com.tencent.stat.StatService;
import com.zalnolix.BaseActivity;
import com.zalnolix.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 国家-最近状态
 */
public class RecentlyStatusActivity extends BaseActivity implements CalendarFragment.IChangeToday {

    // 今日  签到
    private TextView signTextView;
    // 今日  做任务
    private TextView missionTextView;
    // 今日  购物
    private TextView bksTextView;

    // 当前年月
    private TextView monthText;
    public String year, month, day;

    // 两个图标，一个代表 状态 真
    private Drawable statusTrue, statusFalse;

    // 日历面板
    private CalendarFragment calendarFragment;
    // 日历面板 填充器 适配器
    private FragmentPagerAdapter fragmentPagerAdapter;
    // 日历面板 的 所有面板 集合
    // 从 2015年5月 到当前月份的 日历，按照时间顺序 排列
    private List<Fragment> fragments = new ArrayList<>();
    // 日历面板 填充器 vp
    private ViewPager viewPager;
    // 判断当前是否是 请求第一次数据
    public boolean isFirst = true;
    /**
     * Read from the "userId" extra in initViews and copied into every calendar page's arguments.
     */
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run first, because initData attaches the adapter to viewPager and reads
        // fragments, and both are filled in there.
        initViews();
        initData();
    }

    private void initViews() {
        setContentView(R.layout.activity_recently_status);
        setTopBackListener();
        setTopTitle("最近状态");
        monthText = (TextView) findViewById(R.id.tv_month);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int position) {
                // Each page's own arguments hold its year and month, so the header follows the
                // page shown rather than a counter kept here.
                CalendarFragment fragment = (CalendarFragment) fragments.get(position);
                if (fragment != null) {
                    Bundle bundle = fragment.getArguments();
                    if (bundle != null) {
                        int year = bundle.getInt("year");
                        int month = bundle.getInt("month");
                        StringBuffer sb = new StringBuffer();
                        sb.append(year)
                                .append("年")
                                .append(month)
                                .append("月");
                        monthText.setText(sb.toString());
                    }
                }
                if (fragment != null) {
                    // notif runs on every selection, not only the first time a page is shown.
                    fragment.notif();
                }
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Must be read before initFragments, which copies userId into each page's Bundle.
        userId = getIntent().getStringExtra("userId");
        initFragments();

        // 今日状态的三个文本提醒
        signTextView = (TextView) findViewById(R.id.tv_sign);
        missionTextView = (TextView) findViewById(R.id.tv_mission);
        bksTextView = (TextView) findViewById(R.id.tv_bks);

        // 提前 设置图片
        statusTrue = getResources().getDrawable(R.mipmap.status_true);
        // 必须 设置一下 大小 不然的话 不显示
        if (statusTrue != null) {
            statusTrue.setBounds(0, 0, statusTrue.getMinimumWidth(), statusTrue.getMinimumHeight());
        }
        statusFalse = getResources().getDrawable(R.mipmap.status_false);
        if (statusFalse != null) {
            statusFalse.setBounds(0, 0, statusFalse.getMinimumWidth(), statusFalse.getMinimumHeight());
        }
        // 左箭头
        findViewById(R.id.iv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (viewPager != null) {
                    // ViewPager clamps out-of-range items, so left on the first page or right on
                    // the last page does nothing.
                    viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                }
            }
        });
        // 右箭头
        ImageView rightView = (ImageView) findViewById(R.id.iv_right);
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (viewPager != null) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Begin and end use the same page name so StatService can pair them into one visit.
        StatService.trackBeginPage(this, "国家-最近状态");
    }
    @Override
    protected void onPause() {
        super.onPause();
        StatService.trackEndPage(this, "国家-最近状态");
    }

    private void initData() {
        fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                // Backed directly by fragments, which is complete before the adapter exists and is
                // not changed afterwards in this class.
                return fragments.size();
            }
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }
        };
        viewPager.setAdapter(fragmentPagerAdapter);
        // The computed value is past the last index, and ViewPager clamps it to the last page,
        // which is the current month.
        viewPager.setCurrentItem(caluateIndexPages());
    }

    /**
     * 计算起始页码，作用是起始时，定位到当前月份
     *
     * @return 起始页码
     */
    private int caluateIndexPages() {
        int year = DateHelper.getInstance().getCurrentYearInt();
        int month = DateHelper.getInstance().getCurrentMonthInt();
        // Pages start at May 2015, so month m of year y sits at index (y − 2015) × 12 + m − 5, and
        // this result is five above that; for month 3 two years on, it returns 27 while the page
        // index is 22.
        return (year - 2015) * 12 + month;
    }

    private void initFragments() {
        int year = DateHelper.getInstance().getCurrentYearInt();
        int month = DateHelper.getInstance().getCurrentMonthInt();
        // Walks month by month. After December, j is set to 0 and i advanced, so the loop's j++
        // yields January of the next year. The break right after adding the current month ends the
        // walk.
        for (int i = 2015, j = 5; i <= year; j++) {
            // Left pointing at the last page built, which is the current month.
            calendarFragment = new CalendarFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("year", i);
            bundle.putInt("month", j);
            bundle.putString("userId", userId);
            calendarFragment.setArguments(bundle);
            fragments.add(calendarFragment);
            if (i == year) {
                if (j == month) {
                    break;
                }
            }
            if (j == 12) {
                j = 0;
                i++;
            }
        }
    }

    /**
     * 修改当天的签到、任务或购物状态
     *
     * @param istrue
     * @param text
     */
    private void changeText(boolean istrue, String text, TextView textview) {
        if (textview != null) {
            // The icon and the 已/未 word both come from istrue; for example, true with 签到 gives
            // 今天已签到 beside statusTrue.
            textview.setCompoundDrawables(istrue ? statusTrue : statusFalse, null, null, null);
            textview.setText("今天" + (istrue ? "已" : "未") + text);
        }
    }

    /**
     * 修改当天的签到、任务或购物状态
     */
    @Override
    public void changeToday(CalendarProtocol protocol) {
        // Pages report today's flags here, and a null protocol leaves the three lines as they
        // were.
        if (protocol != null) {
            changeText(protocol.isSign, "签到", signTextView);
            changeText(protocol.isMissions, "完成新任务", missionTextView);
            changeText(protocol.isBks, "购物", bksTextView);
        }
    }
}
