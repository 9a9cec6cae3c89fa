/*
 * Abandons a mission by posting to a URL that ends in the task id, and reports the result to
 * IMissionDetailView. It checks connectivity through checkNetwork from BasePresenter before
 * sending. The view is null-checked both before the request and in each callback.
 */
package com.fenrarel.presenter;

import android.content.Context;

import com.fenrarel.presenter.view.IMissionDetailView;
import com.zalnolix.util.http.AsyncHttpUtils;
import com.zalnolix.util.http.ValidateLoginCallback;

/**
 * 
 * Class: 任务详情 MissionDetailPresenter
 * 
 */
public class MissionDetailPresenter extends BasePresenter {
	private IMissionDetailView missionDetailView;

	public MissionDetailPresenter(IMissionDetailView missionDetailView) {
		this.missionDetailView = missionDetailView;
	}

	/**
	 * 放弃任务
	 * 
	 * @param context
	 * @param st
	 * @param taskId
	 */
	public void abandonMission(Context context, String st, String taskId) {
		// With a null view nothing happens, not even the network check.
		if (missionDetailView != null) {
			if (!checkNetwork(context)) {
				// When offline, no request is made and the failure is reported at once.
				missionDetailView.abandonFailure("未连接到网络, 请稍候再试...");
			} else {
				String missionId = taskId;
				String url = "http://app.tms.portal.example/v4/mission/abandon/"
						+ missionId;
				// The id travels in the path, so null is passed for the parameter map; a taskId of
				// "42" makes the path end in /abandon/42.
				AsyncHttpUtils.operation(context, st, url, null,
						new ValidateLoginCallback() {

							@Override
							public void tgtInvalid(String messgae) {
								if (missionDetailView != null) {
									missionDetailView.tgtInvalid(messgae);
								}
							}

							@Override
							public void failure(String message) {
								if (missionDetailView != null) {
									missionDetailView.abandonFailure(message);
								}
							}

							@Override
							public void success(String result) {
								if (missionDetailView != null) {
									missionDetailView.abandonSuccess(result);
								}
							}
						});
			}
		}
	}
}
