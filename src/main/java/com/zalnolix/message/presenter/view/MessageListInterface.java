package com.zalnolix.message.presenter.view;

import com.zalnolix.presenter.view.BaseView;

/**
 * 消息列表
 * 
 */
public interface MessageListInterface extends BaseView{
	/**
	 * 请求消息成功
	 * @param isLogin
	 * @param message
	 * @param isPullToRefresh
	 * @param requestCode
	 */
	void massageSuccess(Boolean isLogin,String message,boolean isPullToRefresh,int requestCode);
	
	/**
	 * 请求消息失败
	 * @param errorMessage
	 */
	void massageFailure(String errorMessage);

}
