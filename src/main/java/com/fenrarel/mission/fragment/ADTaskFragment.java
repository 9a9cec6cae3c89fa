/*
 * Shows a paged list of missions in a pull-to-refresh list and opens a preview for a tapped
 * mission. loadData sets the page and the refresh mode, then asks MissionDefaultPresenter for
 * data. The presenter answers through the MissionView callbacks below, which parse the JSON with
 * Gson into MissionResultProtocol and either replace or extend showMissionItems. MyMissionAdapter
 * draws that same list. A tap stores the item's picture and dates in fields and requests its
 * details; missionDetailsSuccess reads those fields, so the two steps must run in that order.
 * Reloads come from first resume, a preference flag, the error-view retry, pull gestures and an
 * event-bus tag.
 */
package com.fenrarel.mission.fragment;

import android.graphics.Matrix;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonSyntaxException;
import com.fenrarel.fragment.BaseFragment;
import com.fenrarel.mission.adapter.MyMissionAdapter;
import com.fenrarel.mission.contants.MissionContants;
import com.fenrarel.mission.presenter.MissionDefaultPresenter;
import com.fenrarel.utils.StatServiceUtils;
import com.tencent.stat.StatService;
import com.zalnolix.R;
import com.zalnolix.presenter.view.MissionView;
import com.zalnolix.protocol.MissionItemProtocol;
import com.zalnolix.protocol.MissionResultProtocol;
import com.zalnolix.util.ActivityUtils;
import com.zalnolix.util.DateUtils;
import com.zalnolix.util.PreferenceUtils;
import com.zalnolix.util.TempData;
import com.zalnolix.util.ViewHolder;
import com.zalnolix.view.LoadDataView;
import com.zalnolix.view.XListView;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class ADTaskFragment extends BaseFragment implements MissionView, XListView.IXListViewListener, AdapterView.OnItemClickListener, XListView.OnDetectScrollListener {
    /*广告任务列表*/
    private final List<MissionItemProtocol> showMissionItems = new ArrayList<>();
    /**
     * Holds the items that came from the last cached response. A later network response can then
     * remove from showMissionItems every element equal to one of them before it adds fresh items.
     */
    private final List<MissionItemProtocol> cacheList = new ArrayList<>();

    /**
     * Null until initViews runs, which is why every callback checks it before use.
     */
    private XListView _XListView;
    /**
     * Assigned only in initViewGroup, and only when base_layout has a parent.
     */
    private LoadDataView mLoadView;
    private View view;
    private TextView pageTextView;
    /**
     * Created in initViews; loadData and loadTaskInfo send no request while it is still null.
     */
    private MissionDefaultPresenter missionDefaultPresenter;
    private MyMissionAdapter missionAdapter;
    /*广告任务详情*/
    private String pictureUrl;
    /**
     * startDate, endDate and pictureUrl are captured in loadTaskInfo and read later in
     * missionDetailsSuccess, so a second tap before the first reply overwrites them.
     */
    private String startDate;
    private String endDate;
    private String awardGold;
    private String link;
    private String requestUrl;
    /*默认是第一次加载*/
    private boolean isFirstLoad = true;
    /**
     * Tells the success handlers whether to clear the list before adding items. All requests share
     * this one field, so only the latest loadData call's mode applies.
     */
    public boolean isRefresh = false;
    /**
     * One-based page number. Load-more raises it and a failure lowers it again, for example 2 → 3
     * → back to 2 if the request fails.
     */
    private int page = 1;
    private String type = "0";
    /**
     * Placeholder shown in missionSuccess(String) when the list ends up empty.
     */
    private View _NotDataView;


    /**
     * Stores type under the "type" key in the arguments, so the value survives when Android
     * recreates the fragment with its no-argument constructor.
     */
    public static Fragment newInstance(String type) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        ADTaskFragment adTaskFragment = new ADTaskFragment();
        adTaskFragment.setArguments(bundle);
        return adTaskFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root is kept because initViewGroup and initViews look up their child views from it.
        view = inflater.inflate(R.layout.activity_missions_default, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViewGroup must run first, because initViews sets a listener on the mLoadView it
        // creates.
        initViewGroup(R.id.base_layout);
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on the first resume, or when code elsewhere has set this preference flag. The
        // flag is cleared afterwards, so each change causes exactly one reload.
        if (isFirstLoad || PreferenceUtils.getPrefBoolean(getActivity(), "com.zalnolix.change.missions", false)) {
            loadData(true, true);
            PreferenceUtils.setPrefBoolean(getActivity(), "com.zalnolix.change.missions", false);
        }
        /**页面统计*/
        StatService.trackBeginPage(getActivity(), "任务");
    }

    @Override
    public void onPause() {
        super.onPause();
        /**页面统计*/
        StatService.trackEndPage(getActivity(), "任务");
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        // Opening the list clears the new-mission flag. This uses
        // com.fenrarel.utils.PreferenceUtils, not the imported com.zalnolix PreferenceUtils.
        com.fenrarel.utils.PreferenceUtils.setPrefBoolean(getActivity(), MissionContants.HAS_NEW_MISSION, false);

        missionDefaultPresenter = new MissionDefaultPresenter(this);

        // Retry from the error view does a full refresh with the loading indicator shown.
        mLoadView.setErrorListner(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                loadData(true, true);
            }
        });

        _NotDataView = view.findViewById(R.id.include_notdata);
        /**广告任务列表*/
        _XListView = (XListView) view.findViewById(R.id.list_view_home);
        // Restores the last refresh time that loadData saved under "listview_refresh2"; on first
        // run it shows an empty string.
        _XListView.setRefreshTime(PreferenceUtils.getPrefString(getActivity(), "listview_refresh2", ""));// 设置刷新显示的时间
        _XListView.setPullRefreshEnable(true);// 设置是否可以下拉刷新
        // Load-more stays off until a response reports that a next page exists.
        _XListView.setPullLoadEnable(false);// 设置是否可以上拉加载
        _XListView.setXListViewListener(this);
        _XListView.setOnItemClickListener(this);
        _XListView.setOnDetectScrollListener(this);

        // The adapter is given showMissionItems itself, so changes to that list followed by
        // notifyDataSetChanged redraw the rows.
        missionAdapter = new MyMissionAdapter(getActivity(), showMissionItems);

        _XListView.setAdapter(missionAdapter);

        View backToTopImageView = view.findViewById(R.id.iv_back_to_top);
        backToTopImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolls only when the adapter has rows, and the click is tracked only then.
                if (missionAdapter.getCount() != 0) {
                    _XListView.setSelection(0);
                    StatServiceUtils.trackCustomKVEvent(getActivity(), "home_mission_click", "tasks_backToTop_click");
                }
            }
        });
        pageTextView = (TextView) view.findViewById(R.id.tv_page);
    }


    /**
     * With isRefresh true, page resets to 1 and the current time is shown and saved as the refresh
     * time. With false, page moves forward, for example from 1 to 2.
     */
    private void loadData(boolean isRefresh, boolean showLoading) {
        this.isRefresh = isRefresh;
        if (isRefresh) {
            page = 1;
            if (_XListView != null) {
                String currentTime = DateUtils.getCurrentTime("HH:mm:ss");
                _XListView.setRefreshTime(currentTime);
                PreferenceUtils.setPrefString(getActivity(), "listview_refresh2", currentTime);
            }
        } else {
            page++;
        }

        if (missionDefaultPresenter != null) {
            // The st token is read only when a TGT is stored; otherwise it is sent empty. The user
            // id falls back to -1L when none is saved.
            String resultTGT = PreferenceUtils.getPrefString(getActivity(), "basic_tgt", "");
            long tempUserId = PreferenceUtils.getPrefLong(getActivity(), "basic_user_id_new", -1L);
            String st = "";
            if (!TextUtils.isEmpty(resultTGT)) {
                st = PreferenceUtils.getPrefString(getActivity(), "basic_st", "");
            }
            // isNoLoading is simply the opposite of showLoading.
            boolean isNoLoading = showLoading ? false : true;

            missionDefaultPresenter.getMission(getActivity(), st, page, tempUserId, showLoading, isNoLoading);
        }
    }

    /**
     * 初始化加载界面
     *
     * @param layoutId
     */
    private void initViewGroup(int layoutId) {
        // Removes the base_layout group from its parent and adds in its place a LoadDataView built
        // around it, so that view can switch between loading, error, empty and content states.
        ViewGroup group = (ViewGroup) view.findViewById(layoutId);
        ViewGroup parent = (ViewGroup) group.getParent();
        if (parent != null) {
            parent.removeView(group);
            mLoadView = new LoadDataView(getActivity(), group);
            parent.addView(mLoadView);
        }
    }

    @Override
    public void missionSuccess(String content) {
        // Stops the list's refresh and load-more indicators first, whatever the outcome of
        // parsing.
        resetListview();
        if (content != null) {
            MissionResultProtocol missionListProtocol = null;
            try {
                // Bad JSON leaves the list unchanged and is reported as a failure.
                missionListProtocol = TempData.getGson().fromJson(content, MissionResultProtocol.class);
            } catch (JsonSyntaxException e) {
                missionFailure("解析数据出错...");
            }
            if (missionListProtocol != null) {
                // A refresh replaces the list; load-more appends. For example, page 2 with 10
                // items is added after the first page's 10.
                if (isRefresh) {
                    showMissionItems.clear();
                }
                if (missionListProtocol.missionItems != null) {
                    showMissionItems.addAll(missionListProtocol.missionItems);
                }

                // Shows progress as "page/pages", for example "2/5".
                pageTextView.setText(missionListProtocol.page + "/" + missionListProtocol.pages);
                missionAdapter.notifyDataSetChanged();

                if (_XListView != null) {
                    // Load-more is enabled only when the response's next flag is true.
                    _XListView.setPullLoadEnable(missionListProtocol.next);
                    isFirstLoad = false;
                    mLoadView.loadSuccess();
                } else if (isFirstLoad) {
                    mLoadView.loadNoData();

                }
                // The empty placeholder reflects the list after the new items have been merged in.
                if (showMissionItems.size() == 0) {
                    _NotDataView.setVisibility(View.VISIBLE);
                } else {
                    _NotDataView.setVisibility(View.GONE);
                }

            }
        }
    }

    /**
     * 缓存的获取数据
     *
     * @param content
     */
    @Override
    public void missionSuccess(String content, boolean isCache) {
        // Same flow as missionSuccess(String), but cached and network content are merged so that
        // the cached rows are shown until fresh rows replace them.
        resetListview();
        if (content != null) {
            MissionResultProtocol missionListProtocol = null;
            try {
                missionListProtocol = TempData.getGson().fromJson(content, MissionResultProtocol.class);
            } catch (JsonSyntaxException e) {
                // Parse errors in cached content are ignored silently; only network content
                // reports a failure.
                if (!isCache) {
                    missionFailure("解析数据出错...");
                }
            }
            if (missionListProtocol != null) {
                if (missionListProtocol.missionItems != null) {
                    // Unlike the other overload, the list is cleared only when the response
                    // carries a non-null item list.
                    if (isRefresh) {
                        showMissionItems.clear();
                    }
                    // Example: the cache yields A,B and they are shown. Then the network yields
                    // A2,B2,C, so A,B are removed and A2,B2,C are appended. During a refresh the
                    // clear above has already emptied the list.
                    if (isCache) {// 缓存
                        cacheList.clear();
                        cacheList.addAll(missionListProtocol.missionItems);
                        showMissionItems.addAll(cacheList);
                    } else {// 用新数据替换缓存数据
                        showMissionItems.removeAll(cacheList);
                        showMissionItems.addAll(missionListProtocol.missionItems);
                    }
                }
                // The load view is marked successful here whether or not _XListView exists.
                isFirstLoad = false;
                mLoadView.loadSuccess();
                pageTextView.setText(missionListProtocol.page + "/" + missionListProtocol.pages);
                missionAdapter.notifyDataSetChanged();

                if (_XListView != null) {
                    _XListView.setPullLoadEnable(missionListProtocol.next);
                    isFirstLoad = false;
                    mLoadView.loadSuccess();
                } else if (isFirstLoad) {
                    mLoadView.loadNoData();

                }
            }
        }
    }

    @Override
    public void missionFailure(String message) {
        resetListview();
        // Rolls back the page that a failed load-more advanced, so the next load-more asks for the
        // same page again. The page never drops below 1.
        if (page > 1) {
            page--;
        }
        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
        // Changes the full-screen state only on the first load; later failures show just the
        // toast.
        showFailureView();
    }

    @Override
    public void missionDetailsSuccess(String content) {
        if (content != null) {
            PreferenceUtils.setPrefString(getActivity(), "mission_details", "2");
            StatServiceUtils.trackCustomKVEvent(getActivity(), "StatServiceUtils", "tasks_list_click");
                // Builds the preview from the fields captured in loadTaskInfo plus the returned
                // details content.
                ActivityUtils.startMissionPreview(getActivity(), pictureUrl, startDate, endDate, content);
        } else {
            missionDetailsFailure("解析数据出错...");
        }
    }

    @Override
    public void missionDetailsFailure(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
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
    public void loginInvalid(String message) {
        showLoginOther(message);
    }

    @Override
    public void showLoadingView() {
        // These state callbacks affect the full-screen load view only until the first success.
        // After that, the list's own indicators cover later loads.
        if (isFirstLoad) {
            mLoadView.loadStart();
        }
    }

    @Override
    public void showSuccessView() {
        if (isFirstLoad) {
            // Clearing isFirstLoad here stops later state callbacks from replacing the list with
            // full-screen states.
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

    @Override
    public void onRefresh() {
        // Pull-to-refresh passes showLoading false.
        loadData(true, false);
    }

    @Override
    public void onLoadMore() {
        // Load-more passes showLoading true and advances the page.
        loadData(false, true);
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, View view, int position, long id) {
        // Asks the list's own adapter for the item, so the position is resolved against any header
        // rows. Items that are not MissionItemProtocol, or are null, are ignored.
        Object object = parent.getAdapter().getItem(position);
        //点开任务详情
        if (object != null && object instanceof MissionItemProtocol) {
            MissionItemProtocol tempMissionItem = (MissionItemProtocol) object;
            loadTaskInfo(tempMissionItem);
        }
    }


    private void resetListview() {
        if (_XListView != null) {
            _XListView.stopAll();
        }
    }

    /**
     * 解析任务详情
     *
     * @param missionItem
     */
    protected void loadTaskInfo(MissionItemProtocol missionItem) {
        if (missionItem != null) {
            // Types 5 and 6 only show a toast and are not opened here. Every other type requests
            // the mission details.
            int itemType = missionItem.typeId;
            switch (itemType) {
                case 5:
                    Toast.makeText(getActivity(), "请到电脑上浏览此任务", Toast.LENGTH_SHORT).show();
                    break;
                case 6:
                    Toast.makeText(getActivity(), "请到电脑上浏览此任务", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    // These values are stored for missionDetailsSuccess, which runs once the
                    // details request returns.
                    pictureUrl = missionItem.picture;
                    startDate = missionItem.startDate;
                    endDate = missionItem.endDate;
                    awardGold = String.valueOf(missionItem.awardGold);

                    if (missionDefaultPresenter != null) {
                        String resultTGT = PreferenceUtils.getPrefString(getActivity(), "basic_tgt", "");
                        String st = "";
                        if (!TextUtils.isEmpty(resultTGT)) {
                            st = PreferenceUtils.getPrefString(getActivity(), "basic_st", "");
                        }
                        missionDefaultPresenter.getMissionDetails(getActivity(), st, missionItem.missionId);
                    }
                    break;
            }
        }
    }

    @Override
    public void onUpScrolling() {
        if (_XListView != null) {
            int first = _XListView.getFirstVisiblePosition();
            int last = _XListView.getLastVisiblePosition();
            // Visits every visible child: with first=3 and last=7 that is child indexes 0 through
            // 4.
            for (int i = 0; i <= (last - first); i++) {
                ImageView image = ViewHolder.find(_XListView.getChildAt(i), R.id.image);
                if (image != null) {
                    Matrix imageMatrix = image.getImageMatrix();
                    // Moves each visible image up by half a pixel per callback. The shift builds
                    // up on the image matrix, and onDownScrolling undoes it.
                    imageMatrix.postTranslate(0, -0.5f);
                    image.setImageMatrix(imageMatrix);
                    image.invalidate();
                }
            }
        }
    }

    @Override
    public void onDownScrolling() {
        if (_XListView != null) {
            int first = _XListView.getFirstVisiblePosition();
            int last = _XListView.getLastVisiblePosition();
            for (int i = 0; i <= (last - first); i++) {
                ImageView image = ViewHolder.find(_XListView.getChildAt(i), R.id.image);
                if (image != null) {
                    Matrix imageMatrix = image.getImageMatrix();
                    // Mirror of onUpScrolling: moves each visible image down by half a pixel.
                    imageMatrix.postTranslate(0, 0.5f);
                    image.setImageMatrix(imageMatrix);
                    image.invalidate();
                }
            }
        }
    }

    /**
     * 切换任务
     *
     * @param message
     */

    @Subscriber(tag = "com.zalnolix.change.missions", mode = ThreadMode.MAIN)
    public void changeMissions(String message) {
        // The event-bus subscriber runs on the main thread for this tag and ignores the message.
        // It always does a full refresh with loading shown.
        loadData(true, true);
    }
}
