/*
 * Static helpers with no fields; each method works only on its arguments and on stored
 * preferences. The session checks read the stored login token and session ticket, which
 * StartAppUtil also uses for its network call and coupon launch. Other helpers wrap or build views
 * and popups, switch fragments, and turn timestamps, counts, levels and roles into labels, images
 * or codes. startShowActivity routes a display item by its type to a web page, a video player,
 * StartAppUtil's launch-or-download flow, or an activity named in server data through
 * skipActivityByName.
 */
package com.fenrarel.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonSyntaxException;
import com.fenrarel.BasicWebActivity;
import com.fenrarel.entity.ShowEntity;
import com.fenrarel.lock.utils.LockPatternUtils;
import com.fenrarel.view.DropDownListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.ta.utdid2.android.utils.NetworkUtils;
import com.zalnolix.Login;
import com.zalnolix.R;
import com.zalnolix.SlidingMenu.VideoViewActivity;
import com.zalnolix.util.NetHelper;
import com.zalnolix.util.TempData;
import com.zalnolix.util.ToastUtils;
import com.zalnolix.view.LoadDataView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ZalnolixUtil {

    /**
     * Returns null when no login token is stored, so callers can tell "not logged in" apart from a
     * stored but empty ticket, which comes back as "".
     */
    public static String getST(Context context) {
        String tgt = getTgt(context);
        return TextUtils.isEmpty(tgt) ? null : PreferenceUtils.getPrefString(context, "basic_st", "");
    }

    public static String getTgt(Context context) {
        return PreferenceUtils.getPrefString(context, "basic_tgt", "");
    }

    public static boolean isLogin(Context context) {
        String tgt = getTgt(context);
        return !TextUtils.isEmpty(tgt);
    }

    /**
     * 设置 信息加载控件
     */
    public static LoadDataView initLoadDataView(Context context, View contentView, View.OnClickListener errorListner) {
        // Removes contentView from its parent and adds a LoadDataView built around it. Returns
        // null when contentView is not a ViewGroup or has no parent yet. addView without an index
        // places the wrapper after the parent's other children.
        LoadDataView loadDataView = null;
        if (context != null && contentView != null && contentView instanceof ViewGroup) {
            ViewGroup contentGroup = (ViewGroup) contentView;
            ViewGroup contentParent = (ViewGroup) contentGroup.getParent();
            if (contentParent != null) {
                contentParent.removeView(contentGroup);
                loadDataView = new LoadDataView(context, contentGroup);
                contentParent.addView(loadDataView);
            }
            if (loadDataView != null) {
                loadDataView.setErrorListner(errorListner);
            }
        }
        return loadDataView;
    }

    /**
     * 根据登陆状态启动对应activity
     */
    public static void startActivityStateLogin(Context context, Class clsA) {
        if (context != null && clsA != null) {
            // Login is judged here by a stored member id with -1 as the "none" default, not by the
            // token isLogin checks. The id is read through com.zalnolix.util.PreferenceUtils
            // rather than this package's class.
            long id_memberid = com.zalnolix.util.PreferenceUtils.getPrefLong(context, "basic_user_id_new", -1L);
            if (-1 != id_memberid) {//判断登陆用户id
                context.startActivity(new Intent(context, clsA));
            } else {
                context.startActivity(new Intent(context, Login.class));
            }
        }
    }

    /**
     * gson解析
     */
    public static <T> T fromJson(Context context, String result, Class<T> classOfT) {
        // On malformed JSON the raw text is reported with the exception and null is returned, so
        // callers must null-check the result.
        T fromJson = null;
        try {
            fromJson = TempData.getGson().fromJson(result, classOfT);
        } catch (JsonSyntaxException e) {
            ErrorUtils.uploadException(context, result, e);
            Log.e("JsonSyntaxException-->", e.toString());
        }
        return fromJson;
    }

    /**
     * 获取屏幕宽度
     */
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        @SuppressWarnings("deprecation")
        Display display = wm.getDefaultDisplay();
        return display.getWidth();
    }

    /**
     * 获取屏幕高度
     */
    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        @SuppressWarnings("deprecation")
        Display display = wm.getDefaultDisplay();
        return display.getHeight();
    }

    /**
     * 切换到Fragment(碎片)
     */
    public static Fragment switchFragment(FragmentActivity context, int containner, Fragment srcFragment,
                                          Fragment dstFragment) {
        FragmentManager fragmentManager = context.getSupportFragmentManager();
        FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
        // With no current fragment the destination is just added. Otherwise the current one is
        // hidden rather than removed, which keeps its view and state for a later switch back.
        if (srcFragment == null) {
            beginTransaction.add(containner, dstFragment);
        } else {
            beginTransaction.hide(srcFragment);
            // 如果碎片已经被添加过了直接显示,否则添加
            if (dstFragment.isAdded()) {
                beginTransaction.show(dstFragment);
            } else {
                beginTransaction.add(containner, dstFragment);
            }
        }
        // commit schedules the transaction instead of running it at once, and it throws if called
        // after the activity has saved its state.
        beginTransaction.commit();
        // Returning dstFragment lets a caller store it as the srcFragment of its next switch.
        return dstFragment;
    }

    /**
     * 时间格式化
     *
     * @param dateMil 某时间的毫秒数
     */
    public static String formatDate(long dateMil) {
        String timeStr;
        long nowMil = System.currentTimeMillis();
        //昨天或更早
        if (!DateUtils.getDate("yyyyMMdd", dateMil).equals(DateUtils.getDate("yyyyMMdd", nowMil))) {
            if (DateUtils.getDate("yyyyMMdd", dateMil).equals(DateUtils.getDate("yyyyMMdd", nowMil - 86400000))) {//昨天
                timeStr = "昨天 " + DateUtils.getDate("HH:mm", dateMil);
            } else {
                timeStr = DateUtils.getDate("MM-dd HH:mm", dateMil);
            }
        } else {
            // Integer division truncates: now 15:30 and dateMil 13:00 give pastHours 2, an "hours
            // ago" label. Four or more hours give "today HH:mm". Under an hour the label counts
            // minutes. Under one minute, or a same-day time later than now, the label is "just
            // now".
            int pastHours = (int) ((nowMil - dateMil) / 1000 / 60 / 60);
            if (pastHours > 0) {//1小时前
                if (pastHours > 3) {
                    timeStr = "今天" + DateUtils.getDate("HH:mm", dateMil);
                } else {
                    timeStr = pastHours + "小时前";
                }
            } else {
                int pastMinutes = (int) ((nowMil - dateMil) / 1000 / 60);
                if (pastMinutes > 0) {//1分钟前
                    timeStr = pastMinutes + "分钟前";
                } else {
                    timeStr = "刚刚";
                }
            }
        }
        return timeStr;
    }

    /**
     * 初始化PopupWindow
     */
    public static PopupWindow initPopupWindow(Context context, int layoutId, final boolean isDismiss) {
        // The layout is inflated without a parent, so its root's layout attributes are not
        // applied. The window itself fills the parent size and is focusable.
        View view = View.inflate(context, layoutId, null);
        final PopupWindow popupWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                true);
        popupWindow.setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(0x99000000);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setAnimationStyle(0);
        // With isDismiss, a click that reaches the root view closes the popup.
        if (isDismiss) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                }
            });
        }
        return popupWindow;
    }

    /**
     * 初始化ImageLoaderOptions
     *
     * @param defaultImageId 加载错误时默认图片
     */
    public static DisplayImageOptions initImageLoaderOption(int defaultImageId) {
        return new DisplayImageOptions.Builder().showImageOnLoading(defaultImageId)
                .showImageForEmptyUri(defaultImageId).showImageOnFail(defaultImageId).cacheInMemory(true)
                .cacheOnDisk(true).build();
    }

    /**
     * 发现 跳转事件
     *
     * @param context      上下文
     * @param showItemBean 如果type是2  传url进入播放视频  如果 type是1  传 title和url 进入H5  type为3 启动对应应用  type为4 跳转到app的活动
     */
    public static void startShowActivity(Context context, ShowEntity.ShowItemEntity showItemBean) {
        // findType selects the action. A null or unknown type, or an item missing the fields its
        // type needs, does nothing. Types 1, 3 and 4 check the network first, while type 2 checks
        // href first, so a null href shows no toast.
        if (showItemBean != null && showItemBean.findType != null) {
            switch (showItemBean.findType) {
                case "1":
                    if (NetHelper.IsHaveInternet(context)) {
                        if (showItemBean.name != null && showItemBean.href != null) {
                            BasicWebActivity.start(context, showItemBean.name, showItemBean.href, true);
                        }
                    } else {
                        ToastUtils.showLongToast(context, "未连接到网络.");
                    }
                    break;
                case "2":
                    if (showItemBean.href != null) {
                        if (NetHelper.IsHaveInternet(context)) {
                            context.startActivity(new Intent(context, VideoViewActivity.class).
                                    putExtra("url", showItemBean.href).
                                    putExtra("can_speed", true)
                            );
                        } else {
                            ToastUtils.showLongToast(context, "未连接到网络.");
                        }
                    }
                    break;
                case "3":
                    if (NetHelper.IsHaveInternet(context)) {
                        if (showItemBean.resource != null && showItemBean.name != null && showItemBean.href != null) {
                            // resource is the package to launch and href the .apk or update
                            // address.
                            StartAppUtil.getInstance().startApp(context, showItemBean.resource, showItemBean.name, showItemBean.href, R.mipmap.ic_launcher);
                        }
                    } else {
                        ToastUtils.showLongToast(context, "未连接到网络.");
                    }
                    break;

                case "4": //跳转到app的活动
                    if (NetHelper.IsHaveInternet(context)) {
                        if (!TextUtils.isEmpty(showItemBean.href)) {
                            try {
                                // For type 4, href holds JSON such as
                                // {"class_name":"x","params":"y"}. A missing class_name makes
                                // getString throw, which is only printed. A missing params becomes
                                // "" through optString, so no data extra is added.
                                JSONObject jsonObject = new JSONObject(showItemBean.href);
                                String className = jsonObject.getString("class_name");
                                String data = jsonObject.optString("params");
                                if (!TextUtils.isEmpty(className)) {
                                    skipActivityByName(context, className, data);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        ToastUtils.showLongToast(context, "未连接到网络.");
                    }
                    break;

            }
        }
    }

    /**
     * 跳转活动
     */
    public static void skipActivityByName(Context context, String className, String data) {
        try {
            // A name that cannot be loaded or started is only logged, so the user sees nothing.
            // "skip_from" is always "banner", whatever the caller.
            Intent intent = new Intent(context, Class.forName(className));
            if (!TextUtils.isEmpty(data)) {
                intent.putExtra("data", data);//参数
            }
            intent.putExtra("skip_from", "banner");
            context.startActivity(intent);
        } catch (Exception e) {
            Log.e("skipActivityByName", className + " : " + e.toString());
        }
    }

    /**
     * 检测网络
     *
     * @param context         上下文
     * @param simpleLoadAlert 加载框
     */

    public static boolean checkNet(Context context, LoadDataView simpleLoadAlert) {
        // Returns true whenever context or the view is null, since no check is made then. Only a
        // detected disconnection shows the no-network state and returns false.
        boolean flag = true;
        if (context != null && simpleLoadAlert != null) {
            if (!NetworkUtils.isConnected(context)) {
                simpleLoadAlert.loadNotNetwork();
                flag = false;
            }
        }

        return flag;
    }

    /**
     * 初始化dropDownListView
     */
    public static DropDownListView initDropDownListView(Context context) {
        View view = View.inflate(context, R.layout.view_drop_down_list, null);
        final DropDownListView dropDownListView = new DropDownListView(context, view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        dropDownListView.setTouchable(true);
        dropDownListView.setFocusable(true);
        dropDownListView.setOutsideTouchable(true);
        dropDownListView.setAnimationStyle(0);
        // A colour of 0 gives a fully transparent background drawable.
        ColorDrawable dw = new ColorDrawable(0);
        dropDownListView.setBackgroundDrawable(dw);

        view.findViewById(R.id.fl_background).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dropDownListView != null && dropDownListView.isShowing()) {
                    dropDownListView.dismiss();
                }
            }
        });
        return dropDownListView;
    }

    /**
     * 获取包的版本信息
     *
     * @param packageName 包名
     */
    public static int getPackageInfoVersionCode(Context context, String packageName) {
        int versionCode = 0;
        try {
            // Scans every installed package for a case-insensitive name match and stops at the
            // first hit. 0 stands both for "not installed" and for a failed lookup, which is also
            // reported.
            List<PackageInfo> pinfo = context.getPackageManager().getInstalledPackages(0);
            for (int i = 0; i < pinfo.size(); i++) {
                PackageInfo packageInfo = pinfo.get(i);
                String pname = packageInfo.packageName;
                if (pname.equalsIgnoreCase(packageName)) {
                    versionCode = packageInfo.versionCode;
                    break;
                }
            }
        } catch (Exception e) {
            ErrorUtils.uploadException(context, "getPackageInfoVersionCode : " + packageName + " : error", e);
        }
        return versionCode;
    }

    /**
     * 获取用户角色
     */
    public static int getMaxroles(Context activity) {
        // Returns -1 unless the user is flagged as a unit member. Otherwise the stored user info
        // text is searched for role codes in a fixed order, so text containing both "CS" and "BF"
        // gives 3. Empty text, or text with none of the codes, also gives -1.
        boolean is_unit = PreferenceUtils.getPrefBoolean(activity, "is_unit", false);
        if (!is_unit) {
            return -1;
        } else {
            String data = PreferenceUtils.getPrefString(activity, "user_info_data", "");
            if (!TextUtils.isEmpty(data)) {
                if (data.contains("CS")) {
                    return 3;
                } else if (data.contains("ZF")) {
                    return 2;
                } else if (data.contains("BF")) {
                    return 1;
                } else if (data.contains("BY")) {
                    return 0;
                }
            }
        }
        return -1;
    }

    public static boolean hasGestureLockKey(Context context) {
        return !TextUtils.isEmpty(LockPatternUtils.getLockPattern(context, "gesture_key"));
    }

    public static void setVip(ImageView ivVip, int vip) {
        // Delegates through the string form, so 12 or -1 leave the image unchanged.
        setVip(ivVip, Integer.toString(vip));
    }

    public static void setVip(ImageView ivVip, String vip) {
        // Only "0" to "11" set an image; any other value keeps what the view showed before. vip
        // must not be null, since switching on a null string throws.
        switch (vip) {
            case "0": {
                ivVip.setImageResource(R.mipmap.vip0);
                break;
            }
            case "1": {
                ivVip.setImageResource(R.mipmap.vip1);
                break;
            }
            case "2": {
                ivVip.setImageResource(R.mipmap.vip2);
                break;
            }
            case "3": {
                ivVip.setImageResource(R.mipmap.vip3);
                break;
            }
            case "4": {
                ivVip.setImageResource(R.mipmap.vip4);
                break;
            }
            case "5": {
                ivVip.setImageResource(R.mipmap.vip5);
                break;
            }
            case "6": {
                ivVip.setImageResource(R.mipmap.vip6);
                break;
            }
            case "7": {
                ivVip.setImageResource(R.mipmap.vip7);
                break;
            }
            case "8": {
                ivVip.setImageResource(R.mipmap.vip8);
                break;
            }
            case "9": {
                ivVip.setImageResource(R.mipmap.vip9);
                break;
            }
            case "10": {
                ivVip.setImageResource(R.mipmap.vip10);
                break;
            }
            case "11": {
                ivVip.setImageResource(R.mipmap.vip11);
                break;
            }
        }
    }

    public static void setTaskLevel(ImageView levelImageView, int level2, boolean isVip) {
        // VIPs get a visible view and a level image for 0 to 11, and other levels leave the image
        // unchanged. Non-VIPs get the vip00 image with visibility untouched, so a view hidden
        // earlier stays hidden.
        if (isVip) {
            levelImageView.setVisibility(View.VISIBLE);
            switch (level2) {
                case 0:
                    levelImageView.setImageResource(R.mipmap.ic_vip0);
                    break;
                case 1:
                    levelImageView.setImageResource(R.mipmap.ic_vip1);
                    break;
                case 2:
                    levelImageView.setImageResource(R.mipmap.ic_vip2);
                    break;
                case 3:
                    levelImageView.setImageResource(R.mipmap.ic_vip3);
                    break;
                case 4:
                    levelImageView.setImageResource(R.mipmap.ic_vip4);
                    break;
                case 5:
                    levelImageView.setImageResource(R.mipmap.ic_vip5);
                    break;
                case 6:
                    levelImageView.setImageResource(R.mipmap.ic_vip6);
                    break;
                case 7:
                    levelImageView.setImageResource(R.mipmap.ic_vip7);
                    break;
                case 8:
                    levelImageView.setImageResource(R.mipmap.ic_vip8);
                    break;
                case 9:
                    levelImageView.setImageResource(R.mipmap.ic_vip9);
                    break;
                case 10:
                    levelImageView.setImageResource(R.mipmap.ic_vip10);
                    break;
                case 11:
                    levelImageView.setImageResource(R.mipmap.ic_vip11);
                    break;
            }
        } else {
            levelImageView.setImageResource(R.mipmap.vip00);
        }
    }

    public static void setPraiseText(TextView tvPraise, int praise_nums, boolean praised) {
        // Counts above 99 show as 99+, e.g. 150. A zero or negative count shows the bare label
        // only when praised and clears the text otherwise.
        if (praise_nums > 0) {
            if (praise_nums > 99) {
                tvPraise.setText("赞(99+)");
            } else {
                tvPraise.setText(String.format(Locale.CHINA, "赞(%s)", praise_nums));
            }
        } else {
            tvPraise.setText(praised ? "赞" : "");
        }
    }

    /**
     * 设置角色单位
     */
    public static void setTvRoleUnitName(TextView textView, String role, String unitName) {
        // A missing role gets a default role label. A missing unit name is dropped when a role
        // exists, and replaced by a default unit label only when both are missing.
        if (TextUtils.isEmpty(role) && TextUtils.isEmpty(unitName)) {
            textView.setText("布衣 | 人才市场");
        } else if (TextUtils.isEmpty(role) && !TextUtils.isEmpty(unitName)) {
            textView.setText("布衣 | " + unitName);
        } else if (!TextUtils.isEmpty(role) && TextUtils.isEmpty(unitName)) {
            textView.setText(role);
        } else {
            textView.setText(role + " | " + unitName);
        }
    }

    /**
     * UTF-8编码
     */
    public static String getUTF8EncodeString(String data) {
        // Form-style encoding, so spaces become "+". UTF-8 is always supported in Java, so the
        // catch-and-return-input path is not reached in practice.
        try {
            return URLEncoder.encode(data, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * UTF-8解码
     */
    public static String getUTF8DecodeString(String data) {
        try {
            if (!TextUtils.isEmpty(data)) {
                // Plus signs are escaped first so they survive decoding as "+" instead of turning
                // into spaces: "a+b" stays "a+b" while "a%20b" becomes "a b". A malformed escape
                // such as a lone "%" throws IllegalArgumentException, and the input is then
                // returned as-is.
                return URLDecoder.decode(data.replace("+", "%2B"), "utf-8");
            } else {
                return "";
            }
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return ((!TextUtils.isEmpty(data)) ? data : "");
        }
    }

}
