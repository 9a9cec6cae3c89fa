/*
 * Reuses MansionGridViewAdapter unchanged, passing the prefecture list straight to its
 * constructor.
 */
package com.zalnolix.talents.adapter;

import android.content.Context;

import com.zalnolix.entity.PrefectureEntity;

import java.util.ArrayList;

/**
 * 人才市场的军列表网格：与府的网格 MansionGridViewAdapter 同一个格子（军名，申请数不为 0 时显示徽标），
 * 只是名字不同。
 */
public class PrefectureGridViewAdapter extends MansionGridViewAdapter {

	public PrefectureGridViewAdapter(Context context, ArrayList<PrefectureEntity> data) {
		super(context, data);
	}
}
