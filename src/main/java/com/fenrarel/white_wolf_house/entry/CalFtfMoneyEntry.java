/*
 * Plain holder for count, total and availableCount as Strings, plus a list of Doubles missing from
 * the sample.
 */
package com.fenrarel.white_wolf_house.entry;

import java.util.List;

public class CalFtfMoneyEntry {

    /**
     * count : 3
     * total : 721.43
     * availableCount : 6
     */

    public String count;
    public String total;
    public String availableCount;
    /**
     * Not in the sample above, so it stays null until set.
     */
    public List<Double> list;

}
