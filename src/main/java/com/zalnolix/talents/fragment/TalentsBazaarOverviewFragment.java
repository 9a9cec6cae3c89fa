/*
 * Shows a talent market overview with seven-day statistics and a short list of entry applications.
 * When the activity is created, it registers a broadcast receiver, reads the saved "basic_st"
 * string from preferences and sends two requests through EntryPositionApplyPresenter, one for
 * statistics and one for the list. The statistics callback fills the total labels and feeds the
 * line chart. The list callback refills the shared `data` list behind the adapter and switches
 * between the list and the no-data view. Agree or refuse choices go through
 * EntryApplyStatePresenter, and both their success callbacks and incoming broadcasts rewrite the
 * matching item's status text and refresh the list.
 */
package com.zalnolix.talents.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.zalnolix.R;
import com.zalnolix.entity.StatisticsDataEntity;
import com.zalnolix.entity.TalentsBazaarOverviewEntity;
import com.zalnolix.protocol.BaseProtocol;
import com.zalnolix.talents.EntryApplyForActivity;
import com.zalnolix.talents.TalentsHomeActivity;
import com.zalnolix.talents.adapter.TalentsBazaarOverviewAdapter;
import com.zalnolix.talents.presenter.EntryApplyStatePresenter;
import com.zalnolix.talents.presenter.EntryPositionApplyPresenter;
import com.zalnolix.talents.util.ZalnolixLineChartView;
import com.zalnolix.talents.view.BackHandledInterface;
import com.zalnolix.talents.view.EntryApplyStateInterface;
import com.zalnolix.talents.view.TalentsBazaarOverviewInterface;
import com.zalnolix.talents.view.TalentsBazaarOverviewPresenter;
import com.zalnolix.util.PreferenceUtils;
import com.zalnolix.util.TempData;
import com.zalnolix.util.ToastUtils;
import com.zalnolix.view.XListView;
import com.zalnolix.widget.LoadingProgress;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 人才集市总览页面
 */
public class TalentsBazaarOverviewFragment extends Fragment implements TalentsBazaarOverviewInterface, EntryApplyStateInterface {
    /**
     * Root view inflated in onCreateView and returned to the framework.
     */
    private View mView;
    /**
     * Adapter bound to `data`, created in initDatas; the callbacks that call notifyDataSetChanged
     * rely on initView having run first.
     */
    private TalentsBazaarOverviewAdapter tboa;
    private TalentsBazaarOverviewEntity tboe;
    //入驻申请列表
    private XListView mEntryApplyForList;
    /**
     * Same list instance handed to the adapter, so it is cleared and refilled in place, never
     * replaced.
     */
    private ArrayList<TalentsBazaarOverviewEntity> data = new ArrayList<>();//入驻申请数据的集合
    //我的图标数据源List
    private ArrayList<String> dataList = new ArrayList<>();//日期的集合
    /**
     * Counts stay as strings until setChatView parses them to int.
     */
    private ArrayList<String> talentSumList = new ArrayList<>();//员工人数的集合
    private ArrayList<String> allowSumList = new ArrayList<>();//认定人数的集合
    //无数据时显示的界面
    private RelativeLayout rlNoData;
    private TextView tv_talentSum, tv_allowSum, mEntryMoreText;//员工人数，认定人数，跟多入驻申请按钮
    private ZalnolixLineChartView chatView;//自定义的线性图表
    /**
     * resultST is read from preferences in onActivityCreated and passed with every presenter
     * request; talentSum and allowSum are the statistics totals used to size the Y axis.
     */
    private String resultST, talentSum, allowSum, applyId;
    /**
     * Larger of the two totals, rounded up to a multiple of 3 in setChatView.
     */
    private int maxValue;
    /**
     * Four Y axis labels from top to bottom; stays null until both totals have arrived, and while
     * null it blocks any chart update.
     */
    private String[] numbers;
    /**
     * Set by the list callback and checked by the "more" button; it is false until the first list
     * response arrives.
     */
    private boolean noData;
    //顶部图片
    private ImageView mUserImage;//用户名图片
    private ImageView mBackImage;//返回图片
    /**
     * Created anew in adapterBack for each acted-on item; the agree and refuse callbacks dismiss
     * it.
     */
    private LoadingProgress loadingProgress;
    //人才集市总览活动接口
    private TalentsBazaarOverviewPresenter tbop;
    //获取数据的接口
    private EntryApplyStatePresenter mPresenter;
    //获取统计数据的接口
    private EntryPositionApplyPresenter entryPositionApplyPresenter;
    private BackHandledInterface backHandledInterface;
    public void setBackHandledInterface(BackHandledInterface backHandledInterface){
        this.backHandledInterface = backHandledInterface;
    }
    //人才集市标题
    private TextView mTalentsBazaarOverviewTitle;
    //人才集市总览 进度条
    private TalentsHomeActivity talentsHomeActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout params are not resolved against the
        // container.
        mView = inflater.inflate(R.layout.activity_talents_bazaar_overview, null);

