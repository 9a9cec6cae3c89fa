package com.zalnolix.message.presenter.view;

import com.zalnolix.presenter.view.BaseView;

/**
 * 消息删除接口
 * 
 */
public interface MessageDeleteInterface extends BaseView{

	/**
	 * 消息删除成功
	 * @param message
	 */
	void massageDeleteSuccess(String message);
	
	/**
	 * 消息删除失败
	 * @param errorMessage
	 */
	void massageDeleteFailure(String errorMessage);

}
