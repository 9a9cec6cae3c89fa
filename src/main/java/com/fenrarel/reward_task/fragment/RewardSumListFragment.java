/*
 * Lists the user's reward money grouped by month, with a total, and opens MyAccountActivity from
 * the extract text. RewardSumPresenter is asked for data in requestData, which is called from
 * onResume and from the status view's retry. The presenter answers through myRewardMoney, which
 * flattens the month groups into mList for the sticky-header list and sets the total. With no
 * rows, the empty layout takes the list's place. The status view tracks loading, no network,
 * success, empty and failure.
 */
package com.fenrarel.reward_task.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenrarel.MyAccountActivity;
import com.fenrarel.country.fragment.XBaseFragment;
import com.fenrarel.reward_task.adapter.RewardSumListAdapter;
import com.fenrarel.reward_task.entity.RewardEntity;
import com.fenrarel.reward_task.presenter.RewardSumPresenter;
import com.fenrarel.reward_task.presenter.view.IRewardSumView;
import com.fenrarel.utils.NumberUtils;
import com.fenrarel.utils.ZalnolixUtil;
import com.zalnolix.R;
import com.zalnolix.entity.ViewStatus;
import com.zalnolix.util.NetHelper;
import com.zalnolix.util.ToastUtils;

import java.util.ArrayList;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 *    desc   : 奖金合计列表
 */
public class RewardSumListFragment extends XBaseFragment implements IRewardSumView {
    @BindView(R.id.lv_reward_sum_list)
    StickyListHeadersListView mLvRewardSumList;
    private RewardSumListAdapter mAdapter;
    /**
     * Flat row list shared with RewardSumListAdapter; myRewardMoney refills it in place and then
     * notifies the adapter.
     */
    private ArrayList<RewardEntity.MoneyDetailEntity.AwardMoneyListEntity> mList = new ArrayList<>(); //列表

    @BindView(R.id.tv_withdrawal_sum)
    TextView mTvWithdrawalSum;
    @BindView(R.id.tv_extract)
    TextView mTvExtract;//提取
    @BindView(R.id.ll_data_empty)
    LinearLayout mLlDataEmpty;
    @BindView(R.id.btn_go)
    Button btnGo;

    private RewardSumPresenter mPresenter;


    public static RewardSumListFragment newInstance() {
        Bundle args = new Bundle();
        RewardSumListFragment fragment = new RewardSumListFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle(getString(R.string.my_reward_sum_text));
        // This acts on the base class's status view; initView then replaces mLoadDataView with one
        // built around the list.
        mLoadDataView.changeStatusView(ViewStatus.SUCCESS);

        // initView calls requestData before mPresenter exists, so that first call only updates the
        // status view. The request itself goes out from onResume, which runs after
        // onActivityCreated.
        initView();
        initAdapter();
        mPresenter = new RewardSumPresenter(this);

    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_reward_sum_layout;
    }

    @Override
    public void onResume() {
        super.onResume();
        requestData();
    }



    private void initView() {
        mTvWithdrawalSum.setText("0.00");

        // The click listener makes the status view's retry action call requestData again.
        mLoadDataView = ZalnolixUtil.initLoadDataView(getActivity(), mLvRewardSumList, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestData();
            }
        });

        requestData();


    }

    private void initAdapter() {
        mAdapter = new RewardSumListAdapter(getActivity(), mList);
        mLvRewardSumList.setAdapter(mAdapter);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    protected void requestData() {
        super.requestData();
        // Does nothing while the fragment has no activity.
        if (getActivity() != null) {
            if (mLoadDataView != null) {
                mLoadDataView.changeStatusView(ViewStatus.START);
            }
            // Without a connection, the status shows no network and a toast appears; no request is
            // sent.
            if (!NetHelper.IsHaveInternet(getActivity())) {
                if (mLoadDataView != null) {
                    mLoadDataView.changeStatusView(ViewStatus.NOTNETWORK);
                }
                ToastUtils.showLongToast(getActivity(), "网络连接异常...");
            } else {
                if (mLoadDataView != null) {
                    mLoadDataView.changeStatusView(ViewStatus.START);
                }
                if (mPresenter != null) {
                    // The arguments are passed as the strings "10" and "0"; the result arrives
                    // through myRewardMoney.
                    mPresenter.requestMyRewardMoney(getActivity(), String.valueOf(10), String.valueOf(0));
                }
            }
        }
    }


    /**
     * Opens MyAccountActivity with a title extra and an id extra of 2.
     */
    @OnClick(R.id.tv_extract)
    public void onClick() {
        //提取提现
        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), MyAccountActivity.class);
            intent.putExtra("titleName", getString(R.string.rightmenu_item76));
            intent.putExtra("id", 2);
            startActivity(intent);
        }
    }

    /**
     * Callback from RewardSumPresenter. On success the row list is rebuilt from scratch; on
     * failure the status view shows failure and the old rows and total stay as they were.
     */
    @Override
    public void myRewardMoney(boolean isSuccess, String msg, RewardEntity result) {
        if (isSuccess) {
            mLoadDataView.changeStatusView(ViewStatus.SUCCESS);
            mList.clear();
            if (result != null) {
                if (mLlDataEmpty != null) {
                    mLlDataEmpty.setVisibility(View.GONE);
                }

                if (mLvRewardSumList != null) {
                    mLvRewardSumList.setVisibility(View.VISIBLE);
                }

                if (mTvWithdrawalSum != null) {
                    // Appending "" turns the number into a string for NumberUtils.roundToString.
                    mTvWithdrawalSum.setText(NumberUtils.roundToString(result.totalAwardMoney + ""));
                }

                // Flattens the month groups and skips null groups. Each row copies its group's
                // month; for example, a group for month M with three rows adds three rows tagged
                // M.
                if (result.moneyDetail != null && result.moneyDetail.size() > 0) {
                    for (RewardEntity.MoneyDetailEntity entity : result.moneyDetail) {
                        if (entity == null) {
                            continue;
                        }
                        for (RewardEntity.MoneyDetailEntity.AwardMoneyListEntity listEntity : entity.awardMoneyList) {
                            listEntity.month = entity.month;
                            mList.add(listEntity);
                        }
                    }
                } else {
                    mLoadDataView.changeStatusView(ViewStatus.EMPTY);
                }
            }
            // Covers both a null result and groups that held no rows: the empty layout replaces
            // the list, and its button finishes the activity.
            if (mList.size() == 0) {
                mLoadDataView.changeStatusView(ViewStatus.EMPTY);
                mLlDataEmpty.setVisibility(View.VISIBLE);
                mLvRewardSumList.setVisibility(View.GONE);
                btnGo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getActivity().finish();
                    }
                });
            }
            mAdapter.notifyDataSetChanged();

        } else {
            mLoadDataView.changeStatusView(ViewStatus.FAILURE);
        }
    }
}
