/*
 * Shows one talent-market recruitment entry passed in through the Intent and lets the user apply
 * for it. onCreate binds views in initView, fills them from the serialized TalentsBazaarEntity in
 * fullData, then creates the ApplyEntryPresenter. The apply button sends the request through
 * requestData, and this activity, acting as the presenter's view, gets the reply through the
 * ApplyEntryInterface callbacks below. On success the button switches to an applied look and a
 * broadcast carries the recruitId to receivers. recruitId is shared state: the click handler sets
 * it before the request, and the success callback reads it again to build the broadcast.
 */
package com.zalnolix.talents;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalnolix.BaseActivity;
import com.zalnolix.R;
import com.zalnolix.country.view.RoundImageView;
import com.zalnolix.entity.TalentsBazaarEntity;
import com.zalnolix.talents.presenter.ApplyEntryPresenter;
import com.zalnolix.talents.view.ApplyEntryInterface;
import com.zalnolix.util.PreferenceUtils;
import com.zalnolix.util.ToastUtils;

public class TalentsDetailsActivity extends BaseActivity implements ApplyEntryInterface {
    private RoundImageView titleImge;
    private TextView titleTextView;
    private TextView unit_Name;
    private TextView tvAppluEntry;
    private ImageView ivLeftBack;
    private TextView tvTitleContent;
    /**
     * Entry read from the launching Intent under the key talentsBazaarEntity; it stays null when
     * the extra is missing, and then no view is filled.
     */
    private TalentsBazaarEntity talentsBazaarEntity;
    private TextView tvHonorVaule;
    //合同期限
    private TextView tvContractDeadline;
    private TextView tvExperienceVaule;
    private TextView tvPerformTaskCount;
    private TextView tvValidity;
    private TextView tvDescriptorInfo;
    /**
     * Set from the entry when the apply button is clicked, so the success callback can put the
     * same id in its broadcast.
     */
    private String recruitId;

    private ApplyEntryPresenter applyEntryPresenter;

    /**
     * Shared image options for the header picture: the launcher icon is shown while loading, for
     * an empty URI and on failure, and loaded images are cached in memory and on disk.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.ic_launcher)            //设置图片下载期间显示的图片
            .showImageForEmptyUri(R.mipmap.ic_launcher)        //设置图片Uri为空或是错误的时候显示的图片
            .showImageOnFail(R.mipmap.ic_launcher)            //设置图片加载或解码过程中发生错误显示的图片
            .cacheOnDisk(true)                                //设置下载的图片是否缓存在SD卡中
            .cacheInMemory(true)                            //设置下载的图片是否缓存在内存中
            .build();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talents_details);
        initView();
        fullData();
        // The presenter is built after fullData, and that order works because the apply listener
        // only runs on a later click, after onCreate has returned.
        applyEntryPresenter = new ApplyEntryPresenter(this);

    }


    /**
     * Reads the stored session value under basic_st, or an empty string if there is none, and
     * passes it with the recruit id to the presenter; this activity was given to the presenter as
     * its view.
     */
    private void requestData(String recruitId) {
        String resultST = PreferenceUtils.getPrefString(this, "basic_st", "");
        applyEntryPresenter.requsetApply(this, resultST, recruitId);
    }


    private void initView() {

        tvTitleContent = (TextView) findViewById(R.id.titletextview);
        tvTitleContent.setTextSize(16);
        tvTitleContent.setText(getString(R.string.talents_details));
        ivLeftBack = (ImageView) findViewById(R.id.top_left_imageview);
        if (ivLeftBack != null) {
            ivLeftBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

        titleImge = (RoundImageView) findViewById(R.id.iv_user_head);
        titleTextView = (TextView) findViewById(R.id.tv_talents_name);
        unit_Name = (TextView) findViewById(R.id.tv_show_identity);
        tvAppluEntry = (TextView) findViewById(R.id.tv_apply_for);
        // Stays hidden until fullData decides from the entry's flags whether the button is shown
        // and how it looks.
        tvAppluEntry.setVisibility(View.GONE);

        tvHonorVaule = (TextView) findViewById(R.id.tv_show_honor);
        tvContractDeadline = (TextView) findViewById(R.id.tv_show_contract_period);
        tvExperienceVaule = (TextView) findViewById(R.id.tv_show_empirical);
        tvPerformTaskCount = (TextView) findViewById(R.id.tv_show_complete_task);
        tvValidity = (TextView) findViewById(R.id.tv_period);
        tvDescriptorInfo = (TextView) findViewById(R.id.tv_DescriptorInfo);

    }

    private void fullData() {
        if(getIntent()!=null) {
            talentsBazaarEntity = (TalentsBazaarEntity) getIntent().getSerializableExtra("talentsBazaarEntity");
        }

        if ( talentsBazaarEntity!= null) {
            ImageLoader.getInstance().displayImage(talentsBazaarEntity.unitPicture, titleImge, options);
            titleTextView.setText(talentsBazaarEntity.unitName);
            unit_Name.setText(getString(R.string.talents_unit_name) + talentsBazaarEntity.unitOwner);
            // Boolean.valueOf(String) is true only for "true" in any letter case; null or any
            // other text, such as "1", gives false and so shows the apply button.
            boolean hasApply = Boolean.valueOf(talentsBazaarEntity.hasApply);
           if(hasApply){
               tvAppluEntry.setText("已申请");
               tvAppluEntry.setTextColor(getResources().getColor(R.color.gray_normal));
               tvAppluEntry.setBackgroundColor(getResources().getColor(R.color.white));
               tvAppluEntry.setVisibility(View.VISIBLE);
           }else{
               tvAppluEntry.setText("申请入职");
               tvAppluEntry.setTextColor(getResources().getColor(R.color.white));
               tvAppluEntry.setBackgroundResource(R.drawable.red_button);
               tvAppluEntry.setVisibility(View.VISIBLE);
               // Only the not-yet-applied state gets a click listener; it sends the request and
               // closes the screen right away without waiting for the result.
               tvAppluEntry.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                       recruitId = talentsBazaarEntity.recruitId;
                       requestData(recruitId);
                       finish();
                   }
               });
           }

