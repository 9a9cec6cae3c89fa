/*
 * Fetches district totals from the talent-market service and hands the raw response text to a
 * PrefectureListInterrface view. The view is supplied at construction and is the only state.
 * requestPrefectureList checks the view and the context, then passes st, the URL and no parameters
 * to AsyncHttpUtils.loadData. Its callback forwards success, failure and tgtInvalid to the
 * matching view methods.
 */
package com.zalnolix.talents.presenter;

import android.content.Context;

import com.zalnolix.talents.view.PrefectureListInterrface;
import com.zalnolix.util.http.AsyncHttpUtils;
import com.zalnolix.util.http.ValidateLoginCallback;

public class PrefectureListPresenter {

    private PrefectureListInterrface prefectureListInterrface;

    public PrefectureListPresenter(PrefectureListInterrface prefectureListInterrface) {
        this.prefectureListInterrface = prefectureListInterrface;
    }

    public void requestPrefectureList(Context context, String st) {
        // With no view there is nowhere to report, so the call returns without issuing any
        // request.
        if (prefectureListInterrface == null) {
            return;
        }
        if (context == null) {
            // A null context is reported to the view as a fixed failure message instead of a
            // request.
            prefectureListInterrface.PrefectureListReturnFailure("数据请求出错...");
            return;
        }
        AsyncHttpUtils.loadData(context, st, "https://api.talents.example/mobile/talent-market/district-sum", null,
               new ValidateLoginCallback() {

                  @Override
                  public void success(String content) {
                      if (null != prefectureListInterrface) {
                          prefectureListInterrface.PrefectureListReturnSuccess(content);
                      }
                  }

                  @Override
                  public void failure(String msg) {
                      if (null != prefectureListInterrface) {
                          prefectureListInterrface.PrefectureListReturnFailure(msg);
                      }
                  }

                  @Override
                  public void tgtInvalid(String msg) {
                      if (null != prefectureListInterrface) {
                          prefectureListInterrface.tgtInvalid(msg);
                      }
                  }

              });
    }
}
