/*
 * Hosts a three-tab screen that swaps one fragment per tab into a single content area and retitles
 * the top bar to match. initViews reads the "from" extra to choose the starting tab and selects it
 * with a simulated click, so startup and user taps both pass through onClick and changeCheck.
 * changeCheck highlights the tab, creates its fragment on first use, switches to it with
 * ZalnolixUtil.switchFragment and rebinds the right-hand top button. Each onResume calls
 * checkFutures, which queries a server endpoint and shows the red dot only when the JSON reply
 * parses with exists set to true.
 */
package com.fenrarel.hq;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonSyntaxException;
import com.fenrarel.fragment.BasicWebFragment;
import com.fenrarel.hq.fragment.SubscribeFragment;
import com.fenrarel.hq.fragment.TunHuoFragment;
import com.fenrarel.utils.ZalnolixUtil;
import com.zalnolix.BaseFragmentActivity;
import com.zalnolix.R;
import com.zalnolix.util.TempData;
import com.zalnolix.util.http.AsyncHttpUtils;
import com.zalnolix.util.http.ValidateLoginCallback;

public class HQMainActivity extends BaseFragmentActivity implements View.OnClickListener {

    private ImageView myHqImg, tunhuoImg, subscribeImg, leftImageView, rightImageView, dotImageView;
    private TextView subscribeTv, myHqTv, tunhuoTv, titleTextView;
    private LinearLayout subscribeLayout, myLayout, tunhuoLayout;
    /**
     * Selected tab index, -1 until the first selection, so the first changeCheck call always runs.
     */
    private int checkItem = -1;
    /**
     * Start-tab selector from the launching intent; it is -1 when the extra is absent.
     */
    private int from;
    /**
     * Tab fragments, each built on first selection and reused after that; currentFragment tracks
     * the one switchFragment last returned and starts out null.
     */
    private Fragment myFragment, subscribeFragment, tunhuoFragment, currentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hq_main);
        initViews();
    }

    private void initViews() {
        from = getIntent().getIntExtra("from", -1);
        rightImageView = (ImageView) findViewById(R.id.top_right_imageview);
        titleTextView = (TextView) findViewById(R.id.titletextview);
        leftImageView = (ImageView) findViewById(R.id.top_left_imageview);
        leftImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        dotImageView = (ImageView) findViewById(R.id.hq_dot_imageview);
        subscribeLayout = (LinearLayout) findViewById(R.id.hq_subscribe_layout);
        myLayout = (LinearLayout) findViewById(R.id.my_hq_layout);
        tunhuoLayout = (LinearLayout) findViewById(R.id.tunhuo_layout);

        subscribeTv = (TextView) findViewById(R.id.hq_subscribe_textview);
        myHqTv = (TextView) findViewById(R.id.my_hq_textview);
        tunhuoTv = (TextView) findViewById(R.id.tunhuo_textview);

        subscribeImg = (ImageView) findViewById(R.id.hq_subscribe_imageview);
        myHqImg = (ImageView) findViewById(R.id.my_hq_imageview);
        tunhuoImg = (ImageView) findViewById(R.id.tunhuo_imageview);

        // Any "from" value other than -1 opens tab 1 first, otherwise tab 0 opens. The choice is
        // made with performClick, so it follows the same path as a tap.
        subscribeLayout.setOnClickListener(this);
        myLayout.setOnClickListener(this);
        tunhuoLayout.setOnClickListener(this);

        //处理跳转到不同的fragment
        if (from != -1) {
            myLayout.performClick();
        } else {
            subscribeLayout.performClick();
        }

    }

    /**
     * 查询是否存在货权，控制红点显示
     */
    private void checkFutures() {
        String url = "https://app.market.example/v1/account/exists-futures";
        // The request carries the value from ZalnolixUtil.getST, and its callback writes to
        // dotImageView, so initViews must have run before this is called.
        AsyncHttpUtils.loadData(this, ZalnolixUtil.getST(this), url, null, new ValidateLoginCallback() {
            // An invalid-login reply and a request failure both leave the dot as it was.
            @Override
            public void tgtInvalid(String content) {

            }

            @Override
            public void failure(String errorMessage) {

            }

            @Override
            public void success(String content) {
                Data data = null;
                // A body that is not valid JSON is swallowed and leaves data null, which falls
                // through to hiding the dot. The dot therefore shows only when parsing succeeds
                // and exists is true.
                try {
                    data = TempData.getGson().fromJson(content, Data.class);
                } catch (JsonSyntaxException e) {

                }
                if (data != null) {
                    if (data.exists) {
                        dotImageView.setVisibility(View.VISIBLE);
                    } else {
                        dotImageView.setVisibility(View.GONE);
                    }
                } else {
                    dotImageView.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The dot is refreshed each time the screen resumes, including right after onCreate.
        checkFutures();
    }

    /**
     * Resets all three tabs to the plain text color and their unchecked icons before changeCheck
     * marks the selected one.
     */
    private void clearCheck() {
        int textColor = getResources().getColor(R.color.fenrarel_text_color1);
        subscribeTv.setTextColor(textColor);
        myHqTv.setTextColor(textColor);
        tunhuoTv.setTextColor(textColor);
        subscribeImg.setImageResource(R.mipmap.icon_tab_subscribe);
        myHqImg.setImageResource(R.mipmap.icon_tab_huoquan);
        tunhuoImg.setImageResource(R.mipmap.icon_tab_tunhuo);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 跳转到不同的fragment
     */
    private void changeCheck(int position) {
        // Skips a tap on the tab already selected. For example, with checkItem 1, changeCheck(1)
        // does nothing while changeCheck(2) repaints and switches.
        if (checkItem == -1 || checkItem != position) {
            checkItem = position;
            clearCheck();
            int textColor = getResources().getColor(R.color.textcolor_9b59b6);
            switch (position) {
                case 0:
                    subscribeTv.setTextColor(textColor);
                    subscribeImg.setImageResource(R.mipmap.icon_tab_subscribe_check);
                    if (subscribeFragment == null) {
                        subscribeFragment = new SubscribeFragment();
                    }
                    currentFragment = ZalnolixUtil.switchFragment(this, R.id.content_layout, currentFragment, subscribeFragment);
                    titleTextView.setText("货权认购");
                    // The right-hand top button is shared by all tabs, and each selection replaces
                    // its state: tab 0 sets a search icon that opens HQSearchActivity, tab 1 sets
                    // an icon that opens SubscribeRecordActivity, and tab 2 hides it.
                    rightImageView.setVisibility(View.VISIBLE);
                    rightImageView.setImageResource(R.mipmap.icon_search);
                    rightImageView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            Intent intent = new Intent(HQMainActivity.this, HQSearchActivity.class);
                            startActivity(intent);
                        }
                    });

                    break;
                case 1:
                    myHqTv.setTextColor(textColor);
                    myHqImg.setImageResource(R.mipmap.icon_tab_huoquan_check);
                    rightImageView.setVisibility(View.VISIBLE);
                    titleTextView.setText("我的货权");
                    if (myFragment == null) {
                        myFragment = BasicWebFragment.newInstance("", "http://m.market.example/my-futures/v1", true, false);
                    }
                    currentFragment = ZalnolixUtil.switchFragment(this, R.id.content_layout, currentFragment, myFragment);
                    rightImageView.setImageResource(R.mipmap.refund);
                    rightImageView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(HQMainActivity.this, SubscribeRecordActivity.class);
                            startActivity(intent);
                        }
                    });
                    break;
                case 2:
                    if (tunhuoFragment == null) {
                        tunhuoFragment = new TunHuoFragment();
                    }
                    currentFragment = ZalnolixUtil.switchFragment(this, R.id.content_layout, currentFragment, tunhuoFragment);
                    tunhuoTv.setTextColor(textColor);
                    tunhuoImg.setImageResource(R.mipmap.icon_tab_tunhuo_check);
                    rightImageView.setVisibility(View.GONE);
                    titleTextView.setText("我的囤货");

                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    long[] mHits = new long[2];
    long downTime = 0;

    @Override
    public void onClick(View v) {
        // Maps each tab row to its changeCheck index: the subscribe row to 0, the my_hq row to 1
        // and the tunhuo row to 2.
        switch (v.getId()) {
            case R.id.hq_subscribe_layout:
                changeCheck(0);
                break;
            case R.id.my_hq_layout:
                changeCheck(1);
                break;
            case R.id.tunhuo_layout:
                changeCheck(2);
                break;
            default:
                break;
        }
    }

    /**
     * Gson target for the checkFutures reply; only the exists flag is read.
     */
    class Data {
        public boolean exists;
    }
}
