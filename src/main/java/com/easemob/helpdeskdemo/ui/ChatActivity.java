/*
 * Shows a chat list held only on the device: an optional first line naming the chosen question,
 * then each message the user types. Nothing is sent anywhere; the messages live in the list behind
 * the adapter and go away with the activity. While the screen is resumed it clears the chat
 * notification. Because BaseActivity lists it in DemoHelper, new messages post no notification
 * until it stops.
 */
package com.easemob.helpdeskdemo.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.helpdeskdemo.Constant;
import com.easemob.helpdeskdemo.DemoHelper;
import com.zalnolix.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 客服聊天界面：先显示用户所选的问题，再显示用户发出的消息。
 */
public class ChatActivity extends BaseActivity {

    /**
     * 打开着的聊天界面，退出聊天登录时由主界面关闭
     */
    public static ChatActivity activityInstance;

    /**
     * 与问题列表的顺序一致，下标即 message_to
     */
    private static final String[] QUESTIONS = {"登录注册", "实名认证", "提现相关", "糖卡相关", "电商相关", "U7手机相关", "其他问题"};

    private final List<String> messages = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private ListView chatListView;
    private EditText contentEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set on every create, so the most recent chat screen is the one that can be closed from
        // outside.
        activityInstance = this;
        setContentView(R.layout.activity_chat);
        ((TextView) findViewById(R.id.titletextview)).setText("官方客服");
        findViewById(R.id.top_left_imageview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A missing extra gives -1. For example, 2 adds a line for the third question, while -1 or
        // 7 add nothing.
        int messageTo = getIntent().getIntExtra(Constant.MESSAGE_TO_INTENT_EXTRA, -1);
        if (messageTo >= 0 && messageTo < QUESTIONS.length) {
            messages.add("咨询问题：" + QUESTIONS[messageTo]);
        }
        chatListView = (ListView) findViewById(R.id.lv_chat);
        // The adapter reads the same list, so adding to messages and calling notifyDataSetChanged
        // is all it takes to update the screen.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, messages);
        chatListView.setAdapter(adapter);
        contentEditText = (EditText) findViewById(R.id.et_chat_content);
        findViewById(R.id.btn_chat_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMessage();
            }
        });
    }

    private void sendMessage() {
        String content = contentEditText.getText().toString().trim();
        // Blank or whitespace-only input is ignored, and the field keeps its text.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        messages.add("我：" + content);
        adapter.notifyDataSetChanged();
        // Scrolls to the newest line so the sent message is visible.
        chatListView.setSelection(messages.size() - 1);
        contentEditText.setText("");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Opening the chat counts as reading it, so the pending count and the notification go
        // away.
        DemoHelper.getInstance().getNotifier().reset();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A newer ChatActivity may already have replaced the reference; it is cleared only if it
        // still points to this one.
        if (activityInstance == this) {
            activityInstance = null;
        }
    }
}
