/*
 * Shows one install task's details and drives its task flow through a single status button, whose
 * label and click behaviour follow the string status held in itemStatus. onCreate must run
 * initView before initData, because initViewGroup creates mLoadDataView, which initData and
 * initView both use. downloadInit runs after initData, because the download record is keyed by
 * apkName and seeded with mDownload_url from the extras. Presenter callbacks from the details,
 * selection, submit and bonus requests update the views and move itemStatus along. A persisted
 * DownloadInfo and a connectivity receiver let a download resume and end in an install or in
 * launching the app.
 */
package com.fenrarel.mission;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.apkfuns.logutils.LogUtils;
import com.fenrarel.account.AccountRecordDetailsActivity;
import com.fenrarel.mission.adapter.HorizontalScrollViewAdapter;
import com.fenrarel.mission.adapter.TimeLineAdapter;
import com.fenrarel.mission.installtask.download.DownloadInfo;
import com.fenrarel.mission.installtask.download.DownloadManager;
import com.fenrarel.mission.installtask.download.DownloadState;
import com.fenrarel.mission.installtask.download.DownloadViewHolder;
import com.fenrarel.mission.showphoto.PicShowDialog;
import com.fenrarel.mission.view.InstallTaskPopupWindow;
import com.fenrarel.mission.view.MyHorizontalScrollView;
import com.fenrarel.reward_task.presenter.FirstFindMoneyPresenter;
import com.fenrarel.reward_task.presenter.GetMoneyPresenter;
import com.fenrarel.reward_task.presenter.InstakTaskDetailsPresenter;
import com.fenrarel.reward_task.presenter.InstallMoneyDetailsPresenter;
import com.fenrarel.reward_task.presenter.InstallSelectedPresenter;
import com.fenrarel.reward_task.presenter.SubmitTaskPresenter;
import com.fenrarel.reward_task.presenter.view.FirstFindMoneyView;
import com.fenrarel.reward_task.presenter.view.IGetMoneyProtocol;
import com.fenrarel.reward_task.presenter.view.InstallMoneyDetailsView;
import com.fenrarel.reward_task.presenter.view.InstallSelectedView;
import com.fenrarel.reward_task.presenter.view.InstallTaskDetailsView;
import com.fenrarel.reward_task.protocols.InstallDetailsProtocols;
import com.fenrarel.reward_task.protocols.InstallMoneyDataProtocols;
import com.fenrarel.reward_task.tools.JudgeAppExist;
import com.fenrarel.reward_task.view.SharePopWindow;
import com.fenrarel.utils.GlideUtils;
import com.fenrarel.utils.NumberUtils;
import com.fenrarel.utils.PreferenceUtils;
import com.fenrarel.utils.XTools;
import com.zalnolix.BaseActivity;
import com.zalnolix.R;
import com.zalnolix.entity.ViewStatus;
import com.zalnolix.util.NetHelper;
import com.zalnolix.util.TempData;
import com.zalnolix.util.ToastUtils;
import com.zalnolix.view.LoadDataView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.xutils.ex.DbException;

/**
 * Implements each presenter's view interface so that every request reports back to this activity;
 * the three page-change methods only record the selected position.
 */
