/*
 * Links an external open account to a user account. bindAccount checks the network through
 * BasePresenter, then delegates the request to a BindAccountAction and relays its callback to the
 * IBindAccount view.
 */
package com.fenrarel.presenter;

import android.content.Context;

import com.fenrarel.presenter.model.IBindAccountAction;
import com.fenrarel.presenter.model.impl.BindAccountAction;
import com.fenrarel.presenter.view.IBindAccount;

public class BindAccountPresenter extends BasePresenter{

    private IBindAccount bindAccount;
    private IBindAccountAction bindAccountAction;

    public BindAccountPresenter(IBindAccount bindAccount){
        this.bindAccount = bindAccount;
        bindAccountAction = new BindAccountAction();
    }

    /**
     * 绑定账号
     * @param context
     * @param account
     * @param password
     * @param openId
     * @param openType
     * @param deviceType
     * @param accessToken
     * @param appId
     */
    public void bindAccount(final Context context, String account, String password, String openId, String openType,
                            int deviceType, String accessToken, String appId){
        // With no view set, the call returns without doing anything, not even a network check.
        if(bindAccount != null){

            if(!checkNetwork(context)){
                // An offline caller gets a failure message at once and no request is made.
                bindAccount.failure("未连接到网络, 请稍候再试...");
            }else{

                String url = "https://passport.app.example/api/v2/account/bind-open-account";

                // All credential and open-account fields are passed unchanged; the action owns the
                // HTTP call and any response parsing.
                bindAccountAction.bindAccount(context, url, account, password, openId, openType, deviceType, accessToken,
                        appId, new IBindAccountAction.BindAccountCallback() {
                            @Override
                            public void bindSuccess(String msg) {
                                // The view is checked again inside the callbacks, which arrive
                                // after bindAccount has returned.
                                if(bindAccount != null){
                                    bindAccount.success(msg);
                                }
                            }

                            @Override
                            public void bindFailure(String msg) {
                                if(bindAccount != null){
                                    bindAccount.failure(msg);
                                }
                            }
                        });
            }
        }
    }
}
