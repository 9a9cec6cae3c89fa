/*
 * Lets the user compose a reward task and submit it: free text of up to 150 characters, an
 * optional photo from the camera or gallery, up to three category tags, an end date 1 to 15 days
 * ahead, and a reward amount. onCreate asks the presenter for server time and the tag list, and
 * those results arrive later through the IReleaseTaskView callbacks, which fill systemTime and
 * mMap. The tag and end-date pickers depend on that state. Leaving with text entered offers to
 * save a draft to preferences, and getPrefenerceData restores it on the next launch. Release
 * validates the fields, maps tag names to ids, Base64-encodes the compressed image, and sends
 * everything through the presenter; success clears the draft and opens the payment screen.
 */
package com.fenrarel.reward_task;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrarel.entity.SystemTimeBean;
import com.fenrarel.reward_task.entity.LabelBean;
import com.fenrarel.reward_task.entity.TaskInfoBean;
import com.fenrarel.reward_task.presenter.TaskReleasePresenter;
import com.fenrarel.reward_task.presenter.view.IReleaseTaskView;
import com.fenrarel.reward_task.tools.GlideImgManager;
import com.fenrarel.reward_task.view.RoundCornerImageView;
import com.fenrarel.reward_task.view.SelectClassifyPopupWindow;
import com.fenrarel.reward_task.view.SelectEndTimePopupWindow;
import com.fenrarel.reward_task.view.SelectPricePopupWindow;
import com.fenrarel.utils.DateHelper;
import com.fenrarel.utils.ZalnolixUtil;
import com.fenrarel.view.ZalnolixDialog;
import com.zalnolix.BaseActivity;
import com.zalnolix.R;
import com.zalnolix.util.BitmapUtils;
import com.zalnolix.util.NetHelper;
import com.zalnolix.util.PictureUtil;
import com.zalnolix.util.PreferenceUtils;
import com.zalnolix.util.ToastUtils;
import com.zalnolix.view.SelectPicPopupWindow;
import com.zalnolix.wheel_widget.WheelView;
import com.zalnolix.widget.LoadingProgress;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 发布任务
 */
public class ReleaseTaskActivity extends BaseActivity implements IReleaseTaskView, View.OnTouchListener, View.OnClickListener {

    /**
     * Request code for the camera capture; onActivityResult routes it to resultCamera.
     */
    private static final int REQUEST_CODE_CAMERA = 1120;
    /**
     * Request code for the gallery pick; onActivityResult routes it to resultPhoto.
     */
    private static final int REQUEST_CODE_PHOTO = 1121;
    /**
     * Request code for the full-size preview, which can return result code 1001 asking to drop the
     * attached image.
     */
    private static final int REQUEST_CODE_LOOK_PHOTO = 1122;
    /**
     * Preference keys for the draft; saveContent, clearContent and getPrefenerceData must all use
     * the same keys.
     */
    public static final String RELEASE_DRAFT_PRICE = "release_draft_price";
    private static final String RELEASE_DRAFT_CONTENT = "release_draft_content";
    private static final String RELEASE_DRAFT_IMAGE = "release_draft_image";
    private static final String RELEASE_DRAFT_CLASSIFY = "release_draft_classify";
    public static final String RELEASE_DRAFT_PRICE_INDEX = "release_draft_price_index";
    private SelectPicPopupWindow picWindow;
    /**
     * Local copy of the attached image under FILE_PATH_CACHE; null means no image, and sendTask
     * only encodes it when it is non-null and exists.
     */
    private File fileCache;
    /**
     * Path the camera is told to write into; resultCamera reads the photo back from here instead
     * of from the result intent.
     */
    private String fileAbsolutePath;

    private ImageView ivCamera;
    private RoundCornerImageView ivUpImage;
    private EditText mEtContent;
    private RelativeLayout mRlTaskClass;
    private RelativeLayout mRlTaskEndTime;
    private RelativeLayout mRlTaskPrice;
    private Button mBtnRelease;
    private TextView mTvClassIfy;
    private TextView mTvEndTime;
    private TextView mTvPrice;
    private SelectClassifyPopupWindow mClazzWindow;
    private SelectEndTimePopupWindow mEndTimePopupWindow;
    private SelectPricePopupWindow mSelectPricePopupWindow;
    private TextView mTvCount;
    private TextView tvMyAgree;

