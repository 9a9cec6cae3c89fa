/*
 * Loads two things for the same ITurnWorldSymbolView: the purchase list for a term and the list of
 * available term times. The two calls are independent of each other. The purchase list takes
 * optional filters, and the term-time results come back through handler callbacks that pass the
 * view the raw responseString. Nothing orders the two requests, so the view must handle whichever
 * answer arrives first.
 */
package com.fenrarel.white_wolf_house.Presenter;

import android.content.Context;
import android.text.TextUtils;

import com.fenrarel.white_wolf_house.Presenter.view.ITurnWorldSymbolView;
import com.zalnolix.util.http.AsyncHttpUtils;
import com.zalnolix.util.http.BaseHttpResponseHandler;
import com.zalnolix.util.http.ZalnolixAsyncHttp;
import com.zalnolix.util.http.ValidateLoginCallback;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;

/**
 * Serves one view from two endpoints: the purchase list, through loadData, and the term-time list,
 * through ZalnolixAsyncHttp.post.
 */
public class TurnWorldPresenter {

    private ITurnWorldSymbolView iTurnWorldSymbolView;

    public TurnWorldPresenter(ITurnWorldSymbolView iTurnWorldSymbolView_) {
        this.iTurnWorldSymbolView = iTurnWorldSymbolView_;
    }

    /**
     * termNum, pageSize and pageNo are always put in the map, but the three filters only when
     * non-empty; for example, eptType null, status "" and termTime "x" send four keys: termNum,
     * pageSize, pageNo and termTime.
     */
    public void requestTurnWorldData(Context context, String st, String termNum, String pageSize, String pageNo,String eptType,String status,String termTime){
        HashMap<String,String> parmas = new HashMap<>();
        parmas.put("termNum",termNum);
        parmas.put("pageSize",pageSize);
        parmas.put("pageNo",pageNo);
        // TextUtils.isEmpty treats null and the empty string alike, so either one leaves the
        // filter out of the request entirely.
        if (!TextUtils.isEmpty(eptType))parmas.put("eptType",eptType);
        if (!TextUtils.isEmpty(status))parmas.put("status",status);
        if (!TextUtils.isEmpty(termTime))parmas.put("termTime",termTime);
        String url = "https://api.wolfhouse.example/white-wolf/ftf-buy-list";
        AsyncHttpUtils.loadData(context, st, url, parmas, new ValidateLoginCallback() {
            @Override
            public void tgtInvalid(String message) {
                if(iTurnWorldSymbolView!=null){
                    iTurnWorldSymbolView.tgtInvalid(message);
                }
            }

            @Override
            public void failure(String message) {
                if(iTurnWorldSymbolView!=null){
                    iTurnWorldSymbolView.geTurnWorldFail(message);
                }
            }

            @Override
            public void success(String content) {
                if(iTurnWorldSymbolView!=null){
                    iTurnWorldSymbolView.getTurnWorldSuccess(content);
                }
            }
        });
    }


    public void requestTermTimeList(Context context, String st){
        // The term-time request carries no parameters; an empty map is still passed because post
        // takes one.
        HashMap<String,String> parmas = new HashMap<>();
        String url = "https://api.wolfhouse.example/white-wolf/term-time-list";
        ZalnolixAsyncHttp.post(context,url,st,parmas,new BaseHttpResponseHandler() {
            @Override
            public void onTgtInvalid(String message) {
                if(iTurnWorldSymbolView!=null){
                    iTurnWorldSymbolView.tgtInvalid(message);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if(iTurnWorldSymbolView!=null){
                    iTurnWorldSymbolView.getTermTimeFail(responseString);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                if(iTurnWorldSymbolView!=null){
                    iTurnWorldSymbolView.getTermTimeSuccess(responseString);
                }
            }
        });
    }
}
