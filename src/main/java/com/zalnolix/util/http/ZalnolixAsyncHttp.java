/*
 * Sends form-encoded POST requests through one shared, statically configured AsyncHttpClient and
 * wraps the caller's BaseHttpResponseHandler with retry and ticket-refresh logic. The two
 * ticket-aware methods sign each request with getPostHeaders, retry transport failures by calling
 * themselves with a higher retryCount, and inspect every 200 response as HttpResultData. When the
 * body reports failure with code 025 or 023, they request a fresh ST from the passport tickets
 * endpoint using a TGT, then resend the original request with that ST. The caller's handler
 * receives exactly one final outcome: onSuccess, onFailure or onTgtInvalid.
 */
package com.zalnolix.util.http;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.fenrarel.utils.ErrorUtils;
import com.zalnolix.entity.HttpResultData;
import com.zalnolix.util.GenerateSignDemo;
import com.zalnolix.util.PreferenceUtils;
import com.zalnolix.util.TempData;
import com.zalnolix.util.ZalnolixDataUtils;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.message.BasicHeader;

import java.io.File;
import java.util.HashMap;

public class ZalnolixAsyncHttp {

    /**
     * Built once in the static initializer and shared by every method, so its default headers,
     * timeouts and connection limit apply to all requests made through this class.
     */
    private static AsyncHttpClient asyncHttpClient;

    /**
     * Milliseconds; applied to the overall, response and connect timeouts alike.
     */
    private static final int HTTP_REQUEST_TIMEOUT = 30000;

    private static final int HTTP_MAX_CONNECTIONS = 30;

    private static final String HTTP_ACCEPT = "text/html;charset=UTF-8,application/json";

    private static final String HTTP_CONTENT_TYPE = "application/x-www-form-urlencoded;charset=UTF-8";

    private static final String HTTP_CONNECTION = "close";

    /**
     * Upper bound on retryCount; network retries and ST refreshes count against this one shared
     * counter.
     */
    public static final int RETRY_COUNT = 5;

    static {
        String userAgent;
        // Falls back to the device build fingerprint when the system has no http.agent property.
        String systemAgent = System.getProperty("http.agent", Build.FINGERPRINT);

        // Keeps everything from the first space onward, leading space included, so only the first
        // token is replaced: "Dalvik/2.1.0 (Linux; U)" becomes " (Linux; U)"; with no space the
        // whole string is kept and follows the prefix directly.
        int i = systemAgent.indexOf(" ");
        if (i != -1) {
            userAgent = systemAgent.substring(i);
        } else {
            userAgent = systemAgent;
        }
        // File.separator is "/" on Android, so the example above becomes "SERVICEAPP/4.2.1 (Linux;
        // U)".
        userAgent = "SERVICEAPP" + File.separator + "4.2.1" + userAgent;

        // Arguments are fixNoHttpResponseException=false, HTTP port 80 and HTTPS port 443.
        asyncHttpClient = new AsyncHttpClient(false, 80, 443);
        asyncHttpClient.setTimeout(HTTP_REQUEST_TIMEOUT);
        asyncHttpClient.setResponseTimeout(HTTP_REQUEST_TIMEOUT);
        asyncHttpClient.setConnectTimeout(HTTP_REQUEST_TIMEOUT);
        asyncHttpClient.setMaxConnections(HTTP_MAX_CONNECTIONS);
        // Default headers are sent with every request from this client, including the unsigned
        // overloads and the ST refresh call.
        asyncHttpClient.addHeader("Accept", HTTP_ACCEPT);
        asyncHttpClient.addHeader("Content-Type", HTTP_CONTENT_TYPE);
        asyncHttpClient.addHeader("Connection", HTTP_CONNECTION);

        asyncHttpClient.addHeader("User-Agent", userAgent);

    }

    /**
     * Plain pass-through with no signing headers, retry or ST handling; the ST refresh below goes
     * through this overload.
     */
    public static void post(String url, RequestParams params, ResponseHandlerInterface responseHandler) {
        asyncHttpClient.post(url, params, responseHandler);
    }

    /**
     * post 剔除code=025和023问题
     *
     * 网络请求失败时重试5次
     */
    public static void post(final Context context, final String url, final String requestST,
                            final HashMap<String, String> hashMap,
                            final BaseHttpResponseHandler baseHttpResponseHandler) {
        // Entry point for callers; starts the shared retry counter at 0.
        post(context, url, requestST, hashMap, baseHttpResponseHandler, 0);
    }

