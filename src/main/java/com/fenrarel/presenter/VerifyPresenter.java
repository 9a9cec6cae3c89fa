/*
 * Fetches an image verification code for a key and gives the view either a decoded Bitmap or a
 * failure message. After the view, context and connectivity checks, it posts the key together with
 * a set of fixed image parameters. The success callback then decodes the byte body into a Bitmap.
 * An Exception during decoding is also sent to uploadTestin, inherited from BasePresenter, while
 * an OutOfMemoryError is only reported to the view.
 */
package com.fenrarel.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.fenrarel.presenter.view.IVerifyView;
import com.ta.utdid2.android.utils.NetworkUtils;
import com.zalnolix.util.http.ZalnolixAsyncHttp;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;

public class VerifyPresenter extends BasePresenter{
    private IVerifyView verifyView;

    public VerifyPresenter(IVerifyView verifyView) {
        this.verifyView = verifyView;
    }

    /**
     * 获取验证码
     * @param context
     * @param key
     */
    public void getImageVify(final Context context,String key) {
        // A null view or a null context ends the call silently, with no failure callback.
        if(verifyView == null){
            return;
        }
        if(context==null){
            return;
        }
        if (!NetworkUtils.isConnected(context)) {
            verifyView.verifyFailure("未连接到网络, 请稍候再试...");
        } else {
            HashMap<String, String> map = new HashMap<>();
            map.put("key", key);
            // Apart from key, the width, height, len, source and time values are the same on every
            // call.
            map.put("width", "100");
            map.put("height", "36");
            map.put("len", "4");
            map.put("source", "1");
            map.put("time","3600");

            RequestParams params = new RequestParams(map);

            // The byte-array AsyncHttpResponseHandler is used here because the body is image data
            // rather than text.
            ZalnolixAsyncHttp.post(context, "https://msg.service.example/v1/img/vcode", params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    if (verifyView == null)
                        return;
                    if (statusCode == 200) {
                        try {
                            Bitmap bitMap = BitmapFactory.decodeByteArray(responseBody, 0, responseBody.length);
                            // BitmapFactory.decodeByteArray returns null for bytes it cannot
                            // decode, so that case is reported through this branch rather than the
                            // catch blocks.
                            if (bitMap != null) {
                                verifyView.verifySuccess(bitMap);
                            } else {
                                verifyView.verifyFailure("获取验证码失败, 请稍候再试...");
                            }
                        } catch (Exception e) {
                            uploadTestin(context,"获取验证码失败.",e);
                            verifyView.verifyFailure("获取验证码失败, 请稍候再试...");
                        } catch (OutOfMemoryError error){
                            verifyView.verifyFailure("获取验证码失败, 请稍候再试...");
                        }

                    } else {
                        verifyView.verifyFailure("获取验证码失败, 请稍候再试...");
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    if (verifyView == null)
                        return;
                    // Any transport failure gives the same message as a failed decode.
                    verifyView.verifyFailure("获取验证码失败, 请稍候再试...");
                }
            });
        }
    }
}
