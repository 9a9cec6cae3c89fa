package com.fenrarel.fragment;

import android.support.v4.app.Fragment;

/**
 * 商品权益页（GoodsRightActivity）默认显示的标签页。调用方只创建它并切换显示，
 * 代码里没有这一页要显示的内容或要请求的数据，所以它是一个空白页。
 */
public class RightAccountFragment extends Fragment {
}
