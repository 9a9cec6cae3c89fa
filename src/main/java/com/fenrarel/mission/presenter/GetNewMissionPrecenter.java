/*
 * Sends a request to accept a new mission for this device at the given position and reports the
 * outcome to the view given to the constructor. getNewMission builds the form parameters, pairs a
 * random key with a check value from AppUtils.getSuger, and hands everything to AsyncHttpUtils
 * together with a callback that forwards each outcome to the view.
 */
package com.fenrarel.mission.presenter;

import android.content.Context;

import com.fenrarel.mission.presenter.view.IGetNewMissionView;
import com.fenrarel.presenter.BasePresenter;
import com.fenrarel.utils.ZalnolixUtil;
import com.zalnolix.util.AppUtils;
import com.zalnolix.util.http.AsyncHttpUtils;
import com.zalnolix.util.http.ValidateLoginCallback;

import java.util.HashMap;
import java.util.UUID;

//抢任务数据
public class GetNewMissionPrecenter extends BasePresenter {
	
	/**
	 * May be null; every callback checks it before use, so with a null view the result is dropped.
	 */
	private IGetNewMissionView iGetNewMissionView;
	public GetNewMissionPrecenter(IGetNewMissionView iGetNewMissionView) {
		this.iGetNewMissionView =iGetNewMissionView;
	}
	
	public void getNewMission(Context context,double longitude,double latitude ,String siginType){
		  	String imei_code=AppUtils.getIMEI(context);//取得当前手机的编号
        	HashMap<String, String> params = new HashMap<>();
            // A readable label carrying both coordinates is sent alongside the raw numbers, so
            // longitude 116.4 and latitude 39.9 both appear in this text and in their own fields.
            params.put("place", "我的位置: 经度(" + longitude + "),纬度(" + latitude + ").");
            params.put("longitude", String.valueOf(longitude));
            params.put("latitude", String.valueOf(latitude));
            params.put("type", siginType);
            params.put("imei_code", imei_code); //手机编号
            String uuidKey = UUID.randomUUID().toString();
            // With the dashes removed, the key is the 32 hex digits of the UUID.
            uuidKey = uuidKey.replace("-", "");
            String uuidValue = AppUtils.getSuger(uuidKey);
            int sigCount = 0;
            // 校验值与键相同时重新生成，最多重试10次
            while (uuidKey.equals(uuidValue)) {
                uuidKey = UUID.randomUUID().toString();
                uuidKey = uuidKey.replace("-", "");
                uuidValue = AppUtils.getSuger(uuidKey);
                sigCount++;
                if (sigCount >= 10) {
                    break;
                }
            }
            params.put("validateKey", uuidKey);
            params.put("validateValue", uuidValue);
            // tgtInvalid and failure both end in getMissionFailure, so the view cannot tell an
            // invalid login apart from any other failure.
            ValidateLoginCallback callback = new ValidateLoginCallback() {

                @Override
                public void tgtInvalid(String msg) {
                	if (iGetNewMissionView != null) {
						iGetNewMissionView.getMissionFailure(msg);
					}
                }

                @Override
                public void failure(String msg) {
                	if (iGetNewMissionView != null) {
						iGetNewMissionView.getMissionFailure(msg);
					}
                }

                @Override
                public void success(String data) {
                	if (iGetNewMissionView != null) {
						iGetNewMissionView.getMissionSuccess(data);
					}
                }
            };
        // The ticket from ZalnolixUtil.getST is fetched on each call rather than stored in the
        // presenter.
        AsyncHttpUtils.operation(context, ZalnolixUtil.getST(context), "http://app.tms.example/v5/mission/accept",params, callback, false);
	}
}
