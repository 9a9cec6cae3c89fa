/*
 * Loads jurisdiction data for a screen by two different routes and reports results to an
 * ICountryView. getUnitIndex and getExamineUnitInfo call AsyncHttpUtils.loadAllData directly and
 * parse the reply as a BaseProtocol envelope themselves. On success they pass only its data,
 * re-serialized to JSON; on a refusal they pass its code and msg. getExamineJunInfo instead goes
 * through the model, which uses loadData, and forwards the raw reply string untouched. The view
 * and model are fixed at construction and no other state is kept, so the methods are independent
 * and asynchronous.
 */
package com.zalnolix.country.presenter;

import android.content.Context;

import com.google.gson.JsonSyntaxException;
import com.fenrarel.utils.ErrorUtils;
import com.zalnolix.country.presenter.model.ICountryModel;
import com.zalnolix.country.presenter.model.impl.CountryModelImpl;
import com.zalnolix.country.presenter.view.ICountryView;
import com.zalnolix.protocol.BaseProtocol;
import com.zalnolix.util.TempData;
import com.zalnolix.util.http.AsyncHttpUtils;
import com.zalnolix.util.http.ValidateLoginCallback;

import java.util.HashMap;

public class CountryPresenter {
    private ICountryView countryView;
    private ICountryModel countryModel;

    public CountryPresenter(ICountryView countryView) {
        this.countryView = countryView;
        countryModel = new CountryModelImpl();
    }

    /**
     * 获取辖区信息
     */
    public void getUnitIndex(final Context context, String st) {
        // Network failures and unparsable replies are both reported with code "-1", so the view
        // cannot tell them apart by code; only a parsed refusal carries the server's own code.
        ValidateLoginCallback callBack = new ValidateLoginCallback() {
            @Override
            public void failure(String msg) {
                if (countryView != null) countryView.examineUnitInfoFailure("-1", msg);
            }

            @Override
            public void success(String content) {
                // protocol stays null when Gson throws JsonSyntaxException. The exception and the
                // raw content are uploaded, then the null check below reports a parse error.
                BaseProtocol protocol = null;
                try {
                    protocol = TempData.getGson().fromJson(content, BaseProtocol.class);
                } catch (JsonSyntaxException e) {
                    ErrorUtils.uploadException(context, "BaseModelImpl.loadData.content ->" + content, e);
                }
                if (protocol != null) {
                    if (protocol.success) {
                        // The view receives only the data member re-encoded as JSON, not the
                        // success, code and msg fields around it.
                        countryView.unitIndexSuccess(TempData.getGson().toJson(protocol.data));
                    } else {
                        if (countryView != null)
                            countryView.examineUnitInfoFailure(protocol.code, protocol.msg);
                    }
                } else {
                    if (countryView != null)
                        countryView.examineUnitInfoFailure("-1", "解析数据出错...");
                }
            }

            @Override
            public void tgtInvalid(String msg) {
                if (null != countryView) {
                    countryView.tgtInvalid(msg);
                }
            }
        };
        // Sent with null params; unlike the other two methods, nothing here names a unit.
        AsyncHttpUtils.loadAllData(context, st, "https://api.app.example/mobile/unit/unit-index", null, callBack);
    }

    /**
     * 查看营级信息
     *
     * @param unitJunId " 军ID"
     */
    public void getExamineUnitInfo(final Context context, String st, String unitJunId) {
        HashMap<String, String> params = new HashMap<>();
        // The caller's unitJunId is sent under the key unitId, the same key getExamineJunInfo uses
        // for its Id.
        params.put("unitId", unitJunId);

        ValidateLoginCallback callBack = new ValidateLoginCallback() {
            @Override
            public void failure(String msg) {
                if (countryView != null) countryView.examineUnitInfoFailure("-1", msg);
            }

            @Override
            public void success(String content) {
                BaseProtocol protocol = null;
                try {
                    protocol = TempData.getGson().fromJson(content, BaseProtocol.class);
                } catch (JsonSyntaxException e) {
                    ErrorUtils.uploadException(context, "BaseModelImpl.loadData.content ->" + content, e);
                }
                if (protocol != null) {
                    if (protocol.success) {
                        // Same envelope handling as getUnitIndex, but success goes to
                        // examineUnitInfoSuccess.
                        countryView.examineUnitInfoSuccess(TempData.getGson().toJson(protocol.data));
                    } else {
                        if (countryView != null)
                            countryView.examineUnitInfoFailure(protocol.code, protocol.msg);
                    }
                } else {
                    if (countryView != null)
                        countryView.examineUnitInfoFailure("-1", "解析数据出错...");
                }
            }

            @Override
            public void tgtInvalid(String msg) {
                if (null != countryView) countryView.tgtInvalid(msg);
            }
        };
        AsyncHttpUtils.loadAllData(context, st, "https://api.app.example/mobile/unit/select-unit", params, callBack);
    }

    /**
     * 查看军信息
     */
    public void getExamineJunInfo(Context context, String st, String Id) {
        HashMap<String, String> params = new HashMap<>();
        params.put("unitId", Id);
        // Routed through the model's getUnitIndex with the select-district URL. The reply is not
        // parsed as an envelope here, so examineJunInfoSuccess receives the whole string as
        // loadData delivers it.
        countryModel.getUnitIndex(context, "https://api.app.example/mobile/unit/select-district", st, params, new ValidateLoginCallback() {
            @Override
            public void failure(String msg) {
                if (null != countryView) {
                    countryView.examineJunInfoFailure(msg);
                }
            }

            @Override
            public void success(String data) {
                if (null != countryView) {
                    countryView.examineJunInfoSuccess(data);
                }
            }

            @Override
            public void tgtInvalid(String msg) {
                if (null != countryView) {
                    countryView.tgtInvalid(msg);
                }
            }
        });
    }

}
