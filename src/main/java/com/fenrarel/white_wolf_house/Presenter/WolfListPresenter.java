/*
 * Fetches one page of the wolf unit list for a term and passes the raw response to an
 * IWolfListView. The request goes through ZalnolixAsyncHttp.post with a BaseHttpResponseHandler.
 * The handler's onTgtInvalid, onFailure and onSuccess map to the view's tgtInvalid,
 * getWolfListFailure and getWolfListSuccess.
 */
package com.fenrarel.white_wolf_house.Presenter;

import android.content.Context;

import com.fenrarel.white_wolf_house.Presenter.view.IWolfListView;
import com.zalnolix.util.http.BaseHttpResponseHandler;
import com.zalnolix.util.http.ZalnolixAsyncHttp;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;

public class WolfListPresenter {


    /**
     * Set once in the constructor and only read in the callbacks; a null view turns every result
     * into a no-op.
     */
    private IWolfListView iWolfListViewView;

    public WolfListPresenter(IWolfListView iWolfListViewView) {
        this.iWolfListViewView = iWolfListViewView;
    }

    public void requestWolfListData(Context context, String st, String termNum, String pageSize, String pageNo) {
        HashMap<String, String> parmas = new HashMap<>();
        parmas.put("termNum", termNum);
        parmas.put("pageSize", pageSize);
        parmas.put("pageNo", pageNo);
        String url = "https://api.wolfhouse.example/white-wolf/unit-list";

        // Calls ZalnolixAsyncHttp.post directly, with st after the url, the opposite of loadData's
        // order.
        ZalnolixAsyncHttp.post(context,url,st,parmas,new BaseHttpResponseHandler() {
            @Override
            public void onTgtInvalid(String message) {
                if(iWolfListViewView!=null){
                    iWolfListViewView.tgtInvalid(message);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if(iWolfListViewView!=null){
                    // The failure path forwards responseString alone; statusCode, headers and
                    // throwable go unused, so the view sees only whatever body came back.
                    iWolfListViewView.getWolfListFailure(responseString);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                if(iWolfListViewView!=null){
                    iWolfListViewView.getWolfListSuccess(responseString);
                }
            }
        });
    }
}
