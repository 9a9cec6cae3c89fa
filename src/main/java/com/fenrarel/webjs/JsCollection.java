/*
 * Plain holder for a goods number and a goods id.
 */
package com.fenrarel.webjs;

public class JsCollection {
    public String goodsNo;
    public String goodsId;
}