    private TaskReleasePresenter mTaskReleasePresenter;
    /**
     * Server time in milliseconds, 0 until systemTimeSuccess stores a positive value; the end-date
     * row ignores taps while it is 0.
     */
    private long systemTime = 0;
    /**
     * Chosen end time in milliseconds, null until a date is confirmed; sendTask refuses to send
     * while it is null.
     */
    private Long mEndTime;
    /**
     * Tag name to tag id, kept in the server's order; null until getLabelSuccess runs, so the tag
     * picker cannot open before then.
     */
    private LinkedHashMap<String, Integer> mMap;
    private LoadingProgress mLoadingProgress;
    private String[] mClassifySplit;
    /**
     * Folder that holds the copied camera and gallery images.
     */
    private String FILE_PATH_CACHE = Environment.getExternalStorageDirectory().toString() + "/zalnolix/Cache/";
    /**
     * Reward amount as bare digits, without the currency sign; it is saved in the draft and
     * preloaded into the price popup.
     */
    private String mMoneyString;
    /**
     * Tag names restored from the draft, passed to the tag popup as its initial selection.
     */
    private ArrayList<String> preItemName = new ArrayList<>();
    /**
     * Tags last confirmed in the tag popup, reused as a buffer on each confirm.
     */
    private ArrayList<String> mItemName = new ArrayList<>();
    private int mId;
    /**
     * Index of the preset amount chosen in the price popup; it defaults to 1 both here and in the
     * draft.
     */
    private int mSelectIndex = 1;
    /**
     * Wheel position of the last confirmed end date, used to preselect it when the picker reopens.
     */
    private int mPositionDays = 0;
    /**
     * Number of selectable end dates, one per day starting tomorrow.
     */
    private static final int TIME_NUM = 15;
    /**
     * Price sent with the task and passed on to the payment screen.
     */
    private String mPrice;
    /**
     * Preset amounts for the price popup, built on first use.
     */
    private ArrayList<Integer> priceDatas;
    /**
     * Candidate end times in milliseconds; wheel positions index into this list.
     */
    private ArrayList<Long> mDaysDatas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_task);
        // The presenter must exist before the two requests below, and its callbacks may arrive at
        // any time after this.
        mTaskReleasePresenter = new TaskReleasePresenter(this);
        mTaskReleasePresenter.requestSystemTime(this, ZalnolixUtil.getST(this));
        mTaskReleasePresenter.requestLabel(this, ZalnolixUtil.getST(this));
        initTopTitle();
        // initView must run before getPrefenerceData, because restoring the draft writes into
        // these views.
        initView();
        getPrefenerceData();
        // The watcher is attached after the draft text is restored, so restored text does not pass
        // through this length check.
        mEtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Longer text is cut to its first 150 characters in a single pass.
                if (s.toString().length() > 150) {
                    // setText fires afterTextChanged again, but the new text is exactly 150
                    // characters long, so the second call skips this branch.
                    mEtContent.setText(s.toString().substring(0, 150));
                    // setText resets the cursor, so it is moved back to the end.
                    mEtContent.setSelection(mEtContent.length());
                    ToastUtils.showShortToast(ReleaseTaskActivity.this, "问题字数已达上限");
                }
                // The counter is refreshed on every edit, including the truncating one.
                mTvCount.setText(getString(R.string.release_task_count, mEtContent.length()));
            }
        });
    }

    /**
     * Restores each draft field only when its stored value is non-empty, so an empty or cleared
     * draft leaves the views at their layout defaults.
     */
    private void getPrefenerceData() {
        String prefStringContent = PreferenceUtils.getPrefString(this, RELEASE_DRAFT_CONTENT, "");
        if (!TextUtils.isEmpty(prefStringContent) && mEtContent != null) {
            mEtContent.setText(prefStringContent);
            mEtContent.setSelection(prefStringContent.length());
            mTvCount.setText(getString(R.string.release_task_count, mEtContent.length()));
        }
        String prefStringImage = PreferenceUtils.getPrefString(this, RELEASE_DRAFT_IMAGE, "");
        if (!TextUtils.isEmpty(prefStringImage) && ivCamera != null && ivUpImage != null) {
            // showImage only displays the file if it still exists, and fileCache is set from the
            // stored path either way.
            showImage(new File(prefStringImage));
            fileCache = new File(prefStringImage);
        }
        String prefStringClassify = PreferenceUtils.getPrefString(this, RELEASE_DRAFT_CLASSIFY, "");
        if (!TextUtils.isEmpty(prefStringClassify) && mTvClassIfy != null) {
            mTvClassIfy.setText(prefStringClassify);
            // The tags were saved as the comma-joined label text; for example "A,B" becomes the
            // preselection ["A", "B"].
            String[] split = prefStringClassify.split(",");
            for (int i = 0; i < split.length; i++) {
                preItemName.add(split[i]);
            }
        }
        mMoneyString = PreferenceUtils.getPrefString(this, RELEASE_DRAFT_PRICE, "");
        if (!TextUtils.isEmpty(mMoneyString) && mTvPrice != null) {
            mTvPrice.setText(getString(R.string.sign_rmb).concat(mMoneyString));
        }
        mSelectIndex = PreferenceUtils.getPrefInt(this, RELEASE_DRAFT_PRICE_INDEX, 1);
    }

    /**
     * Writes every draft field, storing "" for any missing one so that values from an older draft
     * are overwritten.
     */
    private void saveContent() {
        if (mEtContent != null) {
            PreferenceUtils.setPrefString(this, RELEASE_DRAFT_CONTENT, mEtContent.getText().toString());
        } else {
            PreferenceUtils.setPrefString(this, RELEASE_DRAFT_CONTENT, "");
        }
        if (fileCache != null) {
            PreferenceUtils.setPrefString(this, RELEASE_DRAFT_IMAGE, fileCache.getAbsolutePath());
        } else {
            PreferenceUtils.setPrefString(this, RELEASE_DRAFT_IMAGE, "");
        }
        if (!TextUtils.isEmpty(mTvClassIfy.getText().toString())) {
            PreferenceUtils.setPrefString(this, RELEASE_DRAFT_CLASSIFY, mTvClassIfy.getText().toString());
        } else {
            PreferenceUtils.setPrefString(this, RELEASE_DRAFT_CLASSIFY, "");
        }
        if (!TextUtils.isEmpty(mMoneyString)) {
            PreferenceUtils.setPrefString(this, RELEASE_DRAFT_PRICE, mMoneyString);
        } else {
            PreferenceUtils.setPrefString(this, RELEASE_DRAFT_PRICE, "");
        }
        PreferenceUtils.setPrefInt(this, RELEASE_DRAFT_PRICE_INDEX, mSelectIndex);
        ToastUtils.showShortToast(this, "保存成功");
    }

    /**
     * Resets the draft to the same defaults getPrefenerceData falls back to: empty strings and
     * price index 1.
     */
    private void clearContent() {
        PreferenceUtils.setPrefString(this, RELEASE_DRAFT_CONTENT, "");
        PreferenceUtils.setPrefString(this, RELEASE_DRAFT_IMAGE, "");
        PreferenceUtils.setPrefString(this, RELEASE_DRAFT_CLASSIFY, "");
        PreferenceUtils.setPrefString(this, RELEASE_DRAFT_PRICE, "");
        PreferenceUtils.setPrefInt(this, RELEASE_DRAFT_PRICE_INDEX, 1);
    }

    private void initTopTitle() {
        setTopTitle("发布任务");
        ImageView topLeftImageView = (ImageView) findViewById(R.id.top_left_imageview);
        topLeftImageView.setOnClickListener(this);
    }

    private void initView() {
        ivCamera = (ImageView) findViewById(R.id.iv_camera);
        ivUpImage = (RoundCornerImageView) findViewById(R.id.iv_up_image);
        mEtContent = (EditText) findViewById(R.id.edit_release_content);
        mRlTaskClass = (RelativeLayout) findViewById(R.id.rl_task_class);
        mRlTaskEndTime = (RelativeLayout) findViewById(R.id.rl_task_end_time);
        mRlTaskPrice = (RelativeLayout) findViewById(R.id.rl_task_price);
        mBtnRelease = (Button) findViewById(R.id.btn_release);
        mTvClassIfy = (TextView) findViewById(R.id.tv_classify);
        mTvEndTime = (TextView) findViewById(R.id.tv_end_time);
        mTvPrice = (TextView) findViewById(R.id.tv_price);
        mTvCount = (TextView) findViewById(R.id.tv_count);

        tvMyAgree = (TextView) findViewById(R.id.tv_my_Agree);
        tvMyAgree.setText(Html.fromHtml(getString(R.string.task_hint_text)));

        ivCamera.setOnTouchListener(this);
        ivCamera.setOnClickListener(this);
        ivUpImage.setOnClickListener(this);
        mRlTaskClass.setOnClickListener(this);
        mRlTaskEndTime.setOnClickListener(this);
        mRlTaskPrice.setOnClickListener(this);
        mBtnRelease.setOnClickListener(this);
        tvMyAgree.setOnClickListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.iv_camera:
                switchImageBg(event);
                break;
        }
        return false;
    }

    /**
     * Shows the pressed artwork on finger down and restores the normal artwork on finger up.
     */
    private void switchImageBg(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                ivCamera.setImageResource(R.mipmap.photo_up_load_press);
                break;
            case MotionEvent.ACTION_UP:
                ivCamera.setImageResource(R.mipmap.photo_up_load);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden before any branch runs, so popups and dialogs are not covered by
        // it.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // 判断是否打开
        boolean isOpen = imm.isActive();
        if (isOpen) {
            // 打开则关闭
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        switch (v.getId()) {
            case R.id.top_left_imageview:
                // The save-draft prompt appears only when text was typed; with empty text the
                // screen closes and the stored draft is left as it is.
                if (!TextUtils.isEmpty(mEtContent.getText())) {
                    alertDialog();
                } else {
                    finish();
                }
                break;
            case R.id.iv_camera:
                // A new chooser is built on every tap; itemsOnClick handles its buttons and hides
                // it.
                picWindow = new SelectPicPopupWindow(this, itemsOnClick, "拍照", "相册");
                picWindow.showAtLocation((View) findViewById(R.id.ll_content), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.iv_up_image:
                // The preview opens only when an image is attached; its result comes back as
                // REQUEST_CODE_LOOK_PHOTO.
                if (fileCache != null && !TextUtils.isEmpty(fileCache.getAbsolutePath())) {
                    Intent intent = new Intent(this, PhotoLookActivity.class);
                    intent.putExtra("filePath", fileCache.getAbsolutePath());
                    startActivityForResult(intent, REQUEST_CODE_LOOK_PHOTO);
                }
                break;
            case R.id.rl_task_class:
                // The tag popup opens even with an empty label, but showClassifyPopupWindow shows
                // nothing until tags have loaded.
                if (!TextUtils.isEmpty("" + mTvClassIfy.getText())) {
                    mClassifySplit = getClassifySplit();
                }
                showClassifyPopupWindow();
                break;
            case R.id.rl_task_end_time:
                // Ignored until server time is known.
                if (systemTime != 0) {
                    showEndTimePopupWindow();
                }
                break;
            case R.id.rl_task_price:
                // The presets 5, 50, 100, 200 and 500 are created once and reused on later opens.
                if (priceDatas == null) {
                    priceDatas = new ArrayList<>();
                    priceDatas.add(5);
                    priceDatas.add(50);
                    priceDatas.add(100);
                    priceDatas.add(200);
                    priceDatas.add(500);
                }
                showPricePopupWindow();
                break;
            case R.id.tv_my_Agree:
                TaskRuleActivity.start(this);
                break;
            case R.id.btn_release:
                // Without a network connection the tap does nothing.
                if (NetHelper.IsHaveInternet(this)) {
                    sendTask();
                }
                break;
        }
    }

    private void sendTask() {
        // The checks run in order and the first failing one shows its toast and stops, so only one
        // problem is reported per tap.
        if (TextUtils.isEmpty(mEtContent.getText().toString())) {
            ToastUtils.showShortToast(this, "请输入您要询问的内容");
        } else if (mEtContent.getText().toString().trim().length() < 5) {
            ToastUtils.showShortToast(this, "内容不得少于5个字");
        } else if (TextUtils.isEmpty(mTvClassIfy.getText().toString())) {
            ToastUtils.showShortToast(this, "请选择任务分类");
        } else if (TextUtils.isEmpty(mTvEndTime.getText().toString())) {
            ToastUtils.showShortToast(this, "请选择结束时间");
        } else if (TextUtils.isEmpty(mTvPrice.getText().toString())) {
            ToastUtils.showShortToast(this, "请选择悬赏金额");
        } else if (mEndTime == null || TextUtils.isEmpty(String.valueOf(mEndTime))) {
            ToastUtils.showShortToast(this, "请选择结束时间");
        } else {
            // The button is disabled to block repeat submissions; sendSuccess, sendFail or an
            // encoding failure enable it again.
            if (mLoadingProgress == null) {
                mLoadingProgress = new LoadingProgress(this);
            }
            mLoadingProgress.show();
            mBtnRelease.setEnabled(false);
            String[] split = getClassifySplit();
            // -1 fills each unused tag slot and any name not in mMap. For example, label "A,B"
            // with both names known gives their two ids and tagid3 = -1.
            int tagid1 = -1, tagid2 = -1, tagid3 = -1;
            if (mMap != null && mMap.size() > 0) {
                if (split.length > 0) {
                    tagid1 = mMap.containsKey(split[0]) ? mMap.get(split[0]) : -1;
                }
                if (split.length > 1) {
                    tagid2 = mMap.containsKey(split[1]) ? mMap.get(split[1]) : -1;
                }
                if (split.length > 2) {
                    tagid3 = mMap.containsKey(split[2]) ? mMap.get(split[2]) : -1;
                }
            }

            // The image is optional; with no file the request carries an empty string.
            String imgBase64 = "";
            if (fileCache != null && fileCache.exists()) {
                Bitmap bitmap = BitmapUtils.compressBitmapByCoefficient(BitmapFactory.decodeFile(fileCache.getAbsolutePath()), 100);
                imgBase64 = PictureUtil.bitmapToString(bitmap);
            }
            String priceStr = mTvPrice.getText().toString();
            // Drops the first character, which is the currency sign that priceConfirm and
            // getPrefenerceData put in front of the digits.
            mPrice = priceStr.substring(1, priceStr.length());
            if (mTaskReleasePresenter != null) {
                try {
                    // The content is trimmed and URL-encoded as UTF-8 before sending; the end time
                    // is formatted to seconds.
                    String content = URLEncoder.encode(mEtContent.getText().toString().trim(), "utf-8");
                    mTaskReleasePresenter.requestReleaseTask(this, ZalnolixUtil.getST(this), mPrice,
                            String.valueOf(tagid1), String.valueOf(tagid2), String.valueOf(tagid3), content, imgBase64,
                            DateHelper.transferLongToDate("yyyy-MM-dd HH:mm:ss", mEndTime));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    mBtnRelease.setEnabled(true);
                }
            }
        }
    }

    @NonNull
    private String[] getClassifySplit() {
        // Splits the comma-joined label produced by the tag popup's confirm; an empty label yields
        // one empty string.
        return mTvClassIfy.getText().toString().split(",");
    }

    private void showPricePopupWindow() {
        Log.d("showPricePopupWindow", mMoneyString);
        // A fresh popup is built each time, preloaded with the last preset index and typed amount
        // so it reopens on the previous choice.
        mSelectPricePopupWindow = new SelectPricePopupWindow(this, priceBtnOnClickListener, onKeyListener, priceDatas, mSelectIndex, mMoneyString);
        mSelectPricePopupWindow.showAtLocation((View) findViewById(R.id.ll_content), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private void showClassifyPopupWindow() {
        // The options follow mMap's order; nothing opens while the tags are unloaded or empty.
        ArrayList<String> datas = new ArrayList<>();
        if (mMap != null && mMap.size() > 0) {
            Iterator<String> iterator = mMap.keySet().iterator();
            while (iterator.hasNext()) {
                datas.add(iterator.next());
            }
            // The popup is built only once, so preItemName sets the selection on the first open
            // only, and later opens reuse the popup's own state.
            if (mClazzWindow == null) {
                mClazzWindow = new SelectClassifyPopupWindow(this, classBtnOnClickListener, datas, preItemName);
            }
            mClazzWindow.showAtLocation((View) findViewById(R.id.ll_content), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    private void showEndTimePopupWindow() {
        // The list is rebuilt on every open from the current systemTime.
        mDaysDatas = new ArrayList<>();
        for (int i = 0; i < TIME_NUM; i++) {
            // Falls back to device time if no server time is set.
            if (systemTime == 0) {
                systemTime = System.currentTimeMillis();
            }
            // Entry i is i+1 whole days after systemTime: i=0 is +86,400,000 ms and i=14 is
            // +1,296,000,000 ms. The product is computed in int, which stays in range for up to 24
            // days.
            long day = systemTime + (i + 1) * 24 * 60 * 60 * 1000;
            mDaysDatas.add(day);
        }
        // mPositionDays preselects the last confirmed date, or the first entry if none was
        // confirmed.
        mEndTimePopupWindow = new SelectEndTimePopupWindow(this, endTimeOnClickListener, mDaysDatas, mPositionDays);
        mEndTimePopupWindow.showAtLocation((View) findViewById(R.id.ll_content), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    View.OnKeyListener onKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Enter in the price popup acts like confirm. The popup is hidden before priceConfirm
            // runs, so a rejected amount shows only its toast.
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                mSelectPricePopupWindow.hiddenPopupWindow();
                priceConfirm();
                return true;
            }
            return false;
        }
    };

    // 为弹出窗口实现创建自己的监听
    View.OnClickListener itemsOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Starts the camera or the gallery; the chooser is hidden after either button.
            switch (v.getId()) {
                case R.id.btn_take_photo:
                    openCamera();   //拍照
                    break;
                case R.id.btn_pick_delete:
                    openPhoto();    //相册
                    break;
            }
            if (picWindow != null) {
                picWindow.hiddenPopupWindow();
            }
        }
    };

    View.OnClickListener priceBtnOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Cancel closes without changes; confirm leaves closing to priceConfirm, which hides
            // the popup only for an accepted amount.
            switch (v.getId()) {
                case R.id.tv_cancel:
                    mSelectPricePopupWindow.hiddenPopupWindow();
                    break;
                case R.id.tv_confirm:
                    priceConfirm();
                    break;
            }
        }
    };

    View.OnClickListener classBtnOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_cancel:
                    mClazzWindow.hiddenPopupWindow();
                    break;
                case R.id.tv_confirm:
                    // More than three tags shows a toast and keeps the popup open with the label
                    // unchanged. Otherwise the tags are comma-joined into the label, which
                    // getClassifySplit later splits.
                    if (mClazzWindow.getItemName() != null) {
                        mItemName.clear();
                        mItemName.addAll(mClazzWindow.getItemName());
                        if (mItemName.size() > 3) {
                            ToastUtils.showShortToast(ReleaseTaskActivity.this, "分类数量不能超过3条");
                            break;
                        } else {
                            mTvClassIfy.setText(TextUtils.join(",", mItemName));
                        }
                    } else {
                        // A null selection clears the label, which sendTask then rejects.
                        mTvClassIfy.setText("");
                    }
                    mClazzWindow.hiddenPopupWindow();
                    break;
            }
        }
    };

    View.OnClickListener endTimeOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_cancel:
                    mEndTimePopupWindow.hiddenPopupWindow();
                    break;
                case R.id.tv_confirm:
                    WheelView wheelViewDays = mEndTimePopupWindow.getWheelViewDays();
                    // The wheel position indexes mDaysDatas and is kept so the next open starts at
                    // the same date.
                    mPositionDays = wheelViewDays.getCurrentItem();
                    mEndTime = mDaysDatas.get(mPositionDays);
                    String toDate = DateHelper.transferLongToDate("yyyy年MM月dd日", mEndTime);
                    // The first five characters of "yyyy年MM月dd日" are the year and its 年, so the
                    // label shows only month and day.
                    mTvEndTime.setText(toDate.substring(5, toDate.length()));
                    mEndTimePopupWindow.hiddenPopupWindow();
                    break;
            }
        }
    };

    /**
     * A typed amount takes precedence over the preset selection; the preset index is stored either
     * way.
     */
    private void priceConfirm() {
        mMoneyString = mSelectPricePopupWindow.getEtPriceText();
        mSelectIndex = mSelectPricePopupWindow.getSelectIndex();
        if (TextUtils.isEmpty(mMoneyString)) {
            // With nothing typed, the preset chosen in the amount view is used as is, without the
            // range check below.
            mMoneyString = mSelectPricePopupWindow.getAmountView().getSelect();
            mTvPrice.setText(getString(R.string.sign_rmb).concat(mMoneyString));
            mSelectPricePopupWindow.hiddenPopupWindow();
        } else {
            // A typed amount must not start with 0 and must be 5 to 200 inclusive: "05" is
            // rejected for the leading zero although it parses to 5, and "300" is rejected for the
            // range.
            int money = Integer.parseInt(mMoneyString);
            if (mMoneyString.startsWith("0")) {
                ToastUtils.showShortToast(this, "悬赏金额不能以0开头");
            } else if (money >= 5 && money <= 200) {
                mSelectPricePopupWindow.hiddenPopupWindow();
                mTvPrice.setText(getString(R.string.sign_rmb).concat(mMoneyString));
            } else {
                ToastUtils.showShortToast(this, "悬赏金额[5-200]之间");
            }
        }
    }

    // 拍照
    private void openCamera() {
        try {
            // The photo goes into a file named after the current time in milliseconds, and its
            // path is remembered because resultCamera reads the photo from that path.
            String absolutePath = Environment.getExternalStorageDirectory().toString() + "/zalnolix";
            if (absolutePath != null) {
                File filePath = new File(absolutePath);
                if (!filePath.exists()) {
                    filePath.mkdirs();
                }
                if (filePath != null) {
                    File out = new File(filePath, System.currentTimeMillis()
                            + ".jpg");
                    if (out != null) {
                        fileAbsolutePath = out.getAbsolutePath();
                        Uri uri = Uri.fromFile(out);
                        if (uri != null) {
                            Intent intent = new Intent(
                                    MediaStore.ACTION_IMAGE_CAPTURE);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                            startActivityForResult(intent, REQUEST_CODE_CAMERA);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception while preparing or launching the camera ends in this toast.
            Toast.makeText(getApplicationContext(), "相机开启失败..",
                    Toast.LENGTH_SHORT).show();
        }
    }

    // 相册
    private void openPhoto() {
        try {
            // Asks an installed app to pick an image; if none exists, a toast is shown instead.
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    "image/*");
            startActivityForResult(intent, REQUEST_CODE_PHOTO);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getApplicationContext(), "您的设备没有相册支持,请安装!",
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 相机，相册返回处理
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera and gallery results are handled only when the user completed the action.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_CAMERA:     // 相机拍摄
                    resultCamera();
                    break;
                case REQUEST_CODE_PHOTO://相册选择
                    resultPhoto(data);
                    break;
            }
        }
        // The preview screen returns 1001 with isClear set to ask for the image to be removed; the
        // camera button then replaces the thumbnail.
        if (resultCode == 1001 && requestCode == REQUEST_CODE_LOOK_PHOTO) {
            boolean isClear = data.getBooleanExtra("isClear", false);
            if (isClear) {
                ivUpImage.setVisibility(View.GONE);
                ivCamera.setVisibility(View.VISIBLE);
                fileCache = null;
            }
        }
    }

    /**
     * Resolves the picked Uri to a file, decodes it, and saves a copy with the same file name in
     * FILE_PATH_CACHE; fileCache then points at the copy. Each failed step shows a toast, and a
     * null intent does nothing.
     */
    private void resultPhoto(Intent intentData) {
        byte[] photoData = null;
        Bitmap bitmap = null;
        if (intentData != null) {
            Uri imageURI = intentData.getData();
            if (imageURI != null) {
                String filepath = BitmapUtils.getPath(this, imageURI);
                photoData = BitmapUtils.readFileBytes(this, new File(filepath));
                if (photoData != null) {
                    if (photoData.length != 0) {
                        bitmap = BitmapUtils.getBitmap(photoData, new File(
                                filepath));

                        String name = filepath.substring(filepath
                                .lastIndexOf("/") + 1);
                        File cachePath = new File(FILE_PATH_CACHE);
                        if (cachePath.exists() == false) {
                            cachePath.mkdirs();
                        }
                        String cacheImagePath = FILE_PATH_CACHE + name;
                        try {
                            // If saving throws, fileCache keeps its earlier value, and the check
                            // below decides what is shown.
                            fileCache = BitmapUtils.saveFile(bitmap,
                                    cacheImagePath);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (fileCache != null) {
                            showImage(fileCache);
                        } else {
                            Toast.makeText(this, "选择图片失败, 请稍候再试...",
                                    Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(this, "选择图片失败, 请稍候再试...",
                                Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getApplication(), "选择图片失败, 请稍候再试...",
                            Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(getApplication(), "选择图片失败, 请稍候再试...", Toast.LENGTH_LONG)
                        .show();
            }
        }
    }

    /**
     * Adds the captured photo to the gallery, then reads it back from fileAbsolutePath and copies
     * it into FILE_PATH_CACHE the same way resultPhoto does. A missing path or file shows the
     * capture-failed toast.
     */
    private void resultCamera() {
        byte[] photoData = null;
        Bitmap bitmap = null;

        if (fileAbsolutePath != null) {
            try {
                BitmapUtils.galleryAddPic(this, fileAbsolutePath);
                File file = new File(fileAbsolutePath);
                if (file.exists() == false) {
                    file.getParentFile().mkdirs();
                }
            } catch (Exception e) {

            }

            // This runs even if the gallery step above threw, since that exception is swallowed.
            if (!TextUtils.isEmpty(fileAbsolutePath)) {
                File f = new File(fileAbsolutePath);
                if (f.exists()) {
                    photoData = BitmapUtils.readFileBytes(this, f);
                    if (photoData != null && photoData.length != 0) {
                        bitmap = BitmapFactory.decodeByteArray(photoData, 0,
                                photoData.length);
                        bitmap = BitmapUtils.getBitmap(photoData, new File(
                                fileAbsolutePath));

                        try {
                            String name = fileAbsolutePath
                                    .substring(fileAbsolutePath
                                            .lastIndexOf("/") + 1);
                            String cacheImagePath = FILE_PATH_CACHE + name;
                            File cachePath = new File(FILE_PATH_CACHE);
                            if (cachePath.exists() == false) {
                                cachePath.mkdirs();
                            }
                            fileCache = BitmapUtils.saveFile(bitmap,
                                    cacheImagePath);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (fileCache != null) {
                            showImage(fileCache);
                        } else {
                            Toast.makeText(this, "选择图片失败, 请稍候再试...",
                                    Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(this, "选择图片失败, 请稍候再试...",
                                Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getApplication(), "拍照失败, 请稍候再试...",
                            Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(getApplication(), "拍照失败, 请稍候再试...",
                        Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(getApplication(), "拍照失败, 请稍候再试...", Toast.LENGTH_LONG)
                    .show();
        }
    }

    /**
     * The parameter shadows the field, so this.fileCache is needed to clear the stored image when
     * a .gif is rejected.
     */
    private void showImage(File fileCache) {
        // Format is judged only by the ".gif" file-name ending; other files are shown if they
        // exist.
        if (fileCache.getAbsolutePath().endsWith(".gif")) {
            ToastUtils.showShortToast(this, "仅支持jpg/png图片格式");
            this.fileCache = null;
        } else {
            if (fileCache.exists()) {
                // The thumbnail replaces the camera button.
                GlideImgManager.glideLoader(this, fileCache, ivUpImage);
                ivCamera.setVisibility(View.GONE);
                if (ivUpImage != null) {
                    ivUpImage.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The system back key follows the same rule as the top-left arrow: prompt when text is
        // present, otherwise finish.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (!TextUtils.isEmpty(mEtContent.getText())) {
                alertDialog();
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The negative button discards the draft and the positive one saves it; both close the screen.
     */
    private void alertDialog() {
        ZalnolixDialog.Builder dialog = new ZalnolixDialog.Builder(this);
        dialog.setTitle("提示");
        dialog.setMessage("是否保存草稿？");
        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                clearContent();
                finish();
            }
        });
        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                saveContent();
                finish();
            }
        });
        dialog.show();
    }

    @Override
    public void sendSuccess(int statusCode, Header[] headers, String content) {
        // On success with data, the draft is cleared and the payment screen gets the new task id,
        // the price and state "1"; otherwise the server message is shown.
        TaskInfoBean info = ZalnolixUtil.fromJson(this, content, TaskInfoBean.class);
        if (info != null) {
            if (info.isSuccess() && info.getData() != null) {
                clearContent();
                Intent intent = new Intent(this, ReleaseTaskPayActivity.class);
                mId = info.getData().getKeyId();
                intent.putExtra("id", String.valueOf(mId));
                intent.putExtra("price", mPrice);
                intent.putExtra("state", "1");
                startActivity(intent);
                finish();
            } else {
                ToastUtils.showShortToast(this, info.getMsg());
            }
        }
        // The button and the loading dialog are restored on every path, including a response that
        // fails to parse.
        mBtnRelease.setEnabled(true);
        mLoadingProgress.dismiss();
    }

    @Override
    public void sendFail(int statusCode, Header[] headers, String content, Throwable throwable) {
        // Failure shows no message; it only restores the button and the loading dialog.
        mBtnRelease.setEnabled(true);
        mLoadingProgress.dismiss();
    }

    @Override
    public void systemTimeSuccess(int statusCode, Header[] headers, String content) {
        SystemTimeBean systemTimeBean = ZalnolixUtil.fromJson(this, content, SystemTimeBean.class);
        // Only a positive server time is stored, so systemTime otherwise stays 0 and the end-date
        // row stays inactive.
        if (systemTimeBean != null && systemTimeBean.getData() != null && systemTimeBean.getData().getSystemTime() > 0) {
            systemTime = systemTimeBean.getData().getSystemTime();
        } else {
            Log.d("ReleaseTaskActivity", "获取服务器时间为空，默认使用客户端时间");
        }
    }

    @Override
    public void systemTimeFail(int statusCode, Header[] headers, String content, Throwable throwable) {
        Log.d("ReleaseTaskActivity", "获取服务器时间失败，默认使用客户端时间");
    }

    @Override
    public void getLabelSuccess(int statusCode, Header[] headers, String content) {
        LabelBean labelBean = ZalnolixUtil.fromJson(this, content, LabelBean.class);
        if (labelBean != null) {
            // mMap is replaced as a whole. A repeated tag name keeps its first position in the map
            // but takes the id seen last.
            List<LabelBean.DataBean.TagsBean> tagsList = labelBean.getData().getTags();
            mMap = new LinkedHashMap<>();
            for (LabelBean.DataBean.TagsBean tagsBean : tagsList) {
                mMap.put(tagsBean.getTagName(), tagsBean.getId());
            }
        }
    }

    /**
     * A failed tag request leaves mMap as it was, so with no earlier load the tag picker will not
     * open and every tag id is sent as -1.
     */
    @Override
    public void getLabelFail(int statusCode, Header[] headers, String content, Throwable throwable) {

    }
}
