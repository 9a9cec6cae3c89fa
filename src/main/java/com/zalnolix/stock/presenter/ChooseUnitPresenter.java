/*
 * Forwards two server calls for choosing a unit to a ChooseUnitView: a paged, searchable unit list
 * and saving the chosen unit by id. Each reply goes to the matching view callback, and both calls
 * send invalid-login replies to the same tgtInvalid method.
 */
package com.zalnolix.stock.presenter;

import android.content.Context;

import com.zalnolix.stock.presenter.view.ChooseUnitView;
import com.zalnolix.util.http.AsyncHttpUtils;
import com.zalnolix.util.http.ValidateLoginCallback;

import java.util.HashMap;

public class ChooseUnitPresenter {

    private ChooseUnitView chooseUnitView;
    // Counts the list requests, so only the reply to the last one reaches the view.
    private int unitListRequests;

    public ChooseUnitPresenter(ChooseUnitView chooseUnitView) {
        this.chooseUnitView = chooseUnitView;
    }

    public void getUnitList(Context context, String st, String offset, String limit, String search) {
        // The number is taken before sending, so each reply can be compared with the counter when
        // it arrives. If the user searches "a" and then "ab", the two requests get numbers 1 and
        // 2, and a late reply to request 1 is dropped because the counter is already 2.
        final int request = ++unitListRequests;
        HashMap<String, String> params = new HashMap<>();
        params.put("offset", offset);
        params.put("limit", limit);
        params.put("unit", search);
        AsyncHttpUtils.loadData(context, st, "http://api.nms.example/mobile/centurion/query-perference-unit", params, new ValidateLoginCallback() {
            @Override
            public void tgtInvalid(String result) {
                if (chooseUnitView != null) {
                    chooseUnitView.tgtInvalid(result);
                }
            }

            @Override
            public void failure(String content) {
                if (chooseUnitView != null && request == unitListRequests) {
                    chooseUnitView.getUnitListFailure(content);
                }
            }

            @Override
            public void success(String content) {
                if (chooseUnitView != null && request == unitListRequests) {
                    chooseUnitView.getUnitListSuccess(content);
                }
            }
        });
    }

    public void saveIntentionUnit(Context context, String st, String id) {
        HashMap<String, String> params = new HashMap<>();
        // Saves are not counted, so every save reply reaches the view.
        params.put("unitId", id);
        AsyncHttpUtils.loadData(context, st, "http://api.nms.example/mobile/centurion/perference-save", params, new ValidateLoginCallback() {
            @Override
            public void tgtInvalid(String result) {
                if (chooseUnitView != null) {
                    chooseUnitView.tgtInvalid(result);
                }
            }

            @Override
            public void failure(String content) {
                if (chooseUnitView != null) {
                    chooseUnitView.saveUnitFailure(content);
                }
            }

            @Override
            public void success(String content) {
                if (chooseUnitView != null) {
                    chooseUnitView.saveUnitSuccess(content);
                }
            }
        });
    }
}
