/*
 * Caches child views by id in a SparseArray stored as the parent view's tag, so repeated lookups
 * on the same parent skip findViewById. A null parent returns null.
 */
package com.zalnolix.util;

import android.util.SparseArray;
import android.view.View;

/**
 * ViewHolder
 */
public class ViewHolder {

	public static <T extends View> T find(View view, int id) {
		SparseArray<View> viewHolder = null;
		if (view != null) {
			// Any tag that is not a SparseArray is replaced, so the parent's tag must not be used
			// for anything else.
			if (view.getTag() instanceof SparseArray<?>) {
				viewHolder = (SparseArray<View>) view.getTag();
			}
			if (viewHolder == null) {
				viewHolder = new SparseArray<View>();
				view.setTag(viewHolder);
			}
			View childView = viewHolder.get(id);
			if (childView == null) {
				childView = view.findViewById(id);
				viewHolder.put(id, childView);
			}

			return (T) childView;
		}
		return null;
	}
}
