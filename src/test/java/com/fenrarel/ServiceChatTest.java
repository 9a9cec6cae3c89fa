/*
 * Walks from Settings through About to the customer-service question list and opens the chat for
 * the fourth question. It sends one message, then checks that the chat list holds the question
 * line and then the sent line, and that the input is cleared.
 */
package com.fenrarel;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import com.fenrarel.setting.SettingActivity;
import com.zalnolix.AppTest;
import com.zalnolix.R;

import org.junit.Test;
import org.robolectric.Robolectric;


/** Settings, about, customer service: the chosen question opens the chat, which shows what the user sends. */
public class ServiceChatTest extends AppTest {

    @Test
    public void chatOpensWithTheQuestionAndShowsWhatIsSent() {
        login();
        Activity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.uiv_about).performClick();
        idleFor(200);
        setting.findViewById(R.id.uiv_airlines).performClick();
        Activity questions = next(setting);
        ListView list = questions.findViewById(R.id.xlistview_service);
        // Position 3 is the fourth row; the chat's first line names that row's topic, 提现相关.
        list.performItemClick(list.getChildAt(3), 3, list.getItemIdAtPosition(3));
        // Two started screens separate the question list from the chat.
        Activity chat = next(next(questions));
        ((EditText) chat.findViewById(R.id.et_chat_content)).setText("提现多久到账？");
        chat.findViewById(R.id.btn_chat_send).performClick();
        // The second idle lets the sent line reach the list before it is counted.
        idleFor(1000);
        ListView messages = chat.findViewById(R.id.lv_chat);
        assertEquals(2, messages.getCount());
        assertEquals("咨询问题：提现相关", messages.getItemAtPosition(0));
        assertEquals("我：提现多久到账？", messages.getItemAtPosition(1));
        assertEquals("", ((EditText) chat.findViewById(R.id.et_chat_content)).getText().toString());
    }
}
