/*
 * Sends POST requests through ZalnolixAsyncHttp and reduces each outcome to one string call on a
 * caller-supplied callback. Each method builds an anonymous response handler. On HTTP 200 the
 * handler parses the body into BaseProtocol with TempData's shared Gson, then forwards either the
 * re-serialized data, the msg field or the raw body, depending on the method. Other outcomes map
 * to fixed failure texts, and parse errors are also uploaded through ErrorUtils.
 * ValidateLoginCallback overloads send st (optionally tgt) and forward onTgtInvalid to tgtInvalid;
 * BaseRequestCallback overloads send only RequestParams.
 */
package com.zalnolix.util.http;

import android.content.Context;

import com.apkfuns.logutils.LogUtils;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.fenrarel.utils.ErrorUtils;
import com.zalnolix.protocol.BaseProtocol;
import com.zalnolix.util.NetHelper;
import com.zalnolix.util.TempData;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;

/**
 * 网络操作帮助类
 *
 */
public class AsyncHttpUtils {

    /***
     * 加载网络数据,除加载数据外，处理所有需要的异常
     * @param context
     * @param st
     * @param requestUrl
     * @param params
     * @param validateLoginCallback
     */
    public static void loadData(final Context context, final String st, final String requestUrl, final HashMap<String, String> params, final ValidateLoginCallback validateLoginCallback) {
        // Any non-null map is logged here, an empty one included, unlike the other entry points,
        // which log only non-empty maps.
        if (params!=null){
            LogUtils.d(params);
        }

        // Delegating with true means the request goes through the ZalnolixAsyncHttp.post overload
        // that takes no retry argument.
        loadData(context, st, requestUrl, params, validateLoginCallback, true);
    }

    /***
     * 加载网络数据,除加载数据外，处理所有需要的异常
     * @param context
     * @param st
     * @param requestUrl
     * @param params
     * @param validateLoginCallback
     * @param isReconnection        为 false 时以参数 5 发起请求
     */
    public static void loadData(final Context context, final String st, final String requestUrl, final HashMap<String, String> params, final ValidateLoginCallback validateLoginCallback, boolean isReconnection) {
        // The checks run in this order: a null context is reported before connectivity is tested.
        // The callback itself must be non-null, because every path, the guards included, calls it
        // directly.
        if (context == null) {
            validateLoginCallback.failure("数据请求出错...");
        } else if (!NetHelper.IsHaveInternet(context)) {
            validateLoginCallback.failure("未连接到网络.");
        } else {
            // One handler instance serves the single request posted below; its three callbacks are
            // the only way results reach validateLoginCallback.
            BaseHttpResponseHandler baseHttpResponseHandler = new BaseHttpResponseHandler() {

                @Override
                public void onTgtInvalid(String msg) {
                    validateLoginCallback.tgtInvalid(msg);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String content, Throwable error) {
                    validateLoginCallback.failure("数据请求出错...");
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String content) {
                    // Only 200 counts as data. Any other status that the library delivers to
                    // onSuccess ends in "数据返回出错..." without the body being read.
                    if (statusCode == 200) {
                        BaseProtocol baseProtocol = null;
                        try {
                            // Malformed JSON makes Gson throw. The exception is uploaded with the
                            // full body and baseProtocol stays null. An empty body also makes Gson
                            // return null, so both cases fall to "解析数据出错...".
                            baseProtocol = TempData.getGson().fromJson(content, BaseProtocol.class);
                        } catch (Exception e) {
                            ErrorUtils.uploadException(context, "BaseModelImpl.loadData.content ->" + content, e);
                        }
                        if (baseProtocol != null) {
                            if (baseProtocol.success) {
                                // data is turned back into JSON text so the caller can parse it
                                // into its own type. If the server sent no data, Gson's
                                // toJson(null) yields the four-character string "null", and that
                                // string is still passed to success.
                                validateLoginCallback.success(TempData.getGson().toJson(baseProtocol.data));
                            } else {
                                // A well-formed reply with success false reports the server's msg,
                                // which is null when the field is absent.
                                validateLoginCallback.failure(baseProtocol.msg);
                            }
                        } else {
                            validateLoginCallback.failure("解析数据出错...");
                        }
                    } else {
                        validateLoginCallback.failure("数据返回出错...");
                    }
                }
            };
            // true selects the post overload without a retry argument; false passes RETRY_COUNT
            // explicitly.
            if (isReconnection) {
                ZalnolixAsyncHttp.post(context, requestUrl, st, params, baseHttpResponseHandler);
            } else {
                ZalnolixAsyncHttp.post(context, requestUrl, st, params, baseHttpResponseHandler, ZalnolixAsyncHttp.RETRY_COUNT);
            }
        }
    }



