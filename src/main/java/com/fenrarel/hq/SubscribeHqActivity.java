/*
 * Shows one goods-right subscription offer, lets the user pick a quantity and submits it. Loading
 * is a chain of requests: initViews calls getSubscribeCount, its success calls getAccountCac, and
 * that success calls both getDetails and subscriptionHintInfo. Only getDetails moves loadDataView
 * to SUCCESS, while a failed step in the chain sets FAILURE or EMPTY, and the retry click restarts
 * the chain from the first request. Fields filled by these callbacks (price, dates, quantity list,
 * balances) are later read by the click handlers. submitSubscribe posts the chosen quantity and
 * either finishes the screen, offers a recharge dialog or shows the server message.
 */
package com.fenrarel.hq;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.fenrarel.BasicWebActivity;
import com.fenrarel.RechargeActivity;
import com.fenrarel.hq.entity.GoodsDetailBean;
import com.fenrarel.utils.NumberUtils;
import com.fenrarel.utils.ZalnolixUtil;
import com.fenrarel.view.ZalnolixChooseDialog;
import com.fenrarel.view.ZalnolixDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalnolix.BaseActivity;
import com.zalnolix.R;
import com.zalnolix.entity.ViewStatus;
import com.zalnolix.protocol.BaseProtocol;
import com.zalnolix.util.NetHelper;
import com.zalnolix.util.TempData;
import com.zalnolix.util.ToastUtils;
import com.zalnolix.util.http.AsyncHttpUtils;
import com.zalnolix.util.http.BaseHttpResponseHandler;
import com.zalnolix.util.http.ZalnolixAsyncHttp;
import com.zalnolix.util.http.ValidateLoginCallback;
import com.zalnolix.view.LoadDataView;

import cz.msebera.android.httpclient.Header;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * 认购
 */
public class SubscribeHqActivity extends BaseActivity {

    /**
     * Status overlay over the scroll view; its retry click reruns the whole loading chain.
     */
    private LoadDataView loadDataView;

    /**
     * Built once on the first response carrying code "-30125", so later such responses reuse the
     * message of that first response.
     */
    private ZalnolixDialog zalnolixDialog;
    /**
     * Shared builder for the delivery-date help dialog; its message is reset on every click.
     */
    private ZalnolixDialog.Builder builder;
    /**
     * Quantity chooser, created on first use from the amounts list and reused afterwards.
     */
    private AlertDialog chooseDialog;
    private TextView dateTextView1, dateTextView2, nameTextView, numberTextView, priceTextView, countTv, hqTotalAmountTv, accountTv;
    private ImageView imageView, questionImg, starImg;
    private Button confirmBtn;
    private LinearLayout chooseCountLayout, questionLayout;
    private TextView hqHintTv;

    /**
     * Chosen quantity; it stays 0 until an item is picked in the chooser, and submitSubscribe
     * refuses to post while it is 0.
     */
    private int count;

    /**
     * subscriptionPrice comes from getDetails, the two account values from getAccountCac, and
     * totalAmount is recomputed only when a quantity is picked.
     */
    private double subscriptionPrice, totalAmount, personalAmount, subscriptionAmount;

    /**
     * Quantity options as strings; they are cleared and refilled on each successful
     * getSubscribeCount.
     */
    private List<String> amounts;

