/*
 * Shows one mission from a JSON string passed in the starting intent, either as a paged image
 * gallery with caption overlays and an action button on the last page, or, when the mission has a
 * video, as a single page that opens a video player. onCreate parses the JSON into fields that the
 * pager adapter, the button handler and the network callbacks all read later; initViews builds the
 * pager and onResume rebuilds the page dots. After the video comes back, afterView is set and
 * playVideo routes by status: to login, to a questionnaire request whose success opens
 * MissionJoin, or to an appreciation request followed by closing with result code 555. Event-bus
 * subscribers can close the screen or change afterView from outside.
 */
package com.zalnolix;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.os.PersistableBundle;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonSyntaxException;
import com.fenrarel.utils.ErrorUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.tencent.stat.StatService;
import com.umeng.socialize.Config;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.zalnolix.SlidingMenu.VideoViewActivity;
import com.zalnolix.entity.ResultData;
import com.zalnolix.presenter.ReciatePresenter;
import com.zalnolix.presenter.TaskInfoPresenter;
import com.zalnolix.presenter.view.ReciateView;
import com.zalnolix.presenter.view.TaskInfoView;
import com.zalnolix.protocol.MissionInfoResultProtocol;
import com.zalnolix.util.DialogUtils;
import com.zalnolix.util.NetHelper;
import com.zalnolix.util.PreferenceUtils;
import com.zalnolix.util.ShareHelper;
import com.zalnolix.util.TempData;
import com.zalnolix.util.http.ZalnolixAsyncHttp;
import com.zalnolix.widget.LoginInvalidDialog;
import com.xgc1986.parallaxPagerTransformer.ParallaxPagerTransformer;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class MissionPreview extends BaseActivity implements ViewPager.OnPageChangeListener,
        TaskInfoView, ReciateView {
    /**
     * Request code for the video activity; onActivityResult matches it to read back the afterView
     * flag.
     */
    public static final int REQUEST_CODE_VIDEOPAGE = 1;
    private static final String STATE_POSITION = "STATE_POSITION";
    /**
     * A result for this code with RESULT_OK closes the screen through onfinish.
     */
    private static final int REQUEST_CODE_MISSIONJOIN = 2;

    /**
     * Whether the video has been watched. It comes from the intent, saved state, the video result
     * or the event bus, decides in playVideo between launching the video and taking the next step,
     * and is returned to the caller in onfinish.
     */
    private Boolean afterView=false;
    private boolean isFirst=true;

    private ViewPager pager;
    private ImagePagerAdapter adapter;

    private ImageView[] dots;
    private LinearLayout dotsLayout;

    /**
     * Index of the dot drawn as current; that dot is disabled and all others are enabled.
     */
    private int currentIndex;

    private String detailStr;
    private String startDate;
    private String endDate;
    private int hasRewarded;
    private boolean underway_task;
    private String typeName;
    private String linkUrl;
    private String description;
    private String videoUrl;
    private String missionId;
    private String missionName;
    private int awardgold;
    /**
     * Page count the adapter reports: 1 for a video mission, the picture count otherwise, and 0
     * when the JSON has no pictures.
     */
    private int pagerNum;
    private String[] imageUrls;
    private List<MissionInfoResultProtocol.PictureItem> pictureItems;
    /**
     * Mission status from the JSON; it picks the button label in getButtonText and the action in
     * both the button handler and playVideo.
     */
    private int status;
    /**
     * Kept as text and turned into a boolean with Boolean.valueOf, so only "true" in any letter
     * case counts as true.
     */
    private String canSpeed;
    private AlertDialog notInternetDialog;

    /**
     * Message 111 dismisses the progress dialog; posting it puts the dismissal on this handler's
     * queue instead of running it inside the current callback.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 111:
                    dialogDismiss();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Created on the first tgtInvalid call and reused afterwards, so only one login-expired dialog
     * exists.
     */
    private AlertDialog loginInvalidDialog = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The keep-screen-on flag is applied unless the preference has been set to false; a
        // missing preference counts as true.
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("full_wake", true)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        String defaultPic = null;
        if (getIntent() != null) {
            Intent intent = getIntent();
            defaultPic = intent.getStringExtra("defaultpicture");
            detailStr = intent.getStringExtra("detailstr");
            startDate = intent.getStringExtra("startDate");
            endDate = intent.getStringExtra("endDate");
            // -1 marks a missing hasRewarded extra.
            hasRewarded = intent.getIntExtra("hasRewarded", -1);
            underway_task = intent.getBooleanExtra("underway_task", false);
            afterView = getIntent().getBooleanExtra("afterView", false);
        }

        // Saved state overrides the intent's afterView, so a recreated activity, such as after the
        // landscape request made by the adapter, keeps the watched flag.
        if (savedInstanceState != null) {
            afterView = savedInstanceState.getBoolean("afterView");
        }


        try {
            // Gson returns null for a null detailstr, and in that case onCreate returns before any
            // layout is set.
            MissionInfoResultProtocol missionInfo = TempData.getGson().fromJson(detailStr, MissionInfoResultProtocol.class);
            if (missionInfo == null) {
                return;
            }
            missionName = missionInfo.name;
            typeName = missionInfo.typeName;
            linkUrl = missionInfo.link;
            description = missionInfo.description;

            String resultVideoUrl = missionInfo.videoUrl;
            if (!TextUtils.isEmpty(resultVideoUrl)) {
                // A relative video path gets the CDN host prefix; an empty path leaves videoUrl
                // null, which selects picture mode everywhere below.
                videoUrl = "http://cdn.mission-app.example" + resultVideoUrl;

            }
            awardgold = missionInfo.awardGold;
            missionId = missionInfo.missionId;
            status = missionInfo.status;
            canSpeed = missionInfo.can_speed;
            // Video mode has one page whose image comes from the defaultpicture extra: an absolute
            // URL is used as is, a bare name such as "a.jpg" gets the picture directory prefix,
            // and a missing extra leaves the URL empty.
            if (!TextUtils.isEmpty(videoUrl)) {
                imageUrls = new String[1];
                String tempImageUrl = "";
                if (!TextUtils.isEmpty(defaultPic)) {
                    if (defaultPic.startsWith("http://") || defaultPic.startsWith("https://")) {
                        tempImageUrl = defaultPic;
                    } else {
                        tempImageUrl = "http://cdn.mission-app.example/picture/mission/" + defaultPic;
                    }
                }
                imageUrls[0] = tempImageUrl;
                pagerNum = 1;
            } else {
                // Picture mode keeps each absolute URL and prefixes relative ones with the host
                // only, with no extra slash, so "/p/1.png" becomes the host followed by
                // "/p/1.png".
                pictureItems = missionInfo.pictures;
                if (pictureItems != null) {
                    int pictureSize = pictureItems.size();
                    imageUrls = new String[pictureSize];
                    for (int i = 0; i < pictureSize; i++) {
                        String tempUrl = pictureItems.get(i).url;
                        if (!tempUrl.startsWith("http://") && !tempUrl.startsWith("https://")) {
                            imageUrls[i] = "http://cdn.mission-app.example" + tempUrl;
                        } else {
                            imageUrls[i] = tempUrl;
                        }
                    }
                }
                pagerNum = (imageUrls != null) ? imageUrls.length : 0;
            }

        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

        setContentView(R.layout.frame_mission);

        dotsLayout = (LinearLayout) findViewById(R.id.ll_mission);

        // initViews needs the pager from the layout, so it must run after setContentView.
        initViews(savedInstanceState);

        TextView titleTextView = (TextView) findViewById(R.id.titletextview);
        if (titleTextView != null) {
            titleTextView.setText("任务详情");
        }

        ImageView leftImageView = (ImageView) findViewById(R.id.top_left_imageview);
        if (leftImageView != null) {
            leftImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    back();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //取消联网请求 并释放Presenter引用
        ZalnolixAsyncHttp.cancelRequests(this);
        Config.dialog = null;
        // Detaching the presenters keeps late responses from calling back into a destroyed
        // activity.
        TaskInfoPresenter.getInstance().setInterface(null);
        ReciatePresenter.getInstance().setInterface(null);
    }

    /**
     * Leaves through onfinish rather than finish, so the caller still receives afterView and
     * status.
     */
    public void back() {
        onfinish();
    }


    /**
     * 任务细节的分享
     */
    public void shareClick() {
        // The visitor code defaults to "-1"; the share path joins missionId and the code with
        // File.separator, which is "/" on Android, so mission 42 with code 7 gives a path ending
        // in 42/7.
        String userVisitorCode = PreferenceUtils.getPrefString(this, "basic_user_visitor_code", "-1");
        String url = "http://m.mission-app.example/share/" + missionId + File.separator + userVisitorCode;
        String shareTitle = missionName + " - MissionApp";
        String content = "#MissionApp# 分享网络 分享未来";
        // The listener reports success, failure or cancel with a short toast.
        ShareHelper.defaultShare(this, shareTitle, content, url, new UMImage(this, R.drawable.logo),
                new UMShareListener() {
            @Override
            public void onResult(SHARE_MEDIA platform) {
                Toast.makeText(MissionPreview.this, "成功分享.", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                Toast.makeText(MissionPreview.this, "分享失败.", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                Toast.makeText(MissionPreview.this, "取消分享.", Toast.LENGTH_SHORT).show();
            }
        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;

        // The home/up button closes through onfinish so the result still reaches the caller.
        switch (item.getItemId()) {
            case android.R.id.home:
                onfinish();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Paired with trackEndPage in onPause so the statistics service can time the visit.
        StatService.trackBeginPage(this, "浏览任务");
        // onResume rebuilds the dots every time, so old dots are cleared first; otherwise
        // each resume would append another set.
        if ((dotsLayout != null) && (dotsLayout.getChildCount() > 0)) {
            dotsLayout.removeAllViews();
        }

        // initViews normally created the adapter already; this only creates one if it is missing.
        if (adapter == null) {
            adapter = new ImagePagerAdapter(imageUrls);
            if (pager != null) {
                pager.setAdapter(adapter);
            }
        }

        // Dots appear only for more than one page. initDots marks dot 0, and setCurrentDot then
        // moves the mark to the pager's page; resuming on page 2 disables dot 2 and re-enables dot
        // 0.
        if (pagerNum > 1) {
            initDots();
            setCurrentDot(pager.getCurrentItem());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.trackEndPage(this, "浏览任务");
        // Dismissing on pause keeps a progress dialog from staying over a screen that has left the
        // foreground.
        handler.obtainMessage(111).sendToTarget();
    }

    private void initViews(Bundle savedInstanceState) {
        int pagerPosition = 0;
        // The starting page defaults to 0 when the extras have no pagerPosition.
        if ((getIntent() != null) && (getIntent().getExtras() != null)) {
            pagerPosition = getIntent().getExtras().getInt("pagerPosition", 0);
        }

        pager = (ViewPager) findViewById(R.id.pager);


        // The parallax effect acts on the view with id mission_image inside each page.
        pager.setPageTransformer(false, new ParallaxPagerTransformer(R.id.mission_image));

        adapter = new ImagePagerAdapter(imageUrls);
        pager.setAdapter(adapter);
        // The start page is set before this activity becomes the page listener, so this first jump
        // does not call onPageSelected; onResume syncs the dots instead.
        pager.setCurrentItem(pagerPosition);
        pager.setOnPageChangeListener(this);
    }

    /**
     * Adds pagerNum inflated dots and reads them back by child index, so dotsLayout must be empty
     * first, which onResume ensures; then dot 0 is marked as current.
     */
    private void initDots() {
        int i = 0;
        for (i = 0; i < pagerNum; i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.dot, null);
            dotsLayout.addView(view.findViewById(R.id.dot));
        }

        dots = new ImageView[pagerNum];

        for (i = 0; i < pagerNum; i++) {
            dots[i] = (ImageView) dotsLayout.getChildAt(i);
            dots[i].setEnabled(true);
        }

        currentIndex = 0;
        dots[currentIndex].setEnabled(false);
    }

    /**
     * Out-of-range positions and the current one are ignored; otherwise only two dots flip. With 3
     * pages and current 0, position 1 disables dot 1, enables dot 0 and stores 1, while position 3
     * changes nothing.
     */
    private void setCurrentDot(int position) {
        if ((position < 0) || (position > pagerNum - 1) || (currentIndex == position)) {
            return;
        }

        dots[position].setEnabled(false);
        dots[currentIndex].setEnabled(true);

        currentIndex = position;
    }

    /**
     * Builds one page per index. Its count is pagerNum rather than the array length, and onCreate
     * sets both together.
     */
    private class ImagePagerAdapter extends PagerAdapter {
        private final String[] images;
        private final LayoutInflater inflater;

        ImagePagerAdapter(String[] images) {
            this.images = images;
            inflater = getLayoutInflater();
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return pagerNum;
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            View pagerLayout = null;
            // Picture mode: each page that gets built switches the window to fullscreen and asks
            // for landscape orientation.
            if (TextUtils.isEmpty(videoUrl)) {
                MissionPreview.this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                MissionPreview.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                pagerLayout = inflater.inflate(R.layout.mission_image, view, false);
                assert pagerLayout != null;

                final ImageView imageView = (ImageView) pagerLayout.findViewById(R.id.mission_image);
                final TextView frontTextView = (TextView) pagerLayout.findViewById(R.id.front);
                final TextView middleTextView = (TextView) pagerLayout.findViewById(R.id.middle);
                final TextView behindTextView = (TextView) pagerLayout.findViewById(R.id.behind);

                final ProgressBar progressBar = (ProgressBar) pagerLayout.findViewById(R.id.loading);

                // Loads the image for this page asynchronously; the progress bar shows while
                // loading and hides on completion or failure.
                ImageLoader.getInstance().displayImage(images[position], imageView, TempData.getInfoOptions(),
                        new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        progressBar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        progressBar.setVisibility(View.GONE);
                        // Captions come from the picture at the same index. Show mode 1 shows the
                        // middle text, modes 2 and 3 give the front text a solid colour, and other
                        // overlays get alpha 155 of 255, about 61 percent opaque.
                        if (pictureItems != null) {
                            if (pictureItems.size() > position) {
                                MissionInfoResultProtocol.PictureItem item = pictureItems.get(position);
                                int showMode = item.showMode;

                                if (middleTextView != null) {
                                    middleTextView.getBackground().setAlpha(155);

                                    if (showMode == 1) {
                                        middleTextView.setText(item.middle);
                                        middleTextView.setVisibility(View.VISIBLE);
                                    }

                                }

                                if (frontTextView != null) {
                                    frontTextView.setVisibility(View.VISIBLE);
                                    frontTextView.setText(String.valueOf(item.front));
                                    if ((showMode == 2) || (showMode == 3)) {
                                        frontTextView.setBackgroundColor(getResources().getColor(R.color.front));
                                    } else
                                        frontTextView.getBackground().setAlpha(155);

                                }

                                if (behindTextView != null) {
                                    behindTextView.getBackground().setAlpha(155);
                                    behindTextView.setText(item.behind);
                                    behindTextView.setVisibility(View.VISIBLE);
                                }

                            }

                            // When the last page's image finishes loading, the action button is
                            // shown. It is looked up in the activity layout, not in the page, so
                            // one button serves all pages, and since the pager also builds
                            // neighbouring pages this can happen before the last page is on
                            // screen.
                            if (position == pictureItems.size() - 1) {
                                final Button button = (Button) findViewById(R.id.button);
                                button.getBackground().setAlpha(155);
                                button.setVisibility(View.VISIBLE);
                                String text = getButtonText(status);
                                button.setText(text);
                                button.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Same routing as the watched branch of playVideo: -1
                                        // opens login, 1, 2 and 6 request the questionnaire, and
                                        // anything else sends an appreciation and closes.
                                        if (status == -1) {
                                            Intent intent = new Intent(MissionPreview.this, Login.class);
                                            startActivity(intent);
                                        } else if ((status == 1) || (status == 2) || (status == 6)) {
                                            getTaskInfo();
                                        } else {
                                            appReciate();
                                            onfinish();
                                        }
                                    }
                                });
                            }
                        }
                    }
                });
            } else {

                // Video mode: the page is an empty view, and building it either launches the video
                // or, once afterView is true, takes the next step.
                pagerLayout = new View(MissionPreview.this);
                playVideo();

            }
            // The page view is also the key object, which is why isViewFromObject compares the
            // view with the object itself.
            view.addView(pagerLayout, 0);
            return pagerLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        /**
         * No adapter state is kept: restore does nothing and saveState returns null.
         */
        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }
    }


    /**
     * 查询任务详情
     */
    private void getTaskInfo() {
        // With no network, one lazily created dialog is shown, never twice at once. With a stored
        // TGT, the questionnaire for missionId is requested with the stored ST; without one, only
        // the progress dialog is dismissed.
        if (!NetHelper.IsHaveInternet(this)) {
            if (notInternetDialog == null) {
                notInternetDialog = DialogUtils.getNotInternet(this);
            }
            if (notInternetDialog != null && !notInternetDialog.isShowing()) {
                notInternetDialog.show();
            }
        } else {
            String resultTGT = PreferenceUtils.getPrefString(this, "basic_tgt", "");
            if (!TextUtils.isEmpty(resultTGT)) {
                String requestUrl = "https://api.mission-app.example/v2/mission/questionnaire/" + missionId;
                String st = PreferenceUtils.getPrefString(this, "basic_st", "");

                // The presenter gets this activity as its callback before the request, so
                // showProgress, hideProgress, taskInfoSuccess and taskInfoFailure land here until
                // onDestroy detaches it.
                TaskInfoPresenter.getInstance().setInterface(this)
                        .getTaskInfo(this, st, requestUrl, new HashMap<>());//获取任务详情
            } else {
                handler.obtainMessage(111).sendToTarget();
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the dot highlight in step with swipes.
        setCurrentDot(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }


    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        // Both save overloads store the flag, so it survives whichever save path the framework
        // takes; onCreate reads it back.
        super.onSaveInstanceState(outState, outPersistentState);
        outState.putBoolean("afterView", afterView);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("afterView", afterView);
    }

    private void playVideo() {
        // Before the video is watched, this starts VideoViewActivity for a result with the URL and
        // speed flag; without network it only shows a toast.
        if (afterView==false) {
            if (!NetHelper.IsHaveInternet(this)) {
                Toast.makeText(getApplicationContext(), "网络连接失败,请检查网络!", Toast.LENGTH_LONG).show();
            } else {
                String url =videoUrl;
                Intent mediaIntent = new Intent(this, VideoViewActivity.class);
                mediaIntent.putExtra("url", url);
                // Boolean.valueOf gives false for null or any text other than "true" in some
                // letter case.
                mediaIntent.putExtra("can_speed", Boolean.valueOf(canSpeed));
                startActivityForResult(mediaIntent, REQUEST_CODE_VIDEOPAGE);
            }
        } else {
            // After viewing, status -1 opens login, 1, 2 and 6 fetch the questionnaire, as the
            // button does, and anything else records an appreciation and closes.
            if (status==-1){
                Intent intent=new Intent(MissionPreview.this,Login.class);
                startActivity(intent);
            }else if ((status==1)||(status==2)||(status==6)){
                getTaskInfo();
            }else{
                appReciate();
                onfinish();
            }
        }
    }

    /**
     * Does nothing unless both missionId and a stored TGT exist; the outcome arrives in
     * reciateSuccess or reciateFailure.
     */
    private void appReciate() {
        if (!TextUtils.isEmpty(missionId)) {
            String requestUrl = "https://api.mission-app.example/v2/mission/appreciate/" + missionId;
            String resultTGT = PreferenceUtils.getPrefString(this, "basic_tgt", "");
            if (!TextUtils.isEmpty(resultTGT)) {
                String resultST = PreferenceUtils.getPrefString(this, "basic_st", "");
                ReciatePresenter.getInstance().setInterface(this)
                        .reciate(this, resultST, requestUrl, new HashMap<>());
            }
        }

    }

    /**
     * Maps status to the button label: -1 asks to log in, 0 goes back, 1, 2 and 6 start answering,
     * 3 says the task is done, 4 waits for acceptance, and 5 reports a failed training task. Any
     * other status gives an empty label.
     */
    private String getButtonText(int status) {
        String result = "";
        switch (status) {
            case -1:
                result = " 请登录》";
                break;
            case 0:
                result = "《返回 ";
                break;
            case 1:
                result = " 开始答题 》";
                break;
            case 2:
                result = " 立即答题 》";
                break;
            case 3:
                result = "《您已完成此任务 ";
                break;
            case 4:
                result = "《请等待上级接受任务 ";
                break;
            case 5:
                result = "《培训任务不及格 ";
                break;
            case 6:
                result = " 开始答题 》";
                break;
        }

        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result is also passed to the share library so its share callbacks fire after
        // returning from a sharing app.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_CODE_VIDEOPAGE:
                // afterView changes only on RESULT_OK; otherwise the earlier value stays.
                if (resultCode == RESULT_OK) {
                    afterView = data.getBooleanExtra("afterView", false);
                }
                // The page is no longer rebuilt on resume, so a watched video's next step runs here.
                if (afterView) {
                    playVideo();
                }
                break;
            case REQUEST_CODE_MISSIONJOIN:
                if (resultCode == RESULT_OK) {
                    onfinish();
                }
                break;
            default:
                break;
        }
    }

    /**************** TaskInfoView对应的参数 ***************/
    @Override
    public void showProgress() {
       dialogShow();
    }

    @Override
    public void hideProgress() {
        dialogDismiss();
    }

    @Override
    public void taskInfoSuccess(String content) {
        // The raw response goes to MissionJoin, and this screen closes with plain finish, so no
        // 555 result is set; a null response shows the failure toast instead.
        if (content != null) {
            Intent intent = new Intent(MissionPreview.this, MissionJoin.class);
            intent.putExtra("title", missionName);
            intent.putExtra("resultdata", content);
            intent.putExtra("canSpeed", Boolean.valueOf(canSpeed));
            startActivity(intent);
            finish();
        } else {
            taskInfoFailure("无法获取任务详情，请稍候重试!");
        }
    }

    @Override
    public void taskInfoFailure(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }


    /**************** ReciateView对应的参数 ***************/
    @Override
    public void reciateSuccess(String content) {
        // A response that fails to parse leaves resultData null and nothing is shown; a toast
        // appears only when the gained experience is above zero.
        ResultData resultData = null;
        try {
            resultData = TempData.getGson().fromJson(content, ResultData.class);
        } catch (JsonSyntaxException e) {

        }
        if(resultData!=null){
            if(resultData.missionExp>0){
                Toast.makeText(getApplicationContext(),
                        "经验+" + resultData.missionExp, Toast.LENGTH_LONG).show();
            }
        }

    }

    @Override
    public void reciateFailure(String message) {
        Toast.makeText(getApplicationContext(),
                message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void tgtInvalid(String message) {
        // The dialog is built once and only its message changes on later calls; any exception
        // while showing it is reported through ErrorUtils instead of propagating.
        try {
            if (loginInvalidDialog == null) {
                loginInvalidDialog = (new LoginInvalidDialog(this)).create();
            }

            if (loginInvalidDialog != null && !loginInvalidDialog.isShowing()) {
                loginInvalidDialog.setMessage(message);
                loginInvalidDialog.show();
            }
        } catch (Exception e) {
            ErrorUtils.uploadException(this, "弹出失效提示异常.", e);
        }
    }


    /**
     * 退出程序
     * @param target
     */
    @Override
    @Subscriber(mode = ThreadMode.MAIN,tag = "com.zalnolix.activity.exit")
    public void exitApp(String target) {
        // Only the targets "ALL" and "MISSIONPREVIEW" close this screen, and they use finish, so
        // no result is set.
        if (target.equals("ALL")||target.equals("MISSIONPREVIEW")) {
            finish();
        }
    }

    @Subscriber(mode = ThreadMode.MAIN,tag = "com.zalnolix.change.videostatus")
    public void changeVideoStatus(Boolean flag){
        afterView=flag;
    }


    /**
     * Returns result code 555 with the afterView and status extras, then closes; back, the home
     * button, the fallback status branch and a RESULT_OK mission-join result all leave this way.
     */
    private void onfinish(){
        Intent intent=new Intent();
        intent.putExtra("afterView",afterView);
        intent.putExtra("status",status);
        setResult(555, intent);
        finish();
    }



}
