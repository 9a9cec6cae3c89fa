/*
 * Shows one mission's details, parsed from a JSON string in the fragment arguments, and decides
 * what the play button does. onViewCreated looks up the views first. initData then runs from
 * onActivityCreated: it copies the parsed entity's fields (status, missionType, video, pictures,
 * pre_msg, awardGold) into instance state and fills the views. For missions whose status is not 3
 * it also precomputes the tax and reward texts through initHintMsg. When the button is tapped,
 * executeMission reads that state and shows the level hint popup, the film popup or nothing before
 * startMission, which asks the attached OnFragmentInteractionListener to play a video or preview
 * pictures. The hint popup can also ask the listener to abandon the mission.
 */
package com.fenrarel.mission.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrarel.entity.MissionDetailsEntity;
import com.fenrarel.fragment.BaseFragment;
import com.fenrarel.utils.NumberUtils;
import com.fenrarel.utils.PreferenceUtils;
import com.fenrarel.utils.StatServiceUtils;
import com.fenrarel.utils.ZalnolixUtil;
import com.fenrarel.view.ZalnolixDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalnolix.R;
import com.zalnolix.util.DateUtils;
import com.zalnolix.util.ToastUtils;
import com.zalnolix.util.ZalnolixDataUtils;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 类功能说明: 任务描述
 */
public class MissionDetailsFragment extends BaseFragment {

    private static final double taxRatio = 0.17;
    private TextView missionNameTextView;
    private TextView topDate;
    private TextView awardGoldTextView;
    private TextView startDaTextView;
    private TextView endTimeTextView;
    private ImageView videoImageView;
    private RelativeLayout rlMoneyState;
    /**
     * 奖励发放状态名称
     */
    private TextView moneyStateNameTextView;
    /**
     * 奖励发放状态
     */
    private TextView moneyState;
    /**
     * 任务视频播放
     */
    private ImageButton playButton;
    /**
     * 任务类型
     */
    private ImageView missionTypeImageView;
    /**
     * Container of the second time row; it is hidden whenever status is not 3, so only finished
     * missions show two times.
     */
    private View endTimeRelaytivlayout;
    private TextView startTimeTextView;
    /**
     * Accept and finish times from the entity, shown as-is (unformatted) only for status 3.
     */
    private String _createDate;
    private String _finishDate;
    /**
     * Mission-specific hint; when non-empty it replaces the computed level hint in both popups,
     * and initHintMsg is skipped.
     */
    private String pre_msg;
    /**
     * Non-empty value makes startMission request video playback before considering pictures.
     */
    private String video;
    /**
     * Built lazily on the first type-9 tap and reused afterwards, so its listeners and texts are
     * set only once.
     */
    private PopupWindow filmPopupWindow;
    private TextView actualMoneyTextView;
    private TextView remarksTextView;
    private LinearLayout remarksLinearLayout;

    /**
     * Preference value read in onViewCreated; an empty value makes the abandon click record a stat
     * event.
     */
    private String flag;
    /**
     * Built lazily and reused; its hint text is fixed on first creation and not refreshed on later
     * shows.
     */
    private PopupWindow hintPopupWindow;
    /**
     * 当前登录用户的会员等级
     */
    private int memberLevel;
    /**
     * 当前登录用户是否是新手
     */
    private boolean isNewer;
    /**
     * 展示的税率
     */
    private String showPaidRatio;
    /**
     * 展示的实际金额
     */
    private String showActualMoney;

    /**
     * Comma-joined list of unmet profile conditions from initHintMsg, wrapped in a prefix and
     * parentheses, or empty; it picks which of two hint string resources is used.
     */
    private String hintMsg = "";

    /**
     * 是否是UTOUU7的任务.
     */
    private boolean isU7Mission = false;

    /**
     * 是否允许放弃.
     */
    private boolean resultCanAbandon;
    /**
     * Stays -1 until parsing succeeds; 3 is handled as finished, and 1 or 2 makes the mission
     * eligible for a popup.
     */
    private int status = -1;
    /**
     * Stays -1 until parsing succeeds; 1, 2 and 9 are popup types, 3 to 6 reward experience
     * instead of money.
     */
    private int missionType = -1;
    /**
     * Reward in hundredths; it is divided by 100 before display, e.g. 1250 becomes 12.5 before
     * NumberUtils rounding and the yuan suffix.
     */
    private double awardGold;
    /**
     * A non-empty list lets startMission request a picture preview when there is no video.
     */
    private List<MissionDetailsEntity.Picture> pictures;
    /**
     * Set in onAttach only when the activity implements the interface and cleared in onDetach;
     * startMission dereferences it, so every caller checks it first.
     */
    private OnFragmentInteractionListener mListener;

