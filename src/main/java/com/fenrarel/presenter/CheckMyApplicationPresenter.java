/*
 * Fetches a page of the user's application records and cancels one application by id, reporting
 * each result to a CheckMyApplicationView. Each method builds a string parameter map and passes it
 * with the ticket to AsyncHttpUtils.loadData. It then routes the three callback outcomes (invalid
 * ticket, failure, success) to the view. The view reference set in the constructor is the only
 * shared state, and every callback checks it for null first, so with a null view the results are
 * dropped.
 */
package com.fenrarel.presenter;

import android.content.Context;

import com.fenrarel.country.presenter.view.CheckMyApplicationView;
import com.zalnolix.util.http.AsyncHttpUtils;
import com.zalnolix.util.http.ValidateLoginCallback;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/*****************************************************************
 * 检查申请状态
 *****************************************************************/
public class CheckMyApplicationPresenter {

    private CheckMyApplicationView mView;

    public CheckMyApplicationPresenter(CheckMyApplicationView v) {
        this.mView = v;
    }

    /**
     * 获取申请单状态列表
     */
    public void getCheckStateList(Context context, String ticket, String companyId, String offsets, String limits) {
        // The offset and limit strings go into the request unchanged, so any paging arithmetic is
        // the caller's job.
        HashMap<String, String> param = new HashMap<>();
        param.put("companyId", companyId);
        param.put("offset", offsets);
        param.put("limit", limits);
        AsyncHttpUtils.loadData(context, ticket, "http://api.nms.company.example/mobile/district-union/get-my-apply-records", param, new ValidateLoginCallback() {
            @Override
            public void tgtInvalid(String msg) {
                if (mView != null) mView.tgtInvalid(msg);
            }

            @Override
            public void failure(String error) {
                if (mView != null) mView.getCheckStateFailure(error);
            }

            @Override
            public void success(String response) {
                // The raw response string is passed on untouched, and parsing it is left to the
                // view.
                if (mView != null) mView.getCheckStateSuccess(response);
            }
        });
    }

    /**
     * 取消申请
     */
    public void cancelApply(Context context, String ticket, String id) {
        HashMap<String, String> param = new HashMap<>();
        param.put("id", id);
        AsyncHttpUtils.loadData(context, ticket, "http://api.nms.company.example/mobile/district-union/cancel-apply", param, new ValidateLoginCallback() {
            @Override
            public void tgtInvalid(String msg) {
                if (mView != null) mView.tgtInvalid(msg);
            }

            @Override
            public void failure(String error) {
                if (mView != null) mView.cancelApply(false, error);
            }

            @Override
            public void success(String response) {
                if (mView != null) {
                    try {
                        // Malformed JSON throws JSONException, which the catch below turns into a
                        // failure with a fixed parse-error message.
                        JSONObject json = new JSONObject(response);
                        // getString("msg") throws when "msg" is missing, so a reply such as
                        // {"success":true} with no msg also ends in the catch branch.
                        if (json.has("success")) {
                            boolean success = json.getBoolean("success");
                            if (success) {
                                mView.cancelApply(success, json.getString("msg"));
                            } else {
                                mView.cancelApply(success, json.getString("msg"));
                            }
                        } else {
                            // When "success" is absent, optString falls back to the fixed
                            // parse-error text only if "msg" is also absent. For example,
                            // {"msg":"x"} gives cancelApply(false, "x") and {} gives the fallback.
                            mView.cancelApply(false, json.optString("msg", "解析数据出错..."));
                        }
                    } catch (JSONException e) {
                        mView.cancelApply(false, "解析数据出错...");
                    }
                }
            }
        });
    }


}
