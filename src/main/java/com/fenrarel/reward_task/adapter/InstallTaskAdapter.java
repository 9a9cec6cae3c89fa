/*
 * Binds each InstallListDataProtocol row into the item_install_task layout, showing the state
 * button chosen by item.status and wiring its click to the matching InstallCallback method with
 * the row position. bindData formats the amounts, resets the buttons through hideAllStateBtn, then
 * applies the status branch. After the switch, a per-package "app_install" preference flag is
 * checked against whether the app is on the device. An installed app with the flag set turns a
 * status-2 row into the installed label. An absent app clears the flag. An item without android
 * data has every button hidden.
 */
package com.fenrarel.reward_task.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.fenrarel.country.adapter.BaseRecyclerAdapter;
import com.fenrarel.country.adapter.RecyclerViewHolder;
import com.fenrarel.reward_task.protocols.InstallListDataProtocol;
import com.fenrarel.reward_task.tools.JudgeAppExist;
import com.fenrarel.utils.GlideUtils;
import com.fenrarel.utils.NumberUtils;
import com.fenrarel.utils.PreferenceUtils;
import com.zalnolix.R;

import java.util.List;

public class InstallTaskAdapter extends BaseRecyclerAdapter<InstallListDataProtocol> {

    private String resultMoney;
    /**
     * Formatted realMoney of the item being bound. bindData overwrites it on every call, so a
     * recycled row never shows the previous item's figure.
     */
    private String realMoney;
    /**
     * The click listeners call this without a null check, so setCallback must run before any state
     * button can be clicked.
     */
    public InstallCallback mInstallCallback;
    public Context context;

    public InstallTaskAdapter(Context ctx, List<InstallListDataProtocol> list) {
        super(ctx, list);
        this.context = ctx;
    }

    public void setCallback(InstallCallback callback) {
        this.mInstallCallback = callback;
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.item_install_task;
    }

