/*
 * Shows one piece of equipment described by the launching Intent, lets the user pick a quantity
 * and, when needed, a 郡 or 府, and hands the choice to PaymentEquipActivity. On start it checks the
 * network, then asks EquipDetailsPresenter for purchase permission (when personage is non-zero) or
 * for the buyable quantity. The presenter answers through the EquipDetailsView callbacks, which
 * parse JSON with TempData's Gson and show, enable or gray out the confirm button. Tapping the 郡/府
 * row loads the unit list, caching the raw JSON, and opens MyPopupWindowChoose; its ok callback
 * stores the chosen ids and asks for the quantity of that unit. The static personage and statusStr
 * are shared by every instance, and a broadcast or a tagged EventBus event closes the screen.
 */
package com.zalnolix.equipment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.gson.reflect.TypeToken;
import com.fenrarel.utils.StatServiceUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ta.utdid2.android.utils.NetworkUtils;
import com.zalnolix.BaseActivity;
import com.zalnolix.R;
import com.zalnolix.equipment.presenter.EquipDetailsPresenter;
import com.zalnolix.presenter.view.EquipDetailsView;
import com.zalnolix.protocol.PrefectureMansionResultProtocol;
import com.zalnolix.protocol.PurchaseJurisdictionResultProtocol;
import com.zalnolix.protocol.PurchaseQuantityResultProtocol;
import com.zalnolix.protocol.equipment.FuItemProtocol;
import com.zalnolix.protocol.equipment.JunItemProtocol;
import com.zalnolix.util.DataFormatUtils;
import com.zalnolix.util.NetHelper;
import com.zalnolix.util.PreferenceUtils;
import com.zalnolix.util.TempData;
import com.zalnolix.util.ToastUtils;
import com.zalnolix.view.LoadDataView;
import com.zalnolix.view.MyPopupWindowChoose;
import com.zalnolix.widget.LoadingProgress;

import java.util.ArrayList;

import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * 装备购买详情界面 <br/>
 */
public class EquipDetailsActivity extends BaseActivity implements View.OnClickListener, EquipDetailsView {

    private TextView nameTextView; // 显示郡或府名称
    private LinearLayout natureLL; // 老化

    private RelativeLayout selectRelativeLayout; // 郡或府点击布局
    private ImageView backImageView;
    private ImageView userImageView;

    private ToggleButton slideToggleButton;// 开关

    private TextView plusTextView; // 加
    private TextView tv_buy_maximum;//购买的最大值

    private TextView subtractTextView; // 减
    private TextView countTextView; // 数量
    private Button confirmButton; // 确认购买
    /**
     * Upper bound for num, set from canBuyCnt in maxPurchaseQuantitySuccess; it stays 0 until that
     * reply arrives, so the plus button does nothing before then.
     */
    private int maximumVaule;    //购买装备最大值
    private TextView titleName;//装备名称
    private TextView tvPrice;//价格
    private TextView tvperson;//装备描述
    private TextView tv_ageing;//老化or持久
    private TextView tv_equip;//装备选择
    private TextView tvNoBuy;//不能购买
    private ImageView iv_muwu;

    /**
     * Quantity chosen with the plus and minus buttons and mirrored into countTextView; only those
     * two handlers change it, keeping it between 0 and maximumVaule.
     */
    private int num = 0; // 选择购买装备数量
    private String equipmentId; // 装备Id
    /**
     * Copied from the toggle on every tb_slide click and passed to the payment screen as the text
     * "true" or "false".
     */
    private boolean auto_renew; // 是否续费

