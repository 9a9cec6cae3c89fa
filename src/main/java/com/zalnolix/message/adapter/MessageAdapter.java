/*
 * Binds a list of MessageEntity to rows inflated from R.layout.message_item. getView reuses
 * recycled rows through a ViewHolder kept in each row's tag, then styles the row by read status
 * and fills in title, time and content. Unread messages (status 0) get the highlight color and a
 * visible red dot. Read messages (status 1) are grayed and the dot is hidden.
 */
package com.zalnolix.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnolix.R;
import com.zalnolix.entity.MessageEntity;

import java.util.ArrayList;

/**
 * 类描述:消息适配器
 */
public class MessageAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater mLayoutInflater;

    /**
     * The constructor replaces this empty list with the caller's list, which may be null; getCount
     * then reports 0.
     */
    private ArrayList<MessageEntity> data = new ArrayList<>();

    public MessageAdapter(Context context, ArrayList<MessageEntity> data) {
        this.context = context;
        this.mLayoutInflater = LayoutInflater.from(context);
        // The caller's list is held by reference, so later changes to it show up on the next
        // redraw the caller triggers.
        this.data = data;
    }

    @Override
    public int getCount() {
        // A null or empty list gives 0, so getItem is never asked for a row.
        return (data != null && data.size() > 0) ? data.size() : 0;
    }

    @Override
    public MessageEntity getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A new row is inflated and its child views looked up only once; recycled rows get the
        // same holder back from their tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.message_item, null);
            viewHolder.hintMessageTask = (TextView) convertView.findViewById(R.id.tv_message_hint1);//消息的标题
            viewHolder.hintMessageTime = (TextView) convertView.findViewById(R.id.tv_message_time);//消息的时间
            viewHolder.mHintMessage = (TextView) convertView.findViewById(R.id.tv_message_hint2);//消息的内容
            viewHolder.rl_all_message = (LinearLayout) convertView.findViewById(R.id.rl_all_message);//消息布局
            viewHolder.hintImageView = (ImageView) convertView.findViewById(R.id.hint_imageview);//红点
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        MessageEntity messageEntity = getItem(position);
        if (messageEntity != null) {
            //消息的状态 0为未读 1为已读
            int value = Integer.parseInt(messageEntity.status);
            // Status 0 leaves the time color as it was, so a recycled row keeps the previous row's
            // time color; values other than 0 and 1 change neither the colors nor the dot.
            switch (value) {
                case 0:
                    // 未读
                    int messageTextColor = context.getResources().getColor(R.color.message_text_color1);
                    viewHolder.hintMessageTask.setTextColor(messageTextColor);
                    viewHolder.mHintMessage.setTextColor(messageTextColor);
                    viewHolder.hintImageView.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    // 已读
                    int grayTextColor = context.getResources().getColor(R.color.gray_normal);
                    viewHolder.hintMessageTask.setTextColor(grayTextColor);
                    viewHolder.hintMessageTime.setTextColor(grayTextColor);
                    viewHolder.mHintMessage.setTextColor(grayTextColor);
                    viewHolder.hintImageView.setVisibility(View.GONE);
                    break;
            }
            viewHolder.hintMessageTask.setText(messageEntity.title);
            viewHolder.hintMessageTime.setText(messageEntity.crt_time);
            viewHolder.mHintMessage.setText(messageEntity.content);
        }
        return convertView;
    }

    private class ViewHolder {
        public TextView hintMessageTask;//消息标题
        public TextView hintMessageTime;//消息时间
        public TextView mHintMessage;//消息内容
        public LinearLayout rl_all_message;//消息布局
        public ImageView hintImageView;//红点提示
    }

}
