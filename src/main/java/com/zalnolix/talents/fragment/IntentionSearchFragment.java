/*
 * Lets the user search for units and choose one of them as an intention, using a presenter that
 * reports results back through the CardAmountInterface callbacks implemented here. When the
 * activity is created, the fragment reads a stored token, wraps the loading area in a
 * LoadDataView, creates the presenter and asks for the user's held quota, which fills the list. A
 * search replaces the list with the matching units. Tapping a row opens a confirmation dialog;
 * confirming sends a save request with that unit's id and finishes the host activity. A successful
 * save is announced by a broadcast, and a reported invalid token is forwarded to the host
 * activity.
 */
package com.zalnolix.talents.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrarel.utils.ErrorUtils;
import com.zalnolix.R;
import com.zalnolix.entity.CardAmountEntity;
import com.zalnolix.entity.CardAmountGatherEntity;
import com.zalnolix.protocol.BaseProtocol;
import com.zalnolix.talents.IntentionAdjustmentActivity;
import com.zalnolix.talents.adapter.IntentionSearchAdapter;
import com.zalnolix.talents.presenter.IntentionSearchPresenter;
import com.zalnolix.talents.view.CardAmountInterface;
import com.zalnolix.util.DateUtils;
import com.zalnolix.util.PreferenceUtils;
import com.zalnolix.util.TempData;
import com.zalnolix.util.ToastUtils;
import com.zalnolix.view.LoadDataView;
import com.zalnolix.view.XListView;

import java.util.ArrayList;

public class IntentionSearchFragment extends Fragment implements XListView.IXListViewListener, CardAmountInterface {

    private View view;
    private EditText etIntentionSearch;//搜索输入信息
    private TextView tvSearch;//搜索

    /**
     * Container view; it is looked up but not used again in this class.
     */
    private LinearLayout llLsit;
    private XListView xListView;//列表展示
    private RelativeLayout rlDefaultBackground;//默认页面
    private LinearLayout ll_xl_intention;//列表信息
    private ImageView ivDefault;//显示图片
    private TextView tvDefault;//默认页面显示信息

    private TextView tvIntentionUnitName;//意向单位标题
    private LinearLayout ll_intention_unit_name;//意向单位信息
    /**
     * 判断是否刷新列表
     */
    private boolean isListViewLoding = false;
    /**
     * The same list instance is handed to the adapter in initDatas, so callbacks change this list
     * in place and then call notifyDataSetChanged instead of replacing the adapter.
     */
    private ArrayList<CardAmountEntity> data = new ArrayList<CardAmountEntity>();

    private IntentionSearchAdapter intentionSearchAdapter;

    /**
     * Token read from preferences under "basic_st", with an empty string if it is missing; it is
     * passed with every presenter request.
     */
    private String resultST;
    private IntentionSearchPresenter intentionSearchPresenter;

    private LoadDataView loadDataView;

    public IntentionSearchFragment() {
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without a parent, so its layout params are not resolved against
        // the container.
        view = inflater.inflate(R.layout.intention_search_fragment, null);
        initView(view);
        return view;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The token is read here rather than in a field initializer because getActivity() is
        // available at this point.
        resultST= PreferenceUtils.getPrefString(getActivity(),"basic_st","");

        // This must run before any search, because requestSearchUnitInfo calls
        // loadDataView.loadStart() and loadDataView is only assigned inside initViewGroup.
        initViewGroup(R.id.ll_loadDataView);
        intentionSearchPresenter = new IntentionSearchPresenter(this);

        requestBlockCount();
    }

    /**
     * 获取用户配额
     */
    private void requestBlockCount() {
        // The answer comes back through acquireCardAmountSuccess or acquireCardAmountFailure.
        intentionSearchPresenter.requestCardAmount(getActivity(), resultST);
    }


