/*
 * Lists a user's recharge or withdrawal records for the last 60 days in a sticky-header list,
 * chosen by the "type" extra. onCreate wires the views first. initData then picks the endpoint and
 * the label-to-code filter maps and issues the first request. The filter popup's radio groups
 * write the chosen codes into the rechargeWithdrawType, paymentType and status fields, and its
 * confirm button re-runs request, which sends those fields as query parameters. Each response is
 * flattened into the shared data list, which both the adapter and item clicks index.
 */
package com.fenrarel.pay;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fenrarel.account.AccountRecordDetailsActivity;
import com.fenrarel.entity.RechargeWithdrawRecordEntity;
import com.fenrarel.pay.adapter.StickyAdapter;
import com.fenrarel.utils.StatServiceUtils;
import com.fenrarel.utils.ZalnolixUtil;
import com.fenrarel.view.CustomLayout;
import com.zalnolix.BaseActivity;
import com.zalnolix.R;
import com.zalnolix.util.ToastUtils;
import com.zalnolix.util.http.AsyncHttpUtils;
import com.zalnolix.util.http.ValidateLoginCallback;
import com.zalnolix.view.LoadDataView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class RechargeWithdrawRecordActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Codes compared against the "type" extra. RECHARGE selects the recharge endpoint and filters,
     * and any other value selects the withdrawal ones.
     */
    public static final String RECHARGE = "003";
    public static final String WITHDRAW = "002";
    private String url;
    /**
     * Initial placeholder range. request overwrites both dates with a window ending today before
     * every call.
     */
    private String startDate = "2015-12-11";
    private String endDate = "2016-03-11";
    /**
     * Overwritten in onCreate by the intent extra, which may be null. onItemClick falls back to
     * WITHDRAW in that case.
     */
    private String type = "0";
    /**
     * These filter codes start at the "all" values of their maps and are rewritten by the popup's
     * radio groups before each confirmed request.
     */
    private String rechargeWithdrawType = "0";
    private String paymentType = "0";
    private String status = "-1";
    /**
     * Map display labels to the codes sent to the server. The labels become radio button texts, so
     * a checked button is turned back into a code by looking up its text.
     */
    private Map<String, String> rechargeWithdrawTypeMap;
    private Map<String, String> paymentTypeMap;
    private Map<String, String> statusMap;
    /**
     * Built lazily on first open and then reused, so filter choices persist between openings.
     */
    private PopupWindow screenPopupWindow;
    private boolean isRecharge;
    private LoadDataView loadDataView;
    private TextView tvTitle;
    private String titleName;
    private ImageView imageTopLeft;

    /**
     * The same list instance is handed to StickyAdapter, so it is cleared and refilled in place,
     * never reassigned.
     */
    private List<RechargeWithdrawRecordEntity.RecordEntity.ListEntity> data;
    private StickyListHeadersListView mStickyListHeadersListView;
    private StickyAdapter stickyAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.treasure_account_record);
        // Must run before initViews and initData, since both branch on isRecharge.
        type = getIntent().getStringExtra("type");
        isRecharge = RECHARGE.equals(type);
        // Order matters: initViews creates loadDataView and finds the list view, and initData
        // needs both, because it sets the adapter and calls request.
        initViews();
        initData();
    }

    private void initViews() {
        if (getIntent() != null)
            titleName = getIntent().getStringExtra("titleName");
        imageTopLeft = (ImageView) findViewById(R.id.top_left_imageview);
        tvTitle = (TextView) findViewById(R.id.titletextview);
        if (!TextUtils.isEmpty(titleName) && tvTitle != null) {
            tvTitle.setText(titleName);
        }
        imageTopLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RechargeWithdrawRecordActivity.this.finish();
            }
        });
        ImageView imageView = (ImageView) findViewById(R.id.top_right_imageview);
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageResource(R.mipmap.staple);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatServiceUtils.trackCustomKVEvent(RechargeWithdrawRecordActivity.this, "mine_pager_balance_click", "withdrawal_record_screen_click");
                openScreenOption();
            }
        });
        mStickyListHeadersListView = (StickyListHeadersListView) findViewById(R.id.slhlv);
        mStickyListHeadersListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case OnScrollListener.SCROLL_STATE_FLING:
                    case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        break;
                    case OnScrollListener.SCROLL_STATE_IDLE:
                        if (view.getLastVisiblePosition() == view.getCount() - 1) {
                        }
                        break;
                }
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        // The retry action on the load view reloads with whatever filters are currently set.
        loadDataView = ZalnolixUtil.initLoadDataView(this, mStickyListHeadersListView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                request(true);
            }
        });
    }

    private void initData() {
        // Recharge mode adds a payment-channel filter and more status values. Withdrawal mode has
        // only status, and its channel row is hidden in the popup.
        if (isRecharge) {
            url = "https://api.payapp.example/v2/user/recharge-record";
            paymentTypeMap = new LinkedHashMap<>();
            paymentTypeMap.put("全部", "0");
            paymentTypeMap.put("支付宝", "1");
            paymentTypeMap.put("建行", "2");
            paymentTypeMap.put("大额充值", "3");
            statusMap = new LinkedHashMap<>();
            statusMap.put("全部", "-1");
            statusMap.put("等待支付", "0");
            statusMap.put("支付成功", "1");
            statusMap.put("等待审核", "2");
            statusMap.put("审核失败", "3");
        } else {
            url = "https://api.payapp.example/v2/user/withdraw-record";
            statusMap = new LinkedHashMap<>();
            statusMap.put("全部", "-1");
            statusMap.put("进行中", "1");
            statusMap.put("成功", "2");
            statusMap.put("失败", "3");
        }
        // Unlike the other two maps this is a HashMap, so its radio buttons appear in hash
        // iteration order rather than the order of the puts.
        rechargeWithdrawTypeMap = new HashMap<>();
        rechargeWithdrawTypeMap.put("全部", "0");
        rechargeWithdrawTypeMap.put("余额", "2");
        data = new ArrayList<>();
        stickyAdapter = new StickyAdapter(this, data);
        mStickyListHeadersListView.setAdapter(stickyAdapter);
        mStickyListHeadersListView.setOnItemClickListener(this);
        // Initial load with every filter at its "all" code.
        request(true);
    }

    private void request(final boolean isRefresh) {
        loadDataView.loadStart();

        // query the last 60 days
        long tempEndDate = System.currentTimeMillis();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(tempEndDate);
        endDate = (String) DateFormat.format("yyyy-MM-dd", c);
        long tempStartDate = tempEndDate - 60 * 86400 * 1000L;
        c = Calendar.getInstance();
        c.setTimeInMillis(tempStartDate);
        startDate = (String) DateFormat.format("yyyy-MM-dd", c);
        HashMap<String, String> params = new HashMap<>();
        // The same rechargeWithdrawType value is sent as rechargeType or as withdrawType,
        // depending on the mode. paymentType is sent only for recharges.
        if (isRecharge) {
            params.put("rechargeType", rechargeWithdrawType);
            params.put("paymentType", paymentType);
        } else {
            params.put("withdrawType", rechargeWithdrawType);
        }
        params.put("status", status);
        params.put("startDate", startDate);
        params.put("endDate", endDate);
        // The session ticket from ZalnolixUtil.getST goes with the request, and exactly one of the
        // callback methods below reports the outcome.
        AsyncHttpUtils.loadData(this, ZalnolixUtil.getST(this), url, params, new ValidateLoginCallback() {
            @Override
            public void tgtInvalid(String exceptionStr) {
                // An invalid login ticket goes to showLoginOther instead of the error view.
                showLoginOther(exceptionStr);
            }

            @Override
            public void failure(String exceptionStr) {
                // Skips view and toast updates once the activity is finishing, since the response
                // can arrive after the user has left the screen.
                if (!isFinishing()) {
                    loadDataView.loadError();
                    ToastUtils.showLongToast(RechargeWithdrawRecordActivity.this, exceptionStr);
                }
            }

            @Override
            public void success(String result) {
                if (!isFinishing()) {
                    if (null == result)
                        return;
                    RechargeWithdrawRecordEntity rechargeWithdrawRecordEntity = ZalnolixUtil.fromJson(RechargeWithdrawRecordActivity.this, result, RechargeWithdrawRecordEntity.class);
                    // Three outcomes. Unparsable JSON shows the error view and a toast. A missing
                    // or empty record list shows the no-data view. Otherwise the list is rebuilt.
                    if (null == rechargeWithdrawRecordEntity) {
                        loadDataView.loadError();
                        ToastUtils.showLongToast(RechargeWithdrawRecordActivity.this, "数据解析失败");
                    } else if (null == rechargeWithdrawRecordEntity.getRecord() || rechargeWithdrawRecordEntity.getRecord().size() == 0) {
                        loadDataView.loadNoData();
                    } else {
                        loadDataView.loadSuccess();
                        List<RechargeWithdrawRecordEntity.RecordEntity> records = rechargeWithdrawRecordEntity.getRecord();
                        // Each record is a group holding its own item list. Groups are flattened
                        // in order into data, so groups of 3 and 2 items give 5 rows, and list
                        // positions index this flat list.
                        data.clear();
                        List<RechargeWithdrawRecordEntity.RecordEntity> recordList = records;
                        for (RechargeWithdrawRecordEntity.RecordEntity recordEntity : recordList) {
                            List<RechargeWithdrawRecordEntity.RecordEntity.ListEntity> list = recordEntity.getList();
                            data.addAll(list);
                        }
                        // Needed because the adapter reads the shared data list directly.
                        stickyAdapter.notifyDataSetChanged();
                    }
                }
            }
        });

    }
    private void openScreenOption() {
        // The whole setup block runs only once. Later calls skip to showing the existing window.
        if (null == screenPopupWindow) {
            View view = getLayoutInflater().inflate(R.layout.popupwindow_recharge_withdraw_record, null);
            final CustomLayout leixingCustomLayout = (CustomLayout) view.findViewById(R.id.cl_leixing);//类型
            final CustomLayout qudaoCustomLayout = (CustomLayout) view.findViewById(R.id.cl_qudao);//渠道
            final CustomLayout statusCustomLayout = (CustomLayout) view.findViewById(R.id.cl_status);//状态

            TextView tvLeixing = (TextView) view.findViewById(R.id.tv_leixing);
            tvLeixing.setText(isRecharge?"充值类型:":"提现类型:");

            View llQudao = view.findViewById(R.id.ll_qudao);
            llQudao.setVisibility(isRecharge?View.VISIBLE:View.GONE);
            TextView tvConfirm = (TextView) view.findViewById(R.id.tv_confirm);
            // A focusable window filling the screen, with a translucent backdrop. The background
            // drawable together with outside-touchable lets touches outside the content dismiss
            // it.
            screenPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            screenPopupWindow.setOutsideTouchable(true);
            screenPopupWindow.setBackgroundDrawable(new ColorDrawable(0x88000000));
            screenPopupWindow.setAnimationStyle(0);

            for (String key : rechargeWithdrawTypeMap.keySet()) {
                leixingCustomLayout.addRadioButton(RechargeWithdrawRecordActivity.this, key);
            }
            // Each group's listener is attached before its initial check, so checking the first
            // button also writes that group's code into its field.
            leixingCustomLayout.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    RadioButton rb = (RadioButton) group.findViewById(checkedId);
                    String mode = rb.getText().toString();
                    rechargeWithdrawType = rechargeWithdrawTypeMap.get(mode);
                }
            });
            // Selects whichever button was added first. For the LinkedHashMaps that is the first
            // put label, the "all" entry.
            leixingCustomLayout.check(leixingCustomLayout.getChildAt(0).getId());
            // Channel buttons are built only in recharge mode, matching the channel row hidden for
            // withdrawals.
            if (isRecharge) {
                for (String key : paymentTypeMap.keySet()) {
                    qudaoCustomLayout.addRadioButton(RechargeWithdrawRecordActivity.this, key);
                }
                qudaoCustomLayout.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        RadioButton rb = (RadioButton) group.findViewById(checkedId);
                        String mode = rb.getText().toString();
                        paymentType = paymentTypeMap.get(mode);
                        if (isRecharge) {
                            StatServiceUtils.trackCustomKVEvent(RechargeWithdrawRecordActivity.this, "mine_pager_balance_click", "recharge_record_pager_screen_dialog_choose_click");
                        } else {
                            StatServiceUtils.trackCustomKVEvent(RechargeWithdrawRecordActivity.this, "mine_pager_balance_click", "withdrawal_record_screen_window_choose_click");
                        }
                    }
                });
                qudaoCustomLayout.check(qudaoCustomLayout.getChildAt(0).getId());
            }
            for (String key : statusMap.keySet()) {
                statusCustomLayout.addRadioButton(RechargeWithdrawRecordActivity.this, key);
            }
            statusCustomLayout.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    RadioButton rb = (RadioButton) group.findViewById(checkedId);
                    String mode = rb.getText().toString();
                    status = statusMap.get(mode);
                    if (isRecharge) {
                        StatServiceUtils.trackCustomKVEvent(RechargeWithdrawRecordActivity.this, "mine_pager_balance_click", "recharge_record_pager_screen_dialog_choose_click");
                    } else {
                        StatServiceUtils.trackCustomKVEvent(RechargeWithdrawRecordActivity.this, "mine_pager_balance_click", "withdrawal_record_screen_window_choose_click");
                    }
                }
            });
            statusCustomLayout.check(statusCustomLayout.getChildAt(0).getId());
            // Confirm reloads using the fields the radio groups last set. The confirm event is
            // tracked only when the window was still showing and got dismissed.
            tvConfirm.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    request(true);
                    if (screenPopupWindow.isShowing()) {
                        screenPopupWindow.dismiss();
                        if (isRecharge) {
                            StatServiceUtils.trackCustomKVEvent(RechargeWithdrawRecordActivity.this, "mine_pager_balance_click", "recharge_record_pager_screen_dialog_confirm_click");
                        } else {
                            StatServiceUtils.trackCustomKVEvent(RechargeWithdrawRecordActivity.this, "mine_pager_balance_click", "withdrawal_record_screen_window_confirm_click");
                        }
                    }
                }
            });
        }
        // Prevents re-showing a window that is already open.
        if (!screenPopupWindow.isShowing()) {
            screenPopupWindow.showAsDropDown(findViewById(R.id.temprelativelayout));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // position indexes the flattened data list built in success.
        RechargeWithdrawRecordEntity.RecordEntity.ListEntity model = data.get(position);
        // The type code reaches the details screen through its static field rather than the
        // intent. "003" parses to 3 and "002" to 2, and a null type counts as withdrawal.
        AccountRecordDetailsActivity.defaultVaule = Integer.parseInt(type == null ? WITHDRAW : type);
        Intent intent = new Intent(this, AccountRecordDetailsActivity.class);
        // Only the record id travels in the intent.
        intent.putExtra("id", String.valueOf(model.getId()));
        startActivity(intent);
        // Item clicks are tracked for recharge records only.
        if(isRecharge) {
            StatServiceUtils.trackCustomKVEvent(this, "mine_pager_balance_click", "recharge_record_pager_list_click");
        }
    }



}
