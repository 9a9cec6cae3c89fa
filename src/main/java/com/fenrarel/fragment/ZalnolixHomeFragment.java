/*
 * Builds the home screen: two endlessly looping banner pagers with indicator dots, a grid of
 * feature icons, and top-bar buttons for messages and daily sign-in. onActivityCreated first
 * creates the adapters and lists, then fills the banners and menu from cached JSON in preferences
 * (or built-in defaults), and only then asks HomeFragmentPresenter for fresh home info and version
 * data. The presenter callbacks replace the shared lists in place, persist good responses, and end
 * by calling getUserStatistics, which toggles the new-question marker on menu code 20001. The top
 * pager advances every 3 seconds through a Handler; it is started in onResume and stopped on
 * pause, destroy or touch.
 */
package com.fenrarel.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonSyntaxException;
import com.fenrarel.BasicWebActivity;
import com.fenrarel.SignActivity;
import com.fenrarel.adapter.HomeMenuAdapter;
import com.fenrarel.country.CountryActivityNew;
import com.fenrarel.entity.HomeMenuEntity;
import com.fenrarel.entity.MessageData;
import com.fenrarel.entity.ShowEntity;
import com.fenrarel.entity.SignDataProtocol;
import com.fenrarel.entity.VersionEntity;
import com.fenrarel.hq.HQMainActivity;
import com.fenrarel.presenter.HomeFragmentPresenter;
import com.fenrarel.presenter.view.HomeFragmentView;
import com.fenrarel.reward_task.TaskIndexActivity;
import com.fenrarel.utils.DisplayUtil;
import com.fenrarel.utils.ErrorUtils;
import com.fenrarel.utils.StatServiceUtils;
import com.fenrarel.utils.ZalnolixUtil;
import com.fenrarel.view.HomeViewPager;
import com.fenrarel.white_wolf_house.WolfListActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.stat.StatService;
import com.zalnolix.Login;
import com.zalnolix.R;
import com.zalnolix.equipment.EquipActivity;
import com.zalnolix.message.MessageActivity;
import com.zalnolix.stock.NewStockActivity;
import com.zalnolix.stock.utils.StockUtils;
import com.zalnolix.talents.TalentsHomeActivity;
import com.zalnolix.util.NetHelper;
import com.zalnolix.util.PreferenceUtils;
import com.zalnolix.util.TempData;
import com.zalnolix.util.ToastUtils;
import com.zalnolix.util.http.AsyncHttpUtils;
import com.zalnolix.util.http.BaseHttpResponseHandler;
import com.zalnolix.util.http.ZalnolixAsyncHttp;
import com.zalnolix.util.http.ValidateLoginCallback;
import com.zalnolix.view.BadgeView;
import com.zalnolix.widget.LoginInvalidDialog;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * 首页
 */

public class ZalnolixHomeFragment extends BaseFragment implements ViewPager.OnPageChangeListener, HomeFragmentView {
    /**
     * Grid of feature icons, backed by homeMenuAdapter, which reads homeMenuEntityItems.
     */
    private GridView mGridViewIcon;

    /**
     * Bottom banner pager, filled from mBannerBottomList; its height is 86/320 of the screen
     * width.
     */
    private ViewPager adViewPager;
    private AdPagerAdapter adPagerAdapter;
    /**
     * Index of the enabled dot in adPointLinearLayout. It is kept in the range 0..size-1 by taking
     * the page position modulo the bottom list size, and initAdPoint resets it to 0.
     */
    private int adCurrntPoint = 0;

    /**
     * Top banner pager, filled from mBannerTopList. Its height is half the screen width, and the
     * Handler runnable advances it automatically.
     */
    private HomeViewPager homeViewPager;
    private MyPagerAdapter myPagerAdapter;
    /**
     * Caption under the top pager: the name of the current top banner, with a record or picture
     * icon in front.
     */
    private TextView homeTextView;
    /**
     * Dots for the top pager, one child per top banner, rebuilt by initPoint.
     */
    private LinearLayout pointLinearLayout;
    private LinearLayout adPointLinearLayout;

    /**
     * Layout params for inactive (4dp) and active (6dp) top dots. Their side margins of 2.5dp and
     * 1.5dp make both take 9dp of width (4+2×2.5 = 6+2×1.5), so the row does not shift when the
     * active dot moves.
     */
    private LinearLayout.LayoutParams params4;
    private LinearLayout.LayoutParams params6;

    /**
     * Image options for the top (options1) and bottom (options2) pagers. They are built once, on
     * the first initViewPagerData call, and differ only in the placeholder image.
     */
    private DisplayImageOptions options1;
    private DisplayImageOptions options2;
    /**
     * Caption icons: recordDrawable for items whose type is "2", picDrawable for any other type.
     */
    private Drawable recordDrawable;
    private Drawable picDrawable;
    private HomeMenuAdapter homeMenuAdapter;
    private BadgeView messageBadgeView;
    private ImageView dotsImgView;

    /**
     * Index of the enlarged, enabled dot in pointLinearLayout, which onPageSelected disables
     * before it moves.
     */
    private int currntPoint = 0;
    /**
     * When true, the auto-scroll runnable neither advances nor reposts itself, even if one run was
     * already queued.
     */
    private boolean isStop = false;
    /**
     * The banner lists are created in initData and only cleared and refilled afterwards, because
     * both pager adapters read these same instances.
     */
    public ArrayList<ShowEntity.ShowItemEntity> mBannerBottomList;
    public ArrayList<ShowEntity.ShowItemEntity> mBannerTopList;
    /**
     * The same list instance is handed to HomeMenuAdapter, so every update clears and refills it
     * instead of assigning a new list.
     */
    private ArrayList<HomeMenuEntity.HomeMenuEntityItem> homeMenuEntityItems = new ArrayList<>();
    private HomeFragmentPresenter homeFragmentPresenter;
    /**
     * Menu version from the latest home-version response. It is written to preferences only once
     * requestHomeMenuSucceed has stored a non-empty menu.
     */
    private int menuVersion;

