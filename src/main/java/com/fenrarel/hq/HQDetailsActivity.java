/*
 * Shows a three-tab screen in which each tab loads a web page into one shared container, with the
 * three page addresses read from the launching intent. initViews wires the tab rows to onClick,
 * which maps each row to an index for changeCheck. changeCheck repaints the tab strip, builds that
 * tab's web fragment on first use and swaps it in through ZalnolixUtil.switchFragment, keeping the
 * shown fragment in currentFragment. Two event bus subscribers, both run on the main thread, let
 * other code select the first or second tab or close the screen.
 */
package com.fenrarel.hq;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrarel.fragment.BasicWebFragment;
import com.fenrarel.utils.ZalnolixUtil;
import com.zalnolix.BaseFragmentActivity;
import com.zalnolix.R;

import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class HQDetailsActivity extends BaseFragmentActivity implements View.OnClickListener {

    private ImageView leftImg;
    private TextView goodsTv, detailsTv, evaluateTv;
    private LinearLayout goodsLayout, detailsLayout, evaluateLayout;
    private View goodsView, detailsView, evaluateView;
    /**
     * Each tab fragment is created the first time its tab is selected and reused after that;
     * currentFragment holds whatever switchFragment last returned and is null until the first
     * switch.
     */
    private Fragment goodsFragment, detailsFragment, evaluateFragment, currentFragment;
    /**
     * Page addresses for tabs 0, 1 and 2, read from intent extras; a missing extra leaves null,
     * and that null is what newInstance receives.
     */
    private String mainUrl, detailsUrl, evaluateUrl;
    /**
     * Index of the selected tab, -1 before any tab is chosen; changeCheck compares against it to
     * ignore a tap on the tab already shown.
     */
    private int checkItem = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hq_details);
        initViews();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    private void initViews() {
        mainUrl = getIntent().getStringExtra("main_url");
        detailsUrl = getIntent().getStringExtra("details_url");
        evaluateUrl = getIntent().getStringExtra("evaluate_url");
        leftImg = (ImageView) findViewById(R.id.top_left_imageview);

        goodsLayout = (LinearLayout) findViewById(R.id.goods_layout);
        goodsTv = (TextView) findViewById(R.id.goods_textview);
        goodsView = findViewById(R.id.goods_view);

        detailsLayout = (LinearLayout) findViewById(R.id.details_layout);
        detailsTv = (TextView) findViewById(R.id.details_textview);
        detailsView = findViewById(R.id.details_view);

        evaluateLayout = (LinearLayout) findViewById(R.id.evaluate_layout);
        evaluateTv = (TextView) findViewById(R.id.evaluate_textview);
        evaluateView = findViewById(R.id.evaluate_view);


        leftImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // All three rows share this activity as listener, so the simulated click below goes
        // through onClick and changeCheck exactly as a user tap would.
        goodsLayout.setOnClickListener(this);
        detailsLayout.setOnClickListener(this);
        evaluateLayout.setOnClickListener(this);
        //处理跳转到不同的fragment
        goodsLayout.performClick();
    }

    /**
     * Puts every tab back to the unselected look, grey text and a transparent indicator bar, so
     * that changeCheck can then paint only the chosen tab white.
     */
    private void clearCheck() {
        int textColor = getResources().getColor(R.color.textcolor2_666666);
        goodsTv.setTextColor(textColor);
        detailsTv.setTextColor(textColor);
        evaluateTv.setTextColor(textColor);

        goodsView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        detailsView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        evaluateView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
    }

    private void changeCheck(int position) {
        // Runs only when the tab actually changes. At start checkItem is -1, so changeCheck(0)
        // proceeds and sets it to 0, and a later changeCheck(0) is skipped, so repeated taps
        // neither repaint nor switch. A position outside 0 to 2 still stores checkItem and clears
        // the highlight, but selects nothing.
        if (checkItem == -1 || checkItem != position) {
            checkItem = position;
            clearCheck();
            int white = getResources().getColor(R.color.white);
            switch (position) {
                case 0:
                    goodsTv.setTextColor(white);
                    goodsView.setBackgroundColor(white);
                    if (goodsFragment == null) {
                        goodsFragment = BasicWebFragment.newInstance("", mainUrl, true, false);
                    }
                    // The returned fragment becomes currentFragment, so the next switch knows
                    // which fragment it is moving away from.
                    currentFragment = ZalnolixUtil.switchFragment(this, R.id.container, currentFragment, goodsFragment);
                    break;
                case 1:
                    detailsTv.setTextColor(white);
                    detailsView.setBackgroundColor(white);
                    if (detailsFragment == null) {
                        detailsFragment = BasicWebFragment.newInstance("", detailsUrl, true, false);
                    }
                    currentFragment = ZalnolixUtil.switchFragment(this, R.id.container, currentFragment, detailsFragment);
                    break;
                case 2:
                    evaluateTv.setTextColor(white);
                    evaluateView.setBackgroundColor(white);
                    if (evaluateFragment == null) {
                        evaluateFragment = BasicWebFragment.newInstance("", evaluateUrl, true, false);
                    }
                    currentFragment = ZalnolixUtil.switchFragment(this, R.id.container, currentFragment, evaluateFragment);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.goods_layout:
                changeCheck(0);
                break;
            case R.id.details_layout:
                changeCheck(1);
                break;
            case R.id.evaluate_layout:
                changeCheck(2);
                break;
            default:
                break;
        }
    }

    /**
     * Selects a tab from the string index "0" or "1" through the same simulated click as a tap;
     * any other value, "2" included, does nothing.
     */
    @Subscriber(tag = "cn.zalnolix.change.check", mode = ThreadMode.MAIN)
    private void change(String checkPosition) {
        if (checkPosition.equals("0")) {
            goodsLayout.performClick();
        } else if (checkPosition.equals("1")) {
            detailsLayout.performClick();
        }
    }

    /**
     * Finishes this screen when an event with this tag is posted; the string payload is not read.
     */
    @Subscriber(tag = "cn.zalnolix.close.hqdetails", mode = ThreadMode.MAIN)
    private void close(String tag) {
        finish();
    }
}
