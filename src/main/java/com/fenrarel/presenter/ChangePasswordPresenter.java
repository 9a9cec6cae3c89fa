/*
 * Changes the account password. changePassword reads the stored st value, posts the old and new
 * passwords with a fixed source field and forwards the outcome to a ZalnolixResponceView.
 */
package com.fenrarel.presenter;

import android.content.Context;

import com.fenrarel.presenter.view.ZalnolixResponceView;
import com.fenrarel.utils.ZalnolixUtil;
import com.zalnolix.util.http.BaseHttpResponseHandler;
import com.zalnolix.util.http.ZalnolixAsyncHttp;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;

public class ChangePasswordPresenter extends BasePresenter {

    private ZalnolixResponceView zalnolixResponceView;

    public ChangePasswordPresenter(ZalnolixResponceView zalnolixResponceView){
        this.zalnolixResponceView = zalnolixResponceView;
    }

    /**
     * 更改账户密码
     * @param context
     * @param oldPassword
     * @param newPassword
     */
    public void changePassword(final Context context, String oldPassword, String newPassword){

        // The st value is fetched here rather than passed in, unlike in the other presenters.
        String st = ZalnolixUtil.getST(context);

        String url = "https://passport.app.example/app/v1/update-pwd";

        HashMap<String, String> map = new HashMap<>();
        // Both passwords go into the map as given, with no empty check, unlike the nickname and
        // email requests.
        map.put("oldPwd", oldPassword);
        map.put("newPwd", newPassword);
        map.put("source", "3");
        ZalnolixAsyncHttp.post(context, url, st, map, new BaseHttpResponseHandler() {
            @Override
            public void onTgtInvalid(String content) {
                zalnolixResponceView.tgtInvalid(content);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                zalnolixResponceView.onFailure("数据请求出错...");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // A non-200 status reaching onSuccess becomes a generic failure message instead of
                // being dropped; a 200 body is passed raw for the view to parse.
                if(statusCode == 200){
                    zalnolixResponceView.onSuccess(responseString);
                }else{
                    zalnolixResponceView.onFailure("数据返回出错...");
                }
            }
        });
    }
}
