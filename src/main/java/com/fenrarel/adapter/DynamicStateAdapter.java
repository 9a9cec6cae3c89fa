/*
 * Binds a list of dynamic-state items to list rows, inflating the row layout once and caching its
 * views in a ViewHodler kept as the row's tag so recycled rows skip the findViewById lookups. For
 * each row, getView fills the text fields, formats the time, loads the portrait and cooperation
 * images through the shared ImageLoader, and picks the backgrounds and visibilities from the
 * item's numeric code. Like and share clicks go to the ClickPraise callback registered with
 * setClickPraise. Unit, cooperation, detail and portrait clicks start an activity, a web page or
 * an app directly. The isClick flag fixed at construction gates only the unit-info navigation.
 */
package com.fenrarel.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrarel.BasicWebActivity;
import com.fenrarel.country.UnitInfoActivity;
import com.fenrarel.entity.DynamicStateEntity;
import com.fenrarel.utils.StartAppUtil;
import com.fenrarel.utils.StatServiceUtils;
import com.fenrarel.utils.ZalnolixUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ta.utdid2.android.utils.NetworkUtils;
import com.zalnolix.R;
import com.zalnolix.util.ToastUtils;

import java.util.ArrayList;

public class DynamicStateAdapter extends BaseAdapter {

    private Context context;
    /**
     * Backing list held by reference, not copied; getCount and getItem treat a null list as empty.
     */
    private ArrayList<DynamicStateEntity.DynamicsEntity.DynamicStateItemList> data;
    /**
     * When false, tapping the unit area never opens UnitInfoActivity, even for an item with a
     * valid unitId.
     */
    private boolean isClick;

    /**
     * Receives like and share clicks; it must be set through setClickPraise before those rows are
     * tapped, because the listeners call it without a null check.
     */
    private ClickPraise clickPraise;

    public interface ClickPraise {

        /**
         * Called with the item id and its praiseId, which is "0" when the item is already liked
         * and "1" when it is not.
         */
        void changeLike(String id, String status);

        /**
         * Gets the content text as currently displayed, after HTML rendering, not the raw HTML.
         */
        void clickShareIncident(String text);
    }

