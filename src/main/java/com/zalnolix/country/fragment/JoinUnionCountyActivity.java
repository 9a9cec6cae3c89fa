/*
 * Shows a paged grid of union-county entries, lets the user filter them by two month periods and
 * runs an apply-to-join flow. Requests go through a lazily created presenter, and results return
 * through the view callbacks, which refill mList and notify the adapter. mLoadType is set before
 * every loadData call and read again in the success callback, so it decides whether a response
 * replaces or extends the list. A join starts when the adapter reports a chosen entry. A presenter
 * check then decides between a confirm-and-apply dialog and a buy dialog, and each result is shown
 * as a toast.
 */
package com.zalnolix.country.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenrarel.DurationDropPopWindow;
import com.fenrarel.country.adapter.MyJoinUnionGridViewAdapter;
import com.fenrarel.country.presenter.view.JoinUnionCountyView;
import com.fenrarel.fragment.BaseFragment;
import com.fenrarel.presenter.JoinUnionCountyPresenter;
import com.fenrarel.utils.ZalnolixUtil;
import com.fenrarel.view.ZalnolixDialog;
import com.zalnolix.BaseActivity;
import com.zalnolix.R;
import com.zalnolix.entity.ViewStatus;
import com.zalnolix.protocol.JoinUnionCountyProtocol;
import com.zalnolix.util.TempData;
import com.zalnolix.view.LoadDataView;
import com.zalnolix.view.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class JoinUnionCountyActivity extends BaseActivity implements XListView.IXListViewListener, AdapterView.OnItemClickListener, JoinUnionCountyView {

    private GridView mGridView;
    private MyJoinUnionGridViewAdapter mAdapter;
    /**
     * Given to the adapter once in initGridViewAdapter and afterwards only cleared or appended to,
     * never reassigned, followed by notifyDataSetChanged.
     */
    private List<JoinUnionCountyProtocol.ItemProtocol> mList = new ArrayList<>();
    private SwipeRefreshLayout mRefreshLayout;
    /**
     * Never changes, so every refresh through loadData asks for the first page starting at
     * position 0.
     */
    private int offset = 0;
    private int limit = 10;
    /**
     * Either BaseFragment.REFRESH or LOAD_MORE. getJoinUnionListSuccess reads it to decide whether
     * to clear mList first.
     */
    private int mLoadType;
    /**
     * Blocks further scroll-triggered requests while a load-more is pending; both list callbacks
     * reset it.
     */
    private boolean mLoadingMore;
    private String mUnionId;
    private String mApplyId;
    private String mUnitName;
    private String mUnionName;
    private String mUnitId;


    private LoadDataView mLoadDataView;
    private ZalnolixDialog mZalnolixDialog;
    private TextView tvFilter;
    private TextView tvTimeLimit;

    /**
     * The id goes under the "id" extra, which onCreate reads into mUnitId.
     */
    public static void start(Context context, String joinUnionCountyId) {
        Intent starter = new Intent(context, JoinUnionCountyActivity.class);
        starter.putExtra("id", joinUnionCountyId);
        context.startActivity(starter);
    }

    private JoinUnionCountyPresenter mPresenter;
    /**
     * Filter values in months, where 0 means no limit. The popup sets them, and loadData sends a 0
     * as an empty string.
     */
    private int covenantPeriod = 0;
    private int contractPeriod = 0;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_join_union);
        // initView must run first because it binds tvFilter and tvTimeLimit, which showDropDialog
        // writes to.
        initView();
        findViewById(R.id.top_left_imageview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.titletextview)).setText("加入联盟郡");
        if (getIntent() != null) {
            mUnitId = getIntent().getStringExtra("id");
        }
        initGridViewAdapter();
        mLoadDataView = ZalnolixUtil.initLoadDataView(this, findViewById(R.id.content_layout), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLoadDataView.changeStatusView(ViewStatus.START);
                loadData();
            }
        });
        // The initial load is always a refresh, so the first response replaces the empty list.
        mLoadDataView.changeStatusView(ViewStatus.START);
        mLoadType = BaseFragment.REFRESH;
        loadData();


    }

    private void initGridViewAdapter() {
        mGridView = (GridView) findViewById(R.id.gv_join_union_county);
        mGridView.setOnScrollListener(new XListView.OnXScrollListener() {
            @Override
            public void onXScrolling(View view) {

            }

            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                // Only the idle state matters. When scrolling stops with the last item visible and
                // no load pending, the next page is requested.
                switch (i) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        if (!mLoadingMore && mGridView.getLastVisiblePosition() == mGridView.getCount() - 1) {
                            mLoadingMore = true;
                            mLoadType = BaseFragment.LOAD_MORE;
                            loadData();
                        }
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });
        mAdapter = new MyJoinUnionGridViewAdapter(this);
        mAdapter.setmList(mList);
        mGridView.setAdapter(mAdapter);
        mAdapter.setIJoinUnion(new MyJoinUnionGridViewAdapter.IJoinUnion() {
            @Override
            public void joinUnion(JoinUnionCountyProtocol.ItemProtocol protocol) {
                // These values are kept until the presenter answers checkCurrCompanyEqt, where
                // they feed the confirm dialog and applyJoin.
                mUnionId = String.valueOf(protocol.district_id);
                mApplyId = String.valueOf(protocol.id);
                mUnionName = protocol.district_name;
                mPresenter.checkCurrCompanyEqt(JoinUnionCountyActivity.this, String.valueOf(mUnitId));
            }
        });
        mAdapter.notifyDataSetChanged();

        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        mRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        mRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh goes through loadData, so the current period filters are kept.
                mLoadType = BaseFragment.REFRESH;
                loadData();
            }
        });
    }


    protected void requestData() {
        mLoadType = BaseFragment.REFRESH;
        loadData();
    }

    private void loadData() {
        // Created on first use. onRefresh and onLoadMore below do nothing until this has happened.
        if (mPresenter == null) {
            mPresenter = new JoinUnionCountyPresenter(this);
        }
        String covenant;
        // Zero maps to an empty string, so no filter is sent. For example, covenantPeriod 6 and
        // contractPeriod 0 give "6" and "".
        if (covenantPeriod == 0) {
            covenant = "";
        } else {
            covenant = String.valueOf(covenantPeriod);
        }
        String contract;
        if (contractPeriod == 0) {
            contract = "";
        } else {
            contract = String.valueOf(contractPeriod);
        }
        if (mLoadType == BaseFragment.REFRESH) {
            mPresenter.getJoinUnionList(this, ZalnolixUtil.getST(this), String.valueOf(offset), String.valueOf(limit),covenant,contract);
        } else if (mLoadType == BaseFragment.LOAD_MORE) {
            // The offset is the number of items already held. After two full pages with limit 10
            // it is "20".
            mPresenter.getJoinUnionList(this, ZalnolixUtil.getST(this), String.valueOf(mList.size()), String.valueOf(limit),covenant,contract);
        }
    }

    private DurationDropPopWindow windows;

    private void showDropDialog() {
        // Built with the current periods so it opens showing the existing selection.
        windows = new DurationDropPopWindow(this,covenantPeriod,contractPeriod);
        windows.setPeriod(covenantPeriod,contractPeriod);
        windows.setIItemClick(new DurationDropPopWindow.IItemClick() {
            @Override
            public void onItemClcik(int covenantPeriod, int contractPeriod) {
                JoinUnionCountyActivity.this.covenantPeriod = covenantPeriod;
                JoinUnionCountyActivity.this.contractPeriod = contractPeriod;
                // The four branches cover every zero/non-zero pair. For example, 6 and 0 show the
                // six-month covenant text with no contract limit.
                if(JoinUnionCountyActivity.this.covenantPeriod!=0&&JoinUnionCountyActivity.this.contractPeriod!=0){
                    tvTimeLimit.setText(String.format("缔盟期%s个月,合约期限%s个月",JoinUnionCountyActivity.this.covenantPeriod, JoinUnionCountyActivity.this.contractPeriod));
                }
                if(JoinUnionCountyActivity.this.covenantPeriod==0&&JoinUnionCountyActivity.this.contractPeriod!=0){
                    tvTimeLimit.setText(String.format("不限缔盟期,合约期限%s个月",JoinUnionCountyActivity.this.contractPeriod));
                }
                if(JoinUnionCountyActivity.this.covenantPeriod!=0&&JoinUnionCountyActivity.this.contractPeriod==0){
                    tvTimeLimit.setText(String.format("缔盟期%s个月,不限合约期",JoinUnionCountyActivity.this.covenantPeriod));
                }
                if(JoinUnionCountyActivity.this.covenantPeriod==0&&JoinUnionCountyActivity.this.contractPeriod==0){
                    tvTimeLimit.setText("不限缔盟期,不限合约期");
                }
                // A changed filter reloads from the first page so that old rows are replaced.
                mLoadType = BaseFragment.REFRESH;
                loadData();
            }
        });
        // Dims the activity to half opacity while the popup is open. The dismiss listener restores
        // alpha 1.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.5f;
        getWindow().setAttributes(params);
        int[] locations = new int[2];
        tvFilter.getLocationOnScreen(locations);
        windows.setAnimationStyle(R.style.popwindow_anim_style);
        // Anchored at the top with a y offset equal to the status bar height, so the popup sits
        // just below the status bar.
        windows.showAtLocation((View) findViewById(R.id.ll_top_layout), Gravity.TOP, 0, getStatusBarHeight());
        windows.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1;
                getWindow().setAttributes(params);

            }
        });
    }
    // 获取状态栏高度
    public int getStatusBarHeight() {
        // Looks up the system dimension by name. If the resource id is not found, 0 is returned
        // and the popup sits at the very top.
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    private void initView() {
        tvFilter = (TextView) findViewById(R.id.tv_filter);
        tvTimeLimit = (TextView) findViewById(R.id.tv_time_limit);
        tvFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDropDialog();
            }
        });

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {


    }

    @Override
    public void getJoinUnionListSuccess(String json) {
        // Both list callbacks stop the refresh spinner and clear mLoadingMore so that a later
        // scroll can request again.
        mRefreshLayout.setRefreshing(false);
        mLoadingMore = false;
        mLoadDataView.setFirstLoad();
        JSONObject jsonObject = null;
        try {
            // Cleared before parsing, so a refresh whose response fails to parse still leaves
            // mList empty.
            if (mLoadType == BaseFragment.REFRESH) {
                mList.clear();
            }

            jsonObject = new JSONObject(json);
            // The payload must hold a "result" string containing the list JSON. If that key is
            // missing, getString throws and the FAILURE view is shown.
            JoinUnionCountyProtocol protocol = TempData.getGson().fromJson(jsonObject.getString("result"), JoinUnionCountyProtocol.class);
            if (protocol != null) {
                if (protocol.data != null && protocol.data.size() > 0) {
                    mList.addAll(protocol.data);
                    mLoadDataView.changeStatusView(ViewStatus.SUCCESS);
                } else {
                    // An empty page during load-more keeps the current status and rows. Only an
                    // empty refresh switches to the EMPTY view.
                    if (mLoadType == BaseFragment.REFRESH) {
                        mLoadDataView.changeStatusView(ViewStatus.EMPTY);

                    }
                }
            } else {
                if (mLoadType == BaseFragment.REFRESH) {
                    mLoadDataView.changeStatusView(ViewStatus.EMPTY);

                }
            }

            mAdapter.notifyDataSetChanged();

        } catch (Exception e) {
            mLoadDataView.changeStatusView(ViewStatus.FAILURE);

        }

    }

    @Override
    public void getJoinUnionListFailure(String message) {
        mRefreshLayout.setRefreshing(false);
        mLoadingMore = false;
        mLoadDataView.changeStatusView(ViewStatus.FAILURE);

    }

    @Override
    public void onRefresh() {
        // Unlike loadData, this passes the periods as raw numbers, so a zero is sent as "0" rather
        // than an empty string. It also leaves mLoadType unchanged, so the success callback
        // handles the response according to the last value set.
        if (mPresenter != null) {
            mPresenter.getJoinUnionList(this, ZalnolixUtil.getST(this), String.valueOf(0), String.valueOf(limit),String.valueOf(covenantPeriod),String.valueOf(contractPeriod));
        }
    }

    @Override
    public void onLoadMore() {
        if (mPresenter != null) {
            // Uses the same size-based offset as the LOAD_MORE branch of loadData, but with the
            // raw period values.
            mPresenter.getJoinUnionList(this, ZalnolixUtil.getST(this), String.valueOf(mList.size()), String.valueOf(limit),String.valueOf(covenantPeriod),String.valueOf(contractPeriod));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void checkCurrCompanyEqt(int cannotCode, String msg) {
        // Code 1 means the unit can apply, and msg carries the unit name shown in the
        // confirmation.
        if (cannotCode == 1) {
            mUnitName = msg;
            // A null union name becomes empty so that the formatted text does not contain "null".
            if (TextUtils.isEmpty(mUnionName)) {
                mUnionName = "";
            }
            mZalnolixDialog =  new ZalnolixDialog.Builder(this).setTitle("提示").setMessage(Html.fromHtml(String.format("您申请府%s(<font color='#0eb472'>已装备结义令</font>)加入联盟郡%s，确认吗？", mUnitName, mUnionName))).
                        setCancelable(true).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    mZalnolixDialog.dismiss();
                    // applyJoin is sent only after an entry was chosen in the grid.
                    if (mApplyId != null) {
                        mPresenter.applyJoin(JoinUnionCountyActivity.this, mUnitId, mApplyId);
                    }
                }
            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    mZalnolixDialog.dismiss();
                }
            }).create();
            mZalnolixDialog.show();
        } else if (cannotCode == 2) {
            mZalnolixDialog =  new ZalnolixDialog.Builder(this).setTitle("提示").setCancelable(true).setMessage(Html.fromHtml(String.format("您的府%s<font color='#ff3366'>尚未装备结义令</font>无法申请加入联盟郡，是否购买？", msg))).
                        setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    mZalnolixDialog.dismiss();
                }
            }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    mZalnolixDialog.dismiss();
                    mPresenter.batchBuyJieYiLing(JoinUnionCountyActivity.this, ZalnolixUtil.getST(JoinUnionCountyActivity.this), mUnitId);
                }
            }).create();
            mZalnolixDialog.show();
        } else {
            // Any other code just shows the server message.
            makeShortToast(msg);
        }
    }

    @Override
    public void applyJoin(boolean isSuccess, String msg) {
        if (isSuccess) {
            makeShortToast(msg);
            // Reloads the list from the first page.
            mLoadType = BaseFragment.REFRESH;
            loadData();
        } else {
            makeShortToast(msg);
        }
    }

    @Override
    public void batchBuyJieYiLing(boolean isSuccess, String msg) {
        // The purchase result only produces a toast, and the list is not reloaded.
        makeShortToast(msg);
    }
}
