/*
 * Fetches the units that have joined one district and wraps the parsed list in an
 * ExitUnitListEntity for the view. The callback forwards a rejected ticket to tgtInvalid and
 * passes a request failure's message through. On success it parses the body with TempData's Gson.
 * mView, set once in the constructor, is the only state and is read when each callback fires.
 */
package com.fenrarel.country.presenter;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.fenrarel.country.entity.UnionUnitEntity;
import com.fenrarel.country.presenter.view.IInUnionUnitView;
import com.fenrarel.entity.ExitUnitListEntity;
import com.fenrarel.presenter.BasePresenter;
import com.zalnolix.util.TempData;
import com.zalnolix.util.http.AsyncHttpUtils;
import com.zalnolix.util.http.ValidateLoginCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the units that have joined one district. The caller supplies the session ticket st rather
 * than it being read from ZalnolixUtil.
 */
public class InUnionUnitPresenter extends BasePresenter {

    private IInUnionUnitView mView;

    public InUnionUnitPresenter(IInUnionUnitView iView){
        this.mView = iView;
    }


    /**
     * 获取联盟加盟单位
     */
    public void getDistrictUnit(Context context, String st, String districtId) {
        HashMap<String, String> mParams = new HashMap<String, String>();
        mParams.put("districtId", districtId);
        AsyncHttpUtils.loadData(context, st, "http://api.example/mobile/district/get-district-unit", mParams, new
                ValidateLoginCallback() {
                    @Override
                    public void tgtInvalid(String msg) {
                        if (null != mView) {
                            mView.tgtInvalid(msg);
                        }
                    }

                    @Override
                    public void failure(String msg) {
                        if (mView != null) {
                            mView.getDistrictUnit(false, msg, null);
                        }
                    }

                    @Override
                    public void success(String json) {
                        if (null != mView) {
                            try {
                                // The ArrayList TypeToken gives Gson the element type, so each
                                // entry becomes a UnionUnitEntity.
                                Type type = new TypeToken<ArrayList<UnionUnitEntity>>() {
                                }.getType();
                                List<UnionUnitEntity> list = TempData.getGson().fromJson(json, type);
                                if (null != list) {
                                    ExitUnitListEntity entity = new ExitUnitListEntity();
                                    // total is just the number of items in this response, not a
                                    // separate count; a body with three units gives total 3 and a
                                    // three-item list.
                                    entity.total = list.size();
                                    entity.list = list;
                                    mView.getDistrictUnit(true, null, entity);
                                } else {
                                    // A null parse result, as Gson gives for an empty body, is
                                    // treated as a parse failure rather than as an empty list.
                                    mView.getDistrictUnit(false, "解析数据出错...", null);
                                }
                            } catch (Exception e) {
                                // The view gets the same message as in the null case, so it cannot
                                // tell the two apart; an exception thrown by the view's success
                                // handler also ends here.
                                e.printStackTrace();
                                mView.getDistrictUnit(false, "解析数据出错...", null);
                            }
                        }
                    }
                });
    }
}
