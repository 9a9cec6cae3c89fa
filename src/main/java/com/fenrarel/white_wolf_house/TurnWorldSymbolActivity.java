/*
 * Lists purchase records page by page, filtered by search text and by three choices made in a
 * popup of radio groups. On start it asks TurnWorldPresenter for term times, whose answer fills
 * the third radio group and the label-to-value map, and it loads page one of records. loadData
 * sends the page number, search text and the three filter fields, and getTurnWorldSuccess appends
 * the page, re-sorts the whole list by term number and decides hasMore. Search edits, the clear
 * button, the retry view and the popup's commit button each restart from page one, while scrolling
 * to the last row loads the next page. The popup view is inflated in initView, before term times
 * arrive, so its radio groups already exist when getTermTimeSuccess adds buttons to them.
 */
package com.fenrarel.white_wolf_house;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.fenrarel.utils.ZalnolixUtil;
import com.fenrarel.white_wolf_house.Presenter.TurnWorldPresenter;
import com.fenrarel.white_wolf_house.Presenter.view.ITurnWorldSymbolView;
import com.fenrarel.white_wolf_house.adapter.TurnWorldSymbolRecordAdapter;
import com.fenrarel.white_wolf_house.entry.TermTimeEntry;
import com.fenrarel.white_wolf_house.entry.TurnWorldEntry;
import com.zalnolix.BaseActivity;
import com.zalnolix.R;
import com.zalnolix.entity.ViewStatus;
import com.zalnolix.util.http.ZalnolixAsyncHttp;
import com.zalnolix.view.LoadDataView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * 翻天符购买记录
 */
public class TurnWorldSymbolActivity extends BaseActivity implements ITurnWorldSymbolView {

