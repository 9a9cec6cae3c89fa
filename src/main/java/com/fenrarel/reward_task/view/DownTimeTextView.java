/*
 * Text view that counts down a payment deadline, showing minutes and seconds in red HTML once per
 * second. setTime cancels any running timer before starting a new one, so only one countdown ever
 * writes the text. When time runs out, the EndTimeFinish listener, if set, is notified and an
 * expiry message replaces the countdown. end() shows the same message at once and stops the timer
 * without notifying the listener.
 */
package com.fenrarel.reward_task.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

public class DownTimeTextView extends TextView {
    private CountDownTimer mCountDownTimer;

    private Context mContext;
    private EndTimeFinish timeFinish;

    public DownTimeTextView(Context context) {
        super(context);
        mContext = context;
    }

    public DownTimeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public void setTime(long totailTime) {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        mCountDownTimer = new CountDownTimer(totailTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Example: 125000 ms left gives s = 125, then f = 2 and s = 5, shown as 02分05秒;
                // under a minute f is 0 and s is used unchanged.
                int s = (int) (millisUntilFinished / 1000);
                int f = s / 60;
                if (f != 0) {
                    s = s % 60;
                }
                String fs = "00";
                if (f < 10) {
                    fs = "0" + f;
                } else {
                    fs = String.valueOf(f);
                }
                String ss = "00";
                if (s < 10) {
                    ss = "0" + s;
                } else {
                    ss = String.valueOf(s);
                }
                setText(Html.fromHtml(String.format(Locale.CHINA, "请在<font color='#f64747'>%s分%s秒</font>内完成支付", fs, ss)));

            }

            @Override
            public void onFinish() {
                //                读秒结束,通知监听并显示超时提示
                if (timeFinish != null) {
                    // The listener is called before the expiry text is set, so it should be
                    // registered before the countdown can finish.
                    timeFinish.timeFinish();
                }
                mCountDownTimer.cancel();
                setText("超过支付时间\n该任务已取消发布");
            }
        };
        mCountDownTimer.start();

    }


    public void end() {
        setText("超过支付时间\n该任务已取消发布");
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    /**
     * 倒计时结束的监听
     */
    public interface EndTimeFinish {
        void timeFinish();
    }

    public void setEndTimeFinish(EndTimeFinish endTimeFinish) {
        this.timeFinish = endTimeFinish;
    }
}
