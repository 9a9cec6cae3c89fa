/*
 * Shows the details of one term and the user's participation status for it, then counts down to
 * the term's end time. Each onResume asks the presenter for the term details and calls the
 * join-status endpoint directly; a successful details reply starts the countdown and requests the
 * status again. The status reply draws the status badge and the equipment row, and sets
 * btNextVaule and the next-step label; btNextVaule is passed on when the next-step button opens
 * WolfLawsoniaListFragment. A Handler runnable counts the remaining seconds down. At zero, message
 * 4 disables the button and shows a dialog that finishes the activity.
 */
package com.fenrarel.white_wolf_house;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrarel.BasicWebActivity;
import com.fenrarel.fragment.BaseFragment;
import com.fenrarel.utils.ZalnolixUtil;
import com.fenrarel.view.ZalnolixDialog;
import com.fenrarel.white_wolf_house.Presenter.WhiteWoifHouseDetailsPresenter;
import com.fenrarel.white_wolf_house.Presenter.view.WhiteWoifHouseDetailsView;
import com.fenrarel.white_wolf_house.entry.ParticipationStatusEntry;
import com.fenrarel.white_wolf_house.entry.WhiteWoifHouseDetailsEntry;
import com.zalnolix.R;
import com.zalnolix.stock.view.CountdownView;
import com.zalnolix.util.DateUtils;
import com.zalnolix.util.NetHelper;
import com.zalnolix.util.ToastUtils;
import com.zalnolix.util.http.AsyncHttpUtils;
import com.zalnolix.util.http.ValidateLoginCallback;
import com.zalnolix.view.LoadDataView;
import com.zalnolix.widget.LoadingProgress;

import java.util.HashMap;

import org.simple.eventbus.EventBus;

/**
 * 参与明细
 */
public class ParticipateDetailsFragment extends BaseFragment implements View.OnClickListener, WhiteWoifHouseDetailsView {

