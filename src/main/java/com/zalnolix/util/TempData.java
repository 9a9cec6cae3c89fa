/*
 * Holds app-wide shared objects: one Gson instance and several Universal Image Loader display
 * configurations. listHeadOptions is built when the class loads; the others are created on the
 * first call to their getter and reused after that. All of them come from buildOptions, so the
 * configurations differ only in their default image.
 */
package com.zalnolix.util;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zalnolix.R;

/**
 * 全局共用的对象：解析接口数据用的 Gson，以及各类图片（头像、单位、装备、囤货商品、任务图片）的
 * ImageLoader 显示配置。每种配置用一张默认图，加载中、地址为空和加载失败时都显示它，图片缓存在内存和磁盘里。
 */
public class TempData {

    /**
     * Gson instances are thread-safe, so this single instance serves every parse.
     */
    private static final Gson gson = new Gson();

    /**
     * 列表里的用户头像
     */
    public static final DisplayImageOptions listHeadOptions = buildOptions(R.mipmap.default_head_portrait);

    private static DisplayImageOptions userHeadOptions;
    private static DisplayImageOptions unitImageOptions;
    private static DisplayImageOptions equipOptions;
    private static DisplayImageOptions hqGoodsImageOptions;
    private static DisplayImageOptions infoOptions;
    private static DisplayImageOptions options;

    public static Gson getGson() {
        return gson;
    }

    /**
     * 当前用户的头像
     */
    public static DisplayImageOptions getUserHeaDisplayImageOptions() {
        // Built on first call and kept in the static field, so later calls return the same
        // instance.
        if (userHeadOptions == null) {
            userHeadOptions = buildOptions(R.mipmap.fenrarel_login_default_head);
        }
        return userHeadOptions;
    }

    /**
     * 单位（府、县）图片
     */
    public static DisplayImageOptions getUnitImageOptions() {
        if (unitImageOptions == null) {
            unitImageOptions = buildOptions(R.mipmap.unit_default_icon);
        }
        return unitImageOptions;
    }

    /**
     * 装备图片
     */
    public static DisplayImageOptions getEquipOptions() {
        if (equipOptions == null) {
            equipOptions = buildOptions(R.mipmap.default_equip_iamge);
        }
        return equipOptions;
    }

    /**
     * 囤货商品图片
     */
    public static DisplayImageOptions getHqGoodsImageOptions() {
        if (hqGoodsImageOptions == null) {
            hqGoodsImageOptions = buildOptions(R.mipmap.icon_hq_default);
        }
        return hqGoodsImageOptions;
    }

    /**
     * 任务详情里的图片
     */
    public static DisplayImageOptions getInfoOptions() {
        if (infoOptions == null) {
            // infoOptions and options use the same placeholder and settings but are cached as two
            // separate instances.
            infoOptions = buildOptions(R.drawable.ic_empty);
        }
        return infoOptions;
    }

    /**
     * 任务列表里的任务图片
     */
    public static DisplayImageOptions getOptions() {
        if (options == null) {
            options = buildOptions(R.drawable.ic_empty);
        }
        return options;
    }

    /**
     * One placeholder covers loading, empty-URI and failure states; memory and disk caching let a
     * repeated URL be served from cache instead of being downloaded again.
     */
    private static DisplayImageOptions buildOptions(int defaultImageId) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultImageId)
                .showImageForEmptyUri(defaultImageId)
                .showImageOnFail(defaultImageId)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }
}
