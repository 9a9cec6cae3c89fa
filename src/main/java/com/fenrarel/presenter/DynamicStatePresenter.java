/*
 * Loads the list of dynamic items and sends a like request for a single item, reporting each
 * result to a DynamicStateView. The list call goes through AsyncHttpUtils.loadData with a
 * ValidateLoginCallback and passes raw response strings on. The like call posts through
 * ZalnolixAsyncHttp with a BaseHttpResponseHandler and parses the reply itself with Gson into a
 * BaseProtocol. Both methods check the view when called, and if it is null they show a toast
 * instead of sending anything.
 */
package com.fenrarel.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.fenrarel.presenter.view.DynamicStateView;
import com.fenrarel.utils.ErrorUtils;
import com.zalnolix.protocol.BaseProtocol;
import com.zalnolix.util.TempData;
import com.zalnolix.util.ToastUtils;
import com.zalnolix.util.http.AsyncHttpUtils;
import com.zalnolix.util.http.BaseHttpResponseHandler;
import com.zalnolix.util.http.ZalnolixAsyncHttp;
import com.zalnolix.util.http.ValidateLoginCallback;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpStatus;

import java.util.HashMap;

/***********************************************
 * 税动态
 ***********************************************/

public class DynamicStatePresenter {


    private DynamicStateView dynamicStateView;


    public DynamicStatePresenter(DynamicStateView dynamicStateView) {
        this.dynamicStateView = dynamicStateView;

    }

    //请求动态列表数据
    public void requestDynamicState(final Context context, String ticket, String type, String limit, String offset) {

        // Without a view there is nothing to report to, so the request is never sent and the user
        // only sees a toast.
        if (dynamicStateView == null) {
            ToastUtils.showLongToast(context, "请求错误...");
        } else {
            HashMap<String, String> params = new HashMap<>();
            // Null or empty filter values are left out of the map instead of being sent as empty
            // parameters.
            if (!TextUtils.isEmpty(type)) {
                params.put("type", type);
            }
            if (!TextUtils.isEmpty(limit)) {
                params.put("limit", limit);
            }
            if (!TextUtils.isEmpty(offset)) {
                params.put("offset", offset);
            }

            // deviceType is always sent as "1", whatever the arguments are.
            params.put("deviceType", "1");

            AsyncHttpUtils.loadData(context, ticket, "http://app.msg.company.example/api/v3/dynamic/tax-dynamic", params, new ValidateLoginCallback() {
                // These callbacks check the view again before each call, unlike the handler in
                // requestClickPralse.
                @Override
                public void tgtInvalid(String msg) {
                    if (dynamicStateView != null) dynamicStateView.tgtInvalid(msg);
                }

                @Override
                public void failure(String error) {
                    if (dynamicStateView != null)
                        dynamicStateView.requestDynamicStateFailure(error);
                }

                @Override
                public void success(String response) {
                    if (dynamicStateView != null)
                        dynamicStateView.requestDynamicStateSucceed(response);
                }
            });

        }

    }


    //请求点击点赞
    public void requestClickPralse(final Context context, String ticket, final String dynamicId, String type) {
        if (dynamicStateView == null) {
            ToastUtils.showLongToast(context, "请求错误...");
        } else {
            HashMap<String, String> params = new HashMap<>();
            if (!TextUtils.isEmpty(type)) {
                params.put("type", type);
            }
            // dynamicId is appended to the URL path rather than put into params, so a null id
            // turns into the text "null" in the path.
            ZalnolixAsyncHttp.post(context, "http://app.msg.company.example/api/v1/dynamic/praise-dynamic/" + dynamicId, ticket, params, new BaseHttpResponseHandler() {
                @Override
                public void onTgtInvalid(String msg) {
                    dynamicStateView.tgtInvalid(msg);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    // Transport failures report a fixed message; the status, responseString and
                    // throwable are not passed on.
                    dynamicStateView.requestClickPraiseFailure(dynamicId, "数据请求出错...");
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    // Only status 200 counts as success here; any other status that reaches
                    // onSuccess is reported as a failure.
                    if (statusCode ==  HttpStatus.SC_OK) {
                        BaseProtocol baseProtocol = null;
                        try {
                            // A parse exception is uploaded through ErrorUtils and leaves
                            // baseProtocol null, which falls through to the last else branch.
                            baseProtocol = TempData.getGson().fromJson(responseString, BaseProtocol.class);
                        } catch (Exception e) {
                            ErrorUtils.uploadException(context, responseString, e);
                        }
                        // data is checked before msg. A reply carrying both is reported as success
                        // with data.toString(), one with only msg as a failure carrying that msg,
                        // and one with neither as the fixed parse-error text.
                        if (baseProtocol != null && baseProtocol.data != null) {
                            dynamicStateView.requestClickPraiseSucceed(dynamicId, baseProtocol.data.toString());
                        } else if (baseProtocol != null && baseProtocol.msg != null) {
                            dynamicStateView.requestClickPraiseFailure(dynamicId, baseProtocol.msg);
                        } else {
                            dynamicStateView.requestClickPraiseFailure(dynamicId, "数据解析错误...");
                        }
                    }   else {
                        dynamicStateView.requestClickPraiseFailure(dynamicId, "请求出错...");
                    }
                }
            });
        }
    }


}
