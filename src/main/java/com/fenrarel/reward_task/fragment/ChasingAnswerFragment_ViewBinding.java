/*
 * Connects ChasingAnswerFragment's annotated fields to the views of its layout and its send button
 * to onClick, and undoes this on unbind. The constructor looks up each view in source through the
 * Finder, casts it to the field's type and assigns it straight to the target's package-visible
 * field, and tv_send also gets a click listener that forwards to target.onClick. unbind may run
 * only once: it nulls every field, detaches the send listener and drops the target.
 */
package com.fenrarel.reward_task.fragment;

import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zalnolix.R;

public class ChasingAnswerFragment_ViewBinding<T extends ChasingAnswerFragment> implements Unbinder {
  /**
   * Null once unbind has run, which is how a second unbind is detected.
   */
  protected T target;

  /**
   * Held only so that unbind can remove the click listener it was given.
   */
  private View viewTvSend;

  public ChasingAnswerFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing from source or the view is not of the
    // requested class; the quoted text names the field in that error.
    target.mIvState = finder.findRequiredViewAsType(source, R.id.iv_state, "field 'mIvState'", ImageView.class);
    target.mTvUserNickname = finder.findRequiredViewAsType(source, R.id.tv_user_nickname, "field 'mTvUserNickname'", TextView.class);
    target.mTvBounty = finder.findRequiredViewAsType(source, R.id.tv_bounty, "field 'mTvBounty'", TextView.class);
    target.mTvBelongs = finder.findRequiredViewAsType(source, R.id.tv_belongs, "field 'mTvBelongs'", TextView.class);
    target.mTvAdoptionRates = finder.findRequiredViewAsType(source, R.id.tv_adoption_rates, "field 'mTvAdoptionRates'", TextView.class);
    target.mIvUserHead = finder.findRequiredViewAsType(source, R.id.iv_user_head, "field 'mIvUserHead'", ImageView.class);
    target.mTvContent = finder.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    target.mTvLabelOne = finder.findRequiredViewAsType(source, R.id.tv_label_one1, "field 'mTvLabelOne'", TextView.class);
    target.mTvLabelTwo = finder.findRequiredViewAsType(source, R.id.tv_label_two, "field 'mTvLabelTwo'", TextView.class);
    target.mTvLabelThird = finder.findRequiredViewAsType(source, R.id.tv_label_third, "field 'mTvLabelThird'", TextView.class);
    target.mEtInput = finder.findRequiredViewAsType(source, R.id.et_input, "field 'mEtInput'", EditText.class);
    // tv_send is looked up once and used twice, cast for mTvSend and given the listener that calls
    // onClick, which is why the description names both.
    View view = finder.findRequiredView(source, R.id.tv_send, "field 'mTvSend' and method 'onClick'");
    target.mTvSend = finder.castView(view, R.id.tv_send, "field 'mTvSend'", TextView.class);
    viewTvSend = view;
    // DebouncingOnClickListener filters repeated clicks before they reach onClick, on top of the
    // CheckDoubleUtils check inside onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvAnswerText = finder.findRequiredViewAsType(source, R.id.tv_answer_text, "field 'mTvAnswerText'", TextView.class);
    target.ivTaskImg = finder.findRequiredViewAsType(source, R.id.iv_task_img, "field 'ivTaskImg'", ImageView.class);
    target.mFlTop = finder.findRequiredViewAsType(source, R.id.fl_top, "field 'mFlTop'", LinearLayout.class);
    target.mRvAnswerList = finder.findRequiredViewAsType(source, R.id.rv_answer_list, "field 'mRvAnswerList'", RecyclerView.class);
    target.mSrlAnswer = finder.findRequiredViewAsType(source, R.id.srl_answer, "field 'mSrlAnswer'", SwipeRefreshLayout.class);
    target.mNestedScrollView = finder.findRequiredViewAsType(source, R.id.nested_scrollview, "field 'mNestedScrollView'", NestedScrollView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields stops the fragment from holding views after they are gone, so later code
    // such as the text watcher has to null-check them.
    target.mIvState = null;
    target.mTvUserNickname = null;
    target.mTvBounty = null;
    target.mTvBelongs = null;
    target.mTvAdoptionRates = null;
    target.mIvUserHead = null;
    target.mTvContent = null;
    target.mTvLabelOne = null;
    target.mTvLabelTwo = null;
    target.mTvLabelThird = null;
    target.mEtInput = null;
    target.mTvSend = null;
    target.mTvAnswerText = null;
    target.ivTaskImg = null;
    target.mFlTop = null;
    target.mRvAnswerList = null;
    target.mSrlAnswer = null;
    target.mNestedScrollView = null;

    // Removes the forwarding listener so that the button no longer refers to the fragment.
    viewTvSend.setOnClickListener(null);
    viewTvSend = null;

    this.target = null;
  }
}
