/*
 * Collects a text description and up to three images for a feedback report, restores an unsent
 * draft from preferences when created and saves it again when destroyed. Images come from the
 * camera or the gallery, are re-encoded into a cache folder, and are held in the parallel lists
 * bitmaps and fileData, where index i belongs to the slot imageViews.get(i). Submitting uploads
 * the files one after another through the presenter, collects the returned relative paths, then
 * sends them with the description via submitFeedback; with no images, submitFeedback is called at
 * once with an empty path list. refreshData redraws the slots after every change to bitmaps.
 */
package com.zalnolix;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrarel.utils.StatServiceUtils;
import com.fenrarel.view.ContainsEmojiEditText;
import com.ta.utdid2.android.utils.NetworkUtils;
import com.zalnolix.entity.OpinionFeedBackData;
import com.zalnolix.presenter.FeedbackPresenter;
import com.zalnolix.presenter.view.FeedbackView;
import com.zalnolix.util.AppUtils;
import com.zalnolix.util.BitmapUtils;
import com.zalnolix.util.PreferenceUtils;
import com.zalnolix.util.TempData;
import com.zalnolix.util.ToastUtils;
import com.zalnolix.view.SelectPicPopupWindow;
import com.zalnolix.widget.LoadingProgress;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈Activity
 */
