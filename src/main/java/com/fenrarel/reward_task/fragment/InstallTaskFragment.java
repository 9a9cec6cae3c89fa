/*
 * Shows a paged list of install tasks and opens a detail screen when the user acts on one.
 * InstallTaskPresenter fetches pages of ten tasks as JSON. getInstallTaskSuccess parses each page
 * with Gson, keeps only tasks that have an android block, and either replaces or extends the
 * shared mInstallTask list that the adapter draws. Pull-to-refresh reloads from index 0, and
 * scrolling to the end asks for the next page. Adapter callbacks start InstallTaskDetailsActivity
 * with bundle extras. Status updates reach rows in two ways: event-bus notices that read a row
 * position from preferences, and GetMoneyPresenter replies matched against the task id saved by
 * commitCheck.
 */
package com.fenrarel.reward_task.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.fenrarel.contants.ChangeAnimType;
import com.fenrarel.account.AccountRecordDetailsActivity;
import com.fenrarel.country.adapter.BaseRecyclerAdapter;
import com.fenrarel.country.fragment.XBaseFragment;
import com.fenrarel.mission.InstallTaskDetailsActivity;
import com.fenrarel.reward_task.adapter.InstallTaskAdapter;
import com.fenrarel.reward_task.presenter.GetMoneyPresenter;
import com.fenrarel.reward_task.presenter.InstallMoneyDetailsPresenter;
import com.fenrarel.reward_task.presenter.InstallTaskPresenter;
import com.fenrarel.reward_task.presenter.SubmitTaskPresenter;
import com.fenrarel.reward_task.presenter.view.IGetMoneyProtocol;
import com.fenrarel.reward_task.presenter.view.InstallMoneyDetailsView;
import com.fenrarel.reward_task.presenter.view.InstallTaskView;
import com.fenrarel.reward_task.protocols.InstallListDataProtocol;
import com.fenrarel.reward_task.protocols.InstallListProtocols;
import com.fenrarel.reward_task.protocols.InstallMoneyDataProtocols;
import com.fenrarel.utils.NumberUtils;
import com.fenrarel.utils.PreferenceUtils;
import com.tencent.stat.StatService;
import com.zalnolix.R;
import com.zalnolix.entity.ViewStatus;
import com.zalnolix.util.TempData;
import com.zalnolix.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * 安装任务界面
 */

