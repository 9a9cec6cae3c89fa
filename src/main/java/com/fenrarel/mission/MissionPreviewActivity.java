/*
 * Shows a mission's pictures as a full-screen landscape slideshow with captions and a
 * status-dependent action button, then either loads the questionnaire or sends an appreciate call.
 * onCreate parses the mission JSON from the intent into status, id, name, speed flag and a picture
 * list, and the ViewPager adapter renders that list. The dots row tracks the selected page. The
 * last page's button sends the user to login, to getTaskInfo (which opens MissionJoin on success),
 * or to appReciate (which finishes the activity). The two singleton presenters call back into this
 * activity through the TaskInfoView and ReciateView methods and are detached in onDestroy.
 */
package com.fenrarel.mission;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.zalnolix.BaseActivity;
import com.zalnolix.Login;
import com.zalnolix.MissionJoin;
import com.zalnolix.R;
import com.zalnolix.presenter.ReciatePresenter;
import com.zalnolix.presenter.TaskInfoPresenter;
import com.zalnolix.presenter.view.ReciateView;
import com.zalnolix.presenter.view.TaskInfoView;
import com.zalnolix.protocol.MissionInfoResultProtocol;
import com.zalnolix.util.DialogUtils;
import com.zalnolix.util.NetHelper;
import com.zalnolix.util.PreferenceUtils;
import com.zalnolix.util.TempData;
import com.zalnolix.util.ToastUtils;
import com.zalnolix.view.CustomButton;
import com.zalnolix.view.CustomTextView;
import com.xgc1986.parallaxPagerTransformer.ParallaxPagerTransformer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * MissionPreviewActivity
 * 调查问卷Intro
 */
public class MissionPreviewActivity extends BaseActivity implements TaskInfoView, ReciateView {

    // 任务状态，-1表示未登录
    private int missionStatus = -1;
    /**
     * Filled from the parsed intent JSON and used in the questionnaire and appreciate request
     * paths; stays null when no detail string arrives.
     */
    private String missionId;
    private String missionName;
    /**
     * Kept as the raw string from the JSON and only turned into a boolean when MissionJoin is
     * started.
     */
    private String canSpeed;

    // 存储当前任务展现的图片集合
    private ArrayList<MissionInfoResultProtocol.PictureItem> showPictureItems = new ArrayList<MissionInfoResultProtocol.PictureItem>();

    /**
     * Assigned in initViews, so initDots and setCurrentDot must not run before initViews.
     */
    private LinearLayout dotsLinearLayout;

    /**
     * Created lazily on the first offline attempt and reused afterwards, so repeated taps never
     * stack several dialogs.
     */
    private AlertDialog notInternetDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 隐藏状态栏，全屏显示图片
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // 设置Activity横屏显示
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        // The window flags and orientation are set before the layout is inflated, so the first
        // frame is already full-screen landscape.
        setContentView(R.layout.activity_mission_preview);

        // Any failure in this block finishes the activity before the views are built. That
        // includes bad JSON, a null pictures list or a picture with a null url, since the loop
        // dereferences each of them.
        try {
            if (null != getIntent()) {
                String detailstr = getIntent().getStringExtra("detailstr");
                if (!TextUtils.isEmpty(detailstr)) {
                    // With no extra or an empty string, parsing is skipped: the pager opens with
                    // zero pages and missionStatus stays -1, the not-logged-in value.
                    MissionInfoResultProtocol resp = TempData.getGson().fromJson(
                            detailstr, MissionInfoResultProtocol.class);

                    this.missionStatus = resp.status;
                    this.missionId = resp.missionId;
                    this.missionName = resp.name;
                    this.canSpeed = resp.can_speed;

                    // 补全相对路径的图片地址
                    showPictureItems.clear();
                    List<MissionInfoResultProtocol.PictureItem> pictureItems = resp.pictures;
                    for (MissionInfoResultProtocol.PictureItem pictureItem : pictureItems) {
                        // Only absolute http or https addresses pass through unchanged. A relative
                        // path such as /a.jpg gets the fixed host prefix put in front of it.
                        if (!pictureItem.url.startsWith("http://") && !pictureItem.url.startsWith("https://")) {
                            pictureItem.url = "http://cdn.app.example" + pictureItem.url;
                        }

                        // The adapter receives this same list instance in initViews, so the list
                        // must be complete before initViews runs.
                        showPictureItems.add(pictureItem);
                    }
                }
            }
        } catch (Exception e) {
            ToastUtils.showLongToast(this, "无法获取任务详情，请稍候重试!");
            finish();
            return;
        }

