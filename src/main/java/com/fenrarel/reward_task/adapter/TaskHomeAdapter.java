/*
 * Feeds a RecyclerView with task cards followed by one trailing load-more footer row. getItemCount
 * adds one to the data size, and getItemViewType marks the position equal to that size as the
 * footer, so every earlier position binds a task. onBindViewHolder formats each task's acceptance
 * rate, decoded question text, tags, remaining days and view count. It also stores the task id in
 * the row's tag, which the click listener built in onCreateViewHolder reads and reports through
 * OnRecyclerViewItemClickListener. The footer view is kept in a field so setFooterState can change
 * its loading state from outside.
 */
package com.fenrarel.reward_task.adapter;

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

import com.fenrarel.reward_task.entity.TaskListBean;
import com.fenrarel.reward_task.tools.GlideImgManager;
import com.zalnolix.R;
import com.zalnolix.view.XListViewFooter;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.util.List;

public class TaskHomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The two view types only need to differ from each other.
     */
    private static final int TYPE_ITEM = 1002;        // 数据项
    private static final int TYPE_MORE = 1003;        // 加载更多

    private Context mContext;
    /**
     * Held by reference and must be non-null, because getItemCount and getItemViewType call size()
     * on it.
     */
    private List<TaskListBean.DataBean.RowsBean> mDatas;
    /**
     * Replaced each time a footer holder is created, so setFooterState acts on the most recently
     * created footer.
     */
    private XListViewFooter mFooterView;  // 分页上拉加载footer

    // item点击回调，由外部设置
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public TaskHomeAdapter(Context context, List<TaskListBean.DataBean.RowsBean> datas) {
        mContext = context;
        mDatas = datas;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_task_home, parent, false);
            // Created once per inflated row, this listener reads the tag at click time, so a
            // recycled view reports the id most recently bound to it. An unset tag would arrive as
            // the text "null".
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(v, v.getTag() + "");
                    }
                }
            });
            holder = new ItemViewHolder(view);
        }

        if (viewType == TYPE_MORE) {
            // A fresh footer goes into the layout's container after the container is cleared, so
            // only this footer shows there.
            mFooterView = new XListViewFooter(mContext);
            // 底部footer
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.loading_more, parent, false);
            LinearLayout ll = (LinearLayout) itemView.findViewById(R.id.ll_load_more_layout);
            ll.removeAllViews();
            ll.addView(mFooterView);
            // With fewer than ten tasks when the footer is created, e.g. a first page of 7, the
            // footer starts hidden. The LoadMoreHolder branch in onBindViewHolder does nothing, so
            // this check is not rerun on later binds.
            if (mDatas.size() < 10) {
                mFooterView.hide();
            }
            holder = new LoadMoreHolder(ll);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;  // 赏金任务
            TaskListBean.DataBean.RowsBean rowsBean = mDatas.get(position);
            // Stored as a string so the click listener from onCreateViewHolder can pass it to the
            // callback.
            itemViewHolder.itemView.setTag(rowsBean.getId() + "");
            itemViewHolder.tvName.setText(rowsBean.getUserNickName()); // 昵称

            // 采纳率 接力成功率
            if (rowsBean.getAcceptRate() != null && rowsBean.getAcceptRate() > 0) {
                itemViewHolder.tvCnlText.setVisibility(View.VISIBLE);
                itemViewHolder.tvCnl.setVisibility(View.VISIBLE);
                // The boxed rate is checked for null first. A fraction such as 0.4567 is scaled to
                // about 45.67 through its string form, rounded half-up to one decimal as 45.7, and
                // shown as 45.7%.
                BigDecimal big = new BigDecimal(rowsBean.getAcceptRate() * 100 + "");
                big = big.setScale(1, BigDecimal.ROUND_HALF_UP);
                itemViewHolder.tvCnl.setText(big.toString().concat("%"));
            } else {
                // Null, zero or negative rates hide both the label and the value.
                itemViewHolder.tvCnlText.setVisibility(View.GONE);
                itemViewHolder.tvCnl.setVisibility(View.GONE);
            }

            GlideImgManager.glideLoader(mContext, rowsBean.getUserPhoto(),
                    R.mipmap.default_head_portrait, R.mipmap.default_head_portrait, itemViewHolder.ivHead, 0);

            if (TextUtils.isEmpty(rowsBean.getRole())) {  // 角色
                // An empty role falls back to a fixed label.
                itemViewHolder.tvRole.setText("布衣");
            } else {
                itemViewHolder.tvRole.setText(rowsBean.getRole());
            }

            if (TextUtils.isEmpty(rowsBean.getUnitName())) {  // 单位
                // With no unit name the divider keeps its space but turns invisible, and the unit
                // text below falls back to a fixed label.
                itemViewHolder.viewLine.setVisibility(View.INVISIBLE);
            } else {
                itemViewHolder.viewLine.setVisibility(View.VISIBLE);
            }

            if (!TextUtils.isEmpty(rowsBean.getUnitName())) {
                itemViewHolder.tvUnit.setText(rowsBean.getUnitName());
            } else {
                itemViewHolder.tvUnit.setText("人才市场");
            }

            // The price is the sign_rmb string resource followed by the money value's default
            // string form.
            itemViewHolder.tvPrice.setText(mContext.getResources().getString(R.string.sign_rmb).concat(String.valueOf(rowsBean.getMoney())));

            try {
                if (!TextUtils.isEmpty(rowsBean.getQuestionContent())) {
                    // Literal plus signs are escaped as %2B first because URLDecoder turns a bare
                    // + into a space; e.g. "1+1%3D2" decodes to "1+1=2".
                    itemViewHolder.tvContent.setText(URLDecoder.decode(rowsBean.getQuestionContent().replace("+", "%2B"), "utf-8")); // 问题描述
                } else {
                    itemViewHolder.tvContent.setText("");
                }
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                // UTF-8 is supported on every Java platform; this branch shows the raw text when
                // the content cannot be decoded.
                if (!TextUtils.isEmpty(rowsBean.getQuestionContent())) {
                    // Reached when decoding fails, for example on a malformed percent escape,
                    // which URLDecoder reports as IllegalArgumentException; the raw text is shown
                    // instead.
                    itemViewHolder.tvContent.setText(rowsBean.getQuestionContent()); // 问题描述
                } else {
                    itemViewHolder.tvContent.setText("");
                }

                e.printStackTrace();
            }

            // 图片  goodsimg
            if (rowsBean.getPictureUrl() != null && !TextUtils.isEmpty(rowsBean.getPictureUrl())) {
                // A null or empty picture URL hides the image view, and the load call below runs
                // in both cases.
                itemViewHolder.ivTaskImg.setVisibility(View.VISIBLE);
            } else {
                itemViewHolder.ivTaskImg.setVisibility(View.GONE);
            }
            GlideImgManager.glideLoader(mContext, rowsBean.getPictureUrl(),
                    R.mipmap.goods_img, R.mipmap.goods_img, itemViewHolder.ivTaskImg);

            // 标签
            if (!TextUtils.isEmpty(rowsBean.getTagName1())) {
                // Each of the three tags is wrapped in # characters, e.g. a tag A shows as #A#,
                // and is hidden when empty.
                itemViewHolder.tvTagName1.setVisibility(View.VISIBLE);
                itemViewHolder.tvTagName1.setText("#" + rowsBean.getTagName1() + "#");
            } else {
                itemViewHolder.tvTagName1.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(rowsBean.getTagName2())) {
                itemViewHolder.tvTagName2.setVisibility(View.VISIBLE);
                itemViewHolder.tvTagName2.setText("#" + rowsBean.getTagName2() + "#");
            } else {
                itemViewHolder.tvTagName2.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(rowsBean.getTagName3())) {
                itemViewHolder.tvTagName3.setVisibility(View.VISIBLE);
                itemViewHolder.tvTagName3.setText("#" + rowsBean.getTagName3() + "#");
            } else {
                itemViewHolder.tvTagName3.setVisibility(View.GONE);
            }

            // 接力人数
            itemViewHolder.tvRelayPersonNum.setText(String.valueOf(rowsBean.getJoinCount()).concat("人接力"));
            // 回答人数
            itemViewHolder.tvReply.setText(String.valueOf(rowsBean.getAnswerCount()).concat("人回答"));
            // 还有几天
            String temp = rowsBean.getRemainingTime() + "";
            // Takes the text before the first '.' of the remaining time's string form, so that
            // form must contain a '.'. For example, 2.7 gives 2, while an indexOf result of -1
            // would make substring throw.
            int dayInt = Integer.parseInt(temp.substring(0, temp.indexOf(".")));
            if (dayInt < 1) {
                // Less than one whole day shows the expiring text in red.
                itemViewHolder.tvSurplusDay.setTextColor(Color.parseColor("#f64747"));
                itemViewHolder.tvSurplusDay.setText("即将过期");
            } else {
                itemViewHolder.tvSurplusDay.setTextColor(Color.parseColor("#666666"));
                // Otherwise the truncated count is shown plus one: 2.7 gives 2 and displays 3 days
                // left, and an exact 2.0 also displays 3.
                itemViewHolder.tvSurplusDay.setText("剩余" + (dayInt + 1) + "天");
            }

            // viewNumber
            if (rowsBean.getViewNumber() < 1000) {
                // Counts below 1000 are shown raw, negatives included.
                itemViewHolder.tvViewNumber.setText(String.valueOf(rowsBean.getViewNumber()));
            } else if (rowsBean.getViewNumber() < 10000 && rowsBean.getViewNumber() / 1000 > 0) {
                // Counts from 1000 up to below 10000 are divided by 1000 and given the thousands
                // unit.
                itemViewHolder.tvViewNumber.setText((rowsBean.getViewNumber() / 1000) + "千");
            } else if (rowsBean.getViewNumber() <= 100000 && rowsBean.getViewNumber() / 10000 > 0) {
                // Counts from 10000 through 100000 are divided by 10000 and given the
                // ten-thousands unit, so 100000 is 10 of that unit.
                itemViewHolder.tvViewNumber.setText((rowsBean.getViewNumber() / 10000) + "万");
            } else if (rowsBean.getViewNumber() <= 1000000 && rowsBean.getViewNumber() / 100000 > 0) {
                // Above 100000 and up to 1000000 the same divisor applies, giving 10 to 100 of the
                // ten-thousands unit.
                itemViewHolder.tvViewNumber.setText((rowsBean.getViewNumber() / 10000) + "万");
            } else if (rowsBean.getViewNumber() > 1000000) {
                // Anything above 1000000 shows a fixed capped label.
                itemViewHolder.tvViewNumber.setText("100万+");
            }
            // 评论人数
            itemViewHolder.tvCommentNumber.setText(String.valueOf(rowsBean.getCommentCount()));
        } else if (holder instanceof LoadMoreHolder) {

        }
    }

    /**
     * 设置加载更多footer状态
     */
    public void setFooterState(boolean state) {
        // Creates a footer if none exists yet, so calls made before the footer row is built do not
        // hit null. onCreateViewHolder later replaces that footer with a new one, which does not
        // carry over the state set here.
        if (mFooterView == null) {
            mFooterView = new XListViewFooter(mContext);
        }
        mFooterView.setState(state);
    }

    @Override
    public int getItemCount() {
        // One extra slot for the footer, so even an empty list has one row.
        return mDatas.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the position just past the data is the footer; e.g. with 5 tasks, positions 0 to 4
        // are items and 5 is the footer.
        return position == mDatas.size() ? TYPE_MORE : TYPE_ITEM;
    }

    /**
     * Looks up every child view of a task card once, when the holder is created.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName;
        private TextView tvCnl; // 接力成功率
        private TextView tvCnlText;
        private TextView tvRole;
        private ImageView ivHead;
        private View viewLine;
        private TextView tvUnit;
        private TextView tvPrice;
        private TextView tvContent;  // 问题描述content
        private TextView tvRelayPersonNum; // 接力人数
        private TextView tvReply;          // 回答人数
        private TextView tvSurplusDay; // 剩余天数
        private TextView tvViewNumber;    // viewNumber
        private TextView tvTagName1;  // 标签一
        private TextView tvTagName2;  // 标签二
        private TextView tvTagName3;  // 标签三
        private TextView tvCommentNumber;    // 评论人数
        private ImageView ivTaskImg;   // 任务图片

        public ItemViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvCnl = (TextView) itemView.findViewById(R.id.tv_cnl);
            tvCnlText = (TextView) itemView.findViewById(R.id.tv_cnl_text); // 接力成功率
            tvRole = (TextView) itemView.findViewById(R.id.tv_role);
            ivHead = (ImageView) itemView.findViewById(R.id.iv_head);
            tvUnit = (TextView) itemView.findViewById(R.id.tv_unit);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_price);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);
            tvRelayPersonNum = (TextView) itemView.findViewById(R.id.tv_relay_person_num); // 接力人数
            tvReply = (TextView) itemView.findViewById(R.id.tv_reply); // 回答人数
            tvSurplusDay = (TextView) itemView.findViewById(R.id.tv_surplus_day);  // 剩余天数
            tvViewNumber = (TextView) itemView.findViewById(R.id.tv_view_number);  // viewnumber
            tvTagName1 = (TextView) itemView.findViewById(R.id.tv_tagname_1);   // 标签一
            tvTagName2 = (TextView) itemView.findViewById(R.id.tv_tagname_2);   // 标签二
            tvTagName3 = (TextView) itemView.findViewById(R.id.tv_tagname_3);   // 标签三
            tvCommentNumber = (TextView) itemView.findViewById(R.id.tv_comment_number); // 评论人数
            ivTaskImg = (ImageView) itemView.findViewById(R.id.iv_task_img); // 任务图片
            // The divider that onBindViewHolder shows or makes invisible depending on the unit
            // name.
            viewLine = itemView.findViewById(R.id.view2);
        }
    }

    /**
     * Wraps the footer container; binding does nothing for it.
     */
    public class LoadMoreHolder extends RecyclerView.ViewHolder {
        public LoadMoreHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * 自定义item点击事件
     */
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        // Passing null stops click reports, because the row listener checks for null before
        // calling.
        this.mOnItemClickListener = listener;
    }

    public interface
    OnRecyclerViewItemClickListener {
        /**
         * Receives the clicked row view and the task id taken from its tag.
         */
        void onItemClick(View view, String id);
    }
}
