/*
 * Shows a mission's details screen. It hosts MissionDetailsFragment and serves as that fragment's
 * listener and as the view for three presenters. onCreate parses the "detailstr" JSON extra into
 * the mission id, name, speed flag, video URL, status and type, then builds the title bar and
 * passes every intent extra to the fragment. The fragment calls back to play the video, open the
 * preview or abandon the mission. When the video screen returns with the mission result code, the
 * stored status decides the next step: go to login, request the task info (which opens
 * MissionJoin), or request an appreciate reward. onDestroy detaches this activity from the two
 * singleton presenters.
 */
package com.fenrarel.mission;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.fenrarel.mission.fragment.MissionDetailsFragment;
import com.fenrarel.presenter.MissionDetailPresenter;
import com.fenrarel.presenter.view.IMissionDetailView;
import com.fenrarel.utils.StatServiceUtils;
import com.tencent.stat.StatService;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.zalnolix.BaseActivity;
import com.zalnolix.Login;
import com.zalnolix.MissionJoin;
import com.zalnolix.R;
import com.zalnolix.SlidingMenu.VideoViewActivity;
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
import com.zalnolix.util.ToastUtils;

import java.io.File;
import java.util.HashMap;

import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class MissionDetailsActivity extends BaseActivity implements MissionDetailsFragment.OnFragmentInteractionListener, TaskInfoView, ReciateView, IMissionDetailView {
    private String missionName;
    private String missionId;
    /**
     * Parsed from a string field, so any value other than "true" in any case gives false.
     */
    private boolean canSpeed;
    /**
     * Made absolute in onCreate when the server sends a relative path.
     */
    private String missionVideoUrl;
    private AlertDialog notInternetDialog;
    private int missionStatus = -1;//1、2、6时获取任务详情，其余状态调用欣赏
    private String contentData;//传递过来的任务数据
    /**
     * Stats flag: "1" logs the new-task share event, any other non-empty value logs the regular
     * one, and empty logs nothing.
     */
    private String flag;
    private long missionType; //1分享任务
    private MissionDetailPresenter missionDetailPresenter;
    /**
     * Only a return that matches both this code and the video page's mission result code goes on
     * to the status branch.
     */
    public static final int REQUEST_CODE_VIDEOPAGE = 98;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common);
        flag = PreferenceUtils.getPrefString(this, "mission_details", "");
        // Parse errors are swallowed and the fields keep their defaults: status -1, type 0 and
        // null strings. The share icon then stays hidden, and a return from the video sends the
        // user to Login.
        try {
            if (getIntent() != null) {
                contentData = getIntent().getStringExtra("detailstr");
                MissionInfoResultProtocol missionInfoResultProtocol = TempData.getGson().fromJson(contentData, MissionInfoResultProtocol.class);
                if (missionInfoResultProtocol != null) {
                    missionId = missionInfoResultProtocol.missionId;
                    missionName = missionInfoResultProtocol.name;
                    canSpeed = Boolean.parseBoolean(missionInfoResultProtocol.can_speed);
                    missionVideoUrl = missionInfoResultProtocol.videoUrl;
                    if (!TextUtils.isEmpty(missionVideoUrl) && !missionVideoUrl.startsWith("http://") && !missionVideoUrl.startsWith("https://")) {
                        missionVideoUrl = "http://cdn.shareapp.example" + missionVideoUrl;
                    }
                    missionStatus = missionInfoResultProtocol.status;
                    missionType = missionInfoResultProtocol.typeId;
                }
            }
        } catch (Exception e) {

        }
        // Runs after parsing because whether the share icon shows depends on missionName and
        // missionType.
        initView();

        // The fragment gets the whole extras bundle, including the raw detailstr JSON.
        MissionDetailsFragment missionDetailsFragment = MissionDetailsFragment.newInstance(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().add(R.id.fl_inner, missionDetailsFragment).show(missionDetailsFragment).commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Begin and end page tracking are paired across onResume and onPause under the same page
        // name.
        StatService.trackBeginPage(this, "任务详情");
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.trackEndPage(this, "任务详情");
    }

    private void initView() {
        // 返回上一层
        ImageView imageViewBack = (ImageView) findViewById(R.id.top_left_imageview);
        if (imageViewBack != null) {
            imageViewBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        // 标题栏文字解释
        TextView textViewTitle = (TextView) findViewById(R.id.titletextview);
        if (textViewTitle != null) {
            textViewTitle.setText("任务详情");
        }

        ImageView imageViewShare = (ImageView) findViewById(R.id.top_right_imageview);
        // The icon is set up only when the name is non-empty and the type is 1. Otherwise it keeps
        // its layout state and has no click handler.
        if (imageViewShare != null && !TextUtils.isEmpty(missionName) && missionType == 1) {//只有分享任务，右上角才显示分享图标
            imageViewShare.setImageResource(R.mipmap.share);
            imageViewShare.setVisibility(View.VISIBLE);
            imageViewShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(flag)) {
                        if ("1".equals(flag)) {
                            //任务详情页面分享
                            StatServiceUtils.trackCustomKVEvent(MissionDetailsActivity.this, "home_mission_click", "new_task_details_share_click");
                        } else {
                            StatServiceUtils.trackCustomKVEvent(MissionDetailsActivity.this, "home_mission_click", "task_details_share_click");
                        }
                    }
                    shareClick(missionId, missionName);
                }
            });
        }
        // Created here, so abandonMission depends on initView having run, which onCreate always
        // does.
        missionDetailPresenter = new MissionDetailPresenter(this);
    }

    /*
    * 分享
     */
    private void shareClick(String missionId, String missionName) {
        // A visitor code that was never stored falls back to "-1". For example, mission "42" gives
        // a share path ending in "42/-1", since File.separator is "/" on Android.
        String userId = PreferenceUtils.getPrefString(MissionDetailsActivity.this, "basic_user_visitor_code", "-1");
        String shareUrl = "http://m.shareapp.example/share/" + missionId + File.separator + userId;
        String title = missionName + " - SHAREAPP";
        String text = "#SHAREAPP# 分享网络 分享未来";
        ShareHelper.defaultShare(this, title, text, shareUrl, new UMImage(this, R.drawable.logo), umShareListener);
    }

    //分享后事件处理
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtils.showLongToast(MissionDetailsActivity.this, "成功分享.");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtils.showLongToast(MissionDetailsActivity.this, "分享失败.");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtils.showLongToast(MissionDetailsActivity.this, "取消分享.");
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to the share library first, so share outcomes reach
        // umShareListener whatever the request code.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (resultCode == VideoViewActivity.RESULT_CODE_MISSION && requestCode == REQUEST_CODE_VIDEOPAGE) {
            // Example: status -1 (no parsed data) opens Login and closes this screen; 1, 2 or 6
            // fetch the task info; any other value, such as 3, requests an appreciate reward.
            if (missionStatus == -1) {
                startActivity(new Intent(MissionDetailsActivity.this, Login.class));
                MissionDetailsActivity.this.finish();
            } else if (missionStatus == 1 || missionStatus == 2 || missionStatus == 6) {
                getTaskInfo();
            } else {
                appReciate();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenters are shared singletons, so the interface is cleared to stop callbacks
        // reaching this destroyed activity.
        TaskInfoPresenter.getInstance().setInterface(null);
        ReciatePresenter.getInstance().setInterface(null);
    }

    /*
* 任务详情
 */
    private void getTaskInfo() {
        if (!NetHelper.IsHaveInternet(this)) {
            // The offline dialog is created once, reused on later calls, and shown only if it is
            // not already visible.
            if (notInternetDialog == null) {
                notInternetDialog = DialogUtils.getNotInternet(this);
            }
            if (notInternetDialog != null && !notInternetDialog.isShowing()) {
                notInternetDialog.show();
            }
        } else {
            String tgt = PreferenceUtils.getPrefString(this, "basic_tgt", "");

            // With no stored tgt, the user is asked to log in again and nothing is sent. Otherwise
            // the request goes out with the stored st and an empty parameter map.
            if (!TextUtils.isEmpty(tgt)) {
                //按任务id构造请求地址
                String url = "http://api.shareapp.example/v2/mission/questionnaire/" + missionId;
                String st = PreferenceUtils.getPrefString(this, "basic_st", "");
                TaskInfoPresenter.getInstance().setInterface(this).getTaskInfo(this, st, url, new HashMap<String, String>());
            } else {
                showLoginOther("您的身份令牌已过期, 为了您的帐号安全, 请重新登录.");
            }

        }
    }

    /*
 * 任务请求欣赏
 */
    private void appReciate() {
        // Does nothing without a mission id or a stored tgt, and gives the user no message.
        if (!TextUtils.isEmpty(missionId)) {
            String url = "http://api.shareapp.example/v2/mission/appreciate/" + missionId;
            String tgt = PreferenceUtils.getPrefString(this, "basic_tgt", "");

            if (!TextUtils.isEmpty(tgt)) {
                String st = PreferenceUtils.getPrefString(this, "basic_st", "");
                ReciatePresenter.getInstance().setInterface(this).reciate(this, st, url, new HashMap<String, String>());
            }
        }
    }

    /**
     * Event bus handler run on the main thread for this tag; only "MISSIONPREVIEW" closes the
     * screen.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "com.zalnolix.activity.misson")
    public void colseActivity(String action) {
        if (action.equals("MISSIONPREVIEW")) {
            finish();
        }
    }

    @Override
    public void exitApp(String action) {
        // Closes on a global "ALL" exit as well as on the preview action.
        if (action.equals("ALL") || action.equals("MISSIONPREVIEW")) {
            finish();
        }
    }

    /*
   * 播放答题视频
    */
    @Override
    public void playerVideo() {
        // Needs a video URL and a network connection. The player is started for result so that
        // onActivityResult can continue the flow, and can_speed is passed to the player.
        if (!TextUtils.isEmpty(missionVideoUrl)) {
            if (NetHelper.IsHaveInternet(this)) {
                Intent intentSpeed = new Intent(this, VideoViewActivity.class);
                intentSpeed.putExtra("url", missionVideoUrl);
                intentSpeed.putExtra("can_speed", canSpeed);
                startActivityForResult(intentSpeed, REQUEST_CODE_VIDEOPAGE);
            } else {
                ToastUtils.showLongToast(this, "网络连接失败,请检查网络!");
            }
        } else {
            ToastUtils.showLongToast(this, "未获取到视频播放地址...");
        }
    }

    /*
    * 进入任务预览
     */
    @Override
    public void previewMission() {
        // Forwards the original detailstr JSON unchanged. A null contentData does nothing.
        if (contentData != null) {
            if (NetHelper.IsHaveInternet(this)) {
                Intent intent = new Intent(this, MissionPreviewActivity.class);
                intent.putExtra("detailstr", contentData);
                startActivity(intent);
            } else {
                ToastUtils.showLongToast(this, "网络连接失败,请检查网络!");
            }
        }
    }

    /*
    * 弃做任务
     */
    @Override
    public void abandonMission() {
        // The presenter reports back through abandonSuccess or abandonFailure.
        if (!TextUtils.isEmpty(missionId)) {
            String st = PreferenceUtils.getPrefString(this, "basic_st", "");
            missionDetailPresenter.abandonMission(this, st, missionId);
        }
    }

    @Override
    public void taskInfoSuccess(String result) {
        // This screen stays open under MissionJoin. A null result is routed to taskInfoFailure
        // with a fixed retry message.
        if (result != null) {
            Intent intent = new Intent(this, MissionJoin.class);
            intent.putExtra("title", missionName);
            intent.putExtra("resultdata", result);
            intent.putExtra("canSpeed", Boolean.valueOf(canSpeed));
            startActivity(intent);
        } else {
            taskInfoFailure("无法获取任务详情，请稍候重试!");
        }
    }

    @Override
    public void taskInfoFailure(String error) {
        ToastUtils.showLongToast(this, error);
    }

    @Override
    public void showProgress() {
        // Progress is shown with the loading dialog from BaseActivity.
        dialogShow();
    }

    @Override
    public void hideProgress() {
        dialogDismiss();
    }

    @Override
    public void tgtInvalid(String msg) {
        // An invalid token goes through the same re-login prompt as a missing one in getTaskInfo.
        showLoginOther(msg);
    }


    @Override
    public void reciateSuccess(String result) {
        // A toast appears only when the result is a JSON object whose "exp" is positive. For
        // example, exp 5 shows "经验+5", while exp 0 or a non-object result shows nothing.
        JsonParser jsonParser = new JsonParser();
        JsonElement jsonElement = jsonParser.parse(result);
        if (jsonElement.isJsonObject()) {
            JsonObject returnData = jsonElement.getAsJsonObject();
            JsonElement expElement = returnData.get("exp");
            int exp = expElement.getAsInt();
            if (exp > 0) {
                Toast.makeText(getApplicationContext(), "经验+" + exp, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void reciateFailure(String error) {
        // The application context is used, so the toast does not depend on this activity's window.
        ToastUtils.showLongToast(getApplicationContext(), error);
    }

    /*
    *放弃任务成功
    */
    @Override
    public void abandonSuccess(String result) {
        // Missions are marked as changed in preferences before the toast and before the screen
        // closes.
        PreferenceUtils.setPrefBoolean(this, "com.zalnolix.change.missions", true);
        ToastUtils.showLongToast(this, result);
        finish();
    }

    /*
     * 放弃任务失败
     */
    @Override
    public void abandonFailure(String error) {
        ToastUtils.showLongToast(this, error);
    }
}