    private RecyclerView recyclerView;
    private EditText et_search;
    private LinearLayoutManager linearLayoutManager;
    private LoadDataView loadDataView;
    private TurnWorldSymbolRecordAdapter adapter;
    /**
     * Shared with the adapter; cleared, appended to and sorted in place, never reassigned.
     */
    private ArrayList<TurnWorldEntry.ListBean> datas = new ArrayList<>();
    private String termNum = "";
    private int pageNo = 1;
    private int pageSize = 20;
    private boolean hasMore;
    /**
     * Mode of the latest request; tells getTurnWorldSuccess whether to replace the list or append
     * to it.
     */
    private boolean isRefresh;
    private Handler handler = new Handler();
    private ImageView mIvClear;
    /**
     * Filter fields sent with every record request; all three stay null until the popup's commit
     * button first assigns them.
     */
    private String mMEptType;
    private String mStatus;
    private String mTermTime;
    private PopupWindow mScreenPopupWindow;
    private View mPopView;
    /**
     * Maps each term-time label shown in radio group 3 to the value sent as mTermTime; filled by
     * getTermTimeSuccess.
     */
    private HashMap<String, String> mMap = new HashMap<>();
    private RadioGroup mRadioGroup1;
    private RadioGroup mRadioGroup2;
    private RadioGroup mRadioGroup3;
    private Button mBtnCommit;
    private TurnWorldPresenter turnWorldPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_turn_world);
        setTopTitle("翻天符购买记录");
        initView();

        loadDataView = ZalnolixUtil.initLoadDataView(this, findViewById(R.id.content_layout), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadDataView.changeStatusView(ViewStatus.START);
                loadData(true);
            }
        });

        // Created here because the term-time request below must go out before loadData, which also
        // creates it lazily.
        if (turnWorldPresenter == null) {
            turnWorldPresenter = new TurnWorldPresenter(this);
        }

        //获取期数时间数据
        turnWorldPresenter.requestTermTimeList(this, ZalnolixUtil.getST(this));

        //加载更多
        loadMore();

        //搜索
        search();

        loadDataView.changeStatusView(ViewStatus.START);
        // First load of page one, started after the scroll and search listeners are attached.
        loadData(true);
    }

    private void loadMore() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (hasMore && linearLayoutManager != null) {
                    // Example: with 20 rows loaded, a scroll that settles with index 19 as the
                    // last visible position requests page 2.
                    int lastPostion = linearLayoutManager.findLastVisibleItemPosition();
                    if (datas != null && datas.size() > 0 && datas.size() - 1 == lastPostion) {
                        // Closed before the request so further scroll-state callbacks while this
                        // page loads do not ask for it again; the response reopens it.
                        hasMore = false;
                        loadData(false);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    private void search() {
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                if (mIvClear != null) {
                    if (!TextUtils.isEmpty(editable.toString().trim())) {
                        mIvClear.setVisibility(View.VISIBLE);
                    } else {
                        mIvClear.setVisibility(View.GONE);
                    }
                }

                termNum = editable.toString().trim();

                loadDataView.setFirstLoad();
                loadDataView.changeStatusView(ViewStatus.START);
                // In-flight requests tied to this activity are cancelled, then page one is
                // reloaded 500 ms later; onDestroy drops any reload still pending.
                ZalnolixAsyncHttp.cancelRequests(TurnWorldSymbolActivity.this);

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadData(true);
                    }
                }, 500);
            }
        });

        mIvClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIvClear.setVisibility(View.GONE);
                // setText also fires the text watcher above, which schedules its own delayed
                // reload after this immediate one.
                et_search.setText("");
                termNum = "";
                loadData(true);
            }
        });
    }

    private void loadData(boolean isReFresh) {
        isRefresh = isReFresh;
        // A refresh resets to page one, empties the list at once and reopens paging; a next-page
        // call only advances pageNo, which is not rolled back if that request fails.
        if (isReFresh) {
            pageNo = 1;
            datas.clear();
            adapter.notifyDataSetChanged();
            hasMore = true;
        } else {
            pageNo++;
        }

        if (turnWorldPresenter == null) {
            turnWorldPresenter = new TurnWorldPresenter(this);
        }
        // The three popup filters go with every page, so a scroll-triggered page keeps the filters
        // of the page before it.
        turnWorldPresenter.requestTurnWorldData(this, ZalnolixUtil.getST(this), termNum, String.valueOf(pageSize), String.valueOf(pageNo), mMEptType, mStatus, mTermTime);
    }

    private void initView() {
        // Inflated once and reused so the radio groups and commit button exist before the
        // term-time response adds buttons and before the popup is first shown.
        mPopView = getLayoutInflater().inflate(R.layout.popup_window_select_turn_world, null);
        mRadioGroup1 = (RadioGroup) mPopView.findViewById(R.id.radio_group_1);
        mRadioGroup2 = (RadioGroup) mPopView.findViewById(R.id.radio_group_2);
        mRadioGroup3 = (RadioGroup) mPopView.findViewById(R.id.radio_group_3);
        mBtnCommit = (Button) mPopView.findViewById(R.id.btn_commit);
        recyclerView = (RecyclerView) findViewById(R.id.recycle_view);
        et_search = (EditText) findViewById(R.id.et_search);
        mIvClear = (ImageView) findViewById(R.id.iv_clear);
        ImageView leftImageView = (ImageView) findViewById(R.id.top_left_imageview);
        final ImageView rightImageView = (ImageView) findViewById(R.id.top_right_imageview);
        rightImageView.setVisibility(View.VISIBLE);
        rightImageView.setImageResource(R.mipmap.staple);


        leftImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        rightImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openScreenOption();
            }
        });


        linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);

        adapter = new TurnWorldSymbolRecordAdapter(this, datas);
        recyclerView.setAdapter(adapter);


        //提交
        mBtnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each group's checked button is looked up inside the popup view;
                // getTermTimeSuccess checks the first button of every group as the default.
                RadioButton radioButtonMEptType = (RadioButton) mPopView.findViewById(mRadioGroup1.getCheckedRadioButtonId());
                RadioButton radioButtonStatus = (RadioButton) mPopView.findViewById(mRadioGroup2.getCheckedRadioButtonId());
                RadioButton radioButtonTermTime = (RadioButton) mPopView.findViewById(mRadioGroup3.getCheckedRadioButtonId());

                // Each label maps to a type code, and "全部" maps to an empty string; a label
                // outside these cases leaves the previous code in place.
                switch (radioButtonMEptType.getText().toString().trim()) {
                    case "天女散花":
                        mMEptType = "3";
                        break;
                    case "银套":
                        mMEptType = "2";
                        break;
                    case "金套":
                        mMEptType = "1";
                        break;
                    case "全部":
                        mMEptType = "";
                        break;
                }

                // Same pattern for status: two labels give "1" and "0", "全部" gives an empty
                // string, and any other label keeps the previous value.
                switch (radioButtonStatus.getText().toString().trim()) {
                    case "有效":
                        mStatus = "1";
                        break;
                    case "无效":
                        mStatus = "0";
                        break;
                    case "全部":
                        mStatus = "";
                        break;
                }
                // The term label is translated through mMap; while the map is still empty
                // mTermTime keeps its previous value.
                if (mMap != null && mMap.size() > 0) {
                    mTermTime = mMap.get(radioButtonTermTime.getText().toString().trim());
                }

                // The new filters restart from page one with the loading view, and the popup is
                // dismissed afterwards.
                loadDataView.setFirstLoad();
                loadDataView.changeStatusView(ViewStatus.START);
                loadData(true);

                mScreenPopupWindow.dismiss();
            }
        });
    }

    private void openScreenOption() {
        // Created on first open and reused afterwards; it is focusable and outside-touchable with
        // a background drawable set, so touches outside dismiss it.
        if (mScreenPopupWindow == null) {
            mScreenPopupWindow = new PopupWindow(mPopView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            mScreenPopupWindow.setOutsideTouchable(true);
            ColorDrawable cd = new ColorDrawable(0x88000000);
            mScreenPopupWindow.setBackgroundDrawable(cd);
            mScreenPopupWindow.setAnimationStyle(0);
        }

        // Shown below the temprelativelayout view, and only when not already showing, so repeated
        // taps do not reopen it.
        if (!mScreenPopupWindow.isShowing()) {
            mScreenPopupWindow.showAsDropDown(findViewById(R.id.temprelativelayout));
        }
    }

    /**
     * 动态生成RadioButton
     *
     * @param text
     */
    private void addRadioButton(String text) {
        RadioButton radioButton = new RadioButton(this);
        radioButton.setText(text);
        radioButton.setPadding(5, 5, 5, 5);
        radioButton.setTextSize(12f);
        //去掉系统的勾选框
        radioButton.setButtonDrawable(android.R.color.transparent);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(5, 0, 0, 0);//4个参数按顺序分别是左上右下
        radioButton.setLayoutParams(layoutParams);
        radioButton.setTextColor(getResources().getColorStateList(R.color.color_radio_button));
        // Appended to group 3 in the order the term labels arrive from the server.
        mRadioGroup3.addView(radioButton);

    }

    @Override
    public void getTurnWorldSuccess(String result) {
        // Cleared first so that a parse failure or an empty page stops further paging.
        hasMore = false;
        TurnWorldEntry turnWorldEntry = ZalnolixUtil.fromJson(this, result, TurnWorldEntry.class);
        if (turnWorldEntry != null) {
            List<TurnWorldEntry.ListBean> list = turnWorldEntry.getList();
            if (list != null && list.size() > 0) {
                // A full page means more may follow: 20 rows with pageSize 20 keeps paging on,
                // while 7 rows ends it.
                hasMore = list.size() == pageSize;
                if (isRefresh) {
                    datas.clear();
                }
                datas.addAll(list);

                // The whole accumulated list is re-sorted after each page, so rows from a later
                // page can move in among earlier ones.
                Collections.sort(datas, new MyCompar());

                adapter.notifyDataSetChanged();
                loadDataView.changeStatusView(ViewStatus.SUCCESS);

            } else {
                // Shown for an empty later page as well, not only for an empty first page.
                loadDataView.changeStatusView(ViewStatus.EMPTY);
            }
        } else {
            loadDataView.changeStatusView(ViewStatus.FAILURE);
        }
    }

    @Override
    public void geTurnWorldFail(String result) {
        loadDataView.changeStatusView(ViewStatus.FAILURE);
        hasMore = false;
    }

    @Override
    public void getTermTimeSuccess(String result) {
        TermTimeEntry termTimeEntry = ZalnolixUtil.fromJson(this, result, TermTimeEntry.class);
        if (termTimeEntry != null && termTimeEntry.getData() != null) {
            // Each label becomes a map entry and a button; a repeated label overwrites its map
            // value but still adds a second button.
            if (termTimeEntry.getData().getList().size() > 0) {
                for (int i = 0; i < termTimeEntry.getData().getList().size(); i++) {
                    mMap.put(termTimeEntry.getData().getList().get(i).getTerm_time_text(), termTimeEntry.getData().getList().get(i).getTerm_time_value());
                    addRadioButton(termTimeEntry.getData().getList().get(i).getTerm_time_text());
                    // Checking the first child of each group sets the defaults that the commit
                    // button reads if the user changes nothing.
                    mRadioGroup1.check(mRadioGroup1.getChildAt(0).getId());
                    mRadioGroup2.check(mRadioGroup2.getChildAt(0).getId());
                    mRadioGroup3.check(mRadioGroup3.getChildAt(0).getId());
                }
            }
        }
    }

    @Override
    public void getTermTimeFail(String result) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes pending delayed search reloads so none calls loadData after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Orders records by term number, highest first: compareTo is called on rhs with lhs, which
     * reverses the natural order.
     */
    private static class MyCompar implements Comparator<TurnWorldEntry.ListBean> {

        @Override
        public int compare(TurnWorldEntry.ListBean lhs, TurnWorldEntry.ListBean rhs) {
            return rhs.getTerm_num().compareTo(lhs.getTerm_num());
        }
    }
}
