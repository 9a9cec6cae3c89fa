package com.zalnolix.talents;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.fenrarel.utils.StatServiceUtils;
import com.zalnolix.BaseActivity;
import com.zalnolix.R;
import com.zalnolix.entity.TalentsBazaarOverviewEntity;
import com.zalnolix.protocol.BaseProtocol;
import com.zalnolix.talents.adapter.TalentsBazaarOverviewAdapter;
import com.zalnolix.talents.presenter.EntryApplyStatePresenter;
import com.zalnolix.talents.presenter.EntryPositionApplyPresenter;
import com.zalnolix.talents.view.EntryApplyStateInterface;
import com.zalnolix.talents.view.TalentsBazaarOverviewInterface;
import com.zalnolix.util.DateUtils;
import com.zalnolix.util.PreferenceUtils;
import com.zalnolix.util.TempData;
import com.zalnolix.util.ToastUtils;
import com.zalnolix.view.LoadDataView;
import com.zalnolix.view.XListView;
import com.zalnolix.widget.LoadingProgress;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 申请入职
 */
public class EntryApplyForActivity extends BaseActivity implements XListView.IXListViewListener, TalentsBazaarOverviewInterface, EntryApplyStateInterface {

    /**
     * Static, so the value is shared by every instance and outlives this screen. When true,
     * requests are limited to the "unitId" extra, and a missing extra shows an error instead of
     * loading the unfiltered list.
     */
    public static boolean ONLY_UNIT = false;
    private String resultST;
    private XListView mEntryApplyForList;
    private ArrayList<TalentsBazaarOverviewEntity> data = new ArrayList<TalentsBazaarOverviewEntity>();
    private TalentsBazaarOverviewAdapter eafa;
    private EntryPositionApplyPresenter entryPositionApplyPresenter;
    private TalentsBazaarOverviewEntity tboe;

