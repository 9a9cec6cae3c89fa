/*
 * Connects the view behind UploadingHeadPortraitView to four HTTP calls and reports each result
 * back to it: a photo upload, fetching the industry list, changing the user's industry, and
 * fetching the user-centre data. Each method posts a string form map together with the token st.
 * Its callback then reports the outcome through the view method that matches the request. The
 * upload, industry list and industry update show a progress indicator first and hide it in every
 * callback before reporting. The one piece of shared state is the view reference from the
 * constructor; most callbacks check it for null again when the response arrives.
 */
package com.fenrarel.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.fenrarel.presenter.view.UploadingHeadPortraitView;
import com.fenrarel.utils.ErrorUtils;
import com.zalnolix.protocol.BaseProtocol;
import com.zalnolix.util.TempData;
import com.zalnolix.util.ToastUtils;
import com.zalnolix.util.http.AsyncHttpUtils;
import com.zalnolix.util.http.BaseHttpResponseHandler;
import com.zalnolix.util.http.ZalnolixAsyncHttp;
import com.zalnolix.util.http.ValidateLoginCallback;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;

/**
 * 个人中心-presenter
 */

public class UploadingHeadPortraitPresenter {

    /**
     * The single receiver of progress and result calls for all four requests; the asynchronous
     * callbacks read it after the calling method has returned.
     */
    private UploadingHeadPortraitView uploadingHeadPortraitView;

    public UploadingHeadPortraitPresenter(UploadingHeadPortraitView iView) {
        this.uploadingHeadPortraitView = iView;
    }

    /**
     * 上传头像
     *
     * @param context
     * @param st
     * @param encodePhoto
     */
    public void uploadingHeadPortrait(Context context, String st, String encodePhoto) {
        // With no view there is nowhere to report, so nothing is sent and no progress indicator
        // appears.
        if (null == uploadingHeadPortraitView){
            return;
        }
        // Each of the three callbacks below calls hideProgress before reporting, so the indicator
        // is closed on failure, on an invalid token and on success.
        uploadingHeadPortraitView.showProgress();
        HashMap<String, String> map = new HashMap<>();
        // encodePhoto goes into the form unchanged under "photo"; the method does not check it for
        // null or empty.
        map.put("photo", encodePhoto);
        // This request goes through AsyncHttpUtils.loadData with a ValidateLoginCallback, whose
        // outcomes are failure, tgtInvalid and success, unlike the other methods here, which use
        // ZalnolixAsyncHttp.post with a BaseHttpResponseHandler.
        AsyncHttpUtils.loadData(context, st, "https://api.service.example/v1/user/photo/upload", map, new ValidateLoginCallback() {
            @Override
            public void failure(String msg) {
                if (null == uploadingHeadPortraitView){
                    return;
                }
                uploadingHeadPortraitView.hideProgress();
                uploadingHeadPortraitView.maxUploadingFailure(msg);
            }

            @Override
            public void tgtInvalid(String tgtMsg) {
                if (null == uploadingHeadPortraitView){
                    return;
                }
                uploadingHeadPortraitView.hideProgress();
                uploadingHeadPortraitView.tgtInvalid(tgtMsg);
            }

            @Override
            public void success(String t) {
                if (null == uploadingHeadPortraitView){
                    return;
                }
                uploadingHeadPortraitView.hideProgress();
                // The success string reaches the view unparsed; no status code or JSON check
                // happens here.
                uploadingHeadPortraitView.maxUploadingSuccess(t);
            }
        });
    }

