/*
 * Fetches mansion data for a MansionListInterface view from one of two endpoints.
 * requestMansionList asks for the units under a given prefecture id. requestMoreMansionList
 * queries a summary endpoint with no parameters. Both use AsyncHttpUtils.loadData and send success
 * to the same MansionListReturnSuccess, so the view receives either reply through one callback.
 */
package com.zalnolix.talents.presenter;

import android.content.Context;

import com.zalnolix.talents.view.MansionListInterface;
import com.zalnolix.util.http.AsyncHttpUtils;
import com.zalnolix.util.http.ValidateLoginCallback;

import java.util.HashMap;

public class MansionListPresenter {
	private MansionListInterface mansionListInterface;

	public MansionListPresenter(MansionListInterface mansionListInterface) {
		this.mansionListInterface = mansionListInterface;
	}

	public void requestMansionList(Context context, String resultST, String junId) {
		if (mansionListInterface != null) {
			if (context == null) {
				mansionListInterface.MansionListReturnFailure("数据请求出错...");
			} else {
				HashMap<String, String> params = new HashMap<>();
				// junId goes in under "unitId" with no empty check, so it is sent even when null
				// or "".
				params.put("unitId", junId);
				AsyncHttpUtils.loadData(context, resultST,
						"https://api.nms.zalnolix.com/mobile/talent-market/district-to-unit",
						params, new ValidateLoginCallback() {

					@Override
					public void tgtInvalid(String content) {
						if (mansionListInterface != null) {
							mansionListInterface.tgtInvalid(content);
						}
					}

					@Override
					public void success(String content) {
						if (mansionListInterface != null) {
							mansionListInterface.MansionListReturnSuccess(content);
						}
					}

					@Override
					public void failure(String content) {
						if (mansionListInterface != null) {
							mansionListInterface.MansionListReturnFailure(content);
						}
					}
				});
			}
		}
	}

	/**
	 * The request carries only the session token. Its reply shares MansionListReturnSuccess and
	 * MansionListReturnFailure with requestMansionList, so the callback alone does not show which
	 * request answered.
	 */
	public void requestMoreMansionList(Context context, String resultST) {
		if (mansionListInterface != null) {
			if (context == null) {
				mansionListInterface.MansionListReturnFailure("数据请求出错...");
			} else {
				AsyncHttpUtils.loadData(context, resultST, "https://api.nms.zalnolix.com/mobile/talent-market/unit-sum", null, new ValidateLoginCallback() {

					@Override
					public void tgtInvalid(String content) {
						if (mansionListInterface != null) {
							mansionListInterface.tgtInvalid(content);
						}
					}

					@Override
					public void success(String content) {
						// Same callback as the per-prefecture list, so the view's parser must
						// handle both reply shapes.
						if (mansionListInterface != null) {
							mansionListInterface.MansionListReturnSuccess(content);
						}
					}

					@Override
					public void failure(String content) {
						if (mansionListInterface != null) {
							mansionListInterface.MansionListReturnFailure(content);
						}
					}
				});
			}
		}
	}
}
