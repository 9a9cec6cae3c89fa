/*
 * Runs a two-pass gesture password setup: the user draws a pattern and then draws it again to
 * confirm it. The isSetting flag records which pass is active. After the first good drawing, the
 * key is handed back to the gesture view so it can judge the second drawing. A confirmed key is
 * saved, the "is_lock" preference is cleared, and the screen closes. The "reset" title button is
 * shown after any failed drawing and returns the flow to the first pass.
 */
package com.fenrarel.lock;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.GridView;
import android.widget.TextView;

import com.fenrarel.lock.adapter.LockAdapter;
import com.fenrarel.lock.utils.LockPatternUtils;
import com.fenrarel.lock.view.GestureLockView;
import com.fenrarel.utils.StatServiceUtils;
import com.zalnolix.BaseActivity;
import com.zalnolix.R;
import com.zalnolix.util.PreferenceUtils;
import com.zalnolix.util.ToastUtils;

public class SetGestureLockActivity extends BaseActivity {
    private TextView gv_textview, top_right_textview;
    private GridView gv_lock;
    private GestureLockView gestureLockView;
    private LockAdapter lockAdapter;
    /**
     * Minimum number of points a drawing must have. It is passed to the gesture view and also used
     * to choose which error message to show.
     */
    private int limitNum = 4;      //限定的绘制点数
    /**
     * False while the first drawing is expected, true while the confirmation drawing is expected.
     */
    private boolean isSetting;
    /**
     * Shake animation for the prompt text, built once in addListener and replayed on every failed
     * drawing.
     */
    private TranslateAnimation animation;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_gesturelock);
        initView();
        addListener();
    }

    private void initView() {
        initTitle();
        gv_lock = (GridView) findViewById(R.id.gv_lock);
        lockAdapter = new LockAdapter(this);
        gv_lock.setAdapter(lockAdapter);
        gv_textview = (TextView) findViewById(R.id.gv_textview);
        gv_textview.setText("绘制解锁图案");
        gv_textview.setVisibility(View.VISIBLE);
        gv_textview.setTextColor(getResources().getColor(
                R.color.textcolor2_666666));
        gestureLockView = (GestureLockView) findViewById(R.id.gestureLockView);
        // The view is told the same minimum as limitNum so that its success flag and this
        // activity's length check agree.
        gestureLockView.setLimitNum(limitNum);
        gestureLockView.setShow(true);
    }

    private void initTitle() {
        TextView titletextview = (TextView) findViewById(R.id.titletextview);
        top_right_textview = (TextView) findViewById(R.id.top_right_textview);
        View top_left_imageview = findViewById(R.id.top_left_imageview);
        if (top_left_imageview != null) {
            top_left_imageview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        if (titletextview != null) {
            titletextview.setText("设置手势密码");
        }
        if (top_right_textview != null) {
            top_right_textview.setText("重设");
            top_right_textview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing the flag puts the flow back on the first pass, so the next good
                    // drawing becomes a new candidate instead of being compared with the old one.
                    isSetting = false;
                    if (gv_textview != null) {
                        gv_textview.setVisibility(View.VISIBLE);
                        gv_textview.setTextColor(getResources().getColor(
                                R.color.textcolor2_666666));
                        gv_textview.setText("绘制解锁图案");
                    }
                    if (lockAdapter != null) {
                        // Both the preview grid and the gesture view are given an empty key, which
                        // drops the candidate stored on the first pass.
                        lockAdapter.setKey("");
                        lockAdapter.notifyDataSetChanged();
                    }
                    if (gestureLockView != null) {
                        gestureLockView.setKey("");
                    }
                    // The button hides itself again and comes back only after the next failed
                    // drawing.
                    top_right_textview.setVisibility(View.GONE);
                }
            });
        }
    }

    private void addListener() {
        // Moves the text from -20 to +20 pixels on the x axis in 50 ms steps. A repeat count of 2
        // in REVERSE mode gives three passes (out, back, out), so the shake lasts about 150 ms.
        animation = new TranslateAnimation(-20, 20, 0, 0);
        animation.setDuration(50);
        animation.setRepeatCount(2);
        animation.setRepeatMode(Animation.REVERSE);
        gestureLockView
                .setOnGestureFinishListener(new GestureLockView.OnGestureFinishListener() {
                    @Override
                    public void OnGestureFinish(boolean success, String key) {
                        Log.i("info", "--------------->" + success);
                        if (success) {
                            // On any drawing the view reports as successful, the preview grid
                            // shows the drawn key, whether it is the first pass or the
                            // confirmation.
                            lockAdapter.setKey(key);
                            if (!isSetting) {
                                gv_textview.setText("再次绘制解锁图案");
                                // Storing the first key in the gesture view is what lets the view
                                // decide whether the second drawing matches it.
                                gestureLockView.setKey(key);
                                isSetting = true;
                            } else {
                                gv_textview.setTextColor(getResources()
                                        .getColor(R.color.textcolor2_666666));
                                gv_textview.setText("绘制成功");
                                // The confirmed key is stored under "gesture_key" through
                                // LockPatternUtils, which is where getLockPattern reads it back.
                                LockPatternUtils.saveLockPattern(getApplicationContext(),
                                        "gesture_key", key);
                                ToastUtils.showLongToast(getApplicationContext(), "手势密码设置成功");
                                // After a successful setup, "is_lock" is set to false before the
                                // activity closes.
                                PreferenceUtils.setPrefBoolean(getApplicationContext(),"is_lock",false);
                                finish();
                            }
                        } else {
                            // A failure on the first pass with fewer than limitNum points gets the
                            // "too few points" message. Every other failure, including any failure
                            // on the confirmation pass, gets the "does not match" message. For
                            // example, with limitNum 4, a 3-point first drawing shows the count
                            // error, while a 5-point second drawing that the view rejects shows
                            // the mismatch error.
                            if (!isSetting && key.length() < limitNum) {
                                gv_textview.setText("绘制的个数不能低于" + limitNum
                                        + "个");
                            } else {
                                gv_textview.setText("与上次绘制不一致，请重新绘制！");
                            }
                            gv_textview.startAnimation(animation);
                            gv_textview.setTextColor(getResources().getColor(
                                    R.color.textcolor_f64747));
                            if (top_right_textview != null) {
                                // After a failure, the reset button is shown so the user can
                                // abandon the current first drawing.
                                top_right_textview.setVisibility(View.VISIBLE);
                            }
                        }
                        // The statistics event is sent after every finished gesture, whether it
                        // succeeded or failed.
                        StatServiceUtils.trackCustomKVEvent(SetGestureLockActivity.this, "setting_click", "set_gesture_pwd");
                    }
                });
    }
}
