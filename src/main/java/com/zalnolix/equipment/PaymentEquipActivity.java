/*
 * Shows a payment confirmation screen for one equipment purchase and submits the purchase.
 * onCreate reads the purchase details from the intent, fills in the labels, and computes the total
 * locally from count and price. It then asks EquipCapitalPresenter for the list of capital items.
 * The presenter answers through the EquipCapitalView callbacks. A successful answer is parsed from
 * JSON and adds one row per item, while a failure switches the wrapping LoadDataView to its error
 * state, where a tap retries the request. Pressing submit checks the network, picks a group id by
 * role and calls requestPurchaseEquip. Its callback shows a result dialog or an error, and every
 * exit goes through toFinish.
 */
package com.zalnolix.equipment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrarel.binding.PhoneNumberBindingActivity;
import com.fenrarel.contants.ZalnolixContants;
import com.fenrarel.utils.StatServiceUtils;
import com.fenrarel.utils.TLog;
import com.fenrarel.utils.ZalnolixUtil;
import com.ta.utdid2.android.utils.NetworkUtils;
import com.zalnolix.BaseActivity;
import com.zalnolix.R;
import com.zalnolix.entity.EquipCapitalDataItem;
import com.zalnolix.entity.ViewStatus;
import com.zalnolix.equipment.presenter.EquipCapitalPresenter;
import com.zalnolix.presenter.view.EquipCapitalView;
import com.zalnolix.protocol.EquipCapitalResultProtocol;
import com.zalnolix.protocol.PurchaseEquipResult;
import com.zalnolix.util.DataFormatUtils;
import com.zalnolix.util.PreferenceUtils;
import com.zalnolix.util.TempData;
import com.zalnolix.util.ToastUtils;
import com.zalnolix.view.LoadDataView;
import com.zalnolix.widget.LoadingProgress;

import java.math.BigDecimal;
import java.util.Timer;
import java.util.TimerTask;

import org.simple.eventbus.EventBus;

/**
 * 确认支付页面
 *
 */
public class PaymentEquipActivity extends BaseActivity implements EquipCapitalView {

    // 装备名称
    private TextView equipNameValue;
    // 购买数量
    private TextView pieceNumberValue;
    // 单价
    private TextView unitPriceValue;
    // 总计
    private TextView totalPriceValue;
    // 商品合计
    private TextView tvGoodsSummation;
    private int value = 2;
    // 补充说明控件
    private TextView tvHint;
    // 加载状态视图
    private LoadDataView loadDataView;
    // 经费项目线性布局控件
    private LinearLayout llEquipCapital;
    /**
     * Holds the amount parsed from the most recent capital item whose money string parsed; each
     * row in calculatePrice overwrites it.
     */
    private Double moneyVaule; // 费用
    // 发展费用
    private RelativeLayout bottomDevelopPrice;
    // 单位资金抵扣
    private RelativeLayout unitFundDeduct;
    // 财富抵扣
    private RelativeLayout rlTreasure;
    // 认购份数抵扣
    private RelativeLayout rlSubscribe;
    // top左侧控件
    private ImageView _LeftMenuImageView;
    // top右侧控件
    private ImageView userInfoButton;
    // top标题
    private TextView titleTop;
    // s图标
    private LinearLayout ll_bottom;
    // 提交按钮
    private Button btSubmit;
    // dialog
    private AlertDialog personAlertDialog;
    /**
     * Read from the intent with default 3; showMyDialog only builds a dialog for 0 or 1, so any
     * other value shows no success dialog.
     */
    private int personage;
    /**
     * Group id used as fu_junId for roles other than ZF, BF, CS and BY, and sent with the capital
     * request.
     */
    private String junId;
    /**
     * Used as fu_junId for the ZF, BF and CS roles, and sent with the capital request.
     */
    private String mansionId;
    // 请求数据实体
    private EquipCapitalResultProtocol equipCapitalResultProtocol = null;
    /**
     * Created in onCreate after initView and before requsetMoney; its results come back through
     * this class's EquipCapitalView methods.
     */
    private EquipCapitalPresenter eCapitalPresenter;
    /** 司令部群主的群组id */
    private String fu_junId;
    /** 角色编码 */
    private String userRole = null;
    /**
     * A new instance is made on each submit click; both purchase callbacks dismiss it if it is
     * still showing.
     */
    private LoadingProgress loadingProgress;
    // 延迟返回的定时器
    private Timer homeTimer;

