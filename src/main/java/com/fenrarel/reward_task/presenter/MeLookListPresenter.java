/*
 * Requests one page of questions the user has peeked at and reports the result through
 * mySeen(success, message, entity). requestMySeen sends the paging values and parses the response
 * into a MeLookListEntity with the shared Gson from TempData. A response body of exactly "{}" is
 * reported as success with a message and no entity, instead of being parsed. The request is sent
 * even when the view is null; each callback checks the view before reporting.
 */
package com.fenrarel.reward_task.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.fenrarel.presenter.BasePresenter;
import com.fenrarel.reward_task.entity.MeLookListEntity;
import com.fenrarel.reward_task.presenter.view.MeListLookView;
import com.fenrarel.utils.ZalnolixUtil;
import com.zalnolix.util.TempData;
import com.zalnolix.util.http.AsyncHttpUtils;
import com.zalnolix.util.http.ValidateLoginCallback;

import java.util.HashMap;

public class MeLookListPresenter extends BasePresenter {

    private MeListLookView mView;

    public MeLookListPresenter(MeListLookView view){
        this.mView = view;
    }

    /**
     * 请求我偷看的列表
     * */
    public void requestMySeen(Context context, String limit, String offset){
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("limit", limit);
        hashMap.put("offset", offset);
        AsyncHttpUtils.loadData(context, ZalnolixUtil.getST(context), "https://app.reward.example/v1/peep/my-seen", hashMap , new ValidateLoginCallback() {

            @Override
            public void tgtInvalid(String msg) {
                if(mView != null){
                    mView.tgtInvalid(msg);
                }
            }

            @Override
            public void failure(String error) {
                if(mView != null){
                    // The failure error text is dropped, so the view always gets the same fixed
                    // message whatever went wrong.
                    mView.mySeen(false, "解析数据出错...", null);
                }
            }

            @Override
            public void success(String content) {
                if(mView != null){
                    // Only the exact string "{}" takes this branch, for example "{ }" with a space
                    // would be parsed instead. The view must therefore handle success=true with a
                    // null entity.
                    if(!TextUtils.isEmpty(content) && content.equals("{}")){
                        mView.mySeen(true, "您还没偷看过", null);
                    }else{
                        try {
                            // Null content makes Gson return null, which lands in the else branch
                            // as a failure; any exception thrown by parsing is caught and reported
                            // the same way.
                            MeLookListEntity bean = TempData.getGson().fromJson(content, MeLookListEntity.class);
                            if(bean != null){
                                mView.mySeen(true, null, bean);
                            }else{
                                mView.mySeen(false, "解析数据出错...", null);
                            }
                        }catch (Exception e) {
                            mView.mySeen(false, "解析数据出错...", null);
                        }
                    }
                }
            }
        });
    }

}
