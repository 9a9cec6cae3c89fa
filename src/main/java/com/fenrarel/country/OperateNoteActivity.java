/*
 * Shows a paged list of business log entries for the unit given in the "unitId" extra, filtered by
 * account type, flow direction, money type and date. The presenter first fetches the filter
 * conditions. On success the filter popup is built, its default choices become the query
 * parameters, and the first page is requested. Later queries come from pull-to-refresh, load-more
 * or the popup's confirm button, and the presenter callbacks append the results and set the load
 * state. The isListViewLoding flag and offset are shared by these paths so that a new query starts
 * only after the previous reply. Tapping a row opens the detail screen with the chosen date and
 * the row's code.
 */
package com.fenrarel.country;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonSyntaxException;
import com.fenrarel.country.adapter.BusinessAdapter;
import com.fenrarel.country.entity.BusinessCondition;
import com.fenrarel.country.entity.BusinessQueryItem;
import com.fenrarel.country.presenter.OperateNotePresenter;
import com.fenrarel.country.presenter.view.IOperateNoteView;
import com.fenrarel.utils.ZalnolixUtil;
import com.fenrarel.view.CustomLayout;
import com.ta.utdid2.android.utils.NetworkUtils;
import com.zalnolix.BaseActivity;
import com.zalnolix.R;
import com.zalnolix.util.DateUtils;
import com.zalnolix.util.PreferenceUtils;
import com.zalnolix.util.TempData;
import com.zalnolix.util.ToastUtils;
import com.zalnolix.view.LoadDataView;
import com.zalnolix.view.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 经营日志
 */
