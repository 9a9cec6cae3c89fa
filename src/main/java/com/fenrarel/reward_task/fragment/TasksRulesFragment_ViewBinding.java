/*
 * Looks up the recycler view and the swipe layout by id and stores them in the fragment's fields,
 * failing if either is missing. unbind sets both fields to null and drops the target.
 */
package com.fenrarel.reward_task.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zalnolix.R;

public class TasksRulesFragment_ViewBinding<T extends TasksRulesFragment> implements Unbinder {
  protected T target;

  public TasksRulesFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mRvRulesList = finder.findRequiredViewAsType(source, R.id.rv_rules_list, "field 'mRvRulesList'", RecyclerView.class);
    target.mSrlTaskRules = finder.findRequiredViewAsType(source, R.id.srl_task_rules, "field 'mSrlTaskRules'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRvRulesList = null;
    target.mSrlTaskRules = null;

    this.target = null;
  }
}
