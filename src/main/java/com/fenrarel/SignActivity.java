/*
 * Runs the daily check-in screen. On each resume it loads the user's check-in status through
 * SignPresenter and renders the month and streak counts, the streak bar, the work-state progress
 * bar and a pager of month calendars. It also switches the check-in button between its enabled and
 * signed styles. A check-in tap needs a stored login ticket, GPS and a network connection. It then
 * gets a location fix from the Tencent SDK, falls back to a Baidu LocationClient that is kept for
 * later taps, and submits the coordinates through the presenter. Presenter results come back
 * through the ISignView callbacks, which cache the sign state in preferences, post a refresh event
 * and open a success or gift popup. Gift popups chain show-gift, refresh-gift and submit-gift
 * requests and share one popupWindow field plus the refresh_gift flag.
 */
package com.fenrarel;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.fenrarel.entity.SignDataProtocol;
import com.fenrarel.entity.SignInEntity;
import com.fenrarel.entity.SignInGiftDetailEntity;
import com.fenrarel.fragment.CalendarFragment;
import com.fenrarel.presenter.SignPresenter;
import com.fenrarel.presenter.view.ISignView;
import com.fenrarel.utils.DateHelper;
import com.fenrarel.utils.DisplayUtil;
import com.fenrarel.utils.ErrorUtils;
import com.fenrarel.utils.StatServiceUtils;
import com.fenrarel.utils.ZalnolixUtil;
import com.fenrarel.view.HProgressBar;
import com.fenrarel.view.SignDaysView;
import com.fenrarel.view.ZalnolixDialog;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.tencent.stat.StatService;
import com.zalnolix.BaseActivity;
import com.zalnolix.Login;
import com.zalnolix.R;
import com.zalnolix.util.NetHelper;
import com.zalnolix.util.PreferenceUtils;
import com.zalnolix.util.ToastUtils;
import com.zalnolix.util.http.AsyncHttpUtils;
import com.zalnolix.util.http.ValidateLoginCallback;
import com.zalnolix.widget.LoadingProgress;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * 签到页面
 */