    /** 软件商品编号 */
    private String equipmentId;
    // 购买装备件数
    private String num;

    /**
     * Raw count string from the intent; it is shown after the wealth_times text and multiplied by
     * price for the totals.
     */
    private String count;
    // 购买软件单价
    private String price;
    // 补充说明
    private String tipsHint;
    private int totalPrice;
    // 装备还是道具
    private String typeName;
    // 托付
    private String autoRenew;

    // 软件名称
    private String equipName;

    /**
     * Label inside the unitFundDeduct row, which initView keeps hidden.
     */
    private TextView unit_fund_deduct;

    /**
     * Passed unchanged from the intent to requestPurchaseEquip.
     */
    private String uintName;
    // 意向金额
    private double buyMoneySum = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before initViewGroup, because that method looks up
        // scroll_equip_capital and its parent in it.
        setContentView(R.layout.payment_equip);
        // 设置内部（网络请求成功的界面）界面
        initViewGroup(R.id.scroll_equip_capital);

        // loadDataView stays null if the content view had no parent, so every use of it is
        // guarded.
        if (loadDataView != null) {
            // 调用网络框架的开始请求数据方法
            loadDataView.changeStatusView(ViewStatus.START);
        }

        // Defaults to an empty string rather than null, so the role equals checks in the submit
        // listener cannot throw.
        userRole = PreferenceUtils.getPrefString(this,
                "stock_role_code", "");
        // 获取传入参数
        if (getIntent() != null) {
            // Every extra is read only when an intent exists; otherwise the strings stay null and
            // initView shows empty values and zero totals.
            personage = getIntent().getIntExtra(
                    "personage", 3);
            junId = getIntent().getStringExtra("jun_Id");
            mansionId = getIntent().getStringExtra("mansionId");
            equipmentId = getIntent().getStringExtra("eptId");
            uintName = getIntent().getStringExtra("uintName");

            equipName = getIntent().getStringExtra("equipName");
            // 购买的数量
            count = getIntent().getStringExtra("count");
            // 单价
            price = getIntent().getStringExtra("price");
            // 购买软件数量
            num = getIntent().getStringExtra("num");

            autoRenew = getIntent().getStringExtra("autoRenew");
            typeName = getIntent().getStringExtra("typeName");
        }
        // 实例化控件
        initView();
        // 实例化控制类
        eCapitalPresenter = new EquipCapitalPresenter(this);
        // 开始网络请求
        requsetMoney();
    }

    /**
     * Cancelling the timer stops a pending delayed finish from firing after the activity is
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        if (homeTimer != null) {
            homeTimer.cancel();
            homeTimer = null;
        }
        super.onDestroy();
    }

    /**
     * 网络请求方法
     */
    private void requsetMoney() {
        // The token is read fresh on each call, so a retry from the error view uses the current
        // stored value.
        String requestST = PreferenceUtils.getPrefString(this, "basic_st", "");
        eCapitalPresenter.getEquipCapital(this, requestST, userRole, equipmentId,
                mansionId, junId);
    }

    /**
     * 实例化控件
     */
    private void initView() {
        // 赋值top标题
        titleTop = (TextView) findViewById(R.id.titletextview);
        titleTop.setText("支付");
        // top右侧控件
        userInfoButton = (ImageView) findViewById(R.id.top_right_imageview);

        // 点击top左侧控件返回
        _LeftMenuImageView = (ImageView) findViewById(R.id.top_left_imageview);
        // Guards against layouts without the top bar; tapping the back arrow leaves through
        // toFinish, so the binding redirect also applies here.
        if (_LeftMenuImageView != null) {
            _LeftMenuImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toFinish();
                }
            });
        }

        tvGoodsSummation = (TextView) findViewById(R.id.tv_goods_summation);
        // 商品标题
        equipNameValue = (TextView) findViewById(R.id.tv_equip_vaule);
        // 件数
        pieceNumberValue = (TextView) findViewById(R.id.tv_piece_count);
        // 单价
        unitPriceValue = (TextView) findViewById(R.id.tv_unit_price_vaule);
        // 总计
        totalPriceValue = (TextView) findViewById(R.id.tv_total_price);
        // 发展费用
        bottomDevelopPrice = (RelativeLayout) findViewById(R.id.rl_develop_deduct);
        // 单位资金抵扣
        unitFundDeduct = (RelativeLayout) findViewById(R.id.rl_unit_fund_deduct);
        // 财富抵扣
        rlTreasure = (RelativeLayout) findViewById(R.id.rl_treasure);
        // 认购份数抵扣项
        rlSubscribe = (RelativeLayout) findViewById(R.id.rl_subscribe);
        // 默认隐藏
        bottomDevelopPrice.setVisibility(View.GONE);
        // The three deduction rows start hidden, and nothing in this class shows them again.
        unitFundDeduct.setVisibility(View.GONE);
        rlTreasure.setVisibility(View.GONE);
        rlSubscribe.setVisibility(View.GONE);
        // 补充说明控件
        tvHint = (TextView) findViewById(R.id.tv_hint);
        // 默认隐藏
        tvHint.setVisibility(View.GONE);
        // 确认支付按钮
        btSubmit = (Button) findViewById(R.id.bt_submit);
        // 经费项目
        llEquipCapital = (LinearLayout) findViewById(R.id.ll_equip_capital);
        // s图标
        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        unit_fund_deduct = (TextView) findViewById(R.id.unit_fund_deduct);
        unitFundDeduct.setVisibility(View.GONE);

        equipNameValue.setText(equipName);
        // Appends the raw count string to the localized prefix.
        pieceNumberValue.setText(getResources().getString(R.string.wealth_times) + count);
        // 设置商品的单价
        unitPriceValue.setText(getString(
                R.string.money,
                DataFormatUtils.formatMoney(price, 2)));
        // 计算选择购买的总金额
        try {
            // Example: count "3" and price "12.5" give 37.5. If either string is null or not a
            // number, the exception is swallowed and buyMoneySum keeps 0, so both total labels
            // show a formatted zero.
            buyMoneySum = Double.valueOf(count) * Double.valueOf(price);
        } catch (NullPointerException | NumberFormatException e) {
        }

        // 设置购买总价格
        totalPriceValue.setText(getString(
                R.string.money,
                DataFormatUtils.formatMoney(buyMoneySum, 2)));

        // The goods summation repeats the same locally computed total; the capital items from the
        // server do not change it.
        tvGoodsSummation.setText(getString(R.string.money,
                DataFormatUtils.formatMoney(buyMoneySum, 2)));

        // 单位资金抵扣
        unit_fund_deduct.setText(getResources().getString(R.string.wealth_lose_price) + String.valueOf(totalPrice));

        //设置监听
        monitor();
    }

    /**
     * 监听按钮的实现
     */
    private void monitor() {
        // 点击确认支付
        btSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a connection the purchase is not sent and only a toast appears.
                boolean isConnected = NetworkUtils
                        .isConnected(PaymentEquipActivity.this);
                if (!isConnected) {
                    ToastUtils.showLongToast(PaymentEquipActivity.this,
                            "未连接到网络.");
                } else {
                    // ZF、BF、CS 角色使用府的id，BY 角色保持原值，其他人员使用自己的群组id
                    if (userRole.equals("ZF")
                            || userRole.equals("BF")
                            || userRole.equals("CS")) {
                        // For the ZF, BF and CS roles the purchase is charged to mansionId.
                        fu_junId = mansionId;
                    } else if (!userRole.equals("BY")) {
                        // Any role other than the four named ones uses junId. For BY neither
                        // branch runs, so fu_junId keeps its earlier value, which is null until
                        // another role has set it.
                        fu_junId = junId;
                    }
                    if (eCapitalPresenter != null) {
                        // The progress dialog is shown before the request so that the purchase
                        // callbacks always have something to dismiss.
                        loadingProgress = new LoadingProgress(
                                PaymentEquipActivity.this);
                        loadingProgress.show();
                        StatServiceUtils.trackCustomKVEvent(PaymentEquipActivity.this, "home_equip_click", "my_equipment_pay_confirm_click");
                        String requestST = PreferenceUtils.getPrefString(PaymentEquipActivity.this, "basic_st", "");
                        // Sends the purchase with the stored token, the equipment id, the quantity
                        // from the num extra, the chosen group id, uintName and the autoRenew
                        // flag.
                        eCapitalPresenter.requestPurchaseEquip(
                                PaymentEquipActivity.this, requestST,
                                equipmentId, num, fu_junId, uintName, autoRenew);

                    }

                }

            }
        });
    }

    /**
     * 自定义dialog
     */
    private void showMyDialog() {
        // 实例化自定义layout视图
        View view = getLayoutInflater().inflate(R.layout.buy_succeed, null);
        // 实例化控件
        TextView tv_alertDialog_context = (TextView) view
                .findViewById(R.id.tv_alertDialog_context);
        // The dialog uses the rl_show view from the inflated buy_succeed layout as its content,
        // not the layout root.
        RelativeLayout showAdialog = (RelativeLayout) view
                .findViewById(R.id.rl_show);

        // The dialog is built once and cached in personAlertDialog. Later successes only re-show
        // it, and for personage 0 the delayed finish is scheduled only when the dialog is first
        // built.
        if (personage == 0) {
            if (personAlertDialog == null) {
                tv_alertDialog_context.setText("购买成功");
                personAlertDialog = new AlertDialog.Builder(this, R.style.dialogTheme)
                        .setCancelable(false).setView(showAdialog)
                        .create();
                // 进入首页
                finishAfterDelay();
            }
            if (!personAlertDialog.isShowing()) {
                personAlertDialog.show();
            }


        } else if (personage == 1) {
            // For personage 1 the dialog cannot be cancelled and offers two buttons instead of
            // closing on a timer.
            if (personAlertDialog == null) {
                tv_alertDialog_context.setText("购买成功");

                personAlertDialog = new AlertDialog.Builder(this, R.style.dialogTheme)
                        .setView(showAdialog)
                        .setCancelable(false)
                        .setPositiveButton("购买其他装备",
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        // 装备商城
                                        EquipActivity.backVaule = 1;

                                        // Broadcast with a fixed action string and a true
                                        // "position" extra, sent before EquipActivity is started.
                                        Intent intent1 = new Intent(
                                                "com.uouu.broadcasttest");
                                        intent1.putExtra("position", true); // true为跳转装备商城界面
                                        sendBroadcast(intent1);

                                        startActivity(new Intent(
                                                PaymentEquipActivity.this,
                                                EquipActivity.class));
                                        toFinish();

                                    }
                                })
                        .setNegativeButton("为其他府购买",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        // RESULT_OK tells the caller that a purchase completed
                                        // before the page closes through toFinish.
                                        setResult(RESULT_OK);
                                        toFinish();
                                    }
                                }).create();
            }

            if (!personAlertDialog.isShowing()) {
                personAlertDialog.show();
            }
        }
    }

    /**
     * TimerTask.run executes on the Timer's own background thread, so setResult and toFinish are
     * called off the main thread.
     */
    private void finishAfterDelay() {
        // 延迟2.5秒
        Timer timer = new Timer();
        homeTimer = timer;
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                setResult(RESULT_OK);
                toFinish();
            }
        };
        // Timer.schedule takes its delay in milliseconds, and 0x9c4 is 2500.
        timer.schedule(task, 0x9c4);
    }

    @Override
    public void getEquipCapitalSuccess(String message) {
        // Logs the raw capital response before parsing.
        TLog.log("aaa" + message);
        try {
            equipCapitalResultProtocol = TempData.getGson().fromJson(message,
                    EquipCapitalResultProtocol.class);
            if (null != equipCapitalResultProtocol) {
                // Only a success value that converts to true counts as success; anything else
                // routes the server's msg to getEquipCapitalFailure.
                if (Boolean.valueOf(equipCapitalResultProtocol.success)) {
                    if (loadDataView != null) {
                        // 成功
                        loadDataView.changeStatusView(ViewStatus.SUCCESS);
                    }
                    calculatePrice();
                } else {
                    getEquipCapitalFailure(equipCapitalResultProtocol.msg);
                }
            } else {
                getEquipCapitalFailure("返回数据有误...");
            }

        } catch (Exception e) {
            // The catch also covers exceptions thrown inside calculatePrice, so an error while
            // building rows switches the view to FAILURE even after SUCCESS was set.
            getEquipCapitalFailure("返回数据有误...");
        }

    }

    /**
     * 获取价格，并进行动态加载
     */
    private void calculatePrice() {
        // With no items the method returns with the view already in SUCCESS, so the page shows no
        // capital rows and no hint.
        if (equipCapitalResultProtocol == null
                || equipCapitalResultProtocol.data == null
                || equipCapitalResultProtocol.data.data == null
                || equipCapitalResultProtocol.data.data.size() == 0) {
            return;
        }
        tipsHint = equipCapitalResultProtocol.data.tips;

        // The hint is considered only when typeName is non-empty. "郡装备" keeps it hidden; other
        // types show the server tips if they are non-empty.
        if (!TextUtils.isEmpty(typeName) && tvHint != null) {
            if (typeName.equals("郡装备")) {
                tvHint.setVisibility(View.GONE);
            } else {
                if (!TextUtils.isEmpty(tipsHint)) {
                    tvHint.setText(tipsHint);
                    tvHint.setVisibility(View.VISIBLE);
                }
            }
        }

        // Adds one row per item in server order, appended after any views already in
        // llEquipCapital.
        for (int i = 0; i < equipCapitalResultProtocol.data.data.size(); i++) {
            EquipCapitalDataItem equipCapitalDataItem = equipCapitalResultProtocol.data.data.get(i);
            RelativeLayout relativeLayout = new RelativeLayout(this);
            View.inflate(this, R.layout.rl_develop, relativeLayout);
            // Child 0 is the root of the inflated rl_develop layout; its tag numbers the rows from
            // 1, so the first item is tagged 1.
            View view1 = relativeLayout.getChildAt(0);
            view1.setTag(i + 1);
            TextView tv_name = (TextView) relativeLayout.findViewById(R.id.tv_develop_name);
            TextView tv_develop_price = (TextView) relativeLayout.findViewById(R.id.tv_develop_price);
            tv_name.setText(equipCapitalDataItem.name);
            // The formatted value is what the row displays. The separate parse into moneyVaule
            // ignores bad numbers and then keeps the previous item's value.
            BigDecimal money = DataFormatUtils.formatMoney(equipCapitalDataItem.money, 2);
            if (!TextUtils.isEmpty(equipCapitalDataItem.money)) {
                try {
                    moneyVaule = Double.valueOf(equipCapitalDataItem.money);
                } catch (NumberFormatException e) {
                }
            }
            tv_develop_price.setText(getString(R.string.money, money));
            // Each row is added with MATCH_PARENT width and height.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            llEquipCapital.addView(relativeLayout, layoutParams);
        }
    }

    /**
     * Also used for server-side failures and parse errors, so the toast may show the server's msg
     * text or the fixed parse-error text.
     */
    @Override
    public void getEquipCapitalFailure(String message) {
        if (loadDataView != null) {
            loadDataView.changeStatusView(ViewStatus.FAILURE);// 失败
        }
        ToastUtils.showLongToast(this, message);
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    /**
     * Token invalidation is handed to showLoginOther from BaseActivity with the server message.
     */
    @Override
    public void tgtInvalid(String message) {
        showLoginOther(message);
    }

    /**
     * 用加载状态视图包裹内容界面
     *
     * @param id 内容界面的控件id
     */
    private void initViewGroup(int id) {
        // Detaches the content view from its parent, wraps it in a LoadDataView and puts the
        // wrapper back under the top title at full size. If the view has no parent, nothing is
        // wrapped and loadDataView stays null.
        ViewGroup viewgroup = (ViewGroup) this.findViewById(id);
        ViewGroup _RootViewGroup = (ViewGroup) viewgroup.getParent();
        if (_RootViewGroup != null) {
            _RootViewGroup.removeView(viewgroup);
            loadDataView = new LoadDataView(this, viewgroup);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.BELOW, R.id.mansion_top_title);
            params.setMargins(0, 0, 0, 0);
            _RootViewGroup.addView(loadDataView, params);
            // Tapping the error state resets the view to START and repeats the capital request.
            loadDataView.setErrorListner(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (loadDataView != null) {
                        loadDataView.changeStatusView(ViewStatus.START);
                    }
                    requsetMoney();
                }
            });
        }

    }

    /**
     * The progress dialog is dismissed first. An empty or unparseable response then ends silently,
     * with no dialog and no toast.
     */
    @Override
    public void getPurchaseEquipSuccess(String message) {
        TLog.log(message);
        if (loadingProgress != null) {
            if (loadingProgress.isShowing()) {
                loadingProgress.dismiss();
            }
        }
        if (!TextUtils.isEmpty(message)) {
            PurchaseEquipResult result = null;
            try {
                result = TempData.getGson().fromJson(message,
                        PurchaseEquipResult.class);
            } catch (Exception e) {
            }
            if (null != result) {
                if (Boolean.valueOf(result.success)) {
                    showMyDialog();
                    // Posts an empty payload under a fixed tag to the default EventBus, right
                    // after the success dialog is requested.
                    EventBus.getDefault().post("", "cn.zalnolix.close.equip_details");
                } else {
                    // A message containing "资金不足" gets a blocking dialog that leaves the page on
                    // confirm; any other message is only toasted and the page stays open.
                    if (result.msg != null && result.msg.contains("资金不足")) {
                        AlertDialog alertDialog = new AlertDialog.Builder(this, R.style.dialogTheme)
                                .setTitle("支付失败").setMessage("财富余额不足，请到网页版充值！")
                                .setCancelable(false)
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        toFinish();

                                    }
                                }).create();
                        alertDialog.show();

                    } else {
                        ToastUtils.showLongToast(this, result.msg);
                    }
                }
            }
        }
    }

    /**
     * Transport-level failure: dismisses the progress dialog and toasts the message, leaving the
     * page open for another attempt.
     */
    @Override
    public void getPurchaseEquipFailure(String message) {

        if (loadingProgress != null) {
            if (loadingProgress.isShowing()) {
                loadingProgress.dismiss();
            }
        }
        ToastUtils.showLongToast(this, message);
    }

    private void toFinish() {
        // When ZalnolixContants.binding is set, the page does not finish. The phone binding page
        // opens instead, so every exit path here can land on that page.
        if (!ZalnolixContants.binding) {
            // Logs the back event on every exit through this method, including exits after a
            // successful purchase.
            StatServiceUtils.trackCustomKVEvent(this, "home_equip_click", "my_equipment_pay_back_click");
            finish();
        } else {
            // 跳转绑定手机号页面
            ZalnolixUtil.startActivityStateLogin(this, PhoneNumberBindingActivity.class);
        }
    }
}