        //初始化布局
        initView(mView);

        return mView;
    }

    @Override
    public void onAttach(Activity activity) {
        // The host is kept only when it is a TalentsHomeActivity; otherwise the field stays null
        // and every loading-state call below is skipped.
        super.onAttach(activity);
        //用于接收进度条
        if( activity instanceof TalentsHomeActivity){
            talentsHomeActivity = (TalentsHomeActivity)activity;
        }

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Runs after onCreateView, so the views exist before any request can call back into them.
        super.onActivityCreated(savedInstanceState);
        //注册广播
        IntentFilter intentFilter = new IntentFilter("entryApplyForActivityBroadcast");
        // Registered here and unregistered in onDestroyView, so each register call is paired with
        // one unregister call per view lifecycle.
        getActivity().registerReceiver(receiver,intentFilter);

        //读取保存的ST
        resultST = PreferenceUtils.getPrefString(getActivity(), "basic_st", "");

        // One presenter serves both the statistics request and the list request, and its results
        // come back through this fragment's interface methods.
        entryPositionApplyPresenter = new EntryPositionApplyPresenter(this);

        // Cleared on the presenter before the first request is sent.
        entryPositionApplyPresenter.REQUESTVALUE = false;
        //获取数据的接口
        mPresenter = new EntryApplyStatePresenter(this);

        //请求统计数据
        requestStatisticsData();
        //访问拉取数据
        requestData();


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //注销广播
        getActivity().unregisterReceiver(receiver);
    }

    //请求统计数据
    private void requestStatisticsData() {
        // Every entry point checks getActivity, because presenter callbacks and clicks can arrive
        // after the fragment has detached.
        if(getActivity()==null){
            return;
        }
        entryPositionApplyPresenter.requestStatistics(getActivity(), resultST, null);
    }

    //访问拉取数据
    private void requestData() {
        if (getActivity() == null) {
            return;
        }
        //请求前显示加载状态
        if(talentsHomeActivity!=null){
            // The host shows a loading state until applyForListSuccess or applyForListFailure
            // reports success, no data or an error.
            talentsHomeActivity.loadStart();
        }
        // Only this one page is fetched, because initDatas disables pull-to-load and
        // pull-to-refresh.
        entryPositionApplyPresenter.requestEntryPositionApplyList(getActivity(), resultST, "1", "6", null);
    }

    //初始化布局
    private void initView(View view) {
        // The title view is looked up in the host activity's layout, not the fragment's, and its
        // text is set from the "title" argument only when both exist.
        TextView titleTextView = (TextView) getActivity().findViewById(R.id.titletextview);
        if(getArguments() != null){
            if(titleTextView != null)
                titleTextView.setText(getArguments().getString("title"));
        }

        //员工人数
        tv_talentSum = (TextView) view.findViewById(R.id.tv_talentSum);
        //认定人数
        tv_allowSum = (TextView) view.findViewById(R.id.tv_allowSum);
        //自定义的线性图表
        chatView = (ZalnolixLineChartView) view.findViewById(R.id.chat_view);
        //更多入驻申请按钮
        mEntryMoreText = (TextView) view.findViewById(R.id.tv_entry_more);

        // When no applications came back, tapping shows a toast. Otherwise it clears
        // EntryApplyForActivity.ONLY_UNIT and opens that activity.
        if(mEntryMoreText != null) {
            mEntryMoreText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getActivity() == null) {
                        return;
                    }
                    if (noData) {
                        ToastUtils.showLongToast(getActivity(), "暂无跟多数据!");
                    } else {
                        EntryApplyForActivity.ONLY_UNIT = false;
                        startActivity(new Intent(getActivity(), EntryApplyForActivity.class));
                    }
                }
            });
        }
        //入驻申请的列表
        mEntryApplyForList = (XListView) view.findViewById(R.id.xlv_entry_more);
        //无数据时显示的界面
        rlNoData = (RelativeLayout) view.findViewById(R.id.rl_no_data);
        // Hidden at start and shown only when a list response has no items.
        rlNoData.setVisibility(View.GONE);
        //初始化人才集市总览界面中列表项中的数据
        initDatas();

    }

    //初始化人才集市总览界面中列表项中的数据
    private void initDatas() {
        // If the list view is missing, the adapter is never created.
        if (mEntryApplyForList == null) {
            return;
        }
        // Paging and refresh are disabled, so the list shows only the single page requested in
        // requestData.
        mEntryApplyForList.setPullLoadEnable(false);
        mEntryApplyForList.setPullRefreshEnable(false);
        tboa = new TalentsBazaarOverviewAdapter(getActivity(), data);
        //Adapter回调
        tboa.setAdapterBack(adapterBack);

        mEntryApplyForList.setAdapter(tboa);

        //列表项点击事件（无操作）
        mEntryApplyForList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

            }
        });
    }

    //设置图表数据 坐标和 点
    private void setChatView() {
        // Each array stays null when its source list is empty; a null array later blocks the chart
        // update.
        String[] dataListArray = null;
        int[] talentSumArray = null;
        int[] allowSumArray = null;

        if (dataList != null && dataList.size() > 0) {
            //转化为数组
            dataListArray = toStringArray(dataList);
        }

        if (talentSumList != null && talentSumList.size() > 0) {
            //转化为数组
            String[] talentSumListArray = toStringArray(talentSumList);
            //将String 转化为int
            talentSumArray = stringToInt(talentSumListArray);
        }
        if (allowSumList != null && allowSumList.size() > 0) {
            //转化为数组
            String[] allowSumListArray = toStringArray(allowSumList);
            //将String数组转化为int数组
            allowSumArray = stringToInt(allowSumListArray);
        }

        // Integer.valueOf throws NumberFormatException on a non-numeric total, and that exception
        // is not caught here.
        if (!TextUtils.isEmpty(talentSum) && !TextUtils.isEmpty(allowSum)) {
            //将String 转化为int
            int talentSumInt = Integer.valueOf(talentSum);
            int allowSumInt = Integer.valueOf(allowSum);

            //选出两个总数中较大的作为Y轴的最大刻度。
            maxValue = Math.max(talentSumInt, allowSumInt);

            //如果maxValue%3 不等于0填充到3的倍数
            while (maxValue % 3 != 0) {
                maxValue++;
            }

            //如果Y轴的最大刻度maxValue为0 我们默认为300，200,100,0刻度。
            if (maxValue != 0) {
                //最大值为 maxValue   4个Y轴刻度分别为 maxValue/1  maxValue*2/3 maxValue*1/3  0
                int one = maxValue * 1 / 3;
                int two = maxValue * 2 / 3;
                numbers = new String[]{String.valueOf(maxValue), String.valueOf(two), String.valueOf(one), "0"};

            } else {

                numbers = new String[]{"300", "200", "100", "0"};
            }

        }

        // The chart is fed only when all three arrays are non-empty and labels exist. Otherwise it
        // keeps whatever it showed before.
        if (numbers != null && dataListArray != null && dataListArray.length > 0 && talentSumArray != null && talentSumArray.length > 0
                && allowSumArray != null && allowSumArray.length > 0) {
            chatView.setData(talentSumArray, allowSumArray, dataListArray, numbers, maxValue);
        }

    }

    //转化成为数组
    private String[] toStringArray(ArrayList<String> strList) {
        // Because the array is presized to the list's size, toArray fills and returns it.
        String[] array = new String[strList.size()];//创建一个长度为: strList.size()的String数组:array
        strList.toArray(array);//将strList中的元素转存到array数组中
        return array;//返回String数组
    }

    //将String数组转化为int数组
    private int[] stringToInt(String[] arrs) {
        // parseInt throws on a null or non-numeric entry, and the exception is not caught here or
        // in setChatView.
        int[] ints = new int[arrs.length];
        for (int i = 0; i < arrs.length; i++) {
            ints[i] = Integer.parseInt(arrs[i]);
        }
        return ints;
    }


    //--------------------接口的回调

    @Override
    public void applyForListSuccess(Boolean isRefresh, String content, boolean isCache) {

    }

