/*
 * Sends user feedback and uploads single feedback images for a FeedbackView. submitFeedback posts
 * type, content, version and an optional comma-joined photo list through ZalnolixAsyncHttp.
 * contentUploading posts one image as multipart through a class-wide client with a 60-second
 * timeout. Both report invalid logins through hideProgress then tgtInvalid.
 */
package com.zalnolix.presenter;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.zalnolix.presenter.view.FeedbackView;
import com.zalnolix.util.http.BaseHttpResponseHandler;
import com.zalnolix.util.http.ZalnolixAsyncHttp;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.message.BasicHeader;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.List;

public class FeedbackPresenter {
    private final FeedbackView feedbackView;

    public FeedbackPresenter(FeedbackView feedbackView) {
        this.feedbackView = feedbackView;
    }

    /**
     * images must not be null, because the for-each loop dereferences it. Null or empty entries in
     * the list are skipped.
     */
    public void submitFeedback(Context context, String st, String version, List<String> images, String content,String type) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("content", content);
        params.put("version", version);
        // Each kept entry is followed by a comma, and the final comma is cut off below. For
        // example, ["a", "", "b"] builds "a,b," and sends "a,b".
        StringBuffer sbf = new StringBuffer();
        for (String image : images) {
            if (!TextUtils.isEmpty(image)) {
                sbf.append(image);
                sbf.append(",");
            }
        }
        // When there are no usable images, the "photo" key is left out of the request entirely.
        if (!TextUtils.isEmpty(sbf.toString())) {
            params.put("photo", sbf.toString().substring(0, sbf.length() - 1));
        }
        ZalnolixAsyncHttp.post(context, "https://api.shop.example/v1/user/userfeedback", st, params, new BaseHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Ignores the status code and body and always reports the same fixed message.
                feedbackView.certifyCommitFailure("数据请求出错...");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                if (feedbackView != null) {
                    // A null body counts as a parse failure. Any non-null body, whatever its
                    // content or status, goes to certifyCommitSuccess.
                    if (responseString != null) {
                        feedbackView.certifyCommitSuccess(responseString);
                    } else {
                        feedbackView.certifyCommitFailure("返回数据解析出错.");
                    }
                }
            }

            @Override
            public void onTgtInvalid(String message) {
                feedbackView.hideProgress();
                feedbackView.tgtInvalid(message);
            }
        });
    }


    /**
     * This upload client is separate from CertifyPresenter's but configured the same way. The
     * User-Agent keeps the part from the first space of http.agent, prefixed with "ZALNOLIX/4.2.1".
     */
    private static AsyncHttpClient uploadAsyncHttpClient = new AsyncHttpClient();

    static {
        uploadAsyncHttpClient.setTimeout(60 * 1000);
        uploadAsyncHttpClient.addHeader("Accept", "text/html;charset=UTF-8,application/json");
        // Falls back to the build fingerprint when http.agent is unset.
        String userAgent = System.getProperty("http.agent", Build.FINGERPRINT);
        int i = userAgent.indexOf(" ");
        if (i != -1) {
            userAgent = userAgent.substring(i);
        }
        uploadAsyncHttpClient.addHeader("User-Agent", "ZALNOLIX" + File.separator + "4.2.1" + userAgent);
    }

    /**
     * This posts to the certify upload endpoint with an "ide" field instead of "type". If the file
     * cannot be opened, the view is told of the failure and no request is sent.
     */
    public void contentUploading( Context context, String st, File file,String ide){
        RequestParams fileRP = new RequestParams();
        fileRP.put("ide", ide);
        try {
            fileRP.put("picture", file, "image/*");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            feedbackView.hideProgress();
            feedbackView.certifyUploadFailure("图片不存在, 请重新选择...");
            return;
        }
        // Same ticket-and-time headers as the certification upload. The time is taken once, when
        // the method runs.
        Header[] headers= new Header[]{new BasicHeader("cas-client-st", st),
                new BasicHeader("cas-client-time", String.valueOf(System.currentTimeMillis()))};
        uploadAsyncHttpClient.post(context, "https://api.shop.example/v1/certify/upload",headers,fileRP,null,new BaseHttpResponseHandler(){

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                super.onProgress(bytesWritten, totalSize);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                feedbackView.hideProgress();
                feedbackView.certifyUploadFailure(responseString);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // Passes the raw body on without checking the status or parsing it. Progress is
                // not hidden here, so that is left to the view.
                feedbackView.certifyUploadSuccess(responseString);
            }

            @Override
            public void onTgtInvalid(String message) {
                feedbackView.hideProgress();
                feedbackView.tgtInvalid(message);
            }
        });
    }
}