        initViews();

        //返回
        setTopBackListener();
        //顶部title
        setTopTitle("任务详情");

        // Runs after initViews because it fills the container that initViews looks up.
        initDots();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Both presenters are process-wide singletons holding this activity as their callback
        // target. Clearing them stops late responses from reaching a destroyed activity.
        TaskInfoPresenter.getInstance().setInterface(null);
        ReciatePresenter.getInstance().setInterface(null);
    }

    private void initViews() {
        ViewPager viewPager = (ViewPager) findViewById(R.id.content_viewPager);

        // 设置视差滚动模式
        viewPager.setPageTransformer(false, new ParallaxPagerTransformer(R.id.mission_image));

        ImagePageAdapter adapter = new ImagePageAdapter(showPictureItems);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the dot row in step with swipes. Dots are never rebuilt here, only
                // re-flagged.
                setCurrentDot(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        dotsLinearLayout = (LinearLayout) findViewById(R.id.dots_linearLayout);
    }

    /**
     * Builds one dot per picture. A dot's disabled state marks the current page, so dot 0 starts
     * disabled to match page 0.
     */
    private void initDots() {
        dotsLinearLayout.removeAllViews();
        for (int i = 0; i < showPictureItems.size(); i++) {
            ImageView dot = (ImageView) getLayoutInflater().inflate(
                    R.layout.dot, null);
            dot.setEnabled(i != 0);
            dotsLinearLayout.addView(dot);
        }
    }

    /**
     * Uses the same rule as initDots: only the dot at the given position is disabled. For position
     * 2 of 4, dots 0, 1 and 3 are enabled and dot 2 is not.
     */
    private void setCurrentDot(int position) {
        for (int i = 0; i < dotsLinearLayout.getChildCount(); i++) {
            // The instanceof check skips any child that is not an ImageView, but index i still
            // counts every child.
            if (dotsLinearLayout.getChildAt(i) instanceof ImageView) {
                ((ImageView) dotsLinearLayout.getChildAt(i))
                        .setEnabled(i != position);
            }
        }
    }

    /**
     * A non-null body hands the raw response to MissionJoin and closes this preview. A null body
     * is routed to the failure toast instead.
     */
    @Override
    public void taskInfoSuccess(String content) {
        if (null != content) {
            Intent intent = new Intent(this, MissionJoin.class);
            intent.putExtra("title", missionName);
            intent.putExtra("resultdata", content);
            // Boolean.valueOf gives true only for the text true in any letter case. Null or any
            // other value, such as 1, gives false.
            intent.putExtra("canSpeed", Boolean.valueOf(canSpeed));
            startActivity(intent);
            finish();
        } else {
            taskInfoFailure("无法获取任务详情，请稍候重试!");
        }
    }

    @Override
    public void taskInfoFailure(String message) {
        ToastUtils.showLongToast(this, message);
    }

    @Override
    public void showProgress() {
        dialogShow();
    }

    @Override
    public void hideProgress() {
        dialogDismiss();
    }

    /**
     * Called when the server rejects the login ticket, and handled the same way as a missing
     * ticket in getTaskInfo.
     */
    @Override
    public void tgtInvalid(String message) {
        showLoginOther(message);
    }

    /**
     * Reads an optional integer exp field from the response. A missing or JSON-null field counts
     * as 0, so no toast is shown. For example, an exp of 5 shows 经验+5.
     */
    @Override
    public void reciateSuccess(String content) {
        JsonParser jsonParser = new JsonParser();
        JsonElement root = jsonParser.parse(content);
        if (root.isJsonObject()) {
            JsonObject rootObj = root.getAsJsonObject();
            JsonElement expObj = rootObj.get("exp");
            int exp = (expObj != null && !expObj.isJsonNull()) ? expObj.getAsInt() : 0;
            if (exp > 0) {
                // Uses the application context because the activity finishes right after, and the
                // toast must outlive it.
                Toast.makeText(getApplicationContext(),
                        "经验+" + exp, Toast.LENGTH_LONG).show();
            }
        }

        // Finishes whether or not the body was a JSON object or carried exp.
        finish();
    }

    @Override
    public void reciateFailure(String message) {
        // Failure also closes the preview, so the appreciate button is a one-shot action either
        // way.
        ToastUtils.showLongToast(getApplicationContext(), message);
        finish();
    }

    /**
     * 获取调查问卷详情
     */
    private void getTaskInfo() {
        // When offline, the method only shows the dialog and returns; no request is made and the
        // button can be tapped again.
        boolean haveInternet = NetHelper.IsHaveInternet(this);
        if (!haveInternet) {
            if (notInternetDialog == null) {
                notInternetDialog = DialogUtils.getNotInternet(this);
            }
            if (notInternetDialog != null) {
                if (!notInternetDialog.isShowing()) {
                    notInternetDialog.show();
                }
            }
            return;
        }

        // The tgt value is only checked for presence. The separate st value is what gets sent with
        // the request.
        String tgt = PreferenceUtils.getPrefString(this, "basic_tgt", "");
        if (!TextUtils.isEmpty(tgt)) {
            String url = "https://api.app.example/v2/mission/questionnaire/" + missionId;
            String st = PreferenceUtils.getPrefString(this, "basic_st", "");
            HashMap<String, String> params = new HashMap<String, String>();
            // Registers this activity as the callback before starting the request. The results
            // arrive through taskInfoSuccess, taskInfoFailure, showProgress, hideProgress or
            // tgtInvalid.
            TaskInfoPresenter.getInstance().setInterface(this).getTaskInfo(
                    this, st, url, params);
        } else {
            // An empty tgt is treated as an expired login rather than a plain failure.
            showLoginOther("您的身份令牌已过期, 为了您的帐号安全, 请重新登录.");
        }
    }

    /**
     * 调用任务appreciate接口
     */
    private void appReciate() {
        // With an empty mission id or an empty tgt, nothing happens and the activity stays open.
        // No network check is done here, unlike getTaskInfo.
        if (!TextUtils.isEmpty(missionId)) {
            String url = "https://api.app.example/v2/mission/appreciate/" + missionId;

            String tgt = PreferenceUtils.getPrefString(this, "basic_tgt", "");
            if (!TextUtils.isEmpty(tgt)) {
                String st = PreferenceUtils.getPrefString(this, "basic_st", "");
                HashMap<String, String> params = new HashMap<String, String>();
                ReciatePresenter.getInstance().setInterface(this).reciate(
                        this, st, url, params);
            }
        }
    }

    /**
     * 获取任务当前状态对应的按钮文字
     */
    private String getStatusText(int status) {
        // Statuses outside -1 to 6 give an empty label, although the button is still shown and
        // still calls appReciate on click.
        String text = "";
        switch (status) {
            case -1:
                text = " 请登录》";
                break;
            case 0:
                text = "《返回 ";
                break;
            case 1:
                text = " 开始答题 》";
                break;
            case 2:
                text = " 立即答题 》";
                break;
            case 3:
                text = "《您已完成此任务 ";
                break;
            case 4:
                text = "《请等待上级接受任务 ";
                break;
            case 5:
                text = "《培训任务不及格 ";
                break;
            case 6:
                // Status 6 shares status 1's label, and the click handler treats 1, 2 and 6 alike.
                text = " 开始答题 》";
                break;
        }

        return text;
    }

    /**
     * ImagePageAdapter
     * 任务图片集合展现
     */
    private class ImagePageAdapter extends PagerAdapter {
        /**
         * Refers to the activity's showPictureItems list, which is filled in onCreate before the
         * adapter is created.
         */
        private ArrayList<MissionInfoResultProtocol.PictureItem> pictureItems = null;

        public ImagePageAdapter(ArrayList<MissionInfoResultProtocol.PictureItem> pictureItems) {
            this.pictureItems = pictureItems;
        }

        @Override
        public int getCount() {
            return pictureItems != null ? pictureItems.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // instantiateItem returns the page view itself as the key object, so a page matches
            // its key only when they are the same view.
            return view.equals(obj);
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            // A null item or a failed inflate still adds the bare view, or null, to the container
            // without loading any image.
            final MissionInfoResultProtocol.PictureItem pictureItem = pictureItems.get(position);
            // Inflated without attaching, so the container gets the view exactly once through the
            // explicit addView below.
            View itemView = LayoutInflater.from(container.getContext()).inflate(R.layout.mission_image, container, false);
            if (itemView != null && pictureItem != null) {
                final ImageView image = (ImageView) itemView.findViewById(R.id.mission_image);
                final ProgressBar loading = (ProgressBar) itemView.findViewById(R.id.loading);
                final CustomTextView front = (CustomTextView) itemView.findViewById(R.id.front);
                final CustomTextView middle = (CustomTextView) itemView.findViewById(R.id.middle);
                final CustomTextView behind = (CustomTextView) itemView.findViewById(R.id.behind);
                final CustomButton buttom = (CustomButton) itemView.findViewById(R.id.button);

                // displayImage
                ImageLoader.getInstance().displayImage(pictureItem.url, image,
                        TempData.getInfoOptions(),
                        new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String s, View view) {
                                if (null != loading) {
                                    loading.setVisibility(View.VISIBLE);
                                }
                            }

                            @Override
                            public void onLoadingFailed(String s, View view, FailReason failReason) {
                                if (null != loading) {
                                    loading.setVisibility(View.GONE);
                                }
                                // A failed load still runs the completion path with a null bitmap,
                                // so captions and the button appear even when the picture is
                                // missing.
                                onLoadingComplete(s, view, null);
                            }

                            @Override
                            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                if (null != loading) {
                                    loading.setVisibility(View.GONE);
                                }

                                // The front and middle captions are only set when both views exist
                                // in the layout.
                                if (null != middle && null != front) {
                                    int showMode = pictureItem.showMode;

                                    //中间：显示
                                    if (showMode == 1) {
                                        // Alpha 155 of 255 leaves the caption background about 61
                                        // percent opaque.
                                        middle.getBackground().setAlpha(155);//0~255透明度值
                                        middle.setText(pictureItem.middle);
                                        middle.setVisibility(View.VISIBLE);
                                    }

                                    //上面
                                    if (showMode == 2 || showMode == 3) {
                                        // Modes 2 and 3 replace the front background with a solid
                                        // color. Every other mode, including 1, keeps the
                                        // translucent drawable.
                                        front.setBackgroundColor(container.getContext().getResources().getColor(R.color.front));
                                    } else {
                                        front.getBackground().setAlpha(155);//0~255透明度值
                                    }

                                    front.setText(pictureItem.front);
                                    front.setVisibility(View.VISIBLE);
                                }

                                if (null != behind) {
                                    //下面
                                    behind.getBackground().setAlpha(155);//0~255透明度值
                                    behind.setText(pictureItem.behind);
                                    behind.setVisibility(View.VISIBLE);
                                }

                                // Only the last page gets the button. With 3 pictures, position 2
                                // shows it and positions 0 and 1 hide it.
                                if (position == pictureItems.size() - 1) {
                                    //按钮
                                    buttom.getBackground().setAlpha(155);
                                    // The label reflects missionStatus at load time. Status 3, for
                                    // example, gives 《您已完成此任务.
                                    buttom.setText(getStatusText(missionStatus));
                                    buttom.setVisibility(View.VISIBLE);

                                    buttom.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Status -1 goes to login and 1, 2 or 6 open the
                                            // questionnaire. Every other value, including 0, 3, 4
                                            // and 5, calls appreciate.
                                            if (missionStatus == -1) {
                                                //登陆
                                                MissionPreviewActivity.this.startActivity(new Intent(MissionPreviewActivity.this, Login.class));
                                                finish();
                                            } else if (missionStatus == 1 || missionStatus == 2 || missionStatus == 6) {
                                                //1、开始答题、2、立即答题、6、开始答题
                                                getTaskInfo();
                                            } else {
                                                appReciate();
                                            }
                                        }
                                    });
                                } else {
                                    buttom.setVisibility(View.GONE);
                                }
                            }
                        });
            }

            // Added here rather than during inflate, and removed again in destroyItem.
            container.addView(itemView);

            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object itemView) {
            if (itemView instanceof View) {
                container.removeView((View) itemView);
            }
        }
    }
}
