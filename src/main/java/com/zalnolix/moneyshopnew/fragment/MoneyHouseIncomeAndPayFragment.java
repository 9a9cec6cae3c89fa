/*
 * Shows either the income or the expense side of the banker home screen, chosen by the "direction"
 * argument ("1" income, "0" expense). A chart header shows the overall total, a seven-day trend
 * chart and a link to the introduction page. Below it, a pull-to-refresh list shows one row per
 * banker entry. Setup follows a fixed order: onCreateView reads the argument and inflates the
 * layout, then onActivityCreated builds the views, binds the list and adapter, creates the
 * presenter and starts the first request. The presenter reports back through the
 * MoneyHouseHomeInterface callbacks. Those callbacks parse the JSON, refill the shared list and
 * report load state to the host activity when the host is a MoneyHouseActivityNew.
 */
package com.zalnolix.moneyshopnew.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.fenrarel.BasicWebActivity;
import com.fenrarel.utils.ErrorUtils;
import com.zalnolix.R;
import com.zalnolix.entity.MoneyHouseHomeEntity;
import com.zalnolix.entity.MoneyHouseHomeEntity.DataEntity.DataDetailEntity.BankerEntity;
import com.zalnolix.entity.MoneyHouseHomeEntity.DataEntity.DataDetailEntity.StatisticsEntity;
import com.zalnolix.moneyshopnew.MoneyHouseActivityNew;
import com.zalnolix.moneyshopnew.TaxDetailsActivity;
import com.zalnolix.moneyshopnew.adapter.MoneyShopListAdapter;
import com.zalnolix.moneyshopnew.contants.MoneyShopContants;
import com.zalnolix.moneyshopnew.presenter.MoneyHouseRequestHomePresenter;
import com.zalnolix.moneyshopnew.util.MoneyHouseLineChartView;
import com.zalnolix.moneyshopnew.util.MyUtils;
import com.zalnolix.moneyshopnew.view.MoneyHouseHomeInterface;
import com.zalnolix.util.DateUtils;
import com.zalnolix.util.PreferenceUtils;
import com.zalnolix.util.TempData;
import com.zalnolix.util.ToastUtils;
import com.zalnolix.view.XListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 钱庄收入/支出页
 */
