/*
 * Fetches role-type data for the talents home screen and relays the raw response to a
 * TalentsHomeView. requsetRole returns quietly when no view was supplied and reports a fixed
 * failure message when the context is null. Otherwise it calls AsyncHttpUtils.loadData with st and
 * no parameters, and its callback routes success to maxTalentsRoleSuccess, failure to
 * maxTalentsRoleFailure and tgtInvalid to the view's tgtInvalid.
 */
package com.zalnolix.talents.presenter;

import android.content.Context;

import com.zalnolix.talents.view.TalentsHomeView;
import com.zalnolix.util.http.AsyncHttpUtils;
import com.zalnolix.util.http.ValidateLoginCallback;

public class TalentsBasisDataPresenter {

    private TalentsHomeView talentsHomeView;

    public TalentsBasisDataPresenter(TalentsHomeView talentsHomeView) {
        this.talentsHomeView = talentsHomeView;
    }

    public void requsetRole(Context context, String st) {
        if (talentsHomeView == null) {
            return;
        }
        if (context == null) {
            talentsHomeView.maxTalentsRoleFailure("数据请求出错...");
            return;
        }
        // This endpoint is requested with a null parameter map.
        AsyncHttpUtils.loadData(context, st, "https://api.talents.example/mobile/talent-market/get-role-type", null,
               new ValidateLoginCallback() {

                  @Override
                  public void success(String content) {
                      if (null != talentsHomeView) {
                          talentsHomeView.maxTalentsRoleSuccess(content);
                      }
                  }

                  @Override
                  public void failure(String msg) {
                      if (null != talentsHomeView) {
                          talentsHomeView.maxTalentsRoleFailure(msg);
                      }
                  }

                  @Override
                  public void tgtInvalid(String msg) {
                      if (null != talentsHomeView) {
                          talentsHomeView.tgtInvalid(msg);
                      }
                  }
              });
    }
}
