/*
 * Builds one month's sign-in calendar as a flat list of SignProtocol cells for a GridView: seven
 * weekday headers, then blank cells, then one cell per day. onActivityCreated reads the year and
 * month from the arguments, fills the list, attaches CalendarAdapter and asks SignPresenter for
 * that month's sign data. getSignDataSuceess then marks the returned days as signed. An EventBus
 * event on the main thread marks today's cell as signed when it carries the same year and month.
 * Several ISignView callbacks are left empty here.
 */
package com.fenrarel.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.fenrarel.adapter.CalendarAdapter;
import com.fenrarel.entity.SignProtocol;
import com.fenrarel.presenter.SignPresenter;
import com.fenrarel.presenter.view.ISignView;
import com.fenrarel.utils.DateHelper;
import com.zalnolix.R;
import com.zalnolix.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * 日历 main control fragment
 */
public class CalendarFragment extends BaseFragment implements ISignView {


    /**
     * Both stay 0 when the arguments are absent, which stops setup early.
     */
    private int yearValue;
    private int monthValue;
    private GridView gridView;
    public String[] weekText = {"日", "一", "二", "三", "四", "五", "六"};
    private List<SignProtocol> mlist = new ArrayList<>();
    private CalendarAdapter calendarAdapter;
    private SignPresenter signPresenter;
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_calendar_viewpage_item, container, false);
        gridView = (GridView) view.findViewById(R.id.gridview);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (getActivity() != null) {
            if (getArguments() != null) {
                yearValue = getArguments().getInt("year");
                monthValue = getArguments().getInt("month");
            }
        }

        // With a missing year or month, no adapter is set, no data is requested and the grid stays
        // empty.
        if (yearValue == 0 || monthValue == 0)
            return;

        initData(yearValue, monthValue);
        calendarAdapter = new CalendarAdapter(getActivity(), mlist);

        //缓存数据
        initCacheDate();

        gridView.setAdapter(calendarAdapter);

        signPresenter = new SignPresenter(this);

        //获取本月签到数据
        if (getActivity() != null) {
            // The month is not zero-padded: a month of 3 is appended as "3", not "03".
            StringBuffer buffer = new StringBuffer(String.valueOf(yearValue)).append("-").append(monthValue);
            signPresenter.getSignData(getActivity(), buffer.toString());
        }
    }

    /**
     * 签到通知 更新今日签到状态
     *
     * @param datas 年、月
     */
    @Subscriber(tag = "com.zalnolix.activity.refresh.today", mode = ThreadMode.MAIN)
    public void refreshToady(int[] datas) {
        // Only an event for this fragment's own year and month applies, and it marks just the
        // first cell flagged isToday, since initData flags at most one cell.
        if (datas != null && datas.length == 2 && datas[0] == yearValue && datas[1] == monthValue) {
            if (this.mlist != null) {
                int size = this.mlist.size();
                for (int i = 0; i < size; i++) {
                    SignProtocol signProtocol = this.mlist.get(i);
                    if (signProtocol.isToday) {
                        signProtocol.issign = true;
                        break;
                    }
                }
            }
            this.calendarAdapter.notifyDataSetChanged();
        }
    }

    private void initData(int year, int month) {
        mlist.clear();

        // Today's date is read so the matching day cell can be flagged isToday.
        int currentMonthDay = DateHelper.getInstance().getCurrDayInt();
        int currentYear = DateHelper.getInstance().getCurrentYearInt();
        int currentMonth = DateHelper.getInstance().getCurrentMonthInt();

        int daysCountOfMonth = DateHelper.getInstance().getDaysOfMonth(year,
                month);
        // 获取某年某月1号是星期几
        int weekNumFor1st = DateHelper.getInstance().getDateWeek(year, month, 1);

        //添加周
        for (int i = 0; i < weekText.length; i++) {
            SignProtocol signProtocol1 = new SignProtocol();
            signProtocol1.day = weekText[i];
            signProtocol1.isShow = true;
            signProtocol1.issign = false;
            mlist.add(signProtocol1);
        }

        //y月1号前添加空格
        for (int i = 1; i < weekNumFor1st; i++) {
            SignProtocol signProtocol = new SignProtocol();
            signProtocol.day = "";
            signProtocol.isShow = false;
            signProtocol.issign = false;
            mlist.add(signProtocol);
        }

        //添加数据
        for (int i = 0; i < daysCountOfMonth; i++) {
            SignProtocol signProtocol = new SignProtocol();
            signProtocol.isShow = true;
            signProtocol.issign = false;
            signProtocol.day = String.valueOf(i + 1);
            // Compares against the fields, not the parameters; they are equal because initData is
            // only called with the fields. If today is the 15th, the cell at i = 14 gets isToday.
            if (currentYear == yearValue
                    && currentMonth == monthValue
                    && currentMonthDay - 1 == i
                    ) {
                signProtocol.isToday = true;
            } else {
                signProtocol.isToday = false;
            }
            mlist.add(signProtocol);
        }
    }

    private void initCacheDate() {

    }

    @Override
    public void signSuccess(String messag) {

    }

    @Override
    public void signFailure(String message) {

    }

    @Override
    public void getSignStatusSuccess(String message) {

    }

    @Override
    public void getSignStatusFail(String message) {

    }

    @Override
    public void getSignDataSuceess(String message) {
        if (getActivity() == null)
            return;

        if (message == null)
            return;

        try {
            // A reply without a "days" array throws from getJSONArray, and the catch only prints
            // it, leaving every cell unmarked.
            JSONObject jBackDate = new JSONObject(message);
            JSONArray jArray = jBackDate.getJSONArray("days");

            if (jArray != null) {
                //标记已签到的日期
                for (int i = 0; i < jArray.length(); i++) {
                    int listsize = this.mlist.size();
                    // Each returned entry is matched by its string form against each cell's day
                    // text, so an entry of 5 marks the cell "5"; header and blank texts never
                    // equal a number.
                    for (int j = 6; j < listsize; j++) {
                        SignProtocol signP = this.mlist.get(j);
                        if (signP != null && signP.day != null) {
                            if (signP.day.equals(String.valueOf(jArray.get(i)))) {
                                signP.issign = true;
                            }
                        }
                    }
                }
                this.calendarAdapter.notifyDataSetChanged();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void getSignDataFail(String message) {
        if (getActivity() == null)
            return;

        // Closes the shared progress dialog if one is showing; dialogDismiss ignores a dialog that
        // is not shown.
        dialogDismiss();
        if (message != null) {
            ToastUtils.showShortToast(getActivity(), message);
        }
    }

    @Override
    public void showLocationProgress() {

    }

    @Override
    public void dismissLocationProgress() {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void tgtInvalid(String messag) {

    }

    /**
     * Joins the year and month with the 年 and 月 characters for display.
     */
    public String getDate() {
        return yearValue + "年" + monthValue + "月";
    }
}