    /**
     * 请求：行业列表
     *
     * @param context
     * @param st
     */
    public void requestIndustryList(final Context context, String st) {
        // Both the context and the view are required; if either is missing no request is sent and
        // only a long toast is shown.
        if (context != null && null != uploadingHeadPortraitView ) {
            uploadingHeadPortraitView.showProgress();
            // The map stays empty, so the request sends no form fields of its own, and st is
            // passed to post separately.
            HashMap<String, String> map = new HashMap<>();
            ZalnolixAsyncHttp.post(context, "https://api.service.example/v2/user/get-all-trade", st, map, new BaseHttpResponseHandler() {
                @Override
                public void onTgtInvalid(String tgtMsg) {
                    if (uploadingHeadPortraitView == null)
                        return;
                    uploadingHeadPortraitView.hideProgress();
                    uploadingHeadPortraitView.tgtInvalid(tgtMsg);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    if (uploadingHeadPortraitView == null)
                        return;
                    uploadingHeadPortraitView.hideProgress();
                    // The status, headers, body and throwable are all dropped, and the view
                    // receives only this fixed message.
                    uploadingHeadPortraitView.maxRequestIndustryListFailure("数据请求出错...");
                }


                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    if (uploadingHeadPortraitView == null)
                        return;
                    uploadingHeadPortraitView.hideProgress();

                    // Only status 200 is parsed; any other status that reaches onSuccess gets the
                    // fixed request-error message below.
                    if (statusCode == 200) {
                        BaseProtocol bp = null;
                        // A parse exception is sent to ErrorUtils.uploadException with the raw
                        // response and leaves bp null, so the else branch below reports a parse
                        // error.
                        try {
                            bp = TempData.getGson().fromJson(responseString, BaseProtocol.class);
                        } catch (Exception e) {
                            ErrorUtils.uploadException(context, responseString, e);
                        }
                        if (bp != null && bp.data != null) {
                            // Only the data field is passed on, as its toString() text;
                            // BaseProtocol's success flag and msg are not checked on this path.
                            uploadingHeadPortraitView.maxRequestIndustryListSuccess(bp.data.toString());
                        } else {
                            uploadingHeadPortraitView.maxRequestIndustryListFailure("数据解析出错...");
                        }
                    } else {
                        uploadingHeadPortraitView.maxRequestIndustryListFailure("请求出错...");
                    }
                }
            });
        } else {
            ToastUtils.showLongToast(context, "请求出错...");
        }
    }

    /**
     * 更改用户行业
     *
     * @param context
     * @param st
     * @param job
     */
    public void requestAmendIndustry(final Context context, String st, String job) {
        if (context != null && null != uploadingHeadPortraitView) {
            uploadingHeadPortraitView.showProgress();
            HashMap<String, String> map = new HashMap<>();
            // TextUtils.isEmpty is true for both null and "", so an absent job is left out of the
            // form instead of being sent empty.
            if (!TextUtils.isEmpty(job)){
                map.put("job", job);
            }
            ZalnolixAsyncHttp.post(context, "https://api.service.example/v2/user/trade-update", st, map, new BaseHttpResponseHandler() {
                @Override
                public void onTgtInvalid(String tgtMsg) {
                    if (uploadingHeadPortraitView == null)
                        return;
                    uploadingHeadPortraitView.hideProgress();
                    uploadingHeadPortraitView.tgtInvalid(tgtMsg);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    if (uploadingHeadPortraitView == null)
                        return;
                    uploadingHeadPortraitView.hideProgress();
                    uploadingHeadPortraitView.maxAmendIndustryFailure("数据请求出错...");
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    if (uploadingHeadPortraitView == null)
                        return;
                    uploadingHeadPortraitView.hideProgress();
                    // Unlike the industry-list path, the body is passed on unparsed whatever the
                    // status code.
                    uploadingHeadPortraitView.maxAmendIndustrySuccess(responseString);
                }

            });
        } else {
            ToastUtils.showLongToast(context, "请求出错...");
        }
    }

    /**
     * 请求：个人中心
     *
     * @param context
     * @param st
     */
    public void requestUserCentreInfo(final Context context, String st) {
        // This request shows no progress indicator, so its callbacks have no hideProgress calls.
        if (context != null && null != uploadingHeadPortraitView) {
            HashMap<String, String> map = new HashMap<>();
            ZalnolixAsyncHttp.post(context, "https://api.service.example/v2/user/data", st, map, new BaseHttpResponseHandler() {
                @Override
                public void onTgtInvalid(String tgtMsg) {
                    uploadingHeadPortraitView.tgtInvalid(tgtMsg);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    uploadingHeadPortraitView.maxRequestStastFailure("数据请求出错...");
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    // This follows the same status-200, parse and data check as
                    // requestIndustryList, but it reports through the maxRequestStast pair of view
                    // methods.
                    if (statusCode == 200) {
                        BaseProtocol bp = null;
                        try {
                            bp = TempData.getGson().fromJson(responseString, BaseProtocol.class);
                        } catch (Exception e) {
                            ErrorUtils.uploadException(context, responseString, e);
                        }
                        if (bp != null && bp.data != null) {
                            uploadingHeadPortraitView.maxRequestStastSuccess(bp.data.toString());
                        } else {
                            uploadingHeadPortraitView.maxRequestStastFailure("数据解析出错...");
                        }
                    } else {
                        uploadingHeadPortraitView.maxRequestStastFailure("请求出错...");
                    }
                }
            });
        } else {
            ToastUtils.showLongToast(context, "请求出错...");
        }
    }
}
