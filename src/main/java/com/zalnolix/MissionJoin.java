/*
 * Builds a quiz form at runtime from the question list passed in the intent, with one answer view
 * per question. The answer views are kept in answerViews in the same order as questionItems, so
 * collectAnswers can pair the two lists by index. A captcha image is fetched at start and on every
 * tap, each time under a fresh random key that must go with the typed code on submit. Submitting
 * disables the button until the presenter calls back with success, failure or token expiry. Every
 * failure re-enables it, and a coded failure also swaps the captcha. Pauses while the screen stays
 * open and submit attempts are counted and sent with the answers.
 */
package com.zalnolix;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zalnolix.presenter.SubmitQuesPresenter;
import com.zalnolix.presenter.view.SubmitQuesView;
import com.zalnolix.protocol.QuestionItemProtocol;
import com.zalnolix.protocol.QuestionOptionItemProtocol;
import com.zalnolix.protocol.QuestionResultProtocol;
import com.zalnolix.util.PreferenceUtils;
import com.zalnolix.util.TempData;
import com.zalnolix.util.ToastUtils;

import org.simple.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 任务答题：显示任务的问题（extra "resultdata"，QuestionResultProtocol 的 json），用户作答并输入图形验证码后
 * 提交答案。提交成功后通知任务列表刷新、关闭任务详情页。
 * 有选项的问题：type 为 2 时多选，否则单选；没有选项的问题填文字。
 */
public class MissionJoin extends BaseActivity implements SubmitQuesView {

