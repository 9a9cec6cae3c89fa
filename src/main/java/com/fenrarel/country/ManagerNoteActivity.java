/*
 * Shows a paged list of management log entries for the unit whose id arrives in the intent, with a
 * popup to filter them. initViews calls getCondition, and the presenter answers through
 * getConditionSuccess. That method parses the filter options, builds the popup (which sets default
 * filter values) and then calls query. querySuccess appends each returned page and enables
 * load-more only when a full page arrives. onRefresh and onLoadMore share offset and the busy flag
 * isListViewLoding. The flag starts true, so pull gestures are ignored until the first query
 * answers.
 */
package com.fenrarel.country;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonSyntaxException;
import com.fenrarel.country.entity.ManagerCondition;
import com.fenrarel.country.entity.ManagerQueryItem;
import com.fenrarel.country.presenter.ManagerNotePresenter;
import com.fenrarel.country.presenter.view.ManagerNoteView;
import com.fenrarel.utils.ZalnolixUtil;
import com.fenrarel.view.CustomLayout;
import com.ta.utdid2.android.utils.NetworkUtils;
import com.zalnolix.BaseActivity;
import com.zalnolix.R;
import com.zalnolix.util.TempData;
import com.zalnolix.util.ToastUtils;
import com.zalnolix.view.LoadDataView;
import com.zalnolix.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 管理日志
 * 
 */
