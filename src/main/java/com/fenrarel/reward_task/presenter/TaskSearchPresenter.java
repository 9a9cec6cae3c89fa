/*
 * Runs a keyword search for questions and hands the view either a parsed TaskSearchEntity or an
 * error text through the single searchByQuestionKeyword callback, whose boolean says which of the
 * two is present. Login-state problems go to tgtInvalid instead.
 */
package com.fenrarel.reward_task.presenter;

import android.content.Context;

import com.fenrarel.presenter.BasePresenter;
import com.fenrarel.reward_task.entity.TaskSearchEntity;
import com.fenrarel.reward_task.presenter.view.ITaskSearchView;
import com.fenrarel.utils.ZalnolixUtil;
import com.zalnolix.util.TempData;
import com.zalnolix.util.ToastUtils;
import com.zalnolix.util.http.AsyncHttpUtils;
import com.zalnolix.util.http.ValidateLoginCallback;

import com.google.gson.JsonParseException;

import java.util.HashMap;

/**
 * 任务搜索
 */
public class TaskSearchPresenter extends BasePresenter {

	private ITaskSearchView		mView;

	public TaskSearchPresenter(ITaskSearchView view) {
		this.mView = view;
	}


	/**
	 * 根据问题内容搜索
	 */
	public void searchByQuestionKeyword(final Context context, String content, String limit, String offset, String lastQuestionId, String status) {
		HashMap<String, String> map = new HashMap<>();
		map.put("content", content);
		map.put("offset", offset);
		map.put("limit", limit);
		map.put("status", status);
		map.put("lastQuestionId", lastQuestionId);
		// Every paging and filter value is sent as given, with no empty checks. The st value is
		// read from the context rather than passed in by the caller.
		AsyncHttpUtils.loadData(context, ZalnolixUtil.getST(context), "http://api.service.example/reward-mission/question/search", map,
				new ValidateLoginCallback() {
					@Override
					public void tgtInvalid(String errorMsg) {
						if (mView != null) {
							mView.tgtInvalid(errorMsg);
						}
					}
					@Override
					public void failure(String message) {
						if (mView != null) {
							// A failure is shown twice, as a short toast and through the view, but
							// only while the view is set.
							ToastUtils.showShortToast(context, message);
							mView.searchByQuestionKeyword(false, message, null);
						}
					}

					@Override
					public void success(String content) {
						if(mView != null) {
							TaskSearchEntity entity = null;
							// A JSON parse error leaves entity null. In that case the raw response
							// body itself, not a fixed text, is passed to the view as the error
							// message.
							try {
								entity = TempData.getGson().fromJson(content,TaskSearchEntity.class);
							} catch (JsonParseException e) {
							}
						 	if (entity != null) {
								mView.searchByQuestionKeyword(true, null, entity);
							} else {
								mView.searchByQuestionKeyword(false, content, null);
							}
						}
					}
				});
	}
}
