/*
 * Sends five district-union requests (detail, dissolve, upgrade, member units and a paged
 * equipment list) and reports each outcome through a boolean flag plus a message or result. The
 * detail, unit and equipment calls parse the body with the shared Gson from TempData, while
 * dissolve and upgrade hand the raw body back unparsed. Every request goes out through
 * AsyncHttpUtils.loadData with an anonymous ValidateLoginCallback. The only state is mView, which
 * each callback reads when it fires rather than when the request is sent. None of the calls
 * depends on another having run first.
 */
package com.fenrarel.country.presenter;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.fenrarel.country.entity.FormalUnionDetailEntity;
import com.fenrarel.country.entity.UnionEquipmentsEntity;
import com.fenrarel.country.presenter.view.IFormalUnionDetailView;
import com.fenrarel.entity.SelectUnitEntity;
import com.fenrarel.presenter.BasePresenter;
import com.fenrarel.utils.ZalnolixUtil;
import com.zalnolix.util.TempData;
import com.zalnolix.util.http.AsyncHttpUtils;
import com.zalnolix.util.http.ValidateLoginCallback;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Presenter for one district union's detail screen. Each public method sends one request with the
 * session ticket from ZalnolixUtil.getST and reports to the view method of the same name.
 */
public class FormalUnionDetailPresenter extends BasePresenter {

    /**
     * Receives every result and may be null, so each callback checks it before use; with a null
     * view the request is still sent but its result is dropped.
     */
    private IFormalUnionDetailView mView;

    public FormalUnionDetailPresenter(IFormalUnionDetailView iView) {
        this.mView = iView;
    }

    /**
     * 获取地区联盟信息
     *
     * @param mContext   上下文
     * @param districtId 地区联盟ID
     */
    public void getDistrictUnionInfo(Context mContext, String districtId) {
        // One "districtId" entry is the whole request body, and the caller's value goes in
        // unchanged.
        HashMap<String, String> mParams = new HashMap<String, String>();
        mParams.put("districtId", districtId);
        AsyncHttpUtils.loadData(mContext, ZalnolixUtil.getST(mContext),
                "http://api.example/mobile/district/get-district-info", mParams,
                new ValidateLoginCallback() {
                    // A rejected ticket goes to the view's shared tgtInvalid handler, so
                    // getDistrictUnionInfo is not called at all in that case.
                    @Override
                    public void tgtInvalid(String msg) {
                        if (mView != null) {
                            mView.tgtInvalid(msg);
                        }
                    }

                    @Override
                    public void failure(String msg) {
                        if (mView != null) {
                            mView.getDistrictUnionInfo(false, msg, null);
                        }
                    }

                    @Override
                    public void success(String json) {
                        try {
                            // Parses the body into one FormalUnionDetailEntity; a null result and
                            // a thrown parse exception both end in the same failure call with the
                            // same message.
                            FormalUnionDetailEntity entity = TempData.getGson().fromJson(json,
                                    FormalUnionDetailEntity.class);
                            if (null != entity) {
                                if (mView != null) {
                                    mView.getDistrictUnionInfo(true, null, entity);
                                }
                            } else {
                                if (mView != null) {
                                    mView.getDistrictUnionInfo(false, "解析数据出错...", null);
                                }
                            }
                        } catch (Exception e) {
                            // The try also wraps the view's success call, so an exception thrown
                            // inside the view's own handler lands here too and the view then gets
                            // a second, failing call.
                            if (mView != null) {
                                mView.getDistrictUnionInfo(false, "解析数据出错...", null);
                            }
                        }
                    }
                });
    }

    /**
     * 解散联盟
     *
     * @param mContext   上下文
     * @param districtId 联盟ID
     */
    public void dissolution(Context mContext, String districtId) {
        HashMap<String, String> mParams = new HashMap<String, String>();
        mParams.put("districtId", districtId);
        AsyncHttpUtils.loadData(mContext, ZalnolixUtil.getST(mContext),
                "http://api.example/mobile/district-union/dissolution", mParams,
                new ValidateLoginCallback() {
                    @Override
                    public void tgtInvalid(String msg) {
                        if (mView != null) {
                            mView.tgtInvalid(msg);
                        }
                    }

                    @Override
                    public void failure(String msg) {
                        if (mView != null) {
                            mView.dissolution(false, msg);
                        }
                    }

                    @Override
                    public void success(String json) {
                        if (mView != null) {
                            // On success the raw response body fills the same String slot that
                            // carries the error message on failure, so the view must tell them
                            // apart by the boolean flag.
                            mView.dissolution(true, json);
                        }
                    }
                });
    }

