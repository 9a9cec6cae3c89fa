// Stand-in for Umeng share 6.x, written for this app (not the vendor's code); see the class comment.
package com.umeng.socialize.bean;

/**
 * Stand-in for Umeng share's platform list (the platforms the app names).
 */
public enum SHARE_MEDIA {
    QQ, QZONE, WEIXIN, WEIXIN_CIRCLE
}
