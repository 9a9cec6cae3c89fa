/*
 * Shows the resignation requests for the unit whose id arrives in the unitId extra, and lets the
 * user agree to or reject each one. onCreate wraps the base layout in a LoadDataView and sets up
 * the pull-to-refresh XListView over a shared list. When unitId is present, it asks
 * CenturionManagePresenter for the data, and the answer comes back through the
 * ICenturionManageView callbacks. centurionResignsSuccess parses the JSON with Gson and refills
 * the list in place, or falls through to the failure path. When the adapter calls showMyDialog,
 * showDialog offers agree, which sends at once, or reject, which first opens showDialogTwo for a
 * reason; both show loadingProgress until the matching callback dismisses it.
 */
package com.zalnolix.country;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnolix.BaseActivity;
import com.zalnolix.R;
import com.zalnolix.country.adapter.CenturionManageAdapterNew;
import com.zalnolix.country.presenter.CenturionManagePresenter;
import com.zalnolix.country.presenter.view.ICenturionManageView;
import com.zalnolix.entity.CenturionManageEntity;
import com.zalnolix.entity.ViewStatus;
import com.zalnolix.util.DateUtils;
import com.zalnolix.util.PreferenceUtils;
import com.zalnolix.util.TempData;
import com.zalnolix.util.ToastUtils;
import com.zalnolix.view.LoadDataView;
import com.zalnolix.view.XListView;
import com.zalnolix.widget.LoadingProgress;

import java.util.ArrayList;
import java.util.List;

/**
 * @des: 百夫长管理页面
 */

public class CenturionManageActivity extends BaseActivity implements ICenturionManageView, XListView.IXListViewListener {

