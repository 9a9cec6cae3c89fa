/*
 * Shows a paged, pull-to-refresh list of dynamic items fetched through DynamicStatePresenter, lets
 * the user filter it by type, toggle praise on an item and share an item's text. onViewCreated
 * builds the list, adapter and footer, and onActivityCreated creates the presenter and makes the
 * first request. The presenter answers through the DynamicStateView callbacks, which parse the
 * JSON reply and either replace or append to the shared list. The fields type, limit, offset,
 * isLoadMore and onRefreshBoolean describe the request in flight: request() starts again from
 * offset 0, and onLoadMore moves on by one page.
 */
package com.fenrarel.fragment;

import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrarel.BasicWebActivity;
import com.fenrarel.adapter.DynamicStateAdapter;
import com.fenrarel.entity.DynamicOperationProtocol;
import com.fenrarel.entity.DynamicStateEntity;
import com.fenrarel.presenter.DynamicStatePresenter;
import com.fenrarel.presenter.view.DynamicStateView;
import com.fenrarel.utils.ErrorUtils;
import com.fenrarel.utils.StatServiceUtils;
import com.fenrarel.utils.ZalnolixUtil;
import com.tencent.stat.StatService;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.zalnolix.R;
import com.zalnolix.util.DateUtils;
import com.zalnolix.util.PreferenceUtils;
import com.zalnolix.util.ShareHelper;
import com.zalnolix.util.TempData;
import com.zalnolix.util.ToastUtils;
import com.zalnolix.util.http.ZalnolixAsyncHttp;
import com.zalnolix.view.LoadDataView;
import com.zalnolix.view.XListView;
import com.zalnolix.widget.LoginInvalidDialog;

import java.util.ArrayList;

/**
 * Acts both as the presenter's view, receiving success and failure callbacks, and as the
 * XListView's listener for pull-to-refresh and load-more.
 */
public class DynamicStateFragment extends BaseFragment implements DynamicStateView, XListView.IXListViewListener {
    private XListView xlDynamicCondition;
    private LoadDataView loadDataView;
    private DynamicStatePresenter dynamicStatePresenter;
    private DynamicStateAdapter dynamicStateAdapter;
    private View footView;
    private TextView tvAll;
    private TextView tvLiShuFu;
    private TextView tvChiKaFu;
    private PopupWindow popupWindow;
    /**
     * Filter sent with every request: 0 from the "all" entry, 1 and 2 from the other two popup
     * entries.
     */
    private int type = 0;
    /**
     * The same instance is handed to the adapter, so changing it and then calling
     * notifyDataSetChanged updates the list on screen.
     */
    private ArrayList<DynamicStateEntity.DynamicsEntity.DynamicStateItemList> list = new ArrayList<>();
    /**
     * Page size, and also the test for whether another page may exist: a reply holding exactly
     * this many items enables load-more.
     */
    private int limit = 10;
    /**
     * Start index of the page to fetch. request() resets it to 0 and onLoadMore adds limit, so
     * successive pages start at 0, 10, 20 and so on.
     */
    private int offset = 0;
    /**
     * 是否为加载更多
     */
    private boolean isLoadMore = false;
    /**
     * 是否为下拉刷新
     */
    private boolean onRefreshBoolean = false;

    /**
     * 防止重复点赞多次请求服务器
     */
    private ArrayList<String> likeArrayList = new ArrayList<>();

