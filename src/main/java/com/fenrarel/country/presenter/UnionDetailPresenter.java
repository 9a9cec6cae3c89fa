/*
 * Loads and changes one district union, identified by districtId, and reports to IUnionDetailView.
 * Three reads fetch the union's info, its unit list and a page of its equipment, and parse the
 * JSON in this class into entities or lists. Two actions, dissolution and upgrade, show progress
 * before sending, hide it in every callback, and pass the raw result string on. dissolution goes
 * through loadData and upgrade through operation. All view calls are null-checked, and parse
 * errors are reported with one fixed message and a null payload.
 */
package com.fenrarel.country.presenter;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.fenrarel.country.entity.UnionDetailEntity;
import com.fenrarel.country.entity.UnionEquipmentsEntity;
import com.fenrarel.country.presenter.view.IUnionDetailView;
import com.fenrarel.entity.SelectUnitEntity;
import com.fenrarel.presenter.BasePresenter;
import com.fenrarel.utils.ZalnolixUtil;
import com.zalnolix.util.TempData;
import com.zalnolix.util.http.AsyncHttpUtils;
import com.zalnolix.util.http.ValidateLoginCallback;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

public class UnionDetailPresenter extends BasePresenter {
    private IUnionDetailView mView;

    public UnionDetailPresenter(IUnionDetailView view) {
        this.mView = view;
    }

    /**
     * The only parameter sent is districtId. The server's failure text is passed on with a null
     * entity.
     */
    public void getDistrictUnionInfo(Context context, String districtId) {
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("districtId", districtId);
        AsyncHttpUtils.loadData(context, ZalnolixUtil.getST(context), "http://api.nms.vendor.example/mobile/district-union/get-district-union-info", paramMap, new ValidateLoginCallback() {
            @Override
            public void failure(String results) {
                if (mView != null) {
                    mView.getDistrictUnionInfo(false, results, null);
                }
            }

            @Override
            public void success(String results) {
                // Parsing runs before the view check, unlike the list methods. A null parse result
                // and a thrown exception both end in the same fixed parse-error report.
                try {
                    UnionDetailEntity unionDetailEntity = TempData.getGson().fromJson(results, UnionDetailEntity.class);
                    if (unionDetailEntity != null) {
                        if (mView != null) {
                            mView.getDistrictUnionInfo(true, null, unionDetailEntity);
                        }
                    } else {
                        if (mView != null) {
                            mView.getDistrictUnionInfo(false, "解析数据出错...", null);
                        }
                    }
                } catch (Exception e) {
                    if (mView != null) {
                        mView.getDistrictUnionInfo(false, "解析数据出错...", null);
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
     * Progress is shown before the request. Each callback hides it before reporting through
     * dissolution(boolean, String) or tgtInvalid, so the indicator never stays open once a
     * callback arrives.
     */
    public void dissolution(Context context, String districtId) {
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("districtId", districtId);
        if (mView != null) {
            mView.showProgress();
        }
        AsyncHttpUtils.loadData(context, ZalnolixUtil.getST(context), "http://api.nms.vendor.example/mobile/district-union/dissolution", paramMap, new ValidateLoginCallback() {
            @Override
            public void failure(String results) {
                if (mView != null) {
                    mView.hideProgress();
                    mView.dissolution(false, results);
                }
            }

            @Override
            public void success(String results) {
                if (mView != null) {
                    mView.hideProgress();
                    mView.dissolution(true, results);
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
     * Same pattern as dissolution, but sent through operation. The result string goes to
     * upgrade(boolean, String) unparsed.
     */
    public void upgrade(Context context, String districtId) {
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("districtId", districtId);
        if (mView != null) {
            mView.showProgress();
        }
        AsyncHttpUtils.operation(context, ZalnolixUtil.getST(context), "http://api.nms.vendor.example/mobile/district-union/upgrade", paramMap, new ValidateLoginCallback() {
            @Override
            public void failure(String results) {
                if (mView != null) {
                    mView.hideProgress();
                    mView.upgrade(false, results);
                }
            }

            @Override
            public void success(String results) {
                if (mView != null) {
                    mView.hideProgress();
                    mView.upgrade(true, results);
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
     * Returns the union's units as SelectUnitEntity objects. The TypeToken keeps the generic list
     * type for Gson. A parse exception gives a fixed message and a null list.
     */
    public void getDistrictUnionUnit(Context context, String districtId) {
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("districtId", districtId);
        AsyncHttpUtils.loadData(context, ZalnolixUtil.getST(context), "http://api.nms.vendor.example/mobile/district-union/get-district-union-unit", paramMap, new ValidateLoginCallback() {
            @Override
            public void failure(String results) {
                if (mView != null) {
                    mView.getDistrictUnionUnit(false, results, null);
                }
            }

            @Override
            public void success(String results) {
                if (mView != null) {
                    Type type = new TypeToken<List<SelectUnitEntity>>() {
                    }.getType();
                    try {
                        List<SelectUnitEntity> list = TempData.getGson().fromJson(results, type);
                        mView.getDistrictUnionUnit(true, null, list);
                    } catch (Exception e) {
                        mView.getDistrictUnionUnit(false, "解析数据出错...", null);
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
     * districtId, offset and limit are always put into the map as given. The caller supplies
     * offset and limit as strings for the page it wants.
     */
    public void getDistrictEquipment(Context context, String districtId, String offset, String limit) {
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("districtId", districtId);
        paramMap.put("offset", offset);
        paramMap.put("limit", limit);
        AsyncHttpUtils.loadData(context, ZalnolixUtil.getST(context), "http://api.nms.vendor.example/mobile/district-union/get-district-equipment", paramMap, new ValidateLoginCallback() {
            @Override
            public void failure(String results) {
                if (mView != null) {
                    mView.getDistrictEquipment(false, results, null);
                }
            }

            @Override
            public void success(String results) {
                if (mView != null) {
                    // Parsed into a List<UnionEquipmentsEntity> through a TypeToken. On any
                    // exception the view gets success false, a fixed message and a null list, so
                    // it should not read the list when the flag is false.
                    Type type = new TypeToken<List<UnionEquipmentsEntity>>() {
                    }.getType();
                    try {
                        List<UnionEquipmentsEntity> list = TempData.getGson().fromJson(results, type);
                        mView.getDistrictEquipment(true, null, list);
                    } catch (Exception e) {
                        mView.getDistrictEquipment(false, "解析数据出错...", null);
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
}