    /**
     * 携带 st 与 tgt 加载网络数据
     *
     * @param context
     * @param st
     * @param tgt
     * @param requestUrl
     * @param params
     * @param validateLoginCallback
     * @param isReconnection        为 true 时以参数 0 发起请求，否则以参数 5 发起请求
     */
    public static void loadDataWithTgt(final Context context, final String st, final String tgt, final String requestUrl, final HashMap<String, String> params, final ValidateLoginCallback validateLoginCallback, boolean isReconnection) {
        // Same guard order and messages as loadData. The only difference in this method is the
        // transport call, which also carries tgt.
        if (context == null) {
            validateLoginCallback.failure("数据请求出错...");
        } else if (!NetHelper.IsHaveInternet(context)) {
            validateLoginCallback.failure("未连接到网络.");
        } else {
            // The handler body matches loadData's line for line, so a change to how replies are
            // parsed must be made in every copy in this class.
            BaseHttpResponseHandler baseHttpResponseHandler = new BaseHttpResponseHandler() {

                @Override
                public void onTgtInvalid(String msg) {
                    validateLoginCallback.tgtInvalid(msg);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String content, Throwable error) {
                    validateLoginCallback.failure("数据请求出错...");
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String content) {
                    if (statusCode == 200) {
                        BaseProtocol baseProtocol = null;
                        try {
                            baseProtocol = TempData.getGson().fromJson(content, BaseProtocol.class);
                        } catch (Exception e) {
                            ErrorUtils.uploadException(context, "BaseModelImpl.loadData.content ->" + content, e);
                        }
                        if (baseProtocol != null) {
                            if (baseProtocol.success) {
                                validateLoginCallback.success(TempData.getGson().toJson(baseProtocol.data));
                            } else {
                                validateLoginCallback.failure(baseProtocol.msg);
                            }
                        } else {
                            validateLoginCallback.failure("解析数据出错...");
                        }
                    } else {
                        validateLoginCallback.failure("数据返回出错...");
                    }
                }
            };
            // Unlike loadData, true here passes an explicit 0, not the no-argument overload; false
            // passes RETRY_COUNT.
            if (isReconnection) {
                ZalnolixAsyncHttp.postWithTgtSt(context, requestUrl, st, tgt, params, baseHttpResponseHandler, 0);
            } else {
                ZalnolixAsyncHttp.postWithTgtSt(context, requestUrl, st, tgt, params, baseHttpResponseHandler, ZalnolixAsyncHttp.RETRY_COUNT);
            }
        }
    }

    /***
     * 加载网络数据,除加载数据外，处理所有需要的异常,直接返回数据字符串
     * @param context
     * @param st
     * @param requestUrl
     * @param params
     * @param validateLoginCallback
     */
    public static void loadAllData(final Context context, final String st, final String requestUrl, final HashMap<String, String> params, final ValidateLoginCallback validateLoginCallback) {
        // Logging happens before the context check, so params are logged even when the request is
        // then refused.
        if (params != null && params.size() > 0) {
            LogUtils.d(params);
        }
        if (context == null) {
            validateLoginCallback.failure("数据请求出错...");
        } else if (!NetHelper.IsHaveInternet(context)) {
            validateLoginCallback.failure("未连接到网络.");
        } else {
            // This method has no isReconnection choice and always uses the post overload without a
            // retry argument.
            ZalnolixAsyncHttp.post(context, requestUrl, st, params, new BaseHttpResponseHandler() {
                @Override
                public void onTgtInvalid(String msg) {
                    validateLoginCallback.tgtInvalid(msg);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String content, Throwable error) {
                    validateLoginCallback.failure("数据请求出错...");
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String content) {
                    if (statusCode == 200) {
                        // The body is not parsed, so the caller receives the whole reply. A reply
                        // with success false still arrives through success, and the caller must
                        // inspect it.
                        validateLoginCallback.success(content);
                    } else {
                        validateLoginCallback.failure("数据返回出错...");
                    }
                }
            });
        }
    }

