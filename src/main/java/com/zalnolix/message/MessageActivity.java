package com.zalnolix.message;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonSyntaxException;
import com.fenrarel.utils.StatServiceUtils;
import com.fenrarel.utils.ZalnolixUtil;
import com.fenrarel.view.DropDownListView;
import com.fenrarel.view.ZalnolixDialog;
import com.tencent.stat.StatService;
import com.zalnolix.BaseActivity;
import com.zalnolix.R;
import com.zalnolix.entity.MessageData;
import com.zalnolix.entity.MessageEntity;
import com.zalnolix.entity.MessageListDataEntity;
import com.zalnolix.message.adapter.MessageAdapter;
import com.zalnolix.message.presenter.MessagePresenter;
import com.zalnolix.message.presenter.view.MessageListInterface;
import com.zalnolix.util.DateUtils;
import com.zalnolix.util.NetHelper;
import com.zalnolix.util.PreferenceUtils;
import com.zalnolix.util.TempData;
import com.zalnolix.util.ToastUtils;
import com.zalnolix.util.http.AsyncHttpUtils;
import com.zalnolix.util.http.ValidateLoginCallback;
import com.zalnolix.view.BadgeView;
import com.zalnolix.view.LoadDataView;
import com.zalnolix.view.XListView;

import java.util.ArrayList;
import java.util.HashMap;

public class MessageActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener, MessageListInterface {
    public static final int REQUSET = 1;

    private View viewAllMessage;
    private View viewTaskMessage;
    private View viewStateMessage;
    private View viewSystemtMessage;

    private BadgeView allTaskBadgeView;
    private BadgeView taskBadgeView;
    private BadgeView stateBadgeView;
    private BadgeView systemBadgeView;

    private LoadDataView loadDataView;
    private MessagePresenter messagePresenter;
    private DropDownListView dropDownListView;
    private static final int NUMBER = 10;
    private boolean isListViewLoding = false; //初始化listview是否为刷新状态
    private XListView mMessageXLV;   //消息列表
    private MessageAdapter messageAdapter;  //消息列表适配器
    private MessageEntity messageEntity; //消息实体类
    private ArrayList<MessageEntity> data = new ArrayList<>();  //消息实体集合
    public int REFRESHR = 0;  //重置
    private int pageIndex = 0;     //页数

    private boolean refreshPullDown = true;
    private int checkType = -1;   // -1：代表所有消息 ；0 :表示所有系统消息；1:表示国家消息;2:表示任务消息锁
    private int mType;

    private String resultST; // ST码
    private int resultCode; // 网络返回的result码

    private MessageListDataEntity messageListDataEntity;   //接收消息列表数据的类
    private ImageView userImageView;