    @Override
    protected void bindData(RecyclerViewHolder holder, final int position, InstallListDataProtocol item) {
        // A null item returns before anything is set, leaving the recycled row's previous
        // contents.
        if (item == null) return;
        GlideUtils.displayDefault(context, item.icon, holder.getImageView(R.id.iv_install_app_icon));
        holder.getTextView(R.id.tv_install_app_name).setText(TextUtils.isEmpty(item.name) ? "" : item.name);
        holder.getTextView(R.id.tv_install_app_type).setText(TextUtils.isEmpty(item.type) ? "" : item.type);
        // Empty or null text falls back to "0.00". Any other value must parse as a double, or
        // Double.parseDouble throws NumberFormatException out of the bind. realMoney follows the
        // same rule.
        if (!TextUtils.isEmpty(item.amount)) {
            resultMoney = "" + NumberUtils.roundToString(Double.parseDouble(item.amount));
        } else {
            resultMoney = ("0.00");
        }
        if (!TextUtils.isEmpty(item.realMoney)) {
            realMoney = "" + NumberUtils.roundToString(Double.parseDouble(item.realMoney));
        } else {
            realMoney = ("0.00");
        }
        // Statuses outside 1 to 8 match no case, so the buttons keep their recycled visibility
        // until the package check below.
        switch (item.status) {
            case 1:
                hideAllStateBtn(holder);
                // The rob-task label carries the formatted amount on a second line after the ￥
                // sign. An empty amount shows 0.00.
                holder.getTextView(R.id.btn_install_robtask).setText("抢任务\n￥" + resultMoney);
                // setOnClickListener replaces any listener from an earlier bind, so a reused
                // button calls only this row's callback.
                holder.getTextView(R.id.btn_install_robtask).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mInstallCallback.robTask(position);
                    }
                });
                holder.getTextView(R.id.btn_install_robtask).setVisibility(View.VISIBLE);
                break;
            case 2:
                hideAllStateBtn(holder);
                holder.getView(R.id.btn_install_continue).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mInstallCallback.continueInstall(position);
                    }
                });
                holder.getView(R.id.btn_install_continue).setVisibility(View.VISIBLE);
                holder.getTextView(R.id.btn_install_continue).setText("继续任务");
                break;
            case 3:
                hideAllStateBtn(holder);
                // Statuses 3, 5 and 7 reuse btn_install_robtask, each with its own label and
                // listener.
                holder.getView(R.id.btn_install_robtask).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mInstallCallback.commitCheck(position);
                    }
                });
                ((TextView) holder.getView(R.id.btn_install_robtask)).setText("提交审核");
                holder.getTextView(R.id.btn_install_robtask).setVisibility(View.VISIBLE);
                break;
            case 4:
                hideAllStateBtn(holder);
                holder.getTextView(R.id.btn_installed).setText("审核中");
                holder.getTextView(R.id.btn_installed).setVisibility(View.VISIBLE);
                break;
            case 5:
                hideAllStateBtn(holder);
                // Statuses 5 and 7 share the realMoney label but report to different callbacks,
                // firstMoney and findAward.
                holder.getView(R.id.btn_install_robtask).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mInstallCallback.firstMoney(position);
                    }
                });
                ((TextView) holder.getView(R.id.btn_install_robtask)).setText("查看赏金\n￥" + realMoney);
                holder.getTextView(R.id.btn_install_robtask).setVisibility(View.VISIBLE);
                break;
            case 6:
                hideAllStateBtn(holder);
                holder.getTextView(R.id.btn_installed).setText("超时");
                holder.getTextView(R.id.btn_installed).setVisibility(View.VISIBLE);
                break;
            case 7:
                hideAllStateBtn(holder);
                holder.getView(R.id.btn_install_robtask).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mInstallCallback.findAward(position);
                    }
                });
                ((TextView) holder.getView(R.id.btn_install_robtask)).setText("查看赏金\n￥" + realMoney);
                holder.getTextView(R.id.btn_install_robtask).setVisibility(View.VISIBLE);
                break;
            // Shows btn_installed with its installed label, as the layout has it.
            case 8:
                hideAllStateBtn(holder);
                holder.getTextView(R.id.btn_installed).setText("已安装");
                holder.getTextView(R.id.btn_installed).setVisibility(View.VISIBLE);
                break;
        }

        if (item.android!=null){
            if (!TextUtils.isEmpty(item.android.package_name)) {
                // Whether isAppInstalled finds the package decides between reading the stored flag
                // and clearing it.
                if (JudgeAppExist.isAppInstalled(context, item.android.package_name)){
                    // The key is "app_install" followed directly by the package name, so each
                    // package has its own flag. A missing key reads as false.
                    boolean install_app = PreferenceUtils.getPrefBoolean(context, "app_install"+item.android.package_name,false);
                    // Only a status-2 row with the flag true is overridden: the continue button is
                    // hidden and the installed label is shown instead.
                    if (item.status == 2&&install_app){
                        hideAllStateBtn(holder);
                        holder.getTextView(R.id.btn_installed).setText("已安装");
                        holder.getTextView(R.id.btn_installed).setVisibility(View.VISIBLE);
                    }
                }else {
                    // With the app absent, the flag is written back to false, so a true flag from
                    // an earlier install stops counting. This write happens on every bind of such
                    // a row.
                    PreferenceUtils.setPrefBoolean(context,"app_install"+item.android.package_name,false);
                }
            }
        }else {
            // A null android field hides every button, overriding whatever the switch just showed.
            hideAllStateBtn(holder);
        }
    }

    /**
     * Uses GONE for all three buttons so that no state button from a reused view stays visible
     * beside the one a branch shows.
     */
    public void hideAllStateBtn(RecyclerViewHolder holder) {
        holder.getView(R.id.btn_install_continue).setVisibility(View.GONE);
        holder.getTextView(R.id.btn_install_robtask).setVisibility(View.GONE);
        holder.getView(R.id.btn_installed).setVisibility(View.GONE);
    }

    /**
     * 执行按钮的各个操作的回调
     */
    public interface InstallCallback {
        void robTask(int position);         //抢任务

        void continueInstall(int position); //继续任务

        void commitCheck(int position);     //提交审核

        void firstMoney(int position);      //查看赏金

        void findAward(int position);       //查看赏金
    }
}