    /**
     * Created on the first tgtInvalid call and then reused.
     */
    private AlertDialog loginInvalidDialog = null;


    /**
     * Inflates the layout without attaching it (false), because the fragment manager adds the
     * returned view to the container itself.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_fenrarel_home, container, false);
    }

    /**
     * Wires the message and sign buttons, looks up the views, and sizes both pagers from the
     * screen width. Example: width 360px gives a top pager 180px high and a bottom pager
     * 360×86/320 = 96px high (integer division drops .75).
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImageView imageTopLeft = (ImageView) view.findViewById(R.id.top_left_imageview);
        if (imageTopLeft != null) {
            imageTopLeft.setImageResource(R.mipmap.image_message);
            imageTopLeft.setVisibility(View.VISIBLE);
            imageTopLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click can arrive after the fragment is detached, when getActivity() is
                    // null. Logged-out users are sent to the login screen instead.
                    if (getActivity() != null) {
                        if (isLogin()) {
                            StatServiceUtils.trackCustomEvent(getActivity(), "message_click");
                            startActivity(new Intent(getActivity(), MessageActivity.class));
                        } else {
                            startActivity(new Intent(getActivity(), Login.class));
                        }
                    }
                }
            });
        }
        ImageView imageSetting = (ImageView) view.findViewById(R.id.top_right_imageview);
        if (imageSetting != null) {
            imageSetting.setImageResource(R.mipmap.sign);
            imageSetting.setVisibility(View.VISIBLE);
            imageSetting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() != null) {
                        if (isLogin()) {
                            // Sign-in needs a network connection. Before SignActivity opens,
                            // today's date is stored as yyyyMMdd under "zalnolix_sign_time".
                            boolean isNetConnected = NetHelper.IsHaveInternet(ZalnolixHomeFragment.this.getActivity());
                            if (isNetConnected) {
                                String dateString = DateFormat.format("yyyyMMdd", Calendar.getInstance()).toString();
                                PreferenceUtils.setPrefString(getActivity(), "zalnolix_sign_time", dateString);
                                startActivity(new Intent(getActivity(), SignActivity.class));
                                StatServiceUtils.trackCustomEvent(ZalnolixHomeFragment.this.getActivity(), "sign_click");
                            } else {
                                Toast.makeText(ZalnolixHomeFragment.this.getActivity(), "未连接到网络.", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            startActivity(new Intent(getActivity(), Login.class));
                        }
                    }
                }
            });
        }
        dotsImgView = (ImageView) view.findViewById(R.id.iv_dots);
        // The unread-message badge is anchored to the message button; getMessageCount later sets
        // its number.
        messageBadgeView = new BadgeView(getActivity(), imageTopLeft);
        mGridViewIcon = (GridView) view.findViewById(R.id.gv_icon);
        homeViewPager = (HomeViewPager) view.findViewById(R.id.vp_zalnolix_home);
        homeTextView = (TextView) view.findViewById(R.id.tv_zalnolix_home);
        pointLinearLayout = (LinearLayout) view.findViewById(R.id.ll_point);
        adPointLinearLayout = (LinearLayout) view.findViewById(R.id.ll_ad_point);
        adViewPager = (ViewPager) view.findViewById(R.id.vp_ad);
        TextView tv = (TextView) view.findViewById(R.id.titletextview);
        if (tv != null) {
            tv.setText("有糖");
        }
        // The pager heights follow the screen width so the banner images keep their aspect ratio:
        // 2:1 on top and 320:86 at the bottom.
        int width = ZalnolixUtil.getScreenWidth(getActivity());
        ViewGroup.LayoutParams layoutParams = homeViewPager.getLayoutParams();
        layoutParams.height = width / 2;
        homeViewPager.setLayoutParams(layoutParams);
        ViewGroup.LayoutParams layoutParamsAd = adViewPager.getLayoutParams();
        layoutParamsAd.height = (width * 86) / 320;
        adViewPager.setLayoutParams(layoutParamsAd);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The order matters. initData creates the lists and adapters that fiilBannerData and
        // fiilMenuData clear and notify; without it they would hit null references. The presenter
        // is created after the cached content is shown, and getSignState in onResume relies on it
        // existing.
        super.onActivityCreated(savedInstanceState);

        //初始化数据
        initData();
        //填充轮播图数据
        fiilBannerData();
        //填充菜单数据
        fiilMenuData();

        homeFragmentPresenter = new HomeFragmentPresenter(this);

        homeFragmentPresenter.requestHomeInfo(getActivity());

        homeFragmentPresenter.requestHomeVesion(getActivity());

    }

    @Override
    public void onResume() {
        // Each resume refreshes the unread count, the sign state and the new-question marker for a
        // logged-in user; a logged-out user is sent to Login. Auto-scroll restarts here, and page
        // tracking begins, paired with onPause.
        super.onResume();
        if (isLogin()) {
            getMessageCount();
            getSignState();
            getUserStatistics();
        } else {
            startActivity(new Intent(getActivity(), Login.class));
        }
        if (homeMenuAdapter != null) {
            homeMenuAdapter.notifyDataSetChanged();
        }
        startAnim();

        StatService.trackBeginPage(getActivity(), "首页-有糖");
    }

    /**
     * Decides whether the menu must be re-fetched. A fetch is skipped only when both the stored
     * menu version equals the server's and the stored app version string is "4.2.1". The defaults
     * (-1 and "0") force a fetch on first run. Example: stored 3, server 4 → requestHomeMenu.
     * Either branch ends in getUserStatistics, because the menu callbacks call it too.
     */
    private void checkRequset(int menuVersion, int infoVersion) {
        if (getActivity() == null)
            return;

        //1. 获取本地保存的版本信息
        String localVersionName = PreferenceUtils.getPrefString(getActivity(), "app_version_code", "0");
        int localMenuVersion = PreferenceUtils.getPrefInt(getActivity(), "home_version_code", -1);
        /*
          2.判断服务器返回的数据版本跟本地存储的数据版本
             1).一致则不去重新获取
             2)不一致则重新获取
         */
        if (localMenuVersion == menuVersion && localVersionName.equals("4.2.1")) {
            getUserStatistics();
        } else {
            if (homeFragmentPresenter != null) {
                homeFragmentPresenter.requestHomeMenu(getActivity());
            }
        }


    }

