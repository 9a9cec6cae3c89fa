/*
 * Submits an application for a recruitment post and reports the result to an ApplyEntryInterface.
 * requsetApply posts the recruitId with the session token. On success the body is parsed into a
 * BaseProtocol and its msg and success flag go to maxApplyEntrySuccess. A transport failure or an
 * unparseable body goes to maxApplyEntryFailure with a fixed message.
 */
package com.zalnolix.talents.presenter;

import android.content.Context;

import com.fenrarel.utils.ErrorUtils;
import com.zalnolix.protocol.BaseProtocol;
import com.zalnolix.talents.view.ApplyEntryInterface;
import com.zalnolix.util.TempData;
import com.zalnolix.util.http.BaseHttpResponseHandler;
import com.zalnolix.util.http.ZalnolixAsyncHttp;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;

/**
 * 申请入职
 */
public class ApplyEntryPresenter {
	private ApplyEntryInterface applyEntryInterface;

	public ApplyEntryPresenter(ApplyEntryInterface applyFormInterface) {
		this.applyEntryInterface = applyFormInterface;
	}

	/**
	 * context is final because the success callback uses it to upload parse exceptions.
	 */
	public void requsetApply(final Context context, String resultST, String recruitId) {
		if (applyEntryInterface != null) {
			if (context == null) {
				applyEntryInterface.maxApplyEntryFailure("数据请求出错...");
			} else {
				HashMap<String, String> paramsMap = new HashMap<>();
				paramsMap.put("recruitId", recruitId);
				ZalnolixAsyncHttp.post(context, "https://api.nms.zalnolix.com/mobile/talent-market/apply-job",
						resultST, paramsMap, new BaseHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headerArr, String content, Throwable throwable) {
						applyEntryInterface.maxApplyEntryFailure("数据请求出错...");
					}

					@Override
					public void onSuccess(int statusCode, Header[] headerArr, String content) {
						BaseProtocol baseProtocol = null;
						try {
							// A parse exception is uploaded together with the raw body and then
							// swallowed, leaving baseProtocol null so the else branch reports a
							// parse error.
							baseProtocol = TempData.getGson().fromJson(content, BaseProtocol.class);
						} catch (Exception e) {
							ErrorUtils.uploadException(context, "BaseModelImpl.loadData.content ->" + content,
									e);
						}
						if(baseProtocol!=null){
							// A parsed reply whose success flag is false still goes through the
							// success callback; the view decides from the flag.
							applyEntryInterface.maxApplyEntrySuccess(baseProtocol.msg,baseProtocol.success);
						}else{
							applyEntryInterface.maxApplyEntryFailure("数据解析出错...");
						}
					}

					@Override
					public void onTgtInvalid(String content) {
						applyEntryInterface.tgtInvalid(content);
					}

				});
			}
		}
	}
}