public class InstallTaskDetailsActivity extends BaseActivity implements
        ViewPager.OnPageChangeListener, View.OnClickListener, InstallTaskDetailsView, InstallSelectedView, IGetMoneyProtocol, InstallMoneyDetailsView, FirstFindMoneyView {

    /**
     * Keys for the launching intent's extras, read in initData; RESULT_MONEY is read only for
     * statuses "1", "5" and "7".
     */
    public static final String TASK_ID = "task_id";
    public static final String TASK_PACKAGENAME = "taskPackageName";
    public static final String DOWNLOAD_URL = "download_url";
    public static final String IS_ROB_TASK = "isRobTask";
    public static final String MAKE_POSITION = "make_position";
    public static final String RESULT_MONEY = "result_money";
    public static final String MSTATUS = "mStatus";

    private RelativeLayout viewPagerContainer;
    private int mPosition = 0;
    private String receiveTaskId;
    private TextView tvTitle;
    private LoadDataView mLoadDataView;
    private InstakTaskDetailsPresenter mInstakTaskDetailsPresenter;
    private TimeLineAdapter mTimeLineAdapter;
    private InstallMoneyDetailsPresenter mInstallMoneyDetailsPresenter;
    private FirstFindMoneyPresenter mFirstFindMoneyPresenter;
    private GetMoneyPresenter mGetMoneyPresenter;

    private TextView tvAppName, tvAppMoney, tvAppDetails, tvAppSizeCount;
    private ImageView imgAppIcon;

    private Button mBtnInstallTaskStatus, btnInstallOverTimeStatus;
    /**
     * Status code that selects the button's behaviour in onClick, initBtDownloadText and the
     * network receiver. It starts as the MSTATUS extra and is later set to "2" (downloading), "4"
     * (after a successful submit), "7" (after the bonus popup) or "8" (app already installed);
     * onClick has no case for "8".
     */
    private String itemStatus;
    private InstallSelectedPresenter mInstallSelectedPresenter;
    private String dataDes;

    private MyHorizontalScrollView mHorizontalSrollView;
    private HorizontalScrollViewAdapter mHorizontalScrollViewAdapter;
    private List<String> mListString;

    private ListView mLvTimeLine;

    private ImageView mRightImage;
    private SharePopWindow sharePopWindow;
    private InstallTaskPopupWindow mTaskResultAllWindow;

    /**
     * Stays false until the first touch on the status button, so callTaskClick sends the selection
     * and submit requests for only one of the several touch events in a tap.
     */
    private boolean flag = false;
    private String mRules;
    private String realMoney;
    private String resultMoney;
    private String mPackageName;
    private String time;
    private String code;
    private String mDownload_url;
    /**
     * Created lazily in several places; only the first creation counts, and it binds the button to
     * whichever DownloadInfo was current at that moment.
     */
    private InstallTaskDownloadHolder mHolder;
    private DownloadManager mManager;
    private DownloadInfo mDownloadInfo;
    private String mResultMoney;
    private String mRealMoney;
    private boolean mIsRodTask;
    /**
     * Download percent cached only by initBtDownloadText; the download callbacks never update it.
     * A value of 100 means the app is installed or the file is complete, and both the holder's
     * onClick and switchDownload compare against it.
     */
    private int mProgress;
    private BroadcastReceiver myNetReceiver;
    private int makePosition;
    /**
     * Taken from the TASK_PACKAGENAME extra; it is the download label, the key for the stored
     * download record and the base of the apk file name.
     */
    private String apkName;
    /**
     * Directory on external storage that holds every downloaded apk; apkFilePath appends the file
     * name.
     */
    private final String path = Environment.getExternalStorageDirectory() + "/installtaskdownload/";
    /**
     * Holds the per-app "installed" preference that appInstalledInit's callers write, so the
     * disabled button state survives leaving the screen.
     */
    private boolean mPrefBoolean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_install_task_details);
        initView();
        initData();
        downloadInit();
        registerNetworkReceiver();
    }

    @Override
    protected void onResume() {
        super.onResume();
        initBtDownloadText();
        if (mTaskResultAllWindow != null)
            mTaskResultAllWindow.dismiss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(myNetReceiver);
    }

    /**
     * Reads the extras, creates the presenters, requests the task details and sets the starting
     * button state for the incoming status.
     */
    private void initData() {
        Bundle bundle = getIntent().getExtras();
        // Every extra except RESULT_MONEY is read only when TASK_ID is non-empty; otherwise the
        // fields keep their defaults.
        if (!TextUtils.isEmpty(bundle.getString(TASK_ID))) {
            receiveTaskId = bundle.getString(TASK_ID);
            itemStatus = bundle.getString(MSTATUS);
            mIsRodTask = bundle.getBoolean(IS_ROB_TASK);
            makePosition = bundle.getInt(MAKE_POSITION);
            String url = bundle.getString(DOWNLOAD_URL);
            // The extra URL is only a starting value: getInstallTaskDetailsSuccess replaces it
            // with the server's download_url when one is sent. downloadInit, which runs right
            // after this method, builds a new DownloadInfo from whatever value is held here.
            if (!TextUtils.isEmpty(url)) {
                mDownload_url = url;
            }
            if (!TextUtils.isEmpty(bundle.getString(TASK_PACKAGENAME))) {
                apkName = bundle.getString(TASK_PACKAGENAME);
            }
        }

        // The null checks keep any presenter that already exists, so each one is created at most
        // once per activity.
        if (mInstallMoneyDetailsPresenter == null) {
            mInstallMoneyDetailsPresenter = new InstallMoneyDetailsPresenter(this);
        }
        if (mFirstFindMoneyPresenter == null) {
            mFirstFindMoneyPresenter = new FirstFindMoneyPresenter(this);
        }
        if (mGetMoneyPresenter == null) {
            mGetMoneyPresenter = new GetMoneyPresenter(this);
        }
        if (mInstakTaskDetailsPresenter == null) {
            mInstakTaskDetailsPresenter = new InstakTaskDetailsPresenter(this);
        }
        if (mInstallSelectedPresenter == null) {
            mInstallSelectedPresenter = new InstallSelectedPresenter(this);
        }

        // Without network the load view shows its no-network state; its error listener, set in
        // initViewGroup, retries the same request.
        if (NetHelper.IsHaveInternet(this)) {
            mInstakTaskDetailsPresenter.getTaskDetails(this, receiveTaskId);
        } else {
            mLoadDataView.changeStatusView(ViewStatus.NOTNETWORK);
        }

        switch (itemStatus) {
            // Status "1" with RESULT_MONEY: when IS_ROB_TASK is set, the selection request goes
            // out at once and the install check decides between status "8" and status "2".
            // Otherwise the main button shows the amount and callTaskClick arms the one-time
            // selection and submit on first touch. An empty RESULT_MONEY leaves the button
            // untouched.
            case "1":
                if (!TextUtils.isEmpty(bundle.getString(RESULT_MONEY))) {
                    mResultMoney = bundle.getString(RESULT_MONEY);
                    if (mIsRodTask) {
                        mBtnInstallTaskStatus.setText("抢任务中");
                        mInstallSelectedPresenter.getInstalledSelected(this, receiveTaskId);
                        if (JudgeAppExist.isAppInstalled(this, apkName)) {
                            appInstalledInit();
                            // The key is "app_install" joined to apkName; for apkName "demo" it is
                            // "app_installdemo". initBtDownloadText reads the same key.
                            PreferenceUtils.setPrefBoolean(this, "app_install" + apkName, true);
                        } else {
                            mBtnInstallTaskStatus.setText("抢任务中");
                            try {
                                Thread.sleep(500);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            mBtnInstallTaskStatus.setText("应用下载");
                            // Moving to "2" makes initBtDownloadText, which onResume calls right
                            // after onCreate, and the network receiver treat the task as a
                            // download in progress.
                            itemStatus = "2";
                        }
                    } else {
                        btnInstallOverTimeStatus.setVisibility(View.GONE);
                        mBtnInstallTaskStatus.setVisibility(View.VISIBLE);
                        mBtnInstallTaskStatus.setText("抢任务 ￥" + mResultMoney);
                        callTaskClick();
                    }
                }
                break;
            // Status "2" only records the package name and shows the main button; its label is set
            // later by initBtDownloadText in onResume.
            case "2":
                if (!TextUtils.isEmpty(bundle.getString(TASK_PACKAGENAME))) {
                    mPackageName = bundle.getString(TASK_PACKAGENAME);
                    btnInstallOverTimeStatus.setVisibility(View.GONE);
                    mBtnInstallTaskStatus.setVisibility(View.VISIBLE);
                }
                break;
            // Statuses "3", "5" and "7" show the main button, while "4" and "6" hide it and show
            // the second button with fixed text, so those two states take no action from the main
            // button.
            case "3":
                btnInstallOverTimeStatus.setVisibility(View.GONE);
                mBtnInstallTaskStatus.setVisibility(View.VISIBLE);
                mBtnInstallTaskStatus.setText("提交审核");
                break;
            case "4":
                btnInstallOverTimeStatus.setVisibility(View.VISIBLE);
                mBtnInstallTaskStatus.setVisibility(View.GONE);
                btnInstallOverTimeStatus.setText("审核中");
                break;
            case "5":
                if (!TextUtils.isEmpty(bundle.getString(RESULT_MONEY))) {
                    mResultMoney = bundle.getString(RESULT_MONEY);
                    btnInstallOverTimeStatus.setVisibility(View.GONE);
                    mBtnInstallTaskStatus.setVisibility(View.VISIBLE);
                    mBtnInstallTaskStatus.setText("查看赏金   ￥" + mResultMoney);
                }
                break;
            case "6":
                btnInstallOverTimeStatus.setVisibility(View.VISIBLE);
                mBtnInstallTaskStatus.setVisibility(View.GONE);
                btnInstallOverTimeStatus.setText("任务失败，该任务超时未完成");
                break;
            case "7":
                if (!TextUtils.isEmpty(bundle.getString(RESULT_MONEY))) {
                    mResultMoney = bundle.getString(RESULT_MONEY);
                    btnInstallOverTimeStatus.setVisibility(View.GONE);
                    mBtnInstallTaskStatus.setVisibility(View.VISIBLE);
                    mBtnInstallTaskStatus.setText("查看赏金   ￥" + mResultMoney);
                }
                break;
        }
    }

    private void initView() {
        // Must run first: it wraps the layout in mLoadDataView, which the last line of this method
        // and initData both use.
        initViewGroup(R.id.allLinearLayout);
        findViewById(R.id.top_left_imageview).setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.titletextview);
        tvTitle.setText("应用详情");
        mRightImage = (ImageView) findViewById(R.id.top_right_imageview);
        mRightImage.setImageResource(R.mipmap.install_share_image);
        mRightImage.setVisibility(View.GONE);
        mRightImage.setOnClickListener(this);
        mBtnInstallTaskStatus = (Button) findViewById(R.id.btn_install_task_status);
        mBtnInstallTaskStatus.setOnClickListener(this);
        mLvTimeLine = (ListView) findViewById(R.id.lv_timeline);
        // A zero divider keeps fixListViewHeight's divider term at nothing.
        mLvTimeLine.setDividerHeight(0);
        tvAppName = (TextView) findViewById(R.id.app_name);
        tvAppMoney = (TextView) findViewById(R.id.app_money);
        tvAppSizeCount = (TextView) findViewById(R.id.app_size_count);
        imgAppIcon = (ImageView) findViewById(R.id.app_icon);
        tvAppDetails = (TextView) findViewById(R.id.app_details);
        btnInstallOverTimeStatus = (Button) findViewById(R.id.btn_install_overtime_status);
        mHorizontalSrollView = (MyHorizontalScrollView) findViewById(R.id.id_horizontalScrollView);
        mLoadDataView.changeStatusView(ViewStatus.START);
    }

    private void appInstalledInit() {
        // Status "8" has no case in onClick, and clicks are disabled here as well, so the button
        // stays an inert grey label.
        itemStatus = "8";//处理抢任务应用已安装
        mBtnInstallTaskStatus.setText("无法参与,您已安装此应用");
        mBtnInstallTaskStatus.setClickable(false);
        mBtnInstallTaskStatus.setTextColor(getResources().getColor(R.color.color_999999));
        mBtnInstallTaskStatus.setBackgroundResource(R.color.gray_dddddd);
    }

    /**
     * 本地信息界面的切换
     *
     * @param layoutId
     */
    private void initViewGroup(int layoutId) {
        // Swaps the layout root for a LoadDataView that wraps it, so loading, empty, failure and
        // no-network states can replace the content; if the root has no parent, mLoadDataView
        // stays unset.
        ViewGroup allLinearLayout = (ViewGroup) findViewById(layoutId);
        ViewGroup parent = (ViewGroup) allLinearLayout.getParent();
        if (null != parent) {
            parent.removeView(allLinearLayout);
            mLoadDataView = new LoadDataView(InstallTaskDetailsActivity.this,
                    allLinearLayout);
            parent.addView(mLoadDataView);
            // Retry on error resends the details request for the same receiveTaskId.
            mLoadDataView.setErrorListner(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mInstakTaskDetailsPresenter) {
                        mInstakTaskDetailsPresenter
                                .getTaskDetails(InstallTaskDetailsActivity.this, receiveTaskId);
                    }
                }
            });
        }
    }

    private void callTaskClick() {
        // Uses a touch listener rather than a click listener and returns false, so the touch is
        // not consumed and the normal click still reaches onClick. There, status "1" runs the
        // install check that follows the submit.
        mBtnInstallTaskStatus.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (!flag) {
                    mInstallSelectedPresenter.getInstalledSelected(InstallTaskDetailsActivity.this, receiveTaskId);
                    flag = true;
                    mBtnInstallTaskStatus.setText("抢任务中");
                    SubmitTaskPresenter submitTaskPresenter = new SubmitTaskPresenter();
                    submitTaskPresenter.submitTask(InstallTaskDetailsActivity.this, receiveTaskId);
                }
                return false;
            }
        });
    }


    /**
     * Splits the description on the full-width semicolon into rows keyed "title" for
     * TimeLineAdapter. For example, "A；B" gives two rows, A and B; String.split drops trailing
     * empty pieces, so "A；" gives one row; null or empty input gives an empty list.
     */
    private List<Map<String, Object>> getData(String desc) {
        List<Map<String, Object>> list = new ArrayList<>();
        if (!TextUtils.isEmpty(desc)) {
            String[] desc1 = desc.split("；");
            for (int i = 0; i < desc1.length; i++) {
                Map<String, Object> map = new HashMap<>();
                map.put("title", desc1[i]);
                list.add(map);
            }
        }
        return list;
    }


    /**
     * listView嵌套到ScrollView
     * 问题：ScrollView里面再嵌套ListView只会显示一个条目的内容
     * 动态的设置高度
     */
    public void fixListViewHeight(ListView listView) {
        // 如果没有设置数据适配器，则ListView没有子项，返回。
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listViewItem = listAdapter.getView(i, null, listView);
            // A spec of 0 is MeasureSpec UNSPECIFIED with size 0, so each row reports its natural
            // height.
            listViewItem.measure(0, 0); // 计算子项View的宽高
            totalHeight += listViewItem.getMeasuredHeight(); // listViewItem.getMeasuredHeight()获取子项的高度
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + listView.getDividerHeight() * (listAdapter.getCount() - 1); /*listView.getDividerHeight()获取子项间分隔符占用的高度 params.height最后得到整个ListView完整显示需要的高度*/
        listView.setLayoutParams(params);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Only stores the position and redraws the container when one is set.
        mPosition = position;
        if (null != viewPagerContainer) {
            viewPagerContainer.invalidate();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back icon saves the current status and list position to preferences and posts
            // the "CHANGE" event with the status tag before closing, so the list screen can update
            // the matching row; onBackPressed does the same.
            case R.id.top_left_imageview:
                PreferenceUtils.setPrefString(this, "newStatus", itemStatus);
                PreferenceUtils.setPrefInt(this, "makePosition", makePosition);
                EventBus.getDefault().post("CHANGE", "com.fenrarel.mission.status");
                finish();
                break;
            case R.id.btn_install_task_status:
                // These cases run only while the activity is still the button's click listener:
                // InstallTaskDownloadHolder's constructor installs itself in its place, so once
                // mHolder exists, taps go to the holder's onClick instead.
                switch (itemStatus) {
                    case "2":
                        break;
                    // By this point the touch listener has already sent the selection and submit
                    // requests; this branch decides between the installed state and download mode.
                    // Creating the holder here hands later taps to its download handling.
                    case "1":
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        if (JudgeAppExist.isAppInstalled(this, apkName)) {
                            appInstalledInit();
                            PreferenceUtils.setPrefBoolean(this, "app_install" + apkName, true);
                        } else {
                            mBtnInstallTaskStatus.setText("应用下载");
                            itemStatus = "2";
                            if (mHolder == null) {
                                mHolder = new InstallTaskDownloadHolder(mBtnInstallTaskStatus, mDownloadInfo);
                            }
                        }
                        break;
                    case "3":
                        // A successful submit arrives in getMoneySuccess, which moves the status
                        // to "4".
                        mGetMoneyPresenter.getMoneyDetails(this, receiveTaskId);
                        break;
                    case "5":
                        // The answer arrives in getFirstFindMoneySuccess, which shows the bonus
                        // popup and moves the status to "7".
                        mFirstFindMoneyPresenter.getFirstMoney(this, receiveTaskId);
                        break;
                    case "7":
                        // Opens the account record screen from the result in
                        // getInstallMoneyDetailsSuccess.
                        mInstallMoneyDetailsPresenter.getMoneyDetails(this, receiveTaskId);
                        break;
                }
                break;
            case R.id.top_right_imageview:
                showSharePopwindow(true);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        PreferenceUtils.setPrefString(this, "newStatus", itemStatus);
        PreferenceUtils.setPrefInt(this, "makePosition", makePosition);
        EventBus.getDefault().post("CHANGE", "com.fenrarel.mission.status");
        finish();
    }

    /**
     * 获取奖金
     */
    private void getMoneyDialog(String mRealMoney) {
        mTaskResultAllWindow = new InstallTaskPopupWindow(InstallTaskDetailsActivity.this, null, mRules);
        btnInstallOverTimeStatus.setVisibility(View.GONE);
        mBtnInstallTaskStatus.setVisibility(View.VISIBLE);
        mBtnInstallTaskStatus.setText("查看赏金 ￥" + mRealMoney);
        itemStatus = "7";
        mTaskResultAllWindow.setBtFindMoney(new InstallTaskPopupWindow.IFindMoney() {
            @Override
            public void findMoney() {
                mInstallMoneyDetailsPresenter.getMoneyDetails(InstallTaskDetailsActivity.this, receiveTaskId);
            }
        });
        mTaskResultAllWindow.setContent(mRealMoney, "任务赏金");
        mTaskResultAllWindow.showAtLocation((View) findViewById(R.id.sv_service_details11), Gravity.CENTER, 0, 0);
    }


    /**
     * 分享弹出窗口
     */
    private void showSharePopwindow(boolean isShare) {
        // Builds a new popup on every call; choosing an item only dismisses it.
        sharePopWindow = new SharePopWindow(this, XTools.getShareList());
        sharePopWindow.setShareItem(true, new SharePopWindow.IShareItem() {

            @Override
            public void onShareItem(String name) {
                if (sharePopWindow != null) {
                    sharePopWindow.dismiss();
                }
            }
        });
        sharePopWindow.showAtLocation((View) findViewById(R.id.ll_bottom),
                Gravity.BOTTOM, 0, 0);
    }


    private void requestShare(boolean isShare, String shareName) {
    }

    @Override
    public void getInstallTaskDetailsSuccess(String content) {
        if (content != null) {
            InstallDetailsProtocols data = TempData.getGson().fromJson(content, InstallDetailsProtocols.class);
            if (data != null) {
                mLoadDataView.changeStatusView(ViewStatus.SUCCESS);
                tvAppName.setText(TextUtils.isEmpty(data.name) ? "" : data.name);
                if (!TextUtils.isEmpty("" + data.amount)) {
                    realMoney = "￥" + NumberUtils.roundToString(Double.parseDouble("" + data.amount));
                } else {
                    realMoney = "￥0.00";
                }
                String color = "#ff6600";
                // The font tag colours only the amount, in #ff6600, after the plain prefix.
                tvAppMoney.setText(Html.fromHtml("任务赏金" + "<font color='" + color + "'>" + realMoney + "</font>"));
                if (!TextUtils.isEmpty("" + data.total)
                        && !TextUtils.isEmpty(data.android.dataSize)) {
                    tvAppSizeCount.setText(data.android.dataSize + "M | " + "总投放量" + data.total + "份");
                } else {
                    tvAppSizeCount.setText("0M | 总投放量0份");
                }
                tvAppDetails.setText(!TextUtils.isEmpty(data.app_des) ? data.app_des : "暂无介绍");

                if (!TextUtils.isEmpty(data.icon)) {
                    GlideUtils.displayDefault(this, data.icon, imgAppIcon);
                }
                if (!TextUtils.isEmpty(data.des)) {
                    // Newlines are removed before getData splits the text, so each timeline row
                    // holds one line of text.
                    dataDes = data.des.replaceAll("\n", "");
                    mTimeLineAdapter = new TimeLineAdapter(this, getData(dataDes));
                    mLvTimeLine.setAdapter(mTimeLineAdapter);
                    // Must follow setAdapter, because the height is measured through the list's
                    // adapter.
                    fixListViewHeight(mLvTimeLine);
                }

                // The same list feeds the horizontal strip and the full-screen PicShowDialog, so
                // the indexes in the two match.
                mListString = new ArrayList<>();
                for (int i = 0; i < data.image.length; i++) {
                    mListString.add(data.image[i]);
                }

                if (!TextUtils.isEmpty(data.app_des)) {
                    tvAppDetails.setText(data.app_des);
                }

                if (!TextUtils.isEmpty(data.android.package_name)) {
                    mPackageName = data.android.package_name;
                }

                if (!TextUtils.isEmpty(data.android.download_url)) {
                    mDownload_url = data.android.download_url;
                }

                if (!TextUtils.isEmpty(data.rules)) {
                    mRules = data.rules;
                }

                // For status "5" the first bonus request goes out as soon as the details arrive,
                // so the popup appears without a tap.
                if (itemStatus.equals("5")) {
                    mFirstFindMoneyPresenter.getFirstMoney(this, receiveTaskId);
                }
                initPhoto();
            } else {
                mLoadDataView.changeStatusView(ViewStatus.EMPTY);
            }
        } else {
            mLoadDataView.changeStatusView(ViewStatus.EMPTY);
        }
    }

    /**
     * 界面图片滚动初始化
     */
    private void initPhoto() {
        // A tapped thumbnail opens PicShowDialog at that index over the same image list.
        mHorizontalScrollViewAdapter = new HorizontalScrollViewAdapter(InstallTaskDetailsActivity.this, mListString);
        //添加点击事件
        mHorizontalSrollView.setOnItemClickListener(new MyHorizontalScrollView.OnItemClickListener() {
            @Override
            public void onClick(View view, int pos) {
                PicShowDialog dialog = new PicShowDialog(InstallTaskDetailsActivity.this, mListString, pos);
                dialog.show();
            }
        });
        //添加适配器
        mHorizontalSrollView.initDatas(mHorizontalScrollViewAdapter);
    }

    @Override
    public void getInstallTaskDetailsFail(String message) {
        // The load view's error listener lets the user retry the request.
        mLoadDataView.changeStatusView(ViewStatus.FAILURE);
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void tgtInvalid(String message) {

    }

    //-----------------------修改任务状态监听--------------------------------
    @Override
    public void getInstallSelectedSuccess(String content) {
        // Success is only logged; the button state was already changed before the request.
        LogUtils.i("-----InstallTaskDetailsActivity-----", "状态修改成功");
    }

    @Override
    public void getInstallSelectedFail(String message) {
        ToastUtils.showLongToast(this, message);
    }

    /**
     * 使用包名获取需要启动的Activity并且启动app
     */
    private void doStartApplicationWithPackageName(String packagename) {

        // 通过包名获取此APP详细信息，包括Activities、services、versioncode、name等等
        PackageInfo packageinfo = null;
        try {
            packageinfo = this.getPackageManager().getPackageInfo(packagename, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageinfo == null) {
            return;
        }

        // 创建一个类别为CATEGORY_LAUNCHER的该包名的Intent
        Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
        resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        resolveIntent.setPackage(packageinfo.packageName);

        // 通过getPackageManager()的queryIntentActivities方法遍历
        List<ResolveInfo> resolveinfoList = this.getPackageManager()
                .queryIntentActivities(resolveIntent, 0);

        ResolveInfo resolveinfo = resolveinfoList.iterator().next();
        if (resolveinfo != null) {
            // packagename = 参数packname
            String packageName = resolveinfo.activityInfo.packageName;
            // 这个就是我们要找的该APP的LAUNCHER的Activity[组织形式：packagename.mainActivityname]
            String className = resolveinfo.activityInfo.name;
            // LAUNCHER Intent
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);

            // 设置ComponentName参数1:packagename参数2:MainActivity路径
            ComponentName cn = new ComponentName(packageName, className);

            intent.setComponent(cn);
            startActivity(intent);
        }

    }

    //-----------------------提交任务监听--------------------------------
    @Override
    public void getMoneySuccess(String content) {
        itemStatus = "4";
        btnInstallOverTimeStatus.setVisibility(View.VISIBLE);
        mBtnInstallTaskStatus.setVisibility(View.GONE);
        btnInstallOverTimeStatus.setText("审核中");
    }

    @Override
    public void getMoneyFail(String fail) {
        // Shows one fixed message whatever failure text the presenter passes.
        ToastUtils.showLongToast(this, "系统异常，请联系客服！");
        LogUtils.i("----InstallTaskDetailsActivity---", "领取赏金失败");
    }

    //-----------------------查看赏金任务监听-----------------------------
    @Override
    public void getInstallMoneyDetailsSuccess(String content) {
        // Takes code and time from the response and passes them to the account record screen with
        // defaultVaule 1. If the content is null or unparsable, the values held from an earlier
        // call, or null, are sent instead.
        if (content != null) {
            InstallMoneyDataProtocols data = TempData.getGson().fromJson(content, InstallMoneyDataProtocols.class);
            if (data != null) {
                time = TextUtils.isEmpty(data.time) ? "" : data.time;
                code = TextUtils.isEmpty(data.code) ? "" : data.code;
            }
        }
        Intent intent = new Intent(this, AccountRecordDetailsActivity.class);
        intent.putExtra("code", code);
        intent.putExtra("time", time);
        intent.putExtra("defaultVaule", 1);
        startActivity(intent);
    }

    @Override
    public void getInstallMoneyDetailsFail(String message) {
        ToastUtils.showShortToast(this, message);
    }

    //-----------------------首次返回赏金（弹出赏金窗口）-----------------------------
    @Override
    public void getFirstFindMoneySuccess(String content) {
        String newMoney = "";
        try {
            // For example, realMoney "12.5" is formatted by NumberUtils.roundToString, and an
            // empty value becomes "0.00". On a JSON error, newMoney stays empty and the popup
            // still opens, with no amount.
            mRealMoney = new JSONObject(content).getString("realMoney");
            if (!TextUtils.isEmpty(mRealMoney)) {
                newMoney = NumberUtils.roundToString(Double.parseDouble(mRealMoney));
            } else {
                newMoney = "0.00";
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        getMoneyDialog(newMoney);
    }

    @Override
    public void getFirstFindMoneyFail(String message) {
        LogUtils.i("--InstallTaskDetailsActivity--", "第一次请求资金请求失败：" + message);
    }

    //------------------------------------------------------------
    private void downloadInit() {//下载任务
        // Reuses the stored download record for this label and path when one exists. Otherwise it
        // creates a STOPPED record with auto-resume on and auto-rename off, so the file keeps the
        // exact name from apkFilePath, and saves it through the manager.
        mManager = DownloadManager.getInstance();
        if (mManager.getDownloadInfo(apkName, apkFilePath()) != null) {
            mDownloadInfo = mManager.getDownloadInfo(apkName, apkFilePath());
        } else {
            mDownloadInfo = new DownloadInfo();
            mDownloadInfo.setUrl(mDownload_url);
            mDownloadInfo.setLabel(apkName);
            mDownloadInfo.setFileSavePath(apkFilePath());
            mDownloadInfo.setState(DownloadState.STOPPED);
            mDownloadInfo.setAutoResume(true);
            mDownloadInfo.setAutoRename(false);
            try {
                mManager.updateDownloadInfo(mDownloadInfo);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    private void registerNetworkReceiver() {//网络重连
        myNetReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // On each connectivity change with a network up, the download restarts only when
                // the stored record is in ERROR and the status is "2". Losing the network just
                // shows a toast.
                String action = intent.getAction();
                if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                    if (getNetWork()) {
                        DownloadInfo downloadInfo = mManager.getDownloadInfo(apkName, apkFilePath());
                        if (downloadInfo != null && downloadInfo.getState() == DownloadState.ERROR && itemStatus.equals("2")) {
                            if (mHolder == null) {
                                mHolder = new InstallTaskDownloadHolder(mBtnInstallTaskStatus, downloadInfo);
                            }
                            startDownload();
                        }
                    } else {
                        Toast.makeText(InstallTaskDetailsActivity.this, R.string.out_of_net, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        };
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(myNetReceiver, mFilter);
    }

    private void initBtDownloadText() {
        // Rebuilds the button from the saved "installed" preference and the stored download
        // record. The installed flag wins; otherwise only status "2" is handled. The progress
        // source is chosen in this order: installed and IS_ROB_TASK false gives 100, then the
        // stored record, then 0.
        mPrefBoolean = PreferenceUtils.getPrefBoolean(this, "app_install" + apkName, false);
        DownloadInfo downloadInfo = mManager.getDownloadInfo(apkName, apkFilePath());
        if (mPrefBoolean) {//已安装
            appInstalledInit();
        } else if (itemStatus.equals("2")) {
            if (JudgeAppExist.isAppInstalled(this, mPackageName) && !mIsRodTask) {
                mProgress = 100;
            } else if (downloadInfo != null) {
                mProgress = downloadInfo.getProgress();
                mDownloadInfo = downloadInfo;
            } else {
                mProgress = 0;
            }

            if (mHolder == null) {
                mHolder = new InstallTaskDownloadHolder(mBtnInstallTaskStatus, mDownloadInfo);
            }
            // For example, a stored progress of 45 gives a "下载45%" label and, because a record
            // exists, the download restarts at once; 0 gives the initial download label; 100 gives
            // the install label.
            if (mProgress == 0) {
                mBtnInstallTaskStatus.setText("应用下载");
            } else if (mProgress > 0 && mProgress < 100) {
                mBtnInstallTaskStatus.setText("下载" + mProgress + "%");
            } else {
                mBtnInstallTaskStatus.setText("立即安装");
            }
            if (downloadInfo != null) {
                if (mProgress > 0 && mProgress < 100) {
                    startDownload();
                }
            }
            // Overrides the install label once the app is present and progress is 100, so the
            // holder's onClick launches the app instead.
            if (JudgeAppExist.isAppInstalled(this, mPackageName) && mProgress == 100) {
                mBtnInstallTaskStatus.setText("继续任务");
            }
        }
    }

    private void startDownload() {
        if (getNetWork()) {
            try {
                // The flags passed to startDownload match the record's auto-resume on and
                // auto-rename off, and mHolder receives the progress callbacks.
                mManager.startDownload(
                        mDownload_url,
                        apkName,
                        apkFilePath(),
                        true,
                        false,
                        mHolder
                );
            } catch (DbException e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(this, R.string.out_of_net, Toast.LENGTH_SHORT).show();
        }
    }

    private String apkFilePath() {
        // getName keeps only the last path segment, so apkName "a/b" gives
        // ".../installtaskdownload/b.apk"; a null apkName becomes "null.apk" through
        // String.valueOf.
        return path + new File(String.valueOf(apkName)).getName() + ".apk";
    }

    private boolean getNetWork() {
        ConnectivityManager mConnectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = mConnectivityManager.getActiveNetworkInfo();
        // Counts a network as up only when an active network exists and reports itself available.
        return netInfo != null && netInfo.isAvailable();
    }

    /**
     * Binds the status button to the download record: every download callback rewrites the label
     * from the record's progress. The constructor makes this holder the button's click listener,
     * replacing the activity's, so from then on taps follow the download and install logic below.
     */
    private class InstallTaskDownloadHolder extends DownloadViewHolder implements View.OnClickListener {

        public InstallTaskDownloadHolder(View view, DownloadInfo downloadInfo) {
            super(view, downloadInfo);
            view.setOnClickListener(this);
        }

        @Override
        public void onWaiting() {
            refresh();
        }

        @Override
        public void onStarted() {
            refresh();
        }

        @Override
        public void onLoading(long total, long current) {
            refresh();
        }

        @Override
        public void onSuccess(File result) {
            refresh();
            installApk();
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            refresh();
            if (getNetWork()) {
                Toast.makeText(InstallTaskDetailsActivity.this, R.string.download_failed, Toast.LENGTH_SHORT).show();
                mBtnInstallTaskStatus.setText("重新下载");
            }
        }

        @Override
        public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
            refresh();
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_install_task_status:
                    if (JudgeAppExist.isAppInstalled(InstallTaskDetailsActivity.this, mPackageName) && mProgress == 100) {
                        continueTask(mPackageName);
                    } else {
                        switchDownload();
                    }
                    break;
            }
        }

        /**
         * Uses the package's launch intent from PackageManager, in contrast with the explicit
         * component lookup in doStartApplicationWithPackageName.
         */
        private void continueTask(String packageName) {
            PackageManager packageManager = getPackageManager();
            Intent intent = packageManager.getLaunchIntentForPackage(packageName);
            startActivity(intent);
        }

        /**
         * For example, a record at 37 percent sets the label to "下载37%".
         */
        public void refresh() {
            mBtnInstallTaskStatus.setText(
                    "下载" + String.valueOf(downloadInfo.getProgress() + "%")
            );
        }

        /**
         * Opens the system installer on the saved file with the apk MIME type, using a file URI
         * and a new-task flag. If the file is gone, the record is reset to progress 0 in FINISHED,
         * saved, and the label becomes the retry text; switchDownload treats that FINISHED state
         * with that label as a request to download again.
         */
        private void installApk() {
            String path = apkFilePath();
            File file = new File(path);
            if (file.exists()) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(Uri.parse("file://" + path), "application/vnd.android.package-archive");
                startActivity(intent);
            } else {
                downloadInfo.setProgress(0);
                downloadInfo.setState(DownloadState.FINISHED);
                mBtnInstallTaskStatus.setText("重新下载");
                try {
                    mManager.updateDownloadInfo(downloadInfo);
                } catch (DbException e) {
                    e.printStackTrace();
                }
                Toast.makeText(InstallTaskDetailsActivity.this, R.string.apk_delete, Toast.LENGTH_SHORT).show();
            }
        }

        private void switchDownload() {
            // ERROR and STOPPED install when the cached mProgress is 100 and otherwise start the
            // download. FINISHED restarts when the label shows the retry text and otherwise
            // installs. Any other state does nothing, so taps during an active download are
            // ignored.
            DownloadState state = downloadInfo.getState();
            switch (state) {
                case ERROR:
                case STOPPED:
                    if (mProgress == 100) {
                        installApk();
                    } else {
                        startDownload();
                    }
                    break;
                case FINISHED:
                    if (mBtnInstallTaskStatus.getText().equals("重新下载")) {
                        startDownload();
                    } else {
                        installApk();
                    }
                    break;
            }
        }

    }

}
