/*
 * Fetches one user's detailed information and gives the view either a parsed
 * TaskUserInfoTeamEntity or an error message through the single userInfo callback. Login-state
 * problems go to tgtInvalid instead. The request is built and sent only while a view is set.
 */
package com.fenrarel.reward_task.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.fenrarel.presenter.BasePresenter;
import com.fenrarel.reward_task.entity.TaskUserInfoTeamEntity;
import com.fenrarel.reward_task.presenter.view.ITaskUserInfoView;
import com.fenrarel.utils.ZalnolixUtil;
import com.zalnolix.util.TempData;
import com.zalnolix.util.http.AsyncHttpUtils;
import com.zalnolix.util.http.ValidateLoginCallback;

import java.util.HashMap;

/**
 * 获取详细信息 Presenter
 */
public class TaskUserInfoPresenter extends BasePresenter{

    private ITaskUserInfoView mView;

    public TaskUserInfoPresenter(ITaskUserInfoView view) {
        this.mView = view;
    }

    /**
     * 获取用户详细信息
     */
    public void requestUserInfo(Context context,String userid){
        // With no view, nothing is sent at all, unlike the release presenter, which still posts
        // and then drops the reply.
        if(mView!=null){
            HashMap<String,String> hashMap = new HashMap<>();
            // A null or empty userid is left out of the map, and the request then carries only the
            // st value read from the context.
            if(!TextUtils.isEmpty(userid) ) {
                hashMap.put("userid",userid);
            }
            AsyncHttpUtils.loadData(context, ZalnolixUtil.getST(context), "http://api.service.example/reward-mission/user-info/user-info", hashMap,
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
                                      // Network or server failures pass the helper's message
                                      // straight to the view, with no toast.
                                      mView.userInfo(false, message, null);
                                  }
                              }
                              @Override
                              public void success(String content) {
                                  if (mView != null) {
                                      TaskUserInfoTeamEntity entity = null;
                                      try{
                                           // Any exception during parsing, not only a JSON error,
                                           // leaves entity null. A null result, which Gson gives
                                           // for empty input, is treated the same way, and both
                                           // are reported with a fixed error text.
                                           entity = TempData.getGson().fromJson(content,
                                                                                       TaskUserInfoTeamEntity.class);
                                      }catch (Exception e) {
                                          // 解析失败时 entity 保持为 null
                                      }

                                      if (entity != null) {
                                          mView.userInfo(true, null, entity);
                                      } else {
                                          mView.userInfo(false, "解析数据出错...", null);

                                      }
                                  }
                              }
                          });
        }
    }

}
