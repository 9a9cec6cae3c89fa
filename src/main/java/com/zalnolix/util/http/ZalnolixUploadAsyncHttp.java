/*
 * Sends form POST requests through one shared asynchronous HTTP client whose default headers are
 * set once in a static block. The overloads that take a BaseHttpResponseHandler wrap the caller's
 * handler. Transport failures are resent until RETRY_COUNT is reached. A 200 reply whose JSON has
 * success false and code 025 or 023 fetches a new service ticket by posting the stored basic_tgt
 * value, saves it as basic_st, writes it into headers[3] and resends. getPostHeaders builds the
 * four-entry header array that this resend expects, with the ticket last, and the CountDownLatch
 * overload follows the same path but counts the latch down when the chain ends.
 */
package com.zalnolix.util.http;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.Expose;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.fenrarel.utils.ErrorUtils;
import com.zalnolix.util.GenerateSignDemo;
import com.zalnolix.util.PreferenceUtils;
import com.zalnolix.util.TempData;
import com.zalnolix.util.ZalnolixDataUtils;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.message.BasicHeader;

import java.util.HashMap;
import java.util.concurrent.CountDownLatch;

public class ZalnolixUploadAsyncHttp {

    /**
     * Highest retryCount that may still trigger another attempt; failure retries and ticket
     * refreshes both add one to the same count, so together they allow at most five resends.
     */
    public static final int RETRY_COUNT = 5;
    private static Handler handler = new Handler();
    /**
     * One client serves every call, so its default headers and connection limit apply to all
     * requests; the arguments keep the no-response fix off and use ports 80 and 443.
     */
    private static AsyncHttpClient asyncHttpClient = new AsyncHttpClient(false, 80, 443);

    static {
        // Timeout in milliseconds, so 100 seconds.
        asyncHttpClient.setTimeout(100000);
        asyncHttpClient.setMaxConnections(30);
        asyncHttpClient.addHeader("Accept", "text/html;charset=UTF-8,application/json");
        // Asks the server to close each connection after its reply instead of keeping it alive.
        asyncHttpClient.addHeader("Connection", "close");

        String userAgent;
        // Uses the system http.agent value, or the build fingerprint when that property is unset.
        userAgent = System.getProperty("http.agent", Build.FINGERPRINT);
        // Keeps the text from the first space on, space included, so an agent of "X/1 (details)"
        // yields " (details)" after the fixed app token; with no space the whole value is appended
        // directly.
        int end = userAgent.indexOf(" ");
        if (end != -1) {
            userAgent = userAgent.substring(end);
        }
        asyncHttpClient.addHeader("User-Agent", "SAMPLEAPP/2.1.1.4" + userAgent);
    }

    /**
     * 异步执行Request请求
     *
     * @param responseHandler 回掉
     */
    public static void post(String url, RequestParams params, ResponseHandlerInterface responseHandler) {
        // Passes no Context, headers or retry logic; the ticket request below goes through this
        // overload, so it is tried once.
        asyncHttpClient.post(url, params, responseHandler);
    }

    public static void post(String url, ResponseHandlerInterface responseHandler) {
        asyncHttpClient.post(url, responseHandler);
    }

    /**
     * Post时遇到token 禁用的处理方式
     */
    public static void post(Context context, final String url, final Header[] headers, final RequestParams params,
                            final BaseHttpResponseHandler baseHttpResponseHandler) {
        // Starts the chain at retryCount 0, leaving RETRY_COUNT resends available.
        post(context, url, headers, params, baseHttpResponseHandler, 0);
    }

