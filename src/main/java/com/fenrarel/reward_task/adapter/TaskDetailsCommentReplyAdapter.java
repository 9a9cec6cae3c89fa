/*
 * Shows the replies under one comment as list rows, reusing views through a ViewHolder kept in
 * each row's tag. Each row shows the replier's avatar via Universal Image Loader, nickname, VIP
 * badge, role/unit label, time, and a like icon and count. The reply text gets a coloured
 * "@nickname:" prefix when it answers another user. A shield value of "2" hides the like control
 * and swaps in a fixed notice. Taps on the like area go to the optional IViewClick callback, as a
 * like or an unlike depending on the entry's current liked state.
 */
package com.fenrarel.reward_task.adapter;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrarel.reward_task.entity.TaskDetailsCommentEntity;
import com.fenrarel.utils.ZalnolixUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalnolix.R;
import com.zalnolix.util.DateUtils;

import java.util.ArrayList;

public class TaskDetailsCommentReplyAdapter extends BaseAdapter {

    private ArrayList<TaskDetailsCommentEntity.ListEntity> itemEntity;
    private IViewClick mIViewClick;

    public TaskDetailsCommentReplyAdapter(ArrayList<TaskDetailsCommentEntity.ListEntity> itemEntity) {
        // The list is held by reference, and a null list yields no rows.
        this.itemEntity = itemEntity;
    }

    @Override
    public int getCount() {
        return itemEntity != null ? itemEntity.size() : 0;
    }

