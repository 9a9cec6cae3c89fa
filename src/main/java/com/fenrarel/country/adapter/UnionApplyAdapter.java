/*
 * Shows applications to join a union in a RecyclerView, one row per UnionApplyEntity, with its
 * name, manager name, picture and a rating at half of its level. Rows with status 0 show agree and
 * refuse buttons, and statuses 1 to 6 show a fixed text label instead. Each button opens a
 * confirmation dialog whose message includes the applicant's name and the name given to setName.
 * Only the dialog's positive button passes the entity to the IOperateListener: onConfirm for agree
 * and onCancel for refuse. The adapter itself never changes the entity or the list and never
 * notifies the view of changes.
 */
package com.fenrarel.country.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.fenrarel.country.entity.UnionApplyEntity;
import com.fenrarel.view.ZalnolixDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalnolix.R;
import com.zalnolix.util.TempData;

import java.util.List;

public class UnionApplyAdapter extends RecyclerView.Adapter<UnionApplyAdapter.ApplyViewHolder> {
    private Context mContext;
    private List<UnionApplyEntity> mDatas;
    /**
     * Starts as an empty string, so the dialog text has an empty name rather than "null" when
     * setName has not been called.
     */
    private String mUnionName = "";
    /**
     * May stay null; the confirm buttons then only close their dialog.
     */
    private IOperateListener mIOperateListener;

    public UnionApplyAdapter(Context context, List<UnionApplyEntity> datas) {
        mContext = context;
        mDatas = datas;
    }

    public void setName(String name) {
        mUnionName = name;
    }

    public void setListener(IOperateListener listener) {
        mIOperateListener = listener;
    }


    @Override
    public ApplyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ApplyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_union_apply, parent, false));
    }

    @Override
    public void onBindViewHolder(ApplyViewHolder holder, int position) {
        // The list is read in place, so mDatas must not be null and must not change size without
        // the adapter being notified.
        final UnionApplyEntity entity = mDatas.get(position);
        if (entity != null) {
            holder.titleName.setText(entity.name);
            // The button bar and the state label are hidden first because holders are recycled: a
            // row last bound to status 0 would otherwise keep its buttons. A status outside 0 to 6
            // leaves both hidden.
            holder.llContainsBtn.setVisibility(View.GONE);
            holder.state.setVisibility(View.GONE);
            holder.tvCardnum.setText(entity.company_manager_name);
            ImageLoader.getInstance().displayImage(entity.picture, holder.headImage, TempData.getUnitImageOptions());
            // The level is halved to give the stars, so a level of 7 shows 3.5 stars.
            holder.ratingBar.setRating(entity.level / 2.0f);
            holder.state.setVisibility(View.GONE);
            if (entity.status == 0) {
                holder.llContainsBtn.setVisibility(View.VISIBLE);
            } else if (entity.status == 1) {
                holder.state.setVisibility(View.VISIBLE);
                holder.state.setText("已同意");
            } else if (entity.status == 2) {
                holder.state.setVisibility(View.VISIBLE);
                holder.state.setText("对方取消");
            } else if (entity.status == 3) {
                holder.state.setVisibility(View.VISIBLE);
                holder.state.setText("已拒绝");
            } else if (entity.status == 4) {
                holder.state.setVisibility(View.VISIBLE);
                holder.state.setText("失效");
            } else if (entity.status == 5) {
                holder.state.setVisibility(View.VISIBLE);
                holder.state.setText("已请出");
            } else if (entity.status == 6) {
                holder.state.setVisibility(View.VISIBLE);
                holder.state.setText("已退出");
            }

            // Click listeners are set again on every bind, replacing the previous ones, so a
            // recycled holder acts on the entity it is showing now.
            holder.btnAgree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ZalnolixDialog.Builder agreeDialog = new ZalnolixDialog.Builder(mContext);
                    agreeDialog.setTitle("提示");
                    // The message puts the applicant's name first and the union name second, in
                    // the same order as the two %s placeholders.
                    String msg = String.format("确认同意府%s加入您的联盟郡%s吗？", entity.name, mUnionName);
                    agreeDialog.setMessage(msg);
                    agreeDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    agreeDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // The listener is read when the button is pressed, not when the row is
                            // bound, so a listener set after binding is still used.
                            if (mIOperateListener != null) {
                                mIOperateListener.onConfirm(entity);
                            }
                        }
                    });

                    agreeDialog.show();
                }
            });

            holder.btnRefuse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ZalnolixDialog.Builder refuseDialog = new ZalnolixDialog.Builder(mContext);
                    refuseDialog.setTitle("提示");
                    // Html.fromHtml turns the font tag into styled text, so one word of the
                    // message is drawn in a different color.
                    refuseDialog.setMessage(Html.fromHtml(String.format("确认<font color='#ff3366'>拒绝</font>府%s加入您的联盟郡%s吗？", entity.name, mUnionName)));
                    refuseDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    refuseDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            if (mIOperateListener != null) {
                                mIOperateListener.onCancel(entity);
                            }
                        }
                    });

                    refuseDialog.show();
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }


    /**
     * Looks up the row's views once when the holder is created, so binding does not search the
     * layout again.
     */
    class ApplyViewHolder extends RecyclerView.ViewHolder {
        private TextView titleName;
        private TextView state;
        private ImageView headImage;
        private RatingBar ratingBar;
        private TextView tvCardnum;
        private LinearLayout llContainsBtn;
        private Button btnAgree;
        private Button btnRefuse;

        public ApplyViewHolder(View itemView) {
            super(itemView);
            titleName = (TextView) itemView.findViewById(R.id.tv_name);
            state = (TextView) itemView.findViewById(R.id.tv_state_right);
            headImage = (ImageView) itemView.findViewById(R.id.head_imageview);
            ratingBar = (RatingBar) itemView.findViewById(R.id.rating_bar);
            tvCardnum = (TextView) itemView.findViewById(R.id.tv_cardnum);
            llContainsBtn = (LinearLayout) itemView.findViewById(R.id.ll_contains_btn);
            btnAgree = (Button) itemView.findViewById(R.id.btn_agree);
            btnRefuse = (Button) itemView.findViewById(R.id.btn_refuse);
        }
    }


    /**
     * onConfirm follows a confirmed agree and onCancel follows a confirmed refuse; each receives
     * the entity the row was bound to.
     */
    public interface IOperateListener {
        void onCancel(UnionApplyEntity entity);

        void onConfirm(UnionApplyEntity entity);
    }
}
