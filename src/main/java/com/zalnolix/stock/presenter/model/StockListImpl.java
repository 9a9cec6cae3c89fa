/*
 * View callbacks for a stock list load: success carries the content, two flags and a count;
 * failure carries a message.
 */
package com.zalnolix.stock.presenter.model;

import com.zalnolix.presenter.view.BaseView;

public interface StockListImpl extends BaseView {
	/**
	 * 成功
	 */
	public void onSuccess(String content, boolean isAdd, boolean isScreen, int count);
	
	/**
	 * 加载失败
	 */
	public void onFailure(String msg);
}
