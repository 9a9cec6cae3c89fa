/*
 * Drives a StickyListHeaders list of a union's units, split into two sections by status: status 0
 * rows use one layout with its own header text, and every other status uses a second layout under
 * a different header. getHeaderId, getItemViewType and getView all follow the same status test, so
 * a row's section, view type and layout always match. Rows in the second section can slide open a
 * delete area, and slideDeleteArrayList records which rows are open so that opening one closes the
 * rest. Confirming the delete dialog passes the unit to IPleaseOut and then redraws the list.
 * Tapping a first-section row opens UnitInfoActivity for that unit.
 */
package com.fenrarel.country.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.fenrarel.country.UnitInfoActivity;
import com.fenrarel.country.entity.UnionUnitEntity;
import com.fenrarel.utils.DateHelper;
import com.fenrarel.view.SlideDelete;
import com.fenrarel.view.ZalnolixDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalnolix.R;
import com.zalnolix.util.TempData;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.ListIterator;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class UnionListAdapter extends BaseAdapter implements StickyListHeadersAdapter{
    private Context context;
    /**
     * This is the caller's list, not a copy, so any change the caller makes shows after
     * notifyDataSetChanged.
     */
    private List<UnionUnitEntity> dataItem;
    /**
     * Holds the SlideDelete views that are open now. closeOtherItem empties it, so opening a row
     * through this adapter leaves at most that row in the list.
     */
    private List<SlideDelete> slideDeleteArrayList = new ArrayList<>();
    private String mUnionName = "";
    private IPleaseOut mIPleaseOut;

    public UnionListAdapter(Context context, List<UnionUnitEntity> list) {
        this.context = context;
        this.dataItem = list;
    }

    public void setName(String name) {
        this.mUnionName = name;
    }

    public void setIPleaseOut(IPleaseOut iPleaseOut) {
        this.mIPleaseOut = iPleaseOut;
    }

    /**
     * Caches the header's title view in the view's tag so that a recycled header view skips
     * findViewById.
     */
    private static class HeaderViewHolder {
        private TextView titleTextView;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder headerViewHolder;
        if (convertView == null) {
            headerViewHolder = new HeaderViewHolder();
            convertView = View.inflate(context, R.layout.country_item_header, null);
            headerViewHolder.titleTextView = (TextView) convertView.findViewById(R.id.tv_subjection);
            convertView.setTag(headerViewHolder);
        } else {
            headerViewHolder = (HeaderViewHolder) convertView.getTag();
        }
        UnionUnitEntity entity = this.dataItem.get(position);
        // Uses the same test as getHeaderId: status 0 gets the first header text and every other
        // status gets the second.
        if (entity.status == 0) {
            headerViewHolder.titleTextView.setText("基础府");
        } else {
            headerViewHolder.titleTextView.setText("入郡府");
        }

        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        UnionUnitEntity item = getItem(position);
        // Status 0 maps to id 0 and every other status to id 1. Adjacent rows with the same id
        // share one sticky header, so the caller's list should keep each group together.
        return item.status == 0 ? 0 : 1;
    }

    @Override
    public int getCount() {
        // The ternary returns size() in both branches. It calls size() first, so dataItem must not
        // be null.
        return (this.dataItem.size() != 0) ? this.dataItem.size() : 0;
    }

    @Override
    public UnionUnitEntity getItem(int position) {
        return (this.dataItem != null) ? this.dataItem.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Header id 0 becomes view type 0 (ViewHolder1) and id 1 becomes type 1 (ViewHolder2).
        // Both lie in 0 to getViewTypeCount()-1, which the list requires, and the list only passes
        // back a convertView of the same type, so the tag casts below match.
        return getHeaderId(position) == 0 ? ViewHolder1.ITEM_VIEW_TYPE_1 : ViewHolder2.ITEM_VIEW_TYPE_2;
    }

    @Override
    public int getViewTypeCount() {
        // Must stay equal to the number of distinct values getItemViewType returns, which is 2.
        return ItemType.ITEM_TYPE_MAX_COUNT;
    }


    /**
     * 条目样式
     */
    private static class ItemType {
        public static final int ITEM_TYPE_MAX_COUNT = 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int itemType = getItemViewType(position);

        // No default is needed because getItemViewType only returns these two constants.
        switch (itemType) {
            case ViewHolder1.ITEM_VIEW_TYPE_1:
                convertView = getViewFromType1(position, convertView);
                break;
            case ViewHolder2.ITEM_VIEW_TYPE_2:
                convertView = getViewFromType2(position, convertView);
                break;
        }

        return convertView;
    }

    @NonNull
    private View getViewFromType2(final int position, View convertView) {
        ViewHolder2 viewHolder2;
        if (convertView == null) {
            viewHolder2 = new ViewHolder2();
            View viewItem2 = View.inflate(context, R.layout.item_union_list_1, null);
            viewHolder2.slideDelete = (SlideDelete) viewItem2.findViewById(R.id.mSlideDelete);
            viewHolder2.ll_delete = (LinearLayout) viewItem2.findViewById(R.id.ll_delete);
            viewHolder2.image_back_right = (ImageView) viewItem2.findViewById(R.id.image_back_right);
            viewHolder2.head_imageview = (ImageView) viewItem2.findViewById(R.id.head_imageview);
            viewHolder2.rating_bar = (RatingBar) viewItem2.findViewById(R.id.rating_bar);
            viewHolder2.tv_name = (TextView) viewItem2.findViewById(R.id.tv_name);
            viewHolder2.tv_cardnum = (TextView) viewItem2.findViewById(R.id.tv_cardnum);


            convertView = viewItem2;
            final ViewHolder2 holder = viewHolder2;
            // Tapping the arrow closes every open row, opens this one and records it. The holder
            // is captured because it stays the same for this view while its item changes.
            viewHolder2.image_back_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeOtherItem();
                    holder.slideDelete.setShowDelete(true);
                    slideDeleteArrayList.add(holder.slideDelete);
                }
            });

            convertView.setTag(viewHolder2);
        } else {
            viewHolder2 = (ViewHolder2) convertView.getTag();
        }

        final UnionUnitEntity item = getItem(position);
        if (item != null) {
            viewHolder2.tv_name.setText(item.name);
            String date;
            // A create_date of 0 shows a fixed "unknown time" text. Any other value is treated as
            // epoch milliseconds, formatted by DateHelper, and shown after the hold count.
            if(item.create_date != 0)
                date = DateHelper.getInstance().getDataString_4(new Date(item.create_date));
            else
                date = "未知时间";
            viewHolder2.tv_cardnum.setText(String.format("%s张   %s入郡", item.hold, date));

            ImageLoader.getInstance().displayImage(item.picture, viewHolder2.head_imageview, TempData.getUnitImageOptions());
            viewHolder2.rating_bar.setRating(item.level / 2f);

            if (null != viewHolder2.slideDelete) {
                // onOpen closes any other open row before recording this one, and onClose removes
                // it from the list, so the list follows what the user has opened by swiping.
                viewHolder2.slideDelete.setOnSlideDeleteListener(new SlideDelete.OnSlideDeleteListener() {
                    @Override
                    public void onOpen(SlideDelete slideDelete) {
                        closeOtherItem();
                        //处理侧滑出现的View
                        slideDeleteArrayList.add(slideDelete);
                        Log.d("Slide", "slideDeleteArrayList当前数量：" + slideDeleteArrayList.size());
                    }

                    @Override
                    public void onClose(SlideDelete slideDelete) {
                        //处理侧滑隐藏的View
                        slideDeleteArrayList.remove(slideDelete);
                        Log.d("Slide", "slideDeleteArrayList当前数量：" + slideDeleteArrayList.size());
                    }
                });


                viewHolder2.ll_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ZalnolixDialog.Builder builder = new ZalnolixDialog.Builder(context);
                        builder.setTitle("提示");
                        // A null or empty name is replaced by an empty string so the message never
                        // shows "null".
                        builder.setMessage(String.format("该操作会将府%s请出您的联盟郡%s，并使联盟郡处于建设中，确认吗？", TextUtils.isEmpty(item.name) ? "" : item.name, mUnionName));
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Open rows are closed before the callback and the refresh, so no
                                // delete area stays open on a row that now shows a different unit.
                                closeOtherItem();
                                if (mIPleaseOut != null) {
                                    // position is the one captured at the last bind of this view,
                                    // and the item is read from the shared list when the button is
                                    // pressed.
                                    mIPleaseOut.pleaseOut(dataItem.get(position));
                                }
                                // The list is redrawn after the callback so that any change the
                                // callback made to the shared list is shown.
                                notifyDataSetChanged();

                            }
                        });
                        builder.show();
                    }
                });
            }

        }

        return convertView;
    }

    @NonNull
    private View getViewFromType1(int position, View convertView) {
        ViewHolder1 viewHolder1;
        if (convertView == null) {

            viewHolder1 = new ViewHolder1();
            View viewItem1 = View.inflate(context, R.layout.item_union_list_2, null);
            viewHolder1.layout = viewItem1.findViewById(R.id.rl_top_data);
            viewHolder1.head_imageview = (ImageView) viewItem1.findViewById(R.id.head_imageview);
            viewHolder1.rating_bar = (RatingBar) viewItem1.findViewById(R.id.rating_bar);
            viewHolder1.tv_name = (TextView) viewItem1.findViewById(R.id.tv_name);
            viewHolder1.tv_cardnum = (TextView) viewItem1.findViewById(R.id.tv_cardnum);
            convertView = viewItem1;

            convertView.setTag(viewHolder1);
        } else {
            viewHolder1 = (ViewHolder1) convertView.getTag();
        }

        final UnionUnitEntity item = getItem(position);
        if (item != null) {
            viewHolder1.tv_name.setText(item.name);
            viewHolder1.tv_cardnum.setText(String.format("%s张", item.hold));

            // Unlike the other rows, no display options are passed here, so ImageLoader uses its
            // default options.
            ImageLoader.getInstance().displayImage(item.picture, viewHolder1.head_imageview);
            viewHolder1.rating_bar.setRating(item.level / 2f);

            viewHolder1.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    context.startActivity(new Intent(context, UnitInfoActivity.class).putExtra("unitId", item.companyId));
                }
            });
        }

        return convertView;
    }

    /**
     * Hides the delete area of every recorded row and then clears the list, so all rows start
     * closed before another row is opened.
     */
    private void closeOtherItem() {
        ListIterator<SlideDelete> slideDeleteListIterator = slideDeleteArrayList.listIterator();
        while (slideDeleteListIterator.hasNext()) {
            slideDeleteListIterator.next().setShowDelete(false);
        }
        slideDeleteArrayList.clear();
    }


    private static class ViewHolder2 {
        /**
         * Must match the value getItemViewType returns for nonzero statuses, and must stay below
         * ITEM_TYPE_MAX_COUNT.
         */
        public static final int ITEM_VIEW_TYPE_2 = 1;
        private SlideDelete slideDelete;
        private LinearLayout ll_delete;
        private ImageView image_back_right;
        private ImageView head_imageview;
        private RatingBar rating_bar;
        private TextView tv_name;
        private TextView tv_cardnum;
    }

    private static class ViewHolder1 {
        public static final int ITEM_VIEW_TYPE_1 = 0;
        private View layout;
        private ImageView image_back_right;
        private ImageView head_imageview;
        private RatingBar rating_bar;
        private TextView tv_name;
        private TextView tv_cardnum;
    }

    /**
     * Called only after the user confirms the dialog, with the unit at the row's bound position.
     */
    public interface IPleaseOut {
        void pleaseOut(UnionUnitEntity entity);
    }
}