    /***
     * 加载网络数据,除加载数据外，处理所有需要的异常,直接返回数据字符串
     * @param context
     * @param params
     * @param validateLoginCallback
     */
    public static void loadAllData(final Context context, final String requestUrl, HashMap<String, String> params, final BaseRequestCallback validateLoginCallback) {
        // There is no st or tgt here and the handler is a plain TextHttpResponseHandler, so no
        // tgt-invalid path exists for this overload.
        if (context == null) {
            validateLoginCallback.failure("数据请求出错...");
        } else if (!NetHelper.IsHaveInternet(context)) {
            validateLoginCallback.failure("未连接到网络.");
        } else {
            // A null or empty map leaves requestParams null, so post receives null rather than an
            // empty RequestParams.
            RequestParams requestParams = null;
            if (params != null && params.size() > 0) {
                requestParams = new RequestParams(params);
            }
            // A 200 reply goes to success verbatim, as in the other loadAllData, while a transport
            // failure gives the fixed request-error text.
            ZalnolixAsyncHttp.post(context, requestUrl, requestParams, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String content, Throwable throwable) {
                    validateLoginCallback.failure("数据请求出错...");
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String content) {
                    if (statusCode == 200) {
                        validateLoginCallback.success(content);
                    } else {
                        validateLoginCallback.failure("数据返回出错...");
                    }
                }
            });
        }
    }

    /***
     * 加载网络数据,除加载数据外，处理所有需要的异常
     * @param context
     * @param params
     * @param baseRequestCallback
     */
    public static void loadData(final Context context, final String requestUrl, HashMap<String, String> params, final BaseRequestCallback baseRequestCallback) {
        // This overload does no null-context or connectivity check and posts directly. context is
        // still passed to ErrorUtils.uploadException when parsing fails.
        if (params!=null && params.size()>0) {
            LogUtils.d(params);
        }
        RequestParams requestParams = null;
        if (params != null && params.size() > 0) {
            requestParams = new RequestParams(params);
        }
        // Parsing matches the other loadData handlers and forwards data as JSON text, but results
        // go to a BaseRequestCallback, which has no tgtInvalid.
        ZalnolixAsyncHttp.post(context, requestUrl, requestParams, new TextHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String content, Throwable error) {
                baseRequestCallback.failure("数据请求出错...");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String content) {
                if (statusCode == 200) {
                    BaseProtocol baseProtocol = null;
                    try {
                        baseProtocol = TempData.getGson().fromJson(content, BaseProtocol.class);
                    } catch (Exception e) {
                        ErrorUtils.uploadException(context, "BaseModelImpl.loadData.content ->" + content, e);
                    }
                    if (baseProtocol != null) {
                        if (baseProtocol.success) {
                            // Example: a body whose data holds a list ends up as that list's JSON
                            // text in success; absent data gives "null".
                            baseRequestCallback.success(TempData.getGson().toJson(baseProtocol.data));
                        } else {
                            baseRequestCallback.failure(baseProtocol.msg);
                        }
                    } else {
                        baseRequestCallback.failure("解析数据出错...");
                    }
                } else {
                    baseRequestCallback.failure("数据返回出错...");
                }
            }
        });
    }


    /**
     * 接口回调函数,自动获取msg信息传递给成功回调
     *
     * @param context
     * @param st
     * @param requestUrl
     * @param params
     * @param callback
     */
    public static void operation(final Context context, final String st, final String requestUrl, final HashMap<String, String> params, final ValidateLoginCallback callback) {
        // params is logged once here; the delegated overload does not log again.
        if (params != null && params.size() > 0) {
            LogUtils.d(params);
        }
        // Passing true routes to the post overload without a retry argument, as in the
        // five-argument loadData.
        operation(context,st,requestUrl,params,callback,true);
    }

    /**
     * 接口回调函数,自动获取msg信息传递给成功回调
     *
     * @param context
     * @param st
     * @param requestUrl
     * @param params
     * @param callback
     * @param isReconnection 为 false 时以参数 5 发起请求
     */
    public static void operation(final Context context, final String st, final String requestUrl, final HashMap<String, String> params, final ValidateLoginCallback callback, boolean isReconnection) {
        // The parsing matches loadData, but a successful reply forwards msg instead of data, so
        // any data payload is dropped.
        BaseHttpResponseHandler httpResponseHandler = new BaseHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String content, Throwable error) {
                callback.failure("数据请求出错...");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String content) {
                if (statusCode == 200) {
                    BaseProtocol baseProtocol = null;
                    try {
                        baseProtocol = TempData.getGson().fromJson(content, BaseProtocol.class);
                    } catch (Exception e) {
                        ErrorUtils.uploadException(context, "BaseModelImpl.loadData.content ->" + content, e);
                    }
                    if (baseProtocol != null) {
                        if (baseProtocol.success) {
                            // Example: a body with success true and msg "ok" calls success("ok").
                            // If msg is missing, success receives null.
                            callback.success(baseProtocol.msg);
                        } else {
                            callback.failure(baseProtocol.msg);
                        }
                    } else {
                        callback.failure("解析数据出错...");
                    }
                } else {
                    callback.failure("数据返回出错...");
                }
            }

            @Override
            public void onTgtInvalid(String msg) {
                callback.tgtInvalid(msg);
            }
        };
        // Same retry selection as loadData: true uses the overload without a count, false passes
        // RETRY_COUNT.
        if (isReconnection) {
            ZalnolixAsyncHttp.post(context, requestUrl, st, params, httpResponseHandler);
        } else {
            ZalnolixAsyncHttp.post(context, requestUrl, st, params, httpResponseHandler, ZalnolixAsyncHttp.RETRY_COUNT);
        }

    }

    /**
     * 直接用于操作类接口回调，获取msg直接回调给接口方法
     *
     * @param context
     * @param requestUrl
     * @param params
     * @param baseRequestCallback
     */
    public static void operation(final Context context, final String requestUrl, HashMap<String, String> params, final BaseRequestCallback baseRequestCallback) {
        // This method makes no context or network check, like the four-argument loadData; the
        // request is posted whatever the connectivity.
        if (params != null && params.size() > 0) {
            LogUtils.d(params);
        }
        RequestParams requestParams = null;
        if (params != null && params.size() > 0) {
            requestParams = new RequestParams(params);
        }
        // Success forwards msg and failure forwards msg too, so callers tell the outcomes apart
        // only by which method is called.
        ZalnolixAsyncHttp.post(context, requestUrl, requestParams, new TextHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String content, Throwable error) {
                baseRequestCallback.failure("数据请求出错...");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String content) {
                if (statusCode == 200) {
                    BaseProtocol baseProtocol = null;
                    try {
                        baseProtocol = TempData.getGson().fromJson(content, BaseProtocol.class);
                    } catch (Exception e) {
                        ErrorUtils.uploadException(context, "BaseModelImpl.loadData.content ->" + content, e);
                    }
                    if (baseProtocol != null) {
                        if (baseProtocol.success) {
                            // msg may be null when the server omits it, and success then receives
                            // null.
                            baseRequestCallback.success(baseProtocol.msg);
                        } else {
                            baseRequestCallback.failure(baseProtocol.msg);
                        }
                    } else {
                        baseRequestCallback.failure("解析数据出错...");
                    }
                } else {
                    baseRequestCallback.failure("数据返回出错...");
                }
            }
        });
    }

    /**
     * 接口回调函数,自动获取msg信息传递给成功回调，请求失败时回调指定的失败信息
     *
     * @param context
     * @param st
     * @param requestUrl
     * @param params
     * @param callback
     * @param isReconnection 为 false 时以参数 5 发起请求
     * @param failureMsg
     */
    public static void operation(final Context context, final String st, final String requestUrl, final HashMap<String, String> params, final ValidateLoginCallback callback, boolean isReconnection, final String failureMsg) {
        // failureMsg replaces only the transport-failure text. Parse errors, non-200 statuses and
        // a false success flag still report their usual messages.
        BaseHttpResponseHandler httpResponseHandler = new BaseHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String content, Throwable error) {
                // If failureMsg is null, failure receives null on a transport error.
                callback.failure(failureMsg);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String content) {
                if (statusCode == 200) {
                    BaseProtocol baseProtocol = null;
                    try {
                        baseProtocol = TempData.getGson().fromJson(content, BaseProtocol.class);
                    } catch (Exception e) {
                        ErrorUtils.uploadException(context, "BaseModelImpl.loadData.content ->" + content, e);
                    }
                    if (baseProtocol != null) {
                        if (baseProtocol.success) {
                            callback.success(baseProtocol.msg);
                        } else {
                            callback.failure(baseProtocol.msg);
                        }
                    } else {
                        callback.failure("解析数据出错...");
                    }
                } else {
                    callback.failure("数据返回出错...");
                }
            }

            @Override
            public void onTgtInvalid(String msg) {
                callback.tgtInvalid(msg);
            }
        };
        // Retry selection matches the six-argument operation.
        if (isReconnection) {
            ZalnolixAsyncHttp.post(context, requestUrl, st, params, httpResponseHandler);
        } else {
            ZalnolixAsyncHttp.post(context, requestUrl, st, params, httpResponseHandler, ZalnolixAsyncHttp.RETRY_COUNT);
        }

    }

    /**
     * 成功时回调msg，失败时把完整返回数据交给失败回调
     * @param context
     * @param requestUrl
     * @param params
     * @param baseRequestCallback
     */
    public static void operationAllData(final Context context, final String requestUrl, HashMap<String, String> params, final BaseRequestCallback baseRequestCallback) {
        // The request is built like the four-argument operation; only the handling of a false
        // success flag differs.
        if (params != null && params.size() > 0) {
            LogUtils.d(params);
        }
        RequestParams requestParams = null;
        if (params != null && params.size() > 0) {
            requestParams = new RequestParams(params);
        }
        // Transport failures, parse errors and non-200 statuses still give the fixed texts; only
        // the server-rejected case forwards the body.
        ZalnolixAsyncHttp.post(context, requestUrl, requestParams, new TextHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String content, Throwable error) {
                baseRequestCallback.failure("数据请求出错...");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String content) {
                if (statusCode == 200) {
                    BaseProtocol baseProtocol = null;
                    try {
                        baseProtocol = TempData.getGson().fromJson(content, BaseProtocol.class);
                    } catch (Exception e) {
                        ErrorUtils.uploadException(context, "BaseModelImpl.loadData.content ->" + content, e);
                    }
                    if (baseProtocol != null) {
                        if (baseProtocol.success) {
                            // Example: a body with success true and msg "saved" calls
                            // success("saved").
                            baseRequestCallback.success(baseProtocol.msg);
                        } else {
                            // 失败时回调完整的返回内容
                            baseRequestCallback.failure(content);
                        }
                    } else {
                        // The raw body is not forwarded here: a body that cannot be parsed reports
                        // the fixed parse-error text.
                        baseRequestCallback.failure("解析数据出错...");
                    }
                } else {
                    // Non-200 statuses never expose the body to the caller.
                    baseRequestCallback.failure("数据返回出错...");
                }
            }
        });
    }
}
