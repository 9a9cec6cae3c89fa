/*
 * Binds task-detail comments to list rows, reusing each row's inflated views through a ViewHolder
 * kept in the view's tag. getView fills in the avatar, nickname, role/unit label, like icon and
 * count, reply count, VIP badge and time for each comment. A shield value of "2" swaps the content
 * for a fixed notice and hides the like, comment and reply controls. Taps on the reply count open
 * TaskDetailsCommentReplyActivity. Taps on the like, comment and avatar views go to the
 * CommontOnClick callback set through setOnItemClick. The like and comment listeners call that
 * callback without a null check, so it must be registered before rows can be tapped.
 */
package com.fenrarel.reward_task.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrarel.reward_task.TaskDetailsCommentReplyActivity;
import com.fenrarel.reward_task.entity.TaskDetailsCommentEntityTwo;
import com.fenrarel.utils.DateHelper;
import com.fenrarel.utils.GlideUtils;
import com.fenrarel.utils.ZalnolixUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zalnolix.R;

import java.util.ArrayList;

public class TaskDetailsCommentAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Kept by reference, so changes the caller makes to this list show up once the adapter is told
     * to refresh.
     */
    private ArrayList<TaskDetailsCommentEntityTwo.ListBean> itemEntity;
    /**
     * Stays null until setOnItemClick is called; only the avatar listener checks for null.
     */
    private CommontOnClick onItemClick;


    public TaskDetailsCommentAdapter(Context context, ArrayList<TaskDetailsCommentEntityTwo.ListBean> itemEntity) {
        mContext = context;
        this.itemEntity = itemEntity;
    }

    @Override
    public int getCount() {
        // A null list gives an empty view rather than an exception.
        return itemEntity != null ? itemEntity.size() : 0;
    }

    @Override
    public TaskDetailsCommentEntityTwo.ListBean getItem(int position) {
        // Returns null when there is no list, and getView then leaves the row unbound.
        return itemEntity != null ? itemEntity.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable across changes to the list.
        return position;
    }

    //    获取显示的每个条目的view(返回值View正是我们要显示的条目的view)
    //    position:相当于id
    //    convertView:布局相关信息
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder viewHolder;
        // Views are looked up only when a row is first inflated; recycled rows fetch the same
        // holder back from their tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.task_details_comment_item, null);
            viewHolder.userNanme = (TextView)convertView.findViewById(R.id.tv_user_name);
            viewHolder.commentContent = (TextView)convertView.findViewById(R.id.tv_answers);
            viewHolder.tvReplyList = (TextView)convertView.findViewById(R.id.tv_reply_list);
            viewHolder.tvLvbelOne = (TextView)convertView.findViewById(R.id.tv_lvbel_one);
            viewHolder.tvPiase =(TextView) convertView.findViewById(R.id.tv_piase);
            viewHolder.tvTime = (TextView)convertView.findViewById(R.id.tv_time);
            viewHolder.ivUserHead = (ImageView)convertView.findViewById(R.id.iv_user_head);
            viewHolder.ivSeries = (ImageView) convertView.findViewById(R.id.iv_series);
            viewHolder.ivCommons = (ImageView) convertView.findViewById(R.id.iv_commons);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final TaskDetailsCommentEntityTwo.ListBean contentEntity = getItem(position);
        if (contentEntity != null) {
            // A red icon marks comments the current user already liked. Bounds are set by hand
            // because setCompoundDrawables draws nothing for a drawable with empty bounds.
            if(contentEntity.userIsGood){
                Drawable nav_up = parent.getContext().getResources().getDrawable(R.mipmap.praise_red);
                nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                viewHolder.tvPiase.setCompoundDrawables(nav_up,null,null,null);
            }else{
                Drawable nav_up = parent.getContext().getResources().getDrawable(R.mipmap.praise);
                nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                viewHolder.tvPiase.setCompoundDrawables(nav_up,null,null,null);
            }
            // Loads the avatar as a circle, showing the default head image as a fallback.
            GlideUtils.displayCircle(mContext, contentEntity.picUrl, viewHolder.ivUserHead, R.mipmap.default_head_portrait);
            //用户昵称
            if (!TextUtils.isEmpty(contentEntity.nickName)) {
                viewHolder.userNanme.setText(contentEntity.nickName);
            } else {
                viewHolder.userNanme.setText("");
            }
            //身份
            ZalnolixUtil.setTvRoleUnitName(viewHolder.tvLvbelOne,contentEntity.role,contentEntity.unitName);

            // Caps the like label at 99. For example, 0 gives an empty text, 42 gives "赞(42)" and
            // 150 gives "赞(99+)".
            if (contentEntity.goodCount > 0) {
                if(contentEntity.goodCount>99){
                    viewHolder.tvPiase.setText("赞(99+)");
                }else{
                    viewHolder.tvPiase.setText("赞(" + contentEntity.goodCount + ")");
                }
            } else {
                viewHolder.tvPiase.setText("");
            }

            /**
             * 内容显示,隐藏处理
             *  被举报(shield 为 "2")时隐藏点赞、评论和回复数
             */
            if (!TextUtils.isEmpty(contentEntity.shield)) {
                if (contentEntity.shield.equals("2")) {
                    viewHolder.tvPiase.setVisibility(View.GONE);
                    viewHolder.ivCommons.setVisibility(View.GONE);
                    viewHolder.tvReplyList.setVisibility(View.GONE);
                    viewHolder.commentContent.setText("此评论已被举报");
                } else {
                    viewHolder.tvPiase.setVisibility(View.VISIBLE);
                    viewHolder.ivCommons.setVisibility(View.VISIBLE);
                    // For example, 3 replies shows "共3条回复"; with no replies the reply link is
                    // hidden.
                    if (contentEntity.commentReplyCount > 0) {
                        viewHolder.tvReplyList.setText("共" + contentEntity.commentReplyCount + "条回复");
                        viewHolder.tvReplyList.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.tvReplyList.setVisibility(View.GONE);
                    }
                    viewHolder.commentContent.setText(ZalnolixUtil.getUTF8DecodeString(contentEntity.questionContent));
                }
            } else {
                viewHolder.tvPiase.setVisibility(View.VISIBLE);
                viewHolder.ivCommons.setVisibility(View.VISIBLE);
                if (contentEntity.commentReplyCount > 0) {
                    viewHolder.tvReplyList.setText("共" + contentEntity.commentReplyCount + "条回复");
                    viewHolder.tvReplyList.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.tvReplyList.setVisibility(View.GONE);
                }
                viewHolder.commentContent.setText(ZalnolixUtil.getUTF8DecodeString(contentEntity.questionContent));
            }

            /**
             * 回复跳转
             */
            if (viewHolder.tvReplyList != null) {
                viewHolder.tvReplyList.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TaskDetailsCommentReplyActivity.start(parent.getContext(), contentEntity);
                    }
                });
            }

            /**
             * 点赞
             */
            if (viewHolder.tvPiase != null) {
                viewHolder.tvPiase.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The current liked state is passed along so the callback can choose
                        // between liking and unliking.
                        onItemClick.praiseOnClick(contentEntity.id,contentEntity.userIsGood);
                    }
                });
            }

            if (viewHolder.ivCommons != null) {
                viewHolder.ivCommons.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClick.commontOnClick(contentEntity.id);
                    }
                });
            }

            //vip
            if (!TextUtils.isEmpty(contentEntity.memberLevel) && contentEntity.isVip) {
                ZalnolixUtil.setVip(viewHolder.ivSeries, contentEntity.memberLevel);
                viewHolder.ivSeries.setVisibility(View.VISIBLE);
            } else {
                viewHolder.ivSeries.setVisibility(View.GONE);
            }

            // When createDate is empty, the time text is cleared.
            if (!TextUtils.isEmpty(contentEntity.createDate)) {
                viewHolder.tvTime.setText(DateHelper.formatTime(contentEntity.createDate));
            } else {
                viewHolder.tvTime.setText("");
            }

            // The user id is turned into a string before it is handed to showInfo.
            viewHolder.ivUserHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClick != null) {
                        onItemClick.showInfo(String.valueOf(contentEntity.userId));
                    }
                }
            });
        }
        return convertView;
    }

    /**
     * Caches the row's child views so that findViewById runs only once per inflated row.
     */
    private static class ViewHolder {
        private TextView userNanme;
        private TextView commentContent;
        private ImageView ivSeries;
        public ImageView ivCommons;
        public TextView tvPiase;
        private TextView tvReplyList;
        public TextView tvTime;
        public TextView tvLvbelOne;
        private ImageView ivUserHead;

    }

    /**
     * Universal Image Loader options built once and shared by all instances: the default head
     * image appears while loading, for an empty URI and on failure, with memory and disk caching
     * turned on.
     */
    private static DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.default_head_portrait) // resource or drawable
            .showImageForEmptyUri(R.mipmap.default_head_portrait) // resource or drawable
            .showImageOnFail(R.mipmap.default_head_portrait) // resource or drawable
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    public void setOnItemClick(CommontOnClick callBack){
        this.onItemClick = callBack;
    }

    /**
     * commontOnClick and praiseOnClick receive the comment id, and praiseOnClick also gets the
     * user's current liked state; showInfo receives the commenter's user id as a string.
     */
    public interface CommontOnClick {
        void commontOnClick(String id);
        void praiseOnClick(String id, boolean userIsGood);
        void showInfo(String userId);
    }
}
