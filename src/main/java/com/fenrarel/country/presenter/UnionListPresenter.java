/*
 * Sends three district-union requests through AsyncHttpUtils.loadData with the caller's st
 * credential and form parameters, then passes each outcome to the IUnionView given at
 * construction. Every callback checks the view for null first, so a null view makes every result a
 * no-op. Only the member-list request decodes its response, into a List<UnionUnitEntity> with the
 * shared Gson from TempData. The kick-out and apply-count requests hand the raw response string to
 * the view. A tgtInvalid from any of the three goes to the view's tgtInvalid.
 */
package com.fenrarel.country.presenter;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.fenrarel.country.entity.UnionUnitEntity;
import com.fenrarel.country.presenter.view.IUnionView;
import com.zalnolix.util.TempData;
import com.zalnolix.util.http.AsyncHttpUtils;
import com.zalnolix.util.http.ValidateLoginCallback;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

/**
 * 联盟Presenter
 */

public class UnionListPresenter {
    /**
     * Set once by the constructor and never reassigned here; it may be null, in which case all
     * results are dropped.
     */
    private IUnionView iUnionView;

    public UnionListPresenter(IUnionView iUnionView) {
        this.iUnionView = iUnionView;
    }

    /**
     * 请求联盟营地数据
     *
     * @param mContext   上下文
     * @param st         登录凭证
     * @param districtId 联盟ID
     */
    public void requestUnionListData(Context mContext, String st, String districtId) {
        HashMap<String, String> parmas = new HashMap<>();
        // Put into the map as is; HashMap accepts a null districtId, so this line does no
        // checking.
        parmas.put("districtId", districtId);
        AsyncHttpUtils.loadData(mContext, st, "http://api.game.example/mobile/district-union/get-district-union-unit", parmas, new ValidateLoginCallback() {
            @Override
            public void tgtInvalid(String message) {
                if (iUnionView != null) {
                    iUnionView.tgtInvalid(message);
                }
            }

            @Override
            public void failure(String message) {
                if (iUnionView != null) {
                    iUnionView.requestUnionListData(false, message, null);
                }
            }

            @Override
            public void success(String content) {
                if (iUnionView != null) {
                    // The anonymous TypeToken subclass captures the full generic type
                    // List<UnionUnitEntity>, which a plain class literal cannot express because of
                    // erasure.
                    Type type = new TypeToken<List<UnionUnitEntity>>() {
                    }.getType();
                    // The view's success call is inside the try, so an exception thrown by the
                    // view's own handler is also caught, and the view is then called a second time
                    // with state false and the parse-error message.
                    try {
                        List<UnionUnitEntity> list = TempData.getGson().fromJson(content, type);
                        iUnionView.requestUnionListData(true, null, list);
                    } catch (Exception e) {
                        iUnionView.requestUnionListData(false, "解析数据出错...", null);
                    }
                }
            }
        });
    }

    /**
     * 踢出营地
     *
     * @param mContext   上下文
     * @param st         登录凭证
     * @param districtId 联盟ID
     * @param companyId  被删除的CompanyId
     */
    public void pleaseOut(Context mContext, String st, String districtId, String companyId) {
        HashMap<String, String> parmas = new HashMap<>();
        parmas.put("districtId", districtId);
        parmas.put("companyId", companyId);
        AsyncHttpUtils.loadData(mContext, st, "http://api.game.example/mobile/district-union/please-out", parmas, new ValidateLoginCallback() {
            @Override
            public void tgtInvalid(String message) {
                if (iUnionView != null) {
                    iUnionView.tgtInvalid(message);
                }
            }

            @Override
            public void failure(String message) {
                if (iUnionView != null) {
                    iUnionView.pleaseOut(false, message);
                }
            }

            @Override
            public void success(String content) {
                if (iUnionView != null) {
                    // On success the raw response body goes in the message argument; nothing is
                    // parsed here.
                    iUnionView.pleaseOut(true, content);
                }
            }
        });
    }

    /**
     * 获取联盟中央申请加入列表的申请数
     *
     * @param mContext    上下文
     * @param st          登录凭证
     * @param districtIds 联盟IDS
     */
    public void getDistrictApplyNum(Context mContext, String st, String districtIds) {
        HashMap<String, String> parmas = new HashMap<>();
        // All the ids travel as one string value; no splitting or joining happens here.
        parmas.put("districtIds", districtIds);
        AsyncHttpUtils.loadData(mContext, st, "http://api.game.example/mobile/district-union/get-district-apply-num", parmas, new ValidateLoginCallback() {
            @Override
            public void tgtInvalid(String message) {
                if (iUnionView != null) {
                    iUnionView.tgtInvalid(message);
                }
            }

            @Override
            public void failure(String message) {
                if (iUnionView != null) {
                    iUnionView.getDistrictApplyNum(false, message);
                }
            }

            @Override
            public void success(String content) {
                if (iUnionView != null) {
                    // The apply count reaches the view as the unparsed response string, in the
                    // message argument.
                    iUnionView.getDistrictApplyNum(true, content);
                }
            }
        });
    }
}
