/*
 * Queries one unit's business log with direction, account type, month and currency filters plus
 * paging, and separately loads the condition data for that unit. Both methods take the session
 * ticket from ZalnolixUtil.getST and post a HashMap of form parameters through
 * AsyncHttpUtils.loadData. On success the raw JSON goes to a paired IOperateNoteView method, and
 * on failure the message goes to the other method of that pair. A tgtInvalid from either request
 * goes to the view's single tgtInvalid handler. The only state is _operateNoteView, which is set
 * in the constructor and checked for null in every callback.
 */
package com.fenrarel.country.presenter;

import android.content.Context;

import com.fenrarel.country.presenter.view.IOperateNoteView;
import com.fenrarel.presenter.BasePresenter;
import com.fenrarel.utils.ZalnolixUtil;
import com.zalnolix.util.http.AsyncHttpUtils;
import com.zalnolix.util.http.ValidateLoginCallback;

import java.util.HashMap;
import java.util.Map;

public class OperateNotePresenter extends BasePresenter {

    private IOperateNoteView _operateNoteView;

    public OperateNotePresenter(IOperateNoteView uOperateNoteView) {
        this._operateNoteView = uOperateNoteView;
    }


    public void query(Context uContext, String uCountryUnitId, String uType, String uDirection, String uMonth
            , String uCurrencyType, String uOffset, String uLimit) {
        HashMap<String, String> mParams = new HashMap<String, String>();
        mParams.put("direction", uDirection);
        // The keys do not follow the argument names: uCurrencyType is sent as "type", uType as
        // "accountType" and uMonth as "date". Swapping the two type arguments at a call site
        // therefore changes the filter without raising any error.
        mParams.put("type", uCurrencyType);
        mParams.put("accountType", uType);
        mParams.put("offset", uOffset);
        mParams.put("limit", uLimit);
        mParams.put("date", uMonth);
        mParams.put("unitId", uCountryUnitId);
        AsyncHttpUtils.loadData(uContext, ZalnolixUtil.getST(uContext), "http://api.example/mobile/business/query-log", mParams, new
                ValidateLoginCallback() {
                    @Override
                    public void tgtInvalid(String msg) {
                        if (null != _operateNoteView)
                            _operateNoteView.tgtInvalid(msg);
                    }

                    @Override
                    public void failure(String msg) {
                        if (null != _operateNoteView)
                            _operateNoteView.queryFailure(msg);
                    }

                    @Override
                    public void success(String json) {
                        if (null != _operateNoteView)
                            _operateNoteView.querySuccess(json);
                    }
                });
    }

    /**
     * Needs only the unit id and does not depend on query, so the two may be called in either
     * order.
     */
    public void getCondition(Context uContext, String uCountryUnitId) {
        HashMap<String, String> mParams = new HashMap<String, String>();
        mParams.put("unitId", uCountryUnitId);
        AsyncHttpUtils.loadData(uContext, ZalnolixUtil.getST(uContext), "http://api.example/mobile/business/condition", mParams, new
                ValidateLoginCallback() {
                    @Override
                    public void tgtInvalid(String msg) {
                        if (null != _operateNoteView)
                            _operateNoteView.tgtInvalid(msg);
                    }

                    @Override
                    public void failure(String msg) {
                        if (null != _operateNoteView)
                            _operateNoteView.getConditionFailure(msg);
                    }

                    @Override
                    public void success(String json) {
                        if (null != _operateNoteView)
                            _operateNoteView.getConditionSuccess(json);
                    }
                });
    }
}
