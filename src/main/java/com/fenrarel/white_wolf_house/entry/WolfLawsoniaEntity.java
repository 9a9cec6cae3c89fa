/*
 * Holds an int availableBuyCount, 0 in the sample, and a price kept as text such as 678.21.
 */
package com.fenrarel.white_wolf_house.entry;

/**
 * 天女散花可购买数量及价格
 */
public class WolfLawsoniaEntity {

    /**
     * availableBuyCount : 0
     * tianNvSanHuaPrice : 678.21
     */

    public int availableBuyCount;
    public String tianNvSanHuaPrice;
}
