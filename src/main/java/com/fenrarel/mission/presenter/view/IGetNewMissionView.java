package com.fenrarel.mission.presenter.view;

//抢任务
public interface IGetNewMissionView {
	//服务器返回失败时调用
	public void getMissionFailure(String msg);
	//获取任务成功
    public void getMissionSuccess(String data);
}
