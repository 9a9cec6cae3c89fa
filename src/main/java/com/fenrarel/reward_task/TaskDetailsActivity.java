package com.fenrarel.reward_task;

import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.fenrarel.entity.SystemTimeBean;
import com.fenrarel.pay.PayResult;
import com.fenrarel.reward_task.adapter.TaskDetailsAnswersContentAdapter;
import com.fenrarel.reward_task.adapter.TaskDetailsCommentAdapter;
import com.fenrarel.reward_task.custom.TaskUserInfoTeamPopupWindow;
import com.fenrarel.reward_task.entity.TaskDatailsInfoEntity;
import com.fenrarel.reward_task.entity.TaskDeatilsAnswerersEntitiy;
import com.fenrarel.reward_task.entity.TaskDetailsCommentEntityTwo;
import com.fenrarel.reward_task.entity.TaskDetailsHtmlEntity;
import com.fenrarel.reward_task.entity.TaskDetailsProgressBarEntity;
import com.fenrarel.reward_task.entity.TaskDetailsRelayGroupEntity;
import com.fenrarel.reward_task.entity.TaskDetailsShareContentEntity;
import com.fenrarel.reward_task.entity.TaskUserInfoTeamEntity;
import com.fenrarel.reward_task.entity.TaskWorthOrNotEntity;
import com.fenrarel.reward_task.entity.UchaUrlEntity;
import com.fenrarel.reward_task.presenter.TaskDetailsItemPresenter;
import com.fenrarel.reward_task.presenter.TaskDetailsPresenter;
import com.fenrarel.reward_task.presenter.TaskUserInfoPresenter;
import com.fenrarel.reward_task.presenter.view.ITaskUserInfoView;
import com.fenrarel.reward_task.presenter.view.TaskDetailsItemView;
import com.fenrarel.reward_task.presenter.view.TaskDetailsView;
import com.fenrarel.reward_task.view.DownTimeTextView;
import com.fenrarel.reward_task.view.ReplyDialogFragment;
import com.fenrarel.reward_task.view.SelectPricePopupWindow;
import com.fenrarel.reward_task.view.SharePopWindow;
import com.fenrarel.reward_task.view.TaskCompleteWindow;
import com.fenrarel.reward_task.view.TaskDetailsCommentPopWindow;
import com.fenrarel.reward_task.view.TaskDetailsOneYuanPayPopWindow;
import com.fenrarel.reward_task.view.TaskResultAllWindow;
import com.fenrarel.utils.DisplayUtil;
import com.fenrarel.utils.NumberUtils;
import com.fenrarel.utils.StartAppUtil;
import com.fenrarel.utils.ZalnolixUtil;
import com.fenrarel.utils.XTools;
import com.fenrarel.view.CustomArcProgressLayout;
import com.fenrarel.view.CustomArcProgressLayoutTwo;
import com.fenrarel.view.ListViewForScrollView;
import com.fenrarel.view.ZalnolixDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.Config;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.Log;
import com.zalnolix.BaseActivity;
import com.zalnolix.Login;
import com.zalnolix.R;
import com.zalnolix.entity.ViewStatus;
import com.zalnolix.util.DateUtils;
import com.zalnolix.util.NetHelper;
import com.zalnolix.util.PreferenceUtils;
import com.zalnolix.util.TempData;
import com.zalnolix.util.ToastUtils;
import com.zalnolix.zalnolix_share.ZalnolixAppShareRegister;
import com.zalnolix.zalnolix_share.ZalnolixShare;
import com.zalnolix.view.LoadDataView;
import com.zalnolix.view.RoundImageView;
import com.zalnolix.widget.LoadingProgress;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * Des:新的任务详情
 */
public class TaskDetailsActivity extends BaseActivity implements View.OnClickListener, TaskDetailsView, TaskDetailsItemView, ITaskUserInfoView {


    /**
     * 始创作者的信息View
     */
    // 齿轮进度条
    private CustomArcProgressLayout mCustomArcProgressLayout;
    //满意度的齿轮
    private CustomArcProgressLayoutTwo mCustomArcProgressLayoutTwo;
    private TextView tvHaedIconFourView;
    //大家可参考最优接力答案
    private ListViewForScrollView answersContentListview;
    /**
     * Recreated by every adapterAnswerContentList call with the current status and role flags, so
     * a change of isPayOneYuan or status reaches the answer list only after the answers are loaded
     * again.
     */
    private TaskDetailsAnswersContentAdapter taskDetailsAnswersContentAdapter;
    /**
     * Avatar row container; adapterAnswersUserList hides it first and shows it again only when the
     * reply holds at least one row, so an empty reply leaves no stale avatars on screen.
     */
    private RelativeLayout rlAnswerers;
    /**
     * Visible only when the avatar reply has more than four rows. Its own listener opens
     * TaskDetailsMoreAnswerListActivity, and every generated avatar forwards its tap here through
     * performClick.
     */
    private ImageView ivMoreAnswers;
    private TextView tvAnswerTitle;
    private ListViewForScrollView commentListview;//评论列表
    private TextView tvCommentTitle;
    /**
     * Shown by adapterCommentList only when the server list holds more than three comments;
     * onClick then opens TaskDetailsMoreCommentActivity with the question id and isMyIssue.
     */
    private TextView tvMoreComment;
    private TextView tvMoreAnswers;
    private TextView tvBrowseVolume;//浏览量
    /**
     * Empty-state hint; every place that sets it shows it exactly when llCommentList is hidden,
     * and hides it when the list is shown.
     */
    private TextView tvHintComment;
    private LinearLayout llAnswersContent;
    private LinearLayout llCommentList;
    // 始创作者的单个回复者
    private LinearLayout llSingleState;
    private LinearLayout llUser;
    /**
     * Relay-team row; initSingleStateView, queryParentRelayPeople and initRelayGroup toggle it by
     * status, and for status 2 initSingleStateView leaves it as it was while the relay people are
     * fetched.
     */
    private LinearLayout llRelayTeam;
    /**
     * Three avatar slots that queryParentRelayPeople and initRelayGroup fill from the end of the
     * relay member list, so the newest members appear while older ones are left out.
     */
    private LinearLayout llHaedIconOne;
    private LinearLayout llHaedIconTwo;
    private LinearLayout llHaedIconThree;
    private ImageView iv_user_head_two;
    private ImageView iv_haed_icon_one;
    private ImageView iv_haed_icon_two;
    private ImageView iv_haed_icon_three;
    private TextView tvUser;
    private TextView tvWaitFor;
    private TextView tvClickComment;//点击评论
    private TextView tvLlHaedIconOne;
    private TextView tvLlHaedIconTwo;
    private TextView tvHaedIconFour;
    /**
     * Countdown for an unpaid task; initSingleStateView attaches payOutTime as its finish callback
     * before starting it with setTime, so reaching zero switches the page to the expired layout.
     */
    private DownTimeTextView tvDownTime;
    private TextView tvWaitForNumber;//几个接力，几个人参与
    private TextView tvDaysRemaining;//还剩多少天
    private TextView tvWaitForContent;//待付款
    private TextView tvNumberOfAnswers;
    private LinearLayout llNumberOfAnswers;//不加载XML布局
    /**
     * One-yuan peek bar; questionStatus hides it first and shows it only for a completed task seen
     * by a non-issuer who either has not answered or is one of more than one answerer.
     */
    private RelativeLayout rlOneYuanPay;//一元偷看
    /**
     * 状态
     */
    private ImageView topLeftImageview;
    private TextView mTvTitle;
    private ImageView topRightImageview;
    /**
     * Status stamp; it is bound in initHeadView rather than initView, and questionStatus returns
     * at once while it is still null.
     */
    private ImageView ivTaskState;//任务状态
    /**
     * Bottom action bars. questionStatus hides every one of them and then shows at most one,
     * chosen from status and the role flags; payOutTime and beIgnored hide them all.
     */
    private RelativeLayout rlBottomOne;
    private RelativeLayout rlWiewOther;
    private RelativeLayout rlPayMoney;
    private RelativeLayout rlShare;
    private LinearLayout llBottomTwo;
    private LinearLayout llBottomThree;
    private LinearLayout llBottomFour;
    private LinearLayout llBottomFive;
    /**
     * Kept as a field because questionStatus switches its label depending on whether the one-yuan
     * peek has already been paid.
     */
    private Button btOneYuanPay;

    /**
     * Created by showPricePopupWindow; priceBtnOnClickListener and priceConfirm read its typed
     * text and preset selection, so they are reached only through that window's own buttons.
     */
    private SelectPricePopupWindow mSelectPricePopupWindow;
    private TaskDetailsPresenter mPresenter;
    /**
     * At most four answerer rows copied from the avatar reply; adapterAnswersUserList clears and
     * refills it on each load.
     */
    private ArrayList<TaskDeatilsAnswerersEntitiy.RowsBean> listEntity = new ArrayList<>();
    private TaskUserInfoTeamPopupWindow popupWindow;//接力团用户信息
    /**
     * Rows shown by the answer list. initAnswerView replaces it with the server rows, while
     * returnOrdersAnswerers replaces it with one row built from the viewer's own answer.
     */
    private ArrayList<TaskDeatilsAnswerersEntitiy.RowsBean> allListEntity = new ArrayList<>();
    /**
     * -1 is the default when no id arrived; requestRelayGroupCount skips its request for this
     * value, while the other requests send it unchanged.
     */
    private String mQuestionId = "-1";//问题ID(接口用)
    /**
     * Holds only the first three comments of the last reply; the reply, like and unlike callbacks
     * change items here in place and then notify the adapter instead of reloading.
     */
    private ArrayList<TaskDetailsCommentEntityTwo.ListBean> commentItemEntity = new ArrayList<>();//评论列表
    private TaskDetailsCommentAdapter taskDetailsCommentAdapter;
    /**
     * Refilled with the five presets 5, 50, 100, 200 and 500 on every additional-bounty tap, just
     * before the price window is built from it.
     */
    private ArrayList<Integer> priceDatas = new ArrayList<>();
    private TaskDetailsItemPresenter itemPresenter;
    private TaskCompleteWindow taskCompleteWindow;//任务完成弹出框
    private TaskResultAllWindow taskResultAllWindow;//任务结果
    private SharePopWindow sharePopWindow;//任务详情分享
    private TaskDetailsCommentPopWindow mPopWindow;//评论的弹出框
    private ZalnolixDialog mZalnolixDialogIgnore;//忽略
    private ZalnolixDialog zalnolixDialogAdoptTheAnswer;//采纳答案
    private ZalnolixDialog zalnolixDialogUndoTask;//撤销任务
    private ZalnolixDialog zalnolixDialogExpired;//任务过期
    /**
     * True when the page came from a deep link or the htmlRelayVaule extra; answerSheet and relay
     * requests then send mThePreviousUserid, and initRelayGroup keeps showing avatars for teams
     * under ten members.
     */
    private boolean mHtmlRelayVaule = false;//日报H5接力的提示
    /**
     * Previous relayer id from the extras or the deep link; an empty string when none was given.
     */
    private String mThePreviousUserid = "";
    /**
     * Shared progress dialog: each request helper that shows it has a matching callback that
     * dismisses it, and shareClick also hands it to the Umeng Config.dialog field.
     */
    private LoadingProgress loadingProgress;
    /**
     * Delays the view-count increase: onCreate posts message 1 after five seconds,
     * returnIncreaseViewNum posts it again after each failure, and onDestroy removes pending
     * messages.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // The presenter is created in onCreate after this message is queued, but the
                // five-second delay lets it exist first; the id check keeps the request from going
                // out without a question id.
                if (itemPresenter != null && !TextUtils.isEmpty(mQuestionId)) {
                    itemPresenter.requestIncreaseViewNum(TaskDetailsActivity.this, mQuestionId);
                }
            }
        }
    };
    /**
     * Package id of the external chat app, passed both to the download-URL request and to
     * StartAppUtil.startApp.
     */
    private static final String CONSTANTS_U_CHAT = "com.zalnolix.im";
    private ZalnolixAppShareRegister register;//分享注册
    /**
     * Share item name that returnRelay matches to route a share to shareUchat; returnAPKUrl also
     * passes it to StartAppUtil as the app label.
     */
    private static final String CONSTANS_U_CHAT_TEXT = "U聊";
    /**
     * Load-state overlay: requestSystemTime sets START, the callbacks set SUCCESS, FAILURE, EMPTY
     * or NOTNETWORK, and tapping it calls requestSystemTime again.
     */
    private LoadDataView loadDataView;
    /**
     * Server clock stored by returnSystemTime before the details request; it stays 0 until then,
     * and initSingleStateView skips the payment countdown while it is not positive.
     */
    private long systemTime;//服务器时间

    //用来保存回答者的头像
    private List<TaskDetailsRelayGroupEntity.ListBean> relayGrouplistBeen;
    /**
     * The three role flags are copied from questionBean in findByQuestionId and drive
     * questionStatus, initSingleStateView, requestAnswerers, initRelayGroup and the answer
     * adapter.
     */
    private boolean isAnswered;//是否回答
    private boolean isRelaied;//是否接力
    private boolean isMyIssue;//是否自己发布的任务
    /**
     * Taken from relayGroupEntity.shareUser; requestShare sends it as the previous relayer once
     * the relay group has ten or more members.
     */
    private String previousRelayManUserId;//接力的上一个人id
    /**
     * Award amount shown by TaskCompleteWindow; when it is empty that window is not opened.
     */
    private String awardMoney;//是获奖接力团还是获奖接单者多少钱

