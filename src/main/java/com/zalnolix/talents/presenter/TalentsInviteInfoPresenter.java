/*
 * Drives three talent-market requests for an InviterlnfoView: a paged recruitment list, a job
 * application and the user's preference lookup. Each method returns early when there is no view
 * and reports a fixed failure message when the context is null. It then issues the request and
 * routes each outcome to a view method. The list and preference calls go through
 * AsyncHttpUtils.loadData and hand over the response text. The application posts through
 * ZalnolixAsyncHttp and parses the BaseProtocol reply itself to choose between success and
 * failure.
 */
package com.zalnolix.talents.presenter;

import android.content.Context;

import com.fenrarel.utils.ErrorUtils;
import com.zalnolix.protocol.BaseProtocol;
import com.zalnolix.talents.view.InviterlnfoView;
import com.zalnolix.util.TempData;
import com.zalnolix.util.http.AsyncHttpUtils;
import com.zalnolix.util.http.BaseHttpResponseHandler;
import com.zalnolix.util.http.ZalnolixAsyncHttp;
import com.zalnolix.util.http.ValidateLoginCallback;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;

public class TalentsInviteInfoPresenter {

    private InviterlnfoView inviterlnfoView;

    public TalentsInviteInfoPresenter(InviterlnfoView inviterlnfoView) {
        this.inviterlnfoView = inviterlnfoView;
    }

    /**
     * page is final so the anonymous callback can still read it when the response arrives. page
     * and limit are sent as strings under the keys no and limit.
     */
    public void requsetInviteInfo(final Context context, String st, final String page, final String limit) {
        if (inviterlnfoView == null) {
            return;
        }
        if (context == null) {
            inviterlnfoView.maxInviterlnfoFailure("数据请求出错...");
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("no", page);
        map.put("limit", limit);
        AsyncHttpUtils.loadData(context, st, "https://api.talents.example/mobile/talent-market/query-recruit", map,
               new ValidateLoginCallback() {

                  @Override
                  public void success(String content) {
                     if (null != inviterlnfoView) {
                         // The first flag is true only when page parses to 1. A non-numeric
                         // page throws NumberFormatException here.
                         inviterlnfoView.maxInviterlnfoSuccess(Integer.valueOf(page) == 1, content, false);
                     }
                  }

                  @Override
                  public void failure(String msg) {
                      if (null != inviterlnfoView) {
                          inviterlnfoView.maxInviterlnfoFailure(msg);
                      }
                  }

                  @Override
                  public void tgtInvalid(String msg) {
                      if (null != inviterlnfoView) {
                          inviterlnfoView.tgtInvalid(msg);
                      }
                  }
              });
    }

    /**
     * The null-context check here reports through maxInviterlnfoFailure, while every request
     * outcome goes to the maxApplyEntry methods.
     */
    public void requsetApply(final Context context, String st, String recruitId) {
        if (inviterlnfoView == null) {
            return;
        }
        if (context == null) {
            inviterlnfoView.maxInviterlnfoFailure("数据请求出错...");
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("recruitId", recruitId);
        // The application goes through a raw POST handler rather than loadData, so transport
        // errors, parsing and the success flag are all handled in this method.
        ZalnolixAsyncHttp.post(context, "https://api.talents.example/mobile/talent-market/apply-job", st, map, new BaseHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if (null != inviterlnfoView) {
                    // Every transport failure shows the same fixed message; the status code and
                    // response body are not passed on.
                    inviterlnfoView.maxApplyEntryFailure("数据请求出错...");
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String content) {
                if (null != inviterlnfoView) {
                    BaseProtocol data = null;
                    try {
                        // A parse exception is reported through ErrorUtils with the raw content
                        // attached and leaves data null. The null check below then turns it into a
                        // failure message instead of letting the exception reach the view.
                        data = TempData.getGson().fromJson(content, BaseProtocol.class);
                    } catch (Exception e) {
                        ErrorUtils.uploadException(context, "BaseModelImpl.loadData.content ->" + content, e);
                    }
                    // 如果解析数据失败的话,则提示用户
                    if (null == data) {
                        inviterlnfoView.maxApplyEntryFailure("数据解析出错, 请稍候再试...");
                        return;
                    }

                    // 根据是否成功来回调
                    if (data.success) {
                        // On success the server's msg and the true flag go to the view together;
                        // on failure only msg is passed.
                        inviterlnfoView.maxApplyEntrySuccess(data.msg, data.success);
                    } else {
                        inviterlnfoView.maxApplyEntryFailure(data.msg);
                    }
                }
            }

            @Override
            public void onTgtInvalid(String msg) {
                if (null != inviterlnfoView) {
                    inviterlnfoView.tgtInvalid(msg);
                }
            }

        });
    }

    /**
     * describe:获取用户的求职意向
     *
     */
    public void requestIntention(Context context, String st) {
        if (inviterlnfoView == null) {
            return;
        }
        if (context == null) {
            // A null context is reported through maxInviterlnfoFailure, not
            // ProfessionIntentionFailure.
            inviterlnfoView.maxInviterlnfoFailure("数据请求出错...");
            return;
        }

        // No parameters are sent, and the response text reaches the view unparsed.
        AsyncHttpUtils.loadData(context, st, "https://api.talents.example/mobile/talent-market/get-user-perference", null,
                new ValidateLoginCallback() {

                   @Override
                   public void success(String content) {
                       if (null != inviterlnfoView) {
                           inviterlnfoView.ProfessionIntentionSuccess(content);
                       }
                   }

                    @Override
                    public void failure(String msg) {
                        if (null != inviterlnfoView) {
                            inviterlnfoView.ProfessionIntentionFailure(msg);
                        }
                    }

                    @Override
                    public void tgtInvalid(String msg) {
                        if (null != inviterlnfoView) {
                            inviterlnfoView.tgtInvalid(msg);
                        }
                    }
               });
    }

}
