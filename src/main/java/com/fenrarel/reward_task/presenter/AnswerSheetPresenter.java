/*
 * Submits an answer to a question and reports the outcome to IAnswerSheetView. answerQuestion
 * builds the form fields, shows progress and sends them with the session value from
 * ZalnolixUtil.getST. Every callback hides progress before it reports. A successful response is
 * parsed as a BaseProtocol envelope whose data may carry a msg.
 */
package com.fenrarel.reward_task.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.fenrarel.presenter.BasePresenter;
import com.fenrarel.reward_task.presenter.view.IAnswerSheetView;
import com.fenrarel.utils.ZalnolixUtil;
import com.zalnolix.protocol.BaseProtocol;
import com.zalnolix.util.TempData;
import com.zalnolix.util.http.AsyncHttpUtils;
import com.zalnolix.util.http.ValidateLoginCallback;

import java.util.HashMap;

import org.json.JSONObject;

public class AnswerSheetPresenter extends BasePresenter {

    private IAnswerSheetView mView;

    public AnswerSheetPresenter(IAnswerSheetView view) {
        this.mView = view;
    }

    public void answerQuestion(Context context, String previoususerid, String questionid, String content, String imgString) {
        HashMap<String, String> map = new HashMap<>();
        map.put("previoususerid", previoususerid);
        map.put("questionid", questionid);
        map.put("content", content);
        // The image field is sent only when imgString is not empty; otherwise the key is left out.
        if (!TextUtils.isEmpty(imgString)) {
            map.put("imgstring", imgString);
        }
        if (mView != null) {
            mView.showProgress();
        }
        // Calls go to the view only while mView is not null. After an expired login, tgtInvalid
        // passes the text on and answerQuestion is not called.
        AsyncHttpUtils.loadAllData(context,
                ZalnolixUtil.getST(context), "https://app.reward.company.example/reward-mission/answer/answer",
                map, new ValidateLoginCallback() {

                    @Override
                    public void tgtInvalid(String t) {
                        if (mView != null) {
                            mView.hideProgress();
                            mView.tgtInvalid(t);
                        }
                    }

                    @Override
                    public void failure(String error) {
                        if (mView != null) {
                            mView.hideProgress();
                            mView.answerQuestion(false, error);
                        }
                    }

                    @Override
                    public void success(String t) {
                        if (mView != null) {
                            mView.hideProgress();
                            try {
                                // There are three outcomes. A true success flag gives
                                // answerQuestion(true, msg), with msg empty when data has no msg
                                // key. A false flag passes the server's msg. A null envelope, or
                                // any exception from Gson or JSONObject parsing (null data
                                // included), reports a fixed parse-error text.
                                BaseProtocol baseProtocol = TempData.getGson().fromJson(t, BaseProtocol.class);
                                if (baseProtocol != null) {
                                    if (baseProtocol.success) {
                                        JSONObject jsonObject = new JSONObject(baseProtocol.data.toString());
                                        String msg = "";
                                        if (jsonObject.has("msg")) {
                                            msg = jsonObject.getString("msg");
                                        }
                                        mView.answerQuestion(true, msg);
                                    } else {
                                        mView.answerQuestion(false, baseProtocol.msg);
                                    }
                                } else {
                                    mView.answerQuestion(false, "解析数据出错...");
                                }
                            } catch (Exception e) {
                                mView.answerQuestion(false, "解析数据出错...");
                            }
                        }
                    }
                });

    }
}
