/*
 * Turns resignation-management actions from a screen into HTTP requests and passes each outcome
 * back to the screen. Each public method builds a HashMap of form fields and hands it to the
 * model, together with a fixed endpoint URL and the caller's st. It also supplies an anonymous
 * ValidateLoginCallback whose failure, success and tgtInvalid methods call the matching view
 * method. The model is created in the constructor and no other state is kept, so the methods can
 * be called in any order. Results arrive later through the callback, not as return values.
 */
package com.zalnolix.country.presenter;

import android.content.Context;

import com.zalnolix.country.presenter.model.ICenturionManageModel;
import com.zalnolix.country.presenter.model.impl.CenturionManageImpl;
import com.zalnolix.country.presenter.view.ICenturionManageView;
import com.zalnolix.util.http.ValidateLoginCallback;

import java.util.HashMap;

public class CenturionManagePresenter {

    /**
     * Receives every result. Each callback checks it for null, so a presenter built with a null
     * view still sends requests but drops their outcomes.
     */
    private ICenturionManageView centurionManageView;
    /**
     * Always a CenturionManageImpl, fixed at construction; callers cannot supply another model.
     */
    private ICenturionManageModel centurionManageModel;

    public CenturionManagePresenter(ICenturionManageView centurionManageView) {
        this.centurionManageView = centurionManageView;
        centurionManageModel = new CenturionManageImpl();
    }

    /**
     * 百户长辞职分页列表
     */
    public void getCenturionResigns(Context context, String st, String unitId, String pageNo, String pageItems) {
        // pageNo is sent under the key no and pageItems under the key limit. All three values go
        // out unchecked, so a null or non-numeric page reaches the request as given.
        HashMap<String, String> params = new HashMap<>();
        params.put("unitId", unitId);
        params.put("no", pageNo);
        params.put("limit", pageItems);
        centurionManageModel.getCenturionResigns(context, "https://api.app.example/mobile/centurion/centurion-resigns", st, params, new ValidateLoginCallback() {
            @Override
            public void failure(String msg) {
                if (null != centurionManageView) {
                    centurionManageView.centurionResignsFailure(msg);
                }
            }

            @Override
            public void success(String data) {
                if (null != centurionManageView) {
                    centurionManageView.centurionResignsSuccess(data);
                }
            }

            @Override
            public void tgtInvalid(String msg) {
                // A tgtInvalid result from any of the three requests reaches the one shared view
                // method tgtInvalid, while failure and success go to per-action handlers.
                if (null != centurionManageView) {
                    centurionManageView.tgtInvalid(msg);
                }
            }
        });
    }

    /**
     * 拒绝百户长辞职
     *
     * @param msg     拒绝理由
     */
    public void sendResignReject(Context context, String st, String userId, String msg) {
        HashMap<String, String> params = new HashMap<>();
        // The rejection reason is sent as rejectReason beside userId. Inside the anonymous class
        // the callback's own msg parameter shadows this msg, so the handlers below see the reply's
        // message, not the reason.
        params.put("userId", userId);
        params.put("rejectReason", msg);
        centurionManageModel.sendResignReject(context, "https://api.app.example/mobile/centurion/reject-centurion-resign", st, params, new ValidateLoginCallback() {
            @Override
            public void failure(String msg) {
                if (null != centurionManageView) {
                    centurionManageView.resignRejectFailure(msg);
                }
            }

            @Override
            public void success(String data) {
                if (null != centurionManageView) {
                    centurionManageView.resignRejectSuccess(data);
                }
            }

            @Override
            public void tgtInvalid(String msg) {
                if (null != centurionManageView) {
                    centurionManageView.tgtInvalid(msg);
                }
            }
        });
    }

    /**
     * 同意百户长辞职
     */
    public void sendResignAgree(Context context, String st, String userId) {
        // Agreeing sends only userId, with no reason, to the agree endpoint; its outcomes go to
        // the resignAgree view methods.
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        centurionManageModel.sendResignReject(context, "https://api.app.example/mobile/centurion/agree-centurion-resign", st, params, new ValidateLoginCallback() {
            @Override
            public void failure(String msg) {
                if (null != centurionManageView) {
                    centurionManageView.resignAgreeFailure(msg);
                }
            }

            @Override
            public void success(String data) {
                if (null != centurionManageView) {
                    centurionManageView.resignAgreeSuccess(data);
                }
            }

            @Override
            public void tgtInvalid(String msg) {
                if (null != centurionManageView) {
                    centurionManageView.tgtInvalid(msg);
                }
            }
        });
    }

}
