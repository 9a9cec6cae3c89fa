/*
 * Renders term rows in a RecyclerView and switches each row among six state panels according to
 * term_status and whether a winner's nickname is present, colouring a left strip, a number badge
 * and the title, code and number texts to match. Upcoming and running terms get a countdown
 * derived from a reference time supplied by the caller, through the constructor or setCurrentTime.
 * Each row stores its position as a string tag, and the single click handler on the adapter
 * forwards that tag to the registered listener. Whenever a state helper runs, it hides the other
 * five panels and shows one, so that row never keeps two panels visible.
 */
package com.fenrarel.white_wolf_house.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrarel.white_wolf_house.entry.WolfListEntryTwo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalnolix.R;
import com.zalnolix.stock.view.CountdownView;
import com.zalnolix.util.TempData;

import java.util.List;

public class WolfListAdapter extends RecyclerView.Adapter<WolfListAdapter.WolfViewHolder> implements View.OnClickListener {
    private Context mContext;
    private List<WolfListEntryTwo.DataBean.ListBean> mDatas;
    /**
     * Null until setOnItemClickListener is called; clicks are ignored while it is null.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    /**
     * Shared by all rows, so each holds only the value computed for the most recently bound
     * upcoming or running row.
     */
    private long time1, time2;
    /**
     * Subtracted from each term's begin or end time in setTimer; rows pick up a new value only
     * when they are bound again.
     */
    private long mCurrentTime;

    /**
     * Keeps the caller's list by reference, so the caller must notify the adapter after changing
     * it.
     */
    public WolfListAdapter(Context context, List<WolfListEntryTwo.DataBean.ListBean> datas, long current_time) {
        mContext = context;
        mDatas = datas;
        mCurrentTime = current_time;
    }