    /**
     * 同上，回调前对countDownLatch减1（失败重试同样传递countDownLatch）
     */
    public static void post(final Context context, final String url, final Header[] headers, final RequestParams params,
                            final BaseHttpResponseHandler baseHttpResponseHandler, final int retryCount, final CountDownLatch countDownLatch) {
        // Each branch that ends the chain counts the latch down once, and each branch that resends
        // passes the same latch on instead, so a caller waiting on it is released when the final
        // outcome is reported.
        asyncHttpClient.post(context, url, headers, params, null, new BaseHttpResponseHandler() {

            @Override
            public void onTgtInvalid(String responseString) {
                // The empty-TGT branch in onSuccess calls this method directly, which is how that
                // path counts down.
                countDownLatch.countDown();
                baseHttpResponseHandler.onTgtInvalid(responseString);
            }

            @Override
            public void onFailure(final int statusCode, final Header[] responseHeaders, final String responseString,
                                  final Throwable throwable) {
                ErrorUtils.uploadException(context,
                        "status ->" + statusCode + ",url ->" + url + "\r\nerror ->" + throwable.getMessage()
                                + ", base-response ->" + responseString, throwable);

                Log.i("Stock", "status ->" + statusCode + ",url ->" + url + "\r\nerror ->" + throwable.getMessage()
                        + ", base-response ->" + responseString + " retryCount ->" + retryCount);
                // With retryCount starting at 0, this allows at most six attempts in total. The
                // retry passes the latch on.
                if (retryCount < RETRY_COUNT) {
                    // The resend is issued at once, with no delay between attempts.
                    post(context, url, headers, params, baseHttpResponseHandler, retryCount + 1, countDownLatch);

                } else {
                    countDownLatch.countDown();
                    baseHttpResponseHandler.onFailure(statusCode, responseHeaders, responseString, throwable);
                }
            }

            @Override
            public void onSuccess(final int statusCode, final Header[] responseContentHeaders, final String responseString) {
                Log.i("Stock", "url ->" + url + "\r\nstatus ->" + statusCode + ", base-response ->" + responseString);
                // A non-200 reply is handed on as a success without parsing; only 200 bodies are
                // checked for the ticket error.
                if (statusCode != 200) {
                    countDownLatch.countDown();
                    baseHttpResponseHandler.onSuccess(statusCode, responseContentHeaders, responseString);
                    return;
                }

                // A malformed body throws JsonSyntaxException and an empty one parses to null, so
                // both leave resultData null and reach the caller unchanged.
                ResultData resultData = null;
                try {
                    resultData = TempData.getGson().fromJson(responseString, ResultData.class);
                } catch (JsonSyntaxException e) {
                }
                if (resultData == null || resultData.success) {
                    countDownLatch.countDown();
                    baseHttpResponseHandler.onSuccess(statusCode, responseContentHeaders, responseString);
                    return;
                }
                String code = resultData.code;
                // Refreshes only when a Context exists, the code equals 025 or 023 in any letter
                // case, and retryCount is below 5; a body with success false and code 025 at
                // retryCount 5 is handed on as is.
                if (context == null || TextUtils.isEmpty(code)
                        || !(code.equalsIgnoreCase("025") || code.equalsIgnoreCase("023"))
                        || retryCount >= RETRY_COUNT) {
                    countDownLatch.countDown();
                    baseHttpResponseHandler.onSuccess(statusCode, responseContentHeaders, responseString);
                    return;
                }

                // The TGT is read from preferences; an empty value goes straight to the re-login
                // message instead of a ticket request.
                String resultTGT = PreferenceUtils.getPrefString(context, "basic_tgt", "");
                if (TextUtils.isEmpty(resultTGT)) {
                    onTgtInvalid("您的身份令牌已过期, 为了您的帐号安全, 请重新登录.");
                    return;
                }
                RequestParams tempParams = new RequestParams();
                tempParams.put("service", "http://app.sample.example");
                // 日志中不带TGT
                final String getSTBaseUrl = "https://passport.sample.example/m1/tickets/";
                // The TGT travels in the request path, which is why the log lines below print
                // getSTBaseUrl and not getSTUrl.
                final String getSTUrl = getSTBaseUrl + resultTGT;
                post(getSTUrl, tempParams, new BaseHttpResponseHandler() {

                    @Override
                    public void onTgtInvalid(String responseString) {
                        countDownLatch.countDown();
                        baseHttpResponseHandler.onTgtInvalid(responseString);
                    }

                    @Override
                    public void onFailure(final int statusCode, final Header[] resultStHeaders, final String responseString,
                                          final Throwable throwable) {
                        ErrorUtils.uploadException(context,
                                "getst.url ->" + getSTBaseUrl + "\r\nerror ->" + throwable.getMessage() + ", base-response ->"
                                        + responseString, throwable);
                        Log.i("Stock", "getst.url ->" + getSTBaseUrl + "\r\nerror ->" + throwable.getMessage()
                                + ", base-response ->" + responseString);

                        // Only a 4xx reply to the ticket request is treated as a lost login; any
                        // other status passes the failure to the caller and leaves user info in
                        // place.
                        if (statusCode < 400 || statusCode >= 500) {
                            countDownLatch.countDown();
                            baseHttpResponseHandler.onFailure(statusCode, resultStHeaders, responseString, throwable);
                        } else {
                            // Stored user info is cleared for every 4xx, including requests to the
                            // listed URLs that then get onFailure instead of the re-login message.
                            ZalnolixDataUtils.removeUserInfo(context);
                            // Requests to these four endpoints report a plain failure rather than
                            // the expired-token message.
                            if (url.contains("http://api.sample.example/v1/user/statistics")
                                    || url.contains("http://api.sample.example/v2/mission/list")
                                    || url.contains("http://app.tms.sample.example/v4/mission/detail/")
                                    || url.contains("http://api.sample.example/v1/version/android")) {
                                countDownLatch.countDown();
                                baseHttpResponseHandler.onFailure(statusCode, resultStHeaders, responseString, throwable);
                                return;
                            }
                            // Resolves to this inner handler's onTgtInvalid, which counts down and
                            // forwards the message.
                            onTgtInvalid("您的身份令牌已过期, 为了您的帐号安全, 请重新登录.");
                        }

                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] resultStHeaders, String responseString) {
                        // 返回内容即ST，不写入日志
                        ErrorUtils.uploadException(context,
                                "getst.url ->" + getSTBaseUrl + "\r\nstatus ->" + statusCode,
                                null);
                        if (statusCode != 200) {
                            countDownLatch.countDown();
                            return;
                        }
                        String resultST = responseString;
                        // The new ticket is kept as basic_st for later requests and also placed in
                        // this request's headers.
                        PreferenceUtils.setPrefString(context, "basic_st", resultST);
                        // Index 3 is where getPostHeaders puts cas-client-st, so headers must hold
                        // at least four entries in that order; the caller's array is changed in
                        // place.
                        headers[3] = new BasicHeader("cas-client-st", resultST);
                        // The request is resent with the next retry count and with the latch.
                        post(context, url, headers, params, baseHttpResponseHandler, retryCount + 1, countDownLatch);
                    }
                });
            }

            // Gson target for the reply body; only success and code are read, and a body without
            // success reads as false.
            class ResultData {
                @Expose
                boolean success;
                @Expose
                String code;

                @Override
                public String toString() {
                    return "ResultData [success=" + success + ", code=" + code + "]";
                }
            }
        });
    }

    /**
     * 用于需要登录的接口请求 表单post请求
     */
    public static void post(final Context context, final String url, final Header[] headers, final RequestParams params,
                            final BaseHttpResponseHandler baseHttpResponseHandler, final int retryCount) {
        // Each call issues one request; a resend is a new recursive call with retryCount plus one,
        // so the last handler in the chain is the one that reports to baseHttpResponseHandler.
        asyncHttpClient.post(context, url, headers, params, null, new BaseHttpResponseHandler() {

            @Override
            public void onTgtInvalid(String responseString) {
                // Forwards only; the refresh branches below call it to end the chain with the
                // re-login message.
                baseHttpResponseHandler.onTgtInvalid(responseString);
            }

            @Override
            public void onFailure(final int statusCode, final Header[] responseHeaders, final String responseString,
                                  final Throwable throwable) {
                ErrorUtils.uploadException(context,
                        "status ->" + statusCode + ",url ->" + url + "\r\nerror ->" + throwable.getMessage()
                                + ", base-response ->" + responseString, throwable);

                Log.i("Stock", "status ->" + statusCode + ",url ->" + url + "\r\nerror ->" + throwable.getMessage()
                        + ", base-response ->" + responseString + " retryCount ->" + retryCount);
                // retryCount 0 through 4 resend, so a request that fails every time is tried six
                // times before onFailure reaches the caller.
                if (retryCount < RETRY_COUNT) {
                    post(context, url, headers, params, baseHttpResponseHandler, retryCount + 1);

                } else {
                    baseHttpResponseHandler.onFailure(statusCode, responseHeaders, responseString, throwable);
                }
            }

            @Override
            public void onSuccess(final int statusCode, final Header[] responseContentHeaders, final String responseString) {
                Log.i("Stock", "url ->" + url + "\r\nstatus ->" + statusCode + ", base-response ->" + responseString);
                if (statusCode != 200) {
                    baseHttpResponseHandler.onSuccess(statusCode, responseContentHeaders, responseString);
                    return;
                }

                // As above, an empty or malformed body leaves resultData null and is passed on as
                // a success.
                ResultData resultData = null;
                try {
                    resultData = TempData.getGson().fromJson(responseString, ResultData.class);
                } catch (JsonSyntaxException e) {
                }
                if (resultData == null || resultData.success) {
                    baseHttpResponseHandler.onSuccess(statusCode, responseContentHeaders, responseString);
                    return;
                }
                String code = resultData.code;
                // With code 023 and retryCount 2 the refresh runs and the resend carries
                // retryCount 3; a null Context, an empty or different code, or retryCount 5 hands
                // the reply on.
                if (context == null || TextUtils.isEmpty(code)
                        || !(code.equalsIgnoreCase("025") || code.equalsIgnoreCase("023"))
                        || retryCount >= RETRY_COUNT) {
                    baseHttpResponseHandler.onSuccess(statusCode, responseContentHeaders, responseString);
                    return;
                }

                // The empty default means a TGT that was never stored leads directly to the
                // re-login message.
                String resultTGT = PreferenceUtils.getPrefString(context, "basic_tgt", "");
                if (TextUtils.isEmpty(resultTGT)) {
                    onTgtInvalid("您的身份令牌已过期, 为了您的帐号安全, 请重新登录.");
                    return;
                }
                RequestParams tempParams = new RequestParams();
                tempParams.put("service", "http://app.sample.example");
                // 日志中不带TGT
                final String getSTBaseUrl = "https://passport.sample.example/m1/tickets/";
                final String getSTUrl = getSTBaseUrl + resultTGT;
                // Uses the plain overload, so the ticket request gets no retries of its own.
                post(getSTUrl, tempParams, new BaseHttpResponseHandler() {

                    @Override
                    public void onTgtInvalid(String responseString) {
                        baseHttpResponseHandler.onTgtInvalid(responseString);
                    }

                    @Override
                    public void onFailure(final int statusCode, final Header[] resultStHeaders, final String responseString,
                                          final Throwable throwable) {
                        ErrorUtils.uploadException(context,
                                "getst.url ->" + getSTBaseUrl + "\r\nerror ->" + throwable.getMessage() + ", base-response ->"
                                        + responseString, throwable);
                        Log.i("Stock", "getst.url ->" + getSTBaseUrl + "\r\nerror ->" + throwable.getMessage()
                                + ", base-response ->" + responseString);

                        // A 4xx reply clears user info below; any other status keeps it and
                        // reports the failure.
                        if (statusCode < 400 || statusCode >= 500) {
                            baseHttpResponseHandler.onFailure(statusCode, resultStHeaders, responseString, throwable);
                        } else {
                            ZalnolixDataUtils.removeUserInfo(context);
                            if (url.contains("http://api.sample.example/v1/user/statistics")
                                    || url.contains("http://api.sample.example/v2/mission/list")
                                    || url.contains("http://app.tms.sample.example/v4/mission/detail/")
                                    || url.contains("http://api.sample.example/v1/version/android")) {
                                baseHttpResponseHandler.onFailure(statusCode, resultStHeaders, responseString, throwable);
                                return;
                            }
                            // Resolves to this inner handler's onTgtInvalid, which forwards to the
                            // caller's handler.
                            onTgtInvalid("您的身份令牌已过期, 为了您的帐号安全, 请重新登录.");
                        }

                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] resultStHeaders, String responseString) {
                        // 返回内容即ST，不写入日志
                        ErrorUtils.uploadException(context,
                                "getst.url ->" + getSTBaseUrl + "\r\nstatus ->" + statusCode,
                                null);
                        if (statusCode != 200) {
                            return;
                        }
                        String resultST = responseString;
                        PreferenceUtils.setPrefString(context, "basic_st", resultST);
                        // Overwrites headers[3] in the caller's array, so anyone reusing that
                        // array also sees the new ticket.
                        headers[3] = new BasicHeader("cas-client-st", resultST);
                        // The resend counts against the same retry budget as failure retries.
                        post(context, url, headers, params, baseHttpResponseHandler, retryCount + 1);
                    }
                });
            }

            // Declared inside this anonymous handler, so it is a separate type from the ResultData
            // of the latched overload.
            class ResultData {
                @Expose
                boolean success;
                @Expose
                String code;

                @Override
                public String toString() {
                    return "ResultData [success=" + success + ", code=" + code + "]";
                }
            }
        });
    }

    /**
     * post请求
     *
     * @param params  请求参数
     * @param handler 回掉
     */
    public static void post(final Context context, String url, RequestParams params, ResponseHandlerInterface handler) {
        // Passing the Context ties the request to it, so cancelRequests(context) can cancel it
        // later.
        asyncHttpClient.post(context, url, params, handler);
    }

    /**
     * 设置Head 的post请求
     */
    public static void post(final Context context, String url, Header[] headers, RequestParams params, ResponseHandlerInterface handler) {
        // Headers are sent as given with no retry or ticket handling; the null argument is the
        // content type.
        asyncHttpClient.post(context, url, headers, params, null, handler);
    }

    public static void cancelRequests(Context context) {
        // The true flag lets requests that are already running be interrupted, not only queued
        // ones.
        asyncHttpClient.cancelRequests(context, true);
    }

    /**
     * 更新请求头中的cas-client-service
     */
    public static void upDateHeaderService(String keyValue) {
        // Removing first keeps a single cas-client-service default, which the shared client then
        // sends on every later request alongside any per-request headers.
        asyncHttpClient.removeHeader("cas-client-service");
        asyncHttpClient.addHeader("cas-client-service", keyValue);

    }

    /**
     * 生成带签名的请求头
     */
    public static Header[] getPostHeaders(long time, String st, String serviceUrl, HashMap<String, String> params) {
        // Only time and params go into the sign, so st and serviceUrl do not affect it.
        String sign = GenerateSignDemo.generateCommonSign(time, params);
        // Order matters: the ticket-refresh path overwrites index 3, which must stay
        // cas-client-st.
        return new Header[]{new BasicHeader("cas-client-sign", sign),
                new BasicHeader("cas-client-time", String.valueOf(time)),
                new BasicHeader("cas-client-service", serviceUrl),
                new BasicHeader("cas-client-st", st)};
    }

    /**
     * 生成带签名的请求头参数
     */
    public static HashMap<String, String> getHeadParams(long time, String st, String serviceUrl, HashMap<String, String> params) {
        // Holds the same four values as getPostHeaders keyed by header name; a HashMap keeps no
        // entry order.
        HashMap<String, String> headMap = new HashMap<>();
        String sign = GenerateSignDemo.generateCommonSign(time, params);
        headMap.put("cas-client-sign", sign);
        headMap.put("cas-client-time", String.valueOf(time));
        headMap.put("cas-client-service", serviceUrl);
        headMap.put("cas-client-st", st);

        return headMap;
    }
}
