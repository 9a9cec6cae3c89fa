/*
 * Shows one citizen's profile header and a paged list of their posts, and lets the viewer like
 * posts, evict the citizen or open their recent status. onCreate reads userid, unitid and canFire
 * from the intent, sets up the list and adapter, then calls requestData, which asks the presenter
 * for the header and the first page. Results come back through the PopulationMangeView callbacks.
 * Paging state (offset, limit, isRefresh) is shared by onRefresh, onLoadMore and the details
 * callbacks, which together decide whether a page replaces listData or is appended to it.
 */
package com.fenrarel.country;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrarel.adapter.DynamicStateAdapter;
import com.fenrarel.country.presenter.PopulationMangePresenter;
import com.fenrarel.country.presenter.view.PopulationMangeView;
import com.fenrarel.entity.BelongUserInfoProtocol;
import com.fenrarel.entity.DynamicOperationProtocol;
import com.fenrarel.entity.DynamicStateEntity;
import com.fenrarel.utils.ErrorUtils;
import com.fenrarel.utils.StatServiceUtils;
import com.fenrarel.utils.ZalnolixUtil;
import com.fenrarel.view.DropDownListView;
import com.fenrarel.view.ZalnolixDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.stat.StatService;
import com.zalnolix.BaseActivity;
import com.zalnolix.R;
import com.zalnolix.util.NetHelper;
import com.zalnolix.util.TempData;
import com.zalnolix.util.ToastUtils;
import com.zalnolix.util.ZalnolixDataUtils;
import com.zalnolix.view.LoadDataView;
import com.zalnolix.view.XListView;

import java.util.ArrayList;

/**
 * 国家-市民管理-市民的个人动态界面
 */
public class PopulationMangeDetails extends BaseActivity implements PopulationMangeView, XListView.IXListViewListener {
    /**
     * Created in onCreate after the views are set up, and every network call goes through it; each
     * call site checks it for null first.
     */
    private PopulationMangePresenter populationMangePresenter;
    /**
     * Wraps the list view and switches it between loading, no-network, no-data, error and success
     * states; its retry click sets isRefresh and runs onRefresh.
     */
    private LoadDataView loadDataView;
    /**
     * Built on the first tap of the top-right icon and reused on later taps.
     */
    private DropDownListView popupWindow;
    /**
     * Both come from intent extras. userid selects whose header and posts are loaded, and both ids
     * are sent with the eviction request.
     */
    private String userid, unitid;
    private View headerView;
    private XListView xListView; // xListView列表控件
    private DynamicStateAdapter dynamicStateAdapter;
    private boolean canFire;

    /**
     * offset is the start index of the next page and limit is the page size; pull-to-load stays
     * enabled only while a page comes back with exactly limit items.
     */
    private int offset = 0, limit = 10;
    /**
     * Backing list handed to the adapter by reference; the details callback clears it on a
     * refresh, appends to it, and then notifies the adapter.
     */
    private ArrayList<DynamicStateEntity.DynamicsEntity.DynamicStateItemList> listData = new ArrayList<>();
    private boolean isLoading = false;
    /**
     * Set in onRefresh so that requestData skips loadStart and the full-screen loading state is
     * not drawn over a list the user is pulling.
     */
    private boolean onRefreshBoolean = false;//下拉刷新操作
    /**
     * True means the next details response replaces the list; false marks a load-more, whose
     * response is appended and whose failure rolls offset back.
     */
    private boolean isRefresh = true;// 是否是刷新操作
    /**
     * 保存点赞的UID值,如果存在该值则不能再次点击.
     */
    private ArrayList<String> likeArrayList = new ArrayList<>();
    private TextView tvQuanBu, tvPuTong, tvJiangShi, tYouXiu, tvLanRen;