    /**
     * 填充功能菜单数据
     */
    private void fiilMenuData() {
        if (getActivity() == null) {
            return;
        }
        // Built-in menu used when preferences hold nothing under "home_menu_data". It has eight
        // entries, whose codes are handled by the grid's click switch.
        String menuDefaultString = "{\"list\":[{\"code\":\"20001\",\"detailUrl\":\"\",\"disable\":0,\"disableUrl\":\"\",\"icon\":\"http://cdn.sample.example/app/mission_normal.png\",\"iconSelected\":\"http://cdn.sample.example/picture/app/Mission.png\",\"index\":0,\"name\":\"任务\",\"position\":0,\"showBtn\":false,\"type\":1,\"value\":\"\",\"visible\":true},{\"code\":\"20005\",\"detailUrl\":\"\",\"disable\":0,\"disableUrl\":\"\",\"icon\":\"http://cdn.sample.example/app/state_normal.png\",\"iconSelected\":\"http://cdn.sample.example/picture/app/Country.png\",\"index\":5,\"name\":\"国家\",\"position\":0,\"showBtn\":false,\"type\":1,\"value\":\"\",\"visible\":true},{\"code\":\"20004\",\"detailUrl\":\"\",\"disable\":0,\"disableUrl\":\"\",\"icon\":\"http://cdn.sample.example/app/person_normal.png\",\"iconSelected\":\"http://cdn.sample.example/picture/app/RC.png\",\"index\":10,\"name\":\"人才\",\"position\":0,\"showBtn\":false,\"type\":1,\"value\":\"\",\"visible\":true},{\"code\":\"20002\",\"detailUrl\":\"\",\"disable\":0,\"disableUrl\":\"\",\"icon\":\"http://cdn.sample.example/app/stock_normal.png\",\"iconSelected\":\"http://cdn.sample.example/picture/app/UTCard.png\",\"index\":15,\"name\":\"糖卡\",\"position\":0,\"showBtn\":false,\"type\":1,\"value\":\"\",\"visible\":true},{\"code\":\"20003\",\"detailUrl\":\"\",\"disable\":0,\"disableUrl\":\"http://www.sample.example\",\"icon\":\"http://cdn.sample.example/app/equip_normal.png\",\"iconSelected\":\"http://cdn.sample.example/picture/app/EPT.png\",\"index\":20,\"name\":\"装备\",\"position\":0,\"showBtn\":false,\"type\":1,\"value\":\"\",\"visible\":true},{\"code\":\"20009\",\"detailUrl\":\"\",\"disable\":0,\"disableUrl\":\"\",\"icon\":\"http://cdn.sample.example/picture/app/white-wolf1.png\",\"iconSelected\":\"http://cdn.sample.example/picture/app/white-wolf1.png\",\"index\":25,\"name\":\"白狼\",\"position\":0,\"showBtn\":false,\"type\":1,\"value\":\"\",\"visible\":true},{\"code\":\"20007\",\"detailUrl\":\"http://m.hq.sample.example/explain\",\"disable\":0,\"disableUrl\":\"http://m.hq.sample.example/\",\"icon\":\"http://cdn.sample.example/app/sign_in_normal.png\",\"iconSelected\":\"http://cdn.sample.example/picture/app/HQ.png\",\"index\":30,\"name\":\"货权\",\"position\":0,\"showBtn\":true,\"type\":1,\"value\":\"\",\"visible\":true},{\"code\":\"20023\",\"detailUrl\":\"\",\"disable\":0,\"disableUrl\":\"http://m.sj.sample.example/logined/index\",\"icon\":\"http://cdn.sample.example/app/sign_in_normal.png\",\"iconSelected\":\"http://cdn.sample.example/picture/app/U7.png\",\"index\":35,\"name\":\"手机\",\"position\":0,\"showBtn\":false,\"type\":1,\"value\":\"\",\"visible\":true}]}";

        String menuString = PreferenceUtils.getPrefString(getActivity(), "home_menu_data", menuDefaultString);
        if (!TextUtils.isEmpty(menuString)) {
            HomeMenuEntity homeMenuEntity = null;
            try {
                // A parse failure is swallowed and leaves homeMenuEntity null. The list is then
                // still cleared, so the grid shows no items.
                homeMenuEntity = TempData.getGson().fromJson(menuString, HomeMenuEntity.class);
            } catch (Exception e) {

            }

            homeMenuEntityItems.clear();
            if (homeMenuEntity != null) {
                if (homeMenuEntity.list != null) {
                    homeMenuEntityItems.addAll(homeMenuEntity.list);
                }
            }
            // Needs homeMenuAdapter, which initData creates before this runs.
            homeMenuAdapter.notifyDataSetChanged();
        }


    }