    public MissionDetailsFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment MissionDetailsFragment.
     */
    public static MissionDetailsFragment newInstance(Bundle args) {
        // initData reads the keys detailstr, defaultpicture, startDate and hasRewarded from these
        // arguments.
        MissionDetailsFragment fragment = new MissionDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.mission_description, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Read here so the abandon handler in the hint popup can check it later.
        flag = PreferenceUtils.getPrefString(getActivity(), "mission_details", "");
        // Several of these views (start date, top date, money state, play button, end time row)
        // are used later without null checks, so the layout must contain those ids.
        missionNameTextView = (TextView) view.findViewById(R.id.tv_mission_name);
        startDaTextView = (TextView) view.findViewById(R.id.start_date);
        topDate = (TextView) view.findViewById(R.id.top_date);
        endTimeTextView = (TextView) view.findViewById(R.id.tv_end_time);
        startTimeTextView = (TextView) view.findViewById(R.id.tv_start_time);
        awardGoldTextView = (TextView) view.findViewById(R.id.golds);
        videoImageView = (ImageView) view.findViewById(R.id.video_imageview);
        rlMoneyState = (RelativeLayout) view.findViewById(R.id.rl_money_state);
        moneyStateNameTextView = (TextView) view.findViewById(R.id.tv_money_state_name);
        moneyState = (TextView) view.findViewById(R.id.money_state);
        playButton = (ImageButton) view.findViewById(R.id.mission_video_button);
        missionTypeImageView = (ImageView) view.findViewById(R.id.mission_type);
        endTimeRelaytivlayout = view.findViewById(R.id.rl_end_time);
        remarksLinearLayout = (LinearLayout) view.findViewById(R.id.remarks_linearLayout);
        actualMoneyTextView = (TextView) view.findViewById(R.id.actual_money_textView);
        remarksTextView = (TextView) view.findViewById(R.id.remarks_textView);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initData runs here rather than in onViewCreated's caller chain so the views bound in
        // onViewCreated already exist.
        initData();
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        // Hosts that do not implement the interface leave mListener null, so mission start and
        // abandon are skipped.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Parses the arguments and fills every view. If the arguments or the parsed entity are null,
     * nothing is shown and the play button gets no listener.
     */
    private void initData() {
        Bundle b = getArguments();
        if (b != null) {

            String data = b.getString("detailstr", "");
            String pictureUrl = b.getString("defaultpicture", "");
            b.getString("endDate", "");
            String beginTime = b.getString("startDate", "");
            // The default of -1 falls into the default branch of the later switch and hides the
            // reward state row.
            int hasRewarded = b.getInt("hasRewarded", -1);
            MissionDetailsEntity missionDetailsEntity = ZalnolixUtil.fromJson(getActivity(), data,
                    MissionDetailsEntity.class);
            if (missionDetailsEntity != null) {
                missionType = missionDetailsEntity.type_id;
                status = missionDetailsEntity.status;
                _createDate = missionDetailsEntity.createDate;
                _finishDate = missionDetailsEntity.finishDate;
                pre_msg = missionDetailsEntity.pre_msg;
                video = missionDetailsEntity.video;
                resultCanAbandon = missionDetailsEntity.canAbandon;
                awardGold = missionDetailsEntity.award_gold;
                pictures = missionDetailsEntity.pictures;
                // preTax is optional; without it isU7Mission keeps false and initHintMsg returns
                // an empty hint.
                if (missionDetailsEntity.preTax != null) {
                    isU7Mission = missionDetailsEntity.preTax.isU7Mission;
                }

                // Status 3 shows the actual result from the entity: income and remark for types 1
                // and 2, remark only for type 9, no remark row otherwise.
                if (status == 3) {
                    MissionDetailsEntity.Actual actual = missionDetailsEntity.actual;
                    if (actual != null) {
                        String tempMoney;
                        switch (missionType) {
                            case 1:
                            case 2:
                                // actualIncome is in hundredths, e.g. 560 becomes 5.6 before
                                // rounding and formatting with the money string.
                                tempMoney = NumberUtils.roundToString(actual.actualIncome / 100.0);
                                String showMoney = getString(R.string.money, tempMoney);
                                actualMoneyTextView.setText(showMoney);
                                remarksLinearLayout.setVisibility(View.VISIBLE);
                                remarksTextView.setText(getString(R.string.mission_history_remarks, actual.msg));
                                break;
                            case 9:
                                remarksLinearLayout.setVisibility(View.VISIBLE);
                                remarksTextView.setText(getString(R.string.mission_history_remarks, actual.msg));
                                break;
                            default:
                                remarksLinearLayout.setVisibility(View.GONE);
                                break;
                        }
                    }
                } else {
                    remarksLinearLayout.setVisibility(View.GONE);
                    // The computed hint is only needed when pre_msg is empty, because pre_msg
                    // otherwise takes its place; the call also sets memberLevel, isNewer,
                    // showPaidRatio and showActualMoney.
                    if (TextUtils.isEmpty(pre_msg)) {
                        hintMsg = initHintMsg(missionDetailsEntity);
                    }
                }
                if (missionNameTextView != null && missionDetailsEntity.name != null) {
                    missionNameTextView.setText(missionDetailsEntity.name);
                }
                // A thumbnail given as a relative path is prefixed with a fixed picture base
                // address; absolute http or https addresses are used unchanged.
                if (videoImageView != null && !TextUtils.isEmpty(pictureUrl)) {
                    // 判断缩略图是外部地址还是相对路径
                    String imageUrl = (pictureUrl.startsWith("http://") || pictureUrl.startsWith("https://")) ? pictureUrl : "http://cdn.mission-host.example/picture/mission/" + pictureUrl;
                    ImageLoader.getInstance().displayImage(imageUrl, videoImageView, ZalnolixUtil.initImageLoaderOption(R.drawable.ic_empty));

                }
                if (missionTypeImageView != null) {
                    missionTypeImageView
                            .setImageResource(ZalnolixDataUtils.getMissionTypeRes(missionType));
                }
                // Stays empty for type 9, whose gold row is hidden below.
                String goldsText = "";
                int _hasRewarded = hasRewarded;
                switch (missionType) {
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        goldsText = String.valueOf(missionDetailsEntity.award_exp) + "经验";
                        // Forcing 3 sends the reward-state switch to its default branch, so
                        // experience missions never show the payout row.
                        _hasRewarded = 3;
                        break;
                    case 9:
                        // Type 9 hides the gold and remarks rows and relabels the payout state for
                        // viewing tickets.
                        if (getView() != null) {
                            if (getView().findViewById(R.id.rl_golds) != null) {
                                getView().findViewById(R.id.rl_golds).setVisibility(View.GONE);
                            }
                            if (getView().findViewById(R.id.remarks_relativeLayout) != null) {
                                getView().findViewById(R.id.remarks_relativeLayout).setVisibility(View.GONE);
                            }
                        }
                        if (moneyStateNameTextView != null) {
                            moneyStateNameTextView.setText("观影券发放");
                        }

                        break;
                    default:
                        // Money missions show awardGold in yuan, e.g. 300 becomes 3 before
                        // rounding and the yuan suffix.
                        goldsText = NumberUtils.roundToString(awardGold / 100.0) + "元";
                        break;
                }
                if (awardGoldTextView != null) {
                    awardGoldTextView.setText(goldsText);
                }
                if (status == 3) {
                    if (endTimeTextView != null && startTimeTextView != null) {
                        startTimeTextView.setText("任务接受时间");
                        endTimeTextView.setText("任务完成时间");
                    }
                    startDaTextView.setText(_createDate);
                    topDate.setText(_finishDate);
                } else {
                    // For unfinished missions only the start date from the arguments is shown,
                    // formatted by DateUtils.
                    endTimeRelaytivlayout.setVisibility(View.GONE);
                    startDaTextView.setText(DateUtils.format(beginTime));
                }

                // 0 shows the in-progress text, 1 the paid text; any other value, including -1 and
                // the forced 3, hides the row.
                switch (_hasRewarded) {
                    case 0:
                        moneyState.setText("发放中");
                        rlMoneyState.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        moneyState.setText("已发放");
                        rlMoneyState.setVisibility(View.VISIBLE);
                        break;
                    default:
                        rlMoneyState.setVisibility(View.GONE);
                        break;
                }

                // Registered only after a successful parse, so executeMission always sees the
                // parsed state.
                playButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // 执行任务.
                        if (getActivity() != null) {
                            executeMission();
                        }
                    }
                });

            }

        }
    }

    /**
     * 根据等级和各种信息,修改hint.
     */
    private String initHintMsg(MissionDetailsEntity missionDetailsEntity) {
        // Counts unmet profile conditions, derives a tax ratio and the resulting payout, and
        // returns the list of unmet conditions as text. orderLevel starts at 1 and rises by one
        // per unmet condition, so 0.17 × orderLevel ranges from 0.17 to 1.02 and is capped at 1.
        // Example: two unmet conditions give 3 × 0.17 = 0.51, shown as 51.00%, and awardGold 1000
        // gives 10 × 0.49 = 4.9 before the level multiplier.
        String showHintMsg = "";
        MissionDetailsEntity.PreTax preTax = missionDetailsEntity.preTax;
        if (preTax != null) {
            memberLevel = preTax.memberLevel;
            isNewer = preTax.isNewer;
            StringBuffer sb = new StringBuffer();
            int orderLevel = 1;
            if (!preTax.taxName) {
                orderLevel++;
                sb.append("未修改过昵称");
            }
            if (!preTax.taxPhoto) {
                orderLevel++;
                if (sb.length() > 0) {
                    sb.append(", ");
                }
                sb.append("未上传过头像");
            }
            if (!preTax.taxRealauth) {
                orderLevel++;
                if (sb.length() > 0) {
                    sb.append(", ");
                }
                sb.append("未实名认证");
            }
            if (!preTax.taxTcopened) {
                orderLevel++;
                if (sb.length() > 0) {
                    sb.append(", ");
                }
                sb.append("未开通糖卡账户");
            }
            if (!preTax.taxIntounit) {
                orderLevel++;
                if (sb.length() > 0) {
                    sb.append(", ");
                }
                sb.append("未入府");
            }
            // The wrapper is added only when at least one condition is unmet, so a fully met
            // profile yields an empty hint.
            if (sb.length() > 0) {
                sb.insert(0, "注:(");
                sb.append(")");
            }
            double scale = 0.17;
            // 根据不同的条件,扣除不同的税.
            double taxRatio = scale * orderLevel;
            if (taxRatio > 1) {
                taxRatio = 1;
            }
            // The percent pattern multiplies by 100, so 0.17 formats as 17.00% and the capped 1 as
            // 100.00%.
            DecimalFormat df = new DecimalFormat("##.00%");
            showPaidRatio = df
                    .format(taxRatio);
            double yuanLevel = awardGold / 100.0;
            // 根据不同的条件,扣除不同的税.
            double actualMoney = yuanLevel * (1 - taxRatio);
            // 根据等级不同,获取不同的奖励
            if (memberLevel >= 6) {
                // 等级6及以上,奖励1.5倍
                actualMoney = actualMoney * 1.5;
                showActualMoney = NumberUtils.roundToString(actualMoney);
            } else if (isNewer || memberLevel != 0) {
                showActualMoney = NumberUtils.roundToString(actualMoney);
            } else {
                // 非新手且等级为0,奖励减半
                actualMoney = actualMoney * 0.5;
                showActualMoney = NumberUtils.roundToString(actualMoney);
            }
            showHintMsg = sb.toString();
            // Clearing the buffer after toString does not affect the returned string.
            sb.setLength(0);
        }
        return showHintMsg;
    }

    private void executeMission() {
        // Decides whether a confirmation popup comes before the mission starts. All three checks
        // must pass: status 1 or 2, type 1, 2 or 9, and not a U7 mission.
        boolean checkMissionStatus = false;// 判断状态
        boolean checkType = false;// 判断类型
        // 任务状态必须是1或2
        if (status == 1 || status == 2) {
            checkMissionStatus = true;
        }
        if (missionType == 1 || missionType == 2 || missionType == 9) {
            checkType = true;
        }
        // Type 9 always counts as not U7, so a preTax flag cannot suppress its film popup.
        if (missionType == 9) {
            isU7Mission = false;
        }

        // 三条件共同决定是否展示hintPop
        if (checkType && !isU7Mission && checkMissionStatus) {
            if (missionType == 9) {
                showFilmPopupWindow();
            } else {
                showHintPopupWindow();
            }
        } else {
            // Without a listener nothing happens, because startMission would dereference it.
            if (mListener != null) {
                startMission();
            }
        }
    }

    /**
     * 展示等级提示页面.
     */
    private void showHintPopupWindow() {
        // Builds the level hint popup on first use and shows it centered over the fragment's view.
        // The abandon button opens a confirmation dialog, close only dismisses, and continue
        // tracks a stat event and starts the mission.
        if (getActivity() == null) {
            return;
        }

        if (hintPopupWindow == null) {
            hintPopupWindow = ZalnolixUtil
                    .initPopupWindow(getActivity(), R.layout.popupwindow_lv_rule, false);
            View contentView = hintPopupWindow.getContentView();
            final TextView hintTextView = (TextView) contentView.findViewById(R.id.tv_hint);
            TextView abandonTextView = (TextView) contentView.findViewById(R.id.abandon_textView);
            abandonTextView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Only tracked when the preference value read in onViewCreated is empty.
                    if (TextUtils.isEmpty(flag)) {
                        StatServiceUtils.trackCustomKVEvent(getActivity(), "home_mission_click", "msg_tab_system_click");
                    }
                    dismissHintPopupWindow();
                    // 放弃
                    if (!getActivity().isFinishing()) {
                        new ZalnolixDialog.Builder(getActivity())
                                .setMessage("放弃后将不能再领取此任务,确定放弃吗?")
                                .setPositiveButton("确定",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int which) {
                                                // resultCanAbandon is read when the user confirms,
                                                // not when the popup was built; when it is false the
                                                // dialog is closed and a toast explains the refusal.
                                                if (resultCanAbandon) {
                                                    if (mListener != null) {
                                                        mListener.abandonMission();
                                                    }
                                                } else {
                                                    if (dialog != null) {
                                                        dialog.dismiss();
                                                    }
                                                    ToastUtils.showShortToast(getActivity(), "此任务禁止放弃.");
                                                }
                                            }
                                        }).setNegativeButton("取消", null).show();
                    }
                }
            });
            contentView.findViewById(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (getActivity() != null) {
                        dismissHintPopupWindow();
                    }

                }
            });

            if (hintTextView != null) {
                // A non-empty pre_msg wins; otherwise the text is assembled from the values
                // initHintMsg stored.
                if (!TextUtils.isEmpty(pre_msg)) {// 任务不为空时，用任务类型这个提示去替换文字提示
                    hintTextView.setText(pre_msg);
                } else {// 提示utouu任务消息
                    String exchangeStr = "";
                    // Same level rules as the payout multiplier in initHintMsg: level 6 or more is
                    // 150%, a non-newcomer at level 0 is 50%, everything else 100%.
                    if (memberLevel >= 6) {
                        exchangeStr = "150%";
                    } else if (!isNewer && memberLevel == 0) {
                        exchangeStr = "50%";
                    } else {
                        exchangeStr = "100%";
                    }

                    String hintText = "";
                    // The second resource takes hintMsg as an extra fifth argument, listing the
                    // unmet conditions.
                    if (TextUtils.isEmpty(hintMsg)) {
                        hintText = getResources().getString(R.string.popupwindow_mission_lv_hint, memberLevel,
                               showPaidRatio, exchangeStr,showActualMoney);
                    } else {
                        hintText = getResources().getString(R.string.popupwindow_mission_lv_hint2, memberLevel, showPaidRatio, exchangeStr,showActualMoney,hintMsg);
                    }
                    hintTextView.setText(hintText);
                }

            }
            contentView.findViewById(R.id.tv_continue).setOnClickListener(
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (getActivity() != null) {
                                StatServiceUtils.trackCustomKVEvent(getActivity(), "home_mission_click",
                                        "task_do_click");
                                dismissHintPopupWindow();
                                // 执行
                                if (mListener != null) {
                                    startMission();
                                }
                            }
                        }
                    });
        }
        // Runs on every call, including reuse, so a later tap shows the popup built earlier with
        // its original text.
        if (hintPopupWindow != null && getView() != null) {
            hintPopupWindow.showAtLocation(getView(), Gravity.CENTER, 0, 0);
        }
    }

    /**
     * 展示特殊类型的任务
     */
    private void showFilmPopupWindow() {
        // Reuses the hint popup layout for type 9: it retitles it, hides the ratio image, shows
        // pre_msg or an empty text, and relabels the buttons as cancel and confirm. Confirm starts
        // the mission only when the activity and listener are present.
        if (filmPopupWindow == null) {
            filmPopupWindow = ZalnolixUtil
                    .initPopupWindow(getActivity(), R.layout.popupwindow_lv_rule, false);
            View contentView = filmPopupWindow.getContentView();

            if (contentView != null) {
                contentView.findViewById(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        StatServiceUtils.trackCustomKVEvent(getActivity(), "home_mission_click", "task_diss_window_click");
                        filmPopupWindow.dismiss();
                    }
                });
                TextView titleTextView = (TextView) contentView.findViewById(R.id.tv_title);
                if (titleTextView != null) {
                    titleTextView.setText("任务提醒");
                    titleTextView.setTextSize(20);
                    titleTextView.setTextColor(Color.BLACK);
                }
                View ratioImageView = contentView.findViewById(R.id.iv_ratio);

                if (ratioImageView != null) {
                    ratioImageView.setVisibility(View.GONE);
                }
                TextView tvHint = (TextView) contentView.findViewById(R.id.tv_hint);

                if (tvHint != null) {
                    // A null pre_msg shows an empty hint instead of the layout's default text.
                    if (pre_msg != null) {
                        tvHint.setText(pre_msg);
                    } else {
                        tvHint.setText("");
                    }
                    tvHint.setTextColor(getResources().getColor(R.color.textcolor2_666666));
                }
                TextView cancelTextView = (TextView) contentView.findViewById(R.id.abandon_textView);
                if (cancelTextView != null) {
                    cancelTextView.setText("取消");
                    cancelTextView.setTextColor(Color.BLACK);
                    cancelTextView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (getActivity() != null) {
                                filmPopupWindow.dismiss();
                            }
                        }
                    });
                }

                TextView conTinueTextView = (TextView) contentView.findViewById(R.id.tv_continue);
                if (conTinueTextView != null) {
                    conTinueTextView.setText("确定");
                    conTinueTextView.setTextColor(getResources().getColor(R.color.textcolor_ff3366));
                    conTinueTextView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (getActivity() != null && mListener != null) {
                                filmPopupWindow.dismiss();
                                startMission();
                            }
                        }
                    });
                }
            }

        }
        if (filmPopupWindow != null && getView() != null) {
            filmPopupWindow.showAtLocation(getView(), Gravity.CENTER, 0, 0);
        }
    }

    /**
     * 执行任务，可以是播放视频，也可能是预览图片
     */
    private void startMission() {
        // Chooses what to do in a fixed order: a video plays first, then a picture preview, else a
        // toast says there is nothing to view. Callers ensure mListener is non-null before
        // calling.
        if (getActivity() == null) {
            return;
        }
        // 视频地址不为空，则发送播放的回调
        if (!TextUtils.isEmpty(video)) {
            mListener.playerVideo();
            return;

        }
        // 任务图片不为空，则发送预览的回调
        if (pictures != null && pictures.size() > 0) {
            mListener.previewMission();
            return;

        }
        // 没有播放视频也没有执行的图片的情况
        ToastUtils.showLongToast(getActivity(), "此任务没有欣赏内容");

    }

    /**
     * 任务详情界面跟其他界面的回调
     */
    public interface OnFragmentInteractionListener {
        /**
         * Implemented by the host activity; each method is invoked at most once per user action.
         */
        public void abandonMission();

        public void playerVideo();

        public void previewMission();

    }

    /**
     * Checks isShowing so dismissing an unopened or already closed popup does nothing.
     */
    private void dismissHintPopupWindow() {
        if (hintPopupWindow != null && hintPopupWindow.isShowing()) {
            hintPopupWindow.dismiss();
        }
    }
}
