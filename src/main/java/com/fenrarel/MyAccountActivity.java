/*
 * Shows one of four account screens, picked by the integer "id" extra, and keeps its figures
 * current. onCreate reads the extras and lays out the screen; initView and stateShowOtherhide
 * decide which rows and labels appear. Each onResume first shows the figures cached in
 * preferences, then asks MyAccountPresenter for fresh data. The presenter answers through the
 * MyAccountView callbacks, which parse the JSON, store the tips and account type, cache the
 * figures and redraw them. Account type 4 also loads a looping banner pager and a winners list
 * straight over HTTP.
 */
package com.fenrarel;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonSyntaxException;
import com.fenrarel.account.TreasureAccountRecordActivity;
import com.fenrarel.entity.MyAccountEntity;
import com.fenrarel.entity.ShowEntity;
import com.fenrarel.pay.WithdrawActivity;
import com.fenrarel.presenter.MyAccountPresenter;
import com.fenrarel.presenter.view.MyAccountView;
import com.fenrarel.utils.DisplayUtil;
import com.fenrarel.utils.ErrorUtils;
import com.fenrarel.utils.NumberUtils;
import com.fenrarel.utils.StatServiceUtils;
import com.fenrarel.utils.ZalnolixUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.stat.StatService;
import com.zalnolix.BaseActivity;
import com.zalnolix.R;
import com.zalnolix.util.NetHelper;
import com.zalnolix.util.PreferenceUtils;
import com.zalnolix.util.TempData;
import com.zalnolix.util.ToastUtils;
import com.zalnolix.util.http.AsyncHttpUtils;
import com.zalnolix.util.http.ValidateLoginCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the click listener for the record row, the recharge button and, once account data allows
 * it, the withdraw button. It also acts as the view that MyAccountPresenter reports to.
 */
public class MyAccountActivity extends BaseActivity implements OnClickListener, MyAccountView {

    private TextView tvAccountOneVaule;
    private TextView tvAccountOneVauleTwo;
    private TextView tvAccountTwoVaule;
    private TextView tvAccountThreeVaule;
    private TextView tvAccountFourVaule;
    private TextView tvRecharge;
    private LinearLayout ll_bt;
    private LinearLayout llAccountOne;
    private LinearLayout llAccountTwo;
    private LinearLayout llAccountThree;
    private LinearLayout llAccountFour;
    private LinearLayout llTwo;
    private LinearLayout llThree;
    private View viewOne;
    private View viewTwo;
    private TextView tvTreasure;
    private TextView tvTreasureTwo;
    private ImageView ivAccountHint;
    private TextView tvSubscribeFund;
    private TextView tvThree;
    private TextView tvFour;
    private TextView tv_list_record;
    private LinearLayout llBottomTextview;
    private TextView tvWithdrawDeposit;
    private ImageView rightImg;
    private RelativeLayout gameLayout;
    private ViewPager viewPager;
    private LinearLayout pointLayout;
    private DisplayImageOptions options;
    /**
     * Banner items behind the pager. The list object is created once and refilled in place,
     * because MyAdapter reads it on every page request.
     */
    private List<ShowEntity.ShowItemEntity> bannerList;
    private MyAdapter myAdapter;

    private MyAccountPresenter myAccountPresenter;
    private PopupWindow hintPopupWindow;
    /**
     * Root of the hint popup layout, used as the anchor view for showAtLocation. It is set only
     * when the popup is first built.
     */
    private RelativeLayout showPopupWindowRL = null;
    private ImageView hintCancelImageView;
    /**
     * Tips text from the last good account response, passed on to the sugar exchange screen as
     * "tipsHint".
     */
    private String tipsHint;
    /**
     * Text shown in the hint popup. While it is empty, showMyPopupWindow does nothing.
     */
    private String accountTips;
    /**
     * Account type from the last good account response. While it is empty, tapping the record row
     * opens nothing.
     */
    private String accountType;

    /**
     * Winner rows shared with winnerAdapter by reference. getWinners must clear and refill this
     * same list rather than assign a new one, or the adapter would keep showing the old data.
     */
    private List<Winner> winnerList;

    private FrameLayout winnerLayout;
    private ListView winnerListView;
    private WinnerAdapter winnerAdapter;