public class SignActivity extends BaseActivity implements OnClickListener,
        ISignView, SignDaysView.ViewInterface {

    /**
     * Top-right menu icon. It is hidden in initViews but still gets a click listener that opens
     * the about page.
     */
    private ImageView top_right_imageview;
    /**
     * Full-screen loading indicator for the status request. onResume shows it, and every presenter
     * callback dismisses it.
     */
    protected LoadingProgress loadingProgress;
    /**
     * Created in onCreate. Its network results come back through the ISignView methods below
     * (signSuccess, getSignStatusSuccess and the others), so those callbacks drive the whole UI
     * update.
     */
    private SignPresenter signPresenter;
    private TextView signText;
    private LinearLayout signLinearLayout;
    private ViewPager viewPager;
    private ImageView leftImageView, rightImageView;
    private TextView monthTextView;
    private FragmentPagerAdapter fragmentPagerAdapter;
    /**
     * One CalendarFragment per month, oldest first, filled by initFragments before the adapter is
     * built. The adapter and onPageSelected index straight into this list.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * Created lazily by showLocationProgress. The location callbacks submit a fix only while this
     * indicator is showing, so it also acts as the gate for whether a check-in is still pending.
     */
    private LoadingProgress locationProgress;
    private TextView signDaysText;
    private TextView currentSignDaysText;
    /**
     * Stays null until a Tencent location attempt fails. From then on signIn reuses this Baidu
     * client instead of asking Tencent again.
     */
    private LocationClient locationClient;
    private ImageView giftImageView;
    /**
     * Holds the single popup currently shown. Each show method dismisses the previous popup before
     * assigning a new one.
     */
    private PopupWindow popupWindow;
    /**
     * Anchor view that every popup is centred on. When it is null, the popup methods show nothing.
     */
    private View inner;
    /**
     * True while the unopened gift box popup waits for its open tap. onBackPressed ignores Back
     * during that time.
     */
    private boolean openGift;
    //签到提醒开关
    private ImageView toggleImageView;
    //进度条
    private HProgressBar hProgressBar;
    //连续签到条
    private SignDaysView signDaysView;
    //工作状态和签到率
    private TextView statusTextView, signInRatioTextView;
    //服务器返回签到相关
    private boolean resultIsCheck;
    /**
     * resultIsOpen, resultGiftType, resultGiftId and resultIsRemind are copied from the latest
     * status response. changeGiftMargin and changeSwitch read them later, so they are stale until
     * getSignStatusSuccess runs again.
     */
    private boolean resultIsOpen;
    private int resultGiftType;
    private String resultGiftId;
    private boolean resultIsRemind;

    //刷新礼物
    private boolean refresh_gift = false;
    //提交礼物剩余失败次数
    private int times = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sign_in_layout);
        // Views must be looked up before setListener and the style methods, because those
        // dereference the fields. initFragments must run before initViewPageAdapter, because the
        // adapter's getCount reads the list.
        initViews();
        setListener();
        setTopTitle(getString(R.string.mysigned));
        loadingProgress = new LoadingProgress(this);
        initFragments();
        initViewPageAdapter();
        // Only the presenter is built here. The first status request is made in onResume, which
        // runs after onCreate.
        signPresenter = new SignPresenter(this);
        //让签到按钮获取焦点
        if (signLinearLayout != null) {
            signLinearLayout.setFocusable(true);
            signLinearLayout.setFocusableInTouchMode(true);
            signLinearLayout.requestFocus();
        }
    }

    /**
     * Resolves every view the activity touches into fields. Later methods null-check most of them,
     * but signText, signLinearLayout and viewPager are used directly.
     */
    private void initViews() {
        top_right_imageview = (ImageView) findViewById(R.id.top_right_imageview);
        top_right_imageview.setImageResource(R.mipmap.menu);
        top_right_imageview.setVisibility(View.GONE);
        //签到弹出框容器
        inner = findViewById(R.id.ll_inner);
        //礼物view
        giftImageView = (ImageView) findViewById(R.id.iv_gift);
        //连续签到条
        signDaysView = (SignDaysView) findViewById(R.id.sdv);
        // 签到提醒
        toggleImageView = (ImageView) findViewById(R.id.toggle);
        // 工作状态
        statusTextView = (TextView) findViewById(R.id.tv_status);
        // 签到率
        signInRatioTextView = (TextView) findViewById(R.id.tv_sign_in_ratio);
        //进度条
        hProgressBar = (HProgressBar) findViewById(R.id.hpb);
        //签到文字
        signText = (TextView) findViewById(R.id.tv_sign_text);
        //签到按钮
        signLinearLayout = (LinearLayout) findViewById(R.id.ll_sign);
        //当月签到天数textView
        currentSignDaysText = (TextView) findViewById(R.id.tv_current_month_sign_days);
        //连续签到天数textView
        signDaysText = (TextView) findViewById(R.id.tv_sign_days);
        //ViewPager显示的pageTextView
        monthTextView = (TextView) findViewById(R.id.tv_month);
        //上一个月btn
        leftImageView = (ImageView) findViewById(R.id.iv_left);
        rightImageView = (ImageView) findViewById(R.id.iv_right);
        //viewPager
        viewPager = (ViewPager) findViewById(R.id.viewpager);
    }

    /**
     * The arrow buttons move the pager one month back or forward from the current page.
     */
    private void setListener() {
        setTopBackListener();
        if (leftImageView != null) {
            leftImageView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (viewPager != null)
                        viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                }
            });
        }
        if (rightImageView != null) {
            rightImageView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (viewPager != null)
                        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                }
            });
        }
        top_right_imageview.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the about page in a web activity and records a statistics event for the
                // tap.
                BasicWebActivity.start(SignActivity.this, "关于",
                        "http://m.app.example/checkin/about", true);
                StatServiceUtils.trackCustomKVEvent(SignActivity.this, "sign_click", "sign_guide_click");
            }
        });
    }

    /**
     * The adapter serves the prebuilt fragment list unchanged. The page listener copies each
     * selected fragment's date text into the month label.
     */
    private void initViewPageAdapter() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentPagerAdapter = new FragmentPagerAdapter(fragmentManager) {

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        };
        viewPager.setAdapter(fragmentPagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The cast holds because initFragments adds only CalendarFragment instances to the
                // list.
                CalendarFragment fragment = (CalendarFragment) fragments.get(position);
                if (fragment != null) {
                    String date = fragment.getDate();
                    if (monthTextView != null && date != null) {
                        monthTextView.setText(date);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // 设置当前展示的页
        viewPager.setCurrentItem(caluateIndexPages());
        if (monthTextView != null) {
            int currentYear = DateHelper.getInstance().getCurrentYearInt();
            int currentMonth = DateHelper.getInstance().getCurrentMonthInt();
            String date = String.valueOf(currentYear) + "年" + currentMonth
                    + "月";
            monthTextView.setText(date);
        }
    }

    /**
     * 默认展示的月份是当月，计算当月在CalendarFragment列表中的位置。
     *
     * @return
     */
    private int caluateIndexPages() {
        // Computes (year − 2015) × 12 + month from the current date. For March 2017 that is 2 × 12
        // + 3 = 27.
        int currentYear = DateHelper.getInstance().getCurrentYearInt();
        int currentMonth = DateHelper.getInstance().getCurrentMonthInt();

        return (currentYear - 2015) * 12 + currentMonth;
    }

    /**
     * 初始化CalendarFragment
     */
    private void initFragments() {
        // Builds one fragment per month, starting at May 2015 and running through the current
        // month inclusive. Each fragment gets year and month arguments.
        int currentYear = DateHelper.getInstance().getCurrentYearInt();
        int currentMonth = DateHelper.getInstance().getCurrentMonthInt();

        int startYear = 2015;
        int startMonth = 5;
        int year = startYear;
        int month = startMonth;

        while (year <= currentYear) {
            CalendarFragment calendarFragment = new CalendarFragment();
            Bundle args = new Bundle();
            args.putInt("year", year);
            args.putInt("month", month);
            calendarFragment.setArguments(args);
            fragments.add(calendarFragment);
            if (year == currentYear && month == currentMonth) {
                break;
            }
            // Rolls December over to January. Month is set to 0 and year is incremented, then the
            // shared month + 1 below makes it 1, so 2015-12 is followed by 2016-1.
            if (month == 12) {
                month = 0;
                year = year + 1;
            }
            month = month + 1;
        }

    }

    /**
     * 设置底部签到可用样式
     */
    private void setSignEnableStyle() {
        // setCompoundDrawables needs explicit bounds, so the pen icon is sized to its minimum
        // dimensions before it is placed left of the text with 2dp padding. Attaching the activity
        // as listener routes taps to onClick and then to signIn.
        Drawable signPen = getResources().getDrawable(R.mipmap.sign_pen);
        if (signPen != null) {
            signPen.setBounds(0, 0, signPen.getMinimumWidth(),
                    signPen.getMinimumHeight());
            signText.setCompoundDrawablePadding(DisplayUtil.dip2px(this, 2f));
            signText.setCompoundDrawables(signPen, null, null, null);
        }
        signText.setText(R.string.sign);
        signLinearLayout.setOnClickListener(this);
        signLinearLayout.setEnabled(true);
        signLinearLayout.setBackgroundResource(R.drawable.sign_button_selector);
    }

    /**
     * 切换为已签到样式
     */
    private void setSignedStyle() {
        // Removing the listener and disabling the button keeps a second check-in from being
        // submitted after success or after the status reports a check-in.
        signText.setCompoundDrawables(null, null, null, null);
        signText.setText(R.string.signed);
        signLinearLayout.setOnClickListener(null);
        signLinearLayout.setEnabled(false);
        signLinearLayout.setBackgroundResource(R.mipmap.sign_button_enable);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. The toggle receives this listener in getSignStatusSuccess and in
        // the changeSwitch callbacks, and the check-in button receives it in setSignEnableStyle.
        switch (v.getId()) {
            case R.id.toggle:
                changeSwitch();
                StatServiceUtils.trackCustomKVEvent(SignActivity.this, "sign_click", "sign_remind_click");
                break;
            case R.id.ll_sign:// 签到
                signIn();
                StatServiceUtils.trackCustomKVEvent(SignActivity.this, "sign_click", "sign_doSign_click");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        // Status is fetched again on every resume, so coming back from login or location settings
        // refreshes the screen. Without a network connection, only a toast is shown and no loading
        // indicator appears.
        super.onResume();
        boolean isNetOK = NetHelper.IsHaveInternet(this);
        if (!isNetOK) {
            ToastUtils.showLongToast(this, "未连接到网络.");
        } else {
            loadingProgressShow();
            StatService.trackBeginPage(this, "签到");
            signPresenter.getSignStatus(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.trackEndPage(this, "签到");
    }

    @Override
    protected void onDestroy() {
        // The Baidu client is not stopped after a fix, because later taps call requestLocation on
        // it. It is stopped here when the activity is destroyed.
        if (locationClient != null) {
            locationClient.stop();
        }
        super.onDestroy();
    }

    @SuppressWarnings("unused")
    private boolean initCacheData() {
        boolean isSignToday = getIsSignToday();
        if (isSignToday) {
            setSignedStyle();
            String monthDays = PreferenceUtils.getPrefString(this, "sign_month_days", "");
            currentSignDaysText.setText(getString(R.string.label_current_month_sign_days, monthDays));
        }
        return isSignToday;
    }

    private boolean getIsSignToday() {
        // Requires both the is_sign flag and a stored sign_date equal to today's
        // DateHelper.getTime() string. A flag left over from an earlier day therefore counts as
        // not signed.
        boolean prefBoolean = PreferenceUtils.getPrefBoolean(this, "is_sign", false);
        String prefString = PreferenceUtils.getPrefString(this, "sign_date", "");
        if (prefBoolean && prefString.equals(DateHelper.getTime())) {
            return true;
        }
        return false;
    }

    private void signIn() {
        // Checks run in order: login ticket, then GPS, then network. A missing ticket opens Login,
        // GPS off opens the settings prompt, and no network shows a toast. Only when all pass does
        // a location request start.
        if (!isLogin()) {
            Intent intent = new Intent(this, Login.class);
            startActivity(intent);
            return;
        }

        if (NetHelper.isGPSOpen(this)) {
            boolean isNetOK = NetHelper.IsHaveInternet(SignActivity.this);
            if (isNetOK) {
                // If an earlier Tencent failure created the Baidu client, it is reused.
                // requestLocation asks for a new fix when the client is already running; otherwise
                // start triggers one.
                if (locationClient != null) {
                    showLocationProgress();
                    if (locationClient.isStarted()) {
                        locationClient.requestLocation();
                    } else {
                        locationClient.start();
                    }
                } else {
                    showLocationProgress();
                    // With no Baidu client yet, Tencent location is tried first.
                    tencentLocation();
                }
            } else {
                Toast.makeText(SignActivity.this, "未连接到网络.", Toast.LENGTH_SHORT).show();
            }
        } else {
            showDialog(1, "您未开启GPS定位服务", "为保证签到的精确度 请开启：\n\nGPS卫星定位", "取消");
        }
    }

    /**
     * 验证本地是否有tgt
     *
     * @return
     */
    private boolean isLogin() {
        // Treats any non-empty basic_tgt preference as logged in. No validity check happens here;
        // an expired ticket surfaces later through tgtInvalid.
        String prefString = PreferenceUtils.getPrefString(this, "basic_tgt", "");
        return !TextUtils.isEmpty(prefString);
    }

    /**
     * 使用腾讯定位
     */
    private void tencentLocation() {
        // Asks for an uncached, geo-level fix with a 10-second interval. The listener removes
        // itself on the first callback, so the interval only governs that one result.
        TencentLocationRequest request = TencentLocationRequest.create();
        request.setAllowCache(false);
        request.setRequestLevel(TencentLocationRequest.REQUEST_LEVEL_GEO);
        request.setQQ("");
        request.setInterval(10 * 1000);
        final TencentLocationManager tencentLocationManager = TencentLocationManager.getInstance(this);
        tencentLocationManager.requestLocationUpdates(request, new TencentLocationListener() {
            @Override
            public void onStatusUpdate(String name, int status, String desc) {

            }

            @Override
            public void onLocationChanged(TencentLocation location, int error, String reason) {
                // Unregistering first turns the periodic request into a single fix, so later
                // updates cannot submit a second check-in.
                tencentLocationManager.removeUpdates(this);
                if (error == TencentLocation.ERROR_OK) {
                    double lat = location.getLatitude();
                    double lon = location.getLongitude();
                    if (signPresenter != null) {
                        // A fix is submitted only while the location indicator is still visible.
                        // The indicator's message changes to the submitting text, and the
                        // indicator stays up until the presenter calls dismissLocationProgress.
                        if (locationProgress != null && locationProgress.isShowing()) {
                            locationProgress.setMessage("提交信息中,请稍候...");
                            sign(SignActivity.this, lon, lat, "tencent");
                        }
                    } else {
                        dismissLocationProgress();
                        ToastUtils.showLongToast(SignActivity.this, "签到失败, 请稍候重试...");
                    }
                } else {
                    // On any Tencent error the Baidu client is created, configured and started here.
                    // Later sign-in taps reuse it through the locationClient branch in signIn.
                    baiduLocation();
                    ErrorUtils.uploadException(SignActivity.this, "...", new Exception("tencent location is null, error=" + error + ", msg=" + reason));
                }
            }
        });
    }

    /**
     * 使用百度定位
     */
    private void baiduLocation() {
        // Creates the Baidu client, registers a listener that handles every fix it delivers, sets
        // the options and starts it. The client is kept in locationClient for later signIn calls.
        locationClient = new LocationClient(this);
        locationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // If the activity is finishing, the indicator is dismissed and the fix is dropped
                // without submitting.
                if (isFinishing()) {
                    dismissLocationProgress();
                    return;
                }
                if (location == null) {
                    dismissLocationProgress();
                    Toast.makeText(SignActivity.this, "定位失败, 请稍候重试...", Toast.LENGTH_LONG).show();
                    ErrorUtils.uploadException(SignActivity.this, "...", new Exception("baidu location is null"));
                    return;
                }
                int locaType = location.getLocType();

                // Only GPS and network location types are accepted as usable fixes. Every other
                // type is reported as a failure and uploaded with its coordinates.
                if (locaType == BDLocation.TypeGpsLocation || locaType == BDLocation.TypeNetWorkLocation) {
                    double lat = location.getLatitude();
                    double lon = location.getLongitude();
                    if (signPresenter != null) {
                        if (locationProgress != null && locationProgress.isShowing()) {
                            locationProgress.setMessage("提交信息中,请稍候...");
                            sign(SignActivity.this, lon, lat, "baidu");
                        }
                    } else {
                        dismissLocationProgress();
                        Toast.makeText(SignActivity.this, "签到失败, 请稍候重试...", Toast.LENGTH_LONG).show();
                        ErrorUtils.uploadException(SignActivity.this, "...signPresenter is null", new Exception("locaType -> " + locaType + ", lat->" + lat + ", lon->" + lon));
                    }
                } else {
                    dismissLocationProgress();
                    String showMessage = "定位失败, 请稍候重试...";
                    Toast.makeText(SignActivity.this, showMessage, Toast.LENGTH_LONG).show();
                    ErrorUtils.uploadException(SignActivity.this, "...", new Exception("locaType -> " + locaType + ", lat->" + location.getLatitude() + ", lon->" + location.getLongitude()));
                }
            }
        });

        // Enables GPS, requests gcj02 coordinates and uses the high-accuracy mode before starting
        // the client.
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("gcj02");
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        locationClient.setLocOption(option);
        locationClient.start();
    }

    /**
     * Passes the service ticket from ZalnolixUtil.getST, the coordinates and a provider tag
     * ("tencent" or "baidu") to the presenter. The result returns through signSuccess or
     * signFailure.
     */
    private void sign(final Context context, double longitude, double latitude, String siginType) {
        // 调用网络接口
        signPresenter.sign(context, ZalnolixUtil.getST(context), longitude, latitude, siginType);
    }

    /**
     * 显示提醒弹出框
     *
     * @param flag
     * @param ti                 提示框标题
     * @param msg                提示框内容
     * @param negativeBtnTxt
     */
    public void showDialog(final int flag, String ti, String msg,
                           String negativeBtnTxt) {
        // Shows a non-cancelable prompt whose confirm button opens the location settings through
        // NetHelper. Any exception while building or showing the dialog is uploaded instead of
        // propagating.
        try {
            ZalnolixDialog zalnolixDialog = new ZalnolixDialog.Builder(SignActivity.this).setTitle(ti)
                    .setMessage(msg).setCancelable(false)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            NetHelper.openLocationService(SignActivity.this);
                            dialog.dismiss();
                        }
                    }).create();
            zalnolixDialog.show();
        } catch (Exception e) {
            ErrorUtils.uploadException(this, "showDialog 未开启定位服务提示，提现功能提示提示框显示异常...", e);
        }
    }

    @Override
    public void signSuccess(String content) {
        // On an empty response, only an error toast is shown. Otherwise today's date is stored in
        // yyyyMMdd form, for example 20170315, under zalnolix_sign_time.
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showLongToast(this, "数据错误...");
        } else {
            long time = System.currentTimeMillis();
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(time);

            String date = (String) DateFormat.format("yyyyMMdd", calendar);
            PreferenceUtils.setPrefString(this, "zalnolix_sign_time", date);
            if (signPresenter != null) {
                // The button switches to the signed style before the status reload, so it is
                // disabled while the reload is in flight.
                setSignedStyle();
                signPresenter.getSignStatus(this);
            }
            // 通知刷新今日签到状态
            EventBus.getDefault().post(new int[]{DateHelper.getInstance().getCurrentYearInt(), DateHelper.getInstance().getCurrentMonthInt()}, "com.zalnolix.activity.refresh.today");
            // These two writes are what getIsSignToday compares against.
            PreferenceUtils.setPrefBoolean(this, "is_sign", true);
            PreferenceUtils.setPrefString(this, "sign_date", DateHelper.getTime());
            // The parsed type picks the popup in showSignSuccessDialog: 0 for no gift, 1 to 3 for
            // a gift box. If parsing fails, no popup is shown.
            SignInEntity signInEntity = ZalnolixUtil.fromJson(this, content, SignInEntity.class);
            if (signInEntity != null) {
                showSignSuccessDialog(signInEntity.type, signInEntity.giftId);
            }
            // Notifies the pager adapter that its data set has changed after the check-in.
            if (fragmentPagerAdapter != null) {
                fragmentPagerAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void signFailure(String message) {
        // Code −1 means the confirm button only closes the dialog. showRetDialog opens Login only
        // for code 0.
        showRetDialog(message, -1);
    }

    @Override
    public void getSignStatusSuccess(String content) {
        // Updates every status-driven view from one parsed SignDataProtocol. If parsing fails or
        // the content is null, nothing changes apart from dismissing the loading indicator.
        loadingProgressDismiss();
        if (content != null) {
            SignDataProtocol signDataProtocol = ZalnolixUtil.fromJson(this, content, SignDataProtocol.class);
            if (signDataProtocol != null) {
                //是否签到
                resultIsCheck = signDataProtocol.is_check;
                //礼物是否已打开
                resultIsOpen = signDataProtocol.isOpen;
                //礼物类型
                resultGiftType = signDataProtocol.type;
                //礼物id
                resultGiftId = signDataProtocol.giftId;
                //签到提醒
                resultIsRemind = signDataProtocol.isRemind;
                //连续签到天数
                String continueDay = signDataProtocol.continue_day;
                //本月签到天数
                int daySize = 0;
                // The month count is the size of the days list, or 0 when the list is missing.
                if (signDataProtocol.days != null) {
                    daySize = signDataProtocol.days.size();
                }
                //设置当月签到天数
                if (currentSignDaysText != null){
                    currentSignDaysText.setText(getString(R.string.label_current_month_sign_days, String.valueOf(daySize)));
                }
                //设置连续签到天数
                if (signDaysText != null && !TextUtils.isEmpty(continueDay)) {
                    signDaysText.setText(getString(R.string.label_sign_days, continueDay));
                }
                //判断是否签到并设置背景
                if (resultIsCheck) {
                    setSignedStyle();
                    // Preferences are written only when the server reports a check-in, so the
                    // cached month and streak counts reflect a signed day.
                    PreferenceUtils.setPrefBoolean(this, "is_sign", true);
                    PreferenceUtils.setPrefString(this, "sign_date", DateHelper.getTime());
                    PreferenceUtils.setPrefString(this, "sign_continue_days", continueDay);
                    PreferenceUtils.setPrefString(this, "sign_month_days", String.valueOf(daySize));
                } else {
                    setSignEnableStyle();
                }
                List<String> tempDateTime = signDataProtocol.dateTime;
                String tempGetGiftDate = signDataProtocol.getGiftDate;
                // The streak bar needs a non-empty dateTime list and a gift date. The first
                // dateTime entry is passed as the starting day, and the activity is passed so the
                // view can call changeGiftMargin back.
                if (signDaysView != null && tempDateTime != null && tempDateTime.size() > 0 && tempGetGiftDate != null) {
                    signDaysView.setDate(tempDateTime, tempDateTime.get(0), tempGetGiftDate, this);
                }
                if (toggleImageView != null) {
                    toggleImageView.setImageResource(resultIsRemind ? R.mipmap.toggle_open : R.mipmap.toggle_close);
                    // The toggle gets its click listener here, so remind changes are possible only
                    // after a successful status load.
                    toggleImageView.setOnClickListener(this);
                }
                //进度条数据
                String tempJiangshi = signDataProtocol.jiangshi;
                String tempLanren = signDataProtocol.lanren;
                String tempPutong = signDataProtocol.putong;
                float tempWorkStateRatio = signDataProtocol.workStateRatio;
                // Each non-empty value gets a sign and the 天 suffix: "5" becomes "+5天", while "-3"
                // keeps its minus and becomes "-3天". The bar is fed only when all three values are
                // present.
                ArrayList<String> progressTexts = new ArrayList<>();
                if (!TextUtils.isEmpty(tempJiangshi)) {
                    StringBuilder builder = new StringBuilder();
                    progressTexts.add(builder.append(tempJiangshi.startsWith("-") ? tempJiangshi : "+" + tempJiangshi).append("天").toString());
                }
                if (!TextUtils.isEmpty(tempLanren)) {
                    StringBuilder builder = new StringBuilder();
                    progressTexts.add(builder.append(tempLanren.startsWith("-") ? tempLanren : "+" + tempLanren).append("天").toString());
                }
                if (!TextUtils.isEmpty(tempPutong)) {
                    StringBuilder builder = new StringBuilder();
                    progressTexts.add(builder.append(tempPutong.startsWith("-") ? tempPutong : "+" + tempPutong).append("天").toString());
                }
                if (hProgressBar != null && progressTexts.size() == 3) {
                    hProgressBar.setData(progressTexts, signDataProtocol.workState, tempWorkStateRatio);
                }
                if (signInRatioTextView != null) {
                    String ratioText;
                    // The percent formatter multiplies by 100 and keeps two fraction digits, so a
                    // ratio of 0.8 displays as 80.00% in a typical locale.
                    NumberFormat nf = NumberFormat.getPercentInstance();
                    nf.setMinimumFractionDigits(2);
                    ratioText = "近30天签到率: " + nf.format(tempWorkStateRatio);
                    signInRatioTextView.setText(ratioText);
                }
                if (statusTextView != null) {
                    int tempColor;
                    // Work states 1 to 4 map to the zombie, loon, general and excellent colours.
                    // State 5 and any other value fall back to black.
                    switch (signDataProtocol.workState) {
                        case 1:
                            //僵尸
                            tempColor = getResources().getColor(R.color.status_zombie);
                            break;
                        case 2:
                            //懒人
                            tempColor = getResources().getColor(R.color.status_loon);
                            break;
                        case 3:
                            //普通
                            tempColor = getResources().getColor(R.color.status_general);
                            break;
                        case 4:
                            //精英
                            tempColor = getResources().getColor(R.color.status_excellent);
                            break;
                        case 5:
                            tempColor = Color.BLACK;
                            break;
                        default:
                            tempColor = Color.BLACK;
                            break;
                    }
                    statusTextView.setTextColor(tempColor);
                    statusTextView.setText(signDataProtocol.workStateName);
                }
            }
        }
    }

    @Override
    public void getSignStatusFail(String message) {
        // Shows the server message when there is one, otherwise a fixed failure text.
        loadingProgressDismiss();
        if (message != null) {
            ToastUtils.showShortToast(this, message);
        } else {
            ToastUtils.showShortToast(this, "获取签到状态失败");
        }
    }

    @Override
    public void getSignDataSuceess(String content) {
        loadingProgressDismiss();
        if (content != null) {
            try {
                JSONObject object = new JSONObject(content);
                JSONArray jsonArray = object.getJSONArray("days");
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void getSignDataFail(String msg) {
        loadingProgressDismiss();
        if (msg != null) {
            ToastUtils.showShortToast(this, msg);
        } else {
            ToastUtils.showShortToast(this, "获取签到数据失败");
        }
    }

    @Override
    public void showLocationProgress() {
        // The indicator is reused across attempts. The message is reset each time because a
        // previous submission left it on the submitting text, and it cannot be cancelled, so Back
        // does not dismiss it mid-request.
        if (locationProgress == null) {
            locationProgress = new LoadingProgress(this);
        }
        locationProgress.setCancelable(false);
        locationProgress.setMessage("正在定位中,请稍候...");
        locationProgress.show(true);
    }

    @Override
    public void dismissLocationProgress() {
        if (locationProgress != null) {
            locationProgress.dismiss();
        }
    }

    @Override
    public void showProgress() {
    }

    @Override
    public void hideProgress() {
    }

    @Override
    public void tgtInvalid(String message) {
        // An invalid ticket dismisses any loading indicator and then hands the message to
        // showLoginOther.
        if (loadingProgress != null && loadingProgress.isShowing()) {
            loadingProgress.dismiss();
        }
        showLoginOther(message);
    }

    /**
     * Shows msg in a non-cancelable dialog. The confirm button opens Login only when code is 0;
     * for any other code it just closes the dialog.
     */
    public void showRetDialog(String msg, final int code) {
        try {
            // 取出自定义布局
            View layout_message = getLayoutInflater().inflate(R.layout.my_dialog_message, null);
            // 布局显示消息
            TextView message = (TextView) layout_message.findViewById(R.id.dialog_message);
            message.setText(msg);
            // 显示对话框
            Dialog dialog = new AlertDialog.Builder(this)
                    .setView(layout_message)
                    .setCancelable(false)
                    .setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {
                                    // signFailure passes −1, so a failed check-in never takes this
                                    // path.
                                    if (code == 0) {
                                        Intent intent = new Intent(SignActivity.this, Login.class);
                                        startActivity(intent);
                                    }
                                }
                            }).create();
            dialog.show();
        } catch (Exception e) {
            ErrorUtils.uploadException(this, "showRetDialog 提示框显示异常...", e);
        }

    }

    /**
     * Both helpers check isShowing, so repeated show or dismiss calls from overlapping callbacks
     * do nothing extra.
     */
    protected void loadingProgressDismiss() {
        if (loadingProgress != null && loadingProgress.isShowing()) {
            loadingProgress.dismiss();
        }
    }

    protected void loadingProgressShow() {
        if (loadingProgress != null && !loadingProgress.isShowing()) {
            loadingProgress.show();
        }
    }

    /**
     * 显示签到成功弹出框
     * 0、无礼物
     * 1、绿色礼物
     * 2、红色礼物
     * 3、紫色礼物
     *
     * @param type
     * @param giftId
     */
    private void showSignSuccessDialog(int type, String giftId) {
        // Any open popup is dismissed first. Type 0 shows the plain success popup, types 1 to 3
        // show the gift box, and any other type leaves no popup on screen.
        if (inner != null) {
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
            switch (type) {
                case 0:
                    // 无礼物
                    popupWindow = ZalnolixUtil.initPopupWindow(this, R.layout.layout_pop_sign_dialog, true);
                    if (popupWindow != null) {
                        popupWindow.showAtLocation(inner, Gravity.CENTER, 0, 0);
                    }
                    break;

                case 1: // 绿色
                case 2:// 红色
                case 3:// 紫色
                    showGiftPopupWindow(type, giftId);
                    break;
            }
        }
    }

    /**
     * Shows an unopened gift box tinted by type, with an unknown type falling back to red. Tapping
     * the open button requests the gift details through getGift.
     */
    private void showGiftPopupWindow(int type, final String giftId) {
        if (inner != null) {
            int image;
            switch (type) {
                //点击开启绿色礼物
                case 1:
                    image = R.mipmap.gift_box_green;
                    break;
                //点击开启红色礼物
                case 2:
                    image = R.mipmap.gift_box_red;
                    break;
                //点击开启紫色礼物
                case 3:
                    image = R.mipmap.gift_box_purple;
                    break;
                default:
                    image = R.mipmap.gift_box_red;
                    break;
            }
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
            // A new popup is built for each call rather than reused.
            popupWindow = ZalnolixUtil.initPopupWindow(this, R.layout.popupwindow_open_gift_box, false);
            ImageView clickOpenImageView = (ImageView) popupWindow.getContentView().findViewById(R.id.iv_click_open);
            ImageView popgiftImageView = (ImageView) popupWindow.getContentView().findViewById(R.id.iv_gift);
            // 有礼物
            if (popgiftImageView != null)
                popgiftImageView.setImageResource(image);
            if (clickOpenImageView != null) {
                // The popup is made non-focusable and openGift is set, so Back reaches
                // onBackPressed, which swallows it until the box is opened.
                popupWindow.setFocusable(false);
                openGift = true;
                clickOpenImageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clearing the flag before the request lets Back work again even if
                        // show-gift fails.
                        openGift = false;
                        getGift(giftId);
                    }
                });
            }
            if (popupWindow != null) {
                popupWindow.showAtLocation(inner, Gravity.CENTER, 0, 0);
            }
        }
    }

    /**
     * 显示签到开启礼物弹出框
     *
     * @param entity
     * @param giftId
     */
    private void showGiftDetailPopupWindow(final SignInGiftDetailEntity entity, final String giftId) {
        // Shows the gift text with two actions. Refresh asks the server for a different gift. The
        // right button submits the current gift and closes the popup on success or after the third
        // failure.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        if (inner != null) {
            popupWindow = ZalnolixUtil.initPopupWindow(this, R.layout.popupwindow_sign_success_detail, false);
            View contentView = popupWindow.getContentView();
            if (contentView != null) {
                TextView giftDetailTextView = (TextView) contentView.findViewById(R.id.tv_gift_detail);
                // The server text replaces the layout's default only when it is non-empty.
                if (giftDetailTextView != null && !TextUtils.isEmpty(entity.text)) {
                    giftDetailTextView.setText(entity.text);
                }
                //刷新礼物
                View refreshView = contentView.findViewById(R.id.tv_refresh);
                if (refreshView != null) {
                    refreshView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The progress dialog is shown before the in-flight check, and each
                            // request callback dismisses it.
                            dialogShow();
                            // refresh_gift is shared by refresh and submit, so only one of the two
                            // requests can be in flight at a time. It is cleared when the
                            // request completes.
                            if (!refresh_gift) {
                                refresh_gift = true;
                                HashMap<String, String> params = new HashMap<>();
                                params.put("giftId", giftId);
                                AsyncHttpUtils.loadData(SignActivity.this, ZalnolixUtil.getST(SignActivity.this), "https://api.app.example/v5/mission/refresh-gift", params, new ValidateLoginCallback() {
                                    @Override
                                    public void tgtInvalid(String message) {
                                        dialogDismiss();
                                        refresh_gift = false;
                                        showLoginOther(message);
                                    }

                                    @Override
                                    public void failure(String message) {
                                        dialogDismiss();
                                        ToastUtils.showLongToast(SignActivity.this, message);
                                        refresh_gift = false;
                                    }

                                    @Override
                                    public void success(String content) {
                                        dialogDismiss();
                                        if (content != null) {
                                            SignInEntity signInEntity = ZalnolixUtil.fromJson(SignActivity.this, content, SignInEntity.class);
                                            // A refreshed gift with a non-zero type reopens the
                                            // gift box popup for the new giftId. Replacing this
                                            // popup dismisses it, which triggers the status reload
                                            // below.
                                            if (signInEntity != null && signInEntity.giftId != null && signInEntity.type != 0) {
                                                showSignSuccessDialog(signInEntity.type, signInEntity.giftId);
                                            }
                                        }
                                        refresh_gift = false;
                                    }
                                }, false);
                            }
                        }
                    });
                }
                //选择礼物
                final TextView rightView = (TextView) contentView.findViewById(R.id.tv_right);
                if (rightView != null) {
                    rightView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!refresh_gift) {
                                refresh_gift = true;
                                HashMap<String, String> params = new HashMap<>();
                                params.put("giftId", giftId);
                                AsyncHttpUtils.loadData(SignActivity.this, ZalnolixUtil.getST(SignActivity.this), "https://api.app.example/v5/mission/submit-gift", params, new ValidateLoginCallback() {
                                    @Override
                                    public void tgtInvalid(String message) {
                                        refresh_gift = false;
                                        showLoginOther(message);
                                    }

                                    @Override
                                    public void failure(String message) {
                                        ToastUtils.showLongToast(SignActivity.this, message);
                                        refresh_gift = false;
                                        //提交失败三次后关闭弹框
                                        if (times-- <= 1) {
                                            if (popupWindow != null)
                                                popupWindow.dismiss();
                                        }

                                    }

                                    @Override
                                    public void success(String content) {
                                        // A msg field in the success body is shown as a toast. A
                                        // body that is not JSON is ignored, and the popup still
                                        // closes.
                                        if (!TextUtils.isEmpty(content)) {
                                            try {
                                                String msg = new JSONObject(content).getString("msg");
                                                if (!TextUtils.isEmpty(msg))
                                                    ToastUtils.showLongToast(SignActivity.this, msg);
                                            } catch (Exception e) {

                                            }
                                        }
                                        if (popupWindow != null)
                                            popupWindow.dismiss();
                                        refresh_gift = false;
                                    }
                                });
                            }

                        }
                    });
                }
                //不允许刷新时隐藏刷新按钮
                if (!entity.showSwitch) {
                    // When the server disallows refreshing, the refresh view is hidden and the
                    // submit button reads 好的.
                    refreshView.setVisibility(View.GONE);
                    rightView.setText("好的");
                }

                // Closing the detail popup by any route reloads the sign status, so resultIsOpen
                // and the gift icon catch up. The listener is then cleared so the reload happens
                // once.
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        signPresenter.getSignStatus(SignActivity.this);
                        popupWindow.setOnDismissListener(null);
                    }
                });
                if (popupWindow != null) {
                    popupWindow.showAtLocation(inner, Gravity.CENTER, 0, 0);
                }
            }
        }
    }

    /**
     * 获取礼物
     *
     * @param giftId
     */
    private void getGift(final String giftId) {

        // Posts the giftId to show-gift. A parsed detail response replaces the gift box with the
        // detail popup for the same giftId.
        HashMap<String, String> params = new HashMap<>();
        params.put("giftId", giftId);
        AsyncHttpUtils.loadData(this, ZalnolixUtil.getST(this), "https://api.app.example/v5/mission/show-gift", params, new ValidateLoginCallback() {
            @Override
            public void tgtInvalid(String message) {
                showLoginOther(message);
            }

            @Override
            public void failure(String message) {
                makeLongToast(message);
            }

            @Override
            public void success(String content) {
                if (content != null) {
                    SignInGiftDetailEntity signInGiftDetailEntity = ZalnolixUtil.fromJson(SignActivity.this, content, SignInGiftDetailEntity.class);
                    if (signInGiftDetailEntity != null) {
                        showGiftDetailPopupWindow(signInGiftDetailEntity, giftId);
                    }
                }
            }
        });
    }

    /**
     * 开关
     */
    private void changeSwitch() {
        // While the remind request is pending, taps on the toggle only show a "too frequent"
        // toast. The activity is restored as the listener when the request ends.
        toggleImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showLongToast(SignActivity.this, "您的操作过于频繁，请稍候！");
            }
        });
        HashMap<String, String> params = new HashMap<>();
        // Sends the opposite of the current state: "0" when reminders are on, "1" when they are
        // off.
        params.put("isRemind", resultIsRemind ? "0" : "1");
        AsyncHttpUtils.loadData(this, ZalnolixUtil.getST(this), "https://api.app.example/v5/mission/is-switch", params, new ValidateLoginCallback() {
            @Override
            public void tgtInvalid(String message) {
                if (toggleImageView != null)
                    toggleImageView.setOnClickListener(SignActivity.this);
                showLoginOther(message);
            }

            @Override
            public void failure(String message) {
                ToastUtils.showLongToast(SignActivity.this, message);
                if (toggleImageView != null)
                    toggleImageView.setOnClickListener(SignActivity.this);
            }

            @Override
            public void success(String content) {
                if (content != null) {
                    SignDataProtocol signDataProtocol = ZalnolixUtil.fromJson(SignActivity.this, content, SignDataProtocol.class);
                    if (signDataProtocol != null) {
                        if (toggleImageView != null) {
                            // The new state is taken from the server response, not assumed from
                            // the request, so a refused change leaves the icon as it was.
                            resultIsRemind = signDataProtocol.isRemind;
                            toggleImageView.setImageResource(resultIsRemind ? R.mipmap.toggle_open : R.mipmap.toggle_close);
                            makeLongToast(resultIsRemind ? "签到提醒已打开" : "签到提醒已关闭");
                        }
                    }
                }
                // The activity is restored as the toggle listener after success, failure or an
                // invalid ticket, ending the "too frequent" toast.
                if (toggleImageView != null)
                    toggleImageView.setOnClickListener(SignActivity.this);
            }
        }, false);
    }

    @Override
    public void changeGiftMargin(final int marginLeft, final boolean isToday, final boolean isShow) {
        // Called back by SignDaysView with a horizontal position for the gift icon. Whether the
        // icon shows, and what a tap does, depend on the cached status fields.
        if (giftImageView != null) {
            giftImageView.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
            // Once today's gift has been opened, the icon is hidden even when the streak bar asks
            // to show it.
            if(isToday && resultIsOpen){
                giftImageView.setVisibility(View.INVISIBLE);
            }
            RelativeLayout.LayoutParams marginLayoutParams = (RelativeLayout.LayoutParams) giftImageView.getLayoutParams();
            // Centres the icon on marginLeft by subtracting half its measured width. For
            // marginLeft 300 and width 60, the left margin is 270.
            final int leftMargin = marginLeft - giftImageView.getMeasuredWidth() / 2;
            marginLayoutParams.setMargins(leftMargin, 0, 0, 0);
            giftImageView.setLayoutParams(marginLayoutParams);
            // Today, signed and unopened means a tap reopens the gift box from the cached type and
            // id. In every other case the tap shows the hint bubble instead.
            giftImageView.setOnClickListener(isToday && resultIsCheck && !resultIsOpen ? new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showGiftPopupWindow(resultGiftType, resultGiftId);
                }
            } : new OnClickListener() {
                @Override
                public void onClick(View v) {
                    final View dialog = findViewById(R.id.dialog_hint);
                    if (dialog != null) {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) dialog.getLayoutParams();
                        layoutParams.setMargins(marginLeft - dialog.getMeasuredWidth() / 2, 0, 0, 0);
                        dialog.setLayoutParams(layoutParams);
                        // The icon is disabled while the hint shows, so repeated taps cannot stack
                        // delayed hide callbacks.
                        giftImageView.setEnabled(false);
                        dialog.setVisibility(View.VISIBLE);
                        // After 2.5 seconds the hint is hidden and the icon is enabled again.
                        dialog.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                giftImageView.setEnabled(true);
                                dialog.setVisibility(View.INVISIBLE);
                            }
                        }, 2500);
                    }
                }
            });

        }
    }

    @Override
    public void onBackPressed() {
        // Back is swallowed while the gift box is waiting to be opened. Otherwise it behaves
        // normally.
        if (!openGift)
            super.onBackPressed();
    }
}
