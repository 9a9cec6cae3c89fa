/*
 * Receives callbacks from the Tencent XG push SDK. Shown notifications are copied into an
 * XGNotification with a local timestamp and saved through NotificationService, while register,
 * unregister, tag and click results are only logged. Pass-through text messages carry JSON whose
 * cmd field selects an action: EventBus posts for user info changes, a stored stock state, or
 * rewriting the saved login tokens in preferences. Every callback returns at once on a null
 * context, and those given a result object also return on a null result.
 */
package com.zalnolix.receiver;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonElement;
import com.google.gson.JsonSyntaxException;
import com.fenrarel.utils.ErrorUtils;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;
import com.zalnolix.db.NotificationService;
import com.zalnolix.entity.PushTextData;
import com.zalnolix.entity.StockState;
import com.zalnolix.entity.XGNotification;
import com.zalnolix.util.PreferenceUtils;
import com.zalnolix.util.TempData;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class MessageReceiver extends XGPushBaseReceiver {
    public static final String LogTag = "TPushReceiver";

    @Override
    public void onNotifactionShowedResult(Context context,
                                          XGPushShowedResult notifiShowedRlt) {

        if (context == null || notifiShowedRlt == null) {
            return;
        }
        XGNotification notific = new XGNotification();
        notific.setMsg_id(notifiShowedRlt.getMsgId());
        notific.setTitle(notifiShowedRlt.getTitle());
        notific.setContent(notifiShowedRlt.getContent());
        notific.setNotificationActionType(notifiShowedRlt
                .getNotificationActionType());
        notific.setActivity(notifiShowedRlt.getActivity());
        // The time the notification was shown is stored as text in year-month-day
        // hour:minute:second form on a 24-hour clock, taken in the device's default time zone.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date = formatter.format(Calendar.getInstance().getTime());
        notific.setUpdate_time(date);
        // 保存收到的通知
        NotificationService.getInstance(context).save(notific);
    }

    /**
     * 注册的结果。<br>
     *
     * @param context   上下文
     * @param errorCode 错误码。 0表示注册成功，其余表示错误。
     * @param message   注册结果
     */
    @Override
    public void onRegisterResult(Context context, int errorCode,
                                 XGPushRegisterResult message) {
        if (context == null || message == null) {
            return;
        }
        String text = "";
        // Error code 0 means success, and any other value is logged together with the code. The
        // result object enters the text through its toString.
        if (errorCode == 0) {
            text = message + "注册成功";
            // 在这里拿到token
            message.getToken();
        } else {
            text = message + "注册失败，错误码：" + errorCode;
        }
        Log.d(LogTag, text);
    }

    /**
     * 反注册的结果。<br>
     *
     * @param context   上下文
     * @param errorCode 错误码。 0表示反注册成功，其余表示错误。
     */
    @Override
    public void onUnregisterResult(Context context, int errorCode) {
        if (context == null) {
            return;
        }
        String text = "";
        // Only code 0 counts as success; the failure text appends the raw code.
        if (errorCode == 0) {
            text = "反注册成功";

        } else {
            text = "反注册失败" + errorCode;
        }
        Log.d(LogTag, text);
    }

    /**
     * 设置tag的结果
     *
     * @param context   上下文
     * @param errorCode 错误码。 0表示设置成功，其余表示错误。
     * @param tagName   设置的tag
     */
    @Override
    public void onSetTagResult(Context context, int errorCode, String tagName) {
        if (context == null) {
            return;
        }
        String text = "";
        if (errorCode == 0) {
            // Tag results log the tag name in quotes, adding the error code on failure.
            text = "\"" + tagName + "\"设置成功";
        } else {
            text = "\"" + tagName + "\"设置失败,错误码：" + errorCode;
        }
        Log.d(LogTag, text);
    }

    /**
     * 删除tag的结果
     *
     * @param context   上下文
     * @param errorCode 错误码。 0表示删除成功，其余表示错误。
     * @param tagName   删除的tag
     */
    @Override
    public void onDeleteTagResult(Context context, int errorCode, String tagName) {
        if (context == null) {
            return;
        }
        String text = "";
        if (errorCode == 0) {
            text = "\"" + tagName + "\"删除成功";
        } else {
            text = "\"" + tagName + "\"删除失败,错误码：" + errorCode;
        }

        Log.d(LogTag, text);
    }

    /**
     * 通知被点击的结果
     *
     * @param context 上下文
     * @param message 被点击的通知。详情请参见{@link XGPushClickedResult}
     */
    @Override
    public void onNotifactionClickedResult(Context context,
                                           XGPushClickedResult message) {
        if (context == null || message == null) {
            return;
        }
        String text = null;
        // Action type 0 is a click in the notification bar and 2 is a dismissal. Any other type
        // leaves text null, so the final log is skipped.
        if (message.getActionType() == 0L) {
            // 通知在通知栏被点击
            text = "通知被打开 :" + message;
            Log.e("--------", "--------------------------" + text);
        } else if (message.getActionType() == 2L) {
            // 通知被清除
            text = "通知被清除 :" + message;
        }

        // 获取自定义key-value
        String customContent = message.getCustomContent();
        // Custom content is read as a JSON object, and only its "key" entry is logged. Malformed
        // JSON is printed and ignored, so it does not stop the rest of the click handling.
        if (customContent != null && customContent.length() != 0) {
            // 解析自定义key-value
            try {
                JSONObject obj = new JSONObject(customContent);
                if (!obj.isNull("key")) {
                    String value = obj.getString("key");
                    Log.d(LogTag, "get custom value:" + value);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(text)) {
            Log.d(LogTag, text);
        }
    }

    /**
     * 接收到应用内消息/透传消息
     *
     * @param context 上下文
     * @param message 消息内容。详情请参见{@link com.tencent.android.tpush.XGPushTextMessage}
     */
    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {
        if (context == null || message == null) {
            return;
        }
        Log.d(LogTag, "message ->" + message.toString());

        // {content:{},cmd:'cmd',checkLogin:true,userId :xxxx}
        String pushMessage = message.getContent();
        // An empty or null content string is ignored entirely.
        if (!TextUtils.isEmpty(pushMessage)) {
            PushTextData pushTextData = null;
            // Any parse error is reported through ErrorUtils.uploadException with the message
            // text. pushTextData then stays null, so no command runs.
            try {
                pushTextData = TempData.getGson().fromJson(pushMessage, PushTextData.class);
            } catch (Exception e) {
                ErrorUtils.uploadException(context, "push.onTextMessage ->" + message, e);
            }
            if (pushTextData != null) {
                String pushKey = pushTextData.cmd;
                if (!TextUtils.isEmpty(pushKey)) {
                    if (pushKey.equals("change_user_info")) {
                        // With checkLogin true, the userId is posted as a string, so userId 42
                        // gives "42". Otherwise an empty string is posted on the same tag.
                        if (pushTextData.checkLogin) {
                            EventBus.getDefault().post(String.valueOf(pushTextData.userId), "com.zalnolix.change.user_info");
                        } else {
                            EventBus.getDefault().post("", "com.zalnolix.change.user_info");
                        }
                    } else if (pushKey.equals("change_user_detail")) {
                        if (pushTextData.checkLogin) {
                            EventBus.getDefault().post(String.valueOf(pushTextData.userId), "com.zalnolix.change.user_info");
                            EventBus.getDefault().post(String.valueOf(pushTextData.userId), "com.zalnolix.change.user_detail");
                        } else {
                            EventBus.getDefault().post("", "com.zalnolix.change.user_info");
                            EventBus.getDefault().post("", "com.zalnolix.change.user_detail");
                        }
                    } else if (pushKey.equals("change_stock_state")) {
                        // The content element is parsed a second time into StockState. A missing
                        // element or a JsonSyntaxException leaves stockState null, so the stored
                        // "stock_state" value stays untouched.
                        JsonElement jsonElement = pushTextData.content;
                        if (jsonElement != null) {
                            StockState stockState = null;
                            try {
                                stockState = TempData.getGson().fromJson(jsonElement, StockState.class);
                            } catch (JsonSyntaxException e) {
                            }
                            if (stockState != null) {
                                PreferenceUtils.setPrefInt(context, "stock_state", stockState.stockState);
                            }
                        }
                    } else if (pushKey.equals("st_invalid")) {
                        // st_invalid overwrites the saved "basic_st" with a fixed marker string,
                        // and tgt_invalid empties "basic_tgt". Any other cmd value does nothing.
                        PreferenceUtils.setPrefString(context, "basic_st", "ZALNOLIX-ST-INVALID");
                    } else if (pushKey.equals("tgt_invalid")) {
                        PreferenceUtils.setPrefString(context, "basic_tgt", "");
                    }
                }
            }
        }
    }
}