    /**
     * 账户类型 1 财富，2 余额，3 购物券，4 糖罐
     */
    private int codeId;

    /**
     * Reads the title and account code from the intent; without an intent the code stays 0 and no
     * account branch runs. initView runs after codeId is set because stateShowOtherhide branches
     * on it. The presenter is built last, before onResume, which needs it through requestData.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_layout);
        String title = "";
        if (getIntent() != null) {
            title = getIntent().getStringExtra("titleName");
            codeId = getIntent().getIntExtra("id", 0);
        }
        bannerList = new ArrayList<>();
        initView();
        setTopBackListener();
        setTopTitle(title);
        myAccountPresenter = new MyAccountPresenter(this);

    }


    /**
     * Refreshes on every resume, so figures changed on a screen opened from here, such as withdraw
     * or recharge, show up on return. The winners list is fetched only for account type 4.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initData();
        if (codeId == 4) {
            getWinners();
        }
    }

    /**
     * 请求我的账户数据
     */
    private void requestData() {
        // Sends the saved "basic_st" preference value, or an empty string if none is saved,
        // together with the account code as a string, e.g. "2". The presenter is null only if this
        // runs before onCreate has built it.
        if (myAccountPresenter != null && !TextUtils.isEmpty(String.valueOf(codeId))) {
            String st = PreferenceUtils.getPrefString(this, "basic_st", "");
            myAccountPresenter.requestAccountInfo(this, st, String.valueOf(codeId));
        }
    }

    /**
     * Finds all views and hides the account rows, then stateShowOtherhide makes visible only the
     * rows for the current codeId. It also sets up the winners adapter and the banner image
     * options.
     */
    private void initView() {
        tvAccountOneVaule = (TextView) findViewById(R.id.tv_account_balance_vaule);//账户余额一
        tvAccountOneVauleTwo = (TextView) findViewById(R.id.tv_account_balance_vaule_two);//账户余额二
        tvAccountTwoVaule = (TextView) findViewById(R.id.tv_vaule_two);
        tvAccountThreeVaule = (TextView) findViewById(R.id.tv_vaule_three);
        tvAccountFourVaule = (TextView) findViewById(R.id.tv_vaule_four);
        ll_bt = (LinearLayout) findViewById(R.id.ll_bt);
        llAccountOne = (LinearLayout) findViewById(R.id.ll_account_one);//账户余额一
        // Rows start hidden so that an unknown codeId, such as 0, shows none of the account rows.
        llAccountOne.setVisibility(View.GONE);
        llAccountTwo = (LinearLayout) findViewById(R.id.ll_account_two);
        llAccountTwo.setVisibility(View.GONE);

        llTwo = (LinearLayout) findViewById(R.id.ll_two);
        llAccountThree = (LinearLayout) findViewById(R.id.ll_account_three);
        llAccountThree.setVisibility(View.GONE);
        llThree = (LinearLayout) findViewById(R.id.ll_three);
        llThree.setVisibility(View.GONE);
        llAccountFour = (LinearLayout) findViewById(R.id.ll_account_four);
        llAccountFour.setVisibility(View.GONE);
        viewOne = findViewById(R.id.view_one);
        viewTwo = findViewById(R.id.view_two);
        tvTreasure = (TextView) findViewById(R.id.tv_treasure);
        tvTreasureTwo = (TextView) findViewById(R.id.tv_treasure_two);
        ivAccountHint = (ImageView) findViewById(R.id.iv_account_hint);
        tvSubscribeFund = (TextView) findViewById(R.id.tv_subscribe_fund);
        tvThree = (TextView) findViewById(R.id.tv_three);
        tvFour = (TextView) findViewById(R.id.tv_four);

        RelativeLayout rlSign = (RelativeLayout) findViewById(R.id.rl_sign);
        tv_list_record = (TextView) findViewById(R.id.tv_list_record);
        llBottomTextview = (LinearLayout) findViewById(R.id.ll_bottom_textview);
        // The bottom bar starts hidden; it is shown again only for account type 2.
        llBottomTextview.setVisibility(View.GONE);
        tvWithdrawDeposit = (TextView) findViewById(R.id.tv_withdraw_deposit);
        tvRecharge = (TextView) findViewById(R.id.tv_recharge);

        // The withdraw button gets no listener here. fillData adds one after the server says
        // whether withdrawal is allowed, so taps before that do nothing.
        rlSign.setOnClickListener(this);
        tvRecharge.setOnClickListener(this);
        rightImg = (ImageView) findViewById(R.id.top_right_imageview);

        // 设置图片参数
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.viewpager_background_2)
                .showImageForEmptyUri(R.mipmap.viewpager_background_2).showImageOnFail(R.mipmap.viewpager_background_2)
                .cacheInMemory(true).cacheOnDisk(true).build();

