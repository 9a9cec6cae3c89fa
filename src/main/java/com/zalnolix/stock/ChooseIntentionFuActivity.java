/*
 * Lets the user pick one unit from a paged, searchable list and submit it as their choice. Pages
 * are requested through ChooseUnitPresenter.getUnitList using the shared offset, limit and keyword
 * fields. The presenter answers through getUnitListSuccess or getUnitListFailure, which append
 * rows or set the LoadDataView status. Tapping a row marks it checked in the shared list and
 * stores its id in unitId; the confirm button sends that id through saveIntentionUnit, and success
 * shows a dialog whose button closes the activity. Editing the search box or tapping the clear
 * icon drops the selection and reloads from the first page.
 */
package com.zalnolix.stock;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonSyntaxException;
import com.fenrarel.utils.ZalnolixUtil;
import com.fenrarel.view.ZalnolixDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalnolix.BaseActivity;
import com.zalnolix.R;
import com.zalnolix.entity.ViewStatus;
import com.zalnolix.stock.presenter.ChooseUnitPresenter;
import com.zalnolix.stock.presenter.view.ChooseUnitView;
import com.zalnolix.util.TempData;
import com.zalnolix.util.ToastUtils;
import com.zalnolix.view.LoadDataView;
import com.zalnolix.view.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Title:选择意向府
 */
