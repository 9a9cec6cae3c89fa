/*
 * Loads talent-market statistics and a paged list of job applicants for a unit, and reports both
 * to a TalentsBazaarOverviewInterface. Each method builds a parameter map that leaves out empty
 * values and calls AsyncHttpUtils.loadData. Its ValidateLoginCallback forwards success, failure
 * and tgtInvalid to the view. The static REQUESTVALUE flag, shared by every instance, chooses
 * which applyForListSuccess overload receives a list reply.
 */
package com.zalnolix.talents.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.zalnolix.talents.view.TalentsBazaarOverviewInterface;
import com.zalnolix.util.http.AsyncHttpUtils;
import com.zalnolix.util.http.ValidateLoginCallback;

import java.util.HashMap;

/**
 * 应聘方案
 */
public class EntryPositionApplyPresenter {
	private TalentsBazaarOverviewInterface talentsBazaarOverviewInterface;
	/**
	 * Read only when a list reply arrives, so its value at reply time, not at request time, picks
	 * the callback; nothing in this class sets it.
	 */
	public static boolean REQUESTVALUE = false;

	public EntryPositionApplyPresenter(TalentsBazaarOverviewInterface talentsBazaarOverviewInterface) {
		this.talentsBazaarOverviewInterface = talentsBazaarOverviewInterface;
	}

	/**
	 * When unitId is empty the request is sent with an empty parameter map.
	 */
	public void requestStatistics(Context context, String resultST, String unitId) {
		if (talentsBazaarOverviewInterface != null) {
			if (context == null) {
				talentsBazaarOverviewInterface.statisticsDataFailure("数据请求出错...");
			} else {
				HashMap<String, String> params = new HashMap<>();
				if (!TextUtils.isEmpty(unitId)) {
					params.put("unitId", unitId);
				}
				AsyncHttpUtils.loadData(context, resultST,
						"https://api.nms.zalnolix.com/mobile/talent-market/talent-sum",
						params, new ValidateLoginCallback() {

					@Override
					public void tgtInvalid(String content) {
						talentsBazaarOverviewInterface.tgtInvalid(content);
					}

					@Override
					public void success(String content) {
						talentsBazaarOverviewInterface.statisticsDataSuccess(content);
					}

					@Override
					public void failure(String content) {
						talentsBazaarOverviewInterface.statisticsDataFailure(content);
					}
				});
			}
		}
	}

	public void requestEntryPositionApplyList(Context context, String resultST, String page,String limit, String unitId) {
		if (talentsBazaarOverviewInterface != null) {
			if (context == null) {
				talentsBazaarOverviewInterface.applyForListFailure("数据请求出错...");
			} else {
				HashMap<String, String> paramsMap = new HashMap<>();
				// unitId, page (sent as "no") and limit are each added only when non-empty. For
				// example, page "2" with limit "" sends no=2 and no limit.
				if (unitId!=null&&!TextUtils.isEmpty(unitId))
					paramsMap.put("unitId", unitId);
				if (page!=null&&!TextUtils.isEmpty(page))
					paramsMap.put("no", page);
				if (limit!=null&&!TextUtils.isEmpty(limit))
					paramsMap.put("limit", limit);
				AsyncHttpUtils.loadData(context, resultST,
						"https://api.nms.zalnolix.com/mobile/talent-market/job-applicants",
						paramsMap, new ValidateLoginCallback() {

					@Override
					public void tgtInvalid(String content) {
						talentsBazaarOverviewInterface.tgtInvalid(content);
					}

					@Override
					public void success(String content) {
						if (REQUESTVALUE) {
							// The first argument marks the first page: page "1" gives true and "3"
							// gives false. page is parsed as an integer here, so it must be
							// numeric whenever REQUESTVALUE is set.
							talentsBazaarOverviewInterface.applyForListSuccess(Integer.valueOf(page) == 1 ? true : false, content, false);
						} else {
							// Otherwise the one-argument overload receives only the raw body.
							talentsBazaarOverviewInterface.applyForListSuccess(content);
						}
					}

					@Override
					public void failure(String content) {
						talentsBazaarOverviewInterface.applyForListFailure(content);
					}
				});
			}
		}
	}

}
