/*
 * Shows a three-stage stock subscription screen: each load asks the presenter for the user's
 * subscription data, and subscribeListSuccess parses the reply and picks a stage from its
 * christmas field. Stage 0 counts down to the start on countdownViewTwo using handlerTwo, then
 * reloads. Stage 1 counts down to the end on countdownView using handler, and enables the
 * subscribe button. Stage 2 shows the ended state. Both countdown runnables share the single time
 * field (in seconds), and the flags isCountDown/isCountDownTwo let a queued tick be switched off.
 */
package com.zalnolix.stock;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonSyntaxException;
import com.fenrarel.BasicWebActivity;
import com.fenrarel.utils.StatServiceUtils;
import com.fenrarel.utils.ZalnolixUtil;
import com.zalnolix.BaseActivity;
import com.zalnolix.R;
import com.zalnolix.entity.ViewStatus;
import com.zalnolix.protocol.stock.ChristmasStockSubscribeResultProtocol;
import com.zalnolix.stock.presenter.StockSubscribeListPresenterTwo;
import com.zalnolix.stock.presenter.view.StockSubscribeListView;
import com.zalnolix.stock.view.ChristmasStockCountdownView;
import com.zalnolix.stock.view.NewChristmasStockCountdownView;
import com.zalnolix.util.NetHelper;
import com.zalnolix.util.PreferenceUtils;
import com.zalnolix.util.TempData;
import com.zalnolix.util.ToastUtils;
import com.zalnolix.view.LoadDataView;

import java.util.ArrayList;