public class ManagerNoteActivity extends BaseActivity implements
		XListView.IXListViewListener, ManagerNoteView {

	/**
	 * Hidden until the conditions parse; a click shows the popup only when both the window and the
	 * conditions exist and the window is not already showing.
	 */
	private ImageView topRightImageView;// 右上方筛选按钮

	private XListView mListView;

	private List<ManagerQueryItem> dataList;
	private MyAdapter myAdapter;

	private String unitId;

	private ManagerNotePresenter managerNotePresenter;

	private LoadDataView loadDataView;

	/**
	 * Page size, also used to step offset and to decide whether more pages may exist.
	 */
	private final int QUERY_LIMIT = 20;
	private int offset = 0;
	/**
	 * Busy flag cleared only by resetListview, which runs when a query answers; while it is true,
	 * onRefresh and onLoadMore do nothing.
	 */
	private boolean isListViewLoding = true;

	/**
	 * The four filter fields get defaults in initPopupWindow, are overwritten by the popup's
	 * confirm button, and are sent by query.
	 */
	private String type;// 类型
	private String startDate;// 开始日期
	private String endDate;// 结束日期
	private String userId;// 兼职管家/员工id

	private ManagerCondition managerCondition;// 查询条件数据
	private PopupWindow screenWindow;// 筛选窗口

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_manager_note);

		// Sent with both the conditions request and every query.
		unitId = getIntent().getStringExtra("unitId");
		initViews();
	}

	private void initViews() {
		ImageView backImageView = (ImageView) findViewById(R.id.top_left_imageview);
		if (backImageView != null) {
			backImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}

		topRightImageView = (ImageView) findViewById(R.id.top_right_imageview);
		// Stays hidden until getConditionSuccess has a parsed condition object.
		topRightImageView.setVisibility(View.GONE);
		topRightImageView.setImageResource(R.mipmap.staple);
		topRightImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (screenWindow != null && managerCondition != null) {
					if (!screenWindow.isShowing()) {
						screenWindow.showAsDropDown(findViewById(R.id.temprelativelayout));
					}
				}
			}
		});
		setTopTitle("管理日志");

		// 设置当前布局
		mListView = (XListView) findViewById(R.id.manager_note_list);
		mListView.setPullRefreshEnable(true);
		// Load-more stays off until a page with exactly QUERY_LIMIT rows arrives.
		mListView.setPullLoadEnable(false);
		mListView.setXListViewListener(this);
		
		// The retry click restarts the whole chain from the conditions request, not just the list
		// query.
		loadDataView = ZalnolixUtil.initLoadDataView(this, findViewById(R.id.content_layout), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadDataView.loadStart();
				getCondition();
			}
		});

		dataList = new ArrayList<ManagerQueryItem>();
		myAdapter = new MyAdapter(ManagerNoteActivity.this, dataList);
		mListView.setAdapter(myAdapter);
		
		loadDataView.loadStart();
		getCondition();
	}

	/**
	 * Creates the presenter lazily; getCondition and query share the one instance.
	 */
	private void getCondition() {
		if (managerNotePresenter == null) {
			managerNotePresenter = new ManagerNotePresenter(this);
		}
		managerNotePresenter.getCondition(this, unitId);
	}

	private void query() {
		if (managerNotePresenter == null) {
			managerNotePresenter = new ManagerNotePresenter(this);
		}
		managerNotePresenter.query(this, unitId, userId, startDate, endDate, type, String.valueOf(offset), String.valueOf(QUERY_LIMIT));
	}

	/**
	 * Builds the popup once. It returns early when there are no conditions or a window already
	 * exists, so the defaults are applied only on first build. In each group, the first option is
	 * checked, and its tag becomes the filter value.
	 */
	private void initPopupWindow() {

		if (managerCondition == null || screenWindow != null) {
			return;
		}

		View mview = getLayoutInflater().inflate(R.layout.popupwindow_manager_note, null);
		final CustomLayout typeLayout = (CustomLayout) mview.findViewById(R.id.manager_type_layout);
		final CustomLayout personLayout = (CustomLayout) mview.findViewById(R.id.manager_person_layout);
		final CustomLayout dateLayout = (CustomLayout) mview.findViewById(R.id.manager_date_layout);
		TextView confirmTv = (TextView) mview.findViewById(R.id.tv_confirm);

		if (managerCondition.managerLogType != null) {
			for (ManagerCondition.MangerLogType mangerLogType : managerCondition.managerLogType) {
				typeLayout.addRadioButtonTrans(mangerLogType.name, mangerLogType.value);
			}
		}
		if (typeLayout.getChildCount() > 0) {
			typeLayout.check(typeLayout.getChildAt(0).getId());
			type = (String) typeLayout.findViewById(typeLayout.getCheckedRadioButtonId()).getTag();
		}
		// A missing or empty type tag becomes an empty string rather than null.
		type = TextUtils.isEmpty(type) ? "" : type;

		// Each date option's tag is a start date; the options whose string is empty are skipped.
		if (!TextUtils.isEmpty(managerCondition.serverDate)) {
			dateLayout.addRadioButtonTrans("今天", managerCondition.serverDate);
		}
		if (!TextUtils.isEmpty(managerCondition.weekDate)) {
			dateLayout.addRadioButtonTrans("最近一周", managerCondition.weekDate);
		}
		if (!TextUtils.isEmpty(managerCondition.monthDate)) {
			dateLayout.addRadioButtonTrans("一个月内", managerCondition.monthDate);
		}
		if (!TextUtils.isEmpty(managerCondition.threeMonthDate)) {
			dateLayout.addRadioButtonTrans("三个月内", managerCondition.threeMonthDate);
		}
		if (dateLayout.getChildCount() > 0) {
			dateLayout.check(dateLayout.getChildAt(0).getId());
			startDate = (String) dateLayout.findViewById(dateLayout.getCheckedRadioButtonId()).getTag();
		}

		// userId is normalised to an empty string only when a manager list exists; otherwise it
		// keeps its prior value.
		if (managerCondition.managerList != null) {
			for (ManagerCondition.Manager manager : managerCondition.managerList) {
				personLayout.addRadioButtonTrans(manager.name, manager.userId);
			}
			if (personLayout.getChildCount() > 0) {
				personLayout.check(personLayout.getChildAt(0).getId());
				userId = (String) personLayout.findViewById(personLayout
						.getCheckedRadioButtonId()).getTag();
			}
			userId = TextUtils.isEmpty(userId) ? "" : userId;
		}
		// The end date always comes from the condition data; the popup has no control that changes
		// it.
		endDate = managerCondition.tomorowDate;

		// A focusable window filling the screen, so the translucent background covers the list and
		// an outside touch dismisses it.
		screenWindow = new PopupWindow(mview, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		screenWindow.setOutsideTouchable(true);
		screenWindow.setBackgroundDrawable(new ColorDrawable(0x88000000));
		screenWindow.setAnimationStyle(0);

		confirmTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				screenWindow.dismiss();
				View tempView = null;
				// For each group, a group with no checked option leaves the previous filter value
				// in place.
				tempView = dateLayout.findViewById(dateLayout.getCheckedRadioButtonId());
				if (tempView != null) {
					startDate = (String) tempView.getTag();
				}
				tempView = personLayout.findViewById(personLayout.getCheckedRadioButtonId());
				if (tempView != null) {
					userId = (String) tempView.getTag();
					userId = TextUtils.isEmpty(userId) ? "" : userId;
				}
				tempView = typeLayout.findViewById(typeLayout.getCheckedRadioButtonId());
				if (tempView != null) {
					type = (String) tempView.getTag();
					type = TextUtils.isEmpty(type) ? "" : type;
				}

				// Shows the loading view only when no request is in flight; onRefresh below
				// repeats the connectivity and busy checks itself.
				if (NetworkUtils.isConnected(ManagerNoteActivity.this) && !isListViewLoding) {
					loadDataView.loadStart();
				}
				onRefresh();
			}
		});
	}

	@Override
	public void onRefresh() {
		// 刷新数据
		if (!NetworkUtils.isConnected(this)) {
			// Offline, the pull animations are stopped; otherwise they would keep spinning because
			// no query callback would come.
			ToastUtils.showLongToast(this, "未连接到网络.");
			mListView.stopAll();
		} else if (!isListViewLoding) {
			// 刷新，获取第一页数据
			mListView.setPullLoadEnable(false);
			isListViewLoding = true;
			// Resetting offset and clearing the list before the request makes the next result
			// replace, not extend, the rows.
			offset = 0;
			dataList.clear();// 清空历史数据
			myAdapter.notifyDataSetChanged();
			// 网络请求
			query();
		}
	}

	@Override
	public void onLoadMore() {
		if (!NetworkUtils.isConnected(this)) {
			ToastUtils.showLongToast(this, "未连接到网络.");
			mListView.stopAll();
		} else if (!isListViewLoding) {
			// 上拉加载数据
			isListViewLoding = true;
			// Advances by one page, e.g. offset 0 becomes 20 for the second page and 40 for the
			// third.
			offset = offset + QUERY_LIMIT;
			// 网络请求
			query();
		}
	}

	/**
	 * Both query callbacks call this first, so the next refresh or load-more is accepted whatever
	 * the result.
	 */
	private void resetListview() {
		isListViewLoding = false;
		if (mListView != null) {
			mListView.stopAll(); // 停止刷新动画
		}
	}

	@Override
	public void querySuccess(String content) {
		resetListview();
		Query query = null;
		try {
			// Malformed JSON leaves query null, which is handled like an empty page.
			query = TempData.getGson().fromJson(content, Query.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}

		if (query != null) {
			List<ManagerQueryItem> data = query.rows;
			if (data != null && data.size() > 0) {
				dataList.addAll(data);
				myAdapter.notifyDataSetChanged();
				// A full page of 20 allows another load; a page of 13 rows turns load-more off.
				mListView.setPullLoadEnable(data.size() == QUERY_LIMIT);
			} else {
				// 没有更多数据
				mListView.setPullLoadEnable(false);
			}
		} else {
			// 没有更多数据
			mListView.setPullLoadEnable(false);
		}
		// The empty view depends on the whole accumulated list, so an empty later page still shows
		// the earlier rows.
		if (dataList.size() == 0) {
			loadDataView.loadNoData();
		}else {
			loadDataView.loadSuccess();
		}
	}

	@Override
	public void queryFailure(String errorMsg) {
		resetListview();
		loadDataView.loadError();
	}
	
	@Override
	public void getConditionSuccess(String content) {
		try {
			// If parsing throws, the field keeps its earlier value, which is null on the first
			// call and leads to the error view.
			managerCondition = TempData.getGson().fromJson(content, ManagerCondition.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
		if (managerCondition != null) {
			topRightImageView.setVisibility(View.VISIBLE);
			// On a repeated success, the popup already exists, so initPopupWindow returns at once
			// and the chosen filters survive.
			initPopupWindow();
			query();
		} else {
			loadDataView.loadError();
		}
	}
	
	@Override
	public void getConditionFailure(String errorMsg) {
		loadDataView.loadError();
	}

	@Override
	public void showProgress() {

	}

	@Override
	public void hideProgress() {

	}

	@Override
	public void tgtInvalid(String message) {
		// Delegates to the base activity's handler, passing on the message.
		showLoginOther(message);
	}

	/**
	 * Gson target for the query response; only the rows array is read.
	 */
	class Query {

		List<ManagerQueryItem> rows;
	}

	/**
	 * Holds the same list object as dataList, so additions and clears in the activity show up
	 * after notifyDataSetChanged.
	 */
	class MyAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		private List<ManagerQueryItem> list;

		public MyAdapter(Context context, List<ManagerQueryItem> list) {
			inflater = LayoutInflater.from(context);
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position serves as the item id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			Holder holder;
			// A new row view is inflated only when there is none to reuse; a reused view carries
			// its Holder in its tag, which avoids repeated findViewById calls.
			if (convertView == null) {
				holder = new Holder();
				convertView = inflater.inflate(R.layout.item_manager_note, null);
				holder.classifyTv = (TextView) convertView.findViewById(R.id.classify_textview);
				holder.dateTv = (TextView) convertView.findViewById(R.id.date_textview);
				holder.nameTv = (TextView) convertView.findViewById(R.id.name_textview);
				holder.nickNameTv = (TextView) convertView.findViewById(R.id.nickname_textview);
				holder.noteTv = (TextView) convertView.findViewById(R.id.note_textview);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			ManagerQueryItem data = (ManagerQueryItem) getItem(position);
			if (data != null) {
				holder.classifyTv.setText(data.typeText);
				// createDate is read as milliseconds since the epoch by Date.setTime and shown as
				// year.month.day.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
				Date date = new Date();
				date.setTime(data.createDate);
				holder.dateTv.setText(sdf.format(date));
				holder.noteTv.setText(data.note);
				holder.nickNameTv.setText(data.userName);
				holder.nameTv.setText(data.manageName);
			}
			return convertView;
		}
	}

	/**
	 * Caches the five text views of one row view.
	 */
	static private class Holder {

		TextView classifyTv;
		TextView dateTv;
		TextView nameTv;
		TextView nickNameTv;
		TextView noteTv;
	}
}
