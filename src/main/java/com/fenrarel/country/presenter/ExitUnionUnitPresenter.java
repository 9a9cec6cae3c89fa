/*
 * Lists the units that can leave a district union and submits their batch exit.
 * getActiveOutUnitList parses the response into a list and wraps it in an ExitUnitListEntity,
 * while batchActiveOut forwards the raw response. Both send districtId and report login expiry
 * through tgtInvalid. Neither checks the view or the context up front; the view is only checked
 * inside the callbacks.
 */
package com.fenrarel.country.presenter;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.fenrarel.country.entity.UnionUnitEntity;
import com.fenrarel.country.presenter.view.IExitUnionUnitView;
import com.fenrarel.entity.ExitUnitListEntity;
import com.fenrarel.presenter.BasePresenter;
import com.zalnolix.util.TempData;
import com.zalnolix.util.http.AsyncHttpUtils;
import com.zalnolix.util.http.ValidateLoginCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ExitUnionUnitPresenter extends BasePresenter {

    private IExitUnionUnitView mView;

    public ExitUnionUnitPresenter(IExitUnionUnitView mView) {
        this.mView = mView;
    }


    public void getActiveOutUnitList(Context context, String authToken, String districtId) {
        HashMap<String, String> parmart = new HashMap<String, String>();
        parmart.put("districtId", districtId);
        AsyncHttpUtils.loadData(context, authToken, "https://api.service.example/mobile/district-union/get-active-out-unit-list", parmart, new ValidateLoginCallback() {

            @Override
            public void tgtInvalid(String value) {
                if (mView != null) {
                    mView.tgtInvalid(value);
                }
            }

            @Override
            public void failure(final String message) {
                if (mView != null) {
                    mView.getActiveOutUnitList(false, message, null);
                }
            }

            @Override
            public void success(String content) {
                if (mView != null) {
                    try {
                        // The anonymous TypeToken subclass keeps the generic element type that
                        // erasure would drop, so Gson builds UnionUnitEntity objects for the list
                        // elements.
                        Type type = new TypeToken<ArrayList<UnionUnitEntity>>() {
                        }.getType();
                        List<UnionUnitEntity> list = TempData.getGson().fromJson(content, type);
                        if (list != null) {
                            ExitUnitListEntity entity = new ExitUnitListEntity();
                            // total comes from the parsed list. A response array of three objects
                            // gives total 3, and an empty array gives total 0 and still counts as
                            // success.
                            entity.total = list.size();
                            entity.list = list;
                            mView.getActiveOutUnitList(true, null, entity);
                        } else {
                            // A null list and any parse exception both report the same parse-error
                            // message with no entity.
                            mView.getActiveOutUnitList(false, "解析数据出错...", null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        mView.getActiveOutUnitList(false, "解析数据出错...", null);
                    }
                }
            }
        });
    }


    public void batchActiveOut(Context context, String authToken, String districtId, String companyIds) {
        HashMap<String, String> parmart = new HashMap<String, String>();
        parmart.put("districtId", districtId);
        // companyIds is passed through exactly as the caller gives it.
        parmart.put("companyIds", companyIds);
        AsyncHttpUtils.loadData(context, authToken, "https://api.service.example/mobile/district-union/batch-active-out", parmart, new ValidateLoginCallback() {

            @Override
            public void tgtInvalid(String value) {
                if (mView != null) {
                    mView.tgtInvalid(value);
                }
            }

            @Override
            public void failure(final String message) {
                if (mView != null) {
                    mView.batchActiveOut(false, message);
                }
            }

            @Override
            public void success(String content) {
                if (mView != null) {
                    // On success the raw response string goes in the message slot.
                    mView.batchActiveOut(true, content);
                }
            }
        });
    }

}
