/*
 * Shows a paged list of reward tasks in a RecyclerView, loaded through TaskSquarePresenter, and
 * lets the user open a task's details or pay to view it. initData works out the page window and
 * asks the presenter for rows. The presenter answers through getAllSuccess or getAllFail, which
 * append rows, update the load-status view and clear the refreshing and loading flags. Those flags
 * gate pull-to-refresh, scroll-to-load and touch input. A pay button opens a payment popup whose
 * submit calls requestPay; returnAccountPay then either finishes a balance payment or hands a
 * serial number to the Alipay SDK on a background thread, whose result comes back through
 * mHandler.
 */
package com.fenrarel.reward_task.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.sdk.app.PayTask;
import com.fenrarel.fragment.BaseFragment;
import com.fenrarel.pay.PayResult;
import com.fenrarel.reward_task.TaskDetailsActivity;
import com.fenrarel.reward_task.adapter.TaskSquareAdapter;
import com.fenrarel.reward_task.entity.ReleaseTaskAlipayOrderBean;
import com.fenrarel.reward_task.entity.TaskSquareBean;
import com.fenrarel.reward_task.entity.UserAccountBean;
import com.fenrarel.reward_task.presenter.TaskSquarePresenter;
import com.fenrarel.reward_task.presenter.view.ITaskSquareView;
import com.fenrarel.reward_task.view.TaskDetailsOneYuanPayPopWindow;
import com.fenrarel.reward_task.view.WrapContentLinearLayoutManager;
import com.fenrarel.utils.ZalnolixUtil;
import com.zalnolix.R;
import com.zalnolix.entity.ViewStatus;
import com.zalnolix.util.NetHelper;
import com.zalnolix.util.ToastUtils;
import com.zalnolix.util.http.BaseHttpResponseHandler;
import com.zalnolix.util.http.ZalnolixAsyncHttp;
import com.zalnolix.view.LoadDataView;
import com.zalnolix.widget.LoadingProgress;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;

