/*
 * Keeps a top notice bar in sync with three preference values: a shown flag, a module code and the
 * text. The sync runs whenever the fragment resumes or the bus posts the notice event. The bar's
 * three views are cached in fields, found either in the subclass layout by findRunTextId or in a
 * bar that addRunText builds. onDestroyView clears the fields, so a recreated view is searched
 * again. Bus registration lasts from onCreate to onDestroy, longer than the view, which is why the
 * update method returns early when no bar is known.
 */
package com.zalnolix;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnolix.util.PreferenceUtils;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * Fragment 版的 SBaseActivity：整个生命周期注册在 EventBus 上，并管理顶部滚动公告栏
 * （rl_broadcast 里的 textview 和关闭按钮 iv_cancel）。布局里已有公告栏的子类在 findRunTextId(View) 里找到它；
 * isNeedAddRunText() 返回 true 的子类由这里建一个公告栏，加到 getAddParentView() 的最上面，
 * 并让 id 为 getBelowLayoutId() 的视图排在它下面。
 */
public class SBaseFragment extends Fragment {

    protected TextView textviewMessage;
    protected ImageView ivCancel;
    protected RelativeLayout rlBroadcast;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A failed registration is printed and onCreate carries on.
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 返回 false 时公告栏保持隐藏，不按公告的模块代码显示
     */
    protected boolean isFragmentControlTimer() {
        // A subclass returning false leaves visibility to the flag alone: a cleared flag still
        // hides the bar, but a set flag never shows it here.
        return true;
    }

    /**
     * 是否需要由基类添加公告栏
     */
    public boolean isNeedAddRunText() {
        return false;
    }

    /**
     * 公告栏加到哪个视图里，默认是整个 Fragment 的视图
     */
    public View getAddParentView() {
        return getView();
    }

    /**
     * 父视图是 RelativeLayout 时，排在公告栏下面的视图 id；0 表示没有
     */
    public int getBelowLayoutId() {
        return 0;
    }

    @Override
    public void onResume() {
        super.onResume();
        // addRunText returns at once when a bar is already cached, so repeated resumes add at most
        // one bar per view.
        if (isNeedAddRunText()) {
            addRunText();
        }
        // Refreshed on every resume so that notice values stored while the fragment was off screen
        // take effect.
        setTopMessageContent(false);
    }

