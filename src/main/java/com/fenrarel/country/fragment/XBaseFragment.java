/*
 * Base fragment that wraps a subclass layout in a LoadDataView, optionally inside a shared
 * title-bar layout, binds views with ButterKnife and starts loading once the host activity exists.
 * onCreateView builds the view tree. onActivityCreated then wires the back button and the retry
 * listener, calls parseArguments when arguments exist, and calls requestData. Subclasses supply
 * getFragmentLayoutId and override those hooks. Closing goes through the host XBaseActivity's
 * removeFragment and is gated by isCanFinish.
 */
package com.fenrarel.country.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.fenrarel.country.XBaseActivity;
import com.fenrarel.fragment.BaseFragment;
import com.zalnolix.R;
import com.zalnolix.entity.ViewStatus;
import com.zalnolix.view.CustomTextView;
import com.zalnolix.view.LoadDataView;

public abstract class XBaseFragment extends BaseFragment implements View.OnTouchListener {

    /**
     * Static, so every instance of every subclass shares one Handler; the no-argument constructor
     * binds it to the Looper of the thread that first initializes this class.
     */
    private static final Handler handler = new Handler();
    /**
     * Stays null when the host activity is not an XBaseActivity, which makes finish and the back
     * button do nothing.
     */
    protected XBaseActivity mXBaseActivity;
    /**
     * Read by isCanFinish; a subclass sets it to false to block both finish and the back button.
     */
    protected boolean isCanFinish = true;
    /**
     * In title mode this is the returned root; without a title it is the inner subclass layout,
     * not the returned LoadDataView.
     */
    protected View mView;

    protected LoadDataView mLoadDataView;

    protected Unbinder mUnbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        if (this.isNeedAddTitle()) {
            mView = inflater.inflate(R.layout.activity_common_new_layout, container, false);
            FrameLayout frameLayout = (FrameLayout) mView.findViewById(R.id.fl_inner);
            // The subclass layout is inflated with a null parent, so layout attributes on its root
            // element are not applied before it is nested in fl_inner.
            View temp = LayoutInflater.from(getActivity()).inflate(getFragmentLayoutId(), null);
            mLoadDataView = new LoadDataView(getActivity(), temp);
            frameLayout.addView(mLoadDataView);
            // Binding against the outer root reaches both the title-bar views and the subclass
            // views, because the LoadDataView was already added to the tree.
            mUnbinder = ButterKnife.bind(this, mView);
            // onTouch returns true, so touches that reach the root and are not handled by a child
            // stop here instead of reaching views behind this fragment.
            mView.setOnTouchListener(this);
            return mView;
        } else {
            mView = inflater.inflate(this.getFragmentLayoutId(), container, false);
            mLoadDataView = new LoadDataView(getActivity(), mView);
            // Without a title, the returned LoadDataView is both the binding root and the touch
            // target.
            mUnbinder = ButterKnife.bind(this, mLoadDataView);
            mLoadDataView.setOnTouchListener(this);
            return mLoadDataView;
        }
    }

    protected boolean isNeedAddTitle() {
        return true;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() instanceof XBaseActivity) {
            mXBaseActivity = (XBaseActivity) getActivity();
        }
        // getView is already available here because onCreateView has returned.
        setLeftImageClick();
        // A retry repeats the initial load sequence: the status view goes back to START, then
        // requestData runs again.
        mLoadDataView.setErrorListner(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLoadDataView.changeStatusView(ViewStatus.START);
                XBaseFragment.this.requestData();
            }
        });
        // parseArguments runs before the first requestData, so subclasses can copy arguments into
        // fields that the request uses.
        if (getArguments() != null) {
            parseArguments();
        }
        mLoadDataView.changeStatusView(ViewStatus.START);
        XBaseFragment.this.requestData();
    }

    protected void parseArguments() {
    }

    /**
     * 消息处理器
     */
    protected final Handler getHandler() {
        return handler;
    }

    public void setLeftImageClick() {
        // Searches the returned view, so in no-title mode the button is only found if the subclass
        // layout has that id.
        View view = getView().findViewById(R.id.top_left_imageview);
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mXBaseActivity && isCanFinish()) {
                        mXBaseActivity.removeFragment();
                    }
                }
            });
        }
    }


    public void finish() {
        if (null != mXBaseActivity && isCanFinish()) {
            mXBaseActivity.removeFragment();
        }
    }

    public boolean isCanFinish() {
        return isCanFinish;
    }

    protected void requestData() {

    }

    /**
     * 隐藏左边的图片
     */
    public void hindLeftImg() {
        // Searches mView, which in no-title mode is the subclass layout itself.
        View view = mView.findViewById(R.id.top_left_imageview);
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * 隐藏右边的图片
     */
    public void hindRightImg() {
        View view = mView.findViewById(R.id.top_right_imageview);
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * 设置右边的字段
     */
    public void setRightText(String value) {
        TextView view = (TextView) getView().findViewById(R.id.top_right_textview);
        if (view != null) {
            view.setText(value);
            // The right text stays in its layout state until a subclass calls this; its clicks
            // then go to the rightTextClick hook.
            view.setVisibility(View.VISIBLE);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rightTextClick();
                }
            });
        }
    }

    protected void rightTextClick() {
    }

    public void setTitle(String title) {
        CustomTextView view = (CustomTextView) getView().findViewById(R.id.titletextview);
        if (view != null) {
            view.setText(title);
        }
    }

    @Override
    public void onDestroyView() {
        // Null when onCreateView never ran; unbinding happens before super tears the view down.
        if (null != mUnbinder) {
            mUnbinder.unbind();
        }
        super.onDestroyView();
    }

    public void showProgress() {
        dialogShow();
    }

    public void hideProgress() {
        dialogDismiss();
    }


    public void tgtInvalid(String value) {
        showLoginOther(value);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

    public void showKeyBoard(boolean isShow, View view) {
        // Does nothing when the fragment is detached; on the hide path view must be non-null
        // because its window token is read.
        if (getActivity() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (isShow) {
                imm.showSoftInput(view, 0);
                return;
            }
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Layout resource that is inflated in both modes of onCreateView.
     */
    protected abstract int getFragmentLayoutId();
}