public class InstallTaskFragment extends XBaseFragment implements InstallTaskView,
        BaseRecyclerAdapter.OnItemClickListener, InstallTaskAdapter.InstallCallback, View.OnClickListener, InstallMoneyDetailsView,IGetMoneyProtocol {

    /**
     * 初始页码
     */
    private static final int PAGE_INDEX = 0;

    /**
     * 分页大小
     */
    private static final int PAGING_SIZE = 10;
    private InstallTaskPresenter mInstallTaskPresenter;
    private SwipeRefreshLayout mSrlInstallTask;
    private RecyclerView mRcInstallTask;
    /**
     * Tells getInstallTaskSuccess whether to append to the list (true) or replace it (false). Only
     * the scroll listener sets it to true, and each parsed response resets it to false.
     */
    private boolean isLoadMore = false;
    /**
     * Becomes false when a response has no tasks, cannot be parsed, or holds exactly one task with
     * an android block. Only pull-to-refresh sets it back to true.
     */
    private boolean hasMore = true;
    /**
     * Set when a next-page request starts and cleared in getInstallTaskSuccess or getInstallTaskFail.
     */
    private boolean isLoading = false;
    /**
     * Number of tasks the server has returned for the current list, including filtered ones.
     */
    private int mFetchedCount = 0;
    /**
     * Sent as the last argument of every list request. This class never assigns it, so it stays
     * "false".
     */
    private String isFlag = "false";
    private InstallTaskAdapter mInstallTaskAdapter;
    private List<InstallListDataProtocol> mInstallTask;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * The intent and bundle are rebuilt by every navigation method before use. These fields only
     * hold the most recent ones.
     */
    private Intent intent;
    private Bundle bundle;
    /**
     * Holds the last value produced by returnMoney.
     */
    private String resultMoney1;
    private String resultMoney;
    private ImageView mRightImage;
    private GetMoneyPresenter mGetMoneyPresenter;
    private InstallMoneyDetailsPresenter mInstallMoneyDetailsPresenter;
    /**
     * time and code come from getInstallMoneyDetailsSuccess. If a reply is null or cannot be
     * parsed, they keep the values from the previous reply, or stay null if there was none.
     */
    private String time;
    private String code;
    /**
     * Row index read back from the "commitCheck" preference in getMoneySuccess.
     */
    private int position;
    /**
     * Task id saved by commitCheck. getMoneySuccess changes a row only if that row still holds
     * this id, so a list reload in between cannot mark the wrong task.
     */
    private String commitTaskId;

    public InstallTaskFragment() {
        // The adapter is built over this same list in initData, so changing it and then calling
        // notify updates the screen.
        mInstallTask = new ArrayList<>();
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_install_task;
    }

    public static InstallTaskFragment newInstance() {
        return new InstallTaskFragment();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle(getString(R.string.install_task_title));
        // Clears the "newStatus" and "makePosition" preference keys that status() reads. -1 means
        // no row has been chosen yet.
        PreferenceUtils.setPrefString(mXBaseActivity,"newStatus","");
        PreferenceUtils.setPrefInt(mXBaseActivity,"makePosition",-1);
        mRightImage = (ImageView) getView().findViewById(R.id.top_right_imageview);
        mRightImage.setImageResource(R.mipmap.install_history_task);
        mRightImage.setVisibility(View.VISIBLE);
        StatService.trackBeginPage(getActivity(), getString(R.string.install_task_title));
        // Each presenter is created only if it does not exist yet, so calling this method again
        // reuses the ones already made.
        if (mInstallTaskPresenter == null) {
            mInstallTaskPresenter = new InstallTaskPresenter(this);
        }
        if (mGetMoneyPresenter == null) {
            mGetMoneyPresenter = new GetMoneyPresenter(this);
        }
        if(mInstallMoneyDetailsPresenter == null){
            mInstallMoneyDetailsPresenter = new InstallMoneyDetailsPresenter(this);
        }
        // The START state stays on screen during the 300 ms before the views, adapter and first
        // request are set up.
        mLoadDataView.changeStatusView(ViewStatus.START);
        // The order inside run matters. initData must create the adapter and layout manager before
        // requestData's reply arrives, because the success handler calls mInstallTaskAdapter.
        // intView only registers listeners, and they use those objects later.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mLoadDataView.setLikeImageResource(R.mipmap.no_install_task);
                mLoadDataView.setNoDataText("竟然没有任务，再等等吧");
                intView();
                initData();
                requestData();
            }
        }, 300);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * When the "CHANGE" tag arrives, it reads the new status and row index from preferences, so
     * the sender must store both keys before posting. It updates that task's status and redraws
     * only that row.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "com.fenrarel.mission.status")
    private void status(String tag){
        if(tag.equals("CHANGE")){
            String newStatus = PreferenceUtils.getPrefString(mXBaseActivity, "newStatus", "");
            int makePosition = PreferenceUtils.getPrefInt(mXBaseActivity, "makePosition", -1);
            if(mInstallTask!=null){
                InstallListDataProtocol protocol = mInstallTask.get(makePosition);
                protocol.status =Integer.parseInt(newStatus);
            }
            mInstallTaskAdapter.notifyItemChanged(makePosition);
        }
    }


    /**
     * Looks up the refresh layout and list through the activity's view tree, and only on the first
     * call.
     */
    private void intView() {
        mRightImage.setOnClickListener(this);
        if (mSrlInstallTask == null) {
            mSrlInstallTask = (SwipeRefreshLayout) mXBaseActivity.findViewById(R.id.srl_install_task);
        }

        if (mRcInstallTask == null) {
            mRcInstallTask = (RecyclerView) mXBaseActivity.findViewById(R.id.rc_install_task);
        }
        mSrlInstallTask.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mSrlInstallTask.setRefreshing(true);
                // Resetting isLoadMore makes the success handler clear the list. hasMore goes back
                // to true so paging can resume after a refresh.
                isLoadMore = false;
                hasMore = true;
                mInstallTaskAdapter.setHasMore(hasMore);
                if (mInstallTaskPresenter != null) {
                    // A refresh always asks for the first page, with start index PAGE_INDEX 0 and
                    // size PAGING_SIZE 10.
                    mInstallTaskPresenter.requestInstallTaskList(mXBaseActivity, String.valueOf(PAGING_SIZE), String.valueOf(PAGE_INDEX),isFlag);
                }
            }
        });
        mRcInstallTask.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (hasMore && !isLoading) {
                    if (mLinearLayoutManager != null) {
                        // Until initData sets mLinearLayoutManager, this listener does nothing.
                        int lastVisibleItemPosition = mLinearLayoutManager.findLastVisibleItemPosition();
                        if (mInstallTaskPresenter != null && mInstallTask.size() > 0) {
                            // Loading more fires only when scrolling settles with the last loaded
                            // task or a row after it visible. hasMore and isLoading stop a second
                            // request from starting while one is pending.
                            if (lastVisibleItemPosition >= mInstallTask.size() - 1) {
                                isLoadMore = true;
                                isLoading = true;
                                // The count of tasks returned so far is sent as the start index, so
                                // after 10 tasks the next request starts at "10". Setting isLoadMore
                                // to true makes the success handler append instead of clearing.
                                mInstallTaskPresenter.requestInstallTaskList(mXBaseActivity, String.valueOf(PAGING_SIZE), String.valueOf(mFetchedCount),isFlag);
                            }
                        }
                    }
                }
            }
        });
    }


    /**
     * The layout manager is kept in a field so the scroll listener can find the last visible
     * position.
     */
    private void initData() {
        mInstallTaskAdapter = new InstallTaskAdapter(mXBaseActivity, mInstallTask);
        mInstallTaskAdapter.setCallback(this);
        mRcInstallTask.setAdapter(mInstallTaskAdapter);
        mInstallTaskAdapter.notifyDataSetChanged();
        mInstallTaskAdapter.setOnItemClickListener(this);
        mLinearLayoutManager = new LinearLayoutManager(mXBaseActivity);
        mRcInstallTask.setLayoutManager(mLinearLayoutManager);
    }

    @Override
    protected void requestData() {
        super.requestData();
        if (mInstallTaskPresenter != null) {
            isLoadMore = false;
            mInstallTaskPresenter.requestInstallTaskList(mXBaseActivity, String.valueOf(PAGING_SIZE), String.valueOf(PAGE_INDEX),isFlag);
        }
    }

    @Override
    public void getInstallTaskSuccess(String content) {
        // Once the fragment is detached, the whole reply is ignored, and that includes leaving
        // isLoading unreset.
        if (getActivity() != null) {
            isLoading = false;
            if (mSrlInstallTask != null && mSrlInstallTask.isRefreshing()) {
                mSrlInstallTask.setRefreshing(false);
            }
            // Sets SUCCESS first. Further down, an empty list switches the view to EMPTY instead.
            mLoadDataView.changeStatusView(ViewStatus.SUCCESS);
            mLoadDataView.setFirstLoad();
            // isLoadMore false means a first load or pull-to-refresh, so the list is replaced. True
            // means a next page, so results are appended.
            if (!isLoadMore) {
                mInstallTask.clear();
                mFetchedCount = 0;
            }
            if (content != null) {
                InstallListProtocols data = TempData.getGson().fromJson(content, InstallListProtocols.class);
                if (data != null) {
                    if (data.data != null && data.data.size() > 0) {
                        // Counts every returned task, including ones that get dropped. For
                        // example, a page of 10 with 2 tasks lacking an android block adds 8 rows
                        // but raises the count to 10, so the next request starts at "10".
                        mFetchedCount += data.data.size();
                        // A one-task page is treated as the last page, but only if that task has
                        // an android block. If it lacks one, nothing is added and hasMore keeps
                        // its value.
                        if(data.data.size() == 1){
                            if(data.data.get(0).android!=null){
                                mInstallTask.addAll(data.data);
                                hasMore = false;
                                mInstallTaskAdapter.setHasMore(hasMore);
                            }
                        }else {
                            // Tasks without an android block are dropped. The list can then hold
                            // fewer items than the server returned, while later start indexes
                            // count every returned task.
                            for(int i = 0; i<data.data.size(); i++){
                                if(data.data.get(i).android!=null){
                                    mInstallTask.add(data.data.get(i));
                                }
                            }
                        }
                    } else {
                        // A page with no tasks, or one without a data array, ends paging.
                        hasMore = false;
                        mInstallTaskAdapter.setHasMore(hasMore);
                    }
                } else {
                    hasMore = false;
                    mInstallTaskAdapter.setHasMore(hasMore);
                }
                if (mInstallTask.size() <= 0) {
                    mLoadDataView.changeStatusView(ViewStatus.EMPTY);
                }
                mInstallTaskAdapter.notifyDataSetChanged();
                // Reset so the next request replaces the list unless the scroll listener sets this
                // flag again.
                isLoadMore = false;
            }
        }
    }

    @Override
    public void getInstallTaskFail(String message) {
        // On failure the rows already loaded are kept, the view shows FAILURE and the server
        // message appears as a toast.
        if (getActivity() != null) {
            isLoading = false;
            if (mSrlInstallTask != null && mSrlInstallTask.isRefreshing()) {
                mSrlInstallTask.setRefreshing(false);
            }
            mLoadDataView.changeStatusView(ViewStatus.FAILURE);
            mInstallTaskAdapter.notifyDataSetChanged();
            mLoadDataView.changeStatusView(ViewStatus.FAILURE);
            ToastUtils.showLongToast(getActivity(), message);
        }
    }


    /**
     * 运算金额
     */
    public String returnMoney(String money) {
        // An empty or null input gives "0.00". Any other input is parsed with Double.parseDouble,
        // which throws on non-numeric text, and is then rounded by NumberUtils. The result is also
        // stored in resultMoney1.
        if (!TextUtils.isEmpty(money)) {
            resultMoney1 = "" + NumberUtils.roundToString(Double.parseDouble(money));
        } else {
            resultMoney1 = "0.00";
        }
        return resultMoney1;
    }

    @Override
    public void onItemClick(View itemView, int pos) {
        if (getActivity() != null && mInstallTask != null) {
            // pos is used as an index into mInstallTask, so adapter positions must match list
            // indexes.
            InstallListDataProtocol protocol = mInstallTask.get(pos);
            if (protocol != null) {
                String taskId = protocol.taskId;
                String mStatus = String.valueOf(protocol.status);
                String itemPackageName = "";
                if (protocol.android != null) {
                    itemPackageName = protocol.android.package_name;
                }
                // Status 5 or 7 sends the rounded realMoney, and any other status sends the
                // rounded amount. For example, status 5 with realMoney "3.5" passes
                // returnMoney("3.5").
                if (protocol.status != 5 && protocol.status != 7) {
                    resultMoney = returnMoney(protocol.amount);
                } else {
                    resultMoney = returnMoney(protocol.realMoney);
                }
                // Stays empty when the task has no android block or no download_url.
                String downloadUrl = "";
                if(protocol.android!=null){
                    if(protocol.android.download_url!=null){
                        downloadUrl = protocol.android.download_url;
                    }else {
                        downloadUrl = "";
                    }
                }
                // Extras: task id, status as a string, isRobTask false, package name, money,
                // download URL and the row position as "make_position".
                intent = new Intent(mXBaseActivity, InstallTaskDetailsActivity.class);
                bundle = new Bundle();
                bundle.putString("task_id", taskId);
                bundle.putString("mStatus", mStatus);
                bundle.putBoolean("isRobTask", false);
                bundle.putString("taskPackageName", itemPackageName);
                bundle.putString("result_money", resultMoney);
                bundle.putString("download_url", downloadUrl);
                bundle.putInt("make_position",pos);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
    }

    @Override
    public void continueInstall(int position) {
        if (mInstallTask != null) {
            InstallListDataProtocol protocol = mInstallTask.get(position);
            if (protocol != null) {
                String taskId = protocol.taskId;
                String mStatus = String.valueOf(protocol.status);
                String downloadUrl = "";
                if(protocol.android!=null){
                    if(protocol.android.download_url==null){
                        downloadUrl = "";
                    }else{
                        downloadUrl = protocol.android.download_url;
                    }
                }
                String itemPackageName = "";
                if (protocol.android != null) {
                    itemPackageName = protocol.android.package_name;
                }
                intent = new Intent(mXBaseActivity, InstallTaskDetailsActivity.class);
                bundle = new Bundle();
                bundle.putString("task_id", taskId);
                bundle.putString("mStatus", mStatus);
                bundle.putBoolean("isRobTask", false);
                bundle.putString("taskPackageName", itemPackageName);
                bundle.putInt("make_position",position);
                bundle.putString("download_url", downloadUrl);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
    }

    @Override
    public void robTask(int position) {
        if (getActivity() != null && mInstallTask != null) {
            InstallListDataProtocol protocol = mInstallTask.get(position);
            if (protocol != null) {
                // Sends the submit request and then opens the detail screen right away, without
                // waiting for the submit result. The money shown always comes from amount, and
                // isRobTask is true.
                SubmitTaskPresenter submitTaskPresenter = new SubmitTaskPresenter();
                submitTaskPresenter.submitTask(getActivity(), protocol.taskId);
                String taskId = protocol.taskId;
                String mStatus = String.valueOf(protocol.status);
                String itemPackageName = "";
                if (protocol.android != null) {
                    itemPackageName = protocol.android.package_name;
                }
                String resultMoney = returnMoney(protocol.amount);
                String downloadUrl = "";
                if(protocol.android!=null){
                    if(protocol.android.download_url==null){
                        downloadUrl = "";
                    }else{
                        downloadUrl = protocol.android.download_url;
                    }
                }

                intent = new Intent(mXBaseActivity, InstallTaskDetailsActivity.class);
                bundle = new Bundle();
                bundle.putString("task_id", taskId);
                bundle.putString("taskPackageName", itemPackageName);
                bundle.putString("mStatus", mStatus);
                bundle.putBoolean("isRobTask", true);
                bundle.putString("result_money", resultMoney);
                bundle.putString("download_url", downloadUrl);
                bundle.putInt("make_position",position);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
    }


    @Override
    public void firstMoney(int position) {
        if (getActivity() != null && mInstallTask != null) {
            InstallListDataProtocol protocol = mInstallTask.get(position);
            if (protocol != null) {
                String taskId = protocol.taskId;
                String mStatus = String.valueOf(protocol.status);
                String resultMoney = returnMoney(protocol.realMoney);
                intent = new Intent(mXBaseActivity, InstallTaskDetailsActivity.class);
                bundle = new Bundle();
                bundle.putString("task_id", taskId);
                bundle.putString("mStatus", mStatus);
                bundle.putBoolean("isRobTask", true);
                bundle.putString("result_money", resultMoney);
                bundle.putInt("make_position",position);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
    }

    @Override
    public void findAward(int position) {
        // If the list is null, the details request goes out with an empty task id. The reply
        // arrives in getInstallMoneyDetailsSuccess or getInstallMoneyDetailsFail.
        String taskId = "";
        if(getActivity()!=null){
            if (mInstallTask != null) {
                InstallListDataProtocol protocol = mInstallTask.get(position);
                if (protocol != null) {
                    taskId = protocol.taskId;
                }
            }
            mInstallMoneyDetailsPresenter.getMoneyDetails(mXBaseActivity,taskId);
        }
    }

    @Override
    public void commitCheck(int position) {
       if(getActivity()!=null){
           String taskId = "";
           if (mInstallTask != null) {
               InstallListDataProtocol protocol = mInstallTask.get(position);
               taskId = protocol.taskId;
           }
           // The row index is kept in the "commitCheck" preference and the task id in
           // commitTaskId. getMoneySuccess reads both when GetMoneyPresenter replies.
           PreferenceUtils.setPrefInt(mXBaseActivity,"commitCheck",position);
           commitTaskId = taskId;
           mGetMoneyPresenter.getMoneyDetails(mXBaseActivity,taskId);
       }
    }

    @Override
    public void onClick(View v) {
        // Only the top-right history image registers this listener. It pushes
        // InstallHistoryTaskFragment with a left-right animation.
        mXBaseActivity.addFragment(mXBaseActivity.getContentId(), InstallHistoryTaskFragment.newInstance(), ChangeAnimType.LEFT_RIGHT);
    }

    @Override
    public void getInstallMoneyDetailsSuccess(String content) {
        if (content != null) {
            InstallMoneyDataProtocols data = TempData.getGson().fromJson(content, InstallMoneyDataProtocols.class);
            if (data != null) {
                time = (TextUtils.isEmpty(data.time) ? "" : data.time);
                code = (TextUtils.isEmpty(data.code) ? "" : data.code);
            }
        }
        // The record screen opens even when parsing failed, using whatever time and code are left
        // over. "defaultVaule" is always 1.
        if(mXBaseActivity!=null){
            Intent intent = new Intent(mXBaseActivity, AccountRecordDetailsActivity.class);
            intent.putExtra("code", code);
            intent.putExtra("time", time);
            intent.putExtra("defaultVaule", 1);
            startActivity(intent);
        }
    }

    @Override
    public void getInstallMoneyDetailsFail(String message) {
       if(mXBaseActivity!=null){
           ToastUtils.showShortToast(mXBaseActivity, message);
       }
    }

    @Override
    public void getMoneySuccess(String content) {
       if(getActivity()!=null){
           // -1 means no commit is pending, and nothing happens.
           position = PreferenceUtils.getPrefInt(mXBaseActivity,"commitCheck",-1);
           if(position!=-1){
               // Sets status 4 only if the stored index is still in range and still holds the task
               // id that commitCheck saved.
               if(mInstallTask!=null && position < mInstallTask.size()
                       && TextUtils.equals(mInstallTask.get(position).taskId, commitTaskId)){
                   mInstallTask.get(position).status = 4;
               }
               // The row is redrawn and the preference reset to -1 even when the check above
               // fails, so a repeated reply changes nothing.
               mInstallTaskAdapter.notifyItemChanged(position);
               PreferenceUtils.setPrefInt(mXBaseActivity,"commitCheck",-1);
           }
       }
    }

    @Override
    public void getMoneyFail(String fail) {
      if(getActivity()!=null){
          // Shows the error as a toast and leaves the stored "commitCheck" index in place.
          ToastUtils.showShortToast(mXBaseActivity,fail);
      }
    }
}
