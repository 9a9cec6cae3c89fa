/*
 * Plain string holder for a goods id, amounts and five goods_pro_rel fields.
 */
package com.fenrarel.webjs;

/**
 * 商品内容
 */
public class JsWares {
    public String goods_id;
    public String amount;
    public String goods_amount;
    public String goods_pro_rel1;
    public String goods_pro_rel2;
    public String goods_pro_rel3;
    public String goods_pro_rel4;
    public String goods_pro_rel5;
}
