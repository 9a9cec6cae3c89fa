/*
 * Shows the signed-in user's finished missions in a pull-to-refresh list and opens a preview when
 * a row is tapped. onActivityCreated builds the views, binds an adapter to showMissionEntities and
 * starts the first load. loadData either sends the user to the login screen when no ticket is
 * stored, or asks MissionPresenter for a batch of status "3" missions. The presenter answers
 * through the MissionView callbacks, which replace or append rows and switch the load view between
 * loading, error, empty and content states. isRefresh, page and isFirstLoad are shared by these
 * paths, and isRefresh must be set before loadData because it decides both whether page restarts
 * at 0 and whether missionSuccess clears the old rows.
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

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * Acts as the presenter's MissionView, as the list's refresh and load-more listener and as its row
 * click listener, so every network result for this screen comes back through the callback methods
 * below.
 */
public class NewHistoryMissionFragment extends BaseFragment implements MissionView, XListView.IXListViewListener, AdapterView.OnItemClickListener {
    public static final String HISTORY_MISSION = "3";// 返回参数历史任务标识
    /**
     * Used both as the size of each request and as the step that loadData adds to page and
     * missionFailure subtracts again, so changing it changes both together.
     */
    private static final int pageSize = 5;
    public static boolean UNDERWAY_TASK = false;

    private int page = 0;
    private String requestUrl;
    private XListView _XListView;
    /**
     * Set to true by onResume, onRefresh, the retry button and the change event, and to false by
     * onLoadMore; the very first load runs with false, which still works because page starts at 0
     * and the list starts empty.
     */
    public boolean isRefresh = false;
    /**
     * Stays true until list data has arrived once or showSuccessView has run; while it is true the
     * state callbacks swap the full-screen load view, and afterwards failures only show a toast
     * over the existing rows.
     */
    private boolean isFirstLoad = true;
    private View view;
    private HistoryMissionAdapter historyMissionAdapter;
    private LoadDataView mLoadView;
    /**
     * The adapter receives this same list instance in initData, so rows are changed in place and
     * then announced with notifyDataSetChanged; assigning a new list here would leave the adapter
     * showing the old one.
     */
    private List<HistoryMissionEntity.ListEntity> showMissionEntities; //展示list;
    private MissionPresenter missionPresenter;
    /**
     * Created lazily on the first login-invalid callback and reused afterwards.
     */
    private AlertDialog loginInvalidDialog = null; //登陆过期提示框