//请求数据成功       请求私有接口  入驻申请列表
    @Override
    public void applyForListSuccess(String content) {
        // Empty content marks the host as having no data and shows a toast. Otherwise the host is
        // told the load succeeded even before the content is parsed.
        if (getActivity() == null) {
            return;
        }
        if (TextUtils.isEmpty(content)) {
            //加载没有数据
            if(talentsHomeActivity!=null){
                talentsHomeActivity.loadNoData();
            }
            ToastUtils.showLongToast(getActivity(), "数据错误...");
            return;
        } else {
            //加载数据成功
            if(talentsHomeActivity!=null){
                talentsHomeActivity.loadSuccess();
            }
            // Stays null if parsing fails, because the exception is swallowed, so a malformed body
            // ends in the no-data branch below.
            ArrayList<TalentsBazaarOverviewEntity> applyEntryListData = null;
            //将String 转化为json对象 获取数据
            try {
               // Only the "applicants" field of the JSON body is read, then Gson turns it into a
               // list of entities.
               String msg= new JSONObject(content).getString("applicants");
               applyEntryListData=TempData.getGson().fromJson(msg,new TypeToken<ArrayList<TalentsBazaarOverviewEntity> >(){}.getType());


            } catch (Exception e) {
            }

            //判断数据是否为null
            if (applyEntryListData != null && applyEntryListData.size() > 0) {
                // A non-empty result shows the "more" button and the list, and hides the no-data
                // view.
                noData = false;
                //更多入驻申请可见显示跟多数据
                mEntryMoreText.setVisibility(View.VISIBLE);
                //无数据时显示的界面不可见
                rlNoData.setVisibility(View.GONE);
                //listview显示
                mEntryApplyForList.setVisibility(View.VISIBLE);
                // Clearing and refilling the list, instead of assigning a new one, keeps the
                // adapter's reference valid.
                data.clear();
                //将入驻申请数据添加到data集合中
                data.addAll(applyEntryListData);
                //数据改变，刷新数据
                tboa.notifyDataSetChanged();
            } else {
                //更多入驻申请不可见
                mEntryMoreText.setVisibility(View.GONE);
                //入驻申请列表不可见
                mEntryApplyForList.setVisibility(View.GONE);
                //无数据时显示的界面
                rlNoData.setVisibility(View.VISIBLE);
                // This flag makes the "more" button show a toast instead of opening the activity.
                noData = true;
            }

        }

    }
