/*
 * Turns four population-management actions into network requests and reports each outcome to the
 * PopulationMangeView passed to the constructor. Every method does nothing if that view is null,
 * and reports a failure without sending anything if the context is null. requestStateHead and
 * requestDetailsState use loadData, whose ValidateLoginCallback hands the raw result string
 * straight to the view. requestClickPralse and requestExpelBuYi post through
 * BaseHttpResponseHandler and parse the BaseProtocol reply in this class. Only requestExpelBuYi
 * shows a progress indicator, and it hides it again in every callback.
 */
package com.fenrarel.country.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.fenrarel.country.presenter.view.PopulationMangeView;
import com.fenrarel.utils.ErrorUtils;
import com.fenrarel.utils.ZalnolixUtil;
import com.zalnolix.protocol.BaseProtocol;
import com.zalnolix.util.TempData;
import com.zalnolix.util.http.AsyncHttpUtils;
import com.zalnolix.util.http.BaseHttpResponseHandler;
import com.zalnolix.util.http.ZalnolixAsyncHttp;
import com.zalnolix.util.http.ValidateLoginCallback;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;

public class PopulationMangePresenter {
    /**
     * The only collaborator; every public method is wrapped in a null check on it, so constructing
     * with null makes all requests silent no-ops.
     */
    private PopulationMangeView populationMangeView;

    public PopulationMangePresenter(PopulationMangeView populationMangeView) {
        this.populationMangeView = populationMangeView;
    }

    /**
     * Sends at most one parameter, under the key userId, and only when it is not null or empty;
     * otherwise the request carries an empty map. A successful result goes to
     * requestStateHeadSucceed unparsed.
     */
    public void requestStateHead(final Context context, String st, String userid) {
        if (populationMangeView != null) {
            // Returning here means no request is built and none of the callbacks below can fire.
            if (context == null) {
                populationMangeView.requestStateHeadFailure("请求失败,请稍候再试！");
                return;
            }
            HashMap<String, String> paramMap = new HashMap<>();
            if (!TextUtils.isEmpty(userid)) {
                paramMap.put("userId", userid);
            }
            // Maps each callback to one view method: tgtInvalid goes to tgtInvalid, failure goes
            // to requestStateHeadFailure, and success goes to requestStateHeadSucceed. Each one
            // rechecks the view before calling it.
            AsyncHttpUtils.loadData(context, st, "http://api.vendor.example/v2/user/belong-user-info", paramMap,
                    new ValidateLoginCallback() {
                        @Override
                        public void tgtInvalid(String tgtInvalid) {
                            if (populationMangeView != null) {
                                populationMangeView.tgtInvalid(tgtInvalid);
                            }
                        }

                        @Override
                        public void failure(String results) {
                            if (populationMangeView != null) {
                                populationMangeView.requestStateHeadFailure(results);
                            }
                        }

                        @Override
                        public void success(String results) {
                            if (populationMangeView != null) {
                                populationMangeView.requestStateHeadSucceed(results);
                            }
                        }
                    });
        }
    }

    /**
     * Sends the user id under the key userid, together with offset and limit. Each is left out
     * when null or empty. For example, offset "20" and a null limit send only userid and offset.
     * The reply string reaches requestDetailsSucceed unparsed.
     */
    public void requestDetailsState(final Context context, String st, String userId, String offset,
                                    String limit) {
        if (populationMangeView != null) {
            // Uses an if/else instead of an early return, with the same effect: a null context
            // sends nothing.
            if (context == null) {
                populationMangeView.requestDetailsFailure("请求错误,请稍候再试！");
            } else {
                HashMap<String, String> paramMap = new HashMap<>();
                if (!TextUtils.isEmpty(userId)) {
                    paramMap.put("userid", userId);
                }
                if (!TextUtils.isEmpty(offset)) {
                    paramMap.put("offset", offset);
                }
                if (!TextUtils.isEmpty(limit)) {
                    paramMap.put("limit", limit);
                }
                AsyncHttpUtils.loadData(context, st, "http://app.msg.vendor.example/api/v2/dynamic/user", paramMap,
                        new ValidateLoginCallback() {
                            @Override
                            public void tgtInvalid(String tgtInvalid) {
                                if (populationMangeView != null) {
                                    populationMangeView.tgtInvalid(tgtInvalid);
                                }
                            }

                            @Override
                            public void failure(String results) {
                                if (populationMangeView != null) {
                                    populationMangeView.requestDetailsFailure(results);
                                }
                            }

                            @Override
                            public void success(String results) {
                                if (populationMangeView != null) {
                                    populationMangeView.requestDetailsSucceed(results);
                                }
                            }
                        });
            }
        }
    }

