/*
 * Shows one rule's title and content. newInstance passes them in as arguments, onActivityCreated
 * reads them back, and initData then fills the two text views.
 */
package com.fenrarel.reward_task.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import butterknife.BindView;

import com.fenrarel.country.fragment.XBaseFragment;
import com.zalnolix.R;
import com.zalnolix.entity.ViewStatus;

/**
 *    desc   : 规则细节
 */
public class RulesDetailsFragment extends XBaseFragment {
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_content)
    TextView mTvContent;

    private String title;
    private String content;

    public static RulesDetailsFragment newInstance(String title, String content) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("content", content);
        RulesDetailsFragment fragment = new RulesDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_rules_details_layout;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle(getString(R.string.rules_details_text));
        if (getArguments() != null) {
            title = getArguments().getString("title");
            content = getArguments().getString("content");
        }
        mLoadDataView.changeStatusView(ViewStatus.SUCCESS);
        initData();
    }

    private void initData() {
        // A missing argument leaves that text view with its layout text instead of setting null.
        if (title != null) {
            mTvTitle.setText(title);
        }
        if (content != null) {
            mTvContent.setText(content);
        }
    }
}
