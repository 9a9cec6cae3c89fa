/*
 * Builds the parameters for two equipment calls and posts them with ZalnolixAsyncHttp.post, then
 * sends each reply to the EquipCapitalView given at construction. One call fetches the plan's
 * capital account and the other places a purchase. Both methods return silently when the context
 * or view is null and fill empty unit fields with defaults. Both hand tgtInvalid messages to the
 * view. Failures reach the view as a fixed message, not as the server's content.
 */
package com.zalnolix.equipment.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.zalnolix.presenter.view.EquipCapitalView;
import com.zalnolix.util.NetHelper;
import com.zalnolix.util.http.BaseHttpResponseHandler;
import com.zalnolix.util.http.ZalnolixAsyncHttp;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;

public class EquipCapitalPresenter {

	/**
	 * Set only by the constructor. Each callback reads it again when the reply arrives, and every
	 * forward is guarded against null.
	 */
	private EquipCapitalView equipCapitalView;

	public EquipCapitalPresenter(EquipCapitalView equipCapitalView) {
		this.equipCapitalView = equipCapitalView;
	}

	/**
	 * 获取设备方案资金
	 * 
	 * @param context
	 * @param st
	 * @param role
	 * @param equipmentId
	 * @param unitId
	 * @param junId
	 */
	public void getEquipCapital(Context context, String st, String role, String equipmentId, String unitId, String junId) {
		if (context == null || equipCapitalView == null) {
			return;
		}

		// Only this method checks connectivity before posting. When offline, the view gets a
		// failure and no request is sent.
		if (!NetHelper.IsHaveInternet(context)) {
			equipCapitalView.getEquipCapitalFailure("未连接到网络....");
			return;
		}

		// Empty or null unitId and junId are sent as "0". For example, a null unitId becomes "0"
		// while "12" stays "12".
		if (TextUtils.isEmpty(unitId)) {
			unitId = "0";
		}
		if (TextUtils.isEmpty(junId)) {
			junId = "0";
		}

		HashMap<String, String> params = new HashMap<>();
		params.put("role", role);
		params.put("equipmentId", equipmentId);
		params.put("unitId", unitId);
		params.put("junId", junId);

		ZalnolixAsyncHttp.post(context, "https://api.shop.example/v1/ept/get-cac-account", st, params, new BaseHttpResponseHandler() {
			@Override
			public void onTgtInvalid(String message) {
				if (equipCapitalView != null) {
					equipCapitalView.tgtInvalid(message);
				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String content) {
				if (equipCapitalView != null) {
					equipCapitalView.getEquipCapitalSuccess(content);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String content, Throwable throwable) {
				if (equipCapitalView != null) {
					// The status code, headers and response content are dropped, so the view only
					// sees this fixed message.
					equipCapitalView.getEquipCapitalFailure("数据请求出错...");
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
	public void requestPurchaseEquip(Context context, String st, String eptId, String num, String unitId, String unitName, String autoRenewal) {
		if (context == null || equipCapitalView == null) {
			return;
		}
		
		// No connectivity check runs here. An empty unitId becomes "0" and an empty unitName
		// becomes "FU" before posting.
		if (TextUtils.isEmpty(unitId)) {
			unitId = "0";
		}
		if (TextUtils.isEmpty(unitName)) {
			unitName = "FU";
		}

		HashMap<String, String> params = new HashMap<>();
		params.put("eptId", eptId);
		params.put("num", num);
		params.put("unitId", String.valueOf(unitId));
		params.put("unitName", unitName);
		params.put("autoRenewal", autoRenewal);

		ZalnolixAsyncHttp.post(context, "https://api.shop.example/v1/ept/buy-ept", st, params, new BaseHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String content) {
				if (equipCapitalView != null) {
					equipCapitalView.getPurchaseEquipSuccess(content);
				}
			}

			@Override
			public void onTgtInvalid(String message) {
				if (equipCapitalView != null) {
					equipCapitalView.tgtInvalid(message);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String content, Throwable throwable) {
				if (equipCapitalView != null) {
					equipCapitalView.getPurchaseEquipFailure("数据请求出错...");
				}
			}
		}, 5);
	}
}