    @Override
    public WolfViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_wolf_list, parent, false);
        WolfViewHolder holder = new WolfViewHolder(view);
        // The listener is attached once per created view rather than per bind, because the row's
        // position is read from its tag at click time.
        view.setOnClickListener(this);
        return holder;
    }


    @Override
    public void onBindViewHolder(WolfViewHolder holder, int position) {
        WolfListEntryTwo.DataBean.ListBean listBean = mDatas.get(position);
        // The position is stored as a String tag and onClick forwards it unchanged, so the
        // listener receives it as text.
        holder.itemView.setTag("" + position);
        // Branches are checked in order. Status 3 counts as announced only when a nickname exists;
        // otherwise the last branch shows the no-bidder panel whenever the nickname is empty,
        // which covers status 3 without a nickname. A status outside 0 to 4 with a non-empty
        // nickname matches no branch and leaves the recycled row's previous panels and colours.
        if (listBean.term_status == 0) {//即将开始
            aboutToBegin(holder);
            // Upcoming terms count down toward the begin time on the first countdown view.
            setTimer(holder, mDatas.get(position).term_begin_time, 1);
        } else if (listBean.term_status == 1) {//进行中
            begining(holder);
            // Running terms count down toward the end time on the second countdown view.
            setTimer(holder, mDatas.get(position).term_end_time, 2);
        } else if (listBean.term_status == 2) {//揭晓中
            beingRevealed(holder);
        } else if (listBean.term_status == 3 && (!TextUtils.isEmpty(listBean.user_nickname))) {//已揭晓
            hasBeenAnnounced(holder);
            //头像
            holder.tvUserName.setText(listBean.user_nickname);
            // The winner's photo is loaded with the shared user-head display options from
            // TempData.
            ImageLoader.getInstance().displayImage(listBean.user_photo, holder.ivHead, TempData.getUserHeaDisplayImageOptions());
        } else if (listBean.term_status == 4) {//作废
            toVoid(holder);
            // The strip is set here because toVoid, unlike the other state helpers, leaves the
            // strip colour untouched.
            holder.left_color_view.setBackgroundResource(R.color.color_999999);
        } else if (TextUtils.isEmpty(listBean.user_nickname)) {//无人投标
            noProduce(holder);
        }
        // These shared fields are filled for every row, whichever branch ran; for example, a
        // term_num of 7 shows as 第7期.
        holder.tvTitle.setText(listBean.unit_name);
        holder.tvCode.setText(listBean.stock_code);
        holder.tvNumber.setText(listBean.term_code);
        holder.tvRightNum.setText("第" + listBean.term_num + "期");
    }

    /**
     * Shows panel 6 with the color_09bb07 strip, the wolf_num_bg badge and #333333 text, which
     * undoes a voided row's grey styling if the holder is recycled.
     */
    private void noProduce(WolfViewHolder holder) {
        holder.ll_state1.setVisibility(View.GONE);
        holder.ll_state2.setVisibility(View.GONE);
        holder.ll_state3.setVisibility(View.GONE);
        holder.ll_state4.setVisibility(View.GONE);
        holder.ll_state5.setVisibility(View.GONE);
        holder.ll_state6.setVisibility(View.VISIBLE);
        holder.left_color_view.setBackgroundResource(R.color.color_09bb07);
        holder.tvRightNum.setBackgroundResource(R.mipmap.wolf_num_bg);
        holder.tvTitle1.setTextColor(Color.parseColor("#333333"));
        holder.tvCode1.setTextColor(Color.parseColor("#333333"));
        holder.tvNumber1.setTextColor(Color.parseColor("#333333"));
        holder.tvTitle.setTextColor(Color.parseColor("#333333"));
        holder.tvCode.setTextColor(Color.parseColor("#333333"));
        holder.tvNumber.setTextColor(Color.parseColor("#333333"));
    }

    /**
     * Shows panel 5 with the term_num_nomor badge and greys all six title, code and number texts
     * to #999999; the caller sets the strip.
     */
    private void toVoid(WolfViewHolder holder) {
        holder.ll_state1.setVisibility(View.GONE);
        holder.ll_state2.setVisibility(View.GONE);
        holder.ll_state3.setVisibility(View.GONE);
        holder.ll_state4.setVisibility(View.GONE);
        holder.ll_state6.setVisibility(View.GONE);
        holder.ll_state5.setVisibility(View.VISIBLE);
        holder.tvRightNum.setBackgroundResource(R.mipmap.term_num_nomor);
        holder.tvTitle1.setTextColor(Color.parseColor("#999999"));
        holder.tvCode1.setTextColor(Color.parseColor("#999999"));
        holder.tvNumber1.setTextColor(Color.parseColor("#999999"));
        holder.tvTitle.setTextColor(Color.parseColor("#999999"));
        holder.tvCode.setTextColor(Color.parseColor("#999999"));
        holder.tvNumber.setTextColor(Color.parseColor("#999999"));
    }

    /**
     * Shows panel 4 with the color_09bb07 strip, the wolf_num_bg badge and #333333 text; the
     * caller then fills the winner's name and photo.
     */
    private void hasBeenAnnounced(WolfViewHolder holder) {
        holder.ll_state6.setVisibility(View.GONE);
        holder.ll_state1.setVisibility(View.GONE);
        holder.ll_state2.setVisibility(View.GONE);
        holder.ll_state3.setVisibility(View.GONE);
        holder.ll_state5.setVisibility(View.GONE);
        holder.ll_state4.setVisibility(View.VISIBLE);
        holder.left_color_view.setBackgroundResource(R.color.color_09bb07);
        holder.tvRightNum.setBackgroundResource(R.mipmap.wolf_num_bg);
        holder.tvTitle1.setTextColor(Color.parseColor("#333333"));
        holder.tvCode1.setTextColor(Color.parseColor("#333333"));
        holder.tvNumber1.setTextColor(Color.parseColor("#333333"));
        holder.tvTitle.setTextColor(Color.parseColor("#333333"));
        holder.tvCode.setTextColor(Color.parseColor("#333333"));
        holder.tvNumber.setTextColor(Color.parseColor("#333333"));
    }

    /**
     * Shows panel 3 with the color_999999 strip but keeps the texts dark (#333333), unlike the
     * voided state, which greys them.
     */
    private void beingRevealed(WolfViewHolder holder) {
        holder.ll_state6.setVisibility(View.GONE);
        holder.ll_state1.setVisibility(View.GONE);
        holder.ll_state2.setVisibility(View.GONE);
        holder.ll_state4.setVisibility(View.GONE);
        holder.ll_state5.setVisibility(View.GONE);
        holder.ll_state3.setVisibility(View.VISIBLE);
        holder.left_color_view.setBackgroundResource(R.color.color_999999);
        holder.tvRightNum.setBackgroundResource(R.mipmap.wolf_num_bg);
        holder.tvTitle1.setTextColor(Color.parseColor("#333333"));
        holder.tvCode1.setTextColor(Color.parseColor("#333333"));
        holder.tvNumber1.setTextColor(Color.parseColor("#333333"));
        holder.tvTitle.setTextColor(Color.parseColor("#333333"));
        holder.tvCode.setTextColor(Color.parseColor("#333333"));
        holder.tvNumber.setTextColor(Color.parseColor("#333333"));
    }

    /**
     * Shows panel 2 with the color_fe3824 strip, the wolf_num_bg badge and #333333 text.
     */
    private void begining(WolfViewHolder holder) {
        holder.ll_state6.setVisibility(View.GONE);
        holder.ll_state1.setVisibility(View.GONE);
        holder.ll_state3.setVisibility(View.GONE);
        holder.ll_state4.setVisibility(View.GONE);
        holder.ll_state5.setVisibility(View.GONE);
        holder.ll_state2.setVisibility(View.VISIBLE);
        holder.left_color_view.setBackgroundResource(R.color.color_fe3824);
        holder.tvRightNum.setBackgroundResource(R.mipmap.wolf_num_bg);
        holder.tvTitle1.setTextColor(Color.parseColor("#333333"));
        holder.tvCode1.setTextColor(Color.parseColor("#333333"));
        holder.tvNumber1.setTextColor(Color.parseColor("#333333"));
        holder.tvTitle.setTextColor(Color.parseColor("#333333"));
        holder.tvCode.setTextColor(Color.parseColor("#333333"));
        holder.tvNumber.setTextColor(Color.parseColor("#333333"));
    }

    /**
     * Shows panel 1 with the color_ff9600 strip, the wolf_num_bg badge and #333333 text.
     */
    private void aboutToBegin(WolfViewHolder holder) {
        holder.ll_state6.setVisibility(View.GONE);
        holder.ll_state2.setVisibility(View.GONE);
        holder.ll_state3.setVisibility(View.GONE);
        holder.ll_state4.setVisibility(View.GONE);
        holder.ll_state5.setVisibility(View.GONE);
        holder.ll_state1.setVisibility(View.VISIBLE);
        holder.left_color_view.setBackgroundResource(R.color.color_ff9600);
        holder.tvRightNum.setBackgroundResource(R.mipmap.wolf_num_bg);
        holder.tvTitle1.setTextColor(Color.parseColor("#333333"));
        holder.tvCode1.setTextColor(Color.parseColor("#333333"));
        holder.tvNumber1.setTextColor(Color.parseColor("#333333"));
        holder.tvTitle.setTextColor(Color.parseColor("#333333"));
        holder.tvCode.setTextColor(Color.parseColor("#333333"));
        holder.tvNumber.setTextColor(Color.parseColor("#333333"));
    }

    /**
     * A state of 1 feeds countDownView1 and a state of 2 feeds countDownView2; any other state
     * does nothing.
     */
    private void setTimer(WolfViewHolder holder, long endTime, final int state) {
        if (state == 1) {
            // Integer division truncates the difference: a target of 1,065,500 with a reference of
            // 1,000,000 gives 65. A target that has already passed yields a negative value, which
            // is passed on as it is.
            time1 = (endTime - mCurrentTime) / 1000;
            holder.countDownView1.setTime(time1);
        }
        if (state == 2) {
            time2 = (endTime - mCurrentTime) / 1000;
            holder.countDownView2.setTime(time2);
        }
    }


    @Override
    public int getItemCount() {
        // Equals mDatas.size() in every case; the list must be non-null.
        return mDatas.size() == 0 ? 0 : mDatas.size();
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            // String concatenation turns a missing tag into the text "null" rather than throwing.
            mOnItemClickListener.onItemClick(v, "" + v.getTag());
        }
    }

    /**
     * Static, so it holds no reference to the adapter. The suffixed and unsuffixed title, code and
     * number views are recoloured together by every state helper.
     */
    static class WolfViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle1;
        TextView tvCode1;
        TextView tvNumber1;
        TextView tvTitle;
        TextView tvCode;
        TextView tvNumber;
        TextView tvRightNum;
        TextView tvUserName;
        ImageView ivHead;
        CountdownView countDownView1;
        CountdownView countDownView2;
        TextView tv_state_1;
        TextView tv_state_2;

        LinearLayout ll_state1;
        LinearLayout ll_state2;
        LinearLayout ll_state3;
        LinearLayout ll_state4;
        LinearLayout ll_state5;
        LinearLayout ll_state6;
        View left_color_view;


        public WolfViewHolder(View itemView) {
            super(itemView);
            tvTitle1 = (TextView) itemView.findViewById(R.id.tv_title1);
            tvCode1 = (TextView) itemView.findViewById(R.id.tv_code1);
            tvNumber1 = (TextView) itemView.findViewById(R.id.tv_number1);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvCode = (TextView) itemView.findViewById(R.id.tv_code);
            tvNumber = (TextView) itemView.findViewById(R.id.tv_number);
            tvRightNum = (TextView) itemView.findViewById(R.id.tv_right_num);
            tvUserName = (TextView) itemView.findViewById(R.id.tv_user_name);
            ivHead = (ImageView) itemView.findViewById(R.id.iv_head);
            countDownView1 = (CountdownView) itemView.findViewById(R.id.count_down_view1);
            countDownView2 = (CountdownView) itemView.findViewById(R.id.count_down_view2);
            tv_state_1 = (TextView) itemView.findViewById(R.id.tv_state_1);
            tv_state_2 = (TextView) itemView.findViewById(R.id.tv_state_2);

            ll_state1 = (LinearLayout) itemView.findViewById(R.id.ll_state1);
            ll_state2 = (LinearLayout) itemView.findViewById(R.id.ll_state2);
            ll_state3 = (LinearLayout) itemView.findViewById(R.id.ll_state3);
            ll_state4 = (LinearLayout) itemView.findViewById(R.id.ll_state4);
            ll_state5 = (LinearLayout) itemView.findViewById(R.id.ll_state5);
            ll_state6 = (LinearLayout) itemView.findViewById(R.id.ll_state6);

            // Looked up as a plain View, since only its background is changed.
            left_color_view = itemView.findViewById(R.id.left_color_view);
        }
    }

    /**
     * Replaces any earlier listener; passing null stops clicks from being forwarded.
     */
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * position arrives as the row's tag text; for example, "3" means the fourth row.
     */
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, String position);
    }

    /**
     * Only updates the reference time; rows that are already bound keep their countdowns until
     * they are bound again, for example after notifyDataSetChanged.
     */
    public void setCurrentTime(long current_time) {
        mCurrentTime = current_time;
    }
}
