/*
 * Bottom popup that lets the user tick several category names in a grid, starting with the names
 * found in preItemName already ticked. The cancel and confirm views both share the caller's click
 * listener, and the caller reads the ticked names through getItemName. hiddenPopupWindow closes
 * the popup with the base class's dismiss animation.
 */
package com.fenrarel.reward_task.view;

import android.app.Activity;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.zalnolix.R;

import java.util.ArrayList;

/**
 * 发布任务时选分类的底部弹窗：分类名可多选，preItemName 里的名字打开时已选中；
 * 取消、确定交给调用方的监听，确定时由 getItemName 取选中的分类名。
 */
public class SelectClassifyPopupWindow extends BasePopWindow {

    private GridView mGvClassify;
    private ArrayList<String> mDatas;

    public SelectClassifyPopupWindow(Activity context, View.OnClickListener itemsOnClick,
                                     ArrayList<String> datas, ArrayList<String> preItemName) {
        // mGvClassify is assigned only in initIdView, so the lines below rely on the base
        // constructor having already run it.
        super(context);
        mDatas = datas;
        mView.findViewById(R.id.tv_cancel).setOnClickListener(itemsOnClick);
        mView.findViewById(R.id.tv_confirm).setOnClickListener(itemsOnClick);
        mGvClassify.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_multiple_choice, datas));
        if (preItemName != null) {
            for (int i = 0; i < datas.size(); i++) {
                // Each row is checked by matching its name against preItemName. Names in
                // preItemName that are not in datas are ignored, and a name listed twice in datas
                // gets both rows checked.
                mGvClassify.setItemChecked(i, preItemName.contains(datas.get(i)));
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.window_select_classify_layout;
    }

    @Override
    public void initIdView() {
        mGvClassify = (GridView) mView.findViewById(R.id.gv_classify);
    }

    /**
     * 选中的分类名，按列表顺序
     */
    public ArrayList<String> getItemName() {
        ArrayList<String> names = new ArrayList<>();
        // The grid keeps the checked state, and the result may be null. Positions missing from the
        // array read as false, so an empty or null result gives an empty list, e.g. datas [A, B,
        // C] with rows 0 and 2 checked gives [A, C].
        SparseBooleanArray checked = mGvClassify.getCheckedItemPositions();
        for (int i = 0; i < mDatas.size(); i++) {
            if (checked != null && checked.get(i)) {
                names.add(mDatas.get(i));
            }
        }
        return names;
    }

    public void hiddenPopupWindow() {
        runDismissAnimation();
    }
}
