package com.zalnolix.equipment.presenter;

import android.content.Context;

import com.zalnolix.presenter.view.UserJurisdictionView;
import com.zalnolix.util.http.AsyncHttpUtils;
import com.zalnolix.util.http.ValidateLoginCallback;

import java.util.HashMap;

/**
 * Requests the user's highest identity and the equipment list through AsyncHttpUtils.loadData.
 * Success, failure and tgtInvalid are forwarded to the view given at construction; a list reply only when
 * it answers the last list request.
 */
public class UserJurisdictionPresenter {

	private UserJurisdictionView userJurisdictionView;
	// Counts the list requests, so only the reply to the last one reaches the view.
	private int equipListRequests;

	public UserJurisdictionPresenter(UserJurisdictionView userJurisdictionView) {
		this.userJurisdictionView = userJurisdictionView;
	}

	public void getMaxIdentity(Context context, String st) {
		if (userJurisdictionView == null) {
			return;
		}

		// A null context is reported as maxIdentityFailure with a fixed message. A null view ends
		// the call with nothing reported.
		if (context == null) {
			userJurisdictionView.maxIdentityFailure("数据请求出错...");
		} else {
			AsyncHttpUtils.loadData(context, st, "https://api.shop.example/v1/user/max-identity", null, new ValidateLoginCallback() {
				@Override
				public void success(String msg) {
					if (userJurisdictionView != null) {
						userJurisdictionView.maxIdentitySuccess(msg);
					}
				}

				@Override
				public void failure(String msg) {
					if (userJurisdictionView != null) {
						userJurisdictionView.maxIdentityFailure(msg);
					}
				}

				@Override
				public void tgtInvalid(String message) {
					if (userJurisdictionView != null) {
						userJurisdictionView.tgtInvalid(message);
					}
				}
			});
		}
	}

	/**
	 * 获取设备列表
	 * 
	 * @param context
	 * @param st
	 * @param type
	 * @param limit
	 * @param offset
	 * @param userRole
	 */
	public void getEquipmentList(Context context, String st, String type, int limit, int offset, String userRole) {
		final int request = ++equipListRequests;
		if (userJurisdictionView == null) {
			return;
		}

		if (context == null) {
			// A null context is reported through maxEquipFailure with a fixed message.
			userJurisdictionView.maxEquipFailure("数据请求出错...");
		} else {
			HashMap<String, String> params = new HashMap<>();
			params.put("type", type);
			// limit and offset are sent as decimal text. For example, limit 20 and offset 40 go
			// out as "20" and "40".
			params.put("limit", String.valueOf(limit));
			params.put("offset", String.valueOf(offset));
			params.put("role", userRole);
			// refresh is always sent as "false", and no argument changes it.
			params.put("refresh", "false");

			AsyncHttpUtils.loadData(context, st, "https://api.shop.example/v1/ept/list", params, new ValidateLoginCallback() {
				@Override
				public void success(String msg) {
					if (userJurisdictionView != null && request == equipListRequests) {
						userJurisdictionView.maxEquipSuccess(msg);
					}
				}

				@Override
				public void failure(String msg) {
					if (userJurisdictionView != null && request == equipListRequests) {
						userJurisdictionView.maxEquipFailure(msg);
					}
				}

				@Override
				public void tgtInvalid(String message) {
					if (userJurisdictionView != null) {
						userJurisdictionView.tgtInvalid(message);
					}
				}

			});
		}
	}
}
