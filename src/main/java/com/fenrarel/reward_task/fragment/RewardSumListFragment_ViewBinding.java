/*
 * Fills RewardSumListFragment's view fields from the source by resource ID and wires the extract
 * text to the fragment's onClick. The extract view is kept in tvExtractView so that unbind can
 * remove its listener as well as clear the fields.
 */
package com.fenrarel.reward_task.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zalnolix.R;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class RewardSumListFragment_ViewBinding<T extends RewardSumListFragment> implements Unbinder {
  protected T target;

  private View tvExtractView;

  public RewardSumListFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.mLvRewardSumList = finder.findRequiredViewAsType(source, R.id.lv_reward_sum_list, "field 'mLvRewardSumList'", StickyListHeadersListView.class);
    target.mTvWithdrawalSum = finder.findRequiredViewAsType(source, R.id.tv_withdrawal_sum, "field 'mTvWithdrawalSum'", TextView.class);
    View view;
    // A single lookup serves both the field and the click target, so the view is found once and
    // then cast.
    view = finder.findRequiredView(source, R.id.tv_extract, "field 'mTvExtract' and method 'onClick'");
    target.mTvExtract = finder.castView(view, R.id.tv_extract, "field 'mTvExtract'", TextView.class);
    tvExtractView = view;
    // The debouncing listener drops rapid repeat clicks, so a quick double tap calls onClick only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.mLlDataEmpty = finder.findRequiredViewAsType(source, R.id.ll_data_empty, "field 'mLlDataEmpty'", LinearLayout.class);
    target.btnGo = finder.findRequiredViewAsType(source, R.id.btn_go, "field 'btnGo'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Throws on a second unbind, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLvRewardSumList = null;
    target.mTvWithdrawalSum = null;
    target.mTvExtract = null;
    target.mLlDataEmpty = null;
    target.btnGo = null;

    tvExtractView.setOnClickListener(null);
    tvExtractView = null;

    this.target = null;
  }
}