    /**
     * 填充Banner的数据
     */
    private void fiilBannerData() {
        if (getActivity() == null) {
            return;
        }
        // Built-in banners: "banner" feeds the top pager (four items) and "sBanner" feeds the
        // bottom pager (three items).
        String dataString = "{\"sBanner\":[{\"icon\":\"http://cdn.sample.example/picture/app/\",\"findType\":1,\"name\":\"有糖创盟\",\"type\":0,\"href\":\"http://www.partner-one.example/indexH5\",\"url\":\"http://cdn.sample.example/picture/app/ytcm-1102.jpg\"},{\"icon\":\"http://cdn.sample.example/picture/app/\",\"findType\":1,\"name\":\"Partner\",\"type\":0,\"href\":\"http://www.partner-two.example/\",\"url\":\"http://cdn.sample.example/picture/app/partner-11021.jpg\"},{\"icon\":\"http://cdn.sample.example/picture/app/\",\"findType\":1,\"name\":\"有糖中心\",\"type\":0,\"href\":\"http://dm.sample.example/\",\"url\":\"http://cdn.sample.example/picture/app/640-173.jpg\"}],\"banner\":[{\"icon\":\"http://cdn.sample.example/picture/app/picture_code.png\",\"findType\":1,\"name\":\"果乐棋牌--全网公测\",\"type\":1,\"href\":\"http://apps.sample.example/apps/app-info?package_name=example.game\",\"url\":\"http://cdn.sample.example/picture/app/game.jpg\"},{\"icon\":\"http://cdn.sample.example/picture/app/record_code.png\",\"findType\":2,\"name\":\"门客篇-秒懂门客核心理念\",\"type\":2,\"href\":\"http://cdn.sample.example/ui/pc/skin/usercenter/video/app-video-v1.mp4\",\"url\":\"http://cdn.sample.example/picture/app/movie_1.png\"},{\"icon\":\"http://cdn.sample.example/picture/app/record_code.png\",\"findType\":2,\"name\":\"职业篇-精美水墨版有糖职业介绍\",\"type\":2,\"href\":\"http://cdn.sample.example/ui/pc/skin/usercenter/video/app-video-v2.mp4\",\"url\":\"http://cdn.sample.example/picture/app/movie_2.png\"},{\"icon\":\"http://cdn.sample.example/picture/app/picture_code.png\",\"findType\":1,\"name\":\"U7-你夺回隐私权的重武器\",\"type\":1,\"href\":\"http://m.sj.sample.example/logined/index?from=banner\",\"url\":\"http://cdn.sample.example/picture/app/u7_banner1.jpg\"}]}";

        String bannerString = PreferenceUtils.getPrefString(getActivity(), "home_banner_data", dataString);
        if (!TextUtils.isEmpty(bannerString)) {
            //从缓存中读取banner缓存
            ShowEntity homeFragmentEntity = ZalnolixUtil.fromJson(getActivity(), bannerString, ShowEntity.class);
            if (homeFragmentEntity != null) {
                ArrayList<ShowEntity.ShowItemEntity> tempBannerTopList = homeFragmentEntity.banner;
                ArrayList<ShowEntity.ShowItemEntity> tempBannerBottomList = homeFragmentEntity.sBanner;

                // The lists are cleared even when the cached list is empty or missing, so an empty
                // cached list gives an empty pager.
                mBannerTopList.clear();
                if ((tempBannerTopList != null && tempBannerTopList.size() > 0)) {
                    mBannerTopList.addAll(tempBannerTopList);
                }

                mBannerBottomList.clear();
                if (tempBannerBottomList != null && tempBannerBottomList.size() > 0) {
                    mBannerBottomList.addAll(tempBannerBottomList);
                }

                // This is the only path that attaches the pager adapters, the page listeners and
                // the touch callback.
                initViewPagerData();
            }
        }
    }

