/*
 * Shows task search results in a RecyclerView as one card per row plus a single trailing footer
 * row. getItemViewType picks the footer layout for the position equal to the row count and the
 * card layout otherwise. onCreateViewHolder uses that layout id to choose which holder to inflate.
 * onBindViewHolder fills a card from the row at its position and stores the row id as the view
 * tag, which the click listener created in onCreateViewHolder reads back for
 * OnRecyclerViewItemClickListener. Binding the footer calls ILoadMore.loadMore, so the host is
 * asked for the next page whenever the footer is bound.
 */
package com.fenrarel.reward_task.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenrarel.reward_task.entity.TaskSearchEntity;
import com.fenrarel.reward_task.tools.GlideImgManager;
import com.fenrarel.utils.NumberUtils;
import com.zalnolix.R;

import java.net.URLDecoder;
import java.util.List;

public class TaskSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * Rows are read straight from the caller's list by position, since the constructor keeps that
     * reference, so the caller must notify the adapter after changing it.
     */
    private List<TaskSearchEntity.RowsEntity> mDatas;
    /**
     * Optional; when null, binding the footer only updates its visibility.
     */
    private ILoadMore mILoadMore;
    /**
     * Fixed at construction; the value "2" hides the remaining-days label on every card.
     */
    private String mStatus;


    public TaskSearchAdapter(Context context, List<TaskSearchEntity.RowsEntity> datas, String status) {
        mContext = context;
        mDatas = datas;
        mStatus = status;
    }

    public void setILoadMore(ILoadMore l) {
        this.mILoadMore = l;
    }

    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    /**
     * The view type is the layout id returned by getItemViewType, and any type other than the card
     * layout gets the footer.
     */
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = null;
        if (viewType == R.layout.item_task_home) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_task_home, parent, false);
            holder = new ItemViewHolder(view);

            // Registered once per inflated card; the tag it reads is refreshed on every bind, so a
            // recycled view reports the id of the row it now shows.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        // The tag is the id string set in onBindViewHolder, so id 42 arrives as
                        // "42".
                        mOnItemClickListener.onItemClick(v, v.getTag() + "");
                    }
                }
            });

        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.loading_more, parent, false);
            holder = new LoadMoreHolder(view);
        }
        return holder;

    }

    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            // Position is below mDatas.size() here, because only that range maps to the card type.
            TaskSearchEntity.RowsEntity rowsBean = mDatas.get(position);

            itemViewHolder.itemView.setTag(rowsBean.getId() + "");
            itemViewHolder.tvName.setText(rowsBean.getUserNickName());
            // A null or zero rate hides both the label and its value; otherwise a rate such as
            // 0.45 is scaled to 45.0, passed to NumberUtils.roundToString with 1, and gets a
            // percent sign appended.
            if (rowsBean.getAcceptRate() != null && rowsBean.getAcceptRate() > 0) {
                itemViewHolder.tvCnlText.setVisibility(View.VISIBLE);
                itemViewHolder.tvCnl.setVisibility(View.VISIBLE);
                itemViewHolder.tvCnl.setText(NumberUtils.roundToString(rowsBean.getAcceptRate() * 100, 1).concat("%"));
            } else {
                itemViewHolder.tvCnlText.setVisibility(View.GONE);
                itemViewHolder.tvCnl.setVisibility(View.GONE);
            }
            GlideImgManager.glideLoader(mContext, rowsBean.getUserPhoto(), R.mipmap.default_head_portrait
                    , R.mipmap.default_head_portrait, itemViewHolder.ivHead, 0);
            // A null or empty role shows a fixed default label.
            if (TextUtils.isEmpty(rowsBean.getRole())) {
                itemViewHolder.tvRole.setText("布衣");
            } else {
                itemViewHolder.tvRole.setText(rowsBean.getRole());
            }

            // INVISIBLE rather than GONE keeps the divider's space in the layout when there is no
            // unit name, and the unit text then shows a fixed default.
            if (TextUtils.isEmpty(rowsBean.getUnitName())) {
                itemViewHolder.viewLine.setVisibility(View.INVISIBLE);
            } else {
                itemViewHolder.viewLine.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(rowsBean.getUnitName())) {
                itemViewHolder.tvUnit.setText(rowsBean.getUnitName());
            } else {
                itemViewHolder.tvUnit.setText("人才市场");
            }
            itemViewHolder.tvPrice.setText(mContext.getResources().getString(R.string.sign_rmb).concat(String.valueOf(rowsBean.getMoney())));


            //保留内容中的 '+'，再进行 URL 解码
            try {
                if (!TextUtils.isEmpty(rowsBean.getQuestionContent())) {
                    // URLDecoder turns '+' into a space, so each literal '+' is first escaped as
                    // %2B to survive decoding; "1+1%3D2" becomes "1+1=2". The decoded text is then
                    // rendered as HTML.
                    itemViewHolder.tvContent.setText(Html.fromHtml(URLDecoder.decode(rowsBean.getQuestionContent().replace("+", "%2B"), "utf-8")));
                } else {
                    itemViewHolder.tvContent.setText("");
                }
            } catch (Exception e) {
                // A malformed escape such as a lone '%' makes decode throw, so the raw content is
                // rendered as HTML instead.
                if (!TextUtils.isEmpty(rowsBean.getQuestionContent())) {
                    itemViewHolder.tvContent.setText(Html.fromHtml(rowsBean.getQuestionContent()));
                } else {
                    itemViewHolder.tvContent.setText("");
                }
                e.printStackTrace();
            }


            // Hides the task image when the URL is null or empty; the loader below is called in
            // both cases.
            if (rowsBean.getPictureUrl() != null && !TextUtils.isEmpty(rowsBean.getPictureUrl())) {
                itemViewHolder.ivTaskImg.setVisibility(View.VISIBLE);
            } else {
                itemViewHolder.ivTaskImg.setVisibility(View.GONE);
            }
            GlideImgManager.glideLoader(mContext, rowsBean.getPictureUrl(), R.mipmap.goods_img, R.mipmap.goods_img, itemViewHolder.ivTaskImg);
            itemViewHolder.tvRelayPersonNum.setText(String.valueOf(rowsBean.getJoinCount()).concat("人接力"));
            itemViewHolder.tvReply.setText(String.valueOf(rowsBean.getAnswerCount()).concat("人回答"));

            double remainingTime = rowsBean.getRemainingTime();
            // Under one day the card shows an expiring label in red instead of a day count.
            if (remainingTime < 1) {
                itemViewHolder.tvSurplusDay.setText("即将过期");
                itemViewHolder.tvSurplusDay.setTextColor(Color.parseColor("#f64747"));
            } else {
                String str = remainingTime + "";
                // Takes the whole-day part from the double's text and adds one: 2.5 gives "2" and
                // shows 3 days, and 1.0 gives 1 and shows 2 days.
                int dayInt = Integer.parseInt(str.substring(0, str.indexOf(".")));
                itemViewHolder.tvSurplusDay.setText("剩余" + (dayInt + 1) + "天");
                itemViewHolder.tvSurplusDay.setTextColor(Color.parseColor("#666666"));
            }
            if (!TextUtils.isEmpty(mStatus) && mStatus.equals("2")) {
                itemViewHolder.tvSurplusDay.setVisibility(View.GONE);
            }


            // Under 1000 the count is shown as is. Below 10000 it shows whole thousands, so 2500
            // gives "2千". From 10000 up to 100000 it shows whole ten-thousands, so
            // 45000 gives "4万". Above 100000 it shows a fixed capped text.
            if (rowsBean.getViewNumber() < 1000) {
                itemViewHolder.tvViewNumber.setText(String.valueOf(rowsBean.getViewNumber()));
            } else if (rowsBean.getViewNumber() < 10000 && rowsBean.getViewNumber() / 1000 > 0) {
                itemViewHolder.tvViewNumber.setText((rowsBean.getViewNumber() / 1000) + "千");
            } else if (rowsBean.getViewNumber() <= 100000 && rowsBean.getViewNumber() / 10000 > 0) {
                // Exactly 100000 falls in this branch and shows "10万".
                itemViewHolder.tvViewNumber.setText((rowsBean.getViewNumber() / 10000) + "万");
            } else if (rowsBean.getViewNumber() > 100000) {
                itemViewHolder.tvViewNumber.setText("10万+");
            }
            itemViewHolder.tvCommentNumber.setText(String.valueOf(rowsBean.getCommentCount()));

        } else if (holder instanceof LoadMoreHolder) {
            // The footer's progress bar and text are always hidden; only its outer layout is
            // toggled below.
            LoadMoreHolder loadMoreHolder = (LoadMoreHolder) holder;
            loadMoreHolder.mProgressBar.setVisibility(View.GONE);
            loadMoreHolder.tvLoadMore.setVisibility(View.INVISIBLE);
            // Runs on every bind of the footer, so each time it is bound again loadMore is called
            // again.
            if (this.mILoadMore != null) {
                this.mILoadMore.loadMore();
            }
            // With fewer than 10 rows the footer layout is hidden, so a search returning 7 rows
            // shows no footer, though loadMore has still been called above.
            if (mDatas.size() < 10) {
                loadMoreHolder.llLoadMore.setVisibility(View.GONE);
            } else {
                loadMoreHolder.llLoadMore.setVisibility(View.VISIBLE);
            }

        }
    }


    @Override
    public int getItemCount() {
        // Always one more than the row count for the footer, so an empty list still has the footer
        // row.
        return mDatas.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return (position == mDatas.size()) ? R.layout.loading_more : R.layout.item_task_home;
    }

    /**
     * Looks up every card view once per inflated card, so binding does no view searches.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName;
        private TextView tvCnl;
        private TextView tvCnlText;
        private TextView tvRole;
        private ImageView ivHead;
        private View viewLine;
        private TextView tvUnit;
        private TextView tvPrice;
        private TextView tvContent;
        private ImageView ivTaskImg;
        private TextView tvRelayPersonNum;
        private TextView tvReply;
        private TextView tvSurplusDay;
        private TextView tvViewNumber;
        private TextView tvCommentNumber;

        public ItemViewHolder(View itemView) {
            super(itemView);

            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvCnl = (TextView) itemView.findViewById(R.id.tv_cnl);
            tvCnlText = (TextView) itemView.findViewById(R.id.tv_cnl_text);
            tvRole = (TextView) itemView.findViewById(R.id.tv_role);
            ivHead = (ImageView) itemView.findViewById(R.id.iv_head);
            tvUnit = (TextView) itemView.findViewById(R.id.tv_unit);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_price);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);
            tvRelayPersonNum = (TextView) itemView.findViewById(R.id.tv_relay_person_num);
            tvReply = (TextView) itemView.findViewById(R.id.tv_reply);
            tvSurplusDay = (TextView) itemView.findViewById(R.id.tv_surplus_day);
            tvViewNumber = (TextView) itemView.findViewById(R.id.tv_view_number);
            tvCommentNumber = (TextView) itemView.findViewById(R.id.tv_comment_number);
            ivTaskImg = (ImageView) itemView.findViewById(R.id.iv_task_img);

            // The divider whose visibility binding sets from the unit name.
            viewLine = itemView.findViewById(R.id.view2);
        }
    }

    /**
     * Implemented by the host to fetch the next page; called from footer binding.
     */
    public interface ILoadMore {
        void loadMore();
    }

    /**
     * Holds the footer's progress bar and text, and the outer layout whose visibility depends on
     * the row count.
     */
    public class LoadMoreHolder extends RecyclerView.ViewHolder {

        private ProgressBar mProgressBar;
        private View llLoadMore;
        private TextView tvLoadMore;

        public LoadMoreHolder(View itemView) {
            super(itemView);

            mProgressBar = (ProgressBar) itemView.findViewById(R.id.pb_load_more);
            llLoadMore = itemView.findViewById(R.id.ll_load_more_layout);
            tvLoadMore = (TextView) itemView.findViewById(R.id.tv_load_more);
        }
    }

    /**
     * questionId is the row id as a string, taken from the card's tag.
     */
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, String questionId);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }


}
