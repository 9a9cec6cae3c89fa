/*
 * Binds a two-sided message thread: each row is drawn either in the rl_we_news block with
 * iv_me_head or in the rl_he_news block with iv_opposite_head. The side depends on the row's
 * status, "1" or "2", combined with the mIsQuesionUser flag set by the caller, so the same status
 * lands on opposite sides for the two kinds of viewer. Message text is URL-decoded as UTF-8 before
 * display, and a tap on either avatar goes to the IClickInput listener.
 */
package com.fenrarel.reward_task.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.fenrarel.country.adapter.BaseRecyclerAdapter;
import com.fenrarel.country.adapter.RecyclerViewHolder;
import com.fenrarel.reward_task.entity.TaskChasingAnswerEntity;
import com.fenrarel.utils.DateHelper;
import com.fenrarel.utils.GlideUtils;
import com.zalnolix.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

public class ChasingAnswerNewsListAdapter extends BaseRecyclerAdapter<TaskChasingAnswerEntity.DataBean.ListBean> {


    /**
     * Chooses the side mapping. When true, status "1" rows go to the we side and status "2" rows
     * to the he side; when false, the mapping is reversed.
     */
    private boolean mIsQuesionUser;

    public void setQuesionUser(boolean quesionUser) {
        mIsQuesionUser = quesionUser;
    }

    /**
     * Optional listener; avatar taps do nothing while it is null.
     */
    private IClickInput mIClickInput;

    public void setIClickHead(IClickInput clickHead) {
        this.mIClickInput = clickHead;
    }

    /**
     * Receives the bound row whenever either avatar in it is tapped.
     */
    public interface IClickInput {
        void clickHead(TaskChasingAnswerEntity.DataBean.ListBean item);
    }

    public ChasingAnswerNewsListAdapter(Context ctx, List<TaskChasingAnswerEntity.DataBean.ListBean> list) {
        super(ctx, list);
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.chasing_answer_news_item_layout;
    }

    @Override
    protected void bindData(RecyclerViewHolder holder, final int position, final TaskChasingAnswerEntity.DataBean.ListBean item) {
        if (item != null) {

            // The time shows only when createDate is non-empty and DateHelper.formatTime returns
            // non-null. Visibility is set in every case because RecyclerView reuses holders from
            // earlier rows.
            if (!TextUtils.isEmpty(item.getCreateDate())) {
                holder.getTextView(R.id.tv_news_time).setVisibility(View.VISIBLE);
                if (DateHelper.formatTime(item.getCreateDate()) == null) {
                    holder.getTextView(R.id.tv_news_time).setVisibility(View.GONE);
                } else {
                    holder.getTextView(R.id.tv_news_time).setText(DateHelper.formatTime(item.getCreateDate()));
                }

            } else {
                holder.getTextView(R.id.tv_news_time).setVisibility(View.GONE);
            }

            // Listeners are attached on each bind, so a reused holder reports its current item and
            // not one it showed before.
            holder.getImageView(R.id.iv_me_head).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mIClickInput != null) {
                        mIClickInput.clickHead(item);
                    }
                }
            });

            holder.getImageView(R.id.iv_opposite_head).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mIClickInput != null) {
                        mIClickInput.clickHead(item);
                    }
                }
            });

            // For the question user, a status "1" row is drawn on the we side and a status "2" row
            // on the he side, each with the sender's photo, nickname and decoded content.
            if (mIsQuesionUser) {

                // A blank nickname is shown as empty text, and the default head portrait stands in
                // while the photo loads or if it fails.
                if (item.getStatus().equals("1")) {
                    holder.getView(R.id.rl_we_news).setVisibility(View.VISIBLE);
                    holder.getView(R.id.rl_he_news).setVisibility(View.GONE);
                    GlideUtils.displayCircle(mContext, item.getUserPhoto(),
                            holder.getImageView(R.id.iv_me_head), R.mipmap.default_head_portrait);

                    // Content is URL-decoded before display: "hi%20there" becomes "hi there" and
                    // "a+b" becomes "a b".
                    try {
                        holder.getTextView(R.id.tv_me_send).
                                setText(URLDecoder.decode(item.getContent(), "utf-8"));
                        holder.getTextView(R.id.we_nickname).setText(TextUtils.isEmpty(item.getUserNickName()) ? "" : item.getUserNickName());
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }

                if (item.getStatus().equals("2")) {
                    holder.getView(R.id.rl_we_news).setVisibility(View.GONE);
                    holder.getView(R.id.rl_he_news).setVisibility(View.VISIBLE);
                    GlideUtils.displayCircle(mContext, item.getUserPhoto(),
                            holder.getImageView(R.id.iv_opposite_head), R.mipmap.default_head_portrait);
                    holder.getTextView(R.id.tv_opposite_nickname).setText(TextUtils.isEmpty(item.getUserNickName()) ? "" : item.getUserNickName());
                    try {
                        holder.getTextView(R.id.tv_opposite_send).
                                setText(URLDecoder.decode(item.getContent(), "utf-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }

            } else {

                // For any other viewer the mapping is mirrored, so a status "1" row is drawn on
                // the he side.
                if (item.getStatus().equals("1")) {
                    holder.getView(R.id.rl_we_news).setVisibility(View.GONE);
                    holder.getView(R.id.rl_he_news).setVisibility(View.VISIBLE);
                    GlideUtils.displayCircle(mContext, item.getUserPhoto(),
                            holder.getImageView(R.id.iv_opposite_head), R.mipmap.default_head_portrait);
                    holder.getTextView(R.id.tv_opposite_nickname).setText(TextUtils.isEmpty(item.getUserNickName()) ? "" : item.getUserNickName());
                    try {
                        holder.getTextView(R.id.tv_opposite_send).
                                setText(URLDecoder.decode(item.getContent(), "utf-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }

                // Status "2" appears on the we side here, the opposite of the question-user branch
                // above.
                if (item.getStatus().equals("2")) {
                    holder.getView(R.id.rl_we_news).setVisibility(View.VISIBLE);
                    holder.getView(R.id.rl_he_news).setVisibility(View.GONE);
                    GlideUtils.displayCircle(mContext, item.getUserPhoto(),
                            holder.getImageView(R.id.iv_me_head), R.mipmap.default_head_portrait);

                    try {
                        holder.getTextView(R.id.tv_me_send).
                                setText(URLDecoder.decode(item.getContent(), "utf-8"));
                        holder.getTextView(R.id.we_nickname).setText(TextUtils.isEmpty(item.getUserNickName()) ? "" : item.getUserNickName());
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }


            }
        }
    }
}