    /**
     * Adapter callbacks for taps on praise and share inside a row.
     */
    private DynamicStateAdapter.ClickPraise clickPraise = new DynamicStateAdapter.ClickPraise() {
        @Override
        public void changeLike(String id, String praiseId) {
            if (getActivity() != null) {
                // An id stays in likeArrayList until requestClickPraiseSucceed or
                // requestClickPraiseFailure removes it, so a second tap on the same item while its
                // request is pending only shows a toast.
                if (likeArrayList.contains(id)) {
                    ToastUtils.showLongToast(getActivity(), "您的操作过于频繁，请稍候！");
                } else {
                    likeArrayList.add(id);
                    requestClickPralse(id, praiseId);
                }
            }
        }

        @Override
        public void clickShareIncident(String content) {
            clickShare(content);
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout params are not resolved against the
        // container.
        return inflater.inflate(R.layout.dynamic_condition_layout, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImageView imageTopLeft = (ImageView) view.findViewById(R.id.top_left_imageview);
        if (imageTopLeft != null) {
            imageTopLeft.setImageResource(R.mipmap.question_mark_two);
            imageTopLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() != null) {
                        BasicWebActivity.start(getActivity(), "府介绍", "http://cdn.app.example/ui/mobile/f-income/index.html", false);
                        StatServiceUtils.trackCustomEvent(getActivity(), "dynamic_family_image_click");
                    }
                }
            });
        }
        TextView tvTitle = (TextView) view.findViewById(R.id.titletextview);
        if (tvTitle != null) {
            tvTitle.setText(R.string.rightmenu_item78);
        }

        ImageView imageSetting = (ImageView) view.findViewById(R.id.top_right_imageview);

        if (imageSetting != null) {
            imageSetting.setImageResource(R.mipmap.staple);
            imageSetting.setVisibility(View.VISIBLE);
            imageSetting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() != null) {
                        showPopwindwon(v);
                        StatServiceUtils.trackCustomEvent(getActivity(), "dynamic_screen_image_click");
                    }
                }
            });
        }

        xlDynamicCondition = (XListView) view.findViewById(R.id.xl_dynamic_condition);
        // The retry action on the load view calls requestData again with the current type and
        // offset.
        loadDataView = ZalnolixUtil.initLoadDataView(getActivity(), xlDynamicCondition, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestData();
            }
        });
        loadDataView.setNoDataText("暂无动态");
        loadDataView.setLikeImageResource(R.mipmap.nodata_dyn);
        // Load-more stays off until a reply returns a full page.
        xlDynamicCondition.setPullLoadEnable(false);
        xlDynamicCondition.setPullRefreshEnable(true);
        xlDynamicCondition.setXListViewListener(this);
        // Restores the last refresh time that resetListView stores under the same preference key.
        xlDynamicCondition.setRefreshTime(PreferenceUtils.getPrefString(getActivity(), "listview_refresh20", ""));
        dynamicStateAdapter = new DynamicStateAdapter(getActivity(), list, true);
        dynamicStateAdapter.setClickPraise(clickPraise);
        xlDynamicCondition.setAdapter(dynamicStateAdapter);


        // The footer is hidden at first; requestDynamicStateSucceed shows it once a reply returns
        // fewer than limit items.
        footView = View.inflate(getActivity(), R.layout.state_footer_view, null);
        xlDynamicCondition.addFooterView(footView);
        footView.setVisibility(View.GONE);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The presenter exists only from this point, which is why requestData and the other
        // request paths check it for null.
        dynamicStatePresenter = new DynamicStatePresenter(this);
        requestData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Begin and end page tracking use the same page name, so the two calls pair up.
        StatService.trackBeginPage(getActivity(), "首页-动态");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.trackEndPage(getActivity(), "首页-动态");
    }

    /**
     * The auto-refresh is posted with a 100 ms delay and is skipped if the list view was never
     * created.
     */
    public void refresh() {
        if (xlDynamicCondition != null) {
            xlDynamicCondition.postDelayed(new Runnable() {
                @Override
                public void run() {
                    xlDynamicCondition.setAutoRefreshing();
                }
            }, 100);
        }
    }

    /**
     * Does nothing when the network check fails. Otherwise it cancels outstanding requests tied to
     * the activity before it sends a new one, so a late reply from an earlier filter or page is
     * not merged in.
     */
    private void requestData() {
        if (getActivity() != null) {
            if (ZalnolixUtil.checkNet(getActivity(), loadDataView)) {
                ZalnolixAsyncHttp.cancelRequests(getActivity());
                if (dynamicStatePresenter != null && loadDataView != null) {
                    // The load view's start state is skipped for pull-to-refresh, since the list's
                    // own refresh header is already running.
                    if (!onRefreshBoolean) {
                        loadDataView.loadStart();
                    }
                    // Session token read from preferences, or an empty string if none is stored.
                    String st = PreferenceUtils.getPrefString(getActivity(), "basic_st", "");
                    dynamicStatePresenter.requestDynamicState(getActivity(), st, String.valueOf(type), String.valueOf(limit), String.valueOf(offset));
                }
            }
        }
    }

    private void requestClickPralse(String id, String praiseId) {
        if (getActivity() != null && dynamicStatePresenter != null) {
            dynamicStatePresenter.requestClickPralse(getActivity(), ZalnolixUtil.getST(getActivity()), id, String.valueOf(praiseId));
        }
    }

    /**
     * 动态类型筛选
     */
    private void showPopwindwon(View popview) {
        // The popup and its text views are built once and then reused. The text views are kept in
        // fields so that each item's listener can recolor all three.
        if (popupWindow == null) {
            View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.country_ren_kou_popwindow, null);
            tvAll = (TextView) contentView.findViewById(R.id.tv_quan_bu);
            tvLiShuFu = (TextView) contentView.findViewById(R.id.tv_you_xiu);
            tvChiKaFu = (TextView) contentView.findViewById(R.id.tv_pu_tong);
            TextView tvLanRen = (TextView) contentView.findViewById(R.id.tv_lan_ren);
            tvLanRen.setVisibility(View.GONE);
            TextView tvJiangShi = (TextView) contentView.findViewById(R.id.tv_jiang_shi);
            tvJiangShi.setVisibility(View.GONE);
            tvAll.setText("全部");
            tvLiShuFu.setText("隶属府动态 ");
            tvChiKaFu.setText("持卡府动态");
            // A full-screen, focusable popup. The transparent background together with
            // outside-touchable lets it close on an outside touch or on back.
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            popupWindow.setTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setAnimationStyle(0);
            ColorDrawable dw = new ColorDrawable(0x00000000);
            popupWindow.setBackgroundDrawable(dw);
            // The content fills the screen, so a tap that lands outside the three items reaches
            // this listener and closes the popup.
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                }
            });
            tvAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() != null) {
                        // The chosen entry is highlighted and the other two are set back to the
                        // normal color.
                        tvAll.setTextColor(getResources().getColor(R.color.textcolor_ff3366));
                        tvLiShuFu.setTextColor(getResources().getColor(R.color.popupwindow_ren_kou));
                        tvChiKaFu.setTextColor(getResources().getColor(R.color.popupwindow_ren_kou));
                        // Choosing a type clears the refresh flag and calls request(false), which
                        // starts again from the first page and shows the load view's loading
                        // state.
                        type = 0;
                        onRefreshBoolean = false;
                        request(false);
                        popupWindow.dismiss();
                        StatServiceUtils.trackCustomEvent(getActivity(), "dynamic_screen_tab_all_click");
                    }

                }
            });

            tvLiShuFu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() != null) {
                        tvLiShuFu.setTextColor(getResources().getColor(R.color.textcolor_ff3366));
                        tvAll.setTextColor(getResources().getColor(R.color.popupwindow_ren_kou));
                        tvChiKaFu.setTextColor(getResources().getColor(R.color.popupwindow_ren_kou));
                        type = 1;
                        onRefreshBoolean = false;
                        request(false);
                        popupWindow.dismiss();
                        StatServiceUtils.trackCustomEvent(getActivity(), "dynamic_screen_tab_my_family_click");
                    }

                }
            });

            tvChiKaFu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() != null) {
                        tvChiKaFu.setTextColor(getResources().getColor(R.color.textcolor_ff3366));
                        tvLiShuFu.setTextColor(getResources().getColor(R.color.popupwindow_ren_kou));
                        tvAll.setTextColor(getResources().getColor(R.color.popupwindow_ren_kou));
                        // The list reloads from the first page under type 2.
                        type = 2;
                        request(false);
                        popupWindow.dismiss();
                        StatServiceUtils.trackCustomEvent(getActivity(), "dynamic_screen_tab_other_family_click");
                    }

                }
            });
        }

        // Shown below the tapped icon each time, with the last chosen highlight kept.
        popupWindow.showAsDropDown(popview);

    }

    /**
     * resetListView runs first so that the refresh and load-more indicators stop whatever the
     * reply contains. An empty message or a JSON parse failure only produces a toast. A parse
     * exception is reported through ErrorUtils and then handled as a null entity.
     */
    @Override
    public void requestDynamicStateSucceed(String message) {
        if (getActivity() != null) {
            resetListView();
            if (loadDataView != null) {
                loadDataView.loadSuccess();
            }
            if (TextUtils.isEmpty(message)) {
                ToastUtils.showLongToast(getActivity(), "数据错误....");
            } else {
                DynamicStateEntity dynamicStateEntity = null;
                try {
                    dynamicStateEntity = TempData.getGson().fromJson(message, DynamicStateEntity.class);
                } catch (Exception e) {
                    ErrorUtils.uploadException(getActivity(), message, e);
                }
                if (dynamicStateEntity != null) {
                    DynamicStateEntity.DynamicsEntity dynamicsEntity = dynamicStateEntity.dynamics;
                    // If dynamics or its list is missing, the list, footer and load-more state are
                    // all left as they were.
                    ArrayList<DynamicStateEntity.DynamicsEntity.DynamicStateItemList> dynamicStateItemLists = dynamicsEntity != null ? dynamicsEntity.list : null;
                    if (dynamicStateItemLists != null) {
                        // A first page or a refresh replaces the contents; a load-more appends to
                        // them.
                        if (!isLoadMore) {
                            list.clear();
                        }
                        list.addAll(dynamicStateItemLists);
                        dynamicStateAdapter.notifyDataSetChanged();
                        // If the merged list is still empty, the no-data view replaces the success
                        // state set above.
                        if (list.size() == 0 && loadDataView != null) {
                            loadDataView.loadNoData();
                        }
                        // A fresh load scrolls back to the top, while a load-more keeps the
                        // current position.
                        if (!isLoadMore && list.size() > 0) {
                            xlDynamicCondition.setSelection(0);
                        }
                        // With limit 10, a reply of 10 items enables load-more and hides the
                        // footer. A reply of 7 disables load-more and shows the footer as the
                        // end-of-list marker.
                        int resultListSize = dynamicStateItemLists.size();
                        boolean isFullPage = (resultListSize == limit);
                        xlDynamicCondition.setPullLoadEnable(isFullPage);
                        footView.setVisibility(isFullPage ? View.GONE : View.VISIBLE);
                    }
                } else {
                    ToastUtils.showLongToast(getActivity(), "数据解析错误...");
                }
            }

        }
    }

    /**
     * Stops the list indicators, switches the load view to its error state and shows the server's
     * message.
     */
    @Override
    public void requestDynamicStateFailure(String message) {
        if (getActivity() != null) {
            resetListView();
            if (loadDataView != null) {
                loadDataView.loadError();
            }
            ToastUtils.showLongToast(getActivity(), message);
        }
    }

    /**
     * The id is removed from likeArrayList before any checks, so the user can tap again whatever
     * the outcome. Each row with a matching id is updated using that row's own praiseId: "1" adds
     * one to the count and marks it praised, and "0" subtracts one and marks it not praised. For
     * example, praise "5" with praiseId "1" becomes "6".
     */
    @Override
    public void requestClickPraiseSucceed(String dynamicId, String message) {
        if (getActivity() != null) {
            likeArrayList.remove(dynamicId);
            if (TextUtils.isEmpty(message)) {
                ToastUtils.showLongToast(getActivity(), "数据错误...");
            } else {
                DynamicOperationProtocol dynamicOperationProtocol = ZalnolixUtil.fromJson(getActivity(), message, DynamicOperationProtocol.class);
                for (int i = 0; i < list.size(); i++) {
                    DynamicStateEntity.DynamicsEntity.DynamicStateItemList dynamicStateItem = list.get(i);
                    if (dynamicStateItem != null) {
                        String tempDynamicId = dynamicStateItem.id;
                        String tempPraiseId = dynamicStateItem.praiseId;
                        if (dynamicId.equals(tempDynamicId)) {
                            Integer oldPraise = Integer.parseInt(dynamicStateItem.praise);
                            if (tempPraiseId.equals("1")) {
                                dynamicStateItem.praise = String.valueOf((oldPraise + 1));
                                dynamicStateItem.isPraise = "true";
                            } else if (tempPraiseId.equals("0")) {
                                dynamicStateItem.praise = String.valueOf((oldPraise - 1));
                                dynamicStateItem.isPraise = "false";
                            }
                        }
                    }
                }
                // One refresh after the loop redraws every row that changed.
                dynamicStateAdapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * Clearing the pending id lets the user retry praise on that item.
     */
    @Override
    public void requestClickPraiseFailure(String dynamicId, String message) {
        if (getActivity() != null) {
            likeArrayList.remove(dynamicId);
            ToastUtils.showLongToast(getActivity(), message);
        }
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    /**
     * 登录令牌失效提示
     */
    private AlertDialog loginInvalidDialog = null;

    /**
     * The dialog is created only while the fragment is attached and is shown only when it is not
     * already showing, so repeated callbacks update one dialog rather than stacking several. Any
     * exception from building or showing it is reported and not rethrown.
     */
    @Override
    public void tgtInvalid(String message) {
        try {
            if (loginInvalidDialog == null && getActivity() != null) {
                loginInvalidDialog = new LoginInvalidDialog(getActivity()).create();
            }
            if (loginInvalidDialog != null && !loginInvalidDialog.isShowing()) {
                loginInvalidDialog.setMessage(message);
                loginInvalidDialog.show();
            }
        } catch (Exception e) {
            ErrorUtils.uploadException(getActivity(), "弹出失效提示异常.", e);
        }
    }

    /**
     * Pull-to-refresh reloads the first page with the current type.
     */
    @Override
    public void onRefresh() {
        request(true);
    }

    /**
     * The parameter shadows the field and is copied into it, because requestData reads the field
     * to decide whether to show the loading state.
     */
    private void request(boolean onRefreshBoolean) {
        xlDynamicCondition.setPullLoadEnable(false);
        isLoadMore = false;
        this.onRefreshBoolean = onRefreshBoolean;
        offset = 0;
        requestData();
    }

    /**
     * Advances offset by one page, for example from 0 to 10 to fetch items 10 to 19, and sets
     * isLoadMore so that the reply is appended. It calls the presenter directly, so there is no
     * network check, no request cancelling and no loading view.
     */
    @Override
    public void onLoadMore() {
        if (getActivity() != null && dynamicStatePresenter != null) {
            offset = limit + offset;
            isLoadMore = true;
            dynamicStatePresenter.requestDynamicState(getActivity(), ZalnolixUtil.getST(getActivity()), String.valueOf(type), String.valueOf(limit), String.valueOf(offset));
        }
    }

    /**
     * Stops both list indicators and stamps the refresh time as HH:mm:ss. The same value is saved
     * under the preference key that onViewCreated reads back.
     */
    private void resetListView() {
        if (getActivity() != null && xlDynamicCondition != null) {
            xlDynamicCondition.stopAll();
            String currentTime = DateUtils.getCurrentTime("HH:mm:ss");
            xlDynamicCondition.setRefreshTime(currentTime);
            PreferenceUtils.setPrefString(getActivity(), "listview_refresh20", currentTime);
        }
    }

    /**
     * The share link includes the stored visitor code, or "-1" if none is stored. Each share
     * callback shows a toast only while the fragment is still attached.
     */
    private void clickShare(String content) {
        if (getActivity() != null) {
            String title = "EXAMPLE 分享网络 分享未来";
            String userVisitorCode = PreferenceUtils.getPrefString(getActivity(), "basic_user_visitor_code", "-1");
            String targetUrl = "http://www.app.example/share?visitor=" + userVisitorCode;
            ShareHelper.defaultShare(getActivity(), title, content, targetUrl, new UMImage(getActivity(), R.drawable.logo), new UMShareListener() {
                @Override
                public void onResult(SHARE_MEDIA platform) {
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "成功分享.", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onError(SHARE_MEDIA platform, Throwable t) {
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "分享失败.", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onCancel(SHARE_MEDIA platform) {
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "取消分享.", Toast.LENGTH_SHORT).show();
                    }

                }
            });
        }
    }
}
