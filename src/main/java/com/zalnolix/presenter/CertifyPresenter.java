/*
 * Runs the certification requests and reports each outcome to a CertifyView. Status checks, type
 * lists and commits go through AsyncHttpUtils.loadData. Its ValidateLoginCallback splits each
 * result into success, failure or invalid login. Picture uploads instead post a multipart body
 * through a class-wide client that has its own timeout and headers. The view is the only
 * per-instance state. Each invalid-login path hides progress and calls loginInvalid. Most other
 * endings either hide progress or switch the view's loading state.
 */
package com.zalnolix.presenter;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.fenrarel.utils.ErrorUtils;
import com.zalnolix.presenter.view.CertifyView;
import com.zalnolix.protocol.BaseProtocol;
import com.zalnolix.util.NetHelper;
import com.zalnolix.util.TempData;
import com.zalnolix.util.http.AsyncHttpUtils;
import com.zalnolix.util.http.BaseHttpResponseHandler;
import com.zalnolix.util.http.ValidateLoginCallback;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.message.BasicHeader;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;

public class CertifyPresenter {

    /**
     * May be null. In that case checkStatus, certifyTypes and certifyCommit return without sending
     * anything.
     */
    private final CertifyView mView;

    public CertifyPresenter(CertifyView certifyView) {
        mView = certifyView;
    }

    /**
     * Shared by every instance and configured once in the static block. Headers added there go out
     * with every upload from this class.
     */
    private static AsyncHttpClient uploadAsyncHttpClient = new AsyncHttpClient();

    static {
        // 60 * 1000 = 60000 ms, so an upload may take up to a minute.
        uploadAsyncHttpClient.setTimeout(60 * 1000);
        uploadAsyncHttpClient.addHeader("Accept", "text/html;charset=UTF-8,application/json");
        // This falls back to the build fingerprint when http.agent is unset. Everything before the
        // first space is dropped but the space is kept, so "Dalvik/2.1.0 (Linux; U)" gives
        // "ZALNOLIX/4.2.1 (Linux; U)". With no space, the whole value is appended directly.
        String userAgent = System.getProperty("http.agent", Build.FINGERPRINT);
        int i = userAgent.indexOf(" ");
        if (i != -1) {
            userAgent = userAgent.substring(i);
        }
        uploadAsyncHttpClient.addHeader("User-Agent", "ZALNOLIX" + File.separator + "4.2.1" + userAgent);
    }

    /**
     * Drives the view's page states (loading, no data, success, failure, no network) rather than a
     * progress dialog. With no connection it shows the no-network state and sends no request.
     */
    public void checkStatus(Context context, String st, String url, HashMap<String, String> params) {
        if (mView != null) {
            if (NetHelper.IsHaveInternet(context)) {
                mView.showLoadingView();
                AsyncHttpUtils.loadData(context, st, url, params, new ValidateLoginCallback() {
                    @Override
                    public void success(String content) {
                        // TextUtils.isEmpty is true for both null and "". Either one shows the
                        // no-data state and skips certifyStatusSuccess.
                        if (TextUtils.isEmpty(content)) {
                            mView.showNotDataView();
                        } else {
                            mView.showSuccessView();
                            mView.certifyStatusSuccess(content);
                        }
                    }

                    @Override
                    public void failure(String message) {
                        mView.showFailureView();
                        mView.certifyStatusFailure(message);
                    }

                    @Override
                    public void tgtInvalid(String message) {
                        mView.hideProgress();
                        mView.loginInvalid(message);
                    }
                });
            } else {
                mView.showNotNetworkView();
            }
        }
    }

    /**
     * Unlike checkStatus, there is no connectivity check here. The request is sent, and any
     * network problem arrives through failure.
     */
    public void certifyTypes(Context context, String st, String url, HashMap<String, String> params) {
        if (mView != null) {
            mView.showProgress();
            AsyncHttpUtils.loadData(context, st, url, params, new ValidateLoginCallback() {
                @Override
                public void success(String content) {
                    mView.hideProgress();
                    mView.certifyTypesSuccess(content);
                }

                @Override
                public void failure(String message) {
                    mView.hideProgress();
                    mView.certifyTypesFailure(message);
                }

                @Override
                public void tgtInvalid(String message) {
                    mView.hideProgress();
                    mView.loginInvalid(message);
                }
            });
        }
    }

    /**
     * mView is not null-checked here. If the file cannot be opened, the stack trace is printed, the
     * upload failure is reported to the view and no request is posted.
     */
    public void uploadPicture(final Context context, String st, String type, File picture) {
        RequestParams fileRP = new RequestParams();
        fileRP.put("type", type);
        try {
            fileRP.put("picture", picture, "image/*");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            mView.hideProgress();
            mView.certifyUploadFailure("图片不存在, 请重新选择...");
            return;
        }
        // The ticket and the current time in milliseconds are sent as headers. The time is read
        // when the upload starts, not when it is retried.
        Header[] headers= new Header[]{new BasicHeader("cas-client-st", st),
                new BasicHeader("cas-client-time", String.valueOf(System.currentTimeMillis()))};
        // No explicit content type is passed, so the type of the entity built from fileRP is used.
        uploadAsyncHttpClient.post(context, "https://api.shop.example/v1/certify/upload", headers, fileRP, null, new BaseHttpResponseHandler() {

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
                mView.hideProgress();
                mView.certifyUploadFailure(responseString);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // Only status 200 is parsed. Any other success status is reported as "数据返回出错...".
                if (statusCode == 200) {
                    BaseProtocol baseProtocol = null;
                    try {
                        // A parse exception is reported with the raw body, and baseProtocol is
                        // left null. The null then sends the "解析数据出错..." failure below.
                        baseProtocol = TempData.getGson().fromJson(responseString, BaseProtocol.class);
                    } catch (Exception e) {
                        ErrorUtils.uploadException(context,"UploadIMG.content ->" +responseString,e);
                    }
                    if (baseProtocol != null) {
                        if (baseProtocol.success) {
                            // Only the data field is re-serialized to JSON and passed on. Progress
                            // is not hidden on this path, so the view decides when to hide it.
                            mView.certifyUploadSuccess(TempData.getGson().toJson(baseProtocol.data));
                        } else {
                            mView.hideProgress();
                            mView.certifyUploadFailure(baseProtocol.msg);
                        }
                    } else {
                        mView.hideProgress();
                        mView.certifyUploadFailure("解析数据出错...");
                    }
                } else {
                    mView.hideProgress();
                    mView.certifyUploadFailure("数据返回出错...");
                }
            }

            @Override
            public void onTgtInvalid(String message) {
                mView.hideProgress();
                mView.loginInvalid(message);
            }
        });
    }

    /**
     * Shows no progress itself but hides it on every outcome, so the caller is expected to have
     * shown it before the call.
     */
    public void certifyCommit(Context context, String st, String url, HashMap<String, String> params) {
        if (mView != null) {
            AsyncHttpUtils.loadData(context, st, url, params, new ValidateLoginCallback() {
                @Override
                public void success(String content) {
                    mView.hideProgress();
                    mView.certifyCommitSuccess(content);
                }

                @Override
                public void failure(String message) {
                    mView.hideProgress();
                    mView.certifyCommitFailure(message);
                }

                @Override
                public void tgtInvalid(String message) {
                    mView.hideProgress();
                    mView.loginInvalid(message);
                }
            });
        }
    }
}
