/*
 * Requests one page of past draw records and routes the asynchronous result to an IPastRecordView.
 * The caller's st is passed straight to AsyncHttpUtils.loadData, whereas AnnouncedPresenter
 * fetches its own.
 */
package com.fenrarel.white_wolf_house.Presenter;

import android.content.Context;

import com.fenrarel.white_wolf_house.Presenter.view.IPastRecordView;
import com.zalnolix.util.http.AsyncHttpUtils;
import com.zalnolix.util.http.ValidateLoginCallback;

import java.util.HashMap;

public class PastRecordPresenter {

    private IPastRecordView iPastRecordView;

    public PastRecordPresenter(IPastRecordView iPastRecordView) {
        this.iPastRecordView = iPastRecordView;
    }

    /**
     * All three paging values are strings and are sent exactly as given; a null termNum, pageSize
     * or pageNo still goes into the map, since nothing is filtered here.
     */
    public void requestPastRecordData(Context context, String st, String termNum, String pageSize, String pageNo){
        HashMap<String,String> parmas = new HashMap<>();
        parmas.put("termNum",termNum);
        parmas.put("pageSize",pageSize);
        parmas.put("pageNo",pageNo);
        String url = "https://api.wolfhouse.example/white-wolf/draw-list";

        AsyncHttpUtils.loadData(context, st, url, parmas, new ValidateLoginCallback() {
            @Override
            public void tgtInvalid(String message) {
                if(iPastRecordView!=null){
                    iPastRecordView.tgtInvalid(message);
                }
            }

            @Override
            public void failure(String message) {
                if(iPastRecordView!=null){
                    // Failures go to getPastRecordFail, while an expired login goes to tgtInvalid
                    // instead, so the view can tell the two apart.
                    iPastRecordView.getPastRecordFail(message);
                }
            }

            @Override
            public void success(String content) {
                if(iPastRecordView!=null){
                   iPastRecordView.getPastRecordSuccess(content);
                }
            }
        });
    }
}
