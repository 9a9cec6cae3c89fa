/*
 * Shows the signed-in user's completed missions in a pull-to-refresh list that loads more rows in
 * pages of five, and opens a preview when a mission is tapped. Lifecycle setup builds the views,
 * binds the adapter to a shared list and starts the first load. MissionPresenter receives each
 * request and calls back through the MissionView methods here, which parse the JSON, append or
 * replace rows and update the loading overlay. The page offset, the refresh flag and the
 * first-load flag are shared by these callbacks, and the detail fields cached on tap are read
 * later when the detail response arrives.
 */
package com.fenrarel.mission.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.arjunalabs.parallaxlistviewitem.app.OnDetectScrollListener;
import com.fenrarel.entity.HistoryMissionEntity;
import com.fenrarel.fragment.BaseFragment;
import com.fenrarel.mission.adapter.HistoryMissionAdapter;
import com.fenrarel.utils.ErrorUtils;
import com.fenrarel.utils.StatServiceUtils;
import com.fenrarel.utils.ZalnolixUtil;
import com.tencent.android.tpush.XGPushManager;
import com.zalnolix.Login;
import com.zalnolix.R;
import com.zalnolix.presenter.MissionPresenter;
import com.zalnolix.presenter.view.MissionView;
import com.zalnolix.util.ActivityUtils;
import com.zalnolix.util.DateUtils;
import com.zalnolix.util.PreferenceUtils;
import com.zalnolix.util.ViewHolder;
import com.zalnolix.view.LoadDataView;
import com.zalnolix.view.XListView;
import com.zalnolix.widget.LoginInvalidDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * 已完成任务
 */
