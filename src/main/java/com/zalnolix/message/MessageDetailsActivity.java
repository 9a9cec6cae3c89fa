/*
 * Shows one message passed in the launching Intent and lets the user delete it. onCreate reads the
 * session token from preferences and the message from the intent, fills the views, then asks
 * MessageStatusPresenter to change that message's status on the server. Both presenters report
 * back through the MessageDeleteInterface and MessageStatusInterface callbacks implemented here.
 * Deleting goes through a confirm dialog that sends the delete request, returns the message id to
 * the caller with RESULT_OK and finishes at once, without waiting for the server reply.
 */
package com.zalnolix.message;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrarel.utils.StatServiceUtils;
import com.fenrarel.view.ZalnolixDialog;
import com.zalnolix.BaseActivity;
import com.zalnolix.R;
import com.zalnolix.entity.MessageEntity;
import com.zalnolix.message.presenter.MessageDeletePresenter;
import com.zalnolix.message.presenter.MessageStatusPresenter;
import com.zalnolix.message.presenter.view.MessageDeleteInterface;
import com.zalnolix.message.presenter.view.MessageStatusInterface;
import com.zalnolix.util.PreferenceUtils;
import com.zalnolix.util.ToastUtils;

//消息详情
public class MessageDetailsActivity extends BaseActivity implements MessageDeleteInterface, MessageStatusInterface {
    private TextView task;//消息类型名称
    private TextView completeTask;//消息标题
    private ImageView imageView; // 类型的标识 图片
    private TextView tvTime;//创建时间
    private TextView moneyExperience;//消息内容
    private MessageDeletePresenter messageDeletePresenter;
    /**
     * Filled from the "TypeVaule" intent extra, which falls back to 0 when the extra is absent.
     */
    private int typeVaule;
    /**
     * Read once in onCreate from the "basic_st" preference, with "" when unset, and sent as st
     * with both the status request and the delete request.
     */
    private String resultST;//st
    private MessageStatusPresenter messageStatusPresenter;
    //消息的实体
    private MessageEntity messageEntity;
    /**
     * Built on the first delete tap and reused for every later tap.
     */
    private ZalnolixDialog deleteDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_details);
        // Each presenter keeps this activity as its callback view, so results come back to the
        // interface methods at the bottom of this class.
        if (messageDeletePresenter == null) {
            messageDeletePresenter = new MessageDeletePresenter(this);
        }
        if (messageStatusPresenter == null) {
            messageStatusPresenter = new MessageStatusPresenter(this);
        }
        // The token must be loaded before any request below, because both request methods read
        // resultST rather than taking it as an argument.
        resultST = PreferenceUtils.getPrefString(this, "basic_st", "");
        if (getIntent() != null) {
            // If the "messageItem" extra is missing, messageEntity stays null; then initView
            // leaves the views empty and neither request is sent.
            messageEntity = (MessageEntity) getIntent().getSerializableExtra("messageItem");
            typeVaule = getIntent().getIntExtra("TypeVaule", 0);
        }
        // initView must run after messageEntity is read, since it fills the text views from it.
        initView();
        setTopBackListener();
        setTopTitle("消息详情");
        if (messageEntity != null) {
            //修改消息的状态
            requsetStatusData(messageEntity.id);
        }
    }

    /**
     * 变更消息的状态
     */
    private void requsetStatusData(String id) {
        // The id argument is what gets sent, but the request is still skipped when no message was
        // passed in.
        if (messageStatusPresenter != null && messageEntity != null) {
            messageStatusPresenter.setMessageStatus(this, resultST, id);
        }
    }

    /**
     * 删除消息
     */
    private void requsetDeleteData() {
        if (messageDeletePresenter != null && messageEntity != null) {
            messageDeletePresenter.deleteMessage(this, resultST, messageEntity.id);
        }
    }


    private void initView() {
        // Turns the top bar's right-hand image into the delete button; the null check lets a
        // layout without that view skip it.
        ImageView userImageView = (ImageView) findViewById(R.id.top_right_imageview);
        if (userImageView != null) {
            userImageView.setImageResource(R.mipmap.delete);
            userImageView.setVisibility(View.VISIBLE);
            userImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatServiceUtils.trackCustomKVEvent(MessageDetailsActivity.this, "message_click", "msg_detele_click");
                    //删除事件
                    showDeleteDialog();
                }
            });
        }
        imageView = (ImageView) findViewById(R.id.iv_image);//图片的标识
        task = (TextView) findViewById(R.id.tv_task_name);//任务/国家/系统
        completeTask = (TextView) findViewById(R.id.tv_task);//标题
        tvTime = (TextView) findViewById(R.id.tv_time);//创建时间
        moneyExperience = (TextView) findViewById(R.id.tv_bonus_experience);//具体内容
        if (messageEntity != null) {
            //消息类型
            if (messageEntity.type != null) {
                // The type string is parsed as a number, so for example "1" selects the 国家 label
                // and icon; a type string that is not a number makes Integer.valueOf throw
                // NumberFormatException.
                Integer type = Integer.valueOf(messageEntity.type);
                switch (type) {
                    //消息类型0:系统1:国家2:任务
                    case 0:
                        // 系统
                        task.setText("系统");
                        imageView.setBackgroundResource(R.mipmap.message_type_sys);
                        break;
                    case 1:
                        //国家
                        task.setText("国家");
                        imageView.setBackgroundResource(R.mipmap.message_type_unit);
                        break;
                    case 2:
                        //任务
                        task.setText("任务");
                        imageView.setBackgroundResource(R.mipmap.message_type_mission);
                        break;
                    // Any number other than 0, 1 or 2 is shown the same way as a system message.
                    default:
                        task.setText("系统");
                        imageView.setBackgroundResource(R.mipmap.message_type_sys);
                        break;
                }
            }
            //标题
            completeTask.setText(messageEntity.title);
            //创建时间
            tvTime.setText(messageEntity.crt_time);
            //具体内容
            moneyExperience.setText(messageEntity.content);
        }
    }

    /**
     * 显示删除弹窗
     */
    private void showDeleteDialog() {
        if (deleteDialog == null) {
            deleteDialog = new ZalnolixDialog.Builder(this).setMessage("是否删除此消息").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    StatServiceUtils.trackCustomKVEvent(MessageDetailsActivity.this, "message_click", "msg_confirm_detele_click");
                    // The delete request only starts here; the result and id go back to the caller
                    // and the activity finishes straight away, so massageDeleteSuccess or
                    // massageDeleteFailure may run after finish().
                    requsetDeleteData();
                    Intent intent = new Intent();
                    // The caller receives the deleted message's id under the "messageId" extra.
                    intent.putExtra("messageId", messageEntity.id);
                    setResult(RESULT_OK, intent);
                    dialog.dismiss();
                    finish();
                }
            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    StatServiceUtils.trackCustomKVEvent(MessageDetailsActivity.this, "message_click", "msg_details_dis_dialog_click");
                    dialog.dismiss();
                }
            }).create();
        }
        deleteDialog.show();
    }

    /**
     * Neither progress callback shows anything on this screen.
     */
    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    /**
     * Shows the msg text from the server reply, or the presenter's fixed error text.
     */
    @Override
    public void massageDeleteSuccess(String content) {
        ToastUtils.showLongToast(this, content);
    }

    @Override
    public void massageDeleteFailure(String content) {
        ToastUtils.showLongToast(this, content);
    }

    /**
     * An invalid login token from either presenter is passed to showLoginOther with the server's
     * message.
     */
    @Override
    public void tgtInvalid(String message) {
        showLoginOther(message);
    }

    /**
     * The result of the status change is ignored, whether it succeeded or failed.
     */
    @Override
    public void messageStatusSuccess(String content) {

    }

    @Override
    public void messageStatusFailure(String content) {

    }
}
