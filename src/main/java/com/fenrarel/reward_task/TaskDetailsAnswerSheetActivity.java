/*
 * Shows a reply form for a task question, where the user writes up to 200 characters of text, can
 * attach one photo from the camera or the gallery, and sends both through AnswerSheetPresenter.
 * start() passes the task id, the question and a previous user id as extras; onCreate reads them,
 * builds the views and restores any draft that DbService holds under the task id. A photo goes
 * from the chooser popup to a camera or picker intent, then onActivityResult reads its bytes,
 * saves a copy under FILE_PATH_CACHE and records that copy's path in newFile. Sending, the preview
 * screen and draft saving all read newFile. The presenter reports back through answerQuestion,
 * which on success deletes the draft, posts an EventBus event and closes the screen.
 */
package com.fenrarel.reward_task;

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
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrarel.reward_task.entity.DbTaskReplyEntity;
import com.fenrarel.reward_task.presenter.AnswerSheetPresenter;
import com.fenrarel.reward_task.presenter.view.IAnswerSheetView;
import com.fenrarel.utils.ZalnolixUtil;
import com.fenrarel.view.ZalnolixDialog;
import com.zalnolix.BaseActivity;
import com.zalnolix.R;
import com.zalnolix.db.DbService;
import com.zalnolix.util.BitmapUtils;
import com.zalnolix.util.ToastUtils;
import com.zalnolix.view.SelectPicPopupWindow;
import com.zalnolix.view.ZalnolixTextWatcher;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.simple.eventbus.EventBus;

/**
 * Implements IAnswerSheetView so the presenter created in onCreate can call answerQuestion back on
 * this screen.
 */
public class TaskDetailsAnswerSheetActivity extends BaseActivity implements IAnswerSheetView {

    /**
     * Request code for the camera intent. onActivityResult routes on it to the branch that reads
     * the photo from fileAbsolutePath.
     */
    private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
    /**
     * Request code for the gallery pick intent. Its result carries the chosen image as a content
     * Uri in the returned intent.
     */
    private static final int PHOTO_PICKED_WITH_DATA = 200;
    private TextView tvHintText;
    private EditText etContent;
    private ImageView ivAddImage;
    private TextView tvTextNumber;
    private Bitmap selectBitmap;
    /**
     * File returned by BitmapUtils.saveFile for the last attached image. It is set to null when
     * saving throws or when the preview screen clears the image, and showImage runs only while it
     * is non-null.
     */
    private File fileCache;
    /**
     * Path of the attached image's cached copy, or of a draft's image. When it is empty, tapping
     * the image opens the chooser instead of the preview. It is also decoded when sending and
     * stored with a saved draft.
     */
    private String newFile;
    /**
     * Computed once per instance from the external storage root. Both photo branches create this
     * folder before saving into it.
     */
    private String FILE_PATH_CACHE = Environment.getExternalStorageDirectory().toString() + "/zalnolix/Cache/";
    private SelectPicPopupWindow menuWindow;
    /**
     * Set just before the camera is launched, and read back in onActivityResult. The camera branch
     * takes the photo's location from this field, not from the result intent.
     */
    private String fileAbsolutePath;
    private String mId;
    private String mQuestion;
    private AnswerSheetPresenter mPresenter;
    private String mPrevioususerId;

