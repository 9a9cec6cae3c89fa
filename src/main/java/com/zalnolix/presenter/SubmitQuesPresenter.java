/*
 * Fetches a captcha image and submits answers for a mission, reporting to SubmitQuesView. submit
 * packs its arguments into a parameter map and hands it, with st, to ISubmitQuestion. The callback
 * has four outcomes: expired login, success, and two kinds of failure. Each outcome clears the
 * progress indicator first. Image loading shows no progress and has no expired-login path.
 */
package com.zalnolix.presenter;

import android.content.Context;
import android.graphics.Bitmap;

import com.zalnolix.presenter.model.ISubmitQuestion;
import com.zalnolix.presenter.model.IVerificationCode;
import com.zalnolix.presenter.model.impl.SubmitQuestionImpl;
import com.zalnolix.presenter.model.impl.VerificationCodeImpl;
import com.zalnolix.presenter.view.SubmitQuesView;

import java.util.HashMap;

public class SubmitQuesPresenter {

    private IVerificationCode verificationCode = new VerificationCodeImpl();
    private ISubmitQuestion submitQuestion = new SubmitQuestionImpl();
    private SubmitQuesView mView;

    public SubmitQuesPresenter(SubmitQuesView mView) {
        this.mView = mView;
        submitQuestion = new SubmitQuestionImpl();
        verificationCode = new VerificationCodeImpl();
    }

    /**
     * 获取验证码图片
     *
     * @param key
     */
    public void getImageVify(Context context, String key) {
        if (verificationCode != null) {
            verificationCode.getImageVify(context, key, new IVerificationCode.VerificationCodeCallback() {
                @Override
                public void onVCSuccess(Bitmap bitmap) {
                    if (mView != null) {
                        mView.imageVifySuccess(bitmap);
                    }
                }

                @Override
                public void onVCFailure(String message) {
                    if (mView != null) {
                        mView.imageVifyFailure(message);
                    }
                }
            });
        }
    }

    /**
     * 提交数据
     *
     * @param context
     * @param st
     * @param mission_id
     * @param imageKey
     * @param imageCode
     * @param answer
     */
    public void submit(Context context, String st, String mission_id, String imageKey, String imageCode, String answer, String identity_key, int vclick, int vsubmit) {
        // With a null view nothing happens, not even showing progress.
        if (submitQuestion != null && mView != null) {
            mView.showProgress();
            // Some map keys differ from the parameter names. imageKey is sent as vkey, imageCode
            // as vcode and answer as data.
            HashMap<String, String> params = new HashMap<>();
            params.put("mission_id", mission_id);
            params.put("vkey", imageKey);
            params.put("vcode", imageCode);
            params.put("data", answer);
            // HashMap accepts null values, so a null identity_key is stored as a null entry rather
            // than failing.
            params.put("identity_key", identity_key);
            // The int counters become strings through String.valueOf, so vclick = 3 is sent as "3"
            // and zero as "0", never null.
            params.put("vclick", String.valueOf(vclick));//切屏次数
            params.put("vsubmit", String.valueOf(vsubmit));//交卷次数

            // Each of the four outcomes hides progress before passing its result through
            // unchanged. The two submitFailure overloads differ in their first argument: one
            // carries an error code, the other a retry flag. Each goes to the matching view
            // overload.
            submitQuestion.submit(context, st, params, new ISubmitQuestion.SubmitCallback() {
                // The model reports an expired login as loginInvalid, and it reaches the view as
                // tgtInvalid.
                @Override
                public void loginInvalid(String message) {
                    if (mView != null) {
                        mView.hideProgress();
                        mView.tgtInvalid(message);
                    }
                }

                @Override
                public void submitSuccess(String data) {
                    if (mView != null) {
                        mView.hideProgress();
                        mView.submitSuccess(data);
                    }
                }

                @Override
                public void submitFailure(String errorCode, String message) {
                    if (mView != null) {
                        mView.hideProgress();
                        mView.submitFailure(errorCode, message);
                    }
                }

                @Override
                public void submitFailure(Boolean retry, String message) {
                    if (mView != null) {
                        mView.hideProgress();
                        mView.submitFailure(retry, message);
                    }
                }
            });
        }
    }
}
