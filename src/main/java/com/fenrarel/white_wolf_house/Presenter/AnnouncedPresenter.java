/*
 * Fetches the join status for one term and relays the outcome to an IAnnouncedView.
 * requestAnnouncedData posts termId through AsyncHttpUtils.loadData, and the callback maps an
 * expired login, a failure and a success onto the view's matching methods. Each callback forwards
 * only when a view was passed to the constructor.
 */
package com.fenrarel.white_wolf_house.Presenter;

import android.content.Context;

import com.fenrarel.utils.ZalnolixUtil;
import com.fenrarel.white_wolf_house.Presenter.view.IAnnouncedView;
import com.zalnolix.util.http.AsyncHttpUtils;
import com.zalnolix.util.http.ValidateLoginCallback;

import java.util.HashMap;

public class AnnouncedPresenter {

    /**
     * Held for the presenter's lifetime and read inside the asynchronous callbacks, so results
     * arrive after requestAnnouncedData has returned.
     */
    private IAnnouncedView iAnnouncedView;

    public AnnouncedPresenter(IAnnouncedView iAnnouncedView) {
        this.iAnnouncedView = iAnnouncedView;
    }
    /**
     * The st argument is never read; the request always uses the ST returned by ZalnolixUtil.getST.
     */
    public void requestAnnouncedData(Context context, String st, String termId){
        HashMap<String,String> parmas = new HashMap<>();
        parmas.put("termId",termId);
        String url = "https://api.wolfhouse.example/white-wolf/join-status";

        // 使用当前登录的 ST，而不是传入的 st
        AsyncHttpUtils.loadData(context, ZalnolixUtil.getST(context), url, parmas, new ValidateLoginCallback() {
            @Override
            public void tgtInvalid(String message) {
                // A presenter built with a null view drops every result silently instead of
                // throwing inside the callback.
                if(iAnnouncedView!=null){
                    iAnnouncedView.tgtInvalid(message);
                }
            }

            @Override
            public void failure(String message) {
                if(iAnnouncedView!=null){
                    iAnnouncedView.failure(message);
                }
            }

            @Override
            public void success(String content) {
                if(iAnnouncedView!=null){
                    iAnnouncedView.success(content);
                }
            }
        });
    }
}
