/*
 * Shows one unit's talent-market summary: seven-day totals with a line chart, plus the first six
 * entry applications, each of which can be agreed to or refused from a dialog. onCreate reads the
 * unit id and name, wraps the content in a loading view, then fires the statistics and list
 * requests, handing this activity to each presenter. The results come back through the interface
 * methods below. Statistics fill three parallel lists that setChatView turns into chart arrays and
 * axis labels. Agree or refuse answers, and broadcasts with the entryApplyForActivityBroadcast
 * action, rewrite the matching rows' status text in the shared data list, and leaving by either
 * back path sends a broadcast before finishing.
 */
package com.zalnolix.talents;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.zalnolix.BaseActivity;
import com.zalnolix.R;
import com.zalnolix.entity.StatisticsDataEntity;
import com.zalnolix.entity.TalentsBazaarOverviewEntity;
import com.zalnolix.protocol.BaseProtocol;
import com.zalnolix.talents.adapter.TalentsBazaarOverviewAdapter;
import com.zalnolix.talents.presenter.EntryApplyStatePresenter;
import com.zalnolix.talents.presenter.EntryPositionApplyPresenter;
import com.zalnolix.talents.util.ZalnolixLineChartView;
import com.zalnolix.talents.view.EntryApplyStateInterface;
import com.zalnolix.talents.view.TalentsBazaarOverviewInterface;
import com.zalnolix.talents.view.TalentsBazaarOverviewPresenter;
import com.zalnolix.util.PreferenceUtils;
import com.zalnolix.util.TempData;
import com.zalnolix.util.ToastUtils;
import com.zalnolix.view.LoadDataView;
import com.zalnolix.view.XListView;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 人才集市总览
 */