    /**
     * 请求保存意向
     */
    private void requestSaveIntention(String unitId) {
        // Sends the stored token, a fixed type argument "2" and the chosen unit id; the answer
        // comes back through saveIntentionSuccess or saveIntentionFailure.
        intentionSearchPresenter.requsetSave(getActivity(), resultST, "2", unitId);
    }
    /**
     * 请求搜索
     */
    private void requestSearchUnitInfo(String searchVaule) {
        // Starts the loading overlay first; searchSuccess and searchFailure end it with
        // loadSuccess or loadError.
        loadDataView.loadStart();
        intentionSearchPresenter.requestSearch(getActivity(), resultST, searchVaule);
    }

    private void initView(View view) {

        etIntentionSearch = (EditText) view.findViewById(R.id.et_intention_search);
        tvSearch = (TextView) view.findViewById(R.id.tv_search);
        llLsit = (LinearLayout) view.findViewById(R.id.ll_lsit);
        xListView = (XListView) view.findViewById(R.id.xlistview_intention);
        rlDefaultBackground = (RelativeLayout) view.findViewById(R.id.rl_default_background);
        // Both the empty-state page and the list start hidden, and a later callback decides which
        // one to show.
        rlDefaultBackground.setVisibility(View.GONE);
        ll_xl_intention = (LinearLayout) view.findViewById(R.id.ll_xl_intention);
        ll_xl_intention.setVisibility(View.GONE);
        ivDefault = (ImageView) view.findViewById(R.id.iv_default);
        tvDefault = (TextView) view.findViewById(R.id.tv_default);
        tvIntentionUnitName = (TextView) view.findViewById(R.id.tv_intention_unit_name);
        ll_intention_unit_name= (LinearLayout) view.findViewById(R.id.ll_intention_unit_name);
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed, so input made only of spaces counts as empty and shows the
                // toast instead of starting a search.
                String searchVaule = etIntentionSearch.getText().toString().trim();
                if (searchVaule==null|| searchVaule.equals("")){
                    ToastUtils.showLongToast(getActivity(),"请输入搜索信息！");
                }else {
                    //开始搜索信息
                    requestSearchUnitInfo(searchVaule);
                }
            }
        });
        initDatas();
    }


    private void initDatas() {
        if (null != xListView) {
            // Pull-to-refresh and load-more are both turned off, so onRefresh and onLoadMore are
            // not triggered by the user's gestures.
            xListView.setPullLoadEnable(false);
            xListView.setPullRefreshEnable(false);

            xListView.setXListViewListener(this);
            // Restores the last refresh time saved under "listview_refresh11" by resetListView; on
            // first use this is an empty string.
            String time = PreferenceUtils.getPrefString(getActivity(), "listview_refresh11", "");
            xListView.setRefreshTime(time);

            intentionSearchAdapter = new IntentionSearchAdapter(getActivity(),data);
            xListView.setAdapter(intentionSearchAdapter);

            /**
             * 对XListView增加条目点击监听
             */
            xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // getItemAtPosition is used instead of indexing data directly, so any position
                    // offset the list view adds (for example for a header) is taken into account.
                    CardAmountEntity cardAmountEntity = (CardAmountEntity) parent.getItemAtPosition(position);

                    showMyDialog(cardAmountEntity.unitId);
                }
            });
        }
    }


    @Override
    public void onRefresh() {
        // The flag keeps a second refresh or load-more from starting while one is already marked
        // as running; resetListView clears it again.
        if (!isListViewLoding) {
            xListView.setPullLoadEnable(false);
            isListViewLoding = true;
        }
    }

    @Override
    public void onLoadMore() {
        if (!isListViewLoding) {
            isListViewLoding = true;
        }
    }


    /**
     * Stops the list's refresh and load-more animations and clears the loading flag. It also
     * stores the current HH:mm:ss time under the same key that initDatas reads, so the next start
     * shows when the list was last refreshed.
     */
    private void resetListView() {
        isListViewLoding = false;
        if (xListView != null) {
            xListView.stopAll();
            String currentTime = DateUtils.getCurrentTime("HH:mm:ss");
            xListView.setRefreshTime(currentTime);
            PreferenceUtils.setPrefString(getActivity(), "listview_refresh11", currentTime);
        }
    }


    /**
     * 选定意向单位确认弹窗
     */
    private void showMyDialog(final String unitId) {
        // Borrows the content layout of the purchase-success dialog and replaces its text with a
        // warning that the choice cannot be changed again within 7 days.
        View personDialog = getActivity().getLayoutInflater().inflate(R.layout.buy_succeed, null);
        TextView tvAlertDialogContext = (TextView) personDialog.findViewById(R.id.tv_alertDialog_context);
        tvAlertDialogContext.setTextSize(16f);
        tvAlertDialogContext.setTextColor(getResources().getColor(R.color.message_text_color1));
        tvAlertDialogContext.setText("选定后7日内不能再次修改");
        RelativeLayout showAdialog = (RelativeLayout) personDialog.findViewById(R.id.rl_show);
        // setCancelable(false) means that pressing back or touching outside does not close the
        // dialog, so the user has to pick one of the two buttons.
        AlertDialog personAlertDialog = new AlertDialog.Builder(getActivity(), R.style.dialogTheme).setView(showAdialog).setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                //请求保存
                requestSaveIntention(unitId);
                // The host activity is finished right after the save request is sent, so the
                // result callback runs after the screen has already closed; saveIntentionSuccess
                // therefore takes its context from the inflated view.
                getActivity().finish();

            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        }).create();
        // A dialog that was just created is not yet showing, so this check always passes here and
        // the dialog is always shown.
        if (!personAlertDialog.isShowing()) {
            personAlertDialog.show();
        }
    }


    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    /**
     * 相应配额
     *
     * @param response
     */
    @Override
    public void acquireCardAmountSuccess(String response) {
        if (TextUtils.isEmpty(response)) {
            ToastUtils.showLongToast(getActivity(), "数据错误...");
        } else {
            CardAmountGatherEntity cardAmountGatherEntity = null;
            try {
                // A parse error shows a toast. The entity stays null, and then nothing else is
                // shown.
                cardAmountGatherEntity = TempData.getGson().fromJson(response, CardAmountGatherEntity.class);
            } catch (Exception e) {
                ToastUtils.showLongToast(getActivity(), "数据错误...");
            }
            // The quota list is appended without being cleared first. For example, if holdList has
            // 3 entries and data is empty, the list shows 3 rows. An empty or missing holdList
            // shows the default page instead.
            if (cardAmountGatherEntity != null) {
                if (cardAmountGatherEntity.holdList == null || cardAmountGatherEntity.holdList.size() == 0) {
                    ll_xl_intention.setVisibility(View.GONE);
                    rlDefaultBackground.setVisibility(View.VISIBLE);
                } else {
                    ll_xl_intention.setVisibility(View.VISIBLE);
                    rlDefaultBackground.setVisibility(View.GONE);
                    data.addAll(cardAmountGatherEntity.holdList);
                    intentionSearchAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void acquireCardAmountFailure(String faile) {
        ToastUtils.showLongToast(getActivity(), faile);
    }

    @Override
    public void saveIntentionSuccess(String response) {
        Context context = view.getContext();
        BaseProtocol baseProtocol = null;
        try {
            // A parse failure is reported through ErrorUtils instead of a toast, and the raw
            // response is then shown as the toast text.
            baseProtocol = TempData.getGson().fromJson(response, BaseProtocol.class);

        } catch (Exception e) {
            ErrorUtils.uploadException(context, "BaseModelImpl.loadData.content ->" + response, e);
        }
        if (baseProtocol != null) {
            if (baseProtocol.success) {
                // Tells the receiver registered for the "talentsPersonageHomeFragment" action that
                // the save worked, sending a success flag and a fixed intention text. The toast
                // below is shown whether or not the save succeeded.
                Intent broadIntent = new Intent("talentsPersonageHomeFragment");
                broadIntent.putExtra("success",true);
                broadIntent.putExtra("intention","只做百夫长");
                context.sendBroadcast(broadIntent);
            }
            // Shows the server's message when it has one, and otherwise shows the raw response
            // text.
            if (baseProtocol.msg != null) {
                ToastUtils.showLongToast(context, baseProtocol.msg);
            } else {
                ToastUtils.showLongToast(context, response);
            }
        } else {
            ToastUtils.showLongToast(context, response);
        }
    }
    @Override
    public void saveIntentionFailure(String faile) {
        ToastUtils.showLongToast(view.getContext(), faile);
    }

    /**
     * 搜索成功，去掉遮罩层
     * @param response
     */
    @Override
    public void searchSuccess(String response) {
        // The overlay is removed before the response is checked, so it goes away even when the
        // data turns out to be empty or cannot be parsed.
        loadDataView.loadSuccess();
        if (TextUtils.isEmpty(response)) {
            ToastUtils.showLongToast(getActivity(), "数据错误...");
        } else {
            CardAmountGatherEntity cardAmountGatherEntity = null;
            try {
                cardAmountGatherEntity = TempData.getGson().fromJson(response, CardAmountGatherEntity.class);
            } catch (Exception e) {
                ToastUtils.showLongToast(getActivity(), "数据错误...");
            }
            if (cardAmountGatherEntity != null) {
                // With no units, the list and the unit-title block are hidden, and the default
                // page switches to the no-data image and text.
                if (cardAmountGatherEntity.units == null || cardAmountGatherEntity.units.size() == 0) {
                    ll_intention_unit_name.setVisibility(View.GONE);
                    ll_xl_intention.setVisibility(View.GONE);
                    ivDefault.setImageDrawable(getActivity().getResources().getDrawable(R.mipmap.no_data_image));
                    tvDefault.setText(getActivity().getResources().getString(R.string.no_search_content));
                    rlDefaultBackground.setVisibility(View.VISIBLE);
                } else {
                    ll_intention_unit_name.setVisibility(View.VISIBLE);
                    ll_xl_intention.setVisibility(View.VISIBLE);
                    rlDefaultBackground.setVisibility(View.GONE);
                    // Unlike the quota callback, a search clears the list first, so each new
                    // search replaces the previous results instead of adding to them.
                    data.clear();
                    data.addAll(cardAmountGatherEntity.units);
                    intentionSearchAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void searchFailure(String faile) {
        loadDataView.loadError();
        ToastUtils.showLongToast(getActivity(), faile);
    }

    @Override
    public void tgtInvalid(String message) {
        // The notice about the invalid token is only passed on when the host is
        // IntentionAdjustmentActivity; with any other host, or with no attached activity, it is
        // dropped.
        if (getActivity() != null && getActivity() instanceof IntentionAdjustmentActivity) {
            IntentionAdjustmentActivity adjustmentActivity = (IntentionAdjustmentActivity) getActivity();
            adjustmentActivity.showLoginOther(message);
        }
    }

    /**
     * Takes the placeholder group out of its parent, wraps it in a LoadDataView and adds that view
     * back at full size below R.id.include_talents. The new layout params assume the parent is a
     * RelativeLayout. If the placeholder has no parent, nothing is wrapped and loadDataView stays
     * null.
     */
    private void initViewGroup(int resId) {
        ViewGroup loadContent = (ViewGroup) view.findViewById(resId);
        ViewGroup vg = (ViewGroup) loadContent.getParent();
        if (vg != null) {
            vg.removeView(loadContent);
            loadDataView = new LoadDataView(getActivity(), loadContent);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.BELOW, R.id.include_talents);
            layoutParams.setMargins(0, 0, 0, 0);
            vg.addView(loadDataView, layoutParams);
            loadDataView.setErrorListner(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the error view only restarts the loading indicator; no new request
                    // is sent from here.
                    loadDataView.loadStart();
                }
            });
        }
    }
}
