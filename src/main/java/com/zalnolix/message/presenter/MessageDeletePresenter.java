/*
 * Sends a delete request for one message id and reports the outcome to a MessageDeleteInterface.
 * deleteMessage posts the id and token st to MessageConstants.DELETE_MESSAGE through
 * ZalnolixAsyncHttp. The response handler maps the reply to massageDeleteSuccess or
 * massageDeleteFailure, and an invalid token to tgtInvalid. When the callback view is null, no
 * request is sent and nothing is reported.
 */
package com.zalnolix.message.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.zalnolix.message.constants.MessageConstants;
import com.zalnolix.message.presenter.view.MessageDeleteInterface;
import com.zalnolix.protocol.BaseProtocol;
import com.zalnolix.util.TempData;
import com.zalnolix.util.http.BaseHttpResponseHandler;
import com.zalnolix.util.http.ZalnolixAsyncHttp;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;

//删除消息
public class MessageDeletePresenter {
    private MessageDeleteInterface messageDeleteInterface;

    public MessageDeletePresenter(MessageDeleteInterface messageDeleteInterface) {
        this.messageDeleteInterface = messageDeleteInterface;
    }

    public void deleteMessage(final Context context, String st, String id) {
        if (messageDeleteInterface != null) {
            // A null context is reported as a failure without any network call.
            if (context == null) {
                messageDeleteInterface.massageDeleteFailure("数据请求出错...");
                return;
            }
            HashMap<String, String> params = new HashMap<>();
            params.put("id", id);
            ZalnolixAsyncHttp.post(context, MessageConstants.DELETE_MESSAGE, st, params, new BaseHttpResponseHandler() {

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    if (messageDeleteInterface != null) {
                        String errorResponse = "";
                        if (TextUtils.isEmpty(responseString) && throwable != null) {
                            errorResponse = throwable.getMessage();
                        } else {
                            errorResponse = responseString;
                        }
                        // The view always gets the same generic text here, whatever the status
                        // code or throwable was.
                        messageDeleteInterface.massageDeleteFailure("数据请求出错...");
                    }
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    if (messageDeleteInterface != null) {
                        // Only status 200 is parsed; any other status reaching onSuccess is
                        // reported with the fixed return-failure text.
                        if (statusCode == 200) {
                            BaseProtocol baseProtocol = null;
                            // A Gson parse exception is swallowed and leaves baseProtocol null,
                            // which leads to the parse-failure text below.
                            try {
                                baseProtocol = TempData.getGson().fromJson(responseString, BaseProtocol.class);
                            } catch (Exception e) {

                            }
                            if (baseProtocol != null) {
                                // The server's success flag decides which callback runs, and its
                                // msg text is passed through either way.
                                if (baseProtocol.success) {
                                    messageDeleteInterface.massageDeleteSuccess(baseProtocol.msg);
                                } else {
                                    messageDeleteInterface.massageDeleteFailure(baseProtocol.msg);
                                }
                            } else {
                                // 解析出错
                                messageDeleteInterface.massageDeleteFailure("数据解析失败, 请稍候再试...");
                            }
                        } else {
                            // 返回出错
                            messageDeleteInterface.massageDeleteFailure("数据返回失败, 请稍候再试...");
                        }
                    }
                }

                @Override
                public void onTgtInvalid(String message) {
                    // Token expiry is passed through unchanged so the view can send the user to
                    // log in again.
                    if (messageDeleteInterface != null) {
                        messageDeleteInterface.tgtInvalid(message);
                    }
                }
            });
        }
    }




}
