/*
 * Queries, creates and removes links between the user's account and third-party login accounts,
 * reporting each result to the ThirdPartyBindingView given at construction. All three methods
 * follow the same path: a view-null guard, a form of optional fields, a POST via ZalnolixAsyncHttp
 * with the caller's st, and a BaseHttpResponseHandler that parses the body as a BaseProtocol
 * envelope. Unlike PayBindingPresenter, these handlers use the envelope's success flag to choose
 * between the success callback and a failure carrying the server's msg. Context is never checked
 * here.
 */
package com.fenrarel.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.fenrarel.presenter.view.ThirdPartyBindingView;
import com.fenrarel.utils.ErrorUtils;
import com.zalnolix.protocol.BaseProtocol;
import com.zalnolix.util.TempData;
import com.zalnolix.util.ToastUtils;
import com.zalnolix.util.http.BaseHttpResponseHandler;
import com.zalnolix.util.http.ZalnolixAsyncHttp;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;

/***
 *
 *第三方绑定或解绑的控制器
 *
 */
public class ThirdPartyBindingPresenter {

    /**
     * Single view for all three requests; it is assigned only in the constructor.
     */
    private ThirdPartyBindingView thirdPartyBindingView;

    public ThirdPartyBindingPresenter(ThirdPartyBindingView thirdPartyBindingView) {
        this.thirdPartyBindingView = thirdPartyBindingView;
    }

    /**
     * 请求第三方绑定状态
     *
     * @param context
     */
    public void requestBindingState(final Context context, String st) {
        // Only the view is checked; a null view yields a toast instead of a request.
        if (thirdPartyBindingView == null) {
            ToastUtils.showLongToast(context, "请求出错...");
        } else {
            // The status query sends no form fields.
            HashMap<String, String> map = new HashMap<>();
            ZalnolixAsyncHttp.post(context, "http://api.appservice.example/v2/user/open-account-info", st, map, new BaseHttpResponseHandler() {
                @Override
                public void onTgtInvalid(String errorMsg) {
                    thirdPartyBindingView.tgtInvalid(errorMsg);
                }

                // Every failure the handler reports gets the same fixed message; status, body and
                // throwable are ignored.
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    thirdPartyBindingView.requestBindingStateFailure("数据请求出错...");
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    // A non-200 status produces no callback, so the view receives nothing.
                    if (statusCode == 200) {
                        BaseProtocol baseProtocol = null;
                        // Parse failures are uploaded with the raw body and leave baseProtocol
                        // null, which the else branch reports as a parse error.
                        try {
                            baseProtocol = TempData.getGson().fromJson(responseString, BaseProtocol.class);
                        } catch (Exception e) {
                            ErrorUtils.uploadException(context, responseString, e);
                        }
                        if (baseProtocol != null) {
                            // On acceptance the view receives the text form of data; on refusal
                            // the server's msg is passed on as the failure message.
                            if (baseProtocol.success) {
                                thirdPartyBindingView.requestBindingStateSucceed(baseProtocol.data.toString());
                            } else {
                                thirdPartyBindingView.requestBindingStateFailure(baseProtocol.msg);
                            }
                        } else {
                            thirdPartyBindingView.requestBindingStateFailure("解析出错...");
                        }
                    }
                }
            });
        }
    }

    /**
     * 请求第三方绑定
     *
     * @param context
     * @param openId      第三方用户id
     * @param openType    第三方类型
     * @param accessToken 第三方token
     */
    public void requestBinding(final Context context, String st, String openId, String openType,
                               String accessToken) {
        if (thirdPartyBindingView == null) {
            ToastUtils.showLongToast(context, "请求出错...");
        } else {
            HashMap<String, String> map = new HashMap<>();
            // Each of the three third-party fields is sent only when non-empty, so a missing token
            // drops that key from the form rather than sending a blank.
            if (!TextUtils.isEmpty(openId)) {
                map.put("openId", openId);
            }
            if (!TextUtils.isEmpty(openType)) {
                map.put("openType", openType);
            }
            if (!TextUtils.isEmpty(accessToken)) {
                map.put("accessToken", accessToken);
            }
            ZalnolixAsyncHttp.post(context, "http://api.appservice.example/v2/user/open-account-bind", st, map, new BaseHttpResponseHandler() {
                @Override
                public void onTgtInvalid(String errorMsg) {
                    thirdPartyBindingView.tgtInvalid(errorMsg);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    // Fixed message regardless of status or body, as in the status query.
                    thirdPartyBindingView.requestBindingFailure("数据请求出错...");
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    if (statusCode == 200) {
                        BaseProtocol baseProtocol = null;
                        try {
                            baseProtocol = TempData.getGson().fromJson(responseString, BaseProtocol.class);
                        } catch (Exception e) {
                            ErrorUtils.uploadException(context, responseString, e);
                        }
                        if (baseProtocol != null) {
                            // The same test as the status query decides the outcome: the
                            // envelope's success flag, not just a successful parse.
                            if (baseProtocol.success) {
                                thirdPartyBindingView.requestBindingSucceed(baseProtocol.data.toString());
                            } else {
                                thirdPartyBindingView.requestBindingFailure(baseProtocol.msg);
                            }
                        } else {
                            thirdPartyBindingView.requestBindingFailure("解析出错...");
                        }
                    }
                }
            });
        }
    }

    /**
     * 请求第三方解绑
     *
     * @param context
     * @param type    第三方登录方式
     */
    public void requestUnfastenBinding(final Context context, String st, String type) {
        if (thirdPartyBindingView == null) {
            ToastUtils.showLongToast(context, "请求出错...");
        } else {
            HashMap<String, String> map = new HashMap<>();
            // An empty or null type leaves the field out entirely.
            if (!TextUtils.isEmpty(type)) {
                map.put("type", type);
            }
            ZalnolixAsyncHttp.post(context, "http://api.appservice.example/v2/user/remove-open-account", st, map, new BaseHttpResponseHandler() {
                @Override
                public void onTgtInvalid(String errorMsg) {
                    thirdPartyBindingView.tgtInvalid(errorMsg);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    thirdPartyBindingView.requestBindingStateFailure("数据请求出错...");
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    // As in the other two requests, a body with any status other than 200 is
                    // ignored.
                    if (statusCode == 200) {
                        BaseProtocol baseProtocol = null;
                        try {
                            baseProtocol = TempData.getGson().fromJson(responseString, BaseProtocol.class);
                        } catch (Exception e) {
                            ErrorUtils.uploadException(context, responseString, e);
                        }
                        if (baseProtocol != null) {
                            if (baseProtocol.success) {
                                // A successful unbind has its own success callback, which receives
                                // the text of data.
                                thirdPartyBindingView.requestUnfastenBindingSucceed(baseProtocol.data.toString());
                            } else {
                                thirdPartyBindingView.requestBindingStateFailure(baseProtocol.msg);
                            }
                        } else {
                            thirdPartyBindingView.requestBindingStateFailure("解析出错...");
                        }
                    }
                }
            });
        }
    }
}
