/*
 * Fills a ListView with rows for MeLookListEntity.RowsBean items: a poster's avatar, name, price,
 * decoded question text, optional picture, up to three tags, answer and view counts, and a button.
 * getView inflates a row only when no recycled one is given and caches the bound views in a
 * ViewHolder kept as the row's tag. Every bind sets each field's text and visibility again, so a
 * recycled row shows nothing from its earlier item. Taps on the row or the button go to one
 * listener set through setOnClick. That listener is read at tap time, so it may be set before or
 * after rows are shown.
 */
package com.fenrarel.reward_task.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenrarel.reward_task.entity.MeLookListEntity;
import com.fenrarel.utils.GlideUtils;
import com.fenrarel.utils.ZalnolixUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zalnolix.R;

import java.util.List;

public class MeLookListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The caller's list is held by reference, not copied. A null list gives an empty adapter.
     */
    private List<MeLookListEntity.RowsBean> mList;
    private LayoutInflater mLayoutInflater;
    private IItemOnClickListener mItemClickListener;

    /**
     * Gets the RowsBean of the row that was tapped, whether the tap hit the button or the row
     * itself.
     */
    public interface IItemOnClickListener {
        void itemClick(MeLookListEntity.RowsBean entity);
    }


    public MeLookListAdapter(Context context, List<MeLookListEntity.RowsBean> list) {
        mContext = context;
        mList = list;
        mLayoutInflater = LayoutInflater.from(context);

    }

    @Override
    public int getCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public MeLookListEntity.RowsBean getItem(int position) {
        // A position outside the list fails in List.get. A null result only comes from a null
        // list.
        return mList != null ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across changes to the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A recycled row already carries its holder as its tag, so no inflation or view lookup is
        // needed.
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            // With attachToRoot false, the parent only supplies layout params, because the
            // ListView adds the row itself.
            convertView = mLayoutInflater.inflate(R.layout.item_task_me_look_layout, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        final MeLookListEntity.RowsBean entity = getItem(position);
        if (entity != null) {
            GlideUtils.displayDefault(parent.getContext(), entity.userPhoto
                    , viewHolder.mIvHead, R.mipmap.default_head_portrait);
            viewHolder.mTvUserName.setText(TextUtils.isEmpty(entity.userNickName) ? "" : entity.userNickName);
            // Zero still shows a price. For example, money 12 gives the sign_rmb string followed
            // by "12". A negative value blanks the text.
            if (entity.money >= 0) {
                viewHolder.mTvPrice.setText(mContext.getString(R.string.sign_rmb)
                        .concat(String.valueOf(entity.money)));
            } else {
                viewHolder.mTvPrice.setText("");
            }

            // The question text is decoded before display rather than shown as stored.
            viewHolder.mTvContent.setText(ZalnolixUtil.getUTF8DecodeString(entity.questionContent));

            // Only a null URL hides the picture. An empty string still shows it and tries to load
            // it.
            if (entity.pictureUrl != null) {
                GlideUtils.displayDefault(parent.getContext(), entity.pictureUrl
                        , viewHolder.mIvTaskImg, R.mipmap.goods_img);
                viewHolder.mIvTaskImg.setVisibility(View.VISIBLE);
            } else {
                viewHolder.mIvTaskImg.setVisibility(View.GONE);
            }
            // A tag such as abc shows as "#abc#". A null or empty tag hides its view, and the same
            // rule holds for tags 2 and 3.
            if (!TextUtils.isEmpty(entity.tagName1)) {
                viewHolder.mTvTagName1.setVisibility(View.VISIBLE);
                viewHolder.mTvTagName1.setText("#".concat(entity.tagName1).concat("#"));
            } else {
                viewHolder.mTvTagName1.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(entity.tagName2)) {
                viewHolder.mTvTagName2.setVisibility(View.VISIBLE);
                viewHolder.mTvTagName2.setText("#".concat(entity.tagName2).concat("#"));
            } else {
                viewHolder.mTvTagName2.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(entity.tagName3)) {
                viewHolder.mTvTagName3.setVisibility(View.VISIBLE);
                viewHolder.mTvTagName3.setText("#".concat(entity.tagName3).concat("#"));
            } else {
                viewHolder.mTvTagName3.setVisibility(View.GONE);
            }

            // Puts this divider on a software layer, not a hardware-accelerated one. It is set on
            // every bind, so inflated and recycled rows behave the same.
            viewHolder.mViewDashLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

            // For example, 3 gives "3人回答". A negative count leaves the view visible but empty.
            if (entity.answerCount >= 0) {
                viewHolder.mTvRelayPersonNum.setText(String.valueOf(entity.answerCount)
                        .concat("人回答"));
            } else {
                viewHolder.mTvRelayPersonNum.setText("");
            }
            // The reply text and its line show or hide together. For example, 5 gives "5人看过",
            // while 0 hides both.
            if (entity.lookCount > 0) {
                viewHolder.mTvReply.setVisibility(View.VISIBLE);
                viewHolder.mViewLine.setVisibility(View.VISIBLE);
                viewHolder.mTvReply.setText(String.valueOf(entity.lookCount).concat("人看过"));
            } else {
                viewHolder.mTvReply.setVisibility(View.GONE);
                viewHolder.mViewLine.setVisibility(View.GONE);
            }

            viewHolder.mBtnLookAnswer.setVisibility(View.VISIBLE);
            // The listener is set again on each bind so a recycled row reports its current entity,
            // not the one it showed before.
            viewHolder.mBtnLookAnswer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickListener != null) {
                        mItemClickListener.itemClick(entity);
                    }

                }
            });

            // The whole row item raises the same callback as the button, with the same entity.
            viewHolder.mLlItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickListener != null) {
                        mItemClickListener.itemClick(entity);
                    }

                }
            });
        }
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.iv_head)
        ImageView mIvHead;
        @BindView(R.id.tv_belongs)
        TextView mTvBelongs;
        @BindView(R.id.tv_price)
        TextView mTvPrice;
        @BindView(R.id.tv_user_name)
        TextView mTvUserName;
        @BindView(R.id.tv_content)
        TextView mTvContent;
        @BindView(R.id.iv_task_img)
        ImageView mIvTaskImg;
        @BindView(R.id.ll_label)
        LinearLayout mLlLabel;
        @BindView(R.id.tv_tag_name1)
        TextView mTvTagName1;
        @BindView(R.id.tv_tag_name2)
        TextView mTvTagName2;
        @BindView(R.id.tv_tag_name3)
        TextView mTvTagName3;
        @BindView(R.id.tv_relay_person_num)
        TextView mTvRelayPersonNum;
        @BindView(R.id.tv_reply)
        TextView mTvReply;
        @BindView(R.id.btn_look_answer)
        Button mBtnLookAnswer;
        @BindView(R.id.ll_item)
        LinearLayout mLlItem;
        @BindView(R.id.view_dash_line)
        View mViewDashLine;
        @BindView(R.id.view_line)
        View mViewLine;

        /**
         * All annotated fields are filled from the given row view at construction, so the holder
         * is ready before getView uses it.
         */
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Static, so it is built once and shared by every adapter instance. The default head portrait
     * covers the loading, empty-URI and failure cases alike.
     */
    private static DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.default_head_portrait) //  加载图片时的图片
            .showImageForEmptyUri(R.mipmap.default_head_portrait) // 没有图片资源时的默认图片
            .showImageOnFail(R.mipmap.default_head_portrait)  // 加载失败时的图片
            .cacheInMemory(true) // 启用内存缓存
            .cacheOnDisk(true) // 启用外存缓存
            .build();

    /**
     * Replaces any earlier listener. Passing null makes taps do nothing, since both click handlers
     * check for null.
     */
    public void setOnClick(IItemOnClickListener itemOnClick) {
        mItemClickListener = itemOnClick;
    }

}