    /**
     * Default head portrait for loading, empty and failed avatars, cached in memory and on disk;
     * used for every user photo on the page except the viewer's own.
     */
    private static DisplayImageOptions options = new DisplayImageOptions
            .Builder()
            .showImageOnLoading(R.mipmap.default_head_portrait)
            .showImageForEmptyUri(R.mipmap.default_head_portrait)
            .showImageOnFail(R.mipmap.default_head_portrait)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();
    /**
     * Same caching as options but with the goods placeholder; used only for the task picture.
     */
    private static DisplayImageOptions optionsTwo = new DisplayImageOptions
            .Builder()
            .showImageOnLoading(R.mipmap.goods_img)
            .showImageForEmptyUri(R.mipmap.goods_img)
            .showImageOnFail(R.mipmap.goods_img)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();
    /**
     * Issuer id from questionBean, sent along with the one-yuan payment request.
     */
    private String userId;
    /**
     * When true, a viewer who already paid also posts melooklistactivity_ondestroy from the peek
     * button before this page finishes.
     */
    public static boolean meLookListActivityVaule = false;
    private TaskDatailsInfoEntity datailsInfoEntity;//任务详情
    /**
     * Copied from questionBean.lookPay in initHeadView; it picks the arc layout and button label,
     * and lets a non-issuer see the full answer list of a completed task.
     */
    private boolean isPayOneYuan;//是否花一元偷看过；
    private TaskDeatilsAnswerersEntitiy mTaskDeatilsAnswerersEntitiy;
    /**
     * Relay member reply; the avatar taps pass it as listData and do nothing while it is still
     * null.
     */
    private TaskDetailsRelayGroupEntity relayGroupEntity;//接力团成员
    /**
     * Gates the avatar taps; it starts true and initRelayGroup only ever sets it to true.
     */
    private boolean isAnsweredIsRelaiedVaule = true;//接力团点击
    /**
     * Built once on first use; the price and the click handler are set only at that time, and
     * later calls just show the same window again.
     */
    private TaskDetailsOneYuanPayPopWindow detailsOneYuanPayPopWindow;//一元支付box
    /**
     * Relay group size from relayGroupCountSuccess; ten members is the threshold used by
     * requestShare and initRelayGroup.
     */
    private int mGruopCount;//成员数量
    /**
     * Defaults to -1 when the extra is absent, so only an explicit 0 makes bt_wiew_other close the
     * page instead of opening TaskIndexActivity.
     */
    private int mIntentStateVaule;//进入来源，为0时"去瞧瞧"直接关闭页面
    /**
     * Receives the Alipay SDK result that alipay posts from its worker thread as message 123 and
     * handles it on the main thread, where toasts and view updates are allowed.
     */
    private Handler mHandlerPay = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 123:
                    PayResult payResult = new PayResult((String) msg.obj);
                    // getResult is called and its value dropped; only the status string below
                    // decides the outcome.
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // The preference flag and the event tell the task lists to refresh
                        // themselves, then this page reloads through paySuccessRefreshData.
                        PreferenceUtils.setPrefBoolean(TaskDetailsActivity.this, "task_list_refresh", true);//任务中心列表是否刷新
                        EventBus.getDefault().post("一元偷看支付成功", "task_square_notify_list");//刷新任务广场列表
                        ToastUtils.showShortToast(TaskDetailsActivity.this, "支付成功");
                        paySuccessRefreshData();
                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000")) {
                            // The 8000 case only informs the user and does not reload, because the
                            // payment is not confirmed yet.
                            ToastUtils.showShortToast(TaskDetailsActivity.this, "支付结果确认中");

                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            ToastUtils.showShortToast(TaskDetailsActivity.this, "支付失败");
                        }
                    }
                    break;
            }
        }
    };

    @Override
    public boolean onCreatePanelMenu(int featureId, Menu menu) {
        return super.onCreatePanelMenu(featureId, menu);
    }

    /**
     * Reads the task id from a deep link or from extras, then binds views, creates presenters and
     * finally calls requestSystemTime. The presenters must exist before that call because the
     * request helpers skip their call while the presenter is null, and initView must run first
     * because every callback writes to the views it binds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.task_details_layout);
        if (getIntent() != null) {
            String action = getIntent().getAction();
            // A VIEW intent means a deep link whose data string carries the ids, so the extras are
            // not read on that path.
            if (!TextUtils.isEmpty(action) && "android.intent.action.VIEW".equals(action)) {
                htmlToThis();
            } else {
                // Missing extras are normalised: an empty id becomes -1 and an empty previous user
                // id becomes an empty string, the same defaults htmlToThis applies.
                String questionId = getIntent().getStringExtra("id");//问题ID
                String thePreviousUserid = getIntent().getStringExtra("thePreviousUserid");
                boolean htmlRelayVaule = getIntent().getBooleanExtra("htmlRelayVaule", false);
                int intentStateVaule = getIntent().getIntExtra("intentStateVaule", -1);
                if (TextUtils.isEmpty(questionId)) {
                    questionId = "-1";
                }
                mQuestionId = questionId;
                this.mHtmlRelayVaule = htmlRelayVaule;
                this.mIntentStateVaule = intentStateVaule;
                if (TextUtils.isEmpty(thePreviousUserid)) {
                    thePreviousUserid = "";
                }
                this.mThePreviousUserid = thePreviousUserid;
            }
        }
        // Tapping the overlay after a failure restarts the whole load chain from the server time.
        loadDataView = ZalnolixUtil.initLoadDataView(this, findViewById(R.id.rl_loadata), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestSystemTime();
            }
        });
        if (mHandler != null) {
            // Counting waits five seconds, so a page closed sooner never counts a view, because
            // onDestroy clears the queued message.
            mHandler.sendEmptyMessageDelayed(1, 5 * 1000);//5秒钟之后刷新浏览量
        }
        initView();
        registerUchat();
        if (loadingProgress == null) {
            loadingProgress = new LoadingProgress(this);
        }
        mPresenter = new TaskDetailsPresenter(this);
        itemPresenter = new TaskDetailsItemPresenter(this);
        mInfoPresenter = new TaskUserInfoPresenter(this);
        // Starts the chain: server time, then task details, then every section of the page.
        requestSystemTime();
    }

    private void htmlToThis() {
        // Any non-empty data string sets mHtmlRelayVaule, but ids are read only when the string
        // starts with the fixed scheme prefix. The whole string is URL-decoded, the prefix is
        // removed, and the rest is parsed as TaskDetailsHtmlEntity JSON; an empty questionId still
        // becomes -1 and an empty userId an empty string.
        String htmlUrl = getIntent().getDataString();
        if (!TextUtils.isEmpty(htmlUrl)) {
            mHtmlRelayVaule = true;
            if (htmlUrl.startsWith("utouutaskdetails://OBJC:")) {
                try {
                    // Decoding comes before removing the prefix; the prefix has no percent
                    // escapes, so replace still finds it in the decoded text.
                    String htmlData = URLDecoder.decode(htmlUrl, "UTF-8");
                    htmlData = htmlData.replace("utouutaskdetails://OBJC:", "");
                    if (!TextUtils.isEmpty(htmlData)) {
                        TaskDetailsHtmlEntity htmlEntity = ZalnolixUtil.fromJson(this, htmlData, TaskDetailsHtmlEntity.class);
                        if (htmlEntity != null) {
                            if (htmlEntity.data != null) {
                                mQuestionId = TextUtils.isEmpty(htmlEntity.data.questionId) ? "-1" : htmlEntity.data.questionId;
                                mThePreviousUserid = TextUtils.isEmpty(htmlEntity.data.userId) ? "" : htmlEntity.data.userId;
                            }
                        }
                    }
                } catch (UnsupportedEncodingException e) {
                    // If decoding fails, mQuestionId and mThePreviousUserid keep their earlier
                    // defaults.
                    e.printStackTrace();
                }
            }
            // When ZalnolixUtil.getTgt returns empty, the ids are handed to Login with from = 2.
            // finish() does not end onCreate, so the rest of onCreate still runs for this
            // instance.
            if (TextUtils.isEmpty(ZalnolixUtil.getTgt(this))) {
                Intent intent = new Intent(this, Login.class);
                intent.putExtra("htmlDataVaule", mHtmlRelayVaule);
                intent.putExtra("mQuestionId", mQuestionId);
                intent.putExtra("thePreviousUserid", mThePreviousUserid);
                intent.putExtra("from", 2);
                startActivity(intent);
                finish();
            }
        }
    }

    /**
     * Runs right after onCreate and on every return to the page. It reloads comments so the list
     * reflects changes made on other screens, and re-enables the three avatars, which disable
     * themselves when tapped to block a second launch.
     */
    @Override
    protected void onResume() {
        super.onResume();
        requestCommentList();
        iv_haed_icon_one.setEnabled(true);
        iv_haed_icon_two.setEnabled(true);
        iv_haed_icon_three.setEnabled(true);
    }

    /**
     * 注册分享
     */
    private void registerUchat() {
        // The register's callbacks only toast or print the exception; onDestroy unregisters it.
        register = new ZalnolixAppShareRegister(this) {
            @Override
            public void shareSuccess() {
                ToastUtils.showShortToast(TaskDetailsActivity.this, "分享成功!");
            }

            @Override
            public void shareFailed(int failCode) {
                ToastUtils.showShortToast(TaskDetailsActivity.this, "分享失败");
            }

            @Override
            public void shareException(Throwable exception) {
                exception.printStackTrace();
            }
        };
    }

    /**
     * 任务过期 什么也不能操作
     */
    private void payOutTime() {
        // Called when the countdown ends. It forces the expired look: countdown and days badge
        // hidden, failure stamp and text shown, share icon hidden and every bottom bar gone.
        // datailsInfoEntity is left as it is, so the next reload recomputes the layout from the
        // server.
        tvDownTime.setVisibility(View.GONE);
        tvDaysRemaining.setVisibility(View.GONE);
        tvWaitForContent.setVisibility(View.VISIBLE);
        tvWaitFor.setVisibility(View.VISIBLE);
        tvWaitFor.setText("已失效");
        tvWaitForContent.setText("超过支付时间\n该任务已取消发布");
        ivTaskState.setImageResource(R.mipmap.ic_has_the_failure);
        ivTaskState.setVisibility(View.VISIBLE);
        topRightImageview.setVisibility(View.INVISIBLE);
        rlPayMoney.setVisibility(View.GONE);
        rlShare.setVisibility(View.GONE);
        rlBottomOne.setVisibility(View.GONE);
        rlWiewOther.setVisibility(View.GONE);
        llBottomTwo.setVisibility(View.GONE);
        llBottomThree.setVisibility(View.GONE);
        llBottomFour.setVisibility(View.GONE);
        llBottomFive.setVisibility(View.GONE);
    }

    /**
     * 单个人状态
     */
    private void initSingleStateView() {
        // The finish callback is attached before any setTime call below, so a countdown started
        // here that reaches zero switches the page to payOutTime.
        tvDownTime.setEndTimeFinish(new DownTimeTextView.EndTimeFinish() {
            @Override
            public void timeFinish() {
                payOutTime();//时间过期
            }
        });
        // Fills the days badge first, then either hands the state panel to the relay-team reply or
        // fills it here for a task with no relay team, choosing texts by issuer, answerer or
        // relayer.
        if (datailsInfoEntity != null) {
            if (datailsInfoEntity.questionBean != null) {
                tvWaitForNumber.setText("共" + datailsInfoEntity.questionBean.relayCount + "个接力团，" + datailsInfoEntity.questionBean.joinCount + "人参与接力");
                // Statuses 0 and 6 show no badge, 1 and 4 show fixed words, and every other status
                // shows the remaining days.
                if (datailsInfoEntity.questionBean.status.equals("0") || datailsInfoEntity.questionBean.status.equals("6")) {
                    tvDaysRemaining.setVisibility(View.GONE);
                } else if (datailsInfoEntity.questionBean.status.equals("1")) {
                    tvDaysRemaining.setVisibility(View.VISIBLE);
                    tvDaysRemaining.setText("待付款");
                } else if (datailsInfoEntity.questionBean.status.equals("4")) {
                    tvDaysRemaining.setVisibility(View.VISIBLE);
                    tvDaysRemaining.setText("已完成");
                } else {
                    tvDaysRemaining.setVisibility(View.VISIBLE);
                    // remainingTime of 0 or less reads 已过期 in red, up to 1 reads 即将过期 in red, and
                    // larger values are cast to int and raised by one, so a remaining time of 3
                    // shows 剩余4天 in grey.
                    if (datailsInfoEntity.questionBean.remainingTime <= 0) {
                        tvDaysRemaining.setText("已过期");
                        tvDaysRemaining.setTextColor(getResources().getColor(R.color.color_f64747));
                    } else if (datailsInfoEntity.questionBean.remainingTime <= 1) {
                        tvDaysRemaining.setTextColor(getResources().getColor(R.color.color_f64747));
                        tvDaysRemaining.setText("即将过期");
                    } else {
                        int remainingDays = (int) datailsInfoEntity.questionBean.remainingTime;
                        remainingDays += 1;
                        tvDaysRemaining.setText("剩余" + remainingDays + "天");
                        tvDaysRemaining.setTextColor(getResources().getColor(R.color.color_999999));
                    }
                }
                // A task with relay teams, or any completed task, takes the relay path, and
                // queryParentRelayPeople fills its texts and avatars. Only status 4 asks with
                // true; status 2 sends the request without making llRelayTeam visible.
                if (datailsInfoEntity.questionBean.relayCount > 0 || datailsInfoEntity.questionBean.status.equals("4")) {
                    if (datailsInfoEntity.questionBean.status.equals("2")) {
                        requestQueryParentRelayPeople(false);
                    } else {
                        if (llRelayTeam != null) {
                            llRelayTeam.setVisibility(View.VISIBLE);
                        }
                        if (datailsInfoEntity.questionBean.status.equals("4")) {
                            requestQueryParentRelayPeople(true);
                        } else {
                            requestQueryParentRelayPeople(false);
                        }
                    }
                } else {
                    if (llRelayTeam != null) {
                        llRelayTeam.setVisibility(View.GONE);
                    }
                    if (llSingleState != null) {
                        llSingleState.setVisibility(View.VISIBLE);
                    }
                    // No relay team: the panel text is picked here from status for the issuer, and
                    // from isAnswered and isRelaied for everyone else.
                    String questionStatus = datailsInfoEntity.questionBean.status;
                    if (isMyIssue) {
                        if ("0".equals(questionStatus)) {
                            tvWaitFor.setVisibility(View.VISIBLE);
                            tvWaitFor.setText("已失效");
                            tvDownTime.setVisibility(View.GONE);
                            tvDaysRemaining.setVisibility(View.GONE);
                            tvWaitForContent.setVisibility(View.VISIBLE);
                            tvWaitForContent.setText("    超过支付时间\n该任务已取消发布");
                        } else if ("1".equals(questionStatus)) {
                            tvWaitFor.setVisibility(View.VISIBLE);
                            tvWaitFor.setText("待付款");
                            tvWaitForContent.setVisibility(View.GONE);
                            // The pending-payment countdown needs the server time; while
                            // systemTime is 0 nothing is started and tvWaitFor just reads 待付款.
                            if (systemTime > 0) {
                                long mInterval = 30 * 60 * 1000;
                                // time is 30 minutes minus the time since creation. Example:
                                // created 10 minutes before systemTime gives 20 minutes on the
                                // countdown. time exceeds the interval only when the elapsed value
                                // is negative, that is when createDate lies after systemTime, and
                                // that case shows the invalid text.
                                long time = systemTime - DateUtils.getLongTime(datailsInfoEntity.questionBean.createDate);
                                time = mInterval - time;
                                if (time > mInterval) {
                                    tvWaitFor.setVisibility(View.VISIBLE);
                                    tvWaitFor.setText("已失效");
                                    tvDownTime.setVisibility(View.GONE);
                                    tvDaysRemaining.setVisibility(View.GONE);
                                    tvWaitForContent.setVisibility(View.VISIBLE);
                                    tvWaitForContent.setText("    超过支付时间\n该任务已取消发布");
                                } else {
                                    tvDownTime.setVisibility(View.VISIBLE);
                                    tvDownTime.setTime(time);
                                }
                            }

                        } else if ("5".equals(questionStatus)) {
                            tvWaitFor.setVisibility(View.VISIBLE);
                            tvDownTime.setVisibility(View.GONE);
                            tvWaitForContent.setVisibility(View.VISIBLE);
                            tvWaitFor.setText("已过期");
                            tvWaitForContent.setText("在有效期内未采纳答案,此任务已过期\n已将相应赏金原路退回");
                        } else if ("6".equals(questionStatus)) {
                            tvWaitFor.setVisibility(View.VISIBLE);
                            tvWaitFor.setText("已撤回");
                            tvDownTime.setVisibility(View.GONE);
                            tvWaitForContent.setVisibility(View.VISIBLE);
                            tvWaitForContent.setText("请重新发布任务");
                        } else {
                            // isCancel comes from the server; when true the panel explains the
                            // 30-minute undo window instead of showing the plain waiting text.
                            boolean isCancel = datailsInfoEntity.questionBean.isCancel;
                            if (isCancel) {//可以取消
                                tvWaitFor.setVisibility(View.VISIBLE);
                                tvWaitFor.setText("待接力");
                                tvDownTime.setVisibility(View.GONE);
                                tvWaitForContent.setVisibility(View.VISIBLE);
                                tvWaitForContent.setText(Html.fromHtml("     发布后<font color='#f64747'>30分钟</font>内且无人接单/接力时，<br/>可撤销任务"));
                            }else{
                                tvWaitFor.setVisibility(View.VISIBLE);
                                tvDownTime.setVisibility(View.GONE);
                                tvWaitForContent.setVisibility(View.VISIBLE);
                                if ("4".equals(questionStatus)) {
                                    tvWaitFor.setText("已完成");
                                    tvWaitForContent.setText("已完成采纳，去分享！");
                                } else {
                                    tvWaitFor.setText("待接力");
                                    tvWaitForContent.setText("    已发布！\n等待朋友接力");
                                }
                            }
                        }
                    } else {
                        if (isAnswered) {
                            llUser.setVisibility(View.VISIBLE);
                            String resultPhoto = PreferenceUtils.getPrefString(TaskDetailsActivity.this, "basic_user_photo", "");
                            String showPhoto;
                            if (iv_user_head_two != null) {
                                if (!TextUtils.isEmpty(resultPhoto)) {
                                    if (resultPhoto.startsWith("http://")) {
                                        showPhoto = resultPhoto;
                                    } else {
                                        showPhoto = MessageFormat.format("http://cdn.zalnolix.com/picture/userphoto/{0}_B.jpg", resultPhoto);
                                    }
                                    // Display is skipped while ImageLoader has not been
                                    // initialised.
                                    if (ImageLoader.getInstance().isInited()) {
                                        ImageLoader.getInstance().displayImage(showPhoto, iv_user_head_two, TempData.getUserHeaDisplayImageOptions());
                                    }
                                }
                            }

                            // For an answerer, status 3 reads taken and waiting for adoption; any
                            // other status shows 获奖接单者 and hides tvWaitFor and tvUser.
                            if (datailsInfoEntity.questionBean.status.equals("3")) {
                                tvWaitFor.setVisibility(View.VISIBLE);
                                tvWaitForContent.setVisibility(View.VISIBLE);
                                tvDownTime.setVisibility(View.GONE);
                                tvWaitForContent.setText("已提交答案\n等待采纳");
                                tvWaitFor.setText("已接单");
                            } else {
                                tvWaitFor.setVisibility(View.GONE);
                                tvUser.setVisibility(View.GONE);
                                tvWaitForContent.setVisibility(View.VISIBLE);
                                tvDownTime.setVisibility(View.GONE);
                                tvWaitForContent.setText("获奖接单者");
                            }
                        } else {
                            // A viewer who has not answered is invited to take the order after
                            // relaying, or to relay otherwise.
                            if (isRelaied) {
                                tvWaitFor.setVisibility(View.VISIBLE);
                                tvWaitFor.setText("待接单");
                                tvDownTime.setVisibility(View.GONE);
                                tvWaitForContent.setVisibility(View.VISIBLE);
                                tvWaitForContent.setText("    还没有人接单\n赶快参与接单吧~");
                            } else {
                                tvWaitFor.setVisibility(View.VISIBLE);
                                tvWaitFor.setText("待接力");
                                tvDownTime.setVisibility(View.GONE);
                                tvWaitForContent.setVisibility(View.VISIBLE);
                                tvWaitForContent.setText("    还没有人接力\n赶快参与接力吧~");
                            }
                        }
                    }
                }
            }
        }
    }

    private void initView() {
        // Binds every long-lived view and installs listeners; no task data is read here.
        // ivTaskState and the header card views are bound later in initHeadView.
        topLeftImageview = (ImageView) findViewById(R.id.top_left_imageview);
        topRightImageview = (ImageView) findViewById(R.id.top_right_imageview);
        mTvTitle = (TextView) findViewById(R.id.titletextview);
        mTvTitle.setText(getString(R.string.task_details_title_name));
        mCustomArcProgressLayout = (CustomArcProgressLayout) findViewById(R.id.crpl);
        mCustomArcProgressLayoutTwo = (CustomArcProgressLayoutTwo) findViewById(R.id.crplTwo);
        mCustomArcProgressLayoutTwo.setVisibility(View.GONE);
        // Both arcs start with zero counts and -1 in their status argument, the same value that
        // status minus one gives for status 0 in returnCmomentProgressBar and returnWorthOrNot.
        mCustomArcProgressLayout.setCount(0, 0, 0, -1);
        mCustomArcProgressLayoutTwo.setCount(0, 0, -1, 0);
        // Taps on the three segments send 1, 2 or 3 to requestProgressBar, and the value comes
        // back as status in returnCmomentProgressBar.
        mCustomArcProgressLayout.setItemClick(new CustomArcProgressLayout.ItemClick() {
            @Override
            public void firstClick() {
                requestProgressBar(1);
            }

            @Override
            public void secondClick() {
                requestProgressBar(2);
            }

            @Override
            public void thirdClick() {
                requestProgressBar(3);
            }

            @Override
            public void click(int first, int second, int third) {
            }
        });
        // The second arc is made visible only by questionStatus after a paid peek; its two
        // segments send 1 or 2 to requestWorthOrNot.
        mCustomArcProgressLayoutTwo.setItemClick(new CustomArcProgressLayoutTwo.ItemClick() {
            @Override
            public void firstClickTwo() {
                requestWorthOrNot("1");
            }

            @Override
            public void secondClickTwo() {
                requestWorthOrNot("2");
            }

            @Override
            public void clickTwo(int first, int second) {
            }
        });
        LinearLayout llAbove = (LinearLayout) findViewById(R.id.ll_above);
        llAbove.setVisibility(View.VISIBLE);
        topLeftImageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The top-right share icon; questionStatus hides it for statuses 0, 1, 5, 6 and 7.
        topRightImageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSharePopwindow(true);
            }
        });
        rlBottomOne = (RelativeLayout) findViewById(R.id.rl_bottom_one);
        rlWiewOther = (RelativeLayout) findViewById(R.id.rl_wiew_other);
        rlPayMoney = (RelativeLayout) findViewById(R.id.rl_pay_money);
        rlShare = (RelativeLayout) findViewById(R.id.rl_share);
        rlOneYuanPay = (RelativeLayout) findViewById(R.id.rl_one_yuan_pay);
        llBottomTwo = (LinearLayout) findViewById(R.id.ll_bottom_two);
        llBottomThree = (LinearLayout) findViewById(R.id.ll_bottom_three);
        llBottomFour = (LinearLayout) findViewById(R.id.ll_bottom_four);
        llBottomFive = (LinearLayout) findViewById(R.id.ll_bottom_five);
        // Most buttons are locals because only their listener matters; btOneYuanPay is a field
        // since its label changes later.
        Button btNextStep = (Button) findViewById(R.id.bt_next_step);
        Button btWiewOther = (Button) findViewById(R.id.bt_wiew_other);//去瞧瞧
        Button btPayMoney = (Button) findViewById(R.id.bt_pay_money);//支付赏金
        Button btShare_ = (Button) findViewById(R.id.bt_share_);//分享
        btOneYuanPay = (Button) findViewById(R.id.bt_one_yuan_pay);//一元支付
        Button btAnswerSheet = (Button) findViewById(R.id.bt_answer_sheet);//答面
        Button btRelay = (Button) findViewById(R.id.bt_relay);//接力
        Button btUndoTask = (Button) findViewById(R.id.bt_undo_task);//撤销任务
        Button btShare = (Button) findViewById(R.id.bt_share);//分享
        Button btShareTwo = (Button) findViewById(R.id.bt_share_two);//分享
        Button btAdditionalBounty = (Button) findViewById(R.id.bt_additional_bounty);//追加赏金
        Button btShareFive = (Button) findViewById(R.id.bt_share_five);//分享
        Button btAdditionalBountyFive = (Button) findViewById(R.id.bt_additional_bounty_five);//分享

        tvNumberOfAnswers = (TextView) findViewById(R.id.tv_number_of_answers);//回答人数
        rlAnswerers = (RelativeLayout) findViewById(R.id.rl_answerers);
        llNumberOfAnswers = (LinearLayout) findViewById(R.id.ll_view_number_of_answers);
        ivMoreAnswers = (ImageView) findViewById(R.id.iv_more_answers_list);
        llAnswersContent = (LinearLayout) findViewById(R.id.ll_answers_content);
        llAnswersContent.setVisibility(View.GONE);
        tvAnswerTitle = (TextView) findViewById(R.id.tv_answer_title);
        answersContentListview = (ListViewForScrollView) findViewById(R.id.answers_content_listview);
        answersContentListview.setFocusable(false);
        tvMoreAnswers = (TextView) findViewById(R.id.tv_more_answers);
        tvMoreAnswers.setVisibility(View.GONE);
        llRelayTeam = (LinearLayout) findViewById(R.id.ll_relay_team);
        llCommentList = (LinearLayout) findViewById(R.id.ll_comment_list);
        commentListview = (ListViewForScrollView) findViewById(R.id.comment_content_listview);
        commentListview.setFocusable(false);
        tvCommentTitle = (TextView) findViewById(R.id.tv_comment_title);
        tvClickComment = (TextView) findViewById(R.id.tv_click_comment);
        tvMoreComment = (TextView) findViewById(R.id.tv_more_comment);
        tvHintComment = (TextView) findViewById(R.id.tv_hint_comment);
        // This view gets its own listener rather than this, so taps on it go straight to
        // TaskDetailsMoreAnswerListActivity.
        ivMoreAnswers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("mQuestionId", mQuestionId);
                intent.setClass(TaskDetailsActivity.this, TaskDetailsMoreAnswerListActivity.class);
                startActivity(intent);
            }
        });
        // Every view registered with this is dispatched by id in onClick.
        tvMoreAnswers.setOnClickListener(this);
        tvClickComment.setOnClickListener(this);
        tvMoreComment.setOnClickListener(this);
        llRelayTeam.setOnClickListener(this);

        btNextStep.setOnClickListener(this);
        btWiewOther.setOnClickListener(this);
        btPayMoney.setOnClickListener(this);
        btAnswerSheet.setOnClickListener(this);
        btRelay.setOnClickListener(this);
        btOneYuanPay.setOnClickListener(this);
        btUndoTask.setOnClickListener(this);
        btShare.setOnClickListener(this);
        btShare_.setOnClickListener(this);
        btShareTwo.setOnClickListener(this);
        btAdditionalBounty.setOnClickListener(this);
        btShareFive.setOnClickListener(this);
        btAdditionalBountyFive.setOnClickListener(this);
        llSingleState = (LinearLayout) findViewById(R.id.ll_single_state);
        llHaedIconOne = (LinearLayout) findViewById(R.id.ll_haed_icon_one);
        llHaedIconTwo = (LinearLayout) findViewById(R.id.ll_haed_icon_two);
        llHaedIconThree = (LinearLayout) findViewById(R.id.ll_haed_icon_three);
        llUser = (LinearLayout) findViewById(R.id.ll_user);
        llUser.setVisibility(View.GONE);
        llSingleState.setVisibility(View.GONE);
        tvLlHaedIconOne = (TextView) findViewById(R.id.tv_ll_haed_icon_one);
        tvLlHaedIconTwo = (TextView) findViewById(R.id.tv_ll_haed_icon_two);
        tvHaedIconFourView = (TextView) findViewById(R.id.tv_haed_icon_four_view);
        iv_haed_icon_one = (ImageView) findViewById(R.id.iv_haed_icon_one);
        iv_haed_icon_two = (ImageView) findViewById(R.id.iv_haed_icon_two);
        iv_haed_icon_three = (ImageView) findViewById(R.id.iv_haed_icon_three);
        iv_user_head_two = (ImageView) findViewById(R.id.iv_user_head_two);
        tvHaedIconFour = (TextView) findViewById(R.id.tv_haed_icon_four);
        tvWaitFor = (TextView) findViewById(R.id.tv_wait_for);
        tvUser = (TextView) findViewById(R.id.tv_user);
        tvDownTime = (DownTimeTextView) findViewById(R.id.tv_down_time);
        tvWaitForContent = (TextView) findViewById(R.id.tv_wait_for_content);
        tvWaitForNumber = (TextView) findViewById(R.id.tv_wait_for_number);
        tvDaysRemaining = (TextView) findViewById(R.id.tv_days_remaining);

        // All three avatar listeners work the same way: the tapped image disables itself until
        // onResume to block a double launch, then, once details and the member list exist, opens
        // TaskDetailsAwardRelayTeamListActivity for status 4 or
        // NewTaskDetailsLookRelayTeamListActivity otherwise, passing the id, status and
        // relayGroupEntity.
        if (iv_haed_icon_one != null) {
            iv_haed_icon_one.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isAnsweredIsRelaiedVaule) {
                        iv_haed_icon_one.setEnabled(false);
                        if (datailsInfoEntity != null) {
                            if (datailsInfoEntity.questionBean != null) {
                                if (relayGroupEntity != null) {
                                    Intent intent = new Intent();
                                    intent.putExtra("mQuestionId", mQuestionId);
                                    intent.putExtra("status", datailsInfoEntity.questionBean.status);
                                    intent.putExtra("listData", relayGroupEntity);
                                    if (datailsInfoEntity.questionBean.status.equals("4")) {
                                        intent.setClass(TaskDetailsActivity.this, TaskDetailsAwardRelayTeamListActivity.class);
                                    } else {
                                        intent.setClass(TaskDetailsActivity.this, NewTaskDetailsLookRelayTeamListActivity.class);
                                    }
                                    startActivity(intent);
                                }
                            }
                        }
                    }
                }
            });
        }
        if (iv_haed_icon_two != null) {
            iv_haed_icon_two.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isAnsweredIsRelaiedVaule) {
                        iv_haed_icon_two.setEnabled(false);
                        if (datailsInfoEntity != null) {
                            if (datailsInfoEntity.questionBean != null) {
                                if (relayGroupEntity != null) {
                                    Intent intent = new Intent();
                                    intent.putExtra("mQuestionId", mQuestionId);
                                    intent.putExtra("status", datailsInfoEntity.questionBean.status);
                                    intent.putExtra("listData", relayGroupEntity);
                                    if (datailsInfoEntity.questionBean.status.equals("4")) {
                                        intent.setClass(TaskDetailsActivity.this, TaskDetailsAwardRelayTeamListActivity.class);
                                    } else {
                                        intent.setClass(TaskDetailsActivity.this, NewTaskDetailsLookRelayTeamListActivity.class);
                                    }
                                    startActivity(intent);
                                }
                            }
                        }
                    }
                }
            });
        }
        if (iv_haed_icon_three != null) {
            iv_haed_icon_three.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isAnsweredIsRelaiedVaule) {
                        iv_haed_icon_three.setEnabled(false);
                        if (datailsInfoEntity != null) {
                            if (datailsInfoEntity.questionBean != null) {
                                if (relayGroupEntity != null) {
                                    Intent intent = new Intent();
                                    intent.putExtra("mQuestionId", mQuestionId);
                                    intent.putExtra("status", datailsInfoEntity.questionBean.status);
                                    intent.putExtra("listData", relayGroupEntity);
                                    if (datailsInfoEntity.questionBean.status.equals("4")) {
                                        intent.setClass(TaskDetailsActivity.this, TaskDetailsAwardRelayTeamListActivity.class);
                                    } else {
                                        intent.setClass(TaskDetailsActivity.this, NewTaskDetailsLookRelayTeamListActivity.class);
                                    }
                                    startActivity(intent);
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * 第一个cell
     *
     * @param questionBean
     */
    private void initHeadView(final TaskDatailsInfoEntity.QuestionBeanBean questionBean) {
        // Fills the header card from questionBean and ends with questionStatus. It binds
        // ivTaskState and sets isPayOneYuan, so it has to run before questionStatus and
        // requestAnswerers, which read them; findByQuestionId keeps that order.
        ImageView ivUserHead = (ImageView) findViewById(R.id.iv_user_head);
        ImageView ivTaskImg = (ImageView) findViewById(R.id.iv_task_img);
        ivTaskImg.setVisibility(View.GONE);
        ivTaskState = (ImageView) findViewById(R.id.iv_task_state);
        ivTaskState.setVisibility(View.GONE);
        TextView tvUserName = (TextView) findViewById(R.id.tv_user_name);
        TextView tvMoneyReward = (TextView) findViewById(R.id.tv_money_reward_);
        TextView tvLvbelOne = (TextView) findViewById(R.id.tv_lvbel_one);
        TextView tvAdoptionRate = (TextView) findViewById(R.id.tv_adoption_rate);
        TextView tvAdoptionRateVaule = (TextView) findViewById(R.id.tv_adoption_rate_vaule);
        TextView tvQuestionContent = (TextView) findViewById(R.id.tv_question_content);
        TextView taskLvbelOne = (TextView) findViewById(R.id.task_lvbel_one);
        TextView taskLvbelTwo = (TextView) findViewById(R.id.task_lvbel_two);
        TextView taskLvbelThree = (TextView) findViewById(R.id.task_lvbel_three);
        tvBrowseVolume = (TextView) findViewById(R.id.tv_browse_volume);
        tvBrowseVolume.setVisibility(View.GONE);
        isPayOneYuan = questionBean.lookPay;
        // The browse line appears only for a positive lookCount; the second setText replaces the
        // first with the formatted string holding lookCount and identity.
        if (questionBean.lookCount > 0) {
            tvBrowseVolume.setVisibility(View.VISIBLE);
            tvBrowseVolume.setText(String.valueOf(questionBean.lookCount));
            tvBrowseVolume.setText(getString(R.string.task_details_look, String.valueOf(questionBean.lookCount), String.valueOf(questionBean.identity)));
        }
        // Second arc counts come from the details; its status argument is peepSatus minus one, so
        // a peepSatus of 1 is passed as 0.
        mCustomArcProgressLayoutTwo.setCount(questionBean.identity, questionBean.against, questionBean.peepSatus - 1, questionBean.lookCount);
        ImageLoader.getInstance().displayImage(questionBean.userPhoto, ivUserHead, options);
        ivUserHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestUserInfo(questionBean.userId);
            }
        });
        tvUserName.setText(questionBean.userNickName);
        tvMoneyReward.setText("￥" + questionBean.money);
        tvLvbelOne.setText(questionBean.role + " | " + questionBean.unitName);
        // acceptRate is a fraction: 0 or less hides the rate pair, otherwise it is multiplied by
        // 100 and passed with 1 to NumberUtils.roundToString before the percent sign, so 0.5 goes
        // in as 50.0.
        if (questionBean.acceptRate <= 0) {
            tvAdoptionRate.setVisibility(View.GONE);
            tvAdoptionRateVaule.setVisibility(View.GONE);
        } else {
            tvAdoptionRate.setVisibility(View.VISIBLE);
            tvAdoptionRateVaule.setVisibility(View.VISIBLE);
            tvAdoptionRateVaule.setText(NumberUtils.roundToString(questionBean.acceptRate * 100.0d, 1) + "%");
        }
        tvQuestionContent.setText(ZalnolixUtil.getUTF8DecodeString(questionBean.questionContent));
        // The picture view stays hidden unless a URL exists; tapping it opens PhotoLookActivity
        // with that URL and status false.
        if (!TextUtils.isEmpty(questionBean.pictureUrl)) {
            ivTaskImg.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(questionBean.pictureUrl, ivTaskImg, optionsTwo);
            ivTaskImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(TaskDetailsActivity.this, PhotoLookActivity.class);
                    intent.putExtra("url", questionBean.pictureUrl);
                    intent.putExtra("status", false);
                    startActivity(intent);
                }
            });
        } else {
            ivTaskImg.setVisibility(View.GONE);
        }
        // Each of the three tags shows only when its name is non-empty, formatted through the
        // task_details_2 string.
        if (!TextUtils.isEmpty(questionBean.tagName1)) {
            taskLvbelOne.setVisibility(View.VISIBLE);
            taskLvbelOne.setText(getString(R.string.task_details_2, questionBean.tagName1));
        } else {
            taskLvbelOne.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(questionBean.tagName2)) {
            taskLvbelTwo.setVisibility(View.VISIBLE);
            taskLvbelTwo.setText(getString(R.string.task_details_2, questionBean.tagName2));
        } else {
            taskLvbelTwo.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(questionBean.tagName3)) {
            taskLvbelThree.setVisibility(View.VISIBLE);
            taskLvbelThree.setText(getString(R.string.task_details_2, questionBean.tagName3));
        } else {
            taskLvbelThree.setVisibility(View.GONE);
        }
        // Runs last so ivTaskState is bound and isPayOneYuan is set when the bottom bars are
        // chosen.
        questionStatus(questionBean);
    }

    /**
     * Des：填充回答内容列表
     */
    private void initAnswerView(final TaskDeatilsAnswerersEntitiy answerersEntitiy) {
        // Replaces the shown rows with the server rows but passes answerersEntitiy.total, not the
        // row count, so the title and more link reflect all answers even when fewer rows arrived.
        if (allListEntity != null) {
            allListEntity.clear();
            allListEntity.addAll(answerersEntitiy.rows);
        }
        adapterAnswerContentList(answerersEntitiy.total);
    }

    /**
     * 仅参与任务查询接力者
     */
    private void requestOrdersAnswerers() {
        // Asks only for the viewer's own answer; returnOrdersAnswerers turns the reply into a
        // one-row list.
        if (!NetHelper.IsHaveInternet(this)) {
            ToastUtils.showLongToast(this, "网络连接异常.");
            return;
        }
        if (mPresenter != null) {
            mPresenter.rquestOrdersAnswerers(this, mQuestionId);
        }
    }

    /**
     * Presenter for the user cards opened from avatars and comments; created in onCreate, and
     * requestUserInfo uses it without a null check.
     */
    private TaskUserInfoPresenter mInfoPresenter;//发起人或回复的用户

    /**
     * 任务状态/是否展示对面
     *
     * @param questionBean
     */
    private void questionStatus(final TaskDatailsInfoEntity.QuestionBeanBean questionBean) {
        // Two passes over status. First the stamp and share icon; then, once datailsInfoEntity
        // exists, every bottom bar and the peek bar are hidden and at most one is shown: pay for
        // the issuer's unpaid task, bar three or four for the issuer otherwise, bar two for an
        // outsider, bar five for a relayer without an answer, bar one for an answerer, and the
        // peek bar only for completed tasks.
        if (ivTaskState == null) return;
        if (questionBean == null) return;
        if (!TextUtils.isEmpty(questionBean.status)) {
            String status = questionBean.status;
            // Statuses without a case, such as 2 and 3, hide the stamp and show the share icon; 1
            // and 7 only hide the share icon.
            switch (status) {
                case "0":
                    //失效
                    ivTaskState.setImageResource(R.mipmap.ic_has_the_failure);
                    ivTaskState.setVisibility(View.VISIBLE);
                    topRightImageview.setVisibility(View.INVISIBLE);
                    break;
                case "1":
                    topRightImageview.setVisibility(View.INVISIBLE);
                    break;
                case "4":
                    //完成回答
                    ivTaskState.setImageResource(R.mipmap.ic_has_been_completed);
                    ivTaskState.setVisibility(View.VISIBLE);
                    topRightImageview.setVisibility(View.VISIBLE);
                    break;
                case "5":
                    //过期
                    ivTaskState.setImageResource(R.mipmap.ic_has_overdue);
                    ivTaskState.setVisibility(View.VISIBLE);
                    topRightImageview.setVisibility(View.INVISIBLE);
                    break;
                case "6":
                    //撤回
                    ivTaskState.setImageResource(R.mipmap.ic_has_withdrawn);
                    ivTaskState.setVisibility(View.VISIBLE);
                    topRightImageview.setVisibility(View.INVISIBLE);
                    break;
                case "7":
                    topRightImageview.setVisibility(View.INVISIBLE);
                    break;
                default:
                    ivTaskState.setVisibility(View.GONE);
                    topRightImageview.setVisibility(View.VISIBLE);
                    break;
            }
            if (datailsInfoEntity != null) {
                rlPayMoney.setVisibility(View.GONE);
                rlShare.setVisibility(View.GONE);
                rlBottomOne.setVisibility(View.GONE);
                rlWiewOther.setVisibility(View.GONE);
                llBottomTwo.setVisibility(View.GONE);
                llBottomThree.setVisibility(View.GONE);
                llBottomFour.setVisibility(View.GONE);
                llBottomFive.setVisibility(View.GONE);
                rlOneYuanPay.setVisibility(View.GONE);
                // The hides inside this branch repeat the reset above; only the peek bar can
                // become visible here.
                if (status.equals("4")) {//已完成
                    rlShare.setVisibility(View.GONE);
                    rlPayMoney.setVisibility(View.GONE);
                    rlBottomOne.setVisibility(View.GONE);
                    rlWiewOther.setVisibility(View.GONE);
                    llBottomTwo.setVisibility(View.GONE);
                    llBottomThree.setVisibility(View.GONE);
                    llBottomFour.setVisibility(View.GONE);
                    llBottomFive.setVisibility(View.GONE);

                    if (!isMyIssue) {
                        // An outsider always gets the peek bar; an answerer gets it only when
                        // answerCount parses above 1, so a viewer whose answer is the only one
                        // does not. answerCount must be a numeric string here.
                        if ((isAnswered && Integer.parseInt(questionBean.answerCount) > 1) || !isAnswered) { //除任务发起人和接单人且已经查看两人以上回答者一元偷看显示
                            rlOneYuanPay.setVisibility(View.VISIBLE);
                            // After paying, the satisfaction arc replaces the progress arc and the
                            // button switches to peeking at other tasks.
                            if (isPayOneYuan) {
                                mCustomArcProgressLayout.setVisibility(View.GONE);
                                mCustomArcProgressLayoutTwo.setVisibility(View.VISIBLE);
                                btOneYuanPay.setText("偷看其他任务");
                            } else {
                                mCustomArcProgressLayout.setVisibility(View.VISIBLE);
                                mCustomArcProgressLayoutTwo.setVisibility(View.GONE);
                                btOneYuanPay.setText("一元偷偷看");
                            }
                        } else {
                            rlOneYuanPay.setVisibility(View.GONE);
                        }
                    }
                } else if (status.equals("0") || status.equals("5") || status.equals("6") || status.equals("7")) {//过期、已取消、撤回
                    rlPayMoney.setVisibility(View.GONE);
                    rlShare.setVisibility(View.GONE);
                    rlBottomOne.setVisibility(View.GONE);
                    rlWiewOther.setVisibility(View.GONE);
                    llBottomTwo.setVisibility(View.GONE);
                    llBottomThree.setVisibility(View.GONE);
                    llBottomFour.setVisibility(View.GONE);
                    llBottomFive.setVisibility(View.GONE);
                } else {
                    // Issuer: an unpaid task shows the pay bar; otherwise isCancel picks bar three
                    // over bar four.
                    if (isMyIssue) {
                        if (status.equals("1")) {//待付款
                            rlShare.setVisibility(View.GONE);
                            rlPayMoney.setVisibility(View.VISIBLE);
                            rlBottomOne.setVisibility(View.GONE);
                            rlWiewOther.setVisibility(View.GONE);
                            llBottomTwo.setVisibility(View.GONE);
                            llBottomThree.setVisibility(View.GONE);
                            llBottomFour.setVisibility(View.GONE);
                            llBottomFive.setVisibility(View.GONE);
                        } else {
                            if (datailsInfoEntity.questionBean.isCancel) {//可以取消
                                rlShare.setVisibility(View.GONE);
                                rlPayMoney.setVisibility(View.GONE);
                                rlBottomOne.setVisibility(View.GONE);
                                rlWiewOther.setVisibility(View.GONE);
                                llBottomTwo.setVisibility(View.GONE);
                                llBottomThree.setVisibility(View.VISIBLE);
                                llBottomFour.setVisibility(View.GONE);
                                llBottomFive.setVisibility(View.GONE);
                            } else {
                                rlShare.setVisibility(View.GONE);
                                rlPayMoney.setVisibility(View.GONE);
                                rlBottomOne.setVisibility(View.GONE);
                                rlWiewOther.setVisibility(View.GONE);
                                llBottomTwo.setVisibility(View.GONE);
                                llBottomThree.setVisibility(View.GONE);
                                llBottomFour.setVisibility(View.VISIBLE);
                                llBottomFive.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        // Non-issuer: any answer shows bar one whether relayed or not, a relay
                        // without an answer shows bar five, and neither shows bar two.
                        if (isAnswered && isRelaied) {
                            //已经回答，且已经接力
                            rlShare.setVisibility(View.GONE);
                            rlPayMoney.setVisibility(View.GONE);
                            rlBottomOne.setVisibility(View.VISIBLE);
                            rlWiewOther.setVisibility(View.GONE);
                            llBottomTwo.setVisibility(View.GONE);
                            llBottomThree.setVisibility(View.GONE);
                            llBottomFour.setVisibility(View.GONE);
                            llBottomFive.setVisibility(View.GONE);
                        } else if (!isAnswered && !isRelaied) {
                            //未接力，且未回答
                            rlShare.setVisibility(View.GONE);
                            rlPayMoney.setVisibility(View.GONE);
                            rlBottomOne.setVisibility(View.GONE);
                            rlWiewOther.setVisibility(View.GONE);
                            llBottomTwo.setVisibility(View.VISIBLE);
                            llBottomThree.setVisibility(View.GONE);
                            llBottomFour.setVisibility(View.GONE);
                            llBottomFive.setVisibility(View.GONE);
                        } else if (isRelaied && !isAnswered) {
                            //已经接力，且没有回答
                            rlShare.setVisibility(View.GONE);
                            rlPayMoney.setVisibility(View.GONE);
                            rlBottomOne.setVisibility(View.GONE);
                            rlWiewOther.setVisibility(View.GONE);
                            llBottomTwo.setVisibility(View.GONE);
                            llBottomThree.setVisibility(View.GONE);
                            llBottomFour.setVisibility(View.GONE);
                            llBottomFive.setVisibility(View.VISIBLE);
                        } else if (isAnswered && !isRelaied) {
                            //已经回答，且没有接力
                            rlShare.setVisibility(View.GONE);
                            rlPayMoney.setVisibility(View.GONE);
                            rlBottomOne.setVisibility(View.VISIBLE);
                            rlWiewOther.setVisibility(View.GONE);
                            llBottomTwo.setVisibility(View.GONE);
                            llBottomThree.setVisibility(View.GONE);
                            llBottomFour.setVisibility(View.GONE);
                            llBottomFive.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    }

    /**
     * 评论列表
     *
     * @param taskDetailsCommentEntityTwo
     */
    private void adapterCommentList(TaskDetailsCommentEntityTwo taskDetailsCommentEntityTwo) {
        // The title uses the server count while the list shows at most the first three comments. A
        // new adapter with fresh callbacks is built on each call, and those callbacks lead to the
        // in-place update callbacks further down.
        if (tvCommentTitle != null) {
            tvCommentTitle.setText(taskDetailsCommentEntityTwo.count + "条评论");
        }
        if (commentItemEntity != null) {
            commentItemEntity.clear();
            // Example: seven comments returned give the more link plus the first three; three or
            // fewer are all shown and the link is hidden.
            if (taskDetailsCommentEntityTwo.list.size() > 3) {
                tvMoreComment.setVisibility(View.VISIBLE);
                for (int i = 0; i < 3; i++) {
                    commentItemEntity.add(taskDetailsCommentEntityTwo.list.get(i));
                }
            } else {
                tvMoreComment.setVisibility(View.GONE);
                commentItemEntity.addAll(taskDetailsCommentEntityTwo.list);
            }
            if (commentItemEntity.size() > 0) {
                llCommentList.setVisibility(View.VISIBLE);
                tvHintComment.setVisibility(View.GONE);
            } else {
                llCommentList.setVisibility(View.GONE);
                tvHintComment.setVisibility(View.VISIBLE);
            }
            if (commentListview != null) {
                taskDetailsCommentAdapter = new TaskDetailsCommentAdapter(this, commentItemEntity);
                // likeArrayList holds ids whose like or unlike is still in flight; a second tap on
                // the same comment before the reply only shows a busy toast.
                taskDetailsCommentAdapter.setOnItemClick(new TaskDetailsCommentAdapter.CommontOnClick() {
                    @Override
                    public void praiseOnClick(String id, boolean userIsGood) {
                        if (likeArrayList.contains(id)) {
                            ToastUtils.showLongToast(TaskDetailsActivity.this, "您的操作过于频繁，请稍候！");
                        } else {
                            likeArrayList.add(id);
                            // userIsGood true means the viewer already liked the comment, so this
                            // tap cancels the like.
                            if (userIsGood) {
                                //取消点赞
                                requestCommentCancelPraise(id);
                            } else {
                                requestCommentPraise(id);
                            }
                        }
                    }

                    @Override
                    public void commontOnClick(final String id) {
                        // Replies are URL-encoded as UTF-8; the raw text is sent only if that
                        // encoding is reported unsupported.
                        ReplyDialogFragment dialogFragment = new ReplyDialogFragment();
                        dialogFragment.setOnClickListener(new ReplyDialogFragment.OnClickListener() {
                            @Override
                            public void onClickComment(final String comment) {
                                if (!TextUtils.isEmpty(id)) {
                                    try {
                                        requestCommentReply(id, URLEncoder.encode(comment, "utf-8"));
                                    } catch (UnsupportedEncodingException e) {
                                        requestCommentReply(id, comment);
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                        dialogFragment.show(getSupportFragmentManager(), "custom");
                    }

                    @Override
                    public void showInfo(String uesrId) {
                        requestUserInfo(uesrId);
                    }
                });
                commentListview.setAdapter(taskDetailsCommentAdapter);
                // A comment whose shield is 2 ignores row taps; any other value, including an
                // empty one, opens the action window.
                commentListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        TaskDetailsCommentEntityTwo.ListBean itemAtPosition = (TaskDetailsCommentEntityTwo.ListBean) parent.getItemAtPosition(position);
                        if (itemAtPosition != null) {
                            if (!TextUtils.isEmpty(itemAtPosition.shield)) {
                                if (!itemAtPosition.shield.equals("2")) {
                                    showHintCommentPopWindow(itemAtPosition.nickName, itemAtPosition.questionContent, itemAtPosition.id, itemAtPosition.isdeleteable, String.valueOf(itemAtPosition.userId));
                                }
                            } else {
                                showHintCommentPopWindow(itemAtPosition.nickName, itemAtPosition.questionContent, itemAtPosition.id, itemAtPosition.isdeleteable, String.valueOf(itemAtPosition.userId));
                            }
                        }
                    }
                });
            }
        }
    }


    /**
     * 回答内容列表
     */
    private void adapterAnswerContentList(int itemSize) {
        // itemSize is the server total. Examples: 5 gives 答案(5) with the more link, 2 gives 答案(2)
        // without it, 1 gives just 答案. The list itself is rebuilt only when rows exist.
        if (llAnswersContent != null) {
            llAnswersContent.setVisibility(allListEntity.size() > 0 ? View.VISIBLE : View.GONE);
        }
        if (tvMoreAnswers != null) {
            tvMoreAnswers.setVisibility(itemSize <= 2 ? View.GONE : View.VISIBLE);
        }
        if (tvAnswerTitle != null) {
            tvAnswerTitle.setText(itemSize > 1 ? "答案(" + itemSize + ")" : "答案");
        }
        if (allListEntity.size() > 0) {
            if (answersContentListview != null) {
                // The adapter reads datailsInfoEntity.questionBean.status, so this path relies on
                // findByQuestionId having stored the details before any answer reply arrives.
                taskDetailsAnswersContentAdapter = new TaskDetailsAnswersContentAdapter(allListEntity, datailsInfoEntity.questionBean.status, isMyIssue, isAnswered, isPayOneYuan);
                taskDetailsAnswersContentAdapter.setItemOnClick(new TaskDetailsAnswersContentAdapter.ItemOnClick() {
                    @Override
                    public void tvAnswerOnClick(int position, int id) {
                        // Opening an answer starts ChasingAnswerActivity; when that screen posts
                        // its destruction event, chasingansweractivityOnDestroy reloads the
                        // answers.
                        ChasingAnswerActivity.start(TaskDetailsActivity.this, String.valueOf(id), mQuestionId, isMyIssue, datailsInfoEntity.questionBean.status);
                    }

                    @Override
                    public void tvAdoptOnClick(final int id) {
                        // Adopting is confirmed in a dialog first; success reloads the whole page
                        // through returnAdoptTheAnswer.
                        zalnolixDialogAdoptTheAnswer = new ZalnolixDialog.Builder(TaskDetailsActivity.this)
                                .setMessage("采纳此答案的同时，会忽略其他接单者的答案，是否确定采纳？")
                                .setCancelable(true)
                                .setPositiveButton("是的，采纳", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        requestAdoptTheAnswer(String.valueOf(id));
                                        dialog.dismiss();
                                    }
                                }).setNegativeButton("再看看", null).create();
                        zalnolixDialogAdoptTheAnswer.show();
                    }

                    @Override
                    public void tvIgnoreOnClick(final int id) {
                        // Ignoring is confirmed in a dialog first; returnIgnore then reloads only
                        // the answers.
                        mZalnolixDialogIgnore = new ZalnolixDialog.Builder(TaskDetailsActivity.this)
                                .setMessage("确定要忽略此答案吗？")
                                .setCancelable(true)
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        requestIgnore(String.valueOf(id));
                                        dialog.dismiss();
                                    }
                                }).setNegativeButton("取消", null).create();
                        mZalnolixDialogIgnore.show();
                    }

                    @Override
                    public void onClickUserHead(int userId) {
                        requestUserInfo(String.valueOf(userId));
                    }
                });
                answersContentListview.setAdapter(taskDetailsAnswersContentAdapter);
                taskDetailsAnswersContentAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 适配头像
     *
     * @param answerersEntitiy
     */
    private void adapterAnswersUserList(TaskDeatilsAnswerersEntitiy answerersEntitiy) {
        // Shows up to four avatars and the more icon when the reply has more than four rows.
        // Example: six rows give four avatars and the icon; three rows give three avatars and no
        // icon; zero rows keep the whole row hidden.
        int size = 4;
        int sizeOne = answerersEntitiy.rows.size();
        if (ivMoreAnswers != null) {
            ivMoreAnswers.setVisibility(sizeOne <= size ? View.GONE : View.VISIBLE);
        }
        if (rlAnswerers != null) {
            rlAnswerers.setVisibility(View.GONE);
        }
        if (sizeOne > 0) {
            if (tvNumberOfAnswers != null) {
                tvNumberOfAnswers.setText(answerersEntitiy.total + "人回答");
            }
            if (llNumberOfAnswers != null) {
                if (rlAnswerers != null) {
                    rlAnswerers.setVisibility(View.VISIBLE);
                }
                listEntity.clear();
                if (sizeOne <= size) {
                    size = sizeOne;
                }
                for (int i = 0; i < size; i++) {
                    listEntity.add(answerersEntitiy.rows.get(i));
                }
                // Old avatars are removed first so repeated loads do not stack them.
                llNumberOfAnswers.removeAllViews();
                // One LayoutParams object is shared by every avatar; each pass sets the same 44dp
                // square and 8dp right margin on it.
                LinearLayout.LayoutParams lpf = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                for (int i = 0; i < listEntity.size(); i++) {
                    RoundImageView roundImageView = new RoundImageView(this);
                    int w = DisplayUtil.dip2px(this, 44);
                    lpf.height = w;
                    lpf.width = w;
                    lpf.setMargins(0, 0, DisplayUtil.dip2px(this, 8), 0);
                    roundImageView.setLayoutParams(lpf);
                    // Tapping any avatar acts like tapping the more icon.
                    roundImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (ivMoreAnswers != null) {
                                ivMoreAnswers.performClick();
                            }
                        }
                    });
                    ImageLoader.getInstance().displayImage(answerersEntitiy.rows.get(i).userPhoto, roundImageView, options);
                    llNumberOfAnswers.addView(roundImageView);
                }
            }
        }
    }

    /**
     * Single dispatcher for the views registered with this; the Intent is built up front and used
     * only by the cases that start an activity.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.iv_more_answers_list:
                intent.putExtra("mQuestionId", mQuestionId);
                intent.setClass(this, TaskDetailsMoreAnswerListActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_more_answers://更多答案
                // datailsInfoEntity exists whenever this link is visible, because the answers that
                // reveal it load only after the details.
                TaskDetailMoreAnswersActivity.start(this, isMyIssue, isAnswered, isPayOneYuan, mQuestionId, datailsInfoEntity.questionBean.status);
                break;
            case R.id.bt_next_step://下一步
                showSharePopwindow(true);
                break;
            case R.id.bt_wiew_other:
                if (mIntentStateVaule == 0) {
                    finish();
                } else {
                    intent.setClass(this, TaskIndexActivity.class);
                    startActivity(intent);
                }
                break;
            // Sends the price, id and state 1 to ReleaseTaskPayActivity and closes this page; the
            // additional-bounty path sends state 3 instead.
            case R.id.bt_pay_money:
                if (datailsInfoEntity != null) {
                    if (datailsInfoEntity.questionBean != null) {
                        intent.putExtra("price", datailsInfoEntity.questionBean.money);
                        intent.putExtra("id", mQuestionId);
                        intent.putExtra("state", "1");
                        intent.setClass(this, ReleaseTaskPayActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }
                break;
            case R.id.bt_share_:
                showSharePopwindow(true);
                break;
            case R.id.bt_answer_sheet:
                answerSheet();
                break;
            // Relay sends isShare false with the name 接力; returnRelay treats that name as a reload
            // rather than a share.
            case R.id.bt_relay:
                requestShare(false, "接力");
                break;
            case R.id.bt_undo_task:
                zalnolixDialogUndoTask = new ZalnolixDialog.Builder(this)
                        .setMessage("确定要撤销该任务吗？")
                        .setCancelable(true)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                requestUndoTask();
                                dialog.dismiss();
                            }
                        }).setNegativeButton("取消", null).create();
                zalnolixDialogUndoTask.show();
                break;
            case R.id.bt_share:
                showSharePopwindow(true);
                break;
            case R.id.bt_share_two:
                showSharePopwindow(true);
                break;
            // Presets are refilled before each window; priceBtnOnClickListener then limits the
            // amount to what keeps the total bounty at 200.
            case R.id.bt_additional_bounty://追加赏金
                if (priceDatas != null) {
                    priceDatas.clear();
                    priceDatas.add(5);
                    priceDatas.add(50);
                    priceDatas.add(100);
                    priceDatas.add(200);
                    priceDatas.add(500);
                    showPricePopupWindow();
                }
                break;
            // Going by the code, bt_share_five opens the answer sheet and
            // bt_additional_bounty_five opens the share window.
            case R.id.bt_share_five:
                answerSheet();
                break;
            case R.id.bt_additional_bounty_five:
                showSharePopwindow(true);
                break;
            // A top-level comment is URL-encoded the same way as replies before it is sent.
            case R.id.tv_click_comment://点击评论
                ReplyDialogFragment dialogFragment = new ReplyDialogFragment();
                dialogFragment.setOnClickListener(new ReplyDialogFragment.OnClickListener() {
                    @Override
                    public void onClickComment(String comment) {
                        try {
                            rquestTaskComment(URLEncoder.encode(comment, "utf-8"));
                        } catch (UnsupportedEncodingException e) {
                            rquestTaskComment(comment);
                            e.printStackTrace();
                        }
                    }
                });
                dialogFragment.show(getSupportFragmentManager(), "custom");
                break;
            case R.id.tv_more_comment://更多评论
                intent.putExtra("mQuestionId", mQuestionId);
                intent.putExtra("isMyIssue", isMyIssue);
                intent.setClass(this, TaskDetailsMoreCommentActivity.class);
                startActivity(intent);
                break;
            // After a paid peek the button leaves the page, also posting
            // melooklistactivity_ondestroy when meLookListActivityVaule is set; before paying it
            // fetches the balance, whose reply opens the pay window.
            case R.id.bt_one_yuan_pay:
                if (isPayOneYuan) {
                    if (meLookListActivityVaule) {
                        EventBus.getDefault().post("ondestroy", "melooklistactivity_ondestroy");
                        finish();
                    } else {
                        finish();
                    }
                } else {
                    requestAccountMoney();
                }
                break;
        }
    }

    /**
     * 请求当前任务接力团的人数
     */
    private void requestRelayGroupCount() {
        // Skipped for the -1 id; the reply sets mGruopCount in relayGroupCountSuccess.
        if (mQuestionId.equals("-1")) return;
        mPresenter.requestRelayGroupCount(this, mQuestionId);
    }

    /**
     * 答面跳转
     */
    private void answerSheet() {
        // Issuers never reach the answer sheet. Only a viewer who has not relayed and came from a
        // deep link passes mThePreviousUserid; every other viewer passes an empty previous user.
        if (isMyIssue) return;
        if (datailsInfoEntity != null) {
            if (datailsInfoEntity.questionBean != null) {
                String mQuestionContent = datailsInfoEntity.questionBean.questionContent;
                if (isRelaied) {//被接力过
                    TaskDetailsAnswerSheetActivity.start(this, "", mQuestionId, mQuestionContent);
                } else if (mHtmlRelayVaule) {//h5
                    TaskDetailsAnswerSheetActivity.start(this, mThePreviousUserid, mQuestionId, mQuestionContent);
                } else {//未被接力过
                    TaskDetailsAnswerSheetActivity.start(this, "", mQuestionId, mQuestionContent);
                }
            }
        }
    }

    /**
     * 一元支付
     */
    private void showOneYuanPayPopWindow(String money) {
        // payVaule 2 becomes status 1, balance, and payVaule 1 becomes status 0, third party, as
        // requestOneYuanAccountPay documents; any other value asks the user to pick a method and
        // keeps the window open.
        if (detailsOneYuanPayPopWindow == null) {
            detailsOneYuanPayPopWindow = new TaskDetailsOneYuanPayPopWindow(this);
            detailsOneYuanPayPopWindow.setPrice(money);
            detailsOneYuanPayPopWindow.setCilck(new TaskDetailsOneYuanPayPopWindow.PayPopwindowOnClick() {
                @Override
                public void clickAlipay() {

                }

                @Override
                public void clickAccountPay() {

                }

                @Override
                public void clickPaySubmit(int payVaule) {
                    if (payVaule == 2) {
                        requestOneYuanAccountPay(String.valueOf(1));
                        detailsOneYuanPayPopWindow.runDismissAnimation();

                    } else if (payVaule == 1) {
                        requestOneYuanAccountPay(String.valueOf(0));
                        detailsOneYuanPayPopWindow.runDismissAnimation();
                    } else {
                        ToastUtils.showLongToast(TaskDetailsActivity.this, "请选择支付方式！");
                    }
                }
            });
        }
        // Anchored to the bottom of the root layout each time, whether the window is new or
        // reused.
        detailsOneYuanPayPopWindow.showAtLocation((View) findViewById(R.id.rl_loadata), Gravity.BOTTOM, 0, 0);
    }

    /**
     * 任务详情分享
     */
    private void showSharePopwindow(final boolean isShare) {
        // A new window is built on every call, and every caller passes true. The item 举报 opens the
        // report screen with staust 1, 删除 only shows a toast, and every other name goes to
        // requestShare; the window closes after any item.
        sharePopWindow = new SharePopWindow(this, XTools.getShareList());
        sharePopWindow.setShareItem(isMyIssue, new SharePopWindow.IShareItem() {
            @Override
            public void onShareItem(String shareName) {
                if (shareName.equals("举报")) {
                    Intent intent = new Intent();
                    intent.setClass(TaskDetailsActivity.this, TaskDeatilsCommentReportActivity.class);
                    intent.putExtra("id", mQuestionId);
                    intent.putExtra("staust", 1);
                    startActivity(intent);
                } else if (shareName.equals("删除")) {
                    ToastUtils.showLongToast(TaskDetailsActivity.this, "删除");
                } else {
                    requestShare(isShare, shareName);
                }
                if (sharePopWindow != null) {
                    sharePopWindow.dismiss();
                }
            }
        });
        sharePopWindow.showAtLocation((View) findViewById(R.id.rl_loadata), Gravity.BOTTOM, 0, 0);
    }

    @Override
    protected void onDestroy() {
        // Clearing mHandler stops a queued view-count increase from running after the page is
        // gone.
        super.onDestroy();
        if (register != null) {//注册分享
            if (this != null) {
                register.unRegister(this);
            }
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 开始分享
     */
    private void shareClick(SHARE_MEDIA platVaule, String title, String description, String webSiteUrl, String imgUrl) {
        // Builds one Umeng ShareAction for the chosen platform with title, text, target URL and
        // image, and toasts the result, error or cancel reported by its listener.
        if (loadingProgress != null) {
            Config.dialog = loadingProgress;
        }
        new ShareAction(this).setPlatform(platVaule).withTitle(title).withText(description).withTargetUrl(webSiteUrl).setCallback(new UMShareListener() {
            @Override
            public void onResult(SHARE_MEDIA platform) {
                Log.d("plat", "platform" + platform);
                Toast.makeText(TaskDetailsActivity.this, " 分享成功啦！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                Toast.makeText(TaskDetailsActivity.this, " 分享失败啦！", Toast.LENGTH_SHORT).show();
                if (t != null) {
                    Log.d("throw", "throw:" + t.getMessage());
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                Toast.makeText(TaskDetailsActivity.this, " 分享取消了！", Toast.LENGTH_SHORT).show();
            }
        }).withMedia(new UMImage(this, imgUrl)).share();
    }

    /**
     * 任务详情分享 isShare=是否分享
     */
    private void requestShare(boolean isShare, String shareName) {
        // Chooses the previous relayer sent with the request. Sharing sends none, and relaying
        // from a deep link sends mThePreviousUserid. Otherwise the group size decides: with
        // mGruopCount 12 the shareUser from the relay-people reply is sent, with 3 none. isShare
        // travels as the string true or false, and returnRelay parses its isShare argument with
        // Boolean.valueOf.
        if (!TextUtils.isEmpty(mQuestionId)) {
            if (!NetHelper.IsHaveInternet(this)) {
                ToastUtils.showLongToast(this, "网络连接异常.");
                return;
            }
            if (isShare) {
                if (itemPresenter != null) {
                    itemPresenter.requestRelay(this, mQuestionId, "", String.valueOf(isShare), shareName);
                }
            } else {
                if (mHtmlRelayVaule) {
                    if (itemPresenter != null) {
                        itemPresenter.requestRelay(this, mQuestionId, mThePreviousUserid, String.valueOf(isShare), shareName);
                    }
                } else {
                    Log.d("mGruopCount", "" + mGruopCount);
                    if (mGruopCount >= 10) {
                        if (itemPresenter != null) {
                            itemPresenter.requestRelay(this, mQuestionId, previousRelayManUserId, String.valueOf(isShare), shareName);//接力所有权
                        }
                    } else {
                        if (itemPresenter != null) {
                            itemPresenter.requestRelay(this, mQuestionId, "", String.valueOf(isShare), shareName);
                        }
                    }
                }
            }
        }
    }

    /**
     * 点击评论弹出框
     */
    private void showHintCommentPopWindow(final String nickName, final String questionContent, final String id, boolean isdeleteable, String userId) {
        // The window shows nickname and content joined by a full-width colon and offers reply,
        // copy, delete and report; isdeleteable and userId are handed to the window.
        String content = nickName + "：" + questionContent;
        mPopWindow = new TaskDetailsCommentPopWindow(this, content, isdeleteable, userId, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                switch (v.getId()) {
                    case R.id.bt_reply:
                        mPopWindow.dismiss();
                        ReplyDialogFragment dialogFragment = new ReplyDialogFragment();
                        dialogFragment.setOnClickListener(new ReplyDialogFragment.OnClickListener() {
                            @Override
                            public void onClickComment(final String comment) {
                                if (!TextUtils.isEmpty(id)) {
                                    try {
                                        // Encoded the same way as the list's reply path, with the
                                        // raw text as fallback.
                                        requestCommentReply(id, URLEncoder.encode(comment, "utf-8"));
                                    } catch (UnsupportedEncodingException e) {
                                        requestCommentReply(id, comment);
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                        dialogFragment.show(getSupportFragmentManager(), "custom");
                        break;
                    case R.id.bt_copy:
                        ClipboardManager cm;
                        cm = (ClipboardManager) getSystemService(TaskDetailsActivity.this.CLIPBOARD_SERVICE);
                        // Comments posted from this page are URL-encoded, so copying decodes the
                        // content; the raw text is copied if decoding fails.
                        try {
                            cm.setText(URLDecoder.decode(questionContent, "utf-8"));
                        } catch (UnsupportedEncodingException e) {
                            cm.setText(questionContent);
                            e.printStackTrace();
                        }
                        ToastUtils.showLongToast(TaskDetailsActivity.this, "复制成功.");
                        mPopWindow.dismiss();
                        break;
                    case R.id.bt_delete:
                        // The window closes right away; returnTaskDeleteComment reloads the list
                        // when the server answers.
                        requestDeleteComment(id);
                        mPopWindow.dismiss();
                        break;
                    case R.id.bt_report:
                        // Comment reports use staust 2 and commentType 1, against staust 1 when
                        // the task itself is reported.
                        intent.setClass(TaskDetailsActivity.this, TaskDeatilsCommentReportActivity.class);
                        intent.putExtra("id", id);
                        intent.putExtra("staust", 2);
                        intent.putExtra("commentType", 1);
                        startActivity(intent);
                        mPopWindow.dismiss();
                        break;
                }
            }
        });
        mPopWindow.showAtLocation((View) findViewById(R.id.rl_content), Gravity.BOTTOM | Gravity.CENTER, 0, 0);
    }

    /**
     * 请求任务详情
     */
    private void requestFindByQuestionId() {
        // Reached only from returnSystemTime, so the details are always interpreted with a fresh
        // server time. Offline it sets NOTNETWORK so the overlay offers a retry.
        if (!NetHelper.IsHaveInternet(this)) {
            if (loadDataView != null) {
                loadDataView.changeStatusView(ViewStatus.NOTNETWORK);
            }
            ToastUtils.showLongToast(this, "网络连接异常.");
            return;
        }
        if (mPresenter != null) {
            mPresenter.requestFindByQuestionId(this, mQuestionId);
        }
    }

    /**
     * 第B个cell 回答者的头像
     */
    private void requestAnswererHeadList() {
        // Fixed arguments 5, 0 and 1; the reply fills the avatar row in returnAnswererHeadList.
        if (!NetHelper.IsHaveInternet(this)) {
            ToastUtils.showLongToast(this, "网络连接异常.");
            return;
        }
        if (mPresenter != null) {
            mPresenter.rquestAnswererNew(this, mQuestionId, "5", "0", "1");
        }
    }

    /**
     * 请求回答者
     */
    private void requestAnswerers() {
        // Decides how many answers the viewer may see. The issuer, and a paid peeker on a
        // completed task, get the full list; an answerer gets only their own answer; anyone else
        // gets none, and the overlay is marked SUCCESS here because no answer reply will arrive to
        // do it. Example: an unpaid outsider on status 4 sees no answers.
        if (!NetHelper.IsHaveInternet(this)) {
            ToastUtils.showLongToast(this, "网络连接异常.");
            return;
        }
        if (isMyIssue) {
            if (mPresenter != null) {
                mPresenter.rquestAnswerers(this, mQuestionId, "2", "0", "0");
            }
        } else {
            if (isPayOneYuan) {
                if (datailsInfoEntity.questionBean.status.equals("4")) {
                    if (mPresenter != null) {
                        mPresenter.rquestAnswerers(this, mQuestionId, "2", "0", "0");
                    }
                } else {
                    if (isAnswered) {
                        llAnswersContent.setVisibility(View.VISIBLE);
                        requestOrdersAnswerers();
                    } else {
                        if (loadDataView != null) {
                            loadDataView.changeStatusView(ViewStatus.SUCCESS);
                        }
                        llAnswersContent.setVisibility(View.GONE);
                    }
                }
            } else {
                if (isAnswered) {
                    llAnswersContent.setVisibility(View.VISIBLE);
                    requestOrdersAnswerers();
                } else {
                    if (loadDataView != null) {
                        loadDataView.changeStatusView(ViewStatus.SUCCESS);
                    }
                    llAnswersContent.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 请求进度条
     *
     * @param index
     */
    private void requestProgressBar(int index) {
        // Index 0 comes from the details load and 1 to 3 from arc taps; the value returns as
        // status in returnCmomentProgressBar.
        if (!NetHelper.IsHaveInternet(this)) {
            ToastUtils.showLongToast(this, "网络连接异常.");
            return;
        }
        if (mPresenter != null) {
            mPresenter.requestCmomentProgressBar(this, mQuestionId, String.valueOf(index));
        }
    }

    /**
     * 请求评论列表
     */
    private void requestCommentList() {
        // Fixed arguments 0 and 10; adapterCommentList shows only the first three results.
        if (!NetHelper.IsHaveInternet(this)) {
            ToastUtils.showLongToast(this, "网络连接异常.");
            return;
        }
        if (mPresenter != null) {
            mPresenter.requestComment(this, mQuestionId, "0", "10");
        }
    }

    /**
     * 获取服务器时间
     */
    private void requestSystemTime() {
        // Entry point of every full reload: it sets the overlay to START and, through
        // returnSystemTime, leads to the details request. Offline it stops at NOTNETWORK.
        if (!NetHelper.IsHaveInternet(this)) {
            if (loadDataView != null) {
                loadDataView.changeStatusView(ViewStatus.NOTNETWORK);
            }
            ToastUtils.showLongToast(this, "网络连接异常.");
            return;
        }
        if (loadDataView != null) {
            loadDataView.changeStatusView(ViewStatus.START);
        }
        if (mPresenter != null) {
            mPresenter.requestSystemTime(this);
        }
    }

    /**
     * 接力团的人或者是获奖接力团 一元偷看
     */
    private void requestQueryParentRelayPeople(final boolean taskState) {
        // taskState is true only for completed tasks; mThePreviousUserid is sent along, an empty
        // string when none was given.
        if (!NetHelper.IsHaveInternet(this)) {
            ToastUtils.showLongToast(this, "网络连接异常.");
            return;
        }
        if (mPresenter != null) {
            mPresenter.requestQueryParentRelayPeople(this, mQuestionId, mThePreviousUserid, taskState);
        }
    }

    /**
     * 评论
     *
     * @param commentContent
     */
    private void rquestTaskComment(final String commentContent) {
        // The content arrives already URL-encoded from the caller; the dialog shown here is
        // dismissed in returnTaskComment.
        if (!NetHelper.IsHaveInternet(this)) {
            ToastUtils.showLongToast(this, "网络连接异常.");
            return;
        }
        if (loadingProgress != null) {
            loadingProgress.show();
        }
        if (itemPresenter != null) {
            itemPresenter.requestTaskComment(this, mQuestionId, commentContent);
        }
    }

    /**
     * 回复
     *
     * @param commentId
     * @param commentContent
     */
    private void requestCommentReply(String commentId, String commentContent) {
        // Same shape as rquestTaskComment, for a reply to commentId; returnTaskCommentReply
        // dismisses the dialog.
        if (TextUtils.isEmpty(commentId)) return;
        if (!NetHelper.IsHaveInternet(this)) {
            ToastUtils.showLongToast(this, "网络连接异常.");
            return;
        }
        if (loadingProgress != null) {
            loadingProgress.show();
        }
        if (itemPresenter != null) {
            itemPresenter.requestCommentListReply(this, commentId, commentContent);
        }
    }

    /**
     * Ids of comments with a like or unlike in flight. An id is added on tap and removed by either
     * reply callback or by the offline exits of the two request helpers.
     */
    private ArrayList<String> likeArrayList = new ArrayList<>();

    /**
     * 点赞
     *
     * @param commentId
     */
    private void requestCommentPraise(final String commentId) {
        // Offline, the id is released at once so the user can tap the same comment again later.
        if (TextUtils.isEmpty(commentId)) return;
        if (!NetHelper.IsHaveInternet(this)) {
            ToastUtils.showLongToast(this, "网络连接异常.");
            likeArrayList.remove(commentId);
            return;
        }
        if (itemPresenter != null) {
            itemPresenter.requestCommentPraise(this, commentId);
        }
    }

    /**
     * 取消点赞
     *
     * @param commentId
     */
    private void requestCommentCancelPraise(final String commentId) {
        if (TextUtils.isEmpty(commentId)) return;
        if (!NetHelper.IsHaveInternet(this)) {
            ToastUtils.showLongToast(this, "网络连接异常.");
            likeArrayList.remove(commentId);
            return;
        }
        if (itemPresenter != null) {
            itemPresenter.requestCommentCancelPraise(this, commentId);
        }
    }


    /**
     * 删除评论
     *
     * @param commentId
     */
    private void requestDeleteComment(String commentId) {
        // An empty id is ignored; deletion asks for no confirmation beyond the window's button.
        if (TextUtils.isEmpty(commentId)) return;
        if (!NetHelper.IsHaveInternet(this)) {
            ToastUtils.showLongToast(this, "网络连接异常.");
            return;
        }
        if (itemPresenter != null) {
            itemPresenter.requestDeleteComment(this, commentId);
        }
    }

    /**
     * 忽略
     */
    private void requestIgnore(String answerid) {
        // The reply reaches returnIgnore, which reloads only the answers.
        if (!TextUtils.isEmpty(answerid) || !TextUtils.isEmpty(mQuestionId)) {
            if (!NetHelper.IsHaveInternet(this)) {
                ToastUtils.showLongToast(this, "网络连接异常.");
                return;
            }
            if (itemPresenter != null) {
                itemPresenter.requestIgnore(this, mQuestionId, answerid);
            }
        }
    }

    /**
     * 采纳答案
     */
    private void requestAdoptTheAnswer(String answerid) {
        // The dialog shown here is dismissed in returnAdoptTheAnswer, whose success reloads the
        // whole page.
        if (!TextUtils.isEmpty(answerid) || !TextUtils.isEmpty(mQuestionId)) {
            if (!NetHelper.IsHaveInternet(this)) {
                ToastUtils.showLongToast(this, "网络连接异常.");
                return;
            }
            if (loadingProgress != null) {
                loadingProgress.show();
            }
            if (itemPresenter != null) {
                itemPresenter.requestAdoptTheAnswer(this, mQuestionId, answerid);
            }
        }
    }

    /**
     * 撤销任务
     */
    private void requestUndoTask() {
        // Undo also reloads the page on success, through returnUndoTask.
        if (!TextUtils.isEmpty(mQuestionId)) {
            if (!NetHelper.IsHaveInternet(this)) {
                ToastUtils.showLongToast(this, "网络连接异常.");
                return;
            }
            if (loadingProgress != null) {
                loadingProgress.show();
            }
            if (itemPresenter != null) {
                itemPresenter.requestUndoTask(this, mQuestionId);
            }
        }
    }


    /**
     * 个人信息
     *
     * @param userId
     */
    private void requestUserInfo(String userId) {
        // Empty ids are ignored; the reply opens a user card in userInfo.
        if (!TextUtils.isEmpty(userId)) {
            if (!NetHelper.IsHaveInternet(this)) {
                ToastUtils.showLongToast(this, "网络连接异常.");
                return;
            }
            mInfoPresenter.requestUserInfo(this, userId);
        }
    }

    private void requestFinishDailyMission(String dailymissionid) {
        // Reports a daily-mission step for non-issuers, sending the issuer's user id. Ids used on
        // this page: 4 after a share, 5 after a comment, 6 after a vote with index 1.
        // returnFinishDailyMission does nothing with the reply.
        if (isMyIssue) return;
        if (itemPresenter != null) {
            if (datailsInfoEntity != null) {
                if (datailsInfoEntity.questionBean != null) {
                    itemPresenter.requestFinishDailyMission(this, datailsInfoEntity.questionBean.userId, dailymissionid);
                }
            }
        }
    }

    /**
     * Handles the price window's two buttons; confirm checks the chosen amount against the
     * remaining allowance before handing over to priceConfirm.
     */
    private View.OnClickListener priceBtnOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_cancel:
                    mSelectPricePopupWindow.hiddenPopupWindow();
                    break;
                case R.id.tv_confirm:
                    // The total bounty is capped at 200, so the allowance is 200 minus the current
                    // money. Example: money 50 gives 150; choosing 100 proceeds, 200 shows the
                    // 小于等于150元 toast. Money 200 gives 0 and the zero-allowance toast.
                    int sub = Integer.parseInt(datailsInfoEntity.questionBean.money);
                    sub = 200 - sub;
                    if (sub > 0) {
                        if (sub <= 200 && mSelectPricePopupWindow.getResult() <= sub) {
                            priceConfirm();
                        } else {
                            ToastUtils.showLongToast(TaskDetailsActivity.this, "当前可追加金额应小于等于" + sub + "元");
                        }
                    } else {
                        ToastUtils.showLongToast(TaskDetailsActivity.this, "当前可追加金额为0元");
                    }
                    break;
            }
        }
    };

    /**
     * 选择价格
     */
    private void showPricePopupWindow() {
        // The allowance is computed the same way and passed to the window as a string; the window
        // is rebuilt on every call.
        int sub = Integer.parseInt(datailsInfoEntity.questionBean.money);
        sub = 200 - sub;
        mSelectPricePopupWindow = new SelectPricePopupWindow(this, priceBtnOnClickListener, onKeyListener, priceDatas, 1, "", String.valueOf(sub));
        // 显示窗口
        mSelectPricePopupWindow.showAtLocation((View) findViewById(R.id.rl_loadata),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Consumes only the Enter key-down event; every other key event is left to the view.
     */
    private View.OnKeyListener onKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                return true;
            }
            return false;
        }
    };

    /**
     * 追加赏金点击事件
     */
    private void priceConfirm() {
        // An empty input field means a preset was chosen, and its value is sent. Typed input must
        // not start with 0 and must lie from 1 to 200. Example: 030 is rejected for the leading
        // zero, 250 for the range, 80 goes through. Both paths send state 3 to
        // ReleaseTaskPayActivity and close this page.
        String moneyString = mSelectPricePopupWindow.getEtPriceText();
        if (TextUtils.isEmpty(moneyString)) {
            String selectPrice = mSelectPricePopupWindow.getAmountView().getSelect();
            Intent intent = new Intent(this, ReleaseTaskPayActivity.class);
            intent.putExtra("price", selectPrice);
            intent.putExtra("id", mQuestionId);
            intent.putExtra("state", "3");
            startActivity(intent);
            mSelectPricePopupWindow.hiddenPopupWindow();
            finish();
        } else {
            int money = Integer.parseInt(moneyString);
            if (moneyString.startsWith("0")) {
                ToastUtils.showShortToast(this, "悬赏金额不能以0开头");
            } else if (money >= 1 && money <= 200) {
                mSelectPricePopupWindow.hiddenPopupWindow();
                String etPriceText = mSelectPricePopupWindow.getEtPriceText();
                if (!TextUtils.isEmpty(etPriceText)) {
                    Intent intent = new Intent(this, ReleaseTaskPayActivity.class);
                    intent.putExtra("price", etPriceText);
                    intent.putExtra("id", mQuestionId);
                    intent.putExtra("state", "3");
                    startActivity(intent);
                    finish();
                } else {
                    ToastUtils.showLongToast(this, "请输入悬赏金额！");
                }
            } else {
                ToastUtils.showShortToast(this, "悬赏金额[1-200]之间");
            }
        }
    }

    /**
     * 接力团人数
     */
    @Override
    public void relayGroupCountSuccess(String msg) {
        GroupCountBean groupCountBean = ZalnolixUtil.fromJson(this, msg, GroupCountBean.class);
        if (groupCountBean != null && groupCountBean.data != null) {
            mGruopCount = groupCountBean.data.count;
        }
    }

    /**
     * 根据问题ID查询赏金和状态
     *
     * @param msg
     * @param result
     */
    @Override
    public void findByQuestionId(String msg, boolean result) {
        // Central render step. With a parsed questionBean it copies the role flags, may open a
        // summary window, may show the one-time expiry dialog, then renders header and state and
        // fires the follow-up requests. A reply without questionBean shows EMPTY, and a failed
        // reply shows FAILURE.
        if (result) {
            datailsInfoEntity = ZalnolixUtil.fromJson(this, msg, TaskDatailsInfoEntity.class);
            if (datailsInfoEntity != null) {
                if (datailsInfoEntity.questionBean != null) {
                    isRelaied = datailsInfoEntity.questionBean.isRelaied;
                    isAnswered = datailsInfoEntity.questionBean.isAnswered;
                    isMyIssue = datailsInfoEntity.questionBean.isMyIssue;
                    awardMoney = datailsInfoEntity.questionBean.awardMoney;
                    userId = datailsInfoEntity.questionBean.userId;
                    String questionStatus = datailsInfoEntity.questionBean.status;
                    //是否弹框
                    boolean isOpenWindow = datailsInfoEntity.questionBean.isOpenWindow;
                    //答案
                    String answerCount = datailsInfoEntity.questionBean.answerCount;
                    //接力
                    String joinCount = datailsInfoEntity.questionBean.joinCount;
                    //评论
                    String commentCount = datailsInfoEntity.questionBean.commentCount;
                    // isOpenWindow from the server decides whether a summary pops up: the issuer
                    // of a completed task sees the answer, relay and comment counts; a viewer who
                    // relayed or answered sees the award window when awardMoney is set, labelled
                    // by isRelaied as relay or order bounty.
                    if (isOpenWindow) {
                        if (isMyIssue) {
                            //接力任务完成
                            if ("4".equals(questionStatus)) {
                                taskResultAllWindow = new TaskResultAllWindow(this, null);
                                taskResultAllWindow.setIShare(new TaskResultAllWindow.IShare() {
                                    @Override
                                    public void share() {
                                        showSharePopwindow(true);
                                        taskResultAllWindow.dismiss();
                                    }
                                });
                                taskResultAllWindow.setContent(answerCount, joinCount, commentCount);
                                taskResultAllWindow.showAtLocation((View) findViewById(R.id.rl_loadata), Gravity.CENTER, 0, 0);
                            }
                        } else {
                            //已回答或者已接力
                            if (isRelaied || isAnswered) {
                                if (isOpenWindow) {
                                    if (!TextUtils.isEmpty(awardMoney)) {
                                        taskCompleteWindow = new TaskCompleteWindow(this, null);
                                        taskCompleteWindow.setIShare(new TaskCompleteWindow.IShare() {
                                            @Override
                                            public void share() {
                                                showSharePopwindow(true);
                                                taskCompleteWindow.dismiss();
                                            }
                                        });
                                        taskCompleteWindow.setContent(awardMoney, isRelaied ? "接力赏金" : "接单赏金");
                                        taskCompleteWindow.showAtLocation((View) findViewById(R.id.rl_loadata), Gravity.CENTER, 0, 0);
                                    }
                                }
                            }
                        }
                    }
                    //过期提示是否还未确认过
                    boolean prefBoolean = PreferenceUtils.getPrefBoolean(this, String.valueOf(datailsInfoEntity.questionBean.id), true);
                    // The preference is keyed by the question id and defaults to true; it turns
                    // false only when the dialog's confirm button is pressed, so closing it any
                    // other way shows it again on the next load.
                    if (prefBoolean) {
                        //如果是自己的任务
                        if (isMyIssue && "5".equals(questionStatus)) {
                            zalnolixDialogExpired = new ZalnolixDialog.Builder(TaskDetailsActivity.this)
                                    .setMessage("未在规定时间内采纳答案，此任务已失效。已将相应赏金原路退回支付账户")
                                    .setCancelable(true)
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            PreferenceUtils.setPrefBoolean(TaskDetailsActivity.this, String.valueOf(datailsInfoEntity.questionBean.id), false);
                                        }
                                    }).create();
                            zalnolixDialogExpired.show();
                        }
                    }
                    // Order matters: initHeadView sets ivTaskState and isPayOneYuan, which
                    // questionStatus and requestAnswerers read, before the other sections are
                    // requested.
                    initHeadView(datailsInfoEntity.questionBean);
                    requestRelayGroupCount();//接力团成员
                    initSingleStateView();//状态刷新
                    requestAnswererHeadList();//刷新回答者头像
                    requestAnswerers();//回答者列表
                    requestProgressBar(0);//齿轮
                    requestCommentList();//评论列表
                    // Returning here keeps the EMPTY state below for replies without a question.
                    return;
                }
            }
            if (loadDataView != null) {
                loadDataView.changeStatusView(ViewStatus.EMPTY);
            }
        } else {
            if (loadDataView != null) {
                loadDataView.changeStatusView(ViewStatus.FAILURE);
            }
            ToastUtils.showLongToast(this, "数据异常.");
        }
    }

    /**
     * SUCCESS is set before parsing; a reply without rows leaves the previous list on screen.
     */
    @Override
    public void returnAnswerers(String msg, boolean result) {
        if (result) {
            if (loadDataView != null) {
                loadDataView.changeStatusView(ViewStatus.SUCCESS);
            }
            final TaskDeatilsAnswerersEntitiy answerersEntitiy = ZalnolixUtil.fromJson(this, msg, TaskDeatilsAnswerersEntitiy.class);
            if (answerersEntitiy != null) {
                if (answerersEntitiy.rows != null) {
                    initAnswerView(answerersEntitiy);
                }
            }
        } else {
            if (loadDataView != null) {
                loadDataView.changeStatusView(ViewStatus.FAILURE);
            }
            ToastUtils.showLongToast(this, "数据异常.");
        }
    }

    /**
     * On failure the server message itself is toasted.
     */
    @Override
    public void returnAnswererHeadList(String msg, boolean result) {
        if (result) {
            TaskDeatilsAnswerersEntitiy answerersHeadListEntitiy = ZalnolixUtil.fromJson(this, msg, TaskDeatilsAnswerersEntitiy.class);
            adapterAnswersUserList(answerersHeadListEntitiy);
        } else {
            ToastUtils.showLongToast(this, msg);
        }
    }

    /**
     * The section is hidden first and shown again only when the reply holds the viewer's answer.
     * Its fields are copied into a RowsBean so the same adapter can show it, and a total of 1 is
     * passed, giving the plain 答案 title and no more link.
     */
    @Override
    public void returnOrdersAnswerers(String msg, boolean result) {
        if (llAnswersContent != null) {
            llAnswersContent.setVisibility(View.GONE);
        }
        if (result) {
            if (loadDataView != null) {
                loadDataView.changeStatusView(ViewStatus.SUCCESS);
            }
            mTaskDeatilsAnswerersEntitiy = ZalnolixUtil.fromJson(this, msg, TaskDeatilsAnswerersEntitiy.class);
            if (mTaskDeatilsAnswerersEntitiy != null) {
                final TaskDeatilsAnswerersEntitiy.AnswerBean answerBean = mTaskDeatilsAnswerersEntitiy.answer;
                if (answerBean != null) {
                    if (llAnswersContent != null) {
                        llAnswersContent.setVisibility(View.VISIBLE);
                    }
                    TaskDeatilsAnswerersEntitiy.RowsBean itemBean = new TaskDeatilsAnswerersEntitiy.RowsBean();
                    itemBean.acceptRate = answerBean.acceptRate;
                    itemBean.money = answerBean.money;
                    itemBean.answerContent = answerBean.answerContent;
                    itemBean.answserUserId = answerBean.answserUserId;
                    itemBean.createDate = answerBean.createDate;
                    itemBean.id = answerBean.id;
                    itemBean.imgUrl = answerBean.imgUrl;
                    itemBean.previousUserId = answerBean.previousUserId;
                    itemBean.questionId = answerBean.questionId;
                    itemBean.role = answerBean.role;
                    itemBean.memberLevel = answerBean.memberLevel;
                    itemBean.status = answerBean.status;
                    itemBean.unitName = answerBean.unitName;
                    itemBean.userNickName = answerBean.userNickName;
                    itemBean.userPhoto = answerBean.userPhoto;
                    itemBean.notLookedReAnswerCount = answerBean.notLookedReAnswerCount;
                    itemBean.notLookedReAskCount = answerBean.notLookedReAskCount;
                    itemBean.reAnswerCount = answerBean.reAnswerCount;
                    itemBean.reAskCount = answerBean.reAskCount;
                    itemBean.myAnswser = answerBean.myAnswser;
                    allListEntity.clear();
                    allListEntity.add(itemBean);
                    adapterAnswerContentList(1);
                }
            }
        } else {
            if (loadDataView != null) {
                loadDataView.changeStatusView(ViewStatus.FAILURE);
            }
            ToastUtils.showLongToast(this, "数据异常.");
        }
    }

    /**
     * 接力团成员
     */
    @Override
    public void queryParentRelayPeople(String msg, boolean result) {
        // Fills the state panel when relay teams exist. With members, the issuer's view is chosen
        // from status and shows the last members' avatars, while other viewers go to
        // initRelayGroup; without members, relayGroupEntity.type picks the text. A null entity or
        // a failure hides the panel.
        if (result) {
            relayGroupEntity = ZalnolixUtil.fromJson(this, msg, TaskDetailsRelayGroupEntity.class);
            if (relayGroupEntity != null) {
                if (llSingleState != null) {
                    llSingleState.setVisibility(View.VISIBLE);
                }
                relayGrouplistBeen = relayGroupEntity.list;
                // The panel is filled only when the bound views checked here exist.
                if ((llHaedIconOne != null || llHaedIconTwo != null || llHaedIconThree != null
                        || tvHaedIconFourView != null || tvLlHaedIconOne != null || tvLlHaedIconTwo != null)
                        && (iv_haed_icon_one != null || iv_haed_icon_two != null || iv_haed_icon_three != null)
                        && (tvHaedIconFour != null || tvWaitFor != null) && tvWaitForContent != null
                        && tvDownTime != null) {
                    // Stored before the member check, so requestShare can use it even when the
                    // member list is empty.
                    previousRelayManUserId = relayGroupEntity.shareUser;
                    if (relayGrouplistBeen != null && relayGrouplistBeen.size() > 0) {
                        tvDownTime.setVisibility(View.GONE);
                        tvWaitFor.setVisibility(View.GONE);
                        if (isMyIssue) {
                            tvHaedIconFourView.setVisibility(View.GONE);
                            tvLlHaedIconTwo.setVisibility(View.GONE);
                            tvHaedIconFour.setVisibility(View.GONE);
                            String questionStatus = datailsInfoEntity.questionBean.status;
                            switch (questionStatus) {
                                case "2":
                                    if (llRelayTeam != null) {
                                        llRelayTeam.setVisibility(View.GONE);
                                    }
                                    tvDownTime.setVisibility(View.GONE);
                                    tvWaitFor.setVisibility(View.VISIBLE);
                                    tvWaitFor.setText("待接单");
                                    tvWaitForContent.setVisibility(View.VISIBLE);
                                    tvWaitForContent.setText("    已发布！\n等待朋友接单");
                                    break;
                                case "3":
                                    // With more than one member the panel offers the team list;
                                    // otherwise it reads waiting for adoption.
                                    if (relayGroupEntity.list.size() > 1) {
                                        if (llRelayTeam != null) {
                                            llRelayTeam.setVisibility(View.VISIBLE);
                                        }
                                        tvDownTime.setVisibility(View.GONE);
                                        tvWaitFor.setVisibility(View.GONE);
                                        tvWaitForContent.setVisibility(View.VISIBLE);
                                        tvWaitForContent.setText("查看接力团");
                                    } else {
                                        if (llRelayTeam != null) {
                                            llRelayTeam.setVisibility(View.GONE);
                                        }
                                        tvDownTime.setVisibility(View.GONE);
                                        tvWaitFor.setVisibility(View.VISIBLE);
                                        tvWaitFor.setText("待采纳");
                                        tvWaitForContent.setVisibility(View.VISIBLE);
                                        tvWaitForContent.setText("已有人接单,等待采纳");
                                    }
                                    break;
                                case "4":
                                    tvWaitForContent.setVisibility(View.VISIBLE);
                                    // Without relay teams the winner is a single taker, so the
                                    // first avatar's tap listener is removed.
                                    if (datailsInfoEntity.questionBean.relayCount <= 0) {
                                        tvWaitForContent.setText("获奖接单者");
                                        iv_haed_icon_one.setOnClickListener(null);
                                    } else {
                                        tvWaitForContent.setText("获奖接力团");
                                    }
                                    break;
                                case "5":
                                    if (llRelayTeam != null) {
                                        llRelayTeam.setVisibility(View.GONE);
                                    }
                                    tvDownTime.setVisibility(View.GONE);
                                    tvWaitFor.setVisibility(View.VISIBLE);
                                    tvWaitFor.setText("已过期");
                                    tvWaitForContent.setVisibility(View.VISIBLE);
                                    tvWaitForContent.setText("在有效期内未采纳答案,此任务已过期\n已将相应赏金原路退回");
                                    break;
                                case "6":
                                    if (llRelayTeam != null) {
                                        llRelayTeam.setVisibility(View.GONE);
                                    }
                                    tvWaitFor.setVisibility(View.VISIBLE);
                                    tvWaitFor.setText("已撤回");
                                    tvDownTime.setVisibility(View.GONE);
                                    tvWaitForContent.setVisibility(View.VISIBLE);
                                    tvWaitForContent.setText("请重新发布任务");
                                    break;
                                case "7":
                                    if (llRelayTeam != null) {
                                        llRelayTeam.setVisibility(View.GONE);
                                    }
                                    tvDownTime.setVisibility(View.GONE);
                                    tvWaitFor.setVisibility(View.VISIBLE);
                                    tvWaitFor.setText("已屏蔽");
                                    tvWaitForContent.setVisibility(View.VISIBLE);
                                    tvWaitForContent.setText("请重新发布任务");
                                    break;
                                default:
                                    break;
                            }
                            tvLlHaedIconOne.setVisibility(View.GONE);
                            tvLlHaedIconTwo.setVisibility(View.GONE);
                            llHaedIconOne.setVisibility(View.GONE);
                            llHaedIconTwo.setVisibility(View.GONE);
                            llHaedIconThree.setVisibility(View.GONE);
                            // Avatars come from the end of the list. Example: five members put
                            // indices 2, 3 and 4 into slots one, two and three; two members put 0
                            // and 1 into slots one and two; one member fills slot one.
                            int relaySize = relayGrouplistBeen.size();
                            if (relaySize > 2) {
                                tvLlHaedIconOne.setVisibility(View.VISIBLE);
                                tvLlHaedIconOne.setVisibility(View.VISIBLE);
                                tvLlHaedIconTwo.setVisibility(View.VISIBLE);
                                llHaedIconOne.setVisibility(View.VISIBLE);
                                llHaedIconTwo.setVisibility(View.VISIBLE);
                                llHaedIconThree.setVisibility(View.VISIBLE);
                                ImageLoader.getInstance().displayImage(relayGrouplistBeen.get(relaySize - 3).userPhoto, iv_haed_icon_one, options);
                                ImageLoader.getInstance().displayImage(relayGrouplistBeen.get(relaySize - 2).userPhoto, iv_haed_icon_two, options);
                                ImageLoader.getInstance().displayImage(relayGrouplistBeen.get(relaySize - 1).userPhoto, iv_haed_icon_three, options);
                            } else if (relaySize > 1) {
                                tvLlHaedIconOne.setVisibility(View.VISIBLE);
                                llHaedIconOne.setVisibility(View.VISIBLE);
                                llHaedIconTwo.setVisibility(View.VISIBLE);
                                ImageLoader.getInstance().displayImage(relayGrouplistBeen.get(relaySize - 2).userPhoto, iv_haed_icon_one, options);
                                ImageLoader.getInstance().displayImage(relayGrouplistBeen.get(relaySize - 1).userPhoto, iv_haed_icon_two, options);
                            } else if (relaySize > 0) {
                                llHaedIconOne.setVisibility(View.VISIBLE);
                                ImageLoader.getInstance().displayImage(relayGrouplistBeen.get(0).userPhoto, iv_haed_icon_one, options);
                            }
                        } else {
                            initRelayGroup();
                        }
                    } else {
                        if (llRelayTeam != null) {
                            llRelayTeam.setVisibility(View.GONE);
                        }
                        tvDownTime.setVisibility(View.GONE);
                        tvWaitFor.setVisibility(View.VISIBLE);
                        tvWaitFor.setText(relayGroupEntity.getTypeString());
                        tvWaitForContent.setVisibility(View.VISIBLE);
                        // Type codes 1, 2, 5, 6, 7 and 8 have fixed texts; any other type clears
                        // the text.
                        switch (relayGroupEntity.type) {
                            case 1:
                                tvWaitForContent.setText("    已发布！\n等待朋友接单");
                                break;
                            case 2:
                                tvWaitForContent.setText("    已发布！\n等待朋友接力");
                                break;
                            case 5:
                                tvWaitForContent.setText("    已发布！\n等待采纳");
                                break;
                            case 6:
                                tvWaitForContent.setText("在有效期内未采纳答案,此任务已过期\n已将相应赏金原路退回");
                                break;
                            case 7:
                                tvWaitForContent.setText("已完成采纳，去分享");
                                break;
                            case 8:
                                tvWaitForContent.setText("请重新发布任务");
                                break;
                            default:
                                tvWaitForContent.setText("");
                                break;
                        }
                    }
                }
            } else {
                if (llSingleState != null) {
                    llSingleState.setVisibility(View.GONE);
                }
            }
        } else {
            if (llSingleState != null) {
                llSingleState.setVisibility(View.GONE);
            }
            ToastUtils.showLongToast(this, "数据异常.");
        }
    }

    /**
     * 非发布者查看接力团状态
     */
    private void initRelayGroup() {
        // State panel for a viewer who is not the issuer, in three cases: relayed without an
        // answer, neither relayed nor answered, both for an unfinished task, and answered or
        // completed. Each case sets its texts and then shows avatars from the end of the member
        // list.
        tvLlHaedIconTwo.setVisibility(View.VISIBLE);
        if (llRelayTeam != null) {
            llRelayTeam.setVisibility(View.VISIBLE);
        }
        if (!isAnswered && !datailsInfoEntity.questionBean.status.equals("4")) {
            tvWaitForContent.setVisibility(View.VISIBLE);
            tvHaedIconFour.setVisibility(View.VISIBLE);
            if (isRelaied) {
                tvHaedIconFour.setText("已接力");
                String userNickName = relayGrouplistBeen.get(0).userNickName;
                String questionStatus = datailsInfoEntity.questionBean.status;
                // teamOwner is empty when the team has one member, otherwise the first member's
                // nickname followed by 的. Example: members [A, B] give 已加入A的接力团.
                String teamOwner = relayGrouplistBeen.size() == 1 ? "" : userNickName + "的";
                switch (questionStatus) {
                    case "2":
                        tvWaitForContent.setText("已加入" + teamOwner + "接力团\n等待朋友接单");
                        break;
                    case "3":
                        tvWaitForContent.setText("已加入" + teamOwner + "接力团\n等待朋友接单");
                        break;
                    case "4":
                        tvWaitForContent.setText("查看获奖接力团");
                        tvHaedIconFour.setVisibility(View.GONE);
                        tvHaedIconFourView.setVisibility(View.GONE);
                        break;
                    case "5":
                        tvDaysRemaining.setVisibility(View.VISIBLE);
                        tvDaysRemaining.setText("已过期");
                        tvDaysRemaining.setTextColor(getResources().getColor(R.color.color_f64747));
                        tvWaitForContent.setText("已加入" + teamOwner + "接力团");
                        break;
                    case "6":
                        tvWaitForContent.setText("已加入" + teamOwner + "接力团\n该任务已撤销");
                        break;
                    case "7":
                        tvWaitForContent.setText("已加入" + teamOwner + "接力团\n该任务已屏蔽");
                        break;
                    default:
                        break;
                }
                llHaedIconOne.setVisibility(View.GONE);
                llHaedIconTwo.setVisibility(View.GONE);
                llHaedIconThree.setVisibility(View.GONE);
                int relaySize = relayGrouplistBeen.size();
                // With three or more members, slot one's image and label are hidden, so only the
                // last two members show in slots two and three.
                if (relaySize > 2) {
                    iv_haed_icon_one.setVisibility(View.GONE);
                    tvLlHaedIconOne.setVisibility(View.GONE);
                    llHaedIconOne.setVisibility(View.VISIBLE);
                    llHaedIconTwo.setVisibility(View.VISIBLE);
                    llHaedIconThree.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(relayGrouplistBeen.get(relaySize - 2).userPhoto, iv_haed_icon_two, options);
                    ImageLoader.getInstance().displayImage(relayGrouplistBeen.get(relaySize - 1).userPhoto, iv_haed_icon_three, options);
                    if ("4".equals(questionStatus)) {
                        iv_haed_icon_one.setVisibility(View.VISIBLE);
                        tvLlHaedIconOne.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(relayGrouplistBeen.get(relaySize - 3).userPhoto, iv_haed_icon_one, options);
                    }
                } else if (relaySize > 1) {
                    tvLlHaedIconOne.setVisibility(View.VISIBLE);
                    if ("4".equals(questionStatus)) {
                        tvLlHaedIconTwo.setVisibility(View.GONE);
                    }
                    llHaedIconOne.setVisibility(View.VISIBLE);
                    llHaedIconTwo.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(relayGrouplistBeen.get(relaySize - 2).userPhoto, iv_haed_icon_one, options);
                    ImageLoader.getInstance().displayImage(relayGrouplistBeen.get(relaySize - 1).userPhoto, iv_haed_icon_two, options);
                } else if (relaySize > 0) {
                    tvLlHaedIconTwo.setVisibility(View.GONE);
                    tvLlHaedIconOne.setVisibility(View.VISIBLE);
                    llHaedIconOne.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(relayGrouplistBeen.get(0).userPhoto, iv_haed_icon_one, options);
                    if ("4".equals(questionStatus)) {
                        tvLlHaedIconOne.setVisibility(View.GONE);
                    }
                }
            } else {
                // Not yet relayed: the invitation names the first member's team, but with fewer
                // than ten members it is replaced by the plain relay invite and the avatars are
                // hidden; only a deep-link visitor continues past that point.
                tvHaedIconFour.setText("待接力");
                if (relayGroupEntity.list.size() > 0) {
                    tvWaitForContent.setText("来自" + relayGrouplistBeen.get(0).userNickName + "的接力团\n加入分享赏金");
                    if (mGruopCount < 10) {
                        tvWaitForContent.setText("    还没有人接力\n赶快参与接力吧~");
                    }
                }
                if (mGruopCount < 10) {
                    tvLlHaedIconTwo.setVisibility(View.GONE);
                    llHaedIconOne.setVisibility(View.GONE);
                    llHaedIconTwo.setVisibility(View.GONE);
                    llHaedIconThree.setVisibility(View.GONE);
                    if (!mHtmlRelayVaule) {
                        return;
                    }
                }
                llHaedIconOne.setVisibility(View.GONE);
                llHaedIconTwo.setVisibility(View.GONE);
                llHaedIconThree.setVisibility(View.GONE);
                int relaySize = relayGrouplistBeen.size();
                // For a deep-link visitor the invitation is written again, without an owner name
                // when the team has one member.
                if (relaySize > 0 && mHtmlRelayVaule) {
                    tvWaitForContent.setText("来自" + (relayGrouplistBeen.size() == 1 ? "" : relayGrouplistBeen.get(0).userNickName + "的") + "接力团\n加入分享赏金");
                }
                String questionStatus = datailsInfoEntity.questionBean.status;
                if (relaySize > 2) {
                    iv_haed_icon_one.setVisibility(View.GONE);
                    tvLlHaedIconOne.setVisibility(View.GONE);
                    tvLlHaedIconTwo.setVisibility(View.VISIBLE);
                    llHaedIconOne.setVisibility(View.VISIBLE);
                    llHaedIconTwo.setVisibility(View.VISIBLE);
                    llHaedIconThree.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(relayGrouplistBeen.get(relaySize - 2).userPhoto, iv_haed_icon_two, options);
                    ImageLoader.getInstance().displayImage(relayGrouplistBeen.get(relaySize - 1).userPhoto, iv_haed_icon_three, options);
                    if ("4".equals(questionStatus)) {
                        iv_haed_icon_one.setVisibility(View.VISIBLE);
                        tvLlHaedIconOne.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(relayGrouplistBeen.get(relaySize - 3).userPhoto, iv_haed_icon_one, options);
                    }
                } else if (relaySize > 1) {
                    tvLlHaedIconOne.setVisibility(View.VISIBLE);
                    tvLlHaedIconTwo.setVisibility(View.VISIBLE);
                    llHaedIconOne.setVisibility(View.VISIBLE);
                    llHaedIconTwo.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(relayGrouplistBeen.get(relaySize - 2).userPhoto, iv_haed_icon_one, options);
                    ImageLoader.getInstance().displayImage(relayGrouplistBeen.get(relaySize - 1).userPhoto, iv_haed_icon_two, options);
                } else if (relaySize > 0) {
                    tvLlHaedIconTwo.setVisibility(View.GONE);
                    tvLlHaedIconOne.setVisibility(View.VISIBLE);
                    llHaedIconOne.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(relayGrouplistBeen.get(0).userPhoto, iv_haed_icon_one, options);
                    if ("4".equals(questionStatus)) {
                        tvLlHaedIconOne.setVisibility(View.GONE);
                    }
                }
            }
        } else {
            // Answered, or completed: the texts depend only on status and relayCount.
            if (!isRelaied) {
                isAnsweredIsRelaiedVaule = true;
            }
            // Status 4 shows 获奖接单者 and drops the first avatar's tap when no relay team exists,
            // otherwise 查看获奖接力团; status 5 reads 答案被忽略; any other status reads 已提交答案 等待采纳.
            if (datailsInfoEntity.questionBean.status.equals("4")) {
                tvWaitForContent.setVisibility(View.VISIBLE);
                if (datailsInfoEntity.questionBean.relayCount <= 0) {
                    tvWaitForContent.setText("获奖接单者");
                    iv_haed_icon_one.setOnClickListener(null);
                } else {
                    tvWaitForContent.setText("查看获奖接力团");
                }
                tvHaedIconFour.setVisibility(View.GONE);
                tvLlHaedIconOne.setVisibility(View.GONE);
                tvHaedIconFourView.setVisibility(View.GONE);
            } else if (datailsInfoEntity.questionBean.status.equals("5")) {
                tvHaedIconFourView.setVisibility(View.VISIBLE);
                tvHaedIconFour.setVisibility(View.VISIBLE);
                tvHaedIconFour.setText("已接单");
                tvWaitForContent.setVisibility(View.VISIBLE);
                tvWaitForContent.setText("答案被忽略");
            } else {
                tvHaedIconFourView.setVisibility(View.VISIBLE);
                tvHaedIconFour.setVisibility(View.VISIBLE);
                tvHaedIconFour.setText("已接单");
                tvWaitForContent.setVisibility(View.VISIBLE);
                tvWaitForContent.setText("已提交答案\n等待采纳");
            }
            llHaedIconOne.setVisibility(View.GONE);
            llHaedIconTwo.setVisibility(View.GONE);
            llHaedIconThree.setVisibility(View.GONE);
            int relaySize = relayGrouplistBeen.size();
            // Three or more members show the last two avatars, or the last three for status 4 with
            // the third-last member in slot one.
            if (relaySize > 2) {
                String questionStatus = datailsInfoEntity.questionBean.status;
                tvLlHaedIconOne.setVisibility(View.VISIBLE);
                tvLlHaedIconOne.setVisibility(View.GONE);
                iv_haed_icon_one.setVisibility(View.GONE);
                llHaedIconOne.setVisibility(View.VISIBLE);
                llHaedIconTwo.setVisibility(View.VISIBLE);
                llHaedIconThree.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(relayGrouplistBeen.get(relaySize - 2).userPhoto, iv_haed_icon_two, options);
                ImageLoader.getInstance().displayImage(relayGrouplistBeen.get(relaySize - 1).userPhoto, iv_haed_icon_three, options);
                if (questionStatus.equals("4")) {
                    iv_haed_icon_one.setVisibility(View.VISIBLE);
                    tvLlHaedIconOne.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(relayGrouplistBeen.get(relaySize - 3).userPhoto, iv_haed_icon_one, options);
                }
            } else if (relaySize > 1) {
                tvLlHaedIconOne.setVisibility(View.VISIBLE);
                String questionStatus = datailsInfoEntity.questionBean.status;
                llHaedIconOne.setVisibility(View.VISIBLE);
                llHaedIconTwo.setVisibility(View.VISIBLE);
                if (questionStatus.equals("4")) {
                    tvLlHaedIconTwo.setVisibility(View.GONE);
                }
                ImageLoader.getInstance().displayImage(relayGrouplistBeen.get(relaySize - 2).userPhoto, iv_haed_icon_one, options);
                ImageLoader.getInstance().displayImage(relayGrouplistBeen.get(relaySize - 1).userPhoto, iv_haed_icon_two, options);
            } else if (relaySize > 0) {
                tvLlHaedIconTwo.setVisibility(View.GONE);
                llHaedIconOne.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(relayGrouplistBeen.get(0).userPhoto, iv_haed_icon_one, options);
            }
        }
    }

    @Override
    public void queryBestRelayByQuestionId(String msg, boolean result) {

    }

    /**
     * A reply without a list shows the empty hint and 0条评论; a list, even an empty one, goes to
     * adapterCommentList, which checks emptiness again.
     */
    @Override
    public void returnCommentList(String msg, boolean result) {
        if (result) {
            TaskDetailsCommentEntityTwo taskDetailsCommentEntityTwo = ZalnolixUtil.fromJson(this, msg, TaskDetailsCommentEntityTwo.class);
            if (llCommentList != null && tvHintComment != null) {
                if (taskDetailsCommentEntityTwo != null && taskDetailsCommentEntityTwo.list != null) {
                    llCommentList.setVisibility(View.VISIBLE);
                    tvHintComment.setVisibility(View.GONE);
                    adapterCommentList(taskDetailsCommentEntityTwo);
                } else {
                    llCommentList.setVisibility(View.GONE);
                    tvHintComment.setVisibility(View.VISIBLE);
                    if (tvCommentTitle != null) {
                        tvCommentTitle.setText("0条评论");
                    }
                }
            }
        } else {
            ToastUtils.showLongToast(this, "数据异常.");
        }
    }

    /**
     * status echoes the requested index, and index 1 also reports daily mission 6. The arc status
     * is the server status minus one, or the requested index minus one when the server sends none.
     * Example: server status 2 gives 1; index 0 with no server status gives -1. Failure resets the
     * arc to zeros and -1.
     */
    @Override
    public void returnCmomentProgressBar(String msg, boolean result, String status) {
        if (mCustomArcProgressLayout != null) {
            if (result) {
                TaskDetailsProgressBarEntity progressBarEntity = ZalnolixUtil.fromJson(this, msg, TaskDetailsProgressBarEntity.class);
                if (progressBarEntity != null) {
                    TaskDetailsProgressBarEntity.DataBean dataBean = progressBarEntity.data;
                    if (dataBean != null) {
                        if (!TextUtils.isEmpty(status)) {
                            if (status.equals("1")){
                                requestFinishDailyMission("6");//已赞同任务
                            }
                        }
                        String mProgressStatus = dataBean.status;
                        int bretterCount = dataBean.goodBadCount.goodCount;
                        int worseCount = dataBean.goodBadCount.badCount;
                        int notheNums = dataBean.goodBadCount.heheCount;
                        int peepSatus = 0;
                        if (TextUtils.isEmpty(mProgressStatus)) {
                            peepSatus = Integer.parseInt(status) - 1;
                        } else {
                            peepSatus = Integer.parseInt(mProgressStatus) - 1;
                        }
                        mCustomArcProgressLayout.setCount(bretterCount, worseCount, notheNums, peepSatus);
                    }
                }
            } else {
                mCustomArcProgressLayout.setCount(0, 0, 0, -1);
                ToastUtils.showLongToast(this, "数据异常.");
            }
        }
    }

    /**
     * 获取服务时间
     *
     * @param msg
     * @param result
     */
    @Override
    public void returnSystemTime(String msg, boolean result) {
        // Stores the server time before requesting details, which need it for the payment
        // countdown; any failure marks the overlay FAILURE so a tap retries the chain.
        if (result) {
            SystemTimeBean.DataBean systemTimeBean = ZalnolixUtil.fromJson(this, msg, SystemTimeBean.DataBean.class);
            if (systemTimeBean != null) {
                systemTime = systemTimeBean.getSystemTime();
                requestFindByQuestionId();
            } else {
                if (loadDataView != null) {
                    loadDataView.changeStatusView(ViewStatus.FAILURE);
                }
            }
        } else {
            ToastUtils.showLongToast(this, "数据异常.");
            if (loadDataView != null) {
                loadDataView.changeStatusView(ViewStatus.FAILURE);
            }
        }
    }

    /**
     * On success the list reloads and daily mission 5 is reported. On failure a server message
     * shorter than 50 characters is shown as is; an empty or longer one gives the generic text.
     */
    @Override
    public void returnTaskComment(String msg, boolean result) {
        if (loadingProgress != null) {
            loadingProgress.dismiss();
        }
        if (result) {
            ToastUtils.showLongToast(this, "评论成功");
            requestCommentList();
            requestFinishDailyMission("5");
        } else {
            if (!TextUtils.isEmpty(msg) && msg.length() < 50) {
                ToastUtils.showLongToast(this, msg);
            } else {
                ToastUtils.showLongToast(this, "评论失败,请稍候再试！");
            }
        }
    }

    /**
     * Updates the reply count locally instead of reloading: the matching comment among the three
     * shown goes up by one, for example from 2 to 3.
     */
    @Override
    public void returnTaskCommentReply(String msg, boolean result, String commentid) {
        if (loadingProgress != null) {
            loadingProgress.dismiss();
        }
        if (result) {
            ToastUtils.showLongToast(this, "回复成功");
            if (commentItemEntity != null && commentItemEntity.size() > 0) {
                for (int i = 0; i < commentItemEntity.size(); i++) {
                    if (commentItemEntity.get(i).id.equals(commentid)) {
                        commentItemEntity.get(i).commentReplyCount = commentItemEntity.get(i).commentReplyCount + 1;
                    }
                }
                if (taskDetailsCommentAdapter != null) {
                    taskDetailsCommentAdapter.notifyDataSetChanged();
                }
            }
        } else {
            ToastUtils.showLongToast(this, "回复失败,请稍候再试！");
        }
    }

    /**
     * The id is released before checking the result, so the user can tap again either way. Success
     * adds one like to the matching comment and marks it liked.
     */
    @Override
    public void returnTaskCommentPraise(String msg, boolean result, String commentid) {
        likeArrayList.remove(commentid);
        if (result) {
            if (commentItemEntity != null && commentItemEntity.size() > 0) {
                for (int i = 0; i < commentItemEntity.size(); i++) {
                    if (commentItemEntity.get(i).id.equals(commentid)) {
                        commentItemEntity.get(i).goodCount = commentItemEntity.get(i).goodCount + 1;
                        commentItemEntity.get(i).userIsGood = true;
                    }
                }
                if (taskDetailsCommentAdapter != null) {
                    taskDetailsCommentAdapter.notifyDataSetChanged();
                }
            }
        } else {
            ToastUtils.showLongToast(this, "数据异常.");
        }
    }

    /**
     * Mirror of the like reply; the like count never goes below zero here.
     */
    @Override
    public void returnTaskCommentCancelPraise(String msg, boolean result, String commentid) {
        likeArrayList.remove(commentid);
        if (result) {
            if (commentItemEntity != null && commentItemEntity.size() > 0) {
                for (int i = 0; i < commentItemEntity.size(); i++) {
                    if (commentItemEntity.get(i).id.equals(commentid)) {
                        if (commentItemEntity.get(i).goodCount > 0) {
                            commentItemEntity.get(i).goodCount = commentItemEntity.get(i).goodCount - 1;
                        }
                        commentItemEntity.get(i).userIsGood = false;
                    }
                }
                if (taskDetailsCommentAdapter != null) {
                    taskDetailsCommentAdapter.notifyDataSetChanged();
                }
            }
        } else {
            ToastUtils.showLongToast(this, "数据异常.");
        }
    }

    /**
     * Deletion reloads the whole list, which also refills the three-item window from the server.
     */
    @Override
    public void returnTaskDeleteComment(String msg, boolean result, String commentid) {
        if (result) {
            ToastUtils.showLongToast(this, "删除成功！");
            requestCommentList();
        } else {
            ToastUtils.showLongToast(this, "删除评论失败，请稍候再试！");
        }
    }

    /**
     * Only the answers reload; status, texts and bars stay as they are.
     */
    @Override
    public void returnIgnore(String msg, boolean result, String commentid) {
        if (result) {
            ToastUtils.showLongToast(this, "已忽略");
            requestAnswerers();
        } else {
            ToastUtils.showLongToast(this, "数据异常.");
        }
    }

    /**
     * Adoption reloads the whole page, starting again from the server time.
     */
    @Override
    public void returnAdoptTheAnswer(String msg, boolean result, String commentid) {
        if (loadingProgress != null) {
            loadingProgress.dismiss();
        }
        if (result) {
            ToastUtils.showLongToast(this, "采纳成功");
            requestSystemTime();
        } else {
            ToastUtils.showLongToast(this, "采纳失败，请稍候再试！");
        }
    }

    /**
     * Success reloads the page; failure shows the server message.
     */
    @Override
    public void returnUndoTask(String msg, boolean result) {
        if (loadingProgress != null) {
            loadingProgress.dismiss();
        }
        if (result) {
            requestSystemTime();
            ToastUtils.showLongToast(this, "撤销成功！");
        } else {
            ToastUtils.showLongToast(this, msg);
        }
    }

    /**
     * 分享接力
     *
     * @param msg
     * @param isShare  是否分享
     * @param shareVaule
     */
    @Override
    public void returnRelay(String msg, String isShare, String shareVaule, boolean result) {
        // Validates in layers: isShare, the share name and a non-empty msg other than {} must be
        // present, result must be true, and all four shareMsg fields must be non-empty. The
        // description is URL-decoded, then the name picks the target: the external chat app, one
        // of four Umeng platforms, or 接力, which only reloads the page. Failures tell sharing from
        // relaying by Boolean.valueOf(isShare).
        if (!TextUtils.isEmpty(isShare)) {
            if (!TextUtils.isEmpty(shareVaule)) {
                if (!TextUtils.isEmpty(msg)) {
                    if (msg.equals("{}")) {
                        ToastUtils.showLongToast(this, "数据异常.");
                        return;
                    }
                    if (result) {
                        TaskDetailsShareContentEntity shareContentEntity = ZalnolixUtil.fromJson(this, msg, TaskDetailsShareContentEntity.class);
                        if (shareContentEntity != null) {
                            if (!TextUtils.isEmpty(shareContentEntity.shareMsg.title) && !TextUtils.isEmpty(shareContentEntity.shareMsg.description) && !TextUtils.isEmpty(shareContentEntity.shareMsg.imgURL) && !TextUtils.isEmpty(shareContentEntity.shareMsg.shareURL)) {
                                String title = shareContentEntity.shareMsg.title;
                                String description;
                                try {
                                    description = URLDecoder.decode(shareContentEntity.shareMsg.description, "utf-8");
                                } catch (UnsupportedEncodingException e) {
                                    description = shareContentEntity.shareMsg.description;
                                    e.printStackTrace();
                                }
                                String shareURL = shareContentEntity.shareMsg.shareURL;
                                String imgURL = shareContentEntity.shareMsg.imgURL;
                                // Each share route also reports daily mission 4; the relay route
                                // does not.
                                if (shareVaule.equals(CONSTANS_U_CHAT_TEXT)) {//U聊
                                    shareUchat(description, title, shareURL);
                                    requestFinishDailyMission("4");//分享
                                } else if (shareVaule.equals("微信好友")) {
                                    shareClick(SHARE_MEDIA.WEIXIN, title, description, shareURL, imgURL);
                                    requestFinishDailyMission("4");//分享
                                } else if (shareVaule.equals("朋友圈")) {
                                    shareClick(SHARE_MEDIA.WEIXIN_CIRCLE, title, description, shareURL, imgURL);
                                    requestFinishDailyMission("4");//分享
                                } else if (shareVaule.equals("QQ")) {
                                    shareClick(SHARE_MEDIA.QQ, title, description, shareURL, imgURL);
                                    requestFinishDailyMission("4");//分享
                                } else if (shareVaule.equals("QQ空间")) {
                                    shareClick(SHARE_MEDIA.QZONE, title, description, shareURL, imgURL);
                                    requestFinishDailyMission("4");//分享
                                } else if (shareVaule.equals("接力")) {
                                    requestSystemTime();
                                }
                            } else {
                                ToastUtils.showLongToast(this, "数据异常,请稍候再试!");
                            }
                        } else {
                            if (Boolean.valueOf(isShare)) {
                                ToastUtils.showLongToast(this, "分享失败请重试！");
                            } else {
                                ToastUtils.showLongToast(this, "接力失败请重试！");
                            }
                        }
                    } else {
                        if (Boolean.valueOf(isShare)) {
                            ToastUtils.showLongToast(this, "分享失败请重试！");
                        } else {
                            ToastUtils.showLongToast(this, "接力失败请重试！");
                        }
                    }
                } else {
                    ToastUtils.showLongToast(this, "数据异常.");
                }
            } else {
                ToastUtils.showLongToast(this, "数据异常.");
            }
        } else {
            ToastUtils.showLongToast(this, "数据异常.");
        }
    }

    private void shareUchat(String description, String title, String sharedUrl) {
        // Shares through the external chat app when it is installed and reports sharing enabled;
        // an old version or any exception gives the update toast, and a missing app leads to
        // fetching its download URL.
        ZalnolixShare zalnolixShare = new ZalnolixShare(this);
        if (zalnolixShare != null) {
            boolean installed = zalnolixShare.isInstalled();
            if (installed) {
                try {
                    if (zalnolixShare.isEnableShare()) {
                        XTools.shareUChat(this, description, title, sharedUrl);
                    } else {
                        ToastUtils.showLongToast(this, "当前U聊版本过低，请更新到最新版本");
                    }
                } catch (Exception exception) {
                    ToastUtils.showLongToast(this, "当前U聊版本过低，请更新到最新版本");
                    exception.printStackTrace();
                }
            } else {
                requestUchatUrlApk();
            }
        }
    }

    /**
     * 获取U聊下载地址
     */
    private void requestUchatUrlApk() {
        // Sends the package id and the fixed value 4024; the dialog shown here is dismissed in
        // returnAPKUrl.
        if (!NetHelper.IsHaveInternet(this)) {
            ToastUtils.showLongToast(this, "网络连接异常.");
            return;
        }
        if (loadingProgress != null) {
            loadingProgress.show();
        }
        if (itemPresenter != null) {
            itemPresenter.requestUchatUrlApk(this, CONSTANTS_U_CHAT, String.valueOf(4024));
        }
    }

    /**
     * 刷新浏览量
     */
    @Override
    public void returnIncreaseViewNum(String msg, boolean result) {
        // A failed increase retries after five seconds, again and again until one succeeds or the
        // page is destroyed; success posts refresh_task_center_list with empty content.
        if (!result) {
            if (mHandler != null) {
                mHandler.sendEmptyMessageDelayed(1, 5 * 1000);
            }
        } else {
            EventBus.getDefault().post("", "refresh_task_center_list");
        }
    }

    @Override
    public void returnFinishDailyMission(String msg, boolean result) {

    }

    /**
     * U聊地址
     */
    @Override
    public void returnAPKUrl(String msg, boolean result) {
        // A non-empty URL is handed to StartAppUtil with the package id, label and launcher icon;
        // an empty one does nothing.
        if (loadingProgress != null) {
            loadingProgress.dismiss();
        }
        if (result) {
            UchaUrlEntity uchaUrlEntity = ZalnolixUtil.fromJson(this, msg, UchaUrlEntity.class);
            if (uchaUrlEntity != null) {
                if (!TextUtils.isEmpty(uchaUrlEntity.url)) {
                    StartAppUtil.getInstance().startApp(this, CONSTANTS_U_CHAT, CONSTANS_U_CHAT_TEXT, uchaUrlEntity.url, R.mipmap.ic_launcher);
                }
            }
        } else {
            ToastUtils.showLongToast(this, "数据异常.");
        }
    }

    /**
     * 账户
     */
    private void requestAccountMoney() {
        // The balance reply arrives in the requestAccountMoney(String, boolean) callback, which
        // opens the pay window.
        if (!NetHelper.IsHaveInternet(this)) {
            ToastUtils.showLongToast(this, "网络连接异常.");
            return;
        }
        if (itemPresenter != null) {
            itemPresenter.requestAccountMoney(this);
        }
    }

    /**
     * 满意度不满意
     */
    private void requestWorthOrNot(String status) {
        // The reply updates the second arc in returnWorthOrNot.
        if (!NetHelper.IsHaveInternet(this)) {
            ToastUtils.showLongToast(this, "网络连接异常.");
            return;
        }
        if (itemPresenter != null) {
            itemPresenter.requestWorthOrNotPresenter(this, mQuestionId, status);
        }
    }

    /**
     * 一元支付逻辑
     *
     * @param status "1":余额支付 "0":第三方支付
     */
    private void requestOneYuanAccountPay(String status) {
        // Sends the issuer's id with the payment method; the dialog shown here is dismissed in
        // returnAccountPay.
        if (!NetHelper.IsHaveInternet(this)) {
            ToastUtils.showLongToast(this, "网络连接异常.");
            return;
        }
        if (loadingProgress != null) {
            loadingProgress.show();
        }
        if (itemPresenter != null) {
            itemPresenter.requestPayLookMoney(this, mQuestionId, userId, status);
        }
    }

    /**
     * 返回账户金额
     *
     * @param msg
     * @param status 是否是余额
     * @param result
     */
    @Override
    public void returnAccountPay(String msg, String status, boolean result) {
        // Balance payment, status 1, is complete on success and refreshes at once. Third-party
        // payment needs a serialNum from the reply, which goes to alipay; a reply without it, or
        // unparsable JSON, ends without any message.
        if (loadingProgress != null) {
            loadingProgress.dismiss();
        }
        if (result) {
            if (status.equals("1")) {
                EventBus.getDefault().post("一元偷看支付成功", "task_square_notify_list");//刷新任务广场列表
                paySuccessRefreshData();
                ToastUtils.showLongToast(this, "支付成功.");
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(msg);
                    if (jsonObject.has("serialNum")) {
                        if (!TextUtils.isEmpty(jsonObject.getString("serialNum"))) {
                            alipay(jsonObject.getString("serialNum"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            ToastUtils.showLongToast(this, msg);
        }
    }

    /**
     * Shared by the balance and Alipay success paths: puts the overlay back into its first-load
     * state, then reloads everything.
     */
    private void paySuccessRefreshData() {
        if (loadDataView != null) {
            loadDataView.setFirstLoad();
        }
        requestSystemTime();
    }

    /**
     * Opens the pay window only when the reply has a non-empty money field; a failed reply shows
     * nothing.
     */
    @Override
    public void requestAccountMoney(String msg, boolean result) {
        if (result) {
            try {
                JSONObject jsonObject = new JSONObject(msg);
                if (jsonObject.has("money")) {
                    if (!TextUtils.isEmpty(jsonObject.getString("money"))) {
                        showOneYuanPayPopWindow(jsonObject.getString("money"));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The arc takes the new counts with peepSatus minus one; the browse line keeps lookCount from
     * the details but shows the new identity count.
     */
    @Override
    public void returnWorthOrNot(String msg, boolean result) {
        if (result) {
            TaskWorthOrNotEntity taskWorthOrNotEntity = ZalnolixUtil.fromJson(this, msg, TaskWorthOrNotEntity.class);
            if (taskWorthOrNotEntity != null) {
                mCustomArcProgressLayoutTwo.setCount(taskWorthOrNotEntity.identity, taskWorthOrNotEntity.against, taskWorthOrNotEntity.peepSatus - 1, taskWorthOrNotEntity.count);
                if (datailsInfoEntity != null) {
                    if (datailsInfoEntity.questionBean != null) {
                        tvBrowseVolume.setVisibility(View.VISIBLE);
                        tvBrowseVolume.setText(String.valueOf(datailsInfoEntity.questionBean.lookCount));
                        tvBrowseVolume.setText(getString(R.string.task_details_look, String.valueOf(datailsInfoEntity.questionBean.lookCount), String.valueOf(taskWorthOrNotEntity.identity)));
                    }
                }
            }
        } else {
            ToastUtils.showLongToast(this, msg);
        }
    }


    /**
     * Any open card is dismissed first, so only one user card is shown at a time.
     */
    @Override
    public void userInfo(boolean result, String msg, TaskUserInfoTeamEntity entity) {
        if (result) {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            popupWindow = new TaskUserInfoTeamPopupWindow(this);
            popupWindow.setContent(entity);
            popupWindow.showAtLocation((View) findViewById(R.id.rl_loadata), Gravity.CENTER, 0, 0);
        } else {
            ToastUtils.showShortToast(this, "未查询到相关信息!");
        }
    }

    /**
     * 接单回复成功
     *
     * @param content
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "task_answer_sheet")
    public void answerSheet(String content) {
        // EventBus subscriber on the main thread for task_answer_sheet; only the exact text 接单回复成功
        // reloads the page. It overloads the private answerSheet() by parameter.
        if (TextUtils.isEmpty(content)) return;
        if (content.equals("接单回复成功")) {
            requestSystemTime();
        }
    }

    /**
     * 当前用户答案被忽略
     *
     * @param content
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "task_be_ignored")
    private void beIgnored(String content) {
        // Adjusts the page without a reload when the viewer's answer was ignored: every bottom bar
        // and the countdown are hidden, and the text depends on status, 4 naming the winner by
        // relayCount and 3 reading 答案被忽略. Nothing happens while rlWiewOther is null, and
        // datailsInfoEntity must already be loaded.
        if (TextUtils.isEmpty(content)) return;
        if (content.equals("当前用户答案被忽略")) {
            if (rlWiewOther != null) {
                rlPayMoney.setVisibility(View.GONE);
                rlShare.setVisibility(View.GONE);
                rlBottomOne.setVisibility(View.GONE);
                llBottomTwo.setVisibility(View.GONE);
                llBottomThree.setVisibility(View.GONE);
                llBottomFour.setVisibility(View.GONE);
                llBottomFive.setVisibility(View.GONE);
                rlWiewOther.setVisibility(View.GONE);
                tvDownTime.setVisibility(View.GONE);
                tvWaitForContent.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(datailsInfoEntity.questionBean.status)) {
                    if (datailsInfoEntity.questionBean.status.equals("4")) {
                        if (datailsInfoEntity.questionBean.relayCount > 0) {
                            tvWaitForContent.setText("查看获奖接力团");
                        } else {
                            tvWaitForContent.setText("获奖接单者");
                        }
                    } else if (!TextUtils.isEmpty(datailsInfoEntity.questionBean.status)) {
                        if (datailsInfoEntity.questionBean.status.equals("3")) {
                            tvWaitForContent.setText("答案被忽略");
                        }
                    }
                }
            }
        }
    }

    /**
     * 追答成功
     * {@linkplain ChasingAnswerActivity}
     *
     * @param content
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "chasingansweractivity_ondestroy")
    public void chasingansweractivityOnDestroy(String content) {
        // Reloads only the answers when the answer-chain screen reports it closed.
        if (TextUtils.isEmpty(content)) return;
        if (content.equals("追答页销毁")) {
            requestAnswerers();
        }
    }

    /**
     * 刷新回答列表
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "refresh_answer_list")
    public void onRefreshAnswerList(String content) {
        // Reloads the whole page when the event text is 刷新回答人列表.
        if (TextUtils.isEmpty(content)) return;
        if (content.equals("刷新回答人列表")) {
            requestSystemTime();
        }
    }


    /**
     * PayTask.pay blocks until the payment flow ends, so it runs on a new thread and posts its raw
     * result as message 123 to mHandlerPay, which parses it on the main thread.
     */
    private void alipay(final String payInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(TaskDetailsActivity.this);
                String result = alipay.pay(payInfo, true);
                Message msg = new Message();
                msg.what = 123;
                msg.obj = result;
                mHandlerPay.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * This is the shape parsed by ZalnolixUtil.fromJson, for example {"data":{"count":12}}.
     * relayGroupCountSuccess reads data.count. A response without data keeps the previous
     * mGruopCount.
     */
    class GroupCountBean {

        /**
         * data : {"count":0}
         * success : true
         * msg :
         */

        private DataBean data;
        private boolean success;
        private String msg = "";

        public class DataBean {
            /**
             * count : 0
             */

            private int count;
        }
    }

}
