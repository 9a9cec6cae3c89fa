/*
 * Shows a task square feed in a RecyclerView as cards followed by one load-more row. Each card
 * binds a row's user, price, decoded question text, image, up to three tags and counts. It also
 * stores the row id, user id and position as keyed tags on the card and its pay button. Listeners
 * created once per inflated card read those tags back on click and pass them to
 * OnRecyclerViewItemClickListener or OnButtonOnclickListener. The load-more row hosts a single
 * shared XListViewFooter whose state the host sets through setFooterState.
 */
package com.fenrarel.reward_task.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrarel.reward_task.entity.TaskSquareBean;
import com.fenrarel.reward_task.tools.GlideImgManager;
import com.zalnolix.R;
import com.zalnolix.view.XListViewFooter;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

public class TaskSquareAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types for a card and for the trailing load-more row; getItemViewType returns TYPE_MORE
     * only at position mDatas.size().
     */
    private static final int TYPE_ITEM = 1002;
    private static final int TYPE_MORE = 1003;
    private Context mContext;
    private List<TaskSquareBean.DataBean.RowsBean> mDatas;
    /**
     * One instance shared by every load-more holder, so setFooterState changes whichever footer is
     * showing.
     */
    private XListViewFooter mFooterView;
    /**
     * Inflated once and reused; only its inner layout is wrapped in the holder.
     */
    private View mLoadMoreView;

    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    private OnButtonOnclickListener mOnButtonOnclickListener = null;

    public TaskSquareAdapter(Context context, List<TaskSquareBean.DataBean.RowsBean> datas) {
        mContext = context;
        mDatas = datas;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_task_square, parent, false);
            // The pay button is found here only to attach its click listener; the holder looks it
            // up again for binding.
            Button btnPay = (Button) view.findViewById(R.id.btn_pay);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        // Both values are strings stored in onBindViewHolder, so id 42 at position
                        // 3 gives "42" and "3"; an unset tag becomes "null".
                        mOnItemClickListener.onItemClick(v, String.valueOf(v.getTag(R.id.task_tag_questionid)), String.valueOf(v.getTag(R.id.task_tag_position)));
                    }
                }
            });

            btnPay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnButtonOnclickListener != null) {
                        // Argument order differs from the tag keys: fourth is the position, first
                        // the question id and third the user id. The second tag holds a Boolean,
                        // so String.valueOf gives "true" or "false" and Boolean.valueOf parses it
                        // back; an unset tag gives "null" and so false.
                        mOnButtonOnclickListener.onClick(v, String.valueOf(v.getTag(R.id.task_tag_fourth)),
                                String.valueOf(v.getTag(R.id.task_tag_first)),
                                String.valueOf(v.getTag(R.id.task_tag_third)),
                                Boolean.valueOf(String.valueOf(v.getTag(R.id.task_tag_second))));
                    }
                }
            });
            holder = new ItemViewHolder(view);
        }

        // Every load-more holder reuses the cached footer and layout; removeAllViews detaches the
        // footer before it is added again, because a view can have only one parent.
        if (viewType == TYPE_MORE) {
            if (mFooterView == null) {
                mFooterView = new XListViewFooter(mContext);
                mFooterView.setBackgroundColor(Color.parseColor("#f2f2f2"));
            }
            if (mLoadMoreView == null) {
                mLoadMoreView = LayoutInflater.from(mContext).inflate(R.layout.loading_more, parent, false);
            }
            LinearLayout ll = (LinearLayout) mLoadMoreView.findViewById(R.id.ll_load_more_layout);
            ll.removeAllViews();
            ll.addView(mFooterView);
            // The holder wraps the inner LinearLayout, not the inflated root.
            holder = new LoadMoreHolder(ll);
        }
        return holder;
    }

    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof ItemViewHolder) {

            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            TaskSquareBean.DataBean.RowsBean rowsBean = mDatas.get(position);

            // A null row binds nothing, so the view keeps whatever the previous bind set.
            if (rowsBean != null) {
                itemViewHolder.itemView.setTag(R.id.task_tag_questionid, String.valueOf(rowsBean.getId()));
                itemViewHolder.itemView.setTag(R.id.task_tag_position, String.valueOf(position));
                // Tags keyed by resource id let the button carry several values; task_tag_second
                // is set further down with the pay state.
                itemViewHolder.mBtnPay.setTag(R.id.task_tag_first, String.valueOf(rowsBean.getId()));
                itemViewHolder.mBtnPay.setTag(R.id.task_tag_third, String.valueOf(rowsBean.getUserId()));
                itemViewHolder.mBtnPay.setTag(R.id.task_tag_fourth, String.valueOf(position));
                itemViewHolder.tvUserName.setText(rowsBean.getUserNickName());

                itemViewHolder.mTvPrice.setText(mContext.getResources().getString(R.string.sign_rmb).concat(String.valueOf(rowsBean.getMoney())));
                GlideImgManager.glideLoader(mContext, rowsBean.getUserPhoto(), R.mipmap.default_head_portrait
                        , R.mipmap.default_head_portrait, itemViewHolder.mIvHead, 0);

                //保留内容中的 '+'，再进行 URL 解码
                try {
                    // Unlike the search list, the decoded text is shown as plain text, not HTML.
                    // UnsupportedEncodingException or a malformed escape falls back to the raw content.
                    if (!TextUtils.isEmpty(rowsBean.getQuestionContent())) {
                        // Escaping '+' as %2B keeps it through URLDecoder, which otherwise maps
                        // '+' to a space, so "a+b%21" decodes to "a+b!".
                        itemViewHolder.mTvContent.setText(URLDecoder.decode(rowsBean.getQuestionContent().replace("+", "%2B"), "utf-8"));
                    } else {
                        itemViewHolder.mTvContent.setText("");
                    }
                } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                    if (!TextUtils.isEmpty(rowsBean.getQuestionContent())) {
                        itemViewHolder.mTvContent.setText(rowsBean.getQuestionContent());
                    } else {
                        itemViewHolder.mTvContent.setText("");
                    }
                    e.printStackTrace();
                }
                // Unlike the search list, the image loader runs only when a URL is present.
                if (rowsBean.getPictureUrl() != null && !TextUtils.isEmpty(rowsBean.getPictureUrl())) {
                    itemViewHolder.mIvTaskImage.setVisibility(View.VISIBLE);
                    GlideImgManager.glideLoader(mContext, rowsBean.getPictureUrl(), R.mipmap.goods_img, R.mipmap.goods_img, itemViewHolder.mIvTaskImage);
                } else {
                    itemViewHolder.mIvTaskImage.setVisibility(View.GONE);
                }
                // Each tag is shown wrapped in '#' when present, so "math" shows "#math#", and is
                // hidden otherwise; the three blocks are independent, so tag 2 can show while tag
                // 1 is hidden.
                if (!TextUtils.isEmpty(rowsBean.getTagName1())) {
                    itemViewHolder.mTvTagName_1.setVisibility(View.VISIBLE);
                    itemViewHolder.mTvTagName_1.setText("#" + rowsBean.getTagName1() + "#");
                } else {
                    itemViewHolder.mTvTagName_1.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(rowsBean.getTagName2())) {
                    itemViewHolder.mTvTagName_2.setVisibility(View.VISIBLE);
                    itemViewHolder.mTvTagName_2.setText("#" + rowsBean.getTagName2() + "#");
                } else {
                    itemViewHolder.mTvTagName_2.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(rowsBean.getTagName3())) {
                    itemViewHolder.mTvTagName_3.setVisibility(View.VISIBLE);
                    itemViewHolder.mTvTagName_3.setText("#" + rowsBean.getTagName3() + "#");
                } else {
                    itemViewHolder.mTvTagName_3.setVisibility(View.GONE);
                }
                // Despite the view's name, this shows the answer count followed by a fixed suffix.
                itemViewHolder.mTvRelayPersonNum.setText(String.valueOf(rowsBean.getAnswerCount()).concat("人回答"));

                // A zero look count hides the divider and clears the text, so the card shows
                // nothing for it.
                if (rowsBean.getLookCount() == 0) {
                    itemViewHolder.viewLine.setVisibility(View.GONE);
                    itemViewHolder.mTvLookNum.setText("");
                } else {
                    itemViewHolder.viewLine.setVisibility(View.VISIBLE);
                    itemViewHolder.mTvLookNum.setText(String.valueOf(rowsBean.getLookCount()).concat("人看过"));
                }

                // The button offers the answer view when the viewer has paid to look, issued the
                // task, or the task has exactly one answer and getIsAnswer is true; the stored
                // false becomes the isPay argument. Any other row offers the paid peek and passes
                // true.
                if (rowsBean.isLookPay() || rowsBean.getIsMyIssue() || ((rowsBean.getAnswerCount() == 1) && rowsBean.getIsAnswer())) {
                    itemViewHolder.mBtnPay.setText("查看答案");
                    itemViewHolder.mBtnPay.setTag(R.id.task_tag_second, false);
                } else {
                    itemViewHolder.mBtnPay.setText("1元偷看");
                    itemViewHolder.mBtnPay.setTag(R.id.task_tag_second, true);
                }

            }

        } else if (holder instanceof LoadMoreHolder) {
        }
    }

    /**
     * Creates the footer if no load-more holder has done so yet, so this can be called before the
     * list is shown; hasMore goes to XListViewFooter.setState unchanged.
     */
    public void setFooterState(boolean hasMore) {
        if (mFooterView == null) {
            mFooterView = new XListViewFooter(mContext);
        }
        mFooterView.setState(hasMore);
    }

    @Override
    public int getItemCount() {
        // One extra position for the load-more row, present even with no data.
        return mDatas.size() + 1;
    }


    @Override
    public int getItemViewType(int position) {
        return (position == mDatas.size()) ? TYPE_MORE : TYPE_ITEM;
    }

    /**
     * Holds a card's views; the pay button here is the same one whose listener was attached in
     * onCreateViewHolder.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {

        private final ImageView mIvHead, mIvTaskImage;
        private final TextView tvUserName, mTvPrice, mTvContent, mTvTagName_1, mTvTagName_2, mTvTagName_3, mTvRelayPersonNum, mTvLookNum;
        private final Button mBtnPay;
        private final View viewLine;

        public ItemViewHolder(View itemView) {
            super(itemView);
            tvUserName = (TextView) itemView.findViewById(R.id.tv_username);
            View lineView = itemView.findViewById(R.id.line_view);
            // line_view is drawn with a software layer and is not kept as a field, as binding
            // never changes it.
            lineView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            mIvHead = (ImageView) itemView.findViewById(R.id.iv_head);
            mIvTaskImage = (ImageView) itemView.findViewById(R.id.iv_task_img);
            mTvPrice = (TextView) itemView.findViewById(R.id.tv_price);
            mTvContent = (TextView) itemView.findViewById(R.id.tv_content);
            mTvTagName_1 = (TextView) itemView.findViewById(R.id.tv_tagname_1);
            mTvTagName_2 = (TextView) itemView.findViewById(R.id.tv_tagname_2);
            mTvTagName_3 = (TextView) itemView.findViewById(R.id.tv_tagname_3);
            mBtnPay = (Button) itemView.findViewById(R.id.btn_pay);
            mTvRelayPersonNum = (TextView) itemView.findViewById(R.id.tv_relay_person_num);
            mTvLookNum = (TextView) itemView.findViewById(R.id.tv_look_num);
            // Divider shown only when the look count is nonzero.
            viewLine = itemView.findViewById(R.id.view_line);
        }
    }

    /**
     * Carries no views of its own; the footer content is managed through mFooterView.
     */
    public class LoadMoreHolder extends RecyclerView.ViewHolder {
        public LoadMoreHolder(View itemView) {
            super(itemView);
        }
    }


    public interface OnRecyclerViewItemClickListener {
        /**
         * questionId and position arrive as strings from the card's tags.
         */
        void onItemClick(View view, String questionId, String position);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }


    public interface OnButtonOnclickListener {
        /**
         * position, questionId and userId come from string tags; isPay is true for rows showing
         * the paid peek text.
         */
        void onClick(View view, String position, String questionId, String userId, boolean isPay);
    }

    public void setButtonOnclickListener(OnButtonOnclickListener listener) {
        this.mOnButtonOnclickListener = listener;
    }
}
