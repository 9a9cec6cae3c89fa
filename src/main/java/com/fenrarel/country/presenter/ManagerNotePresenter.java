/*
 * Provides two independent requests for one unit. query fetches a filtered, paged set of
 * manage-log entries and getCondition fetches that unit's condition data. Each callback forwards
 * tgtInvalid to the view's shared handler, and failure and success go to a separate method pair
 * for each request, so the view can tell which request answered. managerNoteView is set once and
 * may be null, in which case results are dropped.
 */
package com.fenrarel.country.presenter;

import android.content.Context;

import com.fenrarel.country.presenter.view.ManagerNoteView;
import com.fenrarel.utils.ZalnolixUtil;
import com.zalnolix.util.http.AsyncHttpUtils;
import com.zalnolix.util.http.ValidateLoginCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Manage-log queries for one unit. Both requests read the session ticket from ZalnolixUtil.getST and
 * pass the raw JSON to the view without parsing.
 */
public class ManagerNotePresenter {

    private ManagerNoteView managerNoteView;

    public ManagerNotePresenter(ManagerNoteView managerNoteView) {
        this.managerNoteView = managerNoteView;
    }


    /**
     * Several arguments are sent under other keys: typeid as "type", yonghuming as "user_id",
     * dataFrom as "sd" and dataTo as "ed". Every value is put in as given, so filters the caller
     * leaves blank still appear in the request.
     */
    public void query(Context context, String unitId, String yonghuming, String dataFrom, String
            dataTo, String typeid, String offset, String limit) {
        HashMap<String, String> mParams = new HashMap<String, String>();
        mParams.put("type", typeid);
        mParams.put("user_id", yonghuming);
        mParams.put("offset", offset);
        mParams.put("limit", limit);
        mParams.put("sd", dataFrom);
        mParams.put("ed", dataTo);
        mParams.put("unitId", unitId);
        AsyncHttpUtils.loadData(context, ZalnolixUtil.getST(context), "http://api.example/mobile/manage/query", mParams, new
                ValidateLoginCallback() {
                    @Override
                    public void tgtInvalid(String msg) {
                        if (null != managerNoteView)
                            managerNoteView.tgtInvalid(msg);
                    }

                    @Override
                    public void failure(String msg) {
                        if (null != managerNoteView)
                            managerNoteView.queryFailure(msg);
                    }

                    @Override
                    public void success(String json) {
                        if (null != managerNoteView)
                            managerNoteView.querySuccess(json);
                    }
                });
    }

    /**
     * Only "unitId" is sent. This call shares no state with query and does not depend on it, so
     * the two may be issued in either order.
     */
    public void getCondition(Context context, String unitId) {
        HashMap<String, String> mParams = new HashMap<String, String>();
        mParams.put("unitId", unitId);
        AsyncHttpUtils.loadData(context, ZalnolixUtil.getST(context), "http://api.example/mobile/manage/condition", mParams, new ValidateLoginCallback() {
                    @Override
                    public void tgtInvalid(String msg) {
                        if (null != managerNoteView)
                            managerNoteView.tgtInvalid(msg);
                    }

                    @Override
                    public void failure(String msg) {
                        if (null != managerNoteView)
                            managerNoteView.getConditionFailure(msg);
                    }

                    @Override
                    public void success(String json) {
                        if (null != managerNoteView)
                            managerNoteView.getConditionSuccess(json);
                    }
                }

        );
    }

}
