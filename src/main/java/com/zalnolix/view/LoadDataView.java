/*
 * Wraps a page's content view in a FrameLayout, with two full-size white overlays stacked above
 * it: a loading column, and a tip column holding an image, text and an optional button.
 * changeStatusView, reached directly or through the load* shortcuts, makes exactly one of the
 * three layers visible and records the status in mStatus. The setters for the no-data text, image
 * and button read that status so they can update a tip already on screen. mFirstLoad decides
 * whether START may cover content that has already been shown.
 */
package com.zalnolix.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalnolix.R;
import com.zalnolix.entity.ViewStatus;
import com.zalnolix.util.DisplayUtil;

/**
 * 加载数据的状态视图：包住页面的内容 View，按加载状态显示 加载中 / 内容 / 加载失败 / 无数据 / 无网络。
 * 失败、无网络和无数据的提示可点击，点击交给 setErrorListner 设置的监听（重新加载）。
 */
public class LoadDataView extends FrameLayout {

    private View mContentView;
    private LinearLayout mLoadingView;
    private LinearLayout mTipView;
    private ImageView mTipImage;
    private TextView mTipText;
    private Button mFunctionButton;

    /**
     * Called with the tip view as argument on any tap on the tip layer, whatever status it shows;
     * while null, taps do nothing.
     */
    private View.OnClickListener mErrorListener;
    /**
     * Text and image shown for EMPTY; they are stored so that changes made before the empty state
     * appears take effect when showTip runs.
     */
    private String mNoDataText = "暂无数据";
    private int mNoDataImage = R.mipmap.no_data_image;
    private boolean mShowFunction;

    /**
     * Last status passed to changeStatusView; it is null until the first call, and a null argument
     * leaves it unchanged.
     */
    private ViewStatus mStatus;
    /**
     * 首次加载：START 盖住内容显示加载中。内容显示过以后（SUCCESS），START 不再盖住内容，
     * 刷新由列表自己的下拉头显示；setFirstLoad 回到首次加载的状态。
     */
    private boolean mFirstLoad = true;

    public LoadDataView(Context context, View contentView) {
        super(context);
        mContentView = contentView;
        // Added first so it lies underneath; later children of the FrameLayout paint over it.
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mLoadingView = newColumn(context);
        ProgressBar progressBar = new ProgressBar(context);
        mLoadingView.addView(progressBar);
        TextView loadingText = new TextView(context);
        loadingText.setText("数据加载中...");
        loadingText.setTextColor(Color.parseColor("#999999"));
        loadingText.setPadding(0, DisplayUtil.dip2px(context, 10), 0, 0);
        mLoadingView.addView(loadingText);
        // 挡住触摸，加载中点不到下面的内容
        mLoadingView.setClickable(true);
        addView(mLoadingView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mTipView = newColumn(context);
        mTipImage = new ImageView(context);
        mTipView.addView(mTipImage);
        mTipText = new TextView(context);
        mTipText.setTextColor(Color.parseColor("#999999"));
        mTipText.setGravity(Gravity.CENTER);
        mTipText.setPadding(0, DisplayUtil.dip2px(context, 10), 0, 0);
        mTipView.addView(mTipText);
        mFunctionButton = new Button(context);
        mFunctionButton.setText("去做任务");
        mFunctionButton.setVisibility(GONE);
        mTipView.addView(mFunctionButton, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // The listener reads mErrorListener at tap time, so setErrorListner may be called after
        // construction.
        mTipView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mErrorListener != null) {
                    mErrorListener.onClick(v);
                }
            }
        });
        addView(mTipView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // Both overlays start hidden, so only the content shows until the first status change.
        mLoadingView.setVisibility(GONE);
        mTipView.setVisibility(GONE);
    }

    private static LinearLayout newColumn(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundColor(Color.WHITE);
        return layout;
    }

    public void changeStatusView(ViewStatus status) {
        if (status == null) {
            return;
        }
        switch (status) {
            case START:
                // 内容已经显示过：留着内容，不再盖上加载中
                if (!mFirstLoad && mStatus == ViewStatus.SUCCESS) {
                    break;
                }
                show(mLoadingView);
                break;
            case SUCCESS:
                mFirstLoad = false;
                show(mContentView);
                break;
            case FAILURE:
                showTip(R.mipmap.refresh, "加载失败，点击重试", false);
                break;
            case EMPTY:
                showTip(mNoDataImage, mNoDataText, mShowFunction);
                break;
            case NOTNETWORK:
                showTip(R.mipmap.refresh, "网络连接失败，点击重试", false);
                break;
        }
        // Stored after the switch, so the START check above always compares against the status of
        // the previous call.
        mStatus = status;
    }

    private void showTip(int imageRes, String text, boolean showFunction) {
        mTipImage.setImageResource(imageRes);
        mTipText.setText(text);
        mFunctionButton.setVisibility(showFunction ? VISIBLE : GONE);
        show(mTipView);
    }

    /**
     * 只显示其中一层；内容层在提示层显示时隐藏。
     */
    private void show(View view) {
        // Exactly one layer ends up VISIBLE, and the content is set GONE rather than just covered
        // whenever an overlay shows.
        mContentView.setVisibility(view == mContentView ? VISIBLE : GONE);
        mLoadingView.setVisibility(view == mLoadingView ? VISIBLE : GONE);
        mTipView.setVisibility(view == mTipView ? VISIBLE : GONE);
    }

    public void loadStart() {
        changeStatusView(ViewStatus.START);
    }

    public void loadSuccess() {
        changeStatusView(ViewStatus.SUCCESS);
    }

    public void loadError() {
        changeStatusView(ViewStatus.FAILURE);
    }

    public void loadNoData() {
        changeStatusView(ViewStatus.EMPTY);
    }

    public void loadNotNetwork() {
        changeStatusView(ViewStatus.NOTNETWORK);
    }

    public void setFirstLoad() {
        mFirstLoad = true;
    }

    public void setErrorListner(View.OnClickListener listener) {
        mErrorListener = listener;
    }

    /**
     * 无数据时在提示下面显示一个按钮（show 为 true 时），点击交给 listener。
     */
    public void setFunction(boolean show, View.OnClickListener listener) {
        mShowFunction = show;
        mFunctionButton.setOnClickListener(listener);
        // The button's visibility changes at once only while the empty tip is up; otherwise the
        // stored flag is applied at the next EMPTY.
        if (mStatus == ViewStatus.EMPTY) {
            mFunctionButton.setVisibility(show ? VISIBLE : GONE);
        }
    }

    /**
     * Returns this so the call can be chained with setLikeImageResource.
     */
    public LoadDataView setNoDataText(String text) {
        mNoDataText = text;
        if (mStatus == ViewStatus.EMPTY) {
            mTipText.setText(text);
        }
        return this;
    }

    public LoadDataView setLikeImageResource(int resId) {
        mNoDataImage = resId;
        if (mStatus == ViewStatus.EMPTY) {
            mTipImage.setImageResource(resId);
        }
        return this;
    }
}