//请求数据失败
    @Override
    public void applyForListFailure(String content) {
        // The host's loading state switches to error, and the raw content is shown as a toast.
        if (getActivity() == null) {
            return;
        }
        if(talentsHomeActivity!=null){
            talentsHomeActivity.loadError();
        }

        ToastUtils.showLongToast(getActivity(), content);
    }


    //请求统计数据成功       请求统计数据接口
    @Override
    public void statisticsDataSuccess(String content) {
        // Statistics arrive as a whole JSON body parsed into StatisticsDataEntity; on a parse
        // failure a toast is shown and nothing is updated.
        if (getActivity() == null) {
            return;
        }
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showLongToast(getActivity(), "数据错误...");
            return;
        } else {
            //将数据解析成客户想要的数据格式
            StatisticsDataEntity statisticsDataEntity = null;
            try {
                statisticsDataEntity = TempData.getGson().fromJson(content, StatisticsDataEntity.class);
            } catch (Exception e) {
                ToastUtils.showLongToast(getActivity(), "数据错误...");
            }

            if (statisticsDataEntity != null) {
                // The totals are stored in fields before setChatView runs, because it reads them
                // to build the Y axis.
                talentSum = statisticsDataEntity.sevenDays.talentSum;
                allowSum = statisticsDataEntity.sevenDays.allowSum;

                //判断数据是否为null
                if (allowSumList != null) {
                    // All three parallel lists are cleared and refilled together, so the chart
                    // reflects only the latest response.
                    dataList.clear();
                    allowSumList.clear();
                    talentSumList.clear();
                    //日期的集合
                    dataList.addAll(statisticsDataEntity.sevenDays.dateList);
                    //认定人数的集合
                    allowSumList.addAll(statisticsDataEntity.sevenDays.allowSumList);
                    //员工人数的集合
                    talentSumList.addAll(statisticsDataEntity.sevenDays.talentSumList);

                    //设置图表数据
                    setChatView();
                }

                //判断是否为null
                if (tv_talentSum != null) {
                    //显示统计信息中的员工人数
                    tv_talentSum.setText(Html.fromHtml(getString(R.string.talents_talentSum, statisticsDataEntity.sevenDays.talentSum)));
                }

                //判断是否为null
                if (tv_allowSum != null) {

                    //显示统计信息中的认定人数
                    tv_allowSum.setText(Html.fromHtml(getString(R.string.talents_allowSum, statisticsDataEntity.sevenDays.allowSum)));
                }
            }
        }

    }

    @Override
    public void statisticsDataFailure(String content) {
        if (getActivity() == null) {
            return;
        }
        // Only a toast is shown; the host's loading state is not changed by the statistics
        // request.
        ToastUtils.showLongToast(getActivity(), content);

    }

    //同意入驻申请成功
    @Override
    public void agreeEntryApplySuccess(String content, String applyId) {
        // Closes the progress that was shown when "同意" was tapped in the dialog.
        if (getActivity() == null) {
            return;
        }
        loadingProgress.dismiss();
        //判断content是否为空
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showLongToast(getActivity(), "数据错误...");
        } else {
            //请求是否成功
            BaseProtocol bp = null;
            try {
                // A parse failure leaves bp null, and then the raw content is shown as a toast.
                bp = TempData.getGson().fromJson(content, BaseProtocol.class);
            } catch (Exception e) {
            }
            //判断是否为空
            if (bp != null) {

                //判断是否执行成功
                if (bp.success) {
                    //请求成功，判断applyId是否为null
                    if (!TextUtils.isEmpty(applyId)) {
                        // The loop does not break, so every item whose applyId matches is marked,
                        // including duplicates.
                        for (int i = 0; i < data.size(); i++) {

                            String applyId2 = data.get(i).applyId;

                            // Calling equals on the non-empty argument means an item with a null
                            // applyId simply does not match.
                            if (applyId.equals(applyId2)) {
                                //设置flag 前状态（文本+标签）
                                data.get(i).statusCode = "";
                                data.get(i).statusText = "已入职";

                            }

                        }
                        tboa.notifyDataSetChanged();
                    }

                }
                //显示操作结果
                if (bp.msg != null) {
                    // The server message is shown when present; otherwise the raw response is
                    // shown.
                    ToastUtils.showLongToast(getActivity(), bp.msg);
                } else {
                    ToastUtils.showLongToast(getActivity(), content);
                }
            } else {

                ToastUtils.showLongToast(getActivity(), content);
            }

        }
    }

    //同意入驻申请失败
    @Override
    public void agreeEntryApplyFailure(String content) {
        if (getActivity() == null) {
            return;
        }
        // The progress is dismissed on failure as well, so the dialog flow always ends it.
        loadingProgress.dismiss();
        ToastUtils.showLongToast(getActivity(), content);
    }

    //拒绝入驻申请成功
    @Override
    public void refuseEntryApplySuccess(String content, String applyId) {
        // Mirrors agreeEntryApplySuccess but marks matching items "被拒绝".
        if (getActivity() == null) {
            return;
        }
        loadingProgress.dismiss();
        //判断content是否为空
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showLongToast(getActivity(), "数据错误...");
        } else {
            //请求是否成功
            BaseProtocol bp = null;
            try {
                bp = TempData.getGson().fromJson(content, BaseProtocol.class);
            } catch (Exception e) {

            }
            //判断是否为空
            if (bp != null) {

                //判断是否执行成功
                if (bp.success) {
                    //请求成功，判断applyId是否为null
                    if (!TextUtils.isEmpty(applyId)) {
                        for (int i = 0; i < data.size(); i++) {
                            String applyId2 = data.get(i).applyId;

                            if (applyId.equals(applyId2)) {
                                //设置flag 前状态（文本+标签）
                                data.get(i).statusCode = "";
                                // Clearing statusCode together with the text matches what the
                                // agree path and the broadcast receiver do.
                                data.get(i).statusText = "被拒绝";

                            }
                        }
                        tboa.notifyDataSetChanged();
                    }

                }
                //显示操作结果
                if (bp.msg != null) {
                    ToastUtils.showLongToast(getActivity(), bp.msg);
                } else {
                    ToastUtils.showLongToast(getActivity(), content);
                }
            } else {

                ToastUtils.showLongToast(getActivity(), content);
            }

        }

    }

    //拒绝入驻申请失败
    @Override
    public void refuseEntryApplyFailure(String content) {
        if (getActivity() == null) {
            return;
        }
        loadingProgress.dismiss();
        ToastUtils.showLongToast(getActivity(), content);
    }


    //在线状态异常
    @Override
    public void tgtInvalid(String content) {
        // Hands the message to the host's showLoginOther, but only when the host is a
        // TalentsHomeActivity.
        if(getActivity()==null){
            return;
        }
        if(getActivity() instanceof TalentsHomeActivity){
            TalentsHomeActivity talentsHomeActivity = (TalentsHomeActivity) getActivity();
            talentsHomeActivity.showLoginOther(content);
        }
    }

    /**
     * Progress for this screen is driven by loadingProgress and the host's load methods, so these
     * hooks do nothing.
     */
    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    //显示同意还是拒绝弹框
    private void showApplyDialog(final String applyId) {
        if (getActivity() == null) {
            return;
        }
        // Only the rl_show subview of the buy_succeed layout becomes the dialog's content, with
        // its text set to the agree question.
        View view = getActivity().getLayoutInflater().inflate(R.layout.buy_succeed, null);
        TextView tvAlertDialogContext = (TextView) view.findViewById(R.id.tv_alertDialog_context);
        tvAlertDialogContext.setTextSize(16);
        tvAlertDialogContext.setTextColor(getResources().getColor(R.color.message_text_color1));
        tvAlertDialogContext.setText("是否同意？");

        RelativeLayout applyRL = (RelativeLayout) view.findViewById(R.id.rl_show);
        // The positive button cancels, the negative button refuses and the neutral button agrees.
        // Because the dialog cannot be cancelled, the user has to tap one of them.
        AlertDialog mAlertDialog = new AlertDialog.Builder(getActivity(), R.style.dialogTheme).setView(applyRL).setCancelable(false).
                setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }).setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                if (getActivity() == null) {
                    return;
                }
                // The progress stays on screen until refuseEntryApplySuccess or
                // refuseEntryApplyFailure dismisses it.
                loadingProgress.show();
                //拒绝入驻申请
                mPresenter.requestRefuseEntryApply(getActivity(), resultST, applyId);
            }

        }).setNeutralButton("同意", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (getActivity() == null) {
                    return;
                }
                loadingProgress.show();
                //申请同意入驻申请
                mPresenter.requestAgreeEntryApply(getActivity(), resultST, applyId);
            }
        }).create();
        // A freshly created dialog is not showing yet, so it is always shown here.
        if (!mAlertDialog.isShowing()) {
            mAlertDialog.show();
        }
    }

    /**
     * Records the chosen applyId and creates the LoadingProgress before the dialog opens, so later
     * dismiss calls have an instance to act on.
     */
    private TalentsBazaarOverviewAdapter.AdapterBack adapterBack = new TalentsBazaarOverviewAdapter.AdapterBack() {
        @Override
        public void adapterback(String applyId) {
            //记录当前操作的申请
            TalentsBazaarOverviewFragment.this.applyId = applyId;

            loadingProgress = new LoadingProgress(getActivity());
            //显示同意还是拒绝弹框
            showApplyDialog(applyId);
        }
    };

    //状态改变广播
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                // A missing "value" extra reads as false, so the item is marked refused.
                Boolean position = intent.getBooleanExtra("value", false);
                String applyIdTwo = intent.getStringExtra("applyId");
                setArgeeMayberefuse(position, applyIdTwo);
            }
        }
    };

    //同意不同意
    private void setArgeeMayberefuse(Boolean value, String applyIdTwo) {

        // Applies the same status rewrite as the agree and refuse callbacks; an empty id changes
        // nothing.
        if (!TextUtils.isEmpty(applyIdTwo)) {

            for (int i = 0; i < data.size(); i++) {
                String applyId2 = data.get(i).applyId;
                if (applyIdTwo.equals(applyId2)) {
                    //设置flag 前状态（文本+标签）
                    data.get(i).statusCode = "";
                    if (value) {
                        data.get(i).statusText = "已入职";
                    } else {
                        data.get(i).statusText = "被拒绝";
                    }
                }
            }
            // Refreshes the list even when no item matched, which is harmless because the data is
            // unchanged.
            tboa.notifyDataSetChanged();
        }
    }
}
