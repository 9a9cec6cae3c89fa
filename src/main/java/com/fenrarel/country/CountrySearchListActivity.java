/*
 * Searches either countries or talents, depending on the "titleName" extra, and keeps a local
 * history of keywords that appear as tappable buttons. A query starts from the Enter key or from a
 * history button. Each of these resets paging and calls CountrySearchPresenter, which answers
 * through the CountrySearchView success and failure callbacks. Country searches page with a
 * 0-based offset and talent searches with a 1-based page number no, both using page size limit.
 * XListView pull-to-refresh and load-more reuse stringVaule, and the shared isLoadMore flag tells
 * the success callbacks whether to replace dataList or append to it.
 */
package com.fenrarel.country;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fenrarel.country.adapter.CoutrySearchAdapter;
import com.fenrarel.country.presenter.CountrySearchPresenter;
import com.fenrarel.country.presenter.view.CountrySearchView;
import com.fenrarel.entity.CountrySearchEntity;
import com.fenrarel.utils.ZalnolixUtil;
import com.tencent.stat.StatService;
import com.zalnolix.BaseActivity;
import com.zalnolix.R;
import com.zalnolix.db.DbService;
import com.zalnolix.util.NetHelper;
import com.zalnolix.util.ToastUtils;
import com.zalnolix.view.XListView;

import java.util.ArrayList;
import java.util.List;

public class CountrySearchListActivity extends BaseActivity implements CountrySearchView, XListView.IXListViewListener {