    private TextView tvAllMessage;
    private TextView tvTaskMessage;
    private TextView tvStateMessage;
    private TextView tvSystemtMessage;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        initViewGroup(R.id.xlv_message);
        initViews();
        setTopBackListener();
        setTopTitle(getString(R.string.message));
        messagePresenter = new MessagePresenter(this);
        checkType = -1;
        requestData(checkType);
//功能名字：消息tab页全部消息切换的点击事件
        StatServiceUtils.trackCustomKVEvent(this, "message_click", "msg_tab_all_click");
    }
    @Override
    protected void onResume() {
        super.onResume();

        getMessageCount();
    }
    /**
     * 获取消息提示数
     */
    private void getMessageCount() {
        // ST码
        String resultST = PreferenceUtils.getPrefString(this, "basic_st", "");
        AsyncHttpUtils.loadData(MessageActivity.this, resultST, "https://app.msg.service.example/api/v1/unread-msg-count", null,
                new ValidateLoginCallback() {

                    @Override
                    public void tgtInvalid(String tipInfo) {
                        showLoginOther(tipInfo);
                    }

                    @Override
                    public void failure(String result) {
                    }

                    @Override
                    public void success(String content) {
                        MessageData messageData = null;
                        try {
                            messageData = TempData.getGson().fromJson(content, MessageData.class);
                        } catch (Exception e) {
                        }
                        if (messageData != null) {
                            showBadgeView(allTaskBadgeView, messageData.total);
                            showBadgeView(taskBadgeView, messageData.mission);
                            showBadgeView(stateBadgeView, messageData.unit);
                            showBadgeView(systemBadgeView, messageData.system);
                        }
                    }
                });
    }


    //请求网络数据，并检测网络
    private void requestData(final int type) {
        if (!NetHelper.IsHaveInternet(this)) {
            ToastUtils.showLongToast(this, "未连接到网络.");
            resetListView();
            if (loadDataView != null) {
                loadDataView.loadNotNetwork();
            }

        } else {
            mType = type;
            if (2 == mType) {
                //功能：消息tab页任务切换的点击事件
                StatServiceUtils.trackCustomKVEvent(this, "message_click", "msg_tab_mission_click");
                StatService.trackBeginPage(this, "任务消息");
            } else if (1 == mType) {
                //功能：消息tab页国家消息切换的点击事件
                StatServiceUtils.trackCustomKVEvent(this, "message_click", "msg_tab_nation_click");
                StatService.trackBeginPage(this, "国家消息");
            } else if (0 == mType) {
                //功能：消息tab页系统切换的点击事件
                StatServiceUtils.trackCustomKVEvent(this, "message_click", "msg_tab_system_click");
                StatService.trackBeginPage(this, "系统消息");
            } else {
                //功能：消息tab页全部切换的点击事件
                StatServiceUtils.trackCustomKVEvent(this, "message_click", "msg_tab_all_click");
                StatService.trackBeginPage(this, "所有消息");
            }

            if (loadDataView != null && REFRESHR!=1&&refreshPullDown) {
                loadDataView.loadStart();
            }
            resultST = PreferenceUtils.getPrefString(this, "basic_st", "");
            // 请求网络数据
            pageIndex = 0;

            messagePresenter.gainMessageListData(this, resultST, String.valueOf(NUMBER), String.valueOf(pageIndex), null, type);
        }
    }

    /**
     * 改变顶部标题颜色及数据
     */
    private void changeTextViewState(int uCheckType) {
        switch (uCheckType) {
            case 0:
                tvSystemtMessage.setTextColor(getResources().getColor(R.color.red_normal_new));
                viewSystemtMessage.setBackgroundColor(getResources().getColor(R.color.red_normal_new));
                viewSystemtMessage.setVisibility(View.VISIBLE);
                tvAllMessage.setTextColor(getResources().getColor(R.color.message_text_color1));
                viewAllMessage.setVisibility(View.GONE);
                tvTaskMessage.setTextColor(getResources().getColor(R.color.message_text_color1));
                viewTaskMessage.setVisibility(View.GONE);
                tvStateMessage.setTextColor(getResources().getColor(R.color.message_text_color1));
                viewStateMessage.setVisibility(View.GONE);
                if (messageListDataEntity != null) {
                    messageListDataEntity.rows.clear();
                }
                REFRESHR = 0;

                break;

            case 1:
                tvStateMessage.setTextColor(getResources().getColor(R.color.red_normal_new));
                viewStateMessage.setBackgroundColor(getResources().getColor(R.color.red_normal_new));
                viewStateMessage.setVisibility(View.VISIBLE);
                tvAllMessage.setTextColor(getResources().getColor(R.color.message_text_color1));
                viewAllMessage.setVisibility(View.GONE);
                tvTaskMessage.setTextColor(getResources().getColor(R.color.message_text_color1));
                viewTaskMessage.setVisibility(View.GONE);
                tvSystemtMessage.setTextColor(getResources().getColor(R.color.message_text_color1));
                viewSystemtMessage.setVisibility(View.GONE);
                if (messageListDataEntity != null) {
                    messageListDataEntity.rows.clear();
                }
                REFRESHR = 0;

                break;

            case 2:

                tvTaskMessage.setTextColor(getResources().getColor(R.color.red_normal_new));
                viewTaskMessage.setBackgroundColor(getResources().getColor(R.color.red_normal_new));
                viewTaskMessage.setVisibility(View.VISIBLE);
                tvAllMessage.setTextColor(getResources().getColor(R.color.message_text_color1));
                viewAllMessage.setVisibility(View.GONE);
                tvStateMessage.setTextColor(getResources().getColor(R.color.message_text_color1));
                viewStateMessage.setVisibility(View.GONE);
                tvSystemtMessage.setTextColor(getResources().getColor(R.color.message_text_color1));
                viewSystemtMessage.setVisibility(View.GONE);
                if (messageListDataEntity != null) {
                    messageListDataEntity.rows.clear();
                }
                REFRESHR = 0;

                break;
            default:
                tvAllMessage.setTextColor(getResources().getColor(R.color.red_normal_new));
                viewAllMessage.setBackgroundColor(getResources().getColor(R.color.red_normal_new));
                viewAllMessage.setVisibility(View.VISIBLE);
                tvTaskMessage.setTextColor(getResources().getColor(R.color.message_text_color1));
                viewTaskMessage.setVisibility(View.GONE);
                tvStateMessage.setTextColor(getResources().getColor(R.color.message_text_color1));
                viewStateMessage.setVisibility(View.GONE);
                tvSystemtMessage.setTextColor(getResources().getColor(R.color.message_text_color1));
                viewSystemtMessage.setVisibility(View.GONE);
                if (messageListDataEntity != null) {
                    messageListDataEntity.rows.clear();
                }
                REFRESHR = 0;
                break;
        }
        requestData(uCheckType);
    }

    @Override
    protected void onPause() {
        super.onPause();
        switch (mType) {
            case 0:
                StatService.trackEndPage(this, "系统消息");
                break;
            case 1:
                StatService.trackEndPage(this, "国家消息");
                break;
            case 2:
                StatService.trackEndPage(this, "任务消息");
                break;
            default:
                StatService.trackEndPage(this, "所有消息");
                break;
        }
    }

    private void initViews() {
        userImageView = (ImageView) findViewById(R.id.top_right_imageview);  //屏幕右角的图标
        if (userImageView != null) {
            userImageView.setVisibility(View.VISIBLE);
            userImageView.setImageResource(R.mipmap.more_icon);
            userImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //弹出删除框
                    StatServiceUtils.trackCustomKVEvent(MessageActivity.this, "message_click", "msg_edit_click");
                    showPopupWindow();
                }
            });
        }
        FrameLayout allMessage = (FrameLayout) findViewById(R.id.rl_all_message);
        if (allMessage != null) {
            allMessage.setOnClickListener(this);
        }
        FrameLayout taskMessage = (FrameLayout) findViewById(R.id.rl_task_message);
        if (taskMessage != null) {
            taskMessage.setOnClickListener(this);
        }
        FrameLayout stateMessage = (FrameLayout) findViewById(R.id.rl_start_message);
        if (stateMessage != null) {
            stateMessage.setOnClickListener(this);
        }
        FrameLayout systemtMessage = (FrameLayout) findViewById(R.id.rl_system_message);
        if (systemtMessage != null) {
            systemtMessage.setOnClickListener(this);
        }
        allTaskBadgeView = (BadgeView) findViewById(R.id.all_task_badgeview);
        allTaskBadgeView.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
        allTaskBadgeView.setVisibility(View.GONE);
        taskBadgeView = (BadgeView) findViewById(R.id.task_badgeview);
        taskBadgeView.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
        taskBadgeView.setVisibility(View.GONE);
        stateBadgeView = (BadgeView) findViewById(R.id.state_badgeview);
        stateBadgeView.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
        stateBadgeView.setVisibility(View.GONE);
        systemBadgeView = (BadgeView) findViewById(R.id.system_badgeview);
        systemBadgeView.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
        systemBadgeView.setVisibility(View.GONE);
        //默认将标题都为灰色，只有点击的标题为红色
        tvAllMessage = (TextView) findViewById(R.id.tv_all_message);
        tvAllMessage.setTextColor(getResources().getColor(R.color.red_normal_new));
        tvTaskMessage = (TextView) findViewById(R.id.tv_task_message);
        tvStateMessage = (TextView) findViewById(R.id.tv_state_message);
        tvSystemtMessage = (TextView) findViewById(R.id.tv_system_message);
        viewAllMessage = findViewById(R.id.all_view);
        viewAllMessage.setBackgroundColor(getResources().getColor(R.color.red_normal_new));
        viewAllMessage.setVisibility(View.VISIBLE);
        viewTaskMessage = findViewById(R.id.task_view);
        viewTaskMessage.setVisibility(View.GONE);
        viewStateMessage = findViewById(R.id.state_view);
        viewStateMessage.setVisibility(View.GONE);
        viewSystemtMessage = findViewById(R.id.system_viwe);
        viewSystemtMessage.setVisibility(View.GONE);
        mMessageXLV = (XListView) findViewById(R.id.xlv_message);
        initDatas();
    }



    private void showBadgeView(BadgeView badgeView, int msgCount) {
        if (badgeView != null) {
            if (msgCount > 0) {
                badgeView.setBadgeBackgroundColor(Color.parseColor("#FB1A52"));
                if (msgCount > 99) {
                    badgeView.setText("99+");
                } else {
                    badgeView.setText(String.valueOf(msgCount));
                }
                badgeView.setVisibility(View.VISIBLE);
                badgeView.setTextSize(7);
                badgeView.show();
            } else {
                badgeView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null){
            String messageId = data.getStringExtra("messageId");
            for (int i = 0; i < this.data.size(); i++ ){
                String id = this.data.get(i).id;
                if (id.equals(messageId)){
                   this.data.remove(i);
                    if (this.data.size() == 0 && loadDataView != null) {
                        loadDataView.loadNoData();
                    }
                }
            }
            messageAdapter.notifyDataSetChanged();
        }
    }

    private void initDatas() {
        if (mMessageXLV != null) {
            mMessageXLV.setPullLoadEnable(true);
            mMessageXLV.setPullRefreshEnable(true);
            mMessageXLV.setXListViewListener(this);
            mMessageXLV.setRefreshTime(PreferenceUtils.getPrefString(this, "listview_refresh11", ""));
            messageAdapter = new MessageAdapter(this, data);
            mMessageXLV.setAdapter(messageAdapter);
            mMessageXLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    messageEntity = (MessageEntity) parent.getItemAtPosition(position);
                    if (messageEntity != null) {
                        messageEntity.status = "1";
                        if (messageAdapter != null) {
                            messageAdapter.notifyDataSetChanged();
                        }
//功能：消息详情事件
                        StatServiceUtils.trackCustomKVEvent(MessageActivity.this, "message_click", "msg_details_click");
                        Intent intent = new Intent(MessageActivity.this, MessageDetailsActivity.class);
                        intent.putExtra("messageItem", messageEntity);
                        intent.putExtra("TypeVaule",checkType);
                        startActivityForResult(intent,REQUSET);

                    }
                }
            });
        }
    }

    /**
     * 当点击全部消息、任务消息、状态消息或系统消息时，改变其文本颜色及其下方对话条的颜色
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_all_message:     //点击全部消息改变相应控件的状态
                tvAllMessage.setTextColor(getResources().getColor(R.color.red_normal_new));
                viewAllMessage.setBackgroundColor(getResources().getColor(R.color.red_normal_new));
                viewAllMessage.setVisibility(View.VISIBLE);
                tvTaskMessage.setTextColor(getResources().getColor(R.color.message_text_color1));
                viewTaskMessage.setVisibility(View.GONE);
                tvStateMessage.setTextColor(getResources().getColor(R.color.message_text_color1));
                viewStateMessage.setVisibility(View.GONE);
                tvSystemtMessage.setTextColor(getResources().getColor(R.color.message_text_color1));
                viewSystemtMessage.setVisibility(View.GONE);
                if (messageListDataEntity != null) {
                    messageListDataEntity.rows.clear();
                }
                REFRESHR = 0;
                checkType = -1;
                data.clear();
                requestData(checkType);
                break;
            case R.id.rl_task_message:    //点击任务消息改变相应控件的状态
                tvTaskMessage.setTextColor(getResources().getColor(R.color.red_normal_new));
                viewTaskMessage.setBackgroundColor(getResources().getColor(R.color.red_normal_new));
                viewTaskMessage.setVisibility(View.VISIBLE);
                tvAllMessage.setTextColor(getResources().getColor(R.color.message_text_color1));
                viewAllMessage.setVisibility(View.GONE);
                tvStateMessage.setTextColor(getResources().getColor(R.color.message_text_color1));
                viewStateMessage.setVisibility(View.GONE);
                tvSystemtMessage.setTextColor(getResources().getColor(R.color.message_text_color1));
                viewSystemtMessage.setVisibility(View.GONE);
                if (messageListDataEntity != null) {
                    messageListDataEntity.rows.clear();
                }
                REFRESHR = 0;
                checkType = 2;
                data.clear();
                requestData(checkType);
                break;
            case R.id.rl_start_message:    //点击状态消息改变相应控件的状态
                tvStateMessage.setTextColor(getResources().getColor(R.color.red_normal_new));
                viewStateMessage.setBackgroundColor(getResources().getColor(R.color.red_normal_new));
                viewStateMessage.setVisibility(View.VISIBLE);
                tvAllMessage.setTextColor(getResources().getColor(R.color.message_text_color1));
                viewAllMessage.setVisibility(View.GONE);
                tvTaskMessage.setTextColor(getResources().getColor(R.color.message_text_color1));
                viewTaskMessage.setVisibility(View.GONE);
                tvSystemtMessage.setTextColor(getResources().getColor(R.color.message_text_color1));
                viewSystemtMessage.setVisibility(View.GONE);
                if (messageListDataEntity != null) {
                    messageListDataEntity.rows.clear();
                }
                REFRESHR = 0;
                checkType = 1;
                data.clear();
                requestData(checkType);
                break;
            case R.id.rl_system_message:    //点击系统消息改变相应控件的状态
                tvSystemtMessage.setTextColor(getResources().getColor(R.color.red_normal_new));
                viewSystemtMessage.setBackgroundColor(getResources().getColor(R.color.red_normal_new));
                viewSystemtMessage.setVisibility(View.VISIBLE);
                tvAllMessage.setTextColor(getResources().getColor(R.color.message_text_color1));
                viewAllMessage.setVisibility(View.GONE);
                tvTaskMessage.setTextColor(getResources().getColor(R.color.message_text_color1));
                viewTaskMessage.setVisibility(View.GONE);
                tvStateMessage.setTextColor(getResources().getColor(R.color.message_text_color1));
                viewStateMessage.setVisibility(View.GONE);
                if (messageListDataEntity != null) {
                    messageListDataEntity.rows.clear();
                }
                REFRESHR = 0;
                checkType = 0;
                data.clear();
                requestData(checkType);
                break;
        }
    }

    private void showPopupWindow() {
        if (dropDownListView == null) {
            String[] names = {"全部删除", "全部标记为已读"};
            int[] icon = {R.mipmap.del_icon, R.mipmap.read_icon};
            dropDownListView = ZalnolixUtil
                    .initDropDownListView(this).setData(names, icon, new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            switch (position) {
                                case 0:
                                    //功能：消息编辑页面的全部删除事件
                                    StatServiceUtils.trackCustomKVEvent(MessageActivity.this, "message_click", "msg_delete_all_click");
                                    delAllMessage();
                                    dropDownListView.dismiss();
                                    break;
                                case 1:
                                    //功能：消息编辑页面的全部已读事件
                                    StatServiceUtils.trackCustomKVEvent(MessageActivity.this, "message_click", "msg_status_readed_click");
                                    msgStatusAll();
                                    dropDownListView.dismiss();
                                    break;
                            }

                        }
                    });
        }
        dropDownListView.show(userImageView);
    }

    /**
     * 全部标记为已读
     */
    private void msgStatusAll() {
        // 要传递的参数
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("status", "1");
        AsyncHttpUtils.loadData(this, ZalnolixUtil.getST(this),
                "https://app.msg.service.example/api/v1/app-msg-status-all", params, new ValidateLoginCallback() {
            @Override
            public void tgtInvalid(String tipInfo) {
                showLoginOther(tipInfo);
            }

            @Override
            public void failure(String result) {
                ToastUtils.showLongToast(MessageActivity.this, result);
            }

            @Override
            public void success(String content) {
                getMessageCount(); //重新请求网络，刷新未读消息数
                requestData(mType);
            }
        });
    }

    /**
     * 确认后删除全部消息
     */
    private void delAllMessage() {
        new ZalnolixDialog.Builder(this).setMessage("是否删除全部消息").setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                //功能：删除全部消息编辑页面的取消点击时间
                StatServiceUtils.trackCustomKVEvent(MessageActivity.this, "message_click", "msg_dis_dialog_click");
                dialog.dismiss();
            }

        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //功能：删除全部消息编辑页面的确定点击时间
                StatServiceUtils.trackCustomKVEvent(MessageActivity.this, "message_click", "msg_confirm_detele_all_click");
                HashMap<String, String> params = new HashMap<String, String>();
                AsyncHttpUtils.loadData(MessageActivity.this, ZalnolixUtil.getST(MessageActivity.this),
                        "https://app.msg.service.example/api/v1/app-msg-remove-all", params, new ValidateLoginCallback() {
                    @Override
                    public void tgtInvalid(String tipInfo) {
                        showLoginOther(tipInfo);
                    }

                    @Override
                    public void failure(String result) {
                        ToastUtils.showLongToast(MessageActivity.this, result);
                    }

                    @Override
                    public void success(String content) {
                        getMessageCount(); //重新请求网络，刷新未读消息数
                        requestData(mType);
                    }
                });
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        }).setCancelable(false).show();

    }

    @Override
    public void massageSuccess(Boolean isRefresh, String content, boolean isCache, int msgType) {
        if (msgType != checkType) {
            return;
        }

        resetListView();
        if (loadDataView != null) {
            loadDataView.loadSuccess();
        }
        if (loadDataView != null && TextUtils.isEmpty(content)) {

            loadDataView.loadError();
        } else {
            try {
                messageListDataEntity = TempData.getGson().fromJson(content, MessageListDataEntity.class);

                if (messageListDataEntity != null) {
                    ArrayList<MessageEntity> uMessageEntities = messageListDataEntity.rows;
                    int tempSize = 0;
                    if (uMessageEntities != null) {
                        tempSize = uMessageEntities.size();
                    }
                    if (isRefresh) {
                        data.clear();
                    }
                    if (tempSize > 0) {
                        data.addAll(uMessageEntities);
                    }
                    messageAdapter.notifyDataSetChanged();
                    if (loadDataView != null && tempSize == 0) {
                        loadDataView.loadNoData();   //当服务器返回数据为0时，则显示无数据
                    }
                    if (mMessageXLV != null) {
                        mMessageXLV.setPullLoadEnable((tempSize == NUMBER));   //返回满一页时才允许上拉加载
                    }
                }
            } catch (JsonSyntaxException e) {
            }

        }
    }

    @Override
    public void massageFailure(String content) {
        resetListView();
        if (loadDataView != null) {
            loadDataView.loadError();
        }
        ToastUtils.showLongToast(this, content);
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void tgtInvalid(String tipInfo) {
        showLoginOther(tipInfo);
    }

    /**
     * 替换列表
     */
    private void initViewGroup(int layoutId) {
        ViewGroup listView = (ViewGroup) findViewById(layoutId);
        ViewGroup viewGroup = (ViewGroup) listView.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(listView);
            loadDataView = new LoadDataView(this, listView);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.BELOW, R.id.ll_message_column);
            layoutParams.setMargins(0, 0, 0, 0);
            viewGroup.addView(loadDataView, layoutParams);
            loadDataView.setErrorListner(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadDataView.loadStart();
                    requestData(mType);
                }
            });
        }

    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        if (!isListViewLoding) {
            mMessageXLV.setPullLoadEnable(false);
            isListViewLoding = true;
            REFRESHR = 1;
            refreshPullDown = false;
            changeTextViewState(checkType);
            refreshPullDown = true;
            getMessageCount(); //重新请求网络，刷新未读消息数
        }
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        if (!isListViewLoding) {
            isListViewLoding = true;
            if (messagePresenter != null) {
                pageIndex += NUMBER;
                messagePresenter.gainMessageListData(this, resultST, String.valueOf(NUMBER), String.valueOf(pageIndex), null, checkType);
            }
        }
    }

    //重置ListView的刷新状态
    private void resetListView() {
        isListViewLoding = false;
        if (mMessageXLV != null) {
            mMessageXLV.stopAll();
            String currentTime = DateUtils.getCurrentTime("HH:mm:ss");
            mMessageXLV.setRefreshTime(currentTime);
            PreferenceUtils.setPrefString(this, "listview_refresh11", currentTime);
        }
    }
}