    /**
     * The extra keys written here must match the ones onCreate reads. A missing extra leaves the
     * matching field null.
     */
    public static void start(Context context, String previoususerid, String id, String question) {
        Intent starter = new Intent(context, TaskDetailsAnswerSheetActivity.class);
        starter.putExtra("id", id);
        starter.putExtra("question", question);
        starter.putExtra("previoususerid", previoususerid);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.task_answer_sheet_layout);
        if (getIntent() != null) {
            mId = getIntent().getStringExtra("id");
            mQuestion = getIntent().getStringExtra("question");
            mPrevioususerId = getIntent().getStringExtra("previoususerid");
        }
        // initView must run after the extras are read, because it shows mQuestion. It must also
        // run before the draft is restored, because it looks up etContent and ivAddImage.
        initView();
        DbService instance = DbService.getInstance(this);
        // Drafts are keyed by the task id. Calling setText below also fires the text watcher, so a
        // restored draft updates the character counter right away.
        DbTaskReplyEntity dbTaskReplyEntity = instance.getTaskReplyEntity(mId);
        if (dbTaskReplyEntity != null) {
            etContent.setText(dbTaskReplyEntity.content);
            etContent.setSelection(etContent.length());
            ivAddImage.setImageBitmap(BitmapFactory.decodeFile(dbTaskReplyEntity.imagePath));
            // newFile is restored along with the thumbnail. Sending, previewing and saving the
            // draft again then reuse the draft's image path.
            newFile = dbTaskReplyEntity.imagePath;
        }
        // The presenter is created last. It is used only from the send button's click handler,
        // which cannot run before onCreate returns.
        mPresenter = new AnswerSheetPresenter(this);
    }


    private void initView() {
        View menuLeftView = findViewById(R.id.top_left_imageview);
        if (menuLeftView != null) {
            menuLeftView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
        TextView titleTextView = (TextView) findViewById(R.id.titletextview);
        TextView topRightTextview = (TextView) findViewById(R.id.top_right_textview);
        if (titleTextView != null) {
            titleTextView.setText("接单回复");
        }
        tvHintText = (TextView) findViewById(R.id.tv_hint_text);
        try {
            if (!TextUtils.isEmpty(mQuestion)) {
                // The question arrives URL-encoded. It is decoded as UTF-8, placed into the
                // task_problem string resource and rendered as HTML. A bad encoding is caught
                // below and leaves the hint text as the layout set it.
                tvHintText.setText(Html.fromHtml(getString(R.string.task_problem, URLDecoder.decode(mQuestion, "utf-8"))));
            }
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        etContent = (EditText) findViewById(R.id.et_content);
        ivAddImage = (ImageView) findViewById(R.id.iv_add_image);
        tvTextNumber = (TextView) findViewById(R.id.tv_text_number);

        etContent.addTextChangedListener(new ZalnolixTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // Past 200 characters, the characters just typed before the cursor are dropped and
                // the cursor stays where they were. Deleting from s runs this listener again with
                // the shorter text, and that pass only updates the counter.
                if (s.toString().length() > 200) {
                    int end = etContent.getSelectionEnd() >= 0 ? etContent.getSelectionEnd() : s.length();
                    // Worked example: pasting 5 characters with the cursor ending at 150 gives a
                    // 203-character text. Then end = 150 and start = 150 - 3 = 147, so characters
                    // 147 to 149 of the paste are removed and the text is back to 200.
                    int start = Math.max(0, end - (s.length() - 200));
                    s.delete(start, end);
                    //重新设置光标位置
                    etContent.setSelection(start);
                    ToastUtils.showShortToast(TaskDetailsAnswerSheetActivity.this, "问题字数已达上限");
                }
                //显示当前输入的字数
                tvTextNumber.setText(getString(R.string.release_task_count_two, String.valueOf(etContent.getText().length())));
            }
        });

        if (topRightTextview != null) {
            topRightTextview.setVisibility(View.VISIBLE);
            topRightTextview.setText("发送");
            topRightTextview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The text is trimmed before it is checked, so input made only of whitespace
                    // counts as empty and is not sent.
                    String trimText = etContent.getText().toString().trim();
                    if (TextUtils.isEmpty(trimText)) {
                        ToastUtils.showLongToast(TaskDetailsAnswerSheetActivity.this, "请输入发送内容!");
                    } else {
                        // The trimmed text is UTF-8 encoded by ZalnolixUtil. The attached image is
                        // decoded again from newFile and turned into a string by BitmapUtils
                        // before the presenter is called.
                        mPresenter.answerQuestion(TaskDetailsAnswerSheetActivity.this,
                                mPrevioususerId, mId, ZalnolixUtil.getUTF8EncodeString(trimText),
                                BitmapUtils.bitmapToString(BitmapFactory.decodeFile(newFile)));
                    }
                }
            });
        }

        if (ivAddImage != null) {
            ivAddImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no image attached, this opens the camera/gallery chooser. Otherwise it
                    // opens PhotoLookActivity on the cached file, with status true, and waits for
                    // a result under REQUEST_CODE_LOOK_PHOTO.
                    if (TextUtils.isEmpty(newFile)) {
                        showPopwindow();
                    } else {
                        Intent intent = new Intent(TaskDetailsAnswerSheetActivity.this, PhotoLookActivity.class);
                        intent.putExtra("filePath", newFile);
                        intent.putExtra("status", true);
                        startActivityForResult(intent, REQUEST_CODE_LOOK_PHOTO);
                    }
                }
            });
        }
    }

    private static final int REQUEST_CODE_LOOK_PHOTO = 200;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The preview screen reports with result code 1001 and an isClear flag. When the flag is
        // true, the attachment is dropped: the path is emptied, the placeholder icon returns and
        // fileCache is reset, so the next tap opens the chooser again. Code 1001 is not RESULT_OK,
        // so the switch below does not run for this result.
        if (resultCode == 1001 && requestCode == REQUEST_CODE_LOOK_PHOTO) {
            boolean isClear = data.getBooleanExtra("isClear", false);
            if (isClear) {
                newFile = "";
                ivAddImage.setImageResource(R.mipmap.add_iamge);
                fileCache = null;
            }
        }
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE:
                    if (fileAbsolutePath != null) {
                        try {
                            // The new photo is registered with the gallery, and its parent folder
                            // is created if the file is missing. Any exception in this step is
                            // ignored, and the existence check below decides whether to continue.
                            BitmapUtils.galleryAddPic(TaskDetailsAnswerSheetActivity.this, fileAbsolutePath);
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
                        File f = new File(fileAbsolutePath);
                        // If the camera did not write the file, for example because the capture
                        // was abandoned after a RESULT_OK, the method shows a failure toast and
                        // returns without touching the current attachment.
                        if (!f.exists()) {
                            Toast.makeText(getApplication(), "拍照失败, 请稍候再试...", Toast.LENGTH_LONG).show();
                            return;
                        }
                        byte[] bytes = BitmapUtils.readFileBytes(TaskDetailsAnswerSheetActivity.this,
                                f);
                        if (bytes.length == 0) {
                            Toast.makeText(this, "选择图片失败, 请稍候再试...", Toast.LENGTH_LONG).show();
                        } else {
                            // selectBitmap keeps a plain decode of the raw bytes. The copy that is
                            // saved and shown is bitmap2, built by BitmapUtils.getBitmap from the
                            // same bytes and file.
                            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0,
                                    bytes.length);
                            selectBitmap = bitmap;
                            Bitmap bitmap2 = BitmapUtils.getBitmap(bytes, new File(
                                    fileAbsolutePath));
                            try {
                                // The cached copy keeps the source file name, for example
                                // ".../zalnolix/123.jpg" becomes FILE_PATH_CACHE + "123.jpg".
                                String fileName = fileAbsolutePath.substring(fileAbsolutePath
                                        .lastIndexOf("/") + 1);
                                String cachePath = FILE_PATH_CACHE + fileName;
                                File file = new File(FILE_PATH_CACHE);
                                if (!file.exists()) {
                                    file.mkdirs();
                                }
                                // newFile changes only after saveFile returns. If saving throws,
                                // fileCache becomes null and newFile keeps whatever image was
                                // attached before.
                                fileCache = BitmapUtils.saveFile(bitmap2, cachePath);
                                newFile = cachePath;
                            } catch (Exception e) {
                                fileCache = null;
                                e.printStackTrace();
                            }
                            if (fileCache != null) {
                                showImage(fileCache);
                            } else {
                                Toast.makeText(this, "选择图片失败, 请稍候再试...", Toast.LENGTH_LONG)
                                        .show();
                            }
                        }
                    } else {
                        Toast.makeText(getApplication(), "拍照失败, 请稍候再试...",
                                Toast.LENGTH_LONG).show();
                    }
                    break;
                case PHOTO_PICKED_WITH_DATA:
                    // A null result intent is ignored without a message. A result with no Uri
                    // shows a failure toast.
                    if (data != null) {
                        final Uri selectPicture = data.getData();
                        if (selectPicture == null) {
                            Toast.makeText(getApplication(), "选择图片失败, 请稍候再试...",
                                    Toast.LENGTH_LONG).show();
                        } else {
                            // The content Uri is turned into a file path by BitmapUtils.getPath,
                            // and the image bytes are read from that path.
                            String path = BitmapUtils.getPath(TaskDetailsAnswerSheetActivity.this,
                                    selectPicture);
                            byte[] bytes = BitmapUtils.readFileBytes(TaskDetailsAnswerSheetActivity.this, new File(path));
                            if (bytes == null) {
                                Toast.makeText(getApplication(), "选择图片失败, 请稍候再试...",
                                        Toast.LENGTH_LONG).show();
                                return;
                            }
                            if (bytes.length != 0) {
                                Bitmap bitmap2 = BitmapUtils.getBitmap(bytes,
                                        new File(path));
                                selectBitmap = bitmap2;
                                // The cached copy takes the picked file's name. Two images with
                                // the same name from different folders therefore map to the same
                                // cache file, and the later one overwrites the earlier one.
                                String fileName = path.substring(path.lastIndexOf("/") + 1);
                                File file = new File(FILE_PATH_CACHE);
                                if (!file.exists()) {
                                    file.mkdirs();
                                }
                                String cachePath = FILE_PATH_CACHE + fileName;
                                try {
                                    fileCache = BitmapUtils.saveFile(bitmap2, cachePath);
                                    newFile = cachePath;
                                } catch (Exception e) {
                                    fileCache = null;
                                    e.printStackTrace();
                                }
                                if (fileCache != null) {
                                    showImage(fileCache);
                                } else {
                                    Toast.makeText(this, "选择图片失败, 请稍候再试...", Toast.LENGTH_LONG)
                                            .show();
                                }

                            } else {
                                Toast.makeText(this, "选择图片失败, 请稍候再试...", Toast.LENGTH_LONG)
                                        .show();
                            }

                        }
                    }
                    break;

            }
        }
    }

    private void showImage(File file) {
        if (file != null) {
            String filePath = file.getAbsolutePath();
            // The thumbnail is decoded again from the saved cache file, so it shows exactly what
            // will be sent and stored with a draft.
            Bitmap bitmap = BitmapFactory.decodeFile(filePath);
            if (ivAddImage != null) {
                ivAddImage.setImageBitmap(bitmap);
            }

        }
    }

    @Override
    public void onBackPressed() {
        // The prompt appears only when there is text. With an empty text box the screen closes at
        // once, even if an image is attached, and any stored draft is left as it is.
        if (!TextUtils.isEmpty(etContent.getText().toString())) {
            dialog = new ZalnolixDialog.Builder(this).setTitle("提示").setMessage("是否需要保存草稿？").setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Cancel deletes the stored draft for this task, so declining to save also
                    // discards a draft restored earlier.
                    DbService instance = DbService.getInstance(TaskDetailsAnswerSheetActivity.this);
                    instance.deleteTaskReplyContent(mId);
                    finish();
                }
            }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    DbService instance = DbService.getInstance(TaskDetailsAnswerSheetActivity.this);
                    // Confirm stores the current text and image path under the task id. The next
                    // start of this screen for the same id reads them back in onCreate.
                    instance.insertTaskReplyContent(mId, etContent.getText().toString(), newFile);
                    dialog.dismiss();
                    finish();
                }
            }).create();
            dialog.show();
        } else {
            finish();
        }
    }

    private ZalnolixDialog dialog;

    private void showPopwindow() {
        // The soft keyboard is hidden first, so it does not cover the popup shown at the bottom of
        // the layout.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etContent.getWindowToken(), 0);

        menuWindow = new SelectPicPopupWindow(this, itemsOnClick, "拍照", "相册");
        // The popup is anchored to the ll_feedback view, at the bottom centre of the window.
        menuWindow.showAtLocation((View) findViewById(R.id.ll_feedback),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Handles the two popup buttons. The popup is dismissed before either intent starts, and any
     * other view id does nothing.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        public void onClick(View v) {
            menuWindow.dismiss();

            switch (v.getId()) {
                case R.id.btn_take_photo:
                    try {
                        // Each capture goes to a new file in "/zalnolix" on external storage, named
                        // with the current millisecond time plus ".jpg". Its path is kept in
                        // fileAbsolutePath for onActivityResult.
                        String path = Environment.getExternalStorageDirectory().toString()
                                + "/zalnolix";
                        if (path != null) {
                            File filePath = new File(path);
                            if (!filePath.exists()) {
                                filePath.mkdirs();
                            }
                            if (filePath != null) {
                                // The file name uses System.currentTimeMillis(), so each capture
                                // gets a new name.
                                File file = new File(filePath, "" + System.currentTimeMillis()
                                        + ".jpg");
                                if (file != null) {
                                    fileAbsolutePath = file.getAbsolutePath();
                                    // The camera writes the full-size photo to this file Uri. Any
                                    // exception while preparing or launching the intent shows the
                                    // camera-failure toast.
                                    Uri fileUri = Uri.fromFile(file);
                                    if (fileUri != null) {
                                        Intent intent = new Intent(
                                                MediaStore.ACTION_IMAGE_CAPTURE);
                                        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                                        startActivityForResult(intent,
                                                CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(), "相机开启失败..", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.btn_pick_delete:
                    try {
                        // Asks any installed gallery app to pick from external images. If no app
                        // can handle the request, a toast is shown instead of crashing.
                        Intent intent = new Intent(Intent.ACTION_PICK);
                        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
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

    @Override
    public void answerQuestion(boolean isSuccess, String msg) {
        if (isSuccess) {
            DbService instance = DbService.getInstance(this);
            instance.deleteTaskReplyContent(mId);
            EventBus.getDefault().post("接单回复成功", "task_answer_sheet");
            ToastUtils.showShortToast(this, msg);
            finish();
        } else {
            ToastUtils.showShortToast(this, msg);
        }
    }
}
