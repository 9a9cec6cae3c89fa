/*
 * Shows an account's change records as a sticky-header list that pages backward month by month,
 * with a popup for filtering by direction and record type. onCreate reads the account type and
 * title from the intent and builds the views. initData then starts the first record request and
 * the record-type request. requestData keeps its paging cursor in shared fields (currentTimeMillis
 * for the month, offset within it, count of empty months, isLoading), and each successful page is
 * appended to data, which the adapter renders. The popup only stages filter choices; its confirm
 * button copies them into changeType and direction and triggers a refresh.
 */
package com.fenrarel.account;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fenrarel.account.adapter.StickyAdapter;
import com.fenrarel.entity.RecordTypeEntity;
import com.fenrarel.entity.TreasureEntity;
import com.fenrarel.utils.StatServiceUtils;
import com.fenrarel.utils.ZalnolixUtil;
import com.fenrarel.view.CustomLayout;
import com.zalnolix.BaseActivity;
import com.zalnolix.R;
import com.zalnolix.util.NetHelper;
import com.zalnolix.util.TempData;
import com.zalnolix.util.ToastUtils;
import com.zalnolix.util.http.AsyncHttpUtils;
import com.zalnolix.util.http.ValidateLoginCallback;
import com.zalnolix.view.LoadDataView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * 宝贝账单记录
 */
public class TreasureAccountRecordActivity extends BaseActivity {

    /**
     * Labels of the direction filter, in button order. The popup's listener matches these same
     * texts to map each one to a direction code, so a changed label needs its matching case
     * changed too.
     */
    private String[] liuxiang = new String[]{"全部", "收入", "支出"};
    private StickyListHeadersListView mStickyListHeadersListView;
    private PopupWindow screenPopupWindow;

    private View footView;
    private LoadDataView loadDataView;

    private List<TreasureEntity.ListEntity> data;
    private List<RecordTypeEntity.ListEntity> recordTypeList;
    private StickyAdapter stickyAdapter;

