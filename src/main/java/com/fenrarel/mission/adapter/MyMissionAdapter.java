/*
 * Binds a flat list of mission items to mission rows in a list view, one row per item. getView
 * reuses or inflates the row layout and fills in the name, type icon, new-mission badge, view
 * count, reward text and image from the item at that position. Reward icons are sized once in the
 * constructor and shared by every row. One image listener fades each image in only on its first
 * load.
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

import com.fenrarel.utils.ErrorUtils;
import com.fenrarel.utils.NumberUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.zalnolix.R;
import com.zalnolix.protocol.MissionItemProtocol;
import com.zalnolix.util.TempData;
import com.zalnolix.util.ZalnolixDataUtils;
import com.zalnolix.util.ViewHolder;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class MyMissionAdapter extends BaseAdapter {

    private Context context;

    /**
     * Held by reference, so count and items follow changes to this list.
     */
    private List<MissionItemProtocol> showMissionItems;

    private com.nostra13.universalimageloader.core.listener.ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    /**
     * Null if LayoutInflater.from fails; getView then falls back to a blank view.
     */
    private LayoutInflater layoutInflater;

    /**
     * Reward icons shared by every row, sized once in the constructor.
     */
    private Drawable godlsDrawable, experienceDrawable, filmDrawable;

    public MyMissionAdapter(Context context, List<MissionItemProtocol> showMissionItems) {
        this.context = context;
        this.showMissionItems = showMissionItems;
        try {
            // An assertion error here is reported instead of thrown, leaving layoutInflater null.
            layoutInflater = LayoutInflater.from(context);
        } catch (java.lang.AssertionError e) {
            ErrorUtils.uploadException(context, "MissionAdapter.AssertionError", e);
        }
        // setCompoundDrawables uses the drawable's current bounds, so each icon is given its
        // minimum size here.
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
        // A null list counts as empty.
        return showMissionItems != null ? showMissionItems.size() : 0;
    }

    @Override
    public MissionItemProtocol getItem(int position) {
        // Positions at or past the end give null, which getView treats as nothing to bind.
        return position < getCount() ? showMissionItems.get(position) : null;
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
        // Items with no name report type 1; named items get BaseAdapter's default type 0.
        MissionItemProtocol missionItemProtocol = showMissionItems.get(position);
        return missionItemProtocol.name == null ? 1 : super.getItemViewType(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            if (null != layoutInflater) {
                convertView = layoutInflater.inflate(R.layout.item_my_mission, parent, false);
            }
        }
        // Makes sure a non-null view is returned: a blank View stands in when no layout could be
        // inflated, and binding is skipped.
        if (convertView == null) {
            convertView = new View(context);
        } else {
            ImageView _VideoImageView = (ImageView) ViewHolder.find(convertView, R.id.image);
            ImageView missionTypeImageView = (ImageView) ViewHolder.find(convertView, R.id.mission_type);
            TextView _NameTextView = (TextView) ViewHolder.find(convertView, R.id.mission_name);
            TextView _ReadCountTextView = (TextView) ViewHolder.find(convertView, R.id.user_views);
            TextView _GoldsTextView = (TextView) ViewHolder.find(convertView, R.id.golds);
            ImageView newMissionImageView = (ImageView) ViewHolder.find(convertView, R.id.iv_new_mission);
            // Starts from the gold icon, so a recycled row shows no stale icon for types missing
            // from the switch below.
            if (_GoldsTextView != null) {
                _GoldsTextView.setCompoundDrawables(godlsDrawable, null, null, null);
            }
            MissionItemProtocol item = getItem(position);
            if (item != null) {
                if (newMissionImageView != null) {
                    // Set on every bind, so a recycled row loses the badge of its previous item.
                    newMissionImageView.setVisibility(item.isNewMission ? View.VISIBLE : View.GONE);
                }
                if (_NameTextView != null) {
                    _NameTextView.setText(item.name);
                }
                int typeId = item.typeId;
                if (missionTypeImageView != null) {
                    missionTypeImageView.setImageResource(ZalnolixDataUtils.getMissionTypeRes(typeId));
                }
                if (_GoldsTextView != null) {
                    // Gold icon for types 1, 2 and 8, experience icon for 3 to 6, and film icon
                    // for 9.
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
                // Type 6 hides the view count and clears the reward text.
                if (typeId == 6) {
                    if (_ReadCountTextView != null) {
                        _ReadCountTextView.setVisibility(View.GONE);
                    }
                    if (_GoldsTextView != null) {
                        _GoldsTextView.setText("");
                    }
                } else {
                    if (_ReadCountTextView != null) {
                        // Visibility is restored in case this recycled row last showed a type 6
                        // item.
                        _ReadCountTextView.setVisibility(View.VISIBLE);
                        _ReadCountTextView.setText(String.valueOf(item.viewCount));
                    }
                    if (_GoldsTextView != null) {
                        // awardGold is shown as is for type 3 and divided by 100 for the remaining
                        // types other than 4, 6 and 9; for example 250 becomes 2.5 before
                        // NumberUtils formats it.
                        if (typeId == 3) {
                            _GoldsTextView.setText(String.valueOf(item.awardGold));
                        } else if (typeId == 4) {
                            _GoldsTextView.setText(String.valueOf(item.awardExp));
                        } else if (typeId == 9) {
                            _GoldsTextView.setText("");
                        } else {
                            _GoldsTextView.setText(NumberUtils.roundToString(item.awardGold / 100.0d));
                        }
                    }
                }
                // The picture name is appended to a fixed base address. An out-of-memory error
                // while loading is reported and followed by a gc request, and other exceptions are
                // only reported.
                String showPicture = item.picture;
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
        }
        return convertView;
    }

    /**
     * Fades each URI's image in over 500 ms once; the URI list is never cleared, so later loads in
     * this adapter's lifetime display without animation.
     */
    private static class AnimateFirstDisplayListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {

        /**
         * Synchronized list, so contains and add calls from load callbacks are serialized.
         */
        final List<String> displayedImages = Collections.synchronizedList(new LinkedList<>());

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

}
