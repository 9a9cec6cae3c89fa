/*
 * Shows one tab of the user's missions in a pull-to-refresh list, with the tab picked by the
 * "type" argument that newInstance stores. onActivityCreated wires the views and picks the request
 * URL from the type. Every onResume then fetches the list through MissionPresenter, which reports
 * back through the MissionView callbacks here. missionSuccess parses the JSON into
 * showMissionItems, the list the adapter reads. Tapping a row saves that item's fields and asks
 * for its details, and missionDetailsSuccess then opens either the underway-task screen or a
 * preview from those saved fields. initData must set requestUrl before loadData first runs, which
 * the lifecycle order onActivityCreated, then onResume, provides.
 */
package com.fenrarel.mission.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.arjunalabs.parallaxlistviewitem.app.OnDetectScrollListener;
import com.fenrarel.fragment.BaseFragment;
import com.fenrarel.mission.adapter.MyMissionAdapter;
import com.fenrarel.utils.ErrorUtils;
import com.fenrarel.utils.StatServiceUtils;
import com.fenrarel.utils.ZalnolixUtil;
import com.tencent.android.tpush.XGPushManager;
import com.zalnolix.Login;
import com.zalnolix.R;
import com.zalnolix.SlidingMenu.UnderwayTaskActivity;
import com.zalnolix.presenter.MissionPresenter;
import com.zalnolix.presenter.view.MissionView;
import com.zalnolix.protocol.MissionItemProtocol;
import com.zalnolix.protocol.MissionResultProtocol;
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

public class NewMyMissionFragment extends BaseFragment implements MissionView, XListView.IXListViewListener, AdapterView.OnItemClickListener{
    /**
     * Static, so every instance of this fragment shares it; initViews sets it to true, and nothing
     * in this class reads it.
     */
    public static boolean isRefresh = false;
    private View view;
    private XListView _XListView;
    private MissionPresenter missionPresenter;
    /**
     * The adapter holds this same list object, so missionSuccess clears and refills it in place
     * rather than assigning a new list, and then notifies the adapter.
     */
    private final List<MissionItemProtocol> showMissionItems = new ArrayList<>();
    private MyMissionAdapter missionAdapter;
    /**
     * Stays true until the first list arrives or showSuccessView runs. While it is true, the
     * loading, error, no-data and no-network callbacks switch the full-screen LoadDataView;
     * afterwards they do nothing, so a failed refresh keeps the current list and only shows a
     * toast.
     */
    private boolean isFirstLoad = true;
    private LoadDataView mLoadView;
    /**
     * Tab codes that initData matches against the "type" argument; GOING_MISSION also sends detail
     * replies to UnderwayTaskActivity instead of the preview.
     */
    public static final String NEW_MISSION = "1";
    public static final String UNDONE_MISSION = "2";
    public static final String GOING_MISSION = "6";
    private String type = "0";

    /**
     * Copied from the tapped item in loadTaskInfo and read when the detail reply arrives; a second
     * tap before that reply overwrites them, so the reply is paired with the latest tap.
     */
    private String pictureUrl;
    private String awardGold;
    private String startDate;
    private String endDate;
    private String link;
    private String requestUrl;
    /**
     * Created on the first loginInvalid call and reused after that.
     */
    private AlertDialog loginInvalidDialog = null;

