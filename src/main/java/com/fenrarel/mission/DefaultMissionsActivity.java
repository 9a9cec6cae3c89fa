/*
 * Shows a paged, pull-to-refresh list of missions loaded through MissionDefaultPresenter. The
 * activity also serves as that presenter's MissionView callback target. loadData sets page and
 * isRefresh before each request, and the missionSuccess and missionFailure callbacks read those
 * same fields to decide whether to clear the list, roll the page back, or enable load-more.
 * isFirstLoad stays true until the first successful result; while it is true, the full-screen
 * LoadDataView states are used, and after that only the list's own indicators change. Tapping a
 * row stores that mission's picture and dates and requests its details, and a successful reply
 * opens the preview screen with the stored values.
 */
package com.fenrarel.mission;

import android.content.Intent;
import android.graphics.Matrix;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonSyntaxException;
import com.fenrarel.mission.adapter.MyMissionAdapter;
import com.fenrarel.mission.presenter.MissionDefaultPresenter;
import com.fenrarel.utils.StatServiceUtils;
import com.tencent.stat.StatService;
import com.zalnolix.BaseActivity;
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

public class DefaultMissionsActivity extends BaseActivity implements XListView.IXListViewListener, AdapterView.OnItemClickListener, XListView.OnDetectScrollListener, MissionView {

