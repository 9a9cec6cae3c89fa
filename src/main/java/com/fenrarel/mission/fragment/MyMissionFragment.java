/*
 * Shows one tab of the user's mission list. The tab's "type" argument picks the request address,
 * and MissionPresenter loads it on resume, on pull-down, on a tap of the load view and on a
 * "com.zalnolix.change.missions" event. The presenter answers through the MissionView callbacks:
 * missionSuccess parses the JSON and replaces the rows, while the show*View methods drive the
 * LoadDataView only until the first successful load. Tapping a row saves that item's picture,
 * dates, award and link in fields and requests its details, which missionDetailsSuccess reads back
 * to open either the underway-task screen or a preview.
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

/**
 * 我的任务 Fragment。
 */
public class MyMissionFragment extends BaseFragment implements MissionView, XListView.IXListViewListener, AdapterView.OnItemClickListener {

    /**
     * Each type code matches the last path segment of the list address chosen in initData; any
     * other value leaves requestUrl null.
     */
    public final static String NEW_MISSION = "1";// 新任务。
    public final static String UNDONE_MISSION = "2";// 未完成任务。
    public final static String GOING_MISSION = "6";// 进行中任务。
    public static boolean isRefresh = false;
    private XListView _XListView;
    private MyMissionAdapter missionAdapter;
    /**
     * The adapter is built on this same list instance, so it is cleared and refilled in place and
     * never reassigned.
     */
    private final List<MissionItemProtocol> showMissionItems = new ArrayList<MissionItemProtocol>();
    private View view;
    private MissionPresenter missionPresenter;
    /**
     * While true, the state-view callbacks switch the LoadDataView; once a load succeeds, later
     * failures only show a toast and the existing rows stay visible.
     */
    private boolean isFirstLoad = true;// 是否第一次加载。
    /**
     * The "0" default is replaced in initData, and a missing argument becomes "", which matches
     * none of the type codes.
     */
    private String requestUrl, type = "0";
    private LoadDataView mLoadView;

    // 详情数据跳转。
    private String pictureUrl;
    /**
     * loadTaskInfo writes these fields and missionDetailsSuccess reads them, so they always
     * describe the last tapped item; a second tap before the first detail reply arrives overwrites
     * them.
     */
    private String startDate;
    private String endDate;
    private String awardGold;
    private String link;
    /**
     * Created lazily on the first invalid-login callback and reused afterwards.
     */
    private AlertDialog loginInvalidDialog = null;