    /**
     * Keeps the tab code in the fragment arguments, which Android restores when it recreates the
     * fragment; initData reads it back with "" as default.
     */
    public static Fragment newInstance(String type) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);

        NewMyMissionFragment myMissionFragment = new NewMyMissionFragment();
        myMissionFragment.setArguments(bundle);
        return myMissionFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_my_mission, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        initData();
    }

    private void initViews() {
        // Tapping the error or empty view reloads with the loading state shown.
        mLoadView = ZalnolixUtil.initLoadDataView(getActivity(), view.findViewById(R.id.list_view_home), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData(true);
            }
        });
        isRefresh = true;
        missionPresenter = new MissionPresenter(this);
        XGPushManager.onActivityStarted(getActivity());

        _XListView = view.findViewById(R.id.list_view_home);

        // Restores the last refresh time from the preference key that onRefresh writes; "" is used
        // before any refresh has happened.
        _XListView.setRefreshTime(PreferenceUtils.getPrefString(getActivity(), "listview_refresh5", ""));
        _XListView.setPullRefreshEnable(true);
        // Loading more is off and onLoadMore is empty, because one request returns the whole list.
        _XListView.setPullLoadEnable(false);
        _XListView.setXListViewListener(this);
        _XListView.setOnItemClickListener(this);
        missionAdapter = new MyMissionAdapter(getActivity(), showMissionItems);
        _XListView.setAdapter(missionAdapter);
        initScroller();
    }

    /**
     * Builds a parallax effect. Each scroll event is classed as up or down, and every visible
     * row's image is then shifted by half a pixel. For example, if the first visible row stays 3
     * while its top goes from -40 to -52, top < oldTop, so onDownScrolling moves each image by
     * +0.5.
     */
    private void initScroller() {
        OnDetectScrollListener onDetectScrollListener = new OnDetectScrollListener() {
            @Override
            public void onUpScrolling() {
                int first = _XListView.getFirstVisiblePosition();
                int last = _XListView.getLastVisiblePosition();
                // Runs over last - first + 1 children, which are the visible row views;
                // ViewHolder.find looks up the R.id.image view, and rows without one are skipped.
                for (int i = 0; i <= last - first; i++) {
                    ImageView image = ViewHolder.find(_XListView.getChildAt(i), R.id.image);
                    if (image != null) {
                        Matrix imageMatrix = image.getImageMatrix();
                        // postTranslate adds to the current matrix, so shifts build up over
                        // successive scroll events instead of being set from the scroll position.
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
                    ImageView image = ViewHolder.find(_XListView.getChildAt(i), R.id.image);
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
            // Both start at 0, so the first event is compared against row 0 with top 0.
            private int oldFirstVisibleItem;
            private int oldTop;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                onDetectedListScroll(view, firstVisibleItem);
            }

            private void onDetectedListScroll(AbsListView absListView, int firstVisibleItem) {
                int top;
                // Child 0 is the first visible row, and its top is the scroll offset inside that
                // row; an empty list has no child, so top counts as 0.
                View view = absListView.getChildAt(0);
                if (view != null) {
                    top = view.getTop();
                } else {
                    top = 0;
                }
                // For the same first row, a top that grows counts as up and one that shrinks
                // counts as down, and an unchanged top fires nothing. When the first row changes,
                // a smaller index counts as up and a larger one as down.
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

                // Saved only after classifying, so each event is compared with the one before it.
                oldTop = top;
                oldFirstVisibleItem = firstVisibleItem;
            }
        });
    }

    private void initData() {
        mLoadView.setLikeImageResource(R.mipmap.ic_no_my_task);
        // getArguments() must be non-null, which newInstance guarantees; a fragment created any
        // other way would throw here.
        type = getArguments().getString("type", "");
        // Only types 1, 2 and 6 set requestUrl and the no-data text. Any other type leaves them as
        // they were.
        switch (type) {
            case NEW_MISSION:
                StatServiceUtils.trackCustomKVEvent(getActivity(), "home_mission_click", "my_task_tab_new_click");
                mLoadView.setNoDataText("暂无广告任务");
                requestUrl = "https://api.service.example/v1/user/missions/1";
                break;
            case UNDONE_MISSION:
                StatServiceUtils.trackCustomKVEvent(getActivity(), "home_mission_click", "my_task_tab_unfinished_click");
                mLoadView.setNoDataText("还没有未完成的任务呢");
                requestUrl = "https://api.service.example/v1/user/missions/2";
                break;
            case GOING_MISSION:
                StatServiceUtils.trackCustomKVEvent(getActivity(), "home_mission_click", "my_task_tab_going_click");
                mLoadView.setNoDataText("暂无进行中任务");
                requestUrl = "https://api.service.example/v1/user/missions/6";
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        loadData(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismisses the progress dialog so it doesn't stay up after the fragment stops being
        // active.
        dialogDismiss();
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onRefresh() {
        if (getActivity() != null) {
            if (_XListView != null) {
                String currentTime = DateUtils.getCurrentTime("HH:mm:ss");
                _XListView.setRefreshTime(currentTime);
                PreferenceUtils.setPrefString(getActivity(), "listview_refresh5", currentTime);
            }
            loadData(false);
        }
    }

    private void resetListview() {
        // Ends the header's refresh animation; both missionSuccess and missionFailure call it, so
        // the pull state is cleared whether or not the load worked.
        if (_XListView != null) {
            _XListView.stopAll();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (getActivity() != null) {
            // Looks up the item through the list's own adapter rather than indexing
            // showMissionItems, and the instanceof check skips any row that isn't a
            // MissionItemProtocol.
            Object object = parent.getAdapter().getItem(position);
            if (object != null && object instanceof MissionItemProtocol) {
                StatServiceUtils.trackCustomKVEvent(getActivity(), "home_mission_click", "ongoing_task_details_look_click");
                PreferenceUtils.setPrefString(getActivity(), "mission_details", "1");
                MissionItemProtocol item = (MissionItemProtocol) object;
                loadTaskInfo(item);
            }
        }
    }

    private void loadData(boolean showLoading) {
        if (getActivity() != null) {
            // With no stored tgt the user goes to Login and the host activity is closed. Otherwise
            // the presenter requests requestUrl with the ST value and an empty parameter map.
            if (TextUtils.isEmpty(ZalnolixUtil.getTgt(getActivity()))) {
                startActivity(new Intent(getActivity(), Login.class));
                getActivity().finish();
            } else {
                if (missionPresenter != null) {
                    missionPresenter.getMission(getActivity(), ZalnolixUtil.getST(getActivity()), requestUrl, new HashMap<String, String>(), showLoading);
                }
            }
        }
    }

    /**
     * 获取可接任务的信息并跳转
     */
    protected void loadTaskInfo(MissionItemProtocol item) {
        if (getActivity() != null && item != null) {
            // Type ids 5 and 6 only show a toast and make no request. Any other type saves the
            // display fields and requests details at a URL ending in the item's missionId.
            switch (item.typeId) {
                case 5:
                    Toast.makeText(getActivity(), "请到电脑上浏览此任务", Toast.LENGTH_SHORT).show();
                    break;
                case 6:
                    Toast.makeText(getActivity(), "请到电脑上浏览此任务", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    pictureUrl = item.picture;
                    startDate = item.startDate;
                    endDate = item.endDate;
                    awardGold = String.valueOf(item.awardGold);
                    link = item.link;

                    if (missionPresenter != null) {
                        String detailUrl = "https://tms.service.example/v4/mission/detail/" + item.missionId;
                        missionPresenter.getMissionDetails(getActivity(), ZalnolixUtil.getST(getActivity()), detailUrl, new HashMap<String, String>());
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
    public void missionSuccess(String content) {
        if (getActivity() != null) {
            resetListview();
            if (content != null) {
                MissionResultProtocol missionListProtocol = ZalnolixUtil.fromJson(getActivity(), content, MissionResultProtocol.class);
                if (missionListProtocol != null) {
                    List<MissionItemProtocol> tempMissionItems = missionListProtocol.missionItems;
                    if (tempMissionItems != null) {
                        showMissionItems.clear();
                        showMissionItems.addAll(tempMissionItems);
                        missionAdapter.notifyDataSetChanged();
                        mLoadView.loadSuccess();
                        isFirstLoad = false;
                    }
                    // Checked after the optional refill, so an empty reply, or a reply with no
                    // item list while nothing is shown yet, ends in the no-data view.
                    if (showMissionItems.size() == 0) {
                        mLoadView.loadNoData();
                    }
                } else {
                    // A parse failure toasts, and shows the error view only while isFirstLoad is
                    // set.
                    missionFailure("解析数据出错...");
                }
            }
        }
    }

    @Override
    public void missionSuccess(String content, boolean isCache) {

    }

    @Override
    public void missionFailure(String message) {
        if (getActivity() != null) {
            resetListview();
            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
            if (isFirstLoad) {
                mLoadView.loadError();
            }
        }
    }

    @Override
    public void missionDetailsSuccess(String content) {
        if (getActivity() != null) {
            if (type.equals(GOING_MISSION)) {
                Intent intent = new Intent(getActivity(), UnderwayTaskActivity.class);
                intent.putExtra("content", content);
                intent.putExtra("pictureUrl", pictureUrl);
                intent.putExtra("link", link);
                intent.putExtra("startDate", startDate);
                intent.putExtra("endDate", endDate);
                intent.putExtra("awardGold", awardGold);
                startActivity(intent);
            } else {
                if (content != null) {
                    ActivityUtils.startMissionPreview(getActivity(), pictureUrl, startDate, endDate, content);
                } else {
                    missionDetailsFailure("解析数据出错...");
                }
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
                if (loginInvalidDialog == null) {
                    loginInvalidDialog = new LoginInvalidDialog(getActivity()).create();
                }
                if (loginInvalidDialog != null && !loginInvalidDialog.isShowing()) {
                    loginInvalidDialog.setMessage(message);
                    loginInvalidDialog.show();
                }
            } catch (Exception e) {
                ErrorUtils.uploadException(getActivity(), "弹出失效提示异常.", e);
            }
        }
    }

    /**
     * Closes the host activity.
     */
    public void back(View view) {
        getActivity().finish();
    }

    @Override
    public void showLoadingView() {
        if (isFirstLoad) {
            mLoadView.loadStart();
        }
    }

    @Override
    public void showSuccessView() {
        if (isFirstLoad) {
            isFirstLoad = false;
            mLoadView.loadSuccess();
        }
    }

    @Override
    public void showFailureView() {
        if (isFirstLoad) {
            mLoadView.loadError();
        }
    }

    @Override
    public void showNotDataView() {
        if (isFirstLoad) {
            mLoadView.loadNoData();
        }
    }

    @Override
    public void showNotNetworkView() {
        if (isFirstLoad) {
            mLoadView.loadNotNetwork();
        }
    }

    /**
     * Runs on the main thread for events with this tag; the event string is ignored, and the list
     * reloads with the loading state requested.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "com.zalnolix.change.missions")
    public void changeMissions(String event) {
        loadData(true);
    }
}
