/*
 * Shows the user's install-task history as a paged list, and sends the user on to task-detail or
 * account-record screens from it. onActivityCreated builds the presenters, each given this
 * fragment as its view. After a 300 ms delay it binds the views and adapter and asks for the first
 * page. The presenters answer through the success and fail callbacks, which replace or append list
 * items. The fields isLoadMore, isLoading, hasMore and mPageIndex are shared by the refresh
 * listener, the scroll listener and those callbacks, and decide whether a response starts a new
 * list or extends it. Adapter button callbacks either open InstallTaskDetailsActivity with the
 * row's extras or call the money presenters, whose replies update one row or open
 * AccountRecordDetailsActivity.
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

import com.apkfuns.logutils.LogUtils;
import com.fenrarel.account.AccountRecordDetailsActivity;
import com.fenrarel.country.adapter.BaseRecyclerAdapter;
import com.fenrarel.country.fragment.XBaseFragment;
import com.fenrarel.mission.InstallTaskDetailsActivity;
import com.fenrarel.reward_task.adapter.InstallHistoryTaskAdapter;
import com.fenrarel.reward_task.presenter.FirstFindMoneyPresenter;
import com.fenrarel.reward_task.presenter.GetMoneyPresenter;
import com.fenrarel.reward_task.presenter.InstallHistoryTaskPresenter;
import com.fenrarel.reward_task.presenter.InstallMoneyDetailsPresenter;
import com.fenrarel.reward_task.presenter.view.IGetMoneyProtocol;
import com.fenrarel.reward_task.presenter.view.InstallHistoryTaskView;
import com.fenrarel.reward_task.presenter.view.InstallMoneyDetailsView;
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
 * One object serves as the list click listener, the adapter's button callback and the view for
 * three presenters, so all their replies land in the methods below.
 */
