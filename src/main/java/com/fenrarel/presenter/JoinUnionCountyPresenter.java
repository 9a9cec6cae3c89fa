/*
 * Sends the county-level join-union requests and routes each server reply to a matching callback
 * on the JoinUnionCountyView passed to the constructor. Each public method builds a HashMap of
 * form parameters and hands it, with a session ticket and an endpoint, to AsyncHttpUtils. It also
 * supplies a ValidateLoginCallback whose three branches map to tgtInvalid, a failure callback and
 * a success callback on the view. Every branch checks mView for null first. That field is the only
 * state the callbacks share, and nothing in the class requires the public methods to be called in
 * a set order.
 */
package com.fenrarel.presenter;

import android.content.Context;

import com.fenrarel.country.presenter.view.JoinUnionCountyView;
import com.fenrarel.utils.ZalnolixUtil;
import com.zalnolix.util.http.AsyncHttpUtils;
import com.zalnolix.util.http.ValidateLoginCallback;

import java.util.HashMap;

import org.json.JSONObject;

public class JoinUnionCountyPresenter{
	/**
	 * The sole receiver of results; when it is null, every reply in every callback below is
	 * dropped without any view call.
	 */
	private JoinUnionCountyView mView;

	public JoinUnionCountyPresenter(JoinUnionCountyView joinUnionCountyView) {
		this.mView = joinUnionCountyView;
	}

	/**
	 * 获取 全部加盟商户列表
	 * 
	 * @param context
	 * @param st
	 * @param offset
	 * @param limit
	 * @param covenantPeriod
	 */
	public void getJoinUnionList(final Context context, String st,
			String offset, String limit, String covenantPeriod,
			String contractPeriod) {
		// The st ticket is passed separately rather than as a map entry, and the caller supplies
		// it; checkCurrCompanyEqt and applyJoin instead read it through ZalnolixUtil.getST.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("offset", offset);
		map.put("limit", limit);
		map.put("covenantPeriod", covenantPeriod);
		map.put("contractPeriod", contractPeriod);
		AsyncHttpUtils.loadData(context, st, "http://api.nms.portal.example/mobile/district-union/find-district-union-list", map,
				new ValidateLoginCallback() {

					@Override
					public void tgtInvalid(String messgae) {
						// An invalid ticket is forwarded unchanged, so the view handles an expired
						// login the same way for every request in this class.
						if (mView != null) {
							mView.tgtInvalid(messgae);
						}
					}

					@Override
					public void failure(String message) {
						if (mView != null) {
							mView.getJoinUnionListFailure(message);
						}
					}

					@Override
					public void success(String result) {
						if (mView != null) {
							mView.getJoinUnionListSuccess(result);
						}
					}
				});
	}

	/**
	 * 用于检测加盟商是否已经加盟
	 * 
	 * @param context
	 * @param companyId
	 */
	public void checkCurrCompanyEqt(final Context context, String companyId) {

		// The ticket is read from the context here, so callers pass only the company id.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("companyId", companyId);
		AsyncHttpUtils.loadData(context, ZalnolixUtil.getST(context),
				"http://api.nms.portal.example/mobile/district-union/check-curr-company-eqt", params,
				new ValidateLoginCallback() {
					@Override
					public void tgtInvalid(String messgae) {
						if (mView != null) {
							mView.tgtInvalid(messgae);
						}
					}

					@Override
					public void failure(String message) {
						if (mView != null) {
							// Code 0 means the request itself failed, and the second argument is
							// the failure message; codes 1 and 2 below carry the company name
							// instead.
							mView.checkCurrCompanyEqt(0, message);
						}
					}

					@Override
					public void success(String result) {
						if (mView != null) {
							try {
								JSONObject object = new JSONObject(result);
								// A reply lacking isEqt reaches no view method at all.
								if (object.has("isEqt")) {
									// Example: {"isEqt":1,"company_name":"A"} gives
									// checkCurrCompanyEqt(1, "A"); any other integer, such as 0,
									// gives code 2 with the same name.
									if (object.getInt("isEqt") == 1) {
										mView.checkCurrCompanyEqt(1,
												object.getString("company_name"));
									} else {
										mView.checkCurrCompanyEqt(2,
												object.getString("company_name"));
									}
								}

							} catch (Exception e) {
								// Malformed JSON, an isEqt that getInt cannot read as a number, or
								// a missing company_name all land here as code 0 with a fixed
								// parse-error message.
								mView.checkCurrCompanyEqt(0, "解析数据出错...");
							}
						}
					}
				});

	}

	/**
	 * 申请加盟某个店铺
	 * 
	 * @param context
	 * @param companyId
	 *            加盟公司id
	 * @param id
	 *            区县级联盟商id
	 */
	public void applyJoin(Context context, String companyId, String id) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("companyId", companyId);
		map.put("id", id);
		AsyncHttpUtils.operation(context, ZalnolixUtil.getST(context),
				"http://api.nms.portal.example/mobile/district-union/apply-join", map, new ValidateLoginCallback() {
					@Override
					public void tgtInvalid(String messgae) {
						if (mView != null) {
							mView.tgtInvalid(messgae);
						}
					}

					@Override
					public void failure(String message) {
						if (mView != null) {
							// The boolean tells the view which case it got; on success the raw
							// result string is passed, not a parsed object.
							mView.applyJoin(false, message);
						}
					}

					@Override
					public void success(String result) {
						if (mView != null) {
							mView.applyJoin(true, result);
						}
					}
				});
	}

	/**
	 * 购买结义令
	 * 
	 * @param context
	 * @param st
	 * @param districtCompanyIds
	 *            加盟公司的公司id
	 */
	public void batchBuyJieYiLing(Context context, String st,
			String districtCompanyIds) {
		HashMap<String, String> map = new HashMap<String, String>();
		// The ids are sent under the key companyIds, in whatever format the caller built, and type
		// is fixed at "2" for every batch purchase.
		map.put("companyIds", districtCompanyIds);
		map.put("type", "2");
		if (mView != null) {
			// Progress is shown before the request, so each of the three callback branches below
			// hides it before delivering its own result.
			mView.showProgress();
		}
		AsyncHttpUtils.operation(context, st,
				"http://api.nms.portal.example/mobile/district-union/batch-buy-JieYiLing", map,
				new ValidateLoginCallback() {
					@Override
					public void tgtInvalid(String messgae) {
						if (mView != null) {
							mView.hideProgress();
							mView.tgtInvalid(messgae);
						}
					}

					@Override
					public void failure(String message) {
						if (mView != null) {
							mView.hideProgress();
							mView.batchBuyJieYiLing(false, message);
						}
					}

					@Override
					public void success(String result) {
						if (mView != null) {
							mView.hideProgress();
							mView.batchBuyJieYiLing(true, result);
						}
					}
				});
	}
}