    /**
     * Filter values sent with every record request; -1 for both means no filter. They change only
     * in the popup's confirm handler.
     */
    private String changeType = "-1";
    private String direction = "-1";
    /**
     * Month being queried, formatted as yyyyMM from currentTimeMillis just before each request.
     */
    private String date;
    private final int limit = 20;
    /**
     * Row offset inside the current month. It grows by limit after each full page and returns to 0
     * on refresh or when the month runs out.
     */
    private int offset = 0;
    private final int maxCount = 2;//最多往前查询2个月，不包含当前月
    /**
     * Only incremented when a month comes back empty, so months that return some rows do not add
     * to it.
     */
    private int count = 0;//已经查询的月份数量，不包含当前月
    /**
     * Moment whose month is queried next. It is set to now on refresh and moved to the first day
     * of the previous month whenever a month returns fewer than limit rows.
     */
    private long currentTimeMillis;
    /**
     * Stops paging requests from overlapping; refresh requests do not check it.
     */
    private boolean isLoading = false;
    /**
     * Direction chosen in the popup but not yet applied; it is copied into direction only on
     * confirm.
     */
    private String pendingDirection = "-1";
    /**
     * Replaced by the intent extra in onCreate. It is sent with both requests and picks which
     * analytics event names are logged.
     */
    private String accountType = "001";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.treasure_account_record);
        String title = "";
        if (getIntent() != null) {
            title = getIntent().getStringExtra("titleName");
            accountType = getIntent().getStringExtra("accountType");
        }
        // initView must run first: initData sets the adapter on the list, and requestData uses
        // footView and loadDataView, which initView creates.
        initView();
        setTopBackListener();
        setTopTitle(title);
        initData();
    }

    private void initView() {
        ImageView iv = (ImageView) findViewById(R.id.top_right_imageview);
        iv.setVisibility(View.VISIBLE);
        iv.setImageResource(R.mipmap.staple);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the filter popup, which does nothing until the record types have loaded.
                openScreenOption();
                switch (accountType) {
                    case "001":
                        StatServiceUtils.trackCustomKVEvent(TreasureAccountRecordActivity.this, "mine_pager_wealth_click", "wealth_record_pager_screen_click");
                        break;
                    case "002":
                        StatServiceUtils.trackCustomKVEvent(TreasureAccountRecordActivity.this, "mine_pager_balance_click", "billing_details_screen_click");
                        break;
                    case "012":
                        StatServiceUtils.trackCustomKVEvent(TreasureAccountRecordActivity.this, "mine_pager_sugar_bowl_click", "sugar_record_pager_screen_click");
                        break;
                    default:
                        break;
                }
            }
        });
        mStickyListHeadersListView = (StickyListHeadersListView) findViewById(R.id.slhlv);
        footView = View.inflate(this, R.layout.item_load_more, null);
        footView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the footer asks for the next page, behind the same count and isLoading
                // guards as scrolling.
                requestData(false);
            }
        });
        mStickyListHeadersListView.addFooterView(footView);//必须放在setAdapter前面，否则没效果
        // Hidden until the first refresh shows it; success hides it again once paging stops.
        footView.setVisibility(View.GONE);

        mStickyListHeadersListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case SCROLL_STATE_IDLE:// 当屏幕停止滚动时
                        // Loads the next page only when scrolling stops with the last position of
                        // the list visible.
                        if (view.getLastVisiblePosition() == view.getCount() - 1) {
                            requestData(false);
                        }
                        break;
                    case SCROLL_STATE_TOUCH_SCROLL:// 当用户正用手指滚动屏幕并且屏幕正在滚动时
                        break;
                    case SCROLL_STATE_FLING:// 当用户之前已经用手指滚动屏幕但手指已经离开屏幕时，屏幕依然由于惯性继续滚动
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        // Retry on the loading view does a full refresh from the current month.
        loadDataView = ZalnolixUtil.initLoadDataView(TreasureAccountRecordActivity.this, mStickyListHeadersListView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestData(true);
            }
        });
    }

    private void initData() {
        data = new ArrayList<>();
        recordTypeList = new ArrayList<>();
        stickyAdapter = new StickyAdapter(this, data);
        // The adapter holds the same data list that the request callbacks clear and append to, so
        // notifyDataSetChanged is enough to redraw it.
        mStickyListHeadersListView.setAdapter(stickyAdapter);
        mStickyListHeadersListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!NetHelper.IsHaveInternet(TreasureAccountRecordActivity.this)) {
                    ToastUtils.showLongToast(TreasureAccountRecordActivity.this, "未连接到网络.");
                    return;
                }
                switch (accountType) {
                    case "001":
                        StatServiceUtils.trackCustomKVEvent(TreasureAccountRecordActivity.this, "mine_pager_wealth_click", "wealth_record_pager_list_click");
                        break;
                    case "002":
                        StatServiceUtils.trackCustomKVEvent(TreasureAccountRecordActivity.this, "mine_pager_balance_click", "billing_details_list_click");
                        break;
                    case "012":
                        break;
                    default:
                        break;
                }

                Object o = parent.getAdapter().getItem(position);
                // Only record rows open the details screen; any other item the adapter returns is
                // ignored.
                if (o != null && o instanceof TreasureEntity.ListEntity) {
                    TreasureEntity.ListEntity le = (TreasureEntity.ListEntity) parent.getAdapter().getItem(position);
                    // Static field set before launching, for the details screen to read.
                    AccountRecordDetailsActivity.defaultVaule = 1;
                    Intent intent = new Intent(TreasureAccountRecordActivity.this, AccountRecordDetailsActivity.class);
                    intent.putExtra("code", le.getCode());
                    String time = le.getDate();
                    // Keeps characters 0-3 and 5-6 and drops the one between them, so a date
                    // shaped yyyy-MM... becomes yyyyMM, the same month format this screen sends.
                    time = time.substring(0, 4) + time.substring(5, 7);
                    intent.putExtra("time", time);
                    startActivity(intent);
                }
            }
        });
        requestData(true);
        requestRecordType();
    }

    private void requestData(final boolean isRefresh) {
        // With no network nothing is sent and the loading view shows its no-network state, for
        // refreshes and paging alike.
        if (!NetHelper.IsHaveInternet(this)) {
            ToastUtils.showLongToast(TreasureAccountRecordActivity.this, "未连接到网络.");
            if (loadDataView != null) {
                loadDataView.loadNotNetwork();
            }
            return;
        }
        if (isRefresh) {
            // A refresh restarts at the current month, on the first page, with no empty months
            // counted.
            currentTimeMillis = System.currentTimeMillis();
            count = 0;
            offset = 0;
            if (View.GONE == footView.getVisibility()) {
                footView.setVisibility(View.VISIBLE);
            }
            loadDataView.loadStart();
        } else {
            // Paging requests stop once count has reached maxCount. A refresh skips this check
            // because it resets count itself.
            if (count >= maxCount) {
                return;
            }
            if (isLoading) {
                return;
            }
        }
        // The month comes from currentTimeMillis, so each request covers one calendar month at the
        // cursor's offset.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(currentTimeMillis);
        date = (String) android.text.format.DateFormat.format("yyyyMM", c);

        HashMap<String, String> params = new HashMap<>();
        params.put("changeType", changeType);
        params.put("direction", direction);
        params.put("accountType", accountType);
        params.put("limit", String.valueOf(limit));
        params.put("offset", String.valueOf(offset));
        params.put("date", date);
        // Set before the call and cleared in every callback, so a paging attempt made while this
        // request is pending returns early.
        isLoading = true;
        AsyncHttpUtils.loadData(TreasureAccountRecordActivity.this, ZalnolixUtil.getST(TreasureAccountRecordActivity.this), "https://api.app.example/v3/user/account-record", params, new ValidateLoginCallback() {
            @Override
            public void tgtInvalid(String errorMsg) {
                isLoading = false;
                showLoginOther(errorMsg);
            }

            @Override
            public void failure(String errorMsg) {
                isLoading = false;
                if (!TreasureAccountRecordActivity.this.isFinishing()) {
                    // The error view replaces the list only when there is nothing to keep showing.
                    // A failed page keeps the loaded rows and only shows a toast.
                    if (isRefresh || data.isEmpty()) {
                        loadDataView.loadError();
                    }
                    ToastUtils.showLongToast(TreasureAccountRecordActivity.this, errorMsg);
                }
            }

            @Override
            public void success(String t) {
                isLoading = false;
                if (!TreasureAccountRecordActivity.this.isFinishing()) {
                    TreasureEntity entity = null;
                    try {
                        entity = TempData.getGson().fromJson(t, TreasureEntity.class);
                    } catch (Exception e) {
                    }
                    // A parse failure shows the error view even while paging.
                    if (entity == null) {
                        loadDataView.loadError();
                        ToastUtils.showLongToast(TreasureAccountRecordActivity.this, "数据解析异常");
                    } else {
                        // Old rows are dropped only once the new response arrives, so the previous
                        // list stays visible while loading.
                        if (isRefresh) {
                            offset = 0;
                            data.clear();
                        }
                        // When the list is null, nothing is appended and the cursor does not move.
                        if (entity.getList() != null) {
                            // Fewer than limit rows means this month has run out, so the cursor
                            // moves back a month. Example with limit 20: a month returns 20 rows
                            // (offset becomes 20), then 7 (rows kept, cursor moves back, offset
                            // 0), then the earlier month returns 0 (count becomes 1 and the cursor
                            // moves back again).
                            if (entity.getList().size() < limit) {
                                offset = 0;
                                // Step back to the first day of the previous calendar month. The
                                // next request formats the new time as yyyyMM and starts again at
                                // offset 0.
                                Calendar prev = Calendar.getInstance();
                                prev.setTimeInMillis(currentTimeMillis);
                                prev.set(Calendar.DAY_OF_MONTH, 1);
                                prev.add(Calendar.MONTH, -1);
                                currentTimeMillis = prev.getTimeInMillis();
                                if (entity.getList().size() == 0) {
                                    // Only empty months count toward maxCount. With maxCount 2,
                                    // the first empty month recurses at once into the month before
                                    // it, and a second empty month ends paging.
                                    count++;
                                    if (count < maxCount) {
                                        // Immediate request for the earlier month. isLoading is
                                        // already false here, so the guard in requestData lets it
                                        // through, and the return skips appending the empty list.
                                        requestData(false);
                                        return;
                                    } else {
                                        // Paging has ended: hide the footer and show either the
                                        // no-data view or the rows already loaded.
                                        if (View.GONE != footView.getVisibility()) {
                                            footView.setVisibility(View.GONE);
                                        }
                                        if (data.size() == 0) {
                                            loadDataView.loadNoData();
                                        } else {
                                            stickyAdapter.notifyDataSetChanged();
                                        }
                                        return;
                                    }
                                } else {
                                    loadDataView.loadSuccess();
                                }
                            } else {
                                loadDataView.loadSuccess();
                                // A full page means the month may hold more rows, so the next
                                // request goes on at the next offset in the same month.
                                offset += limit;
                            }
                            // The footer stays visible while earlier months may still be queried.
                            footView.setVisibility(View.VISIBLE);
                            data.addAll(entity.getList());
                            stickyAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });
    }

    /**
     * Loads the record types that make up the type filter. It is called once from initData, and
     * results are appended to recordTypeList without clearing it.
     */
    private void requestRecordType() {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", accountType);
        AsyncHttpUtils.loadData(TreasureAccountRecordActivity.this, ZalnolixUtil.getST(TreasureAccountRecordActivity.this), "https://api.app.example/v2/user/record-type", params, new ValidateLoginCallback() {
            // An invalid login is ignored here; only requestData's callback calls showLoginOther.
            @Override
            public void tgtInvalid(String errorMsg) {
            }

            @Override
            public void failure(String errorMsg) {
                ToastUtils.showLongToast(TreasureAccountRecordActivity.this, errorMsg);
            }

            @Override
            public void success(String t) {
                if (!isFinishing() && t != null) {
                    RecordTypeEntity recordTypeEntity = null;
                    try {
                        recordTypeEntity = TempData.getGson().fromJson(t, RecordTypeEntity.class);
                    } catch (Exception e) {
                    }
                    if (recordTypeEntity == null) {
                        ToastUtils.showLongToast(TreasureAccountRecordActivity.this, "数据解析异常");
                    } else {
                        // openScreenOption builds its type buttons from this list the first time
                        // it opens.
                        recordTypeList.addAll(recordTypeEntity.getList());
                    }
                }
            }
        });
    }

    private void openScreenOption() {
        // No popup until the record types arrive, so the button does nothing before then.
        if (recordTypeList.size() == 0)
            return;
        // The popup and its buttons are built only once. Record types that arrive later are not
        // added, and selections persist between openings because the same views are reused.
        if (screenPopupWindow == null) {
            View contentView = this.getLayoutInflater().inflate(R.layout.popupwindow_account_record, null);
            final CustomLayout liuxiangCustomLayout = (CustomLayout) contentView.findViewById(R.id.cl_liuxiang);
            final CustomLayout leixingCustomLayout = (CustomLayout) contentView.findViewById(R.id.cl_leixing);
            TextView confirm = (TextView) contentView.findViewById(R.id.tv_confirm);
            // The last argument makes the popup focusable, so it takes touch and key input while
            // shown.
            screenPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            screenPopupWindow.setOutsideTouchable(true);// 设置是否允许在外点击使其消失
            screenPopupWindow.setBackgroundDrawable(new ColorDrawable(0x88000000));
            screenPopupWindow.setAnimationStyle(0);

            for (String str : liuxiang) {
                liuxiangCustomLayout.addRadioButton(TreasureAccountRecordActivity.this, str);
            }
            View view = liuxiangCustomLayout.getChildAt(0);
            // The first button, the all option, is checked before the listener is attached, so
            // this preset neither changes pendingDirection nor logs an event.
            liuxiangCustomLayout.check(view.getId());
            liuxiangCustomLayout.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    RadioButton rb = (RadioButton) group.findViewById(checkedId);
                    // Matches on the button text, so it must stay in step with liuxiang.
                    switch (rb.getText().toString().trim()) {
                        case "全部":
                            pendingDirection = "-1";
                            break;
                        case "收入":
                            pendingDirection = "1";
                            break;
                        case "支出":
                            pendingDirection = "0";
                            break;
                    }
                    switch (accountType) {
                        case "001":
                            StatServiceUtils.trackCustomKVEvent(TreasureAccountRecordActivity.this, "mine_pager_wealth_click", "wealth_record_pager_window_choose_click");
                            break;
                        case "002":
                            StatServiceUtils.trackCustomKVEvent(TreasureAccountRecordActivity.this, "mine_pager_balance_click", "billing_details_screen_choose_click");
                            break;
                        case "012":
                            StatServiceUtils.trackCustomKVEvent(TreasureAccountRecordActivity.this, "mine_pager_sugar_bowl_click", "sugar_screen_dialog_choose_click");
                            break;
                        default:
                            break;
                    }
                }
            });

            // The all option carries a placeholder entity with id -1, which matches the unfiltered
            // default of changeType. Unlike the type buttons it gets no click listener, so picking
            // it logs nothing.
            RadioButton rb = leixingCustomLayout.addRadioButton(TreasureAccountRecordActivity.this, "全部");
            RecordTypeEntity.ListEntity le = new RecordTypeEntity.ListEntity();
            le.setId(-1);
            rb.setTag(le);
            for (RecordTypeEntity.ListEntity l : recordTypeList) {
                rb = leixingCustomLayout.addRadioButton(TreasureAccountRecordActivity.this, l.getName());
                // Each button carries its record-type entity as its tag, and confirm reads the id
                // from it.
                rb.setTag(l);
                rb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (accountType) {
                            case "001":
                                StatServiceUtils.trackCustomKVEvent(TreasureAccountRecordActivity.this, "mine_pager_wealth_click", "wealth_record_pager_window_choose_click");
                                break;
                            case "002":
                                StatServiceUtils.trackCustomKVEvent(TreasureAccountRecordActivity.this, "mine_pager_balance_click", "billing_details_screen_choose_click");
                                break;
                            case "012":
                                StatServiceUtils.trackCustomKVEvent(TreasureAccountRecordActivity.this, "mine_pager_sugar_bowl_click", "sugar_screen_dialog_choose_click");
                                break;
                            default:
                                break;
                        }
                    }
                });
            }
            view = leixingCustomLayout.getChildAt(0);
            // Preselects the all option.
            leixingCustomLayout.check(view.getId());
            confirm.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The type is read here. Direction was recorded when its button changed and is
                    // applied here, and both are sent by the refresh that follows.
                    RadioButton rb = (RadioButton) leixingCustomLayout.findViewById(leixingCustomLayout.getCheckedRadioButtonId());
                    RecordTypeEntity.ListEntity le = (RecordTypeEntity.ListEntity) rb.getTag();
                    changeType = String.valueOf(le.getId());
                    direction = pendingDirection;
                    // The refresh resets the month cursor, offset and empty-month count, then
                    // sends a request with the new filters.
                    requestData(true);
                    if (screenPopupWindow.isShowing()) {
                        screenPopupWindow.dismiss();
                    }
                    switch (accountType) {
                        case "001":
                            StatServiceUtils.trackCustomKVEvent(TreasureAccountRecordActivity.this, "mine_pager_wealth_click", "wealth_record_pager_window_confirm_click");
                            break;
                        case "002":
                            StatServiceUtils.trackCustomKVEvent(TreasureAccountRecordActivity.this, "mine_pager_balance_click", "billing_details_screen_confirm_click");
                            break;
                        case "012":
                            StatServiceUtils.trackCustomKVEvent(TreasureAccountRecordActivity.this, "mine_pager_sugar_bowl_click", "sugar_screen_dialog_confirm_click");
                            break;
                        default:
                            break;
                    }
                }
            });
        }
        if (!screenPopupWindow.isShowing()) {
            // Shown below the anchor layout, and only if it is not already showing.
            screenPopupWindow.showAsDropDown(findViewById(R.id.temprelativelayout));
        }
    }
}
