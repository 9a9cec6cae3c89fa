/*
 * Holds four display strings per row and is Serializable. taxIncomeNumber sits beside
 * taxIncomeShow with no link between them here.
 */
package com.zalnolix.entity;

import java.io.Serializable;

/**
 * 利润列表的item
 */
public class MoneyShopItemEntity implements Serializable {
    public String taxName;      //名称
    public String taxUserHead;  //图像
    public String taxIncomeShow;//显示
    public String taxIncomeNumber;
}