public class OperateNoteActivity extends BaseActivity implements XListView.IXListViewListener, IOperateNoteView {
    /**
     * Page size, used both as the query limit and to decide whether another page may exist.
     */
    private static final int QUERY_LIMIT = 20;
    private XListView mListView;
    private BusinessAdapter mAdapter;
    private List<BusinessQueryItem> dataList;
    /**
     * Starts true, so refresh and load-more do nothing until the first reply arrives;
     * getConditionSuccess sends the first query itself, and resetListview clears the flag after
     * each reply.
     */
    private boolean isListViewLoding = true;
    /**
     * Offset of the most recently requested page, always a multiple of QUERY_LIMIT: 0, 20, 40 and
     * so on.
     */
    private int offset;
    private LoadDataView loadDataView;
    private AlertDialog loginInvalidDialog = null;
    private OperateNotePresenter _operateNotePresenter;
    private BusinessCondition _businessCondition;
    private ImageView topRightImageView;
    private PopupWindow screenPopupWindow;
    private String unitId;
    /**
     * The current filter values are copied from the tags of the checked popup buttons and sent
     * with every query; _date is also passed to the detail screen as "month".
     */
    private String _accountType;
    private String _goldType;
    private String _date;
    private String _moneyType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_operate_note);

        if (getIntent() != null) {
            unitId = getIntent().getStringExtra("unitId");
        }

        initViews();
    }

    private void initViews() {
        ImageView topLeftImageView = (ImageView) findViewById(R.id.top_left_imageview);
        topLeftImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OperateNoteActivity.this.finish();
            }
        });
        // The filter button stays hidden until the conditions load; its click opens the popup only
        // once both the conditions and the popup exist, and not while it is already showing.
        topRightImageView = (ImageView) findViewById(R.id.top_right_imageview);
        topRightImageView.setVisibility(View.GONE);
        topRightImageView.setImageResource(R.mipmap.staple);
        topRightImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (_businessCondition != null && screenPopupWindow != null) {
                    if (!screenPopupWindow.isShowing()) {
                        screenPopupWindow.showAsDropDown(findViewById(R.id.temprelativelayout));
                    }
                }
            }
        });

        setTopTitle("经营日志");
        mListView = (XListView) findViewById(R.id.operate_note_list);
        // Restores the last refresh time that resetListview saved under the same preference key.
        mListView.setRefreshTime(PreferenceUtils.getPrefString(this, "listview_refresh14", ""));
        mListView.setPullRefreshEnable(true);
        // Load-more stays off until a full page arrives.
        mListView.setPullLoadEnable(false);
        mListView.setXListViewListener(this);
        // The retry click restarts from the condition request, because the query parameters come
        // from the conditions.
        loadDataView = ZalnolixUtil.initLoadDataView(this, findViewById(R.id.content_layout), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadDataView.loadStart();
                if (_operateNotePresenter == null) {
                    _operateNotePresenter = new OperateNotePresenter(OperateNoteActivity.this);
                }
                _operateNotePresenter.getCondition(OperateNoteActivity.this, unitId);
            }
        });

        dataList = new ArrayList<>();
        mAdapter = new BusinessAdapter(this, dataList);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BusinessQueryItem businessQueryItem = (BusinessQueryItem) parent.getItemAtPosition(position);
                // A position with no item behind it is ignored.
                if (businessQueryItem != null) {
                    Intent intent = new Intent(OperateNoteActivity.this, OperateNoteDetailsActivity.class);
                    intent.putExtra("month", _date);
                    intent.putExtra("code", businessQueryItem.code);
                    startActivity(intent);
                }
            }
        });
        if (_operateNotePresenter == null) {
            _operateNotePresenter = new OperateNotePresenter(OperateNoteActivity.this);
        }
        // The first condition request on opening; its callbacks drive everything that follows.
        loadDataView.loadStart();
        _operateNotePresenter.getCondition(OperateNoteActivity.this, unitId);
    }

    /**
     * Builds the filter popup from _businessCondition, so it must be called only after that field
     * is set; once the popup exists, later calls return without doing anything.
     */
    private void initPopupWindow() {
        if (screenPopupWindow == null) {
            View view = getLayoutInflater().inflate(R.layout.popupwindow_operate_note, null);
            final CustomLayout accountTypeLayout = (CustomLayout) view.findViewById(R.id.accuont_type_layout);
            final CustomLayout liuxiangLayout = (CustomLayout) view.findViewById(R.id.money_liuxiang_layout);
            final CustomLayout moneyTypeLayout = (CustomLayout) view.findViewById(R.id.money_type_layout);
            final CustomLayout dateLayout = (CustomLayout) view.findViewById(R.id.operate_date_layout);

            // Final so the account listener can use it; it holds the index of the flow option that
            // gets checked.
            final int autoLiuxiangId;
            TextView confirmTv = (TextView) view.findViewById(R.id.tv_confirm);

            if (_businessCondition.accountTypes != null) {
                for (BusinessCondition.AccountTypeBean accountTypeBean : _businessCondition.accountTypes) {
                    accountTypeLayout.addRadioButtonTrans(accountTypeBean.name, accountTypeBean.value);
                }
            }
            int defaultLiuxiangId = 0;
            if (_businessCondition.goldTypes != null) {
                for (BusinessCondition.GoldTypesBean goldTypesBean : _businessCondition.goldTypes) {
                    liuxiangLayout.addRadioButtonTrans(goldTypesBean.name, goldTypesBean.value);
                }
                // The default flow option is the first one whose value is -1. For example, values
                // [1, -1, 0] give index 1; with no -1 the index stays 0.
                for (int i = 0; i < _businessCondition.goldTypes.size(); i++) {
                    BusinessCondition.GoldTypesBean goldTypesBean = _businessCondition.goldTypes.get(i);
                    if (goldTypesBean.value == -1) {
                        defaultLiuxiangId = i;
                        break;
                    }
                }
            }
            autoLiuxiangId = defaultLiuxiangId;
            if (_businessCondition.date != null) {
                for (BusinessCondition.DateBean dateBean : _businessCondition.date) {
                    dateLayout.addRadioButtonTrans(dateBean.name, dateBean.value);
                }
                // The date defaults to the first option.
                dateLayout.check(dateLayout.getChildAt(0).getId());
            }
            //账户回调
            accountTypeLayout.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    View checkRadioButton = group.findViewById(group.getCheckedRadioButtonId());
                    Object type = checkRadioButton.getTag();
                    if (type != null) {
                        // Changing the account rebuilds the flow options and clears the money
                        // types. Checking the default flow option then fires the flow listener,
                        // which refills the money types.
                        liuxiangLayout.removeAllViews();
                        moneyTypeLayout.removeAllViews();
                        for (BusinessCondition.GoldTypesBean goldTypesBean : _businessCondition.goldTypes) {
                            liuxiangLayout.addRadioButtonTrans(goldTypesBean.name, goldTypesBean.value);
                        }
                        liuxiangLayout.check(liuxiangLayout.getChildAt(autoLiuxiangId).getId());
                    }
                }
            });

            //流向回调
            liuxiangLayout.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    View checkRadioButton = group.findViewById(group.getCheckedRadioButtonId());
                    Object typeValue = null;
                    // The money types are refilled on every flow change from the list matching the
                    // checked account's tag.
                    if (checkRadioButton.getTag() != null) {
                        typeValue = checkRadioButton.getTag();
                        int liuxiang = (Integer) typeValue;
                        int accountTypeId = accountTypeLayout.getCheckedRadioButtonId();
                        View accountRadioButton = accountTypeLayout.findViewById(accountTypeId);
                        String accountType = (String) accountRadioButton.getTag();//006或010
                        if (!TextUtils.isEmpty(accountType)) {
                            moneyTypeLayout.removeAllViews();//每次流向改变刷新币种类型
                            // Only the tags "006" and "010" have money type lists; any other tag
                            // leaves the money group empty.
                            if (accountType.equals("006")) {
                                for (BusinessCondition.UnitAccountBean unitAccountBean : _businessCondition.unitAccount) {
                                    // Flow -1 lists every entry. Otherwise an entry is listed when
                                    // its direction equals the flow or is -1. For example, flow 1
                                    // with directions [1, 0, -1] keeps the first and third.
                                    if (liuxiang == -1) {
                                        moneyTypeLayout.addRadioButtonTrans(unitAccountBean.name, unitAccountBean.id);
                                    } else if ((liuxiang == unitAccountBean.direction) || (unitAccountBean.direction == -1)) {
                                        moneyTypeLayout.addRadioButtonTrans(unitAccountBean.name, unitAccountBean.id);
                                    }
                                }
                                moneyTypeLayout.check(moneyTypeLayout.getChildAt(0).getId());
                            } else if (accountType.equals("010")) {
                                for (BusinessCondition.FundAccountBean fundAccountBean : _businessCondition.fundAccount) {
                                    if (liuxiang == -1) {
                                        moneyTypeLayout.addRadioButtonTrans(fundAccountBean.name, fundAccountBean.id);
                                    } else if ((liuxiang == fundAccountBean.direction) || (fundAccountBean.direction == -1)) {
                                        moneyTypeLayout.addRadioButtonTrans(fundAccountBean.name, fundAccountBean.id);
                                    }
                                }
                                moneyTypeLayout.check(moneyTypeLayout.getChildAt(0).getId());
                            }
                        }
                    }

                }
            });

            // This check must come after both listeners are set. It fires the account listener,
            // which sets flow, which sets money type, so that all four groups have a checked
            // button before the values are read below.
            accountTypeLayout.check(accountTypeLayout.getChildAt(0).getId());
            // The focusable popup fills the screen over a translucent dark background, can be
            // closed by touching outside it, and opens without animation.
            screenPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            screenPopupWindow.setOutsideTouchable(true);
            screenPopupWindow.setBackgroundDrawable(new ColorDrawable(0x88000000));
            screenPopupWindow.setAnimationStyle(0);
            confirmTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirm copies the four checked tags into the filter fields, closes the
                    // popup and refreshes. The refresh is skipped while the device is offline or a
                    // query is still pending.
                    int accountTypeId = accountTypeLayout.getCheckedRadioButtonId();
                    View accountRadioButton = accountTypeLayout.findViewById(accountTypeId);
                    _accountType = accountRadioButton.getTag().toString();

                    int goldTypeId = liuxiangLayout.getCheckedRadioButtonId();
                    View goldRadioButton = liuxiangLayout.findViewById(goldTypeId);
                    _goldType = goldRadioButton.getTag().toString();

                    int dateId = dateLayout.getCheckedRadioButtonId();
                    View dateRadioButton = dateLayout.findViewById(dateId);
                    _date = dateRadioButton.getTag().toString();

                    int moneyTypeId = moneyTypeLayout.getCheckedRadioButtonId();
                    View typeRadioButton = moneyTypeLayout.findViewById(moneyTypeId);
                    _moneyType = typeRadioButton.getTag().toString();

                    screenPopupWindow.dismiss();

                    loadDataView.loadStart();
                    onRefresh();
                }


            });
            // Seeds the filter fields from the default choices so that the first query from
            // getConditionSuccess uses them.
            int accountTypeId = accountTypeLayout.getCheckedRadioButtonId();
            View accountRadioButton = accountTypeLayout.findViewById(accountTypeId);
            _accountType = accountRadioButton.getTag().toString();

            int goldTypeId = liuxiangLayout.getCheckedRadioButtonId();
            View goldRadioButton = liuxiangLayout.findViewById(goldTypeId);
            _goldType = goldRadioButton.getTag().toString();

            int dateId = dateLayout.getCheckedRadioButtonId();
            View dateRadioButton = dateLayout.findViewById(dateId);
            _date = dateRadioButton.getTag().toString();

            int moneyTypeId = moneyTypeLayout.getCheckedRadioButtonId();
            View typeRadioButton = moneyTypeLayout.findViewById(moneyTypeId);
            _moneyType = typeRadioButton.getTag().toString();

        }

    }

    @Override
    public void onRefresh() {
        // When offline, the user sees a toast and the list indicators stop; no request is sent.
        if (!NetworkUtils.isConnected(this)) {
            ToastUtils.showLongToast(this, "未连接到网络.");
            mListView.stopAll();
        } else {
            if (!isListViewLoding) {
                mListView.setPullLoadEnable(false);
                isListViewLoding = true;
                // A refresh returns to the first page and clears the list before the request, so
                // the reply replaces the rows instead of adding to them.
                offset = 0;
                dataList.clear();
                mAdapter.notifyDataSetChanged();
                _operateNotePresenter.query(this, unitId, _accountType, _goldType, _date, _moneyType, String.valueOf(offset), String.valueOf(QUERY_LIMIT));
            }
        }
    }

    @Override
    public void onLoadMore() {
        if (!NetworkUtils.isConnected(this)) {
            ToastUtils.showLongToast(this, "未连接到网络.");
            mListView.stopAll();
        } else {
            if (!isListViewLoding) {
                isListViewLoding = true;
                // Moves to the next page; for example, after offsets 0 and 20 the next request
                // uses 40.
                offset += QUERY_LIMIT;
                _operateNotePresenter.query(this, unitId, _accountType, _goldType, _date, _moneyType, String.valueOf(offset), String.valueOf(QUERY_LIMIT));
            }
        }
    }

    /**
     * Runs after every reply, success or failure. It frees the list for the next query, stops the
     * indicators, and shows and stores the current time as the last refresh time.
     */
    private void resetListview() {
        isListViewLoding = false;
        if (mListView != null) {
            mListView.stopAll();
            String time = DateUtils.getCurrentTime("HH:mm:ss");
            mListView.setRefreshTime(time);
            PreferenceUtils.setPrefString(OperateNoteActivity.this, "listview_refresh14", time);
        }
    }

    @Override
    public void querySuccess(String content) {
        resetListview();
        QueryData queryData = null;
        try {
            // A reply that cannot be parsed is logged and handled like an empty page.
            queryData = TempData.getGson().fromJson(content, QueryData.class);
        } catch (JsonSyntaxException jse) {
            jse.printStackTrace();
        }
        if (queryData != null) {
            if (queryData.list != null && queryData.list.size() > 0) {
                dataList.addAll(queryData.list);
                mAdapter.notifyDataSetChanged();
                // Only a full page allows load-more. With 45 matching rows the pages hold 20, 20
                // and 5, and the third page turns load-more off.
                mListView.setPullLoadEnable(queryData.list.size() == QUERY_LIMIT);
            } else {
                mListView.setPullLoadEnable(false);
            }
        } else {
            mListView.setPullLoadEnable(false);
        }
        // Checks the whole list rather than this page, so an empty later page keeps the earlier
        // rows on screen.
        if (dataList.size() == 0) {
            loadDataView.loadNoData();
        } else {
            loadDataView.loadSuccess();
        }
    }

    @Override
    public void queryFailure(String errorMsg) {
        // Only a load-more request is sent with a non-zero offset, so step back to the page that failed.
        if (offset > 0) {
            offset -= QUERY_LIMIT;
        }
        // The list is marked free again so the user can retry by pulling.
        loadDataView.loadError();
        resetListview();
    }

    @Override
    public void getConditionSuccess(String content) {
        try {
            // A parse failure leaves the field null, and the error branch below handles it.
            _businessCondition = TempData.getGson().fromJson(content, BusinessCondition.class);
        } catch (JsonSyntaxException jse) {
            jse.printStackTrace();
        }
        if (_businessCondition != null) {
            initPopupWindow();
            topRightImageView.setVisibility(View.VISIBLE);

            // Marks the list busy and starts again from the first page, as onRefresh does.
            mListView.setPullLoadEnable(false);
            // Calls the presenter directly because onRefresh would skip the query while
            // isListViewLoding is still true from the start.
            isListViewLoding = true;
            offset = 0;
            dataList.clear();
            mAdapter.notifyDataSetChanged();
            _operateNotePresenter.query(this, unitId, _accountType, _goldType, _date, _moneyType, String.valueOf(offset), String.valueOf(QUERY_LIMIT));
        } else {
            topRightImageView.setVisibility(View.GONE);
            // Without conditions there are no filter values, so the filter button is hidden and
            // the retry view is shown.
            loadDataView.loadError();
        }
    }

    @Override
    public void getConditionFailure(String errorMsg) {
        loadDataView.loadError();
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void tgtInvalid(String message) {
        // Hands the message to showLoginOther.
        showLoginOther(message);
    }

    /**
     * Gson target for a query reply; its "list" field holds the entries of one page.
     */
    class QueryData {
        public List<BusinessQueryItem> list;
    }
}
