/*
 * Builds a one-month calendar grid from the year, month and userId arguments, then asks
 * RecentlyStatusPrecenter for that month's data and marks the days it returns. loadData fills
 * mlist through initData, binds CalendarAdapter to that list and sends the request. The presenter
 * answers through onSuccess or onFailure; onSuccess flags cells in the same mlist and refreshes
 * the adapter. A tap on a shown day, or the first response while the host's isFirst is set, writes
 * that day into the static Constans fields and reports the cell to the host through IChangeToday.
 */
package com.fenrarel.country.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.fenrarel.country.RecentlyStatusActivity;
import com.fenrarel.country.adapter.CalendarAdapter;
import com.fenrarel.country.constants.Constans;
import com.fenrarel.country.presenter.RecentlyStatusPrecenter;
import com.fenrarel.country.presenter.view.IRecentlyStatusView;
import com.fenrarel.entity.CalendarEntity;
import com.fenrarel.entity.CalendarProtocol;
import com.fenrarel.fragment.BaseFragment;
import com.fenrarel.utils.DateHelper;
import com.fenrarel.utils.TLog;
import com.fenrarel.utils.ZalnolixUtil;
import com.zalnolix.R;
import com.zalnolix.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class CalendarFragment extends BaseFragment implements IRecentlyStatusView
{
	private GridView gridView;
	private CalendarAdapter calendarAdapter;
	/**
	 * Grid cells in display order: seven weekday headers, then blank leading cells, then one cell
	 * per day of the month. The adapter, the click listener and onSuccess all share this list.
	 */
	private List<CalendarProtocol> mlist = new ArrayList<>();
	private View view;
	/**
	 * Zero means no usable year or month argument was read, and loadData then skips building the
	 * grid.
	 */
	private int yearValue;
	private int monthValue;
	private String userId;
	private RecentlyStatusPrecenter recentlyStatusPrecenter;

	/**
	 * Host activity when it implements IChangeToday; set in onAttach and called whenever a day is
	 * selected.
	 */
	private IChangeToday iChangeToday;

	private RecentlyStatusActivity recentlyStatusActivity;

	/**
	 * 接口通知Activity刷新信息
	 */
	public interface IChangeToday
	{
		void changeToday(CalendarProtocol calendarProtocol);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		view = inflater.inflate(R.layout.fragment_calendar_recently_status_item, container, false);
		gridView = (GridView) view.findViewById(R.id.gridview);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		loadData();
	}

	/**
	 * Header labels, one per column, starting from 日 (Sunday); initData places them as the first
	 * seven cells.
	 */
	public String[] weekText = new String[] { "日", "一", "二", "三", "四", "五", "六" };

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		if (activity instanceof IChangeToday)
		{
			iChangeToday = (IChangeToday) activity;
		}

		if ((activity instanceof RecentlyStatusActivity))
		{
			// Kept so onSuccess can read and clear the host's isFirst flag.
			recentlyStatusActivity = (RecentlyStatusActivity) getActivity();
		}
	}

	public void loadData()
	{
		// Without a host or arguments, the fields keep their previous values, which are zero on
		// the first load.
		if (getActivity() == null || getArguments() == null)
		{
			;
		}
		else
		{
			yearValue = getArguments().getInt("year");
			monthValue = getArguments().getInt("month");
			userId = getArguments().getString("userId");
		}
		if (yearValue == 0 || monthValue == 0)
		{
			;
		}
		else
		{
			// initData fills mlist and sets the click listener before the adapter is created over
			// that list and attached to the grid.
			initData(yearValue, monthValue);
			calendarAdapter = new CalendarAdapter(getActivity(), mlist);
			initCacheDate();
			gridView.setAdapter(calendarAdapter);

			recentlyStatusPrecenter = new RecentlyStatusPrecenter(this);
			if (getActivity() != null)
			{
				StringBuffer buffer = new StringBuffer();
				// The month is zero-padded to two digits, so month 3 gives "year-03" and month 11
				// gives "year-11".
				buffer.append(yearValue).append("-").append(monthValue < 10 ? "0" + monthValue : monthValue);
				recentlyStatusPrecenter.requestData(getActivity(), buffer.toString(), userId);
			}
		}
	}

	private void initData(int year, int month)
	{
		// Clearing first keeps a rebuilt grid from appending to the previous month's cells; the
		// list then holds 7 + (weekNumFor1st - 1) + daysOfMonth cells, e.g. 7 + 3 + 30 = 40.
		mlist.clear();
		// 日期数字
		int currentDay = DateHelper.getInstance().getCurrDayInt();
		int currentYear = DateHelper.getInstance().getCurrentYearInt();
		int currentMonth = DateHelper.getInstance().getCurrentMonthInt();

		int daysOfMonth = DateHelper.getInstance().getDaysOfMonth(year, month); // 得到此月是多少日
		TLog.log("月份共有天数" + daysOfMonth);
		int weekNumFor1st = DateHelper.getInstance().getDateWeek(year, month, 1);
		TLog.log("是星期几" + weekNumFor1st);

		for (int i = 0; i < weekText.length; i++)
		{
			CalendarProtocol calendarProtocol = new CalendarProtocol();
			calendarProtocol.day = weekText[i];
			calendarProtocol.isShow = false;
			mlist.add(calendarProtocol);
		}

		// weekNumFor1st - 1 blank cells shift day 1 under its weekday column; weekNumFor1st = 4 leaves three blanks.
		for (int i = 0; i < weekNumFor1st - 1; i++)
		{
			CalendarProtocol calendarProtocol = new CalendarProtocol();
			calendarProtocol.day = "";
			calendarProtocol.isShow = false;
			mlist.add(calendarProtocol);
		}

		// Set once today's cell is made; every later day of the month then gets isShow false, so
		// future days cannot be clicked. In any other month no cell is today, so all days stay
		// shown.
		boolean isToady = false;
		for (int i = 0; i < daysOfMonth; i++)
		{
			CalendarProtocol calendarProtocol = new CalendarProtocol();
			calendarProtocol.year = Integer.toString(yearValue);
			calendarProtocol.month = Integer.toString(month);
			calendarProtocol.isShow = true;
			calendarProtocol.isSign = false;
			calendarProtocol.isMissions = false;
			calendarProtocol.isBks = false;
			calendarProtocol.day = String.valueOf(i + 1);
			// currentDay - 1 matches the zero-based loop index, e.g. current day 15 marks index
			// 14, the cell labelled 15.
			if (currentYear == yearValue && currentMonth == monthValue && (currentDay - 1) == i)
			{
				calendarProtocol.isToday = true;
				calendarProtocol.isChecked = true;
				isToady = true;
			}
			else
			{
				calendarProtocol.isToday = false;
				calendarProtocol.isChecked = false;
			}
			if (isToady && !calendarProtocol.isToday)
			{
				calendarProtocol.isShow = false;
			}
			mlist.add(calendarProtocol);
		}

		// gridviewItem点击事件
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				if (getActivity() == null)
				{
					;
				}
				else
				{
					// Headers and blanks have isShow false, and blanks also have an empty day, so
					// only shown day cells reach the selection.
					if (TextUtils.isEmpty(mlist.get(position).day) || !mlist.get(position).isShow)
					{
						;
					}
					else
					{
						Constans.day = mlist.get(position).day;
						Constans.month = mlist.get(position).month;
						Constans.year = mlist.get(position).year;// 全局保存点击日期
						iChangeToday.changeToday(mlist.get(position));
						calendarAdapter.notifyDataSetChanged();// 根据新结果刷新日历
					}
				}
			}
		});
	}

	/**
	 * Lets the host redraw the grid after shared cell state changes; does nothing before loadData
	 * has created the adapter.
	 */
	public void notif()
	{
		if (calendarAdapter != null)
		{
			calendarAdapter.notifyDataSetChanged();
		}
	}

	private void initCacheDate()
	{
	}

	@Override
	public void showProgress()
	{

	}

	@Override
	public void hideProgress()
	{

	}

	@Override
	public void tgtInvalid(String msg)
	{

	}

	@Override
	public void onSuccess(String msg)
	{
		if (getActivity() == null || msg == null)
			return;
		CalendarEntity calendarEntity = ZalnolixUtil.fromJson(
				getActivity(), msg, CalendarEntity.class);
		if (calendarEntity == null)
		{
			return;
		}

		// Each returned day number is turned into a string and compared with every cell's day. The
		// scan starts at index 6, the last weekday header, whose label never equals a number, so
		// only day cells get flagged. The missions and bks loops below work the same way.
		for (int i = 0; i < calendarEntity.signs.size(); i++)
		{
			for (int j = 6; j < (mlist.size()); j++)
			{

				CalendarProtocol calendarProtocol = mlist.get(j);
				if (calendarProtocol != null
						&& calendarProtocol.day.equals(String
								.valueOf(calendarEntity.signs.get(i))))
				{
					calendarProtocol.isSign = true;
				}

			}
		}

		for (int i = 0; i < calendarEntity.missions.size(); i++)
		{
			for (int j = 6; j < (mlist.size()); j++)
			{
				CalendarProtocol calendarProtocol = mlist.get(j);
				if (calendarProtocol != null
						&& calendarProtocol.day.equals(String
								.valueOf(calendarEntity.missions.get(i))))
				{
					calendarProtocol.isMissions = true;
				}
			}
		}

		for (int i = 0; i < calendarEntity.bks.size(); i++)
		{
			for (int j = 6; j < (mlist.size()); j++)
			{
				CalendarProtocol calendarProtocol = mlist.get(j);
				if (calendarProtocol != null
						&& calendarProtocol.day.equals(String
								.valueOf(calendarEntity.bks.get(i))))
				{
					calendarProtocol.isBks = true;
				}
			}
		}
		if (recentlyStatusActivity != null)
		{
			// On the first response while the host's isFirst is set, today's cell is reported as
			// the selection and isFirst is cleared, so later responses do not repeat it. If the
			// shown month has no today cell, nothing is reported and isFirst stays set.
			if (recentlyStatusActivity.isFirst)
			{
				for(CalendarProtocol calendarProtocol:mlist){
					if (calendarProtocol.isToday && iChangeToday != null)
					{
						Constans.day = calendarProtocol.day;
						Constans.month = calendarProtocol.month;
						Constans.year = calendarProtocol.year;
						iChangeToday.changeToday(calendarProtocol);
						recentlyStatusActivity.isFirst = false;
					}
				}
				
			}
		}
		if (calendarAdapter != null)
		{
			calendarAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onFailure(String msg)
	{
		// While attached, a failure is logged, any dialog is dismissed and a non-null message is
		// shown as a short toast.
		if (getActivity() == null)
		{
			;
		}
		else
		{
			TLog.log(msg);
			dialogDismiss();
			if (msg != null)
			{
				ToastUtils.showShortToast(getActivity(), msg);
			}
		}
	}

}
