/*
 * A ViewPager that passes each touch event it dispatches to an optional listener first, then
 * dispatches it normally.
 */
package com.fenrarel.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 首页轮播的 ViewPager：触摸事件先告诉监听（按下时停止自动轮播，松开再开始），再照常分发。
 */
public class HomeViewPager extends ViewPager {

    private MyDispatchTouchEventL mDispatchTouchEventL;

    public HomeViewPager(Context context) {
        super(context);
    }

    public HomeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMyDispatchTouchEventL(MyDispatchTouchEventL listener) {
        mDispatchTouchEventL = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mDispatchTouchEventL != null) {
            // The listener returns nothing, so it cannot consume or cancel the event; paging still
            // receives every event unchanged.
            mDispatchTouchEventL.myDispatchTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    public interface MyDispatchTouchEventL {
        void myDispatchTouchEvent(MotionEvent ev);
    }
}
