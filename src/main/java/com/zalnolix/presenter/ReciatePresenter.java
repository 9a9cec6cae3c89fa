/*
 * A single shared presenter sends a request and passes its outcome to whichever ReciateView was
 * set last through setInterface. Because the one instance holds one view reference, a later
 * setInterface call also redirects results of requests still in flight.
 */
package com.zalnolix.presenter;

import android.content.Context;

import com.zalnolix.presenter.view.ReciateView;
import com.zalnolix.util.http.AsyncHttpUtils;
import com.zalnolix.util.http.ValidateLoginCallback;

import java.util.HashMap;

public class ReciatePresenter {

    private static ReciatePresenter instance = null;

    private ReciatePresenter() {
    }

    /**
     * Marked synchronized so that first calls made at the same time create only one instance.
     */
    public static synchronized ReciatePresenter getInstance() {
        if (instance == null) {
            instance = new ReciatePresenter();
        }
        return instance;
    }

    private ReciateView mInterface;

    /**
     * Returns the shared instance for chaining, e.g.
     * getInstance().setInterface(view).reciate(...).
     */
    public ReciatePresenter setInterface(ReciateView Interface) {
        this.mInterface = Interface;
        return instance;
    }

    public void reciate(Context mContext, String st, String url, HashMap<String, String> params) {
        if (this.mInterface != null) {
            // No progress indicator is shown. Each callback checks mInterface again because
            // setInterface may have changed or nulled it before the response.
            AsyncHttpUtils.loadData(mContext, st, url, params, new ValidateLoginCallback() {
                @Override
                public void tgtInvalid(String message) {
                    if (mInterface != null) {
                        mInterface.tgtInvalid(message);
                    }
                }

                @Override
                public void success(String data) {
                    if (mInterface != null) {
                        mInterface.reciateSuccess(data);
                    }
                }

                @Override
                public void failure(String message) {
                    if (mInterface != null) {
                        mInterface.reciateFailure(message);
                    }
                }
            });
        }
    }
}
