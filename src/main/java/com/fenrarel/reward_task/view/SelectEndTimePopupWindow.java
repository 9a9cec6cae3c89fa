/*
 * Bottom popup with a wheel of selectable end days, each given as a millisecond timestamp and
 * labelled with its day number and month-day date. The wheel opens on position. Cancel and confirm
 * share the caller's click listener, and on confirm the caller reads the wheel's current item
 * through getWheelViewDays and maps it back into its own days list. hiddenPopupWindow closes the
 * popup with the base class's dismiss animation.
 */
package com.fenrarel.reward_task.view;

import android.app.Activity;
import android.view.View;

import com.fenrarel.utils.DateHelper;
import com.zalnolix.R;
import com.zalnolix.wheel_adapters.AbstractWheelTextAdapter;
import com.zalnolix.wheel_widget.WheelView;

import java.util.ArrayList;

/**
 * 发布任务时选截止时间的底部弹窗：滚轮列出可选的日子（毫秒时间），打开时停在 position；
 * 取消、确定交给调用方的监听，确定时调用方从 getWheelViewDays 读当前项。
 */
public class SelectEndTimePopupWindow extends BasePopWindow {

    private WheelView mWheelViewDays;

    public SelectEndTimePopupWindow(Activity context, View.OnClickListener itemsOnClick,
                                    final ArrayList<Long> days, int position) {
        // mWheelViewDays is assigned only in initIdView, so setting the adapter below relies on
        // the base constructor having already run it.
        super(context);
        mView.findViewById(R.id.tv_cancel).setOnClickListener(itemsOnClick);
        mView.findViewById(R.id.tv_confirm).setOnClickListener(itemsOnClick);
        // The adapter reads the days list that was passed in rather than a copy, and the item
        // count is always days.size().
        mWheelViewDays.setViewAdapter(new AbstractWheelTextAdapter(context) {
            @Override
            protected CharSequence getItemText(int index) {
                // 第几天 + 日期，如 “3天 (08月12日)”
                return (index + 1) + "天 (" + DateHelper.transferLongToDate("MM月dd日", days.get(index)) + ")";
            }

            @Override
            public int getItemsCount() {
                return days.size();
            }
        });
        mWheelViewDays.setVisibleItems(5);
        // The wheel shows five rows at a time and starts on the index given by the caller.
        mWheelViewDays.setCurrentItem(position);
    }

    @Override
    public int getLayoutId() {
        return R.layout.window_select_end_time_layout;
    }

    @Override
    public void initIdView() {
        mWheelViewDays = (WheelView) mView.findViewById(R.id.wheel_view_days);
    }

    /**
     * Callers take getCurrentItem() from this wheel as an index into the same days list they
     * passed in.
     */
    public WheelView getWheelViewDays() {
        return mWheelViewDays;
    }

    public void hiddenPopupWindow() {
        runDismissAnimation();
    }
}
