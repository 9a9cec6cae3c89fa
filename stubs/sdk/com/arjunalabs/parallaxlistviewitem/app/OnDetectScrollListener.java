// Stand-in for arjunalabs' parallaxlistviewitem, written for this app (not the vendor's code); see the class comment.
package com.arjunalabs.parallaxlistviewitem.app;

/**
 * Stand-in for the parallaxlistviewitem library's scroll-direction callback.
 */
public interface OnDetectScrollListener {

    void onUpScrolling();

    void onDownScrolling();
}
