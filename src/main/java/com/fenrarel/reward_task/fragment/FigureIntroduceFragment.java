/*
 * Shows a fixed list of ten rank tiers, each with a score range, and marks each tier lit or greyed
 * according to a score passed in by the caller. newInstance stores the score in the fragment
 * arguments under "score", and onActivityCreated reads it back, rebuilds the tier list and hands
 * it to an adapter on a list view with pull loading and refreshing turned off. No request is made,
 * since all data is built locally.
 */
package com.fenrarel.reward_task.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;

import butterknife.BindView;

import com.fenrarel.country.fragment.XBaseFragment;
import com.fenrarel.entity.FigureIntroduceEntity;
import com.fenrarel.reward_task.adapter.FigureIntroduceAdapter;
import com.zalnolix.R;
import com.zalnolix.entity.ViewStatus;
import com.zalnolix.view.XListView;

import java.util.ArrayList;
import java.util.List;

public class FigureIntroduceFragment extends XBaseFragment {

	/**
	 * Cleared before filling in onActivityCreated, so running that method again does not duplicate
	 * the tiers.
	 */
	private List<FigureIntroduceEntity> mList = new ArrayList<>();
	/**
	 * Stays 0 when no arguments are set, which lights only the first tier.
	 */
	private int score;
	@BindView(R.id.xlv_figure) XListView mXlvFigure;

	public static FigureIntroduceFragment newInstance(int score) {
		Bundle args = new Bundle();
		args.putInt("score", score);
		FigureIntroduceFragment fragment = new FigureIntroduceFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected boolean isNeedAddTitle() {
		return false;
	}

	@Override
	protected int getFragmentLayoutId() {
		return R.layout.fragment_figure_indroduce_layout;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The status view goes straight to success because the tier data needs no loading.
		mLoadDataView.changeStatusView(ViewStatus.SUCCESS);
		if (getArguments() != null) {
			score = getArguments().getInt("score");
		}
		mList.clear();
		// The first tier always uses its bright icon, whatever the score.
		mList.add(new FigureIntroduceEntity("不堪一击", "纸糊大鼓，不堪一击", "0-60", R.mipmap.ic_task_bright1));
		// Each later tier is greyed while the score is below its range's lower bound; for example
		// a score of 300 lights the 0-60, 61-200 and 201-500 tiers and greys every tier from
		// 501-1000 upward.
		mList.add(new FigureIntroduceEntity("不足挂齿", "无能小将，不足挂齿", "61-200",
				score < 61 ? R.mipmap.ic_task_grey2 : R.mipmap.ic_task_bright2));
		mList.add(new FigureIntroduceEntity("初窥门径", "初窥门径，贻笑方家", "201-500",
				score < 201 ? R.mipmap.ic_task_grey3 : R.mipmap.ic_task_bright3));
		mList.add(new FigureIntroduceEntity("略有小成", "能取此级，略有小成", "501-1000",
				score < 501 ? R.mipmap.ic_task_grey8 : R.mipmap.ic_task_bright8));
		mList.add(new FigureIntroduceEntity("融汇贯通", "学贵沉潜，融汇贯通", "1001-2000",
				score < 1001 ? R.mipmap.ic_task_grey9 : R.mipmap.ic_task_bright9));
		mList.add(new FigureIntroduceEntity("炉火纯青", "洪炉烈火，洪焰翕赫", "2001-5000",
				score < 2001 ? R.mipmap.ic_task_grey7 : R.mipmap.ic_task_bright7));
		mList.add(new FigureIntroduceEntity("技冠群雄", "技冠群雄，斩妖伏魔", "5001-9000",
				score < 5001 ? R.mipmap.ic_task_grey6 : R.mipmap.ic_task_bright6));
		mList.add(new FigureIntroduceEntity("登峰造极", "技艺之精湛，登峰而造极", "9001-12000",
				score < 9001 ? R.mipmap.ic_task_grey4 : R.mipmap.ic_task_bright4));
		mList.add(new FigureIntroduceEntity("天人合一", "天地运而相通，万物总而为一", "12001-15000",
				score < 12001 ? R.mipmap.ic_task_grey10 : R.mipmap.ic_task_bright10));
		mList.add(new FigureIntroduceEntity("返璞归真", "超凡入圣，返璞归真", "15001-20000",
				score < 15001 ? R.mipmap.ic_task_grey5 : R.mipmap.ic_task_bright5));
		FigureIntroduceAdapter adapter = new FigureIntroduceAdapter(getActivity(), mList);
		mXlvFigure.setAdapter(adapter);
		mXlvFigure.setPullLoadEnable(false);
		mXlvFigure.setPullRefreshEnable(false);
		adapter.notifyDataSetChanged();
	}
}