    /**
     * retryCount is the number of resends already made for this logical request; each network
     * retry or ST refresh calls back in with retryCount + 1.
     */
    public static void post(final Context context, final String url, final String requestST,
                            final HashMap<String, String> hashMap,
                            final BaseHttpResponseHandler baseHttpResponseHandler, final int retryCount) {
        // A null map is signed as an empty map, so getPostHeaders always receives a non-null map.
        HashMap<String, String> fixHashMap = hashMap == null ? new HashMap<String, String>() : hashMap;

        // Headers are rebuilt on every call, so each retry carries a fresh timestamp and signature
        // and the ST passed in for that attempt.
        Header[] headers = getPostHeaders(requestST, url, fixHashMap);

        RequestParams params = null;
        // With a null or empty map the request is sent with no body parameters.
        if (hashMap != null && hashMap.size() > 0) {
            params = new RequestParams(hashMap);
        }

        // The anonymous handler intercepts every outcome before the caller's handler sees it.
        asyncHttpClient.post(context, url, headers, params, null, new BaseHttpResponseHandler() {
            @Override
            public void onTgtInvalid(String message) {
                baseHttpResponseHandler.onTgtInvalid(message);
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                // Every transport failure is reported through ErrorUtils before any retry
                // decision.
                ErrorUtils.uploadException(context, "status ->" + i + "," +
                        "url ->" + url + "\r\nerror ->" + throwable.getMessage() + ", base-response ->" + s, throwable);

                // Retries while retryCount is below 5, so a request that keeps failing is sent 6
                // times (counts 0 to 5) before onFailure reaches the caller; the one fixed URL
                // compared here is never retried and fails on its first error.
                if (retryCount < RETRY_COUNT &&
                        !url.equalsIgnoreCase("http://api.service.example/v1/version/android")) {
                    // Resends the original map, which may be null, so the next attempt repeats the
                    // same null-to-empty handling.
                    post(context, url, requestST, hashMap, baseHttpResponseHandler, retryCount + 1);
                } else {
                    baseHttpResponseHandler.onFailure(i, headers, s, throwable);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, final String responseString) {
                // Non-200 responses that still arrive at onSuccess are forwarded untouched.
                if (statusCode == 200) {
                    HttpResultData resultSTBean = null;
                    try {
                        // A body that is not valid JSON leaves resultSTBean null and falls through
                        // to a plain onSuccess.
                        resultSTBean = TempData.getGson().fromJson(responseString, HttpResultData.class);
                    } catch (JsonSyntaxException e) {
                    }

                    // Only bodies that parse and report success=false are examined for the ticket
                    // codes; all others go straight to the caller.
                    if (resultSTBean != null && !resultSTBean.success) {
                        String code = resultSTBean.code;
                        // ST失效时用TGT重新获取ST后重发请求
                        if (context != null && !TextUtils.isEmpty(code) && (code.equalsIgnoreCase
                                ("025") || code.equalsIgnoreCase
                                ("023"))) {
                            // The TGT is read from preferences on every refresh rather than passed
                            // in, unlike postWithTgtSt.
                            String resultTGT = PreferenceUtils.getPrefString(context, "basic_tgt", "");

                            // Without a stored TGT no ST can be requested, so the caller is told
                            // to log in again.
                            if (TextUtils.isEmpty(resultTGT)) {
                                baseHttpResponseHandler.onTgtInvalid("您的身份令牌已过期, 为了您的帐号安全, 请重新登录.");
                            } else {
                                RequestParams service = new RequestParams();
                                // The service parameter is the URL of the request being retried,
                                // so the issued ST is bound to that service.
                                service.put("service", url);

                                String getSTUrl = "https://passport.service.example/m1/tickets/" + resultTGT;
                                // Uses the overload that takes no Context and no signing headers.
                                post(getSTUrl, service, new BaseHttpResponseHandler() {
                                    @Override
                                    public void onTgtInvalid(String message) {
                                        baseHttpResponseHandler.onTgtInvalid(message);
                                    }

                                    @Override
                                    public void onFailure(int tempStatusCode, Header[]
                                            tempHeaders, String tempResponseString, Throwable
                                                                  tempThrowable) {
                                        // A 4xx from the tickets endpoint clears the stored user
                                        // info; other failures report onTgtInvalid but leave user
                                        // info in place.
                                        if (tempStatusCode >= 400 && tempStatusCode < 500) {
                                            ZalnolixDataUtils.removeUserInfo(context);
                                            // For this fixed set of URLs the caller gets onFailure
                                            // with the ticket call's status and body instead of
                                            // the re-login message, though user info has already
                                            // been removed.
                                            if (url.contains("http://api.service.example/v1/user/statistics")
                                                    || url.contains("http://api.service.example/v2/mission/list")
                                                    || url.contains("http://app.tms.service.example/v4/mission/detail/")
                                                    || url.contains("http://api.service.example/v1/version/android")
                                                    || url.contains("http://app.msg.service.example/api/v1/tip/get")) {
                                                baseHttpResponseHandler.onFailure(tempStatusCode,
                                                        tempHeaders, tempResponseString,
                                                        tempThrowable);
                                            } else {
                                                baseHttpResponseHandler.onTgtInvalid("您的身份令牌已过期, " +
                                                        "为了您的帐号安全, 请重新登录.");
                                            }
                                        } else {
                                            baseHttpResponseHandler.onTgtInvalid("您的身份令牌已过期, " +
                                                    "为了您的帐号安全, 请重新登录.");
                                        }
                                    }

                                    @Override
                                    public void onSuccess(int tempStatusCode, Header[]
                                            tempHeaders, String resultST) {
                                        // Uses <= where the network retry uses <, so a refresh is
                                        // still allowed at retryCount 5 and resends with 6; from
                                        // 6, a transport failure goes straight to onFailure and
                                        // another expired-ticket code ends in onTgtInvalid.
                                        if (tempStatusCode == 200 && retryCount <= RETRY_COUNT) {
                                            // The new ST is persisted under basic_st before the
                                            // resend; postWithTgtSt does not store it.
                                            PreferenceUtils.setPrefString(context,
                                                    "basic_st", resultST);
                                            post(context, url, resultST, hashMap,
                                                    baseHttpResponseHandler, retryCount + 1);
                                        } else {
                                            baseHttpResponseHandler.onTgtInvalid("您的身份令牌已过期, " +
                                                    "为了您的帐号安全, 请重新登录.");
                                        }
                                    }
                                });
                            }

                        } else {
                            // Any other failure code is passed to the caller as a normal success
                            // so it can read the code itself.
                            baseHttpResponseHandler.onSuccess(statusCode, headers, responseString);
                        }
                    } else {
                        baseHttpResponseHandler.onSuccess(statusCode, headers, responseString);
                    }
                } else {
                    baseHttpResponseHandler.onSuccess(statusCode, headers, responseString);
                }
            }
        });
    }

    /**
     * Post带有TGT和ST的请求参数
     */
    public static void postWithTgtSt(final Context context, final String url, final String requestST, final
    String tgt, final
    HashMap<String, String> hashMap,
                                     final BaseHttpResponseHandler baseHttpResponseHandler, final int retryCount) {
        // Same flow as the retrying post overload, except the TGT comes from the tgt argument
        // instead of preferences and a refreshed ST is not saved.
        HashMap<String, String> fixHashMap = hashMap == null ? new HashMap<String, String>() :
                hashMap;

        Header[] headers = getPostHeaders(requestST, url, fixHashMap);

        RequestParams params = null;
        if (hashMap != null && hashMap.size() > 0) {
            params = new RequestParams(hashMap);
        }

        asyncHttpClient.post(context, url, headers, params, null, new BaseHttpResponseHandler() {
            @Override
            public void onTgtInvalid(String message) {
                baseHttpResponseHandler.onTgtInvalid(message);
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                ErrorUtils.uploadException(context, "status ->" + i + "," +
                        "url ->" + url + "\r\nerror ->" + throwable.getMessage() + ", base-response ->" + s, throwable);

                if (retryCount < RETRY_COUNT &&
                        !url.equalsIgnoreCase("http://api.service.example/v1/version/android")) {
                    // Keeps the same tgt across retries, so every attempt refreshes against the
                    // ticket supplied by the first caller.
                    postWithTgtSt(context, url, requestST, tgt, hashMap, baseHttpResponseHandler, retryCount + 1);
                } else {
                    baseHttpResponseHandler.onFailure(i, headers, s, throwable);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, final String responseString) {
                if (statusCode == 200) {
                    HttpResultData resultSTBean = null;
                    try {
                        resultSTBean = TempData.getGson().fromJson(responseString, HttpResultData.class);
                    } catch (JsonSyntaxException e) {
                        //不作处理;
                    }

                    if (resultSTBean != null && !resultSTBean.success) {
                        String code = resultSTBean.code;
                        // ST失效时用TGT重新获取ST后重发请求
                        if (context != null && !TextUtils.isEmpty(code) && (code.equalsIgnoreCase
                                ("025") || code.equalsIgnoreCase
                                ("023"))) {
                            // An empty or null tgt argument ends in onTgtInvalid without
                            // contacting the tickets endpoint.
                            if (TextUtils.isEmpty(tgt)) {
                                baseHttpResponseHandler.onTgtInvalid("您的身份令牌已过期, 为了您的帐号安全, 请重新登录.");
                            } else {
                                RequestParams service = new RequestParams();
                                service.put("service", url);

                                String getSTUrl = "https://passport.service.example/m1/tickets/" + tgt;
                                post(getSTUrl, service, new BaseHttpResponseHandler() {
                                    @Override
                                    public void onTgtInvalid(String message) {
                                        baseHttpResponseHandler.onTgtInvalid(message);
                                    }

                                    @Override
                                    public void onFailure(int tempStatusCode, Header[]
                                            tempHeaders, String tempResponseString, Throwable
                                                                  tempThrowable) {
                                        // Same 4xx handling as post: user info is cleared, then
                                        // the fixed URL list decides between onFailure and
                                        // onTgtInvalid.
                                        if (tempStatusCode >= 400 && tempStatusCode < 500) {
                                            ZalnolixDataUtils.removeUserInfo(context);
                                            if (url.contains("http://api.service.example/v1/user/statistics")
                                                    || url.contains("http://api.service.example/v2/mission/list")
                                                    || url.contains("http://app.tms.service.example/v4/mission/detail/")
                                                    || url.contains("http://api.service.example/v1/version/android")
                                                    || url.contains("http://app.msg.service.example/api/v1/tip/get")) {
                                                baseHttpResponseHandler.onFailure(tempStatusCode,
                                                        tempHeaders, tempResponseString,
                                                        tempThrowable);
                                            } else {
                                                baseHttpResponseHandler.onTgtInvalid("您的身份令牌已过期, " +
                                                        "为了您的帐号安全, 请重新登录.");
                                            }
                                        } else {
                                            baseHttpResponseHandler.onTgtInvalid("您的身份令牌已过期, " +
                                                    "为了您的帐号安全, 请重新登录.");
                                        }
                                    }

                                    @Override
                                    public void onSuccess(int tempStatusCode, Header[]
                                            tempHeaders, String resultST) {
                                        // Shares the retry limit with network failures exactly as
                                        // in post, allowing a refresh up to retryCount 5.
                                        if (tempStatusCode == 200 && retryCount <= RETRY_COUNT) {
                                            postWithTgtSt(context, url, resultST, tgt, hashMap,
                                                    baseHttpResponseHandler, retryCount + 1);
                                        } else {
                                            baseHttpResponseHandler.onTgtInvalid("您的身份令牌已过期, " +
                                                    "为了您的帐号安全, 请重新登录.");
                                        }
                                    }
                                });
                            }

                        } else {
                            baseHttpResponseHandler.onSuccess(statusCode, headers, responseString);
                        }
                    } else {
                        baseHttpResponseHandler.onSuccess(statusCode, headers, responseString);
                    }
                } else {
                    baseHttpResponseHandler.onSuccess(statusCode, headers, responseString);
                }
            }
        });
    }

    /**
     * Unsigned pass-through tied to a Context, so cancelRequests can cancel it.
     */
    public static void post(final Context context, final String url, RequestParams params,
                            ResponseHandlerInterface
                                    responseHandler) {
        asyncHttpClient.post(context, url, params, responseHandler);
    }

    /**
     * Sends a POST with no parameters, signing headers or retries.
     */
    public static void post(String url, ResponseHandlerInterface responseHandler) {
        asyncHttpClient.post(url, responseHandler);
    }

    /**
     * Plain GET with only the client's default headers.
     */
    public static void get(String url, ResponseHandlerInterface responseHandler) {
        asyncHttpClient.get(url, responseHandler);
    }

    /**
     * Null is ignored; otherwise requests started with this Context are cancelled, interrupting
     * any in progress.
     */
    public static void cancelRequests(Context context) {
        if (context != null) {
            asyncHttpClient.cancelRequests(context, true);
        }
    }

    /**
     * Builds the four cas-client headers: a signature over the timestamp and parameters, the
     * timestamp itself, the target URL as service, and the service ticket.
     */
    public static Header[] getPostHeaders(String st, String service,
                                          HashMap<String, String> hashMap) {
        // The same timestamp feeds the signature and the cas-client-time header, so both describe
        // one instant.
        long timeTamp = System.currentTimeMillis();
        // The signature covers only the form parameters and time, not the URL or ST.
        String sign = GenerateSignDemo.generateCommonSign(timeTamp, hashMap);

        return new Header[]{
                new BasicHeader("cas-client-sign", sign),
                new BasicHeader("cas-client-time", timeTamp + ""),
                new BasicHeader("cas-client-service", service),
                new BasicHeader("cas-client-st", st)};
    }
}
