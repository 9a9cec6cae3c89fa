/*
 * Shows and edits the signed-in user's profile: portrait, nickname, masked account number, email
 * and industry. onCreate wraps the page content in a LoadDataView and asks
 * UploadingHeadPortraitPresenter for the user-centre data, using the "basic_st" preference value.
 * Each presenter request answers through one of the max...Success or max...Failure callbacks,
 * which parse the JSON with Gson and update the views and preferences, while onResume refills the
 * views from preferences. A portrait change goes camera (request 2) or gallery (request 1), then
 * crop (request 3), then upload of the cropped bitmap as a string. An industry change loads the
 * industry list on first use, shows a wheel popup, and sends the confirmed name.
 */
package com.fenrarel;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonSyntaxException;
import com.fenrarel.entity.IndustryListEntity;
import com.fenrarel.entity.PersonageDataStateEntity;
import com.fenrarel.entity.UploadData;
import com.fenrarel.personage_data.NameAndMailboxActivity;
import com.fenrarel.presenter.UploadingHeadPortraitPresenter;
import com.fenrarel.presenter.view.UploadingHeadPortraitView;
import com.fenrarel.utils.ErrorUtils;
import com.fenrarel.utils.StatServiceUtils;
import com.fenrarel.view.IndustryRollPopWindow;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ta.utdid2.android.utils.NetworkUtils;
import com.tencent.stat.StatService;
import com.zalnolix.BaseActivity;
import com.zalnolix.R;
import com.zalnolix.protocol.BaseProtocol;
import com.zalnolix.util.PictureUtil;
import com.zalnolix.util.PreferenceUtils;
import com.zalnolix.util.TempData;
import com.zalnolix.util.ToastUtils;
import com.zalnolix.view.LoadDataView;
import com.zalnolix.view.RoundImageView;
import com.zalnolix.view.SelectPicPopupWindow;
import com.zalnolix.wheel_widget.WheelView;
import com.zalnolix.widget.LoadingProgress;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;

/**
 * 个人资料界面
 */
public class PersonageDataActivity extends BaseActivity implements UploadingHeadPortraitView, OnClickListener {

    /**
     * Set straight from the cropped bitmap before upload, then reloaded from the server URL once
     * the upload succeeds.
     */
    private RoundImageView ivPortrait;

    private TextView tvNicknameValue;

    private TextView tvNumberValue;

    private TextView tvMailboxValue;

    private TextView tvIndustry;

    /**
     * Built anew each time it is shown; itemsOnClick_two reads its wheel to find the chosen index.
     */
    private IndustryRollPopWindow industryRollPopWindow;

    private UploadingHeadPortraitPresenter uploadingHeadPortraitPresenter;

    private LoadDataView loadDataView;

    private LoadingProgress loadingProgress;

    /**
     * Name last sent for amendment; maxAmendIndustrySuccess shows it only after the server reports
     * success.
     */
    private String industryName;

    /**
     * Wheel positions index into this list. An empty list means it has not been loaded yet, so an
     * industry-row click requests it instead of opening the popup.
     */
    private ArrayList<String> mIndustryDatas = new ArrayList<String>();

    private SelectPicPopupWindow menuWindow;

    /**
     * Path of the file the camera writes to; the camera result branch passes it to
     * PictureUtil.galleryAddPic.
     */
    private String fileAbsolutePath;

    /**
     * Set just before the camera launches; if it is still null when the camera result arrives, the
     * crop is skipped and a failure toast is shown.
     */
    private Uri cameraFileUri = null;

    private Dialog editHeadDialog = null;

    /**
     * The presenter must exist before requestData runs, because requestData silently skips the
     * request when the presenter is null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_data);
        initViewGroup(R.id.ll_personage_data);
        initView();// 实例化控件
        setTopBackListener();
        setTopTitle(getString(R.string.rightmenu_item15));
        uploadingHeadPortraitPresenter = new UploadingHeadPortraitPresenter(this);
        requestData();
    }

    /**
     * Also called by the LoadDataView retry listener; the outcome arrives in
     * maxRequestStastSuccess or maxRequestStastFailure.
     */
    private void requestData() {
        if (loadDataView != null) {
            loadDataView.loadStart();
        }
        if (uploadingHeadPortraitPresenter != null) {
            // The token is reread from preferences on each call, and an empty string is sent when
            // none is stored.
            String st = PreferenceUtils.getPrefString(this, "basic_st", "");
            uploadingHeadPortraitPresenter.requestUserCentreInfo(this, st);
        }
    }

