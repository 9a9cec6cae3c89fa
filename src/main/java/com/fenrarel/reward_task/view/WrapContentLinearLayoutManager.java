/*
 * Vertical linear layout manager that runs the normal child layout but catches
 * IndexOutOfBoundsException from it. The exception is logged and that layout pass ends without
 * rethrowing; exceptions of any other type still propagate.
 */
package com.fenrarel.reward_task.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

/**
 * 竖直 LinearLayoutManager：列表数据被清空重载、还没 notify 时 RecyclerView 布局会抛
 * IndexOutOfBoundsException（Inconsistency detected），这里接住，等下一次 notify 再布局。
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.e("WrapContentLinearLayoutManager", "onLayoutChildren", e);
        }
    }
}