        gameLayout = (RelativeLayout) findViewById(R.id.game_layout);
        viewPager = (ViewPager) findViewById(R.id.game_viewpager);
        pointLayout = (LinearLayout) findViewById(R.id.viewpager_point);

        winnerLayout = (FrameLayout) findViewById(R.id.winner_layout);
        winnerListView = (ListView) findViewById(R.id.winner_listview);
        winnerList = new ArrayList<>();
        // The adapter keeps a reference to winnerList, not a copy.
        winnerAdapter = new WinnerAdapter(winnerList);
        winnerListView.setAdapter(winnerAdapter);


        // The hint icon opens the same popup for every account type. The popup stays closed until
        // accountTips has been filled in from the server.
        ivAccountHint.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                showMyPopupWindow();
            }
        });

        // Needs codeId and every view above to be ready, since it changes their text, visibility
        // and listeners.
        stateShowOtherhide();

    }

    /**
     * 显示本地缓存的账户数据并请求最新数据
     */
    private void initData() {
        // Fills the views from cached preferences, defaulting to "0", so the screen shows the last
        // known values before the network answers. fillData writes these same keys for types 1, 2
        // and 4. Type 3 caches nothing, so its rows keep their layout text until the response
        // arrives.
        switch (codeId) {
            case 1:
                String account_balance = PreferenceUtils.getPrefString(this, "account_balance", "0");
                String account_threshold_amount = PreferenceUtils.getPrefString(this,
                        "account_threshold_amount", "0");
                // Type 1 shows the balance in both balance views; both run through
                // NumberUtils.addSeparator.
                tvAccountOneVaule.setText(NumberUtils.addSeparator(account_balance));
                tvAccountTwoVaule.setText(NumberUtils.addSeparator(account_threshold_amount));
                tvAccountOneVauleTwo.setText(NumberUtils.addSeparator(account_balance));
                // Starts page tracking. onPause must end it with the exact same label, so each
                // label is matched there.
                StatService.trackBeginPage(this, "财富");
                break;
            case 2:
                String amount = PreferenceUtils.getPrefString(this, "amount", "0");
                String uncash_amount = PreferenceUtils.getPrefString(this, "uncash_amount", "0");
                // Type 2 uses only the first balance view; the second balance view is left as it
                // is.
                tvAccountOneVaule.setText(NumberUtils.addSeparator(amount));
                tvAccountTwoVaule.setText(NumberUtils.addSeparator(uncash_amount));
                StatService.trackBeginPage(this, "余额");
                break;
            case 3:
                StatService.trackBeginPage(this, "购物券");
                break;
            case 4:
                String sugar_num = PreferenceUtils.getPrefString(this, "sugar_num", "0");
                String uncash_amount_ = PreferenceUtils.getPrefString(this, "uncash_amount", "0");
                // The sugar count is shown as stored, without addSeparator, matching what fillData
                // does for type 4.
                tvAccountOneVaule.setText(sugar_num);
                tvAccountTwoVaule.setText(NumberUtils.addSeparator(uncash_amount_));
                // This label begins with a space; the trackEndPage label in onPause must keep the
                // space, or begin and end will not pair.
                StatService.trackBeginPage(this, " 糖罐账户");
                break;
            default:
                break;
        }
        // Requests fresh data on every resume, whatever the code is, including 0.
        requestData();
    }

    /**
     * Ends the page tracking started in initData, using the same label for each account code.
     */
    @Override
    protected void onPause() {
        super.onPause();
        switch (codeId) {
            case 1:
                StatService.trackEndPage(this, "财富");
                break;
            case 2:
                StatService.trackEndPage(this, "余额");
                break;
            case 3:
                StatService.trackEndPage(this, "购物券");
                break;
            case 4:
                StatService.trackEndPage(this, " 糖罐账户");
                break;
            default:
                break;
        }
    }


    /**
     * Checks the network first, so with no connection no button on this screen does anything
     * except show a toast. The withdraw case is reached only once fillData has made the activity
     * that button's listener.
     */
    @Override
    public void onClick(View v) {
        if (!NetHelper.IsHaveInternet(this)) {
            ToastUtils.showLongToast(this, "未连接到网络.");
            return;
        }
        switch (v.getId()) {
            case R.id.rl_sign:
                // Passes the server's account type; this does nothing until a response has filled
                // accountType.
                startRecordListActivity(accountType);
                break;
            case R.id.tv_withdraw_deposit:
                // Only types 1 and 2 send a tracking event, but the withdraw screen opens for any
                // code that reaches here, with the code passed as a string in "type".
                if (codeId == 1) {
                    // 财富 -》转出
                    StatServiceUtils.trackCustomKVEvent(this, "mine_pager_wealth_click",
                            "wealth_pager_roll_out_click");
                } else if (codeId == 2) {
                    //余额 - 》 转出
                    StatServiceUtils.trackCustomKVEvent(this, "mine_pager_balance_click",
                            "balance_pager_withdrawals_click");
                }
                Intent intent = new Intent(this, WithdrawActivity.class);
                intent.putExtra("type", String.valueOf(codeId));
                startActivity(intent);
                break;
            case R.id.tv_recharge:
                // Type 1 opens the exchange web page. Every other code opens RechargeActivity and
                // logs a balance recharge event, whatever the account type.
                if (codeId == 1) {
                    // 财富 -》兑换
                    BasicWebActivity.start(this, "兑换", "https://m.app.example/ticket/transform", true);
                } else {
                    // 余额 -》 充值
                    startActivity(new Intent(this, RechargeActivity.class));
                    StatServiceUtils.trackCustomKVEvent(this, "mine_pager_balance_click",
                            "balance_pager_recharge_click");
                }
                break;
            default:
                break;
        }
    }


    /**
     * Opens the account record screen with the same title string and the server account type for
     * codes 1, 2 and 4. They differ only in the tracking event sent. Code 3, any other code, or an
     * empty type opens nothing.
     */
    private void startRecordListActivity(String accountType) {
        if (!TextUtils.isEmpty(accountType)) {
            Intent intent = new Intent();
            switch (codeId) {
                case 1:
                    intent.putExtra("titleName", getString(R.string.rightmenu_item101));
                    intent.putExtra("accountType", accountType);

                    startActivity(intent.setClass(this, TreasureAccountRecordActivity.class));

                    //财富 -》 点击账户记录
                    StatServiceUtils.trackCustomKVEvent(this, "mine_pager_wealth_click",
                            "wealth_pager_record_click");
                    break;
                case 2:
                    intent.putExtra("titleName", getString(R.string.rightmenu_item101));
                    intent.putExtra("accountType", accountType);
                    startActivity(intent.setClass(this, TreasureAccountRecordActivity.class));

                    //余额 -> 账单详情
                    StatServiceUtils.trackCustomKVEvent(this, "mine_pager_balance_click",
                            "balance_pager_billing_details_click");
                    break;
                case 4:
                    intent.putExtra("titleName", getString(R.string.rightmenu_item101));
                    intent.putExtra("accountType", accountType);

                    startActivity(intent.setClass(this, TreasureAccountRecordActivity.class));

                    //糖罐记录 -> 记录
                    StatServiceUtils.trackCustomKVEvent(this, "mine_pager_sugar_bowl_click",
                            "sugar_pager_record_click");
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Sets labels, row visibility and row listeners for the current account code. It runs once,
     * from initView, so a codeId change after onCreate would not be reflected.
     */
    private void stateShowOtherhide() {
        switch (codeId) {
            case 1:
                // Type 1 is the only code that renames the withdraw and recharge buttons here; the
                // other codes keep the layout text.
                tvWithdrawDeposit.setText("转出");
                tvRecharge.setText("兑换");
                tvTreasure.setText(getString(R.string.rightmenu_item60));
                tvTreasureTwo.setText(getString(R.string.rightmenu_item60));
                tvSubscribeFund.setText(getString(R.string.rightmenu_item62));
                llAccountOne.setVisibility(View.VISIBLE);
                llAccountTwo.setVisibility(View.VISIBLE);

                // Tapping the second row opens the hint popup, the same as the hint icon, and also
                // logs an event for type 1.
                llAccountTwo.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showMyPopupWindow();
                        // 财富 -》点击小叹号
                        StatServiceUtils.trackCustomKVEvent(MyAccountActivity.this, "mine_pager_wealth_click",
                                "wealth_pager_show_dialog_click");
                    }
                });
                // llTwo is hidden twice in this branch with the same result. llThree is shown only
                // for type 1, and ll_bt is hidden only here.
                llTwo.setVisibility(View.GONE);
                tv_list_record.setText(R.string.rightmenu_item26);

                ll_bt.setVisibility(View.GONE);
                llTwo.setVisibility(View.GONE);
                llThree.setVisibility(View.VISIBLE);
                llBottomTextview.setVisibility(View.GONE);
                break;
            case 2:
                // Type 2 shows the bottom bar, which is where the withdraw and recharge buttons
                // sit for this account.
                tvTreasure.setText(getString(R.string.rightmenu_item60));
                tvSubscribeFund.setText(getString(R.string.rightmenu_item61));
                llAccountOne.setVisibility(View.VISIBLE);
                llAccountTwo.setVisibility(View.VISIBLE);

                llAccountTwo.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showMyPopupWindow();
                        // 余额 -》点击小叹号
                        StatServiceUtils.trackCustomKVEvent(MyAccountActivity.this, "mine_pager_balance_click",
                                "balance_pager_show_dialog_click");
                    }
                });
                viewOne.setVisibility(View.VISIBLE);
                llTwo.setVisibility(View.GONE);
                tv_list_record.setText(R.string.rightmenu_item29);
                llBottomTextview.setVisibility(View.VISIBLE);
                break;
            case 3:
                // Type 3 is the only code that shows all four rows and llTwo, filling them with
                // four labels. No listeners are added here, so its rows stay inert apart from the
                // hint icon.
                tvTreasure.setText(getString(R.string.rightmenu_item63));
                tvSubscribeFund.setText(getString(R.string.rightmenu_item64));
                tvThree.setText(getString(R.string.rightmenu_item65));
                tvFour.setText(getString(R.string.rightmenu_item66));
                llAccountOne.setVisibility(View.VISIBLE);
                llAccountTwo.setVisibility(View.VISIBLE);
                llAccountThree.setVisibility(View.VISIBLE);
                llAccountFour.setVisibility(View.VISIBLE);
                llTwo.setVisibility(View.VISIBLE);
                tv_list_record.setText(R.string.rightmenu_item28);
                llBottomTextview.setVisibility(View.GONE);

                break;
            case 4:
                // Type 4 hides llTwo and llThree, shows two rows, and clears the first row's
                // background. llAccountOne is made visible twice with the same result.
                llAccountOne.setVisibility(View.VISIBLE);
                llTwo.setVisibility(View.GONE);
                llThree.setVisibility(View.GONE);

                tvTreasure.setText(getString(R.string.rightmenu_item67));
                tvSubscribeFund.setText(getString(R.string.rightmenu_item102));

                llAccountOne.setVisibility(View.VISIBLE);
                llAccountTwo.setVisibility(View.VISIBLE);
                viewOne.setVisibility(View.VISIBLE);
                tv_list_record.setText(R.string.rightmenu_item29);
                llAccountOne.setBackgroundDrawable(null);

                llAccountTwo.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showMyPopupWindow();
                    }
                });

                // 顶部右上角“兑换”按钮
                rightImg.setVisibility(View.VISIBLE);
                rightImg.setImageResource(R.mipmap.icon_exchange);
                // The top-right button opens the sugar exchange screen. It passes the cached sugar
                // count as a string and the latest tipsHint, which may still be null if no
                // response has arrived.
                rightImg.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(MyAccountActivity.this, ExchangeSugarActivity.class);
                        intent.putExtra("count",
                                PreferenceUtils.getPrefString(MyAccountActivity.this, "sugar_num", "0"));
                        intent.putExtra("tipsHint", tipsHint);
                        startActivity(intent);
                    }
                });

                //请求广告图
                gameLayout.setVisibility(View.VISIBLE);
                getBanner();
                break;
            default:
                break;
        }
    }

    /**
     * Empty: this screen shows no loading indicator for the presenter.
     */
    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    /**
     * Presenter success callback. An empty body shows a toast and stops before parsing. A parse
     * exception is reported through ErrorUtils.uploadException, and then the null entity leads to
     * the parse-error toast. Only a parsed entity updates the stored tips and account type and
     * redraws the figures.
     */
    @Override
    public void requestMyAcciuntSucceed(String result) {
        if (TextUtils.isEmpty(result)) {
            ToastUtils.showLongToast(this, "数据错误...");
            return;
        }
        MyAccountEntity myAccountEntity = null;
        try {
            myAccountEntity = TempData.getGson().fromJson(result, MyAccountEntity.class);
        } catch (Exception e) {
            //解析异常
            ErrorUtils.uploadException(this, result, e);
        }
        if (myAccountEntity != null) {
            tipsHint = myAccountEntity.tips;
            accountTips = myAccountEntity.account_tips;
            accountType = myAccountEntity.account_type;
            fillData(myAccountEntity);
        } else {
            ToastUtils.showLongToast(this, "解析出错...");
        }
    }

    /**
     * Caches the new figures under the same preference keys that initData reads, then shows them.
     * For types 1 and 2 it also decides what the withdraw button does. Each response sets the
     * listener again, so the latest transform_status wins.
     */
    private void fillData(MyAccountEntity myAccountEntity) {


        switch (codeId) {
            case 1:
                PreferenceUtils.setPrefString(this, "account_balance", myAccountEntity.account_balance);
                PreferenceUtils.setPrefString(this, "account_threshold_amount",
                        myAccountEntity.account_threshold_amount);
                tvAccountOneVaule.setText(NumberUtils.addSeparator(myAccountEntity.account_balance));
                tvAccountTwoVaule.setText(NumberUtils.addSeparator(myAccountEntity.account_threshold_amount));
                if (tvWithdrawDeposit != null) {
                    // When transform_status is false, a tap only toasts the server's
                    // transform_msg, and shows nothing if that message is null. When it is true,
                    // the activity itself handles the tap and opens WithdrawActivity through
                    // onClick.
                    if (!myAccountEntity.transform_status) {
                        tvWithdrawDeposit.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (myAccountEntity.transform_msg != null) {
                                    ToastUtils.showLongToast(MyAccountActivity.this, myAccountEntity.transform_msg);
                                }
                            }
                        });
                    } else {

                        // Here "this" is the activity, not an inner class, so the tap goes to the
                        // tv_withdraw_deposit case of onClick.
                        tvWithdrawDeposit.setOnClickListener(this);
                    }
                }
                break;
            case 2:
                PreferenceUtils.setPrefString(this, "amount", myAccountEntity.amount);
                PreferenceUtils.setPrefString(this, "uncash_amount", myAccountEntity.uncash_amount);
                tvAccountOneVaule.setText(NumberUtils.addSeparator(myAccountEntity.amount));
                tvAccountTwoVaule.setText(NumberUtils.addSeparator(myAccountEntity.uncash_amount));
                if (tvWithdrawDeposit != null) {
                    if (!myAccountEntity.transform_status) {
                        tvWithdrawDeposit.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (myAccountEntity.transform_msg != null) {
                                    ToastUtils.showLongToast(MyAccountActivity.this, myAccountEntity.transform_msg);
                                }
                            }
                        });
                    } else {
                        tvWithdrawDeposit.setOnClickListener(this);
                    }
                }
                break;
            case 3:
                // Type 3 writes all four values without caching or formatting. That is why
                // initData has nothing cached to show for this type.
                tvAccountOneVaule.setText(myAccountEntity.unused_count);
                tvAccountTwoVaule.setText(myAccountEntity.unused_money);
                tvAccountThreeVaule.setText(myAccountEntity.used_money);
                tvAccountFourVaule.setText(myAccountEntity.due_money);
                break;
            case 4:
                // Type 2 also stores "uncash_amount", so whichever type was refreshed last
                // supplies this cached value for both.
                PreferenceUtils.setPrefString(this, "sugar_num", myAccountEntity.sugar_num);
                PreferenceUtils.setPrefString(this, "uncash_amount", myAccountEntity.uncash_amount);
                tvAccountOneVaule.setText(myAccountEntity.sugar_num);
                tvAccountTwoVaule.setText(NumberUtils.addSeparator(myAccountEntity.uncash_amount));
                break;
            default:
                break;
        }
    }

    /**
     * Shows the presenter's error text as it is; the cached figures already on screen stay.
     */
    @Override
    public void requestMyAcciuntFailure(String errorMsg) {
        ToastUtils.showLongToast(this, errorMsg);
    }

    /**
     * The presenter reports that the login ticket is no longer valid, and the tips text goes on to
     * showLoginOther.
     */
    @Override
    public void tgtInvalid(String tips) {
        showLoginOther(tips);
    }

    /**
     * Runs only with a connection and sends posit=2. On success, a non-empty list replaces the
     * banner items, puts a new MyAdapter on the pager and rebuilds the dots. Failures, bad JSON,
     * an empty list and an invalid login all leave the pager as it was.
     */
    private void getBanner() {
        if (NetHelper.IsHaveInternet(this)) {
            HashMap<String, String> params = new HashMap<>();
            params.put("posit", "2");
            String URL = "https://api.app.example/v2/rotate/banner";
            AsyncHttpUtils.loadData(this, ZalnolixUtil.getST(this), URL, params, new ValidateLoginCallback() {

                @Override
                public void failure(String result) {
                }

                @Override
                public void success(String result) {
                    Banner banner = null;
                    try {
                        banner = TempData.getGson().fromJson(result, Banner.class);
                    } catch (JsonSyntaxException e) {

                    }
                    // The adapter is made after the list is filled, so its first getCount already
                    // sees the new items.
                    if (banner != null && banner.sBanner != null && banner.sBanner.size() > 0) {
                        bannerList.clear();
                        bannerList.addAll(banner.sBanner);
                        myAdapter = new MyAdapter();
                        viewPager.setAdapter(myAdapter);
                        initAdPoint();
                    }
                }

                @Override
                public void tgtInvalid(String origJson) {
                }
            });
        }
    }

    /**
     * Loads the prize list with no parameters, only when online. A non-empty result shows the
     * winners area, refills the shared winnerList in place and notifies the adapter; any other
     * outcome changes nothing. It runs on every resume of a type 4 screen.
     */
    private void getWinners() {
        if (NetHelper.IsHaveInternet(this)) {
            String URL = "https://api.app.example/v2/rotate/prize-list";
            AsyncHttpUtils.loadData(this, ZalnolixUtil.getST(this), URL, null, new ValidateLoginCallback() {

                @Override
                public void failure(String result) {
                }

                @Override
                public void success(String result) {
                    Winners winners = null;
                    try {
                        winners = TempData.getGson().fromJson(result, Winners.class);
                    } catch (JsonSyntaxException e) {

                    }
                    // The winners area is shown only once data arrives, and is never hidden again
                    // here if a later response comes back empty.
                    if (winners != null && winners.data != null && winners.data.size() > 0) {
                        winnerLayout.setVisibility(View.VISIBLE);
                        winnerList.clear();
                        winnerList.addAll(winners.data);
                        winnerAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void tgtInvalid(String origJson) {
                }
            });
        }
    }

    /**
     * viewpager 点设置
     */
    private void initAdPoint() {
        // Clears the old dots so a second banner load does not add a second set.
        if (pointLayout != null) {
            pointLayout.removeAllViews();
        }

        // 生成多个点
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DisplayUtil.dip2px(this, 4),
                DisplayUtil.dip2px(this, 4));
        for (int i = 0; i < bannerList.size(); i++) {
            View view = new View(this);
            view.setBackgroundResource(R.drawable.point_selector);
            view.setLayoutParams(params);
            if (i != 0) {
                view.setEnabled(false);
                params.leftMargin = DisplayUtil.dip2px(this, 3);
            }

            pointLayout.addView(view);
        }
    }

    /**
     * viewpager
     */
    class MyAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // With no banners it reports 0 pages, so instantiateItem never runs its modulo by
            // zero.
            if (bannerList.size() == 0) {
                return bannerList.size();
            }
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        /**
         * Builds a new ImageView for each page and loads the banner url into it with the shared
         * options. A tap opens the banner's href in BasicWebActivity, titled with the banner name,
         * and an empty href ignores the tap.
         */
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView view = new ImageView(MyAccountActivity.this);
            ImageLoader.getInstance().displayImage(bannerList.get(position % bannerList.size()).url, view, options);
            view.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    String href = bannerList.get(position % bannerList.size()).href;
                    if (!TextUtils.isEmpty(href)) {
                        BasicWebActivity.start(MyAccountActivity.this, bannerList.get(position % bannerList.size()).name, href,
                                true);
                    }
                }
            });
            container.addView(view);
            return view;
        }

        /**
         * Removes the page view that instantiateItem returned. Pages are not reused, so every
         * visit to a page builds a fresh ImageView.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((ImageView) object);
        }

    }

    /**
     * Gson target for the banner response; the field name must match the JSON key "sBanner".
     */
    class Banner {

        // 顶部显示
        public List<ShowEntity.ShowItemEntity> sBanner;

    }

    /**
     * 标签提示
     */
    private void showMyPopupWindow() {
        if (!TextUtils.isEmpty(accountTips)) {
            if (null == hintPopupWindow) {
                View view = View.inflate(this, R.layout.popupwindow_hint_myaccount, null);
                TextView hintTextView = (TextView) view.findViewById(R.id.tv_hint);
                hintTextView.setText(accountTips);
                hintPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT, true);
                showPopupWindowRL = (RelativeLayout) view.findViewById(R.id.rl_hint);
                // If the layout has no rl_hint view, no anchor exists, so the method returns
                // without showing anything.
                if (showPopupWindowRL == null)
                    return;
                // Outside touches may dismiss the popup, and a background drawable is set with it;
                // animations are switched off.
                hintPopupWindow.setOutsideTouchable(true);
                hintPopupWindow.setBackgroundDrawable(new ColorDrawable(0x99000000));
                hintPopupWindow.setAnimationStyle(0);
                hintCancelImageView = (ImageView) showPopupWindowRL.findViewById(R.id.iv_hint_cancel);
                hintCancelImageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (hintPopupWindow != null) {
                            hintPopupWindow.dismiss();

                            // 财富 -》 关闭
                            if (codeId == 1) {
                                StatServiceUtils.trackCustomKVEvent(MyAccountActivity.this,
                                        "mine_pager_wealth_click",
                                        "wealth_pager_dialog_dismiss_click");
                            }
                        }
                    }
                });
            }
            hintPopupWindow.showAtLocation(showPopupWindowRL, Gravity.CENTER, 0, 0);
        }
    }

    /**
     * Gson target for the prize list response: a "data" array of winner objects.
     */
    private static class Winners {
        public List<Winner> data;
    }

    /**
     * One prize list row, with its fields filled by Gson from the "gift" and "name" keys.
     */
    private static class Winner {
        public String gift;
        public String name;

        @Override
        public String toString() {
            return "Winner{" +
                    "gift='" + gift + '\'' +
                    ", name='" + name + '\'' +
                    '}';
        }
    }

    /**
     * List adapter over the shared winnerList. It reads the list live, so the caller must call
     * notifyDataSetChanged after changing the list.
     */
    class WinnerAdapter extends BaseAdapter {
        private List<Winner> list;

        public WinnerAdapter(List<Winner> list) {
            super();
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Inflates item_winner only when there is no recycled row, and keeps the text view in a
         * Holder tag so recycled rows skip findViewById. The text puts the winner's name and gift
         * into a fixed Chinese sentence; a null field shows as the text "null".
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder = null;
            if (convertView == null) {
                holder = new Holder();
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_winner, null);
                holder.winnerTv = (TextView) convertView.findViewById(R.id.winner_textview);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            Winner winner = (Winner) getItem(position);
            if (winner != null) {
                holder.winnerTv.setText("恭喜" + winner.name + "获得" + winner.gift);
            }
            return convertView;
        }
    }

    /**
     * Row cache kept in each list row's tag by WinnerAdapter.getView.
     */
    private static class Holder {
        TextView winnerTv;
    }

}
