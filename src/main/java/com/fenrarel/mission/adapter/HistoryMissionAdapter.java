/*
 * Turns a list of dated mission groups into one flat list view, with a date header row before each
 * group's mission rows. getCount, getItem and getItemViewType each walk the groups in order,
 * keeping a running header position, to map a flat position to either a group's date string or one
 * of its missions. getView then uses that type to reuse or inflate a header or mission layout and
 * fill it. Headers are reported as disabled, so only mission rows respond to clicks. Reward icons
 * are sized once in the constructor and shared by every row.
 */
package com.fenrarel.mission.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrarel.entity.HistoryMissionEntity;
import com.fenrarel.utils.ErrorUtils;
import com.fenrarel.utils.NumberUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.zalnolix.R;
import com.zalnolix.util.TempData;
import com.zalnolix.util.ZalnolixDataUtils;
import com.zalnolix.util.ViewHolder;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class HistoryMissionAdapter extends BaseAdapter {

    private Context context;

    /**
     * Groups in display order; each contributes one header plus its missions to the flat
     * positions. The list is held by reference, so every position query reflects its current
     * contents.
     */
    private List<HistoryMissionEntity.ListEntity> showMissionEntities;

    /**
     * One listener shared by every row, so its record of already shown image URIs spans the whole
     * list.
     */
    private com.nostra13.universalimageloader.core.listener.ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    /**
     * Stays null if LayoutInflater.from fails in the constructor; getView then skips inflating.
     */
    private LayoutInflater layoutInflater;

    /**
     * View type of a date header row, while TYPE_ITEM marks mission rows; both must stay within 0
     * to getViewTypeCount() - 1 for list view recycling.
     */
    private static final int TYPE_C_ITEM = 0;
    private static final int TYPE_ITEM = 1;

    /**
     * Left-side icons for the reward text, shared by every mission row.
     */
    private Drawable godlsDrawable, experienceDrawable, filmDrawable;

    public HistoryMissionAdapter(Context context, List<HistoryMissionEntity.ListEntity> showMissionEntities) {
        this.context = context;
        this.showMissionEntities = showMissionEntities;
        try {
            // A failure here is reported and construction continues with no inflater.
            layoutInflater = LayoutInflater.from(context);
        } catch (java.lang.AssertionError e) {
            ErrorUtils.uploadException(context, "HistoryMissionAdapter.AssertionError", e);
        }
        // setCompoundDrawables draws a drawable at its current bounds, so each icon gets bounds
        // equal to its minimum size once here rather than on every bind.
        godlsDrawable = context.getResources().getDrawable(R.mipmap.mission_award);
        if (godlsDrawable != null)
            godlsDrawable.setBounds(0, 0, godlsDrawable.getMinimumWidth(), godlsDrawable.getMinimumHeight());
        experienceDrawable = context.getResources().getDrawable(R.mipmap.mission_exp);
        if (experienceDrawable != null)
            experienceDrawable.setBounds(0, 0, experienceDrawable.getMinimumWidth(), experienceDrawable.getMinimumHeight());
        filmDrawable = context.getResources().getDrawable(R.mipmap.mission_film);
        if (filmDrawable != null)
            filmDrawable.setBounds(0, 0, filmDrawable.getMinimumWidth(), filmDrawable.getMinimumHeight());
    }

    @Override
    public int getCount() {
        // Each group adds one header row plus its missions, so groups of 2 and 3 missions give 3 +
        // 4 = 7; a null list gives 0.
        int count = 0;
        if (showMissionEntities != null) {
            for (HistoryMissionEntity.ListEntity entity : showMissionEntities) {
                count += entity.getUserMissiondtos().size() + 1;
            }
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Outside the checked range, or past the last group, the result is null.
        if (showMissionEntities != null && position >= 0 && position <= getCount()) {
            // firstIndex is the flat position of the current group's header. With groups of 2 and
            // 3 missions, position 4 skips the first group (index 4 > 2, so firstIndex becomes 3),
            // then gets index 1 in the second group and returns that group's first mission.
            int firstIndex = 0;
            for (HistoryMissionEntity.ListEntity entity : showMissionEntities) {
                int size = entity.getUserMissiondtos().size();
                int index = position - firstIndex;
                if (position == firstIndex) {//时间
                    // A header position returns the group's date string; indexOf finds the first
                    // equal element of the list.
                    int entityIndex= showMissionEntities.indexOf(entity);
                    return  showMissionEntities.get(entityIndex).getDateStr();
                } else if (index <= size) {//任务
                    // index 1 is the group's first mission, so one is subtracted for the
                    // zero-based mission list.
                    return entity.getUserMissiondtos().get(index - 1);
                }
                // The next group's header sits after this header and its size missions.
                firstIndex = firstIndex + size + 1;
            }
            return null;
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Only positions equal to some group's header position are headers; every other position,
        // including any outside the range, is reported as a mission row.
        if (showMissionEntities != null && position >= 0 && position <= getCount()) {
            int firstIndex = 0;
            for (HistoryMissionEntity.ListEntity entity : showMissionEntities) {
                if (position == firstIndex) {//时间
                    return TYPE_C_ITEM;
                }
                int size = entity.getUserMissiondtos().size();
                firstIndex = firstIndex + size + 1;
            }
        }

        return TYPE_ITEM;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        // The type picks the layout. Because getViewTypeCount declares two types, a recycled
        // convertView passed here was built for the same type.
        int itemViewType = getItemViewType(position);

        switch (itemViewType) {
            case TYPE_C_ITEM:
                // A passed view is reused; a new one is inflated only when none is passed and the
                // inflater exists.
                if (convertView == null) {
                    if (null != layoutInflater) {
                        convertView = layoutInflater.inflate(R.layout.item_history_mission_time, parent, false);
                    }
                }
                TextView time = (TextView) ViewHolder.find(convertView, R.id.tv_time);
                if (time != null) {
                    // At a header position getItem returns the date string, so this cast matches
                    // what getItemViewType chose.
                    String item = (String) getItem(position);
                    time.setText(item);
                }

                break;
            case TYPE_ITEM:

                if (convertView == null) {
                    if (null != layoutInflater) {
                        convertView = layoutInflater.inflate(R.layout.item_my_mission, parent, false);
                    }
                }
                ImageView _VideoImageView = (ImageView) ViewHolder.find(convertView, R.id.image);
                ImageView missionTypeImageView = (ImageView) ViewHolder.find(convertView, R.id.mission_type);
                TextView _NameTextView = (TextView) ViewHolder.find(convertView, R.id.mission_name);
                TextView _ReadCountTextView = (TextView) ViewHolder.find(convertView, R.id.user_views);
                TextView _GoldsTextView = (TextView) ViewHolder.find(convertView, R.id.golds);
                // Resets the icon to gold first, so a recycled row keeps no icon from its previous
                // mission when the type below is not listed in the switch.
                if (_GoldsTextView != null) {
                    _GoldsTextView.setCompoundDrawables(godlsDrawable, null, null, null);
                }
                // At a mission position getItem returns the mission entity; a null result skips
                // all binding.
                HistoryMissionEntity.ListEntity.UserMissiondtosEntity item = (HistoryMissionEntity.ListEntity.UserMissiondtosEntity) getItem(position);
                if (item != null) {
                    if (_NameTextView != null) {
                        _NameTextView.setText(item.getName());
                    }
                    int typeId = item.getType();
                    if (missionTypeImageView != null) {
                        missionTypeImageView.setImageResource(ZalnolixDataUtils.getMissionTypeRes(typeId));
                    }
                    if (_GoldsTextView != null) {
                        // Types 1, 2 and 8 use the gold icon, 3 to 6 the experience icon and 9 the
                        // film icon; any other type keeps the gold icon set above.
                        switch (typeId) {
                            case 1:
                                _GoldsTextView.setCompoundDrawables(godlsDrawable, null, null, null);
                                break;
                            case 2:
                                _GoldsTextView.setCompoundDrawables(godlsDrawable, null, null, null);
                                break;
                            case 3:
                                _GoldsTextView.setCompoundDrawables(experienceDrawable, null, null, null);
                                break;
                            case 4:
                                _GoldsTextView.setCompoundDrawables(experienceDrawable, null, null, null);
                                break;
                            case 5:
                                _GoldsTextView.setCompoundDrawables(experienceDrawable, null, null, null);
                                break;
                            case 6:
                                _GoldsTextView.setCompoundDrawables(experienceDrawable, null, null, null);
                                break;
                            case 8:
                                _GoldsTextView.setCompoundDrawables(godlsDrawable, null, null, null);
                                break;
                            case 9:
                                _GoldsTextView.setCompoundDrawables(filmDrawable, null, null, null);
                                break;
                        }
                    }
                    // Type 6 hides the view count and shows no reward text.
                    if (typeId == 6) {
                        if (_ReadCountTextView != null) {
                            _ReadCountTextView.setVisibility(View.GONE);
                        }
                        if (_GoldsTextView != null) {
                            _GoldsTextView.setText("");
                        }
                    } else {
                        if (_ReadCountTextView != null) {
                            // Made visible again because a recycled row may have been hidden by a
                            // type 6 mission.
                            _ReadCountTextView.setVisibility(View.VISIBLE);
                            _ReadCountTextView.setText(String.valueOf(item.getViewCount()));
                        }
                        if (_GoldsTextView != null) {
                            // Type 3 shows awardGold as is and type 4 shows awardExp. Every other
                            // type except 9 divides awardGold by 100, so 1250 becomes 12.5 before
                            // NumberUtils formats it.
                            if (typeId == 3) {
                                _GoldsTextView.setText(String.valueOf(item.getAwardGold()));
                            } else if (typeId == 4) {
                                _GoldsTextView.setText(String.valueOf(item.getAwardExp()));
                            } else if (typeId == 9) {
                                _GoldsTextView.setText("");
                            } else {
                                _GoldsTextView.setText(NumberUtils.roundToString(item.getAwardGold() / 100.0d));
                            }
                        }
                    }
                    // The image name is appended to a fixed base address and loaded through the
                    // shared ImageLoader. An out-of-memory error is reported and followed by a
                    // collection request, and other exceptions are only reported, so getView still
                    // returns the row.
                    String showPicture = item.getLargeImg4App();
                    if (_VideoImageView != null) {
                        try {
                            ImageLoader.getInstance().displayImage("http://cdn.mission-app.example/picture/mission/" + showPicture, _VideoImageView, TempData.getOptions(), animateFirstListener);
                        } catch (OutOfMemoryError e) {
                            ErrorUtils.uploadException(context, "内存溢出了。。", e);
                            Runtime.getRuntime().gc();
                        } catch (Exception e) {
                            ErrorUtils.uploadException(context, "图片加载出错了。。", e);
                        }
                    }
                }
                break;
        }
        // Still null when no view was passed and no inflater could be created.
        return convertView;
    }

    /**
     * Fades an image in over 500 ms the first time its URI finishes loading for this adapter.
     * Later loads of the same URI, such as when a row is bound again, show it without animation.
     */
    private static class AnimateFirstDisplayListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {

        /**
         * URIs already faded in, kept in a synchronized list so contains and add calls from load
         * callbacks are serialized.
         */
        final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, android.graphics.Bitmap loadedImage) {
            if (loadedImage != null && view instanceof ImageView) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }

    /**
     * Returning false tells the list that some rows, the date headers, are disabled, so it
     * consults isEnabled for each position.
     */
    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        // Headers cannot be selected or clicked; every other position is enabled.
        if (getItemViewType(position) == TYPE_C_ITEM) {
            return false;
        }
        return true;
    }
}