    private void initView() {
        ivPortrait = (RoundImageView) findViewById(R.id.iv_portrait);

        tvNicknameValue = (TextView) findViewById(R.id.tv_nickname_value);

        tvNumberValue = (TextView) findViewById(R.id.tv_number_value);

        tvMailboxValue = (TextView) findViewById(R.id.tv_mailbox_value);

        tvIndustry = (TextView) findViewById(R.id.tv_industry);

        RelativeLayout RL_portrait = (RelativeLayout) findViewById(R.id.RL_portrait);

        RelativeLayout RL_nickname = (RelativeLayout) findViewById(R.id.RL_nickname);

        RelativeLayout RL_mailbox = (RelativeLayout) findViewById(R.id.RL_mailbox);

        RelativeLayout RL_settings_industry = (RelativeLayout) findViewById(R.id.RL_settings_industry);

        RL_portrait.setOnClickListener(this);

        RL_nickname.setOnClickListener(this);

        RL_mailbox.setOnClickListener(this);

        RL_settings_industry.setOnClickListener(this);

    }

    /**
     * Views are refilled from preferences on every return to the page, so values saved while
     * another screen was in front appear here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        fillData();
        StatService.trackBeginPage(this, "个人资料");
    }

    /**
     * 填充数据
     */
    private void fillData() {
        String resultPhoto = PreferenceUtils.getPrefString(this, "basic_user_photo", "");
        if (ivPortrait != null && !TextUtils.isEmpty(resultPhoto) && !resultPhoto.equalsIgnoreCase("default")) {
            String showPhoto;
            if (resultPhoto.startsWith("http://")) {
                showPhoto = resultPhoto;
            } else {
                showPhoto = MessageFormat.format("http://cdn.app.example/picture/userphoto/{0}_B.jpg", resultPhoto);
            }
            // If the image loader has not been initialised, the portrait is not loaded and no
            // error is raised.
            if (ImageLoader.getInstance().isInited()) {
                ImageLoader.getInstance().displayImage(showPhoto, ivPortrait, TempData.getUserHeaDisplayImageOptions());
            }
        }

        // An empty nickname clears the view, so text from an earlier fill does not linger.
        String nickName = PreferenceUtils.getPrefString(this, "basic_user_name", "");
        if (!TextUtils.isEmpty(nickName)) {
            tvNicknameValue.setText(nickName);
        } else {
            tvNicknameValue.setText("");
        }

        String accountNumber = PreferenceUtils.getPrefString(this, "basic_account_name", "");
        if (!TextUtils.isEmpty(accountNumber) && accountNumber.length() >= 11) {
            // Only an account name of at least 11 characters is shown. Only characters 0-2 and 7-10 are
            // shown, with the resource text between them; for example, 13812345678 is shown as
            // 138, the text, then 5678.
            String prefixNuber = accountNumber.substring(0, 3);
            String endNuber = accountNumber.substring(7, 11);
            tvNumberValue.setText(prefixNuber + getString(R.string.rightmenu_item58) + endNuber);
        } else {
            tvNumberValue.setText("");
        }
        // An empty email shows the "not set" placeholder text instead of a blank field.
        String userEmail = PreferenceUtils.getPrefString(this, "basic_user_email", "");
        if (!TextUtils.isEmpty(userEmail)) {
            tvMailboxValue.setText(userEmail);
        } else {
            tvMailboxValue.setText("未设置");
        }

    }

