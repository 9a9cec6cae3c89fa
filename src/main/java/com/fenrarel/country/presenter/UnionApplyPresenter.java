/*
 * Lists a district union's pending applications and accepts or rejects one of them, reporting
 * results to IUnionApplyView. The list query uses loadData and parses the JSON array here into
 * UnionApplyEntity objects. The two decisions use operation, show progress before sending, and
 * hide it in each callback. Every view call is guarded by a null check. The decisions pass the
 * same entity back to the view so it can update that row.
 */
package com.fenrarel.country.presenter;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.fenrarel.country.entity.UnionApplyEntity;
import com.fenrarel.country.presenter.view.IUnionApplyView;
import com.fenrarel.presenter.BasePresenter;
import com.fenrarel.utils.ZalnolixUtil;
import com.zalnolix.util.TempData;
import com.zalnolix.util.http.AsyncHttpUtils;
import com.zalnolix.util.http.ValidateLoginCallback;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

public class UnionApplyPresenter extends BasePresenter {
    private IUnionApplyView mView;

    public UnionApplyPresenter(IUnionApplyView view) {
        this.mView = view;
    }

    /**
     * limit, offset and districtUnionId are always sent, null or not. On failure the server text
     * comes back with a null list. On success the list comes back with a null message.
     */
    public void getDistrictUnionApply(Context context, String districtUnionId, String offset, String limit) {
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("limit", limit);
        paramMap.put("offset", offset);
        paramMap.put("districtUnionId", districtUnionId);
        AsyncHttpUtils.loadData(context, ZalnolixUtil.getST(context), "http://api.nms.vendor.example/mobile/district-union/get-district-union-apply", paramMap, new ValidateLoginCallback() {
            @Override
            public void failure(String results) {
                if (mView != null) {
                    mView.getDistrictUnionApply(false, results, null);
                }
            }

            @Override
            public void success(String results) {
                if (mView != null) {
                    // The anonymous TypeToken subclass keeps the generic List<UnionApplyEntity>
                    // type at runtime, so Gson builds entity objects rather than generic maps.
                    Type type = new TypeToken<List<UnionApplyEntity>>() {
                    }.getType();
                    try {
                        List<UnionApplyEntity> list = TempData.getGson().fromJson(results, type);
                        mView.getDistrictUnionApply(true, null, list);
                    } catch (Exception e) {
                        // Any parse exception is reduced to a fixed message with a null list. The
                        // exception itself is not reported.
                        mView.getDistrictUnionApply(false, "解析数据出错...", null);
                    }
                }
            }

            @Override
            public void tgtInvalid(String results) {
                if (mView != null) {
                    mView.tgtInvalid(results);
                }
            }
        });
    }

    /**
     * entity must not be null, because its districtUnionApplyId is read before anything else. A
     * null entity throws before showProgress runs. The same entity object is handed back to
     * cancelApply on both failure and success.
     */
    public void cancelApply(Context context, UnionApplyEntity entity) {
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("districtUnionApplyId", entity.districtUnionApplyId);
        if (mView != null) {
            mView.showProgress();
        }
        AsyncHttpUtils.operation(context, ZalnolixUtil.getST(context), "http://api.nms.vendor.example/mobile/district-union/reject-apply", paramMap, new ValidateLoginCallback() {
            @Override
            public void failure(String results) {
                if (mView != null) {
                    mView.hideProgress();
                    mView.cancelApply(false, results, entity);
                }
            }

            @Override
            public void success(String results) {
                if (mView != null) {
                    mView.hideProgress();
                    mView.cancelApply(true, results, entity);
                }
            }

            @Override
            public void tgtInvalid(String results) {
                if (mView != null) {
                    mView.hideProgress();
                    mView.tgtInvalid(results);
                }
            }
        });
    }

    /**
     * Same flow as cancelApply with a different endpoint. The outcome is reported through
     * confirmApply with the entity echoed back, and progress is hidden in all three callbacks.
     */
    public void agreeApply(Context context, UnionApplyEntity entity) {
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("districtUnionApplyId", entity.districtUnionApplyId);
        if (mView != null) {
            mView.showProgress();
        }
        AsyncHttpUtils.operation(context, ZalnolixUtil.getST(context), "http://api.nms.vendor.example/mobile/district-union/agree-apply", paramMap, new ValidateLoginCallback() {
            @Override
            public void failure(String results) {
                if (mView != null) {
                    mView.hideProgress();
                    mView.confirmApply(false, results, entity);
                }
            }

            @Override
            public void success(String results) {
                if (mView != null) {
                    mView.hideProgress();
                    mView.confirmApply(true, results, entity);
                }
            }

            @Override
            public void tgtInvalid(String results) {
                if (mView != null) {
                    mView.hideProgress();
                    mView.tgtInvalid(results);
                }
            }
        });
    }
}