    /**
     * Root view inflated in onCreateView and kept here, because initView runs later, from
     * onActivityCreated, and needs it.
     */
    private View view;
    private TextView tvHouseName;
    private TextView tvSugarCardCode;
    private TextView tvTimeOnShelves;
    private CountdownView countdownview;
    private TextView tvNumber;
    private TextView tvParticipationStatus;
    private LinearLayout llGoldSet;
    private LinearLayout llSilverSet;
    private LinearLayout llSymbol;
    private LinearLayout llLawsonia;
    private TextView bvMessageCount;
    private Button btNextStep;
    private TextView tvPurchaseRecords;
    private TextView tvExplain;
    private TextView tvGoldSet;
    private ImageView ivGoldSet;
    private ImageView ivSilverSet;
    private TextView tvSilverSet;
    private ImageView ivSymbol;
    private TextView tvSymbol;
    private ImageView ivLawsonia;
    private TextView tvLawsonia;
    private LinearLayout llCountDown;
    private LinearLayout llAlreadyAnnounced;
    /**
     * Built on the first tap of the equipped lawsonia row and reused afterwards; its confirm
     * button calls requestUseEquipment.
     */
    private ZalnolixDialog mZalnolixDialog;
    /**
     * Shared purchase prompt built lazily by showZalnolixDialog; its confirm button forwards to
     * onClickParticipateIn.
     */
    private ZalnolixDialog mZalnolixDialogTwo;
    /**
     * Built on the first next-step tap while hasValidTianNvSanHua is true, then reused; its
     * confirm button calls requestUseEquipment.
     */
    private ZalnolixDialog mZalnolixDialogThree;
    /**
     * Copied from tnsh_info in loadingView. It stays false until a status reply carrying tnsh_info
     * arrives, so earlier next-step taps go straight to onClickParticipateIn.
     */
    private boolean hasValidTianNvSanHua;
    private LinearLayout ll_load_data_view;
    private LoadDataView loadDataView;
    /**
     * Parsed in requestWhiteWoifHouseDetailsSuccess and may be null when parsing fails;
     * onClickParticipateIn puts it into the bundle either way.
     */
    private WhiteWoifHouseDetailsEntry whiteWoifHouseDetailsEntry;
    /**
     * Overwritten by every status reply, even when that reply parses to null, and passed on in the
     * same bundle as the details entry.
     */
    private ParticipationStatusEntry participationStatusEntry;
    private WhiteWoifHouseDetailsPresenter whiteWoifHouseDetailsPresenter;
    private LoadingProgress loadingProgress;
    /**
     * Comes from the "termId" argument and stays 0 when there are no arguments; it is sent as a
     * string to both the presenter and the status endpoint.
     */
    private int termId;
    /**
     * Used as the format argument of the title and passed to the next screens; it stays null when
     * no arguments were given.
     */
    private String termNum;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false, because the fragment manager adds the returned view to
        // the container itself.
        view = inflater.inflate(R.layout.participate_details_layout, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Arguments are read before initView because the title text is formatted with termNum.
        if (getArguments() != null) {
            termId = getArguments().getInt("termId");
            termNum = getArguments().getString("termNum");
        }
        loadingProgress = new LoadingProgress(getActivity());
        // Must run before initLoadDataView, since it assigns ll_load_data_view, which is the
        // container handed to that call.
        initView(view);
        // The presenter reports back through this fragment's WhiteWoifHouseDetailsView methods:
        // details success or failure, returnUseEquipment and tgtInvalid.
        whiteWoifHouseDetailsPresenter = new WhiteWoifHouseDetailsPresenter(this);
        // Retry re-requests only the details; the status request follows from the details success
        // callback.
        loadDataView = ZalnolixUtil.initLoadDataView(getActivity(), ll_load_data_view, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestDetails();
            }
        });
    }

    /**
     * Binds every widget and hides the gold, silver and announced rows. When the fragment is not
     * attached, nothing is bound and the fields stay null, which is why later code checks most of
     * them for null.
     */
    private void initView(View view) {
        if (getActivity() != null) {
            View menuLeftView = view.findViewById(R.id.top_left_imageview);
            if (menuLeftView != null) {
                menuLeftView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Posts to the default EventBus with the "fragmentOnDestroy" tag and does
                        // not pop anything itself; closing is left to whatever subscribes to that
                        // tag.
                        EventBus.getDefault().post("销毁当前页", "fragmentOnDestroy");
                    }
                });
            }
            TextView titleTextView = (TextView) view.findViewById(R.id.titletextview);
            if (titleTextView != null) {
                // The title comes from a format string resource, with termNum as its argument.
                titleTextView.setText(getString(R.string.white_wolf_house_name,termNum));
            }
            ll_load_data_view = (LinearLayout) view.findViewById(R.id.load_data_view);
            tvHouseName = (TextView) view.findViewById(R.id.tv_house_name);
            tvSugarCardCode = (TextView) view.findViewById(R.id.tv_sugar_card_code);
            tvTimeOnShelves = (TextView) view.findViewById(R.id.tv_time_on_shelves);
            countdownview = (CountdownView) view.findViewById(R.id.countdownview);
            tvNumber = (TextView) view.findViewById(R.id.tv_number);
            tvParticipationStatus = (TextView) view.findViewById(R.id.tv_participation_status);
            llGoldSet = (LinearLayout) view.findViewById(R.id.ll_gold_set);
            // Nothing in this class shows the gold or silver rows again; loadingView only changes
            // their images and labels.
            llGoldSet.setVisibility(View.GONE);
            llSilverSet = (LinearLayout) view.findViewById(R.id.ll_silver_set);
            llSilverSet.setVisibility(View.GONE);
            llSymbol = (LinearLayout) view.findViewById(R.id.ll_symbol);
            llLawsonia = (LinearLayout) view.findViewById(R.id.ll_lawsonia);
            tvGoldSet = (TextView) view.findViewById(R.id.tv_gold_set);
            ivGoldSet = (ImageView) view.findViewById(R.id.iv_gold_set);
            ivSilverSet = (ImageView) view.findViewById(R.id.iv_silver_set);
            tvSilverSet = (TextView) view.findViewById(R.id.tv_silver_set);
            ivSymbol = (ImageView) view.findViewById(R.id.iv_symbol);
            tvSymbol = (TextView) view.findViewById(R.id.tv_symbol);
            ivLawsonia = (ImageView) view.findViewById(R.id.iv_lawsonia);
            tvLawsonia = (TextView) view.findViewById(R.id.tv_lawsonia);
            bvMessageCount = (TextView) view.findViewById(R.id.bv_message_count);
            btNextStep = (Button) view.findViewById(R.id.bt_next_step);
            tvPurchaseRecords = (TextView) view.findViewById(R.id.tv_purchase_records);
            tvExplain = (TextView) view.findViewById(R.id.tv_explain);
            llCountDown = (LinearLayout) view.findViewById(R.id.ll_CountDown);
            llAlreadyAnnounced = (LinearLayout) view.findViewById(R.id.ll_already_announced);
            // Stays hidden until the countdown reaches zero and message 4 shows it.
            llAlreadyAnnounced.setVisibility(View.GONE);

            // Message 4 later removes the next-step listener. Only initView sets it, and initView
            // runs once, so a later onResume does not bring it back.
            btNextStep.setOnClickListener(this);
            tvPurchaseRecords.setOnClickListener(this);
            tvExplain.setOnClickListener(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both requests run on every resume. Because a successful details reply also calls
        // requestParticipationStatus, the status is fetched twice per resume when details load.
        requestDetails();
        requestParticipationStatus();
    }

    @Override
    public void onClick(View v) {
        if (getActivity() != null) {
            switch (v.getId()) {
                case R.id.tv_explain:
                    //玩法说明
                    BasicWebActivity.start(getActivity(), "玩法说明", "http://cdn.app.example/ui/mobile/playInstructions/playInstructions.html", false);
                    break;
                case R.id.bt_next_step:
                    // Decided by the latest status reply: equipped users are asked to confirm
                    // using the equipment; others go straight to the list fragment with the
                    // current btNextVaule.
                    if (hasValidTianNvSanHua) {
                        if (mZalnolixDialogThree == null) {
                            mZalnolixDialogThree = new ZalnolixDialog.Builder(getActivity())
                                    .setMessage("已经装备天女散花，是否使用？")
                                    .setCancelable(true)
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            requestUseEquipment();
                                            dialog.dismiss();
                                        }
                                    }).setNegativeButton("取消", null)
                                    .create();
                        }
                        mZalnolixDialogThree.show();
                    } else {
                        onClickParticipateIn();
                    }
                    break;
                case R.id.tv_purchase_records:
                    //购买记录
                    Intent intent = new Intent(getActivity(), TurnWorldSymbolActivity.class);
                    // termNum is already a String; String.valueOf turns a null termNum into the
                    // text "null".
                    intent.putExtra("termNum", String.valueOf(termNum));
                    startActivity(intent);
                    break;
            }
        }
    }

    /**
     * Packs both entries, btNextVaule and the term ids into a bundle and replaces the fl_content
     * container with the list fragment. Adding it to the back stack lets Back return to this
     * screen. A tap before any status reply passes btNextVaule -1.
     */
    private void onClickParticipateIn() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("woifHouseDetailsEntry", whiteWoifHouseDetailsEntry);
        bundle.putSerializable("participationStatusEntry", participationStatusEntry);
        // Values set in loadingView: 0 for joined with validCount 0, 1 for joined with a nonzero
        // count, 2 for not joined. It stays -1 before the first reply, and any earlier value is
        // kept when a joined reply has no valid_ftf_info.
        bundle.putInt("participateInType", btNextVaule);
        bundle.putInt("termId", termId);
        bundle.putString("termNum", termNum);
        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_content, WolfLawsoniaListFragment.newInstance(bundle))
                .addToBackStack("wolfLawsoniaListFragment")
                .commit();
    }

    /**
     * Switches the load view to its loading state, then asks the presenter for the details. The
     * session value from ZalnolixUtil.getST and the term id go along as strings.
     */
    private void requestDetails() {
        if (getActivity() != null) {
            if (loadDataView != null) {
                loadDataView.loadStart();
            }
            if (whiteWoifHouseDetailsPresenter != null) {
                whiteWoifHouseDetailsPresenter.requestDetails(getActivity(), ZalnolixUtil.getST(getActivity()), String.valueOf(termId));
            }
        }
    }

    /**
     * The progress shown here is dismissed in returnUseEquipment, on both its success and failure
     * paths.
     */
    private void requestUseEquipment() {
        if (getActivity() != null) {
            if (loadingProgress != null) {
                loadingProgress.show();
            }
            if (whiteWoifHouseDetailsPresenter != null) {
                whiteWoifHouseDetailsPresenter.requestUseEquipment(getActivity(), ZalnolixUtil.getST(getActivity()), String.valueOf(termId));
            }
        }
    }


    /**
     * Calls the endpoint directly through AsyncHttpUtils instead of going through the presenter.
     * Without network it only shows a toast and leaves the load view in whatever state it was in.
     */
    private void requestParticipationStatus() {
        if (getActivity() != null) {
            if (!NetHelper.IsHaveInternet(getActivity())) {
                ToastUtils.showShortToast(getActivity(), "当前网络不可用...");
            } else {
                HashMap<String, String> map = new HashMap<>();

                // String.valueOf of an int is never empty, so termId is always put into the map,
                // including 0.
                if (!TextUtils.isEmpty(String.valueOf(termId))) {
                    map.put("termId", String.valueOf(termId));
                }
                //参与状态
                AsyncHttpUtils.loadData(getActivity(), ZalnolixUtil.getST(getActivity()), "http://api.stock.app.example/white-wolf/join-status", map, new ValidateLoginCallback() {
                    @Override
                    public void tgtInvalid(String message) {
                        // An invalid login token goes to showLoginOther, as it does for the
                        // presenter's tgtInvalid.
                        showLoginOther(message);
                    }

                    @Override
                    public void failure(String message) {
                        // A status failure marks the whole load view as failed, even when the
                        // details loaded.
                        if (loadDataView != null) {
                            loadDataView.loadError();
                        }
                        if (getActivity() != null) {
                            ToastUtils.showLongToast(getActivity(), message);
                        }
                    }

                    @Override
                    public void success(String content) {
                        if (loadDataView != null) {
                            loadDataView.loadSuccess();
                        }
                        if (getActivity() != null) {
                            // Parsing runs on the main callback path; a null result skips
                            // redrawing and leaves the previous screen state in place.
                            participationStatusEntry = ZalnolixUtil.fromJson(getActivity(), content, ParticipationStatusEntry.class);
                            if (participationStatusEntry != null) {
                                loadingView(participationStatusEntry);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * The parameter shadows the field of the same name, so every read here uses the entry passed
     * in.
     */
    private void loadingView(final ParticipationStatusEntry participationStatusEntry) {
        //是否已参与
        if (tvParticipationStatus != null) {
            // Sets the joined or not-joined badge first; the join_term block further down may
            // replace it with the expired badge.
            if (participationStatusEntry.join_term) {
                Drawable drawable = getResources().getDrawable(R.mipmap.wolf_wancheng);
                // setCompoundDrawables draws with the bounds already set on the drawable, so
                // without setBounds the icon would have zero size.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvParticipationStatus.setCompoundDrawables(drawable, null, null, null);
                tvParticipationStatus.setTextColor(getResources().getColor(R.color.textcolor_09bb07));
                tvParticipationStatus.setText("已参与");
            } else {
                Drawable drawable = getResources().getDrawable(R.mipmap.warning_glay);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvParticipationStatus.setCompoundDrawables(drawable, null, null, null);
                tvParticipationStatus.setTextColor(getResources().getColor(R.color.gray_999999));
                tvParticipationStatus.setText("暂未参与");
            }
        }
        //天女散花
        if (participationStatusEntry.tnsh_info != null) {
            //可用次数
            if (bvMessageCount != null) {
                int avaliableUseCount = participationStatusEntry.tnsh_info.avaliableUseCount;
                // The count badge shows only for a positive count; zero or a negative count hides
                // it and makes the row open the purchase prompt.
                if (avaliableUseCount > 0) {
                    bvMessageCount.setVisibility(View.VISIBLE);
                    bvMessageCount.setText(String.valueOf(avaliableUseCount));
                } else {
                    bvMessageCount.setVisibility(View.GONE);
                    if (ivLawsonia != null) {
                        ivLawsonia.setImageResource(R.mipmap.ic_lawsonia_unselect);
                    }
                    if (llLawsonia != null) {
                        llLawsonia.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showZalnolixDialog();
                            }
                        });
                    }
                }
            }
            //是否装备天女散花
            hasValidTianNvSanHua = participationStatusEntry.tnsh_info.hasValidTianNvSanHua;
            // Runs after the count branch and replaces its listener. For example, with count 0 and
            // hasValidTianNvSanHua true, the badge stays hidden but the icon shows as selected and
            // a tap opens the use-confirm dialog.
            if (participationStatusEntry.tnsh_info.hasValidTianNvSanHua) {
                if (llLawsonia != null) {
                    if (ivLawsonia != null) {
                        ivLawsonia.setImageResource(R.mipmap.ic_lawsonia_select);
                    }
                    llLawsonia.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mZalnolixDialog == null) {
                                // Created on the first tap and reused on later taps.
                                mZalnolixDialog = new ZalnolixDialog.Builder(getActivity())
                                        .setMessage("此操作将消耗天女散花使用次数1次，是否立使用？")
                                        .setCancelable(true)
                                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                requestUseEquipment();
                                                dialog.dismiss();
                                            }
                                        }).setNegativeButton("取消", null)
                                        .create();
                            }
                            mZalnolixDialog.show();
                        }
                    });
                }
            } else {
                // When not equipped, the row always shows the unselected icon and opens the
                // purchase prompt, whatever the count is.
                if (ivLawsonia != null) {
                    ivLawsonia.setImageResource(R.mipmap.ic_lawsonia_unselect);
                }
                if (llLawsonia != null) {
                    llLawsonia.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showZalnolixDialog();
                        }
                    });
                }

            }
        }
        // For a joined user whose valid_ftf_info is null, the joined badge, button label and
        // btNextVaule all keep their earlier values.
        if (participationStatusEntry.join_term) {
            if (participationStatusEntry.valid_ftf_info != null) {
                // A count of exactly 0 replaces the joined badge with the expired badge and red
                // text, and sets btNextVaule to 0.
                if (participationStatusEntry.valid_ftf_info.validCount == 0) {
                    //已参与 已失效
                    Drawable drawable = getResources().getDrawable(R.mipmap.warning_red);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tvParticipationStatus.setCompoundDrawables(drawable, null, null, null);
                    tvParticipationStatus.setTextColor(getResources().getColor(R.color.textcolor_f76260));
                    tvParticipationStatus.setText("已失效");
                    ivSymbol.setImageDrawable(getResources().getDrawable(R.mipmap.day_symbol_one));
                    btNextVaule = 0;
                    btNextStep.setText("继续参与");
                } else {
                    //已参与
                    tvSymbol.setText("翻天符" + (participationStatusEntry.valid_ftf_info.validCount >= 1 ? "x" + participationStatusEntry.valid_ftf_info.validCount : ""));
                    // The label set just above adds "x" and the count when validCount is at least
                    // 1, so 3 gives x3. A negative count also reaches this branch but gets no
                    // suffix.
                    ivSymbol.setImageDrawable(getResources().getDrawable(R.mipmap.day_symbol_two));
                    // A nonzero count means the next screen opens in mode 1.
                    btNextVaule = 1;
                    btNextStep.setText("继续翻天符出价");
                }
            }

        } else {
            // For a user who has not joined, the symbol row is shown, the gold and silver labels
            // are set, and btNextVaule becomes 2.
            llSymbol.setVisibility(View.VISIBLE);
            ivGoldSet.setImageDrawable(getResources().getDrawable(R.mipmap.gold_set_one));
            ivSymbol.setImageDrawable(getResources().getDrawable(R.mipmap.day_symbol_one));
            tvGoldSet.setText("金套");
            tvSilverSet.setText("翻天符");
            btNextVaule = 2;
            btNextStep.setText("立即参与");
        }
    }

    /**
     * The dialog is built once; its confirm button goes to onClickParticipateIn with whatever
     * btNextVaule holds at that moment.
     */
    private void showZalnolixDialog() {
        if (mZalnolixDialogTwo == null) {
            mZalnolixDialogTwo = new ZalnolixDialog.Builder(getActivity())
                    .setMessage("尚未装备天女散花，是否立即前往购买？")
                    .setCancelable(true)
                    .setPositiveButton("去购买", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            onClickParticipateIn();
                            dialog.dismiss();
                        }
                    }).setNegativeButton("取消", null)
                    .create();
        }
        mZalnolixDialogTwo.show();
    }

    /**
     * Starts at -1 and is set only by loadingView; see the values listed in onClickParticipateIn.
     */
    private int btNextVaule = -1;
    /**
     * Set true when the details give a positive remaining time; the runnable does nothing while it
     * is false.
     */
    private boolean isCountDown = false;
    /**
     * Remaining seconds until the term ends, computed from server timestamps in
     * requestWhiteWoifHouseDetailsSuccess.
     */
    private long time;
    /**
     * Kept in a field so the dialog's own button can dismiss it and clear it.
     */
    private ZalnolixDialog countDdownDialog;

    /**
     * Each run takes one second off time and reposts itself after 1000 ms while time stays
     * positive. At 0 it clears isCountDown and sends message 4 instead of drawing. For time 2, the
     * first run draws 1 and reposts, and the second run reaches 0 and sends message 4.
     */
    private final Runnable countDownRunnable = new Runnable() {
        public void run() {
            if (getActivity() != null && isCountDown) {
                if (countdownview != null) {
                    if (time > 0) {
                        time--;
                        if (time > 0) {
                            countdownview.setTime(time);
                            handler.postDelayed(this, 1000);
                        } else {
                            isCountDown = false;
                            handler.obtainMessage(4).sendToTarget();
                        }
                    }
                }
            }
        }
    };


    /**
     * Created with the no-argument constructor, so it is bound to the Looper of the thread that
     * constructs the fragment; both the runnable and message 4 run there.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (getActivity() != null) {
                switch (msg.what) {
                    case 1:
                        if (countdownview != null) {
                            if (getActivity() != null) {
                                countdownview.setTime(time);
                            }
                        }
                        break;
                    // Message 4 marks the end of the countdown: it swaps the countdown row for the
                    // announced row and disables the button.
                    case 4:
                        if (llAlreadyAnnounced != null) {
                            llAlreadyAnnounced.setVisibility(View.VISIBLE);
                        }
                        if (llCountDown != null) {
                            llCountDown.setVisibility(View.GONE);
                        }
                        if (btNextStep != null) {
                            btNextStep.setBackgroundResource(R.color.gray_pressed_1);
                            btNextStep.setOnClickListener(null);
                        }
                        // The dialog cannot be cancelled, so its only button is the way out, and
                        // that button also finishes the hosting activity.
                        countDdownDialog = new ZalnolixDialog.Builder(getActivity())
                                .setTitle("提示")
                                .setMessage("正在揭晓白狼府主，敬请期待！")
                                .setCancelable(false)
                                .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        countDdownDialog.dismiss();
                                        countDdownDialog = null;
                                        if (getActivity() != null) {
                                            getActivity().finish();
                                        }
                                    }
                                })
                                .create();
                        countDdownDialog.show();

                        // Clears every pending callback and message on this handler, including any
                        // queued countDownRunnable.
                        removeCallbacksAndMessages(null);
                        break;
                }
            }
        }
    };

    @Override
    public void requestWhiteWoifHouseDetailsSuccess(String content) {
        if (getActivity() != null) {
            // Empty content only triggers a toast; parsing and the chained status request still
            // run afterwards.
            if (TextUtils.isEmpty(content)) {
                ToastUtils.showLongToast(getActivity(), "数据异常，请稍候再试！");
            }
            whiteWoifHouseDetailsEntry = ZalnolixUtil.fromJson(getActivity(), content, WhiteWoifHouseDetailsEntry.class);
            if (whiteWoifHouseDetailsEntry != null) {
                if (whiteWoifHouseDetailsEntry.unit_info != null && whiteWoifHouseDetailsEntry.term_info != null) {
                    if (tvHouseName != null) {
                        tvHouseName.setText(whiteWoifHouseDetailsEntry.unit_info.unit_name);
                    }
                    if (tvSugarCardCode != null) {
                        tvSugarCardCode.setText(whiteWoifHouseDetailsEntry.unit_info.stock_code);
                    }
                    if (tvTimeOnShelves != null) {
                        tvTimeOnShelves.setText(DateUtils.getFormatTimeFromTimestamp(whiteWoifHouseDetailsEntry.unit_info.ipo_time, "yyyy.MM.dd"));
                    }
                    if (tvNumber != null) {
                        tvNumber.setText(whiteWoifHouseDetailsEntry.unit_info.term_code);
                    }
                    if (countdownview != null) {
                        // The server's end time minus its current time, divided by 1000, gives
                        // seconds; an end time 60000 ahead of current_time yields 60. Using the
                        // server's current_time keeps the device clock out of the calculation.
                        time = (whiteWoifHouseDetailsEntry.term_info.end_time - whiteWoifHouseDetailsEntry.current_time) / 1000L;

                        if (time > 0) {
                            isCountDown = true;
                            // The old runnable is removed before posting, so reloading on resume
                            // never leaves two runnables each taking a second off time.
                            handler.removeCallbacks(countDownRunnable);
                            handler.post(countDownRunnable);
                        } else {
                            countdownview.setTime(0);
                        }
                        // Runs right after the post, so the view first shows the full time and the
                        // first run redraws it one second lower almost at once. Negative times are
                        // shown as 0.
                        countdownview.setTime(Math.max(time, 0L));
                    }
                }
            }
            // The status request is chained after every details reply, whether or not it parsed.
            requestParticipationStatus();
        }
    }

    @Override
    public void requestWhiteWoifHouseDetailsFailure(String message) {
        if (loadDataView != null) {
            loadDataView.loadError();
        }
        if (getActivity() != null) {
            ToastUtils.showLongToast(getActivity(), message);
        }
    }

    @Override
    public void returnUseEquipment(String message, boolean fag) {
        //天女散花
        if (getActivity() != null) {
            if (loadingProgress != null) {
                loadingProgress.dismiss();
            }

            if (fag) {
                WolflawsoniaRecordActivity.start(getActivity(), String.valueOf(termId));
            } else {
                ToastUtils.showLongToast(getActivity(), message);
            }
        }
    }

    @Override
    public void returnUseBuyInfo(String message, boolean fag) {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void tgtInvalid(String message) {
        showLoginOther(message);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (handler != null) {
            handler.removeCallbacks(countDownRunnable);
        }

    }
}