    /**
     * id becomes the last path segment of the URL and is passed back in every praise callback, so
     * the view can tell which item the reply belongs to. type is optional. Both id and context are
     * final because the anonymous handler uses them.
     */
    public void requestClickPralse(final Context context, String st, final String id, String type) {
        if (populationMangeView != null) {
            if (context == null) {
                populationMangeView.requestClickPraiseFailure(id, "请求错误,请稍候再试！");
                return;
            }
            HashMap<String, String> paramMap = new HashMap<>();
            if (!TextUtils.isEmpty(type)) {
                paramMap.put("type", type);
            }
            // Unlike loadData, this handler gives back the status code and the raw body, so the
            // checks and parsing below are done here.
            ZalnolixAsyncHttp.post(context, "http://app.msg.vendor.example/api/v1/dynamic/praise-dynamic/" + id, st, paramMap,
                    new BaseHttpResponseHandler() {

                        @Override
                        public void onTgtInvalid(String message) {
                            populationMangeView.tgtInvalid(message);
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers,
                                              String responseString, Throwable throwable) {
                            populationMangeView.requestClickPraiseFailure(id, "数据请求出错...");
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers,
                                              String responseString) {
                            // Only status 200 counts as a usable reply. Any other code that
                            // arrives in onSuccess is reported with a fixed failure message for
                            // this id.
                            if (statusCode == 200) {
                                BaseProtocol fromJson = null;
                                // A parse exception is uploaded together with the raw body through
                                // ErrorUtils.uploadException. fromJson then stays null, so the
                                // parse-failure branch below reports it.
                                try {
                                    fromJson = TempData.getGson().fromJson(responseString,
                                            BaseProtocol.class);
                                } catch (Exception e) {
                                    ErrorUtils.uploadException(context, responseString, e);
                                }
                                if (fromJson != null) {
                                    // data wins over msg. A 200 reply with data set goes to
                                    // requestClickPraiseSucceed as data.toString(). With data null
                                    // and msg set, msg goes to requestClickPraiseFailure. With
                                    // both null, no view method is called.
                                    if (fromJson.data != null) {
                                        populationMangeView.requestClickPraiseSucceed(id,
                                                fromJson.data.toString());
                                    } else if (fromJson.msg != null) {
                                        populationMangeView.requestClickPraiseFailure(id,
                                                fromJson.msg);
                                    }
                                } else {
                                    populationMangeView.requestClickPraiseFailure(id, "数据解析错误...");
                                }
                            } else {
                                populationMangeView.requestClickPraiseFailure(id, "请求出错...");
                            }
                        }
                    });
        }
    }

    /**
     * unitId, userId and reason are each sent only when not null or empty. The progress indicator
     * is shown before posting. The null-context branch never shows it, so there is nothing to hide
     * there.
     */
    public void requestExpelBuYi(final Context context, String st, String unitId, String userId,
                                 String reason) {
        if (populationMangeView != null) {
            if (context == null) {
                populationMangeView.requestExpelBuYiFailure("请求错误,请稍候再试！");
            } else {
                populationMangeView.showProgress();
                HashMap<String, String> params = new HashMap<>();
                if (!TextUtils.isEmpty(unitId)) {
                    params.put("unitId", unitId);
                }
                if (!TextUtils.isEmpty(userId)) {
                    params.put("userId", userId);
                }
                if (!TextUtils.isEmpty(reason)) {
                    params.put("reason", reason);
                }
                ZalnolixAsyncHttp.post(context, "http://api.nms.vendor.example/unit/delete-user", st, params,
                        new BaseHttpResponseHandler() {

                            @Override
                            public void onTgtInvalid(String message) {
                                // All three callbacks call hideProgress first, so the indicator
                                // closes whichever way the request ends.
                                if (populationMangeView != null) {
                                    populationMangeView.hideProgress();
                                    populationMangeView.tgtInvalid(message);
                                }
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers,
                                                  String responseString, Throwable throwable) {
                                if (populationMangeView != null) {
                                    populationMangeView.hideProgress();
                                    populationMangeView.requestExpelBuYiFailure("数据请求出错...");
                                }
                            }

                            @Override
                            public void onSuccess(int statusCode, Header[] headers,
                                                  String responseString) {
                                if (populationMangeView != null) {
                                    populationMangeView.hideProgress();
                                    // Parsing is delegated to a context-aware helper. A null
                                    // result is treated as a parse failure below.
                                    BaseProtocol fromJson = ZalnolixUtil.fromJson(context,
                                            responseString, BaseProtocol.class);
                                    if (fromJson != null) {
                                        // Here a reply without data still counts as success: msg
                                        // is passed to requestExpelBuYiSucceed instead, even if
                                        // msg itself is null. Only a null parse result reports a
                                        // failure.
                                        if (fromJson.data != null) {
                                            populationMangeView.requestExpelBuYiSucceed(fromJson.data.toString());
                                        } else {
                                            populationMangeView.requestExpelBuYiSucceed(fromJson.msg);
                                        }
                                    } else {
                                        populationMangeView.requestExpelBuYiFailure("数据解析错误...");
                                    }
                                }
                            }
                        });
            }
        }
    }
}
