/*
 * Fetches and lists the ways of earning experience through a presenter and shows loading,
 * no-network, empty or failure states around that list. onActivityCreated creates the presenter,
 * attaches an adapter to the shared mList, then calls requestData, which checks connectivity and
 * either shows the no-network state or starts loading and asks the presenter. The presenter
 * answers through findAllDailyMissionType, which fills mList and sets the final status.
 */
package com.fenrarel.reward_task.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;

import butterknife.BindView;

import com.apkfuns.logutils.LogUtils;
import com.fenrarel.country.fragment.XBaseFragment;
import com.fenrarel.reward_task.adapter.GetExperienceAdapter;
import com.fenrarel.reward_task.entity.GetExperienceEntity;
import com.fenrarel.reward_task.presenter.GetExperiencePresenter;
import com.fenrarel.reward_task.presenter.view.GetExperienceView;
import com.zalnolix.R;
import com.zalnolix.entity.ViewStatus;
import com.zalnolix.util.NetHelper;
import com.zalnolix.util.ToastUtils;
import com.zalnolix.view.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 如何获取经验值
 */
public class GetExperienceFragment extends XBaseFragment implements XListView.IXListViewListener,GetExperienceView {
	@BindView(R.id.xlv_experience) XListView mXlvExperience;
	private List<GetExperienceEntity> mList=new ArrayList<>();
	private GetExperienceAdapter mAdapter;
	private GetExperiencePresenter mPresenter;
	/**
	 * While false, each successful response replaces the list contents instead of appending to
	 * them; nothing here sets it to true.
	 */
	private boolean isClear=false;

	public static GetExperienceFragment newInstance() {
		Bundle args = new Bundle();
		GetExperienceFragment fragment = new GetExperienceFragment();
		fragment.setArguments(args);
		return fragment;
	}
	@Override
	protected boolean isNeedAddTitle() {
		return false;
	}

	@Override
	protected int getFragmentLayoutId() {
		return R.layout.fragment_how_to_get_experience_layout;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Must be created before requestData runs, because requestData skips the request when the
		// presenter is null.
		mPresenter=new GetExperiencePresenter(this);
		initAdapter();
		requestData();
	}
	/**适配器列表初始化*/
	private void initAdapter() {
		mAdapter = new GetExperienceAdapter(getActivity(), mList);
		// The adapter is still created when the view is not bound, so later notify calls have an
		// adapter to use.
		if (mXlvExperience != null) {
			mXlvExperience.setAdapter(mAdapter);
			mXlvExperience.setPullLoadEnable(false);
			mXlvExperience.setPullRefreshEnable(false);
			mXlvExperience.setXListViewListener(this);
		}
		mAdapter.notifyDataSetChanged();
	}
	@Override
	protected void requestData() {
		super.requestData();
		// When the fragment is not attached to an activity, no status change or request happens.
		if (getActivity() != null) {
			if (!NetHelper.IsHaveInternet(getActivity())) {
				if (mLoadDataView != null) {
					mLoadDataView.changeStatusView(ViewStatus.NOTNETWORK);
				}
				ToastUtils.showLongToast(getActivity(), "网络连接异常...");
			} else {
				if (mLoadDataView != null) {
					mLoadDataView.changeStatusView(ViewStatus.START);
				}
				if (mPresenter != null) {
					mPresenter.requestFindAllDailyMissionType(getActivity());
				}
			}
		}
	}
	@Override
	public void onRefresh() {
		// Reset so a refresh replaces the current items rather than adding to them.
		isClear=false;
		mXlvExperience.setPullLoadEnable(false);
		requestData();
	}

	@Override
	public void onLoadMore() {

	}
	@Override
	public void findAllDailyMissionType(boolean flag, String msg, List<GetExperienceEntity> data) {
		LogUtils.e("----如何获取经验值列表----"+msg);
		// Success is set first to clear the loading state; the empty and failure branches below
		// then override it.
		mLoadDataView.changeStatusView(ViewStatus.SUCCESS);
		mLoadDataView.setFirstLoad();
		if (flag) {
			if (!isClear) {
				mList.clear();
			}
			if (data!=null&&data.size()>0) {
				mXlvExperience.setPullLoadEnable(false);
				mXlvExperience.stopRefresh();
				mList.addAll(data);
				mAdapter.notifyDataSetChanged();
			}
			// An empty list after a successful reply, for example when data is null, shows the
			// empty state.
			if (mList.size() == 0) {
				mLoadDataView.changeStatusView(ViewStatus.EMPTY);
			}
		} else {
			mLoadDataView.changeStatusView(ViewStatus.FAILURE);
		}
	}
}
