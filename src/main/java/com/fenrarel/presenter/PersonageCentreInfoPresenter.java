/*
 * Fetches the personal-centre details with one POST request and routes the result to the
 * PersonageCentreInfoView passed at construction. The request carries no form fields besides the
 * st value. The response is parsed as a BaseProtocol envelope, and only its data part, as text,
 * reaches the view's success callback. Invalid-tgt reports go to tgtInvalid, and every other
 * outcome goes to maxRequestFailure.
 */
package com.fenrarel.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.fenrarel.presenter.view.PersonageCentreInfoView;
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
 *个人中心的控制器
 *
 */
public class PersonageCentreInfoPresenter {

    private PersonageCentreInfoView personageCentreInfoView;

    public PersonageCentreInfoPresenter(PersonageCentreInfoView personageCentreInfoView) {
        this.personageCentreInfoView = personageCentreInfoView;
    }

    /**
     * 请求个人中心的信息
     * @param context
     * @param st
     */
    public void requestUserCentreInfo(final Context context, String st) {
        // Without a context or view no request is sent; a toast is attempted instead.
        if (context != null && personageCentreInfoView != null) {
            HashMap<String, String> map = new HashMap<>();
            ZalnolixAsyncHttp.post(context, "http://api.appservice.example/v2/user/detail", st, map, new BaseHttpResponseHandler() {
                @Override
                public void onTgtInvalid(String errorMsg) {
                    personageCentreInfoView.tgtInvalid(errorMsg);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    personageCentreInfoView.maxRequestFailure("数据请求出错...");
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    //判断responseString是否为空
                    if (TextUtils.isEmpty(responseString)) {
                        personageCentreInfoView.maxRequestFailure("数据错误...");
                    } else {
                        // A body that arrives with any status other than 200 produces no callback
                        // at all.
                        if (statusCode == 200) {
                            BaseProtocol baseProtocol = null;
                            try {
                                // A malformed body throws here; the exception and raw text are
                                // uploaded and baseProtocol stays null, which the next check turns
                                // into the parse-error message.
                                baseProtocol = TempData.getGson().fromJson(responseString, BaseProtocol.class);
                            } catch (Exception e) {
                                ErrorUtils.uploadException(context, responseString, e);
                            }
                            // The envelope's success flag is not consulted: any non-null data
                            // counts as success.
                            if (baseProtocol != null && baseProtocol.data != null) {
                                personageCentreInfoView.maxRequestSucceed(baseProtocol.data.toString());
                            } else {
                                personageCentreInfoView.maxRequestFailure("数据解析出错...");
                            }
                        }
                    }
                }
            });
        } else {
            ToastUtils.showLongToast(context, "请求出错...");
        }
    }
}
