/*
 * Shows the job listing screen: an XListView with pull-to-refresh on and load-more off, backed by
 * a MyAdapter that starts with an empty list. Once the activity exists, onActivityCreated creates
 * a JobInformationPresenter with this fragment as its view and requests the first page of jobs.
 * The presenter answers through jobInformationListSuccess, which parses the JSON into a
 * JobListProtocol and logs each job's name, or through jobInformationListFailure, which shows the
 * error as a toast. The last refresh time is kept in preferences under listview_refresh4; it is
 * read when the view is built and written by resetListView.
 */
package com.zalnolix.talent;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnolix.R;
import com.zalnolix.protocol.talent.JobItem;
import com.zalnolix.protocol.talent.JobListProtocol;
import com.zalnolix.talent.presenter.JobInformationPresenter;
import com.zalnolix.talent.presenter.view.JobInformationView;
import com.zalnolix.util.DateUtils;
import com.zalnolix.util.PreferenceUtils;
import com.zalnolix.util.TempData;
import com.zalnolix.view.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 求职招聘列表
 */
public class JobInformationFragment extends Fragment implements
		XListView.IXListViewListener, JobInformationView {

	/**
	 * Each request asks for page 0 with 20 rows, both sent as strings.
	 */
	private final int page = 0;
	private final String pageSize = "20";
	/**
	 * Filter values sent with each request. None is assigned in this class, so the four strings go
	 * out as null and flag as "false".
	 */
	private String beginDate;
	private String endDate;
	private String salary;
	private String tax;
	private boolean flag;

	private XListView mListView;
	private MyAdapter mAdapter;

	private JobInformationPresenter mPresenter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_jobinformation,
				container, false);
		mListView = (XListView) view.findViewById(R.id.jobinformation_listview);
		// 获取Listview刷新时上一次时间
		String timeStr = PreferenceUtils.getPrefString(getActivity(),
				"listview_refresh4", "");
		// Shows the time saved by the last resetListView, or an empty string if none was saved.
		mListView.setRefreshTime(timeStr);
		mListView.setPullRefreshEnable(true);
		mListView.setPullLoadEnable(false);
		mListView.setXListViewListener(this);

		// The adapter starts with an empty list, so no rows appear until that list is filled.
		mAdapter = new MyAdapter(getActivity(), new ArrayList<String>());
		mListView.setAdapter(mAdapter);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// getJobList returns early while mPresenter is null, so the request must come after this
		// assignment.
		mPresenter = new JobInformationPresenter(this);
		getJobList();
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}

	private void getJobList()
	{
		if (mPresenter == null || getActivity() == null)
			return;
		// The saved basic_st value, or an empty string if none was saved, goes to the presenter
		// with each request.
		String st = PreferenceUtils.getPrefString(getActivity(), "basic_st", "");
		mPresenter.getJobInformationList(getActivity(), st, "http://api.jobs.example/job-want-info-mobile/info-list", String.valueOf(page), pageSize,
				beginDate, endDate, salary, tax, String.valueOf(flag));
	}
	private void loadData(boolean isLoadMore) {

	}

	// 重置进度条
	private void resetListView() {
		// Stops the list's refresh and load indicators. It then stamps the current time on the
		// header and saves it under the same key onCreateView reads, so a new view shows it.
		if (mListView != null) {
			mListView.stopAll();
			String timeStr = DateUtils.getCurrentTime("HH:mm:ss");
			mListView.setRefreshTime(timeStr);
			PreferenceUtils.setPrefString(getActivity(),
					"listview_refresh4", timeStr);
		}
	}

	@Override
	public void onRefresh() {
		loadData(false);
	}

	@Override
	public void onLoadMore() {
		loadData(true);
	}

	@Override
	public void showProgress() {

	}

	@Override
	public void hideProgress() {

	}

	@Override
	public void loginInvalid(String errorInfo) {

	}

	@Override
	public void showLoadingView() {

	}

	@Override
	public void showSuccessView() {

	}

	@Override
	public void showFailureView() {

	}

	@Override
	public void showNotDataView() {

	}

	@Override
	public void showNotNetworkView() {

	}

	@Override
	public void jobInformationListSuccess(String response) {
		// Returns without parsing when the fragment is detached or the response is null or empty.
		if (getActivity() == null||TextUtils.isEmpty(response))
			return;
		// Uses the shared Gson instance from TempData to map the response onto JobListProtocol.
		JobListProtocol protocol = TempData.getGson().fromJson(response,
				JobListProtocol.class);
		if (protocol != null) {
			List<JobItem> list = protocol.jobList;
			for (JobItem item : list) {
				Log.e("-------", "-------item-----" + item.name);
			}
		}
	}

	@Override
	public void jobInformationListFailure(String errorInfo) {
		// Skips the toast when the fragment has no activity to show it in.
		if (getActivity() == null)
			return;
		Toast.makeText(getActivity(), errorInfo, Toast.LENGTH_LONG).show();
	}

	/**
	 * Rows are inflated from item_jobinformation. getCount reports one row per entry in list.
	 */
	class MyAdapter extends BaseAdapter {

		private final LayoutInflater inflater;

		/**
		 * Public and read directly by getCount and getItem, so changing it changes the rows once
		 * the adapter is notified.
		 */
		public List<String> list;

		public MyAdapter(Context context, List<String> list) {
			inflater = LayoutInflater.from(context);
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int i) {
			return list.get(i);
		}

		@Override
		public long getItemId(int i) {
			// The row position doubles as the row id.
			return i;
		}

		@Override
		public View getView(int i, View convertView, ViewGroup viewGroup) {
			// A null convertView means no recycled row is available. A new row is inflated, its
			// child views are looked up once and kept as a ViewHolder tag. Recycled rows already
			// carry that holder.
			if (convertView == null) {
				ViewHolder holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.item_jobinformation,
						null);
				holder.nameTv = (TextView) convertView
						.findViewById(R.id.nickname_textview);
				holder.levelTv = (TextView) convertView
						.findViewById(R.id.level_textview);
				holder.honourTv = (TextView) convertView
						.findViewById(R.id.honour_textview);
				holder.experienceTv = (TextView) convertView
						.findViewById(R.id.experience_textview);
				holder.timeTv = (TextView) convertView
						.findViewById(R.id.time_textview);
				holder.countTv = (TextView) convertView
						.findViewById(R.id.count_textview);
				holder.payTv = (TextView) convertView
						.findViewById(R.id.pay_textview);
				holder.contractsTimeTv = (TextView) convertView
						.findViewById(R.id.contracts_time_textview);
				holder.taxTv = (TextView) convertView
						.findViewById(R.id.tax_textview);
				holder.levelImg = (ImageView) convertView
						.findViewById(R.id.level_imgview);
				convertView.setTag(holder);
			} else {
				ViewHolder holder = (ViewHolder) convertView.getTag();
			}
			return convertView;
		}
	}

	/**
	 * Holds one row's child views, so a recycled row reuses them instead of repeating the
	 * findViewById lookups.
	 */
	static class ViewHolder {
		TextView nameTv;
		TextView levelTv;
		TextView honourTv;
		TextView experienceTv;
		TextView timeTv;
		TextView countTv;
		TextView payTv;
		TextView taxTv;
		TextView contractsTimeTv;
		ImageView levelImg;
	}
}