public class TalentsBazaarOverviewActivity extends BaseActivity implements
        TalentsBazaarOverviewInterface, EntryApplyStateInterface
{
    /**
     * Rows shown in the list, handed to the adapter in initDatas. The list, agree and refuse
     * callbacks replace or edit them, and each change is followed by notifyDataSetChanged.
     */
    private ArrayList<TalentsBazaarOverviewEntity> data = new ArrayList<TalentsBazaarOverviewEntity>();

    private TalentsBazaarOverviewAdapter tboa;

    private TalentsBazaarOverviewEntity tboe;

    private TalentsBazaarOverviewPresenter tbop;

    // ListView内容显示
    private XListView mEntryApplyForList;

    /**
     * Unit whose data is requested. It is null when the intent lacks the extra, and then
     * requestData shows an error instead of calling the presenter.
     */
    private String unitId;

    /**
     * Value stored under "basic_st" in preferences, read in onCreate and sent with every request.
     * It is an empty string when absent.
     */
    private String resultST;

    public String applyId;

    private TextView tv_talentSum, tv_allowSum;

    // 更多的TextView
    private TextView mEntryMoreText;

    private ImageView mUserImage;

    private EntryPositionApplyPresenter entryPositionApplyPresenter;

    // 人才入驻申请状态Presenter
    private EntryApplyStatePresenter mPresenter;

    /**
     * Set true after a list answer with no rows. The "more" link then shows a toast rather than
     * opening the full application list.
     */
    private boolean noData;

    /**
     * Chart ceiling: the larger of the two seven-day totals, rounded up to a multiple of three in
     * setChatView and passed to the chart.
     */
    private int maxValue = 0;

    private ImageView mBackImage;

    /**
     * Default title. onCreate replaces it with the "unitName" extra whenever an intent is present,
     * even if that extra is missing and therefore null.
     */
    private String unitName = "人才市场";

    private RelativeLayout rlNoData;

    /**
     * Loading, error and no-data wrapper created in initViewGroup. It stays null if the root
     * layout has no parent, which is why every use checks it.
     */
    private LoadDataView loadDataView;

    // 人才总览title
    private TextView mTalentsBazaarOverviewTitle;

    /**
     * Given to the adapter in initDatas; the adapter reports an application id through it.
     */
    private TalentsBazaarOverviewAdapter.AdapterBack adapterBack =
            new TalentsBazaarOverviewAdapter.AdapterBack()
            {

                @Override
                public void adapterback(String applyId)
                {
                    // The field holds the id tapped most recently. The success callbacks match rows
                    // against the id that each answer names, as the field may have moved on.
                    TalentsBazaarOverviewActivity.this.applyId = applyId;
                    showApplyDialog(applyId);
                }
            };

    /**
     * The three lists here are parallel per-day series from the statistics answer: date labels,
     * talent counts and allow counts. statisticsDataSuccess appends to them, so they accumulate
     * across successful answers.
     */
    private ArrayList<String> dataList = new ArrayList<String>();

    private ArrayList<String> talentSumList = new ArrayList<String>();

    private ArrayList<String> allowSumList = new ArrayList<String>();

    private ZalnolixLineChartView chatView;

    /**
     * Seven-day totals as text. Both must be non-empty for setChatView to compute axis labels, and
     * both must parse as integers.
     */
    private String talentSum;

    private String allowSum;

    /**
     * Y-axis labels from top to bottom, always four entries. They are kept between calls, so a
     * later setChatView without totals reuses the previous labels.
     */
    private String[] numbers;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_talents_bazaar_overview);
        // Extras are read before initViews, which sets the title from unitName.
        if (getIntent() != null)
        {
            unitId = getIntent().getStringExtra("unitId");
            unitName = getIntent().getStringExtra("unitName");
        }
        IntentFilter intentFilter =
                new IntentFilter("entryApplyForActivityBroadcast");
        // Registered here and unregistered in onDestroy. Each matching broadcast updates one
        // application's status in the list.
        registerReceiver(receiver, intentFilter);
        initViews();
        // Must run after setContentView and initViews: it swaps the content layout for a
        // LoadDataView, which requestData uses to show loading state.
        initViewGroup(R.id.ll_talents_entry);
        // Read before the two requests below, both of which send it.
        resultST = PreferenceUtils.getPrefString(this, "basic_st", "");
        entryPositionApplyPresenter = new EntryPositionApplyPresenter(this);
        // The static flag is reset before any request is sent by this screen.
        EntryPositionApplyPresenter.REQUESTVALUE = false;
        mPresenter = new EntryApplyStatePresenter(this);

        requestStatisticsData();
        requestData();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        //注销广播
        unregisterReceiver(receiver);
    }

    private void requestStatisticsData()
    {
        // Sends the stored token and unit id. Unlike requestData, it does not check whether unitId
        // is null.
        entryPositionApplyPresenter.requestStatistics(this, resultST, unitId);
    }

    // 获取数据
    private void requestData()
    {
        // Without a unit id no request is sent. The loading view switches to its error state
        // instead, and its retry click calls this method again.
        if (unitId != null)
        {
            if (loadDataView != null)
            {
                loadDataView.loadStart();
            }
            // Asks for page "1" with "6" rows; the full list is reached through the "more" link.
            entryPositionApplyPresenter.requestEntryPositionApplyList(this,
                    resultST, "1", "6", unitId);
        }
        else
        {
            if (loadDataView != null)
            {
                loadDataView.loadError();
            }
            ToastUtils.showLongToast(TalentsBazaarOverviewActivity.this,
                    "请求出错...");
        }
    }

    // 实例化View
    private void initViews()
    {
        // Shows the header that initViewGroup positions the loading view below.
        View tempView = findViewById(R.id.equip_details);
        if (tempView != null)
        {
            tempView.setVisibility(View.VISIBLE);
        }
        // 获取人才总览title
        mTalentsBazaarOverviewTitle = (TextView) findViewById(R.id.titletextview);
        if (mTalentsBazaarOverviewTitle != null)
        {
            mTalentsBazaarOverviewTitle.setText(unitName);
        }
        // 登录用户头像
        mUserImage = (ImageView) findViewById(R.id.top_right_imageview);
        mUserImage.setVisibility(View.GONE);

        chatView = (ZalnolixLineChartView) findViewById(R.id.chat_view);
        // 返回点击
        mBackImage = (ImageView) findViewById(R.id.top_left_imageview);
        if (mBackImage != null)
        {
            mBackImage.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    // Uses the same broadcast-then-finish path as the hardware back key in
                    // onKeyDown.
                    sendBroadcastMethod();
                    finish();
                }
            });
        }

        tv_talentSum = (TextView) findViewById(R.id.tv_talentSum);
        tv_allowSum = (TextView) findViewById(R.id.tv_allowSum);

        // 更多的TextView
        mEntryMoreText = (TextView) findViewById(R.id.tv_entry_more);
        if (mEntryMoreText != null)
        {
            mEntryMoreText.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    // 跳转到申请列表页
                    if (noData)
                    {
                        ToastUtils.showLongToast(
                                TalentsBazaarOverviewActivity.this,
                                "暂无跟多数据!");
                    }
                    else
                    {
                        // The static flag is set on EntryApplyForActivity before it starts, and
                        // the unit id goes along as an extra.
                        EntryApplyForActivity.ONLY_UNIT = true;
                        Intent intent = new Intent();
                        intent.putExtra("unitId", unitId);
                        intent.setClass(TalentsBazaarOverviewActivity.this,
                                EntryApplyForActivity.class);
                        startActivity(intent);
                    }
                }
            });
        }
        // ListView适配器(不须刷新)
        mEntryApplyForList = (XListView) findViewById(R.id.xlv_entry_more);

        rlNoData = (RelativeLayout) findViewById(R.id.rl_no_data);
        // Hidden until a list answer arrives with no rows.
        rlNoData.setVisibility(View.GONE);
        // initDatas needs mEntryApplyForList, found just above.
        initDatas();
    }

    private void setChatView()
    {
        // Builds chart inputs from the three series and the totals. The chart is updated only when
        // labels exist and all three series are non-empty; otherwise it keeps what it had.
        String[] dataListArray = null;
        String talentsumArray[] = null;
        String allowSumArray[] = null;
        int[] talentsum = null;
        int[] allowsum = null;
        if (dataList != null && dataList.size() > 0)
        {
            dataListArray = toStringArray(dataList);
        }
        if (talentSumList != null && talentSumList.size() > 0)
        {
            talentsumArray = toStringArray(talentSumList);
            talentsum = stringToInt(talentsumArray);
        }
        if (allowSumList != null && allowSumList.size() > 0)
        {
            allowSumArray = toStringArray(allowSumList);
            allowsum = stringToInt(allowSumArray);
        }
        // Precondition: both totals must be numeric, since Integer.valueOf throws
        // NumberFormatException otherwise.
        if (!TextUtils.isEmpty(talentSum) && !TextUtils.isEmpty(allowSum))
        {
            int talent = Integer.valueOf(talentSum);
            int allow = Integer.valueOf(allowSum);
            maxValue = Math.max(talent, allow);
            // Rounds up so the ceiling splits into three whole steps. Example: talentSum "7" and
            // allowSum "10" give 10, which is raised to 12. That makes one 4 and two 8, so the
            // labels read 12, 8, 4, 0.
            while (maxValue % 3 != 0)
            {
                maxValue++;
            }
            // When both totals are zero, maxValue stays 0, which already divides by three. The
            // fixed labels 300, 200, 100, 0 are then used while maxValue 0 is still passed to the
            // chart.
            if (maxValue != 0)
            {
                int one = maxValue * 1 / 3;
                int two = maxValue * 2 / 3;
                numbers = new String[]
                { String.valueOf(maxValue), String.valueOf(two),
                        String.valueOf(one), "0" };
            }
            else
            {
                numbers = new String[]
                { "300", "200", "100", "0" };
            }
        }
        if (numbers != null)
        {
            boolean checkList1 = dataListArray != null
                    && dataListArray.length > 0 ? true : false;
            boolean checkList2 = talentsum != null && talentsum.length > 0 ? true
                    : false;
            boolean checkList3 = allowsum != null && allowsum.length > 0 ? true
                    : false;
            // Talent and allow counts are paired by index with the date labels; the array lengths
            // are not compared here.
            if (checkList1 && checkList2 && checkList3)
            {
                chatView.setData(talentsum, allowsum, dataListArray, numbers,
                        maxValue);
            }
        }

    }

    private String[] toStringArray(ArrayList<String> strList)
    {
        // The array is sized exactly, so toArray fills and returns this same array.
        String[] strArray = new String[strList.size()];
        strList.toArray(strArray);
        return strArray;
    }

    /**
     * 将数组转换为int类型
     * 
     * @param arr
     *            字符串数组
     * @return int数组
     */
    private int[] stringToInt(String arr[])
    {
        int arrInt[] = new int[arr.length];
        for (int j = 0; j < arr.length; j++)
        {
            // Integer.parseInt throws NumberFormatException for any non-numeric entry. For
            // example, {"3","12"} gives {3,12}.
            arrInt[j] = Integer.parseInt(arr[j]);
        }
        return arrInt;
    }

    // 初始化适配器
    private void initDatas()
    {
        if (mEntryApplyForList != null)
        {
            // Pull-to-load and pull-to-refresh are both off, so the list shows the single fixed
            // page.
            mEntryApplyForList.setPullLoadEnable(false);
            mEntryApplyForList.setPullRefreshEnable(false);
            tboa = new TalentsBazaarOverviewAdapter(this, data);
            // Ids reported through adapterBack are recorded and open the agree/refuse dialog.
            tboa.setAdapterBack(adapterBack);
            mEntryApplyForList.setAdapter(tboa);
            mEntryApplyForList
                    .setOnItemClickListener(new AdapterView.OnItemClickListener()
                    {

                        @Override
                        public void onItemClick(AdapterView<?> parent,
                                View view, int position, long id)
                        {
                        }
                    });
        }
    }

    private void showApplyDialog(final String applyId)
    {
        // Only the rl_show part of the inflated layout becomes the dialog's view.
        View view = getLayoutInflater().inflate(R.layout.buy_succeed, null);
        TextView tvAlertDialogContext = (TextView) view
                .findViewById(R.id.tv_alertDialog_context);
        tvAlertDialogContext.setTextSize(16);
        tvAlertDialogContext
                .setTextColor(getResources().getColor(R.color.message_text_color1));
        tvAlertDialogContext.setText("是否同意？");
        RelativeLayout applyRL = (RelativeLayout) view
                .findViewById(R.id.rl_show);
        // The dialog is not cancelable, so only its buttons close it. "取消" is the positive button
        // and just dismisses. "拒绝" (negative) asks the presenter to refuse and "同意" (neutral) to
        // agree, each using the id captured when the dialog was built.
        AlertDialog mAlertDialog = new AlertDialog.Builder(this,
                R.style.dialogTheme)
                .setView(applyRL)
                .setCancelable(false)
                .setPositiveButton("取消",
                        new AlertDialog.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which)
                            {
                                dialog.dismiss();
                            }
                        })
                .setNegativeButton("拒绝",
                        new AlertDialog.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which)
                            {
                                mPresenter.requestRefuseEntryApply(
                                        TalentsBazaarOverviewActivity.this,
                                        resultST, applyId);
                            }
                        })
                .setNeutralButton("同意",
                        new AlertDialog.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which)
                            {
                                mPresenter.requestAgreeEntryApply(
                                        TalentsBazaarOverviewActivity.this,
                                        resultST, applyId);
                            }
                        }).create();
        // A freshly created dialog is not showing yet, so this check always lets it show.
        if (!mAlertDialog.isShowing())
        {
            mAlertDialog.show();
        }
    }

    @Override
    public void showProgress()
    {

    }

    @Override
    public void hideProgress()
    {

    }

    @Override
    public void tgtInvalid(String content)
    {
    }

    @Override
    public void applyForListSuccess(Boolean isRefresh, String content, boolean isCache)
    {
    }

    @Override
    public void applyForListSuccess(String content)
    {
        // An empty answer switches to the no-data state and shows a toast. The list views from an
        // earlier answer are left as they were.
        if (TextUtils.isEmpty(content))
        {
            if (loadDataView != null)
            {
                loadDataView.loadNoData();
            }
            ToastUtils.showLongToast(TalentsBazaarOverviewActivity.this,
                    "数据错误...");
        }
        else
        {
            if (loadDataView != null)
            {
                loadDataView.loadSuccess();
            }
            ArrayList<TalentsBazaarOverviewEntity> applyEntryListData =
                    null;
            try
            {
                // Rows are read from the "applicants" field. Any parse error is swallowed and
                // leaves the list null, which falls into the no-data branch below.
                JSONObject json = new JSONObject(content);
                String msg = json.getString("applicants");
                applyEntryListData =
                        TempData
                                .getGson()
                                .fromJson(
                                        msg,
                                        new TypeToken<ArrayList<TalentsBazaarOverviewEntity>>() {}
                                                .getType());
            }
            catch (Exception e)
            {
            }
            if (applyEntryListData != null && applyEntryListData.size() > 0)
            {
                noData = false;
                mEntryMoreText.setVisibility(View.VISIBLE);
                rlNoData.setVisibility(View.GONE);
                mEntryApplyForList.setVisibility(View.VISIBLE);
                // The new rows replace the previous contents rather than being appended.
                data.clear();
                data.addAll(applyEntryListData);
                tboa.notifyDataSetChanged();
            }
            else
            {
                // An empty or unparsable list hides the list and the "more" link, shows the
                // no-data panel and sets noData.
                mEntryMoreText.setVisibility(View.GONE);
                mEntryApplyForList.setVisibility(View.GONE);
                rlNoData.setVisibility(View.VISIBLE);
                noData = true;
            }
        }
    }

    @Override
    public void applyForListFailure(String content)
    {
        if (loadDataView != null)
        {
            loadDataView.loadError();
        }
        // The failure content itself is shown as the toast text.
        ToastUtils.showLongToast(TalentsBazaarOverviewActivity.this, content);
    }

    @Override
    public void statisticsDataSuccess(String content)
    {
        if (TextUtils.isEmpty(content))
        {
            ToastUtils.showLongToast(TalentsBazaarOverviewActivity.this,
                    "数据错误...");
        }
        else
        {
            StatisticsDataEntity data = null;
            try
            {
                // A parse failure shows a toast and leaves data null, so nothing below runs.
                data =
                        TempData.getGson().fromJson(content,
                                StatisticsDataEntity.class);
            }
            catch (Exception e)
            {
                ToastUtils.showLongToast(TalentsBazaarOverviewActivity.this,
                        "数据错误...");
            }
            if (data != null)
            {
                // Precondition: sevenDays must be present in the answer, since its totals and
                // lists are read without checks.
                talentSum = data.sevenDays.talentSum;
                allowSum = data.sevenDays.allowSum;
                if (tv_talentSum != null)
                {
                    // Each total is placed into its format string resource, and the result is
                    // rendered as HTML.
                    tv_talentSum.setText(Html
                            .fromHtml(getString(R.string.talents_talentSum,
                                    data.sevenDays.talentSum)));
                }
                if (tv_allowSum != null)
                {
                    tv_allowSum.setText(Html
                            .fromHtml(getString(R.string.talents_allowSum,
                                    data.sevenDays.allowSum)));
                }
                if (allowSumList != null)
                {
                    // Appends to the series; setChatView then rebuilds the chart arrays from the
                    // full lists.
                    dataList.addAll(data.sevenDays.dateList);
                    allowSumList.addAll(data.sevenDays.allowSumList);
                    talentSumList.addAll(data.sevenDays.talentSumList);
                    setChatView();
                }
            }
        }

    }

    @Override
    public void statisticsDataFailure(String content)
    {
        ToastUtils.showLongToast(TalentsBazaarOverviewActivity.this, content);
    }

    @Override
    public void agreeEntryApplySuccess(String content, String applyId)
    {
        if (TextUtils.isEmpty(content))
        {
            ToastUtils.showLongToast(this, "数据错误...");
        }
        else
        {
            BaseProtocol response = null;
            try
            {
                // Unparsable content leaves response null, and the raw content is then shown as
                // the toast.
                response =
                        TempData.getGson().fromJson(content, BaseProtocol.class);
            }
            catch (Exception e)
            {
            }
            if (response != null)
            {
                // Every row whose applyId equals the id this answer is for is marked as hired. Its
                // statusCode is cleared and statusText replaced.
                if (response.success && !TextUtils.isEmpty(applyId))
                {
                    String id = "";
                    for (int i = 0; i < data.size(); i++)
                    {
                        id = data.get(i).applyId;
                        if (applyId.equals(id))
                        {
                            data.get(i).statusCode = "";
                            data.get(i).statusText = "已入职";
                        }
                    }
                    tboa.notifyDataSetChanged();

                }
                // The server message is preferred over raw content for the toast, whether or not
                // success was set.
                if (response.msg != null)
                {
                    ToastUtils.showLongToast(TalentsBazaarOverviewActivity.this,
                            response.msg);
                }
                else
                {
                    ToastUtils.showLongToast(TalentsBazaarOverviewActivity.this,
                            content);
                }
            }
            else
            {
                ToastUtils.showLongToast(TalentsBazaarOverviewActivity.this,
                        content);
            }
        }
    }

    @Override
    public void agreeEntryApplyFailure(String content)
    {
        ToastUtils.showLongToast(TalentsBazaarOverviewActivity.this, content);
    }

    @Override
    public void refuseEntryApplySuccess(String content, String applyId)
    {
        if (TextUtils.isEmpty(content))
        {
            ToastUtils.showLongToast(this, "数据错误...");
        }
        else
        {
            BaseProtocol response = null;
            try
            {
                response =
                        TempData.getGson().fromJson(content, BaseProtocol.class);
            }
            catch (Exception e)
            {
            }
            if (response != null)
            {
                // Uses the same matching as agreeEntryApplySuccess, but matching rows get the
                // refused text instead.
                if (response.success && !TextUtils.isEmpty(applyId))
                {
                    String id = "";
                    for (int i = 0; i < data.size(); i++)
                    {
                        id = data.get(i).applyId;
                        if (applyId.equals(id))
                        {
                            data.get(i).statusCode = "";
                            data.get(i).statusText = "被拒绝";
                        }
                    }
                    tboa.notifyDataSetChanged();
                }
                if (response.msg != null)
                {
                    ToastUtils.showLongToast(TalentsBazaarOverviewActivity.this,
                            response.msg);
                }
                else
                {
                    ToastUtils.showLongToast(TalentsBazaarOverviewActivity.this,
                            content);
                }
            }
            else
            {
                ToastUtils.showLongToast(TalentsBazaarOverviewActivity.this,
                        content);
            }
        }
    }

    @Override
    public void refuseEntryApplyFailure(String content)
    {
        ToastUtils.showLongToast(TalentsBazaarOverviewActivity.this, content);
    }

    /**
     * Applies a status change from a broadcast: true marks matching rows as hired and false as
     * refused. An empty or null id changes nothing and skips the refresh.
     */
    private void setArgeeMayberefuse(Boolean isArgeeMayberefuse, String applyIdTwo)
    {
        if (!TextUtils.isEmpty(applyIdTwo))
        {
            String id = "";
            for (int i = 0; i < data.size(); i++)
            {
                id = data.get(i).applyId;
                if (applyIdTwo.equals(id))
                {
                    data.get(i).statusCode = "";
                    if (isArgeeMayberefuse)
                    {
                        data.get(i).statusText = "已入职";
                    }
                    else
                    {
                        data.get(i).statusText = "被拒绝";
                    }
                }
            }
            tboa.notifyDataSetChanged();
        }
    }

    private final BroadcastReceiver receiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (intent != null)
            {
                // A missing "value" extra defaults to false, which is treated as a refusal.
                Boolean isArgeeMayberefuse =
                        intent.getBooleanExtra("value", false);
                String applyIdTwo = intent.getStringExtra("applyId");
                setArgeeMayberefuse(isArgeeMayberefuse, applyIdTwo);
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back key sends the broadcast, finishes the activity and returns false; every other key
        // goes to the superclass.
        boolean handled = true;
        if (keyCode == android.view.KeyEvent.KEYCODE_BACK)
        {
            sendBroadcastMethod();
            finish();
            handled = false;
        }
        else
        {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    private void sendBroadcastMethod()
    {
        Intent broadIntent =
                new Intent("talentsBazaarOverviewActivityBroadcast");
        // The extra carries a fixed value, so only the action distinguishes this signal.
        broadIntent.putExtra("operation", "operation");
        sendBroadcast(broadIntent);
    }

    /**
     * 加载动态的网络请求
     * 
     * @param rootViewId
     *            根布局ID
     */
    private void initViewGroup(int rootViewId)
    {
        // Precondition: rootViewId must exist in the current layout, or getParent is called on
        // null.
        ViewGroup rootView =
                (ViewGroup) findViewById(rootViewId); // 当前activity的主布局
        ViewGroup rootViewParent =
                (ViewGroup) rootView.getParent();
        if (rootViewParent != null)
        {
            // The content is removed from its parent and handed to LoadDataView. The loading view
            // is then added back in its place, filling the parent below equip_details.
            rootViewParent.removeView(rootView);
            loadDataView = new LoadDataView(this, rootView);// 为ViewGroup加载动态的网络请求
            RelativeLayout.LayoutParams params =
                    new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.MATCH_PARENT); // 实例化布局对象
            params.addRule(RelativeLayout.BELOW, R.id.equip_details); // 设置动态View的位置
            params.setMargins(0, 0, 0, 0); // 动态设置view距离四周的位置
            rootViewParent.addView(loadDataView, params); // 向当前的activity中添加空间
            loadDataView.setErrorListner(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Loading is started here and again by requestData when a unit id is set.
                    loadDataView.loadStart();
                    requestData(); // 这里是网络连接错误点击进行的操作
                }
            });
        }
    }
}
