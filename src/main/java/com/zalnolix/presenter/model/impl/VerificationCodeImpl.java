/*
 * Requests a captcha image for a key and hands the decoded Bitmap, or a failure message, to a
 * VerificationCodeCallback. The response bytes are decoded with BitmapFactory. Every failing path
 * reports the same text: a transport failure, a non-200 status, bytes that cannot be decoded, or
 * an exception while decoding.
 */
package com.zalnolix.presenter.model.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalnolix.presenter.model.IVerificationCode;
import com.zalnolix.util.http.ZalnolixAsyncHttp;

import cz.msebera.android.httpclient.Header;

public class VerificationCodeImpl implements IVerificationCode {

    @Override
    public void getImageVify(Context context, String key, final VerificationCodeCallback imageVifyListener) {
        // The parameters are fixed: width 100 and height 36, with len, source and time sent as the
        // constant strings 4, 1 and 3600.
        RequestParams params = new RequestParams();
        params.put("key", key);
        params.put("width", "100");
        params.put("height", "36");
        params.put("len", "4");
        params.put("source", "1");
        params.put("time", "3600");
        ZalnolixAsyncHttp.post("http://msg.sample.example/v1/img/vcode", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
                if (statusCode == 200) {
                    try {
                        // decodeByteArray returns null for bytes it cannot decode, without
                        // throwing; that is reported as a failure.
                        Bitmap bitmap = BitmapFactory.decodeByteArray(binaryData, 0, binaryData.length);
                        if (bitmap != null) {
                            imageVifyListener.onVCSuccess(bitmap);
                        } else {
                            imageVifyListener.onVCFailure("未能获取到验证码..");
                        }
                    } catch (Exception e) {
                        // Catches exceptions raised while decoding, including a null binaryData,
                        // because reading its length throws NullPointerException.
                        imageVifyListener.onVCFailure("未能获取到验证码..");
                    }
                } else {
                    imageVifyListener.onVCFailure("未能获取到验证码..");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
                imageVifyListener.onVCFailure("未能获取到验证码..");
            }
        });
    }
}
