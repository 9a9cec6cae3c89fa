/*
 * Fills the view fields of a MeLookListAdapter row holder from a row view, and later clears them.
 * The constructor runs all lookups at once, and unbind reverses them. Each instance binds one
 * holder and can be unbound only once.
 */
package com.fenrarel.reward_task.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zalnolix.R;

/**
 * The held target stays non-null from construction until unbind, and unbind uses that to detect a
 * second call.
 */
public class MeLookListAdapter$ViewHolder_ViewBinding<T extends MeLookListAdapter.ViewHolder> implements Unbinder {
    protected T target;

    public MeLookListAdapter$ViewHolder_ViewBinding(T target, Finder finder, Object source) {
        this.target = target;
        // Each lookup fails as soon as the layout lacks the id or the view has another type. The
        // quoted field name goes into that error message.
        target.mIvHead = finder.findRequiredViewAsType(source, R.id.iv_head, "field 'mIvHead'", ImageView.class);
        target.mTvBelongs = finder.findRequiredViewAsType(source, R.id.tv_belongs, "field 'mTvBelongs'", TextView.class);
        target.mTvPrice = finder.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
        target.mTvUserName = finder.findRequiredViewAsType(source, R.id.tv_user_name, "field 'mTvUserName'", TextView.class);
        target.mTvContent = finder.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
        target.mIvTaskImg = finder.findRequiredViewAsType(source, R.id.iv_task_img, "field 'mIvTaskImg'", ImageView.class);
        target.mLlLabel = finder.findRequiredViewAsType(source, R.id.ll_label, "field 'mLlLabel'", LinearLayout.class);
        target.mTvTagName1 = finder.findRequiredViewAsType(source, R.id.tv_tag_name1, "field 'mTvTagName1'", TextView.class);
        target.mTvTagName2 = finder.findRequiredViewAsType(source, R.id.tv_tag_name2, "field 'mTvTagName2'", TextView.class);
        target.mTvTagName3 = finder.findRequiredViewAsType(source, R.id.tv_tag_name3, "field 'mTvTagName3'", TextView.class);
        target.mTvRelayPersonNum = finder.findRequiredViewAsType(source, R.id.tv_relay_person_num, "field 'mTvRelayPersonNum'", TextView.class);
        target.mTvReply = finder.findRequiredViewAsType(source, R.id.tv_reply, "field 'mTvReply'", TextView.class);
        target.mBtnLookAnswer = finder.findRequiredViewAsType(source, R.id.btn_look_answer, "field 'mBtnLookAnswer'", Button.class);
        target.mLlItem = finder.findRequiredViewAsType(source, R.id.ll_item, "field 'mLlItem'", LinearLayout.class);
        // These two fields are plain View, so they need only a lookup and no type check or cast.
        target.mViewDashLine = finder.findRequiredView(source, R.id.view_dash_line, "field 'mViewDashLine'");
        target.mViewLine = finder.findRequiredView(source, R.id.view_line, "field 'mViewLine'");
    }

    /**
     * Drops every view reference set by the constructor so the holder no longer keeps the row's
     * views.
     */
    public void unbind() {
        T target = this.target;
        if(target == null) {
            // A second unbind lands here because the first one nulled the stored target.
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            target.mIvHead = null;
            target.mTvBelongs = null;
            target.mTvPrice = null;
            target.mTvUserName = null;
            target.mTvContent = null;
            target.mIvTaskImg = null;
            target.mLlLabel = null;
            target.mTvTagName1 = null;
            target.mTvTagName2 = null;
            target.mTvTagName3 = null;
            target.mTvRelayPersonNum = null;
            target.mTvReply = null;
            target.mBtnLookAnswer = null;
            target.mLlItem = null;
            target.mViewDashLine = null;
            target.mViewLine = null;
            // Clearing the target last is what turns any later unbind into the exception above.
            this.target = null;
        }
    }
}
