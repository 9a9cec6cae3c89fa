/*
 * Fetches the base company details for a district-union application and hands the view a parsed
 * UnitListEntity. The view's callback takes three arguments: a success flag, an error message and
 * the entity, with whichever one is unused set to null.
 */
package com.fenrarel.country.presenter;

import android.content.Context;

import com.fenrarel.country.presenter.view.IGetDistrictUnionBaseUnitView;
import com.fenrarel.entity.UnitListEntity;
import com.fenrarel.presenter.BasePresenter;
import com.zalnolix.util.TempData;
import com.zalnolix.util.http.AsyncHttpUtils;
import com.zalnolix.util.http.ValidateLoginCallback;

import java.util.HashMap;

public class DistrictUnionBaseUnitPresenter extends BasePresenter {

    private IGetDistrictUnionBaseUnitView mView;

    public DistrictUnionBaseUnitPresenter(IGetDistrictUnionBaseUnitView mView) {
        this.mView = mView;
    }


    /**
     * 获取义盟申请公司的基础信息
     */
    public void getDistrictUnionBaseUnit(Context context, String authToken) {
        // The map is empty, so the request carries only the auth token.
        HashMap<String, String> parmart = new HashMap<String, String>();

        AsyncHttpUtils.loadData(context, authToken, "https://api.service.example/mobile/district-union/get-district-union-base-unit", parmart, new ValidateLoginCallback() {

            @Override
            public void tgtInvalid(String value) {
                if (mView != null) {
                    mView.tgtInvalid(value);
                }
            }

            @Override
            public void failure(final String message) {
                if (mView != null) {
                    // A transport failure passes the callback's message with no entity.
                    mView.getDistrictUnionBaseUnit(false, message, null);
                }
            }

            @Override
            public void success(String content) {
                if (mView != null) {
                    try {
                        // A null parse result and any exception thrown while parsing both end in
                        // the same parse-error failure, so the view never gets a true flag with a
                        // null entity.
                        UnitListEntity unitList = TempData.getGson().fromJson(content, UnitListEntity.class);
                        if (unitList != null) {
                            mView.getDistrictUnionBaseUnit(true, null, unitList);
                        } else {
                            mView.getDistrictUnionBaseUnit(false, "解析数据出错...", null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        mView.getDistrictUnionBaseUnit(false, "解析数据出错...", null);
                    }
                }
            }
        });
    }

}
