/*
 * Drives one purchase screen: the user picks a gold or silver equipment set, enters a 翻天符 bid, and
 * pays for both in one request. onActivityCreated reads the arguments, binds the views, creates
 * the details and pay presenters, picks the starting panel from participateInType, and requests
 * the term details and the set prices. The screen moves through three included panels: set choice,
 * then bid entry, then payment. loadEarthshakingSymbolView, loadEquipmentView and loadPayView each
 * show one panel and hide the other two. A bid is either one ordinary price or a min/max/step
 * range. The server prices a range in requestCalFtfMoneySuccess before the pay panel opens. The
 * pay dialog's confirm button sends requestPay, and the activity finishes on success. The fields
 * goldSelecotVaule, ordinaryPurchaseVaule, ordinaryPurchasePariceVaule and the two set prices
 * carry the user's choices between these steps.
 */
package com.fenrarel.white_wolf_house;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenrarel.fragment.BaseFragment;
import com.fenrarel.utils.CheckDoubleUtils;
import com.fenrarel.utils.NumberUtils;
import com.fenrarel.utils.ZalnolixUtil;
import com.fenrarel.view.ZalnolixDialog;
import com.fenrarel.white_wolf_house.Presenter.WhiteWoifHouseDetailsPresenter;
import com.fenrarel.white_wolf_house.Presenter.WhiteWoifHousePayPresenter;
import com.fenrarel.white_wolf_house.Presenter.view.WhiteWoifHouseDetailsView;
import com.fenrarel.white_wolf_house.Presenter.view.WhiteWoifHousePayView;
import com.fenrarel.white_wolf_house.entry.CalFtfMoneyEntry;
import com.fenrarel.white_wolf_house.entry.FtfBuyInfoEntry;
import com.fenrarel.white_wolf_house.entry.ParticipationStatusEntry;
import com.fenrarel.white_wolf_house.entry.WhiteWoifHouseDetailsEntry;
import com.fenrarel.white_wolf_house.view.WhiteWoifHouseDialogView;
import com.zalnolix.R;
import com.zalnolix.util.NetHelper;
import com.zalnolix.util.ToastUtils;
import com.zalnolix.view.LoadDataView;
import com.zalnolix.widget.LoadingProgress;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for its own views and as the callback target of both presenters, so
 * every network result returns through the request…Success and request…Failure methods below.
 */
