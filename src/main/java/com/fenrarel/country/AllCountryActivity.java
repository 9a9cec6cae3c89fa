/*
 * Shows a paged list of units from CountryPresenterNew. Swipe-to-refresh reloads page 0, and the
 * XListView's load-more asks for the next page. The presenter reports back through
 * requestHoldBlockSuccess or requestHoldBlockFailure. Those methods parse the JSON, then replace
 * or append rows in the list shared with CountryAdapter, and switch the LoadDataView between
 * start, empty, success and failure. Both callbacks read the no and isRefrush fields set by the
 * latest loadData call. Tapping a row opens UnitInfoActivity for that unit.
 */
package com.fenrarel.country;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonSyntaxException;
import com.fenrarel.country.presenter.CountryPresenterNew;
import com.fenrarel.country.presenter.view.ICountryView;
import com.fenrarel.entity.CountryUnitListEntity;
import com.fenrarel.utils.StatServiceUtils;
import com.fenrarel.utils.ZalnolixUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalnolix.BaseActivity;
import com.zalnolix.R;
import com.zalnolix.entity.ViewStatus;
import com.zalnolix.util.TempData;
import com.zalnolix.view.LoadDataView;
import com.zalnolix.view.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * @Desc: 持卡府列表页面
 */
public class AllCountryActivity extends BaseActivity implements
		XListView.IXListViewListener, ICountryView {

	private SwipeRefreshLayout swipeRefreshLayout;
	private XListView mListView;
	private LoadDataView loadDataView;
	private CountryAdapter countryAdapter;
	/**
	 * The adapter keeps this same list instance, so clearing or adding here and then calling
	 * notifyDataSetChanged updates the rows.
	 */
	private List<CountryUnitListEntity.SunbjectionMansion> list;

	private CountryPresenterNew countryPresenter;
	/**
	 * Page number sent to the presenter. It is reset to 0 on refresh, raised by one on load-more,
	 * and lowered again when a load-more fails.
	 */
	private int no = 0;
	/**
	 * Page size sent with each request. A response with exactly this many rows is taken to mean
	 * more pages may follow.
	 */
	private int limit = 10;
	/**
	 * Mode of the latest request; the callbacks use it to choose between replacing rows and
	 * appending them.
	 */
	private boolean isRefrush;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_all_country);
		// The retry click on the load view starts again from page 0 and shows the start state.
		loadDataView = ZalnolixUtil.initLoadDataView(this,
				findViewById(R.id.content_layout), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						loadDataView.changeStatusView(ViewStatus.START);
						loadData(true);
					}
				});
		initViews();
	}

	/** 初始化视图控件 */
	private void initViews() {
		setTopBackListener();
		setTopTitle("持卡府");
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.content_layout);
		swipeRefreshLayout.setColorSchemeResources(
				android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);

		mListView = (XListView) findViewById(R.id.country_listview);
		// XListView's own pull-to-refresh stays off because SwipeRefreshLayout handles refresh.
		// Load-more stays off until a full page arrives.
		mListView.setPullRefreshEnable(false);
		mListView.setPullLoadEnable(false);
		mListView.setXListViewListener(this);

		list = new ArrayList<>();
		countryAdapter = new CountryAdapter(list);
		mListView.setAdapter(countryAdapter);

		swipeRefreshLayout
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {
						loadData(true);
					}
				});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Rows with no item behind them give null and are ignored.
				CountryUnitListEntity.SunbjectionMansion sunbjectionMansion = (CountryUnitListEntity.SunbjectionMansion) parent
						.getItemAtPosition(position);
				if (sunbjectionMansion != null) {
					Intent intent = new Intent(
							AllCountryActivity.this,
							UnitInfoActivity.class);
					// Passes the unit id, false under "liShuOfchiKa", and the manager type to the
					// detail screen.
					intent.putExtra("unitId",
							sunbjectionMansion.id);
					intent.putExtra("liShuOfchiKa", false);
					intent.putExtra("mngr_type",
							sunbjectionMansion.mngr_type);
					startActivity(intent);
					StatServiceUtils.trackCustomKVEvent(
							AllCountryActivity.this,
							"home_country_click",
							"country_other_family_click");
				}
			}
		});
		loadDataView.changeStatusView(ViewStatus.START);
		loadData(true);
	}

	/** 获取请求列表数据的接口 */
	private void loadData(boolean isRefrush) {
		// Created on first use and reused after that, so every request and callback goes through
		// one presenter.
		if (countryPresenter == null) {
			countryPresenter = new CountryPresenterNew(this);
		}
		this.isRefrush = isRefrush;
		// Example: a refresh sets no to 0, and two load-mores after it request pages 1 and 2.
		if (isRefrush) {
			no = 0;
		} else {
			no++;
		}
		// The value from getST is sent together with page and size, both as strings.
		String st = ZalnolixUtil.getST(this);
		countryPresenter.requestHoldBlock(this, st, String.valueOf(no),
				String.valueOf(limit));
	}

	/**
	 * Left empty because pull-refresh is turned off on the list; refresh comes from the swipe
	 * listener.
	 */
	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {
		// While a swipe refresh is running, a load-more is dropped so that it can't change no and
		// isRefrush under the refresh.
		if (swipeRefreshLayout.isRefreshing()) {
			mListView.stopAll();
			return;
		}
		loadData(false);
	}

	/**
	 * Stops both loading indicators and turns load-more off; a successful full page turns it back
	 * on.
	 */
	private void resetListview() {
		mListView.stopAll();
		swipeRefreshLayout.setRefreshing(false);
		mListView.setPullLoadEnable(false);
	}

	@Override
	public void unitIndexSuccess(String content) {

	}

	@Override
	public void unitIndexFailure(String errorCode, String content) {

	}

	@Override
	public void requestHoldBlockSuccess(String content) {
		resetListview();
		// Stays null when the JSON can't be parsed, which leads to the failure state below.
		CountryUnitListEntity countryUnitListEntity = null;
		try {
			countryUnitListEntity = ZalnolixUtil.fromJson(this, content,
					CountryUnitListEntity.class);
		} catch (JsonSyntaxException e) {
		}
		if (countryUnitListEntity != null) {
			if (countryUnitListEntity.list == null
					|| countryUnitListEntity.list.size() <= 0) {
				// An empty page shows the empty view only on refresh or when nothing has been
				// loaded yet. After a load-more, the rows already shown stay, and load-more stays
				// off.
				if (isRefrush || list.isEmpty()) {
					loadDataView.changeStatusView(ViewStatus.EMPTY);
				}
			} else {
				// A refresh replaces the rows, and a load-more appends to them.
				if (isRefrush) {
					list.clear();
				}
				list.addAll(countryUnitListEntity.list);
				countryAdapter.notifyDataSetChanged();
				loadDataView.changeStatusView(ViewStatus.SUCCESS);
				// With limit 10, a page of 10 rows turns load-more on, and a page of 7 marks the
				// last page.
				mListView
						.setPullLoadEnable(countryUnitListEntity.list.size() == limit);
			}
		} else {
			loadDataView.changeStatusView(ViewStatus.FAILURE);
		}
	}

	@Override
	public void requestHoldBlockFailure(String message) {
		resetListview();
		// A failed refresh shows the failure view. A failed load-more sets no back and turns
		// load-more on again. Example: page 2 fails, no returns to 1, and the next load-more asks
		// for page 2 again.
		if (isRefrush) {
			loadDataView.changeStatusView(ViewStatus.FAILURE);
		} else {
			no--;
			mListView.setPullLoadEnable(true);
		}
	}

	@Override
	public void showProgress() {

	}

	@Override
	public void hideProgress() {

	}

	@Override
	public void tgtInvalid(String message) {
		// Passes the message to showLoginOther from BaseActivity.
		showLoginOther(message);
	}

	/**
	 * Reads rows straight from the activity's list. It never copies or changes the list itself.
	 */
	private static class CountryAdapter extends BaseAdapter {
		private List<CountryUnitListEntity.SunbjectionMansion> list;

		public CountryAdapter(List<CountryUnitListEntity.SunbjectionMansion> list) {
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
			// Uses the position as the id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// Inflates each row once and caches its child views in the tag, so recycled rows skip
			// findViewById.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = View
						.inflate(parent.getContext(), R.layout.country_list_item, null);
				viewHolder.titleImageView = (ImageView) convertView
						.findViewById(R.id.head_imageview);
				viewHolder.titleTextView = (TextView) convertView
						.findViewById(R.id.tv_name);
				viewHolder.ivIdentifying = (ImageView) convertView
						.findViewById(R.id.iv_identifying);
				viewHolder.tvUnitProvince = (TextView) convertView
						.findViewById(R.id.tv_province);
				viewHolder.tvUnit = (TextView) convertView
						.findViewById(R.id.tv_unit);
				viewHolder.tvUnitRanking = (TextView) convertView
						.findViewById(R.id.tv_ranking);
				viewHolder.ivSubjection = (ImageView) convertView
						.findViewById(R.id.image_subjection);
				viewHolder.ivBack = (ImageView) convertView
						.findViewById(R.id.image_back_right);
				viewHolder.dataLayout = (RelativeLayout) convertView
						.findViewById(R.id.rl_top_data);
				viewHolder.moreTv = (TextView) convertView
						.findViewById(R.id.more_textview);
				viewHolder.ratingBar = (RatingBar) convertView
						.findViewById(R.id.ratingbar);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			CountryUnitListEntity.SunbjectionMansion sunbjectionMansion = (CountryUnitListEntity.SunbjectionMansion) getItem(position);
			if (sunbjectionMansion != null) {
				ImageLoader.getInstance().displayImage(
						sunbjectionMansion.picture, viewHolder.titleImageView,
						TempData.getUnitImageOptions());
				// Rows are recycled, so these views are hidden on every bind to clear what the
				// previous item set.
				viewHolder.ivSubjection.setVisibility(View.GONE);
				viewHolder.ivIdentifying.setVisibility(View.GONE);
				viewHolder.titleTextView.setText(sunbjectionMansion.name + "("
						+ sunbjectionMansion.code + ")");
				viewHolder.tvUnit.setVisibility(View.GONE);
				viewHolder.tvUnitRanking.setVisibility(View.GONE);
				viewHolder.tvUnitProvince.setText("持卡：" + sunbjectionMansion.amount
						+ "张");
				// star_level is halved for the bar; for example, 7 shows as 3.5 stars.
				viewHolder.ratingBar.setRating(sunbjectionMansion.star_level / 2.0F);
				// "owner" and "mngr" each get their own title and icon, and any other value falls
				// to the last branch. Only "owner" makes the icon visible again.
				if (sunbjectionMansion.mngr_type
						.equals("owner")) {
					viewHolder.tvUnit.setText("知府");
					viewHolder.ivIdentifying.setVisibility(View.VISIBLE);
					viewHolder.ivIdentifying.setImageResource(R.mipmap.magistrate_of_a_prefecture);
				}else if (sunbjectionMansion.mngr_type
						.equals("mngr")) {
					viewHolder.tvUnit.setText("百夫长");
					viewHolder.ivIdentifying.setImageResource(R.mipmap.centurion);
				} else {
					viewHolder.tvUnit.setText("布衣");
					viewHolder.ivIdentifying.setImageResource(R.mipmap.cloth_gown);
				}

			}
			return convertView;
		}

		/**
		 * Caches the child views of one inflated row.
		 */
		private static class ViewHolder {
			private RelativeLayout dataLayout;
			private ImageView titleImageView;
			private ImageView ivIdentifying;
			private TextView titleTextView;
			private TextView tvUnitProvince;
			private TextView tvUnit;
			private TextView tvUnitRanking;
			private ImageView ivSubjection;
			private ImageView ivBack;
			private TextView moreTv;
			private RatingBar ratingBar;
		}
	}
}
