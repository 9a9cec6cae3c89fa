/*
 * Loads details for one unit by unitId in two ways; each reads the login credential itself through
 * ZalnolixUtil.getST rather than taking it as a parameter. requestData uses ZalnolixAsyncHttp.post
 * with a BaseHttpResponseHandler and decodes the response itself: it parses the body into
 * BaseProtocol, turns only its data field back into JSON text, and passes that with the code to
 * the view. getDistrictUnionUnitInfo uses AsyncHttpUtils.loadData and passes the content string on
 * untouched.
 */
package com.fenrarel.country.presenter;

import android.content.Context;

import com.google.gson.JsonSyntaxException;
import com.fenrarel.country.presenter.view.IUnitInfoView;
import com.fenrarel.presenter.BasePresenter;
import com.fenrarel.utils.ErrorUtils;
import com.fenrarel.utils.ZalnolixUtil;
import com.zalnolix.protocol.BaseProtocol;
import com.zalnolix.util.TempData;
import com.zalnolix.util.http.AsyncHttpUtils;
import com.zalnolix.util.http.BaseHttpResponseHandler;
import com.zalnolix.util.http.ZalnolixAsyncHttp;
import com.zalnolix.util.http.ValidateLoginCallback;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;

/**
 * 查询非联盟成员城市详情数据
 */

public class UnitInfoPrecenter extends BasePresenter {
    private IUnitInfoView iUnitInfoView;

    public UnitInfoPrecenter(IUnitInfoView iUnitInfoView) {
        this.iUnitInfoView = iUnitInfoView;
    }

    /**
     * 请求数据
     *
     * @param mContext 上下文
     * @param unitId   城市ID
     */
    public void requestData(Context mContext, String unitId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("unitId", unitId);
        // The credential is read when the request is made, not when the presenter is built.
        ZalnolixAsyncHttp.post(mContext, "http://api.game.example/mobile/unit/select-unit", ZalnolixUtil.getST(mContext), params, new BaseHttpResponseHandler() {
            @Override
            public void onTgtInvalid(String message) {
                if (iUnitInfoView != null) {
                    iUnitInfoView.tgtInvalid(message);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if (iUnitInfoView != null) {
                    // Status, headers, body and throwable are all dropped; the view gets only a
                    // fixed message.
                    iUnitInfoView.onFailure("数据请求出错...");
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // Only exactly 200 counts as success; any other status that reaches onSuccess goes
                // to the view as a fixed "data returned error" failure.
                if (statusCode == 200) {
                    // Starts as null, so a body that fails to parse falls through to the
                    // parse-error failure branch below.
                    BaseProtocol baseProtocol = null;
                    try {
                        baseProtocol = TempData.getGson().fromJson(responseString, BaseProtocol.class);
                    } catch (JsonSyntaxException e) {
                        // Only JsonSyntaxException is caught; it is uploaded with the raw body
                        // added to a fixed label. Other runtime exceptions from parsing are not
                        // caught here.
                        ErrorUtils.uploadException(mContext, "BaseModelImpl.loadData.content ->" + responseString, e);
                    }
                    if (baseProtocol != null) {
                        // For example, a body with code and data fields reaches the view as data's
                        // JSON text plus code as a separate argument. If data is null, Gson's
                        // toJson yields the text "null".
                        iUnitInfoView.onSuccess(TempData.getGson().toJson(baseProtocol.data), baseProtocol.code);
                    } else {
                        iUnitInfoView.onFailure("解析数据出错...");
                    }
                } else {
                    iUnitInfoView.onFailure("数据返回出错...");
                }
            }
        });
    }

    /**
     * 查看联盟中央，非联盟成员的城市详情
     *
     * @param mContext 上下文
     * @param unitId   城市ID
     */
    public void getDistrictUnionUnitInfo(Context mContext, String unitId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("unitId", unitId);
        AsyncHttpUtils.loadData(mContext, ZalnolixUtil.getST(mContext), "http://api.game.example/mobile/district-union/get-district-union-unit-info", map, new ValidateLoginCallback() {
            @Override
            public void tgtInvalid(String message) {
                if (iUnitInfoView != null) {
                    iUnitInfoView.tgtInvalid(message);
                }
            }

            @Override
            public void failure(String message) {
                if (iUnitInfoView != null) {
                    iUnitInfoView.getDistrictUnionUnitInfo(false, message, null);
                }
            }

            @Override
            public void success(String content) {
                if (iUnitInfoView != null) {
                    // Content is passed in the third argument with message null; the view does any
                    // decoding.
                    iUnitInfoView.getDistrictUnionUnitInfo(true, null, content);
                }
            }
        });
    }
}