    private RelativeLayout turnLinearLayout;
    /**
     * Read from the "statusStr" extra in initViews and compared with "生产中" before each purchase
     * step; because it is static, the last opened instance sets it for all.
     */
    private static String statusStr;// 装备状态
    private String code;
    private PurchaseQuantityResultProtocol purchaseQuantityResultProtocol = null;// 装备可购买总量
    private PurchaseJurisdictionResultProtocol purchaseJurisdiction; // 个人购买装备权限
    private PrefectureMansionResultProtocol prefectureMansionResultProtocol; // 区或府
    private LoadDataView loadDataView;
    private MyPopupWindowChoose pwc;// 自定义PopupWindow
    /**
     * Static and public, so it is shared by every instance; 0 skips the permission request and the
     * 郡/府 choice, and any other value (3 by default) requires both.
     */
    public static int personage = 3; // 个人装备权限，0时无需选择郡或府
    private String role;  //仓库相关操作时身份
    private String headName;
    /**
     * Passed to the popup to pick which list it shows; set to true only for the "府装备" header.
     */
    private boolean showUnits = false; // 显示郡或府 false:郡，true：府
    private String districtId; // 区
    private LoadingProgress loadingProgress;
    /**
     * jun_Id, fu_Id and fu_Name stay null until the popup's ok callback supplies a non-empty
     * fu_Id, and they are then sent to the quantity request and the payment screen.
     */
    private String jun_Id;
    private String fu_Id;
    private String fu_Name;
    private EquipDetailsPresenter equipDetailsPresenter;
    /**
     * Taken from the "Other" extra and picks between the my_equipment and country_equipment
     * analytics keys; a popup selection later forces it to true.
     */
    private boolean other = false;
    private DisplayImageOptions options = new DisplayImageOptions.Builder().build();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.equip_details_page);
        // Must be read before any click handler runs, because every analytics call branches on it.
        other = getIntent().getBooleanExtra("Other", false);
        IntentFilter intentFilter = new IntentFilter("com.uouu.broadcasttest");
        // Registered here and unregistered in onDestroy; the two calls must stay paired or the
        // receiver leaks or unregistering throws.
        registerReceiver(receiver, intentFilter);
        // Runs before requsetData because it creates loadDataView, and requsetData does nothing
        // while loadDataView is null.
        initViewGroup(R.id.ll_equip_datails);
        initViews();
        role = PreferenceUtils.getPrefString(EquipDetailsActivity.this, "stock_role", "");
        // Created after the views, since its callbacks write straight into them.
        equipDetailsPresenter = new EquipDetailsPresenter(this);
        //请求数据
        requsetData();
    }

    /**
     * 请求数据
     */
    private void requsetData() {
        // Both objects are needed: loadDataView shows the state and the presenter does the
        // requests.
        if (loadDataView != null && equipDetailsPresenter != null) {
            //检查是否连接网络
            if(!NetworkUtils.isConnected(this)){
                ToastUtils.showLongToast(this, "未连接到网络.");
                loadDataView.loadNotNetwork();
            }else{
                loadDataView.loadStart();
                // When personage is non-zero, permission is fetched first; the quantity waits
                // until a 郡 or 府 is chosen. When it is 0, the quantity is requested at once with
                // no unit.
                if (personage != 0) {
                    requsetJurisdiction();
                } else {
                    requsetQuantity();
                }
            }
        }

    }

    @Override
    protected void onDestroy() {
        // 注销广播
        super.onDestroy();
        unregisterReceiver(receiver);

    }

    /**
     * Runs when any started activity returns, including PaymentEquipActivity (request code 1);
     * whatever the codes, it reloads permission and quantity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //检查是否连接网络
        if(!NetworkUtils.isConnected(this)){
            ToastUtils.showLongToast(this, "未连接到网络.");
            loadDataView.loadNotNetwork();
        }else{
            loadDataView.loadStart();
            // Both requests go out together and their replies update the button independently, in
            // whichever order they arrive.
            requsetJurisdiction();
            requsetQuantity();
        }


    }

    /*
     * 监听广播，收到 position 为 true 时关闭界面
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The extra defaults to false, so a broadcast without "position" leaves the screen
            // open.
            Boolean position = intent.getBooleanExtra("position", false);
            if (position) {
                finish();
            }
        }
    };

    //购买权限
    private void requsetJurisdiction() {
        // 请求个人购买装备权限
        String resultST = PreferenceUtils.getPrefString(EquipDetailsActivity.this, "basic_st", "");
        // The "basic_st" value from preferences goes to the presenter as is; it is an empty string
        // when it was never stored.
        equipDetailsPresenter.getPurchaseJurisdiction(this, resultST);
    }

    //可购买数量
    private void requsetQuantity() {
        String resultST = PreferenceUtils.getPrefString(EquipDetailsActivity.this, "basic_st", "");
        // With a unit required, the 郡装备 header asks by jun_Id and every other header by fu_Id.
        // Both are null until the popup sets them.
        if (personage != 0) {
            // 请求装备可购买的总量
            if (headName != null && headName.equalsIgnoreCase("郡装备")) {
                equipDetailsPresenter.getPurchaseQuantity(this, resultST, equipmentId, jun_Id);
            } else {
                equipDetailsPresenter.getPurchaseQuantity(this, resultST, equipmentId, fu_Id);
            }

        } else {
            // With personage 0, no unit is needed, so null is sent as the unit id.
            equipDetailsPresenter.getPurchaseQuantity(this, resultST, equipmentId, null);

        }
    }

    private TextView titleTextView;

    /**
     * 加载页面View
     */
    private void initViews() {
        // 顶部Title
        titleTextView = (TextView) findViewById(R.id.titletextview);
        // 用户图像
        userImageView = (ImageView) findViewById(R.id.top_right_imageview);
        // The top-right image is unused on this screen.
        userImageView.setVisibility(View.GONE);
        // 返回上个界面
        backImageView = (ImageView) findViewById(R.id.top_left_imageview);
        backImageView.setOnClickListener(this);
        // 装备内容
        titleName = (TextView) findViewById(R.id.tv_muwu);
        tvPrice = (TextView) findViewById(R.id.iv_price);
        tvperson = (TextView) findViewById(R.id.tv_person);
        iv_muwu = (ImageView) findViewById(R.id.iv_muwu);
        tv_ageing = (TextView) findViewById(R.id.tv_ageing);
        tv_ageing.setVisibility(View.GONE);
        //老化持久及滑动开关
        natureLL = (LinearLayout) findViewById(R.id.ll_xufei);
        natureLL.setVisibility(View.GONE);
        // 郡或府名称
        nameTextView = (TextView) findViewById(R.id.name_textview);
        // 郡、府点击布局
        selectRelativeLayout = (RelativeLayout) findViewById(R.id.ll_select);
        //选择郡或府
        tv_equip = (TextView) findViewById(R.id.tv_equip);
        slideToggleButton = (ToggleButton) findViewById(R.id.tb_slide);
        // 加号
        plusTextView = (TextView) findViewById(R.id.tv_plus);
        // 可购买数量
        tv_buy_maximum = (TextView) findViewById(R.id.tv_buy_maximum);
        if (tv_buy_maximum != null) {
            // Shows "--" for both counts until maxPurchaseQuantitySuccess fills in real numbers.
            tv_buy_maximum.setText(Html.fromHtml(getString(R.string.equipment_check_buycount, "--", "--")));
        }
        // 减号
        subtractTextView = (TextView) findViewById(R.id.tv_subtract);
        // 数量值
        countTextView = (TextView) findViewById(R.id.tv_count);
        countTextView.setText(String.valueOf(num));
        // 购买按钮
        confirmButton = (Button) findViewById(R.id.bt_confirm_buy);
        // Hidden until the permission or quantity reply decides whether the user may buy.
        confirmButton.setVisibility(View.GONE);
        // 不能购买按钮
        tvNoBuy = (TextView) findViewById(R.id.tv_no_buy);
        tvNoBuy.setVisibility(View.GONE);
        // 区和府布局
        turnLinearLayout = (RelativeLayout) getLayoutInflater().inflate(R.layout.choose_goods, null);

        // 获取数据
        if (getIntent() != null) {
            // 接收传过来的数据
            String gooods_name = getIntent().getStringExtra("name");// 商品名称
            statusStr = getIntent().getStringExtra("statusStr");// 商品状态
            String price = getIntent().getStringExtra("price");// 商品的价格
            String description = getIntent().getStringExtra("description");// 详细信息
            String picture = getIntent().getStringExtra("picture");//获取商品的图片
            String usage = getIntent().getStringExtra("usage");// 获取商品的是否有老化效果
            code = getIntent().getStringExtra("code");
            equipmentId = getIntent().getStringExtra("id");
            headName = getIntent().getStringExtra("titleName");
            // 显示数据
            titleTextView.setText(gooods_name);
            // Example: name "Shield" with status "生产中" gives the heading "Shield(生产中)".
            titleName.setText(gooods_name + "(" + statusStr + ")");
            // The price extra is formatted to two decimals before going into the money string.
            tvPrice.setText(getString(R.string.money, DataFormatUtils.formatMoney(price, 2)));
            tvperson.setText(description);
            ImageLoader.getInstance().displayImage(picture, iv_muwu, options);
            // "郡装备" and "府装备" set the row label and showUnits. Any other non-null header leaves
            // the default label with showUnits false, and a null header hides the selection row.
            if (headName != null) {
                if (headName.equalsIgnoreCase("郡装备")) {
                    tv_equip.setText(getString(R.string.equipment_select_purchase, "郡"));
                    showUnits = false;
                } else if (headName.equalsIgnoreCase("府装备")) {
                    tv_equip.setText(getString(R.string.equipment_select_purchase, "府"));
                    showUnits = true;
                }
            } else {
                selectRelativeLayout.setVisibility(View.GONE);
            }

            // 判断购买方式
            if (usage != null && usage.equals("2")) {
                tv_ageing.setVisibility(View.VISIBLE);
                natureLL.setVisibility(View.VISIBLE);
            }
        }

        // 注册事件
        slideToggleButton.setOnClickListener(this);
        plusTextView.setOnClickListener(this);
        subtractTextView.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        selectRelativeLayout.setOnClickListener(this);
        // Replaces the listener set on the line above, so clicks on this button come here and
        // never reach onClick.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                //检查是否连接网络
                if(!NetworkUtils.isConnected(EquipDetailsActivity.this)){
                    ToastUtils.showLongToast(EquipDetailsActivity.this, "未连接到网络.");
                }else {
                    // An empty name means no unit has been chosen. Only the popup's ok callback
                    // puts text here.
                    String junFuName = nameTextView.getText().toString().trim();
                    String count = countTextView.getText().toString().trim();
                    // With personage 0, no unit is needed, so only a non-zero count is checked
                    // before payment.
                    if (getIntent() != null && personage == 0) {
                        //判断是否选择购买数量
                        if (count.equals("0")) {
                            ToastUtils.showLongToast(EquipDetailsActivity.this, "请选择购买装备的数量！");
                        } else {
                            if (other) {
                                StatServiceUtils.trackCustomKVEvent(EquipDetailsActivity.this, "home_equip_click", "my_equipment_confirm_click");
                            } else {
                                StatServiceUtils.trackCustomKVEvent(EquipDetailsActivity.this, "home_equip_click", "country_equipment_confirm_click");
                            }
                            final String equipId = getIntent().getStringExtra("id");
                            String num = countTextView.getText().toString().trim();
                            String autoRenew = String.valueOf(auto_renew);
                            String equipName = getIntent().getStringExtra("name");
                            String price = getIntent().getStringExtra("price");
                            String typeName = getIntent().getStringExtra("typeName");
                            Intent intent = new Intent(EquipDetailsActivity.this, PaymentEquipActivity.class);
                            intent.putExtra("eptId", equipId);
                            intent.putExtra("num", num);
                            intent.putExtra("mansionId", fu_Id);
                            intent.putExtra("jun_Id", jun_Id);
                            intent.putExtra("uintName", fu_Name);
                            intent.putExtra("autoRenew", autoRenew);
                            intent.putExtra("count", count);
                            intent.putExtra("price", price);
                            intent.putExtra("equipName", equipName);
                            intent.putExtra("personage", personage);
                            intent.putExtra("typeName", typeName);
                            // Request code 1; when the payment screen returns, onActivityResult
                            // reloads permission and quantity.
                            startActivityForResult(intent, 1);
                        }
                    } else if (getIntent() != null && !"".equals(junFuName) && !headName.equalsIgnoreCase("布衣装备")) {
                        // 购买总量等于零时提醒
                        if (count != null && count.equals("0")) {
                            ToastUtils.showLongToast(EquipDetailsActivity.this, "请选择购买装备的数量！");
                        } else {
                            final String equipId = getIntent().getStringExtra("id");
                            String num = countTextView.getText().toString().trim();
                            String autoRenew = String.valueOf(auto_renew);
                            String equipName = getIntent().getStringExtra("name");
                            String price = getIntent().getStringExtra("price");
                            String typeName = getIntent().getStringExtra("typeName");
                            Intent intent = new Intent(EquipDetailsActivity.this, PaymentEquipActivity.class);
                            intent.putExtra("eptId", equipId);
                            intent.putExtra("num", num);
                            intent.putExtra("mansionId", fu_Id);
                            intent.putExtra("jun_Id", jun_Id);
                            intent.putExtra("uintName", fu_Name);
                            intent.putExtra("autoRenew", autoRenew);
                            intent.putExtra("count", count);
                            intent.putExtra("price", price);
                            intent.putExtra("equipName", equipName);
                            intent.putExtra("personage", personage);
                            intent.putExtra("typeName", typeName);
                            startActivityForResult(intent, 1);
                        }
                    } else {
                        ToastUtils.showLongToast(EquipDetailsActivity.this, "请选择要购置该装备的郡或府！");
                    }
                }
            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_left_imageview:// 返回
                if (other) {
                    StatServiceUtils.trackCustomKVEvent(this, "home_equip_click", "my_equipment_back_click");
                } else {
                    StatServiceUtils.trackCustomKVEvent(this, "home_equip_click", "equipment_back_click");
                }
                finish();
                break;
            case R.id.ll_select:// 选择郡 府
                // 判断网络是否连接
                if (!NetHelper.IsHaveInternet(EquipDetailsActivity.this)) {
                    ToastUtils.showLongToast(EquipDetailsActivity.this, "未连接到网络....");
                } else {
                    // The spinner appears at once and is closed by the unit-list callbacks or by
                    // the production check below.
                    loadingProgress = new LoadingProgress(EquipDetailsActivity.this);
                    loadingProgress.show();
                    // Equipment with status "生产中" cannot be bought, so the unit list is never
                    // fetched for it.
                    if (statusStr.equals("生产中")) {
                        loadingProgress.dismiss();
                        ToastUtils.showLongToast(EquipDetailsActivity.this, "该装备在生产中无法进行购买！");
                        break;
                    }

                    if (other) {
                        StatServiceUtils.trackCustomKVEvent(this, "home_equip_click", "country_equip_other_equip_click");
                    } else {
                        StatServiceUtils.trackCustomKVEvent(this, "home_equip_click", "country_equipment_choose_family_click");
                    }
                    // Loads the unit list from the network the first time and from listData after
                    // that.
                    getPrefectureMansionData();
                }
                break;
            case R.id.tv_subtract: // 减号
                // Stops at zero, so repeated taps cannot make the count negative.
                if (num > 0) {
                    num--;
                    if (other) {
                        StatServiceUtils.trackCustomKVEvent(this, "home_equip_click", "my_equipment_choose_number_click");
                    } else {
                        StatServiceUtils.trackCustomKVEvent(this, "home_equip_click", "country_equipment_choose_number_click");
                    }
                    countTextView.setText(String.valueOf(num));
                }
                break;
            case R.id.tv_plus: // 加号
                // Example: canBuyCnt "3" sets the bound to 3. Taps move the count 0→1→2→3 and
                // further taps are ignored, as they are while the bound is still 0.
                if (num < maximumVaule) {
                    num++;
                    if (other) {
                        StatServiceUtils.trackCustomKVEvent(this, "home_equip_click", "my_equipment_choose_number_click");
                    } else {
                        StatServiceUtils.trackCustomKVEvent(this, "home_equip_click", "country_equipment_choose_number_click");
                    }
                    countTextView.setText(String.valueOf(num));
                }
                break;
            case R.id.tb_slide:// 开关续费
                // auto_renew still holds the state from before this click here, so the event is
                // logged only when the switch was on before the tap.
                if (auto_renew) {
                    if (other) {
                        StatServiceUtils.trackCustomKVEvent(this, "home_equip_click", "my_equipment_auto renew_click");
                    } else {
                        StatServiceUtils.trackCustomKVEvent(this, "home_equip_click", "country_equipment_auto renew_click");
                    }
                }
                // Read after the click so that auto_renew follows the toggle's new checked state.
                auto_renew = slideToggleButton.isChecked();
                break;
            default:
                break;
        }
    }

    /**
     * 自定义PopupWindow
     */
    private void showMyPopupWindowChoose(ArrayList<JunItemProtocol> junItemProtocols,
                                         ArrayList<FuItemProtocol> fuItemProtocols) {
        // For 郡装备, entries with a non-empty district_id are removed from the caller's list itself.
        // The i-- makes the next pass test the element that moved into the freed slot; for
        // example, with [A(""), B("7"), C("")], B is removed at i=1 and C is tested next at index
        // 1.
        if (headName.equalsIgnoreCase("郡装备") && junItemProtocols != null) {
            for (int i = 0; i < junItemProtocols.size(); i++) {
                String district_id = junItemProtocols.get(i).district_id;
                if (!TextUtils.isEmpty(district_id)) {
                    junItemProtocols.remove(i);
                    i--;
                }
            }
        }
        pwc = new MyPopupWindowChoose(EquipDetailsActivity.this, junItemProtocols, fuItemProtocols);
        pwc.setShowUnits(showUnits);
        pwc.setCliCkResult(cliCkResult);
        // Anchored at the bottom centre of the ll_details view.
        pwc.showAtLocation((View) findViewById(R.id.ll_details), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 自定义PopupWindow 接口 中实现的回调方法
     */
    private MyPopupWindowChoose.ICliCkResult cliCkResult = new MyPopupWindowChoose.ICliCkResult() {
        @Override
        public void ok(String jun_Id, String fu_Id, String junName, String fuName, String district_id) {
            // From here on, analytics events use the my_equipment keys.
            other = true;
            StatServiceUtils.trackCustomKVEvent(EquipDetailsActivity.this,
                    "home_equip_click","country_equip_other_family_click");
            // The label changes only when the chosen item has a 府 name.
            if (EquipDetailsActivity.this.nameTextView != null && !TextUtils.isEmpty(fuName)) {
                // 控件赋值
                if (nameTextView.getVisibility() != View.VISIBLE) {
                    nameTextView.setVisibility(View.VISIBLE);
                }
                // The 郡 header shows only the 郡 name and other headers show "郡府". When district_id
                // is null, the next step replaces either with the 府 name alone.
                if (headName.equals("郡装备")) {
                    EquipDetailsActivity.this.nameTextView.setText(junName);
                } else {
                    EquipDetailsActivity.this.nameTextView.setText(junName + fuName);
                }
                if (district_id != null) {
                    districtId = district_id;
                } else {
                    EquipDetailsActivity.this.nameTextView.setText(fuName);
                }
                // For 郡装备 with no district, the name is cleared, the count and caps are reset, and
                // confirm is grayed out. The empty name makes a confirm tap ask for a unit again.
                if (headName.equals("郡装备") && district_id == null) {
                    EquipDetailsActivity.this.nameTextView.setText("");
                    countTextView.setText("0");
                    tv_buy_maximum.setText(Html.fromHtml(getString(R.string.equipment_check_buycount, "--", "--")));
                    confirmButton.setBackgroundColor(getResources().getColor(R.color.gray_pressed_1));
                    confirmButton.setClickable(false);
                }
            }

            if (getIntent() != null) {
                // Ids are saved and the quantity is requested only when fu_Id is non-empty.
                // Otherwise the previous choice stays in effect.
                if (!TextUtils.isEmpty(fu_Id)) {
                    EquipDetailsActivity.this.fu_Id = fu_Id;
                    EquipDetailsActivity.this.jun_Id = jun_Id;
                    EquipDetailsActivity.this.fu_Name = fuName;
                    if (headName.equals("郡装备")) {
                        // For 郡装备, the quantity is asked by jun_Id, so a missing 郡 id only shows a
                        // toast.
                        if (jun_Id == null) {
                            ToastUtils.showLongToast(EquipDetailsActivity.this, "请选择一个郡！");
                        } else {
                            // 请求装备可购买的总量
                            String resultST = PreferenceUtils.
                                    getPrefString(EquipDetailsActivity.this, "basic_st", "");
                            equipDetailsPresenter.getPurchaseQuantity
                                    (EquipDetailsActivity.this, resultST, equipmentId, jun_Id);
                        }
                    } else {
                        //府可购买数量
                        String resultST = PreferenceUtils.getPrefString
                                (EquipDetailsActivity.this, "basic_st", "");
                        equipDetailsPresenter.getPurchaseQuantity(EquipDetailsActivity.this, resultST, equipmentId, fu_Id);
                    }

                }

            }
        }

        @Override
        public void cancel() {
        }
    };

    @Override
    public void showProgress() {
    }

    @Override
    public void hideProgress() {
    }

    @Override
    public void tgtInvalid(String error) {
        // A rejected token is passed to showLoginOther with the server's message.
        showLoginOther(error);
    }

    /**
     * 个人购买权限
     *
     */
    @Override
    public void maxEquipSuccess(String showMsg) {
        //解析个人购买权限数据
        if (!TextUtils.isEmpty(showMsg)) {
            try {
                // If parsing throws, the exception is only logged and purchaseJurisdiction keeps
                // its earlier value, which is null on the first call.
                purchaseJurisdiction = TempData.getGson().fromJson(showMsg,
                        PurchaseJurisdictionResultProtocol.class);
            } catch (Exception e) {
                Log.i("--------------------", "" + e);
            }

            if (purchaseJurisdiction != null) {
                // Boolean.valueOf treats only "true" (any case) as true, so any other success text
                // takes the denied path. Equipment in production is denied even when permission is
                // granted.
                if (Boolean.valueOf(purchaseJurisdiction.success) && !statusStr.equals("生产中")) {
                    tvNoBuy.setVisibility(View.GONE);
                    confirmButton.setVisibility(View.VISIBLE);
                } else {
                    // The "cannot buy" label is shown only when a unit is required. For equipment
                    // in production it is hidden again and a toast is shown instead.
                    if (personage != 0) {
                        tvNoBuy.setVisibility(View.VISIBLE);
                    }
                    if (statusStr.equals("生产中")) {
                        tvNoBuy.setVisibility(View.GONE);
                        ToastUtils.showLongToast(this, "该装备在生产中无法进行购买！");
                    }
                    confirmButton.setBackgroundColor(getResources().getColor(R.color.gray_pressed_1));
                    confirmButton.setClickable(false);
                    // In the denied case the button stays visible but grayed out and not
                    // clickable.
                    confirmButton.setVisibility(View.VISIBLE);
                }
                // Loading ends only after a reply has been parsed. An empty message leaves
                // loadDataView in its loading state.
                loadDataView.loadSuccess();
            }
        }
    }

    /**
     * 个人购买权限
     *
     */
    @Override
    public void maxEquipFailure(String showMsg) {
        // Switches to the error view, whose retry listener in initViewGroup asks for permission
        // again.
        loadDataView.loadError();
        if (showMsg != null) {
            ToastUtils.showLongToast(this, showMsg);
        }

    }

    // 缓存的区或府数据
    private String listData = null;

    /**
     * 获取区或府
     */
    private void getPrefectureMansionData() {
        // An empty cache means nothing has parsed yet, so the list is requested through the
        // presenter.
        if (TextUtils.isEmpty(listData)) {
            String resultST = PreferenceUtils.getPrefString(EquipDetailsActivity.this, "basic_st", "");
            equipDetailsPresenter.getPrefectureMansion(this, resultST);
        } else {
            maxPrefectureMansionSuccess(listData);
        }
    }

    /**
     * 获取区或府成功
     *
     */
    @Override
    public void maxPrefectureMansionSuccess(String showMsg) {
        if (!TextUtils.isEmpty(showMsg)) {
            try {
                prefectureMansionResultProtocol = TempData.getGson().fromJson(showMsg,
                        PrefectureMansionResultProtocol.class);
            } catch (Exception e) {
                Log.i("--------------------", "" + e.getMessage());
            }
            if (prefectureMansionResultProtocol != null) {
                // Cached whenever it parses, whatever its success flag, so later taps replay this
                // same reply.
                listData = showMsg;
                if (Boolean.valueOf(prefectureMansionResultProtocol.success)) {
                    if (loadingProgress != null && loadingProgress.isShowing()) {
                        loadingProgress.dismiss();
                    }
                    // "CS" carries a list of 郡, "ZF" a list of 府, and "BF" a single 府 object that
                    // is wrapped in a one-item list. Any other type opens no popup, although the
                    // spinner is already closed.
                    String roleType = prefectureMansionResultProtocol.type;
                    // 具有门
                    if (roleType.equalsIgnoreCase("CS")) {
                        ArrayList<JunItemProtocol> junItemProtocols = TempData.getGson().fromJson(
                                prefectureMansionResultProtocol.data,
                                new TypeToken<ArrayList<JunItemProtocol>>() {
                                }.getType());
                        // 区或府弹框
                        showMyPopupWindowChoose(junItemProtocols,null);
                    }  // 具有府
                    else if (roleType.equalsIgnoreCase("ZF")) {
                        ArrayList<FuItemProtocol> fuItemProtocols = TempData.getGson().fromJson(
                                prefectureMansionResultProtocol.data,
                                new TypeToken<ArrayList<FuItemProtocol>>() {
                                }.getType());
                        // 区或府弹框
                        showMyPopupWindowChoose(null,fuItemProtocols);
                    }// 具有部落
                    else if (roleType.equalsIgnoreCase("BF")) {
                        FuItemProtocol fuItemProtocol = TempData.getGson().fromJson(
                                prefectureMansionResultProtocol.data,
                                FuItemProtocol.class);
                        ArrayList<FuItemProtocol> fuItemProtocols = new ArrayList<>();
                        fuItemProtocols.add(fuItemProtocol);
                        // 区或府弹框
                        showMyPopupWindowChoose(null,fuItemProtocols);
                    }
                } else {
                    // Parsed but flagged as failed: closes the spinner and shows a short toast.
                    maxPrefectureMansionFailure("获取数据失败...");
                }

            } else {
                // Nothing could be parsed, so nothing is cached and the next tap asks the server
                // again.
                maxPrefectureMansionFailure("解析数据失败...");
            }

        }
    }

    /**
     * 获取 区或府数据失败
     *
     */
    @Override
    public void maxPrefectureMansionFailure(String showMsg) {
        if (loadingProgress != null && loadingProgress.isShowing()) {
            loadingProgress.dismiss();
        }
        // A short toast, unlike the long toasts used elsewhere on this screen.
        ToastUtils.showShortToast(this, showMsg);
    }

    /**
     * 装备可购买总量
     *
     */
    @Override
    public void maxPurchaseQuantitySuccess(String showMsg) {
        if (!TextUtils.isEmpty(showMsg)) {
            try {
                purchaseQuantityResultProtocol = TempData.getGson().fromJson(showMsg,
                        PurchaseQuantityResultProtocol.class);
                if (purchaseQuantityResultProtocol != null) {
                    // canBuyCnt arrives as text. A non-numeric value throws, the empty catch below
                    // swallows it, and the screen stays as it was.
                    maximumVaule = Integer
                            .valueOf(purchaseQuantityResultProtocol.data.canBuyCnt);

                    if (tv_buy_maximum != null) {
                        // Example: hasCnt "2" and canBuyCnt "5" fill the label with 2 and 5, set
                        // the bound to 5, and make confirm clickable with its normal background.
                        tv_buy_maximum.setText(Html.fromHtml(getString(R.string.equipment_check_buycount,
                                purchaseQuantityResultProtocol.data.hasCnt, purchaseQuantityResultProtocol.data.canBuyCnt)));
                        //能否购买
                        int canBuyCnt = Integer.valueOf(purchaseQuantityResultProtocol.data.canBuyCnt);

                        // Zero shows a count of 0 and disables the button. A negative count
                        // matches neither branch and leaves the button as it was.
                        if (canBuyCnt == 0) {
                            countTextView.setText(String.valueOf(canBuyCnt));
                            confirmButton.setBackgroundColor(getResources().getColor(R.color.gray_pressed_1));
                            confirmButton.setClickable(false);
                            confirmButton.setVisibility(View.VISIBLE);
                        } else if (canBuyCnt > 0) {
                            confirmButton.setVisibility(View.VISIBLE);
                            confirmButton.setClickable(true);
                            confirmButton.setBackgroundResource(R.drawable.btn_bg);
                        }

                    }
                    // In-production status overrides any enabled state set above and shows the
                    // same toast used elsewhere.
                    if (statusStr.equals("生产中")) {
                        confirmButton.setClickable(false);
                        confirmButton.setBackgroundColor(getResources().getColor(R.color.gray_pressed_1));
                        confirmButton.setVisibility(View.VISIBLE);
                        ToastUtils.showLongToast(this, "该装备在生产中无法进行购买！");
                    }
                    //关闭等待框
                    loadDataView.loadSuccess();
                    // Closes the spinner that the 郡/府 tap opened.
                    loadingProgress.dismiss();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * 装备可购买总量 失败
     *
     */
    @Override
    public void maxPurchaseQuantityFailure(String showMsg) {
    }

    @Override
    public void maxRequestPurchaseEquipSuccess(String showMsg) {
    }

    @Override
    public void maxRequestPurchaseEquipFailure(String showMsg) {
    }

    /**
     * 设置重连
     */
    private void initViewGroup(int resId) {
        // Takes the page body out of its parent and re-adds it wrapped in a LoadDataView that
        // fills the parent below equip_details. If the body has no parent, loadDataView stays null
        // and requsetData does nothing.
        ViewGroup viewGroup = (ViewGroup) findViewById(resId);
        ViewGroup parent = (ViewGroup) viewGroup.getParent();
        if (parent != null) {
            parent.removeView(viewGroup);
            loadDataView = new LoadDataView(this, viewGroup);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.FILL_PARENT);
            params.addRule(RelativeLayout.BELOW, R.id.equip_details);
            params.setMargins(0, 0, 0, 0);
            parent.addView(loadDataView, params);
            // Retry restarts only the permission request. The quantity then waits for a unit
            // choice, or for onActivityResult.
            loadDataView.setErrorListner(new View.OnClickListener() {
                public void onClick(View v) {
                    loadDataView.loadStart();
                    requsetJurisdiction();
                }
            });
        }
    }

    /**
     * Closes the screen when an event with this tag is posted; it runs on the main thread and
     * ignores the string payload.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "cn.zalnolix.close.equip_details")
    public void closeEquipDetails(String string) {
        EquipDetailsActivity.this.finish();
    }

}
