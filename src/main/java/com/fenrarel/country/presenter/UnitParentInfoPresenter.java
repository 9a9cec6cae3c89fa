/*
 * Requests the top city info for one unitId from the get-parents-info endpoint and passes the
 * result to IParentInfoView. Success gets the raw content, failure gets the message, and
 * tgtInvalid is forwarded as is. Each callback first checks the view for null.
 */
package com.fenrarel.country.presenter;

import android.content.Context;

import com.fenrarel.country.presenter.view.IParentInfoView;
import com.zalnolix.util.http.AsyncHttpUtils;
import com.zalnolix.util.http.ValidateLoginCallback;

import java.util.HashMap;

/**
 * 联盟游戏界面的顶部城池信息逻辑
 */

public class UnitParentInfoPresenter {
    private IParentInfoView iParentInfoView;

    public UnitParentInfoPresenter(IParentInfoView iParentInfoView) {
        this.iParentInfoView = iParentInfoView;
    }

    /**
     * 联盟域名--联盟游戏界面的顶部城池信息
     *
     * @param context 上下文
     * @param st      登录凭证
     * @param unitId  城池ID
     */
    public void getParentInfo(Context context, String st, String unitId) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("unitId", unitId);
        AsyncHttpUtils.loadData(context, st, "http://api.game.example/mobile/district-union/get-parents-info", hashMap, new ValidateLoginCallback() {
            @Override
            public void tgtInvalid(String message) {
                if (iParentInfoView != null) {
                    iParentInfoView.tgtInvalid(message);
                }
            }

            @Override
            public void failure(String message) {
                if (iParentInfoView != null) {
                    iParentInfoView.getParentInfoFailure(message);
                }
            }

            @Override
            public void success(String content) {
                if (iParentInfoView != null) {
                    // The content is not parsed here; the view receives the response string
                    // exactly as loadData passed it.
                    iParentInfoView.getParentInfoSuccess(content);
                }
            }
        });
    }
}
