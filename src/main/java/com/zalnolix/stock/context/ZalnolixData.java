/*
 * Holds two shared numbers and four static DecimalFormat helpers that turn doubles into display
 * strings, either fixed or trimmed to two decimals, with or without a percent sign.
 */
package com.zalnolix.stock.context;

import java.text.DecimalFormat;

/**
 * 存储数据
 *
 */
public class ZalnolixData {

    public static final int DATAREQUESTCOUNT = 3;
    public static final long DATAREFRESH = 5 * 1000;

    //保留两位小数点
    private static final DecimalFormat priceFormat = new DecimalFormat("#0.00");
    //比率带百分号并保留两位小数点
    private static final DecimalFormat ratioFormat = new DecimalFormat("#0.00%");

    //最多保留两位小数点
    private static final DecimalFormat stockPriceFormat = new DecimalFormat("#.##");
    //比率带百分号并保留最多两位小数点
    private static final DecimalFormat stockRatioFormat = new DecimalFormat("#.##%");
    
    public static String getPrice(double price){
        return priceFormat.format(price);
    }

    /**
     * The percent pattern multiplies by 100 first, so 0.1234 prints as "12.34%".
     */
    public static String getRatio(double ratio){
        return ratioFormat.format(ratio);
    }

    /**
     * Unlike getPrice, trailing zeros are dropped: 3.5 gives "3.5" here but "3.50" from getPrice,
     * and 3.0 gives "3".
     */
    public static String getStockPrice(double stockPrice){
        return stockPriceFormat.format(stockPrice);
    }

    public static String getStockRatio(double stockRatio){
        return stockRatioFormat.format(stockRatio);
    }
}