    private XListView _XListView;
    private View _NotDataView;
    private TextView pageTextView;
    /**
     * Backing list shared with missionAdapter. It is only changed in place and then followed by
     * notifyDataSetChanged, so the adapter always keeps the same list object.
     */
    private final List<MissionItemProtocol> showMissionItems = new ArrayList<MissionItemProtocol>();
    private MyMissionAdapter missionAdapter;
    private MissionDefaultPresenter missionDefaultPresenter;
    private LoadDataView mLoadView;
    /**
     * One-based page number. It is raised by load-more, reset to 1 by refresh, and lowered again
     * when a request fails.
     */
    private int page = 1;
    /**
     * pictureUrl, startDate, endDate and awardGold hold the last tapped mission's fields until its
     * details arrive in missionDetailsSuccess.
     */
    private String pictureUrl;
    private String startDate;
    private String endDate;
    private String awardGold;
    /**
     * While this is true, the show*View callbacks drive the full-screen LoadDataView. It becomes
     * false on the first successful result.
     */
    private boolean isFirstLoad = true;
    /**
     * Records whether the latest request was a refresh, so the success callbacks know to clear the
     * list before appending.
     */
    public boolean isRefresh = true;
    /**
     * Items from the most recent cached response. They are removed from the visible list when the
     * network response arrives, so cached and fresh copies are not shown together.
     */
    private final List<MissionItemProtocol> cacheList = new ArrayList<MissionItemProtocol>();
    private ImageView myMissions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_missions_);
        // Must run before initViews, because initViews attaches its retry listener to the
        // mLoadView created here.
        this.initViewGroup(R.id.base_layout);
        this.initViews();
        this.setTopBackListener();
        this.setTopTitle("任务");
    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on the first resume, and on later resumes only when another screen has set the
        // change flag. Because isFirstLoad stays true after a failed first load, a later resume
        // retries automatically. The flag is cleared after the request is started.
        if (isFirstLoad || PreferenceUtils.getPrefBoolean(this, "com.zalnolix.change.missions", false)) {
            this.loadData(true, true);
            PreferenceUtils.setPrefBoolean(this, "com.zalnolix.change.missions", false);
        }
        StatService.trackBeginPage(this, "任务");
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.trackEndPage(this, "任务");
    }

    /**
     * Takes the base layout out of its parent and puts it back wrapped inside a LoadDataView,
     * which can then switch between loading, error, empty and content states.
     */
    private void initViewGroup(int layoutId) {
        ViewGroup group = (ViewGroup) findViewById(layoutId);
        ViewGroup parent = (ViewGroup) group.getParent();
        if (parent != null) {
            parent.removeView(group);
            mLoadView = new LoadDataView(this, group);
            parent.addView(mLoadView);
        }
    }

    private void initViews() {
        // Clears the new-mission flag through the com.fenrarel PreferenceUtils, which is a
        // different class from the com.zalnolix one imported here.
        com.fenrarel.utils.PreferenceUtils.setPrefBoolean(this,"has_new_mission",false);
        missionDefaultPresenter = new MissionDefaultPresenter(this);
        mLoadView.setErrorListner(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                loadData(true, true);
            }
        });
        myMissions= (ImageView) findViewById(R.id.top_right_imageview);
        myMissions.setImageResource(R.mipmap.my_missions);
        myMissions.setVisibility(View.VISIBLE);
        myMissions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatServiceUtils.trackCustomKVEvent(DefaultMissionsActivity.this,"home_mission_click","tasks_my_mission_click");
                //我的任务
                startActivity(new Intent(DefaultMissionsActivity.this,MyMissionActivity.class));
            }
        });
        _NotDataView = findViewById(R.id.include_notdata);
        _XListView = (XListView) findViewById(R.id.list_view_home);
        // Shows the refresh time saved by the previous loadData call, or an empty string if no
        // refresh has happened yet.
        _XListView.setRefreshTime(PreferenceUtils.getPrefString(DefaultMissionsActivity.this, "listview_refresh2", ""));
        _XListView.setPullRefreshEnable(true);
        // Load-more stays off until a response reports that a next page exists.
        _XListView.setPullLoadEnable(false);
        _XListView.setXListViewListener(this);
        _XListView.setOnItemClickListener(this);
        _XListView.setOnDetectScrollListener(this);
        missionAdapter = new MyMissionAdapter(this, showMissionItems);
        _XListView.setAdapter(missionAdapter);
        View backToTopImageView = findViewById(R.id.iv_back_to_top);
        backToTopImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolling to the top is skipped, and the event is not logged, when the list is
                // empty.
                if (missionAdapter.getCount() != 0) {
                    _XListView.setSelection(0);
                    StatServiceUtils.trackCustomKVEvent(DefaultMissionsActivity.this,"home_mission_click","tasks_backToTop_click");
                }
            }
        });
        pageTextView = (TextView) findViewById(R.id.tv_page);
    }

    @Override
    public void onLoadMore() {
        // Load-more asks for the next page and passes showLoading as true.
        loadData(false, true);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads page 1 and passes showLoading as false.
        loadData(true, false);
    }


    /**
     * Called at the start of each list result callback, success or failure, so the list's pull
     * indicators stop either way.
     */
    private void resetListview() {
        if (_XListView != null) {
            _XListView.stopAll();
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
     * Moves the image in every visible row up by half a pixel on each upward scroll callback. The
     * loop covers last minus first plus one children; for example, with first 3 and last 7 it
     * visits children 0 to 4. The image's matrix is changed, set back and redrawn.
     */
    @Override
    public void onUpScrolling() {
        if (_XListView != null) {
            int first = _XListView.getFirstVisiblePosition();
            int last = _XListView.getLastVisiblePosition();
            for (int i = 0; i <= last - first; i++) {
                ImageView image = ViewHolder.find(_XListView.getChildAt(i), R.id.image);
                if (image != null) {
                    Matrix imageMatrix = image.getImageMatrix();
                    imageMatrix.postTranslate(0, -.5f);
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
            for (int i = 0; i <= last - first; i++) {
                ImageView image = ViewHolder.find(_XListView.getChildAt(i), R.id.image);
                if (image != null) {
                    Matrix imageMatrix = image.getImageMatrix();
                    imageMatrix.postTranslate(0, .5f);
                    image.setImageMatrix(imageMatrix);
                    image.invalidate();
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is looked up through the parent's adapter so that it lines up with position.
        // Rows whose item is null or not a MissionItemProtocol are ignored.
        Object object = parent.getAdapter().getItem(position);
        if (object != null && object instanceof MissionItemProtocol) {
            MissionItemProtocol tempMissionItem = (MissionItemProtocol) object;
            loadTaskInfo(tempMissionItem);
        }
    }

    protected void loadTaskInfo(MissionItemProtocol missionItem) {
        if (missionItem != null) {
            int itemType = missionItem.typeId;
            // Missions of type 5 or 6 only show a toast and send no request. All other types store
            // the display fields and ask the presenter for details.
            switch (itemType) {
                case 5: {
                    Toast.makeText(this, "请到电脑上浏览此任务", Toast.LENGTH_SHORT).show();
                    break;
                }

                case 6:
                    Toast.makeText(this, "请到电脑上浏览此任务", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    pictureUrl = missionItem.picture;
                    startDate = missionItem.startDate;
                    endDate = missionItem.endDate;
                    awardGold = String.valueOf(missionItem.awardGold);
                    if (missionDefaultPresenter != null) {
                        // The stored st value is sent only when a TGT is stored. Otherwise an
                        // empty string is passed.
                        String resultTGT = PreferenceUtils.getPrefString(this, "basic_tgt", "");
                        String st = "";
                        if (!TextUtils.isEmpty(resultTGT)) {
                            st = PreferenceUtils.getPrefString(this, "basic_st", "");
                        }
                        missionDefaultPresenter.getMissionDetails(this, st, missionItem.missionId);
                    }
                    break;
            }
        }
    }

    /**
     * Sets up paging before the request. A refresh resets page to 1 and saves the current HH:mm:ss
     * time both to the list header and to the preference that initViews reads. Load-more raises
     * page, for example from 2 to 3; if that request fails, missionFailure brings it back to 2.
     */
    private void loadData(boolean isRefresh, boolean showLoading) {
        this.isRefresh = isRefresh;
        if (isRefresh) {
            page = 1;
            if (_XListView != null) {
                String currentTime = DateUtils.getCurrentTime("HH:mm:ss");
                _XListView.setRefreshTime(currentTime);
                PreferenceUtils.setPrefString(this, "listview_refresh2", currentTime);
            }
        } else {
            page++;
        }
        if (missionDefaultPresenter != null) {
            String resultTGT = PreferenceUtils.getPrefString(this, "basic_tgt", "");
            // The user id is -1 when none has been stored.
            long tempUserId = PreferenceUtils.getPrefLong(this, "basic_user_id_new", -1l);
            String st = "";
            if (!TextUtils.isEmpty(resultTGT)) {
                st = PreferenceUtils.getPrefString(this, "basic_st", "");
            }
            // The last argument is always the opposite of showLoading.
            missionDefaultPresenter.getMission(this, st, page, tempUserId, showLoading, !showLoading);
        }
    }

    @Override
    public void missionSuccess(String content) {
        resetListview();
        if (content != null) {
            MissionResultProtocol missionListProtocol = null;
            try {
                // If parsing fails, missionFailure rolls back the page and shows the error.
                // missionListProtocol then stays null, so the list is left unchanged.
                missionListProtocol = TempData.getGson().fromJson(content, MissionResultProtocol.class);
            } catch (JsonSyntaxException e) {
                missionFailure("解析数据出错...");
            }
            if (missionListProtocol != null) {
                // On a refresh, the old items are dropped before the new page is appended. On
                // load-more, the new items are added after the existing ones.
                if (isRefresh) {
                    showMissionItems.clear();
                }
                if (missionListProtocol.missionItems != null) {
                    showMissionItems.addAll(missionListProtocol.missionItems);
                }
                // Shows the page counter as "page/pages", for example "2/5".
                pageTextView.setText(missionListProtocol.page + "/" + missionListProtocol.pages);
                missionAdapter.notifyDataSetChanged();
                if (_XListView != null) {
                    // Load-more is enabled only when the response's next flag is true.
                    _XListView.setPullLoadEnable(missionListProtocol.next);
                    isFirstLoad = false;
                    mLoadView.loadSuccess();
                } else {
                    if (isFirstLoad) {
                        mLoadView.loadNoData();
                    }
                }
                // The empty-state view depends on the merged list, not on this response alone.
                if (showMissionItems.size() == 0) {
                    _NotDataView.setVisibility(View.VISIBLE);
                } else {
                    _NotDataView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void missionSuccess(String content, boolean isCache) {
        resetListview();
        if (content != null) {
            MissionResultProtocol missionListProtocol = null;
            try {
                missionListProtocol = TempData.getGson().fromJson(content, MissionResultProtocol.class);
            } catch (JsonSyntaxException e) {
                if (!isCache) {
                    missionFailure("解析数据出错...");
                }
            }
            if (missionListProtocol != null) {
                if (missionListProtocol.missionItems != null) {
                    if (isRefresh) {
                        showMissionItems.clear();
                    }
                    if (isCache) {
                        cacheList.clear();
                        cacheList.addAll(missionListProtocol.missionItems);
                        showMissionItems.addAll(cacheList);
                    } else {
                        showMissionItems.removeAll(cacheList);
                        showMissionItems.addAll(missionListProtocol.missionItems);
                    }
                }
                // The loading state is marked successful even when the response has no item list.
                isFirstLoad = false;
                mLoadView.loadSuccess();
                pageTextView.setText(missionListProtocol.page + "/" + missionListProtocol.pages);
                missionAdapter.notifyDataSetChanged();
                if (_XListView != null) {
                    _XListView.setPullLoadEnable(missionListProtocol.next);
                    isFirstLoad = false;
                    mLoadView.loadSuccess();
                } else {
                    if (isFirstLoad) {
                        mLoadView.loadNoData();
                    }
                }
            }
        }
    }

    @Override
    public void missionFailure(String message) {
        resetListview();
        // Rolls back the page that loadData advanced, but never goes below 1. The full-screen
        // error view appears only on the first load.
        if (page > 1) {
            page--;
        }
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
        showFailureView();
    }

    @Override
    public void missionDetailsSuccess(String content) {
        if (content != null) {
            // Sets "mission_details" to "2" before the preview opens.
            PreferenceUtils.setPrefString(this, "mission_details", "2");
            StatServiceUtils.trackCustomKVEvent(this, "StatServiceUtils", "tasks_list_click");
            // Uses the fields stored by loadTaskInfo for the mission that was tapped most
            // recently.
            ActivityUtils.startMissionPreview(this, pictureUrl, startDate, endDate, content);
        } else {
            missionDetailsFailure("解析数据出错...");
        }
    }

    @Override
    public void missionDetailsFailure(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void loginInvalid(String message) {
        // Passes the server's message to BaseActivity's showLoginOther.
        showLoginOther(message);
    }

    /**
     * Event-bus subscriber run on the main thread for the mission-change tag. It ignores its
     * string payload and always reloads page 1 with the loading indicator.
     */
    @Subscriber(mode = ThreadMode.MAIN,tag = "com.zalnolix.change.missions")
    public void changeMissions(String string){
        loadData(true, true);
    }
}
