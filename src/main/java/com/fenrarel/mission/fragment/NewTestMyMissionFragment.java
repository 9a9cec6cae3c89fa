/*
 * Shows one tab of the user's mission list. The "type" argument given to newInstance selects the
 * list endpoint and the empty-state text, and each resume or pull-to-refresh asks MissionPresenter
 * for that list. The presenter answers through the MissionView callbacks: missionSuccess parses
 * the JSON into the shared showMissionItems list behind MyMissionAdapter, and the show*View
 * methods drive LoadDataView only until the first successful load clears isFirstLoad. Tapping an
 * item stores some of its fields and requests its detail; missionDetailsSuccess then opens the
 * underway screen or a preview, depending on the tab. A scroll listener shifts each visible item
 * image half a pixel per scroll event.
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

public class NewTestMyMissionFragment extends BaseFragment implements MissionView, XListView.IXListViewListener,
        AdapterView.OnItemClickListener {
    /**
     * Tab codes passed through newInstance. initData matches the "type" argument against them, and
     * missionDetailsSuccess handles GOING_MISSION differently from the other two.
     */
    public static final String NEW_MISSION = "1";
    public static final String UNDONE_MISSION = "2";
    public static final String GOING_MISSION = "6";

    public static boolean isRefresh = false;

    private View view; // 主视图

    private MissionPresenter missionPresenter;
    private LoadDataView mLoadView;  // 加载数据的视图

    private XListView _XListView;
    /**
     * Backing list given to MyMissionAdapter. It is final and changed in place (clear then
     * addAll), so the adapter always sees the same instance.
     */
    private final List<MissionItemProtocol> showMissionItems = new ArrayList<MissionItemProtocol>();
    private MyMissionAdapter missionAdapter;

    /**
     * True until a list reply with a non-null items array arrives or showSuccessView runs. While
     * true, load states appear on the full-screen LoadDataView; afterwards failures only show
     * toasts over the old list.
     */
    private boolean isFirstLoad = true;

    /**
     * Overwritten from the fragment arguments in initData, where a missing argument becomes the
     * empty string rather than "0".
     */
    private String type = "0";

    /**
     * Created on the first loginInvalid call and reused afterwards, so repeated expiry callbacks
     * do not stack several dialogs.
     */
    private AlertDialog loginInvalidDialog = null; // 失效提示对话框

    // 跳转相应界面的数据依赖
    private String pictureUrl, startDate, endDate, awardGold, link;
    /**
     * Set by initData from the tab type and passed to the presenter on every loadData call.
     */
    private String requestUrl;

    /**
     * The type travels in the arguments bundle, so it is still there when the system recreates the
     * fragment.
     */
    public static Fragment newInstance(String type) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        NewTestMyMissionFragment fragment = new NewTestMyMissionFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_my_mission, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Order matters: initViews creates mLoadView and the presenter, which initData and every
        // later loadData call depend on.
        initViews();
        initData();
    }

    private void initViews() {
        // The retry click on the load view reloads with the progress dialog shown.
        mLoadView = ZalnolixUtil.initLoadDataView(getActivity(), view.findViewById(R.id.list_view_home),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loadData(true);
                    }
                });

        isRefresh = true;
        missionPresenter = new MissionPresenter(this);

        XGPushManager.onActivityStarted(getActivity());

        _XListView = (XListView) view.findViewById(R.id.list_view_home);
        // Restores the refresh time that onRefresh saved under the same preference key; it is
        // empty before the first refresh.
        _XListView.setRefreshTime(PreferenceUtils.getPrefString(getActivity(), "listview_refresh5", ""));
        _XListView.setPullRefreshEnable(true);
        // Only pull-to-refresh is enabled, and onLoadMore does nothing, so the list is always
        // fetched whole.
        _XListView.setPullLoadEnable(false);
        _XListView.setXListViewListener(this);
        _XListView.setOnItemClickListener(this);

        missionAdapter = new MyMissionAdapter(getActivity(), showMissionItems);
        _XListView.setAdapter(missionAdapter);

        initScroller();
    }

    /**
     * 初始化ListView滚动
     */
    private void initScroller() {
        final OnDetectScrollListener onDetectScrollListener = new OnDetectScrollListener() {
            // Shared by both callbacks, but each image's current matrix is fetched again before
            // shifting, so the accumulated offset lives on the image, not here.
            Matrix imageMatrix;

            @Override
            public void onUpScrolling() {
                int first = _XListView.getFirstVisiblePosition();
                int last = _XListView.getLastVisiblePosition();
                // Child indices are relative to the visible window, so last - first + 1 children
                // are visited. For example, positions 3 to 7 visit children 0 to 4.
                for (int i = 0; i <= last - first; i++) {
                    ImageView image = (ImageView) ViewHolder.find(_XListView.getChildAt(i), R.id.image);
                    if (image != null) {
                        imageMatrix = image.getImageMatrix();
                        // Each upward event moves the image 0.5px up. The shift builds up on the
                        // image's matrix across events.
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
                        imageMatrix = image.getImageMatrix();
                        imageMatrix.postTranslate(0, 0.5f);
                        image.setImageMatrix(imageMatrix);
                        image.invalidate();
                    }
                }
            }
        };
        _XListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Previous first visible position and its top offset, kept so each onScroll can
            // compare against the last call.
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
                // An empty list has no child 0, so top falls back to 0.
                int top = (view == null) ? 0 : view.getTop();

                // Within the same first item, a larger top calls onUpScrolling; for example, top
                // going from -40 to -30. An equal top calls neither method. When the first item
                // changes, the position comparison decides the direction instead.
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

                oldTop = top;
                oldFirstVisibleItem = firstVisibleItem;
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        mLoadView.setLikeImageResource(R.mipmap.ic_no_my_task);

        // A value other than the three constants leaves requestUrl unset and keeps the default
        // no-data text.
        type = getArguments().getString("type", "");
        switch (type) {
            case NEW_MISSION: // 新任务
                StatServiceUtils.trackCustomKVEvent(getActivity(), "home_mission_click", "my_task_tab_new_click");
                mLoadView.setNoDataText("暂无广告任务");
                requestUrl = "https://api.zalnolix.com/v1/user/missions/1";
                break;
            case UNDONE_MISSION: // 待完成
                StatServiceUtils.trackCustomKVEvent(getActivity(), "home_mission_click", "my_task_tab_unfinished_click");
                mLoadView.setNoDataText("还没有未完成的任务呢");
                requestUrl = "https://api.zalnolix.com/v1/user/missions/2";
                break;
            case GOING_MISSION: // 进行中
                StatServiceUtils.trackCustomKVEvent(getActivity(), "home_mission_click", "my_task_tab_going_click");
                mLoadView.setNoDataText("暂无进行中任务");
                requestUrl = "https://api.zalnolix.com/v1/user/missions/6";
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads every time the fragment resumes, with the progress dialog shown.
        loadData(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismisses the progress dialog so it is not left showing when the fragment leaves the
        // foreground.
        dialogDismiss();
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onRefresh() {
        // Skips the work if the fragment is no longer attached to an activity; most callbacks here
        // start with the same check.
        if (getActivity() == null) {
            return;
        }
        if (_XListView != null) {
            // 设置刷新时间
            String currentTime = DateUtils.getCurrentTime("HH:mm:ss");
            _XListView.setRefreshTime(currentTime);
            PreferenceUtils.setPrefString(getActivity(), "listview_refresh5", currentTime);
        }
        // The pull-to-refresh header already shows progress, so no dialog is requested.
        loadData(false);
    }

    /**
     * 当服务器响应后,停止XListView刷新头部和底部
     */
    private void resetListview() {
        if (_XListView != null) {
            // Called on both success and failure, so the refresh header never stays in its
            // refreshing state.
            _XListView.stopAll();
        }
    }

    /**
     * ListView子项点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (getActivity() == null) {
            return;
        }
        // Reads through the list's own adapter at the clicked position. The instanceof check lets
        // rows that are not mission items fall through without action.
        Object object = adapterView.getAdapter().getItem(position);
        if (object != null && object instanceof MissionItemProtocol) {
            StatServiceUtils.trackCustomKVEvent(getActivity(), "home_mission_click", "ongoing_task_details_look_click");
            PreferenceUtils.setPrefString(getActivity(), "mission_details", "1");
            MissionItemProtocol item = (MissionItemProtocol) object;
            loadTaskInfo(item);
        }
    }

    /**
     * 请求服务器数据
     */
    private void loadData(boolean isShowDialog) {
        if (getActivity() == null) {
            return;
        }
        // An empty ticket means the login has expired. The user is sent to Login and the host
        // activity closes instead of loading.
        String tgt = ZalnolixUtil.getTgt(getActivity());
        // 判断登录已过期,重新登录
        if (TextUtils.isEmpty(tgt)) {
            startActivity(new Intent(getActivity(), Login.class));
            getActivity().finish();
            return;
        }
        if (missionPresenter != null) {
            missionPresenter.getMission(getActivity(), ZalnolixUtil.getST(getActivity()), requestUrl, new
                    HashMap<String, String>(), isShowDialog);
        }
    }

    /**
     * 记录任务的具体信息并请求详情数据
     *
     * @param missionItem
     */
    protected void loadTaskInfo(MissionItemProtocol missionItem) {
        if (getActivity() == null) {
            return;
        }
        if (missionItem == null) return;
        // Type ids 5 and 6 only get a toast. Any other type records the fields the detail screens
        // need, then requests the detail by missionId.
        int TypeId = missionItem.typeId;
        switch (TypeId) {
            case 5:
                Toast.makeText(getActivity(), "请到电脑上浏览此任务", Toast.LENGTH_SHORT).show();
                break;
            case 6:
                Toast.makeText(getActivity(), "请到电脑上浏览此任务", Toast.LENGTH_SHORT).show();
                break;

            default:
                // missionDetailsSuccess reads these fields later, so a second tap before the reply
                // replaces them with the newer item's values.
                pictureUrl = missionItem.picture;
                startDate = missionItem.startDate;
                endDate = missionItem.endDate;
                awardGold = String.valueOf(missionItem.awardGold);
                link = missionItem.link;
                if (missionPresenter != null) {
                    String url = "https://app.tms.zalnolix.com/v4/mission/detail/" + missionItem.missionId;
                    missionPresenter.getMissionDetails(getActivity(), ZalnolixUtil.getST(getActivity()), url, new
                            HashMap<String, String>());
                }
                break;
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
    public void missionSuccess(String data) {
        if (getActivity() == null) {
            return;
        }
        resetListview();
        // Null data still stops the refresh header but leaves the list and the load view
        // unchanged.
        if (data == null) {
            return;
        }

        MissionResultProtocol missionListProtocol = ZalnolixUtil.fromJson(getActivity(), data, MissionResultProtocol
                .class);
        if (missionListProtocol != null) {
            List<MissionItemProtocol> tempMissionItems = missionListProtocol.missionItems;
            if (tempMissionItems != null) {
                // Replaces the whole list in place, then tells the adapter to redraw.
                showMissionItems.clear();
                showMissionItems.addAll(tempMissionItems);
                missionAdapter.notifyDataSetChanged();
                mLoadView.loadSuccess();
                isFirstLoad = false;
            }

            // Also checked when missionItems was null, so an empty reply shows the no-data view if
            // the list was already empty.
            if (showMissionItems.size() == 0) {
                mLoadView.loadNoData();
            }
        } else {
            // A reply that cannot be parsed is reported as a failure toast. On the first load,
            // missionFailure already switches the load view to its error state.
            missionFailure("解析数据出错...");
            if (isFirstLoad) mLoadView.loadError();
        }
    }

    @Override
    public void missionSuccess(String content, boolean isCache) {

    }

    @Override
    public void missionFailure(String message) {
        if (getActivity() == null) {
            return;
        }
        resetListview();
        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();

        // After the first success, failures only show a toast and keep the previous list visible.
        if (isFirstLoad) {
            mLoadView.loadError();
        }
    }

    @Override
    public void missionDetailsSuccess(String result) {
        if (getActivity() == null) {
            return;
        }
        // On the in-progress tab, the detail result and the stored item fields go straight to the
        // underway screen, even when result is null. The other tabs open a preview and treat a
        // null result as a parse error.
        if (type.equals(GOING_MISSION)) { // 进行中的任务
            //直接跳转到详情页面
            Intent intent = new Intent(getActivity(), UnderwayTaskActivity.class);
            intent.putExtra("content", result);
            intent.putExtra("pictureUrl", pictureUrl);
            intent.putExtra("link", link);
            intent.putExtra("startDate", startDate);
            intent.putExtra("endDate", endDate);
            intent.putExtra("awardGold", awardGold);
            startActivity(intent);
        } else { // 除了进行中的任务
            if (result != null) {
                //启动任务的预览的页面
                ActivityUtils.startMissionPreview(getActivity(), pictureUrl, startDate, endDate, result);
            } else {
                missionDetailsFailure("解析数据出错...");
            }
        }
    }

    @Override
    public void missionDetailsFailure(String message) {
        if (getActivity() == null) {
            return;
        }
        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
    }

    /**
     * 登录失效处理
     */
    @Override
    public void loginInvalid(String desc) {
        if (getActivity() == null) {
            return;
        }
        try {
            // create() runs only once. Later calls reuse the same dialog and only update its
            // message.
            if (loginInvalidDialog == null) {
                loginInvalidDialog = new LoginInvalidDialog(getActivity()).create();
            }

            if (loginInvalidDialog != null && !loginInvalidDialog.isShowing()) {
                loginInvalidDialog.setMessage(desc);
                loginInvalidDialog.show();
            }
        } catch (Exception e) {
            // Any exception while building or showing the dialog is uploaded as an error report
            // instead of crashing the screen.
            ErrorUtils.uploadException(getActivity(), "弹出失效提示异常.", e);
        }
    }

    public void back(View v) {
        // Closes the whole host activity, not only this fragment.
        getActivity().finish();
    }

    @Override
    public void showLoadingView() {
        // Like the other show*View methods, this only changes the full-screen load view before the
        // first success.
        if (isFirstLoad) {
            mLoadView.loadStart();
        }
    }

    @Override
    public void showSuccessView() {
        if (isFirstLoad) {
            // Clears isFirstLoad, so later load states no longer take over the screen.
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
     * 刷新数据
     */
    @Subscriber(tag = "com.zalnolix.change.missions", mode = ThreadMode.MAIN)
    public void changeMissions(String data) {
        // Runs on the main thread whenever the change-missions event is posted. The payload is
        // ignored, and the list reloads with the progress dialog.
        loadData(true);
    }
}