    /**
     * Uses the same placeholder while loading, for an empty URI and on failure, and caches
     * cooperation images in memory and on disk.
     */
    private DisplayImageOptions cooperationOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.icon_imgvifycode)
            .showImageForEmptyUri(R.mipmap.icon_imgvifycode)
            .showImageOnFail(R.mipmap.icon_imgvifycode).cacheInMemory(true)
            .cacheOnDisk(true).build();

    /**
     * Falls back to the default head image in all three cases, so a null or empty photo URL still
     * shows a portrait.
     */
    private DisplayImageOptions headImageOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.fenrarel_login_default_head)
            .showImageForEmptyUri(R.mipmap.fenrarel_login_default_head)
            .showImageOnFail(R.mipmap.fenrarel_login_default_head).cacheInMemory(true)
            .cacheOnDisk(true).build();

    public DynamicStateAdapter(Context context, ArrayList<DynamicStateEntity.DynamicsEntity.DynamicStateItemList> resultList, boolean clickMark) {
        this.context = context;
        this.data = resultList;
        this.isClick = clickMark;
    }

    @Override
    public int getCount() {
        return data != null ? data.size() : 0;
    }

    @Override
    public DynamicStateEntity.DynamicsEntity.DynamicStateItemList getItem(final int position) {
        // Returns null for a position at or past the end, and getView then leaves that row's views
        // unbound.
        return (this.data != null && position < getCount()) ? this.data.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Assigned in two branches, so it cannot be captured by the listeners below; the final
        // copy "hodler" exists for that.
        ViewHodler viewHodler = null;
        if (convertView == null) {
            viewHodler = new ViewHodler();
            convertView = LayoutInflater.from(context).inflate(R.layout.dynamic_condition_layout_itme, null);

            viewHodler.llBtStyle = (LinearLayout) convertView.findViewById(R.id.ll_bt_style);

            viewHodler.llClickPraise = (LinearLayout) convertView.findViewById(R.id.ll_click_praise);
            viewHodler.llClickShare = (LinearLayout) convertView.findViewById(R.id.ll_share);
            //屏蔽分享按钮
            viewHodler.llClickShare.setVisibility(View.GONE);

            viewHodler.llSubjection = (LinearLayout) convertView.findViewById(R.id.ll_subjection);
            viewHodler.llCooperation = (LinearLayout) convertView.findViewById(R.id.ll_cooperation);

            viewHodler.name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHodler.context = (TextView) convertView.findViewById(R.id.tv_context);
            viewHodler.time = (TextView) convertView.findViewById(R.id.tv_time);
            viewHodler.tvTaxName = (TextView) convertView.findViewById(R.id.tv_tax_name);

            viewHodler.tvUnit = (TextView) convertView.findViewById(R.id.tv_unit);
            viewHodler.ivLevel = (ImageView) convertView.findViewById(R.id.iv_level);

            viewHodler.tvPraise = (TextView) convertView.findViewById(R.id.tv_praise);
            viewHodler.ivEnter = (ImageView) convertView.findViewById(R.id.iv_enter);

            viewHodler.ivPortrait = (ImageView) convertView.findViewById(R.id.iv_portrait);
            viewHodler.ivCooperation = (ImageView) convertView.findViewById(R.id.iv_cooperation);
            viewHodler.ivPraise = (ImageView) convertView.findViewById(R.id.iv_praise);

            viewHodler.ll_detail = (LinearLayout) convertView.findViewById(R.id.ll_detail);

            convertView.setTag(viewHodler);
        } else {
            viewHodler = (ViewHodler) convertView.getTag();
        }
        final DynamicStateEntity.DynamicsEntity.DynamicStateItemList itemData = getItem(position);

        if (itemData != null) {

            if (itemData.time != null) {
                // The time field must hold a decimal number, because Long.parseLong throws on
                // anything else; the parsed value is passed to ZalnolixUtil.formatDate as is.
                long time = Long.parseLong(itemData.time);
                String strTime = ZalnolixUtil.formatDate(time);
                viewHodler.time.setText(strTime);
            }

            if (itemData.name != null) {
                viewHodler.name.setText(itemData.name);
            }
            if (itemData.content != null) {
                // Html.fromHtml renders markup in the content, so tags appear as styling rather
                // than literal text.
                viewHodler.context.setText(Html.fromHtml(itemData.content));
            }

            if (itemData.taxName != null) {
                viewHodler.tvTaxName.setText(itemData.taxName);
            }
            if (itemData.unitName != null) {
                viewHodler.tvUnit.setText(itemData.unitName);
            }

            if (itemData.isVIP) {
                viewHodler.ivLevel.setVisibility(View.VISIBLE);
                // The level is applied to the badge only for VIP items; non-VIP rows remove the
                // badge from layout with GONE.
                ZalnolixUtil.setVip(viewHodler.ivLevel, itemData.level);
            } else {
                viewHodler.ivLevel.setVisibility(View.GONE);
            }

            // 按动态类型设置背景与各控件的显示
            if (!TextUtils.isEmpty(itemData.code)) {
                // A non-numeric code throws here, so the code must be a decimal integer string
                // whenever it is non-empty; an empty code leaves the previous styling of a
                // recycled row in place.
                int code = Integer.parseInt(itemData.code);
                switch (code) {
                    // Codes 610100, 610124, 610621, 610622 and 610620 differ only in the tax-name
                    // and row background images; each shows the unit area and tax name and hides
                    // the enter arrow.
                    case 610100:
                        viewHodler.llClickShare.setVisibility(View.INVISIBLE);
                        viewHodler.tvTaxName.setBackgroundResource(R.mipmap.purple);
                        viewHodler.llBtStyle.setBackgroundResource(R.mipmap.yun_fu);
                        viewHodler.llSubjection.setVisibility(View.VISIBLE);
                        viewHodler.ivEnter.setVisibility(View.GONE);
                        viewHodler.tvTaxName.setVisibility(View.VISIBLE);
                        break;
                    case 610124:
                        viewHodler.llClickShare.setVisibility(View.INVISIBLE);
                        viewHodler.tvTaxName.setBackgroundResource(R.mipmap.red_bt);
                        viewHodler.llBtStyle.setBackgroundResource(R.mipmap.tang_fu);
                        viewHodler.llSubjection.setVisibility(View.VISIBLE);
                        viewHodler.ivEnter.setVisibility(View.GONE);
                        viewHodler.tvTaxName.setVisibility(View.VISIBLE);
                        break;
                    case 610621:
                        viewHodler.llClickShare.setVisibility(View.INVISIBLE);
                        viewHodler.tvTaxName.setBackgroundResource(R.mipmap.green_bt);
                        viewHodler.llBtStyle.setBackgroundResource(R.mipmap.tian_fu);
                        viewHodler.llSubjection.setVisibility(View.VISIBLE);
                        viewHodler.ivEnter.setVisibility(View.GONE);
                        viewHodler.tvTaxName.setVisibility(View.VISIBLE);
                        break;
                    case 610622:
                        viewHodler.llClickShare.setVisibility(View.INVISIBLE);
                        viewHodler.tvTaxName.setBackgroundResource(R.mipmap.red_bt);
                        viewHodler.llBtStyle.setBackgroundResource(R.mipmap.tang_fu_shopping);
                        viewHodler.llSubjection.setVisibility(View.VISIBLE);
                        viewHodler.ivEnter.setVisibility(View.GONE);
                        viewHodler.tvTaxName.setVisibility(View.VISIBLE);
                        break;
                    case 610620:
                        viewHodler.llClickShare.setVisibility(View.INVISIBLE);
                        viewHodler.tvTaxName.setBackgroundResource(R.mipmap.orange);
                        viewHodler.llBtStyle.setBackgroundResource(R.mipmap.u_seven);
                        viewHodler.llSubjection.setVisibility(View.VISIBLE);
                        viewHodler.ivEnter.setVisibility(View.GONE);
                        viewHodler.tvTaxName.setVisibility(View.VISIBLE);
                        break;
                    // Codes 610018 and 1 share one layout: white background, no tax name, unit
                    // area kept in place but invisible, and the enter arrow shown only when the
                    // item has a URL.
                    case 610018:
                        viewHodler.tvTaxName.setVisibility(View.GONE);
                        viewHodler.llBtStyle.setBackgroundResource(R.color.white);
                        viewHodler.llSubjection.setVisibility(View.INVISIBLE);
                        if (!TextUtils.isEmpty(itemData.url)) {
                            viewHodler.ivEnter.setVisibility(View.VISIBLE);
                        } else {
                            viewHodler.ivEnter.setVisibility(View.GONE);
                        }
                        break;
                    case 1:
                        viewHodler.tvTaxName.setVisibility(View.GONE);
                        viewHodler.llBtStyle.setBackgroundResource(R.color.white);
                        viewHodler.llSubjection.setVisibility(View.INVISIBLE);
                        if (!TextUtils.isEmpty(itemData.url)) {
                            viewHodler.ivEnter.setVisibility(View.VISIBLE);
                        } else {
                            viewHodler.ivEnter.setVisibility(View.GONE);
                        }
                        break;
                    // Unlike the other styled codes, this one hides the tax name with INVISIBLE,
                    // so it still takes its space and keeps its previous background.
                    case 800612:
                        viewHodler.llClickShare.setVisibility(View.INVISIBLE);
                        viewHodler.tvTaxName.setVisibility(View.INVISIBLE);
                        viewHodler.llBtStyle.setBackgroundResource(R.mipmap.yun_fu);
                        viewHodler.llSubjection.setVisibility(View.VISIBLE);
                        viewHodler.ivEnter.setVisibility(View.GONE);
                        break;
                    // Any unlisted code gets the same look as 610622, for example a code of 123
                    // shows the red tax name on the shopping background.
                    default:
                        viewHodler.llClickShare.setVisibility(View.INVISIBLE);
                        viewHodler.tvTaxName.setBackgroundResource(R.mipmap.red_bt);
                        viewHodler.llBtStyle.setBackgroundResource(R.mipmap.tang_fu_shopping);
                        viewHodler.llSubjection.setVisibility(View.VISIBLE);
                        viewHodler.ivEnter.setVisibility(View.GONE);
                        viewHodler.tvTaxName.setVisibility(View.VISIBLE);
                        break;
                }
            }
            // Runs for every bound item, so a recycled row never keeps the previous item's
            // portrait.
            ImageLoader.getInstance().displayImage(itemData.photo, viewHodler.ivPortrait, headImageOptions);

            if (!TextUtils.isEmpty(itemData.showCooperation)) {
                // Boolean.parseBoolean is true only for "true" in any letter case; any other
                // non-empty text, such as "yes", makes the area INVISIBLE, keeping its space.
                boolean cooperation = Boolean.parseBoolean(itemData.showCooperation);
                viewHodler.llCooperation.setVisibility(cooperation ? View.VISIBLE : View.INVISIBLE);
                // With cooperation shown, a non-empty image URL is loaded, otherwise the
                // placeholder is set directly so a recycled row does not show an old image.
                if (cooperation && viewHodler.ivCooperation != null && !TextUtils.isEmpty(itemData.cooperation)) {
                    ImageLoader.getInstance().displayImage(itemData.cooperation, viewHodler.ivCooperation, cooperationOptions);
                } else if (cooperation && viewHodler.ivCooperation != null) {
                    viewHodler.ivCooperation.setImageResource(R.mipmap.icon_imgvifycode);
                }
            }
            if (itemData.praise != null) {
                int count = Integer.parseInt(itemData.praise);
                // Counts above 99 are capped in the label, for example praise "150" gives "99+"
                // while "7" gives 7; the string must be a decimal integer, as parseInt throws
                // otherwise.
                viewHodler.tvPraise.setText(context.getString(R.string.rightmenu_item81, (count > 99 ? "99+" : count)));
            }

            // Boolean.valueOf yields false for null or any text other than "true", so a missing
            // isPraise counts as not liked.
            boolean status = Boolean.valueOf(itemData.isPraise);
            if (status) {
                // praiseId is written back onto the item so the click handler below can send it;
                // "0" marks an item that is already liked.
                itemData.praiseId = "0";
                viewHodler.ivPraise.setImageResource(R.mipmap.praise_red);//已点赞
            } else {
                itemData.praiseId = "1";
                viewHodler.ivPraise.setImageResource(R.mipmap.praise);//未点赞
            }

            //点赞
            viewHodler.llClickPraise.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (!NetworkUtils.isConnected(context)) {
                        ToastUtils.showLongToast(context, "未连接到网络.");
                        return;
                    }

                    if (itemData.praiseId.equals("0")) { // 已点过赞，状态是0 也就是取消点赞
                        StatServiceUtils.trackCustomEvent(context, "dynamic_list_cancel_liked_click");
                    } else {//未点赞，现在就赞一下
                        StatServiceUtils.trackCustomEvent(context, "dynamic_list_liked_click");
                    }
                    // The adapter does not flip isPraise or praiseId itself; the icon only changes
                    // when getView runs again on updated data.
                    clickPraise.changeLike(itemData.id, itemData.praiseId);
                }
            });

            // A final copy lets the anonymous share listener capture the holder for this row.
            final ViewHodler hodler = viewHodler;
            //分享
            viewHodler.llClickShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!NetworkUtils.isConnected(context)) {
                        ToastUtils.showLongToast(context, "未连接到网络.");
                        return;
                    }
                    if (hodler.context != null && hodler.context.getText() != null) {
                        clickPraise.clickShareIncident(hodler.context.getText().toString());
                    }

                }
            });

            //打开单位信息
            viewHodler.llSubjection.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!NetworkUtils.isConnected(context)) {
                        ToastUtils.showLongToast(context, "未连接到网络.");
                        return;
                    }
                    // All three conditions must hold: a non-empty unitId, isClick true, and a
                    // parsed id above zero; for example unitId "0" does nothing, and a non-numeric
                    // id throws.
                    if (!TextUtils.isEmpty(itemData.unitId) && isClick && Integer.parseInt(itemData.unitId) > 0) {
                        context.startActivity(new Intent(context, UnitInfoActivity.class).putExtra("unitId", itemData.unitId));
                    }
                }
            });

            //合作图标，打开网页或应用
            viewHodler.llCooperation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // H5 items open their URL in BasicWebActivity; other items launch an app,
                    // which needs both resource and href to be non-empty, otherwise the tap is
                    // ignored.
                    if (itemData.isH5) {
                        if (!TextUtils.isEmpty(itemData.url)) {
                            BasicWebActivity.start(context, "", itemData.url, true, false);
                        }
                    } else {
                        if (!TextUtils.isEmpty(itemData.resource) && !TextUtils.isEmpty(itemData.href)) {
                            StartAppUtil.getInstance().startApp(context, itemData.resource, "应用", itemData.href, R.mipmap.ic_launcher);
                        }
                    }
                }
            });

            //进入
            viewHodler.ll_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same choice as the cooperation area: web page for H5 items, app launch
                    // otherwise, each only when its fields are non-empty.
                    if (itemData.isH5) {
                        if (!TextUtils.isEmpty(itemData.url)) {
                            BasicWebActivity.start(context, "", itemData.url, true, false);
                        }
                    } else {
                        if (!TextUtils.isEmpty(itemData.resource) && !TextUtils.isEmpty(itemData.href)) {
                            StartAppUtil.getInstance().startApp(context, itemData.resource, "应用", itemData.href, R.mipmap.ic_launcher);
                        }
                    }
                }
            });

            viewHodler.ivPortrait.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only H5 items react; the URL is read from the backing list at this position
                    // rather than from itemData.
                    if (itemData.isH5) {
                        BasicWebActivity.start(context, "", data.get(position).url, true);
                    }
                }
            });
        }
        return convertView;
    }

    /**
     * Holds the row's views after the first inflation so getView can rebind them without searching
     * the view tree again.
     */
    public static class ViewHodler {
        public LinearLayout llClickPraise;
        public LinearLayout ll_detail;
        //分享
        public LinearLayout llClickShare;
        //合作图标
        public LinearLayout llCooperation;

        /**
         * Its background is set per item code in getView, either an image resource or plain white.
         */
        public LinearLayout llBtStyle;

        //点赞
        public ImageView ivPraise;
        //合作图标
        public ImageView ivCooperation;
        //进入箭头
        public ImageView ivEnter;
        /**
         * Tapping it opens unit info; item codes set it VISIBLE or INVISIBLE, never GONE, so it
         * keeps its space.
         */
        public LinearLayout llSubjection;

        public ImageView ivLevel;

        //用户名称
        public TextView name;
        //内容
        public TextView context;
        //时间
        public TextView time;
        /**
         * Its visibility and background image both depend on the item's code.
         */
        public TextView tvTaxName;
        //单位名称
        public TextView tvUnit;
        //点赞
        public TextView tvPraise;

        //用户头像
        public ImageView ivPortrait;
    }

    /**
     * Replaces any earlier callback; rows already bound call whichever callback is set when they
     * are tapped, since the listeners read the field at click time.
     */
    public void setClickPraise(ClickPraise clickPraise) {
        this.clickPraise = clickPraise;
    }
}
