/*
 * Lets the user start a stock rental after checking eligibility: the confirm button asks the
 * server through StockLeaseStatusPresenter whether renting is allowed, and the presenter answers
 * through checkStatusSuccess or checkStatusFailure on this fragment as its StockLeaseStatusView.
 * The success handler parses the JSON reply and then either opens LeaseStockActivity with the
 * parsed status, shows a toast explaining the refusal, or opens a dialog that leads to career
 * intention setup. Both dialogs are built in onCreateView and the listeners are attached in
 * onActivityCreated, so the views must exist before the listeners.
 */
package com.zalnolix.stock.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.gson.JsonSyntaxException;
import com.fenrarel.fragment.BaseFragment;
import com.fenrarel.utils.ZalnolixUtil;
import com.fenrarel.view.ZalnolixDialog;
import com.zalnolix.R;
import com.zalnolix.protocol.stock.StockLeaseStatucProtocol;
import com.zalnolix.stock.ChooseCareerIntentionActivity;
import com.zalnolix.stock.LeaseStockActivity;
import com.zalnolix.stock.presenter.StockLeaseStatusPresenter;
import com.zalnolix.stock.presenter.view.StockLeaseStatusView;
import com.zalnolix.util.TempData;
import com.zalnolix.util.ToastUtils;

/**
 * 百夫长出租或者租赁
 */
public class CommonerLeaseFragment extends BaseFragment implements StockLeaseStatusView {


    private Button confirmBtn; //确定按钮
    private LinearLayout ruleLayout; //规则
    private ZalnolixDialog zalnolixDialog; //规则对话框


    private ZalnolixDialog settingDialog; //设置意向对话框


    private boolean hasApplyPerference; //是否已经申请
    private boolean hasPassPerference; //是否通过审核
    private boolean firstRent; //是否第一次百夫长租赁
    



    private StockLeaseStatusPresenter stockLeaseStatusPresenter;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_commoner_lease, container, false);
        confirmBtn = (Button) view.findViewById(R.id.confirm_btn);
        ruleLayout = (LinearLayout) view.findViewById(R.id.rule_layout);
        // Both dialogs are created once per view and reused; each click only calls show.
        zalnolixDialog = new ZalnolixDialog.Builder(getActivity()).setTitle("租借糖卡规则")
                .setMessage(getString(R.string.lease_stock_rule_text))
                .setPositiveButton("确定", null).create();
        // The positive button carries the cancel label and has no listener, and the negative
        // button is the one that goes to the setup screen.
        settingDialog = new ZalnolixDialog.Builder(getActivity()).setTitle("设置意向府") //设置意向府
                .setMessage("请您先设置职业意向府，并需要通过知府的同意。")
                .setPositiveButton("取消", null)
                .setNegativeButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog can outlive its host activity, so a missing activity skips
                        // both the navigation and the dismiss.
                        if (getActivity() != null) {
                            Intent intent = new Intent(getActivity(), ChooseCareerIntentionActivity.class);
                            startActivity(intent);
                            settingDialog.dismiss();
                        }
                    }
                }).create();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ruleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zalnolixDialog.show();
            }
        });

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getActivity() != null){
                    // dialogShow comes from BaseFragment and is matched by dialogDismiss in both
                    // presenter callbacks, so any new exit path in those callbacks must also
                    // dismiss.
                    dialogShow();
                    checkStatus(); //检测是否可以出租或者租赁
                }
            }
        });
    }


    /**
     * 验证是否可以出租或者租赁
     */
    private void checkStatus() {
        if (getActivity() != null) {
            if (stockLeaseStatusPresenter == null) {
                stockLeaseStatusPresenter = new StockLeaseStatusPresenter(this);
            }
            stockLeaseStatusPresenter.checkLeaseStatus(getActivity(), ZalnolixUtil.getST(getActivity()));
        }
    }


    @Override
    public void checkStatusSuccess(String content) {
        if (getActivity() != null) {
            dialogDismiss();
            StockLeaseStatucProtocol stockLeaseStatucProtocol = null;
            try {
                // A malformed reply throws JsonSyntaxException, which is swallowed and leaves the
                // protocol null, so it ends in the generic request-error toast below.
                stockLeaseStatucProtocol = TempData.getGson().fromJson(content, StockLeaseStatucProtocol.class);
            } catch (JsonSyntaxException e) {

            }
            if (stockLeaseStatucProtocol != null) {

                hasApplyPerference = stockLeaseStatucProtocol.hasApplyPerference;
                hasPassPerference = stockLeaseStatucProtocol.hasPassPerference;
                firstRent = stockLeaseStatucProtocol.firstRent;
                // This check runs before the approval checks, so a user flagged isBfz is refused
                // even when every other flag would allow renting.
                if (stockLeaseStatucProtocol.isBfz) {
                    ToastUtils.showLongToast(getActivity(), "你已经是百夫长，不能租借糖卡");
                    return;
                }
                // Outcomes by flag: approved with firstRent opens the rental screen; approved
                // without firstRent is refused as already rented; not approved but applied shows
                // "under review"; neither shows the setup dialog.
                if (hasPassPerference) { //意向审核通过才能进入租借界面
                    if (firstRent) {
                        Intent intent = new Intent(getActivity(), LeaseStockActivity.class);
                        // The whole parsed status object is passed on under the "data" key, so
                        // LeaseStockActivity gets it without a second request.
                        intent.putExtra("data", stockLeaseStatucProtocol);
                        startActivity(intent);
                    } else {
                        ToastUtils.showLongToast(getActivity(), "你已经租借过糖卡，不能再次租借!");
                    }

                } else { 
                    if (hasApplyPerference) {//申请过
                        ToastUtils.showLongToast(getActivity(), "你的百夫长意向正在审核中...");
                    } else { //如果没有申请过
                        settingDialog.show();
                    }

                }
            } else {
                ToastUtils.showLongToast(getActivity(), "请求数据出错...");
            }


        }
    }

    @Override
    public void checkStatusFailure(String msg) {
        // With no activity attached the dismiss is skipped here, but onDestroy still calls
        // dialogDismiss.
        if (getActivity() != null) {
            ToastUtils.showShortToast(getActivity(), msg);
            dialogDismiss();
        }
    }

    /**
     * Progress is shown through dialogShow and dialogDismiss instead, so these view hooks do
     * nothing, and tgtInvalid ignores its message as well.
     */
    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void tgtInvalid(String message) {

    }

    @Override
    public void onDestroy() {
        // Closes any dialog still open, for example when the fragment is destroyed before the
        // presenter answers.
        dialogDismiss();
        super.onDestroy();
    }
}
