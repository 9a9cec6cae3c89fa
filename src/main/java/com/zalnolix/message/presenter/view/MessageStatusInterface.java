package com.zalnolix.message.presenter.view;

import com.zalnolix.presenter.view.BaseView;

/**
 * 消息已读/阅读所有
 * 
 */
public interface MessageStatusInterface extends BaseView{

	/**
	 * 消息标志成功
	 * @param message
	 */
	void messageStatusSuccess(String message);
	
	/**
	 * 消息标志失败
	 * @param errorMessage
	 */
	void messageStatusFailure(String errorMessage);

}
