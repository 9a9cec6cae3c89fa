/*
 * One generic success and failure pair that single-response views can share instead of their own
 * interfaces.
 */
package com.fenrarel.presenter.view;

import com.zalnolix.presenter.view.BaseView;

/**
 * Description：
 * 一个接口的回应,合并那些只有一个返回方法的接口
 */

public interface ZalnolixResponceView extends BaseView{
    void onSuccess(String str);
    void onFailure(String str);
}