public class OpinionFeedbackActivity extends BaseActivity implements FeedbackView,
        View.OnClickListener, View.OnLongClickListener {
    /**
     * Description input; its untrimmed text is saved as the draft under the "OpinionFeedback" key
     * in onDestroy.
     */
    private ContainsEmojiEditText addressEdittext;
    private ImageView imageOne, imageTwo, imageThree;
    /**
     * One-based number of the slot last tapped (0 before any tap); showImage replaces that slot's
     * image when the slot is filled and appends otherwise.
     */
    private int IMAGE_VALUES = 0;
    private Button submitButton;
    private TextView mMessageTitleTV;
    private ImageView mBackIV;
    /**
     * Each delete button removes the entry at its own index (0, 1, 2) from both lists, and only
     * onLongClick makes them visible.
     */
    private ImageView deleteOne, deleteTwo, deleteThree;
    private String returnreason;
    private String versionName;
    private SelectPicPopupWindow menuWindow;
    /**
     * The two request codes let onActivityResult tell a camera result from a gallery pick.
     */
    private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
    private static final int PHOTO_PICKED_WITH_DATA = 200;
    private FeedbackPresenter feedbackPresenter;
    private LoadingProgress loadingProgress;
    /**
     * Target path handed to the camera; onActivityResult reads the photo back from here, since the
     * capture result is written to the EXTRA_OUTPUT Uri.
     */
    private String fileAbsolutePath;
    private File fileCache;
    private String newFile;
    /**
     * Folder for re-encoded copies; each copy keeps the source file's name.
     */
    private String FILE_PATH_CACHE = Environment.getExternalStorageDirectory().toString() + "/zalnolix/Cache/";
    /**
     * fileData and bitmaps are kept in the same order and length, so every add, remove or replace
     * must touch both at the same index.
     */
    private ArrayList<File> fileData = new ArrayList<File>();
    private ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
    private ArrayList<ImageView> imageViews = new ArrayList<ImageView>();
    /**
     * Index of the next file in fileData to upload; reset to 0 by submitOperation and advanced
     * after each upload is sent.
     */
    private int ivalue = 0;
    /**
     * Token read from the "basic_st" preference and passed with every presenter call.
     */
    private String resultST;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.opinion_feedback);
        resultST = PreferenceUtils.getPrefString(this, "basic_st", "");
        versionName = AppUtils.getVersionName(this);
        // Views must exist before refreshData and initData, which write into them; the first
        // refreshData sees no bitmaps and shows only the first slot as an add button.
        initView();
        refreshData();
        loadingProgress = new LoadingProgress(this);
        feedbackPresenter = new FeedbackPresenter(this);
        // Restores the saved draft text and images, then redraws the slots.
        initData();
    }

    @SuppressWarnings("deprecation")
	private void initView() {
        mMessageTitleTV = (TextView) findViewById(R.id.titletextview);
        if (null != mMessageTitleTV)
            mMessageTitleTV.setText(R.string.feedback);
        mBackIV = (ImageView) findViewById(R.id.top_left_imageview);
        if (null != mBackIV) {
            mBackIV.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    finish();
                    StatServiceUtils.trackCustomKVEvent(OpinionFeedbackActivity.this
                            , "setting_click", "feedback_back_click");
                }
            });
        }
        addressEdittext = (ContainsEmojiEditText) findViewById(R.id.address_edittext);
        imageOne = (ImageView) findViewById(R.id.iv_add_image_one);
        imageTwo = (ImageView) findViewById(R.id.iv_add_image_two);
        // Slots two and three stay hidden until refreshData finds enough images to reveal them.
        imageTwo.setVisibility(View.GONE);
        imageThree = (ImageView) findViewById(R.id.iv_add_image_three);
        imageThree.setVisibility(View.GONE);
        deleteOne = (ImageView) findViewById(R.id.iv_delete_one);
        deleteOne.setVisibility(View.GONE);
        deleteTwo = (ImageView) findViewById(R.id.iv_delete_two);
        deleteTwo.setVisibility(View.GONE);
        deleteThree = (ImageView) findViewById(R.id.iv_delete_three);
        deleteThree.setVisibility(View.GONE);
        submitButton = (Button) findViewById(R.id.submittextview);
        submitButton.setOnClickListener(this);
        if (null != imageOne && null != imageTwo && null != imageThree) {
            imageOne.setOnClickListener(this);
            imageTwo.setOnClickListener(this);
            imageThree.setOnClickListener(this);

            imageOne.setOnLongClickListener(this);
            imageTwo.setOnLongClickListener(this);
            imageThree.setOnLongClickListener(this);
            // The order of imageViews defines the slot index used by refreshData, so it must match
            // the order of bitmaps and fileData.
            imageViews.add(imageOne);
            imageViews.add(imageTwo);
            imageViews.add(imageThree);
        }

        deleteOne.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Removing index 0 from both lists shifts later images one slot left; the removed
                // bitmap is recycled and refreshData redraws the shifted slots.
                removeBitmap(bitmaps.remove(0));
                fileData.remove(0);
                refreshData();
            }
        });
        deleteTwo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Only reachable when at least two images exist, because onLongClick reveals this
                // button only then.
                removeBitmap(bitmaps.remove(1));
                fileData.remove(1);
                refreshData();
            }
        });
        deleteThree.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Only reachable with three images, because onLongClick reveals this button only
                // when bitmaps holds three.
                removeBitmap(bitmaps.remove(2));
                fileData.remove(2);
                refreshData();
            }
        });
    }

    private void initData() {
        returnreason = PreferenceUtils.getPrefString(this, "OpinionFeedback", "");
        if (null != addressEdittext) {
            addressEdittext.setText(returnreason);
            // Places the cursor after the restored text.
            addressEdittext.setSelection(returnreason.length());
        }
        if (null != fileData) {
            fileData.clear();
        }
        // Reads the saved paths "OpinionFeedback0" to "OpinionFeedback2"; an empty path, an empty
        // file or an undecodable image is skipped, so later images move up, e.g. if entry 0 fails,
        // entry 1 becomes slot 0.
        for (int i = 0; i < 3; i++) {
            String path = PreferenceUtils.getPrefString(this, "OpinionFeedback" + i, "");
            if (!"".equals(path.trim())) {
                File file = new File(path);
                byte[] bytes = BitmapUtils.readFileBytes(this, file);
                if (bytes.length != 0) {
                    Bitmap bitmap = BitmapFactory.decodeFile(path);
                    if (bitmap != null) {
                        fileData.add(file);
                        bitmaps.add(bitmap);
                    }
                }
            }
        }
        refreshData();
    }

    public boolean onLongClick(View view) {
        // Deliberate fall-through: three images reveal all three delete buttons, two reveal the
        // first two, one reveals the first, none reveal nothing.
        switch (bitmaps.size()) {
            case 3:
                deleteThree.setVisibility(View.VISIBLE);
            case 2:
                deleteTwo.setVisibility(View.VISIBLE);
            case 1:
                deleteOne.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        // Returning true consumes the long press so the slot's click (which opens the picker) does
        // not also fire.
        return true;
    }

    @Override
    public void onClick(View view) {
    	 // Hides the keyboard before acting; getCurrentFocus can be null, and the exception that
    	 // follows is ignored.
    	 try {
             InputMethodManager imm = (InputMethodManager) OpinionFeedbackActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
             imm.hideSoftInputFromWindow(OpinionFeedbackActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
         } catch (Exception e) {
         }
    	 
        // Any click leaves delete mode by hiding all three delete buttons.
        deleteOne.setVisibility(View.INVISIBLE);
        deleteTwo.setVisibility(View.INVISIBLE);
        deleteThree.setVisibility(View.INVISIBLE);
        switch (view.getId()) {
            case R.id.submittextview:
            	 // Without a connection nothing is uploaded and the draft stays as it is.
            	 if (!NetworkUtils.isConnected(this)) {
                     ToastUtils.showLongToast(this, "未连接到网络.");
                     return;
                 }
                StatServiceUtils.trackCustomKVEvent(OpinionFeedbackActivity.this
                        , "setting_click", "feedback_confirm_click");
                submitOperation();
                break;
            case R.id.iv_add_image_one:
                // The slot number is remembered here because the picked image only arrives later
                // in onActivityResult and showImage needs it.
                IMAGE_VALUES = 1;
                showPopwindow();
                StatServiceUtils.trackCustomKVEvent(OpinionFeedbackActivity.this
                        , "setting_click", "feedback_choose_image_click");
                break;
            case R.id.iv_add_image_two:
                IMAGE_VALUES = 2;
                showPopwindow();
                StatServiceUtils.trackCustomKVEvent(OpinionFeedbackActivity.this
                        , "setting_click", "feedback_choose_image_click");
                break;
            case R.id.iv_add_image_three:
                IMAGE_VALUES = 3;
                showPopwindow();
                StatServiceUtils.trackCustomKVEvent(OpinionFeedbackActivity.this
                        , "setting_click", "feedback_choose_image_click");
                break;
            default:
                break;
        }
    }

    private void submitOperation() {
        // A trimmed, non-empty description is required even when images are attached.
        String submitContent = addressEdittext.getText().toString().trim();
        if (TextUtils.isEmpty(submitContent)) {
            ToastUtils.showLongToast(this, "描述不能为空");
            return;
        }
        // Clears paths from an earlier attempt so they are not sent twice.
        list.clear();
        if (null != fileData && fileData.size() > 0) {
            // Only the first upload starts here; the rest are chained from certifyUploadSuccess,
            // e.g. with two files file 0 goes now, file 1 after the first success, and
            // submitFeedback after the second.
            ivalue = 0;
            loadingProgress.show();
            loadingProgress.setMessage("请稍候....");
            feedbackPresenter.contentUploading(this, resultST, fileData.get(ivalue), "1");
            ivalue++;
        } else if (TextUtils.isEmpty(versionName)) {
            ToastUtils.showLongToast(this, "未获取到版本号...");
            return;
        } else if (null != versionName) {
            loadingProgress.show();
            loadingProgress.setMessage("请稍候....");
            // With no images, list is still empty at this point.
            feedbackPresenter.submitFeedback(this, resultST, versionName, list,
                    submitContent, "1");
        }
    }

    private void refreshData() {
        int count;
        // count is the number of visible slots: the filled ones plus one add slot while fewer than
        // three are filled, e.g. one bitmap gives count 2, showing the image and then an add
        // button.
        if (bitmaps.size() == 3) {
            count = 3;
        } else if (bitmaps.size() < 3) {
            count = bitmaps.size() + 1;
        } else {
            return;
        }
        if (null != imageViews) {
            // Every slot is first reset to the hidden add picture so that slots left over from a
            // larger list disappear.
            for (ImageView iv : imageViews) {
                iv.setVisibility(View.INVISIBLE);
                iv.setImageResource(R.mipmap.add_picture_two);
            }
            for (int i = 0; i < count; i++) {
                imageViews.get(i).setVisibility(View.VISIBLE);
                // A filled slot gets long-press for delete mode; an empty slot loses it.
                if (bitmaps.size() - 1 >= i) {
                    imageViews.get(i).setImageBitmap(bitmaps.get(i));
                    imageViews.get(i).setOnLongClickListener(this);
                } else {
                    // Fall-through hides the delete button of this empty slot and of every slot
                    // after it.
                    switch (i) {
                        case 0:
                            deleteOne.setVisibility(View.INVISIBLE);
                        case 1:
                            deleteTwo.setVisibility(View.INVISIBLE);
                        case 2:
                            deleteThree.setVisibility(View.INVISIBLE);
                        default:
                            break;
                    }
                    imageViews.get(i).setOnLongClickListener(null);
                }
            }
        }
    }

    private void showPopwindow() {
        // Popup offers the camera and the album options; its buttons are handled by itemsOnClick.
        menuWindow = new SelectPicPopupWindow(OpinionFeedbackActivity.this,
                itemsOnClick, "拍照", "相册");
        menuWindow.showAtLocation((View) findViewById(R.id.ll_feedback), Gravity.BOTTOM
                | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        public void onClick(View v) {
            // The popup is dismissed before either choice starts another activity.
            menuWindow.dismiss();
            switch (v.getId()) {
                case R.id.btn_take_photo:
                    try {
                        String path = Environment.getExternalStorageDirectory().toString() + "/zalnolix";
                        if (null != path) {
                            File filePath = new File(path);
                            if (!filePath.exists()) {
                                filePath.mkdirs();
                            }
                            if (null != filePath) {
                                // Naming the file by the current time in milliseconds gives every
                                // capture its own file; the path is stored because the camera
                                // result brings no path back.
                                File file = new File(filePath, System.currentTimeMillis() + ".jpg");
                                if (null != file) {
                                    fileAbsolutePath = file.getAbsolutePath();
                                    Uri u = Uri.fromFile(file);
                                    if (null != u) {
                                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                        intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
                                        OpinionFeedbackActivity.this.startActivityForResult(intent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Any failure while preparing or starting the camera, including no camera
                        // app being present, ends here with a toast.
                        Toast.makeText(getApplicationContext(), "相机开启失败..", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.btn_pick_delete:
                    try {
                        // ACTION_PICK on the external images collection returns the chosen image's
                        // Uri to onActivityResult.
                        Intent pickIntent = new Intent(Intent.ACTION_PICK);// 开启意图，返回图片数据类型
                        pickIntent.setDataAndType(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        startActivityForResult(pickIntent, PHOTO_PICKED_WITH_DATA);// 开启活动传递 图片数据
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getApplicationContext(), "您的设备没有相册支持,请安装!",
                                Toast.LENGTH_LONG).show();
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Relative paths returned by the image uploads, in upload order; sent to submitFeedback with the
     * description.
     */
    private List<String> list = new ArrayList<String>();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera or gallery result leaves the slots untouched.
        if (resultCode != Activity.RESULT_OK)
            return;
        switch (requestCode) {
            case CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE:// 相机响应
                if (fileAbsolutePath != null) {
                    try {
                        BitmapUtils.galleryAddPic(this, fileAbsolutePath);
                        File file = new File(fileAbsolutePath);
                        if (!file.exists()) {
                            file.getParentFile().mkdirs();
                        }
                    } catch (Exception e) {
                    }
                    if (TextUtils.isEmpty(fileAbsolutePath)) {
                        Toast.makeText(getApplication(), "拍照失败, 请稍候再试...", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // The photo must exist at the path given to the camera; otherwise capture is
                    // treated as failed.
                    File f = new File(fileAbsolutePath);
                    if (!f.exists()) {
                        Toast.makeText(getApplication(), "拍照失败, 请稍候再试...", Toast.LENGTH_LONG).show();
                        return;
                    }
                    byte[] bytes = BitmapUtils.readFileBytes(OpinionFeedbackActivity.this, f);
                    if (bytes.length != 0) {
                        BitmapFactory.decodeByteArray(bytes, 0,
                                bytes.length);
                        Bitmap bitmapCache = null;
                        // The image is decoded and saved into the cache folder under the same file
                        // name, e.g. ".../zalnolix/123.jpg" becomes FILE_PATH_CACHE + "123.jpg".
                        bitmapCache = BitmapUtils.getBitmap(bytes, new File(fileAbsolutePath));
                        try {
                            String str = fileAbsolutePath.substring(fileAbsolutePath.lastIndexOf("/") + 1);
                            newFile = FILE_PATH_CACHE + str;
                            File file = new File(FILE_PATH_CACHE);
                            if (!file.exists()) {
                                file.mkdirs();
                            }
                            fileCache = BitmapUtils.saveFile(bitmapCache, newFile);
                        } catch (Exception e) {
                            e.printStackTrace();
                            fileCache = null;
                        }
                        // Only a saved copy is shown and later uploaded; the copy goes into the
                        // slot chosen by IMAGE_VALUES.
                        if (null != fileCache) {
                            showImage(fileCache);
                            return;
                        } else {
                            Toast.makeText(this, "选择图片失败, 请稍候再试...", Toast.LENGTH_LONG).show();
                            return;
                        }
                    } else {
                        Toast.makeText(this, "选择图片失败, 请稍候再试...", Toast.LENGTH_LONG).show();
                        return;
                    }
                } else {
                    Toast.makeText(getApplication(), "拍照失败, 请稍候再试...", Toast.LENGTH_LONG).show();
                    return;
                }
            // The content Uri is turned into a file path by BitmapUtils.getPath, then handled like
            // the camera case: read, decode, save a copy in the cache, show it.
            case PHOTO_PICKED_WITH_DATA: {
                if (null != data) {
                    Uri selectPicture = data.getData();
                    if (null != selectPicture) {
                        String path = BitmapUtils.getPath(this, selectPicture);
                        byte[] bytes = BitmapUtils.readFileBytes(this, new File(path));
                        if (null != bytes) {
                            if (bytes.length != 0) {
                                Bitmap bitmapCache = null;
                                bitmapCache = BitmapUtils.getBitmap(bytes, new File(path));
                                String str = path.substring(path.lastIndexOf("/") + 1);
                                File file = new File(FILE_PATH_CACHE);
                                if (!file.exists()) {
                                    file.mkdirs();
                                }
                                newFile = FILE_PATH_CACHE + str;
                                try {
                                    fileCache = BitmapUtils.saveFile(bitmapCache, newFile);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    fileCache = null;
                                }
                                if (null != fileCache) {
                                    showImage(fileCache);
                                } else {
                                    Toast.makeText(this, "选择图片失败, 请稍候再试...", Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Toast.makeText(this, "选择图片失败, 请稍候再试...", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(getApplication(), "选择图片失败, 请稍候再试...", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(getApplication(), "选择图片失败, 请稍候再试...", Toast.LENGTH_LONG).show();
                    }
                }
            }
            // The gallery case falls through to here, which only ends the switch.
            default:
                break;
        }
    }

    private void showImage(File file) {
        if (file != null) {
            String filePath = file.getAbsolutePath();
            // The bitmap is decoded from the cached copy, not from the original photo.
            Bitmap bitmap = BitmapFactory.decodeFile(filePath);
            // Replace when the tapped slot already holds an image, e.g. IMAGE_VALUES 2 with three
            // images replaces index 1 in both lists; otherwise append, e.g. IMAGE_VALUES 3 with
            // two images adds at index 2.
            if (IMAGE_VALUES > 0 && bitmaps.size() >= IMAGE_VALUES) {
                removeBitmap(bitmaps.remove(IMAGE_VALUES - 1));
                bitmaps.add(IMAGE_VALUES - 1, bitmap);
                fileData.remove(IMAGE_VALUES - 1);
                fileData.add(IMAGE_VALUES - 1, new File(filePath));
            } else {
                bitmaps.add(bitmap);
                fileData.add(new File(filePath));
            }
            refreshData();
        }
    }

    private void removeBitmap(Bitmap bitmap) {
        // Recycling frees the bitmap's pixel memory; the isRecycled check makes a second call on
        // the same bitmap do nothing.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first leaves delete mode if any delete button is visible; only a back press
            // with none visible closes the screen.
            if (deleteOne.getVisibility() == View.VISIBLE || deleteTwo.getVisibility() == View.VISIBLE
                    || deleteThree.getVisibility() == View.VISIBLE) {
                deleteOne.setVisibility(View.GONE);
                deleteTwo.setVisibility(View.GONE);
                deleteThree.setVisibility(View.GONE);
            } else {
                finish();
            }
            // Back is always consumed here, so the default back handling never runs.
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * Uploads run one at a time: each success stores the returned relative path, then sends
     * fileData[ivalue] and advances ivalue. After the last file, the collected paths and the
     * description go to submitFeedback. A response without a relative path sends nothing further.
     */
    @Override
    public void certifyUploadSuccess(String json) {
        // A parse failure leaves uploadingImage null, which the next check treats as a failed
        // upload.
        OpinionFeedBackData uploadingImage = null;
        try {
            uploadingImage = TempData.getGson().fromJson(json, OpinionFeedBackData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A failed or incomplete response dismisses the progress and ends the chain; the paths
        // collected so far stay in list until the next submit clears it.
        if (uploadingImage == null || uploadingImage.data == null || uploadingImage.data.relative == null) {
            if (loadingProgress != null) {
                loadingProgress.dismiss();
            }
            ToastUtils.showLongToast(this, "上传失败, 请稍候再试...");
            return;
        }
        String relative = uploadingImage.data.relative;
        if (null != relative) {
            list.add(relative);
            // ivalue already points past the file just uploaded, so this sends the next file or,
            // when none remain, moves on to the final submit.
            if (ivalue < fileData.size()) {
                feedbackPresenter.contentUploading(this, resultST, fileData.get(ivalue), "1");
                ivalue++;
            } else {
                // The description is read again here, so any edit made while uploading is what
                // gets submitted.
                returnreason = addressEdittext.getText().toString().trim();
                if (list.size() > 0 && null != versionName) {
                    feedbackPresenter.submitFeedback(this, resultST, versionName, list,
                            returnreason, "1");
                }
            }
        }
    }

    @Override
    public void certifyUploadFailure(String errorMessage) {
        if (loadingProgress != null) {
            loadingProgress.dismiss();
        }
        ToastUtils.showLongToast(this, errorMessage);
    }

    @Override
    public void certifyCommitSuccess(String json) {
        // The response is expected to be JSON with a boolean "success" and, on failure, a "msg"
        // text to show.
        loadingProgress.dismiss();
        if (null != json) {
            JSONObject jb;
            try {
                jb = new JSONObject(json);
                if (jb.getBoolean("success")) {
                    ToastUtils.showLongToast(this, "提交成功！");
                    addressEdittext.setText("");
                    // Clearing the text and fileData before finish makes onDestroy save an empty
                    // draft, so a sent report is not restored next time.
                    fileData.clear();
                    finish();
                } else {
                    String msg = jb.getString("msg");
                    ToastUtils.showLongToast(this, msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void certifyCommitFailure(String errorMessage) {
        // A null message only dismisses the progress without a toast.
        if (null != loadingProgress) {
            loadingProgress.dismiss();
        }
        if (errorMessage != null)
            ToastUtils.showLongToast(this, errorMessage);
    }

    /**
     * Progress is shown and dismissed directly through loadingProgress, so this callback does
     * nothing.
     */
    @Override
    public void showProgress() {

    }

    /**
     * Dismissal happens in the success and failure callbacks instead.
     */
    @Override
    public void hideProgress() {

    }

    @Override
    public void tgtInvalid(String msg) {
        // Passes the message to showLoginOther inherited from BaseActivity.
        showLoginOther(msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != fileData) {
            // Exactly three keys are written each time, with unused ones blanked, so paths from an
            // earlier session cannot come back in initData.
            for (int i = 0; i < 3; i++) {
                if (i < fileData.size()) {
                    String path = fileData.get(i).getAbsolutePath();
                    PreferenceUtils.setPrefString(this, "OpinionFeedback" + i, path);
                } else {
                    PreferenceUtils.setPrefString(this, "OpinionFeedback" + i, "");
                }
            }
        }
        // The text is saved untrimmed, as typed, and restored as-is by initData.
        returnreason = addressEdittext.getText().toString();
        if (null != returnreason)
            PreferenceUtils.setPrefString(this, "OpinionFeedback", returnreason);
        // Bitmaps are recycled only after the paths and text have been saved.
        for (Bitmap bitmap : bitmaps) {
            removeBitmap(bitmap);
        }
    }

    private Bitmap compressImage(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 100;
        while (baos.toByteArray().length / 1024 > 100) {
            baos.reset();
            options -= 10;
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        return BitmapFactory.decodeStream(isBm, null, null);
    }


}