@SuppressLint("ValidFragment")
public class MoneyHouseIncomeAndPayFragment extends Fragment implements
		MoneyHouseHomeInterface {

	private View view;

	private TextView mTVGeneralIncome;

	private TextView mTVGeneralIncomeShow;

	private XListView mMoneyListView;

	private MoneyShopListAdapter mMoneyShopListAdapter;

	private List<BankerEntity> data;

	private MoneyHouseLineChartView mMoneyHouseLineCharView;

	/**
	 * This starts as true because a request is sent as soon as the fragment is set up.
	 * Pull-to-refresh is ignored until resetListView clears the flag in one of the result
	 * callbacks.
	 */
	private boolean isListViewLoding = true;

	/**
	 * The value is replaced by the fragment argument in onCreateView.
	 */
	private String direction = "1";

	private String resultST = "";

	private MoneyHouseActivityNew moneyHouseActivityNew;

	private MoneyHouseRequestHomePresenter moneyHouseRequestHomePresenter;

	/**
	 * 初始化
	 */
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The fragment needs arguments with a "direction" entry. A null value here would make the
		// String switch in initViews throw a NullPointerException.
		direction = getArguments().getString("direction");
		view = inflater.inflate(R.layout.money_shop_fragment, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		// initViews has to run first, because initData uses the list view it finds. The presenter
		// must exist before requestHome, which calls it directly.
		initViews();

		initData();

		moneyHouseRequestHomePresenter = new MoneyHouseRequestHomePresenter(
				this);

		requestHome();

		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		mMoneyListView = (XListView) view.findViewById(R.id.xlv_money_list);
		// The chart layout is inflated on its own and added as a list header. Its total, chart and
		// introduction link therefore scroll with the rows.
		View viewChart = View.inflate(getActivity(),
				R.layout.income_pay_line_chart, null);
		if (mMoneyListView != null && viewChart != null) {
			mMoneyListView.addHeaderView(viewChart);

			mTVGeneralIncome = (TextView) viewChart
					.findViewById(R.id.tv_general_income);
			mTVGeneralIncomeShow = (TextView) viewChart
					.findViewById(R.id.tv_general_income_show);

			// 点击钱庄介绍跳转到介绍网页
			viewChart.findViewById(R.id.fl_money_introduce)
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (getActivity() != null) {
								BasicWebActivity.start(getActivity(),
										"Moneyhouse钱庄",
										MoneyShopContants.MONEY_HOUSE_INTRODUCE,
										true);
							}
						}
					});
			mMoneyHouseLineCharView = (MoneyHouseLineChartView) viewChart
					.findViewById(R.id.mhlcv_money_house);
		}

		// 收益:1,支出:0
		switch (direction) {
		// 支出
		case "0":
			if (mTVGeneralIncome != null) {
				mTVGeneralIncome
						.setText(getResources().getString(R.string.money_house_pay));
			}
			if (viewChart != null) {
				viewChart.findViewById(R.id.rl_background).setBackgroundColor(
						getResources().getColor(R.color.money_bg3));
			}
			break;
		// 收入
		case "1":
			if (mTVGeneralIncome != null) {
				mTVGeneralIncome
						.setText(getResources().getString(R.string.money_house_income));
			}
			if (viewChart != null) {
				viewChart.findViewById(R.id.rl_background).setBackgroundColor(
						getResources().getColor(R.color.money_bg1));
			}
			break;
		}
	}

	/**
	 * 初始化数据源
	 */
	private void initData() {
		// A host of another type leaves moneyHouseActivityNew null, and every load-state and login
		// call is then skipped.
		if (getActivity() != null
				&& getActivity() instanceof MoneyHouseActivityNew) {
			moneyHouseActivityNew = (MoneyHouseActivityNew) getActivity();
		}
		// The adapter receives this same list object. onSuccessHome clears and refills it in place
		// instead of creating a new adapter.
		data = new ArrayList<BankerEntity>();

		if (mMoneyListView != null) {
			mMoneyListView.setPullRefreshEnable(true);
			// Only pull-to-refresh is enabled, so onLoadMore is never needed.
			mMoneyListView.setPullLoadEnable(false);
			// The last refresh time is restored under the same preference key that resetListView
			// writes.
			mMoneyListView
					.setRefreshTime(PreferenceUtils
							.getPrefString(
									getActivity(),
									"listview_refresh15",
									""));
			mMoneyListView.setXListViewListener(new XListView.IXListViewListener() {
				@Override
				public void onRefresh() {
					// This stops a second request from starting while one is still outstanding.
					if (!isListViewLoding) {
						isListViewLoding = true;
						requestHome();
					}
				}

				@Override
				public void onLoadMore() {
				}
			});
		}
		mMoneyShopListAdapter = new MoneyShopListAdapter(getActivity(), data,
				direction);
		mMoneyListView.setAdapter(mMoneyShopListAdapter);
		// 点击事件

		mMoneyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 前两项为列表头部
				if (position >= 2) {
					Intent intent = new Intent(getActivity(),
							TaxDetailsActivity.class);
					// The whole banker list goes along with the title, the direction and the
					// tapped entry's type.
					intent.putExtra("data", (Serializable) data);
					intent.putExtra("titleName", data.get(position - 2)
							.getName());
					intent.putExtra("direction", direction);
					intent.putExtra("type", data.get(position - 2).getType());
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * 重置列表信息
	 */
	private void resetListView() {
		if (getActivity() != null) {
			// Clearing the flag lets the next pull-to-refresh send a request. The list stops its
			// refresh animation and saves the current HH:mm:ss time, both on the list and in
			// preferences.
			isListViewLoding = false;
			if (mMoneyListView != null) {
				mMoneyListView.stopAll();
				String currantTime = DateUtils.getCurrentTime("HH:mm:ss");
				mMoneyListView.setRefreshTime(currantTime);
				PreferenceUtils.setPrefString(getActivity(),
						"listview_refresh15",
						currantTime);
			}
		}
	}

	// -------------------------------------------流程处理------------------------------------------------

	/**
	 * 请求首页数据
	 */
	public void requestHome() {
		if (getActivity() != null) {
			// The session value is read from preferences again on every request, so a newly stored
			// value is used at once.
			resultST = PreferenceUtils.getPrefString(getActivity(), "basic_st",
					"");
			moneyHouseRequestHomePresenter.requestHome(getActivity(), resultST,
					direction);
		}
	}

	/** 显示LOADING */
	@Override
	public void showProgress() {
	}

	/** 隐藏LOADING */
	@Override
	public void hideProgress() {
	}

	@Override
	public void tgtInvalid(String message) {
		// The list is reset first, so pull-to-refresh still works after the host shows its login
		// prompt.
		resetListView();

		if (moneyHouseActivityNew != null) {
			moneyHouseActivityNew.showLoginOther(message);
		}
	}

	/** 数据请求后调用 */
	@Override
	public void onSuccessHome(String content) {
		if (getActivity() != null) {
			resetListView();

			if (TextUtils.isEmpty(content)) {
				ToastUtils.showLongToast(getActivity(), "数据错误...");
				if (moneyHouseActivityNew != null
						&& moneyHouseActivityNew.getLoadDataView() != null
						&& moneyHouseActivityNew.getLoadDataView() != null) {
					moneyHouseActivityNew.getLoadDataView().loadError();
				}
			} else {
				if (moneyHouseActivityNew != null
						&& moneyHouseActivityNew.getLoadDataView() != null) {
					// The first success with content only sets the host's flag. loadSuccess is
					// called only on a later success that finds the flag already set.
					if (moneyHouseActivityNew.getIsLoadAllFragment()) {
						moneyHouseActivityNew.getLoadDataView().loadSuccess();
					} else {
						moneyHouseActivityNew.setIsLoadAllFragment(true);
					}
				}

				MoneyHouseHomeEntity moneyHouseHomeEntity = null;
				// A parse failure is reported together with the raw content. The entity stays
				// null, so the "请求失败" toast is shown.
				try {
					moneyHouseHomeEntity = TempData.getGson().fromJson(content,
							MoneyHouseHomeEntity.class);
				} catch (Exception e) {
					ErrorUtils
							.uploadException(getActivity(),
									"BaseModelImpl.loadData.content ->"
											+ content, e);
				}
				if (moneyHouseHomeEntity != null && moneyHouseHomeEntity.isSuccess()) {
					// Once isSuccess is true, the nested data objects are used without null
					// checks.
					List<StatisticsEntity> statistics = moneyHouseHomeEntity
							.getData().getData().getStatistics();
					if (statistics == null) {

						if (moneyHouseActivityNew != null
								&& moneyHouseActivityNew.getLoadDataView() != null) {
							moneyHouseActivityNew.getLoadDataView()
									.loadNoData();
						}
					} else {
						List<Double> values = new ArrayList<Double>();
						List<String> date = new ArrayList<String>();
						for (StatisticsEntity statisticsEntity : statistics) {
							// Absolute values keep both directions above zero on the chart. For
							// example, an amount of -120.5 is plotted as 120.5.
							values.add(Double.valueOf(Math
									.abs(statisticsEntity.getAmount())));
							date.add(MyUtils.formatDate(statisticsEntity
									.getDate()));
						}

						// The chart is redrawn only when there are exactly seven points. With any
						// other count it keeps its previous content, while the total and the list
						// still update.
						if (values.size() == 7 && date.size() == 7) {
							switch (direction) {
							// 支出
							case "0":
								mMoneyHouseLineCharView.setTitleText("七日支出趋势图");
								mMoneyHouseLineCharView
										.setLineColor(R.color.money_bg3);
								break;
							// 收入
							case "1":
								mMoneyHouseLineCharView.setTitleText("七日收入趋势图");
								mMoneyHouseLineCharView
										.setLineColor(R.color.money_bg1);
								break;
							}

							mMoneyHouseLineCharView.setData(values, date);
						}

						// The total is shown as an absolute value, so expense totals have no minus
						// sign.
						if (mTVGeneralIncomeShow != null) {
							mTVGeneralIncomeShow.setText(MyUtils
									.double2string(Double.valueOf(Math
											.abs(moneyHouseHomeEntity.getData()
													.getData().getAmount()))));
						}

						List<BankerEntity> bankerEntity = moneyHouseHomeEntity
								.getData().getData().getBanker();

						// A null banker list keeps the rows from the previous load.
						if (bankerEntity != null) {
							data.clear();
							data.addAll(bankerEntity);
							mMoneyShopListAdapter.notifyDataSetChanged();
						}

					}

				}else {
					ToastUtils.showShortToast(getActivity(), "请求失败");
				}
			}
		}
	}

	/** 请求错误后调用 */
	@Override
	public void onFailureHome(String content) {
		if (getActivity() != null) {
			// The list is reset before the host's error state is shown and the message is toasted,
			// so pull-to-refresh can be tried again.
			resetListView();
			if (moneyHouseActivityNew != null
					&& moneyHouseActivityNew.getLoadDataView() != null) {
				moneyHouseActivityNew.getLoadDataView().loadError();
			}
			ToastUtils.showShortToast(getActivity(), content);
		}
	}

}
