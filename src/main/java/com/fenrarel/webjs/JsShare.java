/*
 * Plain holder of share text, image and link fields plus goods identifiers.
 */
package com.fenrarel.webjs;

public class JsShare {
    public String shareTitle;
    public String imageUrl;
    public String shareUrl;
    public String shareContent;
    public String goodsName;
    public String shareWBContent;
    public String goodsNo;
    public String goodsId;
}