    /**
     * 升级联盟
     *
     * @param mContext   上下文
     * @param districtId 联盟ID
     */
    public void upgrade(Context mContext, String districtId) {
        HashMap<String, String> mParams = new HashMap<String, String>();
        mParams.put("districtId", districtId);
        AsyncHttpUtils.loadData(mContext, ZalnolixUtil.getST(mContext),
                "http://api.example/mobile/district-union/upgrade", mParams,
                new ValidateLoginCallback() {
                    @Override
                    public void tgtInvalid(String msg) {
                        if (mView != null) {
                            mView.tgtInvalid(msg);
                        }
                    }

                    @Override
                    public void failure(String msg) {
                        if (mView != null) {
                            mView.upgrade(false, msg);
                        }
                    }

                    @Override
                    public void success(String json) {
                        if (mView != null) {
                            // As with dissolution, the body is passed unparsed in the slot that
                            // failure uses for its message.
                            mView.upgrade(true, json);
                        }
                    }
                });
    }

    /**
     * 获取联盟单位
     *
     * @param mContext   上下文
     * @param districtId 联盟ID
     */
    public void getDistrictUnionUnit(Context mContext, String districtId) {
        HashMap<String, String> mParams = new HashMap<String, String>();
        mParams.put("districtId", districtId);
        AsyncHttpUtils.loadData(mContext, ZalnolixUtil.getST(mContext),
                "http://api.example/mobile/district-union/get-district-union-unit", mParams,
                new ValidateLoginCallback() {
                    @Override
                    public void tgtInvalid(String msg) {
                        if (mView != null) {
                            mView.tgtInvalid(msg);
                        }
                    }

                    @Override
                    public void failure(String msg) {
                        if (mView != null) {
                            mView.getDistrictUnionUnit(false, msg, null);
                        }
                    }

                    @Override
                    public void success(String json) {
                        if (mView != null) {
                            // Parsing runs only when a view is attached; the TypeToken subclass
                            // keeps the List<SelectUnitEntity> element type that erasure would
                            // drop, so Gson builds SelectUnitEntity objects rather than generic
                            // maps.
                            Type type = new TypeToken<List<SelectUnitEntity>>() {
                            }.getType();
                            try {
                                List<SelectUnitEntity> list = TempData.getGson().fromJson(json, type);
                                // There is no null check here, unlike getDistrictUnionInfo, so a
                                // body that Gson parses to null reaches the view as success with a
                                // null list.
                                mView.getDistrictUnionUnit(true, null, list);
                            } catch (Exception e) {
                                // Also reached when the view's success handler throws, which
                                // produces a second call with the failure flag.
                                mView.getDistrictUnionUnit(false, "解析数据出错...", null);
                            }

                        }
                    }
                });
    }

    /**
     * 联盟器材列表
     *
     * @param mContext   上下文
     * @param districtId 联盟ID
     * @param offset     起始
     * @param limit      长度
     */
    public void getDistrictEquipment(Context mContext, String districtId, String offset, String limit) {
        HashMap<String, String> mParams = new HashMap<String, String>();
        mParams.put("districtId", districtId);
        // Offset and limit are sent as the caller's strings with no parsing or range check, and
        // the callback does not echo them back, so the view must remember which page it asked for.
        mParams.put("offset", offset);
        mParams.put("limit", limit);
        AsyncHttpUtils.loadData(mContext, ZalnolixUtil.getST(mContext),
                "http://api.example/mobile/district-union/get-district-equipment", mParams,
                new ValidateLoginCallback() {
                    @Override
                    public void tgtInvalid(String msg) {
                        if (mView != null) {
                            mView.tgtInvalid(msg);
                        }
                    }

                    @Override
                    public void failure(String msg) {
                        if (mView != null) {
                            mView.getDistrictEquipment(false, msg, null);
                        }
                    }

                    @Override
                    public void success(String json) {
                        if (mView != null) {
                            // Follows the same parse path as getDistrictUnionUnit with
                            // UnionEquipmentsEntity elements, so a null parse result again reaches
                            // the view as success with a null list.
                            Type type = new TypeToken<List<UnionEquipmentsEntity>>() {
                            }.getType();
                            try {
                                List<UnionEquipmentsEntity> list = TempData.getGson().fromJson(json, type);
                                mView.getDistrictEquipment(true, null, list);
                            } catch (Exception e) {
                                mView.getDistrictEquipment(false, "解析数据出错...", null);
                            }
                        }
                    }
                });
    }

}