    private void initData() {

        // The adapter reads homeMenuEntityItems directly, so later in-place changes to that list
        // show after notifyDataSetChanged.
        homeMenuAdapter = new HomeMenuAdapter(getActivity(), homeMenuEntityItems);
        mGridViewIcon.setAdapter(homeMenuAdapter);
        mGridViewIcon.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every menu tap needs a network connection and an item with a non-null code.
                if (getActivity() == null)
                    return;

                boolean netState = NetHelper.IsHaveInternet(getActivity());
                if (!netState) {
                    ToastUtils.showLongToast(getActivity(), "未连接到网络.");
                    return;
                }
                HomeMenuEntity.HomeMenuEntityItem homeMenuEntityItem = (HomeMenuEntity.HomeMenuEntityItem) parent.getItemAtPosition(position);
                if (homeMenuEntityItem == null || homeMenuEntityItem.code == null) {
                    return;
                }
                // Integer.parseInt throws NumberFormatException for a code that is not a number.
                int code = Integer.parseInt(homeMenuEntityItem.code);
                Intent intent = new Intent();
                switch (code) {
                    case 20001:
                        //任务
                        StatServiceUtils.trackCustomEvent(getActivity(), "home_mission_click");
                        intent.setClass(getActivity(), TaskIndexActivity.class);
                        startActivity(intent);
                        break;
                    case 20002:
                        //糖卡
                        boolean isCanSee = StockUtils.toShowStock(getActivity());
                        if (isCanSee) {
                            StatServiceUtils.trackCustomEvent(getActivity(), "home_stock_click");
                            NewStockActivity.myStock = true;
                            intent.setClass(getActivity(), NewStockActivity.class);
                            startActivity(intent);
                        }
                        break;
                    case 20003:
                        //装备
                        StatServiceUtils.trackCustomEvent(getActivity(), "home_equip_click");
                        intent.setClass(getActivity(), EquipActivity.class);
                        startActivity(intent);
                        break;
                    case 20004:
                        //人才
                        StatServiceUtils.trackCustomEvent(getActivity(), "home_talents_click");
                        intent.setClass(getActivity(), TalentsHomeActivity.class);
                        startActivity(intent);
                        break;
                    case 20005:
                        //国家
                        StatServiceUtils.trackCustomEvent(getActivity(), "home_country_click");
                        intent.setClass(getActivity(), CountryActivityNew.class);
                        startActivity(intent);
                        break;
                    // Opens disableUrl in a web screen titled with the item name, but only when
                    // the name is present, the URL is non-empty and showBtn is not true.
                    // Boolean.parseBoolean never throws: null or any text other than "true" (case
                    // ignored) gives false. When showBtn is true, the tap does nothing at all,
                    // with no toast.
                    case 20023:
                        //手机
                        String menuName = homeMenuEntityItem.name;
                        if (menuName != null && !TextUtils.isEmpty(homeMenuEntityItem.disableUrl)) {
                            boolean isShowBtn = false;
                            try {
                                isShowBtn = Boolean.parseBoolean(homeMenuEntityItem.showBtn);
                            } catch (Exception e) {

                            }
                            if (!isShowBtn) {
                                StatServiceUtils.trackCustomEvent(getActivity(), "home_u7_click");
                                BasicWebActivity.start(getActivity(), homeMenuEntityItem.name, homeMenuEntityItem.disableUrl, true);
                            }
                        } else {
                            //coming soon
                            ToastUtils.showLongToast(getActivity(), "即将开放");
                        }
                        break;
                    // Codes 20006, 20008, 20022 and any unlisted code only show the "coming soon"
                    // toast. 20006 and the default case also log a market click.
                    case 20006:
                        //市场
                        ToastUtils.showLongToast(getActivity(), "即将开放");
                        StatServiceUtils.trackCustomEvent(getActivity(), "home_market_click");
                        break;
                    case 20007:
                        //货权
                        StatServiceUtils.trackCustomEvent(getActivity(), "home_hq_click");
                        startActivity(new Intent(getActivity(), HQMainActivity.class));
                        break;
                    case 20009:
                        //白狼
                        StatServiceUtils.trackCustomEvent(getActivity(), "home_blf_click");
                        intent.setClass(getActivity(), WolfListActivity.class);
                        startActivity(intent);
                        break;
                    case 20008:
                        ToastUtils.showLongToast(getActivity(), "即将开放");
                        break;
                    case 20022:
                        ToastUtils.showLongToast(getActivity(), "即将开放");
                        break;
                    default:
                        //市场
                        StatServiceUtils.trackCustomEvent(getActivity(), "home_market_click");
                        ToastUtils.showLongToast(getActivity(), "即将开放");
                        break;
                }
            }
        });

        // Created here rather than at declaration; fiilBannerData must therefore run after
        // initData.
        mBannerBottomList = new ArrayList<>();
        mBannerTopList = new ArrayList<>();

        myPagerAdapter = new MyPagerAdapter();
        adPagerAdapter = new AdPagerAdapter();
    }

    /**
     * Prepares image options and caption icons, sets the caption for the first top banner, then
     * attaches both pagers.
     */
    private void initViewPagerData() {
        if (getActivity() == null) {
            return;
        }
        // 1.顶部ViewPager数据填充
        if (options1 == null) {
            options1 = new DisplayImageOptions.Builder()                                               // 设置图片下载期间显示的图片
                    .showImageOnLoading(R.mipmap.viewpager_background)
                            // 设置图片Uri为空或是错误的时候显示的图片
                    .showImageForEmptyUri(R.mipmap.viewpager_background)
                            // 设置图片加载/解码过程中错误时候显示的图片
                    .showImageOnFail(R.mipmap.viewpager_background).cacheInMemory(true)    // 设置下载的图片是否缓存在内存中
                    .cacheOnDisk(true)
                    .build();                                                         // 创建配置过得DisplayImageOption对象
        }

        // 2.底部ViewPager数据填充
        if (options2 == null) {
            options2 = new DisplayImageOptions.Builder() // 设置图片下载期间显示的图片
                    .showImageOnLoading(R.mipmap.viewpager_background_2)
                            // 设置图片Uri为空或是错误的时候显示的图片
                    .showImageForEmptyUri(R.mipmap.viewpager_background_2)
                            // 设置图片加载/解码过程中错误时候显示的图片
                    .showImageOnFail(R.mipmap.viewpager_background_2).cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                    .cacheOnDisk(true)
                    .build(); // 创建配置过得DisplayImageOption对象
        }


        // setCompoundDrawables draws nothing unless the drawable has bounds, so the bounds are set
        // here from each drawable's minimum size.
        recordDrawable = this.getResources().getDrawable(R.mipmap.record);
        if (recordDrawable != null) {
            recordDrawable.setBounds(0, 0, recordDrawable.getMinimumWidth(), recordDrawable.getMinimumHeight());
        }

        picDrawable = this.getResources().getDrawable(R.mipmap.pic);
        if (picDrawable != null) {
            picDrawable.setBounds(0, 0, picDrawable.getMinimumWidth(), picDrawable.getMinimumHeight());
        }

        // onPageSelected does not fire for the initial page, so the caption for item 0 is set
        // here.
        if (mBannerTopList.size() > 0) {
            ShowEntity.ShowItemEntity showItemEntity = mBannerTopList.get(0);
            homeTextView.setText(showItemEntity.name);
            homeTextView.setCompoundDrawables("2".equals(showItemEntity.type) ? recordDrawable : picDrawable, null, null, null);
        }

        initAdViewPager();
        initHomeViewPager();

    }


    /**
     * 底部ViewPager数据填充
     */
    private void initAdViewPager() {
        // Attaches the bottom adapter and builds its dots. The listener maps the endless page
        // position to a dot index. Example: 3 bottom banners, position 7 → dot 1.
        adViewPager.setAdapter(adPagerAdapter);

        initAdPoint();

        adViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                adPointLinearLayout.getChildAt(adCurrntPoint).setEnabled(false);
                adPointLinearLayout.getChildAt(position % mBannerBottomList.size()).setEnabled(true);
                adCurrntPoint = position % mBannerBottomList.size();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    /**
     * 顶部ViewPager数据填充
     */
    private void initHomeViewPager() {
        // The fragment is the top pager's page listener. The touch callback pauses auto-scroll on
        // DOWN and MOVE and restarts it, with a fresh 3-second delay, on any other action such as
        // UP or CANCEL.
        homeViewPager.setAdapter(myPagerAdapter);
        homeViewPager.addOnPageChangeListener(this);
        homeViewPager.setMyDispatchTouchEventL(new HomeViewPager.MyDispatchTouchEventL() {
            @Override
            public void myDispatchTouchEvent(MotionEvent ev) {
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        stopAnim();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        stopAnim();
                        break;
                    default:
                        startAnim();
                        break;
                }
            }
        });

        initPoint();
    }

    /**
     * Rebuilds the bottom dots: one 4dp view per bottom banner. Only the first is enabled, and the
     * others get a 3dp left margin. adCurrntPoint is reset to 0 to match the first enabled dot.
     */
    private void initAdPoint() {
        if (getActivity() == null) {
            return;
        }
        if (adPointLinearLayout != null) {
            adPointLinearLayout.removeAllViews();
        }
        adCurrntPoint = 0;

        for (int i = 0; i < mBannerBottomList.size(); i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DisplayUtil.dip2px(getActivity(), 4),
                    DisplayUtil.dip2px(getActivity(), 4));
            View v = new View(getActivity());
            v.setBackgroundResource(R.drawable.point_selector);
            v.setLayoutParams(params);
            if (i != 0) {
                v.setEnabled(false);
                params.leftMargin = DisplayUtil.dip2px(getActivity(), 3);
            }
            adPointLinearLayout.addView(v);
        }
    }

    /**
     * Rebuilds the top dots. The first uses params6 and is enabled; the rest use params4 and are
     * disabled. params4 and params6 are recreated here, and onPageSelected reuses them when it
     * resizes dots.
     */
    private void initPoint() {
        if (getActivity() == null) {
            return;
        }
        if (pointLinearLayout != null) {
            pointLinearLayout.removeAllViews();
        }
        currntPoint = 0;
        int px = DisplayUtil.dip2px(getActivity(), 4);
        params4 = new LinearLayout.LayoutParams(px, px);
        px = DisplayUtil.dip2px(getActivity(), 6);
        params6 = new LinearLayout.LayoutParams(px, px);
        px = DisplayUtil.dip2px(getActivity(), 2.5f);
        params4.rightMargin = params4.leftMargin = px;
        px = DisplayUtil.dip2px(getActivity(), 1.5f);
        params6.rightMargin = params6.leftMargin = px;
        for (int i = 0; i < mBannerTopList.size(); i++) {
            View v = new View(getActivity());
            v.setBackgroundResource(R.drawable.point_selector2);

            if (i == 0) {
                v.setLayoutParams(params6);
            } else {
                v.setEnabled(false);
                v.setLayoutParams(params4);
            }
            pointLinearLayout.addView(v);
        }
    }


    /**
     * Removing any pending run first keeps at most one run queued, since onResume and every touch
     * release call this. Without the removal, two starts would advance the pager twice every 3
     * seconds.
     */
    private void startAnim() {
        mainHandler.removeCallbacks(runnable);
        mainHandler.postDelayed(runnable, 3000);
        isStop = false;
    }

    /**
     * Removes the queued run; isStop also stops a run that is already executing from reposting
     * itself.
     */
    private void stopAnim() {
        mainHandler.removeCallbacks(runnable);
        isStop = true;
    }

    /**
     * Steps to the next virtual page. Because the adapter count is Integer.MAX_VALUE, the loop
     * does not run out of pages in practice.
     */
    public void nextCurrentItem() {
        homeViewPager.setCurrentItem(homeViewPager.getCurrentItem() + 1);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Showing a hidden fragment does not call onResume, so the new-question marker is
        // refreshed here.
        super.onHiddenChanged(hidden);
        if (!hidden) {
            getUserStatistics();
        }
    }

    @Override
    public void onPause() {
        // Stops auto-scroll while the fragment is not visible and ends the page tracking begun in
        // onResume.
        super.onPause();
        stopAnim();

        StatService.trackEndPage(getActivity(), "首页-有糖");
    }

    @Override
    public void onDestroy() {
        // Removes any queued run so the Handler no longer holds the runnable after destroy.
        super.onDestroy();
        stopAnim();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Maps the virtual position to a real top index, then updates the caption and moves the active
     * dot: the old dot is disabled and shrunk, the new one enabled and enlarged. Example: 4 top
     * banners, position 9 → index 1. This needs pointLinearLayout to hold one child per top
     * banner, which initPoint ensures whenever the list changes.
     */
    @Override
    public void onPageSelected(int position) {
        position = position % (mBannerTopList.size());

        ShowEntity.ShowItemEntity showItemEntity = mBannerTopList.get(position);
        homeTextView.setText(showItemEntity.name);
        homeTextView.setCompoundDrawables("2".equals(showItemEntity.type) ? recordDrawable : picDrawable, null, null, null);

        pointLinearLayout.getChildAt(currntPoint).setEnabled(false);
        pointLinearLayout.getChildAt(currntPoint).setLayoutParams(params4);
        currntPoint = position;
        pointLinearLayout.getChildAt(currntPoint).setEnabled(true);
        pointLinearLayout.getChildAt(currntPoint).setLayoutParams(params6);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * viewpager的提供器
     */
    class MyPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Returns 0 for an empty list, so instantiateItem never computes a modulo by zero.
            return mBannerTopList.size() == 0 ? 0 : Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is the page's own view.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            View v = View.inflate(getActivity(), R.layout.home_video_type, null);
            ImageView imageView = (ImageView) v.findViewById(R.id.iv_image);
            position = position % mBannerTopList.size();
            final ShowEntity.ShowItemEntity appItem = mBannerTopList.get(position);
            ImageLoader.getInstance().displayImage(appItem.url, imageView, options1);

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() != null) {
                        boolean netState = NetHelper.IsHaveInternet(getActivity());
                        if (!netState) {
                            ToastUtils.showLongToast(getActivity(), "未连接到网络.");
                            return;
                        } else {
                            StatServiceUtils.trackCustomEvent(getActivity(), "home_top_banner_click");
                            ZalnolixUtil.startShowActivity(getActivity(), appItem);
                        }
                    }

                }
            });
            View playView = v.findViewById(R.id.mission_video_button);
            playView.setVisibility("2".equals(appItem.type) ? View.VISIBLE : View.INVISIBLE);
            container.addView(v);
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * viewpager的提供器 底部ViewPgaer
     */
    class AdPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mBannerBottomList.size() == 0 ? 0 : Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            position = position % mBannerBottomList.size();
            final ShowEntity.ShowItemEntity showItemEntity = mBannerBottomList.get(position);
            ImageView imageView = new ImageView(getActivity());
            ImageLoader.getInstance().displayImage(showItemEntity.url, imageView, options2);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ZalnolixUtil.startShowActivity(getActivity(), showItemEntity);
                }
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((ImageView) object);
        }
    }

    /**
     * A Handler made with no arguments binds to the Looper of the thread that constructs the
     * fragment; the auto-scroll runnable is posted to it.
     */
    private Handler mainHandler = new Handler();
    /**
     * While isStop is false, each run advances one page and schedules the next run 3000 ms later.
     * Removing itself before posting keeps a single pending run.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (!isStop) {
                nextCurrentItem();
                mainHandler.removeCallbacks(this);
                mainHandler.postDelayed(this, 3000);
            }
        }
    };

    /**
     * Parses the home version response. The menu version is kept in menuVersion so
     * requestHomeMenuSucceed can persist it. Without data_version, the code goes straight to
     * getUserStatistics. Empty data or a parse failure returns without any follow-up request.
     */
    @Override
    public void requestMainHomeSucceed(String data) {
        if (!TextUtils.isEmpty(data)) {
            VersionEntity versionEntity = null;
            try {
                versionEntity = TempData.getGson().fromJson(data, VersionEntity.class);
            } catch (Exception e) {

            }
            if (versionEntity == null) {
                return;
            }

            VersionEntity.VersionEntityItem dataVersion = versionEntity.data_version;

            if (dataVersion != null) {
                menuVersion = dataVersion.menu;
                int infoVersion = dataVersion.info;
                checkRequset(menuVersion, infoVersion);
            } else {
                getUserStatistics();
            }
        }
    }

    @Override
    public void requestMainHomeFailure(String error) {
        getUserStatistics();
    }

    @Override
    public void requestHomeMenuSucceed(String data) {
        if (getActivity() == null) {
            return;
        }
        if (!TextUtils.isEmpty(data)) {
            HomeMenuEntity homeMenuEntity = ZalnolixUtil.fromJson(getActivity(), data, HomeMenuEntity.class);

            if (homeMenuEntity != null && homeMenuEntity.list != null && homeMenuEntity.list.size() > 0) {
                PreferenceUtils.setPrefInt(getActivity(), "home_version_code", menuVersion);
                PreferenceUtils.setPrefString(getActivity(), "home_menu_data", data);
                PreferenceUtils.setPrefString(getActivity(), "app_version_code", "4.2.1");
                homeMenuEntityItems.clear();
                homeMenuEntityItems.addAll(homeMenuEntity.list);
                homeMenuAdapter.notifyDataSetChanged();
            }
            getUserStatistics();
        }
    }

    @Override
    public void requestHomeMenuFailure(String error) {
        getUserStatistics();
    }

    @Override
    public void checkSignStatusSuccess(String content) {
        if (getActivity() == null) {
            return;
        }
        SignDataProtocol signDataProtocol = null;
        try {
            signDataProtocol = TempData.getGson().fromJson(content, SignDataProtocol.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

        if (signDataProtocol != null) {
            if (!signDataProtocol.is_check) {
                //未签到
                dotsImgView.setVisibility(View.VISIBLE);
            } else {
                //已签到
                dotsImgView.setVisibility(View.GONE);
            }
        } else {
            dotsImgView.setVisibility(View.GONE);
        }
    }

    @Override
    public void checkSignStatusFailure(String errorMeg) {
        if (getActivity() == null) {
            return;
        }

        dotsImgView.setVisibility(View.GONE);

    }

    @Override
    public void requestMainHomeInfoSucceed(String response) {
        if (getActivity() == null) {
            return;
        }

        if (TextUtils.isEmpty(response)) {
            ToastUtils.showLongToast(getActivity(), "数据错误...");
            return;
        }

        ShowEntity homeFragmentEntity = ZalnolixUtil.fromJson(getActivity(), response, ShowEntity.class);
        boolean flagSave = false;
        if (homeFragmentEntity != null) {
            ArrayList<ShowEntity.ShowItemEntity> tempBannerTopList = homeFragmentEntity.banner;
            ArrayList<ShowEntity.ShowItemEntity> tempBannerBottomList = homeFragmentEntity.sBanner;

            if (tempBannerTopList != null && tempBannerTopList.size() > 0) {
                flagSave = true;
                mBannerTopList.clear();
                mBannerTopList.addAll(tempBannerTopList);
            }

            if (tempBannerBottomList != null && tempBannerBottomList.size() > 0) {
                flagSave = true;
                mBannerBottomList.clear();
                mBannerBottomList.addAll(tempBannerBottomList);
            }

            adapterNotify();
            //仅仅在数据有变化的情况下再保存数据
            if (flagSave) {
                PreferenceUtils.setPrefString(getActivity(), "home_banner_data", response);
            }
        }
    }

    /**
     * Dots are rebuilt before the adapters are notified, so dot counts match the new list sizes
     * before any page-selected callback uses them.
     */
    private void adapterNotify() {
        if (getActivity() == null) {
            return;
        }
        initAdPoint();
        initPoint();
        if (myPagerAdapter != null) {
            myPagerAdapter.notifyDataSetChanged();
        }
        if (adPagerAdapter != null) {
            adPagerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void requestMainHomeInfoFailure(String errorMeg) {
    }


    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    /**
     * Creates the login-expired dialog once and reuses it. A dialog that is already showing is not
     * shown again. Any exception is reported through ErrorUtils instead of being thrown.
     */
    @Override
    public void tgtInvalid(String msg) {
        try {
            if (loginInvalidDialog == null && getActivity() != null) {
                loginInvalidDialog = new LoginInvalidDialog(getActivity()).create();
            }

            if (loginInvalidDialog != null && !loginInvalidDialog.isShowing()) {
                loginInvalidDialog.setMessage(msg);
                loginInvalidDialog.show();
            }
        } catch (Exception e) {
            ErrorUtils.uploadException(getActivity(), "弹出失效提示异常.", e);
        }
    }

    /**
     * A user counts as logged in when "basic_tgt" in preferences is non-empty.
     */
    private boolean isLogin() {
        String tgtId = PreferenceUtils.getPrefString(getActivity(), "basic_tgt", "");
        return !TextUtils.isEmpty(tgtId);

    }

    /**
     * Posts the stored "basic_st" token and the last question id ("1" if none is stored) to the
     * new-question endpoint. On success, it sets isShow on the first menu item with code 20001
     * from newQuestion and redraws the grid. Failures are ignored, and an empty menu list makes
     * the response a no-op.
     */
    private void getUserStatistics() {
        if (getActivity() == null) {
            return;
        }
        String resultST = PreferenceUtils.getPrefString(getActivity(), "basic_st", "");
        HashMap<String, String> params = new HashMap<>();
        String lastQuestionId = PreferenceUtils.getPrefString(getActivity(), "TASK_MESSAGE_STATE", "1");
        params.put("lastQuestionId", lastQuestionId);
        ZalnolixAsyncHttp.post(getActivity(), "https://app.reward.sample.example/reward-mission/question/new-question", resultST, params, new BaseHttpResponseHandler() {
            @Override
            public void onTgtInvalid(String message) {
                showLoginOther(message);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                if (getActivity() == null) {
                    return;
                }

                UserStatistics userStatistics = null;
                try {
                    userStatistics = TempData.getGson().fromJson(responseString, UserStatistics.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                if (userStatistics != null && userStatistics.getData() != null) {
                    if (homeMenuEntityItems != null && homeMenuEntityItems.size() > 0) {
                        for (HomeMenuEntity.HomeMenuEntityItem bean : homeMenuEntityItems) {
                            if (!"20001".equals(bean.code)) {
                                continue;
                            }
                            if (userStatistics.getData().isNewQuestion()) {
                                //显示，有新题目
                                bean.isShow = true;
                            } else {
                                //无新题目不显示
                                bean.isShow = false;
                            }
                            break;
                        }
                        homeMenuAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * Fetches the unread message count and shows it on the badge. Failures, parse errors and
     * login-expired replies leave the badge unchanged.
     */
    private void getMessageCount() {
        if (getActivity() == null) {
            return;
        }
        String resultST = PreferenceUtils.getPrefString(getActivity(), "basic_st", "");
        AsyncHttpUtils.loadData(getActivity(), resultST, "https://app.msg.sample.example/api/v1/unread-msg-count", null, new ValidateLoginCallback() {
            @Override
            public void tgtInvalid(String message) {

            }

            @Override
            public void failure(String data) {
            }

            @Override
            public void success(String data) {
                MessageData messageData = null;
                try {
                    messageData = TempData.getGson().fromJson(data, MessageData.class);
                } catch (Exception e) {

                }
                if (messageData != null) {
                    showBadgeView(messageBadgeView, messageData.total);
                }
            }
        });
    }

    /**
     * Relies on homeFragmentPresenter, which onActivityCreated creates before the first onResume.
     */
    private void getSignState() {
        if (getActivity() == null) {
            return;
        }

        homeFragmentPresenter.checkSignStatus(getActivity());

    }

    /**
     * Shows the badge for a positive count and hides it for zero or less. Counts over 99 are
     * capped as text. Example: 150 → "99+", 7 → "7".
     */
    private void showBadgeView(BadgeView badgeView, int count) {
        if (badgeView == null) {
            return;
        }

        if (count > 0) {
            badgeView.setBadgeBackgroundColor(Color.parseColor("#f64747"));
            if (count > 99) {
                badgeView.setText("99+");
            } else {
                badgeView.setText(String.valueOf(count));
            }
            badgeView.setVisibility(View.VISIBLE);
            badgeView.setTextSize(10);
            badgeView.show();
        } else {
            badgeView.setVisibility(View.GONE);
        }
    }

    /**
     * Redraws the grid so the adapter picks up a changed isShow flag.
     */
    public void showHaveNewMission() {
        homeMenuAdapter.notifyDataSetChanged();
    }

    /**
     * Event-bus handler run on the main thread for the menu-refresh tag; the string payload is
     * ignored and only the new-question check is re-run.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "cn.zalnolix.refrush.homemenu")
    public void refrushMenu(String string) {
        getUserStatistics();
    }

    /**
     * Gson model for the new-question response; only data.newQuestion is read.
     */
    class UserStatistics {

        /**
         * data : {"newQuestion":true}
         * msg :
         * success : true
         */


        private DataBean data;
        private String msg;
        private boolean success;

        public DataBean getData() {
            return data;
        }

        public String getMsg() {
            return msg;
        }

        public boolean isSuccess() {
            return success;
        }


        public class DataBean {
            /**
             * newQuestion : true
             */

            private boolean newQuestion;

            public boolean isNewQuestion() {
                return newQuestion;
            }

            public void setNewQuestion(boolean newQuestion) {
                this.newQuestion = newQuestion;
            }
        }
    }
}
