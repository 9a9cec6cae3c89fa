/*
 * Base activity that stays registered with the simple EventBus from onCreate to onDestroy and
 * manages an optional scrolling broadcast banner. On each resume it finds the banner views, either
 * at top level or inside an included in_run_text_layout, hides the banner, and then reapplies the
 * stored preference state. The same method also runs on the main thread when an event tagged
 * notice_msg_event_tgt arrives. The banner stays hidden unless a stored boolean is true. Tapping
 * the close icon hides it and clears that boolean.
 */
package com.zalnolix;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnolix.util.PreferenceUtils;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class SBaseActivity extends FragmentActivity {
    /**
     * True between onResume and onPause.
     */
    private boolean isVisible = false;
    /**
     * When false, setTopMessageContent fills the text but leaves the banner's visibility as it is.
     */
    protected boolean isActivityControlTimer = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An exception during registration is only logged, so creation continues.
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isActivityControlTimer() {
        return isActivityControlTimer;
    }

    protected TextView textviewMessage;
    protected ImageView ivCancel;
    protected RelativeLayout rlBroadcast;

    protected View getCloseView() {
        return ivCancel;
    }

    protected View getRunTextLayout() {
        return rlBroadcast;
    }

    protected TextView getTvRunText() {
        return textviewMessage;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isVisible = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isVisible = true;
        // Views are looked up before content is applied, so the first call already has them.
        findRunTextId();
        setTopMessageContent(false);
    }

    public String getModelCode() {
        // Compared with the stored code to decide whether this screen shows the banner; subclasses
        // may override it.
        return "200009";
    }

    @Subscriber(mode = ThreadMode.MAIN, tag = "notice_msg_event_tgt")
    public void setTopMessageContent(boolean temp) {
        boolean messageVaule = PreferenceUtils.getPrefBoolean(this, "white_woif_house_message_entity", false);
        //true 显示
        if (messageVaule && rlBroadcast != null) {
            if (isActivityControlTimer()) {
                /*对应实体判断*/
                String code = com.fenrarel.utils.PreferenceUtils.getPrefString(this,
                        "white_woif_house_message_entity_code", "000");
                // With no stored code, "000" is used, so the banner is hidden unless getModelCode
                // returns "000".
                if (code.equals(getModelCode())) {
                    rlBroadcast.setVisibility(View.VISIBLE);
                } else {
                    rlBroadcast.setVisibility(View.GONE);
                }

            }
            if (textviewMessage != null) {
                textviewMessage.setText(PreferenceUtils.getPrefString(this, "white_woif_house_message_entity_string", ""));
                textviewMessage.setSingleLine(true);
                textviewMessage.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                textviewMessage.setHorizontallyScrolling(true);
                // A limit of -1 repeats the marquee forever; the marquee scrolls only while the
                // view has focus, hence requestFocus.
                textviewMessage.setMarqueeRepeatLimit(-1);
                textviewMessage.requestFocus();

            }


        } else {
            if (rlBroadcast != null) {
                rlBroadcast.setVisibility(View.GONE);
            }
        }
    }

    private void findRunTextId() {
        // Each view is tried at top level first, then inside the included layout; views once found
        // stay cached across resumes.
        if (textviewMessage == null) {
            textviewMessage = (TextView) findViewById(R.id.textview);
        }
        if (textviewMessage == null) {
            View view = findViewById(R.id.in_run_text_layout);
            if (view != null) {
                textviewMessage = (TextView) view.findViewById(R.id.textview);
            }
        }

        if (ivCancel == null) {
            ivCancel = (ImageView) findViewById(R.id.iv_cancel);
        }
        if (ivCancel == null) {
            View view = findViewById(R.id.in_run_text_layout);
            if (view != null) {
                ivCancel = (ImageView) view.findViewById(R.id.iv_cancel);
            }
        }

        if (ivCancel != null) {
            // A new listener is attached on every resume and replaces the previous one.
            ivCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (rlBroadcast != null) {
                        rlBroadcast.setVisibility(View.GONE);
                        PreferenceUtils.setPrefBoolean(SBaseActivity.this, "white_woif_house_message_entity", false);
                    }
                }
            });
        }

        if (rlBroadcast == null) {
            rlBroadcast = (RelativeLayout) findViewById(R.id.rl_broadcast);
        }


        if (rlBroadcast == null) {
            View view = findViewById(R.id.in_run_text_layout);
            if (view != null) {
                rlBroadcast = (RelativeLayout) view.findViewById(R.id.rl_broadcast);
            }
        }
        // Hidden after each lookup; setTopMessageContent then decides whether to show it.
        if (rlBroadcast != null) {
            rlBroadcast.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
