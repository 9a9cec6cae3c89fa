/*
 * Requests one page of the rules list and reports to the view through findRulesList, whose boolean
 * marks whether a TasksRulesListEntity or an error message is supplied. The request goes out only
 * while a view is set and uses the st value read from the context. Failures are also shown as a
 * short toast, and login-state problems go to tgtInvalid.
 */
package com.fenrarel.reward_task.presenter;

import android.content.Context;

import com.fenrarel.presenter.BasePresenter;
import com.fenrarel.reward_task.entity.TasksRulesListEntity;
import com.fenrarel.reward_task.presenter.view.TasksListRulesView;
import com.fenrarel.utils.ZalnolixUtil;
import com.zalnolix.util.TempData;
import com.zalnolix.util.ToastUtils;
import com.zalnolix.util.http.AsyncHttpUtils;
import com.zalnolix.util.http.ValidateLoginCallback;

import java.util.HashMap;

public class TasksRulesListPresenter extends BasePresenter{

    private TasksListRulesView mView;

    public TasksRulesListPresenter(TasksListRulesView view) {
        this.mView = view;
    }

    /**
     * 规则列表
     *
     * @param context 上下文
     * @param offset  偏移位置
     * @param limit   限制条数
     */
    public void requestFindRulesList(final Context context, String offset, String limit) {
        // The arguments come in the order offset then limit, but they are stored by key. For
        // example, requestFindRulesList(ctx, "0", "20") sends limit=20 and offset=0.
        if(mView != null) {

            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("limit", limit);
            hashMap.put("offset", offset);
            AsyncHttpUtils.loadData(context, ZalnolixUtil.getST(context), "http://api.service.example/reward-mission/rules/page-query-rules", hashMap,
                          new ValidateLoginCallback() {
                              @Override
                              public void tgtInvalid(String errorMsg) {
                                  if (mView != null) {
                                      mView.tgtInvalid(errorMsg);
                                  }
                              }

                              @Override
                              public void failure(String message) {
                                  if (mView != null) {
                                      // The toast uses the context captured as final, and it is
                                      // shown only while the view is still set.
                                      ToastUtils.showShortToast(context, message);
                                      mView.findRulesList(false, message, null);
                                  }
                              }

                              @Override
                              public void success(String content) {
                                  if (mView != null) {
                                      // The try also wraps the view calls. If findRulesList(true,
                                      // ...) itself throws, control falls into the catch, which
                                      // makes a second, failing findRulesList call.
                                      try {
                                          TasksRulesListEntity entity = TempData.getGson().fromJson(content,
                                                                                                           TasksRulesListEntity.class);
                                          if (entity != null) {
                                              mView.findRulesList(true, null, entity);
                                          } else {
                                              // A null parse result and a thrown parse exception
                                              // both end in the same fixed error text.
                                              mView.findRulesList(false, "解析数据出错...", null);
                                          }
                                      } catch (Exception e) {

                                          mView.findRulesList(false,"解析数据出错...", null);
                                      }
                                  }
                              }
                          });
        }
    }
}
