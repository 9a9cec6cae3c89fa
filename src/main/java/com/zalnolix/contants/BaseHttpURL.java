/*
 * Holds the base address of each backend service, usually in live, dev and test variants, and
 * picks one per service with two compile-time flags. The suffix 1 marks the live host, 2 the dev
 * host and 3 the test host. A public constant written as isLive ? X1 : (isDev ? X2 : X3) is the
 * value other classes, such as RequestHttpURL, append their paths to. Several public constants are
 * instead plain literals equal to the live variant, so they stay the same when the flags change.
 * The flags and every derived string are constant expressions, so Java inlines them into each
 * class that reads them, and a flag change needs those classes recompiled too.
 */
package com.zalnolix.contants;

/**
 * 文件描述：网络服务器基地址信息
 */
public class BaseHttpURL
{
    /**
     * Only consulted when isLive is false, because every ternary below tests isLive first.
     */
    private final static boolean isDev = false;// 开发
    /**
     * Takes precedence over isDev: with both flags true, every switched address resolves to its
     * live variant.
     */
    private final static boolean isLive = true;// 线上
    /**
     * Worked values: dev=false and live=true give false || !true = false; live=false gives true.
     * With both flags true it is also true, even though the addresses then resolve to the live
     * hosts.
     */
    public final static boolean isTest = isDev || !isLive;// 判断当前环境

    /**
     * 用户认证服务器 https 地址
     */
    private final static String PASSPORT_BASE_URL3 = "https://passport.test.portal.example";
    private final static String PASSPORT_BASE_URL2 = "https://passport.dev.portal.example";
    private final static String PASSPORT_BASE_URL1 = "https://passport.portal.example";

    public final static String PASSPORT_BASE_URL = isLive ? PASSPORT_BASE_URL1 : (isDev ? PASSPORT_BASE_URL2 : PASSPORT_BASE_URL3);


    /**
     * 用户 API 服务器 http 地址
     */
    private final static String API_BASE_URL3 = "http://api.test.portal.example";
    private final static String API_BASE_URL2 = "http://api.dev.portal.example";
    private final static String API_BASE_URL1 = "http://api.portal.example";
    /**
     * Plain http, unlike the https passport host. The user, region and many mission endpoints in
     * RequestHttpURL append their paths to this value.
     */
    public final static String API_BASE_URL = isLive ? API_BASE_URL1 : (isDev ? API_BASE_URL2 : API_BASE_URL3);


    /**
     * H5升级信息
     */
    private final static String BASE_CHECK_VERSION_URL3 = "https://api.open.test.portal.example/appstore/app-update";
    private final static String BASE_CHECK_VERSION_URL2 = "https://api.open.dev.portal.example/appstore/app-update";
    private final static String BASE_CHECK_VERSION_URL1 = "https://api.open.portal.example/appstore/app-update";

    /**
     * Already includes the /appstore/app-update path, so it is a complete address rather than a
     * prefix.
     */
    public final static String BASER_CHECK_VERSION_URL = isLive ? BASE_CHECK_VERSION_URL1
            : (isDev ? BASE_CHECK_VERSION_URL2
            : BASE_CHECK_VERSION_URL3);


    /**
     * 商城服务器地址
     */
    public final static String BESTKEEP_BASE_URL = "http://api.shop.example";
    private final static String BESTKEEP_BASE_URL3 = "http://api.test.shop.example";
    private final static String BESTKEEP_BASE_URL2 = "http://api.dev.shop.example";
    private final static String BESTKEEP_BASE_URL1 = "http://api.shop.example";


    /**
     * 消息服务器地址
     */
    public final static String MSG_BASE_URL = "http://msg.portal.example";
    private final static String MSG_BASE_URL3 = "http://msg.test.portal.example";
    private final static String MSG_BASE_URL2 = "http://msg.dev.portal.example";
    private final static String MSG_BASE_URL1 = "http://msg.portal.example";