    private int page = 1;
    private int limit = 20;
    /**
     * Starts true, so pull-to-refresh and load-more are ignored until the first response arrives.
     * resetListView, on the success path, and the failure handler clear it again.
     */
    private boolean isListViewLoding = true;
    /**
     * True shows the full-screen loading state. A pull-down refresh sets it false so that only the
     * list's own header indicator runs.
     */
    private boolean refreshPullDown = true;
    private LoadDataView loadDataView;
    private String unitId;
    private String applyId;
    private LoadingProgress loadingProgress;
    private EntryApplyStatePresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entry_apply_for);
        initViews();
        if (getIntent() != null) {
            unitId = getIntent().getStringExtra("unitId");
        }
        // Must run after setContentView and before requestData, because it wraps the list in the
        // LoadDataView that requestData drives.
        initViewGroup(R.id.xlv_entry_more);
        loadingProgress = new LoadingProgress(this);
        resultST = PreferenceUtils.getPrefString(this, "basic_st", "");
        entryPositionApplyPresenter = new EntryPositionApplyPresenter(this);
        entryPositionApplyPresenter.REQUESTVALUE = true;

        mPresenter = new EntryApplyStatePresenter(this);

        requestData();
    }

    private void requestData() {
        if (ONLY_UNIT) {
            if (unitId != null) {
                if (refreshPullDown && loadDataView != null) {
                    loadDataView.loadStart();
                }
                // Page and limit travel as strings. Page is 1-based, and limit stays at 20.
                entryPositionApplyPresenter.requestEntryPositionApplyList(this, resultST, String.valueOf(page), String.valueOf(limit), unitId);
            } else {
                if (loadDataView != null) {
                    loadDataView.loadError();
                }
                ToastUtils.showLongToast(this, "请求出错...");
            }
        } else {
            if (refreshPullDown && loadDataView != null) {
                loadDataView.loadStart();
            }
            entryPositionApplyPresenter.requestEntryPositionApplyList(this, resultST, String.valueOf(page), String.valueOf(limit), null);
        }
    }

    /**
     * 实例化控件
     */
    private void initViews() {
        TextView mEntryApplyForTitle = (TextView) findViewById(R.id.titletextview);
        if (mEntryApplyForTitle != null) {
            mEntryApplyForTitle.setText(R.string.entry_applyfor);
        }
        ImageView mBackImage = (ImageView) findViewById(R.id.top_left_imageview);
        if (mBackImage != null) {
            mBackImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            mEntryApplyForList = (XListView) findViewById(R.id.xlv_entry_more);
            initDatas();
        }
    }

    /**
     * 实例化数据
     */
    private void initDatas() {
        if (mEntryApplyForList != null) {

            mEntryApplyForList.setPullLoadEnable(true);
            mEntryApplyForList.setPullRefreshEnable(true);
            mEntryApplyForList.setXListViewListener(this);
            mEntryApplyForList.setRefreshTime(PreferenceUtils.getPrefString(this,
                    "listview_refresh13", ""));
            eafa = new TalentsBazaarOverviewAdapter(this, data);
            eafa.setAdapterBack(adapterBack);
            mEntryApplyForList.setAdapter(eafa);

            mEntryApplyForList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                }
            });
        }
    }

    @Override
    public void applyForListSuccess(Boolean isRefresh, String content, boolean isCache) {
        // An empty body shows the no-data state and leaves the list as it was. resetListView
        // still runs, so the busy flag clears.
        if (TextUtils.isEmpty(content)) {
            resetListView();
            if (loadDataView != null) {
                loadDataView.loadNoData();
            }
            ToastUtils.showLongToast(this, "数据错误...");
        } else {
            if (loadDataView != null) {
                loadDataView.loadSuccess();
            }
            ArrayList<TalentsBazaarOverviewEntity> myJobListData = null;
            // Runs before parsing, so the list indicators stop and the busy flag clears even when
            // the body holds no rows.
            resetListView();
            // A malformed body or a missing "applicants" key shows the error state. It leaves
            // myJobListData null, which keeps the current rows and turns load-more off.
            try {
                JSONObject mTalentsBazaarOverviewObject = new JSONObject(content);
                String msg = mTalentsBazaarOverviewObject.getString("applicants");
                myJobListData = TempData.getGson().fromJson(msg, new TypeToken<ArrayList<TalentsBazaarOverviewEntity>>() {
                }
                        .getType());
            } catch (Exception e) {
                if (loadDataView != null) {
                    loadDataView.loadError();
                }
                ToastUtils.showLongToast(this, "数据错误...");
            }

            if (myJobListData != null && (myJobListData.size() > 0 || isRefresh)) {
                mEntryApplyForList.setVisibility(View.VISIBLE);
                if (data != null) {
                    // A refresh replaces the rows, while a load-more appends them after the
                    // previous page.
                    if (isRefresh) {
                        data.clear();
                    }
                    data.addAll(myJobListData);
                }
                eafa.notifyDataSetChanged();
            }
            if (mEntryApplyForList != null) {
                // Only a full page keeps load-more on. With limit 20, a reply of 20 rows leaves it
                // enabled, and a reply of 7 rows (or none) disables it.
                if (myJobListData != null && myJobListData.size() == limit) {
                    mEntryApplyForList.setPullLoadEnable(true);
                } else {
                    mEntryApplyForList.setPullLoadEnable(false);
                }
            }
        }
    }

    @Override
    public void applyForListSuccess(String content) {

    }

    @Override
    public void applyForListFailure(String content) {
        isListViewLoding = false;
        if (mEntryApplyForList != null) {
            mEntryApplyForList.stopAll();
        }
        if (loadDataView != null) {
            loadDataView.loadError();
        }
        ToastUtils.showLongToast(this, content);
    }

    @Override
    public void statisticsDataSuccess(String content) {

    }

    @Override
    public void statisticsDataFailure(String message) {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void tgtInvalid(String message) {
        showLoginOther(message);
    }

    @Override
    public void onRefresh() {
        if (!isListViewLoding) {
            // Load-more is switched off during a refresh so the two requests cannot overlap. The
            // success handler re-enables it according to the returned page size.
            mEntryApplyForList.setPullLoadEnable(false);
            isListViewLoding = true;
            refreshPullDown = false;
            page = 1;
            requestData();
        }
    }

    @Override
    public void onLoadMore() {
        if (!isListViewLoding) {
            isListViewLoding = true;
            if (entryPositionApplyPresenter != null) {
                // The counter advances before the request, so this call fetches the next page. A
                // retry from the error view reuses the advanced value.
                page++;
                entryPositionApplyPresenter.requestEntryPositionApplyList(this, resultST, String.valueOf(page), String.valueOf(limit), ONLY_UNIT ? unitId : null);
            }
        }
    }

    private void resetListView() {
        isListViewLoding = false;
        if (mEntryApplyForList != null) {
            mEntryApplyForList.stopAll();
            String currentTime = DateUtils.getCurrentTime("HH:mm:ss");
            mEntryApplyForList.setRefreshTime(currentTime);
            PreferenceUtils.setPrefString(EntryApplyForActivity.this, "listview_refresh13", currentTime);
        }
    }

    @Override
    public void agreeEntryApplySuccess(String message, String applyId) {
        loadingProgress.dismiss();
        if (TextUtils.isEmpty(message)) {
            ToastUtils.showLongToast(this, "数据错误...");
        } else {
            BaseProtocol baseProtocol = null;
            try {
                baseProtocol = TempData.getGson().fromJson(message, BaseProtocol.class);
            } catch (Exception e) {
            }
            if (baseProtocol != null) {
                if (baseProtocol.success) {
                    // The id this answer is for selects the rows to update. Every row
                    // with that id gets the new status text and an empty status code.
                    if (!TextUtils.isEmpty(applyId)) {
                        for (int i = 0; i < data.size(); i++) {
                            String id = data.get(i).applyId;
                            if (applyId.equals(id)) {
                                data.get(i).statusCode = "";
                                data.get(i).statusText = "已入职";
                            }
                        }
                        eafa.notifyDataSetChanged();
                    }
                    // Listeners of "entryApplyForActivityBroadcast" learn of the decision; true
                    // means the application was agreed.
                    sendBroadcastMethod(true, applyId);
                }
                // The server's message is preferred, and the raw body is shown when it has none.
                if (baseProtocol.msg != null) {
                    ToastUtils.showLongToast(this, baseProtocol.msg);
                } else {
                    ToastUtils.showLongToast(this, message);
                }
            } else {
                ToastUtils.showLongToast(this, message);
            }
        }
    }

    @Override
    public void agreeEntryApplyFailure(String message) {
        loadingProgress.dismiss();
        ToastUtils.showLongToast(this, message);
    }

    @Override
    public void refuseEntryApplySuccess(String message, String applyId) {
        loadingProgress.dismiss();
        if (TextUtils.isEmpty(message)) {
            ToastUtils.showLongToast(this, "数据错误...");
        } else {
            BaseProtocol baseProtocol = null;
            try {
                baseProtocol = TempData.getGson().fromJson(message, BaseProtocol.class);
            } catch (Exception e) {
            }
            if (baseProtocol != null) {
                if (baseProtocol.success) {
                    if (!TextUtils.isEmpty(applyId)) {
                        for (int i = 0; i < data.size(); i++) {
                            String id = data.get(i).applyId;
                            if (applyId.equals(id)) {
                                data.get(i).statusCode = "";
                                data.get(i).statusText = "被拒绝";
                            }
                        }
                        eafa.notifyDataSetChanged();
                    }
                    sendBroadcastMethod(false, applyId);
                }
                if (baseProtocol.msg != null) {
                    ToastUtils.showLongToast(this, baseProtocol.msg);
                } else {
                    ToastUtils.showLongToast(this, message);
                }
            } else {
                ToastUtils.showLongToast(this, message);
            }
        }
    }

    @Override
    public void refuseEntryApplyFailure(String message) {
        loadingProgress.dismiss();
        ToastUtils.showLongToast(this, message);
    }

    private TalentsBazaarOverviewAdapter.AdapterBack adapterBack = new TalentsBazaarOverviewAdapter.AdapterBack() {
        @Override
        public void adapterback(String id) {
            StatServiceUtils.trackCustomKVEvent(EntryApplyForActivity.this, "home_talents_click", "job_market_details_agree_click");
            // The id tapped most recently. The success callbacks find the row to update by the id
            // that each answer names.
            applyId = id;
            showApplyDialog(id);
        }
    };

    /**
     * Button roles follow the labels, not their usual meaning: positive is 取消, negative is 拒绝 and
     * neutral is 同意. Check the labels before swapping builder calls.
     */
    private void showApplyDialog(final String applyId) {
        View view = this.getLayoutInflater().inflate(
                R.layout.buy_succeed, null);

        TextView tvAlertDialogContext = (TextView) view
                .findViewById(R.id.tv_alertDialog_context);
        tvAlertDialogContext.setTextSize(16);
        tvAlertDialogContext.setTextColor(getResources().getColor(
                R.color.message_text_color1));
        tvAlertDialogContext
                .setText("是否同意？");

        RelativeLayout applyRL = (RelativeLayout) view.findViewById(
                R.id.rl_show);
        /**
         * 对话框
         */
        AlertDialog mAlertDialog = new AlertDialog.Builder(EntryApplyForActivity.this,
                R.style.dialogTheme).setView(applyRL).setCancelable(false)
                .setPositiveButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setNegativeButton("拒绝", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The progress indicator stays up until one of the agree or refuse
                        // callbacks, success or failure, dismisses it.
                        loadingProgress.show();
                        mPresenter.requestRefuseEntryApply(EntryApplyForActivity.this,
                                resultST, applyId);
                    }
                }).setNeutralButton("同意", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        loadingProgress.show();
                        mPresenter.requestAgreeEntryApply(EntryApplyForActivity.this,
                                resultST, applyId);
                    }
                }).create();
        if (!mAlertDialog.isShowing()) {
            mAlertDialog.show();
        }
    }

    /**
     * 发送广播数据
     */
    private void sendBroadcastMethod(boolean value, String applyId) {
        Intent broadIntent = new Intent("entryApplyForActivityBroadcast");
        broadIntent.putExtra("value", value);
        broadIntent.putExtra("applyId", applyId);
        sendBroadcast(broadIntent);
    }

    /**
     * Removes the view from its parent and adds it back wrapped in a LoadDataView. The wrapper
     * fills the parent below equip_details using RelativeLayout rules. Without a parent nothing is
     * wrapped, and loadDataView stays null.
     */
    private void initViewGroup(int layoutId) {
        ViewGroup group = (ViewGroup) findViewById(layoutId);
        ViewGroup parent = (ViewGroup) group.getParent();

        if (parent != null) {
            parent.removeView(group);

            loadDataView = new LoadDataView(this, group);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.BELOW, R.id.equip_details);
            params.setMargins(0, 0, 0, 0);
            parent.addView(loadDataView, params);

            // Retry reissues the current request with the current page and filter.
            loadDataView.setErrorListner(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadDataView.loadStart();
                    requestData();
                }
            });

        }
    }
}
