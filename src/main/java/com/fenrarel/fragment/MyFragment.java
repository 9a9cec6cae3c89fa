package com.fenrarel.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.google.gson.JsonSyntaxException;
import com.fenrarel.BasicWebActivity;
import com.fenrarel.InviteFriendsActivity;
import com.fenrarel.MyAccountActivity;
import com.fenrarel.PersonageCentreActivity;
import com.fenrarel.SignActivity;
import com.fenrarel.ZalnolixMainActivity;
import com.fenrarel.country.UnitInfoActivity;
import com.fenrarel.entity.MessageData;
import com.fenrarel.entity.MyCapitalEntity;
import com.fenrarel.lock.CheckoutGestureLockActivity;
import com.fenrarel.mission.MyMissionActivity;
import com.fenrarel.presenter.MyCapitalPresenter;
import com.fenrarel.presenter.view.MyCapitalView;
import com.fenrarel.setting.SettingActivity;
import com.fenrarel.utils.ErrorUtils;
import com.fenrarel.utils.NumberUtils;
import com.fenrarel.utils.StatServiceUtils;
import com.fenrarel.utils.ZalnolixUtil;
import com.fenrarel.view.ZalnolixDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ta.utdid2.android.utils.NetworkUtils;
import com.tencent.stat.StatService;
import com.zalnolix.Login;
import com.zalnolix.R;
import com.zalnolix.equipment.EquipDetailsActivity;
import com.zalnolix.message.MessageActivity;
import com.zalnolix.presenter.view.LoginView;
import com.zalnolix.protocol.UserDetailResultProtocol;
import com.zalnolix.protocol.UserInfoResultProtocol;
import com.zalnolix.stock.NewStockActivity;
import com.zalnolix.util.NetHelper;
import com.zalnolix.util.PreferenceUtils;
import com.zalnolix.util.TempData;
import com.zalnolix.util.ToastUtils;
import com.zalnolix.util.ZalnolixDataUtils;
import com.zalnolix.util.http.AsyncHttpUtils;
import com.zalnolix.util.http.ValidateLoginCallback;
import com.zalnolix.view.BadgeView;
import com.zalnolix.view.RoundImageView;

import java.text.MessageFormat;
import java.util.Calendar;
import java.util.HashMap;

/**
 * 我的
 */
public class MyFragment extends BaseFragment implements MyCapitalView, View.OnClickListener, LoginView {

    private static final long time = 10 * 60 * 1000L;
    private TextView tvTitle;
    private ImageView imageTopLeft;

    private BadgeView messageBadgeView;
    private TaskSyntony taskSyntony;

    private ImageView image_eye;
    private TextView tvTotalValue;
    private TextView tvTreasure;
    private String tvTreasureVaule = "0.00";
    private TextView tvShoppingFund;
    private String tvShoppingFundVaule = "0.00";
    private TextView tvSugarBowlFund;
    private String tvSugarBowlFundVaule = "0";
    private TextView tvContribution;
    private TextView tvHonor;
    private TextView tvExperience;
    private TextView tvRanking;

    private TextView tvSubscribeFund;
    private String thangkaVaule = "0.00";
    private int numberVaule = 1;
    private LinearLayout llSugarBowlAccount;
    private RelativeLayout rlInviteFriend, rlRecruitLayout;


    private View titleBacgroundRelaytivelayout;

    private TextView tvName;
    private TextView tvSubjection;
    private TextView tvSignInText;
    private RoundImageView headImageview;
    private ImageView ivLabel;
    private ImageView imageSetting;
    private ImageView levelImageView;
    private TextView tvKaZhang;

    private boolean eye_is_open;