    /**
     * 与 SBaseActivity 相同：有公告（white_woif_house_message_entity 为 true）且公告的模块代码是 "200009" 时
     * 显示公告栏并滚动公告文字，否则隐藏。EventBus 也会在主线程用这个 tag 调用它，参数不用。
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "notice_msg_event_tgt")
    public void setTopMessageContent(boolean temp) {
        Context context = getActivity();
        // Bus events can arrive while the fragment is detached, or before any bar was found. Both
        // cases do nothing.
        if (context == null || rlBroadcast == null) {
            return;
        }
        boolean messageVaule = PreferenceUtils.getPrefBoolean(context, "white_woif_house_message_entity", false);
        // A cleared flag hides the bar whatever the code is, including after the close button was
        // tapped.
        if (!messageVaule) {
            rlBroadcast.setVisibility(View.GONE);
            return;
        }
        if (isFragmentControlTimer()) {
            // "000" is the default when no code is stored, so the bar is shown only when the
            // stored code is exactly "200009".
            String code = PreferenceUtils.getPrefString(context, "white_woif_house_message_entity_code", "000");
            rlBroadcast.setVisibility("200009".equals(code) ? View.VISIBLE : View.GONE);
        }
        // The text is filled and set to scroll even when the bar stays hidden.
        if (textviewMessage != null) {
            textviewMessage.setText(PreferenceUtils.getPrefString(context, "white_woif_house_message_entity_string", ""));
            textviewMessage.setSingleLine(true);
            textviewMessage.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            textviewMessage.setHorizontallyScrolling(true);
            // -1 repeats the marquee without end. A marquee only scrolls while its view is focused
            // or selected, hence requestFocus.
            textviewMessage.setMarqueeRepeatLimit(-1);
            textviewMessage.requestFocus();
        }
    }

    /**
     * 在 view 里找公告栏的各个视图（已找到的不再找），关闭按钮点击后隐藏公告栏并清除公告标记；
     * 然后先隐藏公告栏，再按当前公告决定是否显示。
     */
    protected void findRunTextId(View view) {
        if (view == null) {
            return;
        }
        // Each lookup runs only while its field is null, so a second call with another view cannot
        // replace views already found.
        if (textviewMessage == null) {
            textviewMessage = (TextView) view.findViewById(R.id.textview);
        }
        if (ivCancel == null) {
            ivCancel = (ImageView) view.findViewById(R.id.iv_cancel);
        }
        // The listener reads rlBroadcast when clicked, so a click before the bar is found does
        // nothing.
        if (ivCancel != null) {
            ivCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (rlBroadcast != null) {
                        rlBroadcast.setVisibility(View.GONE);
                        // Clearing the stored flag keeps later setTopMessageContent calls from
                        // showing the bar until the flag is set again.
                        PreferenceUtils.setPrefBoolean(v.getContext(), "white_woif_house_message_entity", false);
                    }
                }
            });
        }
        if (rlBroadcast == null) {
            rlBroadcast = (RelativeLayout) view.findViewById(R.id.rl_broadcast);
        }
        if (rlBroadcast != null) {
            // Hidden first so a bar that is visible in the layout does not appear before the
            // checks below decide.
            rlBroadcast.setVisibility(View.GONE);
        }
        setTopMessageContent(false);
    }

    /**
     * 建公告栏（关闭按钮在右，文字在左）加到 getAddParentView() 的最上面；已经有公告栏时不再添加
     */
    private void addRunText() {
        View parent = getAddParentView();
        // Needs a ViewGroup to attach to. getView() is null before the view exists and after it is
        // destroyed, and then nothing is added.
        if (rlBroadcast != null || !(parent instanceof ViewGroup)) {
            return;
        }
        Context context = parent.getContext();
        RelativeLayout bar = new RelativeLayout(context);
        // The built bar reuses the ids of a layout-defined bar, so findRunTextId finds its parts
        // the same way and BELOW can refer to it.
        bar.setId(R.id.rl_broadcast);

        ImageView cancel = new ImageView(context);
        cancel.setId(R.id.iv_cancel);
        cancel.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        RelativeLayout.LayoutParams cancelParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cancelParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        cancelParams.addRule(RelativeLayout.CENTER_VERTICAL);
        bar.addView(cancel, cancelParams);

        TextView text = new TextView(context);
        text.setId(R.id.textview);
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The text fills the space left of the close button, and both are centred vertically.
        textParams.addRule(RelativeLayout.LEFT_OF, R.id.iv_cancel);
        textParams.addRule(RelativeLayout.CENTER_VERTICAL);
        bar.addView(text, textParams);

        ViewGroup group = (ViewGroup) parent;
        if (group instanceof RelativeLayout) {
            RelativeLayout.LayoutParams barParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // In a RelativeLayout the bar is pinned to the parent's top, and the chosen view is
            // then moved below it.
            barParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            group.addView(bar, barParams);
            // An id of 0 means no view to push down. A view that is missing, or whose params are
            // not RelativeLayout params, is left as it is.
            View below = getBelowLayoutId() == 0 ? null : group.findViewById(getBelowLayoutId());
            if (below != null && below.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                ((RelativeLayout.LayoutParams) below.getLayoutParams()).addRule(RelativeLayout.BELOW, R.id.rl_broadcast);
                // Changing a rule on existing params does not trigger a layout pass by itself.
                below.requestLayout();
            }
        } else {
            // Index 0 makes the bar the first child; in a vertical LinearLayout that is the top.
            group.addView(bar, 0, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // Caches the new views and applies the current notice state, the same as for a
        // layout-defined bar.
        findRunTextId(bar);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // These views belong to the destroyed view. A new view must be searched again, and bus
        // events in between return early.
        textviewMessage = null;
        ivCancel = null;
        rlBroadcast = null;
    }

    @Override
    public void onDestroy() {
        // Pairs with the register in onCreate. Bus events stop when the fragment is destroyed, not
        // when its view is.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
