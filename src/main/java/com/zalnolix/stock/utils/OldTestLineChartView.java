/*
 * Draws one series by wrapping it as a one-element list for the parent's setSeries. It therefore
 * takes the first line colour and the parent's scale and date spacing.
 */
package com.zalnolix.stock.utils;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

/**
 * 单条折线的趋势图（分糖、府收益），画法同 TestLineChartView。
 */
public class OldTestLineChartView extends TestLineChartView {

    public OldTestLineChartView(Context context) {
        super(context);
    }

    public OldTestLineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param isShowValue 是否在各点上方写出数值
     */
    public void setData(List<Double> values, List<String> dates, boolean isShowValue) {
        List<List<Double>> list = new ArrayList<>();
        list.add(values);
        setSeries(list, dates, isShowValue);
    }
}
