/*
 * Loads one page of messages for a MessageListInterface. gainMessageListData builds the limit and
 * offset parameters plus optional status and type filters, then calls AsyncHttpUtils.loadData with
 * the token st. The raw reply content, the failure text or the token-expiry message is then
 * forwarded to the view. Nothing happens when the view is null, and a null context is reported as
 * a failure without a request.
 */
package com.zalnolix.message.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.zalnolix.message.constants.MessageConstants;
import com.zalnolix.message.presenter.view.MessageListInterface;
import com.zalnolix.util.http.AsyncHttpUtils;
import com.zalnolix.util.http.ValidateLoginCallback;

import java.util.HashMap;

//消息的主页面
public class MessagePresenter {
    private MessageListInterface messageListInterface;

    public MessagePresenter(MessageListInterface messageListInterface) {
        this.messageListInterface = messageListInterface;
    }

    /**
     * 获取消息数据
     */
    public void gainMessageListData(final Context context, String st, final String limit, final String offset, final String status, final int msgType) {
        if (messageListInterface != null) {
            if (context == null) {
                messageListInterface.massageFailure("数据请求出错...");
                return;
            }
            HashMap<String, String> params = new HashMap<>();
            //条数
            params.put("limit", limit);
            //开始
            params.put("offset", offset);
            //0为未读 1为已读
            if (!TextUtils.isEmpty(status)) {
                params.put("status", status);
            }
            // A msgType of -1 means no type filter, so all types are fetched.
            if (msgType != -1) {
                // 0系统1为国家2为任务
                params.put("type", String.valueOf(msgType));
            }
            AsyncHttpUtils.loadData(context, st, MessageConstants.GET_MESSAGE_MAIN_PAGE_DATA, params, new ValidateLoginCallback() {

                @Override
                public void success(String content) {
                    if (messageListInterface != null) {
                        // The first argument is true only when offset parses to 0, e.g. "0" gives
                        // true and "20" gives false; a non-numeric offset throws here. The reply
                        // is passed on unparsed, with msgType echoed back.
                        messageListInterface.massageSuccess(Integer.valueOf(offset) == 0, content, false, msgType);
                    }
                }

                @Override
                public void failure(String message) {
                    if (messageListInterface != null) {
                        messageListInterface.massageFailure(message);
                    }
                }

                @Override
                public void tgtInvalid(String message) {
                    if (messageListInterface != null) {
                        messageListInterface.tgtInvalid(message);
                    }
                }
            });
        }
    }

}