    /**
     * The type is stored in the arguments rather than in a field so that initData can read it
     * after the fragment is recreated.
     */
    public static Fragment newInstance(String type) {
        Bundle args = new Bundle();
        args.putString("type", type);
        MyMissionFragment fragment = new MyMissionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        // Kept in a field because initViews looks up its children later, from onActivityCreated.
        view = inflater.inflate(R.layout.fragment_my_mission, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews must run first, since initData uses the mLoadView it creates.
        initViews();
        initData();
    }

    private void initViews() {
        // 加载动画。
        mLoadView = ZalnolixUtil.initLoadDataView(getActivity(), view.findViewById(R.id.list_view_home), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Retry passes true, as onResume and the event handler do; only pull-to-refresh
                // passes false.
                loadData(true);
            }
        });
        isRefresh = true;
        missionPresenter = new MissionPresenter(this);
        // 启动信鸽消息推送。
        XGPushManager.onActivityStarted(getActivity());
        _XListView = (XListView) view.findViewById(R.id.list_view_home);
        // Restores the time that onRefresh saves under the same key; it is empty on first run.
        _XListView.setRefreshTime(PreferenceUtils.getPrefString(getActivity(), "listview_refresh5", ""));
        _XListView.setPullRefreshEnable(true);
        // Load-more stays off, which is why onLoadMore is empty and each load replaces the whole
        // list.
        _XListView.setPullLoadEnable(false);
        _XListView.setXListViewListener(this);
        _XListView.setOnItemClickListener(this);
        missionAdapter = new MyMissionAdapter(getActivity(), showMissionItems);
        _XListView.setAdapter(missionAdapter);
        initScroller();
    }

    private void initScroller() {
        OnDetectScrollListener onDetectScrollListener = new OnDetectScrollListener() {
            Matrix imageMatrix;

            @Override
            public void onUpScrolling() {
                // getChildAt indexes from the first visible row, so the loop covers last - first +
                // 1 children; for example, first = 3 and last = 7 visits children 0 to 4.
                int first = _XListView.getFirstVisiblePosition();
                int last = _XListView.getLastVisiblePosition();
                for (int i = 0; i <= last - first; i++) {
                    ImageView image = (ImageView) ViewHolder.find(_XListView.getChildAt(i), R.id.image);
                    if (image != null) {
                        imageMatrix = image.getImageMatrix();
                        // The shift is applied to the image's current matrix and set back, so it
                        // accumulates by half a pixel on every scroll callback.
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

            private int oldFirstVisibleItem;
            private int oldTop;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                onDetectedListScroll(view, firstVisibleItem);
            }

            // Direction comes from the first row's top while the first visible item is unchanged,
            // and from the item index otherwise. For example, top going from -20 to -10 calls
            // onUpScrolling, and the first item changing from 4 to 5 calls onDownScrolling. An
            // equal item and an equal top call neither.
            private void onDetectedListScroll(AbsListView absListView, int firstVisibleItem) {
                View view = absListView.getChildAt(0);
                // With no child views, as in an empty list, top is taken as 0.
                int top = view == null ? 0 : view.getTop();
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
                // Saved after the comparison so that the next callback compares against this one.
                oldTop = top;
                oldFirstVisibleItem = firstVisibleItem;
            }
        });
    }

    private void initData() {
        mLoadView.setLikeImageResource(R.mipmap.no_mission);
        // The "" default matches no case, so no event is tracked and requestUrl stays null.
        type = getArguments().getString("type", "");
        switch (type) {
            case NEW_MISSION:// 新任务。
                StatServiceUtils.trackCustomKVEvent(getActivity(), "home_mission_click", "my_task_tab_new_click");
                mLoadView.setNoDataText("暂无新任务");
                requestUrl = "https://api.mission-host.example/v1/user/missions/1";
                break;
            case UNDONE_MISSION:// 未完成任务。
                StatServiceUtils.trackCustomKVEvent(getActivity(), "home_mission_click", "my_task_tab_unfinished_click");
                mLoadView.setNoDataText("暂无未完成任务");
                requestUrl = "https://api.mission-host.example/v1/user/missions/2";
                break;
            case GOING_MISSION:// 进行中任务。
                StatServiceUtils.trackCustomKVEvent(getActivity(), "home_mission_click", "my_task_tab_going_click");
                mLoadView.setNoDataText("暂无进行中任务");
                requestUrl = "https://api.mission-host.example/v1/user/missions/6";
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the list after returning from a detail screen.
        loadData(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The same call that hideProgress uses, so a progress dialog does not stay up after the
        // fragment leaves the foreground.
        dialogDismiss();
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onRefresh() {
        if (getActivity() == null) {
            return;
        }
        if (_XListView != null) {
            // The time is shown now and saved under the key that initViews reads on the next
            // launch.
            String refreshTime = DateUtils.getCurrentTime("HH:mm:ss");
            _XListView.setRefreshTime(refreshTime);
            PreferenceUtils.setPrefString(getActivity(), "listview_refresh5", refreshTime);
        }
        loadData(false);
    }

    private void resetListview() {
        if (_XListView != null) {
            // Called on both success and failure, so the pull-to-refresh state always ends when a
            // reply arrives.
            _XListView.stopAll();
        }
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        if (getActivity() == null) {
            return;
        }
        // The item is read through the parent's adapter using the position the list reports; rows
        // that yield null or another type are ignored.
        Object object = parent.getAdapter().getItem(position);
        if (object == null || !(object instanceof MissionItemProtocol)) {
            return;
        }
        StatServiceUtils.trackCustomKVEvent(getActivity(), "home_mission_click", "ongoing_task_details_look_click");
        PreferenceUtils.setPrefString(getActivity(), "mission_details", "1");
        final MissionItemProtocol missionItem = (MissionItemProtocol) object;
        loadTaskInfo(missionItem);
    }

    /**
     * 加载我的任务数据。
     */
    private void loadData(boolean hideDialog) {
        if (getActivity() == null) {
            return;
        }
        // Without a stored tgt, no request is made: the login screen opens and the hosting
        // activity finishes.
        if (TextUtils.isEmpty(ZalnolixUtil.getTgt(getActivity()))) {
            startActivity(new Intent(getActivity(), Login.class));
            getActivity().finish();
            return;
        }
        if (missionPresenter != null) {
            // Authenticates with the ST value and sends an empty parameter map.
            missionPresenter.getMission(getActivity(), ZalnolixUtil.getST(getActivity()), requestUrl, new HashMap<String, String>(), hideDialog);
        }

    }

    /**
     * 根据任务类别加载各自的详情数据。
     *
     * @param missionItem
     */
    protected void loadTaskInfo(MissionItemProtocol missionItem) {
        if (getActivity() == null || missionItem == null) {
            return;
        }
        // Types 5 and 6 only show a toast; they make no detail request and leave the saved fields
        // unchanged.
        switch (missionItem.typeId) {
            case 6:
                Toast.makeText(getActivity(), "请到电脑上浏览此任务", Toast.LENGTH_SHORT).show();
                break;
            case 5:
                Toast.makeText(getActivity(), "请到电脑上浏览此任务", Toast.LENGTH_SHORT).show();
                break;
            default:// 其他任务。
                // 记录详情跳转数据。
                pictureUrl = missionItem.picture;
                startDate = missionItem.startDate;
                endDate = missionItem.endDate;
                // Converted to a string because it travels as an intent extra.
                awardGold = String.valueOf(missionItem.awardGold);
                link = missionItem.link;
                if (missionPresenter != null) {
                    // The detail address is the fixed prefix followed by the item's missionId.
                    String missionDetil = "https://app.tms.mission-host.example/v4/mission/detail/" + missionItem.missionId;
                    missionPresenter.getMissionDetails(getActivity(), ZalnolixUtil.getST(getActivity()),
                            missionDetil, new HashMap<String, String>());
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
    public void missionSuccess(String result) {
        if (getActivity() == null) {
            return;
        }
        // Runs before the null check, so even a null result ends the refresh animation.
        resetListview();
        if (result == null) {
            return;
        }
        final MissionResultProtocol missionListProtocol = ZalnolixUtil.fromJson(getActivity(), result, MissionResultProtocol.class);
        if (missionListProtocol == null) {
            // missionFailure shows the error view only on first load.
            missionFailure("解析数据出错...");
            return;
        }
        List<MissionItemProtocol> tempMissionItems = missionListProtocol.missionItems;
        // A null item list leaves the old rows and isFirstLoad untouched; if nothing has loaded
        // yet, the check below then shows the no-data view.
        if (tempMissionItems != null) {
            showMissionItems.clear();
            showMissionItems.addAll(tempMissionItems);
            missionAdapter.notifyDataSetChanged();
            mLoadView.loadSuccess();
            isFirstLoad = false;
        }
        // Runs after loadSuccess and is not limited to the first load, so an empty reply always
        // ends on the no-data view.
        if (showMissionItems.size() == 0) {
            mLoadView.loadNoData();
        }
    }

    /**
     * The cached-result variant has an empty body, so cached replies never change the list.
     */
    @Override
    public void missionSuccess(String result, boolean isCache) {
    }

    @Override
    public void missionFailure(String error) {
        if (getActivity() == null) {
            return;
        }
        resetListview();
        // The toast appears on every failure; the error view appears only before the first
        // success.
        Toast.makeText(getActivity(), error, Toast.LENGTH_LONG).show();
        if (isFirstLoad) {
            mLoadView.loadError();
        }
    }

    @Override
    public void missionDetailsSuccess(String result) {
        if (getActivity() == null) {
            return;
        }
        // The going tab passes the raw result, even when null, to UnderwayTaskActivity; other tabs
        // check for null first and report a parse error instead.
        if (type.equals(GOING_MISSION)) {// 进行中任务。
            Intent intent = new Intent(getActivity(), UnderwayTaskActivity.class);
            intent.putExtra("content", result);
            intent.putExtra("pictureUrl", pictureUrl);
            intent.putExtra("link", link);
            intent.putExtra("startDate", startDate);
            intent.putExtra("endDate", endDate);
            intent.putExtra("awardGold", awardGold);
            startActivity(intent);
        } else {// 任务预览。
            if (result != null) {
                // The preview receives the picture and dates but not the link or the award.
                ActivityUtils.startMissionPreview(getActivity(), pictureUrl, startDate, endDate, result);
            } else {
                missionDetailsFailure("解析数据出错...");
            }
        }
    }

    @Override
    public void missionDetailsFailure(String error) {
        if (getActivity() == null) {
            return;
        }
        Toast.makeText(getActivity(), error, Toast.LENGTH_LONG).show();
    }

    @Override
    public void loginInvalid(final String message) {
        if (getActivity() == null) {
            return;
        }
        try {
            if (loginInvalidDialog == null) {
                loginInvalidDialog = new LoginInvalidDialog(getActivity()).create();
            }
            // The isShowing check keeps repeated invalid-login replies from showing the dialog
            // again while it is already open.
            if (loginInvalidDialog != null && !loginInvalidDialog.isShowing()) {
                loginInvalidDialog.setMessage(message);
                loginInvalidDialog.show();
            }
        } catch (Exception e) {
            // Any failure while building or showing the dialog is reported, not rethrown.
            ErrorUtils.uploadException(getActivity(), "弹出失效提示异常.", e);
        }
    }

    public void back(View view) {
        getActivity().finish();
    }

    @Override
    public void showLoadingView() {
        // Like the other state views, this only has an effect until the first successful load.
        if (isFirstLoad) {
            mLoadView.loadStart();
        }

    }

    @Override
    public void showSuccessView() {
        if (isFirstLoad) {
            // Clears isFirstLoad, just as a non-null list in missionSuccess does.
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
     * Delivered on the main thread; the string payload is ignored and the list reloads with the
     * same flag that onResume uses.
     */
    @Subscriber(tag = "com.zalnolix.change.missions", mode = ThreadMode.MAIN)
    public void changeMissions(String string) {
        loadData(true);
    }

}