    // 任务预览数据
    private String pictureUrl, startDate, endDate, awardGold, link;
    private int hasRewarded;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_my_mission, null);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // initViews must run before initData and loadData, because it creates _XListView, which
        // initData needs for the adapter, and missionPresenter, without which loadData sends
        // nothing.
        super.onActivityCreated(savedInstanceState);
        initViews();
        initData();
        loadData(true);
    }

    private void initViews() {
        // Retry action of the load view: it marks the request as a refresh so that the offset
        // restarts at 0 and old rows are cleared.
        mLoadView = ZalnolixUtil.initLoadDataView(getActivity(), view.findViewById(R.id.list_view_home), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    isRefresh = true;
                    loadData(true);
                }
            }
        });
        mLoadView.setFunction(true, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Posts a string with the tag "ad_task"; this class has no subscriber for that
                // tag.
                EventBus.getDefault().post("refrushAdTask", "ad_task");
            }
        });
        missionPresenter = new MissionPresenter(this);

        XGPushManager.onActivityStarted(getActivity()); //统计推送

        ImageView _LeftMenuImageView = (ImageView) view.findViewById(R.id.top_left_imageview);
        if (_LeftMenuImageView != null) {
            _LeftMenuImageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
            });
        }

        _XListView = (XListView) view.findViewById(R.id.list_view_home);
        // Restores the last refresh time that onRefresh stored under the same key, and shows an
        // empty string when none has been stored.
        _XListView.setRefreshTime(PreferenceUtils.getPrefString(getActivity(), "listview_refresh5", ""));
        _XListView.setPullRefreshEnable(true); // 下拉刷新
        // Load-more stays off until missionSuccess enables it from the isNext flag of a response.
        _XListView.setPullLoadEnable(false); // 上拉加载
        _XListView.setXListViewListener(this);
        _XListView.setOnItemClickListener(this);

        initScroller();
    }


    /**
     * Gives rows a parallax effect: on every scroll step, the image in each visible row is shifted
     * 0.5 px against the scroll direction by translating its image matrix.
     */
    private void initScroller() {
        final OnDetectScrollListener onDetectScrollListener = new OnDetectScrollListener() {

            @Override
            public void onUpScrolling() {
                int first = _XListView.getFirstVisiblePosition();
                int last = _XListView.getLastVisiblePosition();
                // Child indexes are relative to the first visible row, so first=3 and last=6 visit
                // children 0 to 3, which are four rows; rows where no R.id.image view is found are
                // skipped by the null check.
                for (int i = 0; i <= last - first; i++) {
                    ImageView image = (ImageView) ViewHolder.find(_XListView.getChildAt(i), R.id.image);
                    if (image != null) {
                        Matrix imageMatrix = image.getImageMatrix();
                        // The translation is added to the matrix the view already holds, so the
                        // offset keeps growing over a long scroll instead of being reset for each
                        // step.
                        imageMatrix.postTranslate(0, -0.5f);
                        image.setImageMatrix(imageMatrix);
                        image.invalidate();
                    }
                }
            }

            @Override
            public void onDownScrolling() {
                int first = _XListView.getFirstVisiblePosition();
                int last = _XListView.getLastVisiblePosition();
                for (int i = 0; i <= last - first; i++) {
                    ImageView image = (ImageView) ViewHolder.find(_XListView.getChildAt(i), R.id.image);
                    if (image != null) {
                        Matrix imageMatrix = image.getImageMatrix();
                        imageMatrix.postTranslate(0, 0.5f);
                        image.setImageMatrix(imageMatrix);
                        image.invalidate();
                    }
                }
            }
        };

        _XListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            private int oldTop;
            private int oldFirstVisibleItem;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                onDetectedListScroll(view, firstVisibleItem);
            }

            // Direction test: if the same row is still first, a larger top means the content moved
            // down, which is reported as up-scrolling. For example, a top moving from -40 to -30
            // on row 2 gives onUpScrolling. If the first row changed, a smaller index means up and
            // a larger one means down, and an equal top on the same row reports nothing.
            private void onDetectedListScroll(AbsListView absListView, int firstVisibleItem) {
                View view = absListView.getChildAt(0);
                // With no visible child, for example when the list is empty, the top is treated as
                // 0.
                int top = (view == null) ? 0 : view.getTop();
                if (firstVisibleItem == oldFirstVisibleItem) {
                    if (top > oldTop) {
                        onDetectScrollListener.onUpScrolling();
                    } else if (top < oldTop) {
                        onDetectScrollListener.onDownScrolling();
                    }
                } else {
                    if (firstVisibleItem < oldFirstVisibleItem) {
                        onDetectScrollListener.onUpScrolling();
                    } else {
                        onDetectScrollListener.onDownScrolling();
                    }
                }
                // Saved for the next comparison; the first call compares against the initial
                // zeros.
                oldTop = top;
                oldFirstVisibleItem = firstVisibleItem;
            }
        });
    }

    private void initData() {
        showMissionEntities = new ArrayList<>();

        historyMissionAdapter = new HistoryMissionAdapter(getActivity(), showMissionEntities);
        _XListView.setAdapter(historyMissionAdapter);

        initEmptyData();
        initRequestUrl();
    }

    private void initEmptyData() {
        mLoadView.setNoDataText("还没有已经完成的任务呢");
        mLoadView.setLikeImageResource(R.mipmap.ic_no_my_task);
    }

    private void initRequestUrl() {
        requestUrl = "https://api.mission-service.example/v2/mission/list-user-mission";
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only marks the next load as a refresh; no request is started here.
        this.isRefresh = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the progress dialog opened by showProgress, so it does not stay on screen while
        // the fragment is paused.
        dialogDismiss();
    }

    @Override
    public void onLoadMore() {
        // Keeps the current offset and the existing rows, so the response is appended.
        isRefresh = false;
        loadData(false);
    }

    @Override
    public void onRefresh() {
        if (getActivity() != null) {
            if (_XListView != null) {
                String current_time = DateUtils.getCurrentTime("HH:mm:ss");
                _XListView.setRefreshTime(current_time);
                // Stored under the key that initViews reads, so the next time this screen is
                // created it shows this time.
                PreferenceUtils.setPrefString(getActivity(), "listview_refresh5", current_time);
            }
            isRefresh = true;
            loadData(true);
        }
    }

    private void resetListview() {
        if (_XListView != null) {
            // Ends the list's pull and load indicators; both missionSuccess and missionFailure
            // call it.
            _XListView.stopAll();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (getActivity() != null) {
            Object object = parent.getAdapter().getItem(position);
            // Only items of the mission-entry type open a preview; any other item the adapter
            // returns for this position is ignored.
            if (object != null && object instanceof HistoryMissionEntity.ListEntity.UserMissiondtosEntity) {
                StatServiceUtils.trackCustomKVEvent(getActivity(), "home_mission_click", "my_task_look_click");
                PreferenceUtils.setPrefString(getActivity(), "mission_details", "1");
                HistoryMissionEntity.ListEntity.UserMissiondtosEntity userMissiondtosEntity = (HistoryMissionEntity.ListEntity.UserMissiondtosEntity) object;
                loadTaskInfo(userMissiondtosEntity);
            }
        }
    }

    private void loadData(boolean isProgress) {
        if (getActivity() != null) {
            String basic_tgt = PreferenceUtils.getPrefString(getActivity(), "basic_tgt", "");
            // Without a stored ticket, the login screen is opened and the host activity is
            // finished, so no request is sent and page keeps its value.
            if (TextUtils.isEmpty(basic_tgt)) {
                Intent intent = new Intent(getActivity(), Login.class);
                startActivity(intent);
                getActivity().finish();
            } else {
                if (missionPresenter != null) {
                    if (isRefresh) {
                        page = 0;
                    }

                    // The service ticket is read again for every request and handed to the
                    // presenter along with the paging parameters.
                    String st = PreferenceUtils.getPrefString(getActivity(), "basic_st", "");
                    HashMap<String, String> params = new HashMap<>();
                    params.put("page", String.valueOf(page));
                    params.put("pageSize", String.valueOf(pageSize));
                    params.put("status", HISTORY_MISSION);
                    // page is a row offset, not a page number. After a refresh the request sends
                    // page=0 and the following load-more sends 5, then 10, because it advances by
                    // pageSize each time a request is built and steps back when the request fails.
                    page += pageSize;

                    missionPresenter.getMission(getActivity(), st, requestUrl, params, isProgress);
                }
            }
        }
    }

    protected void loadTaskInfo(HistoryMissionEntity.ListEntity.UserMissiondtosEntity userMissiondtosEntity) {
        if (getActivity() != null && userMissiondtosEntity != null) {
            int type = userMissiondtosEntity.getType();
            switch (type) {
                // Types 5 and 6 only show a toast; no details request is sent and the stored
                // preview fields keep their old values.
                case 5:
                    Toast.makeText(getActivity(), "请到电脑上浏览此任务", Toast.LENGTH_SHORT).show();
                    break;
                case 6:
                    Toast.makeText(getActivity(), "请到电脑上浏览此任务", Toast.LENGTH_SHORT).show();
                    break;
                default: // 任务预览
                    pictureUrl = userMissiondtosEntity.getLargeImg4App();
                    startDate = userMissiondtosEntity.getStartDate();
                    endDate = userMissiondtosEntity.getEndDate();
                    awardGold = String.valueOf(userMissiondtosEntity.getAwardGold());
                    link = userMissiondtosEntity.getLink();
                    hasRewarded = userMissiondtosEntity.getHasRewarded();

                    if (missionPresenter != null) {
                        // The details URL ends with the row's id, and the request carries no extra
                        // parameters.
                        String url = "https://app.tms.mission-service.example/v4/mission/detail/" + userMissiondtosEntity.getId();
                        String st = PreferenceUtils.getPrefString(getActivity(), "basic_st", "");
                        HashMap<String, String> params = new HashMap<>();
                        missionPresenter.getMissionDetails(getActivity(), st, url, params);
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

    @Override
    public void missionSuccess(String result) {
        if (getActivity() != null) {
            resetListview();

            // A null parse result is passed on to missionFailure, which shows a toast and steps
            // page back by pageSize.
            HistoryMissionEntity historyMissionEntity = ZalnolixUtil.fromJson(getActivity(), result, HistoryMissionEntity.class);
            if (historyMissionEntity != null) {
                boolean isNext = historyMissionEntity.isNext();
                _XListView.setPullLoadEnable(isNext);

                List<HistoryMissionEntity.ListEntity> entities = historyMissionEntity.getList();
                // When the list field is missing, the rows stay unchanged and page is not stepped
                // back.
                if (entities != null) {
                    // Only a refresh clears old rows, so a refresh replaces the list and a
                    // load-more appends to it.
                    if (isRefresh) {
                        showMissionEntities.clear();
                    }

                    showMissionEntities.addAll(entities);
                    mLoadView.loadSuccess();
                    isFirstLoad = false;

                    historyMissionAdapter.notifyDataSetChanged();
                }
            } else {
                missionFailure("解析数据出错...");
                if (isFirstLoad) {
                    mLoadView.loadError();
                }
            }

            // Runs after both branches, so a refresh that returns an empty list first shows the
            // content view and then switches to the no-data view, even after the first load.
            if (showMissionEntities.size() == 0) {
                mLoadView.loadNoData();
            }
        }
    }

    @Override
    public void missionSuccess(String result, boolean isCache) {
        if (getActivity() != null) {
            missionSuccess(result);
        }
    }

    @Override
    public void missionFailure(String message) {
        if (getActivity() != null) {
            resetListview();
            // Undoes the step that loadData added, so a retry asks for the same offset: a
            // load-more sent with 5 leaves page at 10, and the failure brings it back to 5.
            page -= pageSize;

            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();

            // Only before the first successful load does a failure replace the screen with the
            // error view; later failures keep the loaded rows visible.
            if (isFirstLoad) {
                mLoadView.loadError();
            }
        }
    }

    @Override
    public void missionDetailsSuccess(String result) {
        if (getActivity() != null) {
            if (result != null) {
                // The raw detail response is passed to the preview together with the fields stored
                // by loadTaskInfo.
                ActivityUtils.startHistoryMissionPreview(getActivity(), pictureUrl, startDate, endDate, awardGold, result, hasRewarded);
            } else {
                missionDetailsFailure("解析数据出错...");
            }
        }
    }

    @Override
    public void missionDetailsFailure(String message) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void loginInvalid(String message) {
        if (getActivity() != null) {
            try {
                // The dialog is built once and reused, and while it is showing, further calls
                // neither update its message nor open a second dialog; any exception is reported
                // through ErrorUtils instead of being thrown.
                if (loginInvalidDialog == null) {
                    loginInvalidDialog = new LoginInvalidDialog(getActivity()).create();

                }
                if (loginInvalidDialog != null) {
                    if (!loginInvalidDialog.isShowing()) {
                        loginInvalidDialog.setMessage(message);
                        loginInvalidDialog.show();
                    }
                }
            } catch (Exception e) {
                ErrorUtils.uploadException(getActivity(), "弹出失效提示异常.", e);
            }
        }
    }

    @Override
    public void showLoadingView() {
        if (getActivity() != null) {
            // Like the other state callbacks below, this one changes the load view only until the
            // first load has succeeded.
            if (isFirstLoad) {
                mLoadView.loadStart();
            }
        }
    }

    @Override
    public void showSuccessView() {
        if (getActivity() != null) {
            if (isFirstLoad) {
                // Clears the first-load flag, so later state callbacks no longer change the load
                // view.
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
     * 任务状态改变，刷新
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "com.zalnolix.change.missions")
    public void changeMissions(String notityType) {
        // The event payload is not read; any change reloads from offset 0 with the progress
        // dialog, replacing the current rows.
        isRefresh = true;
        loadData(true);
    }
}