public class NewTestHistoryMissionFragment extends BaseFragment implements MissionView, XListView
        .IXListViewListener, AdapterView
        .OnItemClickListener {
    /**
     * Root view inflated in onCreateView; initViews looks up every child from it, so it must be
     * set before onActivityCreated runs.
     */
    private View view;
    /**
     * 任务状态：已完成
     */
    public final static String HISTORY_MISSION = "3";
    public static boolean UNDERWAY_TASK = false;
    /**
     * 页码
     */
    private int page = 0;
    /**
     * 任务接口
     */
    private MissionPresenter missionPresenter;
    /**
     * 每页的条数
     */
    private final static int pageSize = 5;
    /**
     * 本次请求的页码
     */
    private int requestedPage = 0;
    /**
     * 是否刷新
     */
    public boolean isRefresh = false;
    /**
     * 列表
     */
    private XListView _XListView;
    /**
     * 任务请求链接
     */
    private String requestUrl;
    /**
     * 已完成任务适配器
     */
    private HistoryMissionAdapter historyMissionAdapter;
    /**
     * The adapter holds this same list object, so rows are cleared and appended in place and then
     * notifyDataSetChanged is called; assigning a new list would leave the adapter showing stale
     * data.
     */
    private List<HistoryMissionEntity.ListEntity> showMissionEntities;
    /**
     * 图片链接
     */
    private String pictureUrl;
    /**
     * 开始日期
     */
    private String startDate;
    /**
     * 结束日期
     */
    private String endDate;
    /**
     * 奖励金额
     */
    private String awardGold;
    /**
     * 移动详情
     */
    private String link;
    /**
     * 完成状态
     */
    private int hasRewarded;
    /**
     * Overlay placed over the list for loading, error, no-network and empty states; most callbacks
     * update it only while isFirstLoad is true.
     */
    private LoadDataView mLoadView;
    /**
     * 是否第一次加载
     */
    private boolean isFirstLoad = true;
    /**
     * 失效登录提示
     */
    private AlertDialog loginInvalidDialog = null;

    /**
     * Android recreates fragments through a public no-argument constructor, so this one must
     * remain.
     */
    public NewTestHistoryMissionFragment() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
    Bundle savedInstanceState) {
        // Inflated with a null parent, so layout params from the container are not applied to the
        // root.
        view = inflater.inflate(R.layout.fragment_my_mission, null);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews must run before initData, because initData uses the list and the overlay that
        // initViews assigns.
        initViews();
        initData();

        // 加载最终所需要的数据
        loadData(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Marks the next load as a refresh, so a load started after returning restarts from offset
        // 0 instead of appending.
        isRefresh = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismisses the progress dialog so it does not remain attached while the fragment is
        // paused.
        dialogDismiss();
    }

    private void initViews() {
        // The retry click on the overlay reloads from offset 0 as a refresh, with the same effect
        // as a pull-down.
        mLoadView = ZalnolixUtil.initLoadDataView(getActivity(), view.findViewById(R.id.list_view_home),
                new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (getActivity() != null) {
                    isRefresh = true;
                    loadData(true);
                }
            }
        });
        mLoadView.setFunction(true, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        missionPresenter = new MissionPresenter(this);

        // 信鸽推送
        XGPushManager.onActivityStarted(getActivity());

        ImageView _LeftMenuImageView = (ImageView) view.findViewById(R.id.top_left_imageview);
        if (_LeftMenuImageView != null) {
            _LeftMenuImageView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View arg0) {
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
            });
        }

        _XListView = (XListView) view.findViewById(R.id.list_view_home);
        // Restores the last refresh time that onRefresh saved under the same preference key.
        _XListView.setRefreshTime(PreferenceUtils.getPrefString(getActivity(), "listview_refresh5", ""));
        _XListView.setPullRefreshEnable(true);
        // Load-more stays off until a response reports that a next page exists (see
        // missionSuccess).
        _XListView.setPullLoadEnable(false);
        _XListView.setXListViewListener(this);
        _XListView.setOnItemClickListener(this);

        initScroller();  // 设置图标滚动
    }

    /**
     * Builds a parallax effect: each scroll event shifts the image inside every visible row by
     * half a pixel, upward or downward depending on the scroll direction.
     */
    private void initScroller() {
        OnDetectScrollListener onDetectScrollListener = new OnDetectScrollListener() {
            Matrix imageMatrix;

            @Override
            public void onUpScrolling() {
                int first = _XListView.getFirstVisiblePosition();
                int last = _XListView.getLastVisiblePosition();

                // last - first + 1 is the number of visible rows, which equals the child count, so
                // each index i is a valid child of the list.
                for (int i = 0; i <= last - first; i++) {
                    ImageView imageView = (ImageView) ViewHolder.find(_XListView.getChildAt(i), R.id.image);
                    if (imageView != null) {
                        imageMatrix = imageView.getImageMatrix();
                        // Matrix translations add up across events, so ten up-scroll events move
                        // the image 5 pixels up inside its row.
                        imageMatrix.postTranslate(0, -0.5F);
                        imageView.setImageMatrix(imageMatrix);
                        imageView.invalidate();
                    }
                }
            }

            @Override
            public void onDownScrolling() {
                int first = _XListView.getFirstVisiblePosition();
                int last = _XListView.getLastVisiblePosition();

                for (int i = 0; i <= last - first; i++) {
                    ImageView imageView = (ImageView) ViewHolder.find(_XListView.getChildAt(i), R.id.image);
                    if (imageView != null) {
                        imageMatrix = imageView.getImageMatrix();
                        imageMatrix.postTranslate(0, 0.5F);
                        imageView.setImageMatrix(imageMatrix);
                        imageView.invalidate();
                    }
                }
            }
        };
        _XListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int oldFirstVisibleItem;
            private int oldTop;

            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                onDetectedListScroll(view, firstVisibleItem);
            }

            // Finds the direction by comparing against the previous event. If the first visible
            // item is unchanged, a larger top (for example -20 to -12) means content moved down,
            // which is reported as up-scrolling; if the first item index dropped, the list moved
            // toward earlier rows. Equal values trigger neither callback.
            private void onDetectedListScroll(AbsListView absListView, int firstVisibleItem) {
                int top = 0;
                View view = absListView.getChildAt(0);
                if (view != null) {
                    top = view.getTop();
                }

                // With a first visible item of 3 both times, a top going from -30 to -40 is less
                // than oldTop, so onDownScrolling runs.
                if (firstVisibleItem == oldFirstVisibleItem) {
                    if (top > oldTop) {
                        onDetectScrollListener.onUpScrolling();
                    } else if (top < oldTop) {
                        onDetectScrollListener.onDownScrolling();
                    }
                } else if (firstVisibleItem < oldFirstVisibleItem) {
                    onDetectScrollListener.onUpScrolling();
                } else {
                    onDetectScrollListener.onDownScrolling();
                }

                // Both values are saved after every event, so the next event is compared with this
                // one and not with the start of the gesture.
                oldTop = top;
                oldFirstVisibleItem = firstVisibleItem;
            }
        });
    }

    private void initData() {
        showMissionEntities = new ArrayList<>();
        historyMissionAdapter = new HistoryMissionAdapter(getActivity(), showMissionEntities);
        _XListView.setAdapter(historyMissionAdapter);
        // Sets the empty-state text and image before any data arrives, so a first empty response
        // shows them.
        initEmptyData();
        // 初始化请求链接
        initRequestUrl();
    }

    /**
     * 初始化空的显示提示
     */
    private void initEmptyData() {
        mLoadView.setNoDataText("还没有已经完成的任务呢");
        mLoadView.setLikeImageResource(R.mipmap.ic_no_my_task);
    }

    /**
     * 初始化请求链接
     */
    private void initRequestUrl() {
        // Fixed list endpoint; loadData sends the paging and status parameters to it through the
        // presenter.
        requestUrl = "https://api.mission-app.example/v2/mission/list-user-mission";
    }

    @Override
    public void onLoadMore() {
        // Clearing the flag keeps the current offset, so the response is appended and not used to
        // replace the list.
        isRefresh = false;
        loadData(false);
    }

    @Override
    public void onRefresh() {
        if (getActivity() != null) {
            if (_XListView != null) {
                // The time is shown in the list header and saved so that initViews can show it
                // again the next time the view is created.
                String currentTime = DateUtils.getCurrentTime("HH:mm:ss");
                _XListView.setRefreshTime(currentTime);
                PreferenceUtils.setPrefString(getActivity(), "listview_refresh5", currentTime);
            }
            isRefresh = true;
            // 加载最终所需要的数据
            loadData(true);
        }
    }

    /**
     * 复位ListView控件
     */
    private void resetListview() {
        if (_XListView != null) {
            // Ends any running pull-refresh or load-more animation; every response path and every
            // failure path calls this.
            _XListView.stopAll();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (getActivity() != null) {
            // Only items that are UserMissiondtosEntity instances are opened; clicks on anything
            // else do nothing.
            Object object = parent.getAdapter().getItem(position);
            if (object != null && object instanceof HistoryMissionEntity.ListEntity.UserMissiondtosEntity) {
                StatServiceUtils.trackCustomKVEvent(getActivity(), "home_mission_click", "my_task_look_click");
                // Saves a preference flag before the detail request is sent.
                PreferenceUtils.setPrefString(getActivity(), "mission_details", "1");
                HistoryMissionEntity.ListEntity.UserMissiondtosEntity userMissiondtos =
                        (HistoryMissionEntity.ListEntity.UserMissiondtosEntity) object;
                loadTaskInfo(userMissiondtos);
            }
        }
    }

    private void loadData(boolean pullToRefresh) {
        if (getActivity() != null) {
            // Without a stored login ticket no request is sent; the login screen opens and the
            // host activity finishes.
            String basic_tgt = PreferenceUtils.getPrefString(getActivity(), "basic_tgt", "");
            if (TextUtils.isEmpty(basic_tgt)) {
                Intent _Intent = new Intent(getActivity(), Login.class);
                startActivity(_Intent);
                getActivity().finish();
            } else {
                if (missionPresenter != null) {
                    if (isRefresh) {
                        // A refresh restarts paging at offset 0; missionSuccess later clears the
                        // old rows because isRefresh is still true.
                        page = 0;
                    }
                    String basic_st = PreferenceUtils.getPrefString(getActivity(), "basic_st", "");
                    HashMap<String, String> stringHashMap = new HashMap<>();
                    // The offset of this request is recorded so that missionSuccess advances from
                    // it and not from a page value changed in the meantime.
                    requestedPage = page;
                    stringHashMap.put("page", String.valueOf(page));
                    stringHashMap.put("pageSize", String.valueOf(pageSize));
                    stringHashMap.put("status", HISTORY_MISSION);
                    // "page" is a row offset, not a page number. It advances by pageSize once a
                    // response for the request is received, so successive loads send 0, 5, 10,
                    // and a refresh resets it to 0 first.
                    missionPresenter.getMission(getActivity(), basic_st, requestUrl, stringHashMap,
                            pullToRefresh);
                }
            }
        }
    }

    /**
     * 载入任务详情
     *
     * @param userMissiondtos 任务实体信息
     */
    protected void loadTaskInfo(HistoryMissionEntity.ListEntity.UserMissiondtosEntity userMissiondtos) {
        if (getActivity() != null && userMissiondtos != null) {
            int type = userMissiondtos.getType();
            // Mission types 5 and 6 are not opened in the app; the user only gets a toast telling
            // them to view the mission on a computer.
            switch (type) {
                case 5:
                    Toast.makeText(getActivity(), "请到电脑上浏览此任务", Toast.LENGTH_SHORT).show();
                    break;
                case 6:
                    Toast.makeText(getActivity(), "请到电脑上浏览此任务", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    // These fields are cached because the detail response only carries the detail
                    // body; missionDetailsSuccess reads the cached values to start the preview.
                    pictureUrl = userMissiondtos.getLargeImg4App();
                    startDate = userMissiondtos.getStartDate();
                    endDate = userMissiondtos.getEndDate();
                    awardGold = String.valueOf(userMissiondtos.getAwardGold());
                    link = userMissiondtos.getLink();
                    hasRewarded = userMissiondtos.getHasRewarded();
                    if (missionPresenter != null) {
                        // The mission id is appended to the detail path, so id 42 requests
                        // .../v4/mission/detail/42.
                        String detailUrl = "https://app.tms.mission-app.example/v4/mission/detail/" + userMissiondtos.getId();
                        String basic_st = PreferenceUtils.getPrefString(getActivity(), "basic_st", "");
                        missionPresenter.getMissionDetails(getActivity(), basic_st, detailUrl,
                                new HashMap<String, String>());
                    }
                    break;
            }
        }
    }

    @Override
    public void showProgress() {
        dialogShow();
    }

    @Override
    public void hideProgress() {
        dialogDismiss();
    }

    /**
     * Parses the list response. On success it enables load-more according to isNext, clears the
     * rows on a refresh, appends the new rows and advances the offset; with requestedPage 5 and
     * pageSize 5 the next request starts at 10. A parse failure goes through missionFailure.
     */
    @Override
    public void missionSuccess(String response) {
        if (getActivity() != null) {
            // 结束刷新
            resetListview();
            HistoryMissionEntity historyMissionEntity = ZalnolixUtil.fromJson(getActivity(), response,
                    HistoryMissionEntity.class);
            if (historyMissionEntity != null) {
                // 是否有下一页
                boolean next = historyMissionEntity.isNext();
                _XListView.setPullLoadEnable(next);
                List<HistoryMissionEntity.ListEntity> list = historyMissionEntity.getList();
                // When list is null the offset does not advance and the rows are left unchanged,
                // so the next load repeats the same offset.
                if (list != null) {
                    if (isRefresh) {
                        showMissionEntities.clear();
                    }
                    page = requestedPage + pageSize;
                    showMissionEntities.addAll(list);
                    mLoadView.loadSuccess();
                    isFirstLoad = false;
                    // 刷新适配器
                    historyMissionAdapter.notifyDataSetChanged();
                }
            } else {
                // 解析数据失败
                missionFailure("解析数据出错...");
                if (isFirstLoad) {
                    mLoadView.loadError();
                }
            }
            // Checked after both the success and the failure paths, so a refresh that leaves no
            // rows shows the no-data state even after the first load has finished.
            if (showMissionEntities.size() == 0) {
                mLoadView.loadNoData();
            }
        }
    }

    @Override
    public void missionSuccess(String response, boolean isCache) {
        if (getActivity() != null) {
            missionSuccess(response);
        }
    }

    @Override
    public void missionFailure(String error) {
        if (getActivity() != null) {
            resetListview(); // 结束刷新
            Toast.makeText(getActivity(), error, Toast.LENGTH_LONG).show();
            if (isFirstLoad) {
                mLoadView.loadError();
            }
        }
    }

    @Override
    public void missionDetailsSuccess(String response) {
        if (getActivity() != null) {
            // A null detail body is reported through the same toast path as a failed detail
            // request.
            if (response != null) {
                ActivityUtils.startHistoryMissionPreview(getActivity(), pictureUrl, startDate, endDate,
                        awardGold, response, hasRewarded);
            } else {
                missionDetailsFailure("解析数据出错...");
            }
        }
    }

    @Override
    public void missionDetailsFailure(String error) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), error, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void loginInvalid(String errorMsg) {
        if (getActivity() != null) {
            try {
                // The dialog is created once and then reused; showing it only when it is not
                // already visible keeps repeated login-expiry callbacks from stacking dialogs.
                if (loginInvalidDialog == null) {
                    loginInvalidDialog = new LoginInvalidDialog(getActivity()).create();
                }
                if (loginInvalidDialog != null && !loginInvalidDialog.isShowing()) {
                    loginInvalidDialog.setMessage(errorMsg);
                    loginInvalidDialog.show();
                }
            } catch (Exception e) {
                // A failure while building or showing the dialog is uploaded instead of being
                // thrown, so an expired login cannot crash the fragment.
                ErrorUtils.uploadException(getActivity(), "弹出失效提示异常.", e);
            }
        }
    }

    /**
     * Like the other state callbacks below, this changes the overlay only before the first
     * successful load; after that, existing rows stay visible and failures appear only as toasts.
     */
    @Override
    public void showLoadingView() {
        if (getActivity() != null) {
            if (isFirstLoad) {
                mLoadView.loadStart();
            }
        }
    }

    @Override
    public void showSuccessView() {
        if (getActivity() != null) {
            if (isFirstLoad) {
                // Clearing the flag here stops every later state callback from covering loaded
                // rows with the overlay.
                isFirstLoad = false;
                mLoadView.loadSuccess();
            }
        }
    }

    @Override
    public void showFailureView() {
        if (getActivity() != null) {
            if (isFirstLoad) {
                mLoadView.loadError();
            }
        }
    }

    @Override
    public void showNotDataView() {
        if (getActivity() != null) {
            if (isFirstLoad) {
                mLoadView.loadNoData();
            }
        }
    }

    @Override
    public void showNotNetworkView() {
        if (getActivity() != null) {
            if (isFirstLoad) {
                mLoadView.loadNotNetwork();
            }
        }
    }

    /**
     * Called on the main thread by the event bus when the tag is posted; the payload is ignored
     * and the list reloads from offset 0.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "com.zalnolix.change.missions")
    public void changeMissions(String content) {
        isRefresh = true;
        loadData(true);
    }
}
