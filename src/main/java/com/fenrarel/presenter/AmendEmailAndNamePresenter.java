/*
 * Posts nickname and email updates for AmendEmailAndNameView implementations such as the edit
 * screen. Each request method shows progress and sends one parameter with the given st value
 * through ZalnolixAsyncHttp.post. Every handler callback hides progress before forwarding to the
 * view. Unlike the record presenter it does no parsing: the raw success body goes straight to the
 * view, whatever its status code.
 */
package com.fenrarel.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.fenrarel.presenter.view.AmendEmailAndNameView;
import com.zalnolix.util.ToastUtils;
import com.zalnolix.util.http.BaseHttpResponseHandler;
import com.zalnolix.util.http.ZalnolixAsyncHttp;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;

public class AmendEmailAndNamePresenter {

    private AmendEmailAndNameView amendEmailAndNameView;

    public AmendEmailAndNamePresenter(AmendEmailAndNameView amendEmailAndNameView){
        this.amendEmailAndNameView = amendEmailAndNameView;
    }

    /**
     * 邮箱绑定
     * @param context
     * @param st
     * @param email
     */
    public void requestAmendEmailBinding(final Context context, String st, String email){

        // Both a context and a view are needed; otherwise no request is made and a toast is shown
        // instead.
        if(context != null && amendEmailAndNameView != null){

            amendEmailAndNameView.showProgress();

            String url = "https://api.app.example/v2/user/email-update";
            HashMap<String, String> httpParams = new HashMap<>();
            // An empty email is left out of the map, so the request is still sent, just without
            // that field.
            if (!TextUtils.isEmpty(email)){
                httpParams.put("email", email);
            }
            ZalnolixAsyncHttp.post(context, url, st, httpParams, new BaseHttpResponseHandler() {
                @Override
                public void onTgtInvalid(String content) {
                    if(amendEmailAndNameView != null){
                        amendEmailAndNameView.hideProgress();
                        amendEmailAndNameView.tgtInvalid(content);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    if(amendEmailAndNameView != null){
                        amendEmailAndNameView.hideProgress();
                        // The server reply and status are replaced by a fixed message.
                        amendEmailAndNameView.maxAmendEmailFailure("数据请求出错...");
                    }
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    if(amendEmailAndNameView != null){
                        // hideProgress always comes before the result callback, so the view can
                        // finish or close after progress is dismissed.
                        amendEmailAndNameView.hideProgress();
                        // The body is passed unparsed and without a status check;
                        // maxAmendEmailSuccess decides whether it means success.
                        amendEmailAndNameView.maxAmendEmailSuccess(responseString);
                    }
                }
            });
        }else{
            ToastUtils.showLongToast(context, "请求出错...");
        }
    }

    /**
     * 修改昵称
     * @param context
     * @param st
     * @param name
     */
    public void requestAmendName(final Context context, String st, String name){

        // Mirrors requestAmendEmailBinding, but sends the value as nickName to the nickname
        // endpoint and reports through the name callbacks.
        if(context != null && amendEmailAndNameView != null){

            amendEmailAndNameView.showProgress();

            String url = "https://api.app.example/v2/user/update-nick-name";
            HashMap<String, String> httpParams = new HashMap<>();
            if (!TextUtils.isEmpty(name)){
                // A null or empty name sends the request with no nickName field.
                httpParams.put("nickName", name);
            }
            ZalnolixAsyncHttp.post(context, url, st, httpParams, new BaseHttpResponseHandler() {
                @Override
                public void onTgtInvalid(String content) {
                    if(amendEmailAndNameView != null){
                        amendEmailAndNameView.hideProgress();
                        amendEmailAndNameView.tgtInvalid(content);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    if(amendEmailAndNameView != null){
                        amendEmailAndNameView.hideProgress();
                        amendEmailAndNameView.maxAmendNameFailure("数据请求出错...");
                    }
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    if(amendEmailAndNameView != null){
                        amendEmailAndNameView.hideProgress();
                        amendEmailAndNameView.maxAmendNameSuccess(responseString);
                    }
                }
            });
        }else {
            ToastUtils.showLongToast(context, "请求出错...");
        }
    }
}
