/*
 * Requests one page of the user's devices and reports the outcome to UserEquipView. Before any
 * request it checks, in order, the view, the context and network connectivity. Non-empty limit and
 * offset strings become form fields. A response passes four checks: empty body, status code, JSON
 * parse and the success flag. A failure at any of them calls maxEquipFailure with its own message.
 * On success the offset also sets the boolean passed to maxEquipSuccess.
 */
package com.fenrarel.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.fenrarel.presenter.view.UserEquipView;
import com.zalnolix.protocol.BaseProtocol;
import com.zalnolix.util.NetHelper;
import com.zalnolix.util.TempData;
import com.zalnolix.util.http.BaseHttpResponseHandler;
import com.zalnolix.util.http.ZalnolixAsyncHttp;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;

/**
 * 用户:设备
 */

public class UserEquipPresenter {

    private UserEquipView userEquipView;

    public UserEquipPresenter(UserEquipView userEquipView) {
        this.userEquipView = userEquipView;
    }

    /**
     * 获取用户设备
     */
    public void requestUserEquip(final Context context, String tgt, String limit, final String offset) {
        // A missing view returns silently, while a missing context is reported to the view as a
        // request error.
        if (userEquipView == null)
            return;
        if (context == null){
            userEquipView.maxEquipFailure("数据请求出错...");
            return;
        }
        // With no connection the failure is reported at once and no request is sent.
        if (!NetHelper.IsHaveInternet(context)) {
            userEquipView.maxEquipFailure("未连接到网络.");
        } else {
            HashMap<String, String> map = new HashMap<>();
            // Either paging field is sent only when non-empty, so passing null or "" leaves it out
            // of the form.
            if (!TextUtils.isEmpty(limit))
                map.put("limit", limit);
            if (!TextUtils.isEmpty(offset))
                map.put("offset", offset);
            // offset is declared final because the anonymous handler below reads it to build
            // maxEquipSuccess's first argument.
            ZalnolixAsyncHttp.post(context, "https://api.service.example/v1/ept/list-user-ept", tgt, map, new BaseHttpResponseHandler() {
                @Override
                public void onTgtInvalid(String tgtMsg) {
                    if (userEquipView != null) {
                        userEquipView.tgtInvalid(tgtMsg);
                    }
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    if (userEquipView != null) {
                        // An empty or null body is rejected before the status code is looked at.
                        if (TextUtils.isEmpty(responseString)) {
                            userEquipView.maxEquipFailure("数据错误...");
                        } else {
                            if (statusCode == 200) {
                                BaseProtocol bProt = null;
                                // Parse exceptions are ignored here; bProt then stays null and
                                // leads to the parse-failure message below.
                                try {
                                    bProt = TempData.getGson().fromJson(responseString, BaseProtocol.class);
                                } catch (Exception e) {
                                }
                                if (bProt != null) {
                                    if (bProt.success) {
                                        // The first argument is true when offset is empty or parses to 0.
                                        // For example, offset "0" gives true and offset "20" gives
                                        // false.
                                        userEquipView.maxEquipSuccess((TextUtils.isEmpty(offset) || Integer.parseInt(offset) == 0), bProt.data.toString());
                                    } else {
                                        // When the server reports success as false, its own msg
                                        // text is shown as the failure.
                                        userEquipView.maxEquipFailure(bProt.msg);
                                    }
                                } else {
                                    userEquipView.maxEquipFailure("数据解析失败, 请稍候再试...");
                                }
                            } else {
                                userEquipView.maxEquipFailure("数据返回失败, 请稍候再试...");
                            }
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    if (userEquipView != null) {
                        // Transport failures carry no detail to the view, only this fixed message.
                        userEquipView.maxEquipFailure("数据请求出错...");
                    }
                }
            });
        }
    }
}
