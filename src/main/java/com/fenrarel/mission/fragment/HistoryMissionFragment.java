/*
 * Shows the user's finished missions in a pull-to-refresh list, and handles tapping one to open
 * its details. It asks MissionPresenter for data and gets the results back through the MissionView
 * callbacks. onActivityCreated builds the views and adapter, then starts the first load. loadData
 * sends a request and moves the offset forward; missionSuccess parses the reply, replaces or
 * extends the list, and turns load-more on or off; missionFailure moves the offset back. Tapping
 * an item stores its summary fields and requests its details, and missionDetailsSuccess opens a
 * preview from those stored fields plus the reply. The shared flags isRefresh and isFirstLoad
 * decide whether replies replace the rows and whether the full-screen states are shown.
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
 * 功能：历史任务列表
 **/

public class HistoryMissionFragment extends BaseFragment implements MissionView, XListView.IXListViewListener,
        AdapterView.OnItemClickListener{

    // 我的历史任务
    public static final String HISTORY_MISSION = "3";

    public static boolean UNDERWAY_TASK = false;

    // 任务展示
    private XListView _XListView;

    // 缺省页布局参数
    private LoadDataView mLoadView;

    private View view;
    private MissionPresenter missionPresenter;

    /**
     * Also the step that page grows by, so page counts items rather than pages: requests send 0,
     * 5, 10 and so on.
     */
    private static final int pageSize = 5; // 每页条数
    /**
     * Sent as the "page" parameter. It returns to 0 whenever loadData runs with isRefresh set.
     */
    private int page = 0; // 页数

    private String requestUrl;

    /**
     * When true, the next request starts at offset 0 and the next parsed reply replaces the rows
     * instead of adding to them. Pull-to-refresh, retry, onResume and the change event set it;
     * only onLoadMore clears it.
     */
    public boolean isRefresh = false;
    /**
     * Gates the full-screen loading, error, no-network and no-data states. After the first rows
     * appear, later results only show a toast or leave the list unchanged.
     */
    private boolean isFirstLoad = true; // 是否第一次加载

    private HistoryMissionAdapter historyMissionAdapter;

    /**
     * Given to the adapter in initData. missionSuccess clears or extends this list in place and
     * then notifies the adapter.
     */
    private List<HistoryMissionEntity.ListEntity> showMissionEntities;

    // 登录失效提示弹出框
    private AlertDialog loginInvalidDialog = null;

    /**
     * pictureUrl through hasRewarded are copied from the tapped item in loadTaskInfo and read in
     * missionDetailsSuccess when the detail reply arrives. A second tap before that reply
     * overwrites them.
     */
    private String pictureUrl;

    private String awardGold;

    private String startDate;

    private String endDate;

    private String link;

    private int hasRewarded;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept in a field because initViews runs later, in onActivityCreated, and finds every
        // child view through it.
        view = inflater.inflate(R.layout.fragment_my_mission, null);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The order matters: initViews creates the list and the presenter, initData attaches the
        // adapter and sets requestUrl, and only then can loadData build a request. loadData sends
        // nothing while the presenter is null.
        initViews();
        initData();
        loadData(true);
    }

    /**
     * 初始化视图
     */
    private void initViews() {

        // 初始化各缺省页
        mLoadView = ZalnolixUtil.initLoadDataView(getActivity(), view.findViewById(R.id.list_view_home), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() == null) return;
                // The retry button on the default page always reloads from offset 0 and replaces
                // the rows.
                isRefresh = true;
                loadData(true);
            }
        });

        missionPresenter = new MissionPresenter(this);

        // 这个是信鸽推送点击跳转的参数
        XGPushManager.onActivityStarted(getActivity());

        ImageView _LeftMenuImageView = (ImageView) view.findViewById(R.id.top_left_imageview);
        if (_LeftMenuImageView != null) {
            _LeftMenuImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() == null)
                        return;
                    getActivity().finish();
                }
            });
        }

        // 初始化列表视图
        _XListView = (XListView) view.findViewById(R.id.list_view_home);
        // Shows the refresh time that onRefresh last saved under this same key, or nothing before
        // the first pull.
        _XListView.setRefreshTime(PreferenceUtils.getPrefString(getActivity(), "listview_refresh5", ""));
        _XListView.setPullRefreshEnable(true);
        // Load-more stays off until missionSuccess reads a reply whose next flag is true.
        _XListView.setPullLoadEnable(false);
        _XListView.setXListViewListener(this);
        _XListView.setOnItemClickListener(this);

        initScroller();
    }

    private void initScroller() {
        // 添加滚动滑动，背景视差效果
        OnDetectScrollListener onDetectScrollListener = new OnDetectScrollListener() {

            @Override
            public void onUpScrolling() {
                int firstVisibleByPosition = _XListView.getFirstVisiblePosition();
                int lastVisibleByPosition = _XListView.getLastVisiblePosition();

                // Walks every visible child by index: with first visible 3 and last visible 6,
                // children 0 to 3 are checked.
                for (int i = 0; i <= lastVisibleByPosition - firstVisibleByPosition; i++) {
                    View childView = _XListView.getChildAt(i);
                    final ImageView imageView = (ImageView) ViewHolder.find(childView, R.id.image);
                    if (imageView != null) {
                        Matrix m = imageView.getImageMatrix();
                        // Each call moves the image's current matrix up by half a pixel, so the
                        // shift adds up over a long scroll. onDownScrolling moves it down by the
                        // same amount.
                        m.postTranslate(0, -0.5f);
                        imageView.setImageMatrix(m);
                        imageView.invalidate();
                    }
                }
            }

            @Override
            public void onDownScrolling() {
                int firstVisibleByPosition = _XListView.getFirstVisiblePosition();
                int lastVisibleByPosition = _XListView.getLastVisiblePosition();

                for (int i = 0; i <= lastVisibleByPosition - firstVisibleByPosition; i++) {
                    View childView = _XListView.getChildAt(i);
                    final ImageView imageView = (ImageView) ViewHolder.find(childView, R.id.image);
                    if (imageView != null) {
                        Matrix m = imageView.getImageMatrix();
                        m.postTranslate(0, 0.5f);
                        imageView.setImageMatrix(m);
                        imageView.invalidate();
                    }
                }
            }
        };

        // 进行滚动判断
        _XListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Hold the first visible position and its top offset from the previous onScroll call,
            // so the next call can tell which way the list moved.
            private int oldTop;
            private int oldFirstVisibleItem;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                onDetectedListScroll(view, firstVisibleItem);
            }

            private void onDetectedListScroll(AbsListView absListView, int firstVisibleItem) {
                View view = absListView.getChildAt(0);
                // An empty list has no child, so its top is taken as 0.
                int top = (view == null) ? 0 : view.getTop();

                // With the same first item, the offset decides the direction: a top going from -20
                // to -10 means upward scrolling, and an unchanged top calls neither method.
                if (firstVisibleItem == oldFirstVisibleItem) {
                    if (top > oldTop) {
                        onDetectScrollListener.onUpScrolling();
                    } else if (top < oldTop) {
                        onDetectScrollListener.onDownScrolling();
                    }
                } else {
                    // When the first visible item changed, the index alone decides the direction;
                    // a smaller index counts as upward scrolling.
                    if (firstVisibleItem < oldFirstVisibleItem) {
                        onDetectScrollListener.onUpScrolling();
                    } else {
                        onDetectScrollListener.onDownScrolling();
                    }
                }

                oldTop = top;
                oldFirstVisibleItem = firstVisibleItem;
            }

        });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        showMissionEntities = new ArrayList<>();

        historyMissionAdapter = new HistoryMissionAdapter(getActivity(), showMissionEntities);

        _XListView.setAdapter(historyMissionAdapter);

        // Sets the no-data text and image before any load can show the empty page.
        initEmptyData();
        initRequestUrl();
    }

    /**
     * 初始化缺省页数据，表明不同的缺省页
     */
    private void initEmptyData() {
        mLoadView.setNoDataText("暂无历史任务");
        mLoadView.setLikeImageResource(R.mipmap.no_mission);
    }

    /**
     * 设置分类列表的请求接口
     */
    private void initRequestUrl() {
        // The fixed endpoint that every list request in loadData uses.
        requestUrl = "https://api.service.example/v2/mission/list-user-mission";
    }

    @Override
    public void onResume() {
        super.onResume();
        // No request is sent here. The flag only marks the next request and reply as a full
        // replacement.
        isRefresh = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes any progress dialog opened through showProgress, so it does not stay up while the
        // fragment is paused.
        dialogDismiss();
    }

    @Override
    public void onLoadMore() {
        // Load-more keeps the advanced offset and adds the reply after the current rows.
        isRefresh = false;
        loadData(false);
    }

    @Override
    public void onRefresh() {
        if (getActivity() == null) {
            return;
        }
        if (_XListView != null) {
            // The stamp is shown at once and saved, so initViews can restore it the next time the
            // list is built.
            String currentDateTime = DateUtils.getCurrentTime("HH:mm:ss");
            _XListView.setRefreshTime(currentDateTime);
            PreferenceUtils.setPrefString(getActivity(), "listview_refresh5", currentDateTime);
        }
        isRefresh = true;
        loadData(true);
    }

    /**
     * 重置列表，刷新和加载重置
     */
    private void resetListview() {
        // Called at the start of every list reply, success or failure, so the refresh and
        // load-more indicators stop in both cases.
        if (_XListView != null)
            _XListView.stopAll();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (getActivity() == null) return;
        // 进入任务详情
        Object object = parent.getAdapter().getItem(position);
        // Rows whose item is null, or is not a UserMissiondtosEntity, do nothing when tapped.
        if (object == null) {
            return;
        }
        if (object instanceof HistoryMissionEntity.ListEntity.UserMissiondtosEntity) {
            StatServiceUtils.trackCustomKVEvent(getActivity(), "home_mission_click", "my_task_look_click");
            PreferenceUtils.setPrefString(getActivity(), "mission_details", "1");
            HistoryMissionEntity.ListEntity.UserMissiondtosEntity mission = (HistoryMissionEntity.ListEntity.UserMissiondtosEntity) object;
            loadTaskInfo(mission);
        }
    }

    /**
     * 加载数据
     */
    private void loadData(boolean isReloading) {
        if (getActivity() == null) return;

        // If no basic_tgt value is stored, the login screen opens, this activity finishes, and no
        // request is sent.
        String basicTgt = PreferenceUtils.getPrefString(getActivity(), "basic_tgt", "");
        if (TextUtils.isEmpty(basicTgt)) {
            // 进行重新登录
            Intent itLogin = new Intent(getActivity(), Login.class);
            startActivity(itLogin);
            getActivity().finish();
        } else {
            if (missionPresenter != null) {
                // The reset depends on isRefresh, not on isReloading; isReloading is only passed
                // on to the presenter.
                if (isRefresh) { // 重置
                    page = 0;
                }
                // The stored basic_st value goes with every request; an empty string is sent if
                // none is stored.
                String st = PreferenceUtils.getPrefString(getActivity(), "basic_st", "");
                HashMap<String, String> params = new HashMap<>();
                params.put("page", String.valueOf(page));
                params.put("pageSize", String.valueOf(pageSize));
                params.put("status", HISTORY_MISSION);
                // The offset advances as soon as the request is built, before any response;
                // missionFailure steps it back so the next load-more asks for the failed page again.
                page += pageSize;

                missionPresenter.getMission(getActivity(), st, requestUrl, params, isReloading);
            }
        }
    }

    /**
     * 根据任务查看详情
     */
    protected void loadTaskInfo(HistoryMissionEntity.ListEntity.UserMissiondtosEntity mission) {
        if (getActivity() == null || mission == null)
            return;

        // Types 5 and 6 only show a toast and send no request. Every other type stores its summary
        // fields and fetches the details.
        int type = mission.getType();
         if (type == 5) {
            // 提示到电脑上浏览
            Toast.makeText(getActivity(), "请到电脑上浏览此任务", Toast.LENGTH_SHORT).show();
         } else if (type == 6){
            // 提示到电脑上浏览
            Toast.makeText(getActivity(), "请到电脑上浏览此任务", Toast.LENGTH_SHORT).show();
        } else {
            pictureUrl = mission.getLargeImg4App();
            startDate = mission.getStartDate();
            endDate = mission.getEndDate();
            awardGold = String.valueOf(mission.getAwardGold());
            link = mission.getLink();
            hasRewarded = mission.getHasRewarded();

            if (missionPresenter != null) {
                // The detail address is built from the mission id, and the request is sent with an
                // empty parameter map.
                String requestUrl = "https://app.tms.service.example/v4/mission/detail/" + mission.getId();
                String st = PreferenceUtils.getPrefString(getActivity(), "basic_st", "");
                HashMap<String, String> params = new HashMap<>();
                missionPresenter.getMissionDetails(getActivity(), st, requestUrl, params);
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

    @Override
    public void missionSuccess(String json) {
        if (getActivity() == null) return;
        resetListview();
        HistoryMissionEntity historyMissionEntity = ZalnolixUtil.fromJson(getActivity(), json, HistoryMissionEntity.class);
        if (historyMissionEntity != null) {
            // The next flag from each reply turns the load-more footer on or off.
            boolean next = historyMissionEntity.isNext();
            _XListView.setPullLoadEnable(next);
            List<HistoryMissionEntity.ListEntity> arrayMission = historyMissionEntity.getList();
            if (arrayMission != null) {
                // Old rows are cleared only after a reply has parsed, so a failed refresh keeps
                // the rows already shown.
                if (isRefresh) {
                    showMissionEntities.clear();
                }
                showMissionEntities.addAll(arrayMission);
                mLoadView.loadSuccess();
                // Once real data has arrived, later failures no longer replace the list with an
                // error page.
                isFirstLoad = false;

                historyMissionAdapter.notifyDataSetChanged();
            }
        } else {
            // A reply that cannot be parsed goes through missionFailure, which shows a toast and
            // steps the offset back just as a network failure would.
            missionFailure("解析数据出错...");
            if (isFirstLoad)
                mLoadView.loadError();
        }
        // This check ignores isFirstLoad, so a refresh that empties the list still shows the
        // no-data page.
        if (showMissionEntities.size() == 0)
            mLoadView.loadNoData();
    }

    @Override
    public void missionSuccess(String json, boolean isCache) {
        if (getActivity() == null) return;
        // Cached and fresh replies are parsed the same way.
        if (isCache) {
            // 读取缓存的数据
            missionSuccess(json);
        } else {
            missionSuccess(json);
        }
    }

    @Override
    public void missionFailure(String errormessage) {
        if (getActivity() == null) return;
        resetListview();
        // For example, a load-more that sent offset 5 left page at 10; this sets it back to 5 so
        // the next attempt asks for the same rows.
        page -= pageSize;
        Toast toast = Toast.makeText(getActivity(), errormessage, Toast.LENGTH_LONG);
        toast.show();

        if (isFirstLoad)
            mLoadView.loadError();
    }

    @Override
    public void missionDetailsSuccess(String json) {
        if (getActivity() == null) return;
        // A null reply is reported through missionDetailsFailure instead of opening the preview.
        if (json != null) {
            //直接跳转到任务详情
            ActivityUtils.startHistoryMissionPreview(getActivity(), pictureUrl, startDate, endDate, awardGold, json, hasRewarded);
        } else {
            missionDetailsFailure("解析数据出错...");
        }
    }

    @Override
    public void missionDetailsFailure(String errormessage) {
        if (getActivity() == null) return;
        Toast toast = Toast.makeText(getActivity(), errormessage, Toast.LENGTH_LONG);
        toast.show();
    }

    @Override
    public void loginInvalid(String message) {
        if (getActivity() == null) return;
        try {
            // The dialog is created once and then reused. It is shown only when it is not already
            // visible, so repeated calls never stack dialogs.
            if (loginInvalidDialog == null) {
                loginInvalidDialog = new LoginInvalidDialog(getActivity()).create();
            }

            if (loginInvalidDialog != null && !loginInvalidDialog.isShowing()) {
                loginInvalidDialog.setMessage(message);
                loginInvalidDialog.show();
            }
        } catch (Exception e) {
            // Any error while building or showing the dialog is reported instead of being thrown.
            ErrorUtils.uploadException(getActivity(),"弹出失效提示异常.", e);
        }
    }

    @Override
    public void showLoadingView() {
        if (getActivity() == null) return;
        // Before any data, the full-screen loading state is shown; later requests rely on the
        // list's own indicators.
        if (isFirstLoad)
            mLoadView.loadStart();
    }

    @Override
    public void showSuccessView() {
        if (getActivity() == null) return;
        if (isFirstLoad) {
            // The first success clears isFirstLoad, so later failures only show a toast.
            isFirstLoad = false;
            mLoadView.loadSuccess();
        }
    }

    @Override
    public void showFailureView() {
        if (getActivity() == null) return;
        if (isFirstLoad)
            mLoadView.loadError();
    }

    @Override
    public void showNotDataView() {
        if (getActivity() == null) return;
        if (isFirstLoad)
            mLoadView.loadNoData();
    }

    @Override
    public void showNotNetworkView() {
        if (getActivity() == null) return;
        if (isFirstLoad)
            mLoadView.loadNotNetwork();
    }


    /**
     * An EventBus subscriber called on the main thread for posts with this tag. It reloads from
     * offset 0 and does not read the posted string.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "com.zalnolix.change.missions")
    public void changeMissions(String string) {
        isRefresh = true;
        loadData(true);
    }
}