public class InstallHistoryTaskFragment extends XBaseFragment implements InstallHistoryTaskView,
        BaseRecyclerAdapter.OnItemClickListener,InstallHistoryTaskAdapter.InstallCallback,InstallMoneyDetailsView,IGetMoneyProtocol{

    private SwipeRefreshLayout mSrlInstallHistoryTask;
    private RecyclerView mRcInstallHistoryTask;
    /**
     * True only while a scroll-triggered page request is pending. The success handler uses it to
     * choose between appending and replacing.
     */
    private boolean isLoadMore = false;

    private InstallHistoryTaskPresenter mInstallHistoryTaskPresenter;
    //定义页码查询第一页
    private static final int PAGE_INDEX = 0;
    // 定义条目大小为10
    private static final int PAGING_SIZE = 10;
    // 当前已加载的页码
    private int mPageIndex = PAGE_INDEX;

    // 标记是否还有更多
    private boolean hasMore = true; // 是否有更多数据
    /**
     * Set only when the scroll listener asks for another page, and cleared in the success and
     * failure handlers, so a second scroll cannot start a parallel page request.
     */
    private boolean isLoading = false; // 标记是否正在加载数据

    //列表适配器
    private InstallHistoryTaskAdapter mInstallHistoryTaskAdapter;
    //竖直布局管理器
    private LinearLayoutManager mLinearLayoutManager;
    //安装历史任务列表数据
    private List<InstallListDataProtocol> mInstallHistoryTask = new ArrayList<>();

    /**
     * Both hold the last amount formatted by returnMoney; resultMoney1 is its return value.
     */
    private String resultMoney;
    private String resultMoney1;

    /**
     * Rebuilt on each click before use, so nothing carries over between rows.
     */
    private Bundle bundle;
    private Intent intent;

    private GetMoneyPresenter mGetMoneyPresenter;

    private InstallMoneyDetailsPresenter mInstallMoneyDetailsPresenter;
    private FirstFindMoneyPresenter mFirstFindMoneyPresenter;
    /**
     * Filled by getInstallMoneyDetailsSuccess and kept between calls. A reply without a body
     * resends the previous time and code.
     */
    private String time;
    private String code;
    /**
     * Never changed here, so every history request passes "true" as its last argument.
     */
    private String isFlag = "true";
    private int position;//立即领取按钮点击的位置

    //获取实例
    public static InstallHistoryTaskFragment newInstance(){
        Bundle args = new Bundle();
        InstallHistoryTaskFragment fragment = new InstallHistoryTaskFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_install_history_task;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle(getString(R.string.install_task_history_title));
        // Starts Tencent page tracking under the title string.
        StatService.trackBeginPage(getActivity(),getString(R.string.install_task_history_title));

        //为了判断用户操作了哪一项数据
        PreferenceUtils.setPrefString(mXBaseActivity,"newStatus","");
        PreferenceUtils.setPrefInt(mXBaseActivity,"makePosition",-1);

        //实例化获取历史数据
        if (mInstallHistoryTaskPresenter == null){
            mInstallHistoryTaskPresenter = new InstallHistoryTaskPresenter(this);
        }
        //实例化获取任务详情数据
        if (mInstallMoneyDetailsPresenter == null){
            mInstallMoneyDetailsPresenter = new InstallMoneyDetailsPresenter(this);
        }

        if (mGetMoneyPresenter == null){
            mGetMoneyPresenter = new GetMoneyPresenter(this);
        }
        //切换加载数据视图为开始视图。
        mLoadDataView.changeStatusView(ViewStatus.START);
        // The order inside matters. intView finds the RecyclerView that initData needs.
        // requestData runs last, so the adapter exists by the time a response arrives.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //设置无数据头像
                mLoadDataView.setLikeImageResource(R.mipmap.no_history_task);
                //设置文字描述
                mLoadDataView.setNoDataText("还没有抢到任务呢");
                //初始化控件
                intView();
                //初始化数据
                initData();
                //请求数据
                requestData();
            }
        },300);
    }

    @Override
    public void onResume() {
        super.onResume();
    }



    /**
     * On a "CHANGE" event from the event bus, the stored "newStatus" is parsed as an int and
     * written into the row at "makePosition". Only that row is then redrawn.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "com.fenrarel.mission.status")
    public void status(String msg) {
        if (msg.equals("CHANGE")){
            //为了判断用户操作了哪一项数据、
            String newStatus = PreferenceUtils.getPrefString(mXBaseActivity,"newStatus","");
            int makePosition = PreferenceUtils.getPrefInt(mXBaseActivity,"makePosition",-1);
            if (mInstallHistoryTask != null){
                InstallListDataProtocol protocols = mInstallHistoryTask.get(makePosition);
                protocols.status = Integer.parseInt(newStatus);
            }
            mInstallHistoryTaskAdapter.notifyItemChanged(makePosition);
        }
    }

    /**
     * 初始化控件
     */
    private void intView() {
        // Views are looked up through the host activity, and only the first time.
        if (mSrlInstallHistoryTask == null){
            mSrlInstallHistoryTask = (SwipeRefreshLayout) mXBaseActivity.findViewById(R.id.srl_instal_history_task);
        }
        if (mRcInstallHistoryTask == null){
            mRcInstallHistoryTask = (RecyclerView) mXBaseActivity.findViewById(R.id.rc_install_history_task);
        }

        mSrlInstallHistoryTask.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mSrlInstallHistoryTask.setRefreshing(true);
                // A pull-to-refresh is a first-page load. isLoadMore false makes the success
                // handler replace the list rather than append to it, and paging is re-enabled.
                isLoadMore =false;
                hasMore=true;
                mInstallHistoryTaskAdapter.setHasMore(true);
                if (mInstallHistoryTaskPresenter != null){
                    // Sends size "10" and offset "0", the same request as requestData.
                    mInstallHistoryTaskPresenter.requestInstallHistoryTask(mXBaseActivity,String.valueOf(PAGING_SIZE),String.valueOf(PAGE_INDEX),isFlag);
                }
            }
        });

        mRcInstallHistoryTask.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //滚动状态改变
                if (hasMore && !isLoading) {
                    if (mLinearLayoutManager != null) {
                        //获取最后一个可见view的位置
                        int lastItem = mLinearLayoutManager.findLastVisibleItemPosition();
                        // A page load starts only when the last loaded item is visible.
                        if (mInstallHistoryTaskPresenter != null && mInstallHistoryTask.size() > 0 && lastItem >= mInstallHistoryTask.size() - 1){
                            isLoadMore = true;
                            isLoading = true;
                            // mPageIndex is raised only in the success handler. A failed page
                            // request therefore repeats the same offset on the next scroll.
                            mInstallHistoryTaskPresenter.requestInstallHistoryTask(mXBaseActivity,String.valueOf(PAGING_SIZE),String.valueOf((mPageIndex + 1) * PAGING_SIZE),isFlag);
                        }
                    }
                }
            }
        });
    }


    /**
     * 初始化数据
     * */
    private void initData() {
        // The adapter gets the same list instance, so the clear and add calls in the success
        // handler only need a notify to show up.
        mInstallHistoryTaskAdapter = new InstallHistoryTaskAdapter(mXBaseActivity,mInstallHistoryTask);
        mInstallHistoryTaskAdapter.setCallback(this);
        mRcInstallHistoryTask.setAdapter(mInstallHistoryTaskAdapter);
        mInstallHistoryTaskAdapter.notifyDataSetChanged();
        mInstallHistoryTaskAdapter.setOnItemClickListener(this);

        //实例化竖直布局管理器
        mLinearLayoutManager = new LinearLayoutManager(mXBaseActivity);
        //设置布局管理器
        mRcInstallHistoryTask.setLayoutManager(mLinearLayoutManager);
    }

    /**
     * 请求数据
     */
    @Override
    protected void requestData() {
        super.requestData();

        if (mInstallHistoryTaskPresenter != null){
            // Marks this as a first-page load, so the success handler clears the list instead of
            // appending.
            isLoadMore =false;
            mInstallHistoryTaskPresenter.requestInstallHistoryTask(mXBaseActivity,String.valueOf(PAGING_SIZE),String.valueOf(PAGE_INDEX),isFlag);
        }
    }

    /**
     * 获取安装历史任务列表成功
     */
    @Override
    public void getInstallHistoryTaskSuccess(String data) {
        if (getActivity() == null){
            return;
        }
        // Clearing the flag lets the scroll listener request the next page.
        isLoading = false;
        if (mSrlInstallHistoryTask != null && mSrlInstallHistoryTask.isRefreshing()){
            mSrlInstallHistoryTask.setRefreshing(false);
        }

        //切换加载数据视图为成功视图。
        mLoadDataView.changeStatusView(ViewStatus.SUCCESS);
        //第一次去掉加载动画。
        mLoadDataView.setFirstLoad();

        // isLoadMore false means a first load, so the list is cleared and replaced. True means a
        // scroll page, so items are appended.
        if (!isLoadMore) {
            mInstallHistoryTask.clear();
            // A fresh first page restarts the offset count.
            mPageIndex = PAGE_INDEX;
        } else {
            // Counts the appended page so the next scroll offset moves forward by PAGING_SIZE.
            mPageIndex++;
        }

        if (data !=null){
            // The body is parsed with the shared Gson instance.
            InstallListProtocols installListProtocols = TempData.getGson().fromJson(data, InstallListProtocols.class);
            if (installListProtocols!=null){
                if (installListProtocols.data !=null && installListProtocols.data.size()>0){
                    // A one-item page ends paging only if its item passes the filter. If the item
                    // is filtered out, nothing is added and hasMore stays true.
                    if (installListProtocols.data.size() == 1){
                        if (installListProtocols.data.get(0).android != null && installListProtocols.data.get(0).status != 1){
                            mInstallHistoryTask.addAll(installListProtocols.data);
                            hasMore = false;
                            mInstallHistoryTaskAdapter.setHasMore(false);
                        }
                    }else {
                        // Keeps only items with a non-null android block and a status other than
                        // 1; hasMore stays true. For example, a page of 10 with 3 items at status
                        // 1 appends 7, and scrolling can still load more.
                        for (int i=0;i<installListProtocols.data.size();i++){
                            if (installListProtocols.data.get(i).android != null &&  installListProtocols.data.get(i).status != 1){
                                mInstallHistoryTask.add(installListProtocols.data.get(i));
                            }
                        }
                    }
                }else {
                    // An empty page ends paging and hides the adapter's load-more state.
                    hasMore = false;
                    mInstallHistoryTaskAdapter.setHasMore(false);
                }
            }else {
                hasMore = false;
                mInstallHistoryTaskAdapter.setHasMore(false);
            }
            // Shows the empty view whenever the merged list has no rows, including when a page
            // adds nothing to an empty list.
            if (mInstallHistoryTask.size()<=0){
                mLoadDataView.changeStatusView(ViewStatus.EMPTY);
            }
            mInstallHistoryTaskAdapter.notifyDataSetChanged();
            // Reset only when a body arrived. A null body leaves isLoadMore as it was.
            isLoadMore =false;
        }
    }

    /**
     * 获取安装历史任务失败
     *
     */
    @Override
    public void getInstallHistoryTaskFail(String data) {
        if (getActivity() == null){
            return;
        }
        isLoading = false;
        if (mSrlInstallHistoryTask != null && mSrlInstallHistoryTask.isRefreshing()){
            mSrlInstallHistoryTask.setRefreshing(false);
        }
        // The list is left as it was. Only the status view switches to failure, and the server
        // message is shown as a toast.
        mLoadDataView.changeStatusView(ViewStatus.FAILURE);

        mInstallHistoryTaskAdapter.notifyDataSetChanged();
        //切换加载数据视图为失败视图。
        mLoadDataView.changeStatusView(ViewStatus.FAILURE);
        ToastUtils.showLongToast(getActivity(),data);
    }

    /**
     * An empty or null price gives "0.00". Otherwise the string is parsed as a double and
     * formatted by NumberUtils.roundToString. A non-numeric string makes parseDouble throw
     * NumberFormatException.
     */
    public String returnMoney(String price) {
        double mPrice;
        if(!TextUtils.isEmpty(price)) {
            mPrice = Double.parseDouble(price);
            StringBuilder pri = new StringBuilder();
            resultMoney1 = pri.append(NumberUtils.roundToString(mPrice)).toString();
        }else {
            resultMoney1 = "0.00";
        }
        return resultMoney1;
    }

    /**
     * Opens the task details for the tapped row. Status 5 or 7 passes the formatted realMoney; any
     * other status passes the formatted amount.
     */
    @Override
    public void onItemClick(View view, int position) {
        if (getActivity() == null) {
            return;
        }
        if (mInstallHistoryTask != null){
            InstallListDataProtocol item = mInstallHistoryTask.get(position);
            if (item != null){
                intent = new Intent(mXBaseActivity,InstallTaskDetailsActivity.class);
                String task_id = item.taskId;
                String mStatus = String.valueOf(item.status);
                // item.android is read without a null check. Rows reach the list only after the
                // success handler filters out items whose android block is null.
                String  itemPackageName = item.android.package_name != null ? item.android.package_name : "";
                String  download_url = item.android.download_url != null ? item.android.download_url : "";
                //通过判断status来决定
                if (item.status==5 || item.status==7){
                    resultMoney = returnMoney(item.realMoney);
                }else {
                    resultMoney = returnMoney(item.amount);
                }
                bundle = new Bundle();
                bundle.putString("task_id",task_id);
                bundle.putString("mStatus",mStatus);
                bundle.putBoolean("isRobTask",false);
                bundle.putString("taskPackageName", itemPackageName);
                bundle.putString("result_money",resultMoney);
                bundle.putString("download_url", download_url);
                // The row index goes along as "make_position", matching the "makePosition"
                // preference that status() reads.
                bundle.putInt("make_position", position);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
    }

    /**
     * Sends the same extras as onItemClick except result_money.
     */
    @Override
    public void continueInstall(int position) {
        if (getActivity() == null) {
            return;
        }
        if (mInstallHistoryTask != null){
            InstallListDataProtocol item = mInstallHistoryTask.get(position);
            if (item != null){
                String task_id = item.taskId;
                String mStatus = String.valueOf(item.status);
                String  itemPackageName = item.android.package_name != null ? item.android.package_name : "";
                String  download_url = item.android.download_url != null ? item.android.download_url : "";
                intent = new Intent(mXBaseActivity,InstallTaskDetailsActivity.class);
                bundle = new Bundle();
                bundle.putString("task_id",task_id);
                bundle.putString("mStatus",mStatus);
                bundle.putBoolean("isRobTask",false);
                bundle.putString("taskPackageName", itemPackageName);
                bundle.putString("download_url", download_url);
                bundle.putInt("make_position", position);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
    }

    //直接领取
    @Override
    public void robTask(int position) {
    }

    /**
     * Opens the details screen with isRobTask true and the formatted realMoney. No package name or
     * download URL is sent.
     */
    @Override
    public void firstMoney(int position) {
        if (getActivity() == null) {
            return;
        }

        if (mInstallHistoryTask != null){
            InstallListDataProtocol item = mInstallHistoryTask.get(position);
            if (item != null){
                String task_id = item.taskId;
                String mStatus = String.valueOf(item.status);
                String resultMoney = returnMoney(item.realMoney);
                intent = new Intent(mXBaseActivity,InstallTaskDetailsActivity.class);

                bundle = new Bundle();
                bundle.putString("task_id",task_id);
                bundle.putString("mStatus",mStatus);
                bundle.putBoolean("isRobTask",true);
                bundle.putString("result_money", resultMoney);
                bundle.putInt("make_position", position);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
    }

    /**
     * The row index is stored in the "commitCheck" preference because the money reply carries no
     * position. getMoneySuccess reads it back to find the row.
     */
    @Override
    public void commitCheck(int position) {
        if (getActivity() == null) {
            return;
        }
        String taskId = "";
        if (mInstallHistoryTask != null){
            InstallListDataProtocol item = mInstallHistoryTask.get(position);
            taskId = item.taskId;
        }
        PreferenceUtils.setPrefInt(mXBaseActivity,"commitCheck",position);
        // If the list were null, taskId would stay an empty string.
        mGetMoneyPresenter.getMoneyDetails(mXBaseActivity,taskId);
    }

    //立即领取
    @Override
    public void findAward(int position) {
        String taskId = "";
        if (getActivity() == null) {
            return;
        }

        if (mInstallHistoryTask != null){
            InstallListDataProtocol item = mInstallHistoryTask.get(position);
            if (item != null){
                taskId = item.taskId;
            }
        }
        // If the item is null, the request goes out with an empty task id.
        mInstallMoneyDetailsPresenter.getMoneyDetails(mXBaseActivity,taskId);
    }

    @Override
    public void getInstallMoneyDetailsSuccess(String data) {
        if (data !=null){
            InstallMoneyDataProtocols dataProtocols = TempData.getGson().fromJson(data, InstallMoneyDataProtocols.class);
            if (dataProtocols != null){
                time = TextUtils.isEmpty(dataProtocols.time) ? "" : dataProtocols.time;
                code = TextUtils.isEmpty(dataProtocols.code) ? "" : dataProtocols.code;
            }
        }
        if (mXBaseActivity != null){
            // The screen opens even if the body was null or unparsable, using the time and code
            // from an earlier reply.
            Intent intent = new Intent(mXBaseActivity, AccountRecordDetailsActivity.class);
            intent.putExtra("code",code);
            intent.putExtra("time",time);
            intent.putExtra("defaultVaule",1);
            startActivity(intent);
        }
    }

    @Override
    public void getInstallMoneyDetailsFail(String message) {
        if (mXBaseActivity != null){
            ToastUtils.showShortToast(mXBaseActivity,message);
        }
    }

    /**
     * Marks the row saved by commitCheck with status 4 and redraws it. The preference is then
     * reset to -1, so a later success with no saved row changes nothing.
     */
    @Override
    public void getMoneySuccess(String money) {
        if (getActivity() == null) {
            return;
        }
        position = PreferenceUtils.getPrefInt(mXBaseActivity,"commitCheck",-1);

        if (position !=-1){
            if (mInstallHistoryTask != null){
                mInstallHistoryTask.get(position).status = 4;
            }
            mInstallHistoryTaskAdapter.notifyItemChanged(position);
            PreferenceUtils.setPrefInt(mXBaseActivity,"commitCheck",-1);
        }
    }

    @Override
    public void getMoneyFail(String fail) {
        if (getActivity() == null) {
            return;
        }
        // A failed money request is only logged; no row changes.
        LogUtils.i("--InstallHistoryTaskFragment--", "请求资金接口失败："+fail);
    }
}
