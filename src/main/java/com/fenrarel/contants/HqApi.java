/*
 * Address constants for the goods-rights features. They are split between an API host used for
 * data requests and a mobile web host used for pages. Strings with {n} slots are templates whose
 * indexed placeholders must be filled before use, for example with MessageFormat.format.
 */
package com.fenrarel.contants;

public class HqApi {
    /**
     * 获取上架商品-货权库存列表
     */
    public static final String STORE_GOODS_URL = "https://app.hq.vendor.example/v1/account/stockpile-list";
    /**
     * 商品详情页
     */
    public static final String HQ_GOODS_DETAILS_URL = "https://m.hq.vendor.example/goods-shown?ipoid={0}";
    /**
     * Takes the same ipoid in {0} as the page above but opens the detail page rather than the
     * shown page.
     */
    public static final String HQ_GOODS_DETAILS_MAIN_URL = "https://m.hq.vendor.example/goods-detail?ipoid={0}";
    /**
     * Here {0} is a goods number, not an ipoid.
     */
    public static final String HQ_GOODS_EVALUATE_URL = "https://m.hq.vendor.example/evaluate?goodsNo={0}";
    /**
     * 查询订阅列表
     */
    public static final String SUBSCRIBE_LIST_URL = "https://app.hq.vendor.example/v1/goods-ipo/find-ipos";
    /**
     * 查询订阅记录
     */
    public static final String SUBSCRIBE_RECODE_LIST_URL = "https://app.hq.vendor.example/v1/subscription/rec-list";
    /**
     * 确定订阅
     */
    public static final String CONFIRM_SUBSCRIBE_URL = "https://app.hq.vendor.example/v1/subscription";
    /**
     * API form of the goods detail; unlike the web page templates above, its parameters are not
     * part of the string.
     */
    public static final String GOODS_DETAIL_URL = "https://app.hq.vendor.example/v1/goods-ipo/ipo-detail";
    /**
     * 商品评论
     */
    public static final String GOODS_EVALUATIONS_URL = "https://app.hq.vendor.example/v1/goods-ipo/goods-evaluations";
    /**
     * 申请认购商品数量和可用货权
     */
    public static final String SUBSCRIPTION_AMOUNT_URL = "https://app.hq.vendor.example/v1/info/subscription/amounts";

    /**
     * 货权首页
     */
    public static final String ACCOUNT_CAC_URL = "https://app.hq.vendor.example/v1/account/cac";
    /**
     * 我的所有货权
     */
    public static final String HQ_MY_STORE_GOODS_URL = "https://m.hq.vendor.example/my-futures/v1";
    /**
     * 货权数量变化记录
     */
    public static final String HQ_STORE_GOODS_RECORD_URL = "https://m.hq.vendor.example/futures-statistics/v1";
    /**
     * 修改买入价
     */
    public static final String CHANGE_HQ_PRICE_URL = "https://m.hq.vendor.example/modify-price-page/v1/{0}?redId={1}&num={2}&stockpilePrice={3}&deliveryDate={4}";
    /**
     * 认购须知
     */
    public static final String SUBSCRIBE_HINT_DESC_URL = "https://app.hq.vendor.example/v1/info/subscription/{0}";
    /**
     * 顶级分类列表
     */
    public static final String CATEGORY_TOP_URL = "https://app.hq.vendor.example/v1/category/top-level";
    /**
     * 根据顶级分类id查询分类列表
     */
    public static final String CATEGORY_CHILD_URL = "https://app.hq.vendor.example/v1/category/child-level";
    /**
     * 查询用户是否持有期货
     */
    public static final String HQ_EXISTS_FUTURES_URL = "https://app.hq.vendor.example/v1/account/exists-futures";
}