    @Override
    public TaskDetailsCommentEntity.ListEntity getItem(int position) {
        return itemEntity != null ? itemEntity.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    //    獲取顯示的每個條目的view (返回值view正是我們要顯示的條目的view)
    //    position:相當於id
    //    convertView:佈局相關信息
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.task_details_comment_reply_item, null);
            viewHolder.userNanme = (TextView) convertView.findViewById(R.id.tv_user_name);
            viewHolder.commentContent = (TextView) convertView.findViewById(R.id.tv_answers);
            viewHolder.ivIdentity = (ImageView)convertView.findViewById(R.id.iv_identity);
            viewHolder.ivUserHead = (ImageView) convertView.findViewById(R.id.iv_user_head);
            viewHolder.praiseView = convertView.findViewById(R.id.ll_praise);
            viewHolder.tvLabel = (TextView)convertView.findViewById(R.id.tv_lvbel_one);
            viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.tvPiase = (TextView)convertView.findViewById(R.id.tv_praise);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final TaskDetailsCommentEntity.ListEntity entity = getItem(position);
        if (entity != null) {
            // The red icon shows when the current user has liked this reply. Bounds must be set
            // because setCompoundDrawables uses the drawable's own bounds.
            Drawable nav_up = parent.getContext().getResources().getDrawable(entity.isUserIsGood()? R.mipmap.praise_red:R.mipmap.praise);
            nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
            viewHolder.tvPiase.setCompoundDrawables(nav_up,null,null,null);

            // The like count text is built by ZalnolixUtil.setPraiseText.
            ZalnolixUtil.setPraiseText(viewHolder.tvPiase,entity.getGoodCount(),false);
            // A zero bereplyUserId shows the content as it is. Any other id adds a reply prefix:
            // for a nickname "A" and content "ok" the markup is "回复<font
            // color="#037aff">@A:</font>ok", which shows "@A:" in blue.
            if (entity.getBereplyUserId() == 0) {
                viewHolder.commentContent.setText(ZalnolixUtil.getUTF8DecodeString(entity.getReplyContent()));
            } else {
                String replyString = "回复" + "<font color=\"#037aff\">@" + entity.getBereplyUserNickName() + ":" + "</font>" + entity.getReplyContent();
                // The whole string, nickname and content included, is decoded and then parsed as
                // HTML.
                viewHolder.commentContent.setText(Html.fromHtml(ZalnolixUtil.getUTF8DecodeString(replyString)));
            }
            // The content is set again in each branch because "2" must replace it. The like view
            // is made visible again in the other branches because a recycled row may have been
            // hidden by a reported reply.
            if (!TextUtils.isEmpty(entity.shield)) {
                if (entity.shield.equals("2")) {
                    viewHolder.tvPiase.setVisibility(View.GONE);
                    viewHolder.commentContent.setText("此评论已被举报");
                } else {
                    if (entity.getBereplyUserId() == 0) {
                        viewHolder.commentContent.setText(ZalnolixUtil.getUTF8DecodeString(entity.getReplyContent()));
                    } else {
                        String replyString = "回复" + "<font color=\"#037aff\">@" + entity.getBereplyUserNickName() + ":" + "</font>" + entity.getReplyContent();
                        viewHolder.commentContent.setText(Html.fromHtml(ZalnolixUtil.getUTF8DecodeString(replyString)));
                    }
                    viewHolder.tvPiase.setVisibility(View.VISIBLE);
                }
            } else {
                if (entity.getBereplyUserId() == 0) {
                    viewHolder.commentContent.setText(ZalnolixUtil.getUTF8DecodeString(entity.getReplyContent()));
                } else {
                    String replyString = "回复" + "<font color=\"#037aff\">@" + entity.getBereplyUserNickName() + ":" + "</font>" + entity.getReplyContent();
                    viewHolder.commentContent.setText(Html.fromHtml(ZalnolixUtil.getUTF8DecodeString(replyString)));
                }
                viewHolder.tvPiase.setVisibility(View.VISIBLE);
            }

            // No display options are passed here, so the loader's global defaults apply.
            ImageLoader.getInstance().displayImage(entity.getReplyUserPicUrl(), viewHolder.ivUserHead);
            if (!TextUtils.isEmpty(entity.getReplyUserNickName())) {
                viewHolder.userNanme.setText(entity.getReplyUserNickName());
            } else {
                viewHolder.userNanme.setText("");
            }

            // The identity badge shows only for VIP entries that have a member level; otherwise it
            // is hidden so recycled rows do not keep it.
            if (!TextUtils.isEmpty(String.valueOf(entity.getMemberLevel())) && entity.isVip) {
                ZalnolixUtil.setVip(viewHolder.ivIdentity,entity.getMemberLevel());
                viewHolder.ivIdentity.setVisibility(View.VISIBLE);
            } else {
                viewHolder.ivIdentity.setVisibility(View.GONE);
            }

            ZalnolixUtil.setTvRoleUnitName(viewHolder.tvLabel, entity.getReplyUserRole(),entity.getUnitName());

            // The create date string is first turned into a long by DateUtils.getLongTime and then
            // formatted by ZalnolixUtil.formatDate.
            viewHolder.tvTime.setText(ZalnolixUtil.formatDate(DateUtils.getLongTime(entity.getCreateDate())));

            // The liked state is read when the tap happens: an unliked reply sends
            // onItemClickPraise and a liked one sends onItemClickCancelPraise, each with the id as
            // a string. Taps do nothing while no callback is set.
            viewHolder.praiseView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (mIViewClick != null) {
                        if(!entity.isUserIsGood()){
                            mIViewClick.onItemClickPraise(String.valueOf(entity.getId()));
                        }else {
                            mIViewClick.onItemClickCancelPraise(String.valueOf(entity.getId()));
                        }
                    }

                }
            });
        }
        return convertView;
    }

    public void setIViewClick(IViewClick mIViewClick) {
        this.mIViewClick = mIViewClick;
    }

    /**
     * Holds the row's child views so that findViewById runs only once per inflated row.
     */
    private static class ViewHolder {
        private TextView userNanme;
        private TextView commentContent;
        private ImageView ivIdentity;
        public TextView tvPiase;
        private ImageView ivUserHead;
        private TextView tvLabel;
        public TextView tvTime;
        private View praiseView;

    }


    /**
     * Splits like and unlike into separate calls so the host needs no extra state to tell them
     * apart.
     */
    public interface IViewClick {
        void onItemClickPraise(String id);

        void onItemClickCancelPraise(String id);
    }

}
