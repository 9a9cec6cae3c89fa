/*
 * Reads and changes the display settings for the dynamic categories on behalf of a
 * DynamicStateSettingView. requestState posts an empty parameter map and passes the data part of
 * the reply on as a string. requestSettingState posts a state and code pair; it shows a progress
 * indicator before sending and hides it again at the start of each callback. Both replies are
 * parsed with Gson into BaseProtocol, parse exceptions are uploaded through ErrorUtils, and each
 * callback checks the view field again. A null context is reported to the view as a failure and
 * nothing is sent.
 */
package com.fenrarel.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.fenrarel.presenter.view.DynamicStateSettingView;
import com.fenrarel.utils.ErrorUtils;
import com.zalnolix.protocol.BaseProtocol;
import com.zalnolix.util.TempData;
import com.zalnolix.util.http.BaseHttpResponseHandler;
import com.zalnolix.util.http.ZalnolixAsyncHttp;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpStatus;

import java.util.HashMap;

/********************************************************
 * 动态显示配置===>税动态
 ********************************************************/

public class DynamicStateSettingPresenter {

    private DynamicStateSettingView dynamicStateSettingView;

    public DynamicStateSettingPresenter(DynamicStateSettingView dynamicStateSettingView) {
        this.dynamicStateSettingView = dynamicStateSettingView;
    }

    /***
     * 获取动态的显示配置和各个类别名称数据
     * @param context 上下文
     * @param ticket 凭证
     * */
    public void requestState(final Context context, String ticket) {
        // With no view the method does nothing at all, since even the null-context case would have
        // nowhere to be reported.
        if (dynamicStateSettingView != null) {
            if (context == null) {
                dynamicStateSettingView.requestStateFailure("请求错误...");
            } else {
                // The map is empty, so only the ticket handed to post goes along with the request.
                HashMap<String, String> params = new HashMap<>();
                ZalnolixAsyncHttp.post(context, "http://app.msg.company.example/api/v1/dynamic/get-state", ticket, params, new BaseHttpResponseHandler() {
                    @Override
                    public void onTgtInvalid(String msg) {
                        if (dynamicStateSettingView != null) {
                            dynamicStateSettingView.tgtInvalid(msg);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        if (dynamicStateSettingView != null) {
                            dynamicStateSettingView.requestStateFailure("数据请求出错...");
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        if (dynamicStateSettingView != null) {
                            if (statusCode ==  HttpStatus.SC_OK) {
                                BaseProtocol baseProtocol = null;
                                try {
                                    baseProtocol = TempData.getGson().fromJson(responseString, BaseProtocol.class);
                                } catch (Exception e) {
                                    ErrorUtils.uploadException(context, responseString, e);
                                }
                                // Only data decides the outcome here. A reply whose data is null
                                // is reported as a parse error and its msg is not used.
                                if (baseProtocol != null && baseProtocol.data != null) {
                                    dynamicStateSettingView.requestStateSucceed(baseProtocol.data.toString());
                                } else {
                                    dynamicStateSettingView.requestStateFailure("解析出错...");
                                }
                            }
                        }
                    }
                });
            }
        }
    }


    // 动态显示配置
    public void requestSettingState(final Context context, String ticket, final String state, final String code) {
        HashMap<String, String> params = new HashMap<>();
        // Null or empty state and code are left out of the request, but the original arguments,
        // empty ones included, are still passed to every view callback along with the message.
        if (!TextUtils.isEmpty(state)) {
            params.put("state", state);
        }

        if (!TextUtils.isEmpty(code)) {
            params.put("code", code);
        }

        if (dynamicStateSettingView != null) {
            if (context == null) {
                dynamicStateSettingView.requestSendStateFailure(code, state, "请求错误...");
            } else {
                // Progress is shown only once a request is actually about to be sent, and each of
                // the three callbacks below hides it before reporting.
                dynamicStateSettingView.showProgress();
                ZalnolixAsyncHttp.post(context, "http://app.msg.company.example/api/v1/dynamic/set-state", ticket, params, new BaseHttpResponseHandler() {
                    @Override
                    public void onTgtInvalid(String msg) {
                        if (dynamicStateSettingView != null) {
                            dynamicStateSettingView.hideProgress();
                            dynamicStateSettingView.tgtInvalid(msg);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        if (dynamicStateSettingView != null) {
                            dynamicStateSettingView.hideProgress();
                            dynamicStateSettingView.requestSendStateFailure(code, state, "数据请求出错...");
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        if (dynamicStateSettingView != null) {
                            // hideProgress runs before the status check, so the indicator is also
                            // cleared for a non-200 status.
                            dynamicStateSettingView.hideProgress();

                            if (statusCode == HttpStatus.SC_OK) {
                                BaseProtocol baseProtocol = null;

                                try {
                                    baseProtocol = TempData.getGson().fromJson(responseString, BaseProtocol.class);
                                } catch (Exception e) {
                                    ErrorUtils.uploadException(context, responseString, e);
                                }

                                // Unlike requestState, the success flag decides the outcome here
                                // rather than data. Success reports a fixed confirmation message,
                                // and a failure passes on the server's msg, which may be null.
                                if (baseProtocol != null) {
                                    if (baseProtocol.success) {

                                        dynamicStateSettingView.requestSendStateSucceed(code, state, "操作成功!");
                                    } else {
                                        dynamicStateSettingView.requestSendStateFailure(code, state, baseProtocol.msg);
                                    }
                                } else {
                                    // Reached when parsing threw or produced no object.
                                    dynamicStateSettingView.requestSendStateFailure(code, state, "解析出错...");
                                }


                            }
                        }
                    }
                });
            }
        }
    }

}
