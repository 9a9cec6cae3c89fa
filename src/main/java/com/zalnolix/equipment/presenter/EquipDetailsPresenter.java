/*
 * Posts four equipment requests with ZalnolixAsyncHttp.post: the user's unit info, the buy
 * permission, the maximum buyable quantity and the purchase itself. Each reply goes to the
 * EquipDetailsView given at construction. Each method returns silently when the view is null and
 * reports a null context through maxEquipFailure before any request is made. Unlike the capital
 * presenter, failure callbacks pass the server's content straight to the view, and every handler
 * forwards tgtInvalid.
 */
package com.zalnolix.equipment.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.zalnolix.presenter.view.EquipDetailsView;
import com.zalnolix.util.http.BaseHttpResponseHandler;
import com.zalnolix.util.http.ZalnolixAsyncHttp;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;

public class EquipDetailsPresenter {

	/**
	 * Assigned only in the constructor. Callbacks check it again when replies arrive.
	 */
	private EquipDetailsView equipDetailsView;

	public EquipDetailsPresenter(EquipDetailsView equipDetailsView) {
		this.equipDetailsView = equipDetailsView;
	}

	/**
	 * 获取用户机构信息
	 * 
	 * @param context
	 * @param st
	 */
	public void getPrefectureMansion(Context context, String st) {
		if (equipDetailsView == null) {
			return;
		}

		// A null context is reported through maxEquipFailure rather than
		// maxPrefectureMansionFailure, so the view sees it on the equipment failure path.
		if (context == null) {
			equipDetailsView.maxEquipFailure("请求出错...");
		} else {
			ZalnolixAsyncHttp.post(context, "https://nms.shop.example/unit/manage-unit-info", st, null, new BaseHttpResponseHandler() {
				@Override
				public void onTgtInvalid(String message) {
					if (equipDetailsView != null) {
						equipDetailsView.tgtInvalid(message);
					}
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, String content) {
					if (equipDetailsView != null) {
						equipDetailsView.maxPrefectureMansionSuccess(content);
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, String content, Throwable throwable) {
					if (equipDetailsView != null) {
						equipDetailsView.maxPrefectureMansionFailure(content);
					}
				}
			});
		}
	}

	/**
	 * 获取购买权限
	 * 
	 * @param context
	 * @param st
	 */
	public void getPurchaseJurisdiction(Context context, String st) {
		if (equipDetailsView == null) {
			return;
		}

		if (context == null) {
			// Reached only when the context is null. No connectivity check runs anywhere in this
			// class.
			equipDetailsView.maxEquipFailure("未连接到网络....");
		} else {
			ZalnolixAsyncHttp.post(context, "https://nms.shop.example/user/buy-ept-auth", st, null, new BaseHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, String content) {
					if (equipDetailsView != null) {
						// Success and failure share maxEquipSuccess and maxEquipFailure with
						// requestPurchaseEquip. A view running both calls receives both replies
						// through the same methods.
						equipDetailsView.maxEquipSuccess(content);
					}
				}

				@Override
				public void onTgtInvalid(String message) {
					if (equipDetailsView != null) {
						equipDetailsView.tgtInvalid(message);
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, String content, Throwable throwable) {
					if (equipDetailsView != null) {
						equipDetailsView.maxEquipFailure(content);
					}
				}
			});
		}
	}

	/**
	 * 获取设备最大可购买份数
	 * 
	 * @param context
	 * @param st
	 * @param equipmentId
	 * @param unitId
	 */
	public void getPurchaseQuantity(Context context, String st, String equipmentId, String unitId) {
		if (equipDetailsView == null) {
			return;
		}

		if (context == null) {
			equipDetailsView.maxEquipFailure("请求出错...");
			return;
		}

		// An empty or null unitId is sent as "0".
		if (TextUtils.isEmpty(unitId)) {
			unitId = "0";
		}

		HashMap<String, String> params = new HashMap<>();
		// String.valueOf turns a null equipmentId into the text "null". A null id therefore sends
		// equipmentId=null instead of leaving the key out.
		params.put("equipmentId", String.valueOf(equipmentId));
		params.put("unitId", String.valueOf(unitId));

		ZalnolixAsyncHttp.post(context, "https://api.shop.example/v1/ept/can-buy-num", st, params, new BaseHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String content) {
				if (equipDetailsView != null) {
					equipDetailsView.maxPurchaseQuantitySuccess(content);
				}
			}

			@Override
			public void onTgtInvalid(String message) {
				if (equipDetailsView != null) {
					equipDetailsView.tgtInvalid(message);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String content, Throwable throwable) {
				if (equipDetailsView != null) {
					equipDetailsView.maxPurchaseQuantityFailure(content);
				}
			}
		});
	}

	/**
	 * 请求购买设备
	 * 
	 * @param context
	 * @param st
	 * @param eptId
	 * @param num
	 * @param unitId
	 * @param unitName
	 * @param autoRenewal
	 */
	public void requestPurchaseEquip(Context context, String st, int eptId, int num, int unitId, String unitName, Boolean autoRenewal) {
		if (equipDetailsView == null) {
			return;
		}

		if (context == null) {
			equipDetailsView.maxEquipFailure("请求出错...");
			return;
		}

		// Numbers are sent as decimal text, so eptId 7 and num 2 become "7" and "2". unitId gets
		// no default here because an int cannot be empty.
		HashMap<String, String> params = new HashMap<>();
		params.put("eptId", String.valueOf(eptId));
		params.put("num", String.valueOf(num));
		params.put("unitId", String.valueOf(unitId));
		// unitName is put as given, so a null name is stored as a null map value.
		params.put("unitName", unitName);
		// Boolean.TRUE.equals treats null as false. Null or FALSE sends "false", and only TRUE
		// sends "true".
		params.put("autoRenewal", String.valueOf(Boolean.TRUE.equals(autoRenewal)));

		ZalnolixAsyncHttp.post(context, "https://api.shop.example/v1/ept/buy-ept", st, params, new BaseHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String content) {
				if (equipDetailsView != null) {
					equipDetailsView.maxEquipSuccess(content);
				}
			}

			@Override
			public void onTgtInvalid(String message) {
				if (equipDetailsView != null) {
					equipDetailsView.tgtInvalid(message);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String content, Throwable throwable) {
				if (equipDetailsView != null) {
					// The server content is passed through unchanged, unlike the fixed message
					// used by the capital presenter's purchase.
					equipDetailsView.maxEquipFailure(content);
				}
			}
		});
	}
}
