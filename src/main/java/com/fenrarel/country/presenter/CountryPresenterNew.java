/*
 * Sends two authenticated requests and reports each outcome to an ICountryView. Nothing is sent
 * when the view is null, and a null context fails at once without a request. The user-info request
 * unwraps a BaseProtocol envelope before reporting, while the holdings request passes the raw
 * response through. Login expiry goes to the view's tgtInvalid in both cases.
 */
package com.fenrarel.country.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.fenrarel.country.presenter.view.ICountryView;
import com.fenrarel.utils.ErrorUtils;
import com.zalnolix.protocol.BaseProtocol;
import com.zalnolix.util.TempData;
import com.zalnolix.util.http.AsyncHttpUtils;
import com.zalnolix.util.http.ValidateLoginCallback;

import java.util.HashMap;

public class CountryPresenterNew {
    /**
     * Set only by the constructor; the callbacks still check it before each use.
     */
    private ICountryView iCountryView;

    public CountryPresenterNew(ICountryView countyView) {
        iCountryView = countyView;
    }

    public void requestCountryInfo(final Context context, String st) {
        if (iCountryView != null) {
            if (context == null) {
                // Reports the fixed code "-1" with a fixed message, the same code this class uses
                // for transport and parse failures.
                iCountryView.unitIndexFailure("-1", "请求出错...");
                return;
            }
            ValidateLoginCallback vlc = new ValidateLoginCallback() {
                @Override
                public void tgtInvalid(String value) {
                    if (iCountryView != null) {
                        iCountryView.tgtInvalid(value);
                    }
                }

                @Override
                public void failure(final String message) {
                    if (iCountryView != null) {
                        iCountryView.unitIndexFailure("-1", message);
                    }
                }

                @Override
                public void success(String content) {
                    if (iCountryView != null) {
                        // Stays null when parsing throws, which leads to the parse-error branch
                        // below.
                        BaseProtocol model = null;
                        try {
                            model = TempData.getGson().fromJson(content, BaseProtocol.class);
                        } catch (JsonSyntaxException e) {
                            // The raw content is attached to the uploaded exception so the payload
                            // that failed to parse can be traced.
                            ErrorUtils.uploadException(context, "BaseModelImpl.loadData.content ->" + content, e);
                        }
                        if (model != null) {
                            // Only success with non-null data counts. For
                            // {"success":true,"data":{"a":1}} the view gets the re-serialized
                            // string {"a":1}. Success with null data, and any response whose
                            // success is false, both pass the server's code and msg instead.
                            if (model.success) {
                                if (model.data != null) {
                                    iCountryView.unitIndexSuccess(TempData.getGson().toJson(model.data));
                                } else {
                                    iCountryView.unitIndexFailure(model.code, model.msg);
                                }
                            } else {
                                iCountryView.unitIndexFailure(model.code, model.msg);
                            }
                        } else {
                            iCountryView.unitIndexFailure("-1", "解析数据出错...");
                        }
                    }
                }
            };

            // Uses loadAllData with no parameters, whereas the holdings request uses loadData with
            // a parameter map.
            AsyncHttpUtils.loadAllData(context, st, "https://api.service.example/user/info", null, vlc);
        }
    }

    public void requestHoldBlock(final Context context, String st, String offset, String limit) {
        if (iCountryView != null) {
            if (context == null) {
                iCountryView.requestHoldBlockFailure("请求出错...");
                return;
            }
            HashMap<String, String> params = new HashMap<String, String>();
            // Null or empty offset and limit values are left out of the map instead of being sent
            // empty.
            if (!TextUtils.isEmpty(offset)) {
                params.put("offset", offset);
            }
            if (!TextUtils.isEmpty(limit)) {
                params.put("limit", limit);
            }

            ValidateLoginCallback vlc = new ValidateLoginCallback() {
                @Override
                public void tgtInvalid(String value) {
                    if (iCountryView != null) {
                        iCountryView.tgtInvalid(value);
                    }
                }

                @Override
                public void failure(final String message) {
                    if (iCountryView != null) {
                        iCountryView.requestHoldBlockFailure(message);
                    }
                }

                @Override
                public void success(String content) {
                    if (iCountryView != null) {
                        // The content is forwarded unparsed, so the view does the parsing.
                        iCountryView.requestHoldBlockSuccess(content);
                    }
                }
            };

            AsyncHttpUtils.loadData(context, st, "https://api.service.example/user/assets/v2", params, vlc);
        }
    }
}
