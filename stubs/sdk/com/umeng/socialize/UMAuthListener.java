// Stand-in for Umeng share 6.x, written for this app (not the vendor's code); see the class comment.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * Stand-in for Umeng share's authorisation (QQ/WeChat sign-in) callback.
 */
public interface UMAuthListener {

    void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data);

    void onError(SHARE_MEDIA platform, int action, Throwable t);

    void onCancel(SHARE_MEDIA platform, int action);
}