    /**
     * 应用消息服务器地址
     */
    private final static String MESSAGE_URL3 = "http://app.msg.test.portal.example";
    private final static String MESSAGE_URL2 = "http://app.msg.dev.portal.example";
    private final static String MESSAGE_URL1 = "http://app.msg.portal.example";
    /**
     * Switched by the flags, unlike MSG_BASE_URL above. TIP_MESSAGE_URL in RequestHttpURL is built
     * on it.
     */
    public final static String MESSAGE_URL = isLive ? MESSAGE_URL1 : (isDev ? MESSAGE_URL2 : MESSAGE_URL3);


    /**
     * H5加载服务器地址
     */
    public final static String MOBILE_LOAD_URL = "http://m.portal.example";
    private final static String MOBILE_LOAD_URL3 = "http://m.test.portal.example";
    private final static String MOBILE_LOAD_URL2 = "http://m.dev.portal.example";
    private final static String MOBILE_LOAD_URL1 = "http://m.portal.example";


    /**
     * IM服务器地址
     */
    public final static String IM_BASE_URL = "http://srv.im.portal.example";
    private final static String IM_BASE_URL3 = "http://srv.im.test.portal.example";
    private final static String IM_BASE_URL2 = "http://srv.im.dev.portal.example";
    private final static String IM_BASE_URL1 = "http://srv.im.portal.example";


    /**
     * 新视频广场地址
     */
    private final static String HQ_BASE_URL3 = "http://app.hq.test.portal.example";
    private final static String HQ_BASE_URL2 = "http://app.hq.dev.portal.example";
    private final static String HQ_BASE_URL1 = "http://app.hq.portal.example";
    public final static String HQ_BASE_URL = isLive ? HQ_BASE_URL1 : (isDev ? HQ_BASE_URL2 : HQ_BASE_URL3);


    /**
     * 新视频广场H5地址
     */
    private final static String HQ_MOBILE_URL3 = "http://m.hq.test.portal.example";
    private final static String HQ_MOBILE_URL2 = "http://m.hq.dev.portal.example";
    private final static String HQ_MOBILE_URL1 = "http://m.hq.portal.example";
    public final static String HQ_MOBILE_URL = isLive ? HQ_MOBILE_URL1 : (isDev ? HQ_MOBILE_URL2 : HQ_MOBILE_URL3);


    /**
     * 奖励任务的地址
     */
    private final static String REWARD_TASK_NEW3 = "http://app.reward.test.portal.example";
    private final static String REWARD_TASK_NEW2 = "http://app.reward.dev.portal.example";
    private final static String REWARD_TASK_NEW1 = "http://app.reward.portal.example";
    public final static String REWARD_TASK_NEW = isLive ? REWARD_TASK_NEW1 : (isDev ? REWARD_TASK_NEW2 : REWARD_TASK_NEW3);


    /**
     * 奖励记录的地址
     */
    private final static String INSTALL_TASK3 = "http://app.reward.test.portal.example";
    private final static String INSTALL_TASK2 = "http://app.reward.dev.portal.example";
    private final static String INSTALL_TASK1 = "http://app.reward.portal.example";
    /**
     * Resolves to the same reward host as REWARD_TASK_NEW in each environment. They are separate
     * constants, so editing one leaves the other unchanged.
     */
    public final static String INSTALL_TASK = isLive ? INSTALL_TASK1 : (isDev ? INSTALL_TASK2 : INSTALL_TASK3);


    /**
     * 卡券系统
     */
    public final static String COUPON_BASE_URL = "http://m.coupon.portal.example";
    private final static String COUPON_BASE_URL3 = "http://m.coupon.test.portal.example";
    private final static String COUPON_BASE_URL2 = "http://m.coupon.dev.portal.example";
    private final static String COUPON_BASE_URL1 = "http://m.coupon.portal.example";


    /**
     * CDN 存储
     */
    public final static String CDN_BASE_URL = "http://cdn.portal.example";
    private final static String CDN_BASE_URL3 = "http://cdn.portal.example";
    private final static String CDN_BASE_URL2 = "http://cdn.portal.example";
    private final static String CDN_BASE_URL1 = "http://cdn.portal.example";

    public final static String RESOURCE_EQUIPMENT_URL = CDN_BASE_URL + "/picture/equipment/"; // 装备资源地址