    /**
     * Filled by getDetails and inserted into the help text each time the question layout is
     * tapped, so the dialog always shows the latest loaded date.
     */
    private String deliveryDateStr = "";
    private String ballotDateStr = "";
    /**
     * Offer id taken from the launching intent; it is sent by getDetails, subscriptionHintInfo and
     * submitSubscribe.
     */
    private String ipoId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscribe_hq);
        initViews();
    }

    /**
     * Binds views, wires the three click handlers and starts the first load.
     */
    private void initViews() {
        setTopBackListener();
        setTopTitle("货权认购");

        ipoId = getIntent().getStringExtra("ipoId");

        amounts = new ArrayList<>();
        nameTextView = (TextView) findViewById(R.id.name_textView);
        numberTextView = (TextView) findViewById(R.id.number_textView);
        dateTextView1 = (TextView) findViewById(R.id.date_textView1);
        dateTextView2 = (TextView) findViewById(R.id.date_textView2);
        priceTextView = (TextView) findViewById(R.id.price_textView);
        imageView = (ImageView) findViewById(R.id.imageView);
        questionImg = (ImageView) findViewById(R.id.question_img);
        starImg = (ImageView) findViewById(R.id.star_imageview);
        questionLayout = (LinearLayout) findViewById(R.id.question_layout);
        questionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The builder is kept across taps; only setMessage changes, so the text follows
                // the current deliveryDateStr.
                if (builder == null) {

                    builder = new ZalnolixDialog.Builder(SubscribeHqActivity.this).setNegativeButton("确定", null);
                }
                // The format string gets deliveryDateStr as its single argument and the result is
                // rendered as HTML.
                builder.setMessage(Html.fromHtml(String.format(getString(R.string.hq_deliverydate_question_hint), deliveryDateStr))).create().show();
            }
        });
        chooseCountLayout = (LinearLayout) findViewById(R.id.choose_count_layout);
        countTv = (TextView) findViewById(R.id.hq_count_textview);
        hqTotalAmountTv = (TextView) findViewById(R.id.hq_subscribe_price_textview);
        accountTv = (TextView) findViewById(R.id.account_textview);
        confirmBtn = (Button) findViewById(R.id.confirm_btn);
        hqHintTv = (TextView) findViewById(R.id.hq_hint_textview);
        chooseCountLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps do nothing until getSubscribeCount has filled at least one option.
                if (amounts != null && amounts.size() > 0) {
                    if (chooseDialog == null) {

                        // Position 0 is preselected in the chooser, but count is only set when an
                        // item is actually clicked.
                        chooseDialog = new ZalnolixChooseDialog.ChooseBuilder(SubscribeHqActivity.this)
                                .setTitle("认购数量")
                                .setData(amounts)
                                .setChoosePosition(0)
                                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                        String amount = (String) parent.getItemAtPosition(position);
                                        // Entries must be decimal integer strings for parseInt to
                                        // turn them into the quantity.
                                        count = Integer.parseInt(amount);
                                        countTv.setText(amount);

                                        // Example: picking "3" at a price of 12.5 gives 3 × 12.5 =
                                        // 37.5 shown as the total.
                                        totalAmount = count * subscriptionPrice;
                                        hqTotalAmountTv.setText(NumberUtils.roundToString(totalAmount));
                                    }
                                })
                                .create();
                    }
                    chooseDialog.show();
                }
            }
        });
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitSubscribe();
            }
        });

        // The retry click checks the network first and then restarts from getSubscribeCount rather
        // than from getDetails.
        loadDataView = ZalnolixUtil.initLoadDataView(this, findViewById(R.id.scrollView), new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (ZalnolixUtil.checkNet(SubscribeHqActivity.this, loadDataView)) {

                    loadDataView.changeStatusView(ViewStatus.START);
                    getSubscribeCount();
                }
            }
        });
        // The initial load runs the same chain as a retry.
        loadDataView.changeStatusView(ViewStatus.START);
        getSubscribeCount();
    }

    /**
     * Last step of the loading chain: fetches the offer and fills the header views, and it is the
     * only place that sets SUCCESS on the overlay.
     */
    private void getDetails(String ipoId) {
        if (ZalnolixUtil.checkNet(this, loadDataView)) {

            HashMap<String, String> params = new HashMap<>();
            params.put("ipoId", ipoId);

            AsyncHttpUtils.loadData(this, ZalnolixUtil.getST(this), "https://app.hq.example/v1/goods-ipo/ipo-detail", params, new ValidateLoginCallback() {
                @Override
                public void tgtInvalid(String content) {

                    showLoginOther(content);
                }

                @Override
                public void failure(String content) {

                    loadDataView.changeStatusView(ViewStatus.FAILURE);
                }

                @Override
                public void success(String content) {

                    GoodsDetailBean goodsDetailBean = null;
                    try {

                        goodsDetailBean = TempData.getGson().fromJson(content, GoodsDetailBean.class);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }

                    // An unparseable body and a body without an ipo object both end in the EMPTY
                    // status, not FAILURE.
                    if (goodsDetailBean != null) {

                        if (goodsDetailBean.ipo != null) {

                            // The star colour follows ballotRatio: 0.2 or more is green, 0.1 up to
                            // 0.2 yellow, 0.05 up to 0.1 red, and anything lower (also NaN, since
                            // every comparison is false) black; for example 0.15 gives yellow.
                            if(goodsDetailBean.ipo.ballotRatio>= 0.2){
                                starImg.setImageResource(R.mipmap.icon_star_green);
                            }else if(goodsDetailBean.ipo.ballotRatio>=0.1 && goodsDetailBean.ipo.ballotRatio<0.2){
                                starImg.setImageResource(R.mipmap.icon_star_yellow);
                            }else if(goodsDetailBean.ipo.ballotRatio>=0.05 && goodsDetailBean.ipo.ballotRatio<0.1){
                                starImg.setImageResource(R.mipmap.icon_star_red);
                            }else {
                                starImg.setImageResource(R.mipmap.icon_star_black);
                            }

                            // Stored so that the chooser can compute totals from it.
                            subscriptionPrice = goodsDetailBean.ipo.subscriptionPrice;
                            priceTextView.setText(Html.fromHtml(String.format(getString(R.string.hq_subscribe_prcie), NumberUtils.roundToString(subscriptionPrice))));
                            numberTextView.setText("本期数量(件):" + goodsDetailBean.ipo.publishNum);
                            deliveryDateStr = goodsDetailBean.ipo.deliveryDateStr;
                            dateTextView1.setText("发货日期:" + deliveryDateStr);
                            ballotDateStr = goodsDetailBean.ipo.ballotDateStr;
                            dateTextView2.setText("抽签日:" + ballotDateStr);
                            nameTextView.setText(goodsDetailBean.ipo.goodsName + " " + goodsDetailBean.ipo.properties);
                            ImageLoader.getInstance().displayImage(goodsDetailBean.ipo.goodsImg,
                                    imageView, TempData.getHqGoodsImageOptions());

                            // The overlay turns to SUCCESS only after every header view has been
                            // filled.
                            loadDataView.changeStatusView(ViewStatus.SUCCESS);
                        } else {

                            loadDataView.changeStatusView(ViewStatus.EMPTY);
                        }
                    } else {

                        loadDataView.changeStatusView(ViewStatus.EMPTY);
                    }
                }
            });

        }

    }

    /**
     * First step of the loading chain: fetches the allowed quantities without parameters and, on
     * success, moves on to the account request.
     */
    private void getSubscribeCount() {
        if (ZalnolixUtil.checkNet(this, loadDataView)) {

            AsyncHttpUtils.loadData(this, ZalnolixUtil.getST(this), "https://app.hq.example/v1/info/subscription/amounts", null, new ValidateLoginCallback() {
                @Override
                public void tgtInvalid(String content) {

                    showLoginOther(content);
                }

                @Override
                public void failure(String content) {

                    loadDataView.changeStatusView(ViewStatus.FAILURE);
                }

                @Override
                public void success(String content) {

                    Amount amount = null;
                    try {

                        amount = TempData.getGson().fromJson(content, Amount.class);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }

                    // A null parse result ends the chain with FAILURE, so nothing later is
                    // requested.
                    if (amount != null) {

                        // Clearing first keeps repeated loads from adding duplicate options.
                        amounts.clear();
                        amounts.addAll(amount.amounts);

                        // The next request starts only after the options are stored, which keeps
                        // the chain strictly in order.
                        getAccountCac();
                    } else {

                        loadDataView.changeStatusView(ViewStatus.FAILURE);
                    }
                }
            });
        }

    }

    /**
     * Loads the account figures, then starts both getDetails and subscriptionHintInfo. The refresh
     * subscriber also calls it, so a refresh reloads the details and the hint as well.
     */
    private void getAccountCac() {
        if (ZalnolixUtil.checkNet(this, loadDataView)) {
            AsyncHttpUtils.loadData(this, ZalnolixUtil.getST(this), "https://app.hq.example/v1/account/cac", null, new ValidateLoginCallback() {
                @Override
                public void tgtInvalid(String content) {

                    showLoginOther(content);
                }

                @Override
                public void failure(String content) {

                    loadDataView.changeStatusView(ViewStatus.FAILURE);
                }

                @Override
                public void success(String content) {

                    Cac cac = null;
                    try {
                        cac = TempData.getGson().fromJson(content, Cac.class);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }

                    if (cac != null) {

                        // Both values are shown rounded by NumberUtils.roundToString in one line.
                        personalAmount = cac.personalAmount;
                        subscriptionAmount = cac.subscriptionAmount;
                        accountTv.setText("收益: " + NumberUtils.roundToString(personalAmount) + "   余额: " + NumberUtils.roundToString(subscriptionAmount));

                        // The two requests run in parallel, and only getDetails affects the
                        // overlay status.
                        getDetails(ipoId);
                        subscriptionHintInfo();
                    } else {

                        loadDataView.changeStatusView(ViewStatus.FAILURE);
                    }
                }
            });

        }

    }

    /**
     * Checks the quantity first and the network second, then posts the order while the progress
     * dialog is shown.
     */
    private void submitSubscribe() {
        if (count == 0) {

            ToastUtils.showShortToast(this, "请选择认购数量!");
        } else if (!NetHelper.IsHaveInternet(this)) {
            ToastUtils.showShortToast(this, " 未连接到网络, 请稍候再试...!");
        } else {

            dialogShow();
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("ipoId", ipoId);
            hashMap.put("amount", String.valueOf(count));

            // The request carries ipoId and amount as form values, and every callback dismisses
            // the progress dialog before acting.
            ZalnolixAsyncHttp.post(this, "https://app.hq.example/v1/subscription", ZalnolixUtil.getST(this), hashMap, new BaseHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

                    dialogDismiss();
                    ToastUtils.showShortToast(SubscribeHqActivity.this, "数据请求出错...");
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {

                    dialogDismiss();
                    // A body is parsed only for HTTP 200; any other success status shows a generic
                    // error toast.
                    if (statusCode == 200) {

                        BaseProtocol baseProtocol = null;
                        try {
                            // Any parse exception is swallowed and leaves baseProtocol null, which
                            // leads to the parse-error toast.
                            baseProtocol = TempData.getGson().fromJson(responseString, BaseProtocol.class);
                        } catch (Exception e) {

                        }
                        if (baseProtocol != null) {

                            // On success the server message is shown, an event with tag
                            // "cn.zalnolix.close.hqdetails" is posted, and this screen finishes.
                            if (baseProtocol.success) {

                                ToastUtils.showShortToast(SubscribeHqActivity.this, baseProtocol.msg);

                                EventBus.getDefault().post("", "cn.zalnolix.close.hqdetails");
                                finish();

                            } else if ("-30125".equals(baseProtocol.code)) {

                                // The dialog's positive button closes it and opens
                                // RechargeActivity with a title extra, and the negative button
                                // only dismisses it.
                                if (zalnolixDialog == null) {
                                    zalnolixDialog = new ZalnolixDialog.Builder(SubscribeHqActivity.this).setMessage(baseProtocol.msg).setPositiveButton("去充值", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                            zalnolixDialog.dismiss();
                                            Intent intent = new Intent(SubscribeHqActivity.this, RechargeActivity.class);
                                            intent.putExtra("title", "账户充值");
                                            startActivity(intent);
                                        }
                                    }).setNegativeButton("取消", null).create();
                                }
                                zalnolixDialog.show();
                            } else {
                                // Every other failure code just shows the server message.
                                ToastUtils.showShortToast(SubscribeHqActivity.this, baseProtocol.msg);
                            }
                        } else {

                            ToastUtils.showShortToast(SubscribeHqActivity.this, "解析数据出错...");
                        }

                    } else {
                        ToastUtils.showShortToast(SubscribeHqActivity.this, "数据返回出错...");
                    }
                }

                @Override
                public void onTgtInvalid(String content) {

                    dialogDismiss();
                    showLoginOther(content);
                }
            }, 5);
        }

    }

    private void subscriptionHintInfo() {
        // Fetches the descriptive hint for this ipoId; token and request failures are ignored,
        // leaving the hint view unchanged.
        AsyncHttpUtils.loadData(this, ZalnolixUtil.getST(this), MessageFormat.format("https://app.hq.example/v1/info/subscription/{0}", ipoId), null, new ValidateLoginCallback() {
            @Override
            public void tgtInvalid(String content) {

            }

            @Override
            public void failure(String content) {

            }

            @Override
            public void success(String content) {

                Desc data = null;
                try {

                    data = TempData.getGson().fromJson(content, Desc.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }

                // The desc field is rendered as HTML; a click target is attached only when
                // canClick is true.
                if (data != null) {

                    hqHintTv.setText(Html.fromHtml(data.desc));
                    // When canClick is false any listener attached by an earlier load is removed.
                    if (data.canClick) {

                        // Copied into a final local so the anonymous listener can read the title
                        // and url.
                        final Desc finalData = data;
                        hqHintTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                // A blank title falls back to a fixed page title; the two trailing
                                // true flags are passed unchanged to BasicWebActivity.start.
                                BasicWebActivity.start(SubscribeHqActivity.this, TextUtils.isEmpty(finalData.title) ? "货权囤货说明" : finalData.title, finalData.url, true, true);
                            }
                        });
                    } else {
                        hqHintTv.setOnClickListener(null);
                        hqHintTv.setClickable(false);
                    }
                }
            }
        });
    }

    /**
     * Handles events tagged "cn.zalnolix.refrush.hq.caifu" on the main thread by reloading from
     * the account step onward, not from the quantity list.
     */
    @Subscriber(tag = "cn.zalnolix.refrush.hq.caifu", mode = ThreadMode.MAIN)
    public void refrush(String str) {
        getAccountCac();
    }

    @Override
    protected void onDestroy() {
        // Closes any progress dialog still showing before the activity is torn down.
        dialogDismiss();
        super.onDestroy();
    }

    /**
     * Gson model of the hint response: HTML text, a flag that allows clicking, and the page title
     * and url.
     */
    class Desc {

        public String desc;
        public boolean canClick;
        public String title;
        public String url;
    }

    /**
     * Gson model of the account response; this screen reads only personalAmount and
     * subscriptionAmount.
     */
    class Cac {

        public double personalAmount;
        public double subscriptionAmount;
        public double totalAmount;
        public double shoppingTicketAmount;
        public double shoppingTicketNum;
    }

    /**
     * Gson model of the quantity list response.
     */
    class Amount {

        /**
         * Maps the JSON key subscription_amounts onto the amounts field.
         */
        @SerializedName("subscription_amounts")
        @Expose
        List<String> amounts;
    }
}
