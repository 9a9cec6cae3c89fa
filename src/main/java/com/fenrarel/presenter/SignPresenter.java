/*
 * Handles check-in: submitting a location-based sign-in, reading the current check-in status and
 * listing a month's check-in records. Each call posts a form through AsyncHttpUtils.loadData with
 * an st value read from ZalnolixUtil.getST(context). The answer arrives through a
 * ValidateLoginCallback whose three outcomes map onto ISignView methods. Every callback re-checks
 * the view for null before using it, and only sign() also dismisses the location progress
 * indicator, on every outcome.
 */
package com.fenrarel.presenter;

import android.content.Context;

import com.fenrarel.presenter.view.ISignView;
import com.fenrarel.utils.ZalnolixUtil;
import com.zalnolix.presenter.model.IUserSign;
import com.zalnolix.presenter.model.impl.UserSignImpl;
import com.zalnolix.util.AppUtils;
import com.zalnolix.util.http.AsyncHttpUtils;
import com.zalnolix.util.http.ValidateLoginCallback;

import java.util.HashMap;

/***
 *
 *签到的控制器
 *
 */
public class SignPresenter {
    /**
     * View for all three requests; callbacks drop their result when it is null.
     */
    private ISignView iSignView;
    /**
     * Created in the constructor and used here only as part of the guard in sign().
     */
    private IUserSign userSign;

    public SignPresenter(ISignView iSignView) {
        this.iSignView = iSignView;
        userSign = new UserSignImpl();
    }

    /**
     * 执行签到
     *
     * @param context
     */
    public void sign(final Context context, String st, double longitude, double latitude, String siginType) {
        // If the guard fails, nothing is sent and no message is shown.
        if (userSign != null && iSignView != null) {
            // Device identifier sent with the check-in as imei_code.
            String imei_code = AppUtils.getIMEI(context);
            HashMap<String, String> map = new HashMap<>();
            // Readable place text built from the raw doubles, e.g. longitude 116.4 and latitude
            // 39.9 give 我的位置: 经度(116.4),纬度(39.9).
            map.put("place", "我的位置: 经度(" + longitude + "),纬度(" + latitude + ").");
            // String.valueOf keeps Java's double text, so 116.4 is sent as 116.4 and a whole value
            // such as 120 as 120.0.
            map.put("longitude", String.valueOf(longitude));
            map.put("latitude", String.valueOf(latitude));
            map.put("type", siginType);
            map.put("imei_code", imei_code);

            // The token is read from ZalnolixUtil.getST(context) at call time.
            AsyncHttpUtils.loadData(context, ZalnolixUtil.getST(context), "http://app.tms.appservice.example/v5/mission/sign-in", map, new ValidateLoginCallback() {
                @Override
                public void tgtInvalid(String errorMsg) {
                    if (iSignView != null) {
                        // The indicator is dismissed before the outcome is reported, in each of
                        // the three callbacks.
                        iSignView.dismissLocationProgress();
                        iSignView.tgtInvalid(errorMsg);
                    }
                }

                @Override
                public void failure(String error) {
                    if (iSignView != null) {
                        iSignView.dismissLocationProgress();
                        iSignView.signFailure(error);
                    }
                }

                @Override
                public void success(String response) {
                    if (iSignView != null) {
                        iSignView.dismissLocationProgress();
                        iSignView.signSuccess(response);
                    }
                }
            });
        }
    }

    /**
     * Queries the current check-in state with an empty form; unlike sign() it has no guard up
     * front, so the request is sent even when the view is null and only the callbacks skip it.
     */
    public void getSignStatus(final Context context) {
        HashMap<String, String> map = new HashMap<>();
        AsyncHttpUtils.loadData(context, ZalnolixUtil.getST(context), "http://app.tms.appservice.example/v5/mission/current-checkin", map, new ValidateLoginCallback() {
            @Override
            public void tgtInvalid(String errorMsg) {
                if (iSignView != null) {
                    iSignView.tgtInvalid(errorMsg);
                }
            }

            @Override
            public void failure(String error) {
                if (iSignView != null) {
                    iSignView.getSignStatusFail(error);
                }
            }

            @Override
            public void success(String response) {
                if (iSignView != null) {
                    iSignView.getSignStatusSuccess(response);
                }
            }
        });
    }

    /**
     * 请求每个月的签到记录
     *
     * @param context
     * @param time    时间
     */
    public void getSignData(final Context context, String time) {
        HashMap<String, String> map = new HashMap<>();
        // time is passed through unchecked; a null value goes into the map as is.
        map.put("time", time);
        AsyncHttpUtils.loadData(context, ZalnolixUtil.getST(context), "http://api.appservice.example/v2/user/checkin-list", map, new ValidateLoginCallback() {
            @Override
            public void tgtInvalid(String errorMsg) {
                if (iSignView != null) {
                    iSignView.tgtInvalid(errorMsg);
                }
            }

            @Override
            public void failure(String error) {
                if (iSignView != null) {
                    iSignView.getSignDataFail(error);
                }
            }

            @Override
            public void success(String response) {
                if (iSignView != null) {
                    iSignView.getSignDataSuceess(response);
                }
            }
        });
    }

}
