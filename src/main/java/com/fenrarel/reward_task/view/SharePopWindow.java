/*
 * Shows a bottom share sheet built from a horizontal RecyclerView of ShareEntity targets taken
 * from the constructor's list, plus fixed report and delete entries and a cancel row. initIdView
 * binds the layout and attaches listeners using mView, context and mList inherited from
 * BasePopWindow. Each choice reaches the IShareItem registered through setShareItem as a name
 * string. Tapping a list item, cancel or the outer container runs the dismiss animation, while
 * report and delete only notify the callback. When the ismyIssue flag is true, the report entry
 * and the bottom layout are hidden.
 */
package com.fenrarel.reward_task.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrarel.country.adapter.BaseRecyclerAdapter;
import com.fenrarel.reward_task.adapter.ShareViewAdapter;
import com.fenrarel.reward_task.entity.ShareEntity;
import com.zalnolix.R;

import java.util.List;

/**
 * 分享到第三方对话框
 */

public class SharePopWindow extends BasePopWindow<ShareEntity> {

    /**
     * Outer container of the sheet; a tap on it runs the dismiss animation.
     */
    private View llSharePopwindow;

    private RecyclerView mRecyclerView;
    private ShareViewAdapter mAdapter;
    private IShareItem mIShareItem;

    private View reportView; // 举报
    private View deleteView; // 删除
    /**
     * When true, initIdView hides the report entry and setShareItem hides bottomlayout.
     */
    private boolean ismyIssue;
    private LinearLayout bottomlayout;

    /**
     * Stores the callback and flag; bottomlayout is only updated once initIdView has bound it,
     * otherwise only the flag is kept for initIdView to read.
     */
    public void setShareItem(boolean ismyIssue, IShareItem iShareItem) {
        this.mIShareItem = iShareItem;
        this.ismyIssue = ismyIssue;
        if (bottomlayout != null) {
            if (this.ismyIssue) {
                bottomlayout.setVisibility(View.GONE);
            } else {
                bottomlayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.window_share_layout;
    }

    @Override
    public void initIdView() {
        llSharePopwindow = mView.findViewById(R.id.ll_share_popwindow);
        mRecyclerView = (RecyclerView) mView.findViewById(R.id.share_recycle_view);
        bottomlayout = (LinearLayout) mView.findViewById(R.id.bottom_layout);
        // The adapter is built on mList itself, so notifyDataSetChanged renders whatever the list
        // holds at bind time.
        mAdapter = new ShareViewAdapter(context, mList);
        LinearLayoutManager layout = new LinearLayoutManager(context);
        layout.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(layout);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();

        reportView = mView.findViewById(R.id.in_report);
        deleteView = mView.findViewById(R.id.in_delete);
        // The delete entry is hidden here and nothing in this class makes it visible again.
        deleteView.setVisibility(View.GONE);
        ((TextView) reportView.findViewById(R.id.tv_share_name)).setText("举报");
        if (ismyIssue) {
            reportView.setVisibility(View.GONE);
        } else {
            reportView.setVisibility(View.VISIBLE);
        }
        ((ImageView) reportView.findViewById(R.id.iv_share)).setImageResource(R.mipmap.icon_report_share);

        ((TextView) deleteView.findViewById(R.id.tv_share_name)).setText("删除");
        ((ImageView) deleteView.findViewById(R.id.iv_share)).setImageResource(R.mipmap.icon_delete);

        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Dismissal starts before the callback runs; the size check skips positions beyond
                // the list, e.g. position 3 in a three-item list does nothing.
                runDismissAnimation();
                if (mList.size() > position) {
                    ShareEntity shareEntity = mList.get(position);
                    if (shareEntity != null && mIShareItem != null) {
                        mIShareItem.onShareItem(shareEntity.name);
                    }
                }
            }
        });

        mView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                runDismissAnimation();
            }
        });

        // Delete and report only pass fixed names to the callback and leave the window open.
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mIShareItem != null) {
                    mIShareItem.onShareItem("删除");
                }
            }
        });

        reportView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mIShareItem != null) {
                    mIShareItem.onShareItem("举报");
                }
            }
        });

        llSharePopwindow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                runDismissAnimation();
            }
        });
    }

    public SharePopWindow(Context context, List<ShareEntity> list) {
        super(context, list);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
    }

    /**
     * Receives the chosen entity's name, or the fixed strings sent by the delete and report
     * entries.
     */
    public interface IShareItem {
        void onShareItem(String name);
    }

}
