/*
 * Shows the figure level for an experience score passed in the arguments: a head image and name
 * chosen by score tier, the score in colored text, a MyTaskImageView set to the score, and a tab
 * pager with two pages. onActivityCreated does the work in a fixed order: it reads the score,
 * builds the pager adapter, sets the tier, then posts delayed work that selects the score on
 * MyTaskImageView and attaches the tabs to the pager. For scores above 1000, MyTaskImageView's
 * progress callback scrolls the horizontal scroll view along with it.
 */
package com.fenrarel.reward_task.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.fenrarel.country.fragment.XBaseFragment;
import com.fenrarel.reward_task.view.MyTaskImageView;
import com.zalnolix.R;
import com.zalnolix.entity.ViewStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 *    desc   : 形象
 */
public class MyTasksFigureFragment extends XBaseFragment {
    @BindView(R.id.iv_figure_head)
    ImageView mIvFigureHead;//形象icon
    @BindView(R.id.tv_name)
    TextView mTvName;//形象名称
    @BindView(R.id.tv_experience)
    TextView mTvExperience;//经验
    @BindView(R.id.iv_integral)
    MyTaskImageView mIvIntegral;

    @BindView(R.id.sv_figure)
    HorizontalScrollView mSvFigure;//滚动条

    @BindView(R.id.tl_figure)
    TabLayout mTlFigure;
    @BindView(R.id.vp_figure)
    ViewPager mVpFigure;
    /**
     * Tab titles, matched by index to mListFragment; TabAdapter reads titles from here and pages
     * from its own reference to mListFragment.
     */
    private List<String> mListTitle = new ArrayList<>();
    private List<Fragment> mListFragment = new ArrayList<>();

    private TabAdapter mAdapter;

    /**
     * Experience score from the arguments; it stays 0 when no arguments were set, which falls in
     * the lowest tier in initView.
     */
    private int score;

    /**
     * Stores the score under the "score" key that onActivityCreated reads back.
     */
    public static MyTasksFigureFragment newInstance(int score) {
        Bundle args = new Bundle();
        args.putInt("score", score);
        MyTasksFigureFragment fragment = new MyTasksFigureFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected boolean isNeedAddTitle() {
        return false;
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_my_tasks_figure_laytout;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle(getString(R.string.task_figure_text));
        if (getArguments() != null) {
            score = getArguments().getInt("score");
        }

        mLoadDataView.changeStatusView(ViewStatus.SUCCESS);
        mView.findViewById(R.id.include_topbar).setBackgroundColor(getResources().getColor(R.color.transparent));
        // The score must already be read at this point, because initAdapter hands it to the
        // introduce page and initView picks the tier from it.
        initAdapter();
        initView();
        // Selects the score 500 ms later. The null check covers views that were unbound, with
        // their fields set to null, before the runnable runs.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mIvIntegral != null) {
                    mIvIntegral.setSelect(score);
                }
            }
        }, 500);

        // Links the tabs to the pager 100 ms later, after initAdapter has set the adapter; it uses
        // the same null guard as above.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mTlFigure != null && mVpFigure != null) {
                    mTlFigure.setupWithViewPager(mVpFigure);
                }
            }
        }, 100);

        final DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Only scores above 1000 make the scroll view follow progress. For example, on a
        // 1080-pixel-wide screen 1080 / 15 - 50 = 22, so a progress of 300 scrolls to x = 322;
        // integer division and the int cast drop fractions.
        if (score > 1000) {
            mIvIntegral.setIProgress(new MyTaskImageView.IProgress() {
                @Override
                public void progress(float progress) {
                    if (mSvFigure != null) {
                        mSvFigure.scrollTo((int) progress + (displayMetrics.widthPixels / 15 - 50), 0);
                    }
                }
            });
        }

        // Puts the score inside an HTML font tag so only the number is colored; Locale.CHINA fixes
        // the formatting locale.
        mTvExperience.setText(Html.fromHtml(String.format(Locale.CHINA, "当前经验值 <font color='#f64747'>%s</font>", String.valueOf(score))));

    }

    /**
     * Clears both lists first so a repeat call does not duplicate pages. Titles and fragments must
     * be added in the same order, since one position indexes both.
     */
    private void initAdapter() {
        mListTitle.clear();
        mListTitle.add(0, getString(R.string.figure_introduce_text));
        mListTitle.add(1, getString(R.string.how_to_get_experience_text));

        mListFragment.clear();
        mListFragment.add(FigureIntroduceFragment.newInstance(score));
        mListFragment.add(GetExperienceFragment.newInstance());

        mAdapter = new TabAdapter(getChildFragmentManager(), mListFragment);
        mVpFigure.setAdapter(mAdapter);
    }

    /**
     * 初始化
     */
    private void initView() {
        // Each branch is an exclusive upper bound, tested in ascending order. A negative score
        // takes the first branch, and a score of 15000 or more the last.
        if (score < 60) {
            mIvFigureHead.setImageResource(R.mipmap.ic_task_bright1);
            mTvName.setText("不堪一击");
        } else if (score < 200) {
            mIvFigureHead.setImageResource(R.mipmap.ic_task_bright2);
            mTvName.setText("不足挂齿");
        } else if (score < 500) {
            mIvFigureHead.setImageResource(R.mipmap.ic_task_bright3);
            mTvName.setText("初窥门径");
        } else if (score < 1000) {
            mIvFigureHead.setImageResource(R.mipmap.ic_task_bright8);
            mTvName.setText("略有小成");
        } else if (score < 2000) {
            mIvFigureHead.setImageResource(R.mipmap.ic_task_bright9);
            mTvName.setText("融汇贯通");
        } else if (score < 5000) {
            mIvFigureHead.setImageResource(R.mipmap.ic_task_bright7);
            mTvName.setText("技冠群雄");
        } else if (score < 9000) {
            mIvFigureHead.setImageResource(R.mipmap.ic_task_bright6);
            mTvName.setText("技冠群雄");
        } else if (score < 12000) {
            mIvFigureHead.setImageResource(R.mipmap.ic_task_bright4);
            mTvName.setText("登峰造极");
        } else if (score < 15000) {
            mIvFigureHead.setImageResource(R.mipmap.ic_task_bright10);
            mTvName.setText("天人合一");
        } else {
            mIvFigureHead.setImageResource(R.mipmap.ic_task_bright5);
            mTvName.setText("返璞归真");
        }

    }

    /**
     * Serves pages from the given list and titles from the outer mListTitle at the same position,
     * so the two lists must stay the same length.
     */
    public class TabAdapter extends FragmentStatePagerAdapter {

        private List<Fragment> fragments;

        public TabAdapter(FragmentManager fm, List<Fragment> fragments) {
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
        public CharSequence getPageTitle(int position) {
            return mListTitle.get(position);
        }
    }

}