    /**
     * Selects the mode. "国家" routes to the country search and the unit info screen, and "人才"
     * routes to the talent search and the talent detail screen. Any other value sends no request.
     */
    private String titleName;
    /**
     * Required for talent searches: when it is empty, talent requests are skipped everywhere.
     */
    private String unitId;
    /**
     * The last submitted query. Refresh and load-more reuse it and read the edit text only when it
     * is empty.
     */
    private String stringVaule;
    private List<String> keywordsString;
    private EditText editText;
    private CoutrySearchAdapter coutrySearchAdapter;
    private ImageView ivClear, deleteImageView, backImage;
    private XListView countryList;
    private LinearLayout searchNomalLayout, llDefaultView, llNoData, nomalResultLayout, llCountryTalentsList;
    private RadioButton radioButton;
    /**
     * no is the talent page number, starting at 1, and offset is the country page value, starting
     * at 0. limit is the page size for both and also decides whether load-more stays enabled after
     * a response.
     */
    private int no = 1, offset = 0, limit = 10;
    /**
     * isLoadMore true means the next result is appended (load more); false means it replaces the
     * list. canFire comes from the latest response and is forwarded to the talent detail screen.
     */
    private boolean isLoadMore = false, canFire;
    private CountrySearchPresenter countrySearchPresenter;
    /**
     * Sent unchanged as the work state with every talent search request.
     */
    private String workstate = "0";
    /**
     * Holds the rows the adapter is given in fillData. It is cleared on a new search and appended
     * to on load-more.
     */
    private ArrayList<CountrySearchEntity.CountrySearchEntityItem> dataList = new ArrayList<CountrySearchEntity.CountrySearchEntityItem>();
    private ArrayList<String> editTextlist = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_list_layout);
        // The extras are read before initView because initView puts titleName in the header and
        // fillData passes it to the adapter.
        if (getIntent() != null) {
            titleName = getIntent().getStringExtra("titleName");
            unitId = getIntent().getStringExtra("unitId");
        }
        // initView must run first because getNativeKeyWord fills the history layouts that initView
        // looks up. The presenter is created after both, which does no harm because it is only
        // read when a search is triggered.
        initView();
        getNativeKeyWord();
        countrySearchPresenter = new CountrySearchPresenter(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Begins page tracking with the Tencent stat service. It is paired with trackEndPage in
        // onPause under the same page name, so only visible time is counted.
        StatService.trackBeginPage(this, "国家-搜索");
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.trackEndPage(this, "国家-搜索");
    }

    /**
     * Checks the network, then checks for a non-empty query, and toasts on either failure. It then
     * does nothing if the presenter is null or the session token from getST is empty. It sends
     * offset for countries and no for talents, so callers reset those fields before calling.
     */
    private void requestData() {
        if (!NetHelper.IsHaveInternet(this)) {
            ToastUtils.showLongToast(this, "未连接到网络.");
            return;
        }
        String st = ZalnolixUtil.getST(this);
        if (TextUtils.isEmpty(stringVaule)) {
            ToastUtils.showLongToast(this, "请输入搜索内容!");
            return;
        }
        if (countrySearchPresenter != null && !TextUtils.isEmpty(st)) {
            if (titleName.equals("国家")) {
                countrySearchPresenter.requestSearchCountry(this, st, String.valueOf(offset), String.valueOf(limit), stringVaule);
            } else if (titleName.equals("人才") && !TextUtils.isEmpty(unitId)) {
                countrySearchPresenter.requestpopulationManagement(this, st, unitId, workstate, String.valueOf(no), String.valueOf(limit), stringVaule);
            }
        }
    }

    /**
     * Binds the views and wires the back, search input, clear and history-delete controls, then
     * builds the list with fillData.
     */
    private void initView() {
        backImage = (ImageView) findViewById(R.id.top_left_imageview);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        editText = (EditText) findViewById(R.id.et_search);
        ivClear = (ImageView) findViewById(R.id.iv_clear);
        deleteImageView = (ImageView) findViewById(R.id.delete_imageView);
        searchNomalLayout = (LinearLayout) findViewById(R.id.search_nomal_layout);
        nomalResultLayout = (LinearLayout) findViewById(R.id.search_nomal_result_layout);
        llDefaultView = (LinearLayout) findViewById(R.id.ll_default_view);
        llNoData = (LinearLayout) findViewById(R.id.ll_no_data);
        // Hidden at start. It is shown only when a search response carries an empty list.
        llNoData.setVisibility(View.GONE);
        llCountryTalentsList = (LinearLayout) findViewById(R.id.ll_country_talents_list);
        countryList = (XListView) findViewById(R.id.country_list);
        TextView tvCountry = (TextView) findViewById(R.id.tv_country);
        if (!TextUtils.isEmpty(titleName) && tvCountry != null) {
            tvCountry.setText(titleName);
        }

        // On Enter key-down it trims the input and stores it as a history keyword for this title.
        // It then resets to the first page in new-search mode and requests data. Returning false
        // leaves the key event unconsumed.
        editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_ENTER:
                            stringVaule = editText.getText().toString().trim();
                            if (!TextUtils.isEmpty(stringVaule)) {
                                if (!TextUtils.isEmpty(titleName)) {
                                    DbService.getInstance(CountrySearchListActivity.this).insertKeyword(stringVaule, titleName);
                                    offset = 0; no = 1; isLoadMore = false;
                                    requestData();
                                }
                            } else {
                                ToastUtils.showLongToast(CountrySearchListActivity.this, "请输入搜索内容！");
                            }
                            break;
                    }
                }
                return false;
            }
        });
        // The clear icon shows only while the field has focus and holds non-whitespace text.
        // Leaving the field hides it.
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String searchValue = editText.getText().toString().trim();
                if (hasFocus && !TextUtils.isEmpty(searchValue)) {
                    ivClear.setVisibility(View.VISIBLE);
                } else {
                    ivClear.setVisibility(View.INVISIBLE);
                }

            }
        });
        // Text changes toggle the clear icon on emptiness alone, whatever the focus.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String searchValue = editText.getText().toString().trim();

                if (TextUtils.isEmpty(searchValue)) {
                    ivClear.setVisibility(View.INVISIBLE);
                } else {
                    ivClear.setVisibility(View.VISIBLE);
                }
            }
        });
        // Setting empty text fires afterTextChanged, which hides the icon. Focus is requested
        // again so the user can type straight away.
        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editText.setText("");
                editText.requestFocus();
            }
        });
        // Deletes the stored keywords for the current title only, then removes the history buttons
        // and hides the history block and this delete icon.
        deleteImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DbService db = DbService.getInstance(CountrySearchListActivity.this);
                db.clearKeywords(titleName);
                searchNomalLayout.setVisibility(View.GONE);
                nomalResultLayout.removeAllViews();
                deleteImageView.setVisibility(View.GONE);
            }
        });
        fillData();
    }

    /**
     * dataList is still empty on the first call from initView, so the default view shows and the
     * list container is hidden. Both pull directions are enabled here, and the success callbacks
     * later toggle load-more.
     */
    private void fillData() {
        if (dataList.size() > 0) {
            llDefaultView.setVisibility(View.GONE);
            llCountryTalentsList.setVisibility(View.VISIBLE);
        } else {
            llDefaultView.setVisibility(View.VISIBLE);
            llCountryTalentsList.setVisibility(View.GONE);
        }
        coutrySearchAdapter = new CoutrySearchAdapter(this, titleName, dataList);
        if (countryList != null) {
            countryList.setPullLoadEnable(true);
            countryList.setPullRefreshEnable(true);
            countryList.setXListViewListener(this);
            countryList.setAdapter(coutrySearchAdapter);
            countryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // The clicked row's id opens UnitInfoActivity in country mode, together with
                    // its mngr_type. In talent mode it opens PopulationMangeDetails with unitId
                    // and the canFire value from the latest response.
                    CountrySearchEntity.CountrySearchEntityItem dataItem = (CountrySearchEntity.CountrySearchEntityItem) adapterView.getItemAtPosition(i);
                    if (!TextUtils.isEmpty(titleName) && titleName.equals("国家")) {
                        startActivity(new Intent(CountrySearchListActivity.this, UnitInfoActivity.class)
                                .putExtra("unitId", dataItem.id).putExtra("mngr_type", dataItem.mngr_type));
                    } else if (!TextUtils.isEmpty(titleName) && titleName.equals("人才")) {
                        Intent intent = new Intent(CountrySearchListActivity.this, PopulationMangeDetails.class);
                        intent.putExtra("userid", dataItem.id);
                        intent.putExtra("unitid", unitId);
                        intent.putExtra("canFire", canFire);
                        startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * No progress UI. Only the list's own refresh and load indicators are stopped in the
     * callbacks.
     */
    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    /**
     * An invalid session is passed with its message to showLoginOther from BaseActivity.
     */
    @Override
    public void tgtInvalid(String message) {
        showLoginOther(message);
    }

    /**
     * Same handling as countrySearchSuccess: replace or append according to isLoadMore, then update
     * paging and the empty views.
     */
    @Override
    public void presenterSearchSuccess(String data) {
        // Stops the pull indicators first, so they end even when the data is empty or cannot be
        // parsed.
        if (countryList != null) countryList.stopAll();
        if (TextUtils.isEmpty(data)) {
            ToastUtils.showLongToast(this, "数据错误...");
        } else {
            CountrySearchEntity countrySearchEntity = ZalnolixUtil.fromJson(this, data, CountrySearchEntity.class);
            if (countrySearchEntity != null) {
                canFire = countrySearchEntity.canFire;
                if (!isLoadMore) {
                    dataList.clear();
                }
                if (countryList != null && countrySearchEntity.list != null) {
                    if (countrySearchEntity.list.size() > 0) {
                        llDefaultView.setVisibility(View.GONE);
                        llCountryTalentsList.setVisibility(View.VISIBLE);
                    } else {
                        llDefaultView.setVisibility(View.VISIBLE);
                        searchNomalLayout.setVisibility(View.GONE);
                        llNoData.setVisibility(View.VISIBLE);
                        llCountryTalentsList.setVisibility(View.GONE);
                    }
                    countryList.stopAll();
                    countryList.setPullLoadEnable(limit == countrySearchEntity.list.size());
                }
                if (countrySearchEntity.list != null) dataList.addAll(countrySearchEntity.list);
                coutrySearchAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * A failed talent load-more steps no back so that the next load-more asks for the same page
     * again. For example, no goes from 2 to 3, the request fails, and no returns to 2, so the next
     * attempt requests 3 again.
     */
    @Override
    public void presenterSearchFailure(String msg) {
        if (countryList != null) countryList.stopAll();
        if (isLoadMore) no = no - 1;
        ToastUtils.showLongToast(this, msg);
    }


    /**
     * Parses the JSON into CountrySearchEntity with ZalnolixUtil.fromJson. When the data is empty
     * a toast appears; when parsing yields null, dataList and the views are left as they were.
     */
    @Override
    public void countrySearchSuccess(String data) {
        if (countryList != null) countryList.stopAll();
        if (TextUtils.isEmpty(data)) {
            ToastUtils.showLongToast(this, "数据错误...");
        } else {
            CountrySearchEntity countrySearchEntity = ZalnolixUtil.fromJson(this, data, CountrySearchEntity.class);
            if (countrySearchEntity != null) {
                canFire = countrySearchEntity.canFire;
                // A new search or refresh clears the old rows before the page is added, so its
                // results replace the list.
                if (!isLoadMore) {
                    dataList.clear();
                }
                // An empty page shows the default and no-data views and hides the history block
                // and the list container. A non-empty page does the reverse for the default view
                // and the list.
                if (countryList != null && countrySearchEntity.list != null) {
                    if (countrySearchEntity.list.size() > 0) {
                        llDefaultView.setVisibility(View.GONE);
                        llCountryTalentsList.setVisibility(View.VISIBLE);
                    } else {
                        llDefaultView.setVisibility(View.VISIBLE);
                        searchNomalLayout.setVisibility(View.GONE);
                        llNoData.setVisibility(View.VISIBLE);
                        llCountryTalentsList.setVisibility(View.GONE);
                    }
                    countryList.stopAll();
                    // Load-more stays enabled only after a full page. With limit 10, a page of 10
                    // rows keeps it on and a page of 7 turns it off.
                    countryList.setPullLoadEnable(limit == countrySearchEntity.list.size());
                }
                // Rows are appended after the views are set, and the adapter is then told to
                // redraw.
                if (countrySearchEntity.list != null) dataList.addAll(countrySearchEntity.list);
                coutrySearchAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * A failed country load-more steps offset back by one. For example, offset 1 becomes 2 on
     * load-more and returns to 1 on failure, so the next load-more asks for 2 again.
     */
    @Override
    public void countrySearchFailure(String msg) {
        if (countryList != null) countryList.stopAll();
        if (isLoadMore) offset = offset - 1;
        ToastUtils.showLongToast(this, msg);
    }

    /**
     * Reloads the first page of the current query. Load-more is disabled until the response
     * decides it again from the page size.
     */
    @Override
    public void onRefresh() {
        if (!NetHelper.IsHaveInternet(this)) {
            ToastUtils.showLongToast(this, "未连接到网络.");
            countryList.stopAll();
            return;
        }
        countryList.setPullLoadEnable(false);
        isLoadMore = false;
        if (countrySearchPresenter == null) {

            return;
        }
        String st = ZalnolixUtil.getST(this);
        // When no query has been submitted, refresh searches with whatever is typed in the field.
        if (TextUtils.isEmpty(stringVaule)) {
            stringVaule = editText.getText().toString().trim();
        }
        if (TextUtils.isEmpty(stringVaule)) {
            countryList.stopAll();
            ToastUtils.showLongToast(this, "请输入搜索值！");
            return;
        } else if (titleName.equals("国家")) {
            offset = 0;
            countrySearchPresenter.requestSearchCountry(this, st, String.valueOf(offset), String.valueOf(limit), stringVaule);
        } else if (titleName.equals("人才") && !TextUtils.isEmpty(unitId)) {
            no = 1;
            countrySearchPresenter.requestpopulationManagement(this, st, unitId, workstate, String.valueOf(no), String.valueOf(limit), stringVaule);
        }
    }

    /**
     * Advances the active mode's page counter before requesting. The failure callbacks undo that
     * step, and the success callbacks append because isLoadMore is set.
     */
    @Override
    public void onLoadMore() {
        if (!NetHelper.IsHaveInternet(this)) {
            ToastUtils.showLongToast(this, "未连接到网络.");
            countryList.stopAll();
            return;
        }
        isLoadMore = true;
        if (countrySearchPresenter == null) {

            return;
        }
        String st = ZalnolixUtil.getST(this);
        if (TextUtils.isEmpty(stringVaule)) {
            stringVaule = editText.getText().toString().trim();
        }
        if (TextUtils.isEmpty(stringVaule)) {
            countryList.stopAll();
            ToastUtils.showLongToast(this, "请输入搜索值！");
            return;
        } else if (titleName.equals("国家")) {
            // Increases by one per load, so the second country page sends offset "1" with limit
            // "10".
            offset = offset + 1;
            countrySearchPresenter.requestSearchCountry(this, st, String.valueOf(offset), String.valueOf(limit), stringVaule);
        } else if (titleName.equals("人才") && !TextUtils.isEmpty(unitId)) {
            no = no + 1;
            countrySearchPresenter.requestpopulationManagement(this, st, unitId, workstate, String.valueOf(no), String.valueOf(limit), stringVaule);
        }
    }

    /**
     * Loads the stored keywords for this title and builds one radio button for each, up to 12.
     * When titleName is empty it shows an error toast and builds nothing.
     */
    private void getNativeKeyWord() {
        if (TextUtils.isEmpty(titleName)) {
            ToastUtils.showLongToast(this, "搜索记录查询失败，请稍后再试！");
            return;
        }
        keywordsString = DbService.getInstance(this).queryKeyword(titleName);
        if (keywordsString != null && keywordsString.size() > 0) {
            searchNomalLayout.setVisibility(View.VISIBLE);
            nomalResultLayout.removeAllViews();
            deleteImageView.setVisibility(View.VISIBLE);
            nomalResultLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            int count = keywordsString.size();
            // Caps the buttons at 12: 20 stored keywords give 12 buttons, and 5 give 5.
            if (count >= 12)
                count = 12;
            for (int i = 0; i < count; i++) {
                final String keyword = keywordsString.get(i);
                // Empty keywords are skipped but still count toward the 12.
                if (!TextUtils.isEmpty(keyword)) {
                    // Each button is inflated fresh with no parent and then added, so the
                    // radioButton field ends up pointing at the last one built.
                    radioButton = (RadioButton) LayoutInflater.from(this).inflate(R.layout.radiao_btn_country, null);
                    radioButton.setText(keyword);
                    nomalResultLayout.addView(radioButton);
                    // A tap fills the field and the query, resets paging and requests the first
                    // page directly. Unlike the Enter path, it does not store the keyword in the
                    // history again.
                    radioButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!NetHelper.IsHaveInternet(CountrySearchListActivity.this)) {
                                ToastUtils.showLongToast(CountrySearchListActivity.this, "未连接到网络.");
                                countryList.stopAll();
                                return;
                            }
                            editText.setText(keyword);
                            stringVaule = keyword;
                            offset = 0; no = 1; isLoadMore = false;
                            String st = ZalnolixUtil.getST(CountrySearchListActivity.this);
                            if (countrySearchPresenter != null && !TextUtils.isEmpty(st)) {
                                if (titleName.equals("国家")) {
                                    // The first page is given as literals ("0" offset, "1" page),
                                    // matching the offset and no fields reset above.
                                    countrySearchPresenter.requestSearchCountry(CountrySearchListActivity.this, st, String.valueOf("0"), String.valueOf(limit), keyword);
                                } else if (titleName.equals("人才") && !TextUtils.isEmpty(unitId)) {
                                    // Talent first page, sent as the literal "1".
                                    countrySearchPresenter.requestpopulationManagement(CountrySearchListActivity.this, st, unitId, workstate, String.valueOf("1"), String.valueOf(limit), keyword);
                                }
                            }
                        }
                    });
                }
            }
        } else {
            searchNomalLayout.setVisibility(View.GONE);
            deleteImageView.setVisibility(View.GONE);
        }
    }
}