import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class TaskSquareFragment extends BaseFragment implements ITaskSquareView {

    /**
     * Page size sent to the server; with offset = (pageNo - 1) * limit, page 3 starts at offset
     * 20.
     */
    public static final int limit = 10;
    /**
     * Event bus tag that notifyList subscribes to, so other screens can ask this list to mark the
     * tapped row as paid.
     */
    public static final String NOTIFY_LIST = "task_square_notify_list";
    /**
     * Compared with the RecyclerView scroll state; 0 is RecyclerView.SCROLL_STATE_IDLE, so loading
     * more waits until scrolling stops.
     */
    private static final int SCROLL_STATE0 = 0;
    /**
     * The adapter is built on this same list, so clear and addAll here change what it shows once
     * notifyDataSetChanged runs.
     */
    private ArrayList<TaskSquareBean.DataBean.RowsBean> mDatas = new ArrayList<>();
    private TaskSquareAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private WrapContentLinearLayoutManager mLinearLayoutManager;

    private int offset = 0;//分页起始位置

    private LoadDataView mLoadDataView;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    private TaskSquarePresenter mTaskSquarePresenter;

    private int pageNo = 1;

    /**
     * Set after a pull-to-refresh request starts; getAllSuccess shows the EMPTY view for an empty
     * page only when this is true.
     */
    private boolean refreshing = false;
    /**
     * Set after a load-more request starts; it blocks pull-to-refresh and touch, and tells
     * getAllFail to roll back pageNo.
     */
    private boolean loading = false;
    /**
     * Turned false once the loaded row count reaches the server's total or a page comes back
     * empty, which stops further scroll loads.
     */
    private boolean mHasMore = true;

    /**
     * Index of the last row whose item or button was tapped, parsed from the adapter's position
     * string; -1 until the first tap, and read by notifyList.
     */
    private int mItemPositon = -1;

    private LoadingProgress mLoadingProgress;

    /**
     * Message what-code the pay thread uses to route the Alipay result to mHandler.
     */
    public static final int SDK_PAY_FLAG = 124;

    /**
     * Task id saved at pay submit, so the details screen for it can open when the asynchronous
     * payment result arrives.
     */
    private String preId;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // When an activity is attached, the inflated layout is wrapped in a LoadDataView, which
        // becomes the fragment's root so it can switch between loading, empty, error and content
        // views.
        View view = inflater.inflate(R.layout.fragment_task_square, container, false);
        if (getActivity() != null) {
            initView(view);
            mLoadDataView = new LoadDataView(getActivity(), view);
            view = mLoadDataView;
        }
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Retrying from the error view starts again from page 1.
        mLoadDataView.setErrorListner(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mLoadDataView.changeStatusView(ViewStatus.START);
                initData(true);
            }
        });
        mLoadDataView.changeStatusView(ViewStatus.START);
        initData(true);
    }

    /**
     * 初始化数据
     */
    private void initData(boolean isRefresh) {
        // The offline check comes before pageNo is touched, so a load attempt made offline leaves
        // the paging state as it was.
        if (!NetHelper.IsHaveInternet(getActivity())) {
            // 未连接到网络
            ToastUtils.showLongToast(getActivity(), "未连接到网络.");
            mLoadDataView.changeStatusView(ViewStatus.NOTNETWORK);
        } else {
            // A refresh drops all rows and resets to page 1. A load-more moves to the next page:
            // from pageNo 2 to 3, offset becomes 20.
            if (isRefresh) {
                mDatas.clear();
                pageNo = 1;
                offset = 0;
            } else {
                pageNo++;
                offset = (pageNo - 1) * limit;
            }

            // Created lazily and shared with requestPay, so list and payment calls use one
            // presenter.
            if (mTaskSquarePresenter == null) {
                mTaskSquarePresenter = new TaskSquarePresenter(this);
            }
            mTaskSquarePresenter.requestAllTask(getActivity(), ZalnolixUtil.getST(getActivity()), String.valueOf(limit), String.valueOf(offset));
        }
    }

    /**
     * 初始化控件
     */
    private void initView(View view) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!NetHelper.IsHaveInternet(getActivity())) {
                    // Offline pull-to-refresh stops the spinner at once, because no response will
                    // arrive to stop it.
                    mSwipeRefreshLayout.setRefreshing(false);
                    ToastUtils.showLongToast(getActivity(), "网络连接异常.");
                } else {
                    // A refresh is refused while a load-more is in flight, so two requests do not
                    // race over mDatas and pageNo.
                    if (!loading) {
                        initData(true);
                        refreshing = true;
                    } else {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Load-more needs an idle list, no refresh in progress and more rows expected on
                // the server.
                if ((newState == SCROLL_STATE0) && !mSwipeRefreshLayout.isRefreshing() && mHasMore && mLinearLayoutManager != null) {
                    int lastVisibleItemPosition = mLinearLayoutManager.findLastVisibleItemPosition();
                    // Fires when the last visible position is one past the last data row, for
                    // example position 10 with 10 rows loaded.
                    if ((mDatas != null) && (mDatas.size() > 0) && (mDatas.size() == lastVisibleItemPosition)) {
                        if (!NetHelper.IsHaveInternet(getActivity())) {
                            // 未连接到网络
                            ToastUtils.showLongToast(getActivity(), "网络连接异常.");
                        } else {
                            // The footer is turned on before the request; getAllSuccess turns it
                            // off when a page comes back empty.
                            mAdapter.setFooterState(true);
                            initData(false);
                            loading = true;
                        }
                    }
                }
            }
        });
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the touch, so the list cannot be scrolled or tapped
                // while a refresh or page load is running.
                return mSwipeRefreshLayout.isRefreshing() || loading;
            }
        });
        mLinearLayoutManager = new WrapContentLinearLayoutManager(getActivity());//需要传递context
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        if (mAdapter == null) {
            mAdapter = new TaskSquareAdapter(getActivity(), mDatas);
        }
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new TaskSquareAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, String tag, String position) {
                // The adapter passes the position as a string; it is kept so notifyList can update
                // this row later.
                mItemPositon = Integer.parseInt(position);
                startDetails(tag);
            }
        });
        mAdapter.setButtonOnclickListener(new TaskSquareAdapter.OnButtonOnclickListener() {

            // One popup is created and then reused for every later pay-button tap.
            private TaskDetailsOneYuanPayPopWindow mPpw;

            @Override
            public void onClick(View v, String position, final String id, final String releaseUser, boolean isPay) {
                mItemPositon = Integer.parseInt(position);
                if (getActivity() != null) {
                    if (isPay) {
                        if (mPpw == null) {
                            mPpw = new TaskDetailsOneYuanPayPopWindow(getActivity());
                        }
                        String url = "https://app.reward.example/reward-mission/pay/queryuseramount";
                        // The popup opens before this balance query returns, and onSuccess fills
                        // in the price later. On failure the price is cleared.
                        ZalnolixAsyncHttp.post(getActivity(), url, ZalnolixUtil.getST(getActivity()), new HashMap<String, String>(), new BaseHttpResponseHandler() {
                            @Override
                            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                                if (mPpw != null) {
                                    mPpw.setPrice("");
                                }
                            }

                            @Override
                            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                                // A failed parse gives null here, which leads to the else branch
                                // and clears the price.
                                UserAccountBean userAccountBean = ZalnolixUtil.fromJson(getActivity(), responseString, UserAccountBean.class);
                                if (mPpw != null) {
                                    // The money value must be non-null and non-empty as a string;
                                    // otherwise the price is cleared rather than left stale.
                                    if (userAccountBean != null && userAccountBean.getData() != null && userAccountBean.getData().getMoney() != null && !TextUtils.isEmpty(String.valueOf(userAccountBean.getData().getMoney()))) {
                                        mPpw.setPrice(userAccountBean.getData().getMoney());
                                    } else {
                                        mPpw.setPrice("");
                                    }
                                }
                            }

                            @Override
                            public void onTgtInvalid(String message) {
                                // An invalid-session reply takes the same showLoginOther path as
                                // the presenter's tgtInvalid callback.
                                showLoginOther(message);
                            }
                        });

                        // The click listener is set again on each tap so that it captures this
                        // tap's id and releaseUser.
                        mPpw.setCilck(new TaskDetailsOneYuanPayPopWindow.PayPopwindowOnClick() {
                            @Override
                            public void clickAlipay() {
                            }

                            @Override
                            public void clickAccountPay() {
                            }

                            @Override
                            public void clickPaySubmit(int payState) {
                                // Saved before the request, because the result handlers read preId
                                // later rather than this local id.
                                preId = id;
                                // payState 2 sends payType "1" and payState 1 sends "0"; any other
                                // state means no method was chosen, so the popup stays open and a
                                // toast asks for one.
                                if (payState == 2) {
                                    requestPay(id, releaseUser, String.valueOf(1));
                                    mPpw.dismiss();
                                } else if (payState == 1) {
                                    requestPay(id, releaseUser, String.valueOf(0));
                                    mPpw.dismiss();
                                } else {
                                    ToastUtils.showLongToast(getActivity(), "请选择支付方式！");
                                }
                            }
                        });
                        // The popup is anchored to the ll_content view inside the clicked view, at
                        // the bottom and centred horizontally.
                        mPpw.showAtLocation((View) view.findViewById(R.id.ll_content), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    } else {
                        // Rows that need no payment open their details directly, without a popup.
                        startDetails(id);
                    }
                }
            }
        });
    }

    /**
     * 支付请求
     *
     * @param id
     * @param userId
     * @param payType
     */
    private void requestPay(String id, String userId, String payType) {
        if (mLoadingProgress == null) {
            mLoadingProgress = new LoadingProgress(getActivity());
        }
        // The progress dialog stays up until returnAccountPay dismisses it, whatever the outcome.
        mLoadingProgress.show();

        if (mTaskSquarePresenter == null) {
            mTaskSquarePresenter = new TaskSquarePresenter(this);
        }
        mTaskSquarePresenter.requestPay(getActivity(), id, userId, payType);
    }

    @Override
    public void returnAccountPay(String response, String status, boolean isSuccess) {
        if (mLoadingProgress != null) {
            mLoadingProgress.dismiss();
        }
        // On an unsuccessful request only the progress dialog is dismissed; the user gets no
        // toast.
        if (isSuccess) {
            ReleaseTaskAlipayOrderBean orderBean = ZalnolixUtil.fromJson(getActivity(), response, ReleaseTaskAlipayOrderBean.class);

             /*
             *   status：
             *
             *   0:支付宝
             *   1:账户余额
             * */

            if (status.equals("0")) {

                //支付宝支付
                if (orderBean != null && orderBean.isSuccess() && orderBean.getData() != null && !TextUtils.isEmpty(orderBean.getData().getSerialNum())) {
                    // Only a non-empty serial number starts the Alipay SDK; the outcome arrives
                    // later through mHandler, not here.
                    pay(orderBean.getData().getSerialNum());
                }

                // A null orderBean gives no toast on this path, so a reply that cannot be parsed
                // stays silent.
                if (orderBean != null && !orderBean.isSuccess()) {
                    ToastUtils.showShortToast(getActivity(), "支付失败，请稍后再试");
                }
            }
            if (status.equals("1")) {

                //账户余额支付

                if (orderBean != null && orderBean.isSuccess()) {

                    //支付成功

                    startDetails(preId);
                    // A balance payment is settled by this server reply alone, so the row is
                    // marked paid straight away.
                    notifyList("");

                } else if (orderBean != null && orderBean.getMsg() != null) {
                    ToastUtils.showShortToast(getActivity(), String.valueOf(orderBean.getMsg()));
                } else {
                    ToastUtils.showShortToast(getActivity(), "支付失败，请稍后再试");
                }
            }
        }
    }


    @Subscriber(mode = ThreadMode.MAIN, tag = NOTIFY_LIST)
    private void notifyList(String str) {
        Log.d(NOTIFY_LIST, str);
        // The row is updated in place: lookPay becomes true and the view count goes up by one, for
        // example from 4 to 5, then the whole list is redrawn.
        if (mItemPositon != -1 && mDatas != null) {
            TaskSquareBean.DataBean.RowsBean rowsBean = mDatas.get(mItemPositon);
            rowsBean.setLookPay(true);
            rowsBean.setLookCount(rowsBean.getLookCount() + 1);
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 支付宝支付
     *
     * @param payInfo
     */
    private void pay(final String payInfo) {
        // The runnable posts the raw result string back as a Message, so the parsing and UI work
        // happen in mHandler rather than on the pay thread.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(getActivity());
                String result = alipay.pay(payInfo, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * A Handler made without a Looper argument binds to the thread that constructs the fragment,
     * so handleMessage runs there.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // The fragment may be detached by the time the SDK returns; the result is then
                    // dropped without showing a toast or starting an activity.
                    if (getActivity() == null) {
                        break;
                    }
                    // PayResult parses the SDK's result string; only its result status is used
                    // below.
                    PayResult payResult = new PayResult((String) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultInfo, "9000")) {
                        //支付成功
                        ToastUtils.showShortToast(getActivity(), "支付成功");

                        // Uses preId because this handler has no other link back to the task that
                        // was paid for.
                        startDetails(preId);

                        notifyList("");
                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultInfo, "8000")) {
                            ToastUtils.showShortToast(getActivity(), "支付结果确认中");
                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            ToastUtils.showShortToast(getActivity(), "支付失败");
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };


    /**
     * Opens TaskDetailsActivity with the task id in the extra named "id"; the item tap, the free
     * row and both payment successes all go through here.
     */
    private void startDetails(String id) {
        Intent intent = new Intent(getActivity(), TaskDetailsActivity.class);
        intent.putExtra("id", id);
        startActivity(intent);
    }

    @Override
    public void getAllSuccess(int statusCode, Header[] headers, String content) {
        // Any response stops the refresh spinner, whether or not the page has rows.
        if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        if (getActivity() != null) {
            TaskSquareBean taskSquareBean = ZalnolixUtil.fromJson(getActivity(), content, TaskSquareBean.class);
            // A non-empty page is appended. With a total of 23, pages of 10, 10 and 3 bring the
            // size to 23, which equals the total, so mHasMore turns false.
            if (taskSquareBean != null && taskSquareBean.getData() != null && taskSquareBean.getData().getRows() != null && taskSquareBean.getData().getRows().size() > 0) {
                mDatas.addAll(taskSquareBean.getData().getRows());
                mLoadDataView.changeStatusView(ViewStatus.SUCCESS);
                mAdapter.notifyDataSetChanged();
                if (mDatas.size() != taskSquareBean.getData().getTotal()) {
                    //加载更多的时候在此处，是否还有进行加载
                    mHasMore = true;
                } else {
                    mHasMore = false;
                }
            } else {
                // An empty or unparsable page ends paging and hides the footer; the EMPTY view is
                // shown here only for a refresh.
                mHasMore = false;
                mAdapter.setFooterState(false);
                if (refreshing) {
                    mLoadDataView.changeStatusView(ViewStatus.EMPTY);
                }
            }
            // If nothing is loaded at all, the EMPTY view is shown whatever the refreshing flag
            // says.
            if (mDatas != null && mDatas.size() <= 0) {
                mLoadDataView.changeStatusView(ViewStatus.EMPTY);
            }

        }

        // The flags are cleared last, which re-enables touch, pull-to-refresh and scroll loading.
        refreshing = false;
        loading = false;
    }

    @Override
    public void getAllFail(int statusCode, Header[] headers, String content, Throwable throwable) {
        if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        // Rolls back the increment from initData(false), so the next scroll asks for the same page
        // again: pageNo goes from 3 back to 2, and the retry recomputes 3 and offset 20.
        if (loading) {
            pageNo--;
        }
        // A failure with no rows shows the EMPTY view, not the error view, so the error retry
        // listener is not offered here.
        if (mDatas.size() <= 0) {
            mLoadDataView.changeStatusView(ViewStatus.EMPTY);
        }
        refreshing = false;
        loading = false;
    }


    /**
     * The presenter's progress callbacks do nothing; requestPay manages mLoadingProgress itself.
     */
    @Override
    public void showProgress() {
    }

    @Override
    public void hideProgress() {
    }


    @Override
    public void tgtInvalid(String content) {
        // The presenter reports an invalid session here, and this handles it the same way as the
        // balance query does.
        showLoginOther(content);
    }
}
