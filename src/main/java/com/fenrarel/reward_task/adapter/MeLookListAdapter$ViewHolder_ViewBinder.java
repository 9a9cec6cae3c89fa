/*
 * Supplies ButterKnife's binder for MeLookListAdapter row holders; bind wraps target, finder and
 * source in a new ViewBinding that fills the views and unbinds them later.
 */
package com.fenrarel.reward_task.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MeLookListAdapter$ViewHolder_ViewBinder implements ViewBinder<MeLookListAdapter.ViewHolder> {
    public MeLookListAdapter$ViewHolder_ViewBinder() {
    }

    public Unbinder bind(Finder finder, MeLookListAdapter.ViewHolder target, Object source) {
        return new MeLookListAdapter$ViewHolder_ViewBinding<>(target, finder, source);
    }
}
