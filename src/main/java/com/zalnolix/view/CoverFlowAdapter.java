package com.zalnolix.view;

import android.graphics.Bitmap;

/**
 * CoverFlowView 的数据：getCount 张图片，getImage 按位置给出图片。
 */
public abstract class CoverFlowAdapter {

    /**
     * 开始时最上面一张的位置。位置可以大于 getCount（getImage 自己取模），从一个大数开始左右都能一直滑。
     */
    protected int curMode;

    public abstract int getCount();

    public abstract Bitmap getImage(int position);
}