    /**
     * The network check comes first; offline, every row click only shows a toast and records no
     * stat event.
     */
    @Override
    public void onClick(View v) {
        if (!NetworkUtils.isConnected(this)) {
            ToastUtils.showLongToast(this, "未连接到网络.");
        } else {
            switch (v.getId()) {
                case R.id.RL_portrait:
                    showPopwindow();
                    StatServiceUtils.trackCustomKVEvent(this, "setting_click", "account_data_userheader_click");
                    break;
                case R.id.RL_nickname:
                    // The static mode must be set before startActivity: 1 for nickname and 2 for
                    // mailbox. The extra carries the title string.
                    NameAndMailboxActivity.MAILBOX_NAME_VAULE = 1;
                    Intent intent1 = new Intent(this, NameAndMailboxActivity.class);
                    intent1.putExtra("name_mailbox", getString(R.string.rightmenu_item37));
                    startActivity(intent1);
                    StatServiceUtils.trackCustomKVEvent(this, "setting_click", "account_data_nickname_click");
                    break;
                case R.id.RL_mailbox:
                    NameAndMailboxActivity.MAILBOX_NAME_VAULE = 2;
                    Intent intent2 = new Intent(this, NameAndMailboxActivity.class);
                    intent2.putExtra("name_mailbox", getString(R.string.rightmenu_item35));
                    startActivity(intent2);
                    StatServiceUtils.trackCustomKVEvent(this, "setting_click", "account_data_email_click");
                    break;
                case R.id.RL_settings_industry:
                    // On first use the list is requested and the popup is opened later by
                    // maxRequestIndustryListSuccess; after that the cached list is shown at once.
                    if (mIndustryDatas.size() == 0) {
                        requestIndustryData();
                    } else {
                        showIndustryRollPopWindow();
                    }
                    StatServiceUtils.trackCustomKVEvent(this, "setting_click", "account_data_industry_click");
                    break;
            }
        }
    }