public class ChristmasStockSubscriptionActivity extends BaseActivity implements StockSubscribeListView {
    private LoadDataView loadDataView;
    private LinearLayout llAnnouncement;
    private TextView tvAnnouncement;
    private ImageView ivAnnouncement;
    private TextView tvHintText;
    private Button btChristmas;
    private ChristmasStockCountdownView countdownView;
    private ImageView topRightImageview;
    /**
     * Created lazily on the first load and reused by every retry and resume.
     */
    private StockSubscribeListPresenterTwo stockSubscribeListPresenter;
    /**
     * Latest parsed reply; kept across loads and replaced only when a new body parses.
     */
    private ChristmasStockSubscribeResultProtocol resultProtocol;
    /**
     * Passed as the "termStatus" extra to StockSubscribeNowActivity. Entries are refilled on every
     * stage-1 response.
     */
    private ArrayList<String> termStatus = new ArrayList<>();
    /**
     * Subscription price taken from the first row of the latest stage-1 reply and passed to
     * StockSubscribeNowActivity as "price".
     */
    private String publicPrice;
    /**
     * 是否仍可认购
     */
    private boolean stbscriptionOpen = true;
    /**
     * Stage from the latest reply; -1 until the first successful parse, so the subscribe button
     * does nothing before data arrives.
     */
    private int christmas = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.christmas_stock_layout);
        // The load view wraps ll_content, and its retry click runs loadSubscribe again.
        loadDataView = ZalnolixUtil.initLoadDataView(this, findViewById(R.id.ll_content), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadSubscribe();
            }
        });
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, including the first one and returning from screens opened here,
        // so stage and countdown restart from fresh server values.
        loadSubscribe();
    }

    private void loadSubscribe() {
        // With no network only a toast is shown, and the load view keeps whatever state it had.
        boolean isNetworkAvaliable = NetHelper.IsHaveInternet(this);
        if (!isNetworkAvaliable) {
            ToastUtils.showShortToast(ChristmasStockSubscriptionActivity.this, "当前网络不可用...");
            return;
        }
        if (loadDataView != null) {
            loadDataView.changeStatusView(ViewStatus.START);
        }
        if (stockSubscribeListPresenter == null) {
            stockSubscribeListPresenter = new StockSubscribeListPresenterTwo(this);
        }
        // Reads the stored values under "basic_st" and "basic_user_id_new", with "" and -1 as
        // defaults when nothing is stored.
        String resultST = PreferenceUtils.getPrefString(this, "basic_st", "");
        long tempUserId = PreferenceUtils.getPrefLong(this, "basic_user_id_new", -1L);
        stockSubscribeListPresenter.loadSubscribeList(this, resultST, tempUserId);
    }

    private void initView() {
        View menuLeftView = findViewById(R.id.top_left_imageview);
        if (menuLeftView != null) {
            menuLeftView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        TextView titleTextView = (TextView) findViewById(R.id.titletextview);
        if (titleTextView != null) {
            titleTextView.setText("庆圣诞，迎新春");
        }
        topRightImageview = (ImageView) findViewById(R.id.iv_subscription_record);
        if (topRightImageview != null) {
            topRightImageview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stops the stage-1 tick before leaving; the reload in onResume restarts it
                    // from the server's remaining time.
                    handler.removeCallbacks(countDownRunnable);
                    StatServiceUtils.trackCustomKVEvent(ChristmasStockSubscriptionActivity.this,
                            "home_stock_click", "stock_record_click");
                    startActivity(new Intent(ChristmasStockSubscriptionActivity.this, NewStockSubscibeHistoryAcitvity.class));
                }
            });
        }
        ivAnnouncement = (ImageView) findViewById(R.id.iv_announcement);
        tvHintText = (TextView) findViewById(R.id.tv_hint_text);
        btChristmas = (Button) findViewById(R.id.bt_christmas);
        countdownViewTwo = (NewChristmasStockCountdownView) findViewById(R.id.countdownview_two);
        countdownView = (ChristmasStockCountdownView) findViewById(R.id.countdownview);
        llAnnouncement = (LinearLayout) findViewById(R.id.ll_announcement);
        tvAnnouncement = (TextView) findViewById(R.id.tv_announcement);
        if (ivAnnouncement != null) {
            ivAnnouncement.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (NetHelper.IsHaveInternet(ChristmasStockSubscriptionActivity.this)) {
                        handler.removeCallbacks(countDownRunnable);
                        // Like the record button, this stops the stage-1 tick before opening the
                        // web page, but only when a network is available.
                        BasicWebActivity.start(ChristmasStockSubscriptionActivity.this,
                                "公告", "http://forum.example/thread-94422-1-1.html", true);
                    } else {
                        ToastUtils.showLongToast(ChristmasStockSubscriptionActivity.this, "未连接到网络.");
                    }
                }
            });
        }

        btChristmas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only stage 1 opens the subscribe screen, and only while stbscriptionOpen is
                // true. Otherwise the button shows the "ended" toast. Other stages ignore the
                // click.
                if (christmas == 1) {
                    // Stage 1 with subscription still open: the tick is stopped and the amount
                    // list and price from the last reply are passed on.
                    if (stbscriptionOpen != false) {
                        handler.removeCallbacks(countDownRunnable);
                        Intent intent = new Intent(ChristmasStockSubscriptionActivity.this, StockSubscribeNowActivity.class);
                        intent.putStringArrayListExtra("termStatus", termStatus);
                        intent.putExtra("price", publicPrice);
                        intent.putExtra("state", true);
                        startActivity(intent);
                    } else {
                        ToastUtils.showLongToast(ChristmasStockSubscriptionActivity.this, "认购已结束！");
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the flags makes any tick already in a queue return without doing anything.
        isCountDown = false;
        isCountDownTwo = false;
        try {
            // Removes the stage-1 tick, and all stage-0 ticks and messages, so nothing runs
            // against the destroyed views.
            handler.removeCallbacks(countDownRunnable);
            handlerTwo.removeCallbacksAndMessages(null);
        } catch (Exception e) {
        }
    }

    /**
     * 认购数量列表请求失败
     *
     * @param msg
     */
    @Override
    public void subscribeListFailure(String msg) {
        if (loadDataView != null)
            loadDataView.changeStatusView(ViewStatus.FAILURE);
        ToastUtils.showLongToast(ChristmasStockSubscriptionActivity.this, msg);
    }

    /**
     * 认购数量列表请求成功
     *
     * @param result
     */
    @Override
    public void subscribeListSuccess(String result) {
        // The loading view is set to SUCCESS before parsing; an unparsable body switches it to
        // the failure view below.
        if (loadDataView != null)
            loadDataView.changeStatusView(ViewStatus.SUCCESS);
        // A JSON error shows the failure view and stops here, so the previous response is not
        // applied again.
        try {
            // The protocol uses the stage as an int (0, 1 or 2), count_down and christmas_start as
            // time spans that the timers divide by 1000, and amount_list and rows as the stage-1
            // data.
            resultProtocol = TempData.getGson().fromJson(result, ChristmasStockSubscribeResultProtocol.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            if (loadDataView != null)
                loadDataView.changeStatusView(ViewStatus.FAILURE);
            return;
        }
        if (resultProtocol != null) {
            christmas = resultProtocol.christmas;
            if (topRightImageview != null) {
                // list_show decides whether the subscription-record button is visible.
                if (resultProtocol.list_show) {
                    topRightImageview.setVisibility(View.VISIBLE);
                } else {
                    topRightImageview.setVisibility(View.GONE);
                }
            }
            if (llAnnouncement != null) {
                // The summary appears only when subs_num is above zero; the quota part in brackets
                // is added only when found_subs_cac is non-empty.
                if (resultProtocol.subs_num > 0) {
                    llAnnouncement.setVisibility(View.VISIBLE);
                    String tvContent;
                    if (!TextUtils.isEmpty(resultProtocol.found_subs_cac)) {
                        tvContent = "您当期认购金额：" + resultProtocol.total_subs_cac + "元(含经营权额度：" + resultProtocol.found_subs_cac
                                + "元)，认购糖卡：" + resultProtocol.subs_num + "张";
                    } else {
                        tvContent = "您当期认购金额：" + resultProtocol.total_subs_cac + "元，认购糖卡：" + resultProtocol.subs_num + "张";
                    }
                    tvAnnouncement.setText(tvContent);
                } else {
                    llAnnouncement.setVisibility(View.GONE);
                }
            }

            // 圣诞1阶段
            if (resultProtocol.christmas == 0) {
                // Stage 0 swaps the views: the start countdown is shown and the end countdown is
                // hidden.
                if (countdownViewTwo != null) {
                    countdownViewTwo.setVisibility(View.VISIBLE);
                }
                if (countdownView != null) {
                    countdownView.setVisibility(View.GONE);
                }
                if (tvHintText != null) {
                    tvHintText.setText("距离圣诞府认购还有");
                }
                showTimerTwo(resultProtocol);

            } else if (resultProtocol.christmas == 1) {
                // 圣诞2阶段
                if (countdownView != null) {
                    countdownView.setVisibility(View.VISIBLE);
                }
                if (countdownViewTwo != null) {
                    // Cleared before refilling so repeated stage-1 replies do not pile up entries.
                    termStatus.clear();
                    termStatus.addAll(resultProtocol.amount_list);
                    publicPrice = resultProtocol.rows.get(0).stock_publish_price;
                    showTimer(resultProtocol);
                }

            } else if (resultProtocol.christmas == 2) {
                // 圣诞3阶段
                stbscriptionOpen = false;
                // Stage 2 needs no timer: the text, button and zero time are set directly.
                if (tvHintText != null) {
                    tvHintText.setText("圣诞府认购活动已结束");
                }
                if (btChristmas != null) {
                    btChristmas.setBackgroundResource(R.mipmap.christmas_bt_three);
                }
                if (countdownView != null) {
                    countdownView.setTime(0);
                }
            }
        }
    }

    /**
     * 显示倒计时;圣诞2阶段;
     *
     * @param resultProtocol
     */
    private void showTimer(ChristmasStockSubscribeResultProtocol resultProtocol) {
        if (countdownViewTwo != null)
        {
            // Stage 1 hides the start countdown that stage 0 may have shown.
            countdownViewTwo.setVisibility(View.GONE);
        }
        if (tvHintText != null) {
            tvHintText.setText("距离圣诞府认购结束倒计时");
        }
        if (btChristmas != null) {
            btChristmas.setBackgroundResource(R.drawable.christmas_bt);
        }
        if (countdownView != null) {
            // Integer division turns the value into whole seconds. For example, 90500 gives 90;
            // the first tick runs right away and shows 89.
            time = resultProtocol.count_down / 1000;
            if (time > 0) {
                isCountDown = true;
                stbscriptionOpen = true;
                // The runnable clears its own pending copies before it reposts, so posting again
                // after a reload still leaves only one tick chain.
                handler.post(countDownRunnable);
            } else {
                // A zero or negative remaining time shows the ended state right away, without the
                // end toast.
                stbscriptionOpen = false;
                countdownView.setTime(0);
                if (tvHintText != null) {
                    tvHintText.setText("圣诞府认购活动已结束");
                }
                if (btChristmas != null) {
                    btChristmas.setBackgroundResource(R.mipmap.christmas_bt_three);
                }
            }
        }
    }

    /**
     * Remaining seconds, shared by both countdowns; the stage last set up by a reply owns it.
     */
    private long time;
    private boolean isCountDown = false;
    /**
     * One-second tick for stage 1; it runs only while isCountDown is set and time is positive.
     */
    private final Runnable countDownRunnable = new Runnable() {
        public void run() {
            if (isCountDown && countdownView != null && time > 0) {
                time--;
                if (time > 0) {
                    // Drops any other queued copy of this runnable so that only one delayed tick
                    // stays pending.
                    handler.removeCallbacks(this);
                    countdownView.setTime(time);
                    // 每隔1秒执行
                    handler.postDelayed(this, 1000);
                } else {
                    countdownView.setTime(0);
                    isCountDown = false;
                    stbscriptionOpen = false;
                    if (tvHintText != null) {
                        tvHintText.setText("圣诞府认购活动已结束");
                    }
                    if (btChristmas != null) {
                        btChristmas.setBackgroundResource(R.mipmap.christmas_bt_three);
                    }
                    // Hands off to the handler, which shows the "ended" toast and clears its whole
                    // queue.
                    handler.obtainMessage(STOCK_SUBSCRIBE_END).sendToTarget();
                }
            }
        }
    };
    /**
     * 认购已结束
     */
    private static final int STOCK_SUBSCRIBE_END = 4;
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (countdownView != null) {
                        countdownView.setTime(time);
                    }
                    break;
                // Same value as STOCK_SUBSCRIBE_END: sets the ended button, shows the toast, and
                // drops every pending callback and message on this handler.
                case 4:
                    if (btChristmas != null) {
                        btChristmas.setBackgroundResource(R.mipmap.christmas_bt_three);
                    }
                    ToastUtils.showLongToast(ChristmasStockSubscriptionActivity.this, "认购已结束！");
                    removeCallbacksAndMessages(null);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Start countdown used only in stage 0; its presence also gates the stage-1 setup in
     * subscribeListSuccess.
     */
    private NewChristmasStockCountdownView countdownViewTwo;

    /**
     * 显示倒计时;圣诞1阶段
     *
     * @param resultProtocol
     */
    private void showTimerTwo(ChristmasStockSubscribeResultProtocol resultProtocol) {
        if (countdownViewTwo != null) {
            // Remaining time until the start, cut to whole seconds in the same way as count_down.
            time = resultProtocol.christmas_start / 1000;
            if (btChristmas != null) {
                btChristmas.setBackgroundResource(R.mipmap.christmas_bt_three);
                btChristmas.setText("我要认购糖卡");
            }
            // Subscribing stays closed until the start time; the button also ignores clicks
            // because the stage is 0.
            stbscriptionOpen = false;
            if (time > 0) {
                isCountDownTwo = true;
                // This runnable does not clear its own duplicates, so it is removed here before
                // posting, which keeps one chain per reply.
                handlerTwo.removeCallbacks(countDownRunnableTwo);
                handlerTwo.post(countDownRunnableTwo);
            } else {
                countdownViewTwo.setTime(0);
                // A start time already reached means a new reply should report stage 1, so the
                // screen reloads at once.
                loadSubscribe();
            }
        }
    }

    private boolean isCountDownTwo = false;

    // 定时器
    private final Runnable countDownRunnableTwo = new Runnable() {
        public void run() {
            // Stage-0 tick: it lowers the shared time once per second while isCountDownTwo is set.
            if (isCountDownTwo && countdownViewTwo != null && time > 0) {
                time--;
                if (time > 0) {
                    countdownViewTwo.setTime(time);
                    // 每隔1秒执行
                    handlerTwo.postDelayed(this, 1000);
                } else {
                    countdownViewTwo.setTime(0);
                    // Subscribing opens now: the reload shows stage 1, and the tick stops without
                    // the end toast.
                    loadSubscribe();
                    isCountDownTwo = false;
                }
            }
        }
    };

    /**
     * 圣诞一阶段，handle，处理定时器
     */
    private final Handler handlerTwo = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (countdownViewTwo != null) {
                        countdownViewTwo.setTime(time);
                    }
                    break;
                case STOCK_SUBSCRIBE_END:
                    if (btChristmas != null) {
                        btChristmas.setBackgroundResource(R.mipmap.christmas_bt_three);
                    }
                    ToastUtils.showLongToast(ChristmasStockSubscriptionActivity.this, "认购已结束！");
                    removeCallbacksAndMessages(null);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void userInfoSuccess(String result) {
    }

    @Override
    public void userInfoFailure(String msg) {
    }

    @Override
    public void loginInvalid(String msg) {
        // Handled by BaseActivity with the presenter's message.
        showLoginOther(msg);
    }

    /**
     * The load view is switched directly in loadSubscribe and the subscribe-list callbacks, so
     * these view callbacks stay empty.
     */
    @Override
    public void showLoadingView() {
    }

    @Override
    public void showSuccessView() {
    }

    @Override
    public void showFailureView() {
    }

    @Override
    public void showNotDataView() {
    }

    @Override
    public void showNotNetworkView() {
    }
}