    /**
     * The order matters: the layout must be set before loadDataView can wrap the list, and
     * requestData runs last because it needs the presenter and userid.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.population_mange_details_layout);
        if (null != getIntent()) {
            userid = getIntent().getStringExtra("userid");
            unitid = getIntent().getStringExtra("unitid");
            canFire = getIntent().getBooleanExtra("canFire", false);
        }
        // The retry click forces a full reload rather than a load-more by setting isRefresh before
        // it calls onRefresh.
        loadDataView = ZalnolixUtil.initLoadDataView(this, findViewById(R.id.xlistview_population_details), new View
                .OnClickListener() {
            @Override
            public void onClick(View v) {
                isRefresh = true;
                onRefresh();
            }
        }).setNoDataText("暂无动态").setLikeImageResource(R.mipmap.nodata_dyn);
        initView();
        setTopBackListener();
        populationMangePresenter = new PopulationMangePresenter(this);
        requestData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with trackEndPage in onPause under the same page name, so the stats service can
        // measure time spent on this screen.
        StatService.trackBeginPage(PopulationMangeDetails.this, "国家-个人动态");
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.trackEndPage(PopulationMangeDetails.this, "国家-个人动态");
    }

    /**
     * When offline it shows a toast and the no-network state and sends nothing. Otherwise it
     * requests the header and one page at the current offset with the same token. That offset is 0
     * on first load and after onRefresh, and isRefresh is forced true so the page replaces the
     * list.
     */
    private void requestData() {
        if (!NetHelper.IsHaveInternet(this)) {
            ToastUtils.showLongToast(this, "未连接到网络.");
            if (null != loadDataView)
                loadDataView.loadNotNetwork();
        } else {
            if (null != loadDataView && !onRefreshBoolean)
                loadDataView.loadStart();
            if (null != populationMangePresenter) {
                String tgt = ZalnolixUtil.getST(this);
                populationMangePresenter.requestStateHead(this, tgt, userid);
                isRefresh = true;
                populationMangePresenter.requestDetailsState(this, tgt, userid, String.valueOf(offset), String
                        .valueOf(limit));
            }
        }
    }