       // This check runs after the hasApply branch, so a hasUnit of true hides the button in
       // either state; an empty or null hasUnit leaves the button as set above.
       if(!TextUtils.isEmpty(talentsBazaarEntity.hasUnit)){
           boolean hasUnit = Boolean.valueOf(talentsBazaarEntity.hasUnit);
           if (hasUnit){
               tvAppluEntry.setVisibility(View.GONE);
           }

       }

            // Count fields are shown as the raw value followed by a unit string from resources;
            // for example, contractDate "12" becomes "12" plus the talents_month text.
            tvHonorVaule.setText(talentsBazaarEntity.hornor + getResources().getString(R.string.talents_add ));
            tvContractDeadline.setText(talentsBazaarEntity.contractDate + getResources().getString(R.string.talents_month ));
            tvExperienceVaule.setText(talentsBazaarEntity.experience + getResources().getString(R.string.talents_add ));
            tvPerformTaskCount.setText(talentsBazaarEntity.missionNum + getResources().getString(R.string.talents_add ));
            tvValidity.setText(talentsBazaarEntity.period);
            tvDescriptorInfo.setText(talentsBazaarEntity.content);

        }

    }

    /**
     * Builds a confirmation dialog from the buy_succeed layout. Confirming sends the apply request
     * for the current recruitId and closes the screen, and cancelling only dismisses the dialog.
     * setCancelable(false) stops back presses and outside taps from closing it.
     */
    private void showMyDialog() {
        View view = getLayoutInflater().inflate(R.layout.buy_succeed, null);
        TextView tvAlertDialogContext = (TextView) view.findViewById(R.id.tv_alertDialog_context);
        tvAlertDialogContext.setTextSize(16);
        tvAlertDialogContext.setTextColor(getResources().getColor(R.color.message_text_color1));
        tvAlertDialogContext.setText("请确定入职！");
        RelativeLayout showAdialog = (RelativeLayout) view.findViewById(R.id.rl_show);

        AlertDialog personAlertDialog = new AlertDialog.Builder(TalentsDetailsActivity.this,R.style.dialogTheme).setView(showAdialog).setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestData(recruitId);
                        finish();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        if (!personAlertDialog.isShowing()) {
            personAlertDialog.show();
        }
    }


    @Override
    public void maxApplyEntrySuccess(String message, boolean success) {

        // An empty message is treated as a malformed reply and only shows a generic toast, even
        // when success is true.
        if(TextUtils.isEmpty(message)){
            ToastUtils.showLongToast(this,"数据错误...");
        }else{
            ToastUtils.showLongToast(this,message);
            if(success){
                tvAppluEntry.setText("已申请");
                tvAppluEntry.setTextColor(getResources().getColor(R.color.gray_normal));
                tvAppluEntry.setBackgroundColor(getResources().getColor(R.color.white));
                tvAppluEntry.setVisibility(View.VISIBLE);

                // The action string must match what receivers register for; the extra carries the
                // recruitId stored when the button was clicked.
                Intent broadIntent = new Intent("talentsPersonageHomeFragment");
                broadIntent.putExtra("recruitId", recruitId);
                sendBroadcast(broadIntent);

            }

        }

    }

    @Override
    public void maxApplyEntryFailure(String message) {
        ToastUtils.showLongToast(this,message);
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void tgtInvalid(String message) {
        // A rejected session is handed to the inherited showLoginOther with the server's message.
        showLoginOther(message);
    }
}
