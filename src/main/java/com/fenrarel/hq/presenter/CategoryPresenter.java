/*
 * Loads the child categories of one parent category for an ICategoryView. getChild sends the
 * parentId to the child-level endpoint through AsyncHttpUtils.loadData, with no ST token. It
 * passes the reply to the view's success or failure method and delivers nothing when the view
 * field is null.
 */
package com.fenrarel.hq.presenter;

import android.content.Context;

import com.fenrarel.hq.presenter.view.ICategoryView;
import com.fenrarel.presenter.BasePresenter;
import com.zalnolix.util.http.AsyncHttpUtils;
import com.zalnolix.util.http.BaseRequestCallback;

import java.util.HashMap;

public class CategoryPresenter extends BasePresenter {

    /**
     * Receives each reply; both callbacks check this field for null before using it.
     */
    ICategoryView _categoryView;

    public CategoryPresenter(ICategoryView categoryView) {
        this._categoryView = categoryView;
    }

    /**
     * 获取子品类
     */
    public void getChild(Context context, String parentId){
        HashMap<String, String> hashMap = new HashMap();
        hashMap.put("parentId", parentId);
        AsyncHttpUtils.loadData(context, "https://api.store.example/v1/category/child-level", hashMap, new BaseRequestCallback() {
            @Override
            public void failure(String message) {
                if(_categoryView != null){
                    _categoryView.getChildFailure(message);
                }
            }

            @Override
            public void success(String content) {
                if(_categoryView != null){
                    _categoryView.getChildSuccess(content);
                }
            }
        });
    }

}
