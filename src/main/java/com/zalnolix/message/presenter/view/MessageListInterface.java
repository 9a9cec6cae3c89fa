package com.zalnolix.message.presenter.view;

import com.zalnolix.presenter.view.BaseView;

/**
 * 消息列表
 * 
 */
public interface MessageListInterface extends BaseView{
	/**
	 * 请求消息成功
	 * @param isRefresh
	 * @param message
	 * @param isPullToRefresh
	 * @param msgType
	 */
	void massageSuccess(Boolean isRefresh,String message,boolean isPullToRefresh,int msgType);
	
	/**
	 * 请求消息失败
	 * @param errorMessage
	 */
	void massageFailure(String errorMessage);

}