    private SubmitQuesPresenter submitQuesPresenter;
    private QuestionResultProtocol questionResult;
    /**
     * 每个问题的作答控件：RadioGroup、装 CheckBox 的 LinearLayout 或 EditText
     */
    private final List<View> answerViews = new ArrayList<>();
    private EditText vcodeEditText;
    private ImageView vcodeImageView;
    private View submitButton;
    /**
     * Sent both when the image is requested and when answers are submitted, so the typed code
     * always goes with the key of the latest image requested.
     */
    private String vkey;
    /**
     * 切屏次数
     */
    private int vclick;
    /**
     * 交卷次数
     */
    private int vsubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mission_join);
        setTopTitle(getIntent().getStringExtra("title"));
        setTopBackListener();
        submitQuesPresenter = new SubmitQuesPresenter(this);
        try {
            // A malformed extra makes Gson throw, and a missing one gives null. Both end in the
            // same toast-and-finish path below.
            questionResult = TempData.getGson().fromJson(getIntent().getStringExtra("resultdata"), QuestionResultProtocol.class);
        } catch (Exception e) {
            questionResult = null;
        }
        if (questionResult == null || questionResult.questionItems == null) {
            ToastUtils.showShortToast(this, "无法获取任务详情，请稍候重试!");
            finish();
            // Returning keeps the rest of onCreate from reading the null result. The activity
            // closes without the form or captcha being set up.
            return;
        }
        LinearLayout questionsLayout = (LinearLayout) findViewById(R.id.ll_questions);
        for (int i = 0; i < questionResult.questionItems.size(); i++) {
            // Numbering starts at 1 for display only. answerViews and questionItems stay
            // zero-based and aligned.
            addQuestion(questionsLayout, i + 1, questionResult.questionItems.get(i));
        }
        vcodeEditText = (EditText) findViewById(R.id.et_vcode);
        vcodeImageView = (ImageView) findViewById(R.id.iv_vcode);
        vcodeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getImageVify();
            }
        });
        submitButton = findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        // The first captcha is requested only after the form is built. Submit checks only that
        // some code was typed, not that an image has arrived.
        getImageVify();
    }

    private void addQuestion(LinearLayout questionsLayout, int number, QuestionItemProtocol question) {
        TextView titleTextView = new TextView(this);
        // The title reads like "3. content（typeName）". The bracketed part is dropped when typeName
        // is null or empty.
        titleTextView.setText(number + ". " + question.content
                + (TextUtils.isEmpty(question.typeName) ? "" : "（" + question.typeName + "）"));
        questionsLayout.addView(titleTextView);
        View answerView;
        // A question with null or empty options gets a free-text box, whatever its type.
        if (question.optionItems == null || question.optionItems.isEmpty()) {
            answerView = new EditText(this);
        } else if (question.type == 2) {
            LinearLayout checkLayout = new LinearLayout(this);
            checkLayout.setOrientation(LinearLayout.VERTICAL);
            for (QuestionOptionItemProtocol option : question.optionItems) {
                CheckBox checkBox = new CheckBox(this);
                checkBox.setText(option.optionContent);
                checkBox.setTag(option.optionId);
                checkLayout.addView(checkBox);
            }
            answerView = checkLayout;
        } else {
            RadioGroup radioGroup = new RadioGroup(this);
            for (int j = 0; j < question.optionItems.size(); j++) {
                QuestionOptionItemProtocol option = question.optionItems.get(j);
                RadioButton radioButton = new RadioButton(this);
                // Ids start at 1 and repeat in every group. That works because collectAnswers
                // looks up the checked id only inside its own group.
                radioButton.setId(j + 1);
                radioButton.setText(option.optionContent);
                radioButton.setTag(option.optionId);
                radioGroup.addView(radioButton);
            }
            answerView = radioGroup;
        }
        questionsLayout.addView(answerView);
        // Adding in questionItems order is what lets collectAnswers use index i for both lists.
        answerViews.add(answerView);
    }

    private void getImageVify() {
        // Each request gets a new key, so the code from an earlier image no longer goes with the
        // key that submit sends.
        vkey = UUID.randomUUID().toString();
        submitQuesPresenter.getImageVify(this, vkey);
    }

    /**
     * 收集答案：[{id, items:[选中的选项id], content:文字}]，有未答的题时提示并返回 null
     */
    private String collectAnswers() {
        JsonArray answers = new JsonArray();
        // Walks the views in order and stops at the first unanswered question. The user hears
        // about one question at a time, and nothing is sent.
        for (int i = 0; i < answerViews.size(); i++) {
            View answerView = answerViews.get(i);
            JsonArray items = new JsonArray();
            String content = "";
            if (answerView instanceof EditText) {
                // Trimming means an answer made only of spaces counts as unanswered.
                content = ((EditText) answerView).getText().toString().trim();
            } else if (answerView instanceof RadioGroup) {
                RadioGroup radioGroup = (RadioGroup) answerView;
                // When nothing is chosen, no view is found, items stays empty, and the check below
                // flags the question.
                View checked = radioGroup.findViewById(radioGroup.getCheckedRadioButtonId());
                if (checked != null) {
                    items.add((String) checked.getTag());
                }
            } else {
                // Any view that is not a text box or a radio group is the checkbox layout from
                // addQuestion, whose children are all CheckBox.
                LinearLayout checkLayout = (LinearLayout) answerView;
                for (int j = 0; j < checkLayout.getChildCount(); j++) {
                    CheckBox checkBox = (CheckBox) checkLayout.getChildAt(j);
                    if (checkBox.isChecked()) {
                        items.add((String) checkBox.getTag());
                    }
                }
            }
            // A question counts as answered with at least one selected option or non-empty text.
            // For example, question 2 with nothing picked shows "请回答第2题" and stops collection.
            if (items.size() == 0 && TextUtils.isEmpty(content)) {
                ToastUtils.showShortToast(this, "请回答第" + (i + 1) + "题");
                return null;
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("id", questionResult.questionItems.get(i).questionId);
            answer.add("items", items);
            answer.addProperty("content", content);
            answers.add(answer);
        }
        return answers.toString();
    }

    private void submit() {
        String answers = collectAnswers();
        if (answers == null) {
            return;
        }
        // Answers are checked before the captcha, so an incomplete form is reported first even
        // when the code is also empty.
        String vcode = vcodeEditText.getText().toString().trim();
        if (TextUtils.isEmpty(vcode)) {
            ToastUtils.showShortToast(this, "请输入验证码...");
            return;
        }
        // Counts every attempt that reaches the presenter, including ones that later fail, so the
        // first request sends 1.
        vsubmit++;
        // Stays disabled until a callback re-enables it or the screen finishes, which blocks a
        // second submit while one is in flight.
        submitButton.setEnabled(false);
        String st = PreferenceUtils.getPrefString(this, "basic_st", "");
        submitQuesPresenter.submit(this, st, questionResult.missionId, vkey, vcode, answers,
                questionResult.identityKey, vclick, vsubmit);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // onPause also runs while the activity is closing. The isFinishing check keeps leaving by
        // back, or after success, from counting as a switch away.
        if (!isFinishing()) {
            vclick++;
        }
    }

    @Override
    public void submitSuccess(String msg) {
        ToastUtils.showLongToast(this, "答案提交成功");
        // Stored in preferences and also posted on the bus under the same key, so the change is
        // recorded even if no subscriber is listening at that moment.
        PreferenceUtils.setPrefBoolean(this, "com.zalnolix.change.missions", true);
        EventBus.getDefault().post("", "com.zalnolix.change.missions");
        // Subscribers must use exactly this tag string to receive the MISSIONPREVIEW message.
        EventBus.getDefault().post("MISSIONPREVIEW", "com.zalnolix.activity.misson");
        finish();
    }

    @Override
    public void submitFailure(String errorCode, String msg) {
        // Both failure callbacks re-enable the button. Only this coded one also clears the typed
        // code and fetches a new image.
        submitButton.setEnabled(true);
        ToastUtils.showLongToast(this, msg);
        // 验证码只能用一次，换一张
        vcodeEditText.setText("");
        getImageVify();
    }

    @Override
    public void submitFailure(Boolean retry, String msg) {
        // Keeps the current captcha and the typed code, so the user can retry with them.
        submitButton.setEnabled(true);
        ToastUtils.showLongToast(this, msg);
    }

    @Override
    public void imageVifySuccess(Bitmap bitmap) {
        // A null bitmap leaves the previous image on screen, while vkey already holds the key of
        // the newer request.
        if (bitmap != null) {
            vcodeImageView.setImageBitmap(bitmap);
        }
    }

    @Override
    public void imageVifyFailure(String msg) {
        ToastUtils.showShortToast(this, msg);
    }

    @Override
    public void tgtInvalid(String msg) {
        // Re-enabled before the login dialog, because token expiry ends the request without either
        // submit callback.
        submitButton.setEnabled(true);
        showLoginOther(msg);
    }
}