    /**
     * 智库API地址
     */
    public final static String MENKE_MOBILE_URL = "http://api.mk.portal.example";
    private final static String MENKE_MOBILE_URL3 = "http://api.mk2.test.portal.example";
    private final static String MENKE_MOBILE_URL2 = "http://api.mk.dev.portal.example";
    private final static String MENKE_MOBILE_URL1 = "http://api.mk.portal.example";


    /**
     * 智库H5地址
     */
    public final static String MENKE_H5_URL = "http://mk.portal.example";
    private final static String MENKE_H5_URL3 = "http://mk2.test.portal.example";
    private final static String MENKE_H5_URL2 = "http://mk.dev.portal.example";
    private final static String MENKE_H5_URL1 = "http://mk.portal.example";


    /**
     * NMS
     */
    public final static String NMS_API_BASE_URL = "http://api.nms.portal.example";
    private final static String NMS_API_BASE_URL3 = "http://api.nms.test.portal.example";
    private final static String NMS_API_BASE_URL2 = "http://api.nms.dev.portal.example";
    private final static String NMS_API_BASE_URL1 = "http://api.nms.portal.example";


    /**
     * 小额资金理财
     */
    public final static String MONEY_HOUSE_URL = "http://api.portal.example/v1/banker";
    private final static String MONEY_HOUSE_URL3 = "http://api.test.portal.example/v1/banker";
    private final static String MONEY_HOUSE_URL2 = "http://api.dev.portal.example/v1/banker";
    private final static String MONEY_HOUSE_URL1 = "http://api.portal.example/v1/banker";


    /**
     * 股票站点
     */
    public final static String STOCK_BASE_URL = "http://stock.portal.example/";
    private final static String STOCK_BASE_URL3 = "http://stock.test.portal.example/";
    private final static String STOCK_BASE_URL2 = "http://stock.dev.portal.example/";
    private final static String STOCK_BASE_URL1 = "http://stock.portal.example/";


    /**
     * 股票API
     */
    public final static String STOCK_API_BASE_URL = "http://api.stock.portal.example/";
    private final static String STOCK_API_BASE_URL3 = "http://api.stock.test.portal.example/";
    private final static String STOCK_API_BASE_URL2 = "http://api.stock.dev.portal.example/";
    private final static String STOCK_API_BASE_URL1 = "http://api.stock.portal.example/";


    /**
     * 股票API（无末尾斜杠）
     */
    public final static String WRITE_WOLF_HOUSE = "http://api.stock.portal.example";
    private final static String WRITE_WOLF_HOUSE3 = "http://api.stock.test.portal.example";
    private final static String WRITE_WOLF_HOUSE2 = "http://api.stock.dev.portal.example";
    private final static String WRITE_WOLF_HOUSE1 = "http://api.stock.portal.example";


    /**
     * TMS地址
     */
    private final static String REWARD_TASK3 = "http://app.tms.test.portal.example";
    private final static String REWARD_TASK2 = "http://app.tms.dev.portal.example";
    private final static String REWARD_TASK1 = "http://app.tms.portal.example";
    /**
     * Resolves to the same tms host as TMS_BASE_URL in each environment, but it is a separate
     * constant.
     */
    public static final String REWARD_TASK = isLive ? REWARD_TASK1 : (isDev ? REWARD_TASK2 : REWARD_TASK3);


    /**
     * 任务地址
     */
    private final static String TMS_BASE_URL3 = "http://app.tms.test.portal.example";
    private final static String TMS_BASE_URL2 = "http://app.tms.dev.portal.example";
    private final static String TMS_BASE_URL1 = "http://app.tms.portal.example";
    /**
     * The mission sign-in, accept, detail, abandon, commit and pre-check endpoints in
     * RequestHttpURL are built on this host. Mission lists come from API_BASE_URL.
     */
    public static final String TMS_BASE_URL = isLive ? TMS_BASE_URL1 : (isDev ? TMS_BASE_URL2 : TMS_BASE_URL3);


    /**
     * Private, so the class cannot be instantiated from outside and serves only as a holder of
     * static constants.
     */
    private BaseHttpURL()
    {
    }
}
