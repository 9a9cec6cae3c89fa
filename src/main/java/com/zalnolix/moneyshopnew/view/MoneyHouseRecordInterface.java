package com.zalnolix.moneyshopnew.view;

/**
 * 钱袋子记录接口
 */
public interface MoneyHouseRecordInterface {
}