    /**
     * The top-right icon opens the action menu and records a click event first; the list itself is
     * configured in fillData.
     */
    private void initView() {
        ImageView rightImageview = (ImageView) findViewById(R.id.top_right_imageview);
        if (rightImageview != null) {
            rightImageview.setImageResource(R.mipmap.more_icon);
            rightImageview.setVisibility(View.VISIBLE);
            rightImageview.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    StatServiceUtils.trackCustomKVEvent(PopulationMangeDetails.this, "home_country_click",
                            "people_details_edit_click");
                    showPopwindpw(v);
                }
            });
        }
        // Header widgets are looked up inside this view later, in fillHeaderData.
        headerView = findViewById(R.id.details_header_layout);
        xListView = (XListView) findViewById(R.id.xlistview_population_details);
        fillData();
    }

    /**
     * 填充信息
     */
    private void fillData() {
        if (xListView != null) {
            xListView.setPullLoadEnable(true);// 打开上下载拉
            xListView.setPullRefreshEnable(true);
            xListView.setXListViewListener(this);
            dynamicStateAdapter = new DynamicStateAdapter(this, listData, false);
            dynamicStateAdapter.setClickPraise(clickPraise);
            xListView.setAdapter(dynamicStateAdapter);
        }
    }

    /**
     * 填充头部
     */
    private void fillHeaderData(BelongUserInfoProtocol belongUserInfoProtocol) {
        ImageView headerImage = (ImageView) headerView.findViewById(R.id.head_imageview);
        ImageView ivLabel = (ImageView) headerView.findViewById(R.id.iv_label);
        ImageView ivLevel = (ImageView) headerView.findViewById(R.id.iv_level);
        TextView tvName = (TextView) headerView.findViewById(R.id.tv_name);
        TextView tvSignName = (TextView) headerView.findViewById(R.id.tv_subjection);
        TextView tvHonor = (TextView) headerView.findViewById(R.id.tv_honor);
        TextView tvExperience = (TextView) headerView.findViewById(R.id.tv_experience);
        TextView tvContribution = (TextView) headerView.findViewById(R.id.tv_contribution);
        TextView tvRanking = (TextView) headerView.findViewById(R.id.tv_ranking);

        String tempUserName = belongUserInfoProtocol.getName();
        setTopTitle(tempUserName);
        String tempPhoto = belongUserInfoProtocol.getPhoto();
        if (!TextUtils.isEmpty(tempPhoto) && headerImage != null)
            ImageLoader.getInstance().displayImage(tempPhoto, headerImage, ZalnolixUtil.initImageLoaderOption(R
                    .mipmap.fenrarel_login_default_head));
        if (ivLabel != null)
            ivLabel.setImageResource(ZalnolixDataUtils.getWorkstateRes(belongUserInfoProtocol.getWorkState()));

        if (tvName != null)
            tvName.setText(tempUserName); // 名称

        // A non-VIP user gets the level icon set to GONE rather than left with stale content, so
        // it takes no space.
        if (ivLevel != null) {
            if (belongUserInfoProtocol.is_vip()) {
                ivLevel.setVisibility(View.VISIBLE);
                ZalnolixUtil.setVip(ivLevel, belongUserInfoProtocol.getLevel());// VIP等级
            } else {
                ivLevel.setVisibility(View.GONE);
            }
        }
        if (tvSignName != null)
            tvSignName.setText(belongUserInfoProtocol.getCauserie());

        if (tvHonor != null)
            tvHonor.setText(String.valueOf(belongUserInfoProtocol.getHonor()));// 荣誉
        if (tvExperience != null)
            tvExperience.setText(String.valueOf(belongUserInfoProtocol.getExperience()));// 经验
        if (tvContribution != null)
            tvContribution.setText(belongUserInfoProtocol.getContribute());// 贡献
        if (tvRanking != null)
            tvRanking.setText(belongUserInfoProtocol.getRank());// 排行

    }


    /**
     * 点赞点击回调接口.
     */
    private DynamicStateAdapter.ClickPraise clickPraise = new DynamicStateAdapter.ClickPraise() {
        @Override
        public void changeLike(String uid, String praiseId) {
            if (!NetHelper.IsHaveInternet(PopulationMangeDetails.this)) {
                ToastUtils.showLongToast(PopulationMangeDetails.this, "未连接到网络.");
            } else if (likeArrayList.contains(uid)) {
                ToastUtils.showLongToast(PopulationMangeDetails.this, "您的操作过于频繁，请稍候！");
            } else {
                likeArrayList.add(uid);
                requestClickPralse(uid, praiseId);
            }
        }

        @Override
        public void clickShareIncident(String content) {
        }
    };

    /**
     * 点赞请求
     */
    private void requestClickPralse(String uid, String praiseId) {
        if (null != populationMangePresenter) {
            String tgt = ZalnolixUtil.getST(this);
            populationMangePresenter.requestClickPralse(this, tgt, uid, String.valueOf(praiseId));
        }
    }


    /**
     * 显示PopupWindpw下拉菜单
     */
    private void showPopwindpw(View v) {
        if (null == popupWindow) {
            String[] names = {"驱逐布衣", "最近状态"};
            int[] resIds = {R.mipmap.quzhu_buyi, R.mipmap.recently_time};
            popupWindow = ZalnolixUtil.initDropDownListView(this).setData(names, resIds, new AdapterView
                    .OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    if (!NetHelper.IsHaveInternet(PopulationMangeDetails.this)) {
                        ToastUtils.showLongToast(PopulationMangeDetails.this, "未连接到网络.");
                    } else {
                        switch (position) {
                            case 0:
                                StatServiceUtils.trackCustomKVEvent(PopulationMangeDetails.this, "home_country_click",
                                        "people_details_eviction_click");
                                showAlertDialog();
                                break;
                            case 1:
                                StatServiceUtils.trackCustomKVEvent(PopulationMangeDetails.this, "home_country_click",
                                        "people_details_status_click");
                                // 最近状态
                                startActivity(new Intent(PopulationMangeDetails.this, RecentlyStatusActivity.class)
                                        .putExtra("userId", userid));
                                break;
                        }
                        popupWindow.dismiss();
                    }
                }
            });
        }
        popupWindow.show(v);
    }

    @Override
    public void requestDetailsSucceed(String json) {
        if (!isRefresh && null != xListView)
            xListView.stopAll();
        if (null != loadDataView)
            loadDataView.loadSuccess();
        if (TextUtils.isEmpty(json)) {
            ToastUtils.showLongToast(this, "数据错误...");
        } else {
            DynamicStateEntity dynamicStateEntity = null;
            try {
                dynamicStateEntity = TempData.getGson().fromJson(json, DynamicStateEntity.class);
            } catch (Exception e) {
                ErrorUtils.uploadException(this, json, e);
            }
            if (dynamicStateEntity != null) {
                if (dynamicStateEntity.dynamics.list != null) {
                    if (isRefresh)
                        listData.clear();
                    xListView.setPullLoadEnable(dynamicStateEntity.dynamics.list.size() == limit);
                    listData.addAll(dynamicStateEntity.dynamics.list);
                    // The no-data state depends on the combined list, so an empty load-more page
                    // after earlier data does not blank the screen.
                    if (listData.size() <= 0)
                        if (loadDataView != null) {
                            loadDataView.loadNoData();
                        }
                    dynamicStateAdapter.notifyDataSetChanged();
                    xListView.setPullLoadEnable(limit == dynamicStateEntity.dynamics.list.size());
                }
            } else {
                ToastUtils.showLongToast(this, "数据解析错误...");
            }
        }
    }

    @Override
    public void requestDetailsFailure(String error) {
        if (!isRefresh) {
            offset -= limit;
            if (null != xListView)
                xListView.stopAll();
        }
        if (null != loadDataView)
            loadDataView.loadError();
        ToastUtils.showLongToast(this, error);
    }

    @Override
    public void requestClickPraiseSucceed(String uid, String json) {
        likeArrayList.remove(uid);
        if (TextUtils.isEmpty(json)) {
            ToastUtils.showLongToast(this, "数据错误...");
        } else {
            DynamicOperationProtocol dynamicOperationProtocol = ZalnolixUtil.fromJson(this, json,
                    DynamicOperationProtocol.class);
            for (int i = 0; i < listData.size(); i++) {
                DynamicStateEntity.DynamicsEntity.DynamicStateItemList dynamicStateItem = listData.get(i);
                if (dynamicStateItem != null) {
                    String tempDynamicId = dynamicStateItem.id;
                    String tempPraiseId = dynamicStateItem.praiseId;
                    if (tempDynamicId.equals(uid)) {
                        if (tempPraiseId.equals("1")) {
                            dynamicStateItem.praise = String.valueOf(Integer.parseInt(dynamicStateItem.praise) + 1);
                            dynamicStateItem.isPraise = "true";
                        } else if (tempPraiseId.equals("0")) {
                            dynamicStateItem.praise = String.valueOf(Integer.parseInt(dynamicStateItem.praise) - 1);
                            dynamicStateItem.isPraise = "false";
                        }
                    }
                }
            }
            dynamicStateAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void requestClickPraiseFailure(String uid, String error) {
        likeArrayList.remove(uid);
        ToastUtils.showLongToast(this, error);
    }

    @Override
    public void requestStateHeadFailure(String error) {
        if (null != loadDataView)
            loadDataView.loadError();
        ToastUtils.showLongToast(this, error);
    }

    @Override
    public void requestStateHeadSucceed(String json) {
        if (null != xListView)
            xListView.stopAll();
        if (TextUtils.isEmpty(json)) {
            ToastUtils.showLongToast(this, "数据错误...");
        } else {
            BelongUserInfoProtocol belongUserInfoProtocol = ZalnolixUtil.fromJson(this, json, BelongUserInfoProtocol
                    .class);
            if (belongUserInfoProtocol != null)
                fillHeaderData(belongUserInfoProtocol);
            else
                ToastUtils.showLongToast(this, "数据解析错误...");
        }
    }

    @Override
    public void requestExpelBuYiSucceed(String json) {
        if (TextUtils.isEmpty(json)) {
            ToastUtils.showLongToast(this, "数据错误...");
        } else {
            ToastUtils.showLongToast(this, json);
            finish();
        }
    }

    @Override
    public void requestExpelBuYiFailure(String error) {
        ToastUtils.showLongToast(this, error);
    }

    @Override
    public void showProgress() {
        dialogShow();
    }

    @Override
    public void hideProgress() {
        dialogDismiss();
    }

    @Override
    public void tgtInvalid(String error) {
        showLoginOther(error);
    }

    /**
     * Built once as a non-cancelable dialog and reused on later openings.
     */
    private ZalnolixDialog alertDialog = null;

    /**
     * Confirm requires a network connection and a non-empty trimmed reason. An empty reason keeps
     * the dialog open with a toast; a valid one sends unitid, userid and the reason, then
     * dismisses the dialog. The dialog is shown only if it is not already on screen.
     */
    private void showAlertDialog() {
        View editTextLayout = View.inflate(this, R.layout.edit_text_alert, null);
        final EditText editText = (EditText) editTextLayout.findViewById(R.id.editText);
        if (null == alertDialog) {
            alertDialog = new ZalnolixDialog.Builder(this).setCancelable(false).setTitle("驱逐布衣").setContentView
                    (editTextLayout).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    StatServiceUtils.trackCustomKVEvent(PopulationMangeDetails.this, "home_country_click",
                            "eviction_cancel_click");
                    dialog.dismiss();
                }
            }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (!NetHelper.IsHaveInternet(PopulationMangeDetails.this)) {
                        ToastUtils.showLongToast(PopulationMangeDetails.this, "未连接到网络.");
                    } else {
                        StatServiceUtils.trackCustomKVEvent(PopulationMangeDetails.this, "home_country_click",
                                "eviction_confirm_click");
                        String content = editText.getText().toString().trim();
                        if (!TextUtils.isEmpty(content)) {
                            if (null != populationMangePresenter) {
                                String tgt = ZalnolixUtil.getST(PopulationMangeDetails.this);
                                populationMangePresenter.requestExpelBuYi(PopulationMangeDetails.this, tgt, unitid,
                                        userid, content);
                            }
                            dialog.dismiss();
                        } else {
                            ToastUtils.showLongToast(PopulationMangeDetails.this, "请输入驱逐理由！");
                        }
                    }
                }
            }).create();
        }
        if (!alertDialog.isShowing())
            alertDialog.show();
    }

    @Override
    public void onRefresh() {
        if (!NetHelper.IsHaveInternet(this)) {
            ToastUtils.showLongToast(this, "未连接到网络.");
            xListView.stopAll();
        } else {
            onRefreshBoolean = true;
            if (xListView != null) {
                xListView.setPullLoadEnable(false); // 刷新时 不能上拉下载

                isRefresh = true;
                offset = 0;
                requestData();

            }
        }
    }

    @Override
    public void onLoadMore() {
        if (!NetHelper.IsHaveInternet(this)) {
            ToastUtils.showLongToast(this, "未连接到网络.");
            xListView.stopAll();
        } else {
            // 加载更多
            if (null != populationMangePresenter) {
                String tgt = ZalnolixUtil.getST(this);
                // The offset moves forward before the request is sent. With limit 10, successive
                // load-mores ask for offsets 10, 20, 30 and so on; a failed load-more moves it
                // back, and onRefresh is the only place that resets it to 0.
                offset += limit;
                isRefresh = false;
                populationMangePresenter.requestDetailsState(this, tgt, userid, String.valueOf(offset), String
                        .valueOf(limit));
            }
        }
    }
}
