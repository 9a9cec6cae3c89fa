package com.fenrarel.webjs;

import java.util.ArrayList;

public interface IBaseAction {
    /**
     * 开启Web Activity
     *
     * @param requestUrl
     * @param params
     * @param widget
     * @param needLogin
     */
    public void startWebActivity(String requestUrl, String params, ArrayList<String> widget, boolean needLogin);

    /**
     * 打开分享
     * @param params
     */
    public void openShare(String params);

    /**
     * 关闭WebActivity
     *
     * @param params
     */
    public void closeWebActivity(String params);

    /**
     * 关闭Activity
     *
     * @param params
     */
    public void closeActivity(String params);
}
