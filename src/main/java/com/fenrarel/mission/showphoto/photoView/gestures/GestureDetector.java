/*
 * Contract for a detector that consumes touch events, reports whether scaling is underway and
 * forwards gestures to a listener.
 */
package com.fenrarel.mission.showphoto.photoView.gestures;

import android.view.MotionEvent;

public interface GestureDetector {

	public boolean onTouchEvent(MotionEvent ev);

	public boolean isScaling();

	public void setOnGestureListener(OnGestureListener onGesture);
}
