/*
 * Loads a page of subscription records for an ISubscribeRecordView. getSubscribeRecordList stops
 * with a fixed failure message when the inherited network check returns false and a view is set.
 * Otherwise it sends offset, limit, the isDraw flag and the search keywords with a token read at
 * call time. It sends tgtInvalid, failure and success to the view when the view is non-null.
 */
package com.fenrarel.hq.presenter;

import android.content.Context;

import com.fenrarel.hq.presenter.view.ISubscribeRecordView;
import com.fenrarel.presenter.BasePresenter;
import com.fenrarel.utils.ZalnolixUtil;
import com.zalnolix.util.http.AsyncHttpUtils;
import com.zalnolix.util.http.ValidateLoginCallback;

import java.util.HashMap;

public class SubscribeRecordPresenter extends BasePresenter {

    private ISubscribeRecordView subscribeRecordView;

    public SubscribeRecordPresenter(ISubscribeRecordView subscribeRecordView) {

        this.subscribeRecordView = subscribeRecordView;

    }

    public void getSubscribeRecordList(Context context, String offset, String limit, boolean isDraw, String keywords){

        if (!checkNetwork(context) && subscribeRecordView != null) {
            subscribeRecordView.recordListFailure("未连接到网络, 请稍候再试...");
            return;
        }

        HashMap<String, String> param = new HashMap();
        param.put("limit", limit);
        param.put("offset", offset);
        // isDraw is always sent, as the string "true" or "false".
        param.put("isDraw", String.valueOf(isDraw));
        // keywords is put as given, with no null or empty check, unlike the optional filters in
        // SubscribePresenter.getSubscribeList.
        param.put("search", keywords);

        // The ST token comes from ZalnolixUtil.getST when the call is made.
        AsyncHttpUtils.loadData(context, ZalnolixUtil.getST(context), "https://api.store.example/v1/subscription/rec-list", param, new ValidateLoginCallback() {
            @Override
            public void tgtInvalid(String message) {
                if(subscribeRecordView != null) subscribeRecordView.tgtInvalid(message);
            }

            @Override
            public void failure(String message) {
                if(subscribeRecordView != null) subscribeRecordView.recordListFailure(message);
            }

            @Override
            public void success(String content) {
                if(subscribeRecordView != null) subscribeRecordView.recordListSuccess(content);
            }
        });

    }
}