    /**
     * A new popup with the camera and album buttons is built on each click and anchored at the
     * bottom centre of personal_data_ll.
     */
    private void showPopwindow() {
        // 实例化SelectPicPopupWindow
        menuWindow = new SelectPicPopupWindow(this, itemsOnClick, "拍照", "相册");

        // 显示窗口
        menuWindow.showAtLocation((View) findViewById(R.id.personal_data_ll), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 为图片单击事件定义监听类
     */
    private OnClickListener itemsOnClick = new OnClickListener() {

        // The menu is hidden first whichever button was pressed, and a new dialog object is
        // created on every click.
        @Override
        public void onClick(View v) {
            menuWindow.hiddenPopupWindow();
            editHeadDialog = new Dialog(PersonageDataActivity.this, R.style.MMTheme_DataSheet);
            switch (v.getId()) {
                case R.id.btn_take_photo:
                    if (editHeadDialog != null && editHeadDialog.isShowing()) {
                        editHeadDialog.dismiss();
                    }
                    // 调用系统相机
                    try {
                        // The camera output goes into a "zalnolix" folder under external storage,
                        // named with the current time in milliseconds plus ".png". The path and
                        // URI are kept in fields for onActivityResult, and any exception here,
                        // such as a missing folder or camera app, shows a toast.
                        String path = Environment.getExternalStorageDirectory().toString() + "/zalnolix";
                        File filePath = new File(path);
                        if (!filePath.exists()) {
                            filePath.mkdirs();
                        }
                        File file = new File(filePath, System.currentTimeMillis() + ".png");
                        fileAbsolutePath = file.getAbsolutePath();
                        cameraFileUri = Uri.fromFile(file);
                        Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        intent1.putExtra(MediaStore.EXTRA_OUTPUT, cameraFileUri);
                        // Request code 2 routes the result to the camera branch of
                        // onActivityResult.
                        startActivityForResult(intent1, 2);
                    } catch (Exception e) {
                        ToastUtils.showShortToast(PersonageDataActivity.this, "相机开启失败..");
                    }
                    StatServiceUtils.trackCustomKVEvent(PersonageDataActivity.this, "setting_click",
                            "account_data_window_camera_click");
                    break;
                case R.id.btn_pick_delete:
                    if (editHeadDialog != null && editHeadDialog.isShowing()) {
                        editHeadDialog.dismiss();
                    }
                    try {
                        // Request code 1 routes the picked image to the gallery branch. Only
                        // ActivityNotFoundException is caught, for devices with no picker app.
                        Intent intent = new Intent(Intent.ACTION_PICK, null);
                        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        startActivityForResult(intent, 1);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getApplicationContext(), "您的设备没有相册支持,请安装!", Toast.LENGTH_LONG).show();
                    }
                    StatServiceUtils.trackCustomKVEvent(PersonageDataActivity.this, "setting_click",
                            "account_data_window_album_click");
                    break;
                case R.id.btn_cancel:
                    StatServiceUtils.trackCustomKVEvent(PersonageDataActivity.this, "setting_click",
                            "account_data_window_cancel_click");
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Results that are not RESULT_OK, such as a cancel, are ignored. Codes 1 and 2 both lead to
     * startPhotoZoom, which raises code 3 with the cropped bitmap.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                if (data != null) {
                    startPhotoZoom(data.getData());
                } else {
                    Toast.makeText(PersonageDataActivity.this, "修改头像失败, 请稍候再试...", Toast.LENGTH_LONG).show();
                }
            } else if (requestCode == 2) {
                try {
                    // A failure to add the photo to the gallery is ignored so the crop still
                    // starts.
                    PictureUtil.galleryAddPic(this, fileAbsolutePath);
                } catch (Exception e) {

                }
                if (cameraFileUri != null) {
                    startPhotoZoom(cameraFileUri);
                } else {
                    Toast.makeText(PersonageDataActivity.this, "修改头像失败, 请稍候再试...", Toast.LENGTH_LONG).show();
                }
            } else if (requestCode == 3) {
                if (data != null) {
                    Bundle extras = data.getExtras();
                    if (extras != null) {

                        // The bitmap comes back in the "data" extra because startPhotoZoom sets
                        // return-data. If the extras or the bitmap are null, nothing happens and
                        // no toast is shown.
                        Bitmap photo = extras.getParcelable("data");
                        if (photo != null) {
                            if (ivPortrait != null) {
                                ivPortrait.setImageBitmap(photo);
                            }
                            uploadHead(PictureUtil.bitmapToString(photo));
                        }
                    }
                } else {
                    Toast.makeText(PersonageDataActivity.this, "修改头像失败, 请稍候再试...", Toast.LENGTH_LONG).show();
                }
            }
        }

        // The superclass is called for every result, whether or not it was handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.trackEndPage(this, "个人资料");
    }

    /**
     * 上传头像
     *
     * @param bitmapToString
     */
    private void uploadHead(String bitmapToString) {
        // Skipped when the presenter is null; the outcome arrives in maxUploadingSuccess or
        // maxUploadingFailure.
        if (uploadingHeadPortraitPresenter != null) {
            String resultST = PreferenceUtils.getPrefString(this, "basic_st", "");
            uploadingHeadPortraitPresenter.uploadingHeadPortrait(this, resultST, bitmapToString);
        }

    }

    /**
     * 裁剪图片
     */
    public void startPhotoZoom(Uri uri) {

        // Asks for a square crop (aspect 1:1) scaled to 200 by 200 pixels and returned inline as a
        // bitmap under request code 3. A small bitmap like this fits in the result extras.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 3);
    }

    /**
     * 请求行业数据
     */
    private void requestIndustryData() {
        // The outcome arrives in maxRequestIndustryListSuccess, which fills mIndustryDatas and
        // opens the popup.
        if (uploadingHeadPortraitPresenter != null) {
            String st = PreferenceUtils.getPrefString(this, "basic_st", "");
            uploadingHeadPortraitPresenter.requestIndustryList(this, st);
        }
    }

    /**
     * 修改行业数据
     */
    private void requestAmendIndustry(String industryName) {
        // The name is also held in the industryName field, because the success callback receives
        // only the server message.
        if (uploadingHeadPortraitPresenter != null) {
            String st = PreferenceUtils.getPrefString(this, "basic_st", "");
            uploadingHeadPortraitPresenter.requestAmendIndustry(this, st, industryName);
        }
    }

    /**
     * 显示滚动窗口
     */
    private void showIndustryRollPopWindow() {

        // 实例化IndustryRollPopWindow
        industryRollPopWindow = new IndustryRollPopWindow(this, itemsOnClick_two, mIndustryDatas);

        // 显示窗口
        industryRollPopWindow.showAtLocation((View) findViewById(R.id.personal_data_ll), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 行业选择窗口按钮的监听类
     */
    private OnClickListener itemsOnClick_two = new OnClickListener() {

        // The popup's dismiss animation starts first for any button, including confirm.
        @Override
        public void onClick(View v) {
            industryRollPopWindow.runDismissAnimation();
            switch (v.getId()) {
                case R.id.tv_confirm:
                    // 判断是否连网
                    if (!NetworkUtils.isConnected(PersonageDataActivity.this)) {
                        ToastUtils.showLongToast(PersonageDataActivity.this, "未连接到网络.");
                    } else {
                        // The progress dialog is created once and reused; the amend callbacks
                        // dismiss it, or the else branch below dismisses it when no selection can
                        // be read.
                        if (loadingProgress == null) {
                            loadingProgress = new LoadingProgress(PersonageDataActivity.this);
                        }
                        loadingProgress.show();
                        WheelView wheelView = industryRollPopWindow.getWheelView();
                        // With an empty list or no wheel nothing is sent, which can happen when
                        // the popup opened on an empty industry list.
                        if (tvIndustry != null && wheelView != null && !mIndustryDatas.isEmpty()) {
                            // 当前行业
                            industryName = mIndustryDatas.get(wheelView.getCurrentItem());
                            requestAmendIndustry(industryName);
                        } else {
                            loadingProgress.dismiss();
                        }
                        StatServiceUtils.trackCustomKVEvent(PersonageDataActivity.this, "setting_click", "update_industry_confirm_click");
                    }
                    break;
                case R.id.tv_cancel:
                    StatServiceUtils.trackCustomKVEvent(PersonageDataActivity.this, "setting_click", "update_industry_cancel_click");
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * A null message does nothing. Unparsable JSON leaves uploadData null and shows the failure
     * toast, and success needs a non-empty url.
     */
    @Override
    public void maxUploadingSuccess(String message) {
        UploadData uploadData;
        if (message != null) {
            uploadData = null;
            try {
                uploadData = TempData.getGson().fromJson(message, UploadData.class);
            } catch (JsonSyntaxException e) {
            }
            if (uploadData != null && !TextUtils.isEmpty(uploadData.url)) {
                Toast.makeText(PersonageDataActivity.this, "修改头像成功...", Toast.LENGTH_LONG).show();
                PreferenceUtils.setPrefString(this, "basic_user_photo", uploadData.url);
                ImageLoader.getInstance().displayImage(uploadData.url, ivPortrait, TempData.getUserHeaDisplayImageOptions());
            } else {
                Toast.makeText(PersonageDataActivity.this, "修改头像失败...", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void maxUploadingFailure(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

    /**
     * The loading view switches to success before parsing, so a bad response still hides the
     * loading state and then shows a toast. Parse errors are reported with the raw message.
     */
    @Override
    public void maxRequestStastSuccess(String message) {
        if (loadDataView != null) {
            loadDataView.loadSuccess();
        }
        PersonageDataStateEntity personageDataStateEntity = null;
        try {
            personageDataStateEntity = TempData.getGson().fromJson(message, PersonageDataStateEntity.class);
        } catch (Exception e) {
            ErrorUtils.uploadException(this, message, e);
        }
        if (personageDataStateEntity != null) {
            PreferenceUtils.setPrefString(this, "basic_user_email", personageDataStateEntity.email);
            tvMailboxValue.setText(personageDataStateEntity.email);
            tvIndustry.setText(personageDataStateEntity.trade);
            // The raw mobile value replaces the masked number from fillData. Whichever of onResume
            // or this callback runs later decides what is shown, and the next onResume masks the
            // value again from preferences.
            tvNumberValue.setText(personageDataStateEntity.mobile);
        } else {
            ToastUtils.showLongToast(this, "数据解析出错...");
        }
    }

    /**
     * Shows the error state; its retry listener set in initViewGroup calls requestData again.
     */
    @Override
    public void maxRequestStastFailure(String message) {
        ToastUtils.showLongToast(this, message);
        if (loadDataView != null) {
            loadDataView.loadError();
        }
    }

    @Override
    public void maxRequestIndustryListSuccess(String message) {
        if (TextUtils.isEmpty(message)) {
            ToastUtils.showLongToast(this, "数据错误...");
        } else {
            IndustryListEntity industryListEntity = null;
            try {
                industryListEntity = TempData.getGson().fromJson(message, IndustryListEntity.class);
            } catch (Exception e) {
                ErrorUtils.uploadException(this, message, e);
            }
            // The popup opens even when trades is empty; confirm then finds an empty list and
            // sends nothing.
            if (industryListEntity != null) {
                // Entries are appended, not replaced. This relies on the list being requested only
                // while mIndustryDatas is empty.
                if (industryListEntity.trades.size() > 0) {
                    for (int i = 0; i < industryListEntity.trades.size(); i++) {
                        mIndustryDatas.add(industryListEntity.trades.get(i).trade_name);
                    }
                }
                showIndustryRollPopWindow();
            } else {
                ToastUtils.showLongToast(this, "数据解析错误...");
            }
        }
    }

    @Override
    public void maxRequestIndustryListFailure(String message) {
        ToastUtils.showLongToast(this, message);
    }

    /**
     * Progress is dismissed before parsing so it closes on every outcome. On a server refusal the
     * industry view keeps its old text and the server's msg is shown.
     */
    @Override
    public void maxAmendIndustrySuccess(String message) {
        if (loadingProgress != null) {
            loadingProgress.dismiss();
        }
        BaseProtocol baseProtocol = null;
        try {
            baseProtocol = TempData.getGson().fromJson(message, BaseProtocol.class);
        } catch (Exception e) {
            ErrorUtils.uploadException(this, message, e);
        }
        if (baseProtocol != null) {
            if (baseProtocol.success) {
                if (tvIndustry != null && !TextUtils.isEmpty(industryName)) {
                    tvIndustry.setText(industryName);
                }
            } else {
                ToastUtils.showLongToast(this, baseProtocol.msg);
            }
        } else {
            ToastUtils.showLongToast(this, "数据解析出错...");
        }
    }

    /**
     * Closes the progress dialog that confirm opened, then shows the failure message.
     */
    @Override
    public void maxAmendIndustryFailure(String message) {
        if (loadingProgress != null) {
            loadingProgress.dismiss();
        }
        ToastUtils.showLongToast(this, message);
    }

    /**
     * Maps the presenter's progress calls onto the base activity's dialogShow and dialogDismiss.
     */
    @Override
    public void showProgress() {
        dialogShow();
    }

    @Override
    public void hideProgress() {
        dialogDismiss();
    }

    /**
     * An expired or invalid login token is passed to showLoginOther with the server's message.
     */
    @Override
    public void tgtInvalid(String message) {
        showLoginOther(message);
    }

    /**
     * 初始化要替换的view，loadDataView.loadSuccess() , loadDataView.loadStart() ;
     * loadDataView.loadError(); //此为3种不同的状态显示
     *
     * @param layoutId
     */
    private void initViewGroup(int layoutId) {
        // The content layout is detached and wrapped in a LoadDataView, which is re-added filling
        // its parent below include_user_data. The parent is assumed to accept RelativeLayout
        // params. With no parent, loadDataView stays null and every null check in this class skips
        // the load states.
        ViewGroup viewGroup = (ViewGroup) findViewById(layoutId);
        ViewGroup vgParent = (ViewGroup) viewGroup.getParent();
        if (vgParent != null) {
            vgParent.removeView(viewGroup);
            loadDataView = new LoadDataView(this, viewGroup);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.BELOW, R.id.include_user_data);
            layoutParams.setMargins(0, 0, 0, 0);
            vgParent.addView(loadDataView, layoutParams);
            loadDataView.setErrorListner(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadDataView.loadStart();
                    requestData();
                }
            });
        }
    }
}