    /**
     * Shown just before an agree or reject request and dismissed in each of the four resign
     * callbacks.
     */
    private LoadingProgress loadingProgress;// 加载进度条
    /**
     * Stays null if initViewGroup finds no parent, which is why every use is null-checked.
     */
    private LoadDataView loadDataView; // 加载数据状态的切换view
    private CenturionManagePresenter centurionManagePresenter;
    private XListView usersUltimaterecyclerview;
    private CenturionManageAdapterNew  centurionManageAdapter;
    /**
     * The adapter is constructed with this list object, and the success callback refills it with
     * clear and addAll before notifyDataSetChanged rather than assigning a new list.
     */
    private List<CenturionManageEntity.CenturionResginsEntity> resultCenturionResginsEntities = new ArrayList<>(); //百夫长列表的数据集合
    private String unitId;
    private TextView tvNoData;
    /**
     * Read once in onCreate and used for the agree and reject requests, whereas requestData reads
     * basic_st from preferences again on every call.
     */
    private String userST;
    /**
     * Nothing in this class changes pageIndex or limit, so each request asks for page 1 with 20
     * rows, which fits the disabled load-more.
     */
    private int pageIndex = 1;
    private int limit = 20;
    /**
     * Blocks a second pull-to-refresh request while one is pending; resetListView clears it when
     * either list callback arrives.
     */
    private boolean isListViewLoding = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_centurion_manage);
        initViewGroup(R.id.base_layout);
        findViewById(R.id.top_left_imageview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        loadingProgress = new LoadingProgress(this);

        userST = PreferenceUtils.getPrefString(this, "basic_st", "");// 获取用户st

        if (getIntent() != null) {
            unitId = getIntent().getStringExtra("unitId");
        }
        TextView titleTextView = (TextView) findViewById(R.id.titletextview);
        if (titleTextView != null) {
            titleTextView.setText("百夫长");
        }
        tvNoData = (TextView) findViewById(R.id.tv_no_data);
        tvNoData.setVisibility(View.GONE);

        usersUltimaterecyclerview = (XListView) findViewById(R.id.users_ultimaterecyclerview);

        if (usersUltimaterecyclerview != null) {
            // Only pull-down refresh is enabled; the last refresh time is restored from
            // listview_refresh3, which resetListView writes after each response.
            usersUltimaterecyclerview.setPullLoadEnable(false);
            usersUltimaterecyclerview.setPullRefreshEnable(true);
            usersUltimaterecyclerview.setXListViewListener(CenturionManageActivity.this);
            usersUltimaterecyclerview.setRefreshTime(PreferenceUtils.getPrefString(this, "listview_refresh3", ""));
            centurionManageAdapter = new CenturionManageAdapterNew(this, resultCenturionResginsEntities);// 创建普通对象
            // iCliCkResult is a field initializer, so it is already assigned when onCreate runs
            // and the adapter receives a non-null callback.
            centurionManageAdapter.setCliCkResult(iCliCkResult);
            usersUltimaterecyclerview.setAdapter(centurionManageAdapter);// 设置适配器
        }

        centurionManagePresenter = new CenturionManagePresenter(this);
        // With a missing or empty unitId, onCreate only shows a toast and makes no request.
        if (TextUtils.isEmpty(unitId)) {
            ToastUtils.showShortToast(this, "未获取到单位数据...");
        } else {
            if (loadDataView != null) {
                loadDataView.changeStatusView(ViewStatus.START);
            }
            requestData();
        }
    }

    //自定义接口实现类
    private CenturionManageAdapterNew.ICliCkResult iCliCkResult = new CenturionManageAdapterNew.ICliCkResult() {
        @Override
        public void showMyDialog(String userId) {
            showDialog(userId);
        }
    };

    /**
     * 请求网络数据
     */
    private void requestData() {
        // pageIndex and limit are passed as strings, which gives "1" and "20" here.
        centurionManagePresenter.getCenturionResigns(this, PreferenceUtils.getPrefString(this, "basic_st", ""), unitId, String.valueOf(pageIndex), String.valueOf(limit));
    }

    /**
     * 初始化view的父容器
     *
     * @param layoutId
     */
    private void initViewGroup(int layoutId) {
        ViewGroup group = (ViewGroup) findViewById(layoutId);
        ViewGroup parent = (ViewGroup) group.getParent();
        // Removes the base layout from its parent and appends a LoadDataView built around it as
        // the parent's last child; without a parent nothing changes and loadDataView stays null.
        if (parent != null) {
            parent.removeView(group);
            loadDataView = new LoadDataView(this, group);
            parent.addView(loadDataView);
        }
    }

    public void back() {
        finish();
    }

    @Override
    public void centurionResignsSuccess(String content) {
        // Reset first, so the refresh guard clears and the refresh time updates even when the
        // content then fails to parse.
        resetListView();
        if (loadDataView != null) {
            loadDataView.changeStatusView(ViewStatus.SUCCESS);
        }

        CenturionManageEntity centurionManageEntity = null;
        // Any parse error is swallowed and leaves the entity null, which routes to
        // centurionResignsFailure below; that path resets the list again and moves the status from
        // SUCCESS to FAILURE.
        try {
            centurionManageEntity = TempData.getGson().fromJson(content, CenturionManageEntity.class);
        } catch (Exception e) {
        }

        if (centurionManageEntity != null) {
            resultCenturionResginsEntities.clear();
            // A null or empty result hides the list and shows tvNoData; the adapter is still
            // notified, so earlier rows disappear.
            if (centurionManageEntity.getCenturionResgins() != null && centurionManageEntity.getCenturionResgins().size() > 0) {
                tvNoData.setVisibility(View.GONE);
                usersUltimaterecyclerview.setVisibility(View.VISIBLE);
                resultCenturionResginsEntities.addAll(centurionManageEntity.getCenturionResgins());
            } else {
                usersUltimaterecyclerview.setVisibility(View.GONE);
                tvNoData.setVisibility(View.VISIBLE);
            }

            centurionManageAdapter.notifyDataSetChanged();
        } else {
            centurionResignsFailure("数据解析出错...");
        }
    }

    @Override
    public void centurionResignsFailure(String content) {
        resetListView();
        if (loadDataView != null) {
            loadDataView.changeStatusView(ViewStatus.FAILURE);
        }
        ToastUtils.showShortToast(this, content);
    }

    @Override
    public void resignRejectSuccess(String content) {
        // The agree and reject callbacks only dismiss the progress dialog and show the message
        // text; the list is not reloaded, so the handled request stays visible until the next
        // refresh.
        loadingProgress.dismiss();
        ToastUtils.showLongToast(this, content);
    }

    @Override
    public void resignRejectFailure(String content) {
        loadingProgress.dismiss();
        ToastUtils.showLongToast(this, content);
    }

    @Override
    public void resignAgreeSuccess(String content) {
        loadingProgress.dismiss();
        ToastUtils.showLongToast(this, content);
    }

    @Override
    public void resignAgreeFailure(String content) {
        loadingProgress.dismiss();
        ToastUtils.showLongToast(this, content);
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void tgtInvalid(String message) {
        // An invalid tgt hands the message to BaseActivity's showLoginOther.
        showLoginOther(message);
    }


    /**
     * 在客户操作列表属性的时候弹出一个对话框
     *
     * @param userId 用户id
     */
    private void showDialog(final String userId) {
        // Only the rl_show layout from the inflated view becomes the dialog body, and its question
        // text is set before the dialog is built.
        View view = getLayoutInflater().inflate(R.layout.buy_succeed, null);
        TextView alertDialogcontext = (TextView) view.findViewById(R.id.tv_alertDialog_context);
        alertDialogcontext.setText("是否同意该百夫长辞职?");
        //通过获取布局转换得到RelativeLayout，然后再加载到弹出框
        RelativeLayout showAdialog = (RelativeLayout) view.findViewById(R.id.rl_show);
        //通过View，通过调用Builder中的setView()方法设置View
        AlertDialog personAlertDialog = new AlertDialog.Builder(CenturionManageActivity.this, R.style.dialogTheme)
                .setView(showAdialog)
                //设置是否可以被取消
                .setCancelable(false)
                .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        loadingProgress.show();
                        // Agree uses the userST read in onCreate; the matching resignAgree
                        // callback dismisses the progress dialog.
                        centurionManagePresenter.sendResignAgree(CenturionManageActivity.this, userST, userId);
                    }
                }).setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Reject sends nothing yet; it opens a second dialog to collect the
                        // reason.
                        showDialogTwo(userId);
                    }
                }).create();
        if (!personAlertDialog.isShowing()) {
            personAlertDialog.show();
        }
    }

    /**
     * 填写拒绝理由
     *
     * @param myuserId
     */
    private void showDialogTwo(final String myuserId) {
        View view = getLayoutInflater().inflate(R.layout.refuse_edit_text, null);
        // Declared final so the positive-button listener can read it; the text is read and trimmed
        // only when the button is pressed, and an empty reason is sent as an empty string.
        final EditText alertDialogcontext = (EditText) view.findViewById(R.id.et_alertDialog_context);
        //通过获取布局转换得到RelativeLayout，然后再加载到弹出框
        RelativeLayout showAdialog = (RelativeLayout) view.findViewById(R.id.rl_show_two);
        //通过View，通过调用Builder中的setView()方法设置View
        AlertDialog personAlertDialog = new AlertDialog.Builder(CenturionManageActivity.this, R.style.dialogTheme)
                .setView(showAdialog)
                //设置是否可以被取消
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 在点击确定时读取用户填写的拒绝理由
                        String rejectReason = alertDialogcontext.getText().toString().trim();
                        loadingProgress.show();
                        centurionManagePresenter.sendResignReject(CenturionManageActivity.this, userST, myuserId, rejectReason);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancelling closes the reason dialog without sending a reject request.
                        dialog.dismiss();
                    }
                }).create();
        if (!personAlertDialog.isShowing()) {
            personAlertDialog.show();
        }
    }

    @Override
    public void onRefresh() {
        if (!isListViewLoding) {
            isListViewLoding = true;
            requestData();
        }
    }

    @Override
    public void onLoadMore() {

    }

    /**
     * 重置ListView状态
     */
    private void resetListView() {
        isListViewLoding = false;
        if (usersUltimaterecyclerview != null) {
            usersUltimaterecyclerview.stopAll();
            // The time is formatted as HH:mm:ss, shown on the list and saved under
            // listview_refresh3, so onCreate can show it next time.
            String currentTime = DateUtils.getCurrentTime("HH:mm:ss");
            usersUltimaterecyclerview.setRefreshTime(currentTime);
            PreferenceUtils.setPrefString(this, "listview_refresh3", currentTime);
        }
    }
}
