/*
 * Shows strings as a three-column grid of styled TextViews that report clicks and, when drag is
 * allowed, can be reordered by long-press dragging. setItems keeps the caller's list and adds one
 * view per string. A long press records the pressed view and starts a system drag. The grid's drag
 * listener snapshots child bounds when the drag starts. As the drag moves, it reinserts the
 * dragged view at the cell under the touch point and moves its text to the same index in the kept
 * list.
 */
package com.fenrarel.reward_task.view;

import android.animation.LayoutTransition;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.TextView;

import com.fenrarel.reward_task.tools.DataTools;
import com.zalnolix.R;

import java.util.ArrayList;

/**
 * 运营分类的自定义GridLayout
 */

public class DragedGridLayout extends GridLayout {
//    is allow drag
    private boolean mAllowDrag;
//    列数
    private final static int columnCount = 3;
//    item's list
    private ArrayList<String> mItems;


    public DragedGridLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setColumnCount(columnCount);
//        资源位置变化的过度动画 也可以设置外
        LayoutTransition transition = new LayoutTransition();
        // The transition animates the other children sliding to their new cells when the dragged
        // view is removed and re-added.
        setLayoutTransition(transition);

    }

    public DragedGridLayout(Context context) {
        this(context, null);
    }

    public DragedGridLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }



    /**
     * 为空间grid的item赋值,布局显示
     * @param items
     *
     */

    public void setItems(ArrayList<String> items) {
        // The list is kept by reference, so drag reordering rewrites the caller's list; existing
        // views are not removed, so a second call appends more items.
        mItems = items;
        for (int i = 0; i < items.size(); i++) {
            addItem(items.get(i));
        }
    }

    /**
     * 添加一个item
     *
     * @param item
     */
    public void addItem(String item) {
        TextView tv = newItemView();
        tv.setText(item);

        // Long-press is wired only when the view is created, so setAllowDrag must be called before
        // setItems or addItem for those items to be draggable.
        if (mAllowDrag) {
            tv.setOnLongClickListener(ocl);
        } else {
            tv.setOnLongClickListener(null);
        }
        addView(tv);
    }

    /**
     * 初始化textviews
     */
    private TextView newItemView() {
        TextView tv = new TextView(getContext());
        int marginLeft = DataTools.dip2px(getContext(), 17);
        int marginRight = DataTools.dip2px(getContext(), 17);
        int marginTop = DataTools.dip2px(getContext(), 8);
        int marginBottom = DataTools.dip2px(getContext(), 8);
        int paddingLeft = DataTools.dip2px(getContext(), 2);
        int paddingRight = DataTools.dip2px(getContext(), 2);
        int paddingTop = DataTools.dip2px(getContext(), 6);
        int paddingBottom = DataTools.dip2px(getContext(), 6);

//        设置layout
        LayoutParams params = new LayoutParams();
        // Each cell takes a third of the screen width minus both side margins; with a 1080 px
        // screen and a 51 px margin, 360 − 102 = 258 px.
        params.width = getResources().getDisplayMetrics().widthPixels / columnCount - 2 * marginLeft;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.setMargins(marginLeft, marginTop, marginRight, marginBottom);

//        下面开始为textview 设置基本属性
        tv.setBackgroundResource(R.drawable.selector_tv_bg);
        tv.setGravity(Gravity.CENTER);
        tv.setLayoutParams(params);
        tv.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        tv.setTextSize(12);
        tv.setTextColor(getResources().getColorStateList(R.color.textcolor2_666666));
//        设置监听
        tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickItemListener != null) {
                    mOnClickItemListener.onClickItem((TextView) v);
                }
            }
        });

        return tv;

    }

    /**
     * 设置是否允许拖动
     *
     * @param allowDrag
     */
    public void setAllowDrag(boolean allowDrag) {
        mAllowDrag = allowDrag;
        // Only the grid's drag listener changes here; the long-press listeners of items already
        // added keep their earlier setting.
        if (mAllowDrag) {
            setOnDragListener(odl);
        } else {
            setOnDragListener(null);
        }
    }

    /**
     * drag listener;  drag->dragstart->dragenter->dragable is on this view ->dragexited->drop
     */
    private View.OnDragListener odl = new View.OnDragListener() {
        @Override
        public boolean onDrag(View v, DragEvent event) {
            int index;
            switch (event.getAction()) {
                case DragEvent.ACTION_DRAG_STARTED:
                    // Bounds are captured once at drag start, so hit tests during the drag use the
                    // original cell positions, not positions shifted by reinsertion or
                    // transitions.
                    initRects();
                    dragedView.setEnabled(false);
                    break;
                case DragEvent.ACTION_DRAG_ENDED:
                    dragedView.setEnabled(true);
                    break;
                case DragEvent.ACTION_DRAG_ENTERED://监听进入drag范围的存在
                    break;
                case DragEvent.ACTION_DRAG_LOCATION:

//                    更新布局
                    index = getTouchIndex(event);
                    // Skips when the touch is in no cell (-1) or over the dragged view's own slot.
                    // Example: dragging child 0 over child 2 removes it and re-adds it at 2, and
                    // the others shift to 0 and 1.
                    if (index > -1 && dragedView != null && dragedView != getChildAt(index)) {
                        removeView(dragedView);
                        addView(dragedView, index);

                        if (mItems != null) {
//                            更新Items
                            mItems.remove(((TextView) dragedView).getText().toString());
                            mItems.add(index, ((TextView) dragedView).getText().toString());
                        }
                    }
                    break;
                case DragEvent.ACTION_DRAG_EXITED://监听停止拖拽
                    break;

            }
            return true;
        }
    };

    /**
     * 长按监听,并开启拖动阴影
     */
    private OnLongClickListener ocl = new OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            dragedView = v;
            // The drag carries no clip data or local state; the grid's listener finds the dragged
            // view through dragedView instead.
            v.startDrag(null, new View.DragShadowBuilder(v), null, 0);
            return false;
        }
    };
    /**
     * 被拖动的view
     */
    private View dragedView;

    public void setOnClickItemListener(OnClickItemListener onClickItemListener) {
        mOnClickItemListener = onClickItemListener;
    }

    /**
     * 监听item内容
     */
    public interface OnClickItemListener {
        public void onClickItem(TextView view);
    }//获取子textview的位置信息

    private Rect[] mRects;//重新存储坐标轴
    private void initRects() {
        mRects = new Rect[getChildCount()];
        for (int i = 0; i < getChildCount(); i++) {
            View childAt = getChildAt(i);
            Rect rect = new Rect(childAt.getLeft(), childAt.getTop(), childAt.getRight(),
                    childAt.getBottom());
            mRects[i] = rect;
        }
    }

    /**
     * 确定被触摸到的索引值
     *
     * @param event
     * @return
     */
    private int getTouchIndex(DragEvent event) {
        // Returns the first captured rect that holds the drag point in grid coordinates; a point
        // in a margin or outside every cell gives -1.
        for (int i = 0; i < mRects.length; i++) {
            if (mRects[i].contains((int) event.getX(), (int) event.getY())) {
                return i;
            }
        }
        return -1;
    }

//    点击监听
    private OnClickItemListener mOnClickItemListener;
}