public class WhiteWoifHousePayFragment extends BaseFragment implements View.OnClickListener, WhiteWoifHouseDetailsView, WhiteWoifHousePayView {
    private View view;
    //白狼府详情接口Presenter
    private WhiteWoifHouseDetailsPresenter whiteWoifHouseDetailsPresenter;
    //翻天符购买Presenter
    private WhiteWoifHousePayPresenter whiteWoifHousePayPresenter;
    //加载效果
    private LoadingProgress loadingProgress;
    //加载数据
    private LoadDataView loadDataView;
    //倒计时倒计时开始标记
    private boolean isCountDown = false;
    /**
     * Container given to the load-data helper in onActivityCreated; the helper uses it to show the
     * loading, error and retry states of the details request.
     */
    private ScrollView scroll_load_data_view;
    //装备金套金额
    private TextView tvEquipPrice;
    //出价
    private TextView tvBidPrice;
    //装备设置
    private TextView tvEquipmentSetting;
    //已出价设置
    private TextView tvAlreadyBidSetting;
    //已装备Linearlayout
    private LinearLayout llWithEquipment;
    //已装备Relativelayout
    private RelativeLayout rlWithEquipment;
    //已装备名称
    private TextView tvWithEquipmentName;
    //已装备Include
    private View iccludeWithEquipment;
    //金套布局
    private FrameLayout flGold;
    //金套提示图标
    private ImageView ivGold;
    //金套描述一
    private TextView tvGoldOne;
    //金套描述二
    private TextView tvGoldTwo;
    //金套描述三
    private TextView tvGoldThree;
    //金套价格
    private TextView tvGoldPrice;
    //银套布局
    private FrameLayout flSilver;
    //银套提示图标
    private ImageView ivSilver;
    //银套描述一
    private TextView tvSilverOne;
    //银套描述二
    private TextView tvSilverTwo;
    //银套描述三
    private TextView tvSilverThree;
    //银套价格
    private TextView tvSilverPrice;
    //购买下一件装备
    private Button btNextEquipment;
    //去出价整体布局
    private LinearLayout llToBid;
    //去出价布局
    private RelativeLayout rlToBid;
    //去出价布局Include
    private View includeToBid;
    //去出价布局提示文本TextView
    private TextView tvToBid;
    //支付方式单选按钮组RadioGroup
    private RadioGroup radioGroup;
    //普通购买单选按钮RadioButton
    private RadioButton rbPay;
    //是否普通购买判断值
    private boolean ordinaryPurchaseVaule = true;
    //包段购买RadioButton
    private RadioButton rbBranchPay;
    //普通购买出价EditText
    private EditText etOrdinaryPurchase;
    //获取用户输入去出价单笔价格
    private Float ordinaryPurchasePariceVaule;
    //包段购买布局
    private LinearLayout llBranchPurchase;
    //包段购买最低价EditText
    private EditText etMinPrice;
    //用户输入包段购买最低价Vaule
    private String etMinPriceVaule;
    //包段购买最高价的EditText
    private EditText etMaxPrice;
    //用户输入包段购买最高价Vaule
    private String etMaxPriceVaule;
    //包段购买间隔值EditText
    private EditText etIntervalValue_;
    //用户输入包段间隔值Vaule
    private String etIntervalVaule;
    //支付布局Include
    private View include1Pay;
    //立即支付Button
    private Button btPayImmediately;
    //支付金额TextView
    private TextView tvPayAmountVaule;
    //支付名称
    private TextView tvPayName;
    //去出价布局设置布局layout
    private LinearLayout llSettingToBid;
    //翻天符单价TextView
    private TextView tvToBidVaule;
    //确认出价Button
    private Button btToBid;
    //购买总金额
    private String calFtfMoneyTotal;
    //可购买次数
    private String calFtfMoneyCount;
    //传入参数
    private int participateInType, termId;
    //传入参数
    private String termNum;
    /**
     * Hint text passed in the arguments; initView copies it into the bottom warning only when it
     * is non-empty, so it must be read before initView runs.
     */
    private String eqtPayTips;
    //参与状态
    private ParticipationStatusEntry participationStatusEntry;
    //金色装备判断值
    private boolean goldSelecotVaule = true;
    //金色装备价格
    private String goldEqtPrice;
    //银色装备价格
    private String silverEqtPrice;
    //包段购买提示弹框
    private ZalnolixDialog mZalnolixDialog;
    //支付弹框
    private ZalnolixDialog mZalnolixPayDialog;
    //支付值计算的集合
    private List<Double> calFtfMoneyList = new ArrayList<>();
    //提示相关信息的DialogView
    private WhiteWoifHouseDialogView whiteWoifHouseDialogView;
    /**
     * Returns at once when the fragment has no activity; onDestroy removes it from the handler.
     */
    private final Runnable countDownRunnable = new Runnable() {
        @Override
        public void run() {
            if (getActivity() == null) {
                return;
            }

        }
    };
    //白狼府底部提示警告
    private TextView lawsoniaHint;
    //价格区间不能购买时的提示dialog
    private ZalnolixDialog countDialog;
    private long time;
    //倒计时dialog
    private ZalnolixDialog countDdownDialog;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the fragment, so
     * handleMessage runs on the UI thread and may touch views and show dialogs.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (getActivity() == null) {
                return;
            }
            switch (msg.what) {
                // Message 4 ends buying: it greys out the pay button and detaches its listener, so
                // no further payment can start from this screen.
                case 4:
                    if (btPayImmediately != null) {
                        btPayImmediately.setBackgroundResource(R.color.gray_pressed_1);
                        btPayImmediately.setOnClickListener(null);
                    }
                    // Not cancelable, so the back key cannot close it; only its button closes it,
                    // and that button also finishes the host activity.
                    countDdownDialog = new ZalnolixDialog.Builder(getActivity())
                            .setTitle("提示")
                            .setMessage("正在揭晓白狼府主，敬请期待！")
                            .setCancelable(false)
                            .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    countDdownDialog.dismiss();
                                    countDdownDialog = null;
                                    if (getActivity() == null) {
                                        return;
                                    }
                                    getActivity().finish();
                                }
                            }).create();
                    countDdownDialog.show();
                    // Clears every queued message and runnable on this handler, so a second
                    // message 4 already in the queue cannot open a second dialog.
                    removeCallbacksAndMessages(null);
                    break;
            }
        }
    };

    /**
     * Inflates without attaching (attachToRoot false) because the fragment manager adds the
     * returned view; it is kept in view for initView.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.white_woif_house_pay_layout, container, false);
        return view;
    }

    /**
     * The order of steps matters: arguments first (initView needs eqtPayTips), then initView
     * (loadView writes to the bound views), then the presenters, then loadView, then the two
     * requests. With no arguments, termId and participateInType stay 0, so the "continue" layout
     * is chosen.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            termId = getArguments().getInt("termId");
            participateInType = getArguments().getInt("participateInType");
            termNum = getArguments().getString("termNum");
            eqtPayTips = getArguments().getString("eqtPayTips");
            // May be null; ContinuedParticipationView and offerLoadView then leave the layout
            // unchanged, but other methods read it directly.
            participationStatusEntry = (ParticipationStatusEntry) getArguments().getSerializable("participationStatusEntry");
        }
        //初始化XML相关组件
        initView(view);
        if (getActivity() != null) {
            loadingProgress = new LoadingProgress(getActivity());
        }
        whiteWoifHouseDetailsPresenter = new WhiteWoifHouseDetailsPresenter(this);
        whiteWoifHousePayPresenter = new WhiteWoifHousePayPresenter(this);
        // The retry click only repeats the details request; the set-price request from
        // requestFtfBuyInfo is not sent again.
        loadDataView = ZalnolixUtil.initLoadDataView(getActivity(), scroll_load_data_view, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击重新加载数据
                requestDetails();
            }
        });
        //初始化布局操作
        loadView();
        //请求详情接口
        requestDetails();
        //请求装备金额接口
        requestFtfBuyInfo();
    }

    /**
     * 请求详情接口
     */
    private void requestDetails() {
        if (getActivity() == null) {
            return;
        }
        if (loadDataView != null) {
            loadDataView.loadStart();
        }
        if (whiteWoifHouseDetailsPresenter != null) {
            whiteWoifHouseDetailsPresenter.requestDetails(getActivity(), ZalnolixUtil.getST(getActivity()), String.valueOf(termId));
        }
    }

    /**
     * 请求装备金额接口
     */
    private void requestFtfBuyInfo() {
        // Sends no loading indicator; the reply fills goldEqtPrice and silverEqtPrice. Until it
        // arrives both are null, and every branch that reads them skips setting its text.
        if (getActivity() == null) {
            return;
        }
        if (whiteWoifHousePayPresenter != null) {
            whiteWoifHousePayPresenter.requestBuyInfo(getActivity(), ZalnolixUtil.getST(getActivity()), String.valueOf(termId));
        }
    }

    /**
     * 请求购买总金额
     *
     * @param startPrice 包段购买最低价格
     * @param endPrice   包段购买最高价格
     * @param step       包段购买间隔
     */
    private void requestCalFtfMoney(String startPrice, String endPrice, String step) {
        // Takes the trimmed text exactly as typed, after the range checks in onClick; the computed
        // total comes back in requestCalFtfMoneySuccess.
        if (getActivity() == null) {
            return;
        }
        if (whiteWoifHousePayPresenter != null) {
            whiteWoifHousePayPresenter.requestCalFtfMoney(getActivity(), ZalnolixUtil.getST(getActivity()), String.valueOf(termId), startPrice, endPrice, step);
        }
    }


    /**
     * 发起支付接口
     *
     * @param startPrice 包段购买最低价格
     * @param endPrice   包段购买最高价格
     * @param step       包段购买间隔
     * @param price      用户输入购买金额
     * @param eqtType    装备类型（1：金色；2：银色）
     * @param buyType    购买类型（1：普通购买；2：包段购买）
     */
    private void requestPay(String startPrice, String endPrice, String step, String price, String eqtType, String buyType) {
        // Checks the network before showing the progress dialog, so an offline tap only shows a
        // toast. The progress dialog is dismissed in requestPaySuccess or requestPayFailure.
        if (getActivity() == null) {
            return;
        }
        if (!NetHelper.IsHaveInternet(getActivity())) {
            ToastUtils.showShortToast(getActivity(), "当前网络不可用...");
            return;
        }

        if (loadingProgress != null) {
            loadingProgress.show();
        }

        if (whiteWoifHousePayPresenter != null) {
            whiteWoifHousePayPresenter.requestPay(getActivity(), ZalnolixUtil.getST(getActivity()), String.valueOf(termId), startPrice, endPrice, step, price, eqtType, buyType);
        }
    }


    /**
     * 初始化布局操作
     */
    private void loadView() {
        // Any value other than 0, 1 or 2 keeps the state initView leaves behind, where only the
        // pay panel is visible.
        switch (participateInType) {
            case 0://继续参与
                ContinuedParticipationView();
                break;
            case 1://出价加载条目
                offerLoadView();
                break;
            case 2://撼地符
                loadEarthshakingSymbolView();
                break;
        }
    }

    /**
     * 继续参与
     */
    private void ContinuedParticipationView() {
        // "Continue" type: an owned gold set goes straight to bid entry; otherwise the user must
        // choose a set first.
        if (participationStatusEntry != null) {
            if (participationStatusEntry.has_gold_eqt) {
                //是否购买金组判断
                //赋值初始参数
                goldSelecotVaule = true;
                loadEquipmentView();
            } else {
                goldSelecotVaule = false;
                loadEarthshakingSymbolView();
            }
        }
    }


    /**
     * 出价加载条目
     */
    private void offerLoadView() {
        // Bid type: the three branches differ in the set label and in whether the "equipment
        // setting" link shows. That link is hidden only when a gold set is owned.
        if (participationStatusEntry != null) {
            if (participationStatusEntry.join_term) {
                //参与
                //金套装备判断
                goldSelecotVaule = participationStatusEntry.has_gold_eqt;
                if (goldSelecotVaule) {
                    if (tvEquipmentSetting != null) {
                        tvEquipmentSetting.setVisibility(View.GONE);
                    }
                    if (tvWithEquipmentName != null) {
                        tvWithEquipmentName.setText("已装备金套");
                    }
                    loadEquipmentView();

                } else {
                    if (tvEquipmentSetting != null) {
                        tvEquipmentSetting.setVisibility(View.VISIBLE);
                    }
                    if (tvWithEquipmentName != null) {
                        tvWithEquipmentName.setText("已装备银套");
                    }
                    loadEarthshakingSymbolView();
                }
            } else {
                if (tvEquipmentSetting != null) {
                    tvEquipmentSetting.setVisibility(View.VISIBLE);
                }
                if (tvWithEquipmentName != null) {
                    tvWithEquipmentName.setText("装备金套或银套");
                }
                loadEarthshakingSymbolView();
            }
        }
    }


    /**
     * 已装备
     */
    private void loadEquipmentView() {
        // Selects ordinary purchase. If branch purchase was checked, the group listener resets the
        // mode and the fields. If ordinary was already checked, nothing fires.
        if (rbPay != null) {
            rbPay.performClick();
        }
        // Reads participationStatusEntry without a null check, so this panel needs that argument
        // to have been supplied.
        rlWithEquipment.setVisibility(View.VISIBLE);
        if (participationStatusEntry.has_gold_eqt) {
            tvEquipmentSetting.setVisibility(View.GONE);
        } else {
            tvEquipmentSetting.setVisibility(View.VISIBLE);
        }

        llSettingToBid.setVisibility(View.VISIBLE);
        btNextEquipment.setVisibility(View.GONE);

        rlToBid.setVisibility(View.VISIBLE);
        tvAlreadyBidSetting.setVisibility(View.GONE);

        // Bid panel: set choice hidden, bid entry shown, pay panel hidden.
        iccludeWithEquipment.setVisibility(View.GONE);
        includeToBid.setVisibility(View.VISIBLE);
        include1Pay.setVisibility(View.GONE);

        // 判断金套是否购买
        if (participationStatusEntry.has_gold_eqt) {
            // INVISIBLE rather than GONE keeps the price slot's space, so the row does not shift
            // when a gold set is already owned.
            tvEquipPrice.setVisibility(View.INVISIBLE);
        } else {
            tvEquipPrice.setVisibility(View.VISIBLE);
            //金套显示选这价格处理
            if (goldSelecotVaule) {
                // The price stays blank until requestBuyInfoSuccess has stored it; the value is
                // formatted by NumberUtils.roundToString.
                if (!TextUtils.isEmpty(goldEqtPrice)) {
                    tvEquipPrice.setText(NumberUtils.roundToString(String.valueOf(goldEqtPrice)) + "元");
                }
            } else {
                if (!TextUtils.isEmpty(silverEqtPrice)) {
                    tvEquipPrice.setText(NumberUtils.roundToString(String.valueOf(silverEqtPrice)) + "元");
                }
            }
        }

        //金套显示选这价格处理
        if (goldSelecotVaule) {
            tvWithEquipmentName.setText("已装备金套");
        } else {
            tvWithEquipmentName.setText("已装备银套");
        }

        if (tvToBid != null) {
            tvToBid.setText("输入翻天符价格");
        }

    }


    /**
     * 撼地符
     */
    private void loadEarthshakingSymbolView() {
        // Set-choice panel. The price label is cleared and ends INVISIBLE, because the second
        // visibility call wins.
        if (tvEquipPrice != null) {
            tvEquipPrice.setText("");
            tvEquipPrice.setVisibility(View.VISIBLE);
        }
        if (tvWithEquipmentName != null) {
            tvWithEquipmentName.setText("已装备金套");
        }
        //隐藏装备价格
        if (tvEquipPrice != null) {
            tvEquipPrice.setVisibility(View.INVISIBLE);
        }

        //默认选择金套
        goldSelecotVaule = true;

        flGold.setBackgroundResource(R.drawable.basic_wihite_woif_house_itme_two);
        ivGold.setVisibility(View.VISIBLE);
        flSilver.setBackgroundResource(R.drawable.basic_wihite_woif_house_itme);
        ivSilver.setVisibility(View.GONE);

        llSettingToBid.setVisibility(View.GONE);
        btNextEquipment.setVisibility(View.VISIBLE);

        rlWithEquipment.setVisibility(View.VISIBLE);
        rlToBid.setVisibility(View.GONE);
        tvEquipmentSetting.setVisibility(View.GONE);
        tvAlreadyBidSetting.setVisibility(View.GONE);

        iccludeWithEquipment.setVisibility(View.VISIBLE);
        includeToBid.setVisibility(View.GONE);
        include1Pay.setVisibility(View.GONE);

    }

    /**
     * 点击确认出价 切换布局
     */
    private void loadPayView() {
        // Pay panel: the bid summary row stays, with its "already bid setting" link, so the user
        // can return to loadEquipmentView.
        llSettingToBid.setVisibility(View.GONE);
        btNextEquipment.setVisibility(View.GONE);

        rlWithEquipment.setVisibility(View.VISIBLE);
        rlToBid.setVisibility(View.VISIBLE);
        tvAlreadyBidSetting.setVisibility(View.VISIBLE);

        iccludeWithEquipment.setVisibility(View.GONE);
        includeToBid.setVisibility(View.GONE);
        include1Pay.setVisibility(View.VISIBLE);

        //判断金套是否已装备
        if (participationStatusEntry.has_gold_eqt) {
            tvEquipPrice.setVisibility(View.INVISIBLE);
        } else {
            tvEquipPrice.setVisibility(View.VISIBLE);
            //金套显示选这价格处理
            if (goldSelecotVaule) {
                if (!TextUtils.isEmpty(goldEqtPrice)) {
                    tvEquipPrice.setText(NumberUtils.roundToString(String.valueOf(goldEqtPrice)) + "元");
                }
            } else {
                if (!TextUtils.isEmpty(silverEqtPrice)) {
                    tvEquipPrice.setText(NumberUtils.roundToString(String.valueOf(silverEqtPrice)) + "元");
                }
            }
        }


        if (tvBidPrice != null) {
            tvBidPrice.setVisibility(View.VISIBLE);
            // For a range purchase this holds the server total set in requestCalFtfMoneySuccess,
            // not a single price.
            String temp = NumberUtils.roundToString(String.valueOf(ordinaryPurchasePariceVaule)) + "元";
            tvBidPrice.setText(temp);
        }
    }

    /**
     * Returns before binding anything when the fragment is detached; every view field then stays
     * null.
     */
    private void initView(View view) {
        if (getActivity() == null) {
            return;
        }
        scroll_load_data_view = (ScrollView) view.findViewById(R.id.scroll_load_data_view);
        tvEquipPrice = (TextView) view.findViewById(R.id.tv_equip_price);
        tvEquipPrice.setVisibility(View.GONE);
        tvBidPrice = (TextView) view.findViewById(R.id.tv_bid_price);
        tvBidPrice.setVisibility(View.GONE);
        tvEquipmentSetting = (TextView) view.findViewById(R.id.tv_equipment_setting);
        tvAlreadyBidSetting = (TextView) view.findViewById(R.id.tv_already_bid_setting);

        llWithEquipment = (LinearLayout) view.findViewById(R.id.ll_with_equipment);
        rlWithEquipment = (RelativeLayout) view.findViewById(R.id.rl_with_equipment);
        tvWithEquipmentName = (TextView) view.findViewById(R.id.tv_with_equipment_name);
        iccludeWithEquipment = view.findViewById(R.id.icclude_with_equipment);

        flGold = (FrameLayout) view.findViewById(R.id.fl_gold);
        ivGold = (ImageView) view.findViewById(R.id.iv_gold);
        tvGoldOne = (TextView) view.findViewById(R.id.tv_gold_one);
        tvGoldTwo = (TextView) view.findViewById(R.id.tv_gold_two);
        tvGoldThree = (TextView) view.findViewById(R.id.tv_gold_three);
        tvGoldPrice = (TextView) view.findViewById(R.id.tv_gold_price);// 金色价格

        flSilver = (FrameLayout) view.findViewById(R.id.fl_silver);
        ivSilver = (ImageView) view.findViewById(R.id.iv_silver);
        tvSilverOne = (TextView) view.findViewById(R.id.tv_silver_one);
        tvSilverTwo = (TextView) view.findViewById(R.id.tv_silver_two);
        tvSilverThree = (TextView) view.findViewById(R.id.tv_silver_three);
        tvSilverPrice = (TextView) view.findViewById(R.id.tv_silver_price);// 银色装备价格

        btNextEquipment = (Button) view.findViewById(R.id.bt_next_equipment);


        //金套银套布局
        flGold.setOnClickListener(this);
        flSilver.setOnClickListener(this);
        btNextEquipment.setOnClickListener(this);

        llToBid = (LinearLayout) view.findViewById(R.id.ll_to_bid);
        rlToBid = (RelativeLayout) view.findViewById(R.id.rl_to_bid);
        includeToBid = view.findViewById(R.id.include_to_bid);
        tvToBid = (TextView) view.findViewById(R.id.tv_to_bid);
        radioGroup = (RadioGroup) view.findViewById(R.id.radio_group);
        rbPay = (RadioButton) view.findViewById(R.id.rb_pay);
        boolean isChecked = rbPay.isChecked();
        rbBranchPay = (RadioButton) view.findViewById(R.id.rb_branch_pay);
        etOrdinaryPurchase = (EditText) view.findViewById(R.id.et_ordinary_purchase);
        // Numeric keyboard with a decimal point; the watchers below limit the digits after the
        // point.
        etOrdinaryPurchase.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        llBranchPurchase = (LinearLayout) view.findViewById(R.id.ll_branch_purchase);
        llBranchPurchase.setVisibility(View.GONE);
        etMinPrice = (EditText) view.findViewById(R.id.et_min_price);
        etMinPrice.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        etMaxPrice = (EditText) view.findViewById(R.id.et_max_price);
        etMaxPrice.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        etIntervalValue_ = (EditText) view.findViewById(R.id.et_interval_value);
        etIntervalValue_.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        llSettingToBid = (LinearLayout) view.findViewById(R.id.ll_setting_to_bid);
        tvToBidVaule = (TextView) view.findViewById(R.id.tv_to_bid_vaule);

        btToBid = (Button) view.findViewById(R.id.bt_to_bid);
        tvToBidVaule.setOnClickListener(this);
        btToBid.setOnClickListener(this);

        //白狼府底部提示警告
        lawsoniaHint = (TextView) view.findViewById(R.id.house_pay_hint);
        if (!TextUtils.isEmpty(eqtPayTips)) {
            lawsoniaHint.setText(eqtPayTips);
        }

        // 以下输入框最多保留两位小数
        etOrdinaryPurchase.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            public void afterTextChanged(Editable edt) {
                String temp = edt.toString();
                int posDot = temp.indexOf(".");
                if (posDot <= 0) return;
                if (temp.length() - posDot - 1 > 2) {
                    edt.delete(posDot + 3, posDot + 4);
                }
            }
        });
        etMinPrice.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable edt) {
                String temp = edt.toString();
                int posDot = temp.indexOf(".");
                if (posDot <= 0) return;
                if (temp.length() - posDot - 1 > 2) {
                    edt.delete(posDot + 3, posDot + 4);
                }
            }
        });
        etMaxPrice.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable edt) {
                String temp = edt.toString();
                int posDot = temp.indexOf(".");
                if (posDot <= 0) return;
                if (temp.length() - posDot - 1 > 2) {
                    edt.delete(posDot + 3, posDot + 4);
                }
            }
        });

        etIntervalValue_.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable edt) {
                String temp = edt.toString();
                int posDot = temp.indexOf(".");
                if (posDot <= 0) return;
                if (temp.length() - posDot - 1 > 2) {
                    edt.delete(posDot + 3, posDot + 4);
                }
            }
        });

        // Switches between a single price and min/max/step fields and recolours the two buttons.
        // ordinaryPurchaseVaule records the mode for onClick and showPayDailod.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == rbPay.getId()) {
                    // 普通购买
                    ordinaryPurchaseVaule = true;
                    boolean checked = rbPay.isChecked();
                    rbPay.setTextColor(getResources().getColor(R.color.white));
                    rbBranchPay.setTextColor(getResources().getColor(R.color.textcolor2_666666));
                    llBranchPurchase.setVisibility(View.GONE);
                    etOrdinaryPurchase.setVisibility(View.VISIBLE);
                } else if (checkedId == rbBranchPay.getId()) {
                    // 包段购买
                    if (!goldSelecotVaule) {
                        // 判断是否为金套
                        ordinaryPurchaseVaule = true;
                        rbPay.performClick();
                        mZalnolixDialog = new ZalnolixDialog.Builder(getActivity())
                                .setTitle("提示")
                                .setMessage("只有装备金套才能选择包段购买!")
                                .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        mZalnolixDialog.dismiss();
                                        mZalnolixDialog = null;
                                    }
                                }).create();
                        mZalnolixDialog.show();
                    } else {
                        ordinaryPurchaseVaule = false;
                        rbPay.setTextColor(getResources().getColor(R.color.textcolor2_666666));
                        rbBranchPay.setTextColor(getResources().getColor(R.color.white));
                        boolean checked = rbBranchPay.isChecked();
                        llBranchPurchase.setVisibility(View.VISIBLE);
                        etOrdinaryPurchase.setVisibility(View.GONE);
                    }
                }
            }
        });


        // Bound after the listeners above; initView starts with only the pay panel showing, and
        // loadView then replaces that with the panel for participateInType.
        include1Pay = view.findViewById(R.id.include1_pay);
        btPayImmediately = (Button) view.findViewById(R.id.bt_pay_immediately);
        tvPayAmountVaule = (TextView) view.findViewById(R.id.tv_tv_pay_amount_vaule);
        tvPayName = (TextView) view.findViewById(R.id.tv_pay_name);

        iccludeWithEquipment.setVisibility(View.GONE);
        includeToBid.setVisibility(View.GONE);
        include1Pay.setVisibility(View.VISIBLE);

        tvEquipmentSetting.setOnClickListener(this);
        tvAlreadyBidSetting.setOnClickListener(this);
        btPayImmediately.setOnClickListener(this);

    }

    /**
     * Choosing gold or silver only changes the highlight, the flag and the label; prices are
     * recomputed when a later panel opens.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_gold:
                goldSelecotVaule = true;
                flGold.setBackgroundResource(R.drawable.basic_wihite_woif_house_itme_two);
                ivGold.setVisibility(View.VISIBLE);
                flSilver.setBackgroundResource(R.drawable.basic_wihite_woif_house_itme);
                ivSilver.setVisibility(View.GONE);
                if (tvWithEquipmentName != null) {
                    tvWithEquipmentName.setText("已装备金套");
                }

                break;
            case R.id.fl_silver:
                goldSelecotVaule = false;
                flGold.setBackgroundResource(R.drawable.basic_wihite_woif_house_itme);
                ivGold.setVisibility(View.GONE);
                flSilver.setBackgroundResource(R.drawable.basic_wihite_woif_house_itme_two);
                ivSilver.setVisibility(View.VISIBLE);
                if (tvWithEquipmentName != null) {
                    tvWithEquipmentName.setText("已装备银套");
                }

                break;
            case R.id.bt_pay_immediately://立即支付
                // Ignored when CheckDoubleUtils.isFastClick(500L) reports a repeat tap, so one tap
                // opens one pay dialog.
                if (!CheckDoubleUtils.isFastClick(500L)) {
                    showPayDailod();
                }
                break;
            case R.id.tv_equipment_setting://装备设置
                loadEarthshakingSymbolView();
                break;
            case R.id.bt_next_equipment://购买下一件装备
                if (!CheckDoubleUtils.isFastClick(500L)) {
                    loadEquipmentView();
                }
                break;
            case R.id.tv_already_bid_setting://已出价设置
                loadEquipmentView();
                break;
            // Checks the bid. An ordinary price must lie in [1, 100]: 0.5 and 100.01 are cleared,
            // 100 passes. A range goes to the server for pricing.
            case R.id.bt_to_bid://确认出价
                if (!CheckDoubleUtils.isFastClick(500L)) {
                    //判断是哪个购买方式
                    if (ordinaryPurchaseVaule) {
                        //普通购买
                        String etOrdinaryPurchaseVaule = etOrdinaryPurchase.getText().toString().trim();
                        if (TextUtils.isEmpty(etOrdinaryPurchaseVaule)) {
                            ToastUtils.showLongToast(getActivity(), "请出价翻天符！");
                            return;
                        }
                        // Input such as ".5" is cleared rather than parsed; the watchers skip text
                        // that starts with a dot.
                        if (etOrdinaryPurchaseVaule.startsWith(".")) {
                            etOrdinaryPurchase.setText("");
                            ToastUtils.showLongToast(getActivity(), "请输入有效数值！");
                            return;
                        }
                        Float etOrdinaryPurchaseFloatVaule = Float.valueOf(etOrdinaryPurchaseVaule);
                        if ((etOrdinaryPurchaseFloatVaule < 1.0F) || (etOrdinaryPurchaseFloatVaule > 100.0F)) {
                            etOrdinaryPurchase.setText("");
                            ToastUtils.showLongToast(getActivity(), "翻天符价格至少输入1元，至多输入100元！");
                            return;
                        }
                        if (tvToBid != null) {
                            tvToBid.setText("翻天符已出价");
                        }

                        // Stored before loadPayView and initPayView, because both display this
                        // value.
                        ordinaryPurchasePariceVaule = etOrdinaryPurchaseFloatVaule;
                        loadPayView();
                        initPayView();
                    } else {
                        //包段购买
                        etMinPriceVaule = etMinPrice.getText().toString().trim();
                        etMaxPriceVaule = etMaxPrice.getText().toString().trim();
                        etIntervalVaule = etIntervalValue_.getText().toString().trim();
                        if (TextUtils.isEmpty(etMinPriceVaule)) {
                            ToastUtils.showLongToast(getActivity(), "请输入最低价");
                            return;
                        }
                        if (etMinPriceVaule.startsWith(".")) {
                            etMinPrice.setText("");
                            ToastUtils.showLongToast(getActivity(), "请输入有效数值！");
                            return;
                        }

                        if (TextUtils.isEmpty(etMaxPriceVaule)) {
                            ToastUtils.showLongToast(getActivity(), "请输入最高价");
                            return;
                        }
                        if (etMaxPriceVaule.startsWith(".")) {
                            etMaxPrice.setText("");
                            ToastUtils.showLongToast(getActivity(), "请输入有效数值！");
                            return;
                        }
                        if (TextUtils.isEmpty(etIntervalVaule)) {
                            ToastUtils.showLongToast(getActivity(), "请输入间隔值");
                            return;
                        }
                        if (etIntervalVaule.startsWith(".")) {
                            etIntervalValue_.setText("");
                            ToastUtils.showLongToast(getActivity(), "请输入有效数值！");
                            return;
                        }
                        Float etMinPriceFloatVaule = Float.valueOf(etMinPriceVaule);
                        // Min must lie in [1, 99.99]. Max must be strictly greater than min and at
                        // most 100. Step must lie in [0.009, 99]. Since inputs keep two decimals,
                        // the smallest step accepted is 0.01 and 0.00 fails. Example: min 10, max
                        // 10 fails the max check and clears all three fields.
                        if ((etMinPriceFloatVaule < 1.0F) || (etMinPriceFloatVaule.floatValue() > 99.99)) {
                            etMinPrice.setText("");
                            ToastUtils.showLongToast(getActivity(), "最低价不得小于1并且不得大于99.99！");
                            return;
                        }
                        Float etMaxPriceFloatVaule = Float.valueOf(etMaxPriceVaule);
                        if (!(etMaxPriceFloatVaule > etMinPriceFloatVaule)) {
                            etMinPrice.setText("");
                            etMaxPrice.setText("");
                            etIntervalValue_.setText("");
                            ToastUtils.showLongToast(getActivity(), "最高价不能低于最低价！");
                            return;
                        }
                        if (etMaxPriceFloatVaule > 100.0F) {
                            etMinPrice.setText("");
                            etMaxPrice.setText("");
                            etIntervalValue_.setText("");
                            ToastUtils.showLongToast(getActivity(), "最高价不得大于100！");
                            return;
                        }
                        Float etIntervalFloatVaule = Float.valueOf(etIntervalVaule);
                        if (!(etIntervalFloatVaule.floatValue() >= 0.009 && etIntervalFloatVaule <= 99.0F)) {
                            etIntervalValue_.setText("");
                            ToastUtils.showLongToast(getActivity(), "间隔值不得小于0.01并且不得大于99！");
                            return;
                        }

                        if (tvToBid != null) {
                            tvToBid.setText("翻天符已出价");
                        }
                        // The panel does not change here; the pay panel opens only after the
                        // priced list dialog is confirmed.
                        requestCalFtfMoney(etMinPriceVaule, etMaxPriceVaule, etIntervalVaule);
                    }
                }
                break;
            // Shows a fixed explanation of the purchase limits; the field keeps the dialog so its
            // button can dismiss it.
            case R.id.tv_to_bid_vaule: // 翻天符购买说明
                String message = "本期可购买翻天符数量=等级*100张，VIP 0级会员本期翻天符可购买次数50次。";
                mHintDialog = new ZalnolixDialog.Builder(getActivity())
                        .setTitle("提示")
                        .setMessage(message)
                        .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                mHintDialog.dismiss();
                                mHintDialog = null;
                            }
                        }).create();
                mHintDialog.show();
                break;
            default:
                break;
        }
    }

    /**
     * Holds the limits dialog opened from tv_to_bid_vaule until its button clears it.
     */
    private ZalnolixDialog mHintDialog;

    /**
     * 弹出支付dialog
     */
    private void showPayDailod() {
        String message = "";
        if (participationStatusEntry.has_gold_eqt) {
            message = String.valueOf(ordinaryPurchasePariceVaule);
        } else {
            //金套显示选这价格处理
            if (goldSelecotVaule) {
                if (!TextUtils.isEmpty(goldEqtPrice)) {
                    Float pariceVaule = Float.valueOf(goldEqtPrice) + ordinaryPurchasePariceVaule;
                    message = String.valueOf(NumberUtils.roundToString(String.valueOf(pariceVaule)));
                }
            } else {
                if (!TextUtils.isEmpty(silverEqtPrice)) {
                    Float pariceVaule = Float.valueOf(silverEqtPrice) + ordinaryPurchasePariceVaule;
                    message = String.valueOf(NumberUtils.roundToString(String.valueOf(pariceVaule)));
                }
            }
        }

        //处理四舍五入保留两位小数
        ordinaryPurchasePariceVaule = Float.valueOf(NumberUtils.roundToString(String.valueOf(ordinaryPurchasePariceVaule)));
        mZalnolixPayDialog = new ZalnolixDialog.Builder(getActivity())
                .setTitle("提示")
                .setMessage("支付总额" + message + "元")
                .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Nothing is sent unless the amount is positive. eqtType is "" when a gold
                        // set is owned, "1" for gold and "2" for silver; buyType is "1" for
                        // ordinary and "2" for range. The dialog closes either way.
                        if (ordinaryPurchasePariceVaule > 0) {
                            if (ordinaryPurchaseVaule) {
                                // 普通支付
                                if (participationStatusEntry.has_gold_eqt) {
                                    requestPay("", "", "", String.valueOf(ordinaryPurchasePariceVaule), "", "1");
                                } else {
                                    if (goldSelecotVaule) {
                                        requestPay("", "", "", String.valueOf(ordinaryPurchasePariceVaule), "1", "1");
                                    } else {
                                        requestPay("", "", "", String.valueOf(ordinaryPurchasePariceVaule), "2", "1");
                                    }
                                }
                            } else {
                                // 包段支付
                                if (participationStatusEntry.has_gold_eqt) {
                                    requestPay(etMinPriceVaule, etMaxPriceVaule, etIntervalVaule, String.valueOf(ordinaryPurchasePariceVaule), "", "2");
                                } else {
                                    if (goldSelecotVaule) {
                                        requestPay(etMinPriceVaule, etMaxPriceVaule, etIntervalVaule, String.valueOf(ordinaryPurchasePariceVaule), "1", "2");
                                    } else {
                                        requestPay(etMinPriceVaule, etMaxPriceVaule, etIntervalVaule, String.valueOf(ordinaryPurchasePariceVaule), "2", "2");
                                    }
                                }
                            }
                        }
                        mZalnolixPayDialog.dismiss();
                        mZalnolixPayDialog = null;
                    }
                }).create();
        mZalnolixPayDialog.show();
    }

    /**
     * 初始化支付布局相关界面
     */
    private void initPayView() {
        // Types 1, 0 and 2 apply the same labels and amounts; any other type leaves the pay labels
        // unchanged.
        if (participateInType == 1) {
            //判断是否购买金套
            if (participationStatusEntry.has_gold_eqt) {
                tvWithEquipmentName.setText("已装备金套");
                tvEquipmentSetting.setVisibility(View.GONE);
                if (tvPayName != null) {
                    tvPayName.setText("翻天符");
                }
                if (tvPayAmountVaule != null) {
                    tvPayAmountVaule.setText(NumberUtils.roundToString(String.valueOf(ordinaryPurchasePariceVaule)));
                }
            } else {
                tvEquipmentSetting.setVisibility(View.VISIBLE);
                //判断金色银色装备判断处理
                if (goldSelecotVaule) {
                    tvWithEquipmentName.setText("已装备金套");
                    if (tvPayName != null) {
                        tvPayName.setText("金套+翻天符");
                    }
                    if (tvPayAmountVaule != null && !TextUtils.isEmpty(goldEqtPrice)) {
                        // Sums the parsed set price and the bid as floats before formatting,
                        // matching the total shown by showPayDailod.
                        tvPayAmountVaule.setText(NumberUtils.roundToString(String.valueOf(Float.valueOf(goldEqtPrice).floatValue() + ordinaryPurchasePariceVaule.floatValue())));
                    }
                } else {
                    tvWithEquipmentName.setText("已装备银套");
                    if (tvPayName != null) {
                        tvPayName.setText("银套+翻天符");
                    }
                    if (tvPayAmountVaule != null && !TextUtils.isEmpty(silverEqtPrice)) {
                        tvPayAmountVaule.setText(NumberUtils.roundToString(Float.valueOf(silverEqtPrice).floatValue() + ordinaryPurchasePariceVaule.floatValue()));
                    }
                }
            }
        } else if (participateInType == 0 || participateInType == 2) {
            //判断是否购买金套
            if (participationStatusEntry.has_gold_eqt) {
                tvEquipmentSetting.setVisibility(View.GONE);
                tvWithEquipmentName.setText("已装备金套");
                if (tvPayName != null) {
                    tvPayName.setText("翻天符");
                }
                if (tvPayAmountVaule != null) {
                    tvPayAmountVaule.setText(NumberUtils.roundToString(String.valueOf(ordinaryPurchasePariceVaule)));
                }
            } else {
                tvEquipmentSetting.setVisibility(View.VISIBLE);
                //判断金色银色装备判断处理
                if (goldSelecotVaule) {
                    tvWithEquipmentName.setText("已装备金套");
                    if (tvPayName != null) {
                        tvPayName.setText("金套+翻天符");
                    }
                    if (tvPayAmountVaule != null && !TextUtils.isEmpty(goldEqtPrice)) {
                        tvPayAmountVaule.setText(NumberUtils.roundToString(String.valueOf(Float.valueOf(goldEqtPrice).floatValue() + ordinaryPurchasePariceVaule.floatValue())));
                    }
                } else {
                    tvWithEquipmentName.setText("已装备银套");
                    if (tvPayName != null) {
                        tvPayName.setText("银套+翻天符");
                    }
                    if (tvPayAmountVaule != null && !TextUtils.isEmpty(silverEqtPrice)) {
                        tvPayAmountVaule.setText(NumberUtils.roundToString(String.valueOf(Float.valueOf(silverEqtPrice).floatValue() + ordinaryPurchasePariceVaule.floatValue())));
                    }
                }
            }
        }
    }

    @Override
    public void requestWhiteWoifHouseDetailsSuccess(String content) {
        // Ends the loading state before the activity check, so the indicator stops even when the
        // fragment is detached.
        if (loadDataView != null) {
            loadDataView.loadSuccess();
        }
        if (getActivity() == null) {
            return;
        }
        // Shows a toast on an empty body but still passes it to fromJson; only a non-null entry
        // with unit_info and term_info reaches the final check.
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showLongToast(getActivity(), "数据异常，请稍候再试！");
        }
        WhiteWoifHouseDetailsEntry whiteWoifHouseDetailsEntry = ZalnolixUtil.fromJson(getActivity(), content, WhiteWoifHouseDetailsEntry.class);
        if (whiteWoifHouseDetailsEntry != null && whiteWoifHouseDetailsEntry.unit_info != null && whiteWoifHouseDetailsEntry.term_info != null) {
        }
    }

    @Override
    public void requestWhiteWoifHouseDetailsFailure(String message) {
        // The error state shows the retry control that calls requestDetails again.
        if (loadDataView != null) {
            loadDataView.loadError();
        }
        if (getActivity() == null) {
            return;
        }
        ToastUtils.showLongToast(getActivity(), message);
    }

    @Override
    public void returnUseEquipment(String message, boolean fag) {

    }

    @Override
    public void returnUseBuyInfo(String message, boolean fag) {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void tgtInvalid(String message) {
        // Passes the message to showLoginOther from the base fragment.
        showLoginOther(message);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes only countDownRunnable; messages already posted to the handler are not touched
        // here.
        isCountDown = false;
        try {
            handler.removeCallbacks(countDownRunnable);
        } catch (Exception e) {
        }
    }

    @Override
    public void requestBuyInfoSuccess(String content) {
        if (getActivity() == null) {
            return;
        }

        // An empty body ends the method with a toast, so the earlier prices stay in place.
        if (!TextUtils.isEmpty(content)) {

        } else {
            ToastUtils.showLongToast(getActivity(), "数据异常，请稍候再试！");
            return;
        }

        FtfBuyInfoEntry ftfBuyInfoEntry = ZalnolixUtil.fromJson(getActivity(), content, FtfBuyInfoEntry.class);
        if (ftfBuyInfoEntry != null) {
            // Stored as raw strings; showPayDailod and initPayView parse them later. The
            // set-choice labels show them unrounded, while the bid panel rounds them.
            goldEqtPrice = ftfBuyInfoEntry.gold_eqt_price;
            silverEqtPrice = ftfBuyInfoEntry.silver_eqt_price;
            //显示金套银套价格
            if (tvGoldPrice != null && !TextUtils.isEmpty(goldEqtPrice)) {
                tvGoldPrice.setText(goldEqtPrice + "元");
            }

            if (tvSilverPrice != null && !TextUtils.isEmpty(silverEqtPrice)) {
                tvSilverPrice.setText(silverEqtPrice + "元");
            }
        }
    }

    @Override
    public void requestBuyInfoFailure(String message) {
        if (getActivity() == null) {
            return;
        }
        ToastUtils.showLongToast(getActivity(), message);
    }

    @Override
    public void requestCalFtfMoneySuccess(String content) {
        if (getActivity() == null) {
            return;
        }
        if (!TextUtils.isEmpty(content)) {

        } else {
            ToastUtils.showLongToast(getActivity(), "数据异常，请稍候再试！");
            return;
        }
        CalFtfMoneyEntry calFtfMoneyEntry = ZalnolixUtil.fromJson(getActivity(), content, CalFtfMoneyEntry.class);
        if (calFtfMoneyEntry != null) {
            // Replaces the previous calculation and stores the server total as the bid amount that
            // showPayDailod later confirms and sends.
            calFtfMoneyList.clear();
            //记录购买总金额
            ordinaryPurchasePariceVaule = Float.valueOf(calFtfMoneyEntry.total);
            calFtfMoneyTotal = calFtfMoneyEntry.total;
            calFtfMoneyCount = calFtfMoneyEntry.availableCount;
            calFtfMoneyList.addAll(calFtfMoneyEntry.list);
            // Clears the boxes only; the strings saved in onClick still feed requestPay.
            etMinPrice.setText("");
            etMaxPrice.setText("");
            etIntervalValue_.setText("");
            // Compares against the exact string "0". When the range allows no purchase the user
            // must set a new range; otherwise the itemised list opens.
            if (calFtfMoneyEntry.count.equals("0") || calFtfMoneyEntry.total.equals("0")) {
                //设置次数为0或者总金额为0的时候判断
                countDialog = new ZalnolixDialog.Builder(getActivity())
                        .setTitle("提示")
                        .setMessage("您在该价格区间不能购买翻天符，请重新设置包段购买！")
                        .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                countDialog.dismiss();
                                countDialog = null;
                            }
                        }).create();
                countDialog.show();

            } else {
                showListDialog(calFtfMoneyEntry);
            }
        }
    }


    /**
     * 显示详情列表DialogView
     *
     * @param calFtfMoneyEntry 包段购买计算结果
     */
    private void showListDialog(CalFtfMoneyEntry calFtfMoneyEntry) {
        //显示dialog详情信息条目
        whiteWoifHouseDialogView = new WhiteWoifHouseDialogView(getActivity(), calFtfMoneyEntry, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadPayView();
                initPayView();
                whiteWoifHouseDialogView.dismiss();
                whiteWoifHouseDialogView = null;
            }
        });
        whiteWoifHouseDialogView.showDialog();
    }

    @Override
    public void requestCalFtfMoneyFailure(String message) {
        if (getActivity() == null) {
            return;
        }
        ToastUtils.showLongToast(getActivity(), message);
    }

    @Override
    public void requestPaySuccess(String content) {
        // A detached fragment returns before the progress dialog is dismissed or the toast shown;
        // otherwise success closes the whole activity.
        if (getActivity() == null) {
            return;
        }
        if (loadingProgress != null) {
            loadingProgress.dismiss();
        }
        ToastUtils.showLongToast(getActivity(), "支付成功！");
        getActivity().finish();
    }

    @Override
    public void requestPayFailure(String message) {
        // Dismisses the progress dialog before the activity check, so it closes even when the
        // fragment is detached.
        if (loadingProgress != null) {
            loadingProgress.dismiss();
        }
        if (getActivity() == null) {
            return;
        }
        ToastUtils.showLongToast(getActivity(), message);
    }
}
