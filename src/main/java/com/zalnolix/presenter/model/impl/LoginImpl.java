/*
 * Implements ILogin with asynchronous form posts: password and third-party logins to ticket
 * endpoints, getSt to exchange a tgt for an st, and getUserInfo to fetch the profile with that st.
 * Each login builds a HashMap, signs it with GenerateSignDemo.generateCommonSign using the current
 * time, adds time and sign, then posts. The login replies are parsed as BaseProtocol and reach
 * LoginCallback as the data in JSON text, as the server's code and msg, or as a fixed parse or
 * network message. getUserInfo needs the st that getSt produces, so getSt must succeed first.
 */
package com.zalnolix.presenter.model.impl;

import android.content.Context;

import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.fenrarel.utils.ErrorUtils;
import com.zalnolix.presenter.model.ILogin;
import com.zalnolix.protocol.BaseProtocol;
import com.zalnolix.util.GenerateSignDemo;
import com.zalnolix.util.TempData;
import com.zalnolix.util.http.BaseHttpResponseHandler;
import com.zalnolix.util.http.ZalnolixAsyncHttp;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;

/**
 * Describe:登录帐号
 */

public class LoginImpl implements ILogin {
    /**
     * Password login. The sign is computed over the nine form fields, with confirm_change sent as
     * the text true or false; time and sign are put afterwards, so they are not part of the signed
     * map, and the timestamp given to the signer is the same value sent as time.
     */
    @Override
    public void login(final Context context, String account , String password
            , String deviceType , String deviceUdid , String version , String deviceToken
            , String appName, boolean confirmChange,String confirmCode, final LoginCallback loginListener) {
        // Password logins and third-party logins go to different ticket endpoints; the two
        // overloads of each kind share their endpoint.
        String url = "https://passport.appsite.example/m1/tickets";
        HashMap<String, String> map = new HashMap<>();
        map.put("username", account);
        map.put("password", password);
        map.put("device_type", deviceType);
        map.put("device_udid", deviceUdid);
        map.put("version", version);
        map.put("device_token", deviceToken);
        map.put("app_name", appName);
        map.put("confirm_change", String.valueOf(confirmChange));
        map.put("confirm_code", confirmCode);
        long currentTimestamp = System.currentTimeMillis();
        String sign = GenerateSignDemo.generateCommonSign(currentTimestamp, map);
        map.put("time", String.valueOf(currentTimestamp));
        map.put("sign", sign);

        RequestParams params = new RequestParams(map);
        // This post takes no Context or st, unlike the ticket-carrying overload used by
        // getUserInfo.
        ZalnolixAsyncHttp.post(url, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int arg0, Header[] arg1, String content) {
                BaseProtocol baseProtocol = null;
                try {
                    // A body Gson cannot parse is uploaded through ErrorUtils with the raw text
                    // and leaves baseProtocol null; an empty body also gives null, so both end in
                    // the parse-failure message.
                    baseProtocol = TempData.getGson().fromJson(content, BaseProtocol.class);
                } catch (Exception e) {
                    ErrorUtils.uploadException(context,"checkvalidate.content ->"+content,e);
                }
                if (baseProtocol != null) {
                    if (baseProtocol.success) {
                        // data is re-serialized, so the listener gets JSON text; a missing data
                        // field becomes the text null.
                        loginListener.loginSuccess(TempData.getGson().toJson(baseProtocol.data));
                    } else {
                        // Server refusals go to the two-argument overload with the server's own
                        // code and msg; only network and parse problems use the single-argument
                        // one.
                        loginListener.loginFailure(baseProtocol.code, baseProtocol.msg);
                    }
                } else {
                    loginListener.loginFailure("解析数据出错...");
                }
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
                // Every transport failure, whatever its status or cause, collapses into one fixed
                // connection message through the single-argument overload.
                loginListener.loginFailure("连接失败,请稍候重试...");
            }
        });
    }
    /**
     * Third-party login. Only open_id and open_type are in the map when the sign is computed, so
     * the signature covers just those two fields; for openType 2 the signed map holds open_type
     * "2" and the given open_id, and the tokens and device fields are added after signing.
     */
    @Override
    public void login(final Context context, String deviceType, String deviceUdid, String version, String deviceToken, String appName, boolean confirmChange, String confirmCode, String accessToken, String openId, String unionId, int openType, final LoginCallback loginListener) {
        String url = "https://passport.appsite.example/m1/open-account-tickets";
        HashMap<String, String> map = new HashMap<>();
        map.put("open_id", openId);
        map.put("open_type", Integer.toString(openType));
        long currentTimestamp = System.currentTimeMillis();
        String sign = GenerateSignDemo.generateCommonSign(currentTimestamp, map);
        map.put("union_id", unionId);
        map.put("access_token", accessToken);
        map.put("device_type", deviceType);
        map.put("device_udid", deviceUdid);
        map.put("version", version);
        map.put("device_token", deviceToken);
        map.put("app_name", appName);
        map.put("confirm_change", String.valueOf(confirmChange));
        map.put("confirm_code", confirmCode);
        map.put("time", String.valueOf(currentTimestamp));
        map.put("sign", sign);

        RequestParams params = new RequestParams(map);
        // Reply handling is identical to the password login: parse, then success, code-bearing
        // failure, or a fixed message.
        ZalnolixAsyncHttp.post(url, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int arg0, Header[] arg1, String content) {
                BaseProtocol baseProtocol = null;
                try {
                    baseProtocol = TempData.getGson().fromJson(content, BaseProtocol.class);
                } catch (Exception e) {
                    ErrorUtils.uploadException(context,"checkvalidate.content ->"+content,e);
                }
                if (baseProtocol != null) {
                    if (baseProtocol.success) {
                        loginListener.loginSuccess(TempData.getGson().toJson(baseProtocol.data));
                    } else {
                        loginListener.loginFailure(baseProtocol.code, baseProtocol.msg);
                    }
                } else {
                    loginListener.loginFailure("解析数据出错...");
                }
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
                loginListener.loginFailure("连接失败,请稍候重试...");
            }
        });
    }

    /**
     * Same as the previous third-party login plus accept_agreemt, which is put after the sign and
     * so lies outside the signed fields.
     */
    @Override
    public void login(final Context context, String deviceType, String deviceUdid, String version, String deviceToken, String appName, boolean confirmChange, String confirmCode, String accessToken, String openId, String unionId, int openType, String accept_agreemt, final LoginCallback loginListener) {
        String url = "https://passport.appsite.example/m1/open-account-tickets";
        HashMap<String, String> map = new HashMap<>();
        map.put("open_id", openId);
        map.put("open_type", Integer.toString(openType));
        long currentTimestamp = System.currentTimeMillis();
        String sign = GenerateSignDemo.generateCommonSign(currentTimestamp, map);
        map.put("union_id", unionId);
        map.put("access_token", accessToken);
        map.put("device_type", deviceType);
        map.put("device_udid", deviceUdid);
        map.put("version", version);
        map.put("device_token", deviceToken);
        map.put("app_name", appName);
        map.put("confirm_change", String.valueOf(confirmChange));
        map.put("confirm_code", confirmCode);
        map.put("time", String.valueOf(currentTimestamp));
        map.put("sign", sign);
        map.put("accept_agreemt" ,accept_agreemt);

        RequestParams params = new RequestParams(map);
        ZalnolixAsyncHttp.post(url, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int arg0, Header[] arg1, String content) {
                BaseProtocol baseProtocol = null;
                try {
                    baseProtocol = TempData.getGson().fromJson(content, BaseProtocol.class);
                } catch (Exception e) {
                    ErrorUtils.uploadException(context,"checkvalidate.content ->"+content,e);
                }
                if (baseProtocol != null) {
                    if (baseProtocol.success) {
                        loginListener.loginSuccess(TempData.getGson().toJson(baseProtocol.data));
                    } else {
                        loginListener.loginFailure(baseProtocol.code, baseProtocol.msg);
                    }
                } else {
                    loginListener.loginFailure("解析数据出错...");
                }
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
                loginListener.loginFailure("连接失败,请稍候重试...");
            }
        });
    }

    /**
     * Password login with accept_agreemt; the signed fields match the first password login, and
     * accept_agreemt is added after signing, like time and sign.
     */
    @Override
    public void login(final Context context, String account, String password, String deviceType, String deviceUdid, String version, String deviceToken, String appName, boolean confirmChange, String confirmCode, String accept_agreemt, final LoginCallback loginListener) {
        String url = "https://passport.appsite.example/m1/tickets";
        HashMap<String, String> map = new HashMap<>();
        map.put("username", account);
        map.put("password", password);
        map.put("device_type", deviceType);
        map.put("device_udid", deviceUdid);
        map.put("version", version);
        map.put("device_token", deviceToken);
        map.put("app_name", appName);
        map.put("confirm_change", String.valueOf(confirmChange));
        map.put("confirm_code", confirmCode);
        long currentTimestamp = System.currentTimeMillis();
        String sign = GenerateSignDemo.generateCommonSign(currentTimestamp, map);
        map.put("time", String.valueOf(currentTimestamp));
        map.put("sign", sign);
        map.put("accept_agreemt" ,accept_agreemt);

        RequestParams params = new RequestParams(map);
        ZalnolixAsyncHttp.post(url, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int arg0, Header[] arg1, String content) {
                BaseProtocol baseProtocol = null;
                try {
                    baseProtocol = TempData.getGson().fromJson(content, BaseProtocol.class);
                } catch (Exception e) {
                    ErrorUtils.uploadException(context,"checkvalidate.content ->"+content,e);
                }
                if (baseProtocol != null) {
                    if (baseProtocol.success) {
                        loginListener.loginSuccess(TempData.getGson().toJson(baseProtocol.data));
                    } else {
                        loginListener.loginFailure(baseProtocol.code, baseProtocol.msg);
                    }
                } else {
                    loginListener.loginFailure("解析数据出错...");
                }
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
                loginListener.loginFailure("连接失败,请稍候重试...");
            }
        });
    }

    /**
     * Exchanges a tgt for an st: tgt is appended directly to the tickets path, and the only form
     * field is a fixed service value. No signing or JSON parsing happens here.
     */
    @Override
    public void getSt(final Context context, String tgt, final StCallback callback) {
        // 定义请求 url
        String url = "https://passport.appsite.example/m1/tickets/" + tgt;
        // 构建post 参数
        RequestParams params = new RequestParams();
        params.put("service", "http://app.appsite.example");
        ZalnolixAsyncHttp.post(url, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] arg1, String content) {
                // Only status 200 counts, and the raw response body is passed on as the st without
                // parsing; other 2xx codes get the same message as a network failure.
                if (statusCode == 200) {
                    callback.stSuccess(content);
                } else {
                    callback.stFailure("连接失败,请稍候重试...");
                }
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, String arg2,
                                  Throwable arg3) {
                callback.stFailure("连接失败,请稍候重试...");
            }
        });
    }

    /**
     * Fetches the user profile by posting map with the st through the ticket-carrying post
     * overload; results reach UserInfoCallback.
     */
    @Override
    public void getUserInfo(final Context context, final String st, HashMap<String, String> map, final UserInfoCallback callback) {
        String url = "https://api.appsite.example/v2/user/info";
        ZalnolixAsyncHttp.post(context, url, st, map, new BaseHttpResponseHandler() {
            @Override
            public void onTgtInvalid(String msg) {

            }

            @Override
            public void onFailure(int arg0, Header[] arg1, String arg2,
                                  Throwable arg3) {
                callback.userInfoFailure("连接失败,请稍候重试...");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  String responseString) {
                if (statusCode == 200) {
                    BaseProtocol baseProtocol = null;
                    // The inner try swallows JsonSyntaxException and the null check then throws,
                    // so malformed and empty bodies both fall to the outer catch and give the
                    // parse-failure message. Any other exception in this block, including one
                    // thrown from a callback, ends in that same message.
                    try {
                        try {
                            baseProtocol = TempData.getGson().fromJson(
                                    responseString, BaseProtocol.class);
                        } catch (JsonSyntaxException e) {

                        }
                        if (baseProtocol == null) {
                            throw new Exception("exit.");
                        }
                        if (baseProtocol.success) {
                            callback.userInfoSuccess(TempData.getGson().toJson(
                                    baseProtocol.data));
                        } else {
                            callback.userInfoFailure(baseProtocol.msg);
                        }
                    } catch (Exception e) {
                        callback.userInfoFailure("数据解析失败,请稍候重试...");
                    }
                } else {
                    // Non-200 2xx statuses get their own data-return message, distinct from the
                    // network-failure text in onFailure.
                    callback.userInfoFailure("数据返回失败,请稍候重试...");
                }
            }
        });
    }


}