    private MyCapitalPresenter myCapitalPresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_fragment, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof TaskSyntony) {
            taskSyntony = (TaskSyntony) activity;
        }
    }

    public interface TaskSyntony {
        void onClickTask();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //监听解锁状态广播
        final IntentFilter intentFilter = new IntentFilter("com.uouu.broadcasttest.isDeblocking");
        getActivity().registerReceiver(receiver, intentFilter);

        fillControlValue();
        myCapitalPresenter = new MyCapitalPresenter(this);

        lockCheckRunnable = new Runnable() {

            @Override
            public void run() {
                if (getActivity() != null) {
                    if (isDeblocking && !isHidden && ZalnolixUtil.hasGestureLockKey(getActivity())) {
                        isDeblockingUI = true;
                        Intent rintent = new Intent(getActivity(), CheckoutGestureLockActivity.class);
                        rintent.putExtra("order", 1);
                        startActivityForResult(rintent, 79);
                        handler.removeCallbacks(this);
                        handler.postDelayed(this, time);
                    } else {
                        handler.sendEmptyMessage(-1);
                    }
                }
            }
        };

    }

    private void showHasSugarDialog(final HasSugar hasSugar) {
        if (getActivity() != null) {
            if (hasSugarDialog == null) {
                hasSugarDialog = new ZalnolixDialog.Builder(getActivity())
                        .setMessage("您需要先购买糖罐才能使用糖罐账户")
                        .setNegativeButton("去购买", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (!TextUtils.isEmpty(hasSugar.picture) && !hasSugar.picture.startsWith("http://")) {
                                    hasSugar.picture = "http://cdn.candy.example/picture/equipment/" + hasSugar.picture;
                                }
                                Intent intent = new Intent(getActivity(), EquipDetailsActivity.class);
                                intent.putExtra("name", "" + hasSugar.name);
                                intent.putExtra("price", "" + hasSugar.price);
                                intent.putExtra("statusStr", hasSugar.statusStr);
                                intent.putExtra("description", hasSugar.description);
                                intent.putExtra("picture", hasSugar.picture);
                                intent.putExtra("usage", hasSugar.usage);
                                intent.putExtra("code", hasSugar.code);
                                intent.putExtra("id", hasSugar.id);
                                intent.putExtra("typeName", hasSugar.typeName);
                                intent.putExtra("Other", true);
                                EquipDetailsActivity.personage = 0;
                                startActivity(intent);
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton("取消", null)
                        .create();
            }
            hasSugarDialog.show();
        }
    }

    class HasSugar {
        public boolean exist;
        public String id, type, name, status, statusStr, isUnit, price, description, usage, code, picture, typeName;
    }

    class IsAncestore {
        public boolean result;
    }

    private ZalnolixDialog hasSugarDialog;

    /*关于锁屏手势*/
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (getActivity() != null) {
                switch (msg.what) {
                    case 1:
                        if (isDeblocking && ZalnolixUtil.hasGestureLockKey(getActivity())) {
                            isDeblockingUI = true;
                        } else {
                            break;
                        }
                        try {
                            PreferenceUtils.setPrefBoolean(getActivity(), "is_lock", true);
                            ((ZalnolixMainActivity) getActivity()).checkLock();

                        } catch (Exception e) {

                        }
                        break;
                }
            }
        }
    };


    private boolean isDeblocking = true;
    private boolean isDeblockingUI = false;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            isDeblocking = intent.getBooleanExtra("isDeblocking", false);
        }
    };

    private Runnable lockCheckRunnable;

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.d("myfragment onpause-----");
        if (handler != null) {
            handler.removeCallbacks(lockCheckRunnable);
        }
        StatService.trackEndPage(getActivity(), "首页-我的");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.d("myfragment onDestroy-----");
        getActivity().unregisterReceiver(receiver);
        dialogDismiss();
    }

    private boolean isHidden;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (getActivity() != null) {
            isHidden = hidden;
            if (hidden) {
                if (handler != null) {
                    handler.removeCallbacks(lockCheckRunnable);
                }
            } else {
                if (handler != null) {
                    handler.postDelayed(lockCheckRunnable, time);
                }
                if (isLogin()) {
                    getMessageCount();
                    fillData();
                    checkIsAncestore();
                    if (myCapitalPresenter != null) {
                        String resultST = PreferenceUtils.getPrefString(getActivity(), "basic_st", "");
                        long localUserId = PreferenceUtils.getPrefLong(getActivity(), "basic_user_id_new", -1L);
                        myCapitalPresenter.getUserDetails(getActivity(), resultST, localUserId);
                        myCapitalPresenter.requestCapital(getActivity(), resultST);

                    }
                }
            }
        }
    }

    private void initView(View view) {
        imageTopLeft = (ImageView) view.findViewById(R.id.top_left_imageview);
        imageTopLeft.setImageResource(R.mipmap.image_message);
        imageTopLeft.setVisibility(View.VISIBLE);
        tvTitle = (TextView) view.findViewById(R.id.titletextview);
        tvTitle.setText(R.string.rightmenu_item17);
        imageSetting = (ImageView) view.findViewById(R.id.top_right_imageview);
        imageSetting.setImageResource(R.mipmap.image_setting);
        imageSetting.setVisibility(View.VISIBLE);
        FrameLayout ll_head_imageview = (FrameLayout) view.findViewById(R.id.ll_head_imageview);

        RelativeLayout rlPersonageData = (RelativeLayout) view.findViewById(R.id.rl_top_data);
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.ll_ge_xiang_zhi);
        LinearLayout ll_honor = (LinearLayout) view.findViewById(R.id.ll_honor);
        LinearLayout ll_experience = (LinearLayout) view.findViewById(R.id.ll_experience);
        LinearLayout ll_contribution = (LinearLayout) view.findViewById(R.id.ll_contribution);
        LinearLayout ll_ranking = (LinearLayout) view.findViewById(R.id.ll_ranking);
        headImageview = (RoundImageView) view.findViewById(R.id.head_imageview);
        ivLabel = (ImageView) view.findViewById(R.id.iv_label);
        tvName = (TextView) view.findViewById(R.id.tv_name);
        tvSubjection = (TextView) view.findViewById(R.id.tv_subjection);
        tvSubjection.setVisibility(View.INVISIBLE);
        view.findViewById(R.id.tv_subjection).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (getActivity() != null) {
                    if (!NetworkUtils.isConnected(getActivity())) {
                        ToastUtils.showLongToast(getActivity(), "未连接到网络.");
                    } else {
                        String unitId = com.fenrarel.utils.PreferenceUtils.getPrefString(getActivity(), "basic_user_subjection_id", "0");
                        final int level = com.fenrarel.utils.PreferenceUtils.getPrefInt(getActivity(), "level", 0);
                        if (Integer.parseInt(unitId) > 0) {
                            startActivity(new Intent(getActivity(), UnitInfoActivity.class).putExtra("unitId", unitId).putExtra("mngr_type", level > 6 ? "11" : ""));
                        }
                        StatServiceUtils.trackCustomEvent(getActivity(), "mine_pager_user_family_click");
                    }
                }
            }
        });
        ivLabel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    boolean hasInternet = NetHelper.IsHaveInternet(getActivity());
                    if (hasInternet) {
                        startActivity(new Intent(getActivity(), SignActivity.class));
                    } else {
                        ToastUtils.showShortToast(getActivity(), "未连接到网络.");
                    }
                }
            }
        });
        ll_honor.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    BasicWebActivity.start(getActivity(), "属性说明", "http://m.candy.example/work/description", true);
                    StatServiceUtils.trackCustomEvent(getActivity(), "mine_pager_honor_click");
                }

            }
        });
        ll_experience.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    BasicWebActivity.start(getActivity(), "属性说明", "http://m.candy.example/work/description", true);
                    StatServiceUtils.trackCustomEvent(getActivity(), "mine_pager_experience_click");
                }

            }
        });
        ll_contribution.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    BasicWebActivity.start(getActivity(), "属性说明", "http://m.candy.example/work/description", true);
                    StatServiceUtils.trackCustomEvent(getActivity(), "mine_pager_contributions_click");
                }
            }
        });
        ll_ranking.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    BasicWebActivity.start(getActivity(), "属性说明", "http://m.candy.example/work/description", true);
                    StatServiceUtils.trackCustomEvent(getActivity(), "mine_pager_family_rank_click");
                }

            }
        });

        RelativeLayout rl_MyProperty = (RelativeLayout) view.findViewById(R.id.rl_my_property);
        RelativeLayout rlSign = (RelativeLayout) view.findViewById(R.id.rl_sign);
        RelativeLayout rlMyTask = (RelativeLayout) view.findViewById(R.id.rl_my_task);
        rlInviteFriend = (RelativeLayout) view.findViewById(R.id.rl_invite_friend);
        rlInviteFriend.setVisibility(View.GONE);
        rlRecruitLayout = (RelativeLayout) view.findViewById(R.id.rl_recruit_layout);
        tvHonor = (TextView) view.findViewById(R.id.tv_honor);
        tvExperience = (TextView) view.findViewById(R.id.tv_experience);
        tvContribution = (TextView) view.findViewById(R.id.tv_contribution);
        tvRanking = (TextView) view.findViewById(R.id.tv_ranking);
        tvSignInText = (TextView) view.findViewById(R.id.tv_sign_in_text);
        tvSignInText.setText("");
        tvSubscribeFund = (TextView) view.findViewById(R.id.tv_subscribe_fund);

        image_eye = (ImageView) view.findViewById(R.id.image_eye);
        LinearLayout llTreasureAccount = (LinearLayout) view.findViewById(R.id.ll_treasure_account);
        LinearLayout llSubscribeAccount = (LinearLayout) view.findViewById(R.id.ll_subscribe_account);
        LinearLayout llShoppingAccount = (LinearLayout) view.findViewById(R.id.ll_shopping_account);
        llSugarBowlAccount = (LinearLayout) view.findViewById(R.id.ll_sugar_bowl_account);

        LinearLayout llYoutangHuiyuan = (LinearLayout) view.findViewById(R.id.ll_youtang_huiyuan);
        LinearLayout llTangKaBao = (LinearLayout) view.findViewById(R.id.ll_tang_ka_bao);

        tvTotalValue = (TextView) view.findViewById(R.id.tv_totalValue);
        tvTreasure = (TextView) view.findViewById(R.id.tv_treasure);
        tvShoppingFund = (TextView) view.findViewById(R.id.tv_shopping_fund);
        tvSugarBowlFund = (TextView) view.findViewById(R.id.tv_sugar_bowl_fund);
        tvKaZhang = (TextView) view.findViewById(R.id.tv_ka_zhang);

        eye_is_open = PreferenceUtils.getPrefBoolean(getActivity(), "eye_is_open", false);
        if (!eye_is_open) {
            closeEye();
        }
        ll_head_imageview.setOnClickListener(this);
        rlPersonageData.setOnClickListener(this);
        rl_MyProperty.setOnClickListener(this);
        llTreasureAccount.setOnClickListener(this);
        llSubscribeAccount.setOnClickListener(this);
        llShoppingAccount.setOnClickListener(this);
        llSugarBowlAccount.setOnClickListener(this);
        llYoutangHuiyuan.setOnClickListener(this);
        llTangKaBao.setOnClickListener(this);
        rlSign.setOnClickListener(this);
        rlMyTask.setOnClickListener(this);
        rlInviteFriend.setOnClickListener(this);
        imageSetting.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SettingActivity.class));
                StatServiceUtils.trackCustomEvent(getActivity(), "setting_click");
            }
        });

        imageTopLeft.setOnClickListener(this);
        view.findViewById(R.id.rl_play_zalnolix).setOnClickListener(this);
        image_eye.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    showOtherHideVaule();
                    StatServiceUtils.trackCustomEvent(getActivity(), "mine_pager_eye_image_click");
                }
            }
        });
        view.findViewById(R.id.rl_quest_task).setOnClickListener(this);

        messageBadgeView = new BadgeView(getActivity(), imageTopLeft);


        String time = PreferenceUtils.getPrefString(getActivity(), "zalnolix_sign_time", "");
        long currentTimeMillis = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentTimeMillis);
        String date = (String) DateFormat.format("yyyyMMdd", calendar);
        if (time.equals(date)) {
            tvSignInText.setVisibility(View.GONE);
        } else {
            tvSignInText.setVisibility(View.VISIBLE);
        }

        titleBacgroundRelaytivelayout = view.findViewById(R.id.rl_title_bacground);
        levelImageView = (ImageView) view.findViewById(R.id.iv_level);

        View levelView = view.findViewById(R.id.fl_level);
        levelView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    BasicWebActivity.start(getActivity(), "有糖会员", "http://stock.candy.example/mobile/opened", true);
                }
            }
        });
    }

    private void fillData() {
        if (getActivity() != null) {

            String resultPhoto = PreferenceUtils.getPrefString(getActivity(), "basic_user_photo", "");
            if (headImageview != null && !TextUtils.isEmpty(resultPhoto) && !resultPhoto.equalsIgnoreCase("default")) {
                String showPhoto;
                if (resultPhoto.startsWith("http://")) {
                    showPhoto = resultPhoto;
                } else {
                    showPhoto = MessageFormat.format("http://cdn.candy.example/picture/userphoto/{0}_B.jpg", resultPhoto);
                }
                if (ImageLoader.getInstance().isInited()) {
                    ImageLoader.getInstance().displayImage(showPhoto, headImageview, TempData.getUserHeaDisplayImageOptions());
                }
            }

            String nickName = PreferenceUtils.getPrefString(getActivity(), "basic_user_name", "");
            if (!TextUtils.isEmpty(nickName)) {
                tvName.setText(nickName);
            } else {
                tvName.setText("");
            }
            String subjection = PreferenceUtils.getPrefString(getActivity(), "basic_user_subjection", "");
            if (!TextUtils.isEmpty(subjection)) {
                tvSubjection.setText(subjection);
                tvSubjection.setVisibility(View.VISIBLE);
            } else {
                tvSubjection.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void fillControlValue() {
        if (getActivity() != null) {
            String honorString = PreferenceUtils.getPrefString(getActivity(), "basic_user_honor", "--");
            if (!TextUtils.isEmpty(honorString)) {
                tvHonor.setText(honorString);
            }
            String experienceString = PreferenceUtils.getPrefString(getActivity(), "basic_user_experience", "--");
            if (!TextUtils.isEmpty(experienceString)) {
                tvExperience.setText(experienceString);
            }
            String contributionString = PreferenceUtils.getPrefString(getActivity(), "basic_user_contribution_vaule", "--");
            if (!TextUtils.isEmpty(contributionString)) {
                tvContribution.setText(contributionString);
            }
            String rankString = PreferenceUtils.getPrefString(getActivity(), "basic_user_rank", "--");
            if (!TextUtils.isEmpty(rankString)) {
                tvRanking.setText(rankString);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.d("myfragment onResume-----");
        if (getActivity() != null) {
            boolean isShow = PreferenceUtils.getPrefBoolean(getActivity(), "is_if_showu_state", false);
            rlInviteFriend.setVisibility(isShow ? View.VISIBLE : View.GONE);

            if (handler != null && !isHidden && ZalnolixUtil.hasGestureLockKey(getActivity())) {
                handler.postDelayed(lockCheckRunnable, time);
            }
            if (isLogin()) {
                getMessageCount();
                fillData();
                if (myCapitalPresenter != null) {
                    String resultST = PreferenceUtils.getPrefString(getActivity(), "basic_st", "");
                    long localUserId = PreferenceUtils.getPrefLong(getActivity(), "basic_user_id_new", -1L);
                    myCapitalPresenter.getUserDetails(getActivity(), resultST, localUserId);
                    myCapitalPresenter.requestCapital(getActivity(), resultST);
                }
                checkIsAncestore();
            }
            StatService.trackBeginPage(getActivity(), "首页-我的");
        }
    }

    @Override
    public void onClick(View v) {
        if (getActivity() != null) {
            if (!NetworkUtils.isConnected(getActivity())) {
                ToastUtils.showShortToast(getActivity(), "未连接到网络.");
            } else {
                switch (v.getId()) {
                    case R.id.rl_sign:
                        final boolean hasInternet = NetHelper.IsHaveInternet(getActivity());
                        if (hasInternet) {
                            startActivity(new Intent(getActivity(), SignActivity.class));
                        } else {
                            ToastUtils.showShortToast(getActivity(), "未连接到网络.");
                        }
                        break;
                    case R.id.top_left_imageview:
                        if (isLogin()) {
                            startActivity(new Intent(getActivity(), MessageActivity.class));
                        } else {
                            startActivity(new Intent(getActivity(), Login.class));
                        }
                        break;
                    case R.id.rl_top_data:
                        doUserDetail();
                        StatServiceUtils.trackCustomEvent(getActivity(), "mine_pager_account_details_click");
                        break;
                    case R.id.ll_head_imageview:
                        final boolean has = NetHelper.IsHaveInternet(getActivity());
                        if (has) {
                            startActivity(new Intent(getActivity(), SignActivity.class));
                        } else {
                            ToastUtils.showShortToast(getActivity(), "未连接到网络.");
                        }
                        StatServiceUtils.trackCustomEvent(getActivity(), "mine_pager_user_header_click");
                        break;
                    case R.id.ll_treasure_account:
                        account(getString(R.string.rightmenu_item76), 2);

                        StatServiceUtils.trackCustomEvent(getActivity(), "mine_pager_balance_click");
                        break;
                    case R.id.ll_shopping_account:
                        account(getString(R.string.rightmenu_item21), 1);

                        StatServiceUtils.trackCustomEvent(getActivity(), "mine_pager_wealth_click");
                        break;
                    case R.id.ll_subscribe_account:
                        NewStockActivity.myStock = false;
                        openAnAccount();

                        StatServiceUtils.trackCustomEvent(getActivity(), "mine_pager_stocks_click");
                        break;
                    case R.id.ll_sugar_bowl_account:
                        dialogShow();
                        checkSugarEgt();

                        StatServiceUtils.trackCustomEvent(getActivity(), "mine_pager_sugar_bowl_click");
                        break;
                    case R.id.ll_youtang_huiyuan:
                        BasicWebActivity.start(getActivity(), "有糖会员", "http://stock.candy.example/mobile/opened", true);
                        StatServiceUtils.trackCustomEvent(getActivity(), "mine_pager_zalnolix_member_click");
                        break;
                    case R.id.ll_tang_ka_bao:
                        BasicWebActivity.start(getActivity(), "卡劵包", "http://m.coupon.candy.example/ticket?appversion=4.2.1", true, "兑换", "http://m.candy.example/ticket/transform");
                        StatServiceUtils.trackCustomEvent(getActivity(), "mine_pager_coupons_click");
                        break;
                    case R.id.rl_my_task:
                        startActivity(new Intent(getActivity(), MyMissionActivity.class));
                        break;
                    case R.id.rl_quest_task:
                        if (taskSyntony != null) {
                            taskSyntony.onClickTask();
                        } else {
                            ToastUtils.showLongToast(getActivity(), "数据错误...");
                        }
                        break;
                    case R.id.rl_play_zalnolix:
                        BasicWebActivity.start(getActivity(), "玩转有糖", "http://cdn.candy.example/ui/mobile/treasury/index.html", false);
                        StatServiceUtils.trackCustomEvent(getActivity(), "mine_pager_play_zalnolix_click");
                        break;
                    case R.id.rl_invite_friend:
                        StatServiceUtils.trackCustomEvent(getActivity(), "mine_pager_invite_friend_click");
                        inviteFriend();
                        break;
                }
            }
        }
    }

    private void checkIsAncestore() {
        if (getActivity() != null) {
            AsyncHttpUtils.loadData(getActivity(), ZalnolixUtil.getST(getActivity()), "http://api.mk.candy.example/v1/api/mk-app/is-menke", new HashMap<String, String>(), new ValidateLoginCallback() {

                @Override
                public void tgtInvalid(String message) {
                }

                @Override
                public void failure(String message) {
                    rlRecruitLayout.setVisibility(View.GONE);
                }

                @Override
                public void success(String content) {
                    IsAncestore isAncestore = null;
                    try {
                        isAncestore = TempData.getGson().fromJson(content, IsAncestore.class);
                    } catch (JsonSyntaxException e) {
                    }
                    rlRecruitLayout.setVisibility(View.GONE);
                    if (isAncestore != null) {
                        rlRecruitLayout.setVisibility(View.VISIBLE);
                        String url;
                        if (isAncestore.result) {
                            url = "http://mk.candy.example/menke-invite/share";
                        } else {
                            url = "http://mk.candy.example/menke-invite/not-menke";
                        }
                        final String finalUrl = url;
                        rlRecruitLayout.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                BasicWebActivity.start(getActivity(), "门客召集令", finalUrl, true);
                            }
                        });
                    }
                }
            });
        }
    }

    private void checkSugarEgt() {
        if (getActivity() != null) {
            AsyncHttpUtils.loadData(getActivity(), ZalnolixUtil.getST(getActivity()), "http://api.candy.example/v2/user/has-sugar-eqt", new HashMap<String, String>(), new ValidateLoginCallback() {
                @Override
                public void failure(String message) {
                    dialogDismiss();
                }

                @Override
                public void success(String content) {
                    if (getActivity() != null) {
                        dialogDismiss();
                        HasSugar hasSugar = null;
                        try {
                            hasSugar = TempData.getGson().fromJson(content, HasSugar.class);
                        } catch (JsonSyntaxException e) {
                        }
                        if (hasSugar != null) {
                            if (hasSugar.exist) {
                                account(getString(R.string.rightmenu_item24), 4);
                            } else {
                                showHasSugarDialog(hasSugar);
                            }
                        }
                    }
                }

                @Override
                public void tgtInvalid(String message) {
                }
            });
        }
    }

    private void openAnAccount() {
        if (getActivity() != null) {
            int stockAccountState = PreferenceUtils.getPrefInt(getActivity(), "stock_account_state", -1);
            if (stockAccountState == 1 || stockAccountState == 3) {
                startActivity(new Intent(getActivity(), NewStockActivity.class));
            } else {
                BasicWebActivity.start(getActivity(), "糖卡开户", "http://stock.candy.example/mobile/openAccountView", true);
            }
        }
    }

    private void showOtherHideVaule() {
        if (getActivity() != null) {
            if (eye_is_open) {
                eye_is_open = false;
                PreferenceUtils.setPrefBoolean(getActivity(), "eye_is_open", false);
                closeEye();
            } else {
                eye_is_open = true;
                PreferenceUtils.setPrefBoolean(getActivity(), "eye_is_open", true);
                openEye();
            }
        }
    }


    private void openEye() {
        if (image_eye != null) {
            image_eye.setImageResource(R.mipmap.eye_open);
        }
        if (!TextUtils.isEmpty(tvTreasureVaule) && !TextUtils.isEmpty(tvShoppingFundVaule)) {
            double sumVaule = Double.valueOf(tvTreasureVaule) + Double.valueOf(tvShoppingFundVaule);
            tvTotalValue.setText(NumberUtils.addSeparator(sumVaule));
            tvTreasure.setText(NumberUtils.addSeparator(tvTreasureVaule));
        } else {
            tvTotalValue.setText("0.00");
            tvTreasure.setText("0.00");
        }
        if (!TextUtils.isEmpty(tvShoppingFundVaule)) {
            tvShoppingFund.setText(NumberUtils.addSeparator(tvShoppingFundVaule));
        } else {
            tvShoppingFund.setText("0.00");
        }
        if (!TextUtils.isEmpty(tvSugarBowlFundVaule)) {
            tvSugarBowlFund.setText(tvSugarBowlFundVaule + "糖");
        } else {
            tvSugarBowlFund.setText("0.00糖");
        }
    }

    private void closeEye() {
        if (image_eye != null) {
            image_eye.setImageResource(R.mipmap.eye_close);
        }
        if (tvTotalValue != null) {
            tvTotalValue.setText(R.string.rightmenu_item30);
        }
        if (tvTreasure != null) {
            tvTreasure.setText(R.string.rightmenu_item30);
        }
        if (tvShoppingFund != null) {
            tvShoppingFund.setText(R.string.rightmenu_item30);
        }
        if (tvSugarBowlFund != null) {
            tvSugarBowlFund.setText(R.string.rightmenu_item30);
        }
    }

    private void account(String titleName, int id) {
        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), MyAccountActivity.class);
            intent.putExtra("titleName", titleName);
            intent.putExtra("id", id);
            startActivity(intent);
        }
    }

    private void inviteFriend() {
        if (getActivity() != null) {
            startActivity(new Intent(getActivity(), InviteFriendsActivity.class));
        }
    }

    private boolean isLogin() {
        return !TextUtils.isEmpty(PreferenceUtils.getPrefString(getActivity(), "basic_tgt", ""));
    }

    private void doUserDetail() {
        if (getActivity() != null) {
            String resultTGT = PreferenceUtils.getPrefString(getActivity(), "basic_tgt", "");
            if (TextUtils.isEmpty(resultTGT)) {
                Intent intent = new Intent(getActivity(), Login.class);
                startActivity(intent);
            } else {
                startActivity(new Intent(getActivity(), PersonageCentreActivity.class));
            }
        }

    }

    public void showDialog(int flag, String ti, String msg, String negativeBtnTxt) {
        try {
            LayoutInflater inflater = getActivity().getLayoutInflater();
            View layout_title = inflater.inflate(R.layout.my_dialog_title, null);
            TextView title = (TextView) layout_title.findViewById(R.id.dialog_title);
            title.setText(ti);

            View layout_message = inflater.inflate(R.layout.my_dialog_message, null);
            TextView message = (TextView) layout_message.findViewById(R.id.dialog_message);
            message.setText(msg);

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setCustomTitle(layout_title).setView(layout_message).setCancelable(false);
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();

                }
            });
            Dialog dialog = builder.create();
            dialog.show();
        } catch (Exception e) {
            ErrorUtils.uploadException(getActivity(), "showDialog 未开启定位服务提示，提现功能提示提示框显示异常...", e);
        }
    }

    public void showRetDialog(String msg, final int code) {
        if (getActivity() != null) {
            try {
                LayoutInflater inflater = getActivity().getLayoutInflater();
                View layout_message = inflater.inflate(R.layout.my_dialog_message, null);
                TextView message = (TextView) layout_message.findViewById(R.id.dialog_message);
                message.setText(msg);
                Dialog dialog = new AlertDialog.Builder(getActivity()).setView(layout_message).setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        if (code == 0) {
                            Intent intent = new Intent(getActivity(), Login.class);
                            startActivity(intent);
                        }
                    }
                }).create();
                dialog.show();
            } catch (Exception e) {
                ErrorUtils.uploadException(getActivity(), "showRetDialog 提示框显示异常...", e);
            }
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
    }

    private void showBadgeView(BadgeView badgeView, int count) {
        if (badgeView != null) {
            if (count > 0) {
                badgeView.setBadgeBackgroundColor(Color.parseColor("#f64747"));
                if (count > 99) {
                    badgeView.setText("99+");
                } else {
                    badgeView.setText(String.valueOf(count));
                }
                badgeView.setVisibility(View.VISIBLE);
                badgeView.setTextSize(10.0F);
                badgeView.show();
            } else {
                badgeView.setVisibility(View.GONE);
            }
        }
    }

    private void getMessageCount() {
        if (getActivity() != null) {
            String resultST = PreferenceUtils.getPrefString(getActivity(), "basic_st", "");
            AsyncHttpUtils.loadData(getActivity(), resultST, "http://app.msg.candy.example/api/v1/unread-msg-count", null, new ValidateLoginCallback() {
                @Override
                public void tgtInvalid(String message) {
                }

                @Override
                public void failure(String message) {
                }

                @Override
                public void success(String content) {
                    MessageData messageData = null;
                    try {
                        messageData = TempData.getGson().fromJson(content, MessageData.class);
                    } catch (Exception e) {
                    }

                    if (messageData != null) {
                        showBadgeView(messageBadgeView, messageData.total);
                    }
                }
            });
        }
    }

    @Override
    public void maxUserInfoSuccess(String message) {

    }

    @Override
    public void maxUserInfoFailure(String message) {

    }

    @Override
    public void maxCapitalSuccess(String message) {
        if (getActivity() != null) {
            if (TextUtils.isEmpty(message)) {
                ToastUtils.showLongToast(getActivity(), "数据错误...");
            } else {
                MyCapitalEntity myCapitalEntity = null;
                try {
                    myCapitalEntity = TempData.getGson().fromJson(message, MyCapitalEntity.class);
                } catch (Exception e) {
                    ErrorUtils.uploadException(getActivity().getApplicationContext(), "myFragment.data ->" + message, e);
                }
                if (myCapitalEntity != null) {
                    tvShoppingFundVaule = myCapitalEntity.personal;
                    tvSugarBowlFundVaule = myCapitalEntity.sugar;
                    tvTreasureVaule = myCapitalEntity.subscription;
                    thangkaVaule = myCapitalEntity.tp;
                    if (!TextUtils.isEmpty(thangkaVaule)) {
                        tvSubscribeFund.setText(Double.valueOf(thangkaVaule) == 0 ? "查看详情" : "+" + NumberUtils.roundToString(thangkaVaule));
                    }
                    if (tvKaZhang != null && !TextUtils.isEmpty(myCapitalEntity.columnColorNumber)) {
                        tvKaZhang.setText(myCapitalEntity.columnColorNumber + "张");
                    }
                    if (eye_is_open) {
                        openEye();
                    }
                } else {
                    ToastUtils.showLongToast(getActivity(), "数据解析出错...");
                }
            }
        }
    }

    @Override
    public void maxCapitalFailure(String message) {
        if (getActivity() != null) {
            ToastUtils.showLongToast(getActivity(), message);
        }
    }

    @Override
    public void userDetailsFailure(String message) {
        if (getActivity() != null) {
            ToastUtils.showLongToast(getActivity(), message);
        }
    }

    @Override
    public void userDetailsSuccess(String content) {
        if (getActivity() != null) {
            if (TextUtils.isEmpty(content)) {
                ToastUtils.showLongToast(getActivity(), "数据错误...");
            } else {
                UserDetailResultProtocol userDetailResultProtocol = null;
                try {
                    userDetailResultProtocol = TempData.getGson().fromJson(content, UserDetailResultProtocol.class);
                    PreferenceUtils.setPrefInt(getActivity(), "stock_account_state", userDetailResultProtocol.stockAccountState);
                    PreferenceUtils.setPrefString(getActivity(), "stock_account_state_name", userDetailResultProtocol.stockAccountStateName);
                    PreferenceUtils.setPrefString(getActivity(), "centurion_id", userDetailResultProtocol.centurion_id);
                    PreferenceUtils.setPrefString(getActivity(), "zhi_fu_id", userDetailResultProtocol.zhifu_id);
                    PreferenceUtils.setPrefString(getActivity(), "user_info_data", userDetailResultProtocol.roles.toString());
                    PreferenceUtils.setPrefBoolean(getActivity(), "is_unit", userDetailResultProtocol.is_unit);
                    PreferenceUtils.setPrefString(getActivity(), "im_type", userDetailResultProtocol.im_type);
                    PreferenceUtils.setPrefString(getActivity(), "unit_id", userDetailResultProtocol.unit_id);
                    PreferenceUtils.setPrefString(getActivity(), "basic_user_photo", userDetailResultProtocol.photo);
                } catch (Exception e) {
                    ErrorUtils.uploadException(getActivity(), "userDetailsSuccess.data ->" + content, e);
                }

                if (userDetailResultProtocol != null) {
                    if (headImageview != null) {
                        String resultPhoto = PreferenceUtils.getPrefString(getActivity(), "basic_user_photo", "");
                        if (headImageview != null && !TextUtils.isEmpty(resultPhoto) && !resultPhoto.equalsIgnoreCase("default")) {
                            String showPhoto;
                            if (resultPhoto.startsWith("http://")) {
                                showPhoto = resultPhoto;
                            } else {
                                showPhoto = MessageFormat.format("http://cdn.candy.example/picture/userphoto/{0}_B.jpg", resultPhoto);
                            }
                            if (ImageLoader.getInstance().isInited()) {
                                ImageLoader.getInstance().displayImage(showPhoto, headImageview, TempData.getUserHeaDisplayImageOptions());
                            }
                        }
                    }
                    if (tvHonor != null && !TextUtils.isEmpty(userDetailResultProtocol.honor)) {
                        tvHonor.setText(userDetailResultProtocol.honor);
                    }
                    if (tvExperience != null && !TextUtils.isEmpty(userDetailResultProtocol.experience)) {
                        tvExperience.setText(userDetailResultProtocol.experience);
                    }
                    if (tvContribution != null && !TextUtils.isEmpty(userDetailResultProtocol.contribute)) {
                        tvContribution.setText(NumberUtils.roundToString(userDetailResultProtocol.contribute));
                    }
                    if (tvRanking != null && !TextUtils.isEmpty(userDetailResultProtocol.rank)) {
                        tvRanking.setText(userDetailResultProtocol.rank);
                    }

                    final int workstate = userDetailResultProtocol.workstate;
                    ivLabel.setImageResource(ZalnolixDataUtils.getWorkstateRes(workstate));

                    if (titleBacgroundRelaytivelayout != null && levelImageView != null) {
                        if (userDetailResultProtocol.isvip) {
                            levelImageView.setVisibility(View.VISIBLE);
                            final int level = userDetailResultProtocol.level;
                            com.fenrarel.utils.PreferenceUtils.setPrefInt(getActivity(), "level", level);
                            switch (level) {
                                case 0:
                                    levelImageView.setImageResource(R.mipmap.my_vip0);
                                    titleBacgroundRelaytivelayout.setBackgroundResource(R.mipmap.lv1_6);
                                    break;
                                case 1:
                                    levelImageView.setImageResource(R.mipmap.my_vip1);
                                    titleBacgroundRelaytivelayout.setBackgroundResource(R.mipmap.lv1_6);
                                    break;
                                case 2:
                                    levelImageView.setImageResource(R.mipmap.my_vip2);
                                    titleBacgroundRelaytivelayout.setBackgroundResource(R.mipmap.lv1_6);
                                    break;
                                case 3:
                                    levelImageView.setImageResource(R.mipmap.my_vip3);
                                    titleBacgroundRelaytivelayout.setBackgroundResource(R.mipmap.lv1_6);
                                    break;
                                case 4:
                                    levelImageView.setImageResource(R.mipmap.my_vip4);
                                    titleBacgroundRelaytivelayout.setBackgroundResource(R.mipmap.lv1_6);
                                    break;
                                case 5:
                                    levelImageView.setImageResource(R.mipmap.my_vip5);
                                    titleBacgroundRelaytivelayout.setBackgroundResource(R.mipmap.lv1_6);
                                    break;
                                case 6:
                                    titleBacgroundRelaytivelayout.setBackgroundResource(R.mipmap.lv1_6);
                                    levelImageView.setImageResource(R.mipmap.my_vip6);
                                    break;
                                case 7:
                                    titleBacgroundRelaytivelayout.setBackgroundResource(R.mipmap.lv7);
                                    levelImageView.setImageResource(R.mipmap.my_vip7);
                                    break;
                                case 8:
                                    titleBacgroundRelaytivelayout.setBackgroundResource(R.mipmap.lv8);
                                    levelImageView.setImageResource(R.mipmap.my_vip8);
                                    break;
                                case 9:
                                    titleBacgroundRelaytivelayout.setBackgroundResource(R.mipmap.lv9);
                                    levelImageView.setImageResource(R.mipmap.my_vip9);
                                    break;
                                case 10:
                                    titleBacgroundRelaytivelayout.setBackgroundResource(R.mipmap.lv10);
                                    levelImageView.setImageResource(R.mipmap.my_vip10);
                                    break;
                                case 11:
                                    titleBacgroundRelaytivelayout.setBackgroundResource(R.mipmap.lv11);
                                    levelImageView.setImageResource(R.mipmap.my_vip11);
                                    break;
                            }
                        } else {
                            levelImageView.setImageResource(R.mipmap.my_vip00);
                            titleBacgroundRelaytivelayout.setBackgroundResource(R.mipmap.lv0);
                        }
                    }
                } else {
                    userDetailsFailure("解析数据出错...");
                }
            }
        }

    }

    @Override
    public void loginFailure(String message) {

    }

    @Override
    public void loginFailure(String errorCode, String message) {

    }

    @Override
    public void loginSuccess(String account, String password, String content) {

    }

    @Override
    public void stFailure(String message) {

    }

    @Override
    public void stSuccess(String message) {

    }

    @Override
    public void userInfoFailure(String message) {

    }

    @Override
    public void userInfoSuccess(String resultJson) {
        Log.d("userinfo", resultJson);
        UserInfoResultProtocol userInfo = null;
        try {
            userInfo = TempData.getGson().fromJson(resultJson, UserInfoResultProtocol.class);
        } catch (JsonSyntaxException e) {
        }
        if (userInfo != null) {
            ZalnolixDataUtils.saveUserInfo(getActivity(), userInfo);
            PreferenceUtils.setPrefBoolean(getActivity(), "loginmain_flag", true);
            fillData();
        } else {
            userInfoFailure("解析数据出错...");
        }
    }
}
