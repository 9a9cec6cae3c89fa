package com.zalnolix.talents;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrarel.utils.ErrorUtils;
import com.zalnolix.BaseFragmentActivity;
import com.zalnolix.R;
import com.zalnolix.protocol.BaseProtocol;
import com.zalnolix.talents.fragment.IntentionSearchFragment;
import com.zalnolix.talents.presenter.AdjustmentIntentionPresenter;
import com.zalnolix.talents.view.AdjustmentIntentionInterface;
import com.zalnolix.util.PreferenceUtils;
import com.zalnolix.util.TempData;
import com.zalnolix.util.ToastUtils;

/**
 * 职业意向调整
 */
public class IntentionAdjustmentActivity extends BaseFragmentActivity implements View.OnClickListener, AdjustmentIntentionInterface {

    /**
     * True while the 百夫长 search panel is open, so Back closes the panel instead of the screen.
     */
    private boolean backCode = false;
    // 布衣按钮
    private LinearLayout llBy;
    // 知府按钮
    private LinearLayout llZF;
    // 百夫长按钮
    private LinearLayout llBFZ;
    private FragmentTransaction fragmentTransaction_;
    /**
     * 标题栏
     */
    private TextView tvTitleContent;
    /**
     * 意向：0、未选择 1、只做知府 2、只做百夫长 5、布衣
     */
    private String perference = "0";
    private AlertDialog personAlertDialog;
    /**
     * 百夫长中心
     */
    private IntentionSearchFragment intentionSearchFragment;
    /**
     * 蒙层
     */
    private LinearLayout layerLayout;
    /**
     * 透明背景层
     */
    private LinearLayout transLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.intention_adjustment);
        initView();
    }

    /**
     * 初始化
     */
    private void initView() {
        // 标题栏
        tvTitleContent = (TextView) findViewById(R.id.titletextview);
        tvTitleContent.setTextSize(16);
        tvTitleContent.setText("职业意向调整");
        ImageView ivLeftBack = (ImageView) findViewById(R.id.top_left_imageview);
        if (ivLeftBack != null){
            ivLeftBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

        llBy = (LinearLayout) findViewById(R.id.ll_BY);
        llBy.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.basic_intention_true));

        llZF = (LinearLayout) findViewById(R.id.ll_ZF);
        llBFZ = (LinearLayout) findViewById(R.id.ll_BFZ);

        layerLayout = (LinearLayout) findViewById(R.id.layer_layout);

        transLayout = (LinearLayout) findViewById(R.id.trans_layout);

        llBy.setOnClickListener(this);
        llZF.setOnClickListener(this);
        llBFZ.setOnClickListener(this);

        transLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_BY:// 布衣

                llBFZ.setBackgroundResource(R.drawable.basic_intention);
                llZF.setBackgroundResource(R.drawable.basic_intention);
                llBy.setBackgroundResource(R.drawable.basic_intention_true);
                // These codes follow the mapping on perference: 5 for 布衣, 1 for 知府, 2 for 百夫长.
                // sendBroadcast parses the same string to choose the display text.
                perference = "5";
                showMyDialog("布衣");
                break;

            case R.id.ll_ZF:// 知府

                llBFZ.setBackgroundResource(R.drawable.basic_intention);
                llBy.setBackgroundResource(R.drawable.basic_intention);
                llZF.setBackgroundResource(R.drawable.basic_intention_true);
                perference = "1";
                showMyDialog("知府");
                break;

            case R.id.ll_BFZ:// 百夫长

                llBy.setBackgroundResource(R.drawable.basic_intention);
                llZF.setBackgroundResource(R.drawable.basic_intention);
                llBFZ.setBackgroundResource(R.drawable.basic_intention_true);
                // 百夫长 is not saved from here. It opens the search panel instead of the
                // confirmation dialog.
                perference = "2";
                backCode = true;
                showFragment();
                break;

            case R.id.trans_layout:
                hideFragment();
                backCode = false;
                break;
        }
    }

    /**
     * 弹出意向变更确认框
     */
    private void showMyDialog(String name) {
        View view = this.getLayoutInflater().inflate(
                R.layout.buy_succeed, null);

        TextView tvAlertDialogContext = (TextView) view
                .findViewById(R.id.tv_alertDialog_context);
        tvAlertDialogContext.setTextSize(16);
        tvAlertDialogContext.setTextColor(getResources().getColor(
                R.color.message_text_color1));
        tvAlertDialogContext
                .setText("职业意向变更为"+name);

       TextView tvIntention = (TextView) view.findViewById(R.id.tv_intention);
        tvIntention.setVisibility(View.VISIBLE);

        final RelativeLayout showAdialog = (RelativeLayout) view.findViewById(R.id.rl_show);
        /**
         * 对话框
         */
        personAlertDialog = new AlertDialog.Builder(IntentionAdjustmentActivity.this, R.style.dialogTheme).setView(showAdialog).setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // finish() follows the save request immediately, without waiting for its result.
                requestSaveIntention();
                finish();
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create();
        if (!personAlertDialog.isShowing()){
            personAlertDialog.show();
        }
    }

    /**
     * 保存职业意向
     */
    private void requestSaveIntention() {
        String resultST = PreferenceUtils.getPrefString(this, "basic_st", "");
        AdjustmentIntentionPresenter adjustmentIntentionPresenter = new AdjustmentIntentionPresenter(this);
        if (!TextUtils.isEmpty(perference)){
            adjustmentIntentionPresenter.requsetSave(this, resultST, perference, null);
        }else{
            ToastUtils.showLongToast(this, "数据错误...");
        }
    }

    /**
     * 初始化FragmentTransaction
     */
    private void initFragmentTransaction(){
        // A FragmentTransaction can be committed only once. So a new one is begun for each show or
        // hide, and the field is cleared after the commit.
        if(fragmentTransaction_ == null) {
            fragmentTransaction_ = getSupportFragmentManager().beginTransaction();
        }
    }

    /**
     * 显示百夫长中心
     */
    private void showFragment(){
        // 知府 cannot be tapped while the panel is open; hideFragment makes it clickable again.
        llZF.setClickable(false);
        initFragmentTransaction();
        // The fragment is added once and afterwards only shown or hidden, so its state survives
        // between openings.
        if(intentionSearchFragment == null){
            intentionSearchFragment = new IntentionSearchFragment();
            //添加fragment
            fragmentTransaction_.add(R.id.container,intentionSearchFragment).commit();
            layerLayout.setVisibility(View.VISIBLE);
            transLayout.setVisibility(View.VISIBLE);
        } else {
            //显示fragment
            fragmentTransaction_.show(intentionSearchFragment).commit();
            layerLayout.setVisibility(View.VISIBLE);
            transLayout.setVisibility(View.VISIBLE);

        }
        fragmentTransaction_ = null;
    }

    /**
     * 隐藏百夫长中心
     */
    private void hideFragment(){
        llZF.setClickable(true);
        initFragmentTransaction();
        layerLayout.setVisibility(View.GONE);
        transLayout.setVisibility(View.GONE);
        if (intentionSearchFragment != null) {
            //隐藏fragment
            fragmentTransaction_.hide(intentionSearchFragment).commit();
        }
        fragmentTransaction_ = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For Back this method acts itself and returns false; every other key goes to the default
        // handling.
        boolean handled = false;
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // The first Back closes the panel, and the next Back leaves the screen.
            if (backCode) {
                hideFragment();
                backCode = false;
            } else {
                finish();
            }
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    public void saveIntentionSuccess(String message) {
        BaseProtocol baseProtocol = null;
        try {
            baseProtocol = TempData.getGson().fromJson(message,BaseProtocol.class);
        } catch (Exception e) {
            // A parse failure is reported together with the raw body. The toast then shows that
            // raw body.
            ErrorUtils.uploadException(this, "BaseModelImpl.loadData.content ->"+ message,e);
        }
        if (baseProtocol != null) {
            if (baseProtocol.success){
                sendBroadcast();
            }
            if (baseProtocol.msg != null){
                ToastUtils.showLongToast(IntentionAdjustmentActivity.this,baseProtocol.msg);
            }else{
                ToastUtils.showLongToast(IntentionAdjustmentActivity.this,message);
            }
        }else{
            ToastUtils.showLongToast(IntentionAdjustmentActivity.this,message);
        }
    }

    @Override
    public void saveIntentionFailure(String message) {
        ToastUtils.showLongToast(IntentionAdjustmentActivity.this,message);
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
    public void showLoginOther(String message) {
        super.showLoginOther(message);
    }

    /**
     * 发送广播
     */
    private void sendBroadcast(){
        // Listeners of "talentsPersonageHomeFragment" receive the new intention as display text. A
        // code outside 0, 1, 2 and 5 would send no "intention" extra.
        Intent broadIntent=new Intent("talentsPersonageHomeFragment");
        broadIntent.putExtra("success", true);
        // perference only ever holds "0" or the literal codes set in onClick, so this parse does
        // not fail.
        int perferenceInt = Integer.parseInt(perference);
        switch (perferenceInt){
            case 0:
                broadIntent.putExtra("intention", "未选择意向");
                break;
            case 1:
                broadIntent.putExtra("intention", "只做知府");
                break;
            case 2:
                broadIntent.putExtra("intention", "只做百夫长");
                break;
            case 5:
                broadIntent.putExtra("intention", "布衣");
                break;
        }

        sendBroadcast(broadIntent);
    }
}
