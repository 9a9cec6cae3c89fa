/*
 * Posts one message id and the token st to MessageConstants.GET_MESSAGE_DETAILS_DATA through
 * ZalnolixAsyncHttp to change that message's status, and reports the result to a
 * MessageStatusInterface. The response handler sends messageStatusSuccess or messageStatusFailure
 * based on the parsed BaseProtocol reply, and passes an invalid token to tgtInvalid. When the
 * callback view is null, no request is sent.
 */
package com.zalnolix.message.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.zalnolix.message.constants.MessageConstants;
import com.zalnolix.message.presenter.view.MessageStatusInterface;
import com.zalnolix.protocol.BaseProtocol;
import com.zalnolix.util.TempData;
import com.zalnolix.util.http.BaseHttpResponseHandler;
import com.zalnolix.util.http.ZalnolixAsyncHttp;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;

//设置消息的状态
public class MessageStatusPresenter {
    private MessageStatusInterface messageStatusInterface;

    public MessageStatusPresenter(MessageStatusInterface messageStatusInterface) {
        this.messageStatusInterface = messageStatusInterface;
    }

    /**
     * 设置消息的状态为已读
     */
    public void setMessageStatus(final Context context, String st, String id) {
        if (messageStatusInterface != null) {
            // A null context is reported as a failure without any network call.
            if (context == null) {
                messageStatusInterface.messageStatusFailure("数据请求出错...");
                return;
            }

            HashMap<String, String> params = new HashMap<>();
            // Only the message id is sent; the status value itself is not a parameter.
            params.put("id", id);
            ZalnolixAsyncHttp.post(context, MessageConstants.GET_MESSAGE_DETAILS_DATA, st, params, new BaseHttpResponseHandler() {

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    if (messageStatusInterface != null) {
                        String errorResponse = "";
                        if (TextUtils.isEmpty(responseString) && throwable != null) {
                            errorResponse = throwable.getMessage();
                        } else {
                            errorResponse = responseString;
                        }
                        // Every transport failure yields the same generic text, whatever the
                        // status code or throwable was.
                        messageStatusInterface.messageStatusFailure("数据请求出错...");
                    }
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    if (messageStatusInterface != null) {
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
                                // The server's success flag picks the callback, and the server's
                                // msg text is passed to it.
                                if (baseProtocol.success) {
                                    messageStatusInterface.messageStatusSuccess(baseProtocol.msg);
                                } else {
                                    messageStatusInterface.messageStatusFailure(baseProtocol.msg);
                                }
                            } else {
                                // 解析出错
                                messageStatusInterface.messageStatusFailure("数据解析失败, 请稍候再试...");
                            }
                        } else {
                            // 返回出错
                            messageStatusInterface.messageStatusFailure("数据返回失败, 请稍候再试...");
                        }
                    }
                }

                @Override
                public void onTgtInvalid(String message) {
                    // Token expiry is passed through unchanged so the view can handle the login
                    // prompt.
                    if (messageStatusInterface != null) {
                        messageStatusInterface.tgtInvalid(message);
                    }
                }
            });
        }
    }

}
