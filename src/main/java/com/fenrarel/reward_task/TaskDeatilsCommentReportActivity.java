/*
 * Shows a report screen with eight fixed report reasons, where the user picks one, or types their
 * own under the last, and submits it against a question or a comment. onCreate reads the intent
 * extras before building the views, so the target id and kind are set before any click can happen.
 * The list click handler records the choice in each entity's type flag and in the content,
 * contentId and contentIdTwo fields. requestReport reads those fields to build the request.
 * Submission checks the reason, the target id and connectivity, posts through AsyncHttpUtils and
 * closes the screen only on success.
 */
package com.fenrarel.reward_task;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrarel.reward_task.adapter.TaskDeatilsCommentReportAdapter;
import com.fenrarel.reward_task.entity.TaskDeatilsCommentReportEntity;
import com.fenrarel.utils.ZalnolixUtil;
import com.zalnolix.BaseActivity;
import com.zalnolix.R;
import com.zalnolix.util.NetHelper;
import com.zalnolix.util.ToastUtils;
import com.zalnolix.util.http.AsyncHttpUtils;
import com.zalnolix.util.http.ValidateLoginCallback;
import com.zalnolix.view.ZalnolixTextWatcher;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 任务详情评论区举报
 */
public class TaskDeatilsCommentReportActivity extends BaseActivity {
    private EditText etReport;
    private TaskDeatilsCommentReportAdapter reportAdapter;
    /**
     * Holds the eight reason rows, where each row's id equals its list index; the click handler
     * relies on that to index this list by id.
     */
    private ArrayList<TaskDeatilsCommentReportEntity> itemEntity = new ArrayList<>();
    private ListView listView;
    private String questionId;//问题ID
    private String content;//举报内容
    /**
     * Id of the currently highlighted row, or -1 when nothing is selected; tapping the same row
     * again compares against this to deselect it.
     */
    private int contentIdTwo = -1;//选中item的id
    /**
     * Last tapped row id, set on every tap and not reset on deselection; requestReport uses it
     * only to decide whether the typed text replaces the reason.
     */
    private int contentId;//选中item的id
    /**
     * Chooses the endpoint and parameter names in requestReport; the default of 0 applies when the
     * extra is absent.
     */
    private int staust = 0;//1: 举报问题, 2: 举报评论
    private int commentType = 0;//评论类型

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            questionId = getIntent().getStringExtra("id");
            // The "id" extra is sent as questionid when staust is 1 and as commentId when staust
            // is 2.
            staust = getIntent().getIntExtra("staust", 0);
            commentType = getIntent().getIntExtra("commentType", 0);
        }
        setContentView(R.layout.task_comment_report_layout);
        initView();
    }

    private void initView() {
        TextView topLeftTextview = (TextView) findViewById(R.id.top_left_textview);
        TextView topRightTextview = (TextView) findViewById(R.id.top_right_textview);
        listView = (ListView) findViewById(R.id.list_view);
        etReport = (EditText) findViewById(R.id.et_report);
        // The free-text box starts hidden and only appears while the last reason row is selected.
        etReport.setVisibility(View.GONE);

        etReport.addTextChangedListener(new ZalnolixTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // Longer text is cut to its first 150 characters in a single pass.
                if (s.toString().length() > 150) {
                    // setText fires afterTextChanged again, but the text is then exactly 150
                    // characters long, so the check fails and the callback does not loop.
                    etReport.setText(s.toString().substring(0, 150));
                    etReport.setSelection(etReport.length());
                    ToastUtils.showShortToast(TaskDeatilsCommentReportActivity.this, "问题字数已达上限");
                }
            }

        });

        if (null != topLeftTextview) {
            topLeftTextview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        // Either header view may be absent from the layout, so listeners are attached only when
        // the view was found.
        if (null != topRightTextview) {
            topRightTextview.setVisibility(View.VISIBLE);
            topRightTextview.setText("提交");
            topRightTextview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestReport();
                }
            });
        }

        // Builds rows 0 to 7 with id i, so id 7 is the last row, the one that opens the text box.
        for (int i = 0; i < 8; i++) {
            TaskDeatilsCommentReportEntity reportEntity = new TaskDeatilsCommentReportEntity();
            reportEntity.id = i;
            if (i == 0) {
                reportEntity.reportContent = "广告类";
            } else if (i == 1) {
                reportEntity.reportContent = "暴恐类";
            } else if (i == 2) {
                reportEntity.reportContent = "赌博类";
            } else if (i == 3) {
                reportEntity.reportContent = "欺诈骗钱类";
            } else if (i == 4) {
                reportEntity.reportContent = "政治有害类";
            } else if (i == 5) {
                reportEntity.reportContent = "淫秽色情类";
            } else if (i == 6) {
                reportEntity.reportContent = "人身攻击类";
            } else if (i == 7) {
                reportEntity.reportContent = "其它";
            }
            itemEntity.add(reportEntity);
        }

        reportAdapter = new TaskDeatilsCommentReportAdapter(itemEntity);
        if (null != listView) {
            listView.setAdapter(reportAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(final AdapterView<?> parent, final View view, int position, long id) {
                    final TaskDeatilsCommentReportEntity itemAtPosition = (TaskDeatilsCommentReportEntity) parent.getItemAtPosition(position);
                    //item为空不处理
                    if (null != itemAtPosition) {
                        contentId = itemAtPosition.id;
                        // Tapping the selected row again clears its flag and the reason. For
                        // example, tap row 3 and content becomes its label; tap row 3 again and
                        // contentIdTwo returns to -1 and content to "".
                        if (contentIdTwo == itemAtPosition.id) {
                            itemEntity.get(itemAtPosition.id).type = false;
                            contentIdTwo = -1;
                            content = "";
                        } else {
                            content = itemAtPosition.reportContent;
                            // Selecting a row clears every other row's flag, so at most one row is
                            // highlighted.
                            for (int z = 0; z < itemEntity.size(); z++) {
                                if (itemAtPosition.id != itemEntity.get(z).id) {
                                    itemEntity.get(z).type = false;
                                } else {
                                    itemEntity.get(z).type = true;
                                }
                            }
                            contentIdTwo = itemAtPosition.id;
                        }

                        // The text box is shown only while row 7 is selected; any other tap hides
                        // it and clears the typed text.
                        if (itemAtPosition.id == 7 && itemEntity.get(itemAtPosition.id).type) {
                            etReport.setVisibility(View.VISIBLE);
                            if (!itemEntity.get(itemAtPosition.id).type) {
                                etReport.setText("");
                            }
                        } else {
                            etReport.setVisibility(View.GONE);
                            etReport.setText("");
                        }

                        // Redraws the list so the changed type flags show as the new highlight.
                        if (reportAdapter != null) {
                            reportAdapter.notifyDataSetChanged();
                        }
                    }
                }
            });
        }
    }

    //提交
    private void requestReport() {
        // For the last reason, the typed text is the reason, so an empty box fails the check
        // below.
        if (contentId == 7) {
            content = etReport.getText().toString().trim();
        }
        if (TextUtils.isEmpty(content) || content.equals("其他")) {
            ToastUtils.showLongToast(this, "请输入举报内容/原因！");
        } else {
            // With no target id, nothing is sent and no message is shown.
            if (!TextUtils.isEmpty(questionId)) {
                if (!NetHelper.IsHaveInternet(this)) {
                    ToastUtils.showLongToast(this, "网络连接异常.");
                } else {
                    showProgress();
                    String httpUrl = "";
                    HashMap<String, String> map = new HashMap<>();
                    // A question report sends questionid, while a comment report sends commentId
                    // plus the comment type.
                    if (staust == 1) {
                        httpUrl = "https://app.example/reward-mission/report/report";
                        map.put("questionid", questionId);
                    } else if (staust == 2) {
                        httpUrl = "https://app.example/v1/peep/reporting";
                        map.put("commentId", questionId);
                        map.put("type", String.valueOf(commentType));
                    }
                    map.put("reason", content);
                    // Each callback dismisses the progress dialog before anything else, so the
                    // dialog opened above is closed on every outcome.
                    AsyncHttpUtils.operation(this, ZalnolixUtil.getST(this), httpUrl, map, new ValidateLoginCallback() {

                        @Override
                        public void tgtInvalid(String message) {
                            dialogDismiss();
                            // This branch runs when the login ticket is no longer valid, and hands
                            // the server message to the base-class login prompt.
                            showLoginOther(message);
                        }

                        @Override
                        public void failure(String message) {
                            dialogDismiss();
                            ToastUtils.showLongToast(TaskDeatilsCommentReportActivity.this, "举报失败，请稍候再试！");
                        }

                        @Override
                        public void success(String content) {
                            dialogDismiss();
                            ToastUtils.showLongToast(TaskDeatilsCommentReportActivity.this, "举报成功");
                            // The screen closes only after a successful report; on failure it
                            // stays open so the user can retry.
                            finish();
                        }
                    });
                }
            }
        }
    }
}
