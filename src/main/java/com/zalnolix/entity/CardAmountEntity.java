/*
 * Holds one unit's amount record, with every field kept as a string.
 */
package com.zalnolix.entity;

public class CardAmountEntity {
    public String unitId;
    public String unitName;
    public String code;
    public String unitPicture;
    public String amount;
}