public class ChooseIntentionFuActivity extends BaseActivity implements ChooseUnitView,
        XListView.IXListViewListener, AdapterView.OnItemClickListener {

    private XListView mListView;
    private ImageView mIvClear;
    private Button confirmBtn;
    private EditText mEtSearch;
    private LoadDataView loadDataView;
    /**
     * Page size sent with each request; also the row count that decides whether another page may
     * exist.
     */
    private int limit = 20;
    /**
     * Row offset of the last requested page; moved forward by loadData(false) and moved back when
     * that page fails.
     */
    private int offset = 0;
    /**
     * Id of the checked row; null or empty means nothing is chosen and confirm is refused.
     */
    private String unitId;
    /**
     * Search text sent with each page request; empty means no filter.
     */
    private String keyword = "";
    /**
     * The same list instance the adapter holds, so changes made here appear after
     * notifyDataSetChanged.
     */
    private List<UnitModel.Unit> list;
    private MyAdapter myAdapter;
    private ChooseUnitPresenter chooseUnitPresenter;
    private ZalnolixDialog zalnolixDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_intention_fu);
        // The retry click shows the loading state and reloads from the first page.
        loadDataView = ZalnolixUtil.initLoadDataView(this, findViewById(R.id.content_layout), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadDataView.changeStatusView(ViewStatus.START);
                loadData(true);
            }
        });
        // The views, list and adapter must exist before loadData, which clears list and notifies
        // myAdapter.
        initViews();
        loadDataView.changeStatusView(ViewStatus.START);
        loadData(true);
    }

    private void initViews() {
        setTopBackListener();
        setTopTitle("选择意向府");
        mEtSearch = (EditText) findViewById(R.id.et_search);
        mIvClear = (ImageView) findViewById(R.id.iv_clear);
        confirmBtn = (Button) findViewById(R.id.btn_commit);
        mListView = (XListView) findViewById(R.id.listview);
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(false);
        mListView.setXListViewListener(this);
        mListView.setOnItemClickListener(this);
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mIvClear != null) {
                    // Non-blank text starts a search; blank text hides the clear icon and drops an
                    // active search.
                    if (!TextUtils.isEmpty(s.toString().trim())) {
                        mIvClear.setVisibility(View.VISIBLE);
                        keyword = s.toString().trim();
                        // Reloading replaces the rows, so any earlier choice is dropped along with
                        // them.
                        unitId = "";
                        // This runs on every change to non-blank text, so each keystroke sends a
                        // new first-page request.
                        loadData(true);
                    } else {
                        mIvClear.setVisibility(View.GONE);
                        if (!TextUtils.isEmpty(keyword)) {
                            keyword = "";
                            unitId = "";
                            loadData(true);
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mIvClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyword is cleared before setText so that the watcher's blank branch finds
                // it empty and does not reload; the explicit loadData below then reloads once.
                keyword = "";
                mEtSearch.setText("");
                unitId = "";
                loadData(true);
            }
        });
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent until a row is chosen, including after a search has reset the
                // choice.
                if (TextUtils.isEmpty(unitId)) {
                    ToastUtils.showShortToast(ChooseIntentionFuActivity.this, "请选择职业意向府!");
                    return;
                }
                // The progress dialog opened here is closed in saveUnitSuccess or saveUnitFailure.
                dialogShow();
                saveIntentionUnit(unitId);
            }
        });
        list = new ArrayList<>();
        myAdapter = new MyAdapter(list);
        mListView.setAdapter(myAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int size = list.size();
                if (size > 0) {
                    for (int i = 0; i < size; i++) {
                        // List positions run one ahead of row indexes: tapping position 3 checks
                        // row 2 and unchecks every other row, so at most one row is checked.
                        if (position - 1 == i) {
                            list.get(i).isCheck = true;
                            unitId = list.get(i).id;

                        } else {
                            list.get(i).isCheck = false;
                        }
                    }
                    myAdapter.notifyDataSetChanged();
                }
            }
        });
        // Built once and shown after a successful save; it cannot be cancelled, so it closes only
        // through its button, which also finishes the activity.
        zalnolixDialog = new ZalnolixDialog.Builder(this).setMessage("职业意向申请已提交，请耐心等待！")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        zalnolixDialog.dismiss();
                        finish();
                    }
                }).setCancelable(false).create();
    }

    /**
     * 加载数据
     *
     * @param isRefresh
     */
    private void loadData(boolean isRefresh) {
        // A refresh restarts at offset 0 and empties the list at once; a load-more moves on by one
        // page, e.g. from 0 to 20 to 40.
        if (isRefresh) {
            offset = 0;
            list.clear();
            myAdapter.notifyDataSetChanged();
        } else {
            offset += limit;
        }
        // The presenter is created lazily here or in saveIntentionUnit, and whichever call comes
        // first creates the one instance both paths share.
        if (chooseUnitPresenter == null) {
            chooseUnitPresenter = new ChooseUnitPresenter(this);
        }
        chooseUnitPresenter.getUnitList(this, ZalnolixUtil.getST(this), String.valueOf(offset), String.valueOf(limit), keyword);
    }

    private void saveIntentionUnit(String id) {
        if (chooseUnitPresenter == null) {
            chooseUnitPresenter = new ChooseUnitPresenter(this);
        }
        chooseUnitPresenter.saveIntentionUnit(this, ZalnolixUtil.getST(this), id);
    }

    @Override
    public void getUnitListSuccess(String content) {
        // Every response first stops the list and turns load-more off; load-more is turned back on
        // only for a full page.
        resetListview();
        mListView.setPullLoadEnable(false);
        UnitModel unitModel = null;
        try {
            // Malformed JSON is ignored and leaves unitModel null, which is then handled like an
            // empty page.
            unitModel = TempData.getGson().fromJson(content, UnitModel.class);
        } catch (JsonSyntaxException e) {
        }
        // A missing page or no rows show the empty state only when no rows are already loaded.
        if (unitModel == null || unitModel.page == null) {
            loadDataView.changeStatusView(list.isEmpty() ? ViewStatus.EMPTY : ViewStatus.SUCCESS);
        } else {
            if (unitModel.page.rows == null || unitModel.page.rows.size() <= 0) {
                loadDataView.changeStatusView(list.isEmpty() ? ViewStatus.EMPTY : ViewStatus.SUCCESS);
            } else {
                loadDataView.changeStatusView(ViewStatus.SUCCESS);
                // A page of exactly limit rows (20) may have a successor, so load-more stays on; a
                // page of 19 rows means the end.
                mListView.setPullLoadEnable(unitModel.page.rows.size() == limit);
                list.addAll(unitModel.page.rows);
                myAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void getUnitListFailure(String msg) {
        resetListview();
        // Undoes the advance made by loadData(false) so that the next load-more asks for the same
        // page again; from offset 40 it goes back to 20, and a failed refresh stays at 0.
        if (offset > 0) {
            offset -= limit;
        }
        // When rows are already shown, a failed page keeps them visible instead of switching to
        // the failure state.
        if (list.isEmpty()) {
            loadDataView.changeStatusView(ViewStatus.FAILURE);
        }
    }


    @Override
    public void saveUnitSuccess(String content) {
        dialogDismiss();
        zalnolixDialog.show();
    }

    @Override
    public void saveUnitFailure(String msg) {
        dialogDismiss();
        ToastUtils.showShortToast(this, msg);
    }


    @Override
    public void showProgress() {
    }

    @Override
    public void hideProgress() {
    }


    @Override
    public void tgtInvalid(String message) {
        // Passes the presenter's message to showLoginOther in the base activity.
        showLoginOther(message);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onRefresh() {
        loadData(true);
    }

    @Override
    public void onLoadMore() {
        loadData(false);
    }

    /**
     * Gson target for the list response: a page object holding a rows array of units.
     */
    public class UnitModel {
        public Units page;

        public class Units {
            public List<Unit> rows;
        }

        public class Unit {
            public String acceptMissionCount;
            public String candyCard;
            public String capacity;
            public String childCount;
            public String createDate;
            public String description;
            public boolean districtUnion;
            public String finishMissionCount;
            public String id;
            /**
             * Selection flag that only row taps here set; it decides which icon the row shows.
             */
            public boolean isCheck;
            public String name;
            public String openTime;
            public String openTimeText;
            public String opened;
            public String parentId;
            public String photo;
            public String picture;
            public String populationCap;
            public String soldDate;
            public String stabilise;
            public String status;
            public String taxRevence;
            public String typeId;
            public String userId;
            public String userName;
        }
    }

    /**
     * Called at the start of both list callbacks, so stopAll runs whether the request succeeded or
     * failed.
     */
    private void resetListview() {
        if (mListView != null) {
            mListView.stopAll();
        }
    }

    @Override
    protected void onDestroy() {
        // Closes the progress dialog in case a save is still pending when the activity is
        // destroyed.
        dialogDismiss();
        super.onDestroy();
    }

    /**
     * Renders the activity's shared unit list, so it reflects whatever loadData and the tap
     * handler put there.
     */
    class MyAdapter extends BaseAdapter {
        private List<UnitModel.Unit> list;

        public MyAdapter(List<UnitModel.Unit> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            // Child views are looked up once per inflated row and cached in the tag; recycled rows
            // get them back from it.
            if (convertView == null) {
                holder = new Holder();
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_choose_intention_fu, null);
                holder.chooseImg = (ImageView) convertView.findViewById(R.id.choose_img);
                holder.nameTextView = (TextView) convertView.findViewById(R.id.name_textview);
                holder.imageview = (ImageView) convertView.findViewById(R.id.imageview);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            UnitModel.Unit unit = (UnitModel.Unit) getItem(position);
            if (unit != null) {
                // The icon is set in both branches because a recycled row may still show the
                // previous row's checked state.
                if (unit.isCheck) {
                    holder.chooseImg.setImageResource(R.mipmap.single_topic);
                } else {
                    holder.chooseImg.setImageResource(R.mipmap.single_topic_default);
                }
                holder.nameTextView.setText(unit.name);
                // The row image is loaded from the unit's picture field with the shared unit image
                // options.
                ImageLoader.getInstance().displayImage(unit.picture, holder.imageview, TempData.getUnitImageOptions());
            }
            return convertView;
        }
    }

    static class Holder {
        ImageView chooseImg;
        TextView nameTextView;
        ImageView imageview;
    }
}
