/*
 * Shows a four-tab screen of lease records and a badge counting the records that await review. A
 * tap on a tab goes through onClick to changeCheck, which restyles the tab headers and calls
 * switchFragment to hide the visible child list and show, or lazily create, a LeaseListFragment
 * whose "status" argument picks the records. getCount fills the badge once the activity exists,
 * and again whenever the refresh event arrives on the main thread.
 */
package com.zalnolix.stock.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrarel.fragment.BaseFragment;
import com.fenrarel.utils.ZalnolixUtil;
import com.zalnolix.R;
import com.zalnolix.util.http.AsyncHttpUtils;
import com.zalnolix.util.http.ValidateLoginCallback;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class ZhifuLeaseFragment extends BaseFragment implements View.OnClickListener {
    private LinearLayout countLayout;
    private TextView allTv, waitTv, agreeTv, refuceTv, countView;
    private View allView, waitView, agreeView, refuceView;
    private LinearLayout allLayout, waitLayout, agreeLayout, refuceLayout;
    /**
     * Index of the selected tab, 0 to 3 in the order all, pending, agreed, refused; it is -1 until
     * the first selection, so the first click is never skipped.
     */
    private int checkItem = -1;
    /**
     * Each list fragment is created on its first selection and then kept, so going back to a tab
     * shows the same instance; currentFragment is the visible one, which switchFragment hides
     * next.
     */
    private Fragment allFragment, currentFragment, waitFragment, agreeFragment, refuceFragment;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_zhifu_lease, container, false);
        countView = (TextView) view.findViewById(R.id.count_textview);
        countLayout = (LinearLayout) view.findViewById(R.id.count_layout);
        allTv = (TextView) view.findViewById(R.id.all_textview);
        waitTv = (TextView) view.findViewById(R.id.wait_textview);
        agreeTv = (TextView) view.findViewById(R.id.agree_textview);
        refuceTv = (TextView) view.findViewById(R.id.refuse_textview);
        allView = view.findViewById(R.id.all_view);
        waitView = view.findViewById(R.id.wait_view);
        agreeView = view.findViewById(R.id.agree_view);
        refuceView = view.findViewById(R.id.refuse_view);
        allLayout = (LinearLayout) view.findViewById(R.id.all_layout);
        waitLayout = (LinearLayout) view.findViewById(R.id.wait_layout);
        agreeLayout = (LinearLayout) view.findViewById(R.id.agree_layout);
        refuceLayout = (LinearLayout) view.findViewById(R.id.refuce_layout);
        allLayout.setOnClickListener(this);
        waitLayout.setOnClickListener(this);
        agreeLayout.setOnClickListener(this);
        refuceLayout.setOnClickListener(this);
        // Simulates a tap on the first tab so the all-records list is attached before the view is
        // shown; this runs through onClick and changeCheck(0).
        allLayout.performClick();
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The count request starts here rather than in onCreateView; refrushCount is the only
        // other caller of getCount.
        getCount();
    }

    /**
     * 重置所有标签为未选中状态
     */
    private void clearCheck() {
        // Gives all four headers the grey unselected colour and hides their underlines;
        // changeCheck then highlights one tab, so this must run before the highlight.
        int textColor = getResources().getColor(R.color.textcolor2_666666);
        allTv.setTextColor(textColor);
        allView.setVisibility(View.INVISIBLE);
        waitTv.setTextColor(textColor);
        waitView.setVisibility(View.INVISIBLE);
        agreeTv.setTextColor(textColor);
        agreeView.setVisibility(View.GONE);
        refuceTv.setTextColor(textColor);
        refuceView.setVisibility(View.GONE);
    }

    /**
     * 改变选中状态
     */
    private void changeCheck(int position) {
        // A tap on the tab that is already selected does nothing: with checkItem 2, a second tap
        // on the agreed tab skips both the restyling and the fragment transaction.
        if (checkItem == -1 || checkItem != position) {
            checkItem = position;
            clearCheck();
            int textColor = getResources().getColor(R.color.textcolor_ff3366);
            switch (position) {
                case 0:
                    allTv.setTextColor(textColor);
                    allView.setVisibility(View.VISIBLE);
                    if (allFragment == null) {
                        allFragment = new LeaseListFragment();
                        Bundle bundle = new Bundle();
                        // Status codes do not follow tab order: all sends "0", pending "2", agreed
                        // "1" and refused "3", so a new tab needs its own code, not its index.
                        bundle.putString("status", "0");
                        allFragment.setArguments(bundle);
                    }
                    // The returned fragment becomes current, so the next switch hides this one.
                    currentFragment = switchFragment(R.id.container, currentFragment, allFragment);
                    break;
                case 1:
                    waitTv.setTextColor(textColor);
                    waitView.setVisibility(View.VISIBLE);
                    if (waitFragment == null) {
                        waitFragment = new LeaseListFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("status", "2");
                        waitFragment.setArguments(bundle);
                    }
                    currentFragment = switchFragment(R.id.container, currentFragment, waitFragment);
                    break;
                case 2:
                    agreeTv.setTextColor(textColor);
                    agreeView.setVisibility(View.VISIBLE);
                    if (agreeFragment == null) {
                        agreeFragment = new LeaseListFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("status", "1");
                        agreeFragment.setArguments(bundle);
                    }
                    currentFragment = switchFragment(R.id.container, currentFragment, agreeFragment);
                    break;
                case 3:
                    refuceTv.setTextColor(textColor);
                    refuceView.setVisibility(View.VISIBLE);
                    if (refuceFragment == null) {
                        refuceFragment = new LeaseListFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("status", "3");
                        refuceFragment.setArguments(bundle);
                    }
                    currentFragment = switchFragment(R.id.container, currentFragment, refuceFragment);
                    break;
            }
        }
    }

    /**
     * Swaps the visible child in parentId within one child-fragment transaction. With no previous
     * fragment the next one is simply added. Otherwise the previous one is hidden rather than
     * removed, so its state survives, and the next one is shown if it is already added or added if
     * it is new. nextFragment is returned so the caller can track it, and commitAllowingStateLoss
     * lets the swap commit even after the state has been saved.
     */
    public Fragment switchFragment(int parentId, Fragment lastFragment, Fragment nextFragment) {
        FragmentTransaction beginTransaction = getChildFragmentManager().beginTransaction();
        if (lastFragment == null) {
            beginTransaction.add(parentId, nextFragment);
        } else {
            beginTransaction.hide(lastFragment);
            if (nextFragment.isAdded()) {
                beginTransaction.show(nextFragment);
            } else {
                beginTransaction.add(parentId, nextFragment);
            }
        }
        beginTransaction.commitAllowingStateLoss();
        return nextFragment;
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored once the fragment is detached, because changeCheck needs its
        // resources and the child fragment manager.
        if (getActivity() != null) {
            switch (v.getId()) {
                case R.id.wait_layout://待审核
                    changeCheck(1);
                    break;
                case R.id.all_layout://全部
                    changeCheck(0);
                    break;
                case R.id.agree_layout://已同意
                    changeCheck(2);
                    break;
                case R.id.refuce_layout://已拒绝
                    changeCheck(3);
                    break;
            }
        }
    }

    /**
     * 待审核数量
     */
    private void getCount() {
        // Skipped when detached, because the request needs the activity both as context and for
        // ZalnolixUtil.getST.
        if (getActivity() != null) {
            AsyncHttpUtils.loadData(getActivity(), ZalnolixUtil.getST(getActivity()), "http://api.stock.example/stock-rent/wait-handle-num", null, new ValidateLoginCallback() {
                // A login-invalid reply or a failed reply leaves the badge as it was.
                @Override
                public void tgtInvalid(String result) {

                }

                @Override
                public void failure(String content) {

                }

                @Override
                public void success(String content) {
                    // An empty reply changes nothing. Otherwise the "num" field decides: num 0 or
                    // less hides the badge, and num 5 shows it with the text "5". A reply without
                    // an integer "num" throws JSONException, and the badge keeps its last state.
                    if (!TextUtils.isEmpty(content)) {
                        try {
                            JSONObject object = new JSONObject(content);
                            int count = object.getInt("num");
                            if (count < 1) {
                                countLayout.setVisibility(View.GONE);
                            } else {
                                countLayout.setVisibility(View.VISIBLE);
                                countView.setText(String.valueOf(count));
                            }
                        } catch (JSONException e) {
                        }
                    }
                }
            });
        }
    }

    /**
     * Re-fetches the count when an event with this tag is posted; the String payload is ignored,
     * and the handler runs on the main thread, so it can touch the badge views directly.
     */
    @Subscriber(tag = "com.zalnolix.refrush.leasecount", mode = ThreadMode.MAIN)
    public void refrushCount(String refrush) {
        getCount();
    }
}
